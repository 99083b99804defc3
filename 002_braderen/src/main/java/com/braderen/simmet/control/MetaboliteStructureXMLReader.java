/*
 * Shared DOM helpers for the reply parsers. read parses a file. getMolecules, getBonds and
 * getCharges each find one section element and turn each of its element children into one info
 * object. getFragments turns every fragment element anywhere below the parent into a
 * FragmentsInfo. Every tag is looked up through MenuBundle.getValue, so the keys passed here name
 * tags rather than being tags. A missing section gives an empty list. A missing or non-numeric
 * required number throws NumberFormatException, which propagates to the caller.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteChargeInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;

/**
 * Reads the structure (molecule, bond and charge items) and fragment (fi) elements of the server
 * replies, with the tags of MetaboliteFetchXMLParser and the fragment tags of MenuBundle.
 */
class MetaboliteStructureXMLReader
{
	static Document read(File theFile) throws Exception
	{
		DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
		// External entities are not loaded while parsing.
		aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return aFactory.newDocumentBuilder().parse(theFile);
	}

	/** First descendant of the element with the MenuBundle tag of the key, or null. */
	static Element getElement(Element theParent, String theKey)
	{
		return (Element) theParent.getElementsByTagName(MenuBundle.getValue(theKey)).item(0);
	}

	/**
	 * Returns only direct children of element type, skipping text and comment nodes. A null
	 * element gives an empty list, which is how a missing section yields no items.
	 */
	static List<Element> getChildElements(Element theElement)
	{
		List<Element> aList = new ArrayList<Element>();
		if (theElement == null)
			return aList;
		NodeList aNodeList = theElement.getChildNodes();
		for (int i = 0; i < aNodeList.getLength(); i++)
			if (aNodeList.item(i).getNodeType() == Node.ELEMENT_NODE)
				aList.add((Element) aNodeList.item(i));
		return aList;
	}

	/**
	 * Searches all descendants of the element, not only its children, and takes the first match. A
	 * missing tag gives an empty string.
	 */
	static String getText(Element theElement, String theKey)
	{
		Node aNode = theElement.getElementsByTagName(MenuBundle.getValue(theKey)).item(0);
		return aNode == null ? "" : aNode.getTextContent().trim();
	}

	/**
	 * An absent or blank value reads as 0 instead of throwing, e.g. a fragment without a cleavage
	 * type gets 0; non-numeric text still throws.
	 */
	static int getInt(Element theElement, String theKey)
	{
		String aText = getText(theElement, theKey);
		return aText.length() == 0 ? 0 : Integer.parseInt(aText);
	}

	static List getMolecules(Element theParent, int theMetaboliteNo)
	{
		List aList = new ArrayList();
		for (Element aItem : getChildElements(getElement(theParent, "MOLECULE_INFO")))
		{
			MetaboliteMoleculesInfo aInfo = new MetaboliteMoleculesInfo();
			aInfo.setMetaboliteNo(theMetaboliteNo);
			// parseInt and parseDouble throw on an empty string, so every molecule item needs its
			// number and both coordinates.
			aInfo.setMoleculeNo(Integer.parseInt(getText(aItem, "MOLECULE_NUMBER")));
			aInfo.setXCoord(Double.parseDouble(getText(aItem, "X_COORDINATE")));
			aInfo.setYCoord(Double.parseDouble(getText(aItem, "Y_COORDINATE")));
			aInfo.setMoleculeAbbr(getText(aItem, "MOLECULE_ABBREVIATION"));
			aList.add(aInfo);
		}
		return aList;
	}

	static List getBonds(Element theParent, int theMetaboliteNo)
	{
		List aList = new ArrayList();
		for (Element aItem : getChildElements(getElement(theParent, "BOND_INFO")))
		{
			MetaboliteBondsInfo aInfo = new MetaboliteBondsInfo();
			aInfo.setMetaboliteNo(theMetaboliteNo);
			// Bond items need all four numbers for the same reason; one missing value fails the
			// whole list.
			aInfo.setMolecule1(Integer.parseInt(getText(aItem, "MOLECULE_1")));
			aInfo.setMolecule2(Integer.parseInt(getText(aItem, "MOLECULE_2")));
			aInfo.setNoOfBondsValue(Integer.parseInt(getText(aItem, "BOND_COUNT")));
			aInfo.setBondID(Integer.parseInt(getText(aItem, "BOND_ID")));
			aList.add(aInfo);
		}
		return aList;
	}

	static List getCharges(Element theParent, int theMetaboliteNo)
	{
		List aList = new ArrayList();
		for (Element aItem : getChildElements(getElement(theParent, "CHARGE_INFO")))
		{
			MetaboliteChargeInfo aInfo = new MetaboliteChargeInfo();
			aInfo.setMetaboliteNo(theMetaboliteNo);
			// Charge items need both the molecule number and the value.
			aInfo.setMoleculeNo(Integer.parseInt(getText(aItem, "MOLECULE_NUMBER")));
			aInfo.setChargeValue(Integer.parseInt(getText(aItem, "VALUE_NODE")));
			aList.add(aInfo);
		}
		return aList;
	}

	/** The fi elements under the parent, in order, as FragmentsInfo. */
	static List getFragments(Element theParent)
	{
		List aList = new ArrayList();
		// Unlike the structure sections, fragment elements are collected at any depth below the
		// parent.
		NodeList aNodeList = theParent.getElementsByTagName(MenuBundle.getValue("FRAGMENT_INFO"));
		for (int i = 0; i < aNodeList.getLength(); i++)
		{
			Element aItem = (Element) aNodeList.item(i);
			FragmentsInfo aInfo = new FragmentsInfo();
			aInfo.setFragmentName(getText(aItem, "FRAGMENT_NAME"));
			// Mass is the one required fragment number: an empty value makes parseDouble throw,
			// while the other counts fall back to 0 through getInt.
			aInfo.setFragmentMass(Double.parseDouble(getText(aItem, "FRAGMENT_MASS")));
			aInfo.setMolecule1(getInt(aItem, "FRAGMENT_MOLECULE_1"));
			aInfo.setMolecule2(getInt(aItem, "FRAGMENT_MOLECULE_2"));
			aInfo.setMoleculeString(getText(aItem, "FRAGMENT_MOLE_LIST"));
			aInfo.setOxygenNegativeCount(getInt(aItem, "OXYGEN_NEGATIVE_COUNT"));
			aInfo.setNitrogenPositiveCount(getInt(aItem, "NITROGEN_POSITIVE_COUNT"));
			aInfo.setSulphurPositiveCount(getInt(aItem, "SULPHUR_POSITIVE_COUNT"));
			aInfo.setOxygenIncludedCount(getInt(aItem, "OXYGEN_INCLUDED_IN_FRAGMENT"));
			aInfo.setFragmentType(getInt(aItem, "FRAGMENT_TYPE"));
			aInfo.setCleavageType(getInt(aItem, "CLEAVAGE_TYPE"));
			aInfo.setBondIDForRingString(getText(aItem, "LIST_OF_BOND_FOR_RING"));
			aList.add(aInfo);
		}
		return aList;
	}
}
