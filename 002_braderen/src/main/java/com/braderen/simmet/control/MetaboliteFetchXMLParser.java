package com.braderen.simmet.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteChargeInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is used to parse a metabolite xml file with a DOM parser into
 * molecule, bond and charge information lists.
 */
public class MetaboliteFetchXMLParser {
	
	/**
	 * It will contain xml file path
	 */
	private File itsFile;
	/**
	 * It will contain parsed xml document
	 */
	private Document itsDocument;
	
	/**
	 * It will contain information about molecules of the metabolite
	 */
	private List itsMoleculesList;
	
	/**
	 * It will contain information about all bonds in a metabolite
	 */
	private List itsBondsList;
	
	/**
	 * It will contain charge information of a molecule
	 */
	private List itsChargeList;
	
	/**
	 * Molecule belongs to which metabolite fetch from xml
	 */
	private int itsMetaboliteNo;	

	/**
	 * Constructor 
	 * @param theFile
	 * @param theMetaboliteNo all molecules should belong to argument of metaboliteNo
	 */
	public MetaboliteFetchXMLParser(File theFile, int theMetaboliteNo){
		itsFile = theFile;
		itsMetaboliteNo = theMetaboliteNo;
		// The lists are created once, so calling parseXML again appends to them.
		itsMoleculesList = new ArrayList(); 
		itsBondsList = new ArrayList();
		itsChargeList = new ArrayList();
	}
	
