package com.ixrotia.auto.upload.client.constants;

/**
 * This class will hold the constants
 *
 */
public class AutoUploadConstants {
	/*
	 * Represents the time delay length inbetween verifying if the file being uploaded has fully loaded onto the machine
	 */
	public static final int VERIFY_FILE_SIZE_INTERVAL = 10000;
	/*
	 * Represents the time delay length inbetween polling of the drop box folder.
	 */
	public static final int POLLING_FOLDER_INTERVAL = 30000;
	
	/**
	 * The number after the dash should match the version shown in the applet header.
	 */
	public static final String VER="06-04-2016 - 1.4.2";

}
