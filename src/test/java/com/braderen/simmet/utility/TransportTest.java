/*
 * Checks the two transport helpers: gzip compression together with stream unpacking, and the
 * server address read from the settings file. A compressed request fed back through
 * getFileFromStream must be written out unzipped, while plain bytes must be copied unchanged. The
 * address test points user.dir at a temporary folder holding Data/ServerConfig.xml and restores it
 * afterwards.
 */
package com.braderen.simmet.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransportTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	@Test
	public void gzippedRequestComesBackUnzippedAndPlainReplyIsCopied() throws Exception
	{
		File aRequest = itsFolder.newFile("request.txt");
		Files.write(aRequest.toPath(), "mzstart=\n181.07\nmzend\n".getBytes("UTF-8"));
		String aZip = new File(itsFolder.getRoot(), "request.gzip").getPath();
		FileCompresser aCompresser = new FileCompresser();
		aCompresser.compressFileToGZip(aRequest.getPath(), aZip);
		byte[] aBody = aCompresser.getFile(aZip);
		// A gzip stream begins with the byte 0x1F; masking with 0xFF compares it as an unsigned
		// value.
		assertEquals(0x1F, aBody[0] & 0xFF);

		String aOut = new File(itsFolder.getRoot(), "reply.xml").getPath();
		new URLZipFileCreater().getFileFromStream(new ByteArrayInputStream(aBody), aOut);
		// The gzipped bytes must come out equal to the original request file, byte for byte.
		assertArrayEquals(Files.readAllBytes(aRequest.toPath()), Files.readAllBytes(new File(aOut).toPath()));

		// The same method given a plain XML body must write it as it is.
		new URLZipFileCreater().getFileFromStream(new ByteArrayInputStream("<r/>".getBytes("UTF-8")), aOut);
		assertEquals("<r/>", new String(Files.readAllBytes(new File(aOut).toPath()), "UTF-8"));
	}

	@Test
	public void serverAddressComesFromTheSettingsFile() throws Exception
	{
		// user.dir is saved and restored in finally because the address is read from the Data
		// folder under it; leaving it changed would redirect later tests.
		String aUserDir = System.getProperty("user.dir");
		try
		{
			File aData = itsFolder.newFolder("Data");
			Files.write(new File(aData, "ServerConfig.xml").toPath(),
					"<ServerConfig><protocol>http://</protocol><ipaddress>127.0.0.1</ipaddress><portno>8765</portno><server_name>simmet</server_name></ServerConfig>".getBytes("UTF-8"));
			System.setProperty("user.dir", itsFolder.getRoot().getPath());
			// The URL is protocol, address, a colon and the port, then a slash and the server
			// name, joined from the four elements.
			assertEquals("http://127.0.0.1:8765/simmet", new ServerInfo().getSimMetaboliteServerURL());
			assertFalse(ServerInfo.SECURE_CONNECTION);
		}
		finally
		{
			System.setProperty("user.dir", aUserDir);
		}
	}
}
