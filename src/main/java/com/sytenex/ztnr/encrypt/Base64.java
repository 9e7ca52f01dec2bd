/*
 * A thin wrapper over android.util.Base64 with DEFAULT flags, which pad with "=" and break encoded
 * output into lines.
 */
package com.sytenex.ztnr.encrypt;

/**
 * Base64 del token (RFC 2045, con saltos de línea que BlowFishEncrypt quita).
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.DEFAULT);
	}

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
