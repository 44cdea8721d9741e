/*
 * Runs a desktop polling uploader. main shows Swing dialogs for credentials and the upload target,
 * loads a properties file, logs in with an HTTP POST, and then loops forever in either a PAN-based
 * or an ACK-based flow chosen by the MODE property. The PAN flow turns image files found in the
 * image folder into caret-separated index files, while the ACK flow waits for index files placed
 * in the index folder. Both flows end in readIndexFileAndUplaod, which validates each index line,
 * zips the index with its images, wraps that zip with a five-line parameters file into a second
 * zip, posts it through uploadZipFileToServerUrl and moves the source files by result.
 * Configuration and the per-upload timestamp live in static fields that main must fill before
 * either loop starts; many validation failures show a dialog and end the process with System.exit.
 */
package com.ixrotia.auto.upload.client;

import com.ixrotia.auto.upload.client.constants.AutoUploadConstants;
import com.ixrotia.auto.upload.client.util.AutoFileUploadUtil;
import com.ixrotia.auto.upload.client.validate.Validation;
import com.ixrotia.common.log.LoggingManagerUpload;

import java.awt.GridLayout;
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
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Every setting and the per-upload timestamp are static, so the instance methods depend on main
 * having read the properties file first; the instance itself holds no state of its own.
 */
public class AutoFileUploadUrl {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger("");

	/**
	 * Extensions allowed for the image named in an index line's fourth field, compared
	 * case-insensitively with the text from the last dot onward; each one tried is also appended
	 * to the error message text.
	 */
	private static String[] ALLOWED_IMAGE_FILE_EXTENSIONS = {".tif",
			".jpg", ".pdf",".txt",".doc",".zip" };

	/**
	 * Document-type codes accepted in the third index field when folderFlag equals
	 * FLAG_FOR_DOC_UPLOADED_BY_KYC; an OKRA upload accepts only KYC_FORM_PROOF_TYPE from this set.
	 */
	private static String[] ALLOWED_DOC_TYPES = { "3", "4", "8" };

	/**
	 * Root folder for index files; the ACK loop appends FOLDER_NAME_OF_KYC_DOCS to it with no
	 * separator, so for that flow the value must end in one.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_FILES; 
	/**
	 * Endpoint used for the login POST and for ACK-mode uploads.
	 */
	private static String FILE_UPLOAD_URL ;

	/**
	 * Index files are moved here after a successful upload; file names are concatenated straight
	 * onto it, so it needs a trailing separator.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES ;

	/**
	 * Built in main as a FAILED folder beside the completed folder; index files whose upload came
	 * back failed are moved here.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FAILED_FILES ;

	/**
	 * Parent of the SIGNATURE staging folder; the folder name is concatenated directly, so the
	 * value needs a trailing separator.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES ;

	/**
	 * Images named by index lines are looked up here by plain concatenation with the name; the PAN
	 * loop also polls this folder for new files.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES ;

	/**
	 * Images are moved here after an upload that returned either success or failed.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED ;

	/**
	 * Receives one server-response log file per uploaded index file.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES ;

	/**
	 * Subfolder under ROOT_DIR_FOR_AUTO_UPLOAD_FILES that holds the index files both loops
	 * process.
	 */
	private static String FOLDER_NAME_OF_KYC_DOCS; 

	/**
	 * Set from the dialog's user id; written as the fourth line of the parameters file and into
	 * 401 log messages.
	 */
	private static String USERNAME = "";
	/**
	 * Passed as folderFlag by both loops; it switches on the document-type checks and is written
	 * as the third line of the parameters file.
	 */
	private static final String FLAG_FOR_DOC_UPLOADED_BY_KYC = "1";

	/**
	 * Bound in main and never closed in this class, so the port stays taken while the process runs
	 * and a second launch fails with BindException.
	 */
	private static ServerSocket SERVER_SOCKET;

	private static final String INDEX_FILE_EXTENSION = ".txt";

	/**
	 * Only logged at startup.
	 */
	static final String AUTOUPLOAD_RELEASE_VERSION = "1.4.2";

	private static final String FOLDER_NAME_FOR_SIGNATURE = "SIGNATURE";

	/**
	 * Empty means no proxy; main replaces it with the PROXY_HOST property, and both network
	 * methods copy it into JVM-wide proxy system properties.
	 */
	private static String PROXY_HOST = "";

	/**
	 * Applied the same way as PROXY_HOST, to both the http and https port properties.
	 */
	private static String PROXY_PORT = "";

	/**
	 * Read-buffer size in bytes for zipTheFiles.
	 */
	private static final int BUFFER = 2048;

	/**
	 * Prefix for moved and log file names: day-month-year, then a 12-hour time separated by dots
	 * rather than colons, which Windows does not allow in file names, then an AM/PM marker.
	 */
	private static final String FORMAT_STRING = "dd-MM-yyyy hh.mm.ss aa";

	/**
	 * Staging folder for both zips and the parameters file; uploadZipFileToServerUrl empties it
	 * after each upload attempt.
	 */
	private static String ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE ;

	/**
	 * Epoch milliseconds as text, reset for each index file in readIndexFileAndUplaod; the zip
	 * names, the parameters file name, the response log name and the moved-file prefixes all
	 * derive from it, so it must not change between those steps.
	 */
	private static String TIME_OF_UPLOAD;

	/**
	 * Filled from the login dialog; miId and filesUploadFor are also read later by the upload and
	 * validation code directly, besides the values passed as arguments.
	 */
	private static String miUserId = "", miPasswordId = "", miId = "",bpType = "",filesUploadFor = "";

	/**
	 * Upload endpoint used when MODE contains PAN.
	 */
	private static String FILE_UPLOAD_URL_PAN_BASED ; 

	/**
	 * Document type written into every PAN-generated index line, and the only type an OKRA upload
	 * accepts.
	 */
	private static String KYC_FORM_PROOF_TYPE = "8";

	/**
	 * Maximum lines per generated index file; it stays 0 when MAX_PAN is missing or not a number,
	 * which makes every file get an index file of its own.
	 */
	private static int MAX_PAN = 0;

	/**
	 * Extensions accepted in the PAN-based scan for OKRA; non-zip files among them are wrapped
	 * into a zip before indexing.
	 */
	private static String[] ALLOWED_IMAGE_FILE_EXTENSIONS_OKRA_PAN_BASED = {".tif",
		".jpg", ".pdf",".zip" };

	/**
	 * Extensions accepted in the PAN-based scan for KRA; these files are indexed as they are.
	 */
	private static String[] ALLOWED_IMAGE_FILE_EXTENSIONS_KRA_PAN_BASED = {
		".pdf",".tif",
		".jpg",".zip" };


	static{
		// Configures log4j from a fixed file when the class loads, so logging is set up before
		// main runs.
		PropertyConfigurator.configure("C:\\exampleco\\kra\\kra-properties\\log4j.properties");
	}

