package com.ixrotia.auto.upload.client.util;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * This class contains the utility methods.
 */
public class AutoFileUploadUtil {

	/**
	 * Initializing the log4j.
	 */
	private static final Logger LOGGER = Logger.getLogger(AutoFileUploadUtil.class.getName());

	private static final String LINE = "|*******************************************************************************************************************************|";

	/**
	 * Method to order the files in ascending order.
	 * 
	 * @param files list of files.
	 * @return File[] in ascending order.
	 */
	public static File[] listFilesByAscendingName(File[] files) {

		LOGGER.debug("Entering listFilesByAscendingName() with parameters=files=" + files);
		// Sorts the caller's array in place and returns that same array. Names compare
		// case-sensitively by character code, so "B.txt" comes before "a.txt". A null array throws
		// NullPointerException.
		Arrays.sort(files, new Comparator<File>()	{
			public int compare(File file1, File file2) {
				return file1.getName().compareTo(file2.getName());
			}
		});
		LOGGER.debug("Exiting listFilesByAscendingName with resultfiles=" + files);
		return files;
	}
	
	/**
	 * Method to check whether a folder exists or not.
	 * 
	 * @param folderName of type File.
	 * @return boolean true if folder exists else false.
	 */
	public static boolean isFolderExists(File folderName) {
		boolean isExists = true;

		// A null argument yields false instead of throwing. An existing regular file also yields
		// false.
		if (folderName == null) {
			isExists = false;
		} else if (!folderName.isDirectory()) {
			isExists = false;
		}

		return isExists;
	}	
	
	/**
	 * Method to show fatal error and stop the service.
	 * 
	 * @param message to be shown.
	 */
	public static void showMessageAndStopService(String message) {
		LOGGER.debug("Entering showMessageAndStopService with message "+message);
		Frame f = new Frame("Fatal Error");
		f.resize(200, 200);
		f.setAlwaysOnTop(true);
		LOGGER.debug("Before displaying alert box.");
		// The modal dialog blocks until the user dismisses it, so the service keeps running until
		// the message is acknowledged.
		JOptionPane.showMessageDialog(f, message + " The service will stop now.", "Fatal Error", JOptionPane.ERROR_MESSAGE); 

		System.out.println("Before system exit");
		LOGGER.debug("Before system.exit in showMessageAndStopService");
		// Asks the wrapper to stop the JVM with exit code 0, even though this path reports a fatal
		// error.
		WrapperManager.stop(0);
        
	}	

	
}
