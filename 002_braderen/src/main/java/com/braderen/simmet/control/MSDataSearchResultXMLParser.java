/*
 * Reads mass-spectrometry search result XML with SAX and turns it into lists that callers read
 * through the getters after a parse method returns. Each parse method builds a new handler of one
 * of three inner kinds and passes it the file. The handlers write into this object's lists and
 * maps, which are never cleared between parses, so a second parse appends to the first one's
 * results. Per-peak intensity, retention time, drift time, isotope level and peak list name come
 * from the caller's lists, picked by a counter that advances at the end of each MBYZ element.
 * Metabolite numbers are checked against versions loaded through the MetaboliteModule, and numbers
 * whose stored version differs are gathered for deletion.
 */
package com.braderen.simmet.control;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.MSDataSearchResults;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses the XML file containing the search results of M/Z data.
 */

public class MSDataSearchResultXMLParser {
    /**
     * Copied unchanged into every result the handlers create, so all results from one parser share
     * one profile number.
     */
    private int itsProfileNo;
    /**
     * Caller's intensities, read by position: entry i belongs to the (i+1)th MBYZ element in the
     * file. Entries are cast to Double, and the list must have an entry for every MBYZ element
     * that produces a result.
     */
    private List itsIntensityList;
    /**
     * Optional. When null, results get no retention time; otherwise it is indexed in step with the
     * intensity list.
     */
    private List itsRetentionTimeList;
    /**
     * Optional. When null, results get no drift time; otherwise it is indexed in step with the
     * intensity list.
     */
    private List itsDriftTimeList;
    /**
     * Written at the end of each METABOLITE_NUMBER element and read at the end of the next
     * METABOLITE_MZ element, so it carries the parsed numbers between the two handler calls. The
     * same list object is handed to the result, so it is replaced, not cleared, for each new
     * element.
     */
    private List itsMetaboliteList;
    /**
     * One entry per METABOLITE_MZ element, plus one placeholder for each MBYZ element that had no
     * adduct, in document order.
     */
    private List itsMSDataSearchResultsList;
    /**
     * Receives a MetaboliteInfo only when its number is absent from the version map or maps to a
     * different version. Numbers whose stored version matches are left out.
     */
    private List itsMetaboliteInfoList;
    /**
     * Only a holder for the getter's output; its contents are replaced from itsMetaboliteNoSet on
     * each getter call.
     */
    private List itsUniqueMetaboliteNoList;
    /**
     * Null when the five-argument constructor is used. Otherwise it is indexed like the intensity
     * list, and its entries are stored through toString.
     */
    private List itsIsotopeLevelList;
    /**
     * Null when the five-argument constructor is used. Otherwise it is indexed like the intensity
     * list, and its entries are stored through toString.
     */
    private List itsPeakListNameList;
    /**
     * Metabolite numbers whose stored version differs from itsServerDBVersion. No check for
     * repeats is made, so a number met twice in a parse is added twice.
     */
    private List itsToBeDeletedMetaboliteNoList;
    /**
     * One Integer per MBYZ element, holding the total count of metabolite numbers listed under it.
     * It is added at the element's end tag.
     */
    private List itsNoOfHitsList;
    /**
     * Starts empty. It is overwritten by the value attribute of any error element, so after a
     * parse it holds the last such value seen. If the attribute is missing it can be null, since
     * SAX getValue returns null for an absent attribute.
     */
    private String itsErrorMsg = "";
    /**
     * Filled only by ParserHandler, keyed by metabolite number. A later element with the same
     * number replaces the earlier entry.
     */
    private Map itsMetaboliteInfoMap;
    /**
     * Metabolite number (Integer) to stored version (Float), loaded from the module at the start
     * of parseMSSearchResults and parseHTPMSSearchMetaboliteInfoResults. The handlers compare
     * versions with float !=, so only an exact match counts as current.
     */
    private Map itsMetaboliteNoServerDBVersionMap;
    private MetaboliteModule itsMetaboliteModule;
    /**
     * Taken once in the constructor. A later change to SeqInternalFrame.SERVERDBVERSION is not
     * seen by a parser already built.
     */
    private float itsServerDBVersion;
    /**
     * Insertion-ordered set, so repeated numbers are kept once, in the order first seen.
     */
    private Set<Integer> itsMetaboliteNoSet;

    /**
     * Constructor, initializes member variables with the method parameter.
     * 
     * @param  theMetaboliteModule( MetaboliteModule ).
     * @param  theIntensityList( List )
     * @param  theRetentionTimeList( List )
     * @param  theDriftTimeList( List )
     * @param  theProfileNo( int )
     */
    public MSDataSearchResultXMLParser( List theIntensityList, List theRetentionTimeList, List theDriftTimeList, int theProfileNo, MetaboliteModule theMetaboliteModule ) {
        // Isotope level and peak list name lists stay null here, so the handlers skip those two
        // setters for every result.
        itsProfileNo = theProfileNo;
        itsIntensityList = theIntensityList;
        itsRetentionTimeList = theRetentionTimeList;
        itsDriftTimeList = theDriftTimeList;
        itsMetaboliteModule = theMetaboliteModule;
        itsServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
        // Every result collection starts empty and is created once per parser object. Reusing one
        // parser for several files makes these collections grow across files.
        itsMSDataSearchResultsList = new ArrayList<MSDataSearchResults>();
        itsNoOfHitsList = new ArrayList<Integer>();
        itsMetaboliteInfoList = new ArrayList<MetaboliteInfo>();
        itsMetaboliteInfoMap = new HashMap<Integer, MetaboliteInfo>();
        itsUniqueMetaboliteNoList = new ArrayList<Integer>();
        itsToBeDeletedMetaboliteNoList = new ArrayList<Integer>();
        itsMetaboliteNoSet = new LinkedHashSet<Integer>();
    }

    /**
     * Constructor, initializes member variables with the method parameter.
     * 
     * @param  theMetaboliteModule( MetaboliteModule ).
     * @param  theIntensityList( List )
     * @param  theRetentionTimeList( List )
     * @param  theDriftTimeList( List )
     * @param  theProfileNo( int )
     * @param  theIsotopeLevelList( List )
     * @param  thePeakListNameList( List )
     */
    public MSDataSearchResultXMLParser( List theIntensityList, List theRetentionTimeList, List theDriftTimeList, int theProfileNo, MetaboliteModule theMetaboliteModule, List theIsotopeLevelList, List thePeakListNameList ) {
        // Same setup as the five-argument constructor, plus the isotope level and peak list name
        // lists. These must be indexed in step with the intensity list.
        itsProfileNo = theProfileNo;
        itsIntensityList = theIntensityList;
        itsRetentionTimeList = theRetentionTimeList;
        itsDriftTimeList = theDriftTimeList;
        itsMetaboliteModule = theMetaboliteModule;
        itsServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
        itsMSDataSearchResultsList = new ArrayList<MSDataSearchResults>();
        itsNoOfHitsList = new ArrayList<Integer>();
        itsMetaboliteInfoList = new ArrayList<MetaboliteInfo>();
        itsMetaboliteInfoMap = new HashMap<Integer, MetaboliteInfo>();
        itsUniqueMetaboliteNoList = new ArrayList<Integer>();
        itsToBeDeletedMetaboliteNoList = new ArrayList<Integer>();
        itsIsotopeLevelList = theIsotopeLevelList;
        itsPeakListNameList = thePeakListNameList;
        itsMetaboliteNoSet = new LinkedHashSet<Integer>();
    }

    /**
     * This method parses the XML result file for MS data. 
     * 
     * @param  theFileName( File )
     * @throws Exception
     */
    public void parseMSSearchResults( File theFileName ) throws Exception {
        // Must run before parsing. ParserHandler reads this map at metabolite-info end tags and,
        // when the client-populated flag is 1, at METABOLITE_NUMBER end tags.
        itsMetaboliteNoServerDBVersionMap = itsMetaboliteModule.getAllMetaboliteNoServerDBVersionMap();
        SAXParserFactory aFactory = SAXParserFactory.newInstance();
        // Validation is on only for this parse. Because ParserHandler.error rethrows, any validity
        // error the parser reports ends the parse with an exception, where DefaultHandler would
        // otherwise ignore it.
        aFactory.setValidating(true);
        // These standard SAX features stop the parser from including external general and
        // parameter entities in the parsed content.
        aFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        aFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        SAXParser aParser = aFactory.newSAXParser();

        // A new handler per call, so its counters (intensity index, LCMS group ID, hit count)
        // restart at 0 and 1 for each file, even though the result lists do not.
        ParserHandler aReader = new ParserHandler();
        // Runs the whole document synchronously. When this returns, the outer collections hold the
        // results, and any parse error has propagated as an exception.
        aParser.parse( theFileName, aReader );
    }

