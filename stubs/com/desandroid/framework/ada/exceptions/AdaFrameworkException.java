/* Stand-in for the ADA ORM (not served): the error its database calls throw. */
package com.desandroid.framework.ada.exceptions;

public class AdaFrameworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public AdaFrameworkException(Throwable cause) {
        super(cause);
    }
}
