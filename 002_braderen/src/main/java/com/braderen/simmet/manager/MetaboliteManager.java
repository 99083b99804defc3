/*
 * Runs three kinds of remote metabolite search for the selected profile or tree node: an MS peak
 * search, a database search and an MS/MS search. It then stores what the server sends back. The
 * value given to setSearchValue picks the path: run calls searchAndLoad, which hands control to
 * one perform method, and that method checks the server connection, loads stored or default
 * parameters, shows a dialog and, on acceptance, passes the chosen data and this manager to a
 * MetaboliteSearchAnalysisManager. The matching save method parses the server's output file,
 * writes results through the metabolite, profile and fragment modules, refreshes the tree and tabs
 * and deletes the file. Both halves share the parameter objects, the filtered peak lists, the
 * first-search flag and the new-node flag, so a save must follow the perform call of the same
 * search.
 */
package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.DataBaseSearchResultXMLParser;
import com.braderen.simmet.control.MSDataSearchResultXMLParser;
import com.braderen.simmet.control.MSMSDataSearchResultXMLParser;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.FragmentModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.AddTemplateMSDataSearchDlg;
import com.braderen.simmet.gui.AddTemplateMSMSDataSearchDlg;
import com.braderen.simmet.gui.DataBaseSearchDlg;
import com.braderen.simmet.gui.ExportMSDataHighlightedResultsDlg;
import com.braderen.simmet.gui.MSDataSearchDlg;
import com.braderen.simmet.gui.MSMSDataSearchDlg;
import com.braderen.simmet.gui.RemoveAndEditTemplateDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements Runnable so a search can run on whatever thread the caller starts; the abstract
 * manager hooks search, load, export, clearResults, delete and deleteAll do no work here. The
 * fields below are plain instance state written by the perform methods and read by the save
 * methods, so one instance carries the data of one search at a time.
 */
public class MetaboliteManager extends AbstractManager implements Runnable {

    /**
     * Frame this manager belongs to; it parents every dialog, has its cursor reset on failure, and
     * is the route to the profile manager, project tree panel, export and report managers and the
     * error flag used throughout.
     */
    private TopFrame itsTopFrame;

    /**
     * Local store for saved search parameters, search results and metabolite records; the perform
     * methods read stored parameters from it and the save methods write to it. getMetaboliteModule
     * hands out this same instance.
     */
    private MetaboliteModule itsMetaboliteModule;

    /**
     * MS parameters of the current search: read from the module or created in performMSDataSearch,
     * replaced by the dialog's result, then stored by saveMSDataSearchResults. addMSSearchTemplate
     * also replaces it with the template it writes.
     */
    private MSDataSearchParameters itsMSDataSearchParameters = null;

    /**
     * Database search parameters, chosen in performDataBaseSearch and stored against the database
     * search node in saveDataBaseSearchResults.
     */
    private DataBaseSearchParameters itsDataBaseSearchParameters = null;

    /**
     * MS/MS parameters, set in performMSMSDataSearch, then given to the result parser and stored
     * in saveMSMSDataSearchResults; addMSMSSearchTemplate also replaces it.
     */
    private MSMSDataSearchParameters itsMSMSDataSearchParameters = null;

    /**
     * Intensities of the peaks sent to the server, in the same order as the m/z list handed to the
     * search manager; saveMSDataSearchResults passes it to the result parser and then sets it to
     * null.
     */
    private List itsIntensityList = null;

    /**
     * Retention times parallel to itsIntensityList; null for profiles whose peak data carry none,
     * and cleared after each MS save.
     */
    private List itsRetentionTimeList = null;

    /**
     * Drift times parallel to itsIntensityList, filled only when the profile has both retention
     * and drift columns; null otherwise.
     */
    private List itsDriftTimeList = null;

    /**
     * Positions in the full peak list of peaks dropped by the threshold, m/z range or adduct
     * tests; saveMSDataSearchResults inserts a zero hit count at each of these positions.
     */
    private List itsNoiseMByZIndexList = null;
    
    /**
     * Isotope level text of each kept peak, parallel to itsIntensityList, filled only in the LC-MS
     * data analysis search.
     */
    private List itsIsotopeLevelList;
    
    /**
     * Positions in the full peak list of peaks held back as higher isotopes, or, in the
     * "PeakListType" mode, peaks below the maximum intensity; on save they also receive zero hit
     * counts.
     */
    private List itsHigherIsotopeMByZIndexList;
    
    /**
     * Peak list name of each kept peak, parallel to itsIntensityList, filled only in the LC-MS
     * data analysis search.
     */
    private List itsPeakListNameList;

    /**
     * Hit count per peak in full peak list order, built in saveMSDataSearchResults and exposed by
     * getNoOfHitsList; null until the first MS result save.
     */
    private List itsNoOfHitsList;

    /**
     * Set by performDataBaseSearch from the user's answer and read by saveDataBaseSearchResults to
     * choose between a new database search node and rewriting the selected one.
     */
    private boolean isNewDataBaseNodeToBeCreated = false;

    /**
     * True when no stored parameters existed for the profile before this search; the save methods
     * then record the profile's search type, 1 after an MS search and 2 after an MS/MS search.
     */
    private boolean isSearchPerformedForFirstTime = false;

    /**
     * Selects the path in searchAndLoad: 1 or 5 run the MS search, 2 the database search, 3 or 6
     * the MS/MS search. Values 5 and 6 take profile numbers from the LC-MS data analysis tree node
     * instead of the profile node, and any other value does nothing.
     */
    private int itsSearchValue;

    /**
     * Platform path separator used to build every folder and file path below.
     */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Working directory of the application; templates, data files and server output files are all
     * located under it.
     */
    private final String USER_DIR = System.getProperty("user.dir");

    /**
     * m/z value highlighted elsewhere for an MS/MS search; 0 means none, and then the precursor
     * comes from the node's default parameters.
     */
    private float itsHighlightedMByZForMSMSSearch;

    /**
     * Peak list type set by the caller; the "PeakListType" check against it switches the MS search
     * and its save into the mode where only peaks at the maximum intensity are searched.
     */
    private String itsParentPeakListType;

    /**
     * Fragment store used to add the fragment information returned by the MS/MS search.
     */
    private FragmentModule itsFragmentModule;
    
//Constructor
    public MetaboliteManager(TopFrame theTopFrame) {
        // The superclass constructor must run first; the frame is also kept here because every
        // method of this class uses it directly.
        super(theTopFrame);
        itsTopFrame = theTopFrame;
        // This manager owns its own module instances, and the save methods write through them.
        itsMetaboliteModule = new MetaboliteModule();
        this.itsFragmentModule = new FragmentModule();
    }

    /**
     * Entry point when this manager runs on a thread; setSearchValue and the other setters must be
     * called before the thread starts, because searchAndLoad and the perform methods read them.
     */
    public void run() {
        searchAndLoad();
    }

    /**
     * Left empty, like the other hooks below; searches go through searchAndLoad and their results
     * through the save methods.
     */
    public void search() {
    }

    public void searchAndLoad() {
        // Values 1 and 5 share the MS path, and performMSDataSearch tells them apart by checking
        // for 5. Each perform method wraps its whole body in a catch of Exception.
        if ((itsSearchValue == 1) || (itsSearchValue == 5)) {
            performMSDataSearch();
        } else if (itsSearchValue == 2) {
            performDataBaseSearch();
        } else if ((itsSearchValue == 3) || (itsSearchValue == 6)) {
            performMSMSDataSearch();
        }
    }

    public void load() {
    }

    public void export() {
    }

    public void clearResults() {
    }

    public void delete() {
    }

    public void deleteAll() {
    }
    
//Start********************** MSDataSearch & its Modules********************************************

    private void performMSDataSearch() {
        // Runs the MS search in stages: it checks the server, prepares parameters and polarity
        // defaults, and shows MSDataSearchDlg. It then filters the profile's peaks into parallel
        // kept lists and dropped-index lists and starts the search. Every branch that shows a
        // problem message returns without starting a search, and any exception lands in the catch
        // at the end.
        try {
            // The URL joins the configured server address with the MS search servlet path from the
            // message bundle.
            String aServerURLFromConfig = parseServerConfigFile();
            String aServerSimmetServletPath = MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
            String aURLStr = aServerURLFromConfig + aServerSimmetServletPath;
            // A failed check restores the default cursor and shows the no-connection message
            // before any dialog opens or any field changes.
            boolean isConnectionVerified = ConnectionManager.verifyConnection(aURLStr, itsTopFrame);
            if (isConnectionVerified == false) {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The parameter XML supplies the choices the dialog offers; every method that needs it
            // builds the same file path.
            MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
            String aXmlFilePath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
            aMetaboliteParamXMLParser.executeParser(aXmlFilePath);

            // Names of saved MS templates, shown in the dialog's template list.
            String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER");
            List aTemplateNamesList = Utility.getFileNamesList(new File(aMSSearchFolderPath));

            int aProfileNo = -1;
            boolean aIsLCMSDataAnalysisMSSearch = false;
            // Value 5 is the LC-MS data analysis variant: its profile number, default parameters
            // and extra peak columns all come from the LC-MS tree node.
            if (itsSearchValue == 5) {
                aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                aIsLCMSDataAnalysisMSSearch = true;
            } else {
                aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
            }
            // null means no MS parameters have been stored for this profile yet, which is the
            // first-search case handled below.
            itsMSDataSearchParameters = itsMetaboliteModule.getMSDataSearchParam(aProfileNo, 4);
            
            // Index 0 holds the profile type as an Integer and index 1 the file type text; both
            // decide which peak columns and filters apply below.
            List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
            String aFileType = aProfileTypeInfoList.get(1).toString();
            // Polarity label passed to the dialog for CEF-style data; it stays empty when the ion
            // mode is neither 0 nor 1, or when the profile is neither type 15 nor LC-MS.
            String aAgilentCEFProfilePolarity = "";
            

            int aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();


            // First search on this profile: parameters start fresh, and for type 15 or LC-MS
            // profiles the polarity is seeded from the default parameters' ion mode. Mode 0 gives
            // positive and mode 1 negative, each with two hydrogen adduct entries except in the
            // LC-MS case; any other mode sets the polarity to SELECT_ANY.
            if (itsMSDataSearchParameters == null) {
                itsMSDataSearchParameters = new MSDataSearchParameters();

                if ((aProfileType == 15) || aIsLCMSDataAnalysisMSSearch) {
                    DefaultParameter aDefParamObj = null;
                    if (aIsLCMSDataAnalysisMSSearch) {
                        aDefParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
                    } else {
                        aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
                    }
                    if (aDefParamObj.getIonMode() == 0) {
                        itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                        if (!aIsLCMSDataAnalysisMSSearch) {
                            List aList = new ArrayList();
                            aList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"));
                            aList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));

                            itsMSDataSearchParameters.setAdductList(aList);
                        }
                        aAgilentCEFProfilePolarity = MenuBundle.getValue("POSITIVE");
                    } else if (aDefParamObj.getIonMode() == 1) {
                        itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                        if (!aIsLCMSDataAnalysisMSSearch) {
                            List aList = new ArrayList();
                            aList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"));
                            aList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                            itsMSDataSearchParameters.setAdductList(aList);
                        }
                        aAgilentCEFProfilePolarity = MenuBundle.getValue("NEGATIVE");
                    } else {
                        itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                    }
                }
                isSearchPerformedForFirstTime = true;
            } else {
                // Later searches keep the stored polarity and adducts and only work out the
                // polarity label for the dialog.
                if ((aProfileType == 15) || aIsLCMSDataAnalysisMSSearch) {
                    DefaultParameter aDefParamObj = null;
                    if (aIsLCMSDataAnalysisMSSearch) {
                        aDefParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
                    } else {
                        aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
                    }
                    if (aDefParamObj.getIonMode() == 0) {
                        aAgilentCEFProfilePolarity = MenuBundle.getValue("POSITIVE");
                    } else if (aDefParamObj.getIonMode() == 1) {
                        aAgilentCEFProfilePolarity = MenuBundle.getValue("NEGATIVE");
                    }
                }
                isSearchPerformedForFirstTime = false;
            }


            // Peak columns of the profile by index: 0 m/z, 1 intensity, 2 charge lists, 3
            // retention time, 4 drift time, 7 isotope level, 8 peak list name. An empty list
            // leaves every column null, and the max and loop calls that follow then throw into the
            // catch.
            List aProfileInfoList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
            List aMBYZList = null, aIntensityList = null, aChargeList = null, aRetentionTimeList = null, aDriftTimeList = null, aIsotopeLevelList = null, aPeakListNameList = null;
            boolean isRetentionDriftTimeAvailable = false;
            boolean isAgilentFile = false;
            if (aProfileInfoList.size() > 0) {
                aMBYZList = (List) aProfileInfoList.get(0);
                aIntensityList = (List) aProfileInfoList.get(1);
                aChargeList = (List) aProfileInfoList.get(2);

                if (aProfileTypeInfoList.size() > 0) {
                    int aTemp = ((Integer) aProfileTypeInfoList.get(0)).intValue();
                    // Retention and drift columns are read only for type 4 profiles whose file
                    // type equals MSE_FILE_FILTER_NAME, while type 15 profiles read only retention
                    // times.
                    if (aTemp == 4) {
                        if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                            aRetentionTimeList = (List) aProfileInfoList.get(3);
                            aDriftTimeList = (List) aProfileInfoList.get(4);
                            isRetentionDriftTimeAvailable = true;

                        }
                    }
                    if(aTemp == 15){
                    	aRetentionTimeList = (List) aProfileInfoList.get(3);
                        isAgilentFile = true;
                    }
                    // The LC-MS case reads the retention, isotope level and peak list name columns
                    // whatever the profile type is.
                    if (aIsLCMSDataAnalysisMSSearch) {
                        aRetentionTimeList = (List) aProfileInfoList.get(3);
                        aIsotopeLevelList = (List) aProfileInfoList.get(7);
                        aPeakListNameList = (List) aProfileInfoList.get(8);
                    }
                }
            }
            
