/*
 * Checks identifier formats and returns a boolean: a ten-character account number of five letters,
 * four digits and a letter, and a ten-digit acknowledgment number. Null or empty input returns
 * false at once; after that each check can only clear the flag, never set it back, and entry and
 * exit are logged.
 */
package com.ixrotia.auto.upload.client.validate;

import com.ixrotia.common.log.LoggingManagerUpload;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Validation {
	public static void main(String[] args) {

	}

	private static Logger logger = Logger.getLogger(Validation.class.getName());
	public static final String BLANK_STRING = "";

	public boolean validatePermAccNo(String pan) {

		boolean validate = true;
		final Pattern panPattern = Pattern.compile("^[A-Z0-9]{0,10}$");

		LoggingManagerUpload.debug(logger, "Entering validatePermAccNo with parameters ", "pan =" + pan);

		if ((pan == null) || (Validation.BLANK_STRING.equals(pan))) {
			return false;
		}
		// matches needs the whole string to fit, so any character outside A-Z and 0-9, lowercase
		// included, makes the result false.
		if (!pan.matches(panPattern.toString())) {
			validate = false;
		}
		// The pattern alone accepts shorter strings; this enforces exactly ten characters.
		if ((pan.length() != 10) || (pan.contains(" "))) {
			validate = false;
		}

		// Positions 0-4 and 9 must be letters, the rest digits
		for (int i = 0; i < pan.length(); i++) {
			// Example: "ABCDE1234F" passes every index and stays true, while "ABCD51234F" fails at
			// index 4 and breaks out false.
			if ((i < 5) || (i == 9)) {

				if (!(pan.charAt(i) >= 'A') || !(pan.charAt(i) <= 'Z')) {

					if (!(pan.charAt(i) >= 'a') || !(pan.charAt(i) <= 'z')) {

						validate = false;
						break;

					}
				}
			} else {
				if (!(pan.charAt(i) >= '0') || !(pan.charAt(i) <= '9')) {
					validate = false;
					break;
				}
			}
		}

		LoggingManagerUpload.debug(logger, "Exiting validatePermAccNo with parameters ", "pan =" + pan);
		return validate;

	}

	public boolean validateAckNo(String ackNo) {

		boolean validate = true;
		final Pattern ackNoPattern = Pattern.compile("^[0-9]{0,10}$");

		LoggingManagerUpload.debug(logger, "Entering validateackNo with parameters ", "pan =" + ackNo);

		if ((ackNo == null) || (Validation.BLANK_STRING.equals(ackNo))) {
			return false;
		}
		if (!ackNo.matches(ackNoPattern.toString())) {
			validate = false;
		}
		// Example: "0123456789" stays true, while "12345" fits the pattern but fails this length
		// test.
		if ((ackNo.length() != 10) || (ackNo.contains(" "))) {
			validate = false;
		}

		LoggingManagerUpload.debug(logger, "Exiting validateAckNo with parameters ", "ackNo =" + ackNo);
		return validate;

	}
}
