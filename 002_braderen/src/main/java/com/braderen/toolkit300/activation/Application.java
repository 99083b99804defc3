/*
 * Abstract start-up skeleton. Its constructor records the arguments, detects whether classes come
 * from a folder or a jar, fills the static product-information map from a class path XML, stores
 * the mode returned by ActivationGUI, and then calls the subclass hooks. The statics are shared by
 * the whole program, so other classes such as the splash screen read them after construction.
 * setProperties is separate: the subclass must call it with its main frame to connect the
 * desktop's About, Preferences and Quit requests to the remaining abstract methods.
 */
package com.braderen.toolkit300.activation;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base of an application started through the toolkit. The constructor reads the product
 * information, checks the activation, and then hands over to the application:
 * extractFiles(), initializePortNumAndMsg() and launchProduct(), in that order.
 */
public abstract class Application
{
	/**
	 * Activation mode: 1 = not activated (demo), 2 = evaluation, 3 = activated.
	 */
	public static int MODE = 1;

	/**
	 * True when the classes are run from a class folder rather than from a jar.
	 */
	public static boolean IS_RUNNING_IDE = false;

	/**
	 * Product information: "appName", "appVer" and "appTitle".
	 */
	public static HashMap PROD_INFO_HASHMAP = new HashMap();

	public static String APP_NAME_STR;

	/**
	 * Resources of the toolkit itself (class path names of its images).
	 */
	public static ResourceBundle RES_FILES = new ListResourceBundle()
	{
		// The only key is DESKTOP_IMAGE; getObject or getString on any other key throws
		// MissingResourceException.
		protected Object[][] getContents()
		{
			return new Object[][] { { "DESKTOP_IMAGE", "images/Desktop.gif" } };
		}
	};

	/**
	 * Class path resource holding the product information.
	 */
	private static final String PRODUCT_INFO_FILE = "XMLFiles/ProductInfo.xml";

	protected String[] itsArgs;
	protected boolean isUpdaterOn;

	public Application(String[] theArgs, String theActivationFileName, int theSeed1, int theSeed2, int theSeed3,
			int theSeed4, boolean isOSSpecificActivation, boolean isTheUpdaterOn)
	{
		itsArgs = theArgs;
		isUpdaterOn = isTheUpdaterOn;

		// The concrete subclass's class file is looked up beside itself. Its URL has protocol file
		// when loaded from a folder and jar when loaded from an archive.
		URL aClassURL = getClass().getResource(getClass().getSimpleName() + ".class");
		IS_RUNNING_IDE = aClassURL != null && "file".equals(aClassURL.getProtocol());

		// Runs before activation and the hooks, so PROD_INFO_HASHMAP is ready for anything they
		// show.
		readProductInfo();

		MODE = ActivationGUI.checkActivation(theActivationFileName, theSeed1, theSeed2, theSeed3, theSeed4,
				isOSSpecificActivation);

		// These abstract hooks run inside this superclass constructor, before the subclass's own
		// field initializers and constructor body. They must not rely on subclass fields being
		// set.
		extractFiles();
		initializePortNumAndMsg();
		launchProduct();
	}

	/**
	 * Fills PROD_INFO_HASHMAP from the product information file:
	 * &lt;PRODUCT version="..."&gt;&lt;NAME&gt;...&lt;/NAME&gt;&lt;TITLE&gt;...&lt;/TITLE&gt;&lt;/PRODUCT&gt;.
	 * A missing or unreadable file leaves the map empty.
	 */
	private void readProductInfo()
	{
		try
		{
			// Loaded through the class loader, so the path is taken from the class path root, not
			// relative to this package.
			InputStream aStream = getClass().getClassLoader().getResourceAsStream(PRODUCT_INFO_FILE);
			if (aStream == null)
			{
				System.out.println(PRODUCT_INFO_FILE + " not found");
				return;
			}
			Document aDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aStream);
			aStream.close();
			PROD_INFO_HASHMAP.put("appName", getElementText(aDoc, "NAME"));
			PROD_INFO_HASHMAP.put("appVer", getProductVersionFromXML(aDoc));
			PROD_INFO_HASHMAP.put("appTitle", getElementText(aDoc, "TITLE"));
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
		}
	}

	private String getElementText(Document theDoc, String theTagName)
	{
		NodeList aList = theDoc.getElementsByTagName(theTagName);
		if (aList.getLength() == 0)
			return "";
		// Only the first matching element counts, at any depth of the document.
		return aList.item(0).getTextContent().trim();
	}

	/**
	 * Returns the version a definitions document carries: the "version" attribute of its root
	 * element, otherwise the text of its first VERSION element, otherwise "".
	 */
	public String getProductVersionFromXML(Document theDoc)
	{
		Element aRoot = theDoc.getDocumentElement();
		if (aRoot == null)
			return "";
		String aVersion = aRoot.getAttribute("version");
		// getAttribute returns "" rather than null for an absent attribute, so the length test
		// covers that case.
		if (aVersion.length() == 0)
			aVersion = getElementText(theDoc, "VERSION");
		return aVersion;
	}

	/**
	 * Connects the desktop's About, Preferences and Quit requests of the given frame's
	 * application to this application, where the platform offers them.
	 */
	public void setProperties(Frame theFrame)
	{
		if (theFrame == null || !Desktop.isDesktopSupported())
			return;
		Desktop aDesktop = Desktop.getDesktop();
		if (aDesktop.isSupported(Desktop.Action.APP_ABOUT))
		{
			aDesktop.setAboutHandler(new AboutHandler()
			{
				public void handleAbout(AboutEvent theEvent)
				{
					showAboutBox();
				}
			});
		}
		if (aDesktop.isSupported(Desktop.Action.APP_PREFERENCES))
		{
			// When isShowPreferencesOption is false, a null handler is set, which removes any
			// Preferences handler.
			aDesktop.setPreferencesHandler(isShowPreferencesOption() ? new PreferencesHandler()
			{
				public void handlePreferences(PreferencesEvent theEvent)
				{
					showPrefsBox();
				}
			} : null);
		}
		if (aDesktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
		{
			aDesktop.setQuitHandler(new QuitHandler()
			{
				public void handleQuitRequestWith(QuitEvent theEvent, QuitResponse theResponse)
				{
					// The application decides itself whether and how it ends.
					theResponse.cancelQuit();
					exitApplication();
				}
			});
		}
	}

	/**
	 * First hook after activation, so MODE is already set when it runs.
	 */
	public abstract void extractFiles();

	public abstract void initializePortNumAndMsg();

	/**
	 * Last hook of the constructor, after files and port settings are prepared.
	 */
	public abstract void launchProduct();

	public abstract boolean isShowPreferencesOption();

	public abstract void showPrefsBox();

	public abstract void showAboutBox();

	public abstract void exitApplication();
}
