/*
 * Checked, unlike java.lang.IllegalArgumentException, so it must be caught or declared; inside
 * this package the simple name resolves to this class rather than the java.lang one.
 */
package com.fentetix.exception;

public class IllegalArgumentException extends Exception {
    private static final long serialVersionUID = 7930985569129865101L;

    public IllegalArgumentException() {
        super();
    }

    public IllegalArgumentException(String message) {
        super(message);
    }

    public IllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalArgumentException(Throwable cause) {
        super(cause);
    }
}
