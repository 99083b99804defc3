/*
 * Reads the peaks of a Bruker peak list XML file with a DOM parser and returns them as a
 * four-entry list: m/z and intensity lists in document order, then the precursor and charge text
 * of the root element.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a Bruker flexAnalysis peak list (pdata/1/peaklist.xml): a pklist element holding one pk
 * element per peak with the child elements mass (m/z) and absi (absolute intensity). The
 * precursor m/z and charge of an MS/MS (LIFT) spectrum are read from the pklist attributes
 * "precursor" and "charge" when present.
 */
public class BrukerFidPeakListParser
{
	private String itsPeakListPath;

	public BrukerFidPeakListParser(String thePeakListPath)
	{
		itsPeakListPath = thePeakListPath;
	}

	/**
	 * @return [0] List of m/z Doubles, [1] List of intensity Doubles, [2] precursor m/z text,
	 *         [3] charge text ("" when absent); the lists are empty when the file cannot be read
	 */
	public List parse()
	{
		List aMByZList = new ArrayList();
		List aIntensityList = new ArrayList();
		String aPrecursorMZ = "";
		String aCharge = "";
		try
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			// These three features stop the parser from fetching external DTD files and from
			// expanding external entities while it reads the peak list.
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document aDocument = aFactory.newDocumentBuilder().parse(new File(itsPeakListPath));
			Element aRoot = aDocument.getDocumentElement();
			// DOM getAttribute gives "" for an absent attribute, so a spectrum without precursor
			// or charge yields empty text, not null.
			aPrecursorMZ = aRoot.getAttribute("precursor");
			aCharge = aRoot.getAttribute("charge");
			// Searches the whole document at any depth, so every pk element counts, whatever its
			// parent.
			NodeList aPeakList = aDocument.getElementsByTagName("pk");
			for (int i = 0; i < aPeakList.getLength(); i++)
			{
				Element aPeak = (Element) aPeakList.item(i);
				// A mass or absi text that is not a number throws NumberFormatException, which the
				// catch below only prints; peaks added before it stay in the lists.
				aMByZList.add(new Double(getChildText(aPeak, "mass")));
				aIntensityList.add(new Double(getChildText(aPeak, "absi")));
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// The result always has four entries in the same order, whether or not parsing failed.
		List aDataList = new ArrayList();
		aDataList.add(aMByZList);
		aDataList.add(aIntensityList);
		aDataList.add(aPrecursorMZ);
		aDataList.add(aCharge);
		return aDataList;
	}

	private String getChildText(Element theElement, String theTagName)
	{
		// Takes the first matching descendant only; a pk element lacking the tag gives a null item
		// and a NullPointerException, which ends parsing in parse.
		return theElement.getElementsByTagName(theTagName).item(0).getTextContent().trim();
	}
}
