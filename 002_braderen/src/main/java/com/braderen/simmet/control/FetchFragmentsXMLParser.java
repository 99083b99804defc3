/*
 * Collects the fragment lists of several metabolites from one XML file, keyed by metabolite
 * number. Element and attribute names come from MenuBundle keys, and reading the document and each
 * metabolite's fragments is left to MetaboliteStructureXMLReader; parseXML must run before
 * getMetaboliteNoFragmentMap returns anything.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.braderen.product.data.MenuBundle;

/**
 * Reads the fragments of several metabolites: one mtbn element per metabolite (number in its n
 * attribute) holding fi fragment elements.
 */
public class FetchFragmentsXMLParser
{
	private File itsFile;

	/** Integer metabolite no -> List of FragmentsInfo */
	private Map itsMetaboliteNoFragmentMap = new LinkedHashMap();

	public FetchFragmentsXMLParser(File theFile)
	{
		itsFile = theFile;
	}

	public void parseXML()
	{
		try
		{
			Document aDocument = MetaboliteStructureXMLReader.read(itsFile);
			NodeList aNodeList = aDocument.getElementsByTagName(MenuBundle.getValue("METABOLITE_NUMBER_INFO"));
			for (int i = 0; i < aNodeList.getLength(); i++)
			{
				Element aMetabolite = (Element) aNodeList.item(i);
				// A missing or non-numeric number throws, and the catch below ends the loop;
				// metabolites read before it stay in the map.
				Integer aMetaboliteNo = Integer.valueOf(aMetabolite.getAttribute(MenuBundle.getValue("METABOLITE_NO")).trim());
				// A metabolite number that appears twice keeps only the fragments of its last
				// element, at the position of its first.
				itsMetaboliteNoFragmentMap.put(aMetaboliteNo, MetaboliteStructureXMLReader.getFragments(aMetabolite));
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	public Map getMetaboliteNoFragmentMap()
	{
		return itsMetaboliteNoFragmentMap;
	}
}
