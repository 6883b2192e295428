/*
 * Checked exception carrying only a message and an optional cause, both forwarded to Exception, so
 * it must be caught or declared wherever it is thrown.
 */
package com.fentetix.exception;

public class IllegalUrlException extends Exception{
	private static final long serialVersionUID = 8248979961640522923L;

    public IllegalUrlException() {
        super();
    }

    public IllegalUrlException(String message) {
        super(message);
    }

    public IllegalUrlException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalUrlException(Throwable cause) {
        super(cause);
    }
}
