/*
 * Checks two file helpers of the uploader's utility class. Sorting by name reorders the given
 * array itself and returns that same array. The folder check is true only for a folder that
 * exists.
 */
package com.ixrotia.auto.upload.client.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** showMessageAndStopService ends the JVM: 003_client tests it in a JVM of its own. */
class AutoFileUploadUtilTest {

	@Test
	void listFilesByAscendingNameSortsInPlaceCaseSensitively() {
		// The expected order follows character codes: 'B' sorts before 'a', and 'a.txt' before
		// 'x/b.txt'. So the whole path is compared, not just the name.
		File[] files = { new File("x/b.txt"), new File("a.txt"), new File("B.txt") };
		// assertSame requires the returned array to be the one passed in, so callers can rely on
		// the sort being done in place.
		assertSame(files, AutoFileUploadUtil.listFilesByAscendingName(files));
		assertArrayEquals(new File[] { new File("B.txt"), new File("a.txt"), new File("x/b.txt") }, files);
	}

	@Test
	void isFolderExistsOnlyForAnExistingFolder(@TempDir Path dir) throws Exception {
		File plain = dir.resolve("plain.txt").toFile();
		plain.createNewFile();
		assertTrue(AutoFileUploadUtil.isFolderExists(dir.toFile()));
		assertFalse(AutoFileUploadUtil.isFolderExists(plain));
		assertFalse(AutoFileUploadUtil.isFolderExists(dir.resolve("missing").toFile()));
		// A null argument must give false rather than throw.
		assertFalse(AutoFileUploadUtil.isFolderExists(null));
	}
}
