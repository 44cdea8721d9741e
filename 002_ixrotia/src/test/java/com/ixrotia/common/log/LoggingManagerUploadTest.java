/*
 * Checks that this version's debug and error helpers both write a fixed product tag, the local
 * host name, the module and the message, separated by "##". The output goes through an appender
 * that prints only the level and the message.
 */
package com.ixrotia.common.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.net.InetAddress;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

class LoggingManagerUploadTest {

	@Test
	void debugAndErrorWriteProductHostModuleAndMethod() throws Exception {
		StringWriter out = new StringWriter();
		// Logger.getLogger returns one shared logger per name, so an appender added here stays on
		// it for the rest of the JVM.
		Logger logger = Logger.getLogger("test");
		logger.setLevel(Level.DEBUG);
		logger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), out));
		LoggingManagerUpload.debug(logger, "Upload", "run");
		LoggingManagerUpload.error(logger, "Upload", "stop");
		String host = InetAddress.getLocalHost().getHostName();
		assertEquals("DEBUG ##KYC AUTOUPLOADER##" + host + "##Upload##run\nERROR ##KYC AUTOUPLOADER##" + host + "##Upload##stop\n", out.toString());
	}
}
