package com.braderen.simmet.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.gui.SMProgressBarDlg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *	This class is used to parse mzxml files with SAX and collect the ScanData
 *  of every scan.
 *
 */
public class MZXMLFileParser extends Parser {	
	/**
	 * Path of the file being parsed
	 */
	private String itsFileToBeParsed;
	/**
	 * To store the current parse string
	 */
	private String aTempString = "";
	/**
	 * Constant used in ParserHandler class to compare the elements
	 */
	private final String START_TAG = "mzXML";	
	/**
	 * Constant used in ParserHandler class to compare the element name
	 */
	private final String MS_RUN = "msRun";
	/**
	 * Constant used in ParserHandler class to compare the element name
	 */
	private final String SCAN = "scan";  
	/**
	 * Constant used in ParserHandler class to compare the element name
	 */
	private final String PRECURSOR_MZ = "precursorMz";  
	/**
	 * Constant used in ParserHandler class to compare the element name
	 */
	private final String PEAKS = "peaks";
	/**
	 * Constant used in ParserHandler class to look up the attribute
	 */
	private final String MSLEVEL = "msLevel"; 
	/**
	 * Constant used in ParserHandler class to look up the attribute
	 */
	private final String RETENTION_TIME = "retentionTime"; 
	/**
	 * Constant used in ParserHandler class to look up the attribute
	 */
	private final String FILTER_LINE = "filterLine";
	/**
	 * Used Id set the ms level of the spectra.
	 */
	private int itsMSLevel = -1;
	/**
	 * Current spectrum IDs.
	 */
	private int itsSpectrumID = 0;
	
	/**
	 * saves total spectra in one mzxml
	 */
	private int itsTotalScanCount = -1;
		
	/**
	 * It stores all the ms-level 1 spectra in the file.
	 */
	private List itsMSLevel1List = null;
	
	private List itsCommonChargeList;
	
	private Map itsScanDataMap = null; 
	/**
	 * Used to store the specific scan data having spectra no, ms-level, parent spec id 
	 * retention time......
	 */
	private ScanData itsScanData = null;
	/**
	 * Used to show current parsing status
	 */
	private SMProgressBarDlg itsSMProgressBarDlg;
	/**
	 * used to check whether the commnly used charge state exists in the mzxml or not
	 */
	private boolean isCommanChargeExists = false;
	/**
	 * used to check whethers multi mzxml loading is ongoing
	 */
	private boolean isMultiLoading= false;
	
	/**
	 * constant for type of peak whether it is Profile or centroid
	 */
	private final int PROFILE_DATA = 1 ;
	
	private final int CENTROID_DATA = 2 ;
		
	private final String MS_INSTRUMENT = "msInstrument" ;
	
	private final String COLLISION_ENERGY = "collisionEnergy" ;
	
	private final String MS_MANUFACTURER = "msManufacturer";
	
	private final String VALUE = "value" ;
	
	private final String MS_MODEL = "msModel";
	
	private final String MS_IONISATION = "msIonisation";
	
	private final String MS_MASS_ANALYZER = "msMassAnalyzer";
	
	private String itsCollisionEnergy = "";
	
	private String itsMsManufacturer  = "";
	
	private String itsInstrument = "";
	
	private String itsInstrumentType = "";
	
	private String itsIonisation = "";
	
	private String itsMassAnalyzer = "";
	
	public void setTotalScanCount(int theTotalScanCount) {
		this.itsTotalScanCount = theTotalScanCount;
	}
	
	public int getTotalScanCount() {
		return itsTotalScanCount;
	}
	
	/**
	 * Parses the given mzXML file.
	 * @param theMZXMLFile XML file to be parsed
	 * @return map of spectrum ID to ScanData, or null if parsing failed
	 */
	@Override
	public Object parse(File theMZXMLFile) {
		itsFileToBeParsed = theMZXMLFile.getPath();
		try {
			XMLReader aXMLReader = XMLReaderFactory.createXMLReader();
			// external entities are not needed for mzXML files
			aXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			XMLFilter aXMLFilter = new XMLFilterImpl() ;
			aXMLFilter.setParent(aXMLReader) ;
			aXMLFilter.setContentHandler(new ParserHandler());
			InputSource aSource = new InputSource(new FileInputStream(itsFileToBeParsed));
			aXMLFilter.parse(aSource) ;		
		} catch (SAXException theSAXException) {			
			theSAXException.printStackTrace();
			return null;
		} catch(IOException theIOException) {
			theIOException.printStackTrace();
			return null;
		} 
		// Returns null when no mzXML root element was seen, since the map is created only at that
		// tag.
		return itsScanDataMap;
	}	
	
