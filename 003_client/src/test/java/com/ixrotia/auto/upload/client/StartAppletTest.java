package com.ixrotia.auto.upload.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Applet 2.0: the helper does the host's part (init, start) and clicks Start Autouploading. */
class StartAppletTest {

	@Test
	void startButtonStartsTheUploader() throws Exception {
		try (UploaderRun run = new UploaderRun(AutoFileUploadUrlTest.SETTINGS)) {
			AutoFileUploadUrlTest.feed(run);
			run.start(StartApplet.class.getName(), "");
			AutoFileUploadUrlTest.assertUploaded(run);
			assertTrue(run.output().contains("LABEL Auto Uploader version : 2.0\nDIALOG Warning | Autouploader started.."), run.output());
		}
	}
}
