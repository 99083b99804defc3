/*
 * STAND-IN: part of the stand-in for the remote metabolite database server, which can't be had.
 * Not the real server.
 */
package com.braderen.stubs.server;

/** Text escaping for the stand-in server's XML answers. */
final class XML
{
	private XML()
	{
	}

	static String escape(String theText)
	{
		return theText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
