/*
 * Runs showMessageAndStopService in a child JVM through this class's own main, because the call
 * ends the JVM. It checks the printed dialog and the exit code 0.
 */
package com.ixrotia.auto.upload.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ixrotia.auto.upload.client.util.AutoFileUploadUtil;

/** 001_ixrotia's showMessageAndStopService, in its own JVM since it ends it. */
class AutoFileUploadUtilTest {

	/**
	 * Entry point of the child process; the assertion shows the stop notice appended to the given
	 * message.
	 */
	public static void main(String[] args) {
		AutoFileUploadUtil.showMessageAndStopService("Disk full.");
	}

	@Test
	void showMessageAndStopServiceShowsFatalErrorAndEndsWithZero() throws Exception {
		try (UploaderRun run = new UploaderRun(AutoFileUploadUrlTest.SETTINGS)) {
			assertEquals(0, run.start(AutoFileUploadUtilTest.class.getName(), "").exitCode(20));
			assertTrue(run.output().contains("DIALOG Fatal Error | Disk full. The service will stop now."), run.output());
		}
	}
}
