/*
 * Decodes base64 text with the JDK MIME decoder, which skips line breaks and other characters
 * outside the base64 alphabet.
 */
package com.braderen.simmet.control;

/**
 * Decodes the base64 text of mzXML peak arrays.
 */
public class Base64
{
	public static byte[] decode(String theText)
	{
		return java.util.Base64.getMimeDecoder().decode(theText.trim());
	}
}