            // In the "PeakListType" mode the highest intensity is found once here, and each
            // filtering loop below keeps only peaks equal to it, sending the rest to
            // itsHigherIsotopeMByZIndexList. With intensities 10, 50, 50 and 20 the maximum is 50,
            // so indexes 1 and 2 can be kept, and indexes 0 and 3 become higher-isotope indexes if
            // they pass the other tests. Outside that mode the maximum stays 0 and is not used.
            double aMaxIntensity = 0;
            double aTepmIntensity = 0;
            if(itsParentPeakListType == "PeakListType"){
	            for(int j=0; j <aIntensityList.size(); j++){
	            	aTepmIntensity = (Double) aIntensityList.get(j);
	            	if(aTepmIntensity >  aMaxIntensity){
	            		aMaxIntensity = aTepmIntensity;
	            	}
	            }
            }


            float aMaxIntensityValue = -1.0f;
            // This float maximum goes to the dialog and is the base for a relative threshold;
            // Collections.max compares the list elements and the text of the largest is parsed as
            // a float.
            aMaxIntensityValue = Float.parseFloat(Collections.max(aIntensityList).toString());
            
            // Besides the parameters, the dialog receives the smallest and largest m/z of the
            // profile and the first-search flag.
            MSDataSearchDlg aMSDataSearchDlg = new MSDataSearchDlg(itsTopFrame, FileBundle.getValue("MS_SEARCH_MS_MS_PLOT_SPECTRUM_HELP_FILE"), aMetaboliteParamXMLParser, itsMSDataSearchParameters, aMaxIntensityValue, aTemplateNamesList, aFileType, aAgilentCEFProfilePolarity, (Double) Collections.min(aMBYZList), (Double) Collections.max(aMBYZList), isSearchPerformedForFirstTime);
            int aOption = aMSDataSearchDlg.showDlg();
        
            // Option 0 is the accepted dialog; any other value ends the method with nothing
            // searched and the previous lists left as they were.
            if (aOption == 0) {
                aMSDataSearchDlg.dispose();
                aMetaboliteParamXMLParser = null;
                itsMSDataSearchParameters = aMSDataSearchDlg.getSearchParams();
                aMSDataSearchDlg = null;

                // The kept lists start empty for every accepted search. Which optional columns get
                // lists depends on the profile kind, and the loops below append only to the lists
                // created here.
                List aProfileMByZList = new ArrayList();
                List aProfileChargeList = new ArrayList();
                itsNoiseMByZIndexList = new ArrayList();
                itsHigherIsotopeMByZIndexList = new ArrayList();
                itsIntensityList = new ArrayList();
                if (isRetentionDriftTimeAvailable) {
                    itsRetentionTimeList = new ArrayList();
                    itsDriftTimeList = new ArrayList();
                } else if(isAgilentFile || aIsLCMSDataAnalysisMSSearch){
                    itsRetentionTimeList = new ArrayList();
                    itsIsotopeLevelList = new ArrayList();
                    itsPeakListNameList = new ArrayList();
                    itsDriftTimeList = null;
                }else {
                    itsRetentionTimeList = null;
                    itsIsotopeLevelList = null;
                    itsPeakListNameList = null;
                    itsDriftTimeList = null;
                }


                // A relative threshold is a percentage of the maximum intensity: 5 with a maximum
                // of 20000 gives 5 / 100 × 20000 = 1000. An absolute threshold is used as it
                // stands, and a value of 0 or less means there is no intensity filter.
                double aRelIntensity = itsMSDataSearchParameters.getThresholdValue();
                double aThresholdIntensity = 0.0;
                if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
                    aThresholdIntensity = (aRelIntensity / 100.0f) * aMaxIntensityValue;
                } else {
                    aThresholdIntensity = aRelIntensity;
                }

