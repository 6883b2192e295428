/*
 * Checked exception whose constructors only forward message and cause to Exception, giving callers
 * a distinct type they can catch on its own.
 */
package com.fentetix.exception;

public class JsonParseException extends Exception {
    private static final long serialVersionUID = -2460886193438055563L;

    public JsonParseException() {
        super();
    }

    public JsonParseException(String message) {
        super(message);
    }

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
