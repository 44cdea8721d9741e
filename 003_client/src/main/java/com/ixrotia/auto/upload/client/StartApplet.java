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
 * Applet with a version header in the north region and the start and stop buttons in the centre
 * region.
 */
public class StartApplet extends JApplet {

	private static final long serialVersionUID = 1L;
	private JButton startButton = new JButton("Start Autouploading");
	private JButton stopButton = new JButton("Stop Autouploading");
	
	
	
	
	// Called when this applet is loaded into the browser.
	public void init() {
		// Both buttons share this background colour, with white text for contrast.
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
	      JLabel header= new JLabel("Auto Uploader version : 2.0");
	      header.setPreferredSize(new Dimension(200, 30));
	      p.add(header);
	      add("North", p);
	      
	      
	      // A fresh panel, so the buttons sit in their own region below the header.
	      p = new JPanel();
	     
	      p.add(startButton);
	      p.add(stopButton);
	      
	      add("Center", p);
	    
	}
	

	
	public static void main(String args[]) {
		File fileUpload = new File("");
		System.out.println(fileUpload.getAbsolutePath());
	}
}
