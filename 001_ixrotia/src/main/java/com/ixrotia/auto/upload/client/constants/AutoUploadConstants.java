package com.ixrotia.auto.upload.client.constants;

/**
 * File Specific constants should appear here.
 * 
 */
public class AutoUploadConstants {
	/*Min time in milliseconds for which the file size needs to be static before upload*/
	public static final int VERIFY_FILE_SIZE_INTERVAL = 10000;

	/*The interval of repolling the folder, in milliseconds*/
	public static final int POLLING_FOLDER_INTERVAL = 30000;

}
