package com.ixrotia.auto.upload.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Applet 2.0: this test does the host's part (init, start) and clicks Start Autouploading. */
class StartAppletTest {

	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				StartApplet applet = new StartApplet();
				applet.init();
				applet.start();
				JFrame host = new JFrame("host");
				host.add(applet);
				host.pack();
				host.setVisible(true);
				for (JLabel label : UploaderRun.find(applet, JLabel.class)) {
					System.out.println("LABEL " + label.getText());
				}
				UploaderRun.find(applet, JButton.class).get(0).doClick();
			}
		});
	}

	@Test
	void startButtonStartsTheUploader() throws Exception {
		try (UploaderRun run = new UploaderRun(AutoFileUploadUrlTest.SETTINGS)) {
			AutoFileUploadUrlTest.feed(run);
			run.start(StartAppletTest.class.getName(), "");
			AutoFileUploadUrlTest.assertUploaded(run);
			assertTrue(run.output().contains("LABEL Auto Uploader version : 2.0\nDIALOG Warning | Autouploader started.."), run.output());
		}
	}
}
