/*
 * Hostname check for HTTPS connections to the search server: it compares the host being verified
 * with the host of the configured server URL.
 */
package com.braderen.product.utility;

import com.braderen.simmet.utility.ServerInfo;

import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts the configured search server (Data/ServerConfig.xml) even when the name in its
 * certificate differs from the address it is reached by; any other host is refused.
 */
public class CustomHostnameVerifier implements HostnameVerifier
{
	public boolean verify(String theHostName, SSLSession theSession)
	{
		try
		{
			String aServerURL = new ServerInfo().getSimMetaboliteServerURL();
			// Case is ignored; a missing URL or any error while reading the configuration or
			// parsing the URL rejects the host.
			return aServerURL != null && new URL(aServerURL).getHost().equalsIgnoreCase(theHostName);
		}
		catch (Exception theExcp)
		{
			return false;
		}
	}
}
