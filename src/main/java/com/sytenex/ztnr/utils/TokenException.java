/*
 * Checked exception that holds just a message and nothing more.
 */
package com.sytenex.ztnr.utils;

public class TokenException extends Exception {

    private static final long serialVersionUID = 1L;

    public TokenException(String message) {
	super(message);
    }
}
