/*
 * Drives the version that logs in through a dialog. Each test starts the uploader's main in its
 * own process with a login string, which UploaderRun's dialog answerer types into the login panel.
 * Afterwards the test checks the folders, the answer logs, the log file and the printed dialogs.
 * The tests cover login, the ack number and document type checks on index lines, OKRA rules and
 * PAN mode, where the uploader builds index files from the image names itself.
 */
package com.ixrotia.auto.upload.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Uploader 1.4.2, run as its users run it: its own main in a working folder, logging in through its dialog. */
class AutoFileUploadUrlTest {

	static final String SETTINGS = "C:\\exampleco\\kra\\kra-properties\\";
	static final String MAIN = AutoFileUploadUrl.class.getName();
	/**
	 * Login string fields, in order: user, password, id, then the fourth and fifth fields. The
	 * answerer selects the radio button whose text equals the fourth field or "File's For " plus
	 * the fifth.
	 */
	static final String LOGIN = "kyc1,secret1,MI01,MI,KRA";
	static final String OKRA_LOGIN = "kyc1,secret1,MI01,MI,OKRA";

	static void feed(UploaderRun run) throws Exception {
		run.write("upload/IMAGES/a.tif", "image a");
		// A ten-digit first field passes the ack number check; the fourth field names the image.
		run.write("upload/KYC/index1.txt", "0123456789^1^3^a.tif\r\n");
	}

	/** Checks that index1.txt and a.tif were uploaded and moved, named with the upload time. */
	static void assertUploaded(UploaderRun run) throws Exception {
		assertTrue(run.waitFor(40, () -> run.list("upload/COMPLETED").size() == 1), run.output());
		// Removing the index name leaves the upload time prefix shared by the moved image and the
		// answer log.
		String time = run.list("upload/COMPLETED").get(0).replace("_index1.txt", "");
		assertEquals(List.of(time + "_a.tif"), run.list("upload/COMPLETED_IMAGES"));
		assertTrue(run.read("upload/LOGS/" + time + "_index1.txt").contains("SUCCESS : 0123456789 a.tif"));
		assertTrue(run.waitFor(5, () -> run.list("server/kra/upload").size() == 1));
	}

	/** Runs the uploader until it exits, and returns what it printed. */
	static String runToExit(UploaderRun run, String login) throws Exception {
		// The run gets 90 seconds; past that, exitCode gives -1 and the check fails, showing what
		// was printed.
		assertEquals(0, run.start(MAIN, login).exitCode(90), run.output());
		return run.output();
	}

	@Test
	void logsInOnceAndUploadsAckIndex() throws Exception {
		try (UploaderRun run = new UploaderRun(SETTINGS); UploaderRun second = new UploaderRun(SETTINGS)) {
			feed(run);
			run.start(MAIN, LOGIN);
			assertUploaded(run);
			assertTrue(run.output().contains("DIALOG Warning - ver. 06-04-2016 - 1.4.2 | Autouploader started.."), run.output());
			// The second run starts while the first is still running, so it must warn and end on
			// its own.
			assertTrue(runToExit(second, LOGIN).contains("DIALOG Warning | An instance of Autouploader is already running."));
		}
	}

	@Test
	void refusedEmptyOrCancelledLoginEndsTheUploader() throws Exception {
		// Each case pairs a login with the user name the failure message should show. The cases
		// are a wrong password, an empty id, and a cancelled dialog, which leaves the user name
		// empty.
		String[][] cases = { { "kyc1,wrong,MI01,MI,KRA", "kyc1" }, { "kyc1,secret1,,MI,KRA", "kyc1" }, { "cancel", "" } };
		for (String[] each : cases) {
			try (UploaderRun run = new UploaderRun(SETTINGS)) {
				assertTrue(runToExit(run, each[0]).contains("DIALOG Warning | AUTHENTICATION FAILED FOR USER -> " + each[1] + "\n"), each[0]);
			}
		}
	}

