/*
 * Checked exception that only forwards message and cause to Exception; because it is checked, any
 * method throwing it must declare it.
 */
package com.fentetix.exception;

public class SDCardNotFoundException extends Exception {
    private static final long serialVersionUID = 5655964499790618665L;

    public SDCardNotFoundException() {
        super();
    }

    public SDCardNotFoundException(String message) {
        super(message);
    }

    public SDCardNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDCardNotFoundException(Throwable cause) {
        super(cause);
    }
}
