package com.ixrotia.common.log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * This class takes in request to debug/error from different classes and logs the message to log files
 */
public class LoggingManagerUpload {

	/**
	 * This method takes in request to print a debug message to log4j
	 * @parameter logger of type Logger
	 * @parameter moduleName of type String
	 * @parameter methodName of type String
	 * @ return void
	 */
	public static void debug(Logger logger,String moduleName, String methodName) {

		try {
			// The host name is resolved on every call. If resolution fails, a stack trace goes to
			// standard error and the message is logged with an empty host.
			InetAddress addr = InetAddress.getLocalHost();
			String hostName = addr.getHostName();
			// Produces lines such as "##KYC AUTOUPLOADER##srv1##Upload##run".
			logger.debug(new StringBuilder().append("##").append("KYC AUTOUPLOADER").append("##").append(hostName).append("##").append(moduleName).append("##")
					.append(methodName));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			logger.debug(new StringBuilder().append("##").append("KYC AUTOUPLOADER").append("####").append(moduleName).append("##").append(methodName));
		}
	}

	/**
	 * This method takes in request to print error message of ERROR type to log4j
	 * @parameter logger of type Logger
	 * @parameter moduleName of type String
	 * @parameter methodName of type String
	 * @ return void
	 */
	public static void error(Logger logger,String moduleName, String methodName){

		try {
			InetAddress addr = InetAddress.getLocalHost();

			String hostName = addr.getHostName();
			logger.error(new StringBuilder().append("##").append("KYC AUTOUPLOADER").append("##").append(hostName).append("##").append(moduleName).append("##").append(
					methodName));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			logger.error(new StringBuilder().append("##").append("KYC AUTOUPLOADER").append("####").append(moduleName).append("##").append(methodName));
		}

	}
	
	public static void main(String[] args) {
		// Prints "null" when the variable "hosname" is not set.
		System.out.println(System.getenv("hosname"));
	}

}