	/**
	 * Parses the XML document. It will parse three child nodes of main node, 
	 * 1. Moleucles info,2.Bond Info,3.Charge Info
	 */
	public void parseXML(){
		DocumentBuilderFactory aDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			// external entities are not needed for this file
			aDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// On a checked exception the trace is printed and the lists keep whatever was added
			// before the failure.
			DocumentBuilder aDocumentBuilder = aDocumentBuilderFactory.newDocumentBuilder();
			itsDocument = aDocumentBuilder.parse(itsFile);
			
			// Tag names come from MenuBundle. A missing section gives a null element, and the
			// resulting NullPointerException is not caught here.
			Element aMoleculeInfoEle = (Element) itsDocument.getElementsByTagName(MenuBundle.getValue("MOLECULE_INFO")).item(0);			
			parseMoleculesInfo(aMoleculeInfoEle);
			
			Element aBondInfoEle = (Element) itsDocument.getElementsByTagName(MenuBundle.getValue("BOND_INFO")).item(0);
			parseBondsInfo(aBondInfoEle);
			
			Element aChargeInfoEle = (Element) itsDocument.getElementsByTagName(MenuBundle.getValue("CHARGE_INFO")).item(0);
			parseChargeInfo(aChargeInfoEle);			
		}
		catch (ParserConfigurationException pce) {pce.printStackTrace(); }
        catch (SAXException se) {se.printStackTrace(); }
        catch (IOException ioe) {ioe.printStackTrace(); }
	}
	/**
	 * Parses the node of molecules related information
	 * @param theMoleculeInfoEle It will contain molecule node
	 */	
	private void parseMoleculesInfo(Element theMoleculeInfoEle){
		NodeList aNodeList = theMoleculeInfoEle.getChildNodes();
		MetaboliteMoleculesInfo aMoleculesInfo ;
		// Child nodes that are not elements, such as whitespace or comments, are skipped.
		for(int i=0;i<aNodeList.getLength();i++) { 
			aMoleculesInfo = new MetaboliteMoleculesInfo();	
			if(!(aNodeList.item(i) instanceof Element)) continue;
			Element aMoleculeElement = (Element) aNodeList.item(i);
			// Every entry is tagged with the metabolite number given to the constructor, whatever
			// the file contains.
			aMoleculesInfo.setMetaboliteNo(itsMetaboliteNo);
			// A missing or empty tag yields "". parseInt then throws NumberFormatException, which
			// propagates out of parseXML.
			aMoleculesInfo.setMoleculeNo(Integer.parseInt(getTextValue(aMoleculeElement, MenuBundle.getValue("MOLECULE_NUMBER"))));
			aMoleculesInfo.setXCoord(Double.parseDouble(getTextValue(aMoleculeElement, MenuBundle.getValue("X_COORDINATE"))));
			aMoleculesInfo.setYCoord(Double.parseDouble(getTextValue(aMoleculeElement, MenuBundle.getValue("Y_COORDINATE"))));
			aMoleculesInfo.setMoleculeAbbr(getTextValue(aMoleculeElement, MenuBundle.getValue("MOLECULE_ABBREVIATION")));
			itsMoleculesList.add(aMoleculesInfo);
		}	
	}
	
	/**
	 * Parses the node of bond related information
	 * @param theBondInfoEle It will contain bond node 
	 */
	private void parseBondsInfo(Element theBondInfoEle){
		NodeList aNodeList = theBondInfoEle.getChildNodes();
		MetaboliteBondsInfo aBondsInfo ;
		for(int i=0;i<aNodeList.getLength();i++){
			aBondsInfo = new MetaboliteBondsInfo();
			if(!(aNodeList.item(i) instanceof Element)) continue;
			Element aBondElement = (Element) aNodeList.item(i);
			aBondsInfo.setMetaboliteNo(itsMetaboliteNo);
			aBondsInfo.setMolecule1(Integer.parseInt(getTextValue(aBondElement, MenuBundle.getValue("MOLECULE_1"))));
			aBondsInfo.setMolecule2(Integer.parseInt(getTextValue(aBondElement, MenuBundle.getValue("MOLECULE_2"))));
			aBondsInfo.setNoOfBondsValue(Integer.parseInt(getTextValue(aBondElement, MenuBundle.getValue("BOND_COUNT"))));
			aBondsInfo.setBondID(Integer.parseInt(getTextValue(aBondElement, MenuBundle.getValue("BOND_ID"))));
			itsBondsList.add(aBondsInfo);			
		}	
	}

	/**
	 * Parses the node of charge related information
	 * @param theChargeInfoEle It will contain charge node
	 */
	private void parseChargeInfo(Element theChargeInfoEle){
		NodeList aNodeList = theChargeInfoEle.getChildNodes();
		MetaboliteChargeInfo aChargeInfo ;
		for(int i=0;i<aNodeList.getLength();i++){
			aChargeInfo = new MetaboliteChargeInfo();
			if(!(aNodeList.item(i) instanceof Element)) continue;
			Element aChargeElement = (Element) aNodeList.item(i);
			aChargeInfo.setMetaboliteNo(itsMetaboliteNo);
			aChargeInfo.setMoleculeNo(Integer.parseInt(getTextValue(aChargeElement, MenuBundle.getValue("MOLECULE_NUMBER"))));
			aChargeInfo.setChargeValue(Integer.parseInt(getTextValue(aChargeElement, MenuBundle.getValue("VALUE_NODE"))));
			itsChargeList.add(aChargeInfo);
		}	
	}
	
	/**
	 * Fetches value from the element for the given tag name
	 * @param theElement node from which value will be fetched
	 * @param theTagName particular element regarding which value needed
	 * @return This method will return String type value 
	 */
	private String getTextValue(Element theElement, String theTagName){
		String aTextValue = "";
		// Searches all descendants and uses the first match in document order.
		NodeList aNodeList = theElement.getElementsByTagName(theTagName);
		if(aNodeList != null && aNodeList.getLength() > 0){
			Element el = (Element) aNodeList.item(0);
			// An empty element gives "". Only the first child's value is read.
			if((el.getFirstChild())==null){
				return aTextValue;
			}
		    aTextValue = el.getFirstChild().getNodeValue();
		}
		return aTextValue;
	}
	
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public List getMoleculesList() {
		return itsMoleculesList;
	}
	
	public List getBondsList(){
		return itsBondsList;
	}
	
	public List getChargeList(){
		return itsChargeList;
	}
	
}
