/*
 * Checked exception that carries only a message, with no extra state.
 */
package com.sytenex.ztnr.utils;

public class TokenDateException extends Exception {

    private static final long serialVersionUID = 1L;

    public TokenDateException(String message) {
	super(message);
    }
}
