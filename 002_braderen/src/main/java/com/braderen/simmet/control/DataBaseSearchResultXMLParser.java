package com.braderen.simmet.control;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.DataBaseSearchResults;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is the XML parser class which parses the metabolite data format 
 * returned from the server in the response to the metabolite search.
 */
public class DataBaseSearchResultXMLParser
{
	
	//error message if any
	private String itsErrorMsg = "";
	
	//list of metabolite information
	private List itsMetaboliteInfoList;
	
	//list of server metabolite search results
	private List itsDataBaseSearchResultsList;
	
	//instance of metabolite module
	private MetaboliteModule itsMetaboliteModule;
	
	//list of metabolite numbers that needs to be deleted from local DB
	// in case they are outdated for newer version
	private List itsToBeDelMetaboliteNoList;
	
	//server side database version per metabolite number
	private Map itsMetaboliteNoServerDBVersionMap; 
	
	//current server side database version
	private float itsServerDBVersion;
	
	/**
	 * This is the constructor of class and initializes all the data members.
	 * 
	 * @param theMetaboliteModule instance of the metabolite module
	 */
	public DataBaseSearchResultXMLParser(MetaboliteModule theMetaboliteModule)
	{
		// Lists are created once here and parse only appends to them, so parsing a second file
		// with the same instance adds to the earlier results.
		itsMetaboliteModule = theMetaboliteModule;
		itsMetaboliteInfoList = new ArrayList();
		itsDataBaseSearchResultsList = new ArrayList();
		itsToBeDelMetaboliteNoList = new ArrayList();
		
		//set the server side database version to be used
		itsServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
	}
	
	//parses the xml file
	public void parse(File theFileName ) throws Exception 
	
	{ 
		//get all metabolite no server db versions
		itsMetaboliteNoServerDBVersionMap = itsMetaboliteModule.getAllMetaboliteNoServerDBVersionMap();
		
	    // The version map has to be loaded before parsing starts because endElement looks up every
	    // finished metabolite record in it. Keys are Integer metabolite numbers and values must be
	    // Float.
	    SAXParserFactory aFactory = SAXParserFactory.newInstance(); 
	    //do not resolve external entities or external DTDs
	    aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    SAXParser aParser = aFactory.newSAXParser( ); 
	    ParserHandler aReader = new ParserHandler( ); 
	    // The handler rethrows both recoverable and fatal errors, so this call throws on malformed
	    // XML. The result lists then keep whatever records were completed before the error.
	    aParser.parse( theFileName, aReader  ); 
	} 
	
	/**
	 * This is the getter method to get  the list of 
	 * metabolite information
	 * @return list of metabolite information
	 * @see #parse(File)
	 */
	public List getMetaboliteInfoList()
	{
		// Returns the list itself. Parse fills it with one MetaboliteInfo per record that is new
		// locally or whose stored server version differs.
		return itsMetaboliteInfoList;
	}
	
	
	/**
	 * This is the getter method to get  the list of 
	 * metabolite number for which older entries are in the local database. In the
	 * new search these numbers will be returned again and
	 * these will have to be removed so that old entries dont
	 *  appear in the result
	 * @see #parse(File)
	 * @return list of server metabolitenumbers to be removed from local database
	 */
	public List getToBeDelMetaboliteNoList()
	{
		// Holds Integer metabolite numbers whose local entry carries a different server version
		// than the current one. Each number here also has its MetaboliteInfo in the metabolite
		// information list.
		return itsToBeDelMetaboliteNoList;
	}
	
	/**
	 * This is the getter method which gets  the list of 
	 * server metabolite search results.
	 * @see #parse(File)
	 * @return dataBaseSearchResultsList
	 */
	public List getDataBaseSearchResultsList()
	{
		// Holds one DataBaseSearchResults per record, or only Integer metabolite numbers when
		// PApplication.itsCLIENT_POPULATED_DB is 1, so the element type depends on that flag.
		return itsDataBaseSearchResultsList;
	}
	
	/**
	 * This is the getter method which gets error message
	 * 
	 *  @return error message
	 *  @see #parse(File)
	 */
	public String getErrorMsg()
	{
		// Stays empty unless an error element was read. It may then be null if that element has no
		// value attribute, and a later error element overwrites an earlier one.
		return itsErrorMsg;
	}	
	
	//inner class which provides the implementation of parsing via SAX parser
	private class ParserHandler extends DefaultHandler
	{
		//server side metabolite number
		private int itsMetaboliteNo;
		
		//metabolite id
		private String itsMetaboliteID;
		
