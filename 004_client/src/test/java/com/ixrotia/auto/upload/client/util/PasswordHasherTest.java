/*
 * Checks fixed expected values for one password. getHashValue must give the Base64 text of the
 * SHA-256 digest, and pwdHasher the raw 32-byte digest.
 */
package com.ixrotia.auto.upload.client.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class PasswordHasherTest {

	@Test
	void hashIsTheSha256DigestAndItsBase64() throws Exception {
		assertEquals("WxWgwL9RVsp62I8URt5Gw57Ye3HKe8fstZYiOTsjc8L=", PasswordHasher.getHashValue("secret1"));
		assertArrayEquals(HexFormat.of().parseHex("5b11618c2e44027877d0cd0921ed166b9f176f50587fc91e7534dd2946db77d6"),
				new PasswordHasher().pwdHasher("secret1"));
	}
}
