package com.ixrotia.auto.upload.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Applet shell that shows a version header above the start and stop buttons; the stop button is
 * styled like the start button.
 */
public class StartApplet extends JApplet {

	private static final long serialVersionUID = 1L;
	// Add some GUI Components
	private JButton startButton = new JButton("Start Autouploading");
	private JButton stopButton = new JButton("Stop Autouploading");

	public void init() {
		// First lets doctor up the buttons a little.

		startButton.setBackground(new Color(132, 76, 47));
		startButton.setForeground(Color.WHITE);
		startButton.setToolTipText("Start Auto Uploader");
		startButton.setPreferredSize(new Dimension(200, 30));
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// main polls forever, so it runs on its own thread and the applet stays responsive.
				new Thread(new Runnable() {
					public void run() {
						AutoFileUploadUrl.main(new String[0]);
					}
				}).start();
			}
		});

		stopButton.setBackground(new Color(132, 76, 47));
		stopButton.setForeground(Color.WHITE);
		stopButton.setToolTipText("Stop Auto Uploader");
		stopButton.setPreferredSize(new Dimension(200, 30));
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends the whole JVM, not just the applet.
				System.exit(0);
			}
		});

		setLayout(new BorderLayout());
		JPanel p = new JPanel();
		JLabel header = new JLabel("Auto Uploader version : 1.4.2");
		header.setPreferredSize(new Dimension(200, 30));
		p.add(header);
		// The string constraints "North" and "Center" place each panel in the BorderLayout set
		// above.
		add("North", p);

		p = new JPanel();
		p.add(startButton);
		p.add(stopButton);
		add("Center", p);
	}

	public static void main(String[] args) {
		// An empty path made absolute resolves to the process working directory, so this prints
		// that directory.
		File fileUpload = new File("");
		System.out.println(fileUpload.getAbsolutePath());
	}
}