                // CEF-file and LC-MS searches need the adduct of each peak, taken from the stored
                // profile details and indexed like the peak columns.
                List aCEFAdductList = null;
                List aCEFProfileAdductList = new ArrayList();
                if (aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) || aIsLCMSDataAnalysisMSSearch) { //agilent cef
                    ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aProfileNo);
                    aCEFAdductList = aProfileDetails.getCEFAdductList();
                }


                boolean aIsAnyMZValid = false;
                boolean aIsMZRangeCheckBoxChecked = itsMSDataSearchParameters.getIsMZRangeToBeCheck();
                boolean aIsSearchMonoIsotopicPeakOnly = itsMSDataSearchParameters.getIsSearchMonoIsotopicPeakOnly();
                MetaboliteSearchAnalysisManager aSearchManager = null;


                // Filtering runs when an intensity threshold, an m/z range, or LC-MS
                // monoisotopic-only search is active; otherwise the else branch further down
                // passes the peaks on with fewer tests.
                if (aThresholdIntensity > 0 || aIsMZRangeCheckBoxChecked|| (aIsSearchMonoIsotopicPeakOnly && aIsLCMSDataAnalysisMSSearch)) {

                    // The range bounds stay 0 unless the range box is checked, and both ends are
                    // inclusive.
                    double aMZMinRange = 0, aMZMaxRange = 0;
                    Double aMZValue = null;
                    if (aIsMZRangeCheckBoxChecked) {
                        aMZMinRange = itsMSDataSearchParameters.getMinimumMZRangeValue();
                        aMZMaxRange = itsMSDataSearchParameters.getMaximumMZRangeValue();
                    }

                    // Plain profiles, neither CEF nor LC-MS: each index j is kept, sent to the
                    // higher-isotope list, or recorded as noise. A kept value is appended to every
                    // kept list in the same step, so the lists stay parallel. With threshold 1000
                    // and range 100 to 500, a peak at m/z 250 with intensity 1500 is kept, and one
                    // at m/z 600 with intensity 5000 is noise.
                    if (!aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) && !aIsLCMSDataAnalysisMSSearch) { 
                        if (aThresholdIntensity > 0 && aIsMZRangeCheckBoxChecked) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                aMZValue = (Double) aMBYZList.get(j);
                                if ((((Double) aIntensityList.get(j)).doubleValue() >= aThresholdIntensity) && (aMZValue.doubleValue() >= aMZMinRange) && (aMZValue.doubleValue() <= aMZMaxRange)) {
                                	if(itsParentPeakListType == "PeakListType"){
                                    	if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add(aMZValue);
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            if (isRetentionDriftTimeAvailable) {
                                                itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                                itsDriftTimeList.add((Double) aDriftTimeList.get(j));
                                            }else if (isAgilentFile) {
                                            	itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            }
                                    
                                    	}else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                    	}
                                    }else{
                                        aProfileMByZList.add(aMZValue);
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        if (isRetentionDriftTimeAvailable) {
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            itsDriftTimeList.add((Double) aDriftTimeList.get(j));
                                        }else if (isAgilentFile) {
                                        	itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        }
                                    }
                                   
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aThresholdIntensity > 0) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                if (((Double) aIntensityList.get(j)).doubleValue() >= aThresholdIntensity) {
                                	if(itsParentPeakListType == "PeakListType"){
                                    	if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add((Double) aMBYZList.get(j));
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            if (isRetentionDriftTimeAvailable) {
                                                itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                                itsDriftTimeList.add((Double) aDriftTimeList.get(j));
                                            }else if (isAgilentFile) {
                                            	itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            }
                                    
                                    	}else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                    	}
                                    }else{
                                        aProfileMByZList.add((Double) aMBYZList.get(j));
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        if (isRetentionDriftTimeAvailable) {
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            itsDriftTimeList.add((Double) aDriftTimeList.get(j));
                                        }else if (isAgilentFile) {
                                        	itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        }
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aIsMZRangeCheckBoxChecked) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                aMZValue = (Double) aMBYZList.get(j);
                                if ((aMZValue.doubleValue() >= aMZMinRange) && (aMZValue.doubleValue() <= aMZMaxRange)) {
                                	if(itsParentPeakListType == "PeakListType"){
                                    	if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add(aMZValue);
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            if (isRetentionDriftTimeAvailable) {
                                                itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                                itsDriftTimeList.add((Double) aDriftTimeList.get(j));
                                            }else if (isAgilentFile) {
                                            	itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            }
                                    
                                    	}else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                    	}
                                    }else{
                                        aProfileMByZList.add(aMZValue);
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        if (isRetentionDriftTimeAvailable) {
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            itsDriftTimeList.add((Double) aDriftTimeList.get(j));
                                        }else if (isAgilentFile) {
                                        	itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        }
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        }
                    } else if (itsMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch()) { //agilent cef or LCMS, specified ion search
                        // "M+0" marks the monoisotopic peak; other isotope levels are skipped when only monoisotopic peaks are searched
                        if (aThresholdIntensity > 0 && aIsMZRangeCheckBoxChecked) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                aMZValue = (Double) aMBYZList.get(j);
                                if ((((Double) aIntensityList.get(j)).doubleValue() >= aThresholdIntensity) && (aMZValue.doubleValue() >= aMZMinRange) && (aMZValue.doubleValue() <= aMZMaxRange)) {
                                    // With monoisotopic-only search on, a peak that passes the
                                    // filters is kept only in an LC-MS search with isotope levels
                                    // whose level is "M+0". A non-"M+0" LC-MS peak goes to the
                                    // higher-isotope list, while in a CEF search such a peak is
                                    // passed over and lands in neither index list. LC-MS levels
                                    // "M+0" and "M+1" at indexes 4 and 5 keep index 4 and record 5
                                    // as a higher isotope.
                                    if (aIsSearchMonoIsotopicPeakOnly && (!aIsLCMSDataAnalysisMSSearch || aIsotopeLevelList == null || !aIsotopeLevelList.get(j).equals("M+0"))) {
                                        if (aIsLCMSDataAnalysisMSSearch && aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    } else if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add(aMZValue);
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                            // Isotope level and peak list name are added only for
                                            // LC-MS, matching the lists created for that case
                                            // above.
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add(aMZValue);
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aThresholdIntensity > 0) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                if (((Double) aIntensityList.get(j)).doubleValue() >= aThresholdIntensity) {
                                    if (aIsSearchMonoIsotopicPeakOnly && (!aIsLCMSDataAnalysisMSSearch || aIsotopeLevelList == null || !aIsotopeLevelList.get(j).equals("M+0"))) {
                                        if (aIsLCMSDataAnalysisMSSearch && aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    } else if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add((Double) aMBYZList.get(j));
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add((Double) aMBYZList.get(j));
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aIsMZRangeCheckBoxChecked) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                aMZValue = (Double) aMBYZList.get(j);
                                if ((aMZValue.doubleValue() >= aMZMinRange) && (aMZValue.doubleValue() <= aMZMaxRange)) {
                                    if (aIsSearchMonoIsotopicPeakOnly && (!aIsLCMSDataAnalysisMSSearch || aIsotopeLevelList == null || !aIsotopeLevelList.get(j).equals("M+0"))) {
                                        if (aIsLCMSDataAnalysisMSSearch && aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    } else if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add(aMZValue);
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add(aMZValue);
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aIsSearchMonoIsotopicPeakOnly && aIsLCMSDataAnalysisMSSearch) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                if (aIsotopeLevelList != null && aIsotopeLevelList.get(j).equals("M+0")) {
                                    if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add((Double) aMBYZList.get(j));
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                            aIsAnyMZValid = true;
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add((Double) aMBYZList.get(j));
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                        aIsAnyMZValid = true;
                                    }
                                } else if (aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                    itsHigherIsotopeMByZIndexList.add(j);
                                }
                            }
                        }
                        // The specified-ion search checks for an empty kept list here, before the
                        // general check further down, and shows the same message.
                        if (aProfileMByZList.size() == 0) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } else { //agilent cef or LCMS, adduct based search
                        // Adduct-based search on CEF or LC-MS data: a peak with an empty adduct
                        // fails the filter test and counts as noise, and each kept peak carries
                        // its own adduct. Every kept peak sets aIsAnyMZValid, which the check
                        // after the loops depends on.
                        if (aThresholdIntensity > 0 && aIsMZRangeCheckBoxChecked) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                aMZValue = (Double) aMBYZList.get(j);
                                String aAdduct = aCEFAdductList.get(j).toString();
                                if ((((Double) aIntensityList.get(j)).doubleValue() >= aThresholdIntensity) && (aMZValue.doubleValue() >= aMZMinRange) && (aMZValue.doubleValue() <= aMZMaxRange) && !aAdduct.equals("")) {
                                    if (aIsSearchMonoIsotopicPeakOnly && (!aIsLCMSDataAnalysisMSSearch || aIsotopeLevelList == null || !aIsotopeLevelList.get(j).equals("M+0"))) {
                                        if (aIsLCMSDataAnalysisMSSearch && aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    } else if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add(aMZValue);
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                            aIsAnyMZValid = true;
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add(aMZValue);
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                        aIsAnyMZValid = true;
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aThresholdIntensity > 0) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                String aAdduct = aCEFAdductList.get(j).toString();
                                if ((((Double) aIntensityList.get(j)).doubleValue() >= aThresholdIntensity) && !aAdduct.equals("")) {
                                    if (aIsSearchMonoIsotopicPeakOnly && (!aIsLCMSDataAnalysisMSSearch || aIsotopeLevelList == null || !aIsotopeLevelList.get(j).equals("M+0"))) {
                                        if (aIsLCMSDataAnalysisMSSearch && aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    } else if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add((Double) aMBYZList.get(j));
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                            aIsAnyMZValid = true;
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add((Double) aMBYZList.get(j));
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                        aIsAnyMZValid = true;
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aIsMZRangeCheckBoxChecked) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                aMZValue = (Double) aMBYZList.get(j);
                                String aAdduct = aCEFAdductList.get(j).toString();
                                if ((aMZValue.doubleValue() >= aMZMinRange) && (aMZValue.doubleValue() <= aMZMaxRange) && !aAdduct.equals("")) {
                                    if (aIsSearchMonoIsotopicPeakOnly && (!aIsLCMSDataAnalysisMSSearch || aIsotopeLevelList == null || !aIsotopeLevelList.get(j).equals("M+0"))) {
                                        if (aIsLCMSDataAnalysisMSSearch && aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    } else if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add(aMZValue);
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                            aIsAnyMZValid = true;
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add(aMZValue);
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                        aIsAnyMZValid = true;
                                    }
                                } else {
                                    itsNoiseMByZIndexList.add(j);
                                }
                            }
                        } else if (aIsSearchMonoIsotopicPeakOnly && aIsLCMSDataAnalysisMSSearch) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                if (aIsotopeLevelList != null && aIsotopeLevelList.get(j).equals("M+0")) {
                                    if(itsParentPeakListType == "PeakListType"){
                                        if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                            aProfileMByZList.add((Double) aMBYZList.get(j));
                                            itsIntensityList.add((Double) aIntensityList.get(j));
                                            aProfileChargeList.add((List) aChargeList.get(j));
                                            itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                            aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                            if(aIsLCMSDataAnalysisMSSearch){
                                                itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                                itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                            }
                                            aIsAnyMZValid = true;
                                        }else{
                                            itsHigherIsotopeMByZIndexList.add(j);
                                        }
                                    }else{
                                        aProfileMByZList.add((Double) aMBYZList.get(j));
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
                                        aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }
                                        aIsAnyMZValid = true;
                                    }
                                } else if (aIsotopeLevelList != null && !aIsotopeLevelList.get(j).equals("M+0")) {
                                    itsHigherIsotopeMByZIndexList.add(j);
                                }
                            }
                        }
                        // If no peak was kept in the adduct-based search, the monoisotopic-mass
                        // message is shown instead of the generic one, and no search starts.
                        if (!aIsAnyMZValid) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } //agilecef ends

                    // Last check for the plain-profile branch; the specified-ion and adduct
                    // branches have already returned if nothing was kept.
                    if (aProfileMByZList.size() == 0) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The kept m/z values, charges and adducts go to the search manager together
                    // with this manager, so the results can later be saved against the parallel
                    // lists built above.
                    aSearchManager = new MetaboliteSearchAnalysisManager(itsTopFrame, aURLStr, itsMSDataSearchParameters, aProfileMByZList, aProfileChargeList, this, itsSearchValue, aCEFProfileAdductList, aFileType);
                } else {

                    // No filter is active, yet CEF and LC-MS data still walk the peaks. The
                    // specified-ion search keeps every peak, subject only to the "PeakListType"
                    // maximum test, and the adduct search treats peaks with an empty adduct as
                    // noise.
                    if(aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))||aIsLCMSDataAnalysisMSSearch){
                        if (itsMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch()) {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                                if(itsParentPeakListType == "PeakListType"){
                                    if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                                        aProfileMByZList.add((Double) aMBYZList.get(j));
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));

                                        if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }

                                        aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                        aIsAnyMZValid = true;
                                    }else{
                                        itsHigherIsotopeMByZIndexList.add(j);
                                    }
                                }else{
                                    aProfileMByZList.add((Double) aMBYZList.get(j));
                                    itsIntensityList.add((Double) aIntensityList.get(j));
                                    aProfileChargeList.add((List) aChargeList.get(j));
                                    itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));

                                    if(aIsLCMSDataAnalysisMSSearch){
                                        itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                        itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                    }

                                    aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                    aIsAnyMZValid = true;
                                }
                            }
                        } else {
                            for (int j = 0; j <aIntensityList.size(); j++) {
                            	if(itsParentPeakListType == "PeakListType"){
                                	if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
                            		 String aAdduct = aCEFAdductList.get(j).toString();
                                     if (!aAdduct.equals("")) {
                                         aProfileMByZList.add((Double) aMBYZList.get(j));
                                         itsIntensityList.add((Double) aIntensityList.get(j));
                                         aProfileChargeList.add((List) aChargeList.get(j));
                                         itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));

                                         if(aIsLCMSDataAnalysisMSSearch){
                                            itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                            itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                         }

                                         aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                         aIsAnyMZValid = true;
                                     } else {
                                         itsNoiseMByZIndexList.add(j);
                                     }
                            	}else{
                            		itsHigherIsotopeMByZIndexList.add(j);
                            	}
                                }else{
                                    String aAdduct = aCEFAdductList.get(j).toString();
                                    if (!aAdduct.equals("")) {                              
                                        aProfileMByZList.add((Double) aMBYZList.get(j));
                                        itsIntensityList.add((Double) aIntensityList.get(j));
                                        aProfileChargeList.add((List) aChargeList.get(j));
                                        itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));

                                        if(aIsLCMSDataAnalysisMSSearch){
                                        itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
                                        itsPeakListNameList.add(aPeakListNameList.get(j).toString());
                                        }

                                        aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
                                        aIsAnyMZValid = true;
                                    } else {
                                        itsNoiseMByZIndexList.add(j);
                                    }
                                }                              
                            }
                        }
                        // As in the filtered adduct branch, nothing kept means the
                        // monoisotopic-mass message and no search.
                        if (!aIsAnyMZValid) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        aSearchManager = new MetaboliteSearchAnalysisManager(itsTopFrame, aURLStr, itsMSDataSearchParameters, aProfileMByZList, aProfileChargeList, this, itsSearchValue, aCEFProfileAdductList, aFileType);

                    }else{
                        // Plain profiles with no filter send every peak. The kept fields take the
                        // profile's full columns and both index lists are empty, so the save step
                        // inserts no zero hit counts.
                        itsIntensityList = aIntensityList;
                        if (isRetentionDriftTimeAvailable) {
                            itsRetentionTimeList = aRetentionTimeList;
                            itsDriftTimeList = aDriftTimeList;
                        }else if (isAgilentFile || aIsLCMSDataAnalysisMSSearch) {
                            itsRetentionTimeList = aRetentionTimeList;
                            itsIsotopeLevelList = aIsotopeLevelList;
                            itsPeakListNameList = aPeakListNameList;
                        }
                        itsNoiseMByZIndexList = new ArrayList();
                        itsHigherIsotopeMByZIndexList = new ArrayList();
                        // Only a profile with no peaks at all stops the search here.
                        if (aMBYZList.size() == 0) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // The full m/z and charge lists are passed, and the adduct list is still
                        // the empty one created above.
                        aSearchManager = new MetaboliteSearchAnalysisManager(itsTopFrame, aURLStr, itsMSDataSearchParameters, aMBYZList, aChargeList, this, itsSearchValue, aCEFProfileAdductList, aFileType);
                         
                    }
                    

                }


                // Every path that reaches this line has assigned aSearchManager; the paths that
                // kept nothing returned earlier.
                aSearchManager.performSearch();
            }
        } catch (Exception theException) {
            // Any failure restores both cursors and prints the trace. The frame's error flag lets
            // only the first failure show the message, after which the thread group of the thread
            // running this code is destroyed. IllegalThreadStateException, which destroy throws
            // when the group still has live threads or is already destroyed, is ignored, and later
            // failures return silently while the flag stays set.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();

            if (itsTopFrame.getErrorFlag() == false) {
                itsTopFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                try {
                    Thread aSearchThread = itsTopFrame.getSearchThread();
                    aSearchThread.currentThread().getThreadGroup().destroy();
                } catch (IllegalThreadStateException theEx) {
                }

                return;
            } else {
                return;
            }

        }
    }

    //End************************** MSDataSearch & its Modules********************************************

    // Start******************************* DataBaseSearch & its Modules ************************************
    private void performDataBaseSearch() {
        // Runs the database search in stages: it checks the server, then loads parameters for the
        // selected database search node, or fresh ones for the root. It then shows
        // DataBaseSearchDlg and, on acceptance, decides whether results go to a new node before
        // starting the search.
        try {
            String aServerURLFromConfig = parseServerConfigFile();
            String aServerSimmetServletPath = MSGBundle.getValue("FIND_METABOLITE_SERVLET_PATH");
            String aURLStr = aServerURLFromConfig + aServerSimmetServletPath;
            boolean isConnectionVerified = ConnectionManager.verifyConnection(aURLStr, itsTopFrame);

            if (isConnectionVerified == false) {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;


            }
            DefaultMutableTreeNode aRootNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode(); //getting the Database Search Results Node
            DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
            
            // Selecting the database search root starts from fresh parameters with the double-bond
            // total set to -1. Any other selection loads that node's stored parameters, passing
            // the second argument 5, and falls back to the same fresh defaults when none are
            // stored.
            if (aSelectedNode.equals(aRootNode)) {
                itsDataBaseSearchParameters = new DataBaseSearchParameters();
                itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);
            } else {
            	DataBaseSearchTreeNode aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
                
            itsDataBaseSearchParameters = itsMetaboliteModule.getDatabaseSearchParam(aDatabaseSearchTreeNode.getDataBaseSearchNumber(), 5);

                if (itsDataBaseSearchParameters == null) {
                    itsDataBaseSearchParameters = new DataBaseSearchParameters();
                    itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);
                }
            }

            MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
            String aXmlFilePath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
            aMetaboliteParamXMLParser.executeParser(aXmlFilePath);

            DataBaseSearchDlg aDataBaseSearchDlg = new DataBaseSearchDlg(itsTopFrame, FileBundle.getValue("FIND_METABOLITES_DIALOG_HELP_FILE"), itsDataBaseSearchParameters, aMetaboliteParamXMLParser);
            int aOption = aDataBaseSearchDlg.showDlg();

            // On acceptance the node is read again from the active frame, which may be null, and
            // the dialog's parameters replace the loaded ones.
            if (aOption == 0) {

                DataBaseSearchTreeNode aDatabaseSearchTreeNode = null;
            	if(TopFrame.ACTIVE_FRAME!= null){
                aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
            	}
            	itsDataBaseSearchParameters = aDataBaseSearchDlg.getSearchParams();
                aDataBaseSearchDlg = null;

               
                // With the application activated and a non-root database node selected, the
                // confirm dialog decides. YES and closing the dialog both keep the selected node,
                // and NO creates a new node. With the root or no node selected a new node is
                // always made, and when the application is not activated the flag is false, so
                // saving reuses the active frame's database node.
                if (itsTopFrame.getApp().isActivated()) {


                    if (aDatabaseSearchTreeNode != null && !aSelectedNode.equals(aRootNode)) { // Performed database search on a node

                        aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("MAKE_NEW_NODE"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);

                        if (aOption == JOptionPane.YES_OPTION) {
                            isNewDataBaseNodeToBeCreated = false;
                        } else if (aOption == JOptionPane.NO_OPTION) {
                            isNewDataBaseNodeToBeCreated = true;
                        } else {
                            isNewDataBaseNodeToBeCreated = false;
                        }
                    } else {//none of the database search node is selected
                        isNewDataBaseNodeToBeCreated = true;
                    }
                } else {
                    isNewDataBaseNodeToBeCreated = false;
                }

                // The database search needs no profile data; only the parameters and this manager
                // go to the search manager.
                MetaboliteSearchAnalysisManager aSearchManager = new MetaboliteSearchAnalysisManager(itsTopFrame, aURLStr, itsDataBaseSearchParameters, this, itsSearchValue);
                aSearchManager.performSearch();
            }
            return;


        } catch (Exception theException) {

            // Same failure handling as the MS search: cursors restored, only the first failure
            // reported, thread group destroyed.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();

            if (itsTopFrame.getErrorFlag() == false) {

                itsTopFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

                try {
                    Thread aSearchThread = itsTopFrame.getSearchThread();
                    aSearchThread.currentThread().getThreadGroup().destroy();
                } catch (IllegalThreadStateException theEx) {
                }

                return;
            } else {
                return;
            }

        }
    }