	@Test
	void loginSendsThePasswordInTheBodyNotTheUrl() throws Exception {
		List<String> requests = new ArrayList<String>();
		// Port 0 lets the system pick a free port. The handler records the path and body of each
		// request and refuses each one with 401 and no body.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI() + " | " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
		});
		server.start();
		try (UploaderRun run = new UploaderRun(SETTINGS, "FILE_UPLOAD_URL=http://localhost:" + server.getAddress().getPort() + "/kra/upload")) {
			assertTrue(runToExit(run, LOGIN).contains("AUTHENTICATION FAILED FOR USER -> kyc1"));
			// Exactly one request is expected, to the path from FILE_UPLOAD_URL. All credentials
			// must be form-encoded in the body, and the recorded URI must carry no query.
			assertEquals(List.of("/kra/upload | miUserID=kyc1&miPassword=secret1&miId=MI01&bpType=MI&fileUploadFor=KRA"), requests);
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	void missingModeEndsTheUploader() throws Exception {
		// An override with no '=' drops that key, here MODE, from the copied settings.
		try (UploaderRun run = new UploaderRun(SETTINGS, "MODE")) {
			assertTrue(runToExit(run, LOGIN).contains("DIALOG Error | MODE Not Selected Properly in Properties File"));
		}
	}

	@Test
	void ackChecksKeepBadIndexesMoveFailuresAndStopOnABadAckNumber() throws Exception {
		try (UploaderRun run = new UploaderRun(SETTINGS)) {
			run.write("upload/IMAGES/a.tif", "image a");
			run.write("upload/IMAGES/sub/a.tif", "image a");
			// Document type 5 is refused, unlike type 3, which the passing index uses.
			run.write("upload/KYC/a_doctype.txt", "0123456789^1^5^a.tif\r\n");
			// 47 x's plus ".tif" make a 51-character name, one over the 50-character limit.
			run.write("upload/KYC/b_long.txt", "0123456789^1^3^" + "x".repeat(47) + ".tif\r\n");
			// The image path sub/a.tif is answered with FAILURE. The index is then moved to
			// upload/FAILED, and its answer log under upload/LOGS has the same name.
			run.write("upload/KYC/c_failure.txt", "0123456789^1^3^sub/a.tif\r\n");
			// A five-digit ack number fails the ten-digit check and stops the uploader. Its z name
			// sorts it after the other indexes, so they are handled first.
			run.write("upload/KYC/z_badack.txt", "12345^1^3^a.tif\r\n");

			assertTrue(runToExit(run, LOGIN).contains("DIALOG Warning | Invalid Ack Number -12345"));
			// Indexes refused by a check stay in upload/KYC; c_failure.txt is gone because it was
			// uploaded.
			assertEquals(List.of("a_doctype.txt", "b_long.txt", "z_badack.txt"), run.list("upload/KYC"));
			String log = run.read("autoupload.log");
			assertTrue(log.contains("a_doctype.txt. Invalid KYC Document Type"));
			assertTrue(log.contains("b_long.txt. File Name Exceed the Limit of 50 Charactrers"));
			String failed = run.list("upload/FAILED").get(0);
			assertTrue(failed.endsWith("_c_failure.txt"), failed);
			assertTrue(run.read("upload/LOGS/" + failed).contains("FAILURE : 0123456789 sub/a.tif"));
			assertTrue(run.list("upload/COMPLETED").isEmpty());
		}
	}

	@Test
	void repeatedImageStopsTheUploader() throws Exception {
		try (UploaderRun run = new UploaderRun(SETTINGS)) {
			run.write("upload/IMAGES/a.tif", "image a");
			// The same image named on two lines of one index must stop the run with the duplicate
			// warning.
			run.write("upload/KYC/index1.txt", "0123456789^1^3^a.tif\r\n0123456789^2^4^a.tif\r\n");
			assertTrue(runToExit(run, LOGIN).contains("DIALOG Warning | Duplicate Image Name Provided In Index Filea.tif"));
		}
	}

	@Test
	void okraTakesDocType8AndZipImagesOnly() throws Exception {
		try (UploaderRun run = new UploaderRun(SETTINGS)) {
			run.write("upload/IMAGES/a.zip", "zip a");
			run.write("upload/IMAGES/a.tif", "image a");
			// Under OKRA, a type 3 line is refused as an invalid document type. A type 8 line
			// naming a non-zip image stops the run.
			run.write("upload/KYC/a_doctype.txt", "0123456789^1^3^a.zip\r\n");
			run.write("upload/KYC/z_notzip.txt", "0123456789^1^8^a.tif\r\n");
			assertTrue(runToExit(run, OKRA_LOGIN).contains("DIALOG Warning | Invalid File Type For OKRA File Upload. Only zip File is Accepted -a.tif"));
			assertTrue(run.read("autoupload.log").contains("a_doctype.txt. Invalid KYC Document Type"));
			assertEquals(List.of("a_doctype.txt", "z_notzip.txt"), run.list("upload/KYC"));
		}
	}

	@Test
	void panModeWritesIndexFilesOfMaxPanLinesAndUploadsThemToThePanUrl() throws Exception {
		// MAX_PAN=1 limits each generated index to one PAN line. The two images therefore give
		// indexFile_1.txt and indexFile_2.txt, both sent to the uploadPan path.
		try (UploaderRun run = new UploaderRun(SETTINGS, "MODE=PAN", "MAX_PAN=1")) {
			run.write("upload/IMAGES/ABCDE1234F.pdf", "pan a");
			run.write("upload/IMAGES/PQRST5678K.jpg", "pan b");
			run.start(MAIN, LOGIN);
			assertTrue(run.waitFor(40, () -> run.list("upload/COMPLETED").size() == 2), run.output());
			assertTrue(run.list("upload/COMPLETED").get(0).endsWith("_indexFile_1.txt"));
			assertTrue(run.list("upload/COMPLETED").get(1).endsWith("_indexFile_2.txt"));
			assertEquals(2, run.list("server/kra/uploadPan").size());
			// Either answer may be in either log, so both logs are joined before searching.
			String answers = run.read("upload/LOGS/" + run.list("upload/LOGS").get(0)) + run.read("upload/LOGS/" + run.list("upload/LOGS").get(1));
			assertTrue(answers.contains("SUCCESS : ABCDE1234F ABCDE1234F.pdf") && answers.contains("SUCCESS : PQRST5678K PQRST5678K.jpg"), answers);
		}
	}

	@Test
	void panModeForOkraZipsAFileThatIsNotZip() throws Exception {
		// With the OKRA login, the pdf is zipped before upload, and the moved image is
		// ABCDE1234F.zip.
		try (UploaderRun run = new UploaderRun(SETTINGS, "MODE=PAN")) {
			run.write("upload/IMAGES/ABCDE1234F.pdf", "pan a");
			run.start(MAIN, OKRA_LOGIN);
			assertTrue(run.waitFor(40, () -> run.list("upload/COMPLETED_IMAGES").size() == 1), run.output());
			assertTrue(run.list("upload/COMPLETED_IMAGES").get(0).endsWith("_ABCDE1234F.zip"));
		}
	}

	@Test
	void panModeWaitsBeforeWritingAgainAnIndexItCannotRead() throws Exception {
		try (UploaderRun run = new UploaderRun(SETTINGS, "MODE=PAN")) {
			// The image name is far past 50 characters, so the generated indexFile_1.txt is
			// refused each time it is read.
			run.write("upload/IMAGES/ABCDE1234F." + "x".repeat(45) + ".pdf", "pan a");
			run.start(MAIN, LOGIN);
			assertTrue(run.waitFor(40, () -> run.list("upload/KYC").contains("indexFile_1.txt")), run.output());
			Thread.sleep(3000);
			// Splitting gives one more piece than there are matches, so 3 means the limit message
			// was logged only twice in the three seconds of waiting.
			assertEquals(3, run.read("autoupload.log").split("Exceed the Limit").length);
		}
	}

	@Test
	void panModeStopsOnAnInvalidPanOrFileType() throws Exception {
		// ABCDE12345 has a digit where the final letter belongs, and .doc is not an accepted type;
		// each stops the run with its own warning.
		String[][] cases = { { "ABCDE12345.pdf", "Invalid PAN -:ABCDE12345.pdf" }, { "ABCDE1234F.doc", "Invalid File Type -ABCDE1234F.doc" } };
		for (String[] each : cases) {
			try (UploaderRun run = new UploaderRun(SETTINGS, "MODE=PAN")) {
				run.write("upload/IMAGES/" + each[0], "pan");
				assertTrue(runToExit(run, LOGIN).contains("DIALOG Warning | " + each[1]), each[1]);
			}
		}
	}
}