	/**
	 * Runs startup in order: claim the single-instance port, ask for credentials and upload
	 * target, read the properties, log in, then hand over to one endless loop. Properties are read
	 * before the login because it needs FILE_UPLOAD_URL and the proxy settings.
	 */
	public static void main(String[] args) {

		LoggingManagerUpload.debug(logger, "Starting Kyc AutoUploader. Version : ", AUTOUPLOAD_RELEASE_VERSION + " ,All Rights Reserved.");

		String mode = "";
		boolean PAN_BASED_FILE_UPLOAD = false;
		String propertiesFilePath = "C:\\exampleco\\kra\\kra-properties\\kra-autoupload.properties";

		boolean callingNeeded = true;
		// Fixed local port, used only as a lock against a second running copy.
		int socketUsedForBinding = 28125;
		try {
			SERVER_SOCKET = new ServerSocket(
					socketUsedForBinding);
			LoggingManagerUpload.debug(logger,
					"Creating Socket Connection for synchronization,",
					"sockect used :" + socketUsedForBinding);

			// Shown only after the port is bound, so a second instance never gets this far.
			JOptionPane.showMessageDialog(new JFrame(),"Autouploader started.. ", "Warning - ver. "+AutoUploadConstants.VER,JOptionPane.WARNING_MESSAGE);

			JTextField miUserIdField = new JTextField(8);
			JPasswordField miPasswordField = new JPasswordField(20);
			JTextField miIdField = new JTextField(5);


			// Five rows of two cells hold the three label/field pairs and the two radio-button
			// pairs, ten components in all.
			JPanel myPanel = new JPanel(new GridLayout(5,2));
			myPanel.add(new JLabel("MI User ID :"));            
			myPanel.add(miUserIdField);

			myPanel.add(new JLabel("MI Password :"));
			myPanel.add(miPasswordField);

			myPanel.add(new JLabel("MI / KRA ID :"));
			myPanel.add(miIdField);


			JRadioButton miRadio = new JRadioButton("MI",true);
			JRadioButton kraRadio = new JRadioButton("KRA",false);
			// Each ButtonGroup allows one selected button, and each pair starts with a default, so
			// bpType and filesUploadFor are both set whenever OK is pressed.
			ButtonGroup bgroup = new ButtonGroup();
			bgroup.add(miRadio);
			bgroup.add(kraRadio);
			myPanel.add(miRadio);
			myPanel.add(kraRadio);           

			JRadioButton kraUploadRadio = new JRadioButton("File's For KRA",true);
			JRadioButton okraUploadRadio = new JRadioButton("File's For OKRA",false);
			ButtonGroup fileUploadGroup = new ButtonGroup();
			fileUploadGroup.add(kraUploadRadio);
			fileUploadGroup.add(okraUploadRadio);
			myPanel.add(kraUploadRadio);
			myPanel.add(okraUploadRadio);

			int result = JOptionPane.showConfirmDialog(null, myPanel,"Please Mentioned User Id, MI Id and Password. ver."+AutoUploadConstants.VER, JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				miUserId = miUserIdField.getText();
				miPasswordId = miPasswordField.getText();
				miId = miIdField.getText();

				if(miRadio.isSelected()){
					bpType = "MI";
				}else if(kraRadio.isSelected()){
					bpType = "KRA";
				}

				if(kraUploadRadio.isSelected()){
					filesUploadFor = "KRA";
				}else if(okraUploadRadio.isSelected()){
					filesUploadFor = "OKRA";
				}
				// An empty user id, password or id, or Cancel, skips the login, so main reports an
				// authentication failure and exits.
				if(miUserId.equalsIgnoreCase("") || miPasswordId.equalsIgnoreCase("") || miId.equalsIgnoreCase(""))
					callingNeeded = false;
			}
			else{
				callingNeeded = false;
			}

		} catch (BindException be) {
			// BindException means the port is already held, which is taken as another instance
			// running.
			LoggingManagerUpload.error(logger,
					"Error while Binding", ": " + be.getMessage());
			JOptionPane.showMessageDialog(new JFrame(),
					"An instance of Autouploader is already running.", "Warning", JOptionPane.WARNING_MESSAGE);
			System.exit(0);

		} catch (IOException ioe) {
			LoggingManagerUpload.error(logger,
					"Error while Binding", "IOException : " + ioe);
			JOptionPane.showMessageDialog(new JFrame(),
					"Autoupload encountered error.Exiting application", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		Properties properties = null;
		LoggingManagerUpload.debug(logger, "Reading from properties file", "path :" + propertiesFilePath);

		try {
			properties = new Properties();
			FileInputStream in = new FileInputStream(propertiesFilePath);

			BufferedInputStream bis = new BufferedInputStream(in);
			properties.load(bis);
			bis.close();

			// Copied only after the dialog, so USERNAME holds the entered user id.
			USERNAME = miUserId;
			ROOT_DIR_FOR_AUTO_UPLOAD_FILES = properties
					.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_FILES");
			FOLDER_NAME_OF_KYC_DOCS = properties
					.getProperty("FOLDER_NAME_OF_KYC_DOCS");
			FILE_UPLOAD_URL = properties
					.getProperty("FILE_UPLOAD_URL");

			FILE_UPLOAD_URL_PAN_BASED  = properties
					.getProperty("FILE_UPLOAD_URL_PAN_BASED");

			mode = properties.getProperty("MODE");

			try{
				// A failed parse is only logged and MAX_PAN keeps 0.
				MAX_PAN = Integer.parseInt(properties.getProperty("MAX_PAN"));
			}catch(Exception e){
				logger.error("................Error in getting MAX PAN Size From Properties File");
			}

			ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES = properties
			.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES");

			ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FAILED_FILES = new File(ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES).getParent()
			+ File.separator
			+ "FAILED" + File.separator;

			ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES");

			ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES = properties.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES");

			ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED = properties
			.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED");

			ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES = properties
			.getProperty("ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES");

			PROXY_HOST = properties.getProperty("PROXY_HOST");
			PROXY_PORT = properties.getProperty("PROXY_PORT");

			ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE = ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES + FOLDER_NAME_FOR_SIGNATURE + File.separator;


		} catch (FileNotFoundException e) {
			LoggingManagerUpload.error(logger, "ERROR :",
					"PROPERTIES FILE NOT FOUND FOR AUTO UPLOAD: "
					+ e.getMessage());
			JOptionPane
			.showMessageDialog(
					new JFrame(),
					"Autoupload encountered error.Exiting application",
					"Error", JOptionPane.ERROR_MESSAGE);

			System.exit(0);

		} catch (IOException e) {
			LoggingManagerUpload.error(logger, "ERROR :",
					"IO EXCEPTION TRYING TO READ PROPERTIES FILE : "
					+ e.getMessage());
			JOptionPane
			.showMessageDialog(
					new JFrame(),
					"Autoupload encountered error.Exiting application",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		String messageResponse = "";

		if (callingNeeded) {
			// The static filesUploadFor from the dialog goes along as the upload target.
			messageResponse = authenticatingUser(miUserId, miPasswordId, miId, bpType, filesUploadFor);

		}else{
			messageResponse = "failed";
		}

		// authenticatingUser returns success or failed; only success goes on to the loops.
		if(messageResponse.equalsIgnoreCase("success")){

			// MODE is checked only after a successful login; an empty value ends the program.
			if(mode == null || mode.trim().equals("")){
				LoggingManagerUpload.error(logger, "ERROR :", "inside main() @@@ Running Mode Not Selected");
				JOptionPane
				.showMessageDialog(
						new JFrame(),
						"MODE Not Selected Properly in Properties File",
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}else{
			
				// Any MODE containing PAN, anywhere and case-sensitive, selects the PAN flow;
				// every other value runs the ACK flow.
				if(mode.contains("PAN")){
					PAN_BASED_FILE_UPLOAD = true;
				}

			}
			// The instance exists only to call a loop method, and neither loop returns normally.
			AutoFileUploadUrl autoFileUpload = new AutoFileUploadUrl();
			System.out.println("AUTOUPLOAD WITH USER -> " + miUserId);

			if(PAN_BASED_FILE_UPLOAD){
				System.out.println("############### PAN BASED UTILITY ###############");
				String folderFlag = FLAG_FOR_DOC_UPLOADED_BY_KYC;
				autoFileUpload.autoFileUploadPanBased(folderFlag, miUserId,filesUploadFor, properties);
			}else{
				System.out.println("############### ACK BASED UTILITY ###############");
				autoFileUpload.autoUploadFile(miUserId,filesUploadFor, properties);
			}

		}
		else{
			JOptionPane.showMessageDialog(new JFrame(),
					"AUTHENTICATION FAILED FOR USER -> "+ miUserId , "Warning",
					JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}

	}

	/**
	 * Polls the image folder forever. On each pass with files it checks every extension and
	 * PAN-shaped base name, exiting on the first bad file, wraps non-zip OKRA files into zips,
	 * writes index files of at most MAX_PAN lines into the index folder, and sends every file in
	 * that folder through readIndexFileAndUplaod. Any exception ends the process.
	 */
	public void autoFileUploadPanBased(String folderFlag,String miUserIdFileUpload,String fileUploadFor,  Properties properties){
		String indexFileName = "indexFile";
		String zipFileExtension = ".zip";
		String pdfFileExtension = ".pdf";
		String textFileExtension = ".txt";
		ArrayList<File> filesToAdd = null;
		String zipFileName = null;
		File directory = null ;
		File indexFileDirectory = null;

		// Set once here, but readIndexFileAndUplaod replaces it for each index file.
		TIME_OF_UPLOAD = String.valueOf(new Date().getTime());

		try {

			// mkdir creates only the last path segment, so the parent must already exist.
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES);
			if(!directory.exists())
				directory.mkdir();

			while (true) {

				File fileUploadFolder = new File(ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES);

				// Checked on every pass, so a folder that disappears or turns into a file stops
				// the program.
				if (!fileUploadFolder.isDirectory()) {
					LoggingManagerUpload.error(logger,
							"ERROR inside autoFileUploadPanBased():",
					"PATH FOR ROOT DIRECTORY IS NOT A FOLDER, Stopping AutoUploadClient");

					JOptionPane
					.showMessageDialog(
							new JFrame(),
							"PATH FOR ROOT DIRECTORY IS NOT A FOLDER, Stopping AutoUploadClient "
							+ fileUploadFolder.getName(),
							"Warning", JOptionPane.WARNING_MESSAGE);
					System.exit(0);

				}
				// listFiles includes subfolders; a subfolder whose name has no allowed extension
				// ends the program as an invalid file type.
				File[] files = fileUploadFolder.listFiles();
				if ( (files != null) && (files.length >= 1)) {

					zipFileName = TIME_OF_UPLOAD + "_"
					+ "PAN_BASED_" + zipFileExtension;

					filesToAdd = new ArrayList<File>();

					Validation validate = new Validation();
					boolean validateFileExtensionFlage = false; 

					// Files are validated and collected in listFiles order, which the File API
					// does not sort.
					for (File file : files) {
						validateFileExtensionFlage = false;

						String fileName = file.getName().trim();
						if(fileUploadFor.equalsIgnoreCase("OKRA")){
							for (int count = 0; count < ALLOWED_IMAGE_FILE_EXTENSIONS_OKRA_PAN_BASED.length; count++) {
								String listImageExtenstion = ALLOWED_IMAGE_FILE_EXTENSIONS_OKRA_PAN_BASED[count];
								// The lastIndexOf test guards names without a dot: README gives
								// -1, so substring is skipped and the file counts as invalid.
								if (fileName.lastIndexOf('.') >= 0 && fileName
										.substring(fileName
												.lastIndexOf('.'))
												.equalsIgnoreCase(listImageExtenstion)) {
									validateFileExtensionFlage = true;
									break;
								}
							}
						}else{
							for (int count = 0; count < ALLOWED_IMAGE_FILE_EXTENSIONS_KRA_PAN_BASED.length; count++) {
								String listImageExtenstion = ALLOWED_IMAGE_FILE_EXTENSIONS_KRA_PAN_BASED[count];
								if (fileName.lastIndexOf('.') >= 0 && fileName
										.substring(fileName
												.lastIndexOf('.'))
												.equalsIgnoreCase(listImageExtenstion)) {
									validateFileExtensionFlage = true;
									break;
								}
							}
						}

						if(validateFileExtensionFlage){
							// The base name ends at the first dot, not the last: AB.part.pdf gives
							// AB, which is what validatePermAccNo checks.
							String fileNameWithoutExtn = file.getName().substring(0, file.getName().indexOf(".")).trim();
							if(!validate.validatePermAccNo(fileNameWithoutExtn)){
								LoggingManagerUpload.error(logger,
										"Inside autoFileUploadPanBased() Invalid PAN NO For File  Name", "Pan=" + fileName);
								JOptionPane
								.showMessageDialog(
										new JFrame(),
										"Invalid PAN -:"+ fileName,
										"Warning", JOptionPane.WARNING_MESSAGE);
								System.exit(0);
							}

							// For OKRA each non-zip file is wrapped alone in a zip with the same
							// base name in the same folder, the original is deleted, and the zip
							// is indexed instead: scan.tif becomes scan.zip holding the entry
							// scan.tif.
							if(fileUploadFor.equalsIgnoreCase("OKRA")){
								if(!fileName.substring(fileName.lastIndexOf('.')).equalsIgnoreCase(".zip")){
									String fileNameWithoutExt = file.getName().substring(0, file.getName().indexOf(".")).trim();
									String outPutZipFileName= file.getParent()+File.separator+fileNameWithoutExt+".zip";
									FileOutputStream fost = new FileOutputStream(outPutZipFileName);
									ZipOutputStream zos = new ZipOutputStream(fost);

									// The entry uses the bare file name, so the zip holds no
									// folder path.
									ZipEntry ze= new ZipEntry(file.getName());
									zos.putNextEntry(ze);
									FileInputStream in = new FileInputStream(file.getAbsoluteFile());

									int len;
									byte[] buffer = new byte[1024];
									try{
										// read returns -1 at end of file, so the > 0 test stops
										// the copy there.
										while ((len = in.read(buffer)) > 0) {
											zos.write(buffer, 0, len);
										}

										in.close();
										zos.closeEntry();
										zos.close();

									}
									catch(IOException ex){
										System.out.println(ex);
									}

									// If the original cannot be removed now, deletion is deferred
									// until the JVM exits.
									if (!file.delete()){
										file.deleteOnExit();
									}

									File outPutZipFile = new File(outPutZipFileName);
									filesToAdd.add(outPutZipFile);

								}else{
									filesToAdd.add(file);
								}
							}else{
								filesToAdd.add(file);
							}



						}else{
							LoggingManagerUpload.error(logger,
									"Inside autoFileUploadPanBased() Invalid  File Type ",
									"FILE :" + fileName);
							JOptionPane
							.showMessageDialog(
									new JFrame(),
									"Invalid File Type -"
									+ fileName,
									"Warning", JOptionPane.WARNING_MESSAGE);
							System.exit(0);  
						}

					}

					// Index files are written into the same folder the ACK loop reads, here joined
					// with File.separator.
					indexFileDirectory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_FILES+File.separator+FOLDER_NAME_OF_KYC_DOCS);
					int indexFileCounter = 1;

					int serialNumber = 1;

					if(!indexFileDirectory.exists())
						indexFileDirectory.mkdir();

					// Example: the first file is indexFile_1.txt in that folder; rollovers create
					// indexFile_2.txt and so on, with numbering restarting from 1 on every pass.
					String indexFilePath = ROOT_DIR_FOR_AUTO_UPLOAD_FILES+File.separator+FOLDER_NAME_OF_KYC_DOCS+File.separator+indexFileName+"_"+indexFileCounter+textFileExtension;
					logger.debug("@@@@@@@@@@@@@@index File Path :" + indexFilePath);

					int count = 1;

					File outFile = new File(indexFilePath);
					// createNewFile does nothing when the file exists, and the stream then
					// truncates it, so an index file left from an earlier pass is overwritten.
					outFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(outFile);
					OutputStreamWriter osw = new OutputStreamWriter(fos);
					BufferedWriter bw = new BufferedWriter(osw);

					for (File file : filesToAdd) {
						// count runs one ahead of the lines written, so a new file starts once
						// MAX_PAN lines are in the current one. Example with MAX_PAN 2 and five
						// files: lines one and two go to indexFile_1, three and four to
						// indexFile_2, the fifth to indexFile_3, each file numbering its serials
						// from 1.
						if (count > MAX_PAN) {
							fos.close();
							osw.close();
							bw.close();


							indexFileCounter = indexFileCounter + 1;

							indexFilePath = ROOT_DIR_FOR_AUTO_UPLOAD_FILES+File.separator+FOLDER_NAME_OF_KYC_DOCS+File.separator+indexFileName+"_"+indexFileCounter+textFileExtension;

							outFile = new File(indexFilePath);
							outFile.createNewFile();

							fos = new FileOutputStream(outFile);
							osw = new OutputStreamWriter(fos);
							bw = new BufferedWriter(osw);

							serialNumber = 1;			

							count = 1;	

						}

						count ++;
						// Each line is PAN^serial^document type^file name, for example
						// AB^1^8^AB.zip; readIndexFileAndUplaod splits it on the caret.
						bw.write(file.getName().substring(0,file.getName().indexOf(".")).trim()+"^"+serialNumber+"^"+KYC_FORM_PROOF_TYPE+"^"+file.getName());
						bw.write("\r\n");
						bw.flush();
						serialNumber = serialNumber+1;
					}
					fos.close();
					osw.close();
					bw.close();

					// Every file in the index folder is processed, including any left from earlier
					// passes; readIndexFileAndUplaod moves each one away when the upload returns
					// success or failed.
					File[] indexFiles = indexFileDirectory.listFiles();
					for (File indexFile : indexFiles) {
						readIndexFileAndUplaod(indexFile, folderFlag,miUserIdFileUpload, fileUploadFor ,properties);
					}
					// images of an index that could not be read stay; wait before writing it again
					if (fileUploadFolder.list().length > 0)
						Thread.sleep(AutoUploadConstants.POLLING_FOLDER_INTERVAL);

				} else {
					LoggingManagerUpload.debug(logger, "",
					"Files not found Waiting for "
					+ (AutoUploadConstants.POLLING_FOLDER_INTERVAL / 1000) + " seconds");
					try {
						Thread.sleep(AutoUploadConstants.POLLING_FOLDER_INTERVAL);
					} catch (InterruptedException e) {
						LoggingManagerUpload.error(logger, "",
								"ERROR :InterruptedException Error occured ::"
								+ e.toString());
					}

				}
			}

		} catch (Exception e) {
			LoggingManagerUpload.error(logger,
					"ERROR inside getFileAndUpload():", "ERROR :Exception : "
					+ e.getMessage());			
			System.exit(0);

		}

	}



	/**
	 * Polls the index folder forever and uploads each index file once its size has stayed the same
	 * across VERIFY_FILE_SIZE_INTERVAL. Files are taken in ascending name order, and a size change
	 * ends the pass so the folder is scanned again from the start.
	 */
	public void autoUploadFile(String miUserIdFileUpload, String fileUploadFor, Properties properties) {

		LoggingManagerUpload.debug(logger,
				"inside autoUploadFile() method", "Initializing reading from files..");

		String folderFlag = null;

		// Each pass rebuilds the File objects, so changes to the folders between passes are picked
		// up.
		while (true) {

			LoggingManagerUpload.debug(logger,
					"inside autoUploadFile()", "In While loop");

			File uploadFolder = new File(ROOT_DIR_FOR_AUTO_UPLOAD_FILES);

			if (!uploadFolder.isDirectory()) {
				LoggingManagerUpload.error(logger,
						"ERROR inside autoUploadFile():",
				"PATH FOR ROOT DIRECTORY IS NOT A FOLDER, Stopping AutoUploadClient");

				JOptionPane
				.showMessageDialog(
						new JFrame(),
						"PATH FOR ROOT DIRECTORY IS NOT A FOLDER, Stopping AutoUploadClient "
						+ uploadFolder.getName(),
						"Warning", JOptionPane.WARNING_MESSAGE);
				System.exit(0);

			} else {
				LoggingManagerUpload.debug(logger,
						"Inside autoUploadFile()", "Reading from : "
						+ ROOT_DIR_FOR_AUTO_UPLOAD_FILES
						+ FOLDER_NAME_OF_KYC_DOCS);
				uploadFolder = new File(ROOT_DIR_FOR_AUTO_UPLOAD_FILES
						+ FOLDER_NAME_OF_KYC_DOCS + File.separator);

				if (!uploadFolder.exists()) {
					uploadFolder.mkdir();
				}
				// Only the KYC flag is ever assigned in this loop, so files sent from here always
				// go through the document-type checks.
				folderFlag = FLAG_FOR_DOC_UPLOADED_BY_KYC;
			}

			// Reached after mkdir, so this catches a subfolder that could not be created.
			if (!AutoFileUploadUtil.isFolderExists(uploadFolder)) {

				LoggingManagerUpload.error(logger,
						"ERROR inside autoUploadFile():", "Folder "
						+ uploadFolder.getAbsolutePath()
						+ " does not exist, Stopping AutoUploadClient");
				JOptionPane
				.showMessageDialog(
						new JFrame(),
						uploadFolder.getAbsolutePath()
						+ " does not exist, Stopping AutoUploadClient",
						"Warning", JOptionPane.WARNING_MESSAGE);
				System.exit(0);

			}

			File[] files = uploadFolder.listFiles();
			// null from listFiles means the path could not be listed; the pass is only logged and
			// the loop repeats at once with no sleep.
			if (files == null) {
				LoggingManagerUpload.error(logger,
						"ERROR inside autoUploadFile():", "Folder "
						+ ROOT_DIR_FOR_AUTO_UPLOAD_FILES
						+ " does not exist.");

			} else if ( (files != null) && (files.length >= 1)) {
				// Ascending name order decides which index file is sent first.
				File[] filesAfterSort = AutoFileUploadUtil
				.listFilesByAscendingName(files);

				for (File file : filesAfterSort) {
					long fileSize = file.length();
					LoggingManagerUpload.debug(logger,
							"Inside autoUploadFile()"
							+ "reading file :" + file.getName(),
					"");
					try {
						LoggingManagerUpload.debug(logger, "",
								"Waiting for 10 seconds");
						// Sizes taken before and after this pause must match before a file is
						// treated as fully written; the pause runs once per file, so a pass over n
						// files waits at least n intervals.
						Thread.sleep(AutoUploadConstants.VERIFY_FILE_SIZE_INTERVAL);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					long fileSize1 = file.length();
					LoggingManagerUpload.debug(logger, "",
							"At time2=" + new Timestamp(System.currentTimeMillis()) 
							+ " File size=" + fileSize + "for " + file.getName());

					// A zero-length index file is skipped but stays in place, so it is checked
					// again on every pass.
					if(fileSize1 == 0){
						LoggingManagerUpload.debug(logger, "Index File is of Zero Size, skipping same.", "");
					}else{

						if (fileSize == fileSize1) {

							LoggingManagerUpload.debug(logger,
									"Inside autoUploadFile() looping..",
							"File Size matched at Time1 and Time2. Uploading File Started....");

							// readIndexFileAndUplaod moves the file away on success or failed, so
							// it is not seen again on the next pass.
							readIndexFileAndUplaod(file, folderFlag,miUserIdFileUpload, fileUploadFor,		properties);

							LoggingManagerUpload
							.debug(logger,
									"File Size matched at Time1 and Time2. Uploading File Completed....",
									"");

						} else {
							try {
								LoggingManagerUpload.debug(logger,
										"File Size mismatch. Waiting for 10 seconds",
								"");
								Thread.sleep(AutoUploadConstants.VERIFY_FILE_SIZE_INTERVAL);
							} catch (InterruptedException e) {
								LoggingManagerUpload.error(logger, "",
										"ERROR :InterruptedException Error occured ::"
										+ e.toString());
							}
							// file is still being written; rescan the folder
							break;
						}
					}
				}
			} else {
				LoggingManagerUpload.debug(logger, "",
				"Files not found Waiting for 30 seconds");
				try {
					Thread.sleep(AutoUploadConstants.POLLING_FOLDER_INTERVAL);
				} catch (InterruptedException e) {
					LoggingManagerUpload.error(logger, "",
							"ERROR :InterruptedException Error occured ::"
							+ e.toString());
				}

			}
		} // end of while loop

	}

	/**
	 * Uploads one index file with the images it names. Each nonblank line is split on carets into
	 * PAN or ack number, serial or IPIN, document type and image name; after the checks the image
	 * path is added to filesToAdd, which starts with the index file itself. It then zips them,
	 * writes a parameters file, zips both again, uploads and moves each collected file by result.
	 * A format error that is thrown is only logged and leaves the index file in place; other
	 * checks exit the program.
	 */
	private void readIndexFileAndUplaod(File file, String folderFlag,String miUserIdFileUpload, String fileUploadFor ,Properties properties) {

		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String zipFileExtension = ".zip";
		String textFileExtension = ".txt";
		ArrayList<File> filesToAdd = null;
		String signature = null;
		String zipFileName = null;
		File additionalParams = null;
		String listOFImageExtensions = "";
		String additionalParamsFileName = "";
		String runMode = "";


		try {

			// Creates each working folder on every call; mkdir makes only the final segment.
			File directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
			if(!directory.exists())
				directory.mkdir();
			directory = new File ( ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FAILED_FILES);
			if(!directory.exists())
				directory.mkdir();
			directory = new File ( ROOT_DIR_FOR_AUTO_UPLOAD_TEMP_FILES);
			if(!directory.exists())
				directory.mkdir();
			directory = new File ( ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES);
			if(!directory.exists())
				directory.mkdir();
			directory = new File( ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED);
			if(!directory.exists())
				directory.mkdir();
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES);
			if(!directory.exists())
				directory.mkdir();
			directory = new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE);
			if(!directory.exists())
				directory.mkdir();

			// MODE is read again here, so the ACK-number checks follow the properties rather than
			// which loop made the call.
			runMode = properties.getProperty("MODE");

			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			filesToAdd = new ArrayList<File>();
			// A new timestamp per index file keeps the zip and log names of consecutive index
			// files apart.
			TIME_OF_UPLOAD = String.valueOf(new Date().getTime());

			// Example: at time 1700 and index indexFile_1.txt the inner zip is
			// 1700indexFile_1.zip; an index name with no dot throws here and is only logged.
			zipFileName = TIME_OF_UPLOAD
			+ file.getName().substring(0,
					file.getName().lastIndexOf('.'))
					+ zipFileExtension;
			// The index file goes first in filesToAdd, so it is the first zip entry and is also
			// moved afterwards with the images.
			filesToAdd.add(file);

			String line = "";

			LoggingManagerUpload.debug(logger,
					"Inside readIndexFileAndUplaod()",
					"Reading Index file. File name ::" + file.getName());
			LoggingManagerUpload.debug(logger, "", "FILE CONTENT");

			// Tracks image names seen in this index so repeats can be rejected; it is filled only
			// in the ACK/KRA case.
			List<String> imagesName = new ArrayList<String>(); 

			while ((line = br.readLine()) != null) {
				try {

					LoggingManagerUpload.debug(logger,
							"Inside readIndexFileAndUplaod()", "Lines::"
							+ line);

					// Lines made only of whitespace are skipped instead of being reported as
					// missing fields.
					if(line.replaceAll("\\s", "").equals("")){
						continue;
					}

					// split drops trailing empty fields: A^1^8^ gives three fields, so reading
					// fields[3] fails and the line is reported as missing fields, while A^1^^x.pdf
					// keeps an empty third field.
					String[] fields = line.split("\\^");

					for (int count = 0; count < fields.length; count++) {
						fields[count] = fields[count].trim();

					}

					Validation validateAck = new Validation(); 

					// Only when MODE contains ACK and the upload is for KRA is the first field
					// checked as an ack number and the image name checked for repeats; either
					// failure exits the program.
					if (runMode.contains("ACK") && fileUploadFor.equalsIgnoreCase("KRA")) {

						if (!validateAck.validateAckNo(fields[0])) {
							LoggingManagerUpload.error(logger,
									"Inside readIndexFileAndUplaod(), Invalid Ack Number, Exiting",
							"Error");
							JOptionPane
							.showMessageDialog(
									new JFrame(),
									"Invalid Ack Number -"
									+ fields[0],
									"Warning", JOptionPane.WARNING_MESSAGE);
							System.exit(0);
						}
						// fields[3] is read here before the field-count checks below, so a short
						// line in this case also lands in the outer ArrayIndexOutOfBoundsException
						// handler.
						if(!imagesName.contains(fields[3])){
							imagesName.add(fields[3]);
						}else{
							LoggingManagerUpload.error(logger,
									"Inside readIndexFileAndUplaod(), Duplicate image name provided In Inedx File, Exiting",
							"Error");
							JOptionPane
							.showMessageDialog(
									new JFrame(),
									"Duplicate Image Name Provided In Index File"
									+ fields[3],
									"Warning", JOptionPane.WARNING_MESSAGE);
							System.exit(0);
						}
					}


					// Reading fields[4] probes for a fifth field: if one exists the line is
					// rejected, and the normal four-field line throws
					// ArrayIndexOutOfBoundsException, whose handler holds the real validation.
					try {
						String extraValues = fields[4];
						LoggingManagerUpload
						.error(logger,
								"Inside readIndexFileAndUplaod(), File Format exception in file ",
								file.getName() + ". Extra fields like \""
								+ extraValues + "\" are present");
						throw new Exception(
								"File Format exception in file "
								+ file.getName()
								+ ". Extra fields like \""
								+ extraValues + "\" are present");
					} catch (ArrayIndexOutOfBoundsException e) {

						// An empty first field, as in ^1^8^x.pdf, is rejected.
						if (fields[0].equals("")) {
							LoggingManagerUpload
							.error(logger,
									"Inside readIndexFileAndUplaod(), File Format exception in file ",
									file.getName()
									+ ". EIA not present"
									+ "Error");
							throw new Exception(
									"File Format exception in file "
									+ file.getName()
									+ ". EIA not present");
						} else {
							// For the KYC flag the third field must be present and be one of
							// ALLOWED_DOC_TYPES; an exception thrown inside this handler escapes
							// to the outer handler of the line.
							if (folderFlag
									.equals(FLAG_FOR_DOC_UPLOADED_BY_KYC)) {
								if (fields[2].equals("")) {
									LoggingManagerUpload
									.error(logger,
											"Inside readIndexFileAndUplaod(), File Format exception in file "
											+ file.getName()
											+ ". Document type not present in KYC file.",
									"Error");
									throw new Exception(
											"File Format exception in file "
											+ file.getName()
											+ ". Document type not present in KYC file.");

								} else {

									if(!fields[2].equals("")){
										// A match breaks out of the loop; reaching the last index
										// without a break means no code matched. Example: type 4
										// for KRA breaks at index 1, type 4 for OKRA throws, and
										// type 5 reaches index 2 and throws.
										for (int count = 0; count < ALLOWED_DOC_TYPES.length; count++) {
											String s = ALLOWED_DOC_TYPES[count];
											if (s.equalsIgnoreCase(fields[2])) {

												// This reads the static filesUploadFor set from the
												// dialog, not the fileUploadFor argument.
												if(filesUploadFor.equalsIgnoreCase("OKRA")){
													if(fields[2].trim().equalsIgnoreCase(KYC_FORM_PROOF_TYPE)){
														break;
													}else{
														LoggingManagerUpload.error(logger,
																"Inside readIndexFileAndUplaod(), File Format exception in file "
																+ file.getName() + ". Invalid KYC Document Type",
														"Error");
														throw new Exception(
																"File Format exception in file "
																+ file.getName() + ". Invalid KYC Document Type");
													}

												}else if(filesUploadFor.equalsIgnoreCase("KRA")){
													break;
												}

											}
											if(count == ALLOWED_DOC_TYPES.length-1){
												LoggingManagerUpload.error(logger,
														"Inside readIndexFileAndUplaod(), File Format exception in file "
														+ file.getName() + ". Invalid KYC Document Type For OKRA Images Upload",
												"Error");
												throw new Exception(
														"File Format exception in file "
														+ file.getName() + ". Invalid KYC Document Type For OKRA Images Upload");
											}
										}

									}

								}
							}

							// With folderFlag 2 the second field must be filled and the third must
							// be empty.
							if(folderFlag
									.equals("2")){
								if (fields[1] == null || fields[1].equals("")) {
									LoggingManagerUpload
									.error(logger,
											"Inside readIndexFileAndUplaod(), File Format exception in file "
											+ file.getName() + ". INSURANCE files should have IPIN",
									"Error");
									throw new Exception(
											"File Format exception in file "
											+ file.getName() + ". INSURANCE files should have IPIN");
								}

								if (!fields[2].equals("")) {
									LoggingManagerUpload
									.error(logger,
											"Inside readIndexFileAndUplaod(), File Format exception in file "
											+ file.getName()
											+ ". Document type present in INSURANCE file.",
									"Error");
									throw new Exception(
											"File Format exception in file "
											+ file.getName()
											+ ". Document type present in INSURANCE file.");
								}
							}

							// An empty image name is rejected with a dialog and a thrown error, so
							// the index file stays for a later pass.
							if (!fields[3].equals("")) {


								if(fields[3].length() > 50 ){
									LoggingManagerUpload.error(logger,
											"Inside readIndexFileAndUplaod(), File Format exception in file "
											+ file.getName()
											+ ". File Name Exceed the Limit of 50 Charactrers",
									"Error");
									throw new Exception(
											"File Format exception in file "
											+ file.getName()
											+ ". File Name Exceed the Limit of 50 Charactrers");
								}

								try {
									// A match breaks out; reaching the last extension without one
									// exits the program. For OKRA a matching extension other than
									// .zip also exits, while for KRA any match is accepted.
									for (int count = 0; count < ALLOWED_IMAGE_FILE_EXTENSIONS.length; count++) {
										String s = ALLOWED_IMAGE_FILE_EXTENSIONS[count];
										listOFImageExtensions = listOFImageExtensions
										+ s + " ";
										if (s.equalsIgnoreCase(fields[3]
										                               .substring(fields[3]
										                                                 .lastIndexOf('.')))) {

											if(filesUploadFor.equalsIgnoreCase("OKRA")){

												if(fields[3]
												          .substring(fields[3]
												                                    .lastIndexOf('.')).equalsIgnoreCase(".zip")){
													break;
												}else{
													LoggingManagerUpload
													.error(logger,
															"Inside readIndexFileAndUplaod(), File Format exception in file "
															+ file.getName()
															+ ". Not a valid image file For OKRA File Upload. Only zip File is Accepted.",
													"Error");
													JOptionPane
													.showMessageDialog(
															new JFrame(),
															"Invalid File Type For OKRA File Upload. Only zip File is Accepted -"
															+ fields[3],
															"Warning", JOptionPane.WARNING_MESSAGE);
													System.exit(0);

												}

											}else if(filesUploadFor.equalsIgnoreCase("KRA")){

												if(fields[3]
												          .substring(fields[3]
												                                    .lastIndexOf('.')).equalsIgnoreCase(s)){
													break;
												}else{
													LoggingManagerUpload
													.error(logger,
															"Inside readIndexFileAndUplaod(), File Format exception in file "
															+ file.getName()
															+ ". Not a valid image file. Allowed extensions : "
															+ listOFImageExtensions,
													"Error");
													JOptionPane
													.showMessageDialog(
															new JFrame(),
															"Invalid File Type -"
															+ fields[3],
															"Warning", JOptionPane.WARNING_MESSAGE);
													System.exit(0);

												}

											}

										}
										if (count == ALLOWED_IMAGE_FILE_EXTENSIONS.length - 1) {
											LoggingManagerUpload
											.error(logger,
													"Inside readIndexFileAndUplaod(), File Format exception in file "
													+ file.getName()
													+ ". Not a valid image file. Allowed extensions : "
													+ listOFImageExtensions,
											"Error");
											JOptionPane
											.showMessageDialog(
													new JFrame(),
													"Invalid File Type -"
													+ fields[3],
													"Warning", JOptionPane.WARNING_MESSAGE);
											System.exit(0);

										}

									}
								} catch (IndexOutOfBoundsException e1) {
									// A name with no dot makes substring(-1) throw
									// StringIndexOutOfBoundsException, a subclass caught here and
									// rethrown as a format error.
									LoggingManagerUpload
									.error(logger,
											"",
											"Inside readIndexFileAndUplaod(), "
											+ "ERROR :IndexOutOfBoundsException in file : "
											+ file.getName()
											+ " Cause : Invalid Image File.");
									LoggingManagerUpload
									.error(logger,
											"Inside readIndexFileAndUplaod(), File Format exception in file "
											+ file.getName()
											+ ". Not a valid image file. No file extension found.",
									"Error");
									throw new Exception(
											"File Format exception in file "
											+ file.getName()
											+ ". Not a valid image file. No file extension found.");
								}
								// The image path is ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES plus the
								// name with no separator added; a missing image stops the whole
								// program.
								if (new File(ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES
										+ fields[3]).exists()) {
									
									filesToAdd
									.add(new File(
											ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES
											+ fields[3]));
								} else {
									JOptionPane
									.showMessageDialog(
											new JFrame(),
											"File Format exception in file "
											+ file.getName()
											+ " Image file -"
											+ fields[3]
											                    + " not present, Stopping AutoUploadClient",
											                    "Warning",
											                    JOptionPane.WARNING_MESSAGE);

									LoggingManagerUpload
									.error(logger,
											"Inside readIndexFileAndUplaod(),",
											"ERROR :File Format exception in file "
											+ file.getName()
											+ " Image file name not present, Stopping AutoUploadClient");
									Thread.sleep(2000);
									System.exit(0);
									throw new Exception(
											"File Format exception in file "
											+ file.getName()
											+ ". Image file name not present");
									
								}
							} else {
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod(), File Format exception in file "
										+ file.getName()
										+ " Image file name not present",
								"Error");
								JOptionPane
								.showMessageDialog(
										new JFrame(),
										"File Format exception in file "
										+ file.getName()
										+ " Image file name not present, Stopping AutoUploadClient",
										"Warning", JOptionPane.WARNING_MESSAGE);

								throw new Exception(
										"File Format exception in file "
										+ file.getName()
										+ ". Image file name not present");
							}
						}
					}

				}

				catch (ArrayIndexOutOfBoundsException e) {
					LoggingManagerUpload
					.error(logger,
							"Inside readIndexFileAndUplaod(), File Format exception in file "
							+ file.getName()
							+ ". All fields are not present",
					"Error");
					throw new Exception(
							"File Format exception in file "
							+ file.getName()
							+ ". All fields are not present");
				}

			}

			// Closed before zipping so no handle to the index file stays open while it is zipped
			// and moved.
			br.close();
			// First zip: the index file plus its images, each as a bare-name entry; two lines
			// naming the same image give a duplicate entry, the zip fails and the program exits.
			String resultOfZipping = zipTheFiles(
					filesToAdd,
					new File(
							ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE + zipFileName));

			if (resultOfZipping == "failed") {

				LoggingManagerUpload
				.error(logger,
						"Error while Zipping file, Stopping AutoUploadClient",
				"Error");
				System.exit(0);

			}

			signature = "signature";
			try {
				// Named after TIME_OF_UPLOAD alone, e.g. 1700.txt, beside the inner zip
				// 1700indexFile_1.zip.
				additionalParamsFileName = TIME_OF_UPLOAD
				+ textFileExtension;

				additionalParams = new File(
						ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE
						+ additionalParamsFileName);

				BufferedWriter bw = new BufferedWriter(
						new OutputStreamWriter(
								new FileOutputStream(
										additionalParams)));
				// The parameters file holds five lines in order: inner zip name, index file name,
				// folderFlag, USERNAME and the literal signature.
				bw.write(zipFileName);
				bw.newLine();
				bw.write(file.getName());
				bw.newLine();
				bw.write(folderFlag);
				bw.newLine();
				bw.write(USERNAME);
				bw.newLine();
				bw.write(signature);
				bw.flush();
				bw.close();
			} catch (RuntimeException e) {
				// Only runtime exceptions exit here; an IOException from the writer reaches the
				// method's IOException handler and leaves the index in place.
				LoggingManagerUpload
				.error(logger,
						"Inside readIndexFileAndUplaod(),",
						" ERROR :Failed to write : "
						+ ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE
						+ additionalParamsFileName);
				System.exit(0);

			}

			// Second zip: the parameters file and the inner zip, named TIME_OF_UPLOAD.zip, e.g.
			// 1700.zip; this outer zip is what gets posted.
			ArrayList<File> filesToUpload = new ArrayList<File>();
			filesToUpload.add(additionalParams);
			filesToUpload.add(new File(
					ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE
					+ zipFileName));

			resultOfZipping = zipTheFiles(filesToUpload,
					new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE
							+ TIME_OF_UPLOAD + zipFileExtension));

			if (resultOfZipping == "failed") {
				LoggingManagerUpload
				.error(logger,
						"Inside readIndexFileAndUplaod(), Error while Zipping file with additionalParamText file and zip, Exiting",
				"Error");
				JOptionPane
				.showMessageDialog(
						new JFrame(),
						"Error while Zipping file with additionalParamText file and zip, Exiting",
						"Warning", JOptionPane.WARNING_MESSAGE);
				System.exit(0);

			}


			// Any result other than success or failed moves nothing, so the index file stays and
			// is processed again on a later pass.
			String response = uploadZipFileToServerUrl(
					new File(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE
							+ TIME_OF_UPLOAD + zipFileExtension), TIME_OF_UPLOAD + zipFileExtension, file.getName(),miUserIdFileUpload, fileUploadFor, properties);

			// On success .txt files go to the completed folder and all other files to the
			// completed-images folder, each renamed with the formatted upload time and an
			// underscore, as in <stamp>_indexFile_1.txt.
			if ("success".equals(response)) {
				for (File fileToAdd : filesToAdd) {
					try {

						// The extension test is case-sensitive and exact: only a lowercase .txt
						// counts as an index file.
						if (fileToAdd.getName().substring(fileToAdd.getName().lastIndexOf('.')).equals(
								textFileExtension)) {

							try {
								FileUtils
								.moveFile(
										fileToAdd,
										new File(
												ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES
												+ new SimpleDateFormat(
														FORMAT_STRING)
														.format(new Date(
																Long.parseLong(TIME_OF_UPLOAD)))
																+ "_"
																+ fileToAdd
																.getName()));

							} catch (FileExistsException e) {
								// FileUtils.moveFile refuses an existing target, so a file already
								// at that name leaves the source where it is and is only logged.
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",
										"ERROR :Failed to move file : "
										+ fileToAdd.getName());
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",
										"ERROR :File : "
										+ fileToAdd.getName()
										+ " already exists in location : "
										+ ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
							}

						} else {

							try {
								FileUtils
								.moveFile(
										fileToAdd,
										new File(
												ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED
												+ new SimpleDateFormat(
														FORMAT_STRING)
														.format(new Date(
																Long.parseLong(TIME_OF_UPLOAD)))
																+ "_"
																+ fileToAdd
																.getName()));
							} catch (FileExistsException e) {
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",

										"ERROR :Failed to move file : "
										+ fileToAdd.getName());
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",

										"ERROR :File : "
										+ fileToAdd.getName()
										+ " already exists in location : "
										+ ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
							}
						}

					} catch (IOException e) {
						LoggingManagerUpload
						.error(logger,
								"Inside readIndexFileAndUplaod() ",

								"ERROR :Failed to move index file or images to COMPLETED folder");
						LoggingManagerUpload
						.error(logger,
								"Inside readIndexFileAndUplaod() ",

								"ERROR :IOException : " + e.getMessage());
					} catch (Exception e) {
						LoggingManagerUpload
						.error(logger,
								"Inside readIndexFileAndUplaod() ",
								"ERROR :Failed to move index file or images to COMPLETED folder");
						LoggingManagerUpload.error(logger,
								"Inside readIndexFileAndUplaod() ",
								"ERROR :Exception : " + e.getMessage());

					}
				}
			}
			// On failed the index goes to the FAILED folder, but images still go to the
			// completed-images folder, so they leave the image folder either way.
			if ("failed".equalsIgnoreCase(response)) {
				for (File fileToAdd : filesToAdd) {
					try {

						if (fileToAdd.getName().substring(fileToAdd.getName().lastIndexOf('.')).equals(
								textFileExtension)) {

							try {
								FileUtils
								.moveFile(
										fileToAdd,
										new File(
												ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FAILED_FILES
												+ new SimpleDateFormat(
														FORMAT_STRING)
														.format(new Date(
																Long.parseLong(TIME_OF_UPLOAD)))
																+ "_"
																+ fileToAdd
																.getName()));

							} catch (FileExistsException e) {
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",
										"ERROR :Failed to move file : "
										+ fileToAdd.getName());
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",
										"ERROR :File : "
										+ fileToAdd.getName()
										+ " already exists in location : "
										+ ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
							}

						} else {

							try {
								FileUtils
								.moveFile(
										fileToAdd,
										new File(
												ROOT_DIR_FOR_AUTO_UPLOAD_IMAGE_FILES_COMPLETED
												+ new SimpleDateFormat(
														FORMAT_STRING)
														.format(new Date(
																Long.parseLong(TIME_OF_UPLOAD)))
																+ "_"
																+ fileToAdd
																.getName()));
							} catch (FileExistsException e) {
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",

										"ERROR :Failed to move file : "
										+ fileToAdd.getName());
								LoggingManagerUpload
								.error(logger,
										"Inside readIndexFileAndUplaod() ",

										"ERROR :File : "
										+ fileToAdd.getName()
										+ " already exists in location : "
										+ ROOT_DIR_FOR_AUTO_UPLOAD_COMPLETED_FILES);
							}
						}

					} catch (IOException e) {
						LoggingManagerUpload
						.error(logger,
								"Inside readIndexFileAndUplaod() ",

								"ERROR :Failed to move index file or images to COMPLETED folder");
						LoggingManagerUpload
						.error(logger,
								"Inside readIndexFileAndUplaod() ",

								"ERROR :IOException : " + e.getMessage());
						e.printStackTrace();
					} catch (Exception e) {
						LoggingManagerUpload
						.error(logger,
								"Inside readIndexFileAndUplaod() ",
								"ERROR :Failed to move index file or images to COMPLETED folder");
						LoggingManagerUpload.error(logger,
								"Inside readIndexFileAndUplaod() ",
								"ERROR :Exception : " + e.getMessage());

					}
				}
			}

		} catch (FileNotFoundException e) {
			LoggingManagerUpload.error(logger,
					"Inside readIndexFileAndUplaod() ",
					"File not found exception : " + e.getMessage());

		} catch (IOException ioe) {
			LoggingManagerUpload.error(logger,
					"Inside readIndexFileAndUplaod() ", "IO exception : "
					+ ioe.getMessage());

		} catch (Exception e) {
			LoggingManagerUpload.error(logger,
					"Inside readIndexFileAndUplaod() ",
					"Exception : " + e.getMessage());

		} finally {
			// Also closes the reader when an exception skipped the close above; closing it twice
			// has no effect.
			IOUtils.closeQuietly(br);
		}
	}

	/**
	 * Posts the form-encoded credentials to FILE_UPLOAD_URL and returns success or failed. A 401
	 * gives failed, and 404, 408 or any status above 206 becomes an IOException that the catch
	 * also maps to failed; the response body is never read.
	 */
	public static String authenticatingUser(String miUserID,
			String miPassword, String miID, String bpType,String fileType) {

		HttpURLConnection connection = null;
		String urlForFileUpload = null;
		// Starts as success, so any status not handled below keeps it.
		String message = "success";
		try {
			// Proxy settings become JVM-wide system properties, so they also apply to the later
			// upload connections. The properties file must define both proxy keys, even as empty
			// values, since a null here throws and the login reports failed.
			if (!PROXY_HOST.equals("")) {
				System.setProperty("https.proxyHost", PROXY_HOST);
				System.setProperty("http.proxyHost", PROXY_HOST);
			}
			if (!PROXY_PORT.equals("")) {
				System.setProperty("https.proxyPort", PROXY_PORT);
				System.setProperty("http.proxyPort", PROXY_PORT);
			}

			// the credentials go form-encoded in the request body, so the password stays out of the URL
			String credentials = "miUserID="+ URLEncoder.encode(miUserID, "UTF-8") 
			+ "&miPassword="+ URLEncoder.encode(miPassword, "UTF-8") 
			+ "&miId="+ URLEncoder.encode(miID, "UTF-8") 
			+ "&bpType="+ URLEncoder.encode(bpType, "UTF-8")+
			"&fileUploadFor="+URLEncoder.encode(filesUploadFor, "UTF-8");
			urlForFileUpload = FILE_UPLOAD_URL;

			URL url = new URL(urlForFileUpload);

			connection = (HttpURLConnection) url.openConnection();

			// setFollowRedirects is static and changes the default for every HttpURLConnection in
			// the JVM, not only this one.
			HttpsURLConnection.setFollowRedirects(true);

			// The body must match this form content type: name=value pairs joined by &, with
			// values URL-encoded in UTF-8.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);


			connection.setRequestMethod("POST");
			OutputStream os = connection.getOutputStream();
			os.write(credentials.getBytes("UTF-8"));
			os.close();


			LoggingManagerUpload
			.debug(logger,
					"inside authenticatingUser() ",
			"----------------------------------------");

			LoggingManagerUpload.debug(logger,
					"inside authenticatingUser() ", "Response Received");
			LoggingManagerUpload.debug(logger,
					"inside authenticatingUser() ", "Server Response : "
					+ connection.getResponseMessage() + " "
					+ connection.getResponseCode());
			// The success log is written for 200 only, though codes up to 206 also pass.
			if (connection.getResponseCode() == 200) {
				LoggingManagerUpload
				.debug(logger,
						"inside authenticatingUser() ",
				"File(s) Uploaded successfully");
			}
			LoggingManagerUpload
			.debug(logger,
					"inside authenticatingUser() ",
			"----------------------------------------");

			if (connection.getResponseCode() == 401) {
				String serverResponse = connection.getResponseMessage();
				message = "failed";
				LoggingManagerUpload
				.error(logger,
						"inside authenticatingUser() ",
						"User authentication failed. Error 401. Probable cause : "
						+ serverResponse);
			} else if (connection.getResponseCode() == 404) {
				LoggingManagerUpload
				.error(logger,
						"inside authenticatingUser() ",
				"No matching Request-URI. Error 404");
				throw new IOException("No matching Request-URI. Error 404");
			} else if (connection.getResponseCode() == 408) {
				LoggingManagerUpload
				.error(logger,
						"inside authenticatingUser() ,Request timeout. Error 408",
				"Error");
				throw new IOException("Request timeout. Error 408");
			} else {
				if (connection.getResponseCode() > 206) {
					LoggingManagerUpload.error(logger, "Upload Failed", "Error");
					throw new IOException("Upload Failed");
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			LoggingManagerUpload
			.error(logger,
					"inside authenticatingUser() ",
					"ERROR :MalformedURLException : " + e.getMessage());
			LoggingManagerUpload.error(logger,
					"inside authenticatingUser() ",
					"MalformedURLException : " + e.getMessage());
			message = "failed";

		} catch (ConnectException e) {
			e.printStackTrace();
			LoggingManagerUpload.error(logger,
					"inside authenticatingUser() ",
					"ERROR :Connect Exception : " + e.getMessage());
			LoggingManagerUpload.error(logger,
					"inside authenticatingUser() ",
					"Connect Exception : " + e.getMessage());
			message = "failed";

		} catch (IOException e) {
			e.printStackTrace();
			LoggingManagerUpload.error(logger,
					"inside authenticatingUser() ", "ERROR :IOException : "
					+ e.getMessage());
			message = "failed";
		} catch (Exception e) {
			LoggingManagerUpload.error(logger,
					"inside authenticatingUser() ", "Exception 123: "
					+ e.getMessage());
			message = "failed";
		}
		return message;
	}

	/**
	 * Posts the outer zip as the raw request body, with the names in query parameters, and returns
	 * success, failed, or null if no response stream was available. A 401, 404, 408 or any status
	 * above 206 is thrown as an IOException and mapped to failed; otherwise the response body is
	 * copied to a log file and any line containing FAILURE makes the result failed. The staging
	 * folder is emptied after every handled outcome.
	 */
	private String uploadZipFileToServerUrl(File file, String zipFileName,
			String indexFileName,String miUserIdFileUpload, String fileUploadFor,Properties properties) {

		HttpURLConnection connection = null;
		FileInputStream fis = null;
		String line;
		String urlForFileUpload = null;
		String message = null;

		String mode = properties.getProperty("MODE");

		try {
			if (!PROXY_HOST.equals("")) {
				System.setProperty("https.proxyHost", PROXY_HOST);
				System.setProperty("http.proxyHost", PROXY_HOST);
			}
			if (!PROXY_PORT.equals("")) {
				System.setProperty("https.proxyPort", PROXY_PORT);
				System.setProperty("http.proxyPort", PROXY_PORT);
			}

			String uploadUrl = null;

			// Same test as main: a MODE containing PAN selects FILE_UPLOAD_URL_PAN_BASED.
			if(mode.contains("PAN")){
				uploadUrl = FILE_UPLOAD_URL_PAN_BASED;
				System.out.println("############### PAN BASED UPLOAD START ###############");
			}else{
				uploadUrl = FILE_UPLOAD_URL;
				System.out.println("############### ACK BASED UPLOAD START ###############");
			}
			System.out.println("UPLOAD START WITH USER : " + miUserIdFileUpload);
			// A missing endpoint for the chosen mode ends the program.
			if(uploadUrl == null || uploadUrl.trim().equals("")){
				LoggingManagerUpload.error(logger, "ERROR :", "inside uploadZipFileToServerUrl  @@@ Running Mode Not Selected");
				JOptionPane
				.showMessageDialog(
						new JFrame(),
						"Runnig Mode Not Selected Properly in Properties File",
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			LoggingManagerUpload.debug(logger, "Debug :", "inside uploadZipFileToServerUrl  @@@ URL :"+ uploadUrl);

			// query values are encoded so that special characters cannot alter the request
			urlForFileUpload = uploadUrl + "?"
			+ "zipFileName=" + URLEncoder.encode(zipFileName, "UTF-8") 
			+ "&miId=" + URLEncoder.encode(miId, "UTF-8")
			+ "&miUserID="+URLEncoder.encode(miUserIdFileUpload, "UTF-8")+"&fileUploadFor="+URLEncoder.encode(fileUploadFor, "UTF-8");

			// Example: zip 1700.zip, id 12, user u1 and KRA give
			// <url>?zipFileName=1700.zip&miId=12&miUserID=u1&fileUploadFor=KRA; the query is
			// appended directly, so the configured URL must carry no query of its own.
			URL url = new URL(urlForFileUpload);

			connection = (HttpURLConnection) url.openConnection();

			HttpsURLConnection.setFollowRedirects(true);

			connection.setRequestProperty("Content-Type","application/zip");
			connection.setDoOutput(true);

			connection.setRequestMethod("POST");

			// The whole zip is copied as the request body, while the query string carries the
			// names.
			fis = new FileInputStream(file);
			OutputStream os = connection.getOutputStream();
			IOUtils.copy(fis, os);
			fis.close();
			os.flush();
			os.close();
			// an error answer has no input stream; its body is the error stream
			InputStream responseStream = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();

			LoggingManagerUpload
			.debug(logger,
					"inside uploadZipFileToServerUrl() ",
			"----------------------------------------");

			LoggingManagerUpload.debug(logger,
					"inside uploadZipFileToServerUrl() ", "Response Received");
			LoggingManagerUpload.debug(logger,
					"inside uploadZipFileToServerUrl() ", "Server Response : "
					+ connection.getResponseMessage() + " "
					+ connection.getResponseCode());
			if (connection.getResponseCode() == 200) {
				LoggingManagerUpload
				.debug(logger,
						"inside uploadZipFileToServerUrl() ",
				"File(s) Uploaded successfully");
			}
			LoggingManagerUpload
			.debug(logger,
					"inside uploadZipFileToServerUrl() ",
			"----------------------------------------");

			// On 401 the error body is read into serverResponse for the log and the exception
			// message.
			if (connection.getResponseCode() == 401) {
				String serverResponse = "";
				if (responseStream != null) {
					LoggingManagerUpload
					.error(logger,
							"inside uploadZipFileToServerUrl() ",
							"Response content length: "
							+ connection.getContentLength());
					BufferedReader br = new BufferedReader(
							new InputStreamReader(responseStream));
					String line1 = "";
					while ((line1 = br.readLine()) != null) {
						serverResponse = serverResponse + line1;
					}
					LoggingManagerUpload
					.error(logger,
							"inside uploadZipFileToServerUrl() ",
							"ERROR :USER : "
							+ USERNAME
							+ " got UNAUTHORIZED response while uploading file : "
							+ indexFileName);
					LoggingManagerUpload.error(
							logger,
							"inside uploadZipFileToServerUrl() ",
							"ERROR :PROBABLE CAUSE : " + serverResponse);

				}
				LoggingManagerUpload
				.error(logger,
						"inside uploadZipFileToServerUrl() ",
						"User authentication failed. Error 401. Probable cause : "
						+ serverResponse);
				throw new IOException(
						"User authentication failed. Error 401. Probable cause : "
						+ serverResponse);
			} else if (connection.getResponseCode() == 404) {
				LoggingManagerUpload
				.error(logger,
						"inside uploadZipFileToServerUrl() ",
				"No matching Request-URI. Error 404");
				throw new IOException("No matching Request-URI. Error 404");
			} else if (connection.getResponseCode() == 408) {
				LoggingManagerUpload
				.error(logger,
						"inside uploadZipFileToServerUrl() ,Request timeout. Error 408",
				"Error");
				throw new IOException("Request timeout. Error 408");
			} else {
				if (connection.getResponseCode() > 206) {
					LoggingManagerUpload.error(logger, "Upload Failed", "Error");
					throw new IOException("Upload Failed");
				}
			}

			// Only a present stream yields a log and a result; with none, message stays null.
			if (responseStream != null) {

				LoggingManagerUpload
				.debug(logger,
						"inside uploadZipFileToServerUrl()",
						"Response content length: "
						+ connection.getContentLength());
				// The log name is the formatted upload time, an underscore and the index file
				// name, placed straight after the logs folder path.
				File logFile = new File(
						ROOT_DIR_FOR_AUTO_UPLOAD_LOGS_FILES
						+ new SimpleDateFormat(FORMAT_STRING)
						.format(new Date(
								Long.parseLong(TIME_OF_UPLOAD)))
								+ "_" + indexFileName);
				InputStreamReader isr = new InputStreamReader(responseStream);
				BufferedReader br = new BufferedReader(isr);
				BufferedWriter bw = new BufferedWriter(
						new OutputStreamWriter(
								new FileOutputStream(logFile)));
				bw.write("----------------------------------------"
						+ System.getProperty("line.separator"));
				bw.write("Writing Response for : " + indexFileName
						+ System.getProperty("line.separator"));
				bw.write(DateFormat.getDateTimeInstance(
						DateFormat.LONG, DateFormat.LONG).format(
								new Date())
								+ System.getProperty("line.separator"));
				bw.write("----------------------------------------"
						+ System.getProperty("line.separator"));
				// message becomes failed on the first FAILURE line and never resets, so one
				// failing line fails the whole upload even if other lines report success.
				while ((line = br.readLine()) != null) {
					if (line.contains("FAILURE")) {
						message = "failed";
					}
					// Double pipes in the server text are treated as record separators and written
					// as line breaks in the log.
					line = line.replaceAll("\\|\\|",
							System.getProperty("line.separator"));
					bw.write(line);
					bw.newLine();
					if (line.contains("FAILURE")) {
						LoggingManagerUpload
						.debug(logger,
								"inside uploadZipFileToServerUrl()",
								"Server Response: " + message + ","
								+ line.replaceAll("FAILURE :", ""));
					}
				}
				bw.flush();
				bw.close();
				br.close();

				
				// With no FAILURE line, including an empty body, the result is success.
				if (message == null
						|| !message.equalsIgnoreCase("failed")) {
					message = "success";
					LoggingManagerUpload.debug(logger,
							"inside uploadZipFileToServerUrl()", "Server Response: "
							+ message);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			LoggingManagerUpload
			.error(logger,
					"inside uploadZipFileToServerUrl() ",
					"ERROR :MalformedURLException : " + e.getMessage());
			LoggingManagerUpload.error(logger,
					"inside uploadZipFileToServerUrl() ",
					"MalformedURLException : " + e.getMessage());
			message = "failed";

		} catch (ConnectException e) {
			e.printStackTrace();
			LoggingManagerUpload.error(logger,
					"inside uploadZipFileToServerUrl() ",
					"ERROR :Connect Exception : " + e.getMessage());
			LoggingManagerUpload.error(logger,
					"inside uploadZipFileToServerUrl() ",

					"Connect Exception : " + e.getMessage());
			message = "failed";

		} catch (IOException e) {
			e.printStackTrace();
			LoggingManagerUpload.error(logger,
					"inside uploadZipFileToServerUrl() ",
					"ERROR :IOException : " + e.getMessage());
			message = "failed";
		} catch (Exception e) {
			LoggingManagerUpload.error(logger,
					"inside uploadZipFileToServerUrl() ", "Exception 123: "
					+ e.getMessage());
			message = "failed";
		}

		// Closes the file stream when an exception skipped the close above.
		IOUtils.closeQuietly(fis);
		// Deletes both zips and the parameters file from the staging folder; the source index and
		// images are moved by the caller, not here.
		deleteFilesInMentionedPath(ROOT_DIR_FOR_AUTO_UPLOAD_SIGNATURE);
		return message;
	}

	/**
	 * Writes each listed file into outputFile as one entry named by its bare file name and returns
	 * success or failed. Any exception, such as a missing input or two files with the same name,
	 * returns failed; an existing output file is overwritten.
	 */
	public String zipTheFiles(ArrayList<File> files, File outputFile) {

		LoggingManagerUpload.debug(logger, "Inside zipTheFiles() ",
		"Starting zipping files");
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(outputFile);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[BUFFER];

			LoggingManagerUpload.debug(logger, "Files to be zipped :", "");
			for (File s : files) {
				LoggingManagerUpload.debug(logger, "File :", s.getName());
			}
			for (int i = 0; i < files.size(); i++) {
				File f = files.get(i);

				FileInputStream fi = new FileInputStream(f);
				origin = new BufferedInputStream(fi, BUFFER);

				ZipEntry entry = new ZipEntry(f.getName());
				out.putNextEntry(entry);
				int count;

				// Copies in BUFFER-sized chunks until read returns -1.
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}

				origin.close();
			}

			// Closing the zip stream writes the central directory; before that the archive cannot
			// be read.
			out.close();
			LoggingManagerUpload.debug(logger, "Inside zipTheFiles() ",
					"Files zipped, File Name:" + outputFile);
			return "success";
		}

		catch (Exception e) {
			e.printStackTrace();
			LoggingManagerUpload.debug(logger, "Inside zipTheFiles() ",
					"ERROR :Error while zipping files : " + e.getMessage());
			return "failed";
		}

	}

	/**
	 * Deletes the direct children of a folder; a path that is not a directory is only logged.
	 */
	public static void deleteFilesInMentionedPath(String folderLocation) {
		// process only directories
		File folder = new File(folderLocation);
		if (folder.isDirectory() == false) {
			LoggingManagerUpload.error(logger, "Inside zipTheFiles() ",
					"Provided Path is not a directory :" + folderLocation);
			return;
		}

		// iterate over all files and folders in the directory and delete them
		for (File file : folder.listFiles()) {
			LoggingManagerUpload.debug(logger, "Inside zipTheFiles() ",
					"Deleting temp file:" + file.getName());
			try {
				// File.delete reports failure by returning false rather than throwing, so a
				// non-empty subfolder or a locked file stays without a log entry.
				file.delete();
			} catch (Exception e) {
				LoggingManagerUpload.error(logger, "Inside zipTheFiles() ",
						"Error while deleting file :" + e);
			}
		}
	}

}
