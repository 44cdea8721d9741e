/*
 * Each test runs the uploader's main in a child process through UploaderRun, after placing index
 * files and images in its working folder. It then checks where the files end up, what was printed
 * and what was logged. A run that keeps going is polled with waitFor. A run expected to end is
 * checked through its exit code, which is -1 when it outlives the seconds given.
 */
package com.ixrotia.auto.upload.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Uploader 2.0, run as its users run it: its own main in a working folder with the settings. */
class AutoFileUploadUrlTest {

	/**
	 * Path prefix, inside the working folder, under which the settings and log4j files are written
	 * for the uploader to find.
	 */
	static final String SETTINGS = "C:\\ndml\\kra\\kra-properties\\";
	static final String MAIN = AutoFileUploadUrl.class.getName();

	/** Puts an index file with images a.tif and b.jpg in place. */
	static void feed(UploaderRun run) throws Exception {
		run.write("upload/IMAGES/a.tif", "image a");
		run.write("upload/IMAGES/b.jpg", "image b");
		// Each index line has four fields split by '^', and the fourth names an image in
		// upload/IMAGES; lines end in CRLF.
		run.write("upload/KYC/index1.txt", "EIA1^1^3^a.tif\r\nEIA2^2^4^b.jpg\r\n");
	}

	/** Checks that index1.txt and its images were uploaded and moved, named with the upload time. */
	static void assertUploaded(UploaderRun run) throws Exception {
		assertTrue(run.waitFor(40, () -> run.list("upload/COMPLETED").size() == 1), run.output());
		String completed = run.list("upload/COMPLETED").get(0);
		// The completed name starts with the upload time: two-digit day and month fields, a
		// four-digit year, a dotted time and an AM/PM marker. An underscore and the index name
		// follow, and the moved images share the same prefix.
		assertTrue(completed.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d\\.\\d\\d\\.\\d\\d [AP]M_index1\\.txt"), completed);
		String time = completed.substring(0, completed.indexOf('_'));
		assertEquals(List.of(time + "_a.tif", time + "_b.jpg"), run.list("upload/COMPLETED_IMAGES"));
		assertTrue(run.list("upload/KYC").isEmpty());
		// The server keeps each upload as a file under server/kra/upload, so exactly one file
		// there means one upload for the index.
		assertTrue(run.waitFor(5, () -> run.list("server/kra/upload").size() == 1));
	}

	@Test
	void startsOnceAndUploadsIndexWithItsImages() throws Exception {
		try (UploaderRun run = new UploaderRun(SETTINGS); UploaderRun second = new UploaderRun(SETTINGS)) {
			feed(run);
			run.start(MAIN, "");
			assertUploaded(run);
			assertTrue(run.output().contains("DIALOG Warning | Autouploader started.."));
			String answer = run.read("upload/LOGS/" + run.list("upload/LOGS").get(0));
			assertTrue(answer.contains("SUCCESS : EIA1 a.tif" + System.lineSeparator() + "SUCCESS : EIA2 b.jpg"), answer);

			// The second run starts while the first is still running, so it must warn and exit
			// with 0 within 20 seconds.
			assertEquals(0, second.start(MAIN, "").exitCode(20));
			assertTrue(second.output().contains("DIALOG Warning | An instance of Autouploader is already running."));
		}
	}

	@Test
	void badLinesAndRefusedUploadsLeaveTheIndexAndMissingImageStops() throws Exception {
		// USERNAME=nobody makes the upload be refused as unauthorized, which the g_refused case
		// expects. The other cases fail earlier, on their own line.
		try (UploaderRun run = new UploaderRun(SETTINGS, "USERNAME=nobody")) {
			run.write("upload/IMAGES/a.tif", "image a");
			run.write("upload/x.tif", "outside");
			String[][] cases = { { "a_fifth.txt", "EIA1^1^3^a.tif^extra", "Extra fields like \"extra\"" },
					{ "b_noeia.txt", "^1^3^a.tif", "EIA not present" }, { "c_doctype.txt", "EIA1^1^7^a.tif", "Invalid KYC Document Type" },
					{ "d_ext.txt", "EIA1^1^3^a.gif", "Not a valid image file. Allowed extensions" },
					{ "e_noext.txt", "EIA1^1^3^a", "No file extension found" },
					{ "f_outside.txt", "EIA1^1^3^../x.tif", "Image file is outside the image folder" },
					{ "g_refused.txt", "EIA1^1^3^a.tif", "USER : nobody got UNAUTHORIZED response while uploading file : g_refused.txt" } };
			for (String[] each : cases) {
				run.write("upload/KYC/" + each[0], each[1] + "\r\n");
			}
			// Its name sorts last, so the test can expect every other case to be logged before the
			// missing image ends the run.
			run.write("upload/KYC/z_missing.txt", "EIA1^1^3^missing.tif\r\n");

			assertEquals(0, run.start(MAIN, "").exitCode(150));
			assertTrue(run.output().contains("Image file -missing.tif not present, Stopping AutoUploadClient"), run.output());
			String log = run.read("autoupload.log");
			for (String[] each : cases) {
				assertTrue(log.contains(each[2]), each[2]);
			}
			// Every index that fails stays in upload/KYC, and no answer log or completed file is
			// written.
			assertEquals(Arrays.asList("a_fifth.txt", "b_noeia.txt", "c_doctype.txt", "d_ext.txt", "e_noext.txt", "f_outside.txt", "g_refused.txt",
					"z_missing.txt"), run.list("upload/KYC"));
			assertTrue(run.list("upload/LOGS").isEmpty());
			assertTrue(run.list("upload/COMPLETED").isEmpty());
		}
	}

	@Test
	void missingSettingsEndTheUploader() throws Exception {
		try (UploaderRun run = new UploaderRun(SETTINGS)) {
			// Without the settings file, start-up fails; the uploader shows an error dialog and
			// still exits with 0.
			run.file(SETTINGS + "kra-autoupload.properties").delete();
			assertEquals(0, run.start(MAIN, "").exitCode(20));
			assertTrue(run.output().contains("DIALOG Error | Autoupload encountered error.Exiting application"), run.output());
		}
	}
}
