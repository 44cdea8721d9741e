package com.ixrotia.auto.upload.client.util;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * This is utility class for AutoFileUpload.
 * 
 *
 */
public class AutoFileUploadUtil {

	private static final Logger LOGGER = Logger.getLogger(AutoFileUploadUtil.class.getName());
	private static final String LINE = "|*******************************************************************************************************************************|";

	/**
	 * This method will sort files by name in ascending order.<br>
	 * This method will return the sorted files array.<br>
	 * The method accepts the files array as parameter to sort it.
	 * 
	 * @param files
	 * @return
	 */
	public static File[] listFilesByAscendingName(File[] files) {
		LOGGER.debug("Entering listFilesByAscendingName() with parameters=files=" + files);
		// Sorts in place, so the returned array is the caller's own array, reordered.
		// String.compareTo is case-sensitive, so "Z.txt" sorts before "a.txt".
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File file1, File file2) {
				return file1.getName().compareTo(file2.getName());
			}
		});
		LOGGER.debug("Exiting listFilesByAscendingName with resultfiles=" + files);
		return files;
	}

	/**
	 * This method checks if the passed file is an existing folder.
	 * 
	 * @param file
	 * @return true of file is an existing directory.
	 */
	public static boolean isFolderExists(File file) {
		// Null, a missing path and a plain file all give false; only an existing directory gives
		// true.
		boolean folderExists = true;
		if (null == file) {
			folderExists = false;
		} else if (!file.isDirectory()) {
			folderExists = false;
		}
		return folderExists;
	}

	/**
	 * This will show a message in alert box and stop the service call.
	 * 
	 * @param message
	 */
	public static void showMessageAndStopService(String message) {
		LOGGER.debug("Entering showMessageAndStopService with message " + message);
		Frame f = new Frame("Fatal Error");
		f.resize(200, 200);

		f.setAlwaysOnTop(true);
		LOGGER.debug("Before displaying alert box.");
		// The dialog is modal, so the service stops only after the user dismisses it. A null
		// message is shown as "null".
		JOptionPane.showMessageDialog(f, message + " The service will stop now.", "Fatal Error",JOptionPane.ERROR_MESSAGE);
		System.out.println("Before system exit");
		LOGGER.debug("Before system.exit in showMessageAndStopService");
		// Asks the Java Service Wrapper to shut down with exit code 0.
		WrapperManager.stop(0);
	}
}
