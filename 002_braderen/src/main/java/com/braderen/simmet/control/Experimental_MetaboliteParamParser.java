/*
 * Reads an XML file into three string lists: for each of the tags INSTRUMENT_NAME, INSTRUMENT_TYPE
 * and IONIZATION, the first such element is found and the text of every VAL element beneath it is
 * appended to the matching list. executeParser must run before the getters return anything, and
 * calling it again appends to the same lists rather than replacing them.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Experimental_MetaboliteParamParser
 {
    private List itsInstrumentList =new ArrayList();
    private List itsInstrumentTypeList =new ArrayList();
    private List itsIonizationList =new ArrayList();
   
    public void executeParser(String theFileName) 
    {
      try 
      { 
       DocumentBuilderFactory aFactory =DocumentBuilderFactory.newInstance();
       //do not resolve external entities or external DTDs
       aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       DocumentBuilder aBuilder = aFactory.newDocumentBuilder();
       Document aDocument = aBuilder.parse(new File(theFileName));
       // The lists are filled in this order; if a step throws, the catch below skips the rest, so
       // earlier lists keep their values and later ones stay empty.
       Element aElement =getElement(aDocument, "INSTRUMENT_NAME");
       getValue(aElement,itsInstrumentList);
       aElement =getElement(aDocument, "INSTRUMENT_TYPE");
       getValue(aElement,itsInstrumentTypeList);
       aElement =getElement(aDocument, "IONIZATION");
       getValue(aElement,itsIonizationList);
      }
      catch(Exception theException)
      { 
       theException.printStackTrace();
      } 
    }
    private Element getElement(Document theDom, String theTagName) 
    {
      // Only the first element with the tag is used; item(0) gives null when none exists, which
      // makes getValue throw.
      return (Element)theDom.getElementsByTagName(theTagName).item(0);
    }
    private void getValue(Element theElement,List theList) 
    { 
      NodeList aNodeList = theElement.getElementsByTagName("VAL");
      if(aNodeList != null && aNodeList.getLength() > 0) 
      {
       for(int i = 0; i < aNodeList.getLength(); i++) 
       {   
        // Takes the VAL element's first child node, normally its text; an empty VAL has no child
        // and makes this throw.
        theList.add(((Element)aNodeList.item(i)).getFirstChild().getNodeValue());
       }
      }
    }
    
    public List getInstrumentList() 
    {
     return itsInstrumentList;
    }
    
    public List getInstrumentTypeList() 
    {
     return itsInstrumentTypeList;
    }
    
    public List getIonizationList() 
    {
     return itsIonizationList;
    }
 }
