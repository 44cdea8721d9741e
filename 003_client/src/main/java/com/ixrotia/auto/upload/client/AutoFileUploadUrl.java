/*
 * Polls a configured folder for index text files, checks each caret-separated line, and bundles
 * the index file with the image files it names into a zip. That zip is then wrapped, together with
 * a small parameters text file, into a second zip and POSTed to a configured URL. main binds a
 * fixed local port so only one instance runs, loads the properties file into static fields, and
 * enters the endless loop in autoUploadFile. That loop waits for a file's size to settle and hands
 * it to readIndexFileAndUplaod, which calls zipTheFiles twice and then uploadZipFileToServerUrl.
 * On a "success" answer the index and image files are moved into completed folders under a
 * timestamp prefix. Static fields set once in main hold all the configuration, while
 * TIME_OF_UPLOAD is reset for each index file and read by the later steps to build file names.
 */
package com.ixrotia.auto.upload.client;

import com.ixrotia.auto.upload.client.constants.AutoUploadConstants;
import com.ixrotia.auto.upload.client.util.AutoFileUploadUtil;
import com.ixrotia.common.log.LoggingManagerUpload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Holds only static configuration plus the per-upload timestamp, so each instance shares one state
 * and files are processed strictly one at a time on the calling thread.
 */
public class AutoFileUploadUrl {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger("");
	/**
	 * Compared case-insensitively against the fourth field from its last dot onward, dot included,
	 * so "scan.JPG" yields ".JPG" and matches ".jpg"; ".txt" is listed here too.
	 */
	private static String[] ALLOWED_IMAGE_FILE_EXTENSIONS = { ".tif", ".jpg",
			".pdf", ".txt", ".doc" };
	/**
	 * Codes accepted in the third field of a line read from the KYC folder; the match ignores
	 * case, and any value outside this list, such as "7" or "09", rejects the whole index file.
	 */
	private static String[] ALLOWED_DOC_TYPES = { "0", "1", "2", "3", "4", "5",
			"6", "8"};
	static {
		// Runs when the class loads, so log4j is configured from this fixed path before main
		// writes its first log line.
		PropertyConfigurator.configure("C:\\ndml\\kra\\kra-properties\\log4j.properties");
	}

	/**
	 * Set from the properties file in main; paths here are joined to file names by plain string
	 * concatenation, so each configured directory needs a trailing separator.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_FILES;
	private static String FILE_UPLOAD_URL;
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES;
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES;
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES;
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED;
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES;
	/**
	 * Appended directly to ROOT_DIR_FOR_AUTO_UPLOAD_FILES to form the folder that is actually
	 * polled.
	 */
	private static String FOLDER_NAME_OF_KYC_DOCS;
	private static String USERNAME;
	/**
	 * The folderFlag value autoUploadFile passes on; it turns on the document type check and is
	 * written as the third line of the parameters file.
	 */
	private static final String FLAG_FOR_DOC_UPLOADED_BY_KYC = "1";
	/**
	 * Kept for the life of the process so the port stays bound; a second launch then fails with
	 * BindException in main and exits.
	 */
	private static ServerSocket SERVER_SOCKET;
	/**
	 * Marks a moved file as the index file rather than an image, and also serves as the extension
	 * of the parameters file.
	 */
	private static final String INDEX_FILE_EXTENSION = ".txt";
	static final String AUTOUPLOAD_RELEASE_VERSION = "2.0";
	/**
	 * Subfolder under the temp folder that holds the parameters file and both zips until
	 * uploadZipFileToServerUrl empties it.
	 */
	private static final String FOLDER_NAME_FOR_SIGNATURE = "SIGNATURE";
	/**
	 * Overwritten in main; a missing key leaves null, which the checks in uploadZipFileToServerUrl
	 * treat like an empty value and skip.
	 */
	private static String PROXY_HOST = "";
	private static String PROXY_PORT = "";
	/**
	 * Chunk size for each read when copying file contents into a zip entry.
	 */
	private static final int BUFFER = 2048;
	/**
	 * Twelve-hour time with an AM/PM marker, written with dots and spaces and no colons so the
	 * result can be used as a file name prefix.
	 */
	private static final String FORMAT_STRING = "dd-MM-yyyy hh.mm.ss aa";

	/**
	 * Built in main as the temp folder plus SIGNATURE plus a separator.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE;
	/**
	 * Milliseconds since the epoch as text, set at the start of each index file; the zip names,
	 * the parameters file name and the completed and log file prefixes are all derived from it.
	 */
	private static String TIME_OF_UPLOAD;