    /**
     * This method parses the XML result file for HighThroughPut MS search results metabolite data. 
     * 
     * @param  theFileName( File )
	 * @throws Exception
     */
    public void parseHTPMSSearchMetaboliteInfoResults( File theFileName )
        throws Exception {
        // Loaded here because HTPMetaboliteInfoParserHandler compares each metabolite number with
        // this map at its end tag.
        itsMetaboliteNoServerDBVersionMap = itsMetaboliteModule.getAllMetaboliteNoServerDBVersionMap();
        SAXParserFactory aFactory = SAXParserFactory.newInstance();
        // Non-validating, so only well-formedness errors reach the handler's error and fatalError
        // methods.
        aFactory.setValidating (false);
        aFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        aFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        SAXParser aParser = aFactory.newSAXParser();

        // This handler fills only the metabolite info list and the to-be-deleted list. It leaves
        // the search result, hit count and info map collections alone.
        HTPMetaboliteInfoParserHandler aReader = new HTPMetaboliteInfoParserHandler();
        aParser.parse (theFileName, aReader);
    }

    /**
     * This method parses the XML result file for HTP MS search results. 
     * 	
     * @param  theFileName( File )
     * @throws Exception
     */
    public void parseHTPMSSearchResults( File theFileName ) throws Exception {
        // The version map is not loaded here, and HTPSearchResultsParserHandler never reads it.
        SAXParserFactory aFactory = SAXParserFactory.newInstance();
        aFactory.setValidating (false);
        aFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        aFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        SAXParser aParser = aFactory.newSAXParser();

        // This handler fills the search result list, the hit count list and the metabolite number
        // set. Metabolite details are not read by it.
        HTPSearchResultsParserHandler aReader = new HTPSearchResultsParserHandler();
        aParser.parse (theFileName, aReader);
    }

    /**
     * Returns the MSData Search Results list. 
     * 
     * @return  itsMSDataSearchResultsList( List.class ) - A list that contains the search result data.
     */
    public List getMSDataSearchResultsList() {
        // Returns the live list, not a copy, so later parses on this object keep adding to what
        // the caller holds.
        return itsMSDataSearchResultsList;
    }

    /**
     * Returns the list containing the total number of hits. 
     * 
     * @return  itsNoOfHitsList( List.class ) - A list that contains the total number of hits.
     */
    public List getNoOfHitsList() {
        // Entries line up with MBYZ elements in document order, so entry i is the hit total for
        // the peak at intensity index i.
        return itsNoOfHitsList;
    }

    /**
     * This method returns the list of the metabolite information. 
     * 
     * @return  itsMetaboliteInfoList( List )
     */
    public List getMetaboliteInfoList() {
        // Holds only new or version-changed metabolites; those whose stored version matches are
        // not here.
        return itsMetaboliteInfoList;
    }

    /**
     * This method returns the list containing the metabolite numbers to be deleted. 
     * 
     * @return  itsToBeDeletedMetaboliteNoList( List )
     */
    public List getToBeDeletedMetaboliteNoList() {
        // May be filled in three places: ParserHandler's METABOLITE_NUMBER branch, its metabolite
        // info end tag, and HTPMetaboliteInfoParserHandler's end tag.
        return itsToBeDeletedMetaboliteNoList;
    }

    /**
     * This method returns the list of Unique metabolite numbers. 
     * 
     * @return  itsUniqueMetaboliteNoList( List )
     */
    public List getUniqueMetaboliteNoList() {
        // Each call rebuilds the same list from the whole set, so repeated calls return each
        // number once. The set is filled only by parseHTPMSSearchResults, in first-seen order and
        // without repeats.
        itsUniqueMetaboliteNoList.clear();
        itsUniqueMetaboliteNoList.addAll(itsMetaboliteNoSet);
        return itsUniqueMetaboliteNoList;
    }

    /**
     * This method returns the map containing mappings between metabolite number & metabolite information. 
     * 
     * @return  itsMetaboliteInfoMap( Map )
     */
    public Map getMetaboliteInfoMap() {
        // Includes every metabolite info element ParserHandler read, whether or not its version
        // matched.
        return itsMetaboliteInfoMap;
    }

    /**
     * This method returns the error message from the process. 
     * 
     * @return  itsErrorMsg( String )
     */
    public String getErrorMsg() {
        // Read after a parse. It keeps the value from the last error element seen across all
        // parses on this object.
        return itsErrorMsg;
    }

    /**
     * This class represents the parser handler for the MSDataSearchResult XML parser.
     */
    private class ParserHandler extends DefaultHandler {
        /**
         * Value attribute of the current MBYZ element. It stays set until the next MBYZ start tag
         * and is copied into every result built inside that element.
         */
        private double itsMByZ;
        /**
         * Reset to empty at each MBYZ end tag. An empty value at that point means no adduct
         * element appeared inside the MBYZ, and a placeholder result is made.
         */
        private String itsAdduct = "";
        private String itsMetaboliteID;
        private int itsChargeState;
        /**
         * Index into the caller's per-peak lists. It starts at 0 and rises by one at each MBYZ end
         * tag, so all results within one MBYZ use the same index.
         */
        private int aIntensityCount = 0;
        /**
         * Sum of the metabolite numbers listed under the current MBYZ. It is zeroed at the MBYZ
         * start tag and added to the hit count list at its end tag.
         */
        private int itsNoOfHitsCount = 0;
        private int itsMetaboliteNo;
        /**
         * Starts at 1 and rises with each MBYZ end tag, so the nth MBYZ element gets group ID n
         * and intensity index n-1.
         */
        private int itsLCMSGroupID = 1;
        /**
         * Collects the text of the element being read. It is cleared at each start and end tag.
         */
        private StringBuffer itsData = new StringBuffer();
        /**
         * Field values are set into this object while its elements are read. It is published and
         * replaced at the METABOLITE_NUMBER_INFO end tag, so every metabolite gets its own object.
         */
        private MetaboliteInfo itsMetaboliteInfo = new MetaboliteInfo();
        /**
         * Each flag is set at its element's start tag and cleared at its end tag. characters
         * copies the buffered text into the matching MetaboliteInfo field while the flag is set.
         */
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
        private boolean isKeggID;
        private boolean isMetaboliteBankID;
        private boolean isHMDBID;
        private boolean isChebiID;
        private boolean isOxygenNegativeCount;
        private boolean isNitrogenPositiveCount;
        private boolean isSulphurPositiveCount;
        private boolean isCarbonCount;
        private boolean isDoubleBondCount;
        private boolean isInChiIdentifier;
        private boolean isCasRegistryNum;
        private boolean isSmiles;
        private boolean isSuperClass;
        private boolean isPUBCHEMID;
        private boolean isMETLINID;
        private boolean isMSMSFragToShow;
        private boolean isPeptideSequence;
        private boolean isPeptideModification;

        /**
         * Element and attribute names are looked up from the bundle once per handler. Matching is
         * on the qualified name that SAX passes, since the factory is left non-namespace-aware by
         * default.
         */
        private String itsErrorMsgEleStr = MenuBundle.getValue( "ERROR_MESSAGE" );
        private String itsValueAttrStr = MenuBundle.getValue( "VALUE_ATTRIBUTE" );
        private String itsMetaboliteNoEleStr = MenuBundle.getValue( "METABOLITE_NUMBER_INFO" );
        private String itsMetaboliteIDAttrStr = MenuBundle.getValue( "METABOLITE_ID" );
        private String itsMetaboliteNoAttrStr = MenuBundle.getValue( "METABOLITE_NO" );
        private String itsMetaboliteMassEleStr = MenuBundle.getValue( "MASS" );
        private String itsCommonNameEleStr = MenuBundle.getValue( "COMMON_NAME" );
        private String itsSynonymEleStr = MenuBundle.getValue( "SYNONYM" );
        private String itsSystematicNameEleStr = MenuBundle.getValue( "SYSTEMATIC_NAME" );
        private String itsKingdomEleStr = MenuBundle.getValue( "KINGDOM" );
        private String itsMainClassEleStr = MenuBundle.getValue( "MAIN_CLASS" );
        private String itsSubClassEleStr = MenuBundle.getValue( "SUB_CLASS" );
        private String itsFormulaEleStr = MenuBundle.getValue( "FORMULA" );
        private String itsOxygenNegativeCountEleStr = MenuBundle.getValue( "OXYGEN_NEGATIVE_COUNT" );
        private String itsNitrogenPositiveCountEleStr = MenuBundle.getValue( "NITROGEN_POSITIVE_COUNT" );
        private String itsSulphurPositiveCountEleStr = MenuBundle.getValue( "SULPHUR_POSITIVE_COUNT" );
        private String itsInchiKeyEleStr = MenuBundle.getValue( "INCHI_KEY" );
        private String itsMetaboliteateIDEleStr = MenuBundle.getValue( "METABOLITEATE_ID" );
        private String itsKEGGIDEleStr = MenuBundle.getValue( "KEGG_ID" );
        private String itsMetaboliteBankIdEleStr = MenuBundle.getValue( "METABOLITE_BANK_ID" );
        private String itsHMDBIDEleStr = MenuBundle.getValue( "HMDB_ID" );
        private String itsChebiIDEleStr = MenuBundle.getValue( "CHEBI_ID" );
        private String itsCarbonCountEleStr = MenuBundle.getValue( "CARBON_COUNT" );
        private String itsDoubleBondCountEleStr = MenuBundle.getValue( "DOUBLE_BOND_COUNT" );
        private String itsMByZEleStr = MenuBundle.getValue( "MBYZ" );
        private String itsMetaboliteMZEleStr = MenuBundle.getValue( "METABOLITE_MZ" );
        private String itsMetaboliteNumberEleStr = MenuBundle.getValue( "METABOLITE_NUMBER" );
        private String itsAdductEleStr = MenuBundle.getValue( "ADDUCT" );
        private String itsChargeStateEleStr = MenuBundle.getValue( "CHARGE_STATE" );
        private String itsInChiIdentifierEleStr = MenuBundle.getValue( "INCHI_IDENTIFIER" );
        private String itsCasRegistryNumEleStr = MenuBundle.getValue( "CASREGISTRY_NUMBER" );
        private String itsSmilesEleStr = MenuBundle.getValue( "SMILES" );
        private String itsSuperClassEleStr = MenuBundle.getValue( "SUPER_CLASS" );
        private String itsPubChemIDEleStr = MenuBundle.getValue( "PUBCHEM_ID" );
        private String itsMetlinIDEleStr = MenuBundle.getValue( "METLIN_ID" );
        private String itsMSMSFragToShow = MenuBundle.getValue( "MSMS_FRAGMENTS_TO_SHOW" );
        private String itsPeptideSequenceEleStr = MenuBundle.getValue( "NIST_PEPTIDE_SEQUENCE" );
        private String itsPeptideModificationEleStr = MenuBundle.getValue( "NIST_PEPTIDE_MODIFICATION" );

