/*
 * STAND-IN. The maker's registration and security manager cannot be had and is not rebuilt.
 * This plain stand-in holds no registration: its response is always empty.
 */
package com.braderen.toolkit300.utility;

import java.util.HashMap;

public class PActRegMngr
{
	private static PActRegMngr itsInstance;

	private SecurityMngr itsSecurityMngr = new SecurityMngr();

	private PActRegMngr()
	{
	}

	public static synchronized PActRegMngr getInstance()
	{
		if (itsInstance == null)
			itsInstance = new PActRegMngr();
		return itsInstance;
	}

	public SecurityMngr getManagerForSecurity()
	{
		return itsSecurityMngr;
	}

	public static class SecurityMngr
	{
		/**
		 * No registration exists, so the response holds no entries.
		 */
		public HashMap getResponse()
		{
			return new HashMap();
		}
	}
}
