/*
 * DES/ECB/PKCS5 encryption of UTF-8 strings to lowercase hex, and back again; each call builds a
 * new Cipher, so an instance holds only its key.
 */
package com.fentetix.utility;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding 加解密，UTF-8 明文，密文为小写十六进制串
 */
public class DesUtil {
	private static final String DEFAULT_KEY = "QuYueHui";
	private SecretKeySpec key;

	public DesUtil() throws Exception {
		this(DEFAULT_KEY);
	}

	public DesUtil(String key) throws Exception {
		// The key's UTF-8 bytes are cut or zero-padded to the 8 bytes DES needs.
		this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES");
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}

	public String encrypt(String str) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Padding rounds the input up to whole 8-byte blocks: 5 input bytes give 8 cipher bytes,
		// which is 16 hex chars, and 8 input bytes give 32 chars.
		for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public String decrypt(String str) throws Exception {
		// Each pair of hex chars forms one byte, and a trailing odd char is ignored.
		byte[] b = new byte[str.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(b), "UTF-8");
	}
}