        /**
         * This method performs activities at the start of parsing the document. 
         * 
         * @throws SAXException
         */
        public void startDocument() throws SAXException {
        }

        /**
         * This method handles a notification when there are characters to be processed. 
         * 
         * @param  theData( char[] )
         * @param  theStart( int ) 
		 * @param  theLength( int )
		 * @throws SAXException
         */
        public void characters( char[] theData, int theStart, int theLength )
                throws SAXException {
            try {
                // SAX may split one element's text across several calls. Appending first and then
                // reading the whole buffer means the last call for an element leaves its full text
                // in the field.
                for (int i = theStart; i < theStart + theLength; i++) {
                    itsData.append(theData[i]);
                }

                // With the client-populated flag at 1, metabolite details are not copied. The
                // start tags for these fields also skip setting the flags in that mode.
                if( PApplication.itsCLIENT_POPULATED_DB != 1 ) {
                    if( isMass ) {
                        // A partial chunk that does not parse as a number throws
                        // NumberFormatException, which is caught below. The field keeps its
                        // earlier value until a later chunk completes the number.
                        itsMetaboliteInfo.setMass(Double.parseDouble(itsData.toString()));
                    }
                    if( isCommonName ) {
                        itsMetaboliteInfo.setAbbreviation(itsData.toString());

                    }
                    if( isSynonym ) {
                        itsMetaboliteInfo.setSynonyms(itsData.toString());
                    }
                    if( isSystematicName ) {
                        itsMetaboliteInfo.setSystematicName(itsData.toString());
                    }
                    if( isKingdom ) {
                        itsMetaboliteInfo.setKingdom(itsData.toString());
                    }
                    if( isMainClass ) {
                        itsMetaboliteInfo.setMainClass(itsData.toString());
                    }
                    if( isSubClass ) {
                        itsMetaboliteInfo.setSubClass(itsData.toString());
                    }
                    if( isFormula ) {
                        itsMetaboliteInfo.setComposition(itsData.toString());
                    }
                    if( isOxygenNegativeCount ) {
                        // Integer fields parse the whole buffer. For example, text split as "1"
                        // then "2" sets 1 and then 12.
                        itsMetaboliteInfo.setOxygenNegativeCount(Integer.parseInt(itsData.toString()));
                    }
                    if( isNitrogenPositiveCount ) {
                        itsMetaboliteInfo.setNitrogenPositiveCount(Integer.parseInt(itsData.toString()));
                    }
                    if( isSulphurPositiveCount ) {
                        itsMetaboliteInfo.setSulphurPositiveCount(Integer.parseInt(itsData.toString()));
                    }
                    if( isInchiKey ) {
                        itsMetaboliteInfo.setInChIKey(itsData.toString());
                    }
                    if( isKeggID ) {
                        itsMetaboliteInfo.setKEGGID(itsData.toString());
                    }
                    if( isHMDBID ) {
                        itsMetaboliteInfo.setHMDBID(itsData.toString());

                    }
                    if( isChebiID ) {
                        itsMetaboliteInfo.setChebiID(itsData.toString());
                    }
                    if( isCarbonCount ) {
                        itsMetaboliteInfo.setCarbonCount(Integer.parseInt(itsData.toString()));
                    }
                    if( isDoubleBondCount ) {
                        itsMetaboliteInfo.setDoubleBondCount(Integer.parseInt(itsData.toString()));
                    }
                    if( isInChiIdentifier ) {
                        itsMetaboliteInfo.setInChiIdentifier(itsData.toString());
                    }
                    if( isCasRegistryNum ) {
                        itsMetaboliteInfo.setCasRegistryNumber(itsData.toString());
                    }
                    if( isSmiles ) {
                        itsMetaboliteInfo.setSmiles(itsData.toString());
                    }
                    if( isSuperClass ) {
                        itsMetaboliteInfo.setSuperClass(itsData.toString());
                    }
                    if( isPUBCHEMID ) {
                        itsMetaboliteInfo.setPUBCHEMID(itsData.toString());
                    }
                    if( isMETLINID ) {
                        itsMetaboliteInfo.setMETLINID(itsData.toString());
                    }
                    if( isMSMSFragToShow ) {
                        // Parsed as an int like the count fields above. Text that is not a whole
                        // number leaves the field as it was.
                        itsMetaboliteInfo.setMSMSFragToShow(Integer.parseInt(itsData.toString()));
                    }
                    if( isPeptideSequence ) {
                        itsMetaboliteInfo.setPeptideSequence(itsData.toString());
                    }
                    if( isPeptideModification ) {
                        itsMetaboliteInfo.setPeptideModification(itsData.toString());
                    }
                }
            }
            catch (java.lang.NumberFormatException jnfe) {
            }
        }

