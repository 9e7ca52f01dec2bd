/*
 * A sleep helper that turns an interruption into an early return.
 */
package com.sytenex.utils;

public class Basic {

	/**
	 * Duerme el hilo actual los milisegundos indicados; una interrupción lo despierta antes.
	 */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so that callers can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