	/**
	 * Must finish binding the port and loading properties before autoUploadFile runs, because
	 * every path that loop uses comes from the fields set here.
	 */
	public static void main(String[] args) {
		LoggingManagerUpload.debug(logger, "Starting Kyc AutoUploader. Version : ", AUTOUPLOAD_RELEASE_VERSION + " ,All Rights Reserved.");

		// Properties path
		String propertiesFilePath = "C:\\ndml\\kra\\kra-properties\\kra-autoupload.properties";

		// Binding and checking is any other instance of socket is running on
		// same port.
		int socketUsedForBinding = 28125;
		try {
			// Another process holding this port, normally a running copy of this program, makes
			// the constructor throw BindException.
			SERVER_SOCKET = new ServerSocket(socketUsedForBinding);
			LoggingManagerUpload.debug(logger, "Creating Socket Connection for synchronization,","sockect used :" + socketUsedForBinding);
			// showMessageDialog is modal and blocks, so properties are not read until the user
			// dismisses this notice.
			JOptionPane.showMessageDialog(new JFrame(), "Autouploader started.. ",
					"Warning", JOptionPane.WARNING_MESSAGE);
		} catch (BindException be) {
			LoggingManagerUpload.error(logger, "Error while Binding", ": " + be.getMessage());
			JOptionPane.showMessageDialog(new JFrame(),
					"An instance of Autouploader is already running.",
					"Warning", JOptionPane.WARNING_MESSAGE);
			// Exits with status 0 even on this error path.
			System.exit(0);
		} catch (IOException ioe) {
			LoggingManagerUpload.error(logger, "Error while Binding","IOException : " + ioe);
			JOptionPane.showMessageDialog(new JFrame(),
					"Autoupload encountered error.Exiting application",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		// Reading properties file
		LoggingManagerUpload.debug(logger, "Reading from properties file", "path :" + propertiesFilePath);
		try {
			Properties properties = new Properties();
			FileInputStream in = new FileInputStream(propertiesFilePath);
			BufferedInputStream bis = new BufferedInputStream(in);
			properties.load(bis);
			// Closing the buffered stream also closes the FileInputStream beneath it.
			bis.close();

			// getProperty returns null for a key absent from the file, and later string
			// concatenation or writes see that null.
			USERNAME = properties.getProperty("USERNAME");
			ROOT_DIR_FOR_AUTO_UPLOAD_FILES = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_FILES");
			FOLDER_NAME_OF_KYC_DOCS = properties.getProperty("FOLDER_NAME_OF_KYC_DOCS");
			FILE_UPLOAD_URL = properties.getProperty("FILE_UPLOAD_URL");
			ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES");
			ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES");
			ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES");
			ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED");
			ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES");
			PROXY_HOST = properties.getProperty("PROXY_HOST");
			PROXY_PORT = properties.getProperty("PROXY_PORT");
			// Plain concatenation, so the temp folder property must end with a separator for
			// SIGNATURE to become a subfolder.
			ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE = ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES + FOLDER_NAME_FOR_SIGNATURE+ File.separator;
		} catch (FileNotFoundException e) {
			LoggingManagerUpload.error(logger, "ERROR :","PROPERTIES FILE NOT FOUND FOR AUTO UPLOAD: " + e.getMessage());
			JOptionPane.showMessageDialog(new JFrame(), "Autoupload encountered error.Exiting application","Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (IOException e) {
			LoggingManagerUpload.error(logger, "ERROR :","IO EXCEPTION TRYING TO READ PROPERTIES FILE : " + e.getMessage());
			JOptionPane.showMessageDialog(new JFrame(),	"Autoupload encountered error.Exiting application", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		
		AutoFileUploadUrl autoFileUpload = new AutoFileUploadUrl();
		// autoUploadFile loops forever and leaves only through System.exit, so main never returns
		// normally.
		autoFileUpload.autoUploadFile();
	}

	/**
	 * 
	 * This method is used for initialization of reading from files.
	 */
	public void autoUploadFile() {
		// Each pass re-validates the root folder, lists the KYC folder and processes files in
		// order, so a file still in the folder after a failed attempt is picked up again on a
		// later pass.
		LoggingManagerUpload.debug(logger, "inside autoUploadFile() method", "Initializing reading from files..");
		String folderFlag = null;
		while (true) {
			LoggingManagerUpload.debug(logger, "inside autoUploadFile()", "In While loop");
			// Checked on every pass, so removing the root folder while running stops the
			// application.
			File uploadFolder = new File(ROOT_DIR_FOR_AUTO_UPLOAD_FILES);
			if (!uploadFolder.isDirectory()) {
				LoggingManagerUpload.error(logger, "ERROR inside autoUploadFile():", "PATH FOR ROOT DIRECTORY IS NOT A FOLDER, Stopping AutoUploadClient");
				JOptionPane.showMessageDialog(new JFrame(), "PATH FOR ROOT DIRECTORY IS NOT A FOLDER, Stopping AutoUploadClient "+ uploadFolder.getName(),"Warning", JOptionPane.WARNING_MESSAGE);
				System.exit(0);
			} else {
				LoggingManagerUpload.debug(logger,"Inside autoUploadFile()","Reading from : "+ ROOT_DIR_FOR_AUTO_UPLOAD_FILES+ FOLDER_NAME_OF_KYC_DOCS);
				// Only the last level is created by mkdir, so the root must already exist, which
				// the isDirectory check above guarantees.
				uploadFolder = new File(ROOT_DIR_FOR_AUTO_UPLOAD_FILES+ FOLDER_NAME_OF_KYC_DOCS + File.separator);
				if (!uploadFolder.exists()) {
					uploadFolder.mkdir();
				}
				folderFlag = FLAG_FOR_DOC_UPLOADED_BY_KYC;
			}
			// If the util reports the folder missing, for example because mkdir failed, the
			// application shows a dialog and exits.
			boolean isFolderExist = AutoFileUploadUtil.isFolderExists(uploadFolder);
			if (!isFolderExist) {
				LoggingManagerUpload.error(logger, "ERROR inside autoUploadFile():","Folder "+ uploadFolder.getAbsolutePath()+ " does not exist, Stopping AutoUploadClient");
				JOptionPane.showMessageDialog(new JFrame(),uploadFolder.getAbsolutePath()+ " does not exist, Stopping AutoUploadClient","Warning", JOptionPane.WARNING_MESSAGE);
				System.exit(0);
			}

			// listFiles returns null when the path is not a readable directory; continue then
			// starts the next pass at once.
			File[] files = uploadFolder.listFiles();
			if (files == null) {
				LoggingManagerUpload.error(logger, "ERROR inside autoUploadFile():","Folder " + ROOT_DIR_FOR_AUTO_UPLOAD_FILES+ " does not exist.");
				continue;
			}
			if (files != null && files.length >= 1) {
				// Processing order comes from the util, so the order in which index files are
				// uploaded depends on its sorting.
				File[] filesAfterSort = AutoFileUploadUtil.listFilesByAscendingName(files);
				// Every entry in the folder is treated as an index file, whatever its extension.
				for (File file : filesAfterSort) {
					/*
					 * 	When a file comes,AutoUploader checks file size twice with 10 seconds gap.
						If both values does not matches, then it waits for 10 more secs to read the file.
						else, AutoUploadClient starts reading the file.
					 */
					long fileSize = file.length();
					LoggingManagerUpload.debug(logger,"Inside autoUploadFile()reading file :" + file.getName(), "");
					try {
						LoggingManagerUpload.debug(logger,"", "Waiting for 10 seconds");
						Thread.sleep(AutoUploadConstants.VERIFY_FILE_SIZE_INTERVAL);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					long fileSize1 = file.length();
					LoggingManagerUpload.debug(logger,"", "At time2=" + new Timestamp(System.currentTimeMillis())+ " File size=" + fileSize + "for "+ file.getName());
					// A zero-length file is left where it is and is measured again on each later
					// pass.
					if (fileSize1 == 0) {
						LoggingManagerUpload.debug(logger,"Index File is of Zero Size, skipping same.", "");
					} else if (fileSize != fileSize1) {
						try {
							LoggingManagerUpload.debug(logger,"File Size mismatch. Waiting for 10 seconds", "");
							Thread.sleep(AutoUploadConstants.VERIFY_FILE_SIZE_INTERVAL);
							// break leaves the for loop, so the files after this one wait for the
							// next pass, which lists the folder again and re-measures this file.
							break;
						} catch (InterruptedException e) {
							LoggingManagerUpload.error(logger, "","ERROR :InterruptedException Error occured ::"+ e.toString());
							break;
						}
					} else {
						LoggingManagerUpload.debug(logger,"Inside autoUploadFile() looping..","File Size matched at Time1 and Time2. Uploading File Started....");
						// A file that uploads is moved out of the folder; a file that fails
						// validation or upload stays and is retried on the next pass.
						readIndexFileAndUplaod(file, folderFlag);
						LoggingManagerUpload.debug(logger,"File Size matched at Time1 and Time2. Uploading File Completed....","");
					}
				}
			} else {
				LoggingManagerUpload.debug(logger, "", "Files not found Waiting for 30 seconds");
				try {
					// Only reached when the folder is empty, so that a pass with nothing to do
					// waits before polling again.
					Thread.sleep(AutoUploadConstants.POLLING_FOLDER_INTERVAL);
				} catch (InterruptedException e) {
					LoggingManagerUpload.error(logger, "","ERROR :InterruptedException Error occured ::"+ e.toString());
				}
			}
		}
	}

	/**
	 * 
	 * This method is for reading the index file and uploading after zipping
	 * @param file index file to read
	 * @param folderFlag flag of the folder the index file was read from
	 */
	private void readIndexFileAndUplaod(File file, String folderFlag) {
		// Validates every line first and throws on the first bad one, so no zip is built and
		// nothing is uploaded or moved unless the whole file passes; the thrown exceptions are
		// caught at the end of this method and only logged.
		String zipFileExtension = ".zip";
		String additionalParamsFileName = "";
		File additionalParams = null;
		BufferedReader br = null;
		try {
			// mkdir creates only the last path level, so the parent of each configured folder must
			// already exist.
			File directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
			if (!directory.exists()) {
				directory.mkdir();
			}
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES);
			if (!directory.exists()) {
				directory.mkdir();
			}
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES);
			if (!directory.exists()) {
				directory.mkdir();
			}
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED);
			if (!directory.exists()) {
				directory.mkdir();
			}
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES);
			if (!directory.exists()) {
				directory.mkdir();
			}
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE);
			if (!directory.exists()) {
				directory.mkdir();
			}

			FileInputStream fis = new FileInputStream(file);
			// Reads with the platform default charset.
			InputStreamReader isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);

			String line = null;
			ArrayList<File> filesToAdd = new ArrayList<File>();
			// Must be set before the zip names below and before uploadZipFileToServerUrl, which
			// also reads this field to name the response log.
			TIME_OF_UPLOAD = new Date().getTime() + "";
			// For index "batch01.txt" and time value T this gives T + "batch01" + ".zip"; a name
			// with no dot makes substring(0, -1) throw, which the last catch logs before the file
			// is skipped.
			String zipFileName = TIME_OF_UPLOAD+ file.getName().substring(0, file.getName().lastIndexOf('.'))+ zipFileExtension;

			// The index file goes first, so it is always the first entry of the inner zip.
			filesToAdd.add(file);
			LoggingManagerUpload.debug(logger, "Inside readIndexFileAndUplaod()", "Reading Index file. File name ::"+ file.getName());
			LoggingManagerUpload.debug(logger, "", "FILE CONTENT");
			// Reading content of the .txt file.
			while ((line = br.readLine()) != null) {
				String[] fields = null;
				try {
					LoggingManagerUpload.debug(logger,"Inside readIndexFileAndUplaod()","Lines::"+line);
					// Lines holding only whitespace are skipped before splitting.
					if (line.replaceAll("\\s", "").equals("")) {
						continue;
					} else {
						// String.split drops trailing empty fields, so "E1^^^img.jpg" gives four
						// fields but "E1^P^2^" gives only three, and the later read of fields[3]
						// then reports "All fields are not present".
						fields = line.split("\\^");
						for (int count = 0; count < fields.length; count++) {
							fields[count] = fields[count].trim();
						}
						// A line must have exactly four fields; a fifth one is rejected
						try {
							// A fifth field means the line is too long; when it is absent the
							// ArrayIndexOutOfBoundsException is what leads into the real checks in
							// the catch block.
							String extraValues = fields[4];
							LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file ",file.getName() + ". Extra fields like \"" + extraValues + "\" are present");
							throw new Exception("File Format exception in file " + file.getName()+ ". Extra fields like \"" + extraValues+ "\" are present");
						} catch (ArrayIndexOutOfBoundsException e) {
							// An exception thrown inside this catch block is not handled by the
							// same try, so a short line that fails on fields[2] or fields[3] here
							// reaches the outer catch.
							if (fields[0].equals("")) {
								LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file ",file.getName()+ ". EIA not present" + "Error");
								throw new Exception("File Format exception in file "+ file.getName()+ ". EIA not present");
							} else {
								// Lines from the KYC folder must carry a document type in the
								// third field.
								if (folderFlag.equals(FLAG_FOR_DOC_UPLOADED_BY_KYC) && fields[2].equals("")) {
									LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". Document type not present in KYC file.","Error");
									throw new Exception(
											"File Format exception in file "
													+ file.getName()
													+ ". Document type not present in KYC file.");
								} else if (folderFlag.equals(FLAG_FOR_DOC_UPLOADED_BY_KYC)&& !fields[2].equals("")) {
									//Checking allowed document types
									for (int count = 0; count < ALLOWED_DOC_TYPES.length; count++) {
										// break on a match ends the scan; when the last entry is
										// reached without a match it throws, so for "7" all eight
										// entries are compared and the throw happens at count 7.
										String s = ALLOWED_DOC_TYPES[count];
										if (s.equalsIgnoreCase(fields[2])) {
											break;
										}
										if (count == ALLOWED_DOC_TYPES.length - 1) {
											LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". Invalid KYC Document Type","Error");
											throw new Exception("File Format exception in file "+ file.getName()+ ". Invalid KYC Document Type");
										}
									}
								} else if (folderFlag.equals("2")&& (fields[1] == null|| fields[1].equals(""))) {
									LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". INSURANCE files should have IPIN","Error");
									throw new Exception("File Format exception in file "+ file.getName()+ ". INSURANCE files should have IPIN");
								} else if (folderFlag.equals("2")&& !fields[2].equals("")) {
									LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". Document type present in INSURANCE file.","Error");
									throw new Exception("File Format exception in file "+ file.getName()+ ". Document type present in INSURANCE file.");
								}
							}
							// The fourth field names an image relative to the image folder.
							if (!fields[3].equals("")) {
								// Checking allowed types of images
								String listOFImageExtensions = "";
								try {
									// listOFImageExtensions grows as the loop runs, so on a failed
									// match it lists all five extensions for the message.
									for (int count = 0; count < ALLOWED_IMAGE_FILE_EXTENSIONS.length; count++) {
										String s = ALLOWED_IMAGE_FILE_EXTENSIONS[count];
										listOFImageExtensions = listOFImageExtensions+ s + " ";
										// A name with no dot gives lastIndexOf -1, and
										// substring(-1) throws StringIndexOutOfBoundsException,
										// which the IndexOutOfBoundsException handler below
										// catches.
										if (s.equalsIgnoreCase(fields[3].substring(fields[3].lastIndexOf('.')))) {
											break;
										}
										if (count == ALLOWED_IMAGE_FILE_EXTENSIONS.length - 1) {
											LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". Not a valid image file. Allowed extensions : "+ listOFImageExtensions,"Error");
											throw new Exception("File Format exception in file "+ file.getName()+ ". Not a valid image file. Allowed extensions : "+ listOFImageExtensions);
										}
									}
								} catch (IndexOutOfBoundsException e1) {
									LoggingManagerUpload.error(logger,"","Inside readIndexFileAndUplaod(), ERROR :IndexOutOfBoundsException in file : "+ file.getName()+" Cause : Invalid Image File.");
									LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". Not a valid image file. No file extension found.","Error");
									throw new Exception("File Format exception in file "+ file.getName()+ ". Not a valid image file. No file extension found.");
								}
								// Joined by concatenation, so a name such as "sub\\a.jpg" points
								// into a subfolder of the image folder.
								File imgDir = new File(ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES
												+ fields[3]);
								// Compares canonical paths, so a name using ".." that resolves
								// outside the image folder is rejected before any existence check.
								if (!isInsideFolder(ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES, imgDir)) {
									LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". Image file is outside the image folder.","Error");
									throw new Exception("File Format exception in file "+ file.getName()+ ". Image file is outside the image folder.");
								}
								if (imgDir.exists()) {
									filesToAdd.add(new File(
											ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES
													+ fields[3]));
								} else {
									// The dialog blocks until dismissed; the application then
									// logs, waits two seconds and exits.
									JOptionPane
											.showMessageDialog(
													new JFrame(),
													"File Format exception in file "+ file.getName()+ " Image file -"+ fields[3]+ " not present, Stopping AutoUploadClient",
													"Warning",
													JOptionPane.WARNING_MESSAGE);
									LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(),","ERROR :File Format exception in file "+ file.getName()+ " Image file name not present, Stopping AutoUploadClient");
									Thread.sleep(2000);
									System.exit(0);
									throw new Exception(
											"File Format exception in file "
													+ file.getName()
													+ ". Image file name not present");
								}
							} else {
								// The dialog blocks this pass; the exception then abandons this
								// index file, which stays in the folder, so the same dialog
								// returns on the next pass until the file is fixed or removed.
								LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ " Image file name not present","Error");
								JOptionPane.showMessageDialog(new JFrame(),"File Format exception in file "+ file.getName()+ " Image file name not present, Stopping AutoUploadClient","Warning",JOptionPane.WARNING_MESSAGE);
								throw new Exception(
										"File Format exception in file "
												+ file.getName()
												+ ". Image file name not present");
							}
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), File Format exception in file "+ file.getName()+ ". All fields are not present","Error");
					throw new Exception("File Format exception in file "+ file.getName()+ ". All fields are not present");
				}
			}
			// Closed before zipping, since the index file itself becomes the first zip entry.
			br.close();
			
			// Zipping files
			String resultOfZipping = zipTheFiles(filesToAdd, new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE + zipFileName));
			
			// A failed inner zip stops the application.
			if (resultOfZipping == "failed") {
				LoggingManagerUpload.error(logger,"Error while Zipping file, Stopping AutoUploadClient","Error");
				System.exit(0);
			}

			// Written unchanged as the fifth line of the parameters file.
			String signature = "signature";
			try {
				// Writing the additional parameters file
				additionalParamsFileName = TIME_OF_UPLOAD+ INDEX_FILE_EXTENSION;
				additionalParams = new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE + additionalParamsFileName);
				
				// Writes five lines in fixed order: inner zip name, index file name, folder flag,
				// user name, and the signature text.
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(additionalParams)));
				bw.write(zipFileName);
				bw.newLine();
				bw.write(file.getName());
				bw.newLine();
				bw.write(folderFlag);
				bw.newLine();
				// If USERNAME is missing from the properties, write(null) throws
				// NullPointerException, a RuntimeException, which the catch below handles by
				// exiting.
				bw.write(USERNAME);
				bw.newLine();
				bw.write(signature);
				bw.flush();
				bw.close();
			} catch (RuntimeException e1) {
				LoggingManagerUpload.error(logger, "Inside readIndexFileAndUplaod(),"," ERROR :Failed to write : "+ ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE+ additionalParamsFileName);
				System.exit(0);
			}

			// Zipping zipFile and signature text file together in folder SIGNATURE
			ArrayList<File> filesToUpload = new ArrayList<File>();
			// The outer zip holds the parameters file followed by the inner zip.
			filesToUpload.add(additionalParams);
			filesToUpload.add(new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE+ zipFileName));
			// Named T + ".zip" for time value T; this is the only file sent to the server.
			resultOfZipping = zipTheFiles(filesToUpload, new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE + TIME_OF_UPLOAD+ zipFileExtension));
			if (resultOfZipping == "failed") {
				LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod(), Error while Zipping file with additionalParamText file and zip, Exiting","Error");
				JOptionPane.showMessageDialog(new JFrame(),"Error while Zipping file with additionalParamText file and zip, Exiting","Warning",JOptionPane.WARNING_MESSAGE);
				System.exit(0);
			}

			// Uploading final Signature Zip file which contains signature file and zipFile
			String response = uploadZipFileToServerUrl(new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE + TIME_OF_UPLOAD+ zipFileExtension), TIME_OF_UPLOAD+ zipFileExtension, file.getName());
			if ("success".equals(response)) {
				// Files whose name ends in ".txt" go to the completed index folder and all others
				// to the completed image folder, so an image listed with a ".txt" extension lands
				// beside the index files.
				for (File fileToAdd : filesToAdd) {
					try {
						// The index file always has an extension here, because an index file name
						// without a dot already failed when the zip name was built.
						if (fileToAdd.getName()	.substring(fileToAdd.getName().lastIndexOf('.'))
								.equals(INDEX_FILE_EXTENSION)) {
							try {
								FileUtils.moveFile(
										fileToAdd,
										new File(
												ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES
														+ new SimpleDateFormat(
																FORMAT_STRING)
																.format(new Date(
																		Long.parseLong(TIME_OF_UPLOAD)))
														+ "_"
														+ fileToAdd.getName()));
							} catch (FileExistsException e) {
								LoggingManagerUpload
										.error(logger,"Inside readIndexFileAndUplaod() ",
												"ERROR :Failed to move file : "
														+ fileToAdd.getName());
								LoggingManagerUpload
										.error(logger,"Inside readIndexFileAndUplaod() ",
												"ERROR :File : "
														+ fileToAdd.getName()
														+ " already exists in location : "
														+ ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
							}
						} else {
							try {
								FileUtils.moveFile(
										fileToAdd,
										new File(
												ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED
														+ new SimpleDateFormat(
																FORMAT_STRING)
																.format(new Date(
																		Long.parseLong(TIME_OF_UPLOAD)))
														+ "_"
														+ fileToAdd.getName()));
							} catch (FileExistsException e) {
								LoggingManagerUpload
										.error(logger,"Inside readIndexFileAndUplaod() ",
												"ERROR :Failed to move file : "
														+ fileToAdd.getName());
								LoggingManagerUpload
										.error(logger,"Inside readIndexFileAndUplaod() ",
												"ERROR :File : "
														+ fileToAdd.getName()
														+ " already exists in location : "
														+ ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
							}
						}
					} catch (IOException e) {
						LoggingManagerUpload
								.error(logger,"Inside readIndexFileAndUplaod() ",
										"ERROR :Failed to move index file or images to COMPLETED folder");
						LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod() ","ERROR :IOException : "+ e.getMessage());
					} catch (Exception e) {
						LoggingManagerUpload
								.error(logger,"Inside readIndexFileAndUplaod() ",
										"ERROR :Failed to move index file or images to COMPLETED folder");
						LoggingManagerUpload.error(logger,"Inside readIndexFileAndUplaod() ","ERROR :Exception : " + e.getMessage());
					}

				}
				
				
			} else if ("failed".equals(response)) {
			}

		} catch (FileNotFoundException e) {
			// Every failure is logged and swallowed, so autoUploadFile moves on to the next file,
			// and this index file stays to be retried later.
			LoggingManagerUpload.error(logger, "Inside readIndexFileAndUplaod() ","File not found exception : " + e.getMessage());
		} catch (IOException ioe) {
			LoggingManagerUpload.error(logger, "Inside readIndexFileAndUplaod() ","IO exception : " + ioe.getMessage());
		} catch (Exception e) {
			LoggingManagerUpload.error(logger, "Inside readIndexFileAndUplaod() ","Exception : " + e.getMessage());
		} finally {
			// closeQuietly also copes with the reader already being closed on the normal path.
			IOUtils.closeQuietly(br);
		}
	}

	/**
	 * This method is for uploading file to URL and returning whether files are uploaded or not.
	 * On success the server response is written to a log file in the logs folder.
	 * The temporary signature folder is emptied afterwards.
	 * 
	 * @param file zip file to upload
	 * @param zipFileName name of the zip file passed to the server
	 * @param indexFileName name of the index file, used for the response log
	 * @return "success", "failed" or null when no response was read
	 */
	private String uploadZipFileToServerUrl(File file, String zipFileName,String indexFileName) {
		// Sends the zip as the raw POST body, maps the HTTP status to "failed" or writes the
		// response body to a log file, and always empties the signature folder before it returns.
		URL url;
		FileInputStream fis = null;
		String urlForFileUpload = null;
		String message = null;
		try {
			// These are JVM-wide system properties, so once set they apply to every later
			// connection in the process.
			if (PROXY_HOST != null && !PROXY_HOST.equals("")) {
				System.setProperty("https.proxyHost", PROXY_HOST);
				System.setProperty("http.proxyHost", PROXY_HOST);
			}
			if (PROXY_PORT != null && !PROXY_PORT.equals("")) {
				System.setProperty("https.proxyPort", PROXY_PORT);
				System.setProperty("http.proxyPort", PROXY_PORT);
			}

			// The name holds only digits and ".zip", so it can go into the query string without
			// URL encoding.
			urlForFileUpload = FILE_UPLOAD_URL + "?zipFileName=" + zipFileName;

			url = new URL(urlForFileUpload);
			// HTTPS URLs also return a subclass of HttpURLConnection, so this cast works for both
			// schemes.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			// A static setting that changes redirect handling for every HttpURLConnection in the
			// JVM, not only this one.
			HttpsURLConnection.setFollowRedirects(true);

			connection.setRequestProperty("Content-Type", "application/zip");
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// The request body is the zip file's bytes with no multipart wrapping.
			fis = new FileInputStream(file);
			OutputStream os = connection.getOutputStream();
			
			IOUtils.copy(fis, os);
			fis.close();
			os.flush();
			// The body must be fully written and the stream closed before the response code is
			// requested.
			os.close();

			// an error answer has no input stream; its body is the error stream
			InputStream responseStream = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			LoggingManagerUpload.debug(logger,"inside uploadZipFileToServerUrl() ","----------------------------------------");
			LoggingManagerUpload.debug(logger,"inside uploadZipFileToServerUrl() ","Response Received");
			// Repeated getResponseCode calls return the status cached from the first read and do
			// not resend the request.
			LoggingManagerUpload.debug(logger,"inside uploadZipFileToServerUrl() ","Server Response : "+ connection.getResponseMessage() + " "+ connection.getResponseCode());
			if (connection.getResponseCode() == 200) {
				LoggingManagerUpload.debug(logger,"inside uploadZipFileToServerUrl() ","File(s) Uploaded successfully");
			}
			LoggingManagerUpload.debug(logger,"inside uploadZipFileToServerUrl() ","----------------------------------------");
			// For 401 the error body is read in and appended to the log message as the probable
			// cause.
			if (connection.getResponseCode() == 401) {
				String serverResponse = "";
				if (responseStream != null) {
					LoggingManagerUpload.error(logger, "inside uploadZipFileToServerUrl() ","Response content length: "+ connection.getContentLength());
					BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
					String line = "";
					while ((line = br.readLine()) != null) {
						serverResponse += line;

					}
					LoggingManagerUpload.error(logger, "inside uploadZipFileToServerUrl() ","ERROR :USER : "+ USERNAME+ " got UNAUTHORIZED response while uploading file : "+ indexFileName);
					LoggingManagerUpload.error(logger, "inside uploadZipFileToServerUrl() ","ERROR :PROBABLE CAUSE : " + serverResponse);
				}
				LoggingManagerUpload.error(logger, "inside uploadZipFileToServerUrl() ","User authentication failed. Error 401. Probable cause : "+ serverResponse);
				throw new IOException("User authentication failed. Error 401. Probable cause : "+ serverResponse);
			} else if (connection.getResponseCode() == 404) {
				LoggingManagerUpload.error(logger,"inside uploadZipFileToServerUrl() ", "No matching Request-URI. Error 404");
				throw new IOException("No matching Request-URI. Error 404");
			} else if (connection.getResponseCode() == 408) {
				LoggingManagerUpload.error(logger,"inside uploadZipFileToServerUrl() ,Request timeout. Error 408","Error");
				throw new IOException("Request timeout. Error 408");
			} else if (connection.getResponseCode() > 206) {
				LoggingManagerUpload.error(logger, "Upload Failed", "Error");
				throw new IOException("Upload Failed");
			}
			// message stays null when no response stream was obtained, which the caller treats as
			// not successful.
			if (responseStream != null) {
				LoggingManagerUpload.debug(logger, "inside uploadZipFileToServerUrl()","Response content length: "+ connection.getContentLength());
				// Named with the formatted upload time and the index file name, so each upload
				// writes its own log file in the logs folder.
				File logFile = new File(ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES
						+ new SimpleDateFormat(FORMAT_STRING)
								.format(new Date(Long.parseLong(TIME_OF_UPLOAD)))
						+ "_" + indexFileName);
				InputStreamReader isr = new InputStreamReader(responseStream);
				BufferedReader br = new BufferedReader(isr);
				BufferedWriter bw = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(logFile)));
				bw.write("----------------------------------------"	+ System.getProperty("line.separator"));

				bw.write("Writing Response for : " + indexFileName+ System.getProperty("line.separator"));
				bw.write(DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG).format(new Date())
						+ System.getProperty("line.separator"));
				bw.write("----------------------------------------"+ System.getProperty("line.separator"));
				String line;
				while ((line = br.readLine()) != null) {
					// Double pipes in the server's reply become line breaks, so "OK||12 records"
					// is written as two lines.
					line = line.replaceAll("\\|\\|",
							System.getProperty("line.separator"));
					bw.write(line);
					bw.newLine();
				}
				bw.flush();
				bw.close();
				br.close();
				message = "success";
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			LoggingManagerUpload.error(logger,"inside uploadZipFileToServerUrl() ","ERROR :MalformedURLException : "+ e.getMessage());
			LoggingManagerUpload.error(logger,"inside uploadZipFileToServerUrl() ","MalformedURLException : " + e.getMessage());
			message = "failed";
		} catch (ConnectException e) {
			e.printStackTrace();
			LoggingManagerUpload.error(logger,"inside uploadZipFileToServerUrl() ","ERROR :Connect Exception : "+ e.getMessage());
			LoggingManagerUpload.error(logger,"inside uploadZipFileToServerUrl() ","Connect Exception : " + e.getMessage());
			message = "failed";
		} catch (IOException e) {
			e.printStackTrace();
			LoggingManagerUpload.error(logger, "inside uploadZipFileToServerUrl() ","ERROR :IOException : "+ e.getMessage());
			message = "failed";
		} catch (Exception e) {
			LoggingManagerUpload.error(logger, "inside uploadZipFileToServerUrl() ","Exception 123: " + e.getMessage());
			message = "failed";
		}
		IOUtils.closeQuietly(fis);
		// Runs after success and failure alike, removing the parameters file and both zips; the
		// next upload uses a new timestamp for its names.
		deleteFilesInMentionedPath(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE);
		return message;

	}

	/**
	 * This method is for zipping files.
	 * Input list of files and output file name.
	 * Puts the files in compressed zip form.
	 * @param files files to put in the zip
	 * @param outputFile zip file to create
	 * @return "success" or "failed"
	 */
	public String zipTheFiles(ArrayList<File> files, File outputFile) {

		// Entries are named by the file's base name only, so two listed images sharing a base name
		// in different subfolders give a duplicate entry, which ZipOutputStream rejects, and this
		// method returns "failed".
		LoggingManagerUpload.debug(logger, "Inside zipTheFiles() ","Starting zipping files");
		try {
			BufferedInputStream origin = null;
			// An existing file with this name is overwritten.
			FileOutputStream dest = new FileOutputStream(outputFile);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];
			
			LoggingManagerUpload.debug(logger,"Files to be zipped :","");
			for (File s : files) {
				LoggingManagerUpload.debug(logger,"File :", s.getName());
			}

			for (int i = 0; i < files.size(); i++) {
				File f = files.get(i);
				FileInputStream fi = new FileInputStream(f);
				origin = new BufferedInputStream(fi, BUFFER);
				ZipEntry entry = new ZipEntry(f.getName());
				out.putNextEntry(entry);
				int count;
				// Copies each file in chunks of up to BUFFER bytes; count is how many bytes the
				// last read filled.
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}
			// Closing writes the zip's central directory and also closes the underlying file
			// stream.
			out.close();
			LoggingManagerUpload.debug(logger,"Inside zipTheFiles() ","Files zipped, File Name:"+ outputFile);
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			LoggingManagerUpload.debug(logger,"Inside zipTheFiles() ", "ERROR :Error while zipping files : "+ e.getMessage());
			return "failed";
		}
	}

	/**
	 * Resolves both paths canonically, so ".." and links are followed before comparing; the
	 * separator appended to the base keeps a folder named "img2" from passing as inside "img". A
	 * failure to resolve a path throws IOException, which readIndexFileAndUplaod logs before
	 * skipping the index file.
	 */
	private static boolean isInsideFolder(String baseFolder, File candidate) throws IOException {
		String base = new File(baseFolder).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return candidate.getCanonicalPath().startsWith(base);
	}

	/**
	 * 
	 * This method directly deletes all files from the mentioned folder.
	 * @param folderLocation path of the folder
	 */
	public static void deleteFilesInMentionedPath(String folderLocation) {
		// Deletes only the folder's direct entries; File.delete reports failure by returning false
		// rather than throwing, and a subfolder that is not empty is not removed.
		File folder = new File(folderLocation);
		if (folder.isDirectory()) {
			File files[] = folder.listFiles();

			for (File file : files) {
				LoggingManagerUpload.debug(logger,"Inside zipTheFiles() ","Deleting temp file:"+ file.getName());
				try {
					file.delete();
				} catch (Exception e) {
					LoggingManagerUpload.error(logger, "Inside zipTheFiles() ","Error while deleting file :" + e);
				}
			}
		} else {
			LoggingManagerUpload.error(logger, "Inside zipTheFiles() ","Provided Path is not a directory :" + folderLocation);
		}
	}
}