        /**
         * This method handles a notification at the start of each element. 
         * 
         * @param  theURI ( String )
         * @param  theLocalName( String )
         * @param  theElementName( String )
		 * @param  theAttributes( Attributes )
		 * @throws SAXException
         */
        public void startElement( String theURI, String theLocalName, String theElementName, Attributes theAttributes )
                throws SAXException {
            // Clearing at the start tag drops any text that came between the previous end tag and
            // this element, so a field's value begins with its own text.
            itsData.setLength( 0 );
            // The error element is checked first in every parse, whatever the client-populated
            // mode.
            if( theElementName.equals( itsErrorMsgEleStr ) ) {
                if( theAttributes != null ) {
                    itsErrorMsg = theAttributes.getValue( itsValueAttrStr );
                }
            }
            else if( theElementName.equals( itsMByZEleStr ) ) {
                if( theAttributes != null ) {
                    // A new peak begins here. The hit counter is zeroed so that the total added at
                    // this MBYZ end tag counts only its own metabolite numbers.
                    itsMByZ = Double.parseDouble( theAttributes.getValue( itsValueAttrStr ) );
                    itsNoOfHitsCount = 0;
                }
            }
            else if( theElementName.equals( itsAdductEleStr ) ) {
                if( theAttributes != null ) {
                    // Stays set until the MBYZ end tag. A non-empty value stops the placeholder
                    // result from being made there.
                    itsAdduct = theAttributes.getValue( itsValueAttrStr );
                }
            }
            else if( theElementName.equals( itsChargeStateEleStr ) ) {
                if( theAttributes != null ) {
                    // Kept until the next charge state element. It is never reset at MBYZ end, so
                    // a result takes the last charge state read.
                    itsChargeState = Integer.parseInt( theAttributes.getValue( itsValueAttrStr ) );
                }
            }
            else {
                // The metabolite info elements and their field flags are handled only when the
                // client-populated flag is not 1.
                if( PApplication.itsCLIENT_POPULATED_DB != 1 ) {
                    if( theElementName.equals( itsMetaboliteNoEleStr ) ) {
                        if( theAttributes != null ) {
                            // ID and number are taken from the start tag's attributes and applied
                            // to the MetaboliteInfo only at the matching end tag, after its child
                            // fields have been read.
                            itsMetaboliteID = theAttributes.getValue( itsMetaboliteIDAttrStr );
                            itsMetaboliteNo = Integer.parseInt( theAttributes.getValue( itsMetaboliteNoAttrStr ) );
                        }
                    }
                    else if( theElementName.equals( itsMetaboliteMassEleStr ) ) {
                        // From here on, each branch only raises the flag for its field; characters
                        // does the copying.
                        isMass = true;
                    }
                    else if( theElementName.equals( itsCommonNameEleStr ) ) {
                        isCommonName = true;
                    }
                    else if( theElementName.equals( itsSynonymEleStr ) ) {
                        isSynonym = true;
                    }
                    else if( theElementName.equals( itsSystematicNameEleStr ) ) {
                        isSystematicName = true;
                    }
                    else if( theElementName.equals( itsKingdomEleStr ) ) {
                        isKingdom = true;
                    }
                    else if( theElementName.equals( itsMainClassEleStr ) ) {
                        isMainClass = true;
                    }
                    else if( theElementName.equals( itsSubClassEleStr ) ) {
                        isSubClass = true;
                    }
                    else if( theElementName.equals( itsFormulaEleStr ) ) {
                        isFormula = true;
                    }
                    else if( theElementName.equals( itsOxygenNegativeCountEleStr ) ) {
                        isOxygenNegativeCount = true;
                    }
                    else if( theElementName.equals( itsNitrogenPositiveCountEleStr ) ) {
                        isNitrogenPositiveCount = true;
                    }
                    else if( theElementName.equals( itsSulphurPositiveCountEleStr ) ) {
                        isSulphurPositiveCount = true;
                    }
                    else if( theElementName.equals( itsInchiKeyEleStr ) ) {
                        isInchiKey = true;
                    }
                    else if( theElementName.equals( itsMetaboliteateIDEleStr ) ) {
                        isMetaboliteatID = true;
                    }
                    else if( theElementName.equals( itsKEGGIDEleStr ) ) {
                        isKeggID = true;
                    }
                    else if( theElementName.equals( itsMetaboliteBankIdEleStr ) ) {
                        isMetaboliteBankID = true;
                    }
                    else if( theElementName.equals( itsHMDBIDEleStr ) ) {
                        isHMDBID = true;
                    }
                    else if( theElementName.equals( itsChebiIDEleStr ) ) {
                        isChebiID = true;
                    }
                    else if( theElementName.equals( itsCarbonCountEleStr ) ) {
                        isCarbonCount = true;
                    }
                    else if( theElementName.equals( itsDoubleBondCountEleStr ) ) {
                        isDoubleBondCount = true;
                    }
                    else if( theElementName.equals( itsInChiIdentifierEleStr ) ) {
                        isInChiIdentifier = true;
                    }
                    else if( theElementName.equals( itsCasRegistryNumEleStr ) ) {
                        isCasRegistryNum = true;
                    }
                    else if( theElementName.equals( itsSmilesEleStr ) ) {
                        isSmiles = true;
                    }
                    else if( theElementName.equals( itsSuperClassEleStr ) ) {
                        isSuperClass = true;
                    }
                    else if( theElementName.equals( itsPubChemIDEleStr ) ) {
                        isPUBCHEMID = true;
                    }
                    else if( theElementName.equals( itsMetlinIDEleStr ) ) {
                        isMETLINID = true;
                    }
                    else if( theElementName.equals( itsMSMSFragToShow ) ) {
                        isMSMSFragToShow = true;
                    }
                    else if( theElementName.equals( itsPeptideSequenceEleStr ) ) {
                        isPeptideSequence = true;
                    }
                    else if( theElementName.equals( itsPeptideModificationEleStr ) ) {
                        isPeptideModification = true;
                    }

                }
            }
        }

