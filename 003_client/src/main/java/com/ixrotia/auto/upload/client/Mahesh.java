/*
 * Measures a fixed file's size in whole kilobytes, then prints the JVM's nanosecond timer.
 */
package com.ixrotia.auto.upload.client;

import java.io.File;

public class Mahesh {

	public static void main(String[] args) {
	
		File file = new File("C:/java.txt");
		long filesize = file.length();
		// Integer division rounds down, so 2047 bytes gives 1 KB.
		long filesizeInKB = filesize / 1024;
		System.out.println(System.nanoTime());
		
	}
}
