package com.ixrotia.auto.upload.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Applet 1.4.2: the helper does the host's part (init, start), clicks Start Autouploading and logs in. */
class StartAppletTest {

	@Test
	void startButtonStartsTheUploader() throws Exception {
		try (UploaderRun run = new UploaderRun(AutoFileUploadUrlTest.SETTINGS)) {
			AutoFileUploadUrlTest.feed(run);
			run.start(StartApplet.class.getName(), AutoFileUploadUrlTest.LOGIN);
			AutoFileUploadUrlTest.assertUploaded(run);
			assertTrue(run.output().contains("LABEL Auto Uploader version : 1.4.2\nDIALOG Warning - ver. 06-04-2016 - 1.4.2 | Autouploader started.."),
					run.output());
		}
	}
}
