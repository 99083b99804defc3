/*
 * Holds the result of one fragment fetch reply. parseXML reads the file once and fills four lists
 * through MetaboliteStructureXMLReader, stamping structure items with the metabolite number given
 * at construction; the getters return those same lists afterwards. A second call appends
 * duplicates, and a failure partway keeps whatever lists were already filled.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the reply of the single metabolite fragment fetch: optional mi, bi and cinfo sections
 * (the structure, as in MetaboliteFetchXMLParser) and the fi fragment elements.
 */
public class MetaboliteFragmentFetchXMLParser
{
	private File itsFile;

	private int itsMetaboliteNo;

	private List itsMoleculesList = new ArrayList();

	private List itsBondsList = new ArrayList();

	private List itsChargeList = new ArrayList();

	private List itsFragmentList = new ArrayList();

	public MetaboliteFragmentFetchXMLParser(File theFile, int theMetaboliteNo)
	{
		itsFile = theFile;
		itsMetaboliteNo = theMetaboliteNo;
	}

	public void parseXML()
	{
		try
		{
			Document aDocument = MetaboliteStructureXMLReader.read(itsFile);
			Element aRoot = aDocument.getDocumentElement();
			itsMoleculesList.addAll(MetaboliteStructureXMLReader.getMolecules(aRoot, itsMetaboliteNo));
			itsBondsList.addAll(MetaboliteStructureXMLReader.getBonds(aRoot, itsMetaboliteNo));
			itsChargeList.addAll(MetaboliteStructureXMLReader.getCharges(aRoot, itsMetaboliteNo));
			// Fragments carry no metabolite number, so only the root is passed.
			itsFragmentList.addAll(MetaboliteStructureXMLReader.getFragments(aRoot));
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * The getters return the live lists, not copies, and the lists stay empty until parseXML has
	 * run.
	 */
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

	public List getFragmentList()
	{
		return itsFragmentList;
	}
}