        /**
         * This method handles a notification at the end of each element. 
         * 
         * @param  theURI ( String )
         * @param  theLocalName( String )
         * @param  theElementName( String )
		 * @throws SAXException
         */
        public void endElement( String theURI, String theLocalName, String theElementName )
                throws SAXException {
            // Ends one peak. Its hit count is recorded, a placeholder result may be made, and the
            // per-peak counters advance.
            if( theElementName.equals( itsMByZEleStr ) ) {
                // Always added, even for a peak with no hits, so this list has exactly one entry
                // per MBYZ element.
                itsNoOfHitsList.add( itsNoOfHitsCount );

                // No adduct element came inside this MBYZ. A single placeholder result records the
                // peak with an empty adduct, charge 0 and an empty metabolite list, so peaks
                // without matches still appear in the results.
                if( itsAdduct.length() == 0 ) {
                    MSDataSearchResults aMSDataSearchResults = new MSDataSearchResults();
                    aMSDataSearchResults.setAdduct( "" );
                    aMSDataSearchResults.setChargeState( 0 );
                    aMSDataSearchResults.setMetaboliteList( new ArrayList() );
                    aMSDataSearchResults.setMByZValue( itsMByZ );
                    // Uses the index before the increment below. For example, the first MBYZ reads
                    // intensity entry 0.
                    aMSDataSearchResults.setIntensity( (Double)itsIntensityList.get( aIntensityCount ) );

                    // The null checks let callers without retention or drift times pass null
                    // lists.
                    if( itsRetentionTimeList != null ) {
                        aMSDataSearchResults.setRetentionTime( (Double)itsRetentionTimeList.get( aIntensityCount ) );
                    }

                    if( itsDriftTimeList != null ) {
                        aMSDataSearchResults.setDriftTime( (Double)itsDriftTimeList.get( aIntensityCount ) );
                    }

                    aMSDataSearchResults.setProfileNo( itsProfileNo );
                    aMSDataSearchResults.setLCMSGroupID( itsLCMSGroupID );
                    // Only the seven-argument constructor sets this list; with the other
                    // constructor the result keeps no isotope level.
                    if( itsIsotopeLevelList != null )
                        aMSDataSearchResults.setIsotopeLevel( itsIsotopeLevelList.get( aIntensityCount ).toString() );
                    if( itsPeakListNameList != null )
                        aMSDataSearchResults.setPeakListName( itsPeakListNameList.get( aIntensityCount ).toString() );

                    itsMSDataSearchResultsList.add( aMSDataSearchResults );
                }

                // Adduct reset, index increment and group increment must all follow result
                // creation, so that the results above used this peak's values.
                itsAdduct = "";
                aIntensityCount++;
                itsLCMSGroupID++;
            }
            else if( theElementName.equals( itsMetaboliteNumberEleStr ) ) {
                // A new list for each element, because the result built at the next METABOLITE_MZ
                // end tag keeps a reference to it.
                itsMetaboliteList = new ArrayList();
                String aMetaboliteStr = itsData.toString();
                if( aMetaboliteStr.length() > 0 ) {
                    // Comma-separated numbers, each trimmed. For example, "12, 45,7" gives 12, 45
                    // and 7 and adds 3 to the hit count.
                    StringTokenizer aStrTokenizer = new StringTokenizer( aMetaboliteStr, "," );
                    int aMetaboliteNo = -1;

                    while( aStrTokenizer.hasMoreTokens() ) {
                        aMetaboliteNo = new Integer( aStrTokenizer.nextToken().trim() ).intValue();

                        // Only in client-populated mode, and only for numbers already in the
                        // version map with a different version. For example, with server version
                        // 3.0 and map {12=2.0, 45=3.0}, text "12,45,7" queues 12, while 45 matches
                        // and 7 is absent.
                        if( ( PApplication.itsCLIENT_POPULATED_DB == 1 ) && itsMetaboliteNoServerDBVersionMap.containsKey( new Integer( aMetaboliteNo ) ) &&
                                ( ((Float)itsMetaboliteNoServerDBVersionMap.get( new Integer( aMetaboliteNo ) )).floatValue() != itsServerDBVersion ) ) {
                            itsToBeDeletedMetaboliteNoList.add( new Integer( aMetaboliteNo ) );
                        }
                        // Every number is kept in the hit list, queued or not.
                        itsMetaboliteList.add( aMetaboliteNo );
                    }

                    // Empty text leaves the list empty and the hit count unchanged.
                    itsNoOfHitsCount += itsMetaboliteList.size();
                }
            }
            else if( theElementName.equals( itsMetaboliteMZEleStr ) ) {
                // Comma-separated doubles, trimmed. Empty text gives an empty m/z list, but a
                // result is still made.
                List aMetaboliteMZList = new ArrayList();
                String aMetaboliteStr = itsData.toString();
                if( aMetaboliteStr.length() > 0 ) {
                    StringTokenizer aStrTokenizer = new StringTokenizer( aMetaboliteStr, "," );

                    while( aStrTokenizer.hasMoreTokens() ) {
                        aMetaboliteMZList.add( new Double( aStrTokenizer.nextToken().trim() ) );
                    }
                }

                // One result per METABOLITE_MZ element. It combines the current adduct, charge
                // state and the metabolite list from the latest METABOLITE_NUMBER element, so that
                // element must close before this one.
                MSDataSearchResults aMSDataSearchResults = new MSDataSearchResults();
                aMSDataSearchResults.setAdduct( itsAdduct );
                aMSDataSearchResults.setChargeState( itsChargeState );
                // The same list object read in endElement's METABOLITE_NUMBER branch; the next
                // METABOLITE_NUMBER element replaces the field rather than changing this list.
                aMSDataSearchResults.setMetaboliteList( itsMetaboliteList );
                aMSDataSearchResults.setMetaboliteMZList( aMetaboliteMZList );
                aMSDataSearchResults.setMByZValue( itsMByZ );
                // Several adduct results under one MBYZ share this index and the LCMS group ID,
                // since both advance only at the MBYZ end tag.
                aMSDataSearchResults.setIntensity( (Double)itsIntensityList.get( aIntensityCount ) );

                if( itsRetentionTimeList != null ) {
                    aMSDataSearchResults.setRetentionTime( (Double)itsRetentionTimeList.get( aIntensityCount ) );
                }

                if( itsDriftTimeList != null ) {
                    aMSDataSearchResults.setDriftTime( (Double)itsDriftTimeList.get( aIntensityCount ) );
                }

                aMSDataSearchResults.setProfileNo( itsProfileNo );
                aMSDataSearchResults.setLCMSGroupID( itsLCMSGroupID );
                if( itsIsotopeLevelList != null )
                    aMSDataSearchResults.setIsotopeLevel( itsIsotopeLevelList.get( aIntensityCount ).toString() );
                if( itsPeakListNameList != null )
                    aMSDataSearchResults.setPeakListName( itsPeakListNameList.get( aIntensityCount ).toString() );

                itsMSDataSearchResultsList.add( aMSDataSearchResults );
            }
            else if( PApplication.itsCLIENT_POPULATED_DB != 1 ) {
                if( theElementName.equals( itsMetaboliteMassEleStr ) ) {
                    // Lowering the flag stops characters from writing later text, such as
                    // whitespace before the next element, into this field.
                    isMass = false;
                }
                else if( theElementName.equals( itsCommonNameEleStr ) ) {
                    isCommonName = false;
                }
                else if( theElementName.equals( itsSynonymEleStr ) ) {
                    isSynonym = false;
                }
                else if( theElementName.equals( itsSystematicNameEleStr ) ) {
                    isSystematicName = false;
                }
                else if( theElementName.equals( itsKingdomEleStr ) ) {
                    isKingdom = false;
                }
                else if( theElementName.equals( itsMainClassEleStr ) ) {
                    isMainClass = false;
                }
                else if( theElementName.equals( itsSubClassEleStr ) ) {
                    isSubClass = false;
                }
                else if( theElementName.equals( itsFormulaEleStr ) ) {
                    isFormula = false;
                }
                else if( theElementName.equals( itsOxygenNegativeCountEleStr ) ) {
                    isOxygenNegativeCount = false;
                }
                else if( theElementName.equals( itsNitrogenPositiveCountEleStr ) ) {
                    isNitrogenPositiveCount = false;
                }
                else if( theElementName.equals( itsSulphurPositiveCountEleStr ) ) {
                    isSulphurPositiveCount = false;
                }
                else if( theElementName.equals( itsInchiKeyEleStr ) ) {
                    isInchiKey = false;
                }
                else if( theElementName.equals( itsMetaboliteateIDEleStr ) ) {
                    isMetaboliteatID = false;
                }
                else if( theElementName.equals( itsKEGGIDEleStr ) ) {
                    isKeggID = false;
                }
                else if( theElementName.equals( itsMetaboliteBankIdEleStr ) ) {
                    isMetaboliteBankID = false;
                }
                else if( theElementName.equals( itsHMDBIDEleStr ) ) {
                    isHMDBID = false;
                }
                else if( theElementName.equals( itsChebiIDEleStr ) ) {
                    isChebiID = false;
                }
                else if( theElementName.equals( itsCarbonCountEleStr ) ) {
                    isCarbonCount = false;
                }
                else if( theElementName.equals( itsDoubleBondCountEleStr ) ) {
                    isDoubleBondCount = false;
                }
                else if( theElementName.equals( itsInChiIdentifierEleStr ) ) {
                    isInChiIdentifier = false;
                }
                else if( theElementName.equals( itsCasRegistryNumEleStr ) ) {
                    isCasRegistryNum = false;
                }
                else if( theElementName.equals( itsSmilesEleStr ) ) {
                    isSmiles = false;
                }
                else if( theElementName.equals( itsSuperClassEleStr ) ) {
                    isSuperClass = false;
                }
                else if( theElementName.equals( itsPubChemIDEleStr ) ) {
                    isPUBCHEMID = false;
                }
                else if( theElementName.equals( itsMetlinIDEleStr ) ) {
                    isMETLINID = false;
                }
                else if( theElementName.equals( itsMSMSFragToShow ) ) {
                    isMSMSFragToShow = false;
                }
                else if( theElementName.equals( itsPeptideSequenceEleStr ) ) {
                    isPeptideSequence = false;
                }
                else if( theElementName.equals( itsPeptideModificationEleStr ) ) {
                    isPeptideModification = false;
                }
                else if( theElementName.equals( itsMetaboliteNoEleStr ) ) {
                    // Reaching this end tag means all of this metabolite's child fields have been
                    // read into itsMetaboliteInfo.
                    itsMetaboliteInfo.setMetaboliteID( itsMetaboliteID );
                    itsMetaboliteInfo.setMetaboliteNo( itsMetaboliteNo );

                    // Not in the version map means new, so it is listed but not queued for
                    // deletion. For example, with server version 3.0 and map {5=2.0}: metabolite 5
                    // is listed and queued, metabolite 9 is listed only, and with map {5=3.0},
                    // metabolite 5 is neither listed nor queued.
                    if( !itsMetaboliteNoServerDBVersionMap.containsKey( new Integer( itsMetaboliteNo ) ) ) {
                        itsMetaboliteInfoList.add( itsMetaboliteInfo );
                    }
                    else if( ((Float)itsMetaboliteNoServerDBVersionMap.get( new Integer( itsMetaboliteNo ) )).floatValue() != itsServerDBVersion ) {
                        // A version mismatch puts the metabolite in both lists, so callers can
                        // remove the old entry and store the new one.
                        itsMetaboliteInfoList.add( itsMetaboliteInfo );
                        itsToBeDeletedMetaboliteNoList.add( new Integer( itsMetaboliteNo ) );
                    }

                    // Stored whatever the version check decided, so the map can hold metabolites
                    // that are absent from the info list.
                    itsMetaboliteInfoMap.put( new Integer( itsMetaboliteNo ), itsMetaboliteInfo );
                    // A new object is needed because the old one is now held by the list and map;
                    // reusing it would overwrite stored data.
                    itsMetaboliteInfo = new MetaboliteInfo();
                }
            }

            // The buffer is cleared after every end tag, whatever the element, and at every start
            // tag. It therefore holds only the current element's text. Without this, one element's
            // text would run into the next.
            itsData.setLength( 0 );
        }

        /**
         * DefaultHandler ignores recoverable errors by default; rethrowing makes them stop the
         * parse and reach the parse method's caller.
         */
        public void error( SAXParseException theSAXParseException )
                throws SAXException {
            throw theSAXParseException;
        }

        /**
         * Rethrows so the exception leaves the parse method unchanged.
         */
        public void fatalError( SAXParseException theSAXParseException )
                throws SAXException {
            throw theSAXParseException;
        }
    }

    /**
     * This class represents the parser handler for the MetaboliteInfo XML parser.
     */
    private class HTPMetaboliteInfoParserHandler extends DefaultHandler {
        /**
         * Same metabolite field reading as ParserHandler's, but with no client-populated check, no
         * peak handling, and no info map updates.
         */
        private String itsMetaboliteID;
        private int itsMetaboliteNo;
        /**
         * Cleared at start and end tags, so characters sees only the current element's text.
         */
        private StringBuffer itsData = new StringBuffer();
        /**
         * Replaced after each METABOLITE_NUMBER_INFO end tag, so each listed metabolite has its
         * own object.
         */
        private MetaboliteInfo itsMetaboliteInfo = new MetaboliteInfo();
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
        private boolean isKeggID;
        private boolean isMetaboliteBankID;
        private boolean isHMDBID;
        private boolean isChebiID;
        private boolean isOxygenNegativeCount;
        private boolean isNitrogenPositiveCount;
        private boolean isSulphurPositiveCount;
        private boolean isCarbonCount;
        private boolean isDoubleBondCount;
        private boolean isInChiIdentifier;
        private boolean isCasRegistryNum;
        private boolean isSmiles;
        private boolean isSuperClass;
        private boolean isPUBCHEMID;
        private boolean isMETLINID;
        /**
         * Named differently from ParserHandler's flag but bound to the same bundle element name.
         */
        private boolean isFragToShow;
        private boolean isPeptideSequence;
        private boolean isPeptideModification;

