/*
 * Checked exception that adds no state of its own; all four constructors hand their message and
 * cause unchanged to Exception.
 */
package com.fentetix.exception;

public class HttpResponseException extends Exception {
    private static final long serialVersionUID = -6837419529206940075L;

    public HttpResponseException() {
        super();
    }

    public HttpResponseException(String message) {
        super(message);
    }

    public HttpResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpResponseException(Throwable cause) {
        super(cause);
    }
}
