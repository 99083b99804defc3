/*
 * Lazily created singleton that supplies product, version, host and activation-mode values. The
 * host name is resolved once, when the instance is built.
 */
package com.braderen.product.SMActivation;

import com.braderen.toolkit300.activation.Application;

import java.net.InetAddress;

/**
 * Product details sent with every search request. Registration key and e-mail come from an
 * activation; without one they are empty.
 */
public class ProductInformation
{
	private static ProductInformation itsInstance;

	private String itsMachineId;

	private ProductInformation()
	{
		try
		{
			itsMachineId = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception theExcp)
		{
			// Any failure resolving the local host leaves the machine ID as an empty string
			// instead of failing construction.
			itsMachineId = "";
		}
	}

	public static synchronized ProductInformation getInstance(boolean isTheRunningIDE)
	{
		if (itsInstance == null)
			itsInstance = new ProductInformation();
		return itsInstance;
	}

	/**
	 * No registration exists without an activation.
	 */
	public String getProdRegKey()
	{
		return "";
	}

	public String getVersion()
	{
		Object aVersion = Application.PROD_INFO_HASHMAP.get("appVer");
		// A missing 'appVer' entry yields an empty string rather than null.
		return aVersion == null ? "" : aVersion.toString();
	}

	public String getEmailId()
	{
		return "";
	}

	public String getMachineId()
	{
		return itsMachineId;
	}

	public String getActMode()
	{
		return String.valueOf(Application.MODE);
	}
}