        /**
         * Looked up per handler instance from the bundle, with the same keys as ParserHandler for
         * the shared elements.
         */
        private String itsErrorMsgEleStr = MenuBundle.getValue( "ERROR_MESSAGE" );
        private String itsValueAttrStr = MenuBundle.getValue( "VALUE_ATTRIBUTE" );
        private String itsMetaboliteNoEleStr = MenuBundle.getValue( "METABOLITE_NUMBER_INFO" );
        private String itsMetaboliteIDAttrStr = MenuBundle.getValue( "METABOLITE_ID" );
        private String itsMetaboliteNoAttrStr = MenuBundle.getValue( "METABOLITE_NO" );
        private String itsMetaboliteMassEleStr = MenuBundle.getValue( "MASS" );
        private String itsCommonNameEleStr = MenuBundle.getValue( "COMMON_NAME" );
        private String itsSynonymEleStr = MenuBundle.getValue( "SYNONYM" );
        private String itsSystematicNameEleStr = MenuBundle.getValue( "SYSTEMATIC_NAME" );
        private String itsKingdomEleStr = MenuBundle.getValue( "KINGDOM" );
        private String itsMainClassEleStr = MenuBundle.getValue( "MAIN_CLASS" );
        private String itsSubClassEleStr = MenuBundle.getValue( "SUB_CLASS" );
        private String itsFormulaEleStr = MenuBundle.getValue( "FORMULA" );
        private String itsOxygenNegativeCountEleStr = MenuBundle.getValue( "OXYGEN_NEGATIVE_COUNT" );
        private String itsNitrogenPositiveCountEleStr = MenuBundle.getValue( "NITROGEN_POSITIVE_COUNT" );
        private String itsSulphurPositiveCountEleStr = MenuBundle.getValue( "SULPHUR_POSITIVE_COUNT" );
        private String itsInchiKeyEleStr = MenuBundle.getValue( "INCHI_KEY" );
        private String itsMetaboliteateIDEleStr = MenuBundle.getValue( "METABOLITEATE_ID" );
        private String itsKEGGIDEleStr = MenuBundle.getValue( "KEGG_ID" );
        private String itsMetaboliteBankIdEleStr = MenuBundle.getValue( "METABOLITE_BANK_ID" );
        private String itsHMDBIDEleStr = MenuBundle.getValue( "HMDB_ID" );
        private String itsChebiIDEleStr = MenuBundle.getValue( "CHEBI_ID" );
        private String itsCarbonCountEleStr = MenuBundle.getValue( "CARBON_COUNT" );
        private String itsDoubleBondEleStr = MenuBundle.getValue( "DOUBLE_BOND_COUNT" );
        private String itsInChiIdentifierEleStr = MenuBundle.getValue( "INCHI_IDENTIFIER" );
        private String itsCasRegistryNumEleStr = MenuBundle.getValue( "CASREGISTRY_NUMBER" );
        private String itsSmilesEleStr = MenuBundle.getValue( "SMILES" );
        private String itsSuperClassEleStr = MenuBundle.getValue( "SUPER_CLASS" );

        private String itsMSMSFragToShow = MenuBundle.getValue( "MSMS_FRAGMENTS_TO_SHOW" );
        private String itsPubChemIDEleStr = MenuBundle.getValue( "PUBCHEM_ID" );
        private String itsMetlinIDEleStr = MenuBundle.getValue( "METLIN_ID" );
        private String itsPeptideSequenceEleStr = MenuBundle.getValue( "NIST_PEPTIDE_SEQUENCE" );
        private String itsPeptideModificationEleStr = MenuBundle.getValue( "NIST_PEPTIDE_MODIFICATION" );

        /**
         * This method performs activities at the start of parsing the document. 
         * 
         * @throws SAXException
         */
        public void startDocument() throws SAXException {
        }

        /**
         * This method handles a notification when there are characters to be processed. 
         * 
         * @param  theData( char[] )
         * @param  theStart( int ) 
		 * @param  theLength( int )
		 * @throws SAXException
         */
        public void characters( char[] theData, int theStart, int theLength )
                throws SAXException {
            try {
                // Appends and then copies the full buffer each time, so split text ends with the
                // complete value in the field.
                for (int i = theStart; i < theStart + theLength; i++) {
                    itsData.append(theData[i]);
                }

                // Unlike ParserHandler, these copies run whatever the client-populated flag is.
                if( isMass ) {
                    itsMetaboliteInfo.setMass( Double.parseDouble( itsData.toString() ) );
                }
                if( isCommonName ) {
                    itsMetaboliteInfo.setAbbreviation( itsData.toString() );
                }
                if( isSynonym ) {
                    itsMetaboliteInfo.setSynonyms( itsData.toString() );
                }
                if( isSystematicName ) {
                    itsMetaboliteInfo.setSystematicName( itsData.toString() );
                }
                if( isKingdom ) {
                    itsMetaboliteInfo.setKingdom( itsData.toString() );
                }
                if( isMainClass ) {
                    itsMetaboliteInfo.setMainClass( itsData.toString() );
                }
                if( isSubClass ) {
                    itsMetaboliteInfo.setSubClass( itsData.toString() );
                }
                if( isFormula ) {
                    itsMetaboliteInfo.setComposition( itsData.toString() );
                }
                if( isOxygenNegativeCount ) {
                    // Text that fails to parse as an int is caught below and leaves the field
                    // unchanged.
                    itsMetaboliteInfo.setOxygenNegativeCount( Integer.parseInt( itsData.toString() ) );
                }
                if( isNitrogenPositiveCount ) {
                    itsMetaboliteInfo.setNitrogenPositiveCount( Integer.parseInt( itsData.toString() ) );
                }
                if( isSulphurPositiveCount ) {
                    itsMetaboliteInfo.setSulphurPositiveCount( Integer.parseInt( itsData.toString() ) );
                }
                if( isInchiKey ) {
                    itsMetaboliteInfo.setInChIKey( itsData.toString() );
                }
                if( isKeggID ) {
                    itsMetaboliteInfo.setKEGGID( itsData.toString() );
                }
                if( isHMDBID ) {
                    itsMetaboliteInfo.setHMDBID( itsData.toString() );
                }
                if( isChebiID ) {
                    itsMetaboliteInfo.setChebiID( itsData.toString() );
                }
                if( isCarbonCount ) {
                    itsMetaboliteInfo.setCarbonCount( Integer.parseInt( itsData.toString() ) );
                }
                if( isDoubleBondCount ) {
                    itsMetaboliteInfo.setDoubleBondCount( Integer.parseInt( itsData.toString() ) );
                }
                if( isInChiIdentifier ) {
                    itsMetaboliteInfo.setInChiIdentifier( itsData.toString() );
                }
                if( isCasRegistryNum ) {
                    itsMetaboliteInfo.setCasRegistryNumber( itsData.toString() );
                }
                if( isSmiles ) {
                    itsMetaboliteInfo.setSmiles( itsData.toString() );
                }
                if( isSuperClass ) {
                    itsMetaboliteInfo.setSuperClass( itsData.toString() );
                }
                if( isPUBCHEMID ) {
                    itsMetaboliteInfo.setPUBCHEMID( itsData.toString() );
                }
                if( isMETLINID ) {
                    itsMetaboliteInfo.setMETLINID( itsData.toString() );
                }
                if( isFragToShow ) {
                    itsMetaboliteInfo.setMSMSFragToShow( Integer.parseInt( itsData.toString() ) );
                }
                if( isPeptideSequence ) {
                    itsMetaboliteInfo.setPeptideSequence( itsData.toString() );
                }
                if( isPeptideModification ) {
                    itsMetaboliteInfo.setPeptideModification( itsData.toString() );
                }
            }
            catch (java.lang.NumberFormatException jnfe) {
            }
        }