//End********************************* DataBaseSearch & its Modules ****************************************

    // Start********************************* MSMSDataSearch & its Modules **********************************
    private void performMSMSDataSearch() {
        // Runs the MS/MS search for the selected profile or LC-MS node. It checks the server,
        // works out defaults for precursor m/z, charge state and ion type, and shows
        // MSMSDataSearchDlg. On acceptance it sends the full m/z and intensity columns to the
        // search manager; unlike the MS search, it does no peak filtering here.
        try {
            String aServerURLFromConfig = parseServerConfigFile();
            String aServerSimmetServletPath = MSGBundle.getValue("MSMSSEARCH_METABOLITE_SERVLET_PATH");
            String aURLStr = aServerURLFromConfig + aServerSimmetServletPath;
            boolean isConnectionVerified = ConnectionManager.verifyConnection(aURLStr, itsTopFrame);

            if (isConnectionVerified == false) {

                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
            String aXmlFilePath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
            aMetaboliteParamXMLParser.executeParser(aXmlFilePath);

            ProfileTreeNode aProfileTreeNode = null;
            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
            int aProfileNo = 0;
            boolean aIsLCMSDataAnalysisMSMSSearch = false;
            // Value 6 is the LC-MS variant: the profile number and default parameters both come
            // from the LC-MS tree node, and aProfileTreeNode stays null.
            if (itsSearchValue == 6) {
                aIsLCMSDataAnalysisMSMSSearch = true;
                aLCMSDataAnalysisTreeNode = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode();
                aProfileNo = aLCMSDataAnalysisTreeNode.getProfileNumber();
            } else {
                aProfileTreeNode = TopFrame.ACTIVE_FRAME.getProfileTreeNode();
                aProfileNo = aProfileTreeNode.getProfileNumber();
            }
            String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER");
            List aTemplateNamesList = Utility.getFileNamesList(new File(aMSSearchFolderPath));

            List aProfileInfoList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
            // The first element of the m/z column is passed to the dialog as the minimum m/z; an
            // empty column throws here and lands in the catch.
            double aMinimumMZValue = ((Double) ((List) aProfileInfoList.get(0)).get(0)).doubleValue();

            // null means no MS/MS parameters are stored for this profile yet (second argument 8),
            // which leads to the first-search defaults below.
            itsMSMSDataSearchParameters = itsMetaboliteModule.getMSMSDataSearchParam(aProfileNo, 8);

            // Precursor values are rounded to at most four decimals before storing: 123.456789
            // formats as "123.4568" and parses back as the float 123.4568.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            String aFileType = "";

            List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
            aFileType = aProfileTypeInfoList.get(1).toString();
            boolean aIsAgilentProfile = false;
            if(aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){
                aIsAgilentProfile = true;
            }
            // First search: new parameters, seeded from the default parameters of the selected
            // node.
            if (itsMSMSDataSearchParameters == null) {

                itsMSMSDataSearchParameters = new MSMSDataSearchParameters();

                {
                    DefaultParameter aDefParamObj = null;
                    if (aIsLCMSDataAnalysisMSMSSearch) {
                        aDefParamObj = aLCMSDataAnalysisTreeNode.getDefaultParamObj();
                    } else {
                        aDefParamObj = aProfileTreeNode.getDefaultParamObj();
                    }


                    // A highlighted m/z overrides the precursor stored in the defaults; both
                    // branches replace the initial -1 before it is used.
                    float aPrecursorMByZ = -1;
                    if (itsHighlightedMByZForMSMSSearch != 0) {
                        aPrecursorMByZ = itsHighlightedMByZForMSMSSearch;
                    } else {
                        aPrecursorMByZ = aDefParamObj.getPrecursorMbyZ();
                    }
                    itsMSMSDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(aPrecursorMByZ)));
                    itsMSMSDataSearchParameters.setExperimentalPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(aPrecursorMByZ)));


                    // A charge state is set only for a positive precursor, so a default precursor
                    // of 0 or less leaves it unset.
                    if(aPrecursorMByZ > 0){
                        itsMSMSDataSearchParameters.setPrecursorIonChargeState(String.valueOf(aDefParamObj.getSelChargeState()));
                    }
                    
                    // For LC-MS, the ion type text between its first "[" and the first "]" must be
                    // in the parser's positive or negative ion list for the mode; for "[M+H]+" the
                    // text checked is "M+H". An empty ion type skips the check, and a non-empty
                    // one without both brackets makes substring throw into the catch.
                    if (aIsLCMSDataAnalysisMSMSSearch) {



                        String aCEFMSMSIonType = aDefParamObj.getCEFMSMSIonType();
                        if (aDefParamObj.getIonMode() == 0) {
                            itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                            if (!aCEFMSMSIonType.equals("") && aMetaboliteParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType.indexOf("]")))) {
                                itsMSMSDataSearchParameters.setPositiveModeValue(aCEFMSMSIonType);
                            }
                        } else if (aDefParamObj.getIonMode() == 1) {
                            itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                            if (!aCEFMSMSIonType.equals("") && aMetaboliteParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType.indexOf("]")))) {
                                itsMSMSDataSearchParameters.setNegativeModeValue(aCEFMSMSIonType);

                            }
                        } else {
                            itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                        }
                    }
                }
                isSearchPerformedForFirstTime = true;

            } else {
                // Later searches keep all stored values and only take a newly highlighted m/z as
                // the precursor.
                if (itsHighlightedMByZForMSMSSearch != 0) {
                    itsMSMSDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(itsHighlightedMByZForMSMSSearch)));
                    itsMSMSDataSearchParameters.setExperimentalPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(itsHighlightedMByZForMSMSSearch)));
                }
                isSearchPerformedForFirstTime = false;
            }
            // The largest intensity in column 1 is passed to the dialog.
            double aMaxIntensityValue = (Double) Collections.max((List) aProfileInfoList.get(1));
            MSMSDataSearchDlg aMSMSDataSearchDlg = new MSMSDataSearchDlg(itsTopFrame, FileBundle.getValue("MS_SEARCH_MS_MS_PLOT_SPECTRUM_HELP_FILE"), aMetaboliteParamXMLParser, itsMSMSDataSearchParameters, aMinimumMZValue, aTemplateNamesList, aFileType, aMaxIntensityValue, isSearchPerformedForFirstTime);

            int aOption = aMSMSDataSearchDlg.showDlg();



            // Option 0 is acceptance; anything else ends the method without a search.
            if (aOption == 0) {

                aMSMSDataSearchDlg.dispose();
                itsMSMSDataSearchParameters = aMSMSDataSearchDlg.getMSMSDataSearchParameters();

                // For CEF or LC-MS data in an adduct-based search, the node's ion type is applied
                // again after the dialog. If its bracketed text is in the list for the ion mode,
                // polarity and mode value are overwritten. An ion mode other than 0 or 1 sets the
                // polarity to SELECT_ANY whenever the ion type is non-empty.
                if((aIsAgilentProfile||aIsLCMSDataAnalysisMSMSSearch)&&!itsMSMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch()){

                    DefaultParameter aDefaultParameter = null;
                    if(aIsLCMSDataAnalysisMSMSSearch){
                        aDefaultParameter = aLCMSDataAnalysisTreeNode.getDefaultParamObj();
                    }else{
                        aDefaultParameter  = aProfileTreeNode.getDefaultParamObj();
                    }
                    String aCEFMSMSIonType = aDefaultParameter.getCEFMSMSIonType();
                    if (!aCEFMSMSIonType.equals("")) {
                        if(aDefaultParameter.getIonMode() == 0){
                            if(aMetaboliteParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType.indexOf("]")))){
                                itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                                itsMSMSDataSearchParameters.setPositiveModeValue(aCEFMSMSIonType);
                            }
                        } else if(aDefaultParameter.getIonMode() == 1){
                            if(aMetaboliteParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType.indexOf("]")))){
                                itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                                itsMSMSDataSearchParameters.setNegativeModeValue(aCEFMSMSIonType);
                            }
                        } else {
                            itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                        }
                    }
                }
                List aIntensityList = (List)aProfileInfoList.get(1);
                List aMByzList = (List)aProfileInfoList.get(0);
                double aMaxIntensity = 0;
                double aTepmIntensity = 0;
                if(itsParentPeakListType == "PeakListType"){
	                for(int aIntensityListIndex=0; aIntensityListIndex <aIntensityList.size(); aIntensityListIndex++){
	                	aTepmIntensity = (Double) aIntensityList.get(aIntensityListIndex);
	                	if(aTepmIntensity >  aMaxIntensity){
	                		aMaxIntensity = aTepmIntensity;
	                	}
	                }
                }
                // Both branches pass the profile's m/z and intensity columns and the peak list
                // type to the search manager, which receives the "PeakListType" choice itself
                // instead of a filtered list.
                if(itsParentPeakListType == "PeakListType"){
                    List aTempIntensityList = new ArrayList();
                    List aTempMByZList = new ArrayList();
                    aTempMByZList = (List) aProfileInfoList.get(0);
                    aTempIntensityList = (List) aProfileInfoList.get(1);

                    MetaboliteSearchAnalysisManager aSearchManager = new MetaboliteSearchAnalysisManager(itsTopFrame, aURLStr, itsMSMSDataSearchParameters, aTempMByZList, aTempIntensityList, this, itsSearchValue,itsParentPeakListType);
                    aSearchManager.performSearch();
                }else{
                    MetaboliteSearchAnalysisManager aSearchManager = new MetaboliteSearchAnalysisManager(itsTopFrame, aURLStr, itsMSMSDataSearchParameters, (List) aProfileInfoList.get(0), (List) aProfileInfoList.get(1), this, itsSearchValue,itsParentPeakListType);
                    aSearchManager.performSearch();
                }

            }
        } catch (Exception theException) {

            // Same failure handling as the other two searches.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();

            if (itsTopFrame.getErrorFlag() == false) {

                itsTopFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

                try {

                    Thread aSearchThread = itsTopFrame.getSearchThread();
                    aSearchThread.currentThread().getThreadGroup().destroy();
                } catch (java.lang.IllegalThreadStateException theEx) {
                }
                return;
            } else {
                return;
            }

        }
    }
    //End ******************************** MSMSDataSearch & its Modules ************************************

    private int getNewDataBaseSearchNodeNo() {
        // Reserves a number and a name for a new database search node. The number is one above the
        // last profile number. The name is the SEARCH_LBL label followed by one more than the
        // largest all-digit suffix among existing names: existing suffixes "1", "3" and "x" give a
        // new suffix of 4, and no suffixes give 1. The details are written before the number is
        // returned.
        int aMaxNodeNo = -1;
        int aMaxDataBaseSearchNo = 0;
        try {
            aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
            aMaxNodeNo++;
            //Regular expression for checking whether a string is a numeric value or not.
            Pattern aNumericPattern = Pattern.compile("[0-9]+");
            Vector aDataBaseSearchInfoVector = itsTopFrame.getProfileManager().getProfileModule().getDataBaseSearchInfo();
            if (aDataBaseSearchInfoVector != null) {
                for (int i = 0; i < aDataBaseSearchInfoVector.size(); i++) {
                    String aNodeNameStr = aDataBaseSearchInfoVector.get(i).toString();
                    // Names that do not start with the label are ignored.
                    if (aNodeNameStr.startsWith(MenuBundle.getValue("SEARCH_LBL"))) {
                        int aIndex = MenuBundle.getValue("SEARCH_LBL").length();
                        String aSubStr = aNodeNameStr.substring(aIndex);
                        //Matching substring of a string with regular expression
                        Matcher aMatcher = aNumericPattern.matcher(aSubStr);
                        boolean aIsMatch = aMatcher.matches();
                        if (aIsMatch) {
                            // A digit suffix too long for an int makes parseInt throw; the catch
                            // below prints it, no details are added, and the incremented number is
                            // still returned.
                            int aTempSrchNum = Integer.parseInt(aSubStr);
                            if (aMaxDataBaseSearchNo < aTempSrchNum) {
                                aMaxDataBaseSearchNo = aTempSrchNum;
                            }
                        }
                    }
                }
            }
            aMaxDataBaseSearchNo++;
            String aDBSrchNodeName = MenuBundle.getValue("SEARCH_LBL") + aMaxDataBaseSearchNo;
            itsTopFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(aMaxNodeNo, aDBSrchNodeName);
        } catch (Exception theSQLEx) {
            // Failures are only printed; the caller still gets aMaxNodeNo, which is -1 if the last
            // profile number could not be read.
            theSQLEx.printStackTrace();
        }
        return aMaxNodeNo;
    }

    private String parseServerConfigFile() {
        // Server address used by every search URL, read from the frame's server info; on failure
        // the cursors are restored and null is returned.
        try {
            return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();


        } catch (Exception theException) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();
            return null;
        }
    }

    public String saveMSDataSearchResults() throws Exception {
        // Stores an MS search's results. It parses the server output file with the kept parallel
        // lists, rebuilds a full-length hit count list, and saves parameters, results and
        // metabolite records. It then updates the profile's search type and refreshes the views,
        // returning an empty string on success or the parser's error text; exceptions from the
        // modules propagate to the caller.
        String aOutputFilePath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_SEARCH_OUTPUT_FILE");
        // The node comes from the tree's current selection; with nothing selected,
        // getSelectionPath returns null and this line throws.
        DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath().getLastPathComponent();

        int aProfileNo = -1;
        // Value 5 reads the profile number from the selected node, which must then be an LC-MS
        // data analysis node or the cast throws.
        if (itsSearchValue == 5) {
            aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
        } else {
            aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        }

        List aIntensityList = new ArrayList();
        double aMaxIntensity = 0;
        double aTepmIntensity = 0;
        // The maximum intensity is recomputed exactly as in the search, from the stored full
        // intensity column, so the same peaks can be matched to the parser's hit counts.
        if(itsParentPeakListType == "PeakListType"){
        	List aProfileInfoList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
            if (aProfileInfoList.size() > 0) {
            	aIntensityList = (List) aProfileInfoList.get(1);
            }
            for(int j=0; j <aIntensityList.size(); j++){
            	aTepmIntensity = (Double) aIntensityList.get(j);
                if(aTepmIntensity >  aMaxIntensity){
                	aMaxIntensity = aTepmIntensity;
                }
            }
        }
        
        // The parser receives the kept lists in the order the peaks were sent; the optional lists
        // are null for profiles without those columns.
        MSDataSearchResultXMLParser aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(itsIntensityList, itsRetentionTimeList, itsDriftTimeList, aProfileNo, itsMetaboliteModule,itsIsotopeLevelList,itsPeakListNameList);
        aMSDataSearchResultXMLParser.parseMSSearchResults(new File(aOutputFilePath));

        // On a parser error the output file is deleted and the node's search type becomes -2. The
        // stored type changes to -2 only if it is not already 1, so a profile with earlier saved
        // MS results keeps its type.
        if (aMSDataSearchResultXMLParser.getErrorMsg().length() > 0) {
            File aErrorOutputFile = new File(aOutputFilePath);
            if (aErrorOutputFile != null) {
                aErrorOutputFile.delete();
            }
            if (aNode instanceof ProfileTreeNode) {
                ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aNode;
                aProfileTreeNode.setSearchType(-2);
                if (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(aProfileNo) != 1) {
                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(aProfileNo, -2);
                }
            } else if (aNode instanceof LCMSDataAnalysisTreeNode) {
                LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aNode;
                aLCMSDataAnalysisTreeNode.setSearchType(-2);
                if (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(aProfileNo) != 1) {
                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(aProfileNo, -2);
                }
            }
            return aMSDataSearchResultXMLParser.getErrorMsg();
        }

        List aMSDataSearchResultsList = aMSDataSearchResultXMLParser.getMSDataSearchResultsList();
        Map aMetaboliteInfoMap = aMSDataSearchResultXMLParser.getMetaboliteInfoMap();

        // In the "PeakListType" mode the parser's hit counts belong only to peaks at the maximum
        // intensity; they are consumed in order and every other peak gets 0. Intensities 10, 50,
        // 50 with parser counts 4 and 7 give 0, 4, 7.
        if(itsParentPeakListType == "PeakListType"){
            int aCount = 0;
            itsNoOfHitsList = new ArrayList();
            for (int j = 0; j < aIntensityList.size(); j++) {
            	if(aMaxIntensity == ((Double) aIntensityList.get(j)).doubleValue()){
            		itsNoOfHitsList.add(aMSDataSearchResultXMLParser.getNoOfHitsList().get(aCount));
            		aCount++;
            	}else{
            		itsNoOfHitsList.add(0);
            	}
            }
        }else{
            // Otherwise the parser's counts cover the kept peaks, and zeros are inserted at the
            // sorted dropped positions to rebuild full-list order. Sorting ascending matters
            // because each insert shifts later entries. With five peaks, noise index 1, higher
            // isotope index 3 and counts 2, 5, 9, inserting 0 at 1 and then at 3 gives 2, 0, 5, 0,
            // 9.
            itsNoOfHitsList = aMSDataSearchResultXMLParser.getNoOfHitsList();
            List aNoiseAndHigherIsotopeMByZIndexList = new ArrayList();
            aNoiseAndHigherIsotopeMByZIndexList.addAll(itsNoiseMByZIndexList);
            if(itsHigherIsotopeMByZIndexList != null && itsHigherIsotopeMByZIndexList.size() > 0){
            aNoiseAndHigherIsotopeMByZIndexList.addAll(itsHigherIsotopeMByZIndexList);
            }
            Collections.sort(aNoiseAndHigherIsotopeMByZIndexList);
            for (int i = 0; i < aNoiseAndHigherIsotopeMByZIndexList.size(); i++) {
                itsNoOfHitsList.add((new Integer(aNoiseAndHigherIsotopeMByZIndexList.get(i).toString())).intValue(), 0);
            }
        }

        // The rebuilt hit counts are stored with the profile details, and the search parameters
        // are stored next, so the next search on this profile opens with them.
        ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aProfileNo);
        aProfileDetails.setNoOfHitsList(itsNoOfHitsList);
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateProfileDetailsObject(aProfileNo, aProfileDetails);
        String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(aProfileNo);
        itsMetaboliteModule.addMSDataSearchParam(aProfileNo, itsMSDataSearchParameters);
        

        // Only the first search changes the stored search type to 1, while the DB version is
        // updated on every save.
        if (isSearchPerformedForFirstTime) {
            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(aProfileNo, 1);
        }
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aProfileNo);

        List aMetaboliteInfoList = aMSDataSearchResultXMLParser.getMetaboliteInfoList();

        List aToBeDelMetaboliteNoList = aMSDataSearchResultXMLParser.getToBeDeletedMetaboliteNoList();

        // Metabolite records the parser marks for deletion are removed from the metabolite, bond,
        // charge and molecule tables before the new records are added.
        if (aToBeDelMetaboliteNoList.size() > 0) {
            itsMetaboliteModule.deleteMetaboliteInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteBondsInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteChargeInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteMoleculesInformation(aToBeDelMetaboliteNoList);

        }
        // New metabolite records are added unless the client-populated database flag equals 1.
        if(PApplication.itsCLIENT_POPULATED_DB != 1)
        {
        itsMetaboliteModule.addMetaboliteInformation(aMetaboliteInfoList);
        }

        // The parameter XML is read again for its ion mass map, which both result writers below
        // take.
        MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
        String aXmlFilePath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
        aMetaboliteParamXMLParser.executeParser(aXmlFilePath);
        // LC-MS results also feed the peak list tables. Two getParentProfileNo steps reach the top
        // profile, and the new-search column is set to true around the hit count update and back
        // to false. The stored peak list search results are then deleted and written again, but
        // only when the rebuilt vector has rows.
        if (itsSearchValue == 5) {
            itsMetaboliteModule.addLCMSDataAnalysisMSSearchResults(aMSDataSearchResultsList, aProfileNo, itsMSDataSearchParameters, itsNoiseMByZIndexList, aProfileDetails, itsHigherIsotopeMByZIndexList,aMetaboliteParamXMLParser.getIonMassMap());
            int aCompoundIDsProfileNo =  ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule())).getParentProfileNo(aProfileNo);
            int aParentProfileNo =  ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule())).getParentProfileNo(aCompoundIDsProfileNo);
            itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, true);
            itsTopFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(aCompoundIDsProfileNo, aParentProfileNo);
            itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo,false);
            itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);
           Vector aDataVector =  itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(aParentProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));
           if(aDataVector.size()>0){
               itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aParentProfileNo,aDataVector);
           }
        } else {
            itsMetaboliteModule.addMSDataSearchResults(aMSDataSearchResultsList, aProfileNo, itsMSDataSearchParameters, aMetaboliteParamXMLParser.getIonMassMap());
        }

        TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);

        TopFrame.ACTIVE_FRAME.setIsMSSearchResultsModelUpdatedByManager(true);
        TopFrame.ACTIVE_FRAME.updateModel();

        TopFrame.ACTIVE_FRAME.updateMSProfileModel();

        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex() == 1) {
            TopFrame.ACTIVE_FRAME.updateMSSearchResultsTabActions(aFileType);
        } else {
            TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
        }


        // On success the node is marked with search type 1, and the output file is deleted once
        // its contents are stored.
        File aOutputFile = new File(aOutputFilePath);
        if (aNode instanceof ProfileTreeNode) {
            ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aNode;
            aProfileTreeNode.setSearchType(1);

        } else if (aNode instanceof LCMSDataAnalysisTreeNode) {
            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aNode;
            aLCMSDataAnalysisTreeNode.setSearchType(1);
        }

        if (aOutputFile != null) {
            aOutputFile.delete();
        }
        // The per-search peak lists are cleared so that a later save cannot reuse the peaks of
        // this search.
        itsIntensityList = null;
        itsRetentionTimeList = null;
        itsDriftTimeList = null;
        itsNoiseMByZIndexList = null;
        aMSDataSearchResultXMLParser = null;
        aMSDataSearchResultsList = null;
        aMetaboliteInfoMap = null;
        aProfileDetails = null;
        aMetaboliteInfoList = null;
        aToBeDelMetaboliteNoList = null;


        // An empty string tells the caller the save succeeded.
        return new String("");

    }

    public String saveDataBaseSearchResults() throws Exception {
        // Stores a database search: parses the output file, chooses or creates the node number,
        // and writes parameters, results and metabolite records. It then adds the new tree node or
        // refreshes the model, returning "" or the parser's error text.
        System.out.println("Inside saveDataBaseSearchResults ");
        String aOutputFilePath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR + FileBundle.getValue("DATABASESEARCH_OUTPUT_FILE");

        DataBaseSearchResultXMLParser aDataBaseSearchResultXMLParser = new DataBaseSearchResultXMLParser(itsMetaboliteModule);
        aDataBaseSearchResultXMLParser.parse(new File(aOutputFilePath));
        System.out.println("aOutputFilePath " + aOutputFilePath);

        // On a parser error the output file is removed and nothing is stored.
        if (aDataBaseSearchResultXMLParser.getErrorMsg().length() > 0) {
            File aErrorOutputFile = new File(aOutputFilePath);
            if (aErrorOutputFile != null) {
                aErrorOutputFile.delete();
            }
            return aDataBaseSearchResultXMLParser.getErrorMsg();
        }

        int aNodeNo = -1;
        // A new node gets its number and name from getNewDataBaseSearchNodeNo. Otherwise the
        // selected node's entry is deleted and added again with the same number and name before
        // the new parameters are stored under it.
        if (isNewDataBaseNodeToBeCreated) {
            aNodeNo = getNewDataBaseSearchNodeNo();
            itsMetaboliteModule.addDatabaseSearchParam(aNodeNo, itsDataBaseSearchParameters);
        } else {
            DataBaseSearchTreeNode aDatabaseSearchTreeNode = null;
            if (TopFrame.ACTIVE_FRAME != null) {
                aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
            }
            aNodeNo = aDatabaseSearchTreeNode.getDataBaseSearchNumber();
            String aDBSearchNodeName = aDatabaseSearchTreeNode.getDataBaseSearchName();
            itsTopFrame.getProfileManager().getProfileModule().deleteDataBaseSearchNode(aNodeNo);

            itsTopFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(aNodeNo, aDBSearchNodeName);
            itsMetaboliteModule.addDatabaseSearchParam(aNodeNo, itsDataBaseSearchParameters);
        }

        List aDataBaseSearchResultsList = aDataBaseSearchResultXMLParser.getDataBaseSearchResultsList();
        // Results and DB version are keyed by the node number chosen above.
        itsMetaboliteModule.addDataBaseSearchResults(aDataBaseSearchResultsList, aNodeNo);
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aNodeNo);
        List aMetaboliteInfoList = aDataBaseSearchResultXMLParser.getMetaboliteInfoList();
        List aToBeDelMetaboliteNoList = aDataBaseSearchResultXMLParser.getToBeDelMetaboliteNoList();

        // Metabolite records marked by the parser are removed from the same four tables as in the
        // MS save before new records are added.
        if (aToBeDelMetaboliteNoList.size() > 0) {
            itsMetaboliteModule.deleteMetaboliteInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteBondsInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteChargeInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteMoleculesInformation(aToBeDelMetaboliteNoList);

        }

        // As in the MS save, new metabolite records are added unless the client-populated database
        // flag equals 1.
        if(PApplication.itsCLIENT_POPULATED_DB != 1)
        {
        itsMetaboliteModule.addMetaboliteInformation(aMetaboliteInfoList);
        }


        // A new node is loaded into the tree under the name stored for its number, while an
        // existing node only needs the model refreshed.
        if (isNewDataBaseNodeToBeCreated) {
            String aDBSrchNodeName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aNodeNo);
            Vector aNodeVector = new Vector();
            DataBaseSearchTreeNode aDBSearchNode = new DataBaseSearchTreeNode(aNodeNo, aDBSrchNodeName);
            aNodeVector.add(aDBSearchNode);
            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadDataBaseSearchResults(aNodeVector, 1);
        } else {
            TopFrame.ACTIVE_FRAME.updateModel();
        }
        File aOutputFile = new File(aOutputFilePath);
        if (aOutputFile != null) {
            aOutputFile.delete();
        }


        aDataBaseSearchResultXMLParser = null;
        aDataBaseSearchResultsList = null;
        aMetaboliteInfoList = null;
        aToBeDelMetaboliteNoList = null;


        return new String("");
    }

    public String saveMSMSDataSearchResults() throws Exception {
        // Stores an MS/MS search. It parses the output file against maps of already stored
        // metabolites and fragments, saves parameters and results, and for LC-MS picks the
        // best-scoring result among sibling profiles. It then records matched intensity data,
        // metabolite and fragment records, and updates tree and views, returning "" or the
        // parser's error text.
        String aOutputFilePath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR + FileBundle.getValue("MSMSDATASEARCH_OUTPUT_FILE");
        boolean isSelected = true;
        boolean isDefaultValue = false;
        DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath().getLastPathComponent();
        int aProfileNo = 0;
        if (itsSearchValue == 6) {
            aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
        } else {
            aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        }

        //To retrieve the metabolite No and server DB version currently present in DB
        Map aMetaboliteNoServerDBVersionMap = itsMetaboliteModule.getAllMetaboliteNoServerDBVersionMap();
        
        // Fragment numbers already stored are given to the parser along with the metabolite map
        // from the line above.
        Map aDatabaseNISTFragmentNoMap = DBModuleFactory.getFragmentModule().getAllNISTFragmentNoMap();

        MSMSDataSearchResultXMLParser aMSMSDataSearchResultXMLParser = new MSMSDataSearchResultXMLParser(itsMetaboliteModule, itsMSMSDataSearchParameters, aMetaboliteNoServerDBVersionMap, aDatabaseNISTFragmentNoMap);
        aMSMSDataSearchResultXMLParser.parse(new File(aOutputFilePath));

        // The previous search type is read before anything is stored, so on error a profile that
        // already had type 2 keeps it, and other profiles are marked -2.
        int aPreviousSearchType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(aProfileNo);

        if (aMSMSDataSearchResultXMLParser.getErrorMsg().length() > 0) {
            File aErrorOutputFile = new File(aOutputFilePath);
            if (aErrorOutputFile != null) {
                aErrorOutputFile.delete();
            }
            if (aNode instanceof ProfileTreeNode) {
                ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aNode;
                if (aPreviousSearchType != 2) {
                    aProfileTreeNode.setSearchType(-2);
                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(aProfileNo, -2);
                }
            } else if (aNode instanceof LCMSDataAnalysisTreeNode) {
                LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aNode;
                if (aPreviousSearchType != 2) {
                    aLCMSDataAnalysisTreeNode.setSearchType(-2);
                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(aProfileNo, -2);
                }
            }
            return aMSMSDataSearchResultXMLParser.getErrorMsg();
        }

        List aMSMSDataSearchResultsList = aMSMSDataSearchResultXMLParser.getMSMSDataSearchResultsList();

        

        // Parameters and results are stored under the profile number of the selected node.
        itsMetaboliteModule.addMSMSDataSearchParam(aProfileNo, itsMSMSDataSearchParameters);
        itsMetaboliteModule.addMSMSDataSearchResults(aProfileNo, aMSMSDataSearchResultsList);

        // LC-MS: among the child profiles of the selected node's parent, each child's
        // highest-scoring row is collected as score mapped to child and metabolite, and every
        // child's results are reset to default. The child with the top score then gets its
        // metabolite selected, so children 11 at 0.8 and 12 at 0.9 select child 12. Equal scores
        // keep the later child, and no rows at all make Collections.max throw, which is not an
        // SQLException and leaves the method.
        if (itsSearchValue == 6) {
            int aCidProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().getParent()).getProfileNumber();
            List aCIDMsmsProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aCidProfileNo);
            int aChildProfileNo = -1;
            Map<Double, Map<Integer, Integer>> aMAP = new HashMap();
            try {
                for (int i = 0; i < aCIDMsmsProfileNoList.size(); i++) {
                    aChildProfileNo = ((Integer) aCIDMsmsProfileNoList.get(i)).intValue();
                    ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getHighestScoreMSMSResultsRow(aChildProfileNo);
                    if (aRs != null && aRs.next()) {
                        Map<Integer, Integer> aNewMap = new HashMap();
                        aNewMap.put(aChildProfileNo, aRs.getInt("METABOLITENO"));
                        aMAP.put(aRs.getDouble("SCORE"), aNewMap);
                        itsMetaboliteModule.updateAllToDefaultMSMSSearchResult(aChildProfileNo, isDefaultValue, isSelected);
                    }

                }
                double aMaxScore = Collections.max(aMAP.keySet());
                Map<Integer, Integer> aCheckMap = aMAP.get(aMaxScore);
                int aMetaboliteNo = 0;
                // Each inner map holds a single entry, so the loop just reads that child and its
                // metabolite.
                for (Integer aKeyProfileNo : aCheckMap.keySet()) {
                    aChildProfileNo = aKeyProfileNo;
                    aMetaboliteNo = aCheckMap.get(aChildProfileNo);
                }
                itsMetaboliteModule.updateSelectedMSMSSearchResult(aChildProfileNo, 1, aMetaboliteNo, isSelected);
            } catch (SQLException theException) {
                theException.printStackTrace();
            }

            // Three getParentProfileNo steps climb to the peak list profile whose search results
            // are deleted here and rebuilt after the stores below.
            int aMSParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
            int aParentPeakListProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aMSParentProfileNo);
            aParentPeakListProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentPeakListProfileNo);
            itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentPeakListProfileNo);
        }

        

        // Matched m/z and intensity data from the parser are stored only when present.
        List aMatchedMZIntensityInfoList = aMSMSDataSearchResultXMLParser.getHTPMatchedMZIntensityList();
        if (aMatchedMZIntensityInfoList != null && aMatchedMZIntensityInfoList.size() > 0) {
            itsTopFrame.getHTPManager().getHTPModule().addMSMSHTPMatchedMZIntensityData(aProfileNo, aMatchedMZIntensityInfoList);
        }

        // Only the first MS/MS search changes the stored search type to 2, while the DB version is
        // updated every time.
        if (isSearchPerformedForFirstTime) {
            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(aProfileNo, 2);
        }
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aProfileNo);

        List aMetaboliteInfoList = aMSMSDataSearchResultXMLParser.getMetaboliteInfoList();
        Map aMetaboliteNoAndNISTInfoMap = aMSMSDataSearchResultXMLParser.getMetaboliteNoAndNISTInfoMap();
        
        
        // Fragment information collected by the parser is passed on to be added for entries not
        // yet in the database.
        itsFragmentModule.addNistFragmentInfoNotPresentInDB(aMetaboliteNoAndNISTInfoMap);
        
        // Records marked by the parser are removed from the metabolite, bond, charge and molecule
        // tables and also from the fragment table.
        List aToBeDelMetaboliteNoList = aMSMSDataSearchResultXMLParser.getToBeDelMetaboliteNoList();

        if (aToBeDelMetaboliteNoList.size() > 0) {
            itsMetaboliteModule.deleteMetaboliteInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteBondsInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteChargeInformation(aToBeDelMetaboliteNoList);
            itsMetaboliteModule.deleteMoleculesInformation(aToBeDelMetaboliteNoList);
            itsTopFrame.getFragmentManager().getFragmentModule().deleteFragmentsInformation(aToBeDelMetaboliteNoList);
        }
        // Same client-populated flag rule as the other saves.
        if(PApplication.itsCLIENT_POPULATED_DB != 1)
        {
        itsMetaboliteModule.addMetaboliteInformation(aMetaboliteInfoList);
        }
        TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);//Dont remove this statement
        TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);

        // The peak list results for the profile reached above are rebuilt and written only when
        // rows exist.
        if (itsSearchValue == 6) {
            int aMSParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
            int aParentPeakListProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aMSParentProfileNo);
            aParentPeakListProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentPeakListProfileNo);

            Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(aParentPeakListProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));   
            if(aDataVector.size() > 0){
                itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aParentPeakListProfileNo, aDataVector);
            }
        }
        TopFrame.ACTIVE_FRAME.updateModel();

        // On success the node is marked with search type 2, and the tree model is then told the
        // node changed so its display updates.
        if (aNode instanceof ProfileTreeNode) {
            ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aNode;
            boolean isHTPSearch = false;
            aProfileTreeNode.setSearchType(2);
        } else if (aNode instanceof LCMSDataAnalysisTreeNode) {
            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aNode;
            boolean isHTPSearch = false;
            aLCMSDataAnalysisTreeNode.setSearchType(2);
        }

        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel().nodeChanged(aNode);
        File aOutputFile = new File(aOutputFilePath);
        if (aOutputFile != null) {
            aOutputFile.delete();
        }


        aMSMSDataSearchResultXMLParser = null;
        aMSMSDataSearchResultsList = null;
        aMetaboliteInfoList = null;
        aToBeDelMetaboliteNoList = null;


        return new String("");
    }
