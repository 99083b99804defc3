/*
 * Builds the metabolite server URL once from an XML file in the data folder, and publishes whether
 * it uses https through a static flag that every instance overwrites. The constructor does all the
 * work: it locates the file, parses it, pulls four element texts through getText and joins them.
 * When the file is missing or parsing fails, the URL stays null and the flag keeps its previous
 * value.
 */
package com.braderen.simmet.utility;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MSGBundle;

/**
 * Address of the metabolite server, read from Data/ServerConfig.xml under the start folder:
 * protocol + ipaddress + ":" + portno + "/" + server_name. SECURE_CONNECTION is true only when
 * the protocol is https.
 */
public class ServerInfo
{
	/**
	 * Static and shared, so the last ServerInfo that parsed successfully decides its value for the
	 * whole program.
	 */
	public static boolean SECURE_CONNECTION = false;

	private String itsSimMetaboliteServerURL;

	public ServerInfo()
	{
		File aFile = new File(System.getProperty("user.dir") + File.separator + FileBundle.getValue("DATA_FILES_FOLDER")
				+ File.separator + FileBundle.getValue("SERVER_CONFIG_FILE"));
		if (!aFile.exists())
		{
			System.out.println(MSGBundle.getValue("FILE_NOT_FOUND") + " " + aFile.getPath());
			return;
		}
		try
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			// Keeps the parser from fetching an external DTD named in the file's DOCTYPE, since
			// only element text is read.
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document aDocument = aFactory.newDocumentBuilder().parse(aFile);
			String aProtocol = getText(aDocument, MenuBundle.getValue("SERVERCONFIG_PROTOCOL"));
			String aIPAddress = getText(aDocument, MenuBundle.getValue("SERVERCONFIG_IPADDRESS"));
			String aPortNo = getText(aDocument, MenuBundle.getValue("SERVERCONFIG_PORTNO"));
			String aServerName = getText(aDocument, MenuBundle.getValue("SERVERCONFIG_SERVERNAME"));
			itsSimMetaboliteServerURL = aProtocol + aIPAddress + ":" + aPortNo + "/" + aServerName;
			SECURE_CONNECTION = aProtocol.equalsIgnoreCase(MenuBundle.getValue("HTTPS_PROTOCOL"));
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	private String getText(Document theDocument, String theTagName)
	{
		Node aNode = theDocument.getElementsByTagName(theTagName).item(0);
		return aNode == null ? "" : aNode.getTextContent().trim();
	}

	public String getSimMetaboliteServerURL()
	{
		return itsSimMetaboliteServerURL;
	}
}