        /**
         * This method handles a notification at the start of each element. 
         * 
         * @param  theURI ( String )
         * @param  theLocalName( String )
         * @param  theElementName( String )
		 * @param  theAttributes( Attributes )
		 * @throws SAXException
         */
        public void startElement( String theURI, String theLocalName, String theElementName, Attributes theAttributes )
                throws SAXException {
            // Like ParserHandler, this clears text from before the tag so the field's value starts
            // with its own text.
            itsData.setLength( 0 );
            // The error message element sets the outer itsErrorMsg, shared with the other
            // handlers.
            if( theElementName.equals( itsErrorMsgEleStr ) ) {
                if( theAttributes != null ) {
                    itsErrorMsg = theAttributes.getValue( itsValueAttrStr );
                }
            }
            else if( theElementName.equals( itsMetaboliteNoEleStr ) ) {
                if( theAttributes != null ) {
                    itsMetaboliteID = theAttributes.getValue( itsMetaboliteIDAttrStr );
                    // Kept in the handler until the end tag. The MetaboliteInfo receives the ID
                    // and number only after its child fields are read.
                    itsMetaboliteNo = Integer.parseInt( theAttributes.getValue( itsMetaboliteNoAttrStr ) );
                }
            }
            else if( theElementName.equals( itsMetaboliteMassEleStr ) ) {
                // Each field start tag only raises its flag; characters does the copying.
                isMass = true;
            }
            else if( theElementName.equals( itsCommonNameEleStr ) ) {
                isCommonName = true;
            }
            else if( theElementName.equals( itsSynonymEleStr ) ) {
                isSynonym = true;
            }
            else if( theElementName.equals( itsSystematicNameEleStr ) ) {
                isSystematicName = true;
            }
            else if( theElementName.equals( itsKingdomEleStr ) ) {
                isKingdom = true;
            }
            else if( theElementName.equals( itsMainClassEleStr ) ) {
                isMainClass = true;
            }
            else if( theElementName.equals( itsSubClassEleStr ) ) {
                isSubClass = true;
            }
            else if( theElementName.equals( itsFormulaEleStr ) ) {
                isFormula = true;
            }
            else if( theElementName.equals( itsOxygenNegativeCountEleStr ) ) {
                isOxygenNegativeCount = true;
            }
            else if( theElementName.equals( itsNitrogenPositiveCountEleStr ) ) {
                isNitrogenPositiveCount = true;
            }
            else if( theElementName.equals( itsSulphurPositiveCountEleStr ) ) {
                isSulphurPositiveCount = true;
            }
            else if( theElementName.equals( itsInchiKeyEleStr ) ) {
                isInchiKey = true;
            }
            else if( theElementName.equals( itsMetaboliteateIDEleStr ) ) {
                isMetaboliteatID = true;
            }
            else if( theElementName.equals( itsKEGGIDEleStr ) ) {
                isKeggID = true;
            }
            else if( theElementName.equals( itsMetaboliteBankIdEleStr ) ) {
                isMetaboliteBankID = true;
            }
            else if( theElementName.equals( itsHMDBIDEleStr ) ) {
                isHMDBID = true;
            }
            else if( theElementName.equals( itsChebiIDEleStr ) ) {
                isChebiID = true;
            }
            else if( theElementName.equals( itsCarbonCountEleStr ) ) {
                isCarbonCount = true;
            }
            else if( theElementName.equals( itsDoubleBondEleStr ) ) {
                isDoubleBondCount = true;
            }
            else if( theElementName.equals( itsInChiIdentifierEleStr ) ) {
                isInChiIdentifier = true;
            }
            else if( theElementName.equals( itsCasRegistryNumEleStr ) ) {
                isCasRegistryNum = true;
            }
            else if( theElementName.equals( itsSmilesEleStr ) ) {
                isSmiles = true;
            }
            else if( theElementName.equals( itsSuperClassEleStr ) ) {
                isSuperClass = true;
            }
            else if( theElementName.equals( itsPubChemIDEleStr ) ) {
                isPUBCHEMID = true;
            }
            else if( theElementName.equals( itsMetlinIDEleStr ) ) {
                isMETLINID = true;
            }
            else if( theElementName.equals( itsMSMSFragToShow ) ) {
                isFragToShow = true;
            }
            else if( theElementName.equals( itsPeptideSequenceEleStr ) ) {
                isPeptideSequence = true;
            }
            else if( theElementName.equals( itsPeptideModificationEleStr ) ) {
                isPeptideModification = true;
            }
        }

        /**
         * This method handles a notification at the end of each element. 
         * 
         * @param  theURI ( String )
         * @param  theLocalName( String )
         * @param  theElementName( String )
		 * @throws SAXException
         */
        public void endElement( String theURI, String theLocalName, String theElementName )
                throws SAXException {
            // Each field end tag lowers its flag so later text is not written into that field.
            if( theElementName.equals( itsMetaboliteMassEleStr ) ) {
                isMass = false;
            }
            else if( theElementName.equals( itsCommonNameEleStr ) ) {
                isCommonName = false;
            }
            else if( theElementName.equals( itsSynonymEleStr ) ) {
                isSynonym = false;
            }
            else if( theElementName.equals( itsSystematicNameEleStr ) ) {
                isSystematicName = false;
            }
            else if( theElementName.equals( itsKingdomEleStr ) ) {
                isKingdom = false;
            }
            else if( theElementName.equals( itsMainClassEleStr ) ) {
                isMainClass = false;
            }
            else if( theElementName.equals( itsSubClassEleStr ) ) {
                isSubClass = false;
            }
            else if( theElementName.equals( itsFormulaEleStr ) ) {
                isFormula = false;
            }
            else if( theElementName.equals( itsOxygenNegativeCountEleStr ) ) {
                isOxygenNegativeCount = false;
            }
            else if( theElementName.equals( itsNitrogenPositiveCountEleStr ) ) {
                isNitrogenPositiveCount = false;
            }
            else if( theElementName.equals( itsSulphurPositiveCountEleStr ) ) {
                isSulphurPositiveCount = false;
            }
            else if( theElementName.equals( itsInchiKeyEleStr ) ) {
                isInchiKey = false;
            }
            else if( theElementName.equals( itsMetaboliteateIDEleStr ) ) {
                isMetaboliteatID = false;
            }
            else if( theElementName.equals( itsKEGGIDEleStr ) ) {
                isKeggID = false;
            }
            else if( theElementName.equals( itsMetaboliteBankIdEleStr ) ) {
                isMetaboliteBankID = false;
            }
            else if( theElementName.equals( itsHMDBIDEleStr ) ) {
                isHMDBID = false;
            }
            else if( theElementName.equals( itsChebiIDEleStr ) ) {
                isChebiID = false;
            }
            else if( theElementName.equals( itsCarbonCountEleStr ) ) {
                isCarbonCount = false;
            }
            else if( theElementName.equals( itsDoubleBondEleStr ) ) {
                isDoubleBondCount = false;
            }
            else if( theElementName.equals( itsInChiIdentifierEleStr ) ) {
                isInChiIdentifier = false;
            }
            else if( theElementName.equals( itsCasRegistryNumEleStr ) ) {
                isCasRegistryNum = false;
            }
            else if( theElementName.equals( itsSmilesEleStr ) ) {
                isSmiles = false;
            }
            else if( theElementName.equals( itsSuperClassEleStr ) ) {
                isSuperClass = false;
            }
            else if( theElementName.equals( itsMSMSFragToShow ) ) {
                // Checked in a different order from the start tags, which makes no difference
                // because the names are compared for equality.
                isFragToShow = false;
            }
            else if( theElementName.equals( itsPubChemIDEleStr ) ) {
                isPUBCHEMID = false;
            }
            else if( theElementName.equals( itsMetlinIDEleStr ) ) {
                isMETLINID = false;
            }
            else if( theElementName.equals( itsPeptideSequenceEleStr ) ) {
                isPeptideSequence = false;
            }
            else if( theElementName.equals( itsPeptideModificationEleStr ) ) {
                isPeptideModification = false;
            }
            else if( theElementName.equals( itsMetaboliteNoEleStr ) ) {
                // The metabolite is complete at this point, and the ID and number from the start
                // tag are applied.
                itsMetaboliteInfo.setMetaboliteID( itsMetaboliteID );
                itsMetaboliteInfo.setMetaboliteNo( itsMetaboliteNo );

                // The same rule as ParserHandler: new numbers are listed, version mismatches are
                // listed and queued, and matching versions are skipped. Unlike ParserHandler,
                // nothing is put in itsMetaboliteInfoMap.
                if( !itsMetaboliteNoServerDBVersionMap.containsKey( new Integer( itsMetaboliteNo ) ) ) {
                    itsMetaboliteInfoList.add( itsMetaboliteInfo );
                }
                else if( ((Float)itsMetaboliteNoServerDBVersionMap.get( new Integer( itsMetaboliteNo ) )).floatValue() != itsServerDBVersion ) {
                    // Needs the map loaded by parseHTPMSSearchMetaboliteInfoResults; the value is
                    // cast to Float and compared exactly with the server version.
                    itsMetaboliteInfoList.add( itsMetaboliteInfo );
                    itsToBeDeletedMetaboliteNoList.add( new Integer( itsMetaboliteNo ) );
                }

                // A new object so the one just listed is not changed by the next metabolite's
                // fields.
                itsMetaboliteInfo = new MetaboliteInfo();
            }

            itsData.setLength( 0 );
        }

        /**
         * Rethrows so any reported error ends the parse.
         */
        public void error( SAXParseException theSAXParseException )
                throws SAXException {
            throw theSAXParseException;
        }

        /**
         * Rethrows so the exception reaches the caller of parseHTPMSSearchMetaboliteInfoResults.
         */
        public void fatalError( SAXParseException theSAXParseException )
                throws SAXException {
            throw theSAXParseException;
        }
    }

    /**
     * This class represents the parser handler for the HTP search results XML parser.
     */
    private class HTPSearchResultsParserHandler extends DefaultHandler {
        /**
         * Peak state matching ParserHandler's: the value attribute of the current MBYZ, copied
         * into each result built inside it.
         */
        private double itsMByZ;
        private String itsAdduct = "";
        private int itsChargeState;
        /**
         * Starts at 0 and advances once per MBYZ end tag, picking entries from the caller's
         * per-peak lists.
         */
        private int aIntensityCount = 0;
        private int itsNoOfHitsCount = 0;
        /**
         * Starts at 1. The nth MBYZ element gets group ID n, with intensity index n-1.
         */
        private int itsLCMSGroupID = 1;
        /**
         * Cleared only at end tags, never at start tags. At an end tag it holds all text received
         * since the previous end tag.
         */
        private StringBuffer itsData = new StringBuffer();
        /**
         * Only the peak, adduct, charge state, metabolite number, m/z and error elements are
         * looked up, since this handler ignores metabolite details.
         */
        private String itsValueAttrStr = MenuBundle.getValue( "VALUE_ATTRIBUTE" );
        private String itsMByZEleStr = MenuBundle.getValue( "MBYZ" );
        private String itsMetaboliteMZEleStr = MenuBundle.getValue( "METABOLITE_MZ" );
        private String itsMetaboliteNumberEleStr = MenuBundle.getValue( "METABOLITE_NUMBER" );

