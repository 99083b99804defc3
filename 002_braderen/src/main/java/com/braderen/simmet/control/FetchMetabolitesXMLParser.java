/*
 * Reads the structures of several metabolites from one XML file into three parallel lists: index i
 * of the molecules, bonds and charge lists all belong to the i-th metabolite element in document
 * order. Element and attribute names come from MenuBundle keys, and the per-metabolite sections
 * are extracted by MetaboliteStructureXMLReader. The lists are never cleared, so each parseXML
 * call appends to what earlier calls read.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.braderen.product.data.MenuBundle;

/**
 * Reads the structures of several metabolites: one mtbn element per metabolite (number in its n
 * attribute) holding mi, bi and cinfo sections as in MetaboliteFetchXMLParser. Each getter gives
 * one List per metabolite.
 */
public class FetchMetabolitesXMLParser
{
	/**
	 * One entry per metabolite, aligned by index with the bonds and charge lists.
	 */
	private List itsMoleculesList = new ArrayList();

	private List itsBondsList = new ArrayList();

	private List itsChargeList = new ArrayList();

	public FetchMetabolitesXMLParser()
	{
	}

	public void parseXML(File theFile)
	{
		try
		{
			Document aDocument = MetaboliteStructureXMLReader.read(theFile);
			NodeList aNodeList = aDocument.getElementsByTagName(MenuBundle.getValue("METABOLITE_NUMBER_INFO"));
			for (int i = 0; i < aNodeList.getLength(); i++)
			{
				Element aMetabolite = (Element) aNodeList.item(i);
				// An unparsable number throws before any of the three lists gains an entry for
				// this metabolite, and the catch below then ends the loop.
				int aMetaboliteNo = Integer.parseInt(aMetabolite.getAttribute(MenuBundle.getValue("METABOLITE_NO")).trim());
				// The metabolite number is passed to each extractor but not stored here; position
				// in the lists is the only link between entries.
				itsMoleculesList.add(MetaboliteStructureXMLReader.getMolecules(aMetabolite, aMetaboliteNo));
				itsBondsList.add(MetaboliteStructureXMLReader.getBonds(aMetabolite, aMetaboliteNo));
				itsChargeList.add(MetaboliteStructureXMLReader.getCharges(aMetabolite, aMetaboliteNo));
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	public List getMoleculesList()
	{
		return itsMoleculesList;
	}

	public List getBondsList()
	{
		return itsBondsList;
	}

	public List getChargeList()
	{
		return itsChargeList;
	}
}
