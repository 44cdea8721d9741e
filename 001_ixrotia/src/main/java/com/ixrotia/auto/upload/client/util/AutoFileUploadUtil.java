/*
 * Sorts file arrays by name, tells whether a File is an existing directory, and reports fatal
 * errors by showing an always-on-top modal dialog before asking the service wrapper to stop the
 * process with exit code 0.
 */
package com.ixrotia.auto.upload.client.util;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * Utility methods for the auto uploader: file sorting, folder checks and
 * fatal error handling.
 * 
 */
public class AutoFileUploadUtil 
{
	 /** The logger for this class. */
    private static final Logger LOGGER = Logger.getLogger(AutoFileUploadUtil.class.getName());
	private static final String LINE = "|*******************************************************************************************************************************|";    

  
  
  
  /** 
   * Sort files by Ascending name
   * 
   * @param files
   *            unsorted list of files
   * @return the same array, sorted by name
   */
  public static File[] listFilesByAscendingName(File[] files) {
    LOGGER
        .debug("Entering listFilesByAscendingName() with parameters=files=" + files);

    // Sorts the caller's array in place, so the returned reference is the same array that was
    // passed in.
    Arrays.sort(files, new Comparator<File>() {
      public int compare(File file1, File file2) {
        // Compares names only, case-sensitively by character code, so "B.txt" sorts before "a.txt"
        // because 'B' (66) is less than 'a' (97).
        return file1.getName().compareTo(file2.getName());
      }
    });

    LOGGER.debug("Exiting listFilesByAscendingName with resultfiles=" + files);
    return files;
  }
  
  public static boolean isFolderExists(File file)
  {
	  boolean folderExists = true;
	  // A null file, a missing path and a regular file all give false.
	  if (file == null)
	  {
		  folderExists = false;
	  }
	  else if ( !file.isDirectory())
	  {
		  folderExists = false;
	  }
	  
	  
	  return folderExists;
  }
  
  public static void showMessageAndStopService(String message)
  {
	  LOGGER.debug("Entering showMessageAndStopService with message " + message);
	  Frame f = new Frame("Fatal Error");
	  f.resize(200,200);
	  f.setAlwaysOnTop(true);
	  LOGGER.debug("Before displaying alert box.");
	  // The dialog blocks until dismissed, so the service is stopped only after the user
	  // acknowledges the message.
	  JOptionPane.showMessageDialog(f,
			  message + " The service will stop now.",
			    "Fatal Error",
			    JOptionPane.ERROR_MESSAGE);
	  
	  System.out.println("Before system exit");
	  LOGGER.debug("Before system.exit in showMessageAndStopService");
	  WrapperManager.stop(0);
  }
  
}
