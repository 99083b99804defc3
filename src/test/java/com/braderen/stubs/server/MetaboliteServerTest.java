/*
 * Runs the stub metabolite server once for the class and posts gzipped requests to three of its
 * servlets. Each reply is unzipped to a string, then parsed or compared. The MS search reply is
 * parsed with a validating SAX parser that fails on any validity error; it records each m/z and
 * the hits found for it. The MS/MS and database searches are checked against fixed text of the
 * reply.
 */
package com.braderen.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpServer;

public class MetaboliteServerTest
{
	/**
	 * The server and base path are shared by all tests; both are set in startServer and the server
	 * is stopped after the last test.
	 */
	private static HttpServer itsServer;

	private static String itsBase;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system choose a free port; the port actually bound is read back from the
		// server's address.
		itsServer = MetaboliteServer.start(new File("app"), 0, "simmet");
		itsBase = "http://127.0.0.1:" + itsServer.getAddress().getPort() + "/simmet/servlet/com.braderen.metabolite.control.";
	}

	@AfterClass
	public static void stopServer()
	{
		itsServer.stop(0);
	}

	private static String post(String theServlet, String theBody) throws Exception
	{
		HttpURLConnection aConnection = (HttpURLConnection) new URL(itsBase + theServlet).openConnection();
		aConnection.setDoOutput(true);
		aConnection.setRequestMethod("POST");
		OutputStream aOut = new GZIPOutputStream(aConnection.getOutputStream());
		aOut.write(theBody.getBytes(StandardCharsets.UTF_8));
		// Closing the gzip stream writes its trailer and finishes the request body; reading the
		// reply before that would leave the body incomplete.
		aOut.close();
		InputStream aIn = new GZIPInputStream(aConnection.getInputStream());
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		byte[] aBuffer = new byte[4096];
		// read returns -1 at the end of the stream, which stops the loop; the buffer is never
		// empty, so 0 does not occur.
		for (int aRead; (aRead = aIn.read(aBuffer)) > 0;)
			aBytes.write(aBuffer, 0, aRead);
		return new String(aBytes.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void msSearchAnswersEachMZWithinToleranceAndValidates() throws Exception
	{
		// glucose (101) and fructose (102): C6H12O6, 180.063388; [M+H]+ = 181.070664
		String aAnswer = post("MSDataSearchServlet", "errortol=10.0\ntolunit=ppm\nPolarity=Positive\nadductstart=\n[M+H]\nadductend\n"
				+ "Issourcedb=true\nIsnistdb=false\nfiletype=txt\nmzstart=\n181.0707\n1\n181.0800\n1\nmzend\n");
		final List<String> aMZs = new ArrayList<String>();
		final List<String> aHits = new ArrayList<String>();
		SAXParserFactory aFactory = SAXParserFactory.newInstance();
		// Validation makes the parser check the reply against its declared DTD; the error override
		// below rethrows instead of ignoring, so an invalid reply fails the test.
		aFactory.setValidating(true);
		aFactory.newSAXParser().parse(new ByteArrayInputStream(aAnswer.getBytes(StandardCharsets.UTF_8)), new DefaultHandler()
		{
			private StringBuilder itsText = new StringBuilder();

			public void startElement(String theUri, String theLocal, String theName, Attributes theAttributes)
			{
				// The text buffer is cleared at every start tag, so at the end of mn it holds only
				// that element's text.
				itsText.setLength(0);
				if (theName.equals("m"))
					aMZs.add(theAttributes.getValue("v"));
				if (theName.equals("a"))
					assertEquals("M+H", theAttributes.getValue("v"));
			}

			public void characters(char[] theChars, int theStart, int theLength)
			{
				itsText.append(theChars, theStart, theLength);
			}

			public void endElement(String theUri, String theLocal, String theName)
			{
				// Each hit is recorded with how many m elements were seen so far, tying it to its
				// m/z: "1:101,102" means the first m/z matched both compounds.
				if (theName.equals("mn"))
					aHits.add(aMZs.size() + ":" + itsText);
			}

			public void error(SAXParseException theException) throws SAXParseException
			{
				throw theException;
			}
		});
		assertEquals(2, aMZs.size());
		// 181.0800 is 51 ppm off: no hit
		assertEquals(1, aHits.size());
		// 181.0707 is about 0.2 ppm from the computed [M+H]+, well within the 10 ppm tolerance.
		assertEquals("1:101,102", aHits.get(0));
	}

	@Test
	public void msmsSearchRanksCandidatesByExplainedFragmentIntensity() throws Exception
	{
		// lactic acid (104, C3H6O3, 90.031694) [M-H]- = 89.024418; its H2O loss ion 71.0139
		String aRequest = "Issourcedb=true\nprecursorionmz=89.0244\nprecursorionerrtol=0.01\nprecursorerrtolunit=Da\nchargestate=1\n"
				+ "msmserrtol=0.01\nmsmstolunit=Da\nPolarity=Negative\nadductstart=\n[M-H]-\nadductend\nmzstart =\n71.0139\n300.0\n50.0\n100.0\nmzend\n";
		String aAnswer = post("MSMSSearchServlet", aRequest);
		// The fragment list reads as pairs, 71.0139 with 300.0 and 50.0 with 100.0; the H2O loss
		// explains 300 of 400, consistent with the 75.0 score.
		assertTrue(aAnswer, aAnswer.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><mtbn n=\"104\"><rk>1</rk><sc>75.0</sc>"));
		assertTrue(aAnswer.contains("<mmi>71.0139(300.0)</mmi>"));
	}

	@Test
	public void dataBaseSearchByCompositionFindsEveryIsomer() throws Exception
	{
		String aAnswer = post("DataBaseSearchServlet", "<searchparameter><searchtype val=\"Metabolite Composition\"/><searchvalue val=\"C6H12O6\"/>"
				+ "<carbonfrom val=\"-1\"/><carbonto val=\"-1\"/></searchparameter>");
		// An exact string comparison, so the order of the two isomers and every attribute must
		// match.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><mtbn n=\"101\" Metabolite_Id=\"HMDB0000122\"/>"
				+ "<mtbn n=\"102\" Metabolite_Id=\"HMDB0000660\"/></r>", aAnswer);
	}
}