//Start************* Modules For Adding, Removng and editing Serach Templates*****************************
    
 // Function for getting Metabolite Module object 
    public MetaboliteModule getMetaboliteModule() {
        return itsMetaboliteModule;
    }
    
        public void setSearchValue(int theSearchValue) {
        // Must be set before run or searchAndLoad; the save methods read it too, so it must not
        // change between a search and its save.
        itsSearchValue = theSearchValue;
    }

    public boolean addMSSearchTemplate() {
        // Creates an MS search template: the dialog edits fresh parameters, and on acceptance they
        // are serialized to a file named after the template in the MS template folder, replacing
        // any file of that name. Returns true only when the file was written, and leaves
        // itsMSDataSearchParameters holding the template's values.
        boolean aIsSuccess = false;
        String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
        MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
        String aMetaboliteParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
        aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
        itsMSDataSearchParameters = new MSDataSearchParameters();
        String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
        String aMSSearchFolderPath = aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER");
        File aMSSearchFile = new File(aMSSearchFolderPath);
        List aTemplateNamesList = Utility.getFileNamesList(aMSSearchFile);

        AddTemplateMSDataSearchDlg aMSDataSearchDlg = new AddTemplateMSDataSearchDlg(itsTopFrame, aHelpFileName, aMetaboliteParamXMLParser, itsMSDataSearchParameters, aTemplateNamesList, true, MenuBundle.getValue("MS_SRCH_PARAM_TEMPLATE"), false);

        int aOption = aMSDataSearchDlg.showDlg();
        if (aOption == 0) {
            // The folder is created on first use so that the write below can succeed.
            if (!aMSSearchFile.exists()) {
                aMSSearchFile.mkdirs();
            }

            aMSDataSearchDlg.dispose();
            itsMSDataSearchParameters = aMSDataSearchDlg.getSearchParams();
            String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + FILE_SEPARATOR + aMSDataSearchDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
            File aTemplateFile = new File(aTemplateFilePath);
            if (aTemplateFile.exists()) {
                aTemplateFile.delete();
            }
            aIsSuccess = writeObjectToFile(itsMSDataSearchParameters, aTemplateFilePath);
            if (aIsSuccess) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return aIsSuccess;
    }

    public int removeAndEditMSSearchTemplate() {
        // Opens the remove-and-edit dialog on the MS template folder with mode argument 1, and
        // returns how many templates remain once the dialog returns.
        String aHelpFileName = FileBundle.getValue("REMOVE_EDIT_MS_TEMPLATE_HELP_FILE_NAME");
        String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER");
        File aMSSearchFolder = new File(aMSSearchFolderPath);
        MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
        String aMetaboliteParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
        aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
        RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, aMSSearchFolder, 1, aMetaboliteParamXMLParser);
        aRemoveAndEditTemplateDlg.showDlg();
        return Utility.getFileNamesList(aMSSearchFolder).size();
    }

    public boolean addMSMSSearchTemplate() {
        // Same flow as addMSSearchTemplate for MS/MS parameters and their own folder, leaving
        // itsMSMSDataSearchParameters holding the template's values.
        boolean aIsSuccess = false;
        String aHelpFileName = FileBundle.getValue("ADD_MSMS_TEMPLATE_HELP_FILE");
        MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
        String aMetaboliteParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
        aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
        itsMSMSDataSearchParameters = new MSMSDataSearchParameters();
        String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
        String aMSMSSearchFolderPath = aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER");
        File aMSMSSearchFile = new File(aMSMSSearchFolderPath);
        List aTemplateNamesList = Utility.getFileNamesList(aMSMSSearchFile);

        AddTemplateMSMSDataSearchDlg aMSMSDataSearchDlg = new AddTemplateMSMSDataSearchDlg(itsTopFrame, aHelpFileName, aMetaboliteParamXMLParser, itsMSMSDataSearchParameters, aTemplateNamesList, true, MenuBundle.getValue("MSMS_SRCH_PARAM_TEMPLATE"), false);

        int aOption = aMSMSDataSearchDlg.showDlg();
        if (aOption == 0) {
            if (!aMSMSSearchFile.exists()) {
                aMSMSSearchFile.mkdirs();
            }

            aMSMSDataSearchDlg.dispose();
            itsMSMSDataSearchParameters = aMSMSDataSearchDlg.getMSMSDataSearchParameters();

            String aTemplateFilePath = aMSMSSearchFile.getAbsolutePath() + FILE_SEPARATOR + aMSMSDataSearchDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
            File aTemplateFile = new File(aTemplateFilePath);
            if (aTemplateFile.exists()) {
                aTemplateFile.delete();
            }
            aIsSuccess = writeObjectToFile(itsMSMSDataSearchParameters, aTemplateFilePath);
            if (aIsSuccess) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return aIsSuccess;
    }

    public int removeAndEditMSMSSearchTemplate() {
        // Same as removeAndEditMSSearchTemplate for the MS/MS folder, with mode argument 3.
        String aHelpFileName = FileBundle.getValue("REMOVE_EDIT_MSMS_TEMPLATE_HELP_FILE_NAME");
        String aMSMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER");
        File aMSMSSearchFolder = new File(aMSMSSearchFolderPath);
        MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();

        String aMetaboliteParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE");
        aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
        RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, aMSMSSearchFolder, 3, aMetaboliteParamXMLParser);
        aRemoveAndEditTemplateDlg.showDlg();
        return Utility.getFileNamesList(aMSMSSearchFolder).size();
    }
    
