/*
 * Checks two format checks: the PAN pattern and the ten-digit ack number. Both reject null and
 * empty input.
 */
package com.ixrotia.auto.upload.client.validate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidationTest {

	private final Validation validation = new Validation();

	@Test
	void panIsFiveLettersFourDigitsAndALetter() {
		assertTrue(validation.validatePermAccNo("ABCDE1234F"));
		assertFalse(validation.validatePermAccNo(null));
		assertFalse(validation.validatePermAccNo(""));
		// Lowercase letters are refused, so the PAN check is case-sensitive.
		assertFalse(validation.validatePermAccNo("abcde1234f"));
		assertFalse(validation.validatePermAccNo("ABCDE1234"));
		// Each failing case breaks one part: a digit among the first five letters here, or a
		// letter among the four digits next.
		assertFalse(validation.validatePermAccNo("ABCD51234F"));
		assertFalse(validation.validatePermAccNo("ABCDEF234F"));
	}

	@Test
	void ackNumberIsTenDigits() {
		assertTrue(validation.validateAckNo("0123456789"));
		assertFalse(validation.validateAckNo(null));
		assertFalse(validation.validateAckNo(""));
		assertFalse(validation.validateAckNo("01234A6789"));
		assertFalse(validation.validateAckNo("012345678"));
	}
}
