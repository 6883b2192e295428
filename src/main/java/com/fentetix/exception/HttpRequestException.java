/*
 * Checked exception with the four usual constructors, each passing its message and cause straight
 * to Exception, so callers must catch or declare it.
 */
package com.fentetix.exception;

public class HttpRequestException extends Exception {
    private static final long serialVersionUID = 6526592819041935721L;

    public HttpRequestException() {
        super();
    }

    public HttpRequestException(String message) {
        super(message);
    }

    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpRequestException(Throwable cause) {
        super(cause);
    }
}
