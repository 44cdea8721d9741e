package com.ixrotia.common.log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Logging helpers that prefix each message with the local host.
 * 
 */
public class LoggingManagerUpload {

	/**
	 * Logs "host##usercode##msg"; if the local host cannot be resolved, the stack trace is printed
	 * and the message is logged with an empty host.
	 */
	public static void debug(Logger l, String usercode, String msg) {
		    InetAddress addr;
			try {
				addr = InetAddress.getLocalHost();
			
			   String hostName = addr.getHostName();
			   l.debug(new StringBuilder().append(hostName).append("##").append(
				usercode).append("##").append(msg));
			} catch (UnknownHostException e) {
				e.printStackTrace();
				l.debug(new StringBuilder().append("##").append(usercode).append("##").append(msg));
			}
		 }

	public static void error(Logger l, String usercode, String msg) {
		 InetAddress addr;
			try {
				addr = InetAddress.getLocalHost();
		    // Unlike debug, error prefixes the IP address, not the host name.
		    String ipAddr = addr.getHostAddress();
		    
			l.error(new StringBuilder().append(ipAddr).append("##").append(
					usercode).append("##").append(msg));
			} catch (UnknownHostException e) {
				e.printStackTrace();
				l.error(new StringBuilder().append("##").append(usercode).append("##").append(msg));
			}
	 }

	public static void main(String[] args) {
		
		System.out.println(System.getenv("hosname"));

    }

}