		//charge state
		private int itsChargeState;
		
		//adduct
		private String itsAdduct = "";
		
		//mass to charge ratio
		private double itsMByZ;
		
		private int aIntensityCount = 0;

		//StringBuffer to hold character data
		private StringBuffer itsData = new StringBuffer(); 
		
		//instance variable of metabolite information
		private MetaboliteInfo itsMetaboliteInfo = new MetaboliteInfo();
		
		//instance variable of database search results
		private DataBaseSearchResults itsDataBaseSearchResults = new DataBaseSearchResults();
		
		//following boolean variables are used to identify which
		//character data to be accumulated as these indicate the element name

		private boolean isMass;
		
		private boolean isCommonName;
		
		private boolean isSynonym;
			
		private boolean isSystematicName;
		
		private boolean isKingdom;
		
		private boolean isMainClass;
		
		private boolean isSubClass;
				
		private boolean isFormula;
		
		private boolean isInchiKey;
		
		private boolean isMetaboliteatID;
		
		private boolean isCarbonCount;
		
		private boolean isDoubleBondCount;
		
		private boolean isKeggID;
		
		private boolean isMetaboliteBankID;
		
		private boolean isHMDBID;
		
		private boolean isChebiID;
		
			
		private boolean isOxygenNegativeCount;
			
		private boolean isNitrogenPositiveCount;
		
		private boolean isSulphurPositiveCount;
		
		
		private boolean isInchiIdentifier;
		
		private boolean isCasRegistryNum;
		
		private boolean isSmiles;
		
		private boolean isSuperClass;
		
		private boolean isPUBCHEMID;
		
		private boolean isMETLINID;
		
		private boolean isFragToShow;
		
		private boolean isPeptideSequence;
		
		private boolean isPeptideModification;
		
		//method called at the beginning of document parsing.
		//implementation is not provided as it is not needed for now
		public void startDocument ()
		throws SAXException
		{
				
		}
		
		//method called with the character data of an element
		public void characters (char theData[], int theStart, int theLength) 
		throws SAXException
		{
// When the client populated DB flag is 1, text content is ignored entirely and only metabolite
// numbers from the record attributes are collected.
if(PApplication.itsCLIENT_POPULATED_DB !=1)
			{
				try
				{				
					// SAX may deliver one element's text in several calls, so text is appended and
					// the active setter runs again with the longer text; the last call carries the
					// complete value. The buffer is cleared at start and end tags, so it holds
					// only the text of the current element.
					for (int i = theStart; i < theStart + theLength; i++) 
					{
						itsData.append(theData[i]);
					}
					// All setters share one try block. If a numeric parse fails, that setter and
					// every setter after it are skipped for this call only.
					if (isMass)
					{
						// Parsed again on each call: text split as "180" then ".06" first sets
						// 180.0, then 180.06.
						itsMetaboliteInfo.setMass(Double.parseDouble(itsData.toString()));
						itsDataBaseSearchResults.setMass(Double.parseDouble(itsData.toString()));
					}			
					if (isCommonName)
					{
						itsMetaboliteInfo.setAbbreviation(itsData.toString());
						itsDataBaseSearchResults.setAbbreviation(itsData.toString());
					}			
					if (isSynonym)
					{
						itsMetaboliteInfo.setSynonyms(itsData.toString());
					}			
					if (isSystematicName)
					{
						itsMetaboliteInfo.setSystematicName(itsData.toString());
					}			
					if (isKingdom)
					{
						itsMetaboliteInfo.setKingdom(itsData.toString());
					}			
					if (isMainClass)
					{
						itsMetaboliteInfo.setMainClass(itsData.toString());
						itsDataBaseSearchResults.setMainClass(itsData.toString());
					}
					if (isSubClass)
					{
						itsMetaboliteInfo.setSubClass(itsData.toString());
					}			
					if (isFormula)
					{
						itsMetaboliteInfo.setComposition(itsData.toString());
						itsDataBaseSearchResults.setComposition(itsData.toString());
					}						
					if (isOxygenNegativeCount)
					{
						// Integer.parseInt accepts no surrounding whitespace, unlike
						// Double.parseDouble, so whitespace inside the element makes this throw
						// and the count is not set.
						itsMetaboliteInfo.setOxygenNegativeCount(Integer.parseInt(itsData.toString()));						
					}
					if (isNitrogenPositiveCount)
					{
						itsMetaboliteInfo.setNitrogenPositiveCount(Integer.parseInt(itsData.toString()));						
					}
					if (isSulphurPositiveCount)
					{
						itsMetaboliteInfo.setSulphurPositiveCount(Integer.parseInt(itsData.toString()));						
					}
									
					if (isInchiKey)
					{
						itsMetaboliteInfo.setInChIKey(itsData.toString());
					}	
					if (isCarbonCount)
					{
						itsMetaboliteInfo.setCarbonCount(Integer.parseInt(itsData.toString()));
					}			
					if (isDoubleBondCount)
					{
						itsMetaboliteInfo.setDoubleBondCount(Integer.parseInt(itsData.toString()));
					}			
					if (isKeggID)
					{
						itsMetaboliteInfo.setKEGGID(itsData.toString());
					}								
					if (isHMDBID)
					{
						itsMetaboliteInfo.setHMDBID(itsData.toString());
					}			
					if (isChebiID)
					{
						itsMetaboliteInfo.setChebiID(itsData.toString());
					}
					
					
					if (isInchiIdentifier)
					{
						itsMetaboliteInfo.setInChiIdentifier(itsData.toString());
					}			
					if (isCasRegistryNum)
					{
						itsMetaboliteInfo.setCasRegistryNumber(itsData.toString());
					}			
					if (isSmiles)
					{
						itsMetaboliteInfo.setSmiles(itsData.toString());
					}
					if (isSuperClass)
					{
						itsMetaboliteInfo.setSuperClass(itsData.toString());
						itsDataBaseSearchResults.setSuperClass(itsData.toString());
					}
					if (isPUBCHEMID)
					{
						itsMetaboliteInfo.setPUBCHEMID(itsData.toString());
					}
					if (isMETLINID)
					{
						itsMetaboliteInfo.setMETLINID(itsData.toString());
					}
					
					if (isFragToShow)
					{
						itsMetaboliteInfo.setMSMSFragToShow(Integer.parseInt(itsData.toString()));
					}
					if (isPeptideSequence)
					{
						itsMetaboliteInfo.setPeptideSequence(itsData.toString());
					}
					
					if (isPeptideModification)
					{
						itsMetaboliteInfo.setPeptideModification(itsData.toString());
					}
					
				}
catch (java.lang.NumberFormatException e)
				{
					//ignore non numeric data
				}
			}
		}
	    