	/**
	 * To parse the actual mzXML file
	 */
	class ParserHandler implements ContentHandler {		
		
		StringBuffer itsData = new StringBuffer();
		boolean itsFlag = false;
		private Attributes itsAtts;
		private final int STOP_OPTION = 2;
		
		@Override
		public void ignorableWhitespace(char[] buf, int offset, int len) throws SAXException{}
		
		public void error(SAXParseException e) throws SAXParseException {
			throw e ;			
		}
		
		public void warning(SAXParseException err) throws SAXParseException {} 
		
		@Override
		public void endDocument(){}
		
		@Override
		public void startDocument()throws SAXException {}
		
		@Override
		public void startElement(String theURI, String theName, String theQName, Attributes theAtts) throws SAXException
        {			 
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####", new DecimalFormatSymbols(Locale.US));
			String aRetentionTime = "";
			// Copies the attributes because the parser may reuse the passed object after this
			// call.
			itsAtts = new AttributesImpl(theAtts);
			if(theQName.equals(START_TAG)) {
			  itsFlag = true;
			  itsScanDataMap = new LinkedHashMap();				
			  itsMSLevel1List = new ArrayList(); 
			}else if(theQName.equals(MS_RUN)) {
				// Relies on the scan count being the first attribute of msRun.
				int aScanCount = Integer.parseInt(itsAtts.getValue(0));
				// The progress dialog is updated only for a single-file load.
				if(itsSMProgressBarDlg != null && !isMultiLoading) {
					itsSMProgressBarDlg.setProgressBarMaxValue(aScanCount);
				}
				setTotalScanCount(aScanCount);
			}else if(theQName.equals("dataProcessing")) {
			  // chargeDeconvoluted is a flag: a deconvoluted file holds singly charged peaks.
			  String aChargeDeconvoluted = itsAtts.getValue("chargeDeconvoluted");
			  if("1".equals(aChargeDeconvoluted) || "true".equals(aChargeDeconvoluted)){
				  isCommanChargeExists = true;
				  itsCommonChargeList = new ArrayList();
				  itsCommonChargeList.add("1");
			  }
		    }else if(theQName.equals(SCAN)){
			  // Checked once per scan. Throwing here ends the parse, and parse then returns null.
			  if(itsSMProgressBarDlg != null && itsSMProgressBarDlg.getOption()==STOP_OPTION) {
				  throw new SAXException("Stopped by user");
			  }			  
			  itsScanData = new ScanData();
			  // Relies on the scan number being the first attribute of scan. The progress value
			  // below also uses this number.
			  itsSpectrumID = Integer.parseInt(itsAtts.getValue(0));
			  itsScanData.setScanNo(itsSpectrumID);
			  if(itsSMProgressBarDlg != null && !isMultiLoading) {
			    itsSMProgressBarDlg.setProgressBarValue(itsSpectrumID);	
			  }
			  // When msLevel is absent, the level left in itsMSLevel is used.
			  if(itsAtts.getIndex(MSLEVEL) >= 0){
				  itsMSLevel = Integer.parseInt(itsAtts.getValue(MSLEVEL));  
		      }
			  // Level 0 is stored as 1 and is also listed as an MS1 scan below.
			  if(itsMSLevel == 0){
				  itsScanData.setMSLevel(1);
			   }else{
				   itsScanData.setMSLevel(itsMSLevel);   
			   }
			  if(itsAtts.getIndex(RETENTION_TIME) >= 0){
				// strip unit letters and convert the value from seconds to minutes
				aRetentionTime = itsAtts.getValue(RETENTION_TIME).toString();
				StringBuffer aRetentionTimeSB = new StringBuffer();
				for(int j=0;j<aRetentionTime.length();j++){
					char aChar = aRetentionTime.charAt(j);
					if(!(Character.isLetter(aChar))){
						aRetentionTimeSB.append(aChar);
					}
				}
				if(aRetentionTimeSB.length() > 0){
					aRetentionTime = aRetentionTimeSB.toString();
				}
				// Strips every letter, then converts seconds to minutes rounded to four decimals.
				// For example, "PT125.4S" becomes "125.4", then 125.4 / 60 gives "2.09". If the
				// value is only letters, the original string is parsed and the
				// NumberFormatException is not caught by parse.
				aRetentionTime = (new Double(aDecimalFormat.format(new Double(Double.parseDouble(aRetentionTime)/60)))).toString();								  
				itsScanData.setRetentionTime(aRetentionTime);
			  }
			  if(itsAtts.getIndex(COLLISION_ENERGY) >= 0){
				  itsCollisionEnergy = itsAtts.getValue(COLLISION_ENERGY);
				  itsScanData.setCollisionEnergy(itsCollisionEnergy);
			  }else{
				  if(itsCollisionEnergy == ""){
					itsScanData.setCollisionEnergy("");
				  }		
			  }
			  if(itsAtts.getIndex(FILTER_LINE) >= 0){
				 aTempString = itsAtts.getValue(FILTER_LINE);
				 // the character following " + " tells whether the spectrum is centroid ('c') or profile
				 if(aTempString.indexOf(" + ") != -1){
					// Takes the character after " + ". For example, "FTMS + c ESI" gives 'c',
					// which means centroid, and any other character means profile. Without " + "
					// the spectrum type stays unset.
					aTempString = ( new Character(aTempString.charAt((aTempString.indexOf(" + "))+3)).toString());												
					if(aTempString.equalsIgnoreCase("c")){
						itsScanData.setSpectrumType(CENTROID_DATA);
					}else{
						itsScanData.setSpectrumType(PROFILE_DATA);
					}
			    }
			  }
			  if(itsMSLevel == 1 || itsMSLevel==0 ){
				itsMSLevel1List.add(new Integer(itsSpectrumID));
				itsScanData.setPrecursorMZ(-1);
				itsScanData.setFilePrecursorMZ(0);
				}else{
					// An MSn scan takes the most recent MS1 scan in document order as its parent.
					// If no MS1 scan came before it, no parent is set.
					if(itsMSLevel1List.size() > 0){
						itsScanData.setParentSpecID(((Integer)itsMSLevel1List.get(itsMSLevel1List.size()-1)).intValue());
					}
				}
				// Instrument values come from msManufacturer, msModel, msIonisation and
				// msMassAnalyzer elements seen earlier. Scans before those elements get the
				// current values, which are empty strings on a new instance. These fields are not
				// reset between parse calls.
				itsScanData.setInstrument(itsInstrument);
				itsScanData.setInstrumentType(itsInstrumentType);
				itsScanData.setIonisation(itsIonisation);
				itsScanData.setMassAnalyzer(itsMassAnalyzer);
				
		    }else if(theQName.equals(MS_MANUFACTURER)){ 
				itsInstrument = itsAtts.getValue(VALUE);
			}else if(theQName.equals(MS_MODEL)){ 
				itsInstrumentType = itsAtts.getValue(VALUE);
			}else if(theQName.equals(MS_IONISATION)){ 
				itsIonisation = itsAtts.getValue(VALUE);
			}else if(theQName.equals(MS_MASS_ANALYZER)){ 
				itsMassAnalyzer = itsAtts.getValue(VALUE);			    	
		    }else if(theQName.equals(PRECURSOR_MZ)){
			  // The precursor m/z comes from the element text in endElement.
			  itsScanData.setPrecursorIntensity(Double.parseDouble(itsAtts.getValue("precursorIntensity")));
			  // A deconvoluted file's charge 1 overrides each precursorCharge. The same list object
			  // is handed to every ScanData.
			  if(isCommanChargeExists) {			  
				itsScanData.setChargeStateList(itsCommonChargeList);
				itsScanData.setFileChargeStateList(itsCommonChargeList);
				String aChargeStateStr = "";
				if(!itsCommonChargeList.isEmpty()){
					if(itsCommonChargeList.size()>1){
						List aTempList = new ArrayList();
						aChargeStateStr="";
						for(Iterator aIt=itsCommonChargeList.iterator();aIt.hasNext();){
							aChargeStateStr=(String)aIt.next();
							if(aChargeStateStr.trim().length()>0){
								aTempList.add(new Integer(aChargeStateStr));
							}
						}
						// The default charge is the smallest numeric entry, and blank entries are
						// skipped.
						Collections.sort(aTempList);
						itsScanData.setDefaultChargeState(Integer.parseInt(aTempList.get(0).toString()));			
						aTempList=null;
					}else{
						itsScanData.setDefaultChargeState(Integer.parseInt(itsCommonChargeList.get(0).toString()));
					}
				}
			  }else{
				  if(itsAtts.getValue("precursorCharge") != null){
					  List aList = new ArrayList();
					  aList.add(itsAtts.getValue("precursorCharge"));
					  itsScanData.setChargeStateList(aList);						
					  itsScanData.setFileChargeStateList(aList);
					  if(!itsAtts.getValue("precursorCharge").trim().equals("")){
						itsScanData.setDefaultChargeState(Integer.parseInt(itsAtts.getValue("precursorCharge").trim()));
					  }
					  aList=null;
					}
			  }
		   }
		}
		
