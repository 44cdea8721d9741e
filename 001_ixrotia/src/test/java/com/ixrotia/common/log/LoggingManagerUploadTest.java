/*
 * Checks the message format of the upload logger helper for one debug call and one error call. A
 * writer appender prints only the level and the message, and its text is compared to the expected
 * lines.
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
	void debugPrefixesHostNameAndErrorTheAddress() throws Exception {
		StringWriter out = new StringWriter();
		Logger logger = Logger.getLogger("test");
		logger.setLevel(Level.DEBUG);
		logger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), out));
		// Debug lines carry the local host name and error lines the host address, each followed by
		// the given fields joined with "##".
		LoggingManagerUpload.debug(logger, "kyc1", "uploaded");
		LoggingManagerUpload.error(logger, "kyc1", "refused");
		InetAddress host = InetAddress.getLocalHost();
		assertEquals("DEBUG " + host.getHostName() + "##kyc1##uploaded\nERROR " + host.getHostAddress() + "##kyc1##refused\n", out.toString());
	}
}