        private String itsErrorMsgEleStr = MenuBundle.getValue( "ERROR_MESSAGE" );
        private String itsAdductEleStr = MenuBundle.getValue( "ADDUCT" );
        private String itsChargeStateEleStr = MenuBundle.getValue( "CHARGE_STATE" );

        /**
         * This method performs activities at the start of parsing the document. 
         * 
         * @throws SAXException
         */
        public void startDocument() throws SAXException {
        }

        /**
         * This method handles a notification when there are characters to be processed. 
         * 
         * @param  theData( char[] )
         * @param  theStart( int ) 
		 * @param  theLength( int )
		 * @throws SAXException
         */
        public void characters( char[] theData, int theStart, int theLength )
                throws SAXException {
            // Only collects text; the number lists are parsed at the end tags.
            for (int i = theStart; i < theStart + theLength; i++)
                itsData.append(theData[i]);
        }

        /**
         * This method handles a notification at the start of each element. 
         * 
         * @param  theURI ( String )
         * @param  theLocalName( String )
         * @param  theElementName( String )
		 * @param  theAttributes( Attributes )
		 * @throws SAXException
         */
        public void startElement( String theURI, String theLocalName, String theElementName, Attributes theAttributes )
                throws SAXException {
            // An error element sets the shared message; the parse goes on.
            if( theElementName.equals( itsErrorMsgEleStr ) ) {
                if( theAttributes != null ) {
                    itsErrorMsg = theAttributes.getValue( itsValueAttrStr );
                }
            }
            else if( theElementName.equals( itsMByZEleStr ) ) {
                if( theAttributes != null ) {
                    // Starts a new peak and zeroes the hit counter for it.
                    itsMByZ = Double.parseDouble( theAttributes.getValue( itsValueAttrStr ) );
                    itsNoOfHitsCount = 0;
                }
            }
            else if( theElementName.equals( itsAdductEleStr ) ) {
                if( theAttributes != null ) {
                    // Remains set until the MBYZ end tag, where it decides whether a placeholder
                    // result is added.
                    itsAdduct = theAttributes.getValue( itsValueAttrStr );
                }
            }
            else if( theElementName.equals( itsChargeStateEleStr ) ) {
                if( theAttributes != null ) {
                    // Not reset between peaks, so it carries over until the next charge state
                    // element.
                    itsChargeState = Integer.parseInt( theAttributes.getValue( itsValueAttrStr ) );
                }
            }
        }

        /**
         * This method handles a notification at the end of each element. 
         * 
         * @param  theURI ( String )
         * @param  theLocalName( String )
         * @param  theElementName( String )
		 * @throws SAXException
         */
        public void endElement( String theURI, String theLocalName, String theElementName )
                throws SAXException {
            // Same peak closing steps as ParserHandler: record hits, add a placeholder when no
            // adduct came, then advance the per-peak counters.
            if( theElementName.equals( itsMByZEleStr ) ) {
                // One entry per MBYZ element. For example, a peak with two adducts listing 3 and 2
                // numbers adds 5.
                itsNoOfHitsList.add( itsNoOfHitsCount );

                // Empty adduct means this peak had no adduct element, so a placeholder result with
                // charge 0 and no metabolites records it.
                if( itsAdduct.length() == 0 ) {
                    MSDataSearchResults aMSDataSearchResults = new MSDataSearchResults();
                    aMSDataSearchResults.setAdduct( "" );
                    aMSDataSearchResults.setChargeState( 0 );
                    aMSDataSearchResults.setMetaboliteList( new ArrayList() );
                    aMSDataSearchResults.setMByZValue( itsMByZ );
                    // Reads the intensity at the current index before it is incremented below.
                    aMSDataSearchResults.setIntensity( (Double)itsIntensityList.get( aIntensityCount ) );

                    if( itsRetentionTimeList != null ) {
                        aMSDataSearchResults.setRetentionTime( (Double)itsRetentionTimeList.get( aIntensityCount ) );
                    }

                    if( itsDriftTimeList != null ) {
                        aMSDataSearchResults.setDriftTime( (Double)itsDriftTimeList.get( aIntensityCount ) );
                    }

                    aMSDataSearchResults.setProfileNo( itsProfileNo );
                    aMSDataSearchResults.setLCMSGroupID( itsLCMSGroupID );
                    if( itsIsotopeLevelList != null )
                        aMSDataSearchResults.setIsotopeLevel( itsIsotopeLevelList.get( aIntensityCount ).toString() );
                    if( itsPeakListNameList != null )
                        aMSDataSearchResults.setPeakListName( itsPeakListNameList.get( aIntensityCount ).toString() );

                    itsMSDataSearchResultsList.add( aMSDataSearchResults );
                    aMSDataSearchResults = null;
                }

                // These updates come after result creation so the placeholder used this peak's
                // index and group ID.
                itsAdduct = "";
                itsLCMSGroupID++;
                aIntensityCount++;
            }
            else if( theElementName.equals( itsMetaboliteNumberEleStr ) ) {
                // A new list each time, because the next METABOLITE_MZ result keeps a reference to
                // it.
                itsMetaboliteList = new ArrayList();
                String aMetaboliteStr = itsData.toString();

                if( aMetaboliteStr.length() > 0 ) {
                    StringTokenizer aStrTokenizer = new StringTokenizer( aMetaboliteStr, "," );
                    int aMetaboliteNo = -1;

                    while( aStrTokenizer.hasMoreTokens() ) {
                        // Each comma-separated token is trimmed and parsed. For example, "3, 8"
                        // gives 3 and 8.
                        aMetaboliteNo = new Integer( aStrTokenizer.nextToken().trim() ).intValue();
                        itsMetaboliteList.add( aMetaboliteNo );
                        // Also added to the outer ordered set, which getUniqueMetaboliteNoList
                        // reads. Repeats across peaks are kept once.
                        itsMetaboliteNoSet.add( aMetaboliteNo );
                    }
                    // Adds this element's count to the current peak's hit total; empty text adds
                    // nothing.
                    itsNoOfHitsCount += itsMetaboliteList.size();
                }
            }
            else if( theElementName.equals( itsMetaboliteMZEleStr ) ) {
                // Comma-separated doubles, trimmed; empty text gives an empty list.
                List aMetaboliteMZList = new ArrayList();
                String aMetaboliteStr = itsData.toString();
                if( aMetaboliteStr.length() > 0 ) {
                    StringTokenizer aStrTokenizer = new StringTokenizer( aMetaboliteStr, "," );

                    while( aStrTokenizer.hasMoreTokens() ) {
                        aMetaboliteMZList.add( new Double( aStrTokenizer.nextToken().trim() ) );
                    }
                }

                // One result per METABOLITE_MZ element, pairing it with the metabolite list from
                // the last METABOLITE_NUMBER end tag, so that element must come first.
                MSDataSearchResults aMSDataSearchResults = new MSDataSearchResults();
                aMSDataSearchResults.setAdduct( itsAdduct );
                aMSDataSearchResults.setChargeState( itsChargeState );
                // The shared outer list set at the preceding METABOLITE_NUMBER end tag.
                aMSDataSearchResults.setMetaboliteList( itsMetaboliteList );
                aMSDataSearchResults.setMetaboliteMZList( aMetaboliteMZList );
                aMSDataSearchResults.setMByZValue( itsMByZ );
                // Results under the same MBYZ share this intensity index and group ID.
                aMSDataSearchResults.setIntensity( (Double)itsIntensityList.get( aIntensityCount ) );

                if( itsRetentionTimeList != null ) {
                    aMSDataSearchResults.setRetentionTime( (Double)itsRetentionTimeList.get( aIntensityCount ) );
                }

                if( itsDriftTimeList != null ) {
                    aMSDataSearchResults.setDriftTime( (Double)itsDriftTimeList.get( aIntensityCount ) );
                }

                aMSDataSearchResults.setProfileNo( itsProfileNo );
                aMSDataSearchResults.setLCMSGroupID( itsLCMSGroupID );
                if( itsIsotopeLevelList != null )
                    aMSDataSearchResults.setIsotopeLevel( itsIsotopeLevelList.get( aIntensityCount ).toString() );
                if( itsPeakListNameList != null )
                    aMSDataSearchResults.setPeakListName( itsPeakListNameList.get( aIntensityCount ).toString() );

                itsMSDataSearchResultsList.add( aMSDataSearchResults );
                aMSDataSearchResults = null;
            }

            // Clearing at each end tag keeps the next element's buffer from starting with this
            // one's text.
            itsData.setLength( 0 );
        }

        /**
         * Rethrows so a reported error ends parseHTPMSSearchResults with an exception.
         */
        public void error( SAXParseException theSAXParseException )
                throws SAXException {
            throw theSAXParseException;
        }

        /**
         * Rethrows the fatal error unchanged to the caller of the parse method.
         */
        public void fatalError( SAXParseException theSAXParseException )
                throws SAXException {
            throw theSAXParseException;
        }
    }
}
