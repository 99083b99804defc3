/*
 * STAND-IN for the remote metabolite database server, which can't be had. Not the real server:
 * a small working replacement that answers every servlet path the program calls, computing each
 * answer from the request on the metabolite table shipped for the client database.
 *
 * Start (from the program's start folder, jar and libraries on the class path):
 *   java -cp "lib/*" com.braderen.stubs.server.MetaboliteServer
 * It listens on 127.0.0.1 at the port of Data/ServerConfig.xml (default 8765) and serves
 * /<server_name>/servlet/... (default server name simmet).
 */
package com.braderen.stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MetaboliteServer implements HttpHandler
{
	/** Internal DTD the client's validating MS search parser needs. */
	static final String MS_SEARCH_DTD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE r [<!ELEMENT r (err_msg|m)*><!ELEMENT err_msg EMPTY>"
			+ "<!ATTLIST err_msg v CDATA #REQUIRED><!ELEMENT m (c|a)*><!ATTLIST m v CDATA #REQUIRED><!ELEMENT c EMPTY>"
			+ "<!ATTLIST c v CDATA #REQUIRED><!ELEMENT a (mn|mz)*><!ATTLIST a v CDATA #REQUIRED><!ELEMENT mn (#PCDATA)><!ELEMENT mz (#PCDATA)>]>";

	/** Server settings for the limits the client asks for (servlet class name -> value). */
	static final Map<String, String> LIMITS = new LinkedHashMap<String, String>();
	static
	{
		LIMITS.put("GetMaxProfilesLoadCountServlet", "500000");
		LIMITS.put("GetHTPMaxProfilesCountServlet", "100");
		LIMITS.put("GetHTPMaxLCMSPeaKListCountServlet", "100");
		LIMITS.put("GetAgilentHTPMaxProfilesCountServlet", "100");
		LIMITS.put("GetMaxProfilesLCMSPeakDetectionCountServlet", "200");
		LIMITS.put("GetMaxPeaklistsPeakAlignmentCountServlet", "200");
		LIMITS.put("GetAverageMaxProfilesCountServlet", "100");
		LIMITS.put("GetQuantitationMaxProfilesCountServlet", "100");
	}

	/** Super classes (upper case) the server leaves out of MS/MS searches. */
	static final Set<String> IGNORED_SUPER_CLASSES = new LinkedHashSet<String>();
	static
	{
		IGNORED_SUPER_CLASSES.add("LIPIDS");
		IGNORED_SUPER_CLASSES.add("CARBOHYDRATES AND CARBOHYDRATE CONJUGATES");
	}

	private final MetaboliteSearch itsSearch;

	private final String itsServletPrefix;

	/** high-throughput request id -> profile no -> result XML */
	private final Map<String, Map<Integer, String>> itsHTPResults = new LinkedHashMap<String, Map<Integer, String>>();

	private final AtomicInteger itsHTPCounter = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 10);

	public MetaboliteServer(MetaboliteSearch theSearch, String theServerName)
	{
		itsSearch = theSearch;
		itsServletPrefix = "/" + theServerName + "/servlet/";
	}

	public static void main(String[] theArgs) throws Exception
	{
		File aStartFolder = new File(theArgs.length > 0 ? theArgs[0] : System.getProperty("user.dir"));
		String[] aConfig = readServerConfig(aStartFolder);
		HttpServer aServer = start(aStartFolder, Integer.parseInt(aConfig[0]), aConfig[1]);
		System.out.println("Metabolite server stand-in listening on http://127.0.0.1:" + aServer.getAddress().getPort() + "/" + aConfig[1]);
	}

	/** [port, server name] from Data/ServerConfig.xml of the start folder; 8765 and simmet by default. */
	public static String[] readServerConfig(File theStartFolder)
	{
		String[] aConfig = { "8765", "simmet" };
		File aFile = new File(new File(theStartFolder, "Data"), "ServerConfig.xml");
		try
		{
			if (aFile.isFile())
			{
				Document aDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aFile);
				Node aPort = aDocument.getElementsByTagName("portno").item(0);
				Node aName = aDocument.getElementsByTagName("server_name").item(0);
				if (aPort != null && aPort.getTextContent().trim().length() > 0)
					aConfig[0] = aPort.getTextContent().trim();
				if (aName != null && aName.getTextContent().trim().length() > 0)
					aConfig[1] = aName.getTextContent().trim();
			}
		}
		catch (Exception theException)
		{
			System.out.println("Stand-in server: " + aFile + " not read (" + theException + "); using defaults.");
		}
		return aConfig;
	}

	/** Starts the server on 127.0.0.1 (port 0 = any free port) over the start folder's SMData table. */
	public static HttpServer start(File theStartFolder, int thePort, String theServerName) throws Exception
	{
		MetaboliteTable aTable = new MetaboliteTable(new File(theStartFolder, "SMData"));
		MetaboliteSearch aSearch = new MetaboliteSearch(aTable, new File(new File(theStartFolder, "Data"), "MetaboliteParams.xml"));
		HttpServer aServer = HttpServer.create(new InetSocketAddress("127.0.0.1", thePort), 0);
		aServer.createContext("/" + theServerName + "/servlet/", new MetaboliteServer(aSearch, theServerName));
		aServer.start();
		return aServer;
	}

	public void handle(HttpExchange theExchange) throws IOException
	{
		try
		{
			String aServlet = theExchange.getRequestURI().getPath().substring(itsServletPrefix.length());
			aServlet = aServlet.substring(aServlet.lastIndexOf('.') + 1);
			Map<String, String> aQuery = getQuery(theExchange.getRequestURI().getRawQuery());
			byte[] aBody = readBody(theExchange.getRequestBody());
			if (LIMITS.containsKey(aServlet))
				sendText(theExchange, LIMITS.get(aServlet));
			else if (aServlet.equals("DataBaseVersionServlet"))
				sendText(theExchange, itsSearch.getTable().getDBVersion());
			else if (aServlet.equals("FetchMetabolitesCountsServlet"))
				sendText(theExchange, String.valueOf(itsSearch.getTable().getMetabolites().size()));
			else if (aServlet.equals("GetIgnoredSuperClassesForMSMSSearchServlet"))
				sendText(theExchange, getIgnoredSuperClasses());
			else if (aServlet.equals("MSDataSearchServlet") || aServlet.equals("IsotopicMetaboliteSearchServlet"))
				sendXML(theExchange, MS_SEARCH_DTD + "<r>" + itsSearch.searchMS(new SearchText(text(aBody))) + "</r>");
			else if (aServlet.equals("MSMSSearchServlet"))
				sendXML(theExchange, "<r>" + itsSearch.searchMSMSAsXML(new SearchText(text(aBody))) + "</r>");
			else if (aServlet.equals("DataBaseSearchServlet"))
				sendXML(theExchange, searchDataBase(aBody));
			else if (aServlet.equals("FetchMetaboliteInfoServlet"))
				sendXML(theExchange, "<r>" + getStructureXML(getMetaboliteNo(aQuery)) + "</r>");
			else if (aServlet.equals("FetchMetaboliteFragmentInfoServlet"))
				sendXML(theExchange, "<r>" + ("0".equals(aQuery.get("metaboliteinfo")) ? "" : getStructureXML(getMetaboliteNo(aQuery)))
						+ getFragmentsXML(getMetaboliteNo(aQuery)) + "</r>");
			else if (aServlet.equals("FetchMetabolitesServlet") || aServlet.equals("FetchMetaboliteFragmentsServlet"))
				sendXML(theExchange, fetchMany(text(aBody), aServlet.equals("FetchMetabolitesServlet")));
			else if (aServlet.equals("HTPSearchServlet") || aServlet.equals("MetaboliteQuantitationMSMSHTPServlet"))
				sendText(theExchange, submitHTP(aBody));
			else if (aServlet.equals("FetchHTPSearchStatusServlet"))
				sendGzip(theExchange, getHTPStatus(text(aBody)).getBytes(StandardCharsets.UTF_8));
			else if (aServlet.equals("FetchHTPSearchResultsServlet"))
				fetchHTPResults(theExchange, text(aBody));
			else
				send(theExchange, 404, "text/plain", ("No such servlet: " + aServlet).getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			send(theExchange, 500, "text/plain", String.valueOf(theException).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String getIgnoredSuperClasses()
	{
		Set<String> aNames = new LinkedHashSet<String>();
		for (MetaboliteTable.Metabolite aMetabolite : itsSearch.getTable().getMetabolites())
			if (IGNORED_SUPER_CLASSES.contains(aMetabolite.superClass.toUpperCase()))
				aNames.add(aMetabolite.superClass.toUpperCase());
		StringBuilder aText = new StringBuilder();
		for (String aName : aNames)
			aText.append(aName).append("\n");
		return aText.toString();
	}

	private String searchDataBase(byte[] theBody) throws Exception
	{
		DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
		aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document aDocument = aFactory.newDocumentBuilder().parse(new ByteArrayInputStream(theBody));
		StringBuilder aXML = new StringBuilder("<r>");
		for (MetaboliteTable.Metabolite aMetabolite : itsSearch.searchDataBase(aDocument.getDocumentElement()))
			aXML.append("<mtbn n=\"").append(aMetabolite.no).append("\" Metabolite_Id=\"").append(XML.escape(aMetabolite.id)).append("\"/>");
		return aXML.append("</r>").toString();
	}

	private MetaboliteTable.Metabolite getMetaboliteNo(Map<String, String> theQuery)
	{
		String aNo = theQuery.get("MetaboliteNo");
		return aNo == null ? null : itsSearch.getTable().get(Integer.parseInt(aNo.trim()));
	}

	/** mi, bi and cinfo sections of a metabolite (empty sections for an unknown one). */
	String getStructureXML(MetaboliteTable.Metabolite theMetabolite)
	{
		StringBuilder aXML = new StringBuilder("<mi>");
		StructureMaker aMaker = theMetabolite == null ? null : new StructureMaker(theMetabolite);
		if (aMaker != null)
			for (StructureMaker.Atom aAtom : aMaker.getAtoms())
				aXML.append("<l><no>").append(aAtom.no).append("</no><x>").append(aAtom.x).append("</x><y>").append(aAtom.y).append("</y><q>")
						.append(aAtom.label).append("</q></l>");
		aXML.append("</mi><bi>");
		if (aMaker != null)
			for (StructureMaker.Bond aBond : aMaker.getBonds())
				aXML.append("<v><w>").append(aBond.atom1).append("</w><z>").append(aBond.atom2).append("</z><t>").append(aBond.order)
						.append("</t><bid>").append(aBond.id).append("</bid></v>");
		return aXML.append("</bi><cinfo></cinfo>").toString();
	}

	/** fragres section: one fi element per computed fragment. */
	String getFragmentsXML(MetaboliteTable.Metabolite theMetabolite)
	{
		StringBuilder aXML = new StringBuilder("<fragres>");
		if (theMetabolite != null)
			for (StructureMaker.Fragment aFragment : new StructureMaker(theMetabolite).getFragments())
				aXML.append("<fi><n>").append(aFragment.name).append("</n><m>").append(aFragment.mass).append("</m><m1>").append(aFragment.atom1)
						.append("</m1><m2>").append(aFragment.atom2).append("</m2><ml>").append(aFragment.atomList)
						.append("</ml><onc>0</onc><npc>0</npc><spc>0</spc><oi>").append(aFragment.oxygenCount)
						.append("</oi><ft>1</ft><ct>0</ct><lbr></lbr></fi>");
		return aXML.append("</fragres>").toString();
	}

	/** Structures or fragments of every metabolite number (integer line) of the request. */
	private String fetchMany(String theRequest, boolean theStructures)
	{
		StringBuilder aXML = new StringBuilder("<r>");
		for (String aLine : theRequest.split("\r?\n"))
		{
			if (!aLine.trim().matches("\\d+"))
				continue;
			MetaboliteTable.Metabolite aMetabolite = itsSearch.getTable().get(Integer.parseInt(aLine.trim()));
			if (aMetabolite == null)
				continue;
			aXML.append("<mtbn n=\"").append(aMetabolite.no).append("\">")
					.append(theStructures ? getStructureXML(aMetabolite) : getFragmentsXML(aMetabolite)).append("</mtbn>");
		}
		return aXML.append("</r>").toString();
	}

	/**
	 * High-throughput submit: a zip of the parameter files and one file per profile; every profile
	 * is searched at once and kept under a new request id, which is the answer.
	 */
	private String submitHTP(byte[] theBody) throws IOException
	{
		Map<String, String> aEntries = new LinkedHashMap<String, String>();
		ZipInputStream aZip = new ZipInputStream(new ByteArrayInputStream(theBody));
		ZipEntry aEntry;
		while ((aEntry = aZip.getNextEntry()) != null)
			if (!aEntry.isDirectory())
				aEntries.put(aEntry.getName(), text(readAll(aZip)));
		aZip.close();
		StringBuilder aParameters = new StringBuilder();
		List<String> aProfiles = new ArrayList<String>();
		for (Map.Entry<String, String> aFile : aEntries.entrySet())
		{
			if (new SearchText(aFile.getValue()).get("profileno", null) != null)
				aProfiles.add(aFile.getValue());
			else
				aParameters.append(aFile.getValue()).append("\n");
		}
		if (aProfiles.isEmpty())
			return "#ERROR#";
		Map<Integer, String> aResults = new LinkedHashMap<Integer, String>();
		for (String aProfile : aProfiles)
		{
			// the profile's own lines come first, so they win over the common parameters
			SearchText aRequest = new SearchText(aProfile + "\n" + aParameters);
			int aProfileNo = Integer.parseInt(aRequest.get("profileno", "0").trim());
			if ((int) aRequest.getDouble("mslevel", 1) <= 1)
				aResults.put(aProfileNo, "<r>" + itsSearch.searchMS(aRequest) + "</r>");
			else
				aResults.put(aProfileNo, "<r>" + itsSearch.searchMSMSAsXML(aRequest) + "</r>");
		}
		String aId = String.valueOf(itsHTPCounter.incrementAndGet());
		synchronized (itsHTPResults)
		{
			itsHTPResults.put(aId, aResults);
		}
		return aId;
	}

	/** Status: per request id sent, the profile numbers still pending (none: searches finish on submit; -1 for an unknown id). */
	private String getHTPStatus(String theRequest)
	{
		StringBuilder aText = new StringBuilder();
		for (String aLine : theRequest.split("\r?\n"))
		{
			if (!aLine.startsWith("randomno="))
				continue;
			String aId = aLine.substring("randomno=".length()).trim();
			aText.append("randomno=").append(aId).append("\nprofilenostart=\n");
			synchronized (itsHTPResults)
			{
				if (!itsHTPResults.containsKey(aId))
					aText.append("-1\n");
			}
			aText.append("profilenoend\n");
		}
		return aText.toString();
	}

	/** Results of a request id: a zip holding &lt;profileNo&gt;.xml for every profile asked for (a text message for an unknown id). */
	private void fetchHTPResults(HttpExchange theExchange, String theRequest) throws IOException
	{
		SearchText aRequest = new SearchText(theRequest);
		Map<Integer, String> aResults;
		synchronized (itsHTPResults)
		{
			aResults = itsHTPResults.get(aRequest.get("randomno", "").trim());
		}
		if (aResults == null)
		{
			// a text reply is shown to the user as the status of the search
			sendText(theExchange, "No high throughput search with the id " + aRequest.get("randomno", "") + " is known to the server.");
			return;
		}
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		ZipOutputStream aZip = new ZipOutputStream(aBytes);
		for (String aLine : aRequest.getList("profileno"))
		{
			if (!aLine.matches("-?\\d+") || !aResults.containsKey(Integer.valueOf(aLine)))
				continue;
			aZip.putNextEntry(new ZipEntry(aLine + ".xml"));
			aZip.write(aResults.get(Integer.valueOf(aLine)).getBytes(StandardCharsets.UTF_8));
			aZip.closeEntry();
		}
		aZip.close();
		send(theExchange, 200, "application/zip", aBytes.toByteArray());
	}

	private static Map<String, String> getQuery(String theQuery) throws IOException
	{
		Map<String, String> aMap = new LinkedHashMap<String, String>();
		if (theQuery == null)
			return aMap;
		for (String aPair : theQuery.split("&"))
		{
			int aEquals = aPair.indexOf('=');
			if (aEquals > 0)
				aMap.put(URLDecoder.decode(aPair.substring(0, aEquals), "UTF-8"), URLDecoder.decode(aPair.substring(aEquals + 1), "UTF-8"));
		}
		return aMap;
	}

	/** The request body, gunzipped when it is gzip. */
	private static byte[] readBody(InputStream theStream) throws IOException
	{
		byte[] aBytes = readAll(theStream);
		if (aBytes.length > 1 && (aBytes[0] & 0xFF) == 0x1F && (aBytes[1] & 0xFF) == 0x8B)
			aBytes = readAll(new GZIPInputStream(new ByteArrayInputStream(aBytes)));
		return aBytes;
	}

	private static byte[] readAll(InputStream theStream) throws IOException
	{
		ByteArrayOutputStream aOut = new ByteArrayOutputStream();
		byte[] aBuffer = new byte[8192];
		int aRead;
		while ((aRead = theStream.read(aBuffer)) > 0)
			aOut.write(aBuffer, 0, aRead);
		return aOut.toByteArray();
	}

	private static String text(byte[] theBytes)
	{
		return new String(theBytes, StandardCharsets.UTF_8);
	}

	/** Count and version answers: plain text, one line, no trailing blank line. */
	private static void sendText(HttpExchange theExchange, String theText) throws IOException
	{
		send(theExchange, 200, "text/plain", theText.getBytes(StandardCharsets.UTF_8));
	}

	/** XML answers: compact UTF-8, gzip-compressed (the client gunzips what starts with 1F 8B). */
	private static void sendXML(HttpExchange theExchange, String theXML) throws IOException
	{
		String aXML = theXML.startsWith("<?xml") ? theXML : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + theXML;
		sendGzip(theExchange, aXML.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendGzip(HttpExchange theExchange, byte[] theBytes) throws IOException
	{
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		GZIPOutputStream aGzip = new GZIPOutputStream(aBytes);
		aGzip.write(theBytes);
		aGzip.close();
		send(theExchange, 200, "application/x-gzip", aBytes.toByteArray());
	}

	private static void send(HttpExchange theExchange, int theStatus, String theType, byte[] theBytes) throws IOException
	{
		theExchange.getResponseHeaders().set("Content-Type", theType);
		theExchange.sendResponseHeaders(theStatus, theBytes.length == 0 ? -1 : theBytes.length);
		OutputStream aOut = theExchange.getResponseBody();
		aOut.write(theBytes);
		aOut.close();
	}
}