		//method called when each element start tag is encountered
		//element value and attributes are fetched. Corresponding boolean
		//variables are set true to help in character data accumulation
		public void startElement(String theURI,String theLocalName,
		String theElementName,Attributes theAttributes)
		throws SAXException
		{
			
				//if error element then assign it value to error message
				//variable of outerclass so that client side can get it
				if(theElementName.equals(MenuBundle.getValue("ERROR_MESSAGE")))
				{
					// The error text is carried in the value attribute of this element rather than
					// as element content.
					if(theAttributes != null)
					{
						itsErrorMsg = theAttributes.getValue(MenuBundle.getValue("VALUE_ATTRIBUTE"));
					}
				}
				
				//element name starts with metabolite number element
				if(theElementName.equals(MenuBundle.getValue("METABOLITE_NUMBER_INFO")))
				{
					if(theAttributes != null)
					{
// In client populated mode the metabolite id is not read; only the number is.
if(PApplication.itsCLIENT_POPULATED_DB!=1)
						{
							//metabolite id
							itsMetaboliteID = theAttributes.getValue(MenuBundle.getValue("METABOLITE_ID"));
						}

						// A missing METABOLITE_NO attribute passes null to parseInt, which throws
						// NumberFormatException. This is not caught here and ends the whole parse.
						itsMetaboliteNo = Integer.parseInt(
						theAttributes.getValue(MenuBundle.getValue("METABOLITE_NO")));
					}
				}				
// Element names are matched against MenuBundle values by qualified name. Flags are set only
// outside client populated mode, matching the check in characters.
if(PApplication.itsCLIENT_POPULATED_DB!=1)
				{
					
					//drop any text buffered between the previous tag and this one
					itsData.setLength(0);
					
					if(theElementName.equals(MenuBundle.getValue("MASS")))
					{
						isMass = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("COMMON_NAME")))
					{
						isCommonName = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("SYNONYM")))
					{
						isSynonym = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("SYSTEMATIC_NAME")))
					{
						isSystematicName = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("KINGDOM")))
					{
						isKingdom = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("MAIN_CLASS")))
					{
						isMainClass = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("SUB_CLASS")))
					{
						isSubClass = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("FORMULA")))
					{
						isFormula = true;
					}
																																										
					if(theElementName.equals(MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT")))
					{
						isOxygenNegativeCount = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("NITROGEN_POSITIVE_COUNT")))
					{
						isNitrogenPositiveCount = true;
					}
					
					
					if(theElementName.equals(MenuBundle.getValue("SULPHUR_POSITIVE_COUNT")))
					{
						isSulphurPositiveCount = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("INCHI_KEY")))
					{
						isInchiKey = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("METABOLITEATE_ID")))
					{
						isMetaboliteatID = true;
					}
						
	
					if(theElementName.equals(MenuBundle.getValue("CARBON_COUNT")))
					{
						isCarbonCount = true;
					}
						
	
					if(theElementName.equals(MenuBundle.getValue("DOUBLE_BOND_COUNT")))
					{
						isDoubleBondCount = true;
					}
						
	
					if(theElementName.equals(MenuBundle.getValue("KEGG_ID")))
					{
						isKeggID = true;
					}
						
	
					if(theElementName.equals(MenuBundle.getValue("METABOLITE_BANK_ID")))
					{
						isMetaboliteBankID = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("HMDB_ID")))
					{
						isHMDBID = true;
					}
						
					if(theElementName.equals(MenuBundle.getValue("CHEBI_ID")))
					{
						isChebiID = true;
					}

					if(theElementName.equals(MenuBundle.getValue("INCHI_IDENTIFIER")))
					{
						isInchiIdentifier = true;
					}
					if(theElementName.equals(MenuBundle.getValue("CASREGISTRY_NUMBER")))
					{
						isCasRegistryNum = true;
					}
					if(theElementName.equals(MenuBundle.getValue("SMILES")))
					{
						isSmiles = true;
					}
					if(theElementName.equals(MenuBundle.getValue("SUPER_CLASS")))
					{
						isSuperClass = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("PUBCHEM_ID")))
					{
						isPUBCHEMID = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("METLIN_ID")))
					{
						isMETLINID = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("MSMS_FRAGMENTS_TO_SHOW")))
					{
						isFragToShow = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("NIST_PEPTIDE_SEQUENCE")))
					{
						isPeptideSequence = true;
					}
					
					if(theElementName.equals(MenuBundle.getValue("NIST_PEPTIDE_MODIFICATION")))
					{
						isPeptideModification = true;
					}
				}
		   
		}
		
		//method called when element end tag is encountered.
		//corresponding boolean variables to accumulate 
		//character data is set back to false
		public void endElement(String theURI,String theLocalName,String theElementName)
		throws SAXException
		{
	
			// Each flag is cleared only on the end tag of the same name, so text after that
			// element is not assigned to its field.
			if(PApplication.itsCLIENT_POPULATED_DB !=1)
			{
			
				if(theElementName.equals(MenuBundle.getValue("MASS")))
				{
					isMass = false;
				}
						
				if (theElementName.equals(MenuBundle.getValue("COMMON_NAME")))
				{			
					isCommonName = false;
				}			
				if(theElementName.equals(MenuBundle.getValue("SYNONYM")))
				{			
					isSynonym = false;
				}			
						
				if (theElementName.equals(MenuBundle.getValue("SYSTEMATIC_NAME")))
				{			
					isSystematicName = false;
				}			
					
				if(theElementName.equals(MenuBundle.getValue("KINGDOM")))
				{			
					isKingdom = false;
				}			
				if (theElementName.equals(MenuBundle.getValue("MAIN_CLASS")))
				{
					isMainClass = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("SUB_CLASS")))
				{			
					isSubClass = false;
				}			
				if(theElementName.equals(MenuBundle.getValue("FORMULA")))
				{			
					isFormula = false;
				}																																	
								
							
				if(theElementName.equals(MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT")))
				{			
					isOxygenNegativeCount = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("NITROGEN_POSITIVE_COUNT")))
				{			
					isNitrogenPositiveCount = false;
				}

				
				if(theElementName.equals(MenuBundle.getValue("SULPHUR_POSITIVE_COUNT")))
				{			
					isSulphurPositiveCount = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("INCHI_KEY")))
				{			
					isInchiKey = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("METABOLITEATE_ID")))
				{			
					isMetaboliteatID = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("CARBON_COUNT")))
				{			
					isCarbonCount = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("DOUBLE_BOND_COUNT")))
				{			
					isDoubleBondCount = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("KEGG_ID")))
				{			
					isKeggID = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("METABOLITE_BANK_ID")))
				{			
					isMetaboliteBankID = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("HMDB_ID")))
				{			
					isHMDBID = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("CHEBI_ID")))
				{			
					isChebiID = false;
				}
					
				if(theElementName.equals(MenuBundle.getValue("INCHI_IDENTIFIER")))
				{			
					isInchiIdentifier = false;
				}
				
				
				if(theElementName.equals(MenuBundle.getValue("CASREGISTRY_NUMBER")))
				{			
					isCasRegistryNum = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("SMILES")))
				{			
					isSmiles = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("SUPER_CLASS")))
				{			
					isSuperClass = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("PUBCHEM_ID")))
				{			
					isPUBCHEMID = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("METLIN_ID")))
				{			
					isMETLINID = false;
				}
				if(theElementName.equals(MenuBundle.getValue("MSMS_FRAGMENTS_TO_SHOW")))
				{			
					isFragToShow = false;
				}
				
				
				if(theElementName.equals(MenuBundle.getValue("NIST_PEPTIDE_SEQUENCE")))
				{			
					isPeptideSequence = false;
				}
				
				if(theElementName.equals(MenuBundle.getValue("NIST_PEPTIDE_MODIFICATION")))
				{			
					isPeptideModification = false;
				}			
			}
			
			// End of one metabolite record. It goes to the info list when its number is unknown
			// locally, or when it is known with a stored version different from the current one;
			// in that case the number is also queued for deletion. A matching version adds nothing
			// there. For example, stored 2.0 against current 2.1 means add and delete, while
			// stored 2.1 adds nothing. The version check is exact float inequality.
			if(theElementName.equals(MenuBundle.getValue("METABOLITE_NUMBER_INFO")))
			{
								
				//set metabolite id info
if(PApplication.itsCLIENT_POPULATED_DB!=1)
				{
					itsMetaboliteInfo.setMetaboliteID(itsMetaboliteID);
					itsDataBaseSearchResults.setMetaboliteID(itsMetaboliteID);
					
					//set metabolite no. info
					itsMetaboliteInfo.setMetaboliteNo(itsMetaboliteNo);
					itsDataBaseSearchResults.setMetaboliteNo(itsMetaboliteNo);				
				}
				
				//check if the metabolite was there in the local database at once or not
				if(itsMetaboliteNoServerDBVersionMap.containsKey(new Integer(itsMetaboliteNo)))
				{
					//check if the stored version in local database is not same the data version
					// coming in current search results
					if(((Float)itsMetaboliteNoServerDBVersionMap.get(new Integer(itsMetaboliteNo))).
							floatValue()!= itsServerDBVersion)
					{
						//add the metabolieinfo of the searched metabolite
						itsMetaboliteInfoList.add(itsMetaboliteInfo);
						
						//add the searched metabolite number to to be deleted list
						itsToBeDelMetaboliteNoList.add(new Integer(itsMetaboliteNo));
					}
				}
				else
				{
					//this metabolite was not there in the local database
					// thus add the metabolite information
					itsMetaboliteInfoList.add(itsMetaboliteInfo);
				}
				
// Fresh objects are created after each record is stored because the lists hold references. Reusing
// them would make every stored entry show the last record's values.
if(PApplication.itsCLIENT_POPULATED_DB!=1)
				{	
					//add the database search result to database search result list				
					itsDataBaseSearchResultsList.add(itsDataBaseSearchResults);
									
					//new create instance of metabolite information for holding next metabolite
					// information
					itsMetaboliteInfo = new MetaboliteInfo();
									
					//new create instance of database search results for holding next metabolite
					// information
					itsDataBaseSearchResults = new DataBaseSearchResults();
				}
				else
				{
					// Only the metabolite number is stored here, so in this mode the list holds
					// Integers instead of DataBaseSearchResults.
					itsDataBaseSearchResultsList.add(Integer.valueOf(itsMetaboliteNo));
				}
			}
if(PApplication.itsCLIENT_POPULATED_DB!=1)
			{
				// Clearing at every end tag keeps one element's text from being prefixed to the
				// next. It is skipped in client populated mode because no text is buffered then.
				itsData.setLength(0);
			}
		}					
					
		
		//error method. rethrows the parse error
		public void error(SAXParseException theSAXParseException)
		throws SAXException
		{
			// Rethrowing makes even recoverable errors abort the parse, which DefaultHandler would
			// otherwise ignore.
			throw theSAXParseException;
		}
		
		//fatal error method. rethrows the parse error
		public void fatalError(SAXParseException theSAXParseException)
		throws SAXException
		{    		
			throw theSAXParseException;
		}
	}
}