//End*************Modules For Adding, Removng and editing Serach Templates******************************************   
    


        // Start************* For fugureing Out the Export Method Related Stuff**************************
      /* Show Export Highlighted Results dialog, Create File then output those results to the file */
      public void exportMSDataHighlightedSearchResults(){
          // The profile number comes from the selected node: LC-MS, differential analysis, or
          // otherwise the active profile node. The worker that builds the export dialog is passed
          // to invokeLater, so its run method executes on the Swing event thread, not as a
          // separate thread, while the progress dialog is shown. A null dialog afterwards means
          // nothing is exported.
          String aExportMSDataHighlightedResultsFilePath = getExportMSDataHighlightedResultsFilePath();
          int aProfileNo = 0;
          if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
              aProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
          }else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode){
        	   aProfileNo = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
        	  
          }else{
              aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
          }
          SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("LAUNCHING_TITLE"),MSGBundle.getValue("LAUNCHING_EXPORT_SELECTED_RESULTS_DLG_MSG"));
          ExportMSDataHighlightedResultsDlgPrgBarClass aDlgPrgBarClass = new ExportMSDataHighlightedResultsDlgPrgBarClass(aSMPrgBarDlg,aProfileNo,aExportMSDataHighlightedResultsFilePath);
          Thread aProcessThread = new Thread(aDlgPrgBarClass);
          SwingUtilities.invokeLater(aProcessThread);
          aSMPrgBarDlg.disableStopOrCloseButton();
          aSMPrgBarDlg.showSMProgressBarDlg();
          ExportMSDataHighlightedResultsDlg aExportMSDataHighlightedResultsDlg = aDlgPrgBarClass.getExportMSDataHighlightedResultsDlg();
          if (aExportMSDataHighlightedResultsDlg != null){
              int aOption = aExportMSDataHighlightedResultsDlg.showDlg();
              if(aOption == 0) {
                  ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = aExportMSDataHighlightedResultsDlg.getExportHighlightedResultsParam();
                  List aSelRowList = aExportMSDataHighlightedResultsDlg.getSelRowList();
                  String aExportFilePath = aExportMSDataHighlightedResultsDlg.getExportFilePath();

                  // XLS and CSV go to the export manager with the selected rows, and any other
                  // extension goes to the report manager with the dialog table's full data vector.
                  if (aExportMSDataHighlightedResultsDlg.getFileExtension().equals(MenuBundle.getValue("XLS_EXTENSION")) || aExportMSDataHighlightedResultsDlg.getFileExtension().equals(MenuBundle.getValue("DOT_CSV"))) {
                      itsTopFrame.getExportManager().exportMSDataHighlightedSearchResults(aExportMSDataHighlightedResultsParam,aProfileNo,aDlgPrgBarClass.getResultVector(),aSelRowList,aExportMSDataHighlightedResultsFilePath,aExportFilePath,aDlgPrgBarClass.getIsRetentionDriftTimeAvailable());
                  } else {
                      Vector aDataVector = ((PDefaultTableModel)aExportMSDataHighlightedResultsDlg.getTable().getModel()).getDataVector();
                      itsTopFrame.getGenerateReportManager().exportMSDataHighlightedSearchResults(aExportMSDataHighlightedResultsParam,aProfileNo,aDlgPrgBarClass.getResultVector(),aDataVector,aExportMSDataHighlightedResultsFilePath,aExportFilePath,aDlgPrgBarClass.getIsRetentionDriftTimeAvailable());
                  }
              }
          }
      }
    //to get the file path for the Export Highlighted Results dialog
    private String getExportMSDataHighlightedResultsFilePath(){
        // Path of the file that holds the last export settings, which the worker reads when it
        // builds the dialog.
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = aHomeDirPath+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE");
        return aDataFilePath;
    }
    //Runnable that prepares the Export Highlighted Results dialog while the progress bar dialog is shown
    private class ExportMSDataHighlightedResultsDlgPrgBarClass implements Runnable{
        /**
         * Worker state: the result vector and the retention and drift flag are read back by
         * exportMSDataHighlightedSearchResults after the progress dialog returns.
         */
        private SMProgressBarDlg itsSMProgressBarDlg;
        private ExportMSDataHighlightedResultsDlg itsExportMSDataHighlightedResultsDlg;
        private int itsProfileNo;
        private Vector itsResultVector;
        private String itsExportMSDataHighlightedResultsFilePath;
        private boolean isRetentionDriftTimeAvailable = false;
        public ExportMSDataHighlightedResultsDlgPrgBarClass(SMProgressBarDlg theSMProgressBarDlg,int theProfileNo,String theExportMSDataHighlightedResultsFilePath){
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNo = theProfileNo;
            itsExportMSDataHighlightedResultsFilePath = theExportMSDataHighlightedResultsFilePath;
        }
        public void run(){
            // The highlighted m/z is taken from the results panel that matches the selected node
            // type, following the same choice the caller used for the profile number.
            float aHighlightedMByZ = 0.0f;
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
                aHighlightedMByZ =  TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel().getHighlightedMByZ();
            }else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode){
          	  aHighlightedMByZ =  TopFrame.ACTIVE_FRAME.getPCADataAnalysisMSSearchResultsPanel().getHighlightedMByZ();
            }else{
              aHighlightedMByZ = TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel().getHighlightedMByZ();
            }
            List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNo);
            String aFileType = aProfileTypeInfoList.get(1).toString().trim();
            itsResultVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataHighlightedSearchResultDataVectorForExport(itsProfileNo,aHighlightedMByZ,aFileType);
            int aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();
            // Retention and drift columns apply only to type 4 profiles whose file type equals
            // MSE_FILE_FILTER_NAME, the same rule the MS search uses.
            if (aProfileType == 4) {
                if (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isRetentionDriftTimeAvailable = true;
                }
            }
            // Previous export settings are read from file; readObjectFromFile returns null when
            // the file is missing or unreadable, and the dialog then receives that null.
            itsExportMSDataHighlightedResultsDlg = new ExportMSDataHighlightedResultsDlg(itsTopFrame,itsResultVector,(ExportMSDataHighlightedResultsParam)readObjectFromFile(itsExportMSDataHighlightedResultsFilePath),FileBundle.getValue("EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE"), isRetentionDriftTimeAvailable);
            // The progress dialog is switched to a finished state, and it is closed straight away
            // when its check box is selected.
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
            }
        }
        private ExportMSDataHighlightedResultsDlg getExportMSDataHighlightedResultsDlg(){
            return itsExportMSDataHighlightedResultsDlg;
        }
        private Vector getResultVector(){
            return itsResultVector;
        }
        
        private boolean getIsRetentionDriftTimeAvailable()
        {
            return isRetentionDriftTimeAvailable;
        }
    }
   // End************* For fugureing Out the Export Method Related Stuff**************************
  

   
    //Start****************** Template Functions***********************************************
    // for Reading MSDataSearchParam & MSMSDataSearchParam  Objects from Template File
    private Object readObjectFromFile(String theFilePath) {
        try {
            // Returns the deserialized object, or null on any failure, such as a missing file or a
            // class that cannot be read.
            ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
            Object aReadObject = aIn.readObject();
            return aReadObject;
        } catch (Exception e) {
            return null;
        }
    }
    // for Writing MSDataSearchParam & MSMSDataSearchParam Objects to Templates File
    private boolean writeObjectToFile(Object theObject, String theFilePath) {
        // Serializes the object to the path, creating or overwriting the file; returns false after
        // printing the trace if any step fails.
        try {
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
     //End Template Functions

    //Function for getting NoOfHitsList------
    public List getNoOfHitsList() {
        // null before the first MS save; afterwards it holds one count per peak of the full peak
        // list.
        return itsNoOfHitsList;
    }
    
    public void setHighlightedMByZForMSMSSearch(float theHighlightedMByZForMSMSSearch){
        // Read by performMSMSDataSearch; 0 means no highlight, so the node's default precursor is
        // used.
        itsHighlightedMByZForMSMSSearch = theHighlightedMByZForMSMSSearch;
    }
    public void setParentPeakListType(String theParentPeakListType){
        // Read by the MS search, its save and the MS/MS search, so it must be set before run and
        // kept unchanged until the save.
        itsParentPeakListType = theParentPeakListType;
    }
    
    
}
