/*
 * Streams an mzData document with SAX and decodes each spectrum's base64 peak arrays into Doubles.
 * The handler keeps state between callbacks: the current spectrum id, which array is open, and the
 * precision and endian of the current data element. Text is collected only for data elements
 * inside a spectrum. When such an element closes, its text is decoded into slot 0 for m/z or slot
 * 1 for intensity. The spectrum's pair of lists is stored when its closing tag arrives, if its id
 * was requested.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the peak arrays of an mzData file (the published mzData 1.05 layout): per spectrum the
 * base64 data elements of mzArrayBinary and intenArrayBinary, with their precision (32 or 64 bit
 * floats) and endian ("little" or "big") attributes.
 */
public class MZDataPeakArrayReader
{
	/**
	 * @param theSpectrumIdList ids (Integer) of the spectra to read; null reads all
	 * @return spectrum id (Integer, file order) to a List of [0] m/z Doubles, [1] intensity
	 *         Doubles; null when the file cannot be read
	 */
	public Map parse(File theFile, final List theSpectrumIdList)
	{
		final Map aPeakMap = new LinkedHashMap();
		try
		{
			SAXParserFactory aFactory = SAXParserFactory.newInstance();
			// With this feature off, external general entities in the document are not loaded
			// during parsing.
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.newSAXParser().parse(theFile, new DefaultHandler()
			{
				private Integer itsId;
				private boolean itsIsMZ;
				private String itsPrecision;
				private String itsEndian;
				private StringBuilder itsText;
				private List itsArrays;

				public void startElement(String theURI, String theLocalName, String theQName, Attributes theAttributes)
				{
					if (theQName.equals("spectrum"))
					{
						// A missing or non-numeric id makes Integer.valueOf throw, which aborts
						// the whole parse and gives null.
						itsId = Integer.valueOf(theAttributes.getValue("id"));
						itsArrays = new ArrayList();
						itsArrays.add(new ArrayList());
						itsArrays.add(new ArrayList());
					}
					else if (theQName.equals("mzArrayBinary"))
						itsIsMZ = true;
					else if (theQName.equals("intenArrayBinary"))
						itsIsMZ = false;
					else if (theQName.equals("data") && itsId != null)
					{
						// Precision and endian are read from each data element itself, so the m/z
						// and intensity arrays of one spectrum may differ in encoding.
						itsPrecision = theAttributes.getValue("precision");
						itsEndian = theAttributes.getValue("endian");
						itsText = new StringBuilder();
					}
				}

				public void characters(char[] theChars, int theStart, int theLength)
				{
					// SAX may deliver one text node in several calls, so the pieces are appended
					// until endElement.
					if (itsText != null)
						itsText.append(theChars, theStart, theLength);
				}

				public void endElement(String theURI, String theLocalName, String theQName)
				{
					if (theQName.equals("data") && itsText != null)
					{
						decode(itsText.toString(), (List) itsArrays.get(itsIsMZ ? 0 : 1));
						// Clearing the builder stops characters from collecting text that lies
						// outside data elements.
						itsText = null;
					}
					else if (theQName.equals("spectrum"))
					{
						// contains compares with equals, so the requested ids must be Integer
						// objects to match.
						if (theSpectrumIdList == null || theSpectrumIdList.contains(itsId))
							aPeakMap.put(itsId, itsArrays);
						itsId = null;
					}
				}

				private void decode(String theText, List theValues)
				{
					// Empty or whitespace-only data leaves the target list empty instead of being
					// decoded.
					if (theText.trim().length() == 0)
						return;
					ByteBuffer aBuffer = ByteBuffer.wrap(Base64.decode(theText));
					// Any value other than big, a missing attribute included, reads little-endian.
					aBuffer.order("big".equalsIgnoreCase(itsEndian) ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
					// Only precision 64 reads 8-byte doubles; 32, missing or other values read
					// 4-byte floats. Leftover bytes shorter than one value are ignored, e.g. 10
					// bytes at 32 bits give two floats.
					boolean isDouble = "64".equals(itsPrecision);
					while (aBuffer.remaining() >= (isDouble ? 8 : 4))
						theValues.add(new Double(isDouble ? aBuffer.getDouble() : aBuffer.getFloat()));
				}
			});
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// null marks failure; a readable file with no matching spectra gives an empty map
			// instead.
			return null;
		}
		return aPeakMap;
	}
}
