/*
 * Lazily created singleton that loads proxy settings from a properties file once, lets the user
 * edit them in a dialog, and applies them as JVM-wide http and https proxy system properties. The
 * in-memory fields are the current state. showISettingDlg writes them and the file, then calls
 * verifyConnection to apply them, and the program can call verifyConnection itself at any time to
 * apply the loaded values.
 */
package com.braderen.toolkit300.manager;

import com.braderen.product.data.FileBundle;

import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Internet (proxy) settings of the application, kept in user.dir/Data/ISetting.dat. Without a
 * proxy the direct connection is used.
 */
public class InternetSettingMng
{
	private static InternetSettingMng itsISettingMgr;
	/**
	 * Each name prefixes the standard JVM proxy properties, e.g. http.proxyHost and
	 * https.proxyPort.
	 */
	private static final String[] PROTOCOLS = { "http", "https" };

	private boolean isProxyUsed = false;
	private String itsProxyHost = "";
	private String itsProxyPort = "";

	private InternetSettingMng()
	{
		readSettings();
	}

	/**
	 * synchronized so that two threads asking at once still get one instance that read the file
	 * once.
	 */
	public static synchronized InternetSettingMng getISettingMgr()
	{
		if (itsISettingMgr == null)
			itsISettingMgr = new InternetSettingMng();
		return itsISettingMgr;
	}

	private File getSettingFile()
	{
		return new File(System.getProperty("user.dir") + File.separator + FileBundle.getValue("DATA_FILES_FOLDER")
				+ File.separator + FileBundle.getValue("INTERNET_SETT_FILE"));
	}

	private void readSettings()
	{
		File aFile = getSettingFile();
		// With no file the defaults stay: no proxy, and an empty host and port.
		if (!aFile.exists())
			return;
		try
		{
			Properties aProps = new Properties();
			FileInputStream aIn = new FileInputStream(aFile);
			aProps.load(aIn);
			aIn.close();
			// Only "true", in any letter case, turns the proxy on; any other text, such as "yes",
			// reads as false.
			isProxyUsed = Boolean.valueOf(aProps.getProperty("useProxy", "false")).booleanValue();
			itsProxyHost = aProps.getProperty("proxyHost", "");
			itsProxyPort = aProps.getProperty("proxyPort", "");
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
		}
	}

	private void saveSettings()
	{
		try
		{
			Properties aProps = new Properties();
			aProps.setProperty("useProxy", String.valueOf(isProxyUsed));
			aProps.setProperty("proxyHost", itsProxyHost);
			aProps.setProperty("proxyPort", itsProxyPort);
			// Creates the data folder if needed, so the first save works when the folder does not
			// exist yet.
			getSettingFile().getParentFile().mkdirs();
			FileOutputStream aOut = new FileOutputStream(getSettingFile());
			aProps.store(aOut, "Internet settings");
			aOut.close();
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
		}
	}

	private static boolean isValidPort(String thePort)
	{
		try
		{
			// Trimmed first, so " 8080 " is valid, while "0", "65536" and "abc" are not.
			int aPort = Integer.parseInt(thePort.trim());
			return aPort > 0 && aPort < 65536;
		}
		catch (NumberFormatException theExcp)
		{
			return false;
		}
	}

	/**
	 * Applies the settings to the connections of this program. True when a connection can be
	 * made with them: always without a proxy, and with a proxy only when its host and port are
	 * usable.
	 */
	public boolean verifyConnection()
	{
		if (!isProxyUsed)
			return true;
		// Host and port are checked again here because the file may hold values the dialog never
		// checked.
		if (itsProxyHost.trim().length() == 0 || !isValidPort(itsProxyPort))
			return false;
		for (int i = 0; i < PROTOCOLS.length; i++)
		{
			// These properties are JVM-wide, so every later URL connection in the process uses the
			// proxy.
			System.setProperty(PROTOCOLS[i] + ".proxyHost", itsProxyHost.trim());
			System.setProperty(PROTOCOLS[i] + ".proxyPort", itsProxyPort.trim());
		}
		return true;
	}

	/**
	 * Lets the user choose between a direct connection and a proxy; OK keeps the choice in the
	 * settings file.
	 */
	public void showISettingDlg(Frame theFrame)
	{
		JCheckBox aProxyChkBox = new JCheckBox("Use a proxy server", isProxyUsed);
		JTextField aHostFld = new JTextField(itsProxyHost, 20);
		JTextField aPortFld = new JTextField(itsProxyPort, 6);

		JPanel aPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		aPanel.add(aProxyChkBox);
		aPanel.add(new JLabel(""));
		aPanel.add(new JLabel("Address:"));
		aPanel.add(aHostFld);
		aPanel.add(new JLabel("Port:"));
		aPanel.add(aPortFld);

		String aTitle = "Internet Settings";
		// The loop repeats only for invalid input. Cancel or closing ends it with nothing changed,
		// and a valid OK saves and breaks.
		while (JOptionPane.showConfirmDialog(theFrame, aPanel, aTitle, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			if (aProxyChkBox.isSelected()
					&& (aHostFld.getText().trim().length() == 0 || !isValidPort(aPortFld.getText())))
			{
				// After this message the same panel is shown again with the typed values kept, so
				// the user can correct them.
				JOptionPane.showMessageDialog(theFrame, "Enter the proxy address and a port from 1 to 65535.", aTitle,
						JOptionPane.ERROR_MESSAGE);
				continue;
			}
			isProxyUsed = aProxyChkBox.isSelected();
			itsProxyHost = aHostFld.getText().trim();
			itsProxyPort = aPortFld.getText().trim();
			saveSettings();
			// Turning the proxy off must clear the properties here, since verifyConnection returns
			// early without touching them when no proxy is used.
			if (!isProxyUsed)
			{
				for (int i = 0; i < PROTOCOLS.length; i++)
				{
					System.clearProperty(PROTOCOLS[i] + ".proxyHost");
					System.clearProperty(PROTOCOLS[i] + ".proxyPort");
				}
			}
			verifyConnection();
			break;
		}
	}
}
