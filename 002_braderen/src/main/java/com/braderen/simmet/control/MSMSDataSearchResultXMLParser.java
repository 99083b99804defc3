/*
 * Reads MS/MS search-result XML files with SAX and collects the data into lists and maps held by
 * this outer object: search results, metabolite records, matched m/z–intensity entries and
 * per-metabolite NIST fragment lists. Each of the three parse methods builds a fresh handler. Each
 * handler keeps its own flags, text buffer and objects under construction, but writes into the
 * same outer collections, so several parse calls on one instance add to one set of results.
 * Element and attribute names come from MenuBundle lookups. The caller's version map, and the
 * fragment-number map where one is supplied, are read and changed in place. Together they decide
 * which metabolites come back as new or to be deleted, and which fragments are kept.
 */
package com.braderen.simmet.control;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.HTPMatchedMZIntensityInfo;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchResults;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class MSMSDataSearchResultXMLParser{

	/**
	 * Starts empty and is overwritten by the value attribute of any error-message element met
	 * during a parse. It becomes null if that element lacks the attribute, because
	 * Attributes.getValue returns null for an absent name.
	 */
	private String itsErrorMsg = "";
	/**
	 * Filled by the handlers at metabolite and matched-list end tags and never cleared, so a
	 * second parse on the same instance appends to what the first one produced.
	 */
	private List itsMSMSDataSearchResultsList,itsMetaboliteInfoList,itsHTPMatchedMZIntensityList;
	private MetaboliteModule itsMetaboliteModule;
	/**
	 * Metabolite numbers whose recorded server version differed from the current one. The version
	 * map is updated when a number is added here, so the same number seen again later in this
	 * instance is not added a second time.
	 */
	private List itsToBeDelMetaboliteNoList;
	/**
	 * Caller's map from Integer metabolite number to Float server version. It is read and changed
	 * in place. Values must be Float, because the end-tag code casts them before comparing.
	 */
	private Map itsMetaboliteNoServerDBVersionMap;
	/**
	 * The first constructor keeps this private empty map. The second replaces it with the caller's
	 * map, which fragment end tags then extend in place, so the caller sees every fragment number
	 * kept.
	 */
	Map itsDatabaseNISTFragmentNoMap = new HashMap();//metaboliteNo against fragmentNo present in server DB
	private MSMSDataSearchParameters itsMSMSDataSearchParameters; 
	/**
	 * Copied once from SeqInternalFrame.SERVERDBVERSION when the parser is constructed; a later
	 * change to that static value is not seen by this instance.
	 */
	private float itsServerDBVersion;
	/**
	 * Shared by all three handlers. It is created at each FRAGMENT_INFO start tag and stored in
	 * the metabolite map at its end tag, so a NIST fragment element must sit inside such a block
	 * or its end tag has no list to add to.
	 */
	private ArrayList<NISTFragmentInfo> itsNISTFragmentInfoList;
	/**
	 * Keyed by the metabolite number that is current when a FRAGMENT_INFO element ends; a second
	 * block for the same number replaces the earlier list.
	 */
	private Map<Integer, List<NISTFragmentInfo>> itsMetaboliteNoAndNISTInfoMap = new HashMap<Integer, List<NISTFragmentInfo>>();

	/**
	 * Without a caller fragment map, fragment de-duplication only covers the fragments seen by
	 * this instance.
	 */
	public MSMSDataSearchResultXMLParser(MetaboliteModule theMetaboliteModule,
			MSMSDataSearchParameters theMSMSDataSearchParameters, Map theMetaboliteNoServerDBVersionMap)
	{
		itsMetaboliteModule=theMetaboliteModule;
		itsMSMSDataSearchResultsList = new ArrayList();
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsMetaboliteInfoList = new ArrayList();
		itsToBeDelMetaboliteNoList = new ArrayList();
		itsServerDBVersion= SeqInternalFrame.SERVERDBVERSION;
		itsHTPMatchedMZIntensityList= new ArrayList();
		itsMetaboliteNoServerDBVersionMap=theMetaboliteNoServerDBVersionMap;
	}

	/**
	 * Same setup as the other constructor, plus the caller's metabolite-to-fragment-number map.
	 * The end-tag code casts its values to List and appends kept fragment numbers to them.
	 */
	public MSMSDataSearchResultXMLParser(MetaboliteModule theMetaboliteModule,
			MSMSDataSearchParameters theMSMSDataSearchParameters, Map theMetaboliteNoServerDBVersionMap,
			Map theDatabaseNISTFragmentNoMap)
	{
		itsMetaboliteModule=theMetaboliteModule;
		itsMSMSDataSearchResultsList = new ArrayList();
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsMetaboliteInfoList = new ArrayList();
		itsToBeDelMetaboliteNoList = new ArrayList();
		itsServerDBVersion= SeqInternalFrame.SERVERDBVERSION;
		itsHTPMatchedMZIntensityList= new ArrayList();
		itsMetaboliteNoServerDBVersionMap=theMetaboliteNoServerDBVersionMap;
		itsDatabaseNISTFragmentNoMap=theDatabaseNISTFragmentNoMap;
	}
	
	
	/**
	 * Runs the full-result handler. It fills search results with rank, score, delta mass, the
	 * unique m/z map and the fragment score map, plus metabolite records (only when the database
	 * is not client-populated) and NIST fragment lists.
	 */
	public void parse(File theFileName) throws Exception
	{	
		// A new factory and parser are made on every call. setFeature throws if the parser
		// implementation does not recognise or support a feature, and that exception leaves this
		// method before any parsing starts.
		SAXParserFactory aFactory = SAXParserFactory.newInstance();
		// external entities are not resolved
		aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser aParser = aFactory.newSAXParser();
		ParserHandler aReader = new ParserHandler();		
		// Parsing is synchronous: when this returns, every callback has run and the outer
		// collections are filled. Any SAX error is rethrown by the handler and propagates out of
		// this method.
		aParser.parse(theFileName, aReader);
	}

	/**
	 * Runs the handler that gathers descriptive metabolite fields and NIST fragment details; this
	 * handler does not compute rank, score or delta mass.
	 */
	public void parseHTPMSMSSearchMetaboliteInfoResults(File theFileName) throws Exception
	{
		SAXParserFactory aFactory = SAXParserFactory.newInstance();
		// external entities are not resolved
		aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser aParser = aFactory.newSAXParser();
		HTPMSMSMetaboliteInfoParserHandler aReader = new HTPMSMSMetaboliteInfoParserHandler();		
		aParser.parse(theFileName, aReader);
	}

	/**
	 * Runs the handler that reads ranks, scores, theoretical m/z and unique m/z data, and fragment
	 * numbers with pattern scores given as attributes; it reads no descriptive metabolite fields.
	 */
	public void parseHTPMSMSSearchResults(File theFileName) throws Exception
	{
		SAXParserFactory aFactory = SAXParserFactory.newInstance();
		// external entities are not resolved
		aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser aParser = aFactory.newSAXParser();
		
		// After parseHTPMSMSSearchMetaboliteInfoResults on the same instance, metabolites already
		// recorded at the current server version are not added to the metabolite info list again.
		// A second search-result entry is still appended for each one.
		HTPMSMSParserHandler aReader = new HTPMSMSParserHandler();			
		aParser.parse(theFileName, aReader);
		
	}

	/**
	 * Returns the live list, not a copy. It holds one MSMSDataSearchResults per metabolite-number
	 * end tag, in document order.
	 */
	public List getMSMSDataSearchResultsList()
	{
		return itsMSMSDataSearchResultsList;
	}

	/**
	 * Live list of MetaboliteInfo objects for metabolites that were absent from the version map or
	 * recorded there with another version.
	 */
	public List getMetaboliteInfoList()
	{
		return itsMetaboliteInfoList;
	}

	/**
	 * Live list of Integer metabolite numbers whose recorded version differed from the current
	 * server version. The matching MetaboliteInfo is added next to it, except when ParserHandler
	 * runs with a client-populated database.
	 */
	public List getToBeDelMetaboliteNoList()
	{
		return itsToBeDelMetaboliteNoList;
	}

	public String getErrorMsg()
	{
		return itsErrorMsg;
	}

	/**
	 * Live list with one entry per matched-list element, whatever the rank. Only entries for
	 * metabolites ranked 5 or better carry the m/z–intensity text.
	 */
	public List getHTPMatchedMZIntensityList()
	{
		return itsHTPMatchedMZIntensityList;
	}
	
	/**
	 * Live map filled at FRAGMENT_INFO end tags by all three handlers.
	 */
	public Map<Integer, List<NISTFragmentInfo>> getMetaboliteNoAndNISTInfoMap()
	{
		return itsMetaboliteNoAndNISTInfoMap;
	}

	/**
	 * Handler for the full search-result document. Start tags raise a flag for the open leaf
	 * element, characters stores the buffered text into the current result, metabolite record or
	 * fragment, and end tags lower the flag. The metabolite-number end tag finishes one search
	 * result. Descriptive metabolite fields and the metabolite ID are handled only when
	 * PApplication.itsCLIENT_POPULATED_DB is not 1, and the NIST fragment detail fields only when
	 * it is 1.
	 */
	private class ParserHandler extends DefaultHandler 
	{
		/**
		 * Set from the metabolite-number start tag's attribute. Every later fragment,
		 * fragment-block, matched-list and metabolite end tag uses it until the next such start
		 * tag.
		 */
		private int itsMetaboliteNo;
		private int itsOxygenNegativeCount;
		private int itsNitrogenPositiveCount;
		private int itsSulphurPositiveCount;
		private int itsNISTID;
		
		/**
		 * Unit labels compared with the search parameters' unit strings to choose how the delta
		 * mass is expressed.
		 */
		private String itsMetaboliteID, itsErrorTolDaUnitStr = MenuBundle.getValue("DA"),
				itsErrorTolPPMUnitStr = MenuBundle.getValue("PPM");
		
		/**
		 * Holds the text since the last start or end tag; both clear it.
		 */
		private StringBuffer itsData = new StringBuffer();
		/**
		 * Each object under construction is added to its outer list at its end tag and then
		 * replaced by a new instance, so later text cannot change an entry already added.
		 */
		private MetaboliteInfo itsMetaboliteInfo = new MetaboliteInfo();
		
		private NISTFragmentInfo itsNISTFragmentInfo = new NISTFragmentInfo();
		
		private HTPMatchedMZIntensityInfo itsHTPMatchedMZIntensityInfo = new
		HTPMatchedMZIntensityInfo();
		
		private MSMSDataSearchResults itsMSMSDataSearchResults = new MSMSDataSearchResults();
		
		/**
		 * Fragment number to pattern score for the current fragment block. A new map is made at
		 * each FRAGMENT_INFO start and handed by reference to the search result at the metabolite
		 * end tag.
		 */
		private Map<Integer, Double> itsFragmentNoAndPatternScoreMap = new HashMap<Integer, Double>();
		
		private boolean isMass, isCommonName, isSynonym, isSystematicName, isKingdom, isMainClass, isSubClass,
		isFormula, isInchiKey, isMetaboliteatID, isKeggID, isMetaboliteBankID, isHMDBID, isChebiID,
		isMetaboliteRank, isMetaboliteScore,isOxygenNegativeCount,isNitrogenPositiveCount,isSulphurPositiveCount,isTheoreticalMZ,isHTPMatchedMZIntensityList, isCarbonCount, isDoubleBondCount,isInChiIdentifier,isCasRegistryNum,isSmiles,isSuperClass,
		isPUBCHEMID,isMETLINID,isMSMSFragToShow,isPeptideSequence,isPeptideModification,isMetaboliteNoString,isPrecursorType,isSpectrumType,isPrecursorMZ,isInstrumentType,
		isInstrumentName,isSampleInlet,isIonisation,isInSourceVoltage,isCollisionGas,isCollisionEnergy,isCollisionEnergyOriginal,isIonMode,isMZArrayEleStr,isIntensityArray,
		isNISTFragmentInfo,isFragmentInfo,isNISTID,isPatternScore,isUniqueMzKey,isUniqueRIValue,isFragmentNoForMaxValue,isFragmentNo;
		
		/**
		 * Names are looked up once per handler. startElement and endElement must test the same
		 * strings, and matching uses the qualified name, so a namespace prefix in the file would
		 * leave an element unrecognised.
		 */
		private String itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
		private String itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");
		private String itsMetaboliteNoEleStr = MenuBundle.getValue("METABOLITE_NUMBER_INFO");
		private String itsMetaboliteIDAttrStr = MenuBundle.getValue("METABOLITE_ID");
		private String itsMetaboliteNoAttrStr = MenuBundle.getValue("METABOLITE_NO");
		private String itsMetaboliteScoreEleStr = MenuBundle.getValue("METABOLITE_SCORE");
		private String itsMetaboliteRankEleStr = MenuBundle.getValue("METABOLITE_RANK");
		private String itsMetaboliteMassEleStr = MenuBundle.getValue("MASS");
		private String itsCommonNameEleStr = MenuBundle.getValue("COMMON_NAME");
		private String itsSynonymEleStr = MenuBundle.getValue("SYNONYM");
		private String itsSystematicNameEleStr = MenuBundle.getValue("SYSTEMATIC_NAME");
		private String itsKingdomEleStr = MenuBundle.getValue("KINGDOM");
		private String itsMainClassEleStr = MenuBundle.getValue("MAIN_CLASS");
		private String itsSubClassEleStr = MenuBundle.getValue("SUB_CLASS");
		private String itsFormulaEleStr = MenuBundle.getValue("FORMULA");
		private String itsOxygenNegativeCountEleStr = MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT");
		private String itsNitrogenPositiveCountEleStr = MenuBundle.getValue("NITROGEN_POSITIVE_COUNT");
		private String itsSulphurPositiveCountEleStr = MenuBundle.getValue("SULPHUR_POSITIVE_COUNT");
		private String itsInchiKeyEleStr = MenuBundle.getValue("INCHI_KEY");
		private String itsMetaboliteateIDEleStr = MenuBundle.getValue("METABOLITEATE_ID");
		private String itsKEGGIDEleStr = MenuBundle.getValue("KEGG_ID");
		private String itsMetaboliteBankIdEleStr = MenuBundle.getValue("METABOLITE_BANK_ID");
		private String itsHMDBIDEleStr = MenuBundle.getValue("HMDB_ID");
		private String itsChebiIDEleStr = MenuBundle.getValue("CHEBI_ID");
		private String itsCarbonCountEleStr = MenuBundle.getValue("CARBON_COUNT");
		private String itsDoubleBondCountEleStr = MenuBundle.getValue("DOUBLE_BOND_COUNT");
		private String itsMatchedMZIntensityListEleStr = MenuBundle.getValue("MATCHED_MZ_INTENSITY_LIST");
		private String itsMetaboliteMZEleStr = MenuBundle.getValue("METABOLITE_MZ");
		private String itsInChiIdentifierEleStr = MenuBundle.getValue("INCHI_IDENTIFIER");
		private String itsCasRegistryNumEleStr = MenuBundle.getValue("CASREGISTRY_NUMBER");
		private String itsSmilesEleStr = MenuBundle.getValue("SMILES");
		private String itsSuperClassEleStr = MenuBundle.getValue("SUPER_CLASS");
		private String itsMSMSFragToShow = MenuBundle.getValue("MSMS_FRAGMENTS_TO_SHOW");
		private String itsPeptideSequenceEleStr = MenuBundle.getValue("NIST_PEPTIDE_SEQUENCE");
		private String itsPeptideModificationEleStr = MenuBundle.getValue("NIST_PEPTIDE_MODIFICATION");
		private String itsPubChemIDEleStr = MenuBundle.getValue("PUBCHEM_ID");
		private String itsMetlinIDEleStr = MenuBundle.getValue("METLIN_ID");
		
		private String itsPrecursorTypeEleStr = MenuBundle.getValue("NIST_PRECURSOR_TYPE");
		private String itsSpectrumTypeEleStr = MenuBundle.getValue("NIST_SPECTRUM_TYPE");
		private String itsPrecursorMZEleStr = MenuBundle.getValue("NIST_PRECURSOR_MZ_ARRAY");
		private String itsInstrumentTypeEleStr = MenuBundle.getValue("NIST_INSTRUMENT_TYPE");
		private String itsInstrumentNameEleStr = MenuBundle.getValue("NIST_INSTRUMENT_NAME");
		private String itsSampleInletEleStr = MenuBundle.getValue("NIST_SAMPLE_INLET");
		private String itsIonisationEleStr = MenuBundle.getValue("NIST_IONIZATION");
		private String itsInSourceVoltageEleStr = MenuBundle.getValue("NIST_INSOURCE_VOLTAGE");
		private String itsCollisionGasEleStr = MenuBundle.getValue("NIST_COLLISION_GAS");
		private String itsCollisionEnergyEleStr = MenuBundle.getValue("NIST_COLLISION_ENERGY");
		private String itsCollisionEnergyOriginalEleStr = MenuBundle.getValue("NIST_COLLISION_ENERGY_ORIGINAL");
		private String itsIonModeEleStr = MenuBundle.getValue("NIST_ION_MODE");
		private String itsMZArrayEleStr = MenuBundle.getValue("NIST_MZ_ARRAY");
		private String itsIntensityArrayEleStr = MenuBundle.getValue("NIST_INTENSITY_ARRAY");
		private String itsFinalFragmentInfoEleStr = MenuBundle.getValue("FRAGMENT_INFO");
		private String itsFragmentNoEleStr = MenuBundle.getValue("NIST_FRAGMENT_NO");
		private String itsPatternMatchingScore = MenuBundle.getValue("NIST_PATTERN_MATCHING_SCORE");
		private String itsNISTFragmentInfoEleStr = MenuBundle.getValue("NIST_FRAGMENT");
		private String itsUniqueMzKeyEleStr = MenuBundle.getValue("NIST_UNIQUE_MZ_KEYS");
		private String itsUniqueRIValueEleStr = MenuBundle.getValue("NIST_UNIQUE_RI_VALUES");
		private String itsFragmentNoForMaxValueStr = MenuBundle.getValue("NIST_FRAGMNETNO_OF_MAX_VALUE");
		private String itsNISTIDEleStr = MenuBundle.getValue("NIST_NISTID");
	
		/**
		 * Each holds one string, the last text of its element. The metabolite end tag converts
		 * both to Double lists and pairs them.
		 */
		private List itsUniqueMZList = new ArrayList();
		private List itsUniqueRIValueList = new ArrayList();

		@Override
		public void characters(char[] theData, int theStart, int theLength) throws SAXException
		{
			/** append the received characters to the data */
			try
			{
				// Every parse below runs inside this try. A NumberFormatException, for example
				// from an empty or partial chunk, ends the call at that point and skips the
				// remaining checks; that matters only if two flags were set at once.
				for (int i = theStart; i < theStart + theLength; i++)
				{
					itsData.append(theData[i]);
				}
				
				// A text node may arrive in several characters calls, and itsData is cleared at
				// start and end tags. Each value below is therefore parsed from everything buffered
				// since the last tag. A split number is first set from its partial text and then
				// overwritten by the full text. Text between a parent's start tag and a child's
				// start tag is dropped at the child's start tag.
				if (isMetaboliteRank)
				{
					// Parsed from the whole buffer. A rank of 5 or less, such as 3, is also copied
					// to the pending matched-intensity entry; a rank of 7 leaves that entry's rank
					// as it was.
					int aMetaboliteRank = Integer.parseInt(itsData.toString());
					itsMSMSDataSearchResults.setMetaboliteRank(aMetaboliteRank);
					if(aMetaboliteRank<=5)
						itsHTPMatchedMZIntensityInfo.setMetaboliteRank(aMetaboliteRank);
				}
				
				if (isMetaboliteScore)
				{
					itsMSMSDataSearchResults.setMetaboliteScore(Double
							.parseDouble(itsData.toString()));
				}
				//For server populated db
				if (PApplication.itsCLIENT_POPULATED_DB != 1) 
				{
					if (isMass)
					{
						// Mass is stored on both the metabolite record and the search result, and
						// is parsed separately for each.
						itsMetaboliteInfo.setMass(Double.parseDouble(itsData.toString()));
						itsMSMSDataSearchResults.setMetaboliteMass(Double.parseDouble(itsData
								.toString()));
					}
				}
				if (isTheoreticalMZ)
				{
					itsMSMSDataSearchResults.setTheoreticalMByZ(Double.parseDouble(itsData
							.toString()));
				}
				//For server populated db
				if (PApplication.itsCLIENT_POPULATED_DB != 1) {
					if (isCommonName)
					{
						itsMetaboliteInfo.setAbbreviation(itsData.toString());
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
					}
					if (isSubClass)
					{
						itsMetaboliteInfo.setSubClass(itsData.toString());
					}
					if (isFormula)
					{
						// The formula text is kept twice: as the composition on the metabolite
						// record and as the chemical composition on the result.
						itsMetaboliteInfo.setComposition(itsData.toString());
						itsMSMSDataSearchResults.setChemicalComposition(itsData
								.toString());
					}
					if (isOxygenNegativeCount)
					{
						// Also kept in a handler field that is overwritten by each chunk and each
						// later metabolite.
						itsOxygenNegativeCount=Integer.parseInt(itsData.toString());
						itsMetaboliteInfo.setOxygenNegativeCount(itsOxygenNegativeCount);
					}
					if (isNitrogenPositiveCount)
					{
						itsNitrogenPositiveCount=Integer.parseInt(itsData.toString());
						itsMetaboliteInfo.setNitrogenPositiveCount(itsNitrogenPositiveCount);
					}
					if (isSulphurPositiveCount)
					{
						itsSulphurPositiveCount=Integer.parseInt(itsData.toString());
						itsMetaboliteInfo.setSulphurPositiveCount(itsSulphurPositiveCount);
					}
					if (isInchiKey)
					{
						itsMetaboliteInfo.setInChIKey(itsData.toString());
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
				}
				// The check uses the rank already stored on the current result. The rank element
				// must therefore come before the matched list within the metabolite; otherwise the
				// rank the new result object starts with decides.
				if (isHTPMatchedMZIntensityList&&itsMSMSDataSearchResults.getMetaboliteRank() <= 5)
				{
					itsHTPMatchedMZIntensityInfo.setMZIntensityStr(itsData.toString());
				}
				//For server populated db
				if (PApplication.itsCLIENT_POPULATED_DB != 1) {
					if (isCarbonCount)
					{
						itsMetaboliteInfo.setCarbonCount(Integer.parseInt(itsData.toString()));
					}
					if (isDoubleBondCount)
					{
						itsMetaboliteInfo.setDoubleBondCount(Integer.parseInt(itsData.toString()));
					}
					if (isInChiIdentifier)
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
					}
					if (isPUBCHEMID)
					{
						itsMetaboliteInfo.setPUBCHEMID(itsData.toString());
					}
					if (isMETLINID)
					{
						itsMetaboliteInfo.setMETLINID(itsData.toString());
					}
					if (isMSMSFragToShow)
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
				// The NIST fragment flags tested from here on are raised in startElement only in
				// the else branch of the server-mode block, so they are set only when
				// itsCLIENT_POPULATED_DB is 1.
				if (isPrecursorType)
				{
					itsNISTFragmentInfo.setPrecursorType(itsData.toString());
				}
				if (isSpectrumType)
				{
					itsNISTFragmentInfo.setSpectrumType(itsData.toString());
				}
				if (isPrecursorMZ)
				{
					// A fresh one-element list holding the whole buffered text, replaced on each
					// chunk; the array text is not split here.
					List aPrecursorMZList = new ArrayList();
					aPrecursorMZList.add(itsData.toString());
					itsNISTFragmentInfo.setPrecursorMZList(aPrecursorMZList);
				}
				if (isInstrumentType)
				{
					itsNISTFragmentInfo.setInstrumentType(itsData.toString());
				}
				if (isInstrumentName)
				{
					itsNISTFragmentInfo.setInstrument(itsData.toString());
				}
				if (isSampleInlet)
				{
					itsNISTFragmentInfo.setSampleInlet(itsData.toString());
				}
				if (isIonisation)
				{
					itsNISTFragmentInfo.setIonization(itsData.toString());
				}
				if (isInSourceVoltage)
				{
					itsNISTFragmentInfo.setInSourceVoltage(itsData.toString());
				}
				if (isCollisionGas)
				{
					itsNISTFragmentInfo.setCollisionGas(itsData.toString());
				}
				if (isCollisionEnergy)
				{
					// Collision energy is parsed as a float, so a non-numeric value, blank text
					// included, leaves the fragment's energy unchanged because of the catch below.
					itsNISTFragmentInfo.setCollisionEnergy(Float.parseFloat(itsData.toString()));
				}
				if (isCollisionEnergyOriginal)
				{
					itsNISTFragmentInfo.setCollisionEnergyOriginal(itsData.toString());
				}
				if (isIonMode)
				{
					itsNISTFragmentInfo.setIonMode(itsData.toString());
				}
				if (isNISTID)
				{
					// Kept in the handler field as well as on the fragment; each chunk overwrites
					// both.
					itsNISTID = Integer.parseInt(itsData.toString());
					itsNISTFragmentInfo.setNISTID(itsNISTID);
				}
				if (isMZArrayEleStr)
				{
					// As with the precursor m/z, the m/z array and the intensity array below are
					// stored as one string each, not as separate values.
					List aMZValueList = new ArrayList();
					aMZValueList.add(itsData.toString());
					itsNISTFragmentInfo.setMZValueList(aMZValueList);
				}
				if (isIntensityArray)
				{
					List aIntensityValueList = new ArrayList();
					aIntensityValueList.add(itsData.toString());
					itsNISTFragmentInfo.setIntensityValueList(aIntensityValueList);
				}
				if (isFragmentNo)
				{
					// The fragment number read here is what the end tag uses for de-duplication
					// and as the score-map key.
					itsNISTFragmentInfo.setFragmentNo(Integer.parseInt(itsData.toString()));
				}
				
				if (isPatternScore)
				{
					itsNISTFragmentInfo.setPatternMatchingScore(Double.parseDouble(itsData.toString()));	
				}
				
				// The list is replaced, not appended to. After the element ends it holds one
				// string with the element's full text, which is split on commas at the metabolite
				// end tag.
				if (isUniqueMzKey)
				{
					itsUniqueMZList = new ArrayList();
					itsUniqueMZList.add(itsData.toString());
				}
				
				if (isUniqueRIValue)
				{
					itsUniqueRIValueList = new ArrayList();
					itsUniqueRIValueList.add(itsData.toString());
				}
				
				if (isFragmentNoForMaxValue)
				{
					// Stored directly on the current search result rather than on a fragment.
					itsMSMSDataSearchResults.setFragmentNoForMaxScoreOrEnergy(Integer.parseInt(itsData
							.toString()));	
				}
			} 
			catch (NumberFormatException e)
			{
				// blank or non-numeric values are ignored
			}
		}

		/**
		 * Nothing is reset per document, because each parse call builds a new handler.
		 */
		@Override
		public void startDocument() throws SAXException
		{
		}

		@Override
		public void startElement(String theURI, String theLocalName, String theElementName,
				Attributes theAttributes) throws SAXException
		{
			// Clearing here drops any text that comes before a child element, such as whitespace
			// inside a parent.
			itsData.setLength(0);
			if (theElementName.equals(itsErrorMsgEleStr))
			{
				if (theAttributes != null)
				{
					// The error text goes to the outer field, where getErrorMsg reads it after the
					// parse.
					itsErrorMsg = theAttributes.getValue(itsValueAttrStr);
				}
			}
			else if (theElementName.equals(itsMetaboliteNoEleStr))
			{
				if (theAttributes != null)
				{
					//For server populated database
					if (PApplication.itsCLIENT_POPULATED_DB != 1) 
					{
						// The ID attribute is read only in server mode. In client mode
						// itsMetaboliteID keeps its previous value, which is null before the first
						// metabolite.
						itsMetaboliteID = theAttributes.getValue(itsMetaboliteIDAttrStr);
					}
					// A missing or non-numeric number attribute makes parseInt throw outside any
					// try, so the whole parse ends with a NumberFormatException.
					itsMetaboliteNo = Integer.parseInt(theAttributes.getValue(itsMetaboliteNoAttrStr));
					isMetaboliteNoString=true;
				}
			}
			else if (theElementName.equals(itsMetaboliteRankEleStr))
			{
				isMetaboliteRank = true;
			}
			else if (theElementName.equals(itsMetaboliteScoreEleStr))
			{
				isMetaboliteScore = true;
			}
			//For server populated db
			if (PApplication.itsCLIENT_POPULATED_DB != 1) 
			{
				if (theElementName.equals(itsMetaboliteMassEleStr))
				{
					isMass = true;
				}
			}
			// The metabolite m/z is flagged in both modes, because delta mass is computed from it
			// at the metabolite end tag.
			if (theElementName.equals(itsMetaboliteMZEleStr))
			{
				isTheoreticalMZ= true;
			}
			//For server populated db
			if (PApplication.itsCLIENT_POPULATED_DB != 1) {
				if (theElementName.equals(itsCommonNameEleStr))
				{
					isCommonName = true;
				}
				else if (theElementName.equals(itsSynonymEleStr))
				{
					isSynonym = true;
				}
				else if (theElementName.equals(itsSystematicNameEleStr))
				{
					isSystematicName = true;
				}
				else if (theElementName.equals(itsKingdomEleStr))
				{
					isKingdom = true;
				}
				else if (theElementName.equals(itsMainClassEleStr))
				{
					isMainClass = true;
				}
				else if (theElementName.equals(itsSubClassEleStr))
				{
					isSubClass = true;
				}
				else if (theElementName.equals(itsFormulaEleStr))
				{
					isFormula = true;
				}
				else if (theElementName.equals(itsOxygenNegativeCountEleStr))
				{
					isOxygenNegativeCount = true;
				}
				else if (theElementName.equals(itsNitrogenPositiveCountEleStr))
				{
					isNitrogenPositiveCount = true;
				}
				else if (theElementName.equals(itsSulphurPositiveCountEleStr))
				{
					isSulphurPositiveCount = true;
				}
				else if (theElementName.equals(itsInchiKeyEleStr))
				{
					isInchiKey = true;
				}
				else if (theElementName.equals(itsMetaboliteateIDEleStr))
				{
					isMetaboliteatID = true;
				}
				else if (theElementName.equals(itsKEGGIDEleStr))
				{
					isKeggID = true;
				}
				else if (theElementName.equals(itsMetaboliteBankIdEleStr))
				{
					isMetaboliteBankID = true;
				}
				else if (theElementName.equals(itsHMDBIDEleStr))
				{
					isHMDBID = true;
				}
				else if (theElementName.equals(itsChebiIDEleStr))
				{
					isChebiID = true;
				}
			}
			// The matched-list flag is raised in both modes; whether text is stored depends on the
			// rank check in characters.
			if(theElementName.equals(itsMatchedMZIntensityListEleStr))
			{
				isHTPMatchedMZIntensityList = true;
			}
			//For server populated db
			if (PApplication.itsCLIENT_POPULATED_DB != 1) {
				if (theElementName.equals(itsCarbonCountEleStr))
				{
					isCarbonCount = true;
				}
				else if (theElementName.equals(itsDoubleBondCountEleStr))
				{
					isDoubleBondCount = true;
				}
				else if (theElementName.equals(itsInChiIdentifierEleStr))
				{
					isInChiIdentifier = true;
				}
				else if (theElementName.equals(itsCasRegistryNumEleStr))
				{
					isCasRegistryNum = true;
				}
				else if (theElementName.equals(itsSmilesEleStr))
				{
					isSmiles = true;
				}
				else if (theElementName.equals(itsSuperClassEleStr))
				{
					isSuperClass = true;
				}
				else if (theElementName.equals(itsPubChemIDEleStr))
				{
					isPUBCHEMID = true;
				}
				else if (theElementName.equals(itsMetlinIDEleStr))
				{
					isMETLINID = true;
				}
				else if (theElementName.equals(itsMSMSFragToShow))
				{
					isMSMSFragToShow = true;
				}
				else if (theElementName.equals(itsPeptideSequenceEleStr))
				{
					isPeptideSequence = true;
				}
				else if (theElementName.equals(itsPeptideModificationEleStr))
				{
					isPeptideModification = true;
				}
			}
			else if (theElementName.equals(itsPrecursorTypeEleStr))
			{
				// This chain is the else of the server-mode block, so these fragment flags are
				// raised only when itsCLIENT_POPULATED_DB is 1.
				isPrecursorType = true;
			}
			else if (theElementName.equals(itsSpectrumTypeEleStr))
			{
				isSpectrumType = true;
			}
			else if (theElementName.equals(itsPrecursorMZEleStr))
			{
				isPrecursorMZ = true;
			}
			else if (theElementName.equals(itsInstrumentTypeEleStr))
			{
				isInstrumentType = true;
			}
			else if (theElementName.equals(itsInstrumentNameEleStr))
			{
				isInstrumentName = true;
			}
			else if (theElementName.equals(itsSampleInletEleStr))
			{
				isSampleInlet = true;
			}
			else if (theElementName.equals(itsIonisationEleStr))
			{
				isIonisation = true;
			}
			else if (theElementName.equals(itsInSourceVoltageEleStr))
			{
				isInSourceVoltage = true;
			}
			else if (theElementName.equals(itsCollisionGasEleStr))
			{
				isCollisionGas = true;
			}
			else if (theElementName.equals(itsCollisionEnergyEleStr))
			{
				isCollisionEnergy = true;
			}
			else if (theElementName.equals(itsCollisionEnergyOriginalEleStr))
			{
				isCollisionEnergyOriginal = true;
			}
			else if (theElementName.equals(itsIonModeEleStr))
			{
				isIonMode = true;
			}
			else if (theElementName.equals(itsNISTIDEleStr))
			{
				isNISTID = true;
			}
			else if (theElementName.equals(itsMZArrayEleStr))
			{
				isMZArrayEleStr = true;
			}
			else if (theElementName.equals(itsIntensityArrayEleStr))
			{
				isIntensityArray = true;
			}
			if (theElementName.equals(itsFinalFragmentInfoEleStr))
			{
				 // A block start replaces the shared fragment list and the score map, so each
				 // block starts empty. The previous list stays referenced by the metabolite map.
				 itsNISTFragmentInfoList = new ArrayList<NISTFragmentInfo>();
				 itsFragmentNoAndPatternScoreMap = new HashMap<Integer, Double>();
				 isFragmentInfo = true;
			}
			else if (theElementName.equals(itsNISTFragmentInfoEleStr))
			{
				isNISTFragmentInfo = true;
			}
			else if (theElementName.equals(itsFragmentNoEleStr))
			{
				isFragmentNo = true;
			}
			else if (theElementName.equals(itsPatternMatchingScore))
			{
				isPatternScore = true;
			}
			
			else if (theElementName.equals(itsUniqueMzKeyEleStr))
			{
				isUniqueMzKey = true;
			}
			
			else if (theElementName.equals(itsUniqueRIValueEleStr))
			{
				isUniqueRIValue = true;
			}
			
			else if (theElementName.equals(itsFragmentNoForMaxValueStr))
			{
				isFragmentNoForMaxValue = true;
			}
		}

		@Override
		public void endElement(String theURI, String theLocalName, String theElementName)
				throws SAXException
		{
			// Each flag is lowered by the end tag of the element that raised it, so text after
			// that point is no longer stored into the field.
			if (theElementName.equals(itsMetaboliteRankEleStr))
			{
				isMetaboliteRank = false;
			}
			else if (theElementName.equals(itsMetaboliteScoreEleStr))
			{
				isMetaboliteScore = false;
			}
			//For server populated db
			if (PApplication.itsCLIENT_POPULATED_DB != 1) 
			{
				if (theElementName.equals(itsMetaboliteMassEleStr))
				{
					isMass = false;
				}
			}
			if (theElementName.equals(itsMetaboliteMZEleStr))
			{
				isTheoreticalMZ= false;
			}
			//For server populated db
			if (PApplication.itsCLIENT_POPULATED_DB != 1) {
				if (theElementName.equals(itsCommonNameEleStr))
				{
					isCommonName = false;
				}
				else if (theElementName.equals(itsSynonymEleStr))
				{
					isSynonym = false;
				}
				else if (theElementName.equals(itsSystematicNameEleStr))
				{
					isSystematicName = false;
				}
				else if (theElementName.equals(itsKingdomEleStr))
				{
					isKingdom = false;
				}
				else if (theElementName.equals(itsMainClassEleStr))
				{
					isMainClass = false;
				}
				else if (theElementName.equals(itsSubClassEleStr))
				{
					isSubClass = false;
				}
				else if (theElementName.equals(itsFormulaEleStr))
				{
					isFormula = false;
				}
				else if (theElementName.equals(itsOxygenNegativeCountEleStr))
				{
					isOxygenNegativeCount = false;
				}
				else if (theElementName.equals(itsNitrogenPositiveCountEleStr))
				{
					isNitrogenPositiveCount = false;
				}
				else if (theElementName.equals(itsSulphurPositiveCountEleStr))
				{
					isSulphurPositiveCount = false;
				}
				else if (theElementName.equals(itsInchiKeyEleStr))
				{
					isInchiKey = false;
				}
				else if (theElementName.equals(itsMetaboliteateIDEleStr))
				{
					isMetaboliteatID = false;
				}
				else if (theElementName.equals(itsKEGGIDEleStr))
				{
					isKeggID = false;
				}
				else if (theElementName.equals(itsMetaboliteBankIdEleStr))
				{
					isMetaboliteBankID = false;
				}
				else if (theElementName.equals(itsHMDBIDEleStr))
				{
					isHMDBID = false;
				}
				else if (theElementName.equals(itsChebiIDEleStr))
				{
					isChebiID = false;
				}
				else if (theElementName.equals(itsCarbonCountEleStr))
				{
					isCarbonCount = false;
				}
				else if (theElementName.equals(itsDoubleBondCountEleStr))
				{
					isDoubleBondCount = false;
				}
				else if (theElementName.equals(itsInChiIdentifierEleStr))
				{
					isInChiIdentifier = false;
				}
				else if (theElementName.equals(itsCasRegistryNumEleStr))
				{
					isCasRegistryNum = false;
				}
				else if (theElementName.equals(itsSmilesEleStr))
				{
					isSmiles = false;
				}
				else if (theElementName.equals(itsSuperClassEleStr))
				{
					isSuperClass = false;
				}
				else if (theElementName.equals(itsMSMSFragToShow))
				{
					isMSMSFragToShow = false;
				}
				else if (theElementName.equals(itsPeptideSequenceEleStr))
				{
					isPeptideSequence = false;
				}
				else if (theElementName.equals(itsPeptideModificationEleStr))
				{
					isPeptideModification = false;
				}
				else if (theElementName.equals(itsPubChemIDEleStr))
				{
					isPUBCHEMID = false;
				}
				else if (theElementName.equals(itsMetlinIDEleStr))
				{
					isMETLINID = false;
				}
			}
			
			else if (theElementName.equals(itsPrecursorTypeEleStr))
			{
				// As in startElement, these fragment flags are lowered only outside server mode,
				// which matches where they were raised.
				isPrecursorType = false;
			}
			else if (theElementName.equals(itsSpectrumTypeEleStr))
			{
				isSpectrumType = false;
			}
			else if (theElementName.equals(itsPrecursorMZEleStr))
			{
				isPrecursorMZ = false;
			}
			else if (theElementName.equals(itsInstrumentTypeEleStr))
			{
				isInstrumentType = false;
			}
			else if (theElementName.equals(itsInstrumentNameEleStr))
			{
				isInstrumentName = false;
			}
			else if (theElementName.equals(itsSampleInletEleStr))
			{
				isSampleInlet = false;
			}
			else if (theElementName.equals(itsIonisationEleStr))
			{
				isIonisation = false;
			}
			else if (theElementName.equals(itsInSourceVoltageEleStr))
			{
				isInSourceVoltage = false;
			}
			else if (theElementName.equals(itsCollisionGasEleStr))
			{
				isCollisionGas = false;
			}
			else if (theElementName.equals(itsCollisionEnergyEleStr))
			{
				isCollisionEnergy = false;
			}
			else if (theElementName.equals(itsCollisionEnergyOriginalEleStr))
			{
				isCollisionEnergyOriginal = false;
			}
			else if (theElementName.equals(itsIonModeEleStr))
			{
				isIonMode = false;
			}
			else if (theElementName.equals(itsNISTIDEleStr))
			{
				isNISTID = false;
			}
			else if (theElementName.equals(itsMZArrayEleStr))
			{
				isMZArrayEleStr = false;
			}
			else if (theElementName.equals(itsIntensityArrayEleStr))
			{
				isIntensityArray = false;
			}
			if (theElementName.equals(itsFinalFragmentInfoEleStr))
			{
				// Stores this block's list under the current metabolite number. A block that ends
				// before any metabolite-number start tag is stored under 0, the int default.
				itsMetaboliteNoAndNISTInfoMap.put(itsMetaboliteNo, itsNISTFragmentInfoList);
				isFragmentInfo = false;
			}
			else if (theElementName.equals(itsNISTFragmentInfoEleStr))
			{
				
				// Fragments are de-duplicated per metabolite against itsDatabaseNISTFragmentNoMap,
				// which grows as fragments are kept. With {12=[3]}, fragment 3 of metabolite 12 is
				// dropped and fragment 4 is kept, leaving [3, 4]. For metabolite 15 with no entry,
				// fragment 4 is kept and 15=[4] is added.
				if(itsDatabaseNISTFragmentNoMap.containsKey(itsMetaboliteNo)){
					List aAlreadyAddedNISTFragNoList =  (List)itsDatabaseNISTFragmentNoMap.get(itsMetaboliteNo);
					if(!aAlreadyAddedNISTFragNoList.contains(itsNISTFragmentInfo.getFragmentNo())){
						itsNISTFragmentInfoList.add(itsNISTFragmentInfo);
						aAlreadyAddedNISTFragNoList.add(itsNISTFragmentInfo.getFragmentNo());
						itsDatabaseNISTFragmentNoMap.put(itsMetaboliteNo, aAlreadyAddedNISTFragNoList);
					}
				}
				else{
					itsNISTFragmentInfoList.add(itsNISTFragmentInfo);
					List aNewlyAddedNISTFragNoList =  new ArrayList();
					aNewlyAddedNISTFragNoList.add(itsNISTFragmentInfo.getFragmentNo());
					itsDatabaseNISTFragmentNoMap.put(itsMetaboliteNo, aNewlyAddedNISTFragNoList);
				}
				
				// The fragment was added to the list by reference, so setting its metabolite
				// number after the add still reaches the listed entry.
				itsNISTFragmentInfo.setMetaboliteNo(itsMetaboliteNo);
				// The score is recorded even for a fragment dropped as a duplicate. A repeated
				// fragment number overwrites its earlier score.
				itsFragmentNoAndPatternScoreMap.put(itsNISTFragmentInfo.getFragmentNo(),
						itsNISTFragmentInfo.getPatternMatchingScore());
				// A new fragment object keeps the next fragment's text out of the entry just
				// stored.
				itsNISTFragmentInfo = new NISTFragmentInfo();
				isNISTFragmentInfo = false;
			}
			else if (theElementName.equals(itsFragmentNoEleStr))
			{
				isFragmentNo = false;
			}
			else if (theElementName.equals(itsPatternMatchingScore))
			{
				isPatternScore = false;
			}
			else if (theElementName.equals(itsUniqueMzKeyEleStr))
			{
				isUniqueMzKey = false;
			}
			else if (theElementName.equals(itsUniqueRIValueEleStr))
			{
				isUniqueRIValue = false;
			}
			else if (theElementName.equals(itsFragmentNoForMaxValueStr))
			{
				isFragmentNoForMaxValue = false;
			}
			else if (theElementName.equals(itsMetaboliteNoEleStr))
			{
				//For server populated db
				if (PApplication.itsCLIENT_POPULATED_DB != 1) 
				{
					// The record gets its ID and number only in server mode; in client mode it is
					// not collected at all.
					itsMetaboliteInfo.setMetaboliteID(itsMetaboliteID);
					itsMetaboliteInfo.setMetaboliteNo(itsMetaboliteNo);
				}
				// An unseen metabolite number is recorded with the current server version and
				// returned as new. One recorded with another version, say 2.0 while the current is
				// 2.1, is returned again and listed for deletion, and its version is set to 2.1.
				// One already at 2.1 adds nothing. The version map is updated even in client mode,
				// where no record is collected.
				if (!itsMetaboliteNoServerDBVersionMap.containsKey(new Integer(itsMetaboliteNo)))
				{
					//For server populated db
					if (PApplication.itsCLIENT_POPULATED_DB != 1) 
					{
						itsMetaboliteInfoList.add(itsMetaboliteInfo);
					}
					itsMetaboliteNoServerDBVersionMap.put(itsMetaboliteNo,
							itsServerDBVersion);
				}
				else
				{  

					// The comparison is exact float inequality, so any difference in the stored
					// value counts as a changed version.
					if (((Float)itsMetaboliteNoServerDBVersionMap.get(new
							Integer(itsMetaboliteNo))).floatValue() != itsServerDBVersion)
					{
						//For server populated db
						if (PApplication.itsCLIENT_POPULATED_DB != 1) 
						{	
							itsMetaboliteInfoList.add(itsMetaboliteInfo);
						}
						itsToBeDelMetaboliteNoList.add(new Integer(itsMetaboliteNo));
						itsMetaboliteNoServerDBVersionMap.put(itsMetaboliteNo,
								itsServerDBVersion);
					}
				}
				double aExperimentalMByZ = 0.0;
				boolean isErrorTolInDalton = false,
				isErrorTolInPPM = false;
				// Metabolite numbers above 66506 use the experimental precursor ion value and unit
				// from the search parameters; all others use the precursor ion value and unit.
				if (itsMetaboliteNo > 66506)
				{
					aExperimentalMByZ = itsMSMSDataSearchParameters
							.getExperimentalPrecursorIonMzValue();
					// The unit must be non-null, since equals is called on it. If it matches
					// neither label, both flags stay false and the last branch of the delta
					// calculation is used.
					if (itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()
							.equals(itsErrorTolDaUnitStr))
					{
						isErrorTolInDalton = true;
					}
					if (itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()
							.equals(itsErrorTolPPMUnitStr))
					{
						isErrorTolInPPM = true;
					}
				}
				else
				{
					aExperimentalMByZ = itsMSMSDataSearchParameters
							.getPrecursorIonMzValue();
					if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(
							itsErrorTolDaUnitStr))
					{
						isErrorTolInDalton = true;
					}
					if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(
							itsErrorTolPPMUnitStr))
					{
						isErrorTolInPPM = true;
					}
				}
				// Read from the result filled by the metabolite m/z element, so that element must
				// end before the metabolite element ends.
				double aTheoreticalMByZ = itsMSMSDataSearchResults
				.getTheoreticalMByZ();
				// The record is replaced only after the bookkeeping above, so the next metabolite
				// starts with an empty record.
				itsMetaboliteInfo = new MetaboliteInfo();
				double aDeltaMass = 0.0;
				// With experimental 180.0634 and theoretical 180.0630 (difference 0.0004), Dalton
				// gives 0.0004, ppm gives 1E06 × 0.0004 / 180.0630 ≈ 2.22, and any other unit
				// gives 1000 × 0.0004 = 0.4. In the ppm branch a theoretical value of 0 yields an
				// infinite or NaN result under double arithmetic.
				if (isErrorTolInDalton)
				{
					aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
				}
				else if (isErrorTolInPPM)
				{
					aDeltaMass = (1E06* (aExperimentalMByZ - aTheoreticalMByZ))
					/ aTheoreticalMByZ;
				}
				else
				{
					aDeltaMass = (1000.0* (aExperimentalMByZ - aTheoreticalMByZ));
				}
				itsMSMSDataSearchResults.setDeltaMass(aDeltaMass);
				itsMSMSDataSearchResults.setMetaboliteNo(itsMetaboliteNo);
				//For server populated db
				if (PApplication.itsCLIENT_POPULATED_DB != 1) 
				{
					itsMSMSDataSearchResults.setMetaboliteID(itsMetaboliteID);
				}
				// The map is handed over by reference, not copied. A new map is made only at the
				// next fragment-block start.
				itsMSMSDataSearchResults.setFragmentNoAndPattrenScoreMap(itsFragmentNoAndPatternScoreMap);
				String aCommaToken = ",";
				Map<Double, Double> aUniqueMZAndRIMap = new HashMap<Double, Double>();
				// The list's toString form wraps the stored text in square brackets, so a stored
				// 100.1,200.2 becomes [100.1,200.2]. The utility splits that string on the comma
				// token into Double values.
				itsUniqueMZList = Utility.convertStringToDoubleListValues((itsUniqueMZList.toString()),aCommaToken);
				itsUniqueRIValueList = Utility.convertStringToDoubleListValues((itsUniqueRIValueList.toString()),aCommaToken);
				// Pairs m/z and RI values by index up to the shorter list: three m/z values and
				// two RI values give two entries. A repeated m/z value keeps the later RI value.
				for (int aListIndex = 0; aListIndex < itsUniqueMZList.size(); aListIndex++) 
				{
					if(itsUniqueMZList.size()> aListIndex && itsUniqueRIValueList.size()> aListIndex)
						aUniqueMZAndRIMap.put(Double.parseDouble(itsUniqueMZList.get(aListIndex).toString()),Double.parseDouble(itsUniqueRIValueList.get(aListIndex).toString()));
				}
				itsMSMSDataSearchResults.setUniqueMZAndRIValueMap(aUniqueMZAndRIMap);
				itsMSMSDataSearchResultsList.add(itsMSMSDataSearchResults);
				// A fresh result object gives the next metabolite's rank, score and m/z a new
				// instance, leaving the added one untouched.
				itsMSMSDataSearchResults = new MSMSDataSearchResults();
			}
			else if(theElementName.equals(itsMatchedMZIntensityListEleStr))
			{
			
				// Each matched-list element adds one entry under the current metabolite number,
				// whatever the rank. For a rank above 5 the entry carries no text.
				itsHTPMatchedMZIntensityInfo.setMetaboliteNo(itsMetaboliteNo);
				itsHTPMatchedMZIntensityList.add(itsHTPMatchedMZIntensityInfo);
				itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo();
				isHTPMatchedMZIntensityList = false;
			}
			// The buffer is reset here at every end tag, tracked or not, and also at every start
			// tag. This keeps one element's text out of the next value.
			itsData.setLength(0);
		}

		/**
		 * Recoverable errors are rethrown, so any validity or well-formedness error stops the
		 * parse and reaches the caller of the parse method. Warnings keep DefaultHandler's
		 * behaviour, which ignores them.
		 */
		@Override
		public void error(SAXParseException theSAXParseException) throws SAXException
		{
			throw (theSAXParseException);
		}

		@Override
		public void fatalError(SAXParseException theSAXParseException) throws SAXException
		{
			throw (theSAXParseException);
		}
	}

	/**
	 * Handler for the metabolite-information document. It reads descriptive metabolite fields and
	 * NIST fragment details with no server-mode checks. At each metabolite end tag it records the
	 * metabolite and adds a search result carrying only number, ID, mass and composition. It reads
	 * no rank, score, theoretical m/z or pattern score, and computes no delta mass.
	 */
	private class HTPMSMSMetaboliteInfoParserHandler extends DefaultHandler 
	{
		/**
		 * Read from the metabolite-number start tag every time, unlike the full handler, and set
		 * on both the record and the result at the end tag.
		 */
		private String itsMetaboliteID;
		private int itsNISTID;
		private int itsMetaboliteNo;
		private int itsOxygenNegativeCount;
		private int itsNitrogenPositiveCount;
		private int itsSulphurPositiveCount;
		
		/**
		 * Cleared at every start and end tag, so each chunk's parse sees only the open element's
		 * text so far.
		 */
		private StringBuffer itsData = new StringBuffer();
		private MetaboliteInfo itsMetaboliteInfo = new MetaboliteInfo();
		private MSMSDataSearchResults itsMSMSDataSearchResults = new MSMSDataSearchResults();
		private HTPMatchedMZIntensityInfo itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo();
		private NISTFragmentInfo itsNISTFragmentInfo = new NISTFragmentInfo();
		
		private boolean isMass, isCommonName, isSynonym, isSystematicName, isKingdom, isMainClass, isSubClass,
		isFormula,isOxygenNegativeCount,isNitrogenPositiveCount,isSulphurPositiveCount,isInchiKey, isCarbonCount, isDoubleBondCount,isInChiIdentifier,isCasRegistryNum,isSmiles,isSuperClass,
		isPUBCHEMID,isKeggID,isHMDBID, isChebiID,isMETLINID,isMSMSFragToShow,isPeptideSequence,isPeptideModification,isMetaboliteNoString,isPrecursorType,
		isSpectrumType,isPrecursorMZ,isInstrumentType,	isInstrumentName,isSampleInlet,isIonisation,isInSourceVoltage,isCollisionGas,isCollisionEnergy,isCollisionEnergyOriginal,
		isIonMode,isMZArrayEleStr,isIntensityArray,isNISTFragmentInfo,isFragmentInfo,isNISTID,isFragmentNo,isHTPMatchedMZIntensityList ;
		
		private String itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
		private String itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");
		private String itsMetaboliteNoEleStr = MenuBundle.getValue("METABOLITE_NUMBER_INFO");
		private String itsMetaboliteIDAttrStr = MenuBundle.getValue("METABOLITE_ID");
		private String itsMetaboliteNoAttrStr = MenuBundle.getValue("METABOLITE_NO");
		private String itsMetaboliteMassEleStr = MenuBundle.getValue("MASS");
		private String itsCommonNameEleStr = MenuBundle.getValue("COMMON_NAME");
		private String itsSynonymEleStr = MenuBundle.getValue("SYNONYM");
		private String itsSystematicNameEleStr = MenuBundle.getValue("SYSTEMATIC_NAME");
		private String itsKingdomEleStr = MenuBundle.getValue("KINGDOM");
		private String itsMainClassEleStr = MenuBundle.getValue("MAIN_CLASS");
		private String itsSubClassEleStr = MenuBundle.getValue("SUB_CLASS");
		private String itsFormulaEleStr = MenuBundle.getValue("FORMULA");
		private String itsOxygenNegativeCountEleStr = MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT");
		private String itsNitrogenPositiveCountEleStr = MenuBundle.getValue("NITROGEN_POSITIVE_COUNT");
		private String itsSulphurPositiveCountEleStr = MenuBundle.getValue("SULPHUR_POSITIVE_COUNT");
		private String itsInchiKeyEleStr = MenuBundle.getValue("INCHI_KEY");
		private String itsPubChemIDEleStr = MenuBundle.getValue("PUBCHEM_ID");
		private String itsKEGGIDEleStr = MenuBundle.getValue("KEGG_ID");
		private String itsHMDBIDEleStr = MenuBundle.getValue("HMDB_ID");
		private String itsChebiIDEleStr = MenuBundle.getValue("CHEBI_ID");
		private String itsMetlinIDEleStr = MenuBundle.getValue("METLIN_ID");
		private String itsCarbonCountEleStr = MenuBundle.getValue("CARBON_COUNT");
		private String itsDoubleBondCountEleStr = MenuBundle.getValue("DOUBLE_BOND_COUNT");
		private String itsInChiIdentifierEleStr = MenuBundle.getValue("INCHI_IDENTIFIER");
		private String itsCasRegistryNumEleStr = MenuBundle.getValue("CASREGISTRY_NUMBER");
		private String itsSmilesEleStr = MenuBundle.getValue("SMILES");
		private String itsSuperClassEleStr = MenuBundle.getValue("SUPER_CLASS");
		private String itsMSMSFragToShow = MenuBundle.getValue("MSMS_FRAGMENTS_TO_SHOW");
		private String itsPeptideSequenceEleStr = MenuBundle.getValue("NIST_PEPTIDE_SEQUENCE");
		private String itsPeptideModificationEleStr = MenuBundle.getValue("NIST_PEPTIDE_MODIFICATION");
		private String itsMatchedMZIntensityListEleStr = MenuBundle.getValue("MATCHED_MZ_INTENSITY_LIST");
		private String itsPrecursorTypeEleStr = MenuBundle.getValue("NIST_PRECURSOR_TYPE");
		private String itsSpectrumTypeEleStr = MenuBundle.getValue("NIST_SPECTRUM_TYPE");
		private String itsPrecursorMZEleStr = MenuBundle.getValue("NIST_PRECURSOR_MZ_ARRAY");
		private String itsInstrumentTypeEleStr = MenuBundle.getValue("NIST_INSTRUMENT_TYPE");
		private String itsInstrumentNameEleStr = MenuBundle.getValue("NIST_INSTRUMENT_NAME");
		private String itsSampleInletEleStr = MenuBundle.getValue("NIST_SAMPLE_INLET");
		private String itsIonisationEleStr = MenuBundle.getValue("NIST_IONIZATION");
		private String itsInSourceVoltageEleStr = MenuBundle.getValue("NIST_INSOURCE_VOLTAGE");
		private String itsCollisionGasEleStr = MenuBundle.getValue("NIST_COLLISION_GAS");
		private String itsCollisionEnergyEleStr = MenuBundle.getValue("NIST_COLLISION_ENERGY");

		private String itsCollisionEnergyOriginalEleStr = MenuBundle.getValue("NIST_COLLISION_ENERGY_ORIGINAL");
		private String itsIonModeEleStr = MenuBundle.getValue("NIST_ION_MODE");
		private String itsNISTIDEleStr = MenuBundle.getValue("NIST_NISTID");
		private String itsMZArrayEleStr = MenuBundle.getValue("NIST_MZ_ARRAY");
		private String itsIntensityArrayEleStr = MenuBundle.getValue("NIST_INTENSITY_ARRAY");
		private String itsFinalFragmentInfoEleStr = MenuBundle.getValue("FRAGMENT_INFO");
		private String itsFragmentNoEleStr = MenuBundle.getValue("NIST_FRAGMENT_NO");
		private String itsNISTFragmentInfoEleStr = MenuBundle.getValue("NIST_FRAGMENT");
		
		@Override
		public void characters(char[] theData, int theStart, int theLength) throws SAXException
		{
			/** append the received characters to the data */
			try
			{
				for (int i = theStart; i < theStart + theLength; i++)
				{
					itsData.append(theData[i]);
				}
				// Each value here is reparsed from the whole buffer on every chunk, so the last
				// chunk before the end tag leaves the complete value.
				if (isMass)
				{
				itsMetaboliteInfo.setMass(Double.parseDouble(itsData.toString()));
				itsMSMSDataSearchResults.setMetaboliteMass(Double.parseDouble(itsData.toString()));
				}
				if (isCommonName)
				{
					itsMetaboliteInfo.setAbbreviation(itsData.toString());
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
				}
				if (isSubClass)
				{
					itsMetaboliteInfo.setSubClass(itsData.toString());
				}
				if (isFormula)
				{
					itsMetaboliteInfo.setComposition(itsData.toString());
					itsMSMSDataSearchResults.setChemicalComposition(itsData.toString());
				}
				if (isOxygenNegativeCount)
				{
					// The count is kept in the handler field and on the record; a partial chunk
					// that does not parse leaves the previous value until a later chunk does.
					itsOxygenNegativeCount=Integer.parseInt(itsData.toString());
					itsMetaboliteInfo.setOxygenNegativeCount(itsOxygenNegativeCount);
				}
				if (isNitrogenPositiveCount)
				{
					itsNitrogenPositiveCount=Integer.parseInt(itsData.toString());
					itsMetaboliteInfo.setNitrogenPositiveCount(itsNitrogenPositiveCount);
				}
				if (isSulphurPositiveCount)
				{
					itsSulphurPositiveCount=Integer.parseInt(itsData.toString());
					itsMetaboliteInfo.setSulphurPositiveCount(itsSulphurPositiveCount);
				}
				if (isInchiKey)
				{
					itsMetaboliteInfo.setInChIKey(itsData.toString());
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
				// This handler reads no rank element, so the check compares against the rank that
				// a new MSMSDataSearchResults starts with.
				if (isHTPMatchedMZIntensityList&&itsMSMSDataSearchResults.getMetaboliteRank() <= 5)
				{
					itsHTPMatchedMZIntensityInfo.setMZIntensityStr(itsData.toString());
				}
				if (isCarbonCount)
				{
					itsMetaboliteInfo.setCarbonCount(Integer.parseInt(itsData.toString()));
				}
				if (isDoubleBondCount)
				{
					itsMetaboliteInfo.setDoubleBondCount(Integer.parseInt(itsData.toString()));
				}
				if (isInChiIdentifier)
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
				}
				if (isPUBCHEMID)
				{
					itsMetaboliteInfo.setPUBCHEMID(itsData.toString());
				}
				if (isMETLINID)
				{
					itsMetaboliteInfo.setMETLINID(itsData.toString());
				}
				if (isMSMSFragToShow)
				{
					itsMetaboliteInfo.setMSMSFragToShow(Integer.parseInt(itsData
							.toString()));
				}
				if (isPeptideSequence)
				{
					itsMetaboliteInfo.setPeptideSequence(itsData.toString());
				}
				if (isPeptideModification)
				{
				    itsMetaboliteInfo.setPeptideModification(itsData.toString());
				}
				if (isPrecursorType)
				{
					itsNISTFragmentInfo.setPrecursorType(itsData.toString());
				}
				if (isSpectrumType)
				{
					itsNISTFragmentInfo.setSpectrumType(itsData.toString());
				}
				if (isPrecursorMZ)
				{
					// As in the full handler, the precursor m/z and the array texts below are each
					// stored as a single unsplit string.
					List aPrecursorMZList = new ArrayList();
					aPrecursorMZList.add(itsData.toString());
					itsNISTFragmentInfo.setPrecursorMZList(aPrecursorMZList);
				}
				if (isInstrumentType)
				{
					itsNISTFragmentInfo.setInstrumentType(itsData.toString());
				}
				if (isInstrumentName)
				{
					itsNISTFragmentInfo.setInstrument(itsData.toString());
				}
				if (isSampleInlet)
				{
					itsNISTFragmentInfo.setSampleInlet(itsData.toString());
				}
				if (isIonisation)
				{
					itsNISTFragmentInfo.setIonization(itsData.toString());
				}
				if (isInSourceVoltage)
				{
					itsNISTFragmentInfo.setInSourceVoltage(itsData.toString());
				}
				if (isCollisionGas)
				{
					itsNISTFragmentInfo.setCollisionGas(itsData.toString());
				}
				if (isCollisionEnergy)
				{
					itsNISTFragmentInfo.setCollisionEnergy(Float.parseFloat(itsData.toString()));
				}
				if (isCollisionEnergyOriginal)
				{
					itsNISTFragmentInfo.setCollisionEnergyOriginal(itsData.toString());
				}
				if (isIonMode)
				{
					itsNISTFragmentInfo.setIonMode(itsData.toString());
				}
				if (isNISTID)
				{
					itsNISTID = Integer.parseInt(itsData.toString());
					itsNISTFragmentInfo.setNISTID(itsNISTID);
				}
				if (isMZArrayEleStr)
				{
					List aMZValueList = new ArrayList();
					aMZValueList.add(itsData.toString());
					itsNISTFragmentInfo.setMZValueList(aMZValueList);
				}
				if (isIntensityArray)
				{
					List aIntensityValueList = new ArrayList();
					aIntensityValueList.add(itsData.toString());
					itsNISTFragmentInfo.setIntensityValueList(aIntensityValueList);
				}
				if (isFragmentNo)
				{
					// The fragment number here drives de-duplication at the fragment end tag; no
					// pattern score is read by this handler.
					itsNISTFragmentInfo.setFragmentNo(Integer.parseInt(itsData.toString()));
				}
			}
			catch (NumberFormatException e)
			{
				// blank or non-numeric values are ignored
			}
		}

		@Override
		public void startDocument() throws SAXException
		{
		}

		@Override
		public void startElement(String theURI, String theLocalName, String theElementName,
				Attributes theAttributes) throws SAXException
		{
			// Clearing here drops any text that comes before a child element.
			itsData.setLength(0);
			if (theElementName.equals(itsErrorMsgEleStr))
			{
				if (theAttributes != null)
				{
					itsErrorMsg = theAttributes.getValue(itsValueAttrStr);
				}
			}
			else if (theElementName.equals(itsMetaboliteNoEleStr))
			{
				if (theAttributes != null)
				{
					// Both attributes are read without a mode check. A missing or non-numeric
					// number attribute throws from parseInt and ends the parse.
					itsMetaboliteID = theAttributes.getValue(itsMetaboliteIDAttrStr);
					itsMetaboliteNo = Integer.parseInt(theAttributes.getValue(itsMetaboliteNoAttrStr));
				}
			}
			else if (theElementName.equals(itsMetaboliteMassEleStr))
			{
				// A single else-if chain, so each start tag raises at most one flag.
				isMass = true;
			}
			else if (theElementName.equals(itsCommonNameEleStr))
			{
				isCommonName = true;
			}
			else if (theElementName.equals(itsSynonymEleStr))
			{
				isSynonym = true;
			}
			else if (theElementName.equals(itsSystematicNameEleStr))
			{
				isSystematicName = true;
			}
			else if (theElementName.equals(itsKingdomEleStr))
			{
				isKingdom = true;
			}
			else if (theElementName.equals(itsMainClassEleStr))
			{
				isMainClass = true;
			}
			else if (theElementName.equals(itsSubClassEleStr))
			{
				isSubClass = true;
			}
			else if (theElementName.equals(itsFormulaEleStr))
			{
				isFormula = true;
			}
			else if (theElementName.equals(itsOxygenNegativeCountEleStr))
			{
				isOxygenNegativeCount = true;
			}
			else if (theElementName.equals(itsNitrogenPositiveCountEleStr))
			{
				isNitrogenPositiveCount = true;
			}
			else if (theElementName.equals(itsSulphurPositiveCountEleStr))
			{
				isSulphurPositiveCount = true;
			}
			else if (theElementName.equals(itsInchiKeyEleStr))
			{
				isInchiKey = true;
			}
			else if (theElementName.equals(itsKEGGIDEleStr))
			{
				isKeggID = true;
			}
			else if (theElementName.equals(itsHMDBIDEleStr))
			{
				isHMDBID = true;
			}
			else if (theElementName.equals(itsChebiIDEleStr))
			{
				isChebiID = true;
			}
			else if (theElementName.equals(itsMatchedMZIntensityListEleStr))
			{
				isHTPMatchedMZIntensityList=true;
			}
			else if (theElementName.equals(itsCarbonCountEleStr))
			{
				isCarbonCount = true;
			}
			else if (theElementName.equals(itsDoubleBondCountEleStr))
			{
				isDoubleBondCount = true;
			}
			else if (theElementName.equals(itsInChiIdentifierEleStr))
			{
				isInChiIdentifier = true;
			}
			else if (theElementName.equals(itsCasRegistryNumEleStr))
			{
				isCasRegistryNum = true;
			}
			else if (theElementName.equals(itsSmilesEleStr))
			{
				isSmiles = true;
			}
			else if (theElementName.equals(itsSuperClassEleStr))
			{
				isSuperClass = true;
			}
			else if (theElementName.equals(itsPubChemIDEleStr))
			{
				isPUBCHEMID = true;
			}
			else if (theElementName.equals(itsMetlinIDEleStr))
			{
				isMETLINID = true;
			}
			else if (theElementName.equals(itsMSMSFragToShow))
			{
				isMSMSFragToShow = true;
			}
			else if (theElementName.equals(itsPeptideSequenceEleStr))
			{
				isPeptideSequence = true;
			}
			else if (theElementName.equals(itsPeptideModificationEleStr))
			{
				isPeptideModification = true;
			}
			else if (theElementName.equals(itsPrecursorTypeEleStr))
			{
				isPrecursorType = true;
			}
			else if (theElementName.equals(itsSpectrumTypeEleStr))
			{
				isSpectrumType = true;
			}
			else if (theElementName.equals(itsPrecursorMZEleStr))
			{
				isPrecursorMZ = true;
			}
			else if (theElementName.equals(itsInstrumentTypeEleStr))
			{
				isInstrumentType = true;
			}
			else if (theElementName.equals(itsInstrumentNameEleStr))
			{
				isInstrumentName = true;
			}
			else if (theElementName.equals(itsSampleInletEleStr))
			{
				isSampleInlet = true;
			}
			else if (theElementName.equals(itsIonisationEleStr))
			{
				isIonisation = true;
			}
			else if (theElementName.equals(itsInSourceVoltageEleStr))
			{
				isInSourceVoltage = true;
			}
			else if (theElementName.equals(itsCollisionGasEleStr))
			{
				isCollisionGas = true;
			}
			else if (theElementName.equals(itsCollisionEnergyEleStr))
			{
				isCollisionEnergy = true;
			}
			else if (theElementName.equals(itsCollisionEnergyOriginalEleStr))
			{
				isCollisionEnergyOriginal = true;
			}
			else if (theElementName.equals(itsIonModeEleStr))
			{
				isIonMode = true;
			}
			else if (theElementName.equals(itsNISTIDEleStr))
			{
				isNISTID = true;
			}
			else if (theElementName.equals(itsMZArrayEleStr))
			{
				isMZArrayEleStr = true;
			}
			else if (theElementName.equals(itsIntensityArrayEleStr))
			{
				isIntensityArray = true;
			}
			else if (theElementName.equals(itsFinalFragmentInfoEleStr))
			{
				// Only the fragment list is reset here; this handler keeps no pattern-score map.
				itsNISTFragmentInfoList = new ArrayList<NISTFragmentInfo>();
				isFragmentInfo = true;
			}
			else if (theElementName.equals(itsNISTFragmentInfoEleStr))
			{
				isNISTFragmentInfo = true;
			}
			else if (theElementName.equals(itsFragmentNoEleStr))
			{
				isFragmentNo = true;
			}
		}

		@Override
		public void endElement(String theURI, String theLocalName, String theElementName)
				throws SAXException
		{			
			// Also a single chain; only the matching element's flag is lowered.
			if (theElementName.equals(itsMetaboliteMassEleStr))
			{
				isMass = false;
			}
			else if (theElementName.equals(itsCommonNameEleStr))
			{
				isCommonName = false;

			}
			else if (theElementName.equals(itsSynonymEleStr))
			{
				isSynonym = false;
			}
			else if (theElementName.equals(itsSystematicNameEleStr))
			{
				isSystematicName = false;
			}
			else if (theElementName.equals(itsKingdomEleStr))
			{
				isKingdom = false;
			}
			else if (theElementName.equals(itsMainClassEleStr))
			{
				isMainClass = false;
			}
			else if (theElementName.equals(itsSubClassEleStr))
			{
				isSubClass = false;
			}
			else if (theElementName.equals(itsFormulaEleStr))
			{
				isFormula = false;

			}
			else if (theElementName.equals(itsOxygenNegativeCountEleStr))
			{
				isOxygenNegativeCount = false;

			}
			else if (theElementName.equals(itsNitrogenPositiveCountEleStr))
			{
				isNitrogenPositiveCount = false;
			}
			else if (theElementName.equals(itsSulphurPositiveCountEleStr))
			{
				isSulphurPositiveCount = false;
			}
			else if (theElementName.equals(itsInchiKeyEleStr))
			{
				isInchiKey = false;
			}
			else if (theElementName.equals(itsKEGGIDEleStr))
			{
				isKeggID = false;
				
			}
			else if (theElementName.equals(itsHMDBIDEleStr))
			{
				isHMDBID = false;
			}
			else if (theElementName.equals(itsChebiIDEleStr))
			{
				isChebiID = false;

			}
			else if (theElementName.equals(itsCarbonCountEleStr))
			{
				isCarbonCount = false;

			}
			else if (theElementName.equals(itsDoubleBondCountEleStr))
			{
				isDoubleBondCount = false;

			}
			else if (theElementName.equals(itsInChiIdentifierEleStr))
			{
				isInChiIdentifier = false;
			}
			else if (theElementName.equals(itsCasRegistryNumEleStr))
			{
				isCasRegistryNum = false;
			}
			else if (theElementName.equals(itsSmilesEleStr))
			{
				isSmiles = false;

			}
			else if (theElementName.equals(itsSuperClassEleStr))
			{
				isSuperClass = false;

			}
			else if (theElementName.equals(itsMSMSFragToShow))
			{
				isMSMSFragToShow = false;

			}
			else if (theElementName.equals(itsPeptideSequenceEleStr))
			{
				isPeptideSequence = false;

			}
			else if (theElementName.equals(itsPeptideModificationEleStr))
			{
				isPeptideModification = false;
			}
			else if (theElementName.equals(itsPubChemIDEleStr))
			{
				isPUBCHEMID = false;
			}
			else if (theElementName.equals(itsMetlinIDEleStr))
			{
				isMETLINID = false;
			}
			else if (theElementName.equals(itsPrecursorTypeEleStr))
			{
				isPrecursorType = false;
			}
			else if (theElementName.equals(itsSpectrumTypeEleStr))
			{
				isSpectrumType = false;
			}
			else if (theElementName.equals(itsPrecursorMZEleStr))
			{
				isPrecursorMZ = false;
			}
			else if (theElementName.equals(itsInstrumentTypeEleStr))
			{
				isInstrumentType = false;
			}
			else if (theElementName.equals(itsInstrumentNameEleStr))
			{
				isInstrumentName = false;
			}
			else if (theElementName.equals(itsSampleInletEleStr))
			{
				isSampleInlet = false;
			}
			else if (theElementName.equals(itsIonisationEleStr))
			{
				isIonisation = false;
			}
			else if (theElementName.equals(itsInSourceVoltageEleStr))
			{
				isInSourceVoltage = false;
			}
			else if (theElementName.equals(itsCollisionGasEleStr))
			{
				isCollisionGas = false;
			}
			else if (theElementName.equals(itsCollisionEnergyEleStr))
			{
				isCollisionEnergy = false;
			}
			else if (theElementName.equals(itsCollisionEnergyOriginalEleStr))
			{
				isCollisionEnergyOriginal = false;
			}
			else if (theElementName.equals(itsIonModeEleStr))
			{
				isIonMode = false;
			}
			else if (theElementName.equals(itsNISTIDEleStr))
			{
				isNISTID = false;
			}
			else if (theElementName.equals(itsMZArrayEleStr))
			{
				isMZArrayEleStr = false;
			}
			else if (theElementName.equals(itsIntensityArrayEleStr))
			{
				isIntensityArray = false;
			}
			else if (theElementName.equals(itsFinalFragmentInfoEleStr))
			{
				// Same storage as in the full handler: the block's list goes in under the current
				// metabolite number, replacing any earlier list for that number.
				itsMetaboliteNoAndNISTInfoMap.put(itsMetaboliteNo, itsNISTFragmentInfoList);
				isFragmentInfo = false;
			}
			else if (theElementName.equals(itsNISTFragmentInfoEleStr))
			{
				
				// Same per-metabolite de-duplication against itsDatabaseNISTFragmentNoMap as the
				// full handler. A fragment whose number is already listed for this metabolite is
				// dropped; otherwise it is kept and its number appended.
				if(itsDatabaseNISTFragmentNoMap.containsKey(itsMetaboliteNo)){
					List aAlreadyAddedNISTFragNoList =  (List)itsDatabaseNISTFragmentNoMap.get(itsMetaboliteNo);
					if(!aAlreadyAddedNISTFragNoList.contains(itsNISTFragmentInfo.getFragmentNo())){
						itsNISTFragmentInfoList.add(itsNISTFragmentInfo);
						aAlreadyAddedNISTFragNoList.add(itsNISTFragmentInfo.getFragmentNo());
						itsDatabaseNISTFragmentNoMap.put(itsMetaboliteNo, aAlreadyAddedNISTFragNoList);
					}
				}
				else{
					itsNISTFragmentInfoList.add(itsNISTFragmentInfo);
					List aNewlyAddedNISTFragNoList =  new ArrayList();
					aNewlyAddedNISTFragNoList.add(itsNISTFragmentInfo.getFragmentNo());
					itsDatabaseNISTFragmentNoMap.put(itsMetaboliteNo, aNewlyAddedNISTFragNoList);
				}
				
				// The listed entry is the same object, so this assignment reaches it even after
				// the add.
				itsNISTFragmentInfo.setMetaboliteNo(itsMetaboliteNo);
				itsNISTFragmentInfo = new NISTFragmentInfo();
				isNISTFragmentInfo = false;
			}
			else if (theElementName.equals(itsFragmentNoEleStr))
			{
				isFragmentNo = false;
			}
			else if (theElementName.equals(itsMetaboliteNoEleStr))
			{
				// ID and number are always set here, and the record is collected whenever the
				// metabolite is new or its version changed.
				itsMetaboliteInfo.setMetaboliteID(itsMetaboliteID);
				itsMetaboliteInfo.setMetaboliteNo(itsMetaboliteNo);
				// The same version rules as the full handler: new metabolites are added, changed
				// ones are added and listed for deletion, and unchanged ones add nothing.
				if (!itsMetaboliteNoServerDBVersionMap.containsKey(new Integer(itsMetaboliteNo)))
				{
					itsMetaboliteInfoList.add(itsMetaboliteInfo);
					itsMetaboliteNoServerDBVersionMap.put(itsMetaboliteNo,
							itsServerDBVersion);
				}
				else
				{
					if (((Float)itsMetaboliteNoServerDBVersionMap.get(new
							Integer(itsMetaboliteNo))).floatValue() != itsServerDBVersion)
					{	
						itsMetaboliteInfoList.add(itsMetaboliteInfo);
						itsToBeDelMetaboliteNoList.add(new Integer(itsMetaboliteNo));
						itsMetaboliteNoServerDBVersionMap.put(itsMetaboliteNo,
								itsServerDBVersion);
					}
				}

				itsMetaboliteInfo = new MetaboliteInfo();
				// The result gets its number and ID here. It has no delta mass, score map or
				// unique m/z map, and is appended even when the metabolite record was not.
				itsMSMSDataSearchResults.setMetaboliteNo(itsMetaboliteNo);
				itsMSMSDataSearchResults.setMetaboliteID(itsMetaboliteID);
				itsMSMSDataSearchResultsList.add(itsMSMSDataSearchResults);
				itsMSMSDataSearchResults = new MSMSDataSearchResults();
			}
			else if(theElementName.equals(itsMatchedMZIntensityListEleStr))
			{
				// One entry per matched-list element under the current metabolite number.
				itsHTPMatchedMZIntensityInfo.setMetaboliteNo(itsMetaboliteNo);
				itsHTPMatchedMZIntensityList.add(itsHTPMatchedMZIntensityInfo);
				itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo();
				isHTPMatchedMZIntensityList = false;
			}

			// Clearing at every end tag keeps a finished element's text out of the next one.
			itsData.setLength(0);
		}

		@Override
		public void error(SAXParseException theSAXParseException) throws SAXException
		{
			throw (theSAXParseException);
		}

		@Override
		public void fatalError(SAXParseException theSAXParseException) throws SAXException
		{
			throw (theSAXParseException);
		}
	}
	/**
	 * Handler for the compact search-result document. It reads rank, score, theoretical m/z, the
	 * unique m/z and RI texts, the fragment number for the maximum value, and fragments whose
	 * number and pattern score are attributes of the fragment element. Metabolite records get only
	 * their number; no descriptive fields or metabolite ID are read. Delta mass and the unique m/z
	 * map are built exactly as in the full handler.
	 */
	private class HTPMSMSParserHandler extends DefaultHandler 
	{
		private int itsMetaboliteNo;
		/**
		 * Set from the fragment start tag's attributes rather than from element text.
		 */
		private int itsFragmentNo;
		private String itsPatternScore;
		
		private StringBuffer itsData = new StringBuffer();
		private MetaboliteInfo itsMetaboliteInfo = new MetaboliteInfo();
		private NISTFragmentInfo itsNISTFragmentInfo = new NISTFragmentInfo();
		private HTPMatchedMZIntensityInfo itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo();
		private MSMSDataSearchResults itsMSMSDataSearchResults = new MSMSDataSearchResults();
		
		private boolean isMetaboliteNoString,isMetaboliteRank,isMetaboliteScore,isTheoreticalMZ,isUniqueMzKey,isUniqueRIValue,
		isFragmentNoForMaxValue,isHTPMatchedMZIntensityList,isFragmentInfo,isNISTFragmentInfo,isFragmentNo,isPatternScore;
		
		private String itsErrorTolDaUnitStr=MenuBundle.getValue("DA"),itsErrorTolPPMUnitStr=MenuBundle.getValue("PPM"),
				itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE"),
				itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE"),
				itsMetaboliteNoEleStr = MenuBundle.getValue("METABOLITE_NUMBER_INFO"),
				itsMetaboliteNoAttrStr = MenuBundle.getValue("METABOLITE_NO"),
				itsMetaboliteRankEleStr = MenuBundle.getValue("METABOLITE_RANK"),
				itsMetaboliteScoreEleStr = MenuBundle.getValue("METABOLITE_SCORE"),
				itsMetaboliteMZEleStr = MenuBundle.getValue("METABOLITE_MZ"),
				itsUniqueMzKeyEleStr=MenuBundle.getValue("NIST_UNIQUE_MZ_KEYS"),
				itsUniqueRIValueEleStr=MenuBundle.getValue("NIST_UNIQUE_RI_VALUES"),
				itsFragmentNoForMaxValueStr=MenuBundle.getValue("NIST_FRAGMNETNO_OF_MAX_VALUE"),
				
				itsMatchedMZIntensityListEleStr = MenuBundle.getValue("MATCHED_MZ_INTENSITY_LIST"),
				
				itsFinalFragmentInfoEleStr = MenuBundle.getValue("FRAGMENT_INFO"),
				itsNISTFragmentInfoEleStr = MenuBundle.getValue("NIST_FRAGMENT"),
				itsFragmentNoEleStr = MenuBundle.getValue("NIST_FRAGMENT_NO"),
				itsPatternMatchingScore = MenuBundle.getValue("NIST_PATTERN_MATCHING_SCORE");
		
		
		private List itsUniqueMZList = new ArrayList();
		private List itsUniqueRIValueList = new ArrayList();
		
		/**
		 * Replaced at each fragment-block start and passed by reference to the result at the
		 * metabolite end tag.
		 */
		private Map<Integer, Double> itsFragmentNoAndPatternScoreMap = new HashMap<Integer, Double>();
		@Override
		public void characters(char[] theData, int theStart, int theLength) throws SAXException
		{
			/** append the received characters to the data */
			try
			{
				for (int i = theStart; i < theStart + theLength; i++)
				{
					itsData.append(theData[i]);
				}
				
				if (isMetaboliteRank)
				{
					// A rank of 5 or less is also copied to the pending matched-intensity entry,
					// which the matched-list check below relies on.
					int aMetaboliteRank = Integer.parseInt(itsData.toString());
					itsMSMSDataSearchResults.setMetaboliteRank(aMetaboliteRank);
					if(aMetaboliteRank<=5)
						itsHTPMatchedMZIntensityInfo.setMetaboliteRank(aMetaboliteRank);
				}
				
				if (isMetaboliteScore)
				{
					itsMSMSDataSearchResults.setMetaboliteScore(Double
							.parseDouble(itsData.toString()));
				}
				
				if (isTheoreticalMZ)
				{
					itsMSMSDataSearchResults.setTheoreticalMByZ(Double.parseDouble(itsData
							.toString()));
				}
				
				// The rank element must come before the matched list within the metabolite, since
				// the check reads the rank already stored on the result.
				if (isHTPMatchedMZIntensityList&&itsMSMSDataSearchResults.getMetaboliteRank() <= 5)
				{
					itsHTPMatchedMZIntensityInfo.setMZIntensityStr(itsData.toString());
				}
				
				
				if (isUniqueMzKey)
				{
					// Replaced on each chunk, leaving one string with the full text that the
					// metabolite end tag splits on commas.
					itsUniqueMZList = new ArrayList();
					itsUniqueMZList.add(itsData.toString());
				}
				
				if (isUniqueRIValue)
				{
					itsUniqueRIValueList = new ArrayList();
					itsUniqueRIValueList.add(itsData.toString());
				}
				
				if (isFragmentNoForMaxValue)
				{
					itsMSMSDataSearchResults.setFragmentNoForMaxScoreOrEnergy(Integer.parseInt(itsData
							.toString()));	
				}
				
			} 
			catch (NumberFormatException e)
			{
				// blank or non-numeric values are ignored
			}
		}

		@Override
		public void startDocument() throws SAXException
		{
		}

		@Override
		public void startElement(String theURI, String theLocalName, String theElementName,
				Attributes theAttributes) throws SAXException
		{
			// Clearing here drops text that comes before a child element.
			itsData.setLength(0);
			if (theElementName.equals(itsErrorMsgEleStr))
			{
				if (theAttributes != null)
				{
					itsErrorMsg = theAttributes.getValue(itsValueAttrStr);
				}
			}
			else if (theElementName.equals(itsMetaboliteNoEleStr))
			{
				if (theAttributes != null)
				{
					// A missing or non-numeric number attribute makes parseInt throw outside any
					// try, which ends the parse.
					itsMetaboliteNo = Integer.parseInt(theAttributes.getValue(itsMetaboliteNoAttrStr));
					isMetaboliteNoString=true;
				}
			}
			else if (theElementName.equals(itsMetaboliteRankEleStr))
			{
				isMetaboliteRank = true;
			}
			else if (theElementName.equals(itsMetaboliteScoreEleStr))
			{
				isMetaboliteScore = true;
			}
			else if (theElementName.equals(itsMetaboliteMZEleStr))
			{
				isTheoreticalMZ= true;
			}
			else if(theElementName.equals(itsMatchedMZIntensityListEleStr))
			{
				isHTPMatchedMZIntensityList = true;
			}
			
			else if (theElementName.equals(itsUniqueMzKeyEleStr))
			{
				isUniqueMzKey = true;
			}
			
			else if (theElementName.equals(itsUniqueRIValueEleStr))
			{
				isUniqueRIValue = true;
			}
			
			else if (theElementName.equals(itsFragmentNoForMaxValueStr))
			{
				isFragmentNoForMaxValue = true;
			}
			
			else if (theElementName.equals(itsFinalFragmentInfoEleStr))
			{
				 itsNISTFragmentInfoList = new ArrayList<NISTFragmentInfo>();
				 itsFragmentNoAndPatternScoreMap = new HashMap<Integer, Double>();
				 isFragmentInfo = true;
			}
			else if (theElementName.equals(itsNISTFragmentInfoEleStr))
			{
				if (theAttributes != null)
				{
					// The attribute names are the same bundle strings used as element names
					// elsewhere. Neither parse is caught: a missing number throws
					// NumberFormatException, and a missing score makes parseDouble throw
					// NullPointerException, ending the parse.
					itsFragmentNo = Integer.parseInt(theAttributes.getValue(itsFragmentNoEleStr));
					itsNISTFragmentInfo.setFragmentNo(itsFragmentNo);
					itsPatternScore = theAttributes.getValue(itsPatternMatchingScore);
					itsNISTFragmentInfo.setPatternMatchingScore(Double.parseDouble(itsPatternScore));
					// The flag is raised only when attributes are present.
					isNISTFragmentInfo = true;
				}
			}
		}

		@Override
		public void endElement(String theURI, String theLocalName, String theElementName)
				throws SAXException
		{
			 if (theElementName.equals(itsMetaboliteRankEleStr))
			{
				isMetaboliteRank = false;
			}
			else if (theElementName.equals(itsMetaboliteScoreEleStr))
			{
				isMetaboliteScore = false;
			}
			else if (theElementName.equals(itsMetaboliteMZEleStr))
			{
				isTheoreticalMZ= false;
			}
			 else if (theElementName.equals(itsUniqueMzKeyEleStr))
				{
					isUniqueMzKey = false;
				}
				
			else if (theElementName.equals(itsUniqueRIValueEleStr))
				{
					isUniqueRIValue = false;
				}
				
			else if (theElementName.equals(itsFragmentNoForMaxValueStr))
				{
					isFragmentNoForMaxValue = false;
				}
			else if (theElementName.equals(itsFinalFragmentInfoEleStr))
			{
				// Stores this block's list under the current metabolite number, replacing any
				// earlier list for it.
				itsMetaboliteNoAndNISTInfoMap.put(itsMetaboliteNo, itsNISTFragmentInfoList);
				isFragmentInfo = false;
			}
			else if (theElementName.equals(itsNISTFragmentInfoEleStr))
			{
				
				// The same de-duplication as the other handlers. With {12=[3]}, a second fragment
				// 3 for metabolite 12 is dropped, while fragment 5 is kept and 5 is appended.
				if(itsDatabaseNISTFragmentNoMap.containsKey(itsMetaboliteNo)){
					List aAlreadyAddedNISTFragNoList =  (List)itsDatabaseNISTFragmentNoMap.get(itsMetaboliteNo);
					if(!aAlreadyAddedNISTFragNoList.contains(itsNISTFragmentInfo.getFragmentNo())){
						itsNISTFragmentInfoList.add(itsNISTFragmentInfo);
						aAlreadyAddedNISTFragNoList.add(itsNISTFragmentInfo.getFragmentNo());
						itsDatabaseNISTFragmentNoMap.put(itsMetaboliteNo, aAlreadyAddedNISTFragNoList);
					}
				}
				else{
					itsNISTFragmentInfoList.add(itsNISTFragmentInfo);
					List aNewlyAddedNISTFragNoList =  new ArrayList();
					aNewlyAddedNISTFragNoList.add(itsNISTFragmentInfo.getFragmentNo());
					itsDatabaseNISTFragmentNoMap.put(itsMetaboliteNo, aNewlyAddedNISTFragNoList);
				}
				
				itsNISTFragmentInfo.setMetaboliteNo(itsMetaboliteNo);
				// The score comes from the start-tag attribute. It is recorded even when the
				// fragment is dropped as a duplicate.
				itsFragmentNoAndPatternScoreMap.put(itsNISTFragmentInfo.getFragmentNo(),
						itsNISTFragmentInfo.getPatternMatchingScore());
				itsNISTFragmentInfo = new NISTFragmentInfo();
				isNISTFragmentInfo = false;
			}
			else if (theElementName.equals(itsMetaboliteNoEleStr))
			{
				// Only the number is set on the record, yet the record is still collected when new
				// or version-changed.
				itsMetaboliteInfo.setMetaboliteNo(itsMetaboliteNo);
				if (!itsMetaboliteNoServerDBVersionMap.containsKey(new Integer(itsMetaboliteNo)))
				{
					itsMetaboliteInfoList.add(itsMetaboliteInfo);
					itsMetaboliteNoServerDBVersionMap.put(itsMetaboliteNo,
							itsServerDBVersion);
				}
				else
				{
					if (((Float)itsMetaboliteNoServerDBVersionMap.get(new
							Integer(itsMetaboliteNo))).floatValue() != itsServerDBVersion)
					{	
						itsMetaboliteInfoList.add(itsMetaboliteInfo);
						itsToBeDelMetaboliteNoList.add(new Integer(itsMetaboliteNo));
						itsMetaboliteNoServerDBVersionMap.put(itsMetaboliteNo,
								itsServerDBVersion);
					}
				}

				double aExperimentalMByZ = 0.0;
				boolean isErrorTolInDalton = false,
				isErrorTolInPPM = false;
				// The same unit selection and delta calculation as the full handler: above 66506
				// the experimental precursor ion value and unit are used, otherwise the precursor
				// ion value and unit.
				if (itsMetaboliteNo > 66506)
				{
					aExperimentalMByZ = itsMSMSDataSearchParameters
							.getExperimentalPrecursorIonMzValue();
					if (itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()
							.equals(itsErrorTolDaUnitStr))
					{
						isErrorTolInDalton = true;
					}
					if (itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()
							.equals(itsErrorTolPPMUnitStr))
					{
						isErrorTolInPPM = true;
					}
				}
				else
				{
					aExperimentalMByZ = itsMSMSDataSearchParameters
							.getPrecursorIonMzValue();
					if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(
							itsErrorTolDaUnitStr))
					{
						isErrorTolInDalton = true;
					}
					if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(
							itsErrorTolPPMUnitStr))
					{
						isErrorTolInPPM = true;
					}
				}
				// Must have been set by the metabolite m/z element before the metabolite element
				// ends.
				double aTheoreticalMByZ = itsMSMSDataSearchResults
				.getTheoreticalMByZ();
				itsMetaboliteInfo = new MetaboliteInfo();
				double aDeltaMass = 0.0;
				if (isErrorTolInDalton)
				{
					aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
				}
				else if (isErrorTolInPPM)
				{
					aDeltaMass = (1E06* (aExperimentalMByZ - aTheoreticalMByZ))
					/ aTheoreticalMByZ;
				}
				else
				{
					aDeltaMass = (1000.0* (aExperimentalMByZ - aTheoreticalMByZ));
				}
				itsMSMSDataSearchResults.setDeltaMass(aDeltaMass);
				itsMSMSDataSearchResults.setMetaboliteNo(itsMetaboliteNo);
				// The result keeps a reference to the current block's score map rather than a
				// copy.
				itsMSMSDataSearchResults.setFragmentNoAndPattrenScoreMap(itsFragmentNoAndPatternScoreMap);
				
				String aCommaToken = ",";
				Map<Double, Double> aUniqueMZAndRIMap = new HashMap<Double, Double>();
				// The same bracketed toString form and comma split as in the full handler,
				// followed by pairing by index up to the shorter list.
				itsUniqueMZList = Utility.convertStringToDoubleListValues((itsUniqueMZList.toString()),aCommaToken);
				itsUniqueRIValueList = Utility.convertStringToDoubleListValues((itsUniqueRIValueList.toString()),aCommaToken);
				for (int aListIndex = 0; aListIndex < itsUniqueMZList.size(); aListIndex++) 
				{
					if(itsUniqueMZList.size()> aListIndex && itsUniqueRIValueList.size()> aListIndex)
						aUniqueMZAndRIMap.put(Double.parseDouble(itsUniqueMZList.get(aListIndex).toString()),Double.parseDouble(itsUniqueRIValueList.get(aListIndex).toString()));
				}
				itsMSMSDataSearchResults.setUniqueMZAndRIValueMap(aUniqueMZAndRIMap);
				itsMSMSDataSearchResultsList.add(itsMSMSDataSearchResults);
				itsMSMSDataSearchResults = new MSMSDataSearchResults();
			}
			else if(theElementName.equals(itsMatchedMZIntensityListEleStr))
			{
				itsHTPMatchedMZIntensityInfo.setMetaboliteNo(itsMetaboliteNo);
				itsHTPMatchedMZIntensityList.add(itsHTPMatchedMZIntensityInfo);
				itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo();
				isHTPMatchedMZIntensityList = false;
			}
			// Clearing at every end tag keeps one element's text out of the next value.
			itsData.setLength(0);
		}

		@Override
		public void error(SAXParseException theSAXParseException) throws SAXException
		{
			throw (theSAXParseException);
		}

		@Override
		public void fatalError(SAXParseException theSAXParseException) throws SAXException
		{
			throw (theSAXParseException);
		}
	}
}
