/*
 * Marker interface with no methods.
 */
package com.sytenex.player.customviews.utils;

public interface ErrorRedirectZtnr {
}