		@Override
		public void endElement(String theURI, String theName, String theQName){			
			String aTempStr = "";
		 	aTempStr = itsData.toString();
		  	if(itsFlag && theQName.equals(START_TAG)){
				itsFlag = false;
		  	}else if(itsFlag && theQName.equals(PEAKS)){ /*peak tag */
				 if(itsScanData != null){
					 // The unit is always minutes because the retention time was converted when
					 // the scan started.
					 itsScanData.setRetentionTimeUnit(MenuBundle.getValue("UNIT_MINUTES"));
				 }
				 // A scan is stored only when its peaks element ends inside the mzXML root, so a
				 // scan without peaks is never added. A repeated spectrum ID replaces the earlier
				 // ScanData but keeps its first insertion position.
				 itsScanDataMap.put(new Integer(itsSpectrumID), itsScanData);
				 // Resetting here means a following scan without an msLevel attribute gets -1.
				 // Without this reset it would inherit the previous scan's level.
				 itsMSLevel = -1;
		    }else if(theQName.equals(PRECURSOR_MZ)){
				double aPrecursorMZ = Double.parseDouble(aTempStr);
				itsScanData.setPrecursorMZ(aPrecursorMZ);
				itsScanData.setFilePrecursorMZ(aPrecursorMZ);
			}
		    // Clearing after every end tag leaves only the precursorMz element's own text in the
		    // buffer.
		    itsData = new StringBuffer("");		    		   
		}
		
		@Override
		public void characters(char[] theData, int theStart, int theLength)
	    {	    	
	        if (theLength == 0)
	            itsData = new StringBuffer("");
	        // SAX may deliver one element's text in several calls, so the chunks are appended.
	        for (int i = theStart; i < theStart + theLength; i++)
	            itsData.append(theData[i]);	       
	    }

		@Override
		public void endPrefixMapping(String str) throws SAXException {}

		@Override
		public void processingInstruction(String str, String str1) throws SAXException {			
		}

		@Override
		public void setDocumentLocator(Locator locator) {			
		}

		@Override
		public void skippedEntity(String str) throws SAXException {			
		}

		@Override
		public void startPrefixMapping(String str, String str1) throws SAXException {			
		}
	} 
	
	public void setSGProgressBar(SMProgressBarDlg theSGProgressBar) {
		itsSMProgressBarDlg = theSGProgressBar;
	}
	@Override
	public Object parse(File theFile, String theOutputPath){
		return null;
	}
	
	public void setIsMultiLoading(boolean isMultiLoading) {
		this.isMultiLoading=isMultiLoading;
	}
	}
