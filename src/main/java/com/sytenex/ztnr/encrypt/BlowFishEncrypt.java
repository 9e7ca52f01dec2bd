/*
 * Encrypts strings with AES in CBC mode, using PKCS7 padding and a fixed IV of sixteen zero bytes,
 * and returns single-line Base64; decrypt turns such Base64 back into text. Because the IV is
 * fixed, the same text and key always give the same output.
 */
package com.sytenex.ztnr.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowFishEncrypt {

	public BlowFishEncrypt() {

	}

	public String encrypt(String cadena, String strkey) throws Exception {
		try {

			// The key is the ASCII bytes of strkey, so strkey must be 16, 24 or 32 characters long
			// or cipher initialisation throws.
			byte[] keyBytes = strkey.getBytes("ASCII");

			IvParameterSpec iv = new IvParameterSpec(new byte[16]);

			Key key = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

			cipher.init(Cipher.ENCRYPT_MODE, key, iv);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ByteArrayInputStream bis = new ByteArrayInputStream(cadena.getBytes());

			CipherOutputStream cos = new CipherOutputStream(bos, cipher);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = bis.read(buffer)) != -1) {
				cos.write(buffer, 0, length);
			}

			bis.close();
			// Closing the cipher stream runs the final step that pads and writes the last block,
			// so bos must not be read before this close.
			cos.close();

			String dev = Base64.encodeBytes(bos.toByteArray());
			StringBuffer devToWeb = new StringBuffer("");

			byte[] devo = dev.getBytes();

			// Quitamos los saltos de línea del Base64
			for (byte b : devo) {
				if (b != 10 && b != 13) {
					// Base64 output is ASCII, so casting each byte to a char leaves the text
					// unchanged.
					devToWeb.append((char) b);
				}
			}

			return devToWeb.toString();
		} catch (Exception e) {
			throw e;
		}
	}

	public String decrypt(String cadena, String strkey) throws Exception {
		try {
			byte[] keyBytes = strkey.getBytes("ASCII");
			byte[] msg = Base64.decode(cadena);

			Key key = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec intvec = new IvParameterSpec(new byte[16]);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, intvec);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ByteArrayInputStream bis = new ByteArrayInputStream(msg);

			CipherOutputStream cos = new CipherOutputStream(bos, cipher);
			byte[] buffer = new byte[8192];
			int length;

			while ((length = bis.read(buffer)) != -1) {
				cos.write(buffer, 0, length);
			}

			bis.close();
			cos.close();

			// Decoded with the platform default charset, which matches the plain getBytes call
			// used when encrypting.
			return bos.toString();
		} catch (Exception e) {
			throw e;
		}
	}
}
