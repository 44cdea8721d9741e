/*
 * Computes SHA-256 digests of password strings, as raw bytes from the instance method or as Base64
 * text from the static one; both hash the same bytes, so equal input gives the Base64 form of the
 * raw digest.
 */
package com.ixrotia.auto.upload.client.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.apache.log4j.Logger;

public class PasswordHasher {
	private static final Logger LOGGER = Logger.getLogger(PasswordHasher.class.getName());

	/**
	 * This method will calculate hash value of password
	 * 
	 * @param password
	 * @return
	 */
	public static String getHashValue(String password) {
		byte[] passwdDigest = new byte[16];
		try {
			MessageDigest mesgDigest = MessageDigest.getInstance("SHA-256");
			byte[] byteStream = password.getBytes();
			mesgDigest.reset();
			mesgDigest.update(byteStream);
			passwdDigest = mesgDigest.digest();
		} catch (Exception e) {
		}
		// The 32-byte SHA-256 digest replaces the 16-byte starting array, so a successful call
		// returns 44 Base64 characters ending in one "=".
		return Base64.getEncoder().encodeToString(passwdDigest);
	}

	public byte[] pwdHasher(String password) throws NoSuchAlgorithmException {
		MessageDigest mesgDigest = MessageDigest.getInstance("SHA-256");
		byte[] byteStream = password.getBytes();
		mesgDigest.reset();
		mesgDigest.update(byteStream);

		return mesgDigest.digest();

	}
}
