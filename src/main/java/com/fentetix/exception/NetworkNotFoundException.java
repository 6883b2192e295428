/*
 * Checked exception with no fields beyond its serial version; each constructor forwards its
 * message and cause to Exception unchanged.
 */
package com.fentetix.exception;

public class NetworkNotFoundException extends Exception {
    private static final long serialVersionUID = -8714305957835301255L;

    public NetworkNotFoundException() {
        super();
    }

    public NetworkNotFoundException(String message) {
        super(message);
    }

    public NetworkNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkNotFoundException(Throwable cause) {
        super(cause);
    }
}
