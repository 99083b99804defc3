/*
 * Drives high-throughput metabolite searches on the metabolite server and loads their results into
 * the local database and the project tree. performSearch checks the server, then runs worker
 * runnables behind modal progress dialogs to build the profile selection and search dialogs, and
 * an HTPAnalysis thread submits the request. fetchHTPSearchResults prepares the profile numbers
 * and an MS-level map for a stored process id and lets HTPAnalysis download the results. A second
 * worker then writes the summary log and updates tree nodes. saveHTPResults parses each downloaded
 * XML file and fills the failure lists that this log worker reads, and fetchHTPSearchStatus posts
 * a gzipped request and renders the reply as HTML.
 */
package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simmet.analysis.HTPAnalysis;
import com.braderen.simmet.control.HTPTxtFileBuilder;
import com.braderen.simmet.control.MSDataSearchResultXMLParser;
import com.braderen.simmet.control.MSMSDataSearchResultXMLParser;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.HTPProfileDetails;
import com.braderen.simmet.data.HTPSearchParameters;
import com.braderen.simmet.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.FragmentModule;
import com.braderen.simmet.database.HTPModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.GenerateReportHTPSearchResultsDlg;
import com.braderen.simmet.gui.HTPDownLoadPrgDlg;
import com.braderen.simmet.gui.HTPMetaboliteSearchDlg;
import com.braderen.simmet.gui.HTPSearchStatusDlg;
import com.braderen.simmet.gui.HTPSelectProfilesDlg;
import com.braderen.simmet.gui.ProjectTreePanel;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.utility.FileCompresser;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;
import com.braderen.toolkit300.SiteLauncher;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class provides the interface for performing the "High Throughput Metabolite Search" action
 */

public class HTPManager extends AbstractManager {

   /*
    * TopFrame is the main UI container and hence the access to all the objects can be via the TopFrame.
    */ 
   private TopFrame itsTopFrame;
   /**
    * Supplied by the caller rather than created here. saveHTPResults uses it to delete stale
    * metabolite rows and add new metabolite information. Its getQueryFromSectionName also supplies
    * every SQL string that method prepares, so a query change there affects all the statements in
    * the save loop.
    */
   private MetaboliteModule itsMetaboliteModule;
   /**
    * Created in the constructor and owned by this manager. It holds the stored HTP process
    * information, the rejected-profile maps and the per-profile HTP details that the workers and
    * saveHTPResults read and delete; getHTPModule hands the same instance out.
    */
   private HTPModule itsHTPModule;   
   private final String FILE_SEPARATOR = System.getProperty("file.separator");
   /**
    * Base folder for every local path built here: the metabolite parameters file, the MS and MSMS
    * template folders, the saved search parameter files and the output folder used for the status
    * request and reply files.
    */
   private final String USER_DIR = System.getProperty("user.dir");
   /**
    * Profile numbers whose result file was parsed but reported an error message. saveHTPResults
    * replaces the list at its start, and the log worker later counts these as profiles without
    * results and drops them from the loaded list before the tree walk.
    */
   private List itsNoResultsFoundProfileNosList;
   /**
    * Profile numbers whose results could not be stored: a thrown exception, a failed MS add, or
    * profiles left unprocessed after the stop button. The log worker keeps these tied to the
    * process id instead of clearing them with the rest.
    */
   private List itsExceptionFoundProfileNosList;
   /**
    * Besides choosing the Waters path in performSearch, the flag is read later by customizeReport,
    * so the report dialog type follows whichever performSearch call ran most recently.
    */
   private boolean isWatersHTPSearch = false;//this variable is set to true when WatersHTPSearch is selected.
   /**
    * Profile number to MS level for one process id, filled by the fetch preparation worker and
    * pruned of rejected, failed and empty-result profiles. saveHTPResults treats levels 0 and 1 as
    * MS data and every other level as MSMS data, so this map must be filled before that method
    * runs.
    */
   private Map itsProfileNoMSLevelMap;
   /**
    * Created in fetchHTPSearchResults just before the download thread starts. saveHTPResults
    * drives its title, message and stop button with no null check, so that method depends on this
    * assignment having happened first.
    */
   private HTPDownLoadPrgDlg itsHTPDownLoadPrgDlg = null;
   /**
    * Set only through setParentPeakListType. performSearch passes it into HTPAnalysis, and
    * saveHTPResults compares it with "PeakListType" to choose how the per-peak hit counts are
    * built.
    */
   private String itsParentPeakListType;
   
   /**
    * The metabolite module comes from the caller and is kept as given, while a fresh HTPModule is
    * made for this manager alone.
    */
   public HTPManager(TopFrame theTopFrame, MetaboliteModule theMetaboliteModule) {
  
      super(theTopFrame);
      itsTopFrame = theTopFrame;
      itsMetaboliteModule = theMetaboliteModule;
      itsHTPModule = new HTPModule();
   }
   
   /**
    * Shows the HTP search dialogs and submits the selected search to the server.
    */
   public void performSearch(int theHTPSearchType) {
      
	  // Type 2 selects the Waters path, which skips the profile selection step below; every other
	  // type keeps the selection step. The result is stored in a field, so customizeReport still
	  // sees it after this method returns.
	  if (theHTPSearchType == 2) {
		 isWatersHTPSearch = true;
	  } else {
		 isWatersHTPSearch = false;
	  }
	  
      // The base URL comes from the server info object held by the top frame. The search servlet
      // path from the message bundle is appended, and that full URL serves both the connection
      // check and HTPAnalysis.
      String aServerURL = parseServerConfigFile();
      String aURLStr = aServerURL + MSGBundle.getValue("HTP_SEARCH_SERVLET_PATH");
      
      //Check if the connection can be made to the server or not
      if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
    	  
         itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //Setting the cursor to its initial cursor.
         JOptionPane.showMessageDialog(itsTopFrame,
               MSGBundle.getValue("NO_CONNECTION"),
               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                     
         return;
      }
            
      // Stays -1 if the server sends no lines. Each line read overwrites it, so the last line
      // wins. A line that is not an integer throws, and the catch below reports it as a lost
      // connection.
      int aMaxProfilesCount = -1;
      try {
    	 
    	 URL aMaxProfilesCountURL = null;

	      // Types 4 and 5 ask the LCMS peak list count servlet, type 1 the Agilent count servlet,
	      // and every other type, including the Waters type 2, the general count servlet.
	      if (theHTPSearchType == 4 || theHTPSearchType == 5) {
	    	  
	    	  aMaxProfilesCountURL =new URL(aServerURL + MSGBundle.getValue("GET_HTP_LCMS_MAX_PEAKLIST_COUNT_SERVLET_PATH"));
	    	  
	      } else if (theHTPSearchType == 1) {
	    	  
	    	  aMaxProfilesCountURL =new URL(aServerURL + MSGBundle.getValue("GET_AGILENT_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));
	    	  
	      } else {
	    	  
	    	  aMaxProfilesCountURL =new URL(aServerURL + MSGBundle.getValue("GET_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));
	    	  
	      }
    	  
    	BufferedReader aBufferedReader = null;
        HttpsURLConnection aConnection = null;
    	  
    	// With a secure connection an HTTPS connection is opened with the custom hostname
    	// verifier. Otherwise openStream is used and aConnection stays null, which is why the
    	// disconnect below is guarded.
    	if (ServerInfo.SECURE_CONNECTION) {
    	      
    		aConnection = (HttpsURLConnection) aMaxProfilesCountURL.openConnection();
    		((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
            
     	    aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
       
    	} else {
    		aBufferedReader = new BufferedReader(new InputStreamReader(aMaxProfilesCountURL.openStream()));
    	}
    	 
		String anInputLine = null;
		while((anInputLine  = aBufferedReader.readLine()) != null) {		

			aMaxProfilesCount = Integer.parseInt(anInputLine);
		}
		
		aBufferedReader.close();
		if(aConnection != null) {
			aConnection.disconnect();
		}
	      
      }//end of try
      catch (Exception theEx) {
    	 
    	// Any failure here, whether opening the URL, reading the reply or parsing the count, ends
    	// the whole action with the same no-connection message.
    	JOptionPane.showMessageDialog(itsTopFrame,
   				MSGBundle.getValue("NO_CONNECTION"),
   				PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);        
   			
   	   return;
      }//end of catch block
      
      Map aSerialNoParentProfileInfoObjectMap = null;
      HTPSelectProfilesSpecifyRangeParams aHTPSelectProfilesSpecifyRangeParams = null;
      
      // Only non-Waters searches ask the user to choose profiles first. For Waters both values
      // above stay null and the search dialog worker queries the Waters profiles itself.
      if (!isWatersHTPSearch) {
     	    	 
	    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
	    		  MenuBundle.getValue("LAUNCHING_TITLE"),
				  MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG")
	    );
	      
	    // The worker builds the selection data and dialog on its own thread while the progress
	    // dialog, made modal in the worker's constructor, is shown here. Its results are read only
	    // after showSMProgressBarDlg returns.
	    ShowHTPSelectProfileDlgPrgBarClass aShowHTPSelectProfileDlgPrgBarClass = new ShowHTPSelectProfileDlgPrgBarClass(aSMProgressBarDlg, theHTPSearchType);
	    Thread aShowHTPSelectOtherProfileThread = new Thread(aShowHTPSelectProfileDlgPrgBarClass);
	    
	    //start the process thread for showing the Dialog
	    aShowHTPSelectOtherProfileThread.start();
	      
	    // With the stop button disabled the user cannot abandon the preparation part way, so the
	    // worker is left to reach its own completion step.
	    aSMProgressBarDlg.disableStopOrCloseButton();
	    aSMProgressBarDlg.showSMProgressBarDlg();
	      
	    // An empty selection data vector means no profile of the requested kind exists, so the
	    // user is told and no dialog is shown.
	    if (aShowHTPSelectProfileDlgPrgBarClass.getTotalProfileCount() == 0) {
	    	 
	       JOptionPane.showMessageDialog(itsTopFrame,
	    	     MSGBundle.getValue("NO_DATA_AVAILABLE"),
	    	     PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	       
	       return;
	    }// end of if
	      
	    HTPSelectProfilesDlg aHTPSelectProfilesDlg = aShowHTPSelectProfileDlgPrgBarClass.getHTPSelectProfilesDlg();
	    // A dialog result of 1 is taken as cancel and ends the action before any search dialog is
	    // prepared.
	    if(aHTPSelectProfilesDlg != null && aHTPSelectProfilesDlg.showDlg() == 1) {
	    	  
	       return;
	       
	    }// end of if

	    // The chosen parent profiles and the range parameters are handed to the next worker, which
	    // turns them into the rows of the search dialog.
	    aSerialNoParentProfileInfoObjectMap = aHTPSelectProfilesDlg.getSerialNoParentProfileInfoObjectMap();
	    aHTPSelectProfilesSpecifyRangeParams = aHTPSelectProfilesDlg.getHTPSelectProfilesSpecifyRangeParams();
      }
      
      // Second preparation step, used by every search type: a worker builds the search dialog from
      // the selected profiles, the server's maximum count and any saved parameters, behind its own
      // progress dialog.
      SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,
    		  MenuBundle.getValue("LAUNCHING_TITLE"),
			  MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG")
      );
      
      ShowHTPMetaboliteSearchDlgPrgBarClass aShowHTPMetaboliteSearchDlgPrgBarClass = new ShowHTPMetaboliteSearchDlgPrgBarClass(aSMPrgBarDlg,
              aMaxProfilesCount, aSerialNoParentProfileInfoObjectMap, 
              aHTPSelectProfilesSpecifyRangeParams, theHTPSearchType);
      Thread aThread = new Thread(aShowHTPMetaboliteSearchDlgPrgBarClass);
      //start the process thread for showing the Dialog
      aThread.start();
      aSMPrgBarDlg.disableStopOrCloseButton();
      aSMPrgBarDlg.showSMProgressBarDlg();
      // Null when the worker found no rows. The worker has then already shown its own error, and
      // the final else branch only resets the status bar.
      HTPMetaboliteSearchDlg aHTPMetaboliteSearchDlg = aShowHTPMetaboliteSearchDlgPrgBarClass.getHTPMetaboliteSearchDlg();
      
      // A result of 0 submits the search. Any other result, or a missing dialog, falls to the
      // final else and only resets the status bar text.
      if(aHTPMetaboliteSearchDlg != null && aHTPMetaboliteSearchDlg.showDlg() == 0) {
         
    	 // The analysis receives the search servlet URL, the dialog holding the user's choices,
    	 // the search type and the parent peak list type; the 1 here contrasts with the 2 passed
    	 // in fetchHTPSearchResults.
    	 final HTPAnalysis aHTPAnalysis = new HTPAnalysis(itsTopFrame, aURLStr, 1, aHTPMetaboliteSearchDlg, theHTPSearchType, 
    			 itsParentPeakListType);
    	 //Start the actual search and fetch the unique request Number
    	 Thread aSearchThread =  new Thread(new Runnable() {
    		 public void run(){
    	    	aHTPAnalysis.hTPSearchAndFetch();
    		 }
    	 });
    	 aSearchThread.start();    	  	
    	 HTPDownLoadPrgDlg aProgressDlg =new HTPDownLoadPrgDlg(itsTopFrame, 
	    		  MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"), aHTPAnalysis, true);
    	 aProgressDlg.showDownLoadPrgDlg();
    	 // After the progress dialog returns, a non-empty random number string from the analysis
    	 // is read as a successful submission.
    	 if (aHTPAnalysis.getRandomNoStr().trim().length() > 0) { 		
	         
    		 // The parameter object loaded by the worker is updated with the side the user chose.
    		 // The other side is replaced by a new empty object, so the saved file holds only MS
    		 // or only MSMS settings.
    		 HTPSearchParameters aHTPSearchParam = aShowHTPMetaboliteSearchDlgPrgBarClass.getHTPSearchParameters();
		         
     	     if (aHTPMetaboliteSearchDlg.isMSSearchRadioButtonSelected()) {
 		         
 		       aHTPSearchParam.setIsMSSearchRadioButtonSelected(true);
 		       aHTPSearchParam.setMSDataSearchParameters(aHTPMetaboliteSearchDlg.getMSDataSearchParameter());
 		       aHTPSearchParam.setMSMSDataSearchParameters(new MSMSDataSearchParameters());
		         
 		    } else {
		         
 		       aHTPSearchParam.setIsMSSearchRadioButtonSelected(false);
 		       aHTPSearchParam.setMSDataSearchParameters(new MSDataSearchParameters());
 		       aHTPSearchParam.setMSMSDataSearchParameters(aHTPMetaboliteSearchDlg.getMSMSDataSearchParameter());
 		    }
	         
 		    // Saves the parameters with Java serialization to the same file the worker read them
 		    // from, so the next search dialog of the same kind opens with these settings.
 		    writeObjectToFile(aHTPSearchParam, aShowHTPMetaboliteSearchDlgPrgBarClass.getHTPSearchParametersFilePath());
	         
 		    // The user is shown the process id, which fetchHTPSearchResults needs later to
 		    // retrieve the results.
 		    JOptionPane.showMessageDialog(itsTopFrame,
   				                     MSGBundle.getValue("HTP_SEARCH_ID_MSG1") + aHTPAnalysis.getHTPProcessID() + MSGBundle.getValue("HTP_SEARCH_ID_MSG2"),
   				                     PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
     	  
	      } else {
	    	  
	          // On a failed submission three reject lists are gathered: profiles the analysis
	          // rejected for CEF reasons, and profiles the dialog rejected for intensity or for
	          // precursor m/z.
	          List aRejectedCEFProfileNoList = aHTPAnalysis.getRejectedCEFProfileNoList();
	          List aRejectedMSProfileNosList = aHTPMetaboliteSearchDlg.getRejectedProfileNosForValueIntensityList();
	          List aRejectedMSMSProfileNosList = aHTPMetaboliteSearchDlg.getRejectedProfileNosForPrecursorMZList();
	          MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
	        	    	  
	    	  // A log is written only when every checked profile was rejected for CEF reasons. A
	    	  // partial rejection, or any other failure, shows the analysis error message instead.
	    	  if (aRejectedCEFProfileNoList.size() > 0 && aRejectedCEFProfileNoList.size() == aHTPAnalysis.getTotalCheckedProfileCount()){
	              ViewLog aViewLog = new ViewLog(itsTopFrame);
	              PApplication.itsMessageDoc.clear();
	              StringBuffer aRejectedProfilesNameStrngBfr = null;
	              Map aProfileNoProfileNameParentNameMap = null;
	              List aProfileNameParentNameList = null;
	              if(aRejectedMSProfileNosList.size() > 0) {
	                 aProfileNoProfileNameParentNameMap = aMSProfileModule.getProfileNameParentNameForProfileNoMap
	                                                                       (aRejectedMSProfileNosList);
	                 aProfileNameParentNameList = null;
	                 aRejectedProfilesNameStrngBfr = new StringBuffer();
	                 // Each rejected number maps to a list of profile name and parent name. A
	                 // parent stored as the text "null" prints the name alone; for example entry 2
	                 // with name P7 and parent S1 becomes a new line "2. P7 (S1)".
	                 for(int i = 0; i < aRejectedMSProfileNosList.size(); i++) {
	                  
	                    aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap.get
	                                                          (aRejectedMSProfileNosList.get(i));
	                    if(aProfileNameParentNameList.get(1).equals("null")) {
	                    
	                       aRejectedProfilesNameStrngBfr.append("\n" + (i + 1) + ". " +
	                          (String) aProfileNameParentNameList.get(0));  //appending profile name only
	                    } else {
	                     
	                       aRejectedProfilesNameStrngBfr.append("\n" + (i + 1) + ". " +
	                          (String) aProfileNameParentNameList.get(0) + " (" +
	                          (String)aProfileNameParentNameList.get(1) + ")"); //appending profile name and parent name
	                    }
	                 }	

	                 PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED") +
	                                                                MSGBundle.getValue(
	                                                                         "HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY") +
	                                                                " :\n" + aRejectedProfilesNameStrngBfr);
	              }//end of if
	               
	              // A blank line is inserted only when the intensity section above was written,
	              // and the one before the CEF section only when either earlier section was, so no
	              // blank line precedes the first section.
	              if(aRejectedMSMSProfileNosList.size() > 0) {
	                 if(aRejectedMSProfileNosList.size() > 0) {
	                 
	                    PApplication.itsMessageDoc.insertNormalMsg("\n\n");
	                 }
	                 aProfileNoProfileNameParentNameMap = aMSProfileModule.
	                                                         getProfileNameParentNameForProfileNoMap(aRejectedMSMSProfileNosList);
	                 aProfileNameParentNameList = null;
	                 aRejectedProfilesNameStrngBfr = new StringBuffer();
	                 for(int i = 0; i < aRejectedMSMSProfileNosList.size(); i++) {
	                  
	                    aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap.get
	                                                          (aRejectedMSMSProfileNosList.get(i));
	                    if(aProfileNameParentNameList.get(1).equals("null")) {
	                    
	                       aRejectedProfilesNameStrngBfr.append("\n" + (i + 1) + ". " +
	                          (String) aProfileNameParentNameList.get(0));  //appending profile name only
	                    } else {
	                     
	                       aRejectedProfilesNameStrngBfr.append("\n" + (i + 1) + ". " +
	                          (String) aProfileNameParentNameList.get(0) + " (" +
	                          (String)aProfileNameParentNameList.get(1) + ")"); //appending profile name and parent name
	                    }   
	                 }	                 
	                 PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED") +
	                                                           MSGBundle.getValue(
	                                                                         "HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR") +
	                                                           " :\n" + aRejectedProfilesNameStrngBfr);
	              }//end of if
	              if(aRejectedMSProfileNosList.size() > 0 || aRejectedMSMSProfileNosList.size() > 0) {
	      	             
	              PApplication.itsMessageDoc.insertNormalMsg("\n\n");
	           }
	                          
	           // In this branch the CEF list is known to be non-empty, so its section is written
	           // unconditionally after the optional intensity and precursor sections.
	           aProfileNoProfileNameParentNameMap = aMSProfileModule.
	                                                   getProfileNameParentNameForProfileNoMap(aRejectedCEFProfileNoList);
	           aProfileNameParentNameList = null;
	           aRejectedProfilesNameStrngBfr = new StringBuffer();
	           for(int i = 0; i < aRejectedCEFProfileNoList.size(); i++) {
	           
	              aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap.
	                                                    get(aRejectedCEFProfileNoList.get(i)); 
		          if(aProfileNameParentNameList.get(1).equals("null")) {
		                    
		                    aRejectedProfilesNameStrngBfr.append("\n" + (i + 1) + ". " +
		                       (String) aProfileNameParentNameList.get(0));  //appending profile name only
		          } else {
		                     
		                    aRejectedProfilesNameStrngBfr.append("\n" + (i + 1) + ". " +
		                       (String) aProfileNameParentNameList.get(0) + " (" +
		                       (String)aProfileNameParentNameList.get(1) + ")"); //appending profile name and parent name
		          }	                 
	           }
	           PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED") +
	                                                       MSGBundle.getValue(
	                                                    "HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_CEF_PROFILE_MZ_ADDUCTS") +
	                                                       " :\n" + aRejectedProfilesNameStrngBfr);
	           aViewLog.showLog(false);  
	    	  
	    	  } else {  	  
		    	  JOptionPane.showMessageDialog(itsTopFrame,
		    			                        aHTPAnalysis.getErrorMsg(),
		    		                   PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	    	  }
	      }      	         	  
      } else {
     	  
    	  // Reached when the search dialog was cancelled or never built; only the status bar text
    	  // is reset.
    	  itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }//end of else
      //Run the garbage collector at the end of the action.
      System.gc();
   }//end of method

   /**
    * Fetches the results of the HTP search with the given process id from the server.
    */
   public void fetchHTPSearchResults(final int theHTPProcessID) {
	   
      String aServerURL = parseServerConfigFile();
      // This URL is used both for the connection check and as the download endpoint handed to
      // HTPAnalysis below.
      final String aURLStr = aServerURL + MSGBundle.getValue("FETCH_HTP_SEARCH_RESULTS_SERVLET_PATH");
      
      //Check if the connection to the server is a success or failure
      if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
         
    	 itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //Setting the cursor to its initial cursor.
         JOptionPane.showMessageDialog(itsTopFrame,
               MSGBundle.getValue("NO_CONNECTION"),
               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
         
         return;
      }//end of if
      
      SMProgressBarDlg aProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
    		  MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"),
    		  MenuBundle.getValue("HTP_FETCH_RESULTS_BAR_MSG")
      );
      
      //creating an object for the  progress bar.
      FetchHTPSearchResultsPrgBarClass aFetchHTPSearchResultsPrgBarClass = new FetchHTPSearchResultsPrgBarClass
                                                                      (theHTPProcessID, aProgressBarDlg);
      // SwingUtilities.invokeLater queues this Runnable's run on the event dispatch thread. The
      // Thread object is used only as a Runnable and is not started, so the preparation runs on
      // the event thread.
      Thread aFetchResultThread = new Thread(aFetchHTPSearchResultsPrgBarClass);
	  SwingUtilities.invokeLater(aFetchResultThread);

	  aProgressBarDlg.disableStopOrCloseButton(); 
      aProgressBarDlg.showSMProgressBarDlg();
      
      // True only when the process id has stored HTP information and at least one profile.
      // Otherwise the method ends without showing any message.
      if (aFetchHTPSearchResultsPrgBarClass.getIsFetchingPreprocessCompleted()) {

    	  List aHTPInfoList = aFetchHTPSearchResultsPrgBarClass.getHTPInfoList();	
          //The first element describes the search type, the second one may hold the customized report info.
          final Object aCustomizeReportObj =aHTPInfoList.get(1);
          // The worker has already removed the rejected numbers from this list, so only accepted
          // profiles are handed to the analysis and later to the report.
          List aProfileNoList = aFetchHTPSearchResultsPrgBarClass.getProfileNoList();
          // HTPAnalysis receives element 0 of the info list as text together with the accepted
          // profile numbers and the value 2.
          final HTPAnalysis aHTPAnalysis = new HTPAnalysis (itsTopFrame, aURLStr, aHTPInfoList.get(0).toString(), aProfileNoList, 2);
	      //Start fetching the search results
	      Thread aSearchThread =  new Thread(new Runnable() {
	    		 public void run(){
	    	    	aHTPAnalysis.hTPSearchAndFetch();
	    		 }
	      });
          // Assigned before the download thread starts because saveHTPResults reads this field.
          // The false argument here contrasts with the true passed during submission.
          itsHTPDownLoadPrgDlg =new HTPDownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"), aHTPAnalysis, false);
	      aSearchThread.start();    	  	
	      
          itsHTPDownLoadPrgDlg.showDownLoadPrgDlg();
          // A non-empty status message from the analysis is shown on its own; no log and no report
          // follow it.
          String aStatus = aHTPAnalysis.getStatus();
          if (aStatus.trim().length() > 0) { 
        	  JOptionPane.showMessageDialog(itsTopFrame, aStatus, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);   
          
	      } else if (aHTPAnalysis.getIsfetchingSuccessful()) {
	    	  
	    	  // Third step after a successful download: a worker clears the HTP bookkeeping,
	    	  // builds the summary log and updates tree nodes, using the rejected lists collected
	    	  // by the preparation worker.
	    	  SMProgressBarDlg aLogCreationProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
	    	    		  MSGBundle.getValue("LOADING_DATA_TITLE_MSG"),
	   				  MSGBundle.getValue("LOADING_PROFILES_IN_TREE")
	   	      );

	    	  FetchHTPSearchResultsLogCreationPrgBarClass aFetchHTPSearchResultsLogCreationPrgBarClass =
	                     new FetchHTPSearchResultsLogCreationPrgBarClass( theHTPProcessID, 
	                                                                      aFetchHTPSearchResultsPrgBarClass.getTotalProfilesCountInHTP(), 
	                                                                      aProfileNoList, 
	                                                                      aFetchHTPSearchResultsPrgBarClass.
	                                                                              getRejectedProfileNoForPrecursorMZList(), 
	                                                                      aFetchHTPSearchResultsPrgBarClass.
	                                                                              getRejectedProfileNoForValueIntensityList(), 
	                                                                      aFetchHTPSearchResultsPrgBarClass.
	                                                                              getRejectedProfileNoForCEFMZAdductList(),
	                                                                      aLogCreationProgressBarDlg                                                                               
	    	  );
	    	  Thread aLogCreationThread = new Thread(aFetchHTPSearchResultsLogCreationPrgBarClass);
			  // Queued on the event dispatch thread in the same way as the preparation step above.
			  SwingUtilities.invokeLater(aLogCreationThread);

			  aLogCreationProgressBarDlg.disableStopOrCloseButton();
	    	  aLogCreationProgressBarDlg.showSMProgressBarDlg();
	    	  // The worker creates a ViewLog only when some profile had no results or was
	    	  // rejected; otherwise a plain loaded message is shown.
	    	  ViewLog aViewLog = aFetchHTPSearchResultsLogCreationPrgBarClass.getVeiwLog();
	    	   		    	   	  
	    	  if (aViewLog != null) {
	    		  aViewLog.showLog(false);
	    		  
	    	  } else {
	    		  
	    		 JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_ARE_LOADED"), 
	    		                                PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	    	  }
	    	  
	    	  aFetchHTPSearchResultsLogCreationPrgBarClass = null;
	    	  // A report is produced only when a report parameter object was stored with the
	    	  // process and at least one accepted profile remains.
	    	  if(aCustomizeReportObj != null && aProfileNoList.size() > 0 ) {
	    		  GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam = 
	    			  (GenerateReportHTPSearchResultsParam)aCustomizeReportObj;
		             
	              //Create a project folder(named with the project name) under the path selected by user. All the results
	              //are stored under this folder.
		          String aProjectNameFolderPath = "";
			      //Get the last character of the path in which the result data files are to be exported by the user.
				  char aLastChar = aGenerateReportHTPSearchResultsParam.getFilePath().
				                      charAt(aGenerateReportHTPSearchResultsParam.getFilePath().length() - 1);
				  //If that character is '\\' then don't add any file separator to it, otherwise add it at the end.
				  if (aLastChar == '\\') {
				      
					  // A chosen path ending in a backslash gets the project name appended
					  // directly, so C:\out\ with project P gives C:\out\P. Any other path gets
					  // File.separator first, giving C:\out, the separator and then P.
					  aProjectNameFolderPath = aGenerateReportHTPSearchResultsParam.getFilePath() +
					                              itsTopFrame.getProjectManager().getProjectInfo().getProjectName();
				      
				  } else {
					  
					  aProjectNameFolderPath = aGenerateReportHTPSearchResultsParam.getFilePath() + File.separator +
					                              itsTopFrame.getProjectManager().getProjectInfo().getProjectName();
					  
				  }//end of else
		          //Make a new folder only if the folder is not already existing.
				  File aProjectFolder = new File(aProjectNameFolderPath);
				  // mkdirs also creates any missing parent folders; an existing project folder is
				  // reused as it is.
				  if (!aProjectFolder.exists()) {
					  
					  aProjectFolder.mkdirs();
				  }
					  
		          String aFileExtension = "";
		          //According to the file type, the file extension name will be set.
		          String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
		          // The extension follows the chosen format label. A label matching none of the
		          // three checked here leaves the extension empty.
		          if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
		        	  
		              aFileExtension = MenuBundle.getValue("DOT_HTML");
		              
		          } else if (aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
		        	  
		              aFileExtension = MenuBundle.getValue("DOT_CSV");
		              
		          } else if (aFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
		        	  
		              aFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		          }
		      
		          //The the full file path with name.
		          final String aExportFilePath = aProjectNameFolderPath + File.separator + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")
		                                         + "_" + theHTPProcessID + aFileExtension;
		          // The report worker runs on a new thread behind a modal progress dialog with its
		          // stop button disabled; the checks below run after showSMProgressBarDlg returns.
		          SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
		        		  MSGBundle.getValue("GENERATE_REPORT"),
		    			  MenuBundle.getValue("GENERATING_REPORT")
		          );
		          GenerateHTPReportThread aGenerateHTPReportThread = new GenerateHTPReportThread(aSMProgressBarDlg, aProfileNoList, 
		                                                                                          aProjectNameFolderPath, theHTPProcessID, 
		                                                                                          aFileExtension, aGenerateReportHTPSearchResultsParam);
		          Thread aProcessThread = new Thread(aGenerateHTPReportThread);
		          itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
		          aProcessThread.start();
		          aSMProgressBarDlg.disableStopOrCloseButton();
		          aSMProgressBarDlg.showSMProgressBarDlg();
		          
		          try { 
		              
			          // For HTML output the first page is opened: "_1" is inserted before the
			          // extension, so a path ending <name>_57.html becomes <name>_57_1.html. Other
			          // formats open the single exported file.
			          if(aGenerateHTPReportThread.isReportToBeGenerated()) {
			   
			        	  if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
			            	  	   
				        	  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,
					                     JOptionPane.INFORMATION_MESSAGE);
				        	  
				              String aExportedFileFirstPage = aExportFilePath.toString().substring(0,
				            		                                           aExportFilePath.toString().lastIndexOf("."))
				                                                                    + "_" + 1 + aFileExtension;
				              SiteLauncher.displaySite(aExportedFileFirstPage);
				              
			              } else {
				            	  JOptionPane.showMessageDialog(itsTopFrame, 
				                          MSGBundle.getValue("RESULTS_EXPORTED"), 
							              PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				            	  	   
				            	  SiteLauncher.displaySite(aExportFilePath);
				              }      	  	  
				         }//end of if
			          // Returns whether or not a report was produced, skipping the list cleanup
			          // below; only an exception reaches the printStackTrace and then the cleanup.
			          return;
			         }//end of try
			         catch(Exception theException){
				     
			           theException.printStackTrace();
			         }
	    	  }// end of if
	      }  
          else {
	    	  
	    	  // Neither a status message nor a successful fetch was reported by the analysis, so a
	    	  // generic HTP error is shown.
	    	  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_ERROR_MSG"), PApplication.APP_TITLE, 
   		                                  JOptionPane.ERROR_MESSAGE);
	    	  
	       }//end of else
          aProfileNoList = null;
          aHTPInfoList = null;
      } 
   }//end of method
      
   /**
    * @return NoOfFilesParsedSuccessfully 
    */
   public int saveHTPResults(List theProfileNOList, String theRandomFolderPath) {
      
      long aST = System.currentTimeMillis();
      int aNoOfFilesParsedSuccessfully = 0;
      // Collects, for LCMS MSMS results, the parent profile of each searched MSMS profile. After
      // the loop each parent's children are compared to select the best-scoring result.
      List aCIDProfileNoList = new ArrayList();
             
      try {
         
         MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.
                                                    getProfileManager().getProfileModule();
         FragmentModule aFragmentModule = itsTopFrame.getFragmentManager().getFragmentModule();
         // Both failure lists are replaced at the start of each call, so they describe only this
         // fetch when the log worker reads them.
         itsNoResultsFoundProfileNosList = new ArrayList();
         this.itsExceptionFoundProfileNosList = new ArrayList();
         
         MSDataSearchResultXMLParser aMSDataSearchResultXMLParser = null;
         MSMSDataSearchResultXMLParser aMSMSDataSearchResultXMLParser = null;
         // Two optional metabolite information files may sit beside the per-profile results, one
         // from the MS search and one from the MSMS search. Each file present is parsed, stale
         // metabolite rows are deleted, new ones added, and the file is deleted and counted as
         // parsed.
         File aMetaboliteInfoFile = new File(theRandomFolderPath + FILE_SEPARATOR +
                                     FileBundle.getValue("HTP_METABOLITEINFO_FILE_NAME"));
                                     
         File aMSMSMetaboliteInfoFile = new File(theRandomFolderPath + FILE_SEPARATOR +
                                        FileBundle.getValue("MSMS_METABOLITE_INFO"));
                                                            
         if(aMetaboliteInfoFile.exists()) {
         
            aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(null, null, null, 0, itsMetaboliteModule);
            aMSDataSearchResultXMLParser.parseHTPMSSearchMetaboliteInfoResults(aMetaboliteInfoFile);
            List aToBeDelMetaboliteNoList = aMSDataSearchResultXMLParser.getToBeDeletedMetaboliteNoList();
            // Deletion runs over the metabolite, bond, charge and molecule tables for the numbers
            // the parser marked, before any add happens.
            if(aToBeDelMetaboliteNoList.size() > 0) {
            
               itsMetaboliteModule.deleteMetaboliteInformation(aToBeDelMetaboliteNoList);
               itsMetaboliteModule.deleteBondsInformation(aToBeDelMetaboliteNoList);
               itsMetaboliteModule.deleteChargeInformation(aToBeDelMetaboliteNoList);
               itsMetaboliteModule.deleteMoleculesInformation(aToBeDelMetaboliteNoList);
            }//end of if
            //if client populated DB is requested without latest data then we should not add anything to our database
            if(PApplication.itsCLIENT_POPULATED_DB != 1) {

                // A client-populated-DB value of 1 suppresses the add, while the deletions above
                // still run.
                itsMetaboliteModule.addMetaboliteInformation(aMSDataSearchResultXMLParser.getMetaboliteInfoList());
            }
            aMSDataSearchResultXMLParser = null;
            aToBeDelMetaboliteNoList = null;
            aMetaboliteInfoFile.delete();
            ++aNoOfFilesParsedSuccessfully;
		 
         }
         if(aMSMSMetaboliteInfoFile.exists()) {
         
            // The parser receives the local map of metabolite number to server version and the
            // NIST fragment numbers already stored, both read before parsing.
            Map aMetaboliteNoServerDBVersionMap = itsMetaboliteModule.getAllMetaboliteNoServerDBVersionMap();
            Map aDatabaseNISTFragmentNoMap = 
                                 DBModuleFactory.getFragmentModule().getAllNISTFragmentNoMap();
            
            aMSMSDataSearchResultXMLParser = new MSMSDataSearchResultXMLParser(itsMetaboliteModule,
                    null, aMetaboliteNoServerDBVersionMap, aDatabaseNISTFragmentNoMap);
            aMSMSDataSearchResultXMLParser.parseHTPMSMSSearchMetaboliteInfoResults(aMSMSMetaboliteInfoFile);
            List aToBeDelMetaboliteNoList = aMSMSDataSearchResultXMLParser.getToBeDelMetaboliteNoList();
            if(aToBeDelMetaboliteNoList.size() > 0) {
              
               itsMetaboliteModule.deleteMetaboliteInformation(aToBeDelMetaboliteNoList);
               itsMetaboliteModule.deleteBondsInformation(aToBeDelMetaboliteNoList);
               itsMetaboliteModule.deleteChargeInformation(aToBeDelMetaboliteNoList);
               itsMetaboliteModule.deleteMoleculesInformation(aToBeDelMetaboliteNoList);

               // MSMS results also carry fragments, so the fragment table is cleaned for the same
               // metabolite numbers.
               aFragmentModule.deleteFragmentsInformation(aToBeDelMetaboliteNoList);
            }//end of if
             //if client populated DB is requested without latest data then we should not add anything to our database
            if(PApplication.itsCLIENT_POPULATED_DB != 1) {

                itsMetaboliteModule.addMetaboliteInformation(aMSMSDataSearchResultXMLParser.getMetaboliteInfoList());
            }
            Map aMetaboliteNoAndNISTInfoMap = aMSMSDataSearchResultXMLParser.getMetaboliteNoAndNISTInfoMap();
            // Adds the NIST fragment information the parser collected that the local database does
            // not yet hold.
            aFragmentModule.addNistFragmentInfoNotPresentInDB(aMetaboliteNoAndNISTInfoMap);
            aMSMSDataSearchResultXMLParser = null;
            aToBeDelMetaboliteNoList = null;
            aMSMSMetaboliteInfoFile.delete();
            ++ aNoOfFilesParsedSuccessfully;
            
         }
         // These flags are set from the first profile and the first MS parameters found, and then
         // hold for the rest of the loop.
         int aProfileNo = 0;
         int aMSLevel = -1;
         int aTotalProfilesCount = 0;
         MSDataSearchParameters aMSDataSearchParameters = null;
         MSMSDataSearchParameters aMSMSDataSearchParameters = null;
         boolean isErrorTolInDalton = false;
    	 boolean isErrorTolInPPM = false;
    	 boolean isAgilentHTPSearch = false;
    	 boolean isAgilentIonBasedSearch = false;
    	 boolean isZeroThresholdValue = false;
    	 boolean aIsLCMSHTPSearch = false;
    	 
    	 Database aDatabase = PAppDataBase.getDatabase();
        
         // Statements are prepared once and reused for every profile; they are closed after the
         // loop.
         PreparedStatement aAddMSDataSearchResultsPStmt = aDatabase.getPreparedStatement(
                                                  itsMetaboliteModule.getQueryFromSectionName("MSDATASEARCHRESULTS", "ADD_PROPS_QRY"));
         //Get the query for fetching data from HTPProfileDetails table.
         String aGetHTPProfileDetailsQuery = itsMetaboliteModule.getQueryFromSectionName("HTPINFO", "GET_HTP_PROFILEDETAILS_QRY");
         
         //The file type of the first profile decides the kind of HTP search.
    	 String aFileType = "";
    	 
    	 File aOutputFile = null;
         ProfileDetails aProfileDetailObj = null;
         ProfileDetails aProfileDetails = null;
         List aNoiseMByZIndexList = null;
         List aNoOfHitsList = null;
         List aHTPMatchedMZIntensityList = null;
         List aToBeDelMetaboliteNoList = null;
         List aHigherIsotopeMByZIndexList = null;
         
         // The file type of the first profile decides between the Agilent and LCMS handling for
         // every profile in the list. An empty or null list leaves both flags false and skips the
         // loop.
         if(theProfileNOList != null && theProfileNOList.size() > 0) {
        	 
        	aTotalProfilesCount = theProfileNOList.size(); 
        	//Get the file type for the HTP profile.
        	aFileType = aMSProfileModule.getFileType(Integer.parseInt(theProfileNOList.get(0).toString()));
        	if(aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
                 
        		isAgilentHTPSearch = true;
               
        	} else if(aFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || aFileType.equals(MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"))) {
        		
        		aIsLCMSHTPSearch = true;
        	}
         }
         
         HTPProfileDetails aHTPProfileDetails = null;
         String aXMLExtention = MenuBundle.getValue("XML_EXTENTION");
         // Levels 1 and 0 go to the MS branch and any other level to the MSMS branch. MSMS
         // parameters are looked up with type 13 first and type 8 as the fallback.
         int aMSLevelOne = 1;
         int aMSLevelZero = 0;
         int aMSDataSearchParamType = 4;
         int aHTPMSMSDataSearchParamType = 13;
         int aMSMSDataSearchParamType = 8;
        
         SeqInternalFrame frame = TopFrame.ACTIVE_FRAME;
         float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
         String aUpdateSearchTypeDBVersionQuery = itsMetaboliteModule.getQueryFromSectionName("MSPROFILEINFO", "UPDATE_SEARCH_TYPE_DB_VERSION_QRY");
         
         // Three copies of the same update statement are prepared with the search type already
         // bound to 1, 2 and -2, and with the server database version bound as the second value.
         PreparedStatement aUpdateMSSearchTypeDBVersionPStmt = aDatabase.getPreparedStatement(aUpdateSearchTypeDBVersionQuery);
         aUpdateMSSearchTypeDBVersionPStmt.setInt(1, 1);// This is the search type for M-S search.
         aUpdateMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
         
         PreparedStatement aUpdateMSMSSearchTypeDBVersionPStmt = aDatabase.getPreparedStatement(aUpdateSearchTypeDBVersionQuery);
         aUpdateMSMSSearchTypeDBVersionPStmt.setInt(1, 2);// This is the search type for M-S-M-S search.
         aUpdateMSMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
         
         PreparedStatement aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt = aDatabase.getPreparedStatement(aUpdateSearchTypeDBVersionQuery);
         aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.setInt(1, -2);// This is the search type for a failed search.
         aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
           
         String aUpdateSearchParamQuery = itsMetaboliteModule.getQueryFromSectionName("SEARCHPARAMS", "UPDATE_PROPS_QRY");
         // The update and add statements for search parameters are likewise prepared with the
         // search type bound, 4 for MS and 8 for MSMS. These are the same types used by
         // deleteSearchParam and getMSMSDataSearchParam below.
         PreparedStatement aUpdateMSDataSearchParamPStmt = aDatabase.getPreparedStatement(aUpdateSearchParamQuery);
         //Fill the searchtype, that is MS search.
         aUpdateMSDataSearchParamPStmt.setInt(3, 4);
         
         PreparedStatement aUpdateMSMSDataSearchParamPStmt = aDatabase.getPreparedStatement(aUpdateSearchParamQuery);
         //Fill the searchtype, that is MSMS search.
         aUpdateMSMSDataSearchParamPStmt.setInt(3, 8);
        
         String aQuery = itsMetaboliteModule.getQueryFromSectionName("SEARCHPARAMS", "ADD_PROPS_QRY");
         PreparedStatement aAddMSSearchParamPStmt = aDatabase.getPreparedStatement(aQuery);
         //Add the searchtype, which is MS search.
         aAddMSSearchParamPStmt.setInt(2, 4);
         
         PreparedStatement aAddMSMSSearchParamPStmt = aDatabase.getPreparedStatement(aQuery);
         //Add the searchtype, which is MSMS search.
         aAddMSMSSearchParamPStmt.setInt(2, 8);
         
         // The stop button is enabled for the loop. After each profile the loop breaks once the
         // dialog reports the button disabled, and the profiles not yet reached are recorded as
         // failures after the loop.
         itsHTPDownLoadPrgDlg.setEnableStopOrCloseButton(true);
         int i = 0;
         // Peak list profile numbers touched by LCMS results. A set is used so each peak list is
         // rebuilt once after the loop.
         Set aPeakListProfileNosToBeDeletedSet = new HashSet();
         int aChildProfileNo = -1;
         aST = System.currentTimeMillis();
         // Read once before the loop and shared by every MSMS parser created inside it.
         Map aMetaboliteNoServerDBVersionMap = itsMetaboliteModule.getAllMetaboliteNoServerDBVersionMap();
         Map aDatabaseNISTFragmentNoMap = DBModuleFactory.getFragmentModule().getAllNISTFragmentNoMap();
         for(i = 0; i < aTotalProfilesCount; i++) {
        	/**Sets the new title to the progress bar depending on the i value.*/
        	itsHTPDownLoadPrgDlg.setTitle("Processing "+(i+1)+" out of "+aTotalProfilesCount);
            // Each profile's result is expected in a file named by its number plus the XML
            // extension, inside the download folder. When that file is absent the profile is
            // passed over and is not added to either failure list.
            aProfileNo = Integer.parseInt(theProfileNOList.get(i).toString());
            aOutputFile = new File(theRandomFolderPath + FILE_SEPARATOR + aProfileNo + aXMLExtention);
            if(aOutputFile.exists()) {
            	 
        	    try {
         
        	       // A profile missing from the MS-level map fails when its level is unboxed; the
        	       // catch below then lists it as a failure and deletes its file.
        	       aMSLevel = ((Integer)itsProfileNoMSLevelMap.get(aProfileNo)).intValue();
        	       if(aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero) {
             
                      // The MS parameters are read once, with type 12, from the first MS profile
                      // and set on both parameter statements. The unit and threshold flags come
                      // from the same object.
                      if(aMSDataSearchParameters == null) {
     
                         aMSDataSearchParameters = itsMetaboliteModule.getMSDataSearchParam(aProfileNo, 12);
                         if(aMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){	
                        	 
                        	 isErrorTolInDalton = true;
                         }
                         if(aMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))){	
                        	 
                        	 isErrorTolInPPM = true;
                         }
                         if(aMSDataSearchParameters.getThresholdValue() == 0.0f){	
                        	 
                        	 isZeroThresholdValue = true;
                         }
                         // Ion-based handling applies to Agilent or LCMS files when the parameters
                         // do not ask for CEF-specified ion-based search.
                         if((isAgilentHTPSearch || aIsLCMSHTPSearch) && !aMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch()){
                        	 
                        	 isAgilentIonBasedSearch =  true;
                         } 
                         aUpdateMSDataSearchParamPStmt.setObject(1,aMSDataSearchParameters);
                         aAddMSSearchParamPStmt.setObject(3,aMSDataSearchParameters);
        		      }
                      aNoiseMByZIndexList = null;
                      aHigherIsotopeMByZIndexList = null;
                      // This picks the parser's intensity source. With a zero threshold and
                      // ion-based handling, or with a non-zero threshold, the HTP profile details
                      // supply intensities plus the noise and higher-isotope index lists. With a
                      // zero threshold otherwise, the stored profile details are used and both
                      // index lists are empty.
                      if(isZeroThresholdValue) {
         
                   	    if(isAgilentIonBasedSearch) {
                    	        //Get the HTPProfileDetails information.
                                aHTPProfileDetails = itsHTPModule.getHTPProfileDetails(aProfileNo, aGetHTPProfileDetailsQuery);
                                aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser (aHTPProfileDetails.getIntensityList(),
                                                                                               aHTPProfileDetails.getRetentionTimeList(),
                                                                                               aHTPProfileDetails.getDriftTimeList(), aProfileNo,
                                                                                               itsMetaboliteModule, aHTPProfileDetails.getIsotopeLabelList(),
                                                                                               aHTPProfileDetails.getBaseFileNameList());
                             
                                aNoiseMByZIndexList = aHTPProfileDetails.getNoiseMByZIndexList();
                                aHigherIsotopeMByZIndexList = aHTPProfileDetails.getHigherIsotopeMByZIndexList();
                                aHTPProfileDetails = null;
                       } else {
                    	   
                    	   aProfileDetails = aMSProfileModule.getProfileDetailsObject(aProfileNo);
                    	   // LCMS profiles also pass isotope labels and base file names to the
                    	   // parser; other file types pass only intensities, retention times and
                    	   // drift times.
                    	   if (aIsLCMSHTPSearch) {
                    		   
                    		   aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser (aProfileDetails.getIntensityList(),
                    		                                                                   aProfileDetails.getRetentionTimeList(),
                    		                                                                   aProfileDetails.getDriftTimeList(), aProfileNo,
                    		                                                                   itsMetaboliteModule, aProfileDetails.getIsotopeLabelList(),
                    		                                                                   aProfileDetails.getBaseFileNameList());
                    	   } else {
                    			   
                               aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser (aProfileDetails.getIntensityList(),
                                                                                               aProfileDetails.getRetentionTimeList(),
                                                                                               aProfileDetails.getDriftTimeList(), aProfileNo,
                                                                                               itsMetaboliteModule);
                    		   
                           }
                           aProfileDetails = null;
                           aNoiseMByZIndexList = new ArrayList();
                           aHigherIsotopeMByZIndexList = new ArrayList();
                       }
                      
        		   } else {
         
        		       //Get the HTPProfileDetails information.
     			       aHTPProfileDetails = itsHTPModule.getHTPProfileDetails(aProfileNo, aGetHTPProfileDetailsQuery);
     			       aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser (aHTPProfileDetails.getIntensityList(),
                                                                                       aHTPProfileDetails.getRetentionTimeList(),
                                                                                       aHTPProfileDetails.getDriftTimeList(), aProfileNo,
                                                                                       itsMetaboliteModule, aHTPProfileDetails.getIsotopeLabelList(),
                                                                                       aHTPProfileDetails.getBaseFileNameList());
                              
                       aNoiseMByZIndexList = aHTPProfileDetails.getNoiseMByZIndexList();
                       aHigherIsotopeMByZIndexList = aHTPProfileDetails.getHigherIsotopeMByZIndexList();
                       aHTPProfileDetails = null;
        		   }
                   
                   aMSDataSearchResultXMLParser.parseHTPMSSearchResults(aOutputFile);
        		   // An error message from the parser means no results. The profile is listed as
        		   // such and its file deleted, and it still counts as a parsed file; its type is
        		   // set to failed unless it already holds search type 1.
        		   if((aMSDataSearchResultXMLParser.getErrorMsg()).length() > 0) {
                         
        	          itsNoResultsFoundProfileNosList.add(new Integer(aProfileNo));
                      if(aOutputFile != null) {
                        aOutputFile.delete();
                      }
                      aNoOfFilesParsedSuccessfully++;
     	              /* A failed search marks the profile with the failed search type, unless the
     	               * profile already holds MS search results.
     	               */
     	              if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()) .
     	                             getProfileSearchType(aProfileNo) != 1) {
                             aMSProfileModule.updateSearchTypeDBVersion(aProfileNo,
                              	                                                 aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt);
     	              }
                   } else {
                        // Only for the "PeakListType" parent type: the largest intensity in the
                        // profile's stored intensity list, element 1 of getProfileInfo, is found
                        // first.
                        List aIntensityList = new ArrayList();
                        double aMaxIntensity = 0.0;
                       	double aTepmIntensity = 0.0;
                        if (itsParentPeakListType == "PeakListType") {
                        	
                        	List aProfileInfoList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
                            if(aProfileInfoList.size() > 0) {
                            	
                             aIntensityList = (List)aProfileInfoList.get(1);
                        	}                      	
                        	for (int j = 0; j < aIntensityList.size(); j++) {
                        		
                        		aTepmIntensity = ((Double)aIntensityList.get(j)).doubleValue();
                        		if (aTepmIntensity > aMaxIntensity) {
                        			
                        			aMaxIntensity = aTepmIntensity;
                        		}
                        	}
                        	
                        }
              
                        // Hits are aligned to the peaks carrying that maximum: each such peak
                        // takes the next parser count and every other peak gets 0. Intensities [5,
                        // 9, 9, 2] with parser counts [3, 4] give [0, 3, 4, 0].
                        if (itsParentPeakListType == "PeakListType") {

                    		aNoOfHitsList = new ArrayList();
                    		int aCount = 0;
                        	for (int j = 0; j < aIntensityList.size(); j++) {
                        		
                        		if (aMaxIntensity ==((Double)aIntensityList.get(j)).doubleValue()) {
                        			
                            		aNoOfHitsList.add(aMSDataSearchResultXMLParser.getNoOfHitsList().get(aCount));
 
                                	aCount++;
                    		    
                        		} else {
                        			
                        			aNoOfHitsList.add(new Integer(0));
                        		}
                        	}
	                    } else {
	                   
	                      // Otherwise the parser's count list gets a 0 inserted at each noise or
	                      // higher-isotope index. Sorting first makes each index refer to the
	                      // final list: counts [3, 4, 5] with indexes 1 and 3 become [3, 0, 4, 5]
	                      // and then [3, 0, 4, 0, 5].
	                      aNoOfHitsList = aMSDataSearchResultXMLParser.getNoOfHitsList();
	                      List aNoiseAndHigherIsotopeMByZIndexList = new ArrayList();
		                  aNoiseAndHigherIsotopeMByZIndexList.addAll(aNoiseMByZIndexList);
		                  if(aHigherIsotopeMByZIndexList != null && aHigherIsotopeMByZIndexList.size() > 0) {
			                 aNoiseAndHigherIsotopeMByZIndexList.addAll(aHigherIsotopeMByZIndexList);
		                  }
		                  Collections.sort(aNoiseAndHigherIsotopeMByZIndexList);
		                  for (int j = 0; j < aNoiseAndHigherIsotopeMByZIndexList.size(); j++) {
		                	
			                  aNoOfHitsList.add(new Integer(aNoiseAndHigherIsotopeMByZIndexList.get(j).toString()).intValue(), new Integer(0));
		                  }
		                
		             }
	                   
	                // The aligned hit counts are stored on the profile's details object and
	                // written back before the search results are added.
	                aProfileDetailObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);
	                aProfileDetailObj.setNoOfHitsList(aNoOfHitsList);
	                aMSProfileModule.updateProfileDetailsObject(aProfileNo, aProfileDetailObj);
	                /* parse the metabolite parameters file */
		            MetaboliteParamXMLParser  aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();  
	                // The metabolite parameters file is parsed again for each profile to supply
	                // the ion mass map that the add calls below need.
	                aMetaboliteParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") +
	              		                                   FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE"));
	                boolean aIsAddSuccessful;
	                if (aIsLCMSHTPSearch) {
	                     // For LCMS the results are added together with the details, the two index
	                     // lists and the ion mass map. The profile's parent's parent is the peak
	                     // list, which is flagged and collected for rebuilding after the loop.
	                     aIsAddSuccessful = itsMetaboliteModule.addLCMSMSDataHTPSearchResults(aMSDataSearchResultXMLParser.
	                                                                                               getMSDataSearchResultsList(),
	                                                                                               aProfileNo, isErrorTolInDalton, isErrorTolInPPM, aAddMSDataSearchResultsPStmt, 
	                                                                                               aProfileDetailObj, aNoiseMByZIndexList, aHigherIsotopeMByZIndexList,
	                                                                                               aMetaboliteParamXMLParser.getIonMassMap());
	                    //Get the profile no of the profile for which the lcms HTP Search performed.
	                    int  aParentProfileNo =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
	                    //Get the parent profile no for the parent profile(that is peaklist profile).
	                    aParentProfileNo =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNo);
	                    if(aIsLCMSHTPSearch) {
	                  	  
	                        itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, true);
	                    }
	                    aPeakListProfileNosToBeDeletedSet.add(aParentProfileNo);
	                } else {
	                  
	                      aIsAddSuccessful = itsMetaboliteModule.addMSDataHTPSearchResults(aMSDataSearchResultXMLParser.
	                    		                                                getMSDataSearchResultsList(),
	                                                                                    aProfileNo, isErrorTolInDalton, isErrorTolInPPM, aAddMSDataSearchResultsPStmt,
	                                                                                    aMetaboliteParamXMLParser.getIonMassMap());
	                }
	                aProfileDetailObj = null;
	                // A successful add counts the file, stores the MS parameters for the profile
	                // and sets its search type to 1 with the server version. A failed add lists
	                // the profile as a failure and removes its type 4 search parameters.
	                if(aIsAddSuccessful) {   
	                  ++aNoOfFilesParsedSuccessfully;
	                  itsMetaboliteModule.addHTPMSDataSearchParam(aUpdateMSDataSearchParamPStmt,
	                                                               aAddMSSearchParamPStmt, aProfileNo);
	                  aMSProfileModule.updateSearchTypeDBVersion(aProfileNo, aUpdateMSSearchTypeDBVersionPStmt);
	                } else {
		                
		                itsExceptionFoundProfileNosList.add(new Integer(aProfileNo));
		                //Delete this profile search result (for Search Type =4) from the SearchParams table before moving on to 
		                //parse next profile search results.
		                itsMetaboliteModule.deleteSearchParam(aProfileNo, 4);
	                }
	                aMSDataSearchResultXMLParser = null;
	                aNoOfHitsList = null;
	                if(aOutputFile != null) {
		  
	                  aOutputFile.delete();
	                }
                }
        	}//end of if
             
        	else {

                // MSMS parameters of type 13 are preferred. When none are stored, type 8
                // parameters are used both for the parser and for the saved search parameters.
                aMSMSDataSearchParameters = itsMetaboliteModule.
        	                                   getMSMSDataSearchParam(aProfileNo, aHTPMSMSDataSearchParamType);
                
                if(aMSMSDataSearchParameters == null) {
                    aMSMSDataSearchParameters = itsMetaboliteModule.
							   getMSMSDataSearchParam(aProfileNo, aMSMSDataSearchParamType);   	
                }
                aMSMSDataSearchResultXMLParser = new MSMSDataSearchResultXMLParser(itsMetaboliteModule,
                        aMSMSDataSearchParameters, aMetaboliteNoServerDBVersionMap, aDatabaseNISTFragmentNoMap);
                aMSMSDataSearchResultXMLParser.parseHTPMSMSSearchResults(aOutputFile);
                // An error from the MSMS parser lists the profile as having no results and deletes
                // its file. A profile whose current search type is 2 keeps that type instead of
                // being marked failed.
                if((aMSMSDataSearchResultXMLParser.getErrorMsg()).length() > 0) {
                
                   itsNoResultsFoundProfileNosList.add(new Integer(aProfileNo));
                   if(aOutputFile != null) {
     	
                      aOutputFile.delete();
                   }
                   /* A failed search marks the profile with the failed search type, unless the
                    * profile already holds MSMS search results.
                    */
                   if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()) .
                                  getProfileSearchType(aProfileNo) != 2) {		                      
                      	  	
                         aMSProfileModule.updateSearchTypeDBVersion(aProfileNo, aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt);
                   }
                   
                } else {
	                                         
                   // On success the parameters, search type 2 and the MSMS results are stored
                   // before the LCMS and fragment bookkeeping that follows.
                   itsMetaboliteModule.addHTPMSMSDataSearchParam(aUpdateMSMSDataSearchParamPStmt,
                                                                  aAddMSMSSearchParamPStmt, aProfileNo, aMSMSDataSearchParameters);
                   aMSProfileModule.updateSearchTypeDBVersion(aProfileNo, aUpdateMSMSSearchTypeDBVersionPStmt);
                   itsMetaboliteModule.addMSMSDataSearchResults(aProfileNo, 
                                                            aMSMSDataSearchResultXMLParser.getMSMSDataSearchResultsList());
                   // For LCMS the parent of the MSMS profile is collected for best-score
                   // selection, and walking two more parent levels up gives the peak list profile
                   // to rebuild.
                   if (aIsLCMSHTPSearch) {
                    
                	   //Get the profile no of the MSMS profile for which the HTPMSMSSearch performed.
                       int aMSParentProfileNo =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                       //Get the peaklist profile no.
                       int aPeakListProfileNo =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aMSParentProfileNo);
                       //Get the peaklist profile no.
                       aPeakListProfileNo =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aPeakListProfileNo);
                       aCIDProfileNoList.add(Integer.valueOf(aMSParentProfileNo));
                       aPeakListProfileNosToBeDeletedSet.add(aPeakListProfileNo);                    
		            
                   } 
	               aHTPMatchedMZIntensityList = aMSMSDataSearchResultXMLParser.getHTPMatchedMZIntensityList();
                   // Matched m/z and intensity pairs are stored only when the parser found any.
                   if(aHTPMatchedMZIntensityList.size() > 0) {

                       itsHTPModule.addMSMSHTPMatchedMZIntensityData(aProfileNo, aHTPMatchedMZIntensityList);  
                   }     
                   Map aMetaboliteNoAndNISTInfoMap = aMSMSDataSearchResultXMLParser.getMetaboliteNoAndNISTInfoMap();
		           aFragmentModule.addNistFragmentInfoNotPresentInDB(aMetaboliteNoAndNISTInfoMap);
                   // Stale metabolite and fragment rows are removed after the results are stored,
                   // and fresh metabolite information is added unless the client-populated-DB
                   // value is 1.
                   aToBeDelMetaboliteNoList = aMSMSDataSearchResultXMLParser.getToBeDelMetaboliteNoList();
                   if(aToBeDelMetaboliteNoList.size() > 0) {
                  
                      itsMetaboliteModule.deleteMetaboliteInformation(aToBeDelMetaboliteNoList);
                      itsMetaboliteModule.deleteBondsInformation(aToBeDelMetaboliteNoList);
                      itsMetaboliteModule.deleteChargeInformation(aToBeDelMetaboliteNoList);
                      itsMetaboliteModule.deleteMoleculesInformation(aToBeDelMetaboliteNoList);
                      aFragmentModule.deleteFragmentsInformation(aToBeDelMetaboliteNoList);
                   }//end of if
                   //if client populated DB is requested without latest data then we should not add anything to our database
                   if(PApplication.itsCLIENT_POPULATED_DB != 1) {
         
                      itsMetaboliteModule.addMetaboliteInformation(aMSMSDataSearchResultXMLParser.getMetaboliteInfoList());
                   }
                   aMSMSDataSearchParameters = null;
                   aHTPMatchedMZIntensityList = null;
                   aToBeDelMetaboliteNoList = null;
	               if(aOutputFile != null) {
      
	                   aOutputFile.delete();
	               } 
                }
                aMSMSDataSearchResultXMLParser = null;
                // Both the error path and the success path count the file as parsed; only the
                // catch below leaves the count unchanged.
                ++aNoOfFilesParsedSuccessfully;
             

         }           			                                                 
        	} catch(Exception theExc) {
            
        	   // Any exception for one profile records it as a failure, deletes its result file
        	   // and lets the loop continue with the next profile.
        	   itsExceptionFoundProfileNosList.add(new Integer(aProfileNo));
        	   if(aOutputFile != null) {
                  aOutputFile.delete();
        	   }
        	   theExc.printStackTrace();
            }
             
          
         }
         // Checked after every profile, failed ones included; a break leaves i at the index of the
         // last profile handled.
         if(!(itsHTPDownLoadPrgDlg.getIsStopOrCloseBtnEnable()))
	      break;
         }//end of for
         
         int aParentProfileNo = -1;
         boolean isDefaultValue = false;
         boolean isSelected = true;
         
         // For each collected parent, every child with a result has its highest-scoring MSMS
         // result found. All results of that child are then reset with the flags passed here and
         // its top score recorded. Finally the child with the overall top score gets its
         // metabolite selected.
         if(aIsLCMSHTPSearch) {
        	 
       	     for(int j = 0; j<aCIDProfileNoList.size(); j++){
       	    	 
       	    	 // Keyed by score, so two children with equal top scores share one entry and the
       	    	 // later child replaces the earlier one.
       	    	 Map<Double, Map<Integer, Integer>> aMAP =  new HashMap<Double, Map<Integer,Integer>> ();
       	    	 
       	    	 List aCIDMsmsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(((Integer)aCIDProfileNoList.get(j)).intValue());
       	    	 
       	    	 try {
       	    		 for(int k = 0; k<aCIDMsmsProfileNoList.size(); k++){
       	    			 
       	    			 	aChildProfileNo = ((Integer)aCIDMsmsProfileNoList.get(k)).intValue();
		       	    	   //Get the highest score MSMS search result object.
		       	    	   ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getHighestScoreMSMSResultsRow(aChildProfileNo); 
     	    	 	 	   if (aRs != null) {      	    			 	 
      	    	 	 		  if(aRs.next()) {
                   							      	    			 
	      	    	 	   			 Map<Integer, Integer> aNewMap = new HashMap<Integer, Integer>();
	      	    	 	   			 aNewMap.put(aChildProfileNo,aRs.getInt("METABOLITENO"));
	      	    	 	   			 aMAP.put(aRs.getDouble("SCORE"), aNewMap);
	
	      	    	 	   			 //Update all the MSMS searchResults of the aChildProfileNo to Default value.
	      	    	 	   			 itsMetaboliteModule.updateAllToDefaultMSMSSearchResult(aChildProfileNo, isDefaultValue, isSelected);
      	    	 	 		  }
     	    	 	 	  } 
       	    		 }//end of for loop k 
     	    	 	 	double aMaxScore;
     	     	    	if (!aMAP.isEmpty()){	 
     	     	    		 
     	     	    		 // For example, child 11 with best score 0.8 on metabolite 5 and child
     	     	    		 // 12 with 0.9 on metabolite 7 lead to updateSelectedMSMSSearchResult
     	     	    		 // for child 12 and metabolite 7.
     	     	    		 aMaxScore= Collections.max(aMAP.keySet());
     	     	    		 //Select the result with the highest score.
     	     	    		 Map<Integer, Integer> aCheckMap = aMAP.get(aMaxScore);
     	    	    			 int aMetaboliteNo =0;
      	    		              
      	    			 Iterator<Integer> keyIt = aCheckMap.keySet().iterator();
   	    			 		  while (keyIt.hasNext()) {
      	    			     aChildProfileNo =(Integer)keyIt.next();
     	    			        aMetaboliteNo = aCheckMap.get(aChildProfileNo);
      	    			  }
      	    			 
      	    			 	 itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateSelectedMSMSSearchResult(aChildProfileNo, 1, aMetaboliteNo, isSelected);   
     	    	    	}
     	    	     } catch(SQLException theException) {

       	 				theException.printStackTrace(); 
       	    	     }
       	     }
         }         
         // Each collected peak list is rebuilt. For LCMS the hit counts on its panel are
         // refreshed, its new-search flag is cleared and its old peak list results are deleted;
         // the results are then prepared again and stored when any exist.
         if (aPeakListProfileNosToBeDeletedSet.size() > 0) {
           
           Iterator aIterator = aPeakListProfileNosToBeDeletedSet.iterator();
           while(aIterator.hasNext()) {
               
              aParentProfileNo = ((Integer)aIterator.next()).intValue();
              //Get the compound id analysis profile no
              int aCompoundIDsProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(aParentProfileNo);
              if(aIsLCMSHTPSearch) {
            	  
            	  itsTopFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(aCompoundIDsProfileNo, aParentProfileNo);	                  
                  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, false);
                  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo); 
              }
			  Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(
                    aParentProfileNo, aFileType);
                  
              if(aDataVector.size() > 0 && aIsLCMSHTPSearch) {
            	  
             	  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(
                        aParentProfileNo, aDataVector);
             	     
              }
           }               
        }
        itsHTPDownLoadPrgDlg.setEnableStopOrCloseButton(false);
        // After an early stop, the profiles after index i were not processed and join the failure
        // list. With 10 profiles and a stop after index 3, indexes 4 to 9 are added; a finished
        // loop leaves i equal to the count and adds nothing.
        if(i < aTotalProfilesCount - 1) {
           
           itsExceptionFoundProfileNosList.addAll(theProfileNOList.subList(i + 1, theProfileNOList.size()));
	    }
         
        if(aAddMSDataSearchResultsPStmt != null) {
           
            aAddMSDataSearchResultsPStmt.close();
        }
        if (aUpdateMSMSSearchTypeDBVersionPStmt != null){
        	
        	aUpdateMSMSSearchTypeDBVersionPStmt.close();
        }
        if (aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt != null){
        	
        	aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.close();
        }
        if (aUpdateMSSearchTypeDBVersionPStmt != null){
        	
        	aUpdateMSSearchTypeDBVersionPStmt.close();
        }
        if (aUpdateMSDataSearchParamPStmt != null){
        	
        	aUpdateMSDataSearchParamPStmt.close();
        }        
        if (aUpdateMSMSDataSearchParamPStmt != null){
        	
        	aUpdateMSMSDataSearchParamPStmt.close();
        }
        if (aAddMSSearchParamPStmt != null){
        	
        	aAddMSSearchParamPStmt.close();
        }
        if (aAddMSMSSearchParamPStmt != null){
        	
        	aAddMSMSSearchParamPStmt.close();
        }
        
        aMSDataSearchParameters = null;    
        // The download dialog is relabelled for the tree loading that follows.
        itsHTPDownLoadPrgDlg.setTitle(MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));
        itsHTPDownLoadPrgDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
        
        // File.delete removes a directory only when it is empty, so the folder stays if any file
        // is still left in it.
        File aRandomFolder = new File(theRandomFolderPath);
        if(aRandomFolder.exists()){
         
           aRandomFolder.delete();
        }
		// Sorting the profileno
		List aResultFoundProfileNoList = new ArrayList(theProfileNOList);
		// The profiles counted as found are the input list minus both failure lists, sorted; this
		// list decides whether the open view is refreshed.
		aResultFoundProfileNoList.removeAll(itsNoResultsFoundProfileNosList);
		aResultFoundProfileNoList.removeAll(this.itsExceptionFoundProfileNosList);
		Collections.sort(aResultFoundProfileNoList);
		if (aResultFoundProfileNoList.size() > 0) {
			ProjectTreePanel aProjectTreePanel = itsTopFrame.getProjectGUIPanel().getProjectTreePanel();
			DefaultMutableTreeNode aSelectedNode = aProjectTreePanel.getSelectedNode();
			// A selected profile node is reloaded only if its profile got results.
			if (aSelectedNode instanceof ProfileTreeNode && aResultFoundProfileNoList.contains(new Integer(((ProfileTreeNode) aSelectedNode).getProfileNumber()))) {
				itsTopFrame.getProjectGUIPanel().addToSequenceWin((ProfileTreeNode) aSelectedNode);
			} else if (aSelectedNode instanceof LCMSDataAnalysisTreeNode) { 
				//Check if the selected node is a peak list node or the node has a parent of type peak list node.
				if (((LCMSDataAnalysisTreeNode) aSelectedNode).getParentProfileNo() == 0 && aPeakListProfileNosToBeDeletedSet.contains(new Integer(((LCMSDataAnalysisTreeNode) aSelectedNode).getProfileNumber()))) {
					itsTopFrame.getProjectGUIPanel().addToSequenceWin((LCMSDataAnalysisTreeNode) aSelectedNode);
				} else if (((LCMSDataAnalysisTreeNode) aSelectedNode).getParentProfileNo() != 0 && aResultFoundProfileNoList.contains(new Integer(((LCMSDataAnalysisTreeNode) aSelectedNode).getProfileNumber()))) {
					itsTopFrame.getProjectGUIPanel().addToSequenceWin((LCMSDataAnalysisTreeNode) aSelectedNode);
				}
			} else if (aSelectedNode instanceof DifferentialAnalysisTreeNode) {
				
				 // For a differential analysis node the chain runs from its parent profile to the
				 // PCA id, then the aligned peak list id, then that peak list's profile id. The
				 // node is reloaded when that peak list was rebuilt above.
				 int aPCAProfileNo = ((DifferentialAnalysisTreeNode)aSelectedNode).getParentProfileNo();
				 int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
				 int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
				 int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
			     if(((DifferentialAnalysisTreeNode)aSelectedNode).getParentProfileNo() != 0 && aPeakListProfileNosToBeDeletedSet.contains(aAlignedPeakListProfileID)) {
					itsTopFrame.getProjectGUIPanel().addToSequenceWin((DifferentialAnalysisTreeNode) aSelectedNode);
				 } 
			}
		}
		aResultFoundProfileNoList = null;
        return aNoOfFilesParsedSuccessfully;
    
      } catch (Exception theException) {
          // An exception outside the per-profile loop ends the method with the count reached so
          // far.
          theException.printStackTrace(); 
      }
      return aNoOfFilesParsedSuccessfully;
   }//end of method   
   
   

   /**
    * Fetches the status of the pending HTP searches from the server and shows it.
    */
   public void fetchHTPSearchStatus() {
      
      String aServerURL = parseServerConfigFile();
      // The status servlet URL is checked here and then posted to by getHTPSearchStatus on the
      // worker thread.
      final String aURLStr = aServerURL + MSGBundle.getValue("FETCH_HTP_SEARCH_STATUS_SERVLET_PATH");
      
      //Check if the connection to the server is a success or failure
      if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
         
    	  itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //Setting the cursor to its initial cursor.
          JOptionPane.showMessageDialog(itsTopFrame,
                MSGBundle.getValue("NO_CONNECTION"),
                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
         
          return;
      }//end of if
      
      SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
    		  MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"),
    		  MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG")
      );
      
      // No disableStopOrCloseButton call precedes showing this progress dialog, unlike the other
      // progress dialogs in this manager.
      FetchHTPSearchStatusPrgBarClass aFetchHTPSearchStatusPrgBarClass = new FetchHTPSearchStatusPrgBarClass(aURLStr, aSMProgressBarDlg);
      Thread aProcessThread = new Thread(aFetchHTPSearchStatusPrgBarClass);
      itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG"));
      aProcessThread.start();
      aSMProgressBarDlg.showSMProgressBarDlg();
      // Option 2 is the value the workers test to skip their completion steps, so the worker is
      // interrupted here.
      if (aSMProgressBarDlg.getOption() == 2) {
          
    	  aProcessThread.interrupt();
      }
 
      // The status dialog exists only when the worker built an HTML table, which needs at least
      // one stored process id and a completed server exchange.
      HTPSearchStatusDlg aHTPSearchStatusDlg = aFetchHTPSearchStatusPrgBarClass.getHTPSearchStatusDlg();
      if (aHTPSearchStatusDlg != null) {
    	  
          aHTPSearchStatusDlg.showDlg();
      }
      
      
   }//end of method
      
   /**
    * These six methods have empty bodies; the HTP actions run through the public methods above.
    */
   public void load() {}
   
   public void export() {}
   
   public void delete() {}
   
   public void deleteAll() {}
   
   public void search() {}
   
   public void clearResults() {}
   
   /* This method is used to get the URL of the server to which the 
    * client should connect in order to get the data
    */
   public String parseServerConfigFile() {
      // Any exception while reading the server URL resets both cursors to default, prints the
      // trace and returns null to the caller.
      try {

          //this is the server configuration information
          return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
   
      } catch(Exception se) { 
         
    	 itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //Setting the cursor to its initial cursor.
         TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));//Setting the cursor to its initial cursor.
         se.printStackTrace();
         return null;
      }
   }//end of method

   
   /**
    * The report dialog type combines the Waters flag from the last performSearch with isMSSearch:
    * Waters MS gives 1, Waters MSMS 2, other MS 3 and other MSMS 4. The passed parameter object is
    * returned unless the dialog ends with OK, in which case the dialog's object is returned.
    */
   public GenerateReportHTPSearchResultsParam 
	                customizeReport(String theFileFormat, GenerateReportHTPSearchResultsParam 
	                                                             theGenerateReportHTPSearchResultsParam, boolean isMSSearch) {
	   
	   String aHelpFileName = FileBundle.getValue("HTP_SEARCH_DIALOG_HELP_FILE");
	   
       GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam =
           theGenerateReportHTPSearchResultsParam;
	   int aHTPSearchType;
       if (isWatersHTPSearch) {
		   if (isMSSearch) {
			  aHTPSearchType = 1;
		   } else {
			  aHTPSearchType = 2;
		   }
		} else {
		   if (isMSSearch) {
			  aHTPSearchType = 3;
		   } else {
			  aHTPSearchType = 4; 
		   }
		}
			                                                          	        	 
       GenerateReportHTPSearchResultsDlg aGenerateReportHTPResultsDlg =
         new GenerateReportHTPSearchResultsDlg(itsTopFrame, theFileFormat , aHelpFileName,
                                               aGenerateReportHTPSearchResultsParam, aHTPSearchType);
       int aOption = aGenerateReportHTPResultsDlg.showDlg();
       if (aOption == JOptionPane.OK_OPTION) {
      
          aGenerateReportHTPSearchResultsParam =  
             aGenerateReportHTPResultsDlg.getGenerateReportHTPSearchResultsParam();
       }
       return aGenerateReportHTPSearchResultsParam;

   }

   public HTPModule getHTPModule() {
	   
      return itsHTPModule;
   }

   /**
    * Inner Class "FetchHTPSearchResultsPrgBarClass" 
    */ 
   private class FetchHTPSearchResultsPrgBarClass implements Runnable {
   
      private int itsProcessID;
      /**
       * Number of profiles tied to the process before the rejected ones are removed; the log
       * worker uses it as the total in its summary.
       */
      private int itsTotalProfilesCountInHTP;
      private List itsProfileNoList;
      private List itsRejectedProfileNoForValueIntensityList;
      private List itsRejectedProfileNoForPrecursorMZList;
      private List itsRejectedProfileNoForCEFMZAdductList;
      private List itsHTPInfoList;
      /**
       * Set true at the end of execute only when the information and the profiles exist;
       * fetchHTPSearchResults reads it after the progress dialog returns.
       */
      private boolean itsIsFetchingPreprocessCompleted = false;
      private SMProgressBarDlg itsSMProgressBarDlg;
       
      public FetchHTPSearchResultsPrgBarClass(int theProcessID, SMProgressBarDlg 
                                                 theSMProgressBarDlg) {   
       
    	 itsProcessID = theProcessID;
         itsSMProgressBarDlg = theSMProgressBarDlg;
   
      }//end of constructor
      
      /**
       * After execute, option 2 on the progress dialog skips the completion steps. Otherwise the
       * bar is finished and relabelled, and it is disposed, with the status bar reset, when its
       * check box is selected.
       */
      public void run () {
          execute();
          if (itsSMProgressBarDlg.getOption() == 2) {
        	  
          	return;
          }//end of if
          
          itsSMProgressBarDlg.setProgressBarFinite();
          itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
          itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
          if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
        	  
             itsSMProgressBarDlg.dispose();
             itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
          }
       }//end of run()
       private void execute() {	
        
          // Reset first, so a run that finds nothing reports the preparation as incomplete.
          itsIsFetchingPreprocessCompleted = false;
          
          //fetch the HTP information stored for the process id
          itsHTPInfoList = itsHTPModule.getHTPInfo(itsProcessID);
          if (itsHTPInfoList.size() > 0) {
        	  
                      // A new insertion-ordered map is handed to the profile module's listing
                      // call; saveHTPResults later reads it as profile number to MS level.
                      itsProfileNoMSLevelMap = new LinkedHashMap();
                      itsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                    		                       getProfileNoListForHTPProcessID(itsProcessID, itsProfileNoMSLevelMap);
                      itsTotalProfilesCountInHTP = itsProfileNoList.size();
                      if(itsTotalProfilesCountInHTP > 0) {
     
                         // Rejected profile lists are requested for reason codes 1, 2 and 3 as the
                         // text "1, 2, 3". Key 1 fills the value-intensity list, key 2 the
                         // precursor m/z list and key 3 the CEF m/z adduct list.
                         Map aMSLevelRejectedProfileNoListMap =
                                                       itsHTPModule.getMSLevelRejectedProfileNoListMap(itsProcessID, "1, 2, 3");
                         itsRejectedProfileNoForValueIntensityList = (List)aMSLevelRejectedProfileNoListMap.get(new Integer(1));  
                         itsRejectedProfileNoForPrecursorMZList = (List)aMSLevelRejectedProfileNoListMap.get(new Integer(2));
                         itsRejectedProfileNoForCEFMZAdductList = (List)aMSLevelRejectedProfileNoListMap.get(new Integer(3));
                         aMSLevelRejectedProfileNoListMap = null;
                         
                         // Rejected profiles are removed from both the profile list and the
                         // MS-level map, so later steps see only accepted ones; the total count
                         // above still includes them.
                         itsProfileNoList.removeAll(itsRejectedProfileNoForPrecursorMZList);
                         itsProfileNoList.removeAll(itsRejectedProfileNoForValueIntensityList);
                         itsProfileNoList.removeAll(itsRejectedProfileNoForCEFMZAdductList);
                         
                         int aListSize = itsRejectedProfileNoForPrecursorMZList.size();
                         for(int i = 0; i < aListSize; i++) {
                        	 
                            itsProfileNoMSLevelMap.remove((Integer)itsRejectedProfileNoForPrecursorMZList.get(i));
                         }
                         aListSize = itsRejectedProfileNoForValueIntensityList.size();
                         for(int i = 0; i < aListSize; i++) {
                        	 
                            itsProfileNoMSLevelMap.remove((Integer)itsRejectedProfileNoForValueIntensityList.get(i));
                         }
                         aListSize = itsRejectedProfileNoForCEFMZAdductList.size();
                         for(int i = 0; i < aListSize; i++) {
                        	 
                            itsProfileNoMSLevelMap.remove((Integer)itsRejectedProfileNoForCEFMZAdductList.get(i));
                         }
                         itsIsFetchingPreprocessCompleted = true;
                      }
                  
          }//end of if
       }//end of execute()
       
       public List getHTPInfoList(){
    	   
       	  return itsHTPInfoList;
       }
       public List getRejectedProfileNoForCEFMZAdductList() {
    	   
    	 return itsRejectedProfileNoForCEFMZAdductList;
       }
       
       public List getRejectedProfileNoForPrecursorMZList() {
    	   
         return itsRejectedProfileNoForPrecursorMZList;
       }
       
       public List getRejectedProfileNoForValueIntensityList() {
    	   
         return itsRejectedProfileNoForValueIntensityList;
       }
       
       public List getProfileNoList() {
    	   
         return itsProfileNoList;
       }
       
       public boolean getIsFetchingPreprocessCompleted() {
    	   
         return itsIsFetchingPreprocessCompleted;
       }
       
       public int getTotalProfilesCountInHTP(){
    	   
       	return itsTotalProfilesCountInHTP;
       }
       
   }//end of FetchHTPSearchResultsPrgBarClass

   /**
    * Inner Class "FetchHTPSearchResultsLogCreationPrgBarClass" 
    */ 
   private class FetchHTPSearchResultsLogCreationPrgBarClass implements Runnable {
 
      private int itsHTPProcessID;
      private int itsTotalProfilesCountInHTP;
      private List itsProfileNoList;
      private List itsRejectedProfileNoForPrecursorMZList;
      private List itsRejectedProfileNoForValueIntensityList;
      private List itsRejectedProfileNoForCEFMZAdductList;
      /**
       * Created in execute only when something needs reporting and null otherwise;
       * fetchHTPSearchResults uses this to choose a plain message instead of the log.
       */
      private ViewLog itsViewLog;
      private SMProgressBarDlg itsSMProgressBarDlg;
       
      public FetchHTPSearchResultsLogCreationPrgBarClass(int theHTPProcessID, 
                                                               int theTotalProfilesCountInHTP, 
                                                               List theProfileNoList, 
                                                               List theRejectedProfileNoForPrecursorMZList, 
                                                               List theRejectedProfileNoForValueIntensityList,
                                                               List theRejectedProfileNoForCEFMZAdductList,
                                                               SMProgressBarDlg theSMProgressBarDlg) {   
       
    	 itsHTPProcessID = theHTPProcessID;
         itsTotalProfilesCountInHTP = theTotalProfilesCountInHTP;
         itsProfileNoList = theProfileNoList;
         itsRejectedProfileNoForCEFMZAdductList = theRejectedProfileNoForCEFMZAdductList;
         itsRejectedProfileNoForPrecursorMZList = theRejectedProfileNoForPrecursorMZList;
         itsRejectedProfileNoForValueIntensityList = theRejectedProfileNoForValueIntensityList;
         itsSMProgressBarDlg = theSMProgressBarDlg;
   
      }//end of constructor
      
      /**
       * Same completion steps as the preparation worker, including the early return on option 2.
       */
      public void run () {
          execute();
          if (itsSMProgressBarDlg.getOption() == 2) {
        	  
        	return;
          }//end of if
          
          itsSMProgressBarDlg.setProgressBarFinite();
          itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
          itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
          if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
        	  
             itsSMProgressBarDlg.dispose();
             itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
          }
       }

       public void execute() {
          
          MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
          // Failed profiles are dropped from the list and the map before the HTP search parameters
          // are deleted, so the parameters of failed profiles are left in place.
          itsProfileNoList.removeAll(itsExceptionFoundProfileNosList);
          for(int i = 0; i < itsExceptionFoundProfileNosList.size(); i++) {
        	  
             itsProfileNoMSLevelMap.remove((Integer)itsExceptionFoundProfileNosList.get(i));
          }
          itsHTPModule.deleteHTPSearchParam(itsProfileNoList);
          // The process id is reset for all its profiles. When failures exist it is then set again
          // on just those profiles and HTP details are deleted only for the others, so the failed
          // profiles stay tied to this request. Without failures all details of the process are
          // deleted.
          aMSProfileModule.setHTPProcessIDValueToDefault(itsHTPProcessID);
          
          if (itsExceptionFoundProfileNosList.size() > 0) {
        	  
             aMSProfileModule.updateHTPProcessID(itsExceptionFoundProfileNosList, itsHTPProcessID);
             itsHTPModule.deleteHTPProfileDetails(itsProfileNoList);
             if(itsRejectedProfileNoForPrecursorMZList.size() > 0) {
            	 
                itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForPrecursorMZList);
             }
             if(itsRejectedProfileNoForValueIntensityList.size() > 0) {

                 itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForValueIntensityList);
             }
             if(itsRejectedProfileNoForCEFMZAdductList.size() > 0) {

                 itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForCEFMZAdductList);
             }
             
          } else {
        	  
             itsHTPModule.deleteHTPProfileDetailsByProcessID(itsHTPProcessID);
          }            
          itsTopFrame.updateHTPPopupMenu();
          // The log is built when any profile had no results or was rejected. Failures alone do
          // not create it, though they still reduce the loaded count.
          if(itsNoResultsFoundProfileNosList.size() > 0 ||itsRejectedProfileNoForValueIntensityList.size() > 0 || 
        		  itsRejectedProfileNoForPrecursorMZList.size() > 0 || itsRejectedProfileNoForCEFMZAdductList.size() > 0) {
             
             // The loaded count is the total minus every rejected, empty and failed profile. With
             // 20 profiles, of which 2 are empty, 1 is intensity-rejected and 3 failed, the
             // summary reads 14 out of 20.
             int aTotalNoOfProfilesRejected = itsNoResultsFoundProfileNosList.size() + 
                                              itsRejectedProfileNoForValueIntensityList.size() +
                                              itsRejectedProfileNoForPrecursorMZList.size() +
                                              itsRejectedProfileNoForCEFMZAdductList.size() + 
                                              itsExceptionFoundProfileNosList.size();
             itsViewLog = new ViewLog(itsTopFrame);
             PApplication.itsMessageDoc.clear(); 
             PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("RESULTS_LOADED") + " " +
                                                       (itsTotalProfilesCountInHTP - aTotalNoOfProfilesRejected)
                                                       + " " + MSGBundle.getValue("OUT_OF") + " " + itsTotalProfilesCountInHTP + " " +
                                                       MenuBundle.getValue("PROFILES_PER_SCAN_LABEL") + ")");
             
             if(itsNoResultsFoundProfileNosList.size() > 0) {
       
                PApplication.itsMessageDoc.insertNormalMsg("\n\n");          
                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES1") + 
                                                           itsNoResultsFoundProfileNosList.size() + 
                                                           MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES2"));
             }//end of if
             if(itsRejectedProfileNoForValueIntensityList.size() > 0) {
              
                PApplication.itsMessageDoc.insertNormalMsg("\n\n");          
                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES1") + 
                                                           itsRejectedProfileNoForValueIntensityList.size() + 
                                                           MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES2") + 
                                                           MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY"));
                
             }//end of if
             if(itsRejectedProfileNoForPrecursorMZList.size() > 0) {
           
                PApplication.itsMessageDoc.insertNormalMsg("\n\n");          
                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES1") + 
                                                           itsRejectedProfileNoForPrecursorMZList.size() + 
                                                           MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES2") + 
                                                           MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR"));
             }//end of if
             if(itsRejectedProfileNoForCEFMZAdductList.size() > 0) {

                PApplication.itsMessageDoc.insertNormalMsg("\n\n");         
                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES1") + 
                                                           itsRejectedProfileNoForCEFMZAdductList.size() + 
                                                           MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES2") + 
                                                           MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_CEF_PROFILE_MZ_ADDUCTS"));
              }//end of if
           }
           
           // Profiles without results leave the loaded list here, after the log is written but
           // before the tree walk, which still checks them through their own list.
           itsProfileNoList.removeAll(itsNoResultsFoundProfileNosList);
           for(int i = 0; i < itsNoResultsFoundProfileNosList.size(); i++) {
        	   
              itsProfileNoMSLevelMap.remove((Integer)itsNoResultsFoundProfileNosList.get(i));
           }
           ProjectTreeModel aProjectTreeModel = itsTopFrame.getProjectGUIPanel().
           	                                             getProjectTreePanel().getProjectTreeModel();
           DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aProjectTreeModel.getRoot();
           DefaultMutableTreeNode aNode = null;
           DefaultMutableTreeNode aSelectedNode = (DefaultMutableTreeNode)itsTopFrame.getProjectGUIPanel().
                                                                               getProjectTreePanel().getSelectedNode();
           int aNodeSearchStatus = -1;
           int aProfileNumber = 0;  
           boolean isHTPSearch = true;
           String aNewProfileName = null;
            
           // A breadth-first walk over the whole project tree covers profile, LCMS analysis and
           // differential analysis nodes. A node is updated when its profile got results, or had
           // none while not already holding search type 1 or 2; its search type is then read from
           // the database and the model is notified.
           Enumeration aNodesEnum = aRootNode.breadthFirstEnumeration();
           // A copy of the accepted profile numbers is searched for each node.
           List aProfileNoList = new ArrayList();
	       aProfileNoList.addAll(itsProfileNoList);
           ProjectTreePanel aProjectTreePanel = itsTopFrame.getProjectGUIPanel().getProjectTreePanel();
           while(aNodesEnum.hasMoreElements()){
           
              aNode = (DefaultMutableTreeNode)aNodesEnum.nextElement(); 
              if (aNode instanceof ProfileTreeNode) {
                 
                  ProfileTreeNode aProfileTreeNode = (ProfileTreeNode)aNode ;
                  aProfileNumber = aProfileTreeNode.getProfileNumber();
                  boolean isSucceedSearchProfile = aProfileNoList.contains(aProfileNumber);
                  boolean isUnSucceedSearchProfile = false;
                  if(itsNoResultsFoundProfileNosList != null ) {
                     isUnSucceedSearchProfile = itsNoResultsFoundProfileNosList.contains(aProfileNumber);
                  }
                  if (isSucceedSearchProfile || isUnSucceedSearchProfile) {
		        	 
                     int aSearchTypePerformed  = aMSProfileModule.getProfileSearchType(aProfileNumber);
                     
           	    	 if(isSucceedSearchProfile || (isUnSucceedSearchProfile && 
                    		 aSearchTypePerformed != 1 && 
                    		 aSearchTypePerformed != 2)) {
 		               	
                         aNodeSearchStatus = aSearchTypePerformed; 								               	
                         aProfileTreeNode.setSearchType(aNodeSearchStatus);
                         aProjectTreeModel.nodeChanged(aProfileTreeNode);
                    }
                  
                 }//end of if
                                              
              } else if (aNode instanceof LCMSDataAnalysisTreeNode) {
            	  
            	  LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode ;
            	  aProfileNumber = aLCMSDataAnalysisTreeNode.getProfileNumber();
                  boolean isSucceedSearchProfile = aProfileNoList.contains(aProfileNumber);
                  boolean isUnSucceedSearchProfile = false;
                  if(itsNoResultsFoundProfileNosList != null ) {
                     isUnSucceedSearchProfile = itsNoResultsFoundProfileNosList.contains(aProfileNumber);
                  }
                  if (isSucceedSearchProfile || isUnSucceedSearchProfile) {
                	  
                	 int aSearchTypePerformed  = aMSProfileModule.getProfileSearchType(aProfileNumber);

           	    	 if(isSucceedSearchProfile || (isUnSucceedSearchProfile && 
                    		aSearchTypePerformed != 1 && 
                    		aSearchTypePerformed != 2)) {
 		               	
                        aNodeSearchStatus = aSearchTypePerformed; 								               	
                        aLCMSDataAnalysisTreeNode.setSearchType(aNodeSearchStatus);
                        aProjectTreeModel.nodeChanged(aLCMSDataAnalysisTreeNode);
                    }
                    
                 } 
		      } else if (aNode instanceof DifferentialAnalysisTreeNode) {

			     DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode)aNode ;
			     aProfileNumber = aDifferentialAnalysisTreeNode.getProfileNumber();
			     boolean isSucceedSearchProfile = aProfileNoList.contains(aProfileNumber);
			     boolean isUnSucceedSearchProfile = false;
			     if(itsNoResultsFoundProfileNosList != null ) {
			     	isUnSucceedSearchProfile = itsNoResultsFoundProfileNosList.contains(aProfileNumber);
			     }
		     	 if (isSucceedSearchProfile || isUnSucceedSearchProfile) {

		     		int aSearchTypePerformed  = aMSProfileModule.getProfileSearchType(aProfileNumber);
		     		
		     		if(isSucceedSearchProfile || (isUnSucceedSearchProfile && 
		     				aSearchTypePerformed != 1 && 
    		     			aSearchTypePerformed != 2)) {

		     			aNodeSearchStatus = aSearchTypePerformed; 								               	
		     			aDifferentialAnalysisTreeNode.setSearchType(aNodeSearchStatus);
		     			aProjectTreeModel.nodeChanged(aDifferentialAnalysisTreeNode);
		     		}
		     	 }
              }    		  
           }
       }
        
       public ViewLog getVeiwLog() { 
    	   
          return itsViewLog;
       }

   }//end of class

   /**
    * Inner Class ShowHTPSelectProfileDlgPrgBarClass 
    */
   private class ShowHTPSelectProfileDlgPrgBarClass implements Runnable {
       
       private SMProgressBarDlg itsSMProgressBarDlg;
       private HTPSelectProfilesDlg itsHTPSelectProfilesDlg = null;
       private Vector itsHTPSelectProfileDataVector;
       private int itsHTPSearchType;
       
       /**
        * The progress dialog is made modal here, before performSearch shows it, so showing it
        * holds up the caller while this runnable works.
        */
       public ShowHTPSelectProfileDlgPrgBarClass(SMProgressBarDlg theSMPrgBarDlg, int theHTPSearchType) {
          
       	  itsSMProgressBarDlg = theSMPrgBarDlg;
          itsSMProgressBarDlg.setModal(true);
          itsHTPSearchType = theHTPSearchType;
       }
       
       public void run() {
          
    	   // Types 3, 4 and 5 each use their own query for the parent name and count rows. Every
    	   // other type asks for Agilent CEF file parents with 15 as the second argument.
    	   if (itsHTPSearchType == 3) {
    		   	   
    	       itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                               getParentNameCountDataVectorForHTP();   
    	   } else if (itsHTPSearchType == 4) {
    		   
               itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                                   getParentNameProfileCountVectorForHTPForLCMS();  

    	   } else if (itsHTPSearchType == 5) {
    		   
               itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                                   getParentNameProfileCountVectorForHTPForPCA();  

    	   } else {
    		   
               itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                                   getParentNameProfileCountVectorForHTP(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"), 
                                                		                                                         15);    	 
           }
           // With no rows no dialog is made; performSearch checks the row count before it uses the
           // dialog.
           if(itsHTPSelectProfileDataVector.size() > 0) {
        	   
              itsHTPSelectProfilesDlg = new HTPSelectProfilesDlg(itsTopFrame, itsHTPSelectProfileDataVector, itsHTPSearchType);
           }
           progressBarProperties();
       }//end of run()
        
       /**
        * Completes the progress dialog and disposes it when its check box is selected. Unlike the
        * fetch workers, it does not check option 2 and does not reset the status bar.
        */
       private void progressBarProperties() {
          
    	   itsSMProgressBarDlg.setProgressBarFinite();
           itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
           itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
           if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
        	   
              itsSMProgressBarDlg.dispose();
           }
       }
       
       private HTPSelectProfilesDlg getHTPSelectProfilesDlg() {
    	   
    	  return itsHTPSelectProfilesDlg;
       }
       
       private int getTotalProfileCount() {
    	   
    	  // performSearch treats a size of 0 as no data available.
    	  return itsHTPSelectProfileDataVector.size();
       }
       

    }

   /**
    * Inner Class ShowHTPMetaboliteSearchDlgPrgBarClass 
    */
   private class ShowHTPMetaboliteSearchDlgPrgBarClass implements Runnable {
       
       private HTPMetaboliteSearchDlg itsHTPMetaboliteSearchDlg = null;
       private SMProgressBarDlg itsSMProgressBarDlg;
       /**
        * Maximum profile count read from the server by performSearch, or -1 if none was read; it
        * is passed on to the search dialog.
        */
       private int itsMaxProfilesCount;
       private int itsHTPSearchType;
       private HTPSearchParameters itsHTPSearchParam;
       /**
        * Path the parameters were read from; performSearch writes the updated parameters back to
        * this same path.
        */
       private String itsSearchParamFilePath;
       
       private Map itsSerialNoParentProfileInfoObjectMap;
       private HTPSelectProfilesSpecifyRangeParams itsHTPSelectProfilesSpecifyRangeParams;
       public ShowHTPMetaboliteSearchDlgPrgBarClass(SMProgressBarDlg theSMPrgBarDlg,
    		                                               int theMaxProfilesCount,
    		                                               Map theSerialNoParentProfileInfoObjectMap,
    		                                               HTPSelectProfilesSpecifyRangeParams theHTPSelectProfilesSpecifyRangeParams, 
    		                                               int theHTPSearchType) {
          
    	  itsSMProgressBarDlg = theSMPrgBarDlg;
          itsSMProgressBarDlg.setModal(true);
          itsMaxProfilesCount = theMaxProfilesCount;
          itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
          itsHTPSelectProfilesSpecifyRangeParams = theHTPSelectProfilesSpecifyRangeParams;
          itsHTPSearchType = theHTPSearchType;
       }
       
       public void run() {
          
    	   // Two Integer zeros passed to the profile query and then to the dialog as the MS level
    	   // counters.
    	   List aMSLevelCounterList = new ArrayList();
           aMSLevelCounterList.add(new Integer(0));
           aMSLevelCounterList.add(new Integer(0));
           Vector aDataVector = null;
           // When the application is activated, the rows depend on the Waters flag and the search
           // type. Otherwise the same query with arguments 12 and 147 is used for every type.
           if(itsTopFrame.getApp().isActivated()) {
        	  if(isWatersHTPSearch) {
        		 aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().
                                         getProfileModule()).getWaterProfileParentInfoForHTP(aMSLevelCounterList);
        	  } else {
        	     if (itsHTPSearchType == 4 || itsHTPSearchType == 5) {			   

        		     aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().
                                  getProfileModule()).getOthersProfileParentInfoForHTPForLCMS(itsSerialNoParentProfileInfoObjectMap,
				                                                                              itsHTPSelectProfilesSpecifyRangeParams, 
				                                                                              aMSLevelCounterList, itsHTPSearchType);
        	     } else {
		             
                  aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().
                                         getProfileModule()).getOthersProfileParentInfoForHTP(itsSerialNoParentProfileInfoObjectMap,
                                                                                                    itsHTPSelectProfilesSpecifyRangeParams, 
                                                                                                    aMSLevelCounterList, itsHTPSearchType);
        		  }
        	  }
           } else {
    	      aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().
                                         getProfileModule()).getProfileParentInfoForHTP(12, 
                                                                                        147,    			 
                                                                                        aMSLevelCounterList);
           }
           // With no rows the progress dialog is completed and an error shown. The dialog field
           // stays null, which makes performSearch skip the search.
           if(aDataVector.size() == 0) {

              progressBarProperties();
              if(isWatersHTPSearch) {
            	  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PROFILE_CONTAINS_DATA"),
                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              } else {
                  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"),
                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              }
              itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
              return;
           }
           // The metabolite parameters file and the MS and MSMS template folder listings feed the
           // choices offered in the search dialog.
           MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
           
           aMetaboliteParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR +
           		                               MenuBundle.getValue("DATA_FILES_FOLDER") + 
           		                               FILE_SEPARATOR + FileBundle.getValue("METABOLITE_PARAMS_FILE"));
           String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR +
        		                        FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + 
        		                        FileBundle.getValue("MSSEARCH_FOLDER");
           
           File aMSSearchFile = new File(aMSSearchFolderPath);
           List aMSTemplateNamesList = getTemplateNamesList(aMSSearchFile);
           
           File aMSMSSearchFile = new File(USER_DIR + FILE_SEPARATOR +
                   FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + 
                   FileBundle.getValue("MSMSSEARCH_FOLDER"));
           List aMSMSTemplateNamesList = getTemplateNamesList(aMSMSSearchFile);
     
           String aHelpFileName = FileBundle.getValue("HTP_SEARCH_DIALOG_HELP_FILE");
           // Saved parameters are read from one of three files according to the search kind:
           // Waters, types 4 and 5, or all others.
           if (isWatersHTPSearch) {
         	  itsSearchParamFilePath = USER_DIR + FILE_SEPARATOR +
                    MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
                    FileBundle.getValue("HTP_MSE_SEARCH_PARAM_FILE");
         	  itsHTPSearchParam = (HTPSearchParameters)readObjectFromFile(itsSearchParamFilePath);
           } else {
               if (itsHTPSearchType == 4 || itsHTPSearchType == 5) {

	               itsSearchParamFilePath = USER_DIR + FILE_SEPARATOR +
	                                             MenuBundle.getValue("DATA_FILES_FOLDER") + 
	                                             FILE_SEPARATOR + FileBundle.getValue("HTP_LCMS_SEARCH_PARAM_FILE");
	               itsHTPSearchParam = (HTPSearchParameters)readObjectFromFile(itsSearchParamFilePath);                    
               
               } else {
            	   
	               itsSearchParamFilePath = USER_DIR + FILE_SEPARATOR +
                           				 MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
                           				 FileBundle.getValue("HTP_OTHERS_SEARCH_PARAM_FILE");
                   itsHTPSearchParam = (HTPSearchParameters)readObjectFromFile(itsSearchParamFilePath);
               }           
           }
           boolean aIsHTPSearchParamPersisted = true;
           // A missing or unreadable file gives null, which is replaced by fresh parameters with
           // empty MS and MSMS parts; the dialog is told they were not persisted.
           if(itsHTPSearchParam == null) { 
          	   
        	  aIsHTPSearchParamPersisted = false;
              itsHTPSearchParam = new HTPSearchParameters();
              itsHTPSearchParam.setMSDataSearchParameters(new MSDataSearchParameters());
              itsHTPSearchParam.setMSMSDataSearchParameters(new MSMSDataSearchParameters());
          }
          // Stays -1 when no range parameters were given, as on the Waters path.
          int itsMSLevelFromSpecifyRangeDlg = -1;
          if(itsHTPSelectProfilesSpecifyRangeParams != null) {   
              itsMSLevelFromSpecifyRangeDlg = itsHTPSelectProfilesSpecifyRangeParams.getMSLevelToBeLoaded();
          }
          itsHTPMetaboliteSearchDlg = new HTPMetaboliteSearchDlg(itsTopFrame, 
                                                                 aDataVector,      
                                                                 aMSTemplateNamesList,
                                                                 aMSMSTemplateNamesList,
                                                                 aMetaboliteParamXMLParser,
                                                                 itsMaxProfilesCount,
                                                                 aHelpFileName,
                                                                 aMSLevelCounterList,
                                                                 itsHTPSearchParam,
                                                                 aIsHTPSearchParamPersisted,
                                                                 itsHTPSearchType,
                                                                 itsMSLevelFromSpecifyRangeDlg
                                                               );          
    	  progressBarProperties();
       }//end of run()
        
       private void progressBarProperties() {
          
    	   itsSMProgressBarDlg.setProgressBarFinite();
           itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
           itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
           if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
        	   
              itsSMProgressBarDlg.dispose();
           }
       }
       
       private HTPMetaboliteSearchDlg getHTPMetaboliteSearchDlg() {
    	   
    	  return itsHTPMetaboliteSearchDlg;
       }
       
       private HTPSearchParameters getHTPSearchParameters() {
    	   
    	  return itsHTPSearchParam;
       }
       
       private String getHTPSearchParametersFilePath() {
    	   
    	  return itsSearchParamFilePath;
       }

    }
   /**
    * Inner Class FetchHTPSearchStatusPrgBarClass 
    */
   private class FetchHTPSearchStatusPrgBarClass implements Runnable {
      
	   private String itsURLStr = "";
	   private SMProgressBarDlg itsSMProgressBarDlg;
	   private HTPSearchStatusDlg itsHTPSearchStatusDlg;
	  
       public FetchHTPSearchStatusPrgBarClass(String theURLStr, SMProgressBarDlg theSMProgressBarDlg) {
    	   
          itsURLStr = theURLStr;
          itsSMProgressBarDlg = theSMProgressBarDlg; 
       }
       
       public void run() {
          
          execute(); 
          if (itsSMProgressBarDlg.getOption() == 2) {
         	  
         	return;
          } //end of if
          
          itsSMProgressBarDlg.setProgressBarFinite();
          itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
          itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
          if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
             
        	 itsSMProgressBarDlg.dispose();
             itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
          }
       }//end of run()
       
       
       /**
        * The dialog is built only from a non-null HTML buffer. getHTPSearchStatus returns null
        * when there are no process ids or when the exchange failed.
        */
       private void execute(){
          
          StringBuffer aHTMLTableStringBuffer = getHTPSearchStatus(itsURLStr);
          if (aHTMLTableStringBuffer != null) {
        	  
             itsHTPSearchStatusDlg =  new HTPSearchStatusDlg(itsTopFrame, aHTMLTableStringBuffer);
          }
       }
       
       
       private HTPSearchStatusDlg getHTPSearchStatusDlg() {
    	   
    	 return itsHTPSearchStatusDlg;
       }

   
   }//end of class

   /**
    * Requests the status of the HTP searches from the server and builds an HTML table of it.
    */
   public StringBuffer getHTPSearchStatus(String itsURLStr) {
	   
      StringBuffer aHTMLTableStringBuffer = null;
      OutputStream aOutputStream = null;
      InputStream aInputStream = null;
      HttpURLConnection aConnection = null;
      // These flags record which resources were already closed, so the catch block closes only the
      // ones still open.
      boolean isOutputStreamClosed = false;
      boolean isInputStreamClosed = false;
      boolean isConnectionClosed = false;
      boolean isResponseConnectionClosed = false;
            
      try {
         	     
    	 // Distinct HTP process ids stored on local profiles; with none, no request is sent and
    	 // the method returns null.
    	 List aUniqueProcessIDList = ((MSProfileModule)itsTopFrame.getProfileManager().
                                          getProfileModule()).getUniqueHTPProcessID();
         if (aUniqueProcessIDList.size() > 0) {
        	 
                       // Handed to the profile module and read below as profile number to name; as
                       // a TreeMap it keeps its keys sorted.
                       Map aProfileNoProfileNameMap = new TreeMap();
            
                       // The random numbers and rejected profiles per process id feed the map of
                       // random number to process id to profile list that becomes the request.
                       Map aProcessIDRandomNoMap = itsHTPModule.getProcessIDRandomNoMap(aUniqueProcessIDList);
                       
                       Map aProcessIDRejectedProfileNoListMap = itsHTPModule.getProcessIDRejectedProfileNoListMap(aUniqueProcessIDList);
                       
                       Map aRandomNoProcessIDProfileNoListMap =
                                  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getHTPRandomNoProcessIDProfileNoListMap(
                                                                                   aProcessIDRandomNoMap, aProcessIDRejectedProfileNoListMap, aProfileNoProfileNameMap);
                       aProcessIDRandomNoMap = null;
                       aProcessIDRejectedProfileNoListMap = null;
                       aUniqueProcessIDList = null;
                       
                       String aOutputFolderPath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
                       String aFilePath = aOutputFolderPath + FILE_SEPARATOR +
                                          FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_TEXT_FILE_NAME");
                       String aZipFilePath = aOutputFolderPath + FILE_SEPARATOR +
                                             FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_ZIP_FILE_NAME");
                       
                       // The request is written as text, gzipped and read into memory as bytes,
                       // and both files are deleted before the connection is opened.
                       HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();
                       aHTPTxtFileBuilder.createRequestFileForHTPSearchStatus(aRandomNoProcessIDProfileNoListMap,
                                                                                       aFilePath);
                       
                       FileCompresser aFileCompresser = new FileCompresser();
                       aFileCompresser.compressFileToGZip(aFilePath, aZipFilePath);
                       
                       byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);
                       //The request bytes are read, so the temporary request files can be deleted.
                       File aZipFile = new File(aZipFilePath);
                       if(aZipFile != null && aZipFile.exists()){
                         
                          aZipFile.delete();
                       }   
                       aZipFile = null;

                       File aInputFile = new File(aFilePath);
                       if(aInputFile != null && aInputFile.exists()){
                         
                          aInputFile.delete();
                       } 
                       aInputFile = null;
                       
                       URL aURL = new URL(itsURLStr);
                       
                       // HTTPS with the custom hostname verifier is used when the server info asks
                       // for a secure connection, plain HTTP otherwise; both are driven through
                       // the HttpURLConnection type.
                       if (ServerInfo.SECURE_CONNECTION) {//connecting through HTTPS
    	   		    	 	    	     
    	    	   aConnection = (HttpsURLConnection) aURL.openConnection();
    	    	   ((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
    	    	   
    	   		} else {//connecting without encryption 
    	   			
    	   			aConnection = (HttpURLConnection) aURL.openConnection();
    	   		}				

                       // Output, input, content type, caching and method are all set before
                       // getOutputStream, because the connection must be configured before it
                       // connects.
                       aConnection.setDoOutput(true);
                       aConnection.setDoInput(true);
                       aConnection.setRequestProperty("Content-Type", "text/xml");                   
                       aConnection.setUseCaches(false);
                       aConnection.setRequestMethod("POST");
                       
                       // The gzipped bytes are posted as the whole body, and the output stream is
                       // closed before the reply is read.
                       aOutputStream = aConnection.getOutputStream();
                       aOutputStream.write(aFileBytes);                            
                       aOutputStream.flush();
                       aOutputStream.close();
                       isOutputStreamClosed = true;
                       
                       aInputStream = aConnection.getInputStream();
                       String aOutputFilePath = aOutputFolderPath + FILE_SEPARATOR +
                                                FileBundle.getValue("HTP_SEARCH_STATUS_OUTPUT_TEXT_FILE_NAME");
                                                
                       // URLZipFileCreater saves the reply stream to the output file. The text
                       // builder then reads that file against the request map to list the pending
                       // profiles per process id.
                       URLZipFileCreater aZipper = new URLZipFileCreater();
                       aZipper.getFileFromStream(aInputStream, aOutputFilePath);
                       if(aInputStream != null) {
                          aInputStream.close();
                       }
                       isInputStreamClosed = true;
                       if(aConnection != null) {
    	       		     aConnection.disconnect();
    	       		  }
    	       		  isConnectionClosed = true;
                       
                       //Read the HTPSearchStatus output file.
                       Map aProcessIDPendingSearchProfileNoListMap =
                                  aHTPTxtFileBuilder.readHTPSearchStatusOutputFile(aOutputFilePath,
                                                                                   aRandomNoProcessIDProfileNoListMap);
                          
                       aHTMLTableStringBuffer = new StringBuffer("<HTML><P align='center'><B>" +
                                                                 MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE") +
                                                                 "</B></P><TABLE width='100%' border=1>");
                       
                       // Header cells use the light blue rgb(237,248,255) and data rows the light
                       // yellow rgb(255,255,234).
                       int aRedForHeader = 237;
                       int aGreenForHeader = 248;
                       int aBlueForHeader = 255;
                       
                       int aRedForRow = 255;
                       int aGreenForRow = 255;
                       int aBlueForRow = 234;
                       
                       int aProcessID = -1;
                       int aSNo = 0;
                       boolean isAnyProcessIDStatusPending = false;
                       aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" + aRedForHeader + "," +
                                                     aGreenForHeader + "," + aBlueForHeader + ")><TH width='5%'>" + 
                                                     MenuBundle.getValue("SERIAL_NUM_COLUMN") + "</TH><TH>" + 
                                                     MenuBundle.getValue("SEARCH_ID_LBL") + "</TH><TH width='15%'>" + 
                                                     MenuBundle.getValue("STATUS_LBL") + "</TH></TR>");
                       // First table: one row per process id in the key order of the reply map. A
                       // process shows Completed when its pending list is empty and Pending
                       // otherwise.
                       Set aProcessIDSet = aProcessIDPendingSearchProfileNoListMap.keySet(); 
                       Iterator aIterator = aProcessIDSet.iterator();
                       while(aIterator.hasNext()){
                          
                          aProcessID = ((Integer)aIterator.next()).intValue();
                          String aFormattedProcessNo = MenuBundle.getValue("HTP_REQUEST") + " " + aProcessID;
                          String aStatusStr;
                          if (((List)aProcessIDPendingSearchProfileNoListMap.get(new Integer(aProcessID))).size() == 0) {
                             
                             aStatusStr = "<FONT color=GREEN>" +
                                           MSGBundle.getValue("COMPLETED") + "</FONT>";
                             
                          }  //end of if
                          else {
                             
                             aStatusStr = "<FONT color=red>" +
                                           MSGBundle.getValue("PENDING_MSG") + "</FONT>";
                             isAnyProcessIDStatusPending = true; 
                             
                          }//end of else
                          aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" + aRedForRow + "," +
                                                        aGreenForRow + "," +  aBlueForRow + ")><TD>" + ++aSNo + "</TD><TD>" + 
                                                        aFormattedProcessNo + "</TD><TD>" + aStatusStr + "</TD></TR>");
                                                       
                       }//end of while
                       aHTMLTableStringBuffer.append("</TABLE><BR>");
                       
                       //Provide details for profiles with 'Pending' status only
                       if (isAnyProcessIDStatusPending) {
                          
                          // Second table, built only when something is pending: each pending
                          // process id gets a header and one row per pending profile name, and the
                          // serial number restarts for each process.
                          aIterator = aProcessIDSet.iterator();
                          aHTMLTableStringBuffer.append("<TABLE width='100%' border=1>");
                          while(aIterator.hasNext()) {
                             
                             aProcessID = ((Integer)aIterator.next()).intValue();
                             List aPendingProfileNoList = (List)aProcessIDPendingSearchProfileNoListMap.get(aProcessID);  
                             // Process ids with no pending profiles, or whose list holds only -1,
                             // get no detail block.
                             if((aPendingProfileNoList.size() == 1 && 
                                 ((Integer)aPendingProfileNoList.get(0)).intValue() == -1) ||
                                aPendingProfileNoList.size() <= 0) {
                                
                                continue;
                             }//end of if
          
                             aSNo = 0;
                             String aFormattedProcessNo = MenuBundle.getValue("HTP_REQUEST") + " " + aProcessID;
                             aHTMLTableStringBuffer.append("<TR><TH colspan=3 bgcolor=rgb(" + aRedForHeader + "," +
                            		                          aGreenForHeader + "," + aBlueForHeader + ")>" + aFormattedProcessNo +
                                                           "</TH></TR>");               
                                                                          
                             aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" + aRedForHeader + "," +
                                                           aGreenForHeader + "," + aBlueForHeader + ")><TH width='5%'>" + 
                                                           MenuBundle.getValue("SERIAL_NUM_COLUMN") + "</TH><TH>" + 
                                                           MenuBundle.getValue("PROFILE_PER_SCAN_NAME") + "</TH><TH width='15%'>" + 
                                                           MenuBundle.getValue("STATUS_LBL") + "</TH></TR>");
                             
                             String aStatusStr = "<FONT color=red>" +
                                                  MSGBundle.getValue("PENDING_MSG") + "</FONT>";
                             
                             for(int i = 0; i<aPendingProfileNoList.size(); i++) {
                                
                                aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" +  aRedForRow + "," +
                                                              aGreenForRow + "," +  aBlueForRow + ")><TD>" + ++aSNo + "</TD><TD>" + 
                                                              aProfileNoProfileNameMap.get(aPendingProfileNoList.get(i))  + 
                                                              "</TD><TD>" + aStatusStr + "</TD></TR>");
                                
                                 
                             }//end of for
                          }//end of while
                          
                          aHTMLTableStringBuffer.append("</TABLE></HTML>");
                          
                       }//end of if 
                       else {
                          
                          aHTMLTableStringBuffer.append("</HTML>");
                          
                       }//end of else
                       aHTPTxtFileBuilder = null;
                       aProfileNoProfileNameMap = null;
                       aRandomNoProcessIDProfileNoListMap = null;
                       aProcessIDPendingSearchProfileNoListMap = null;
                       // Returned from inside the try; with no process ids the method falls
                       // through and returns null.
                       return aHTMLTableStringBuffer;
         }//end of if
      } catch(Exception theException) {
            
           theException.printStackTrace();
            
            try {
               
         	   // Only the resources not yet closed in the try block are closed here.
         	   if(aOutputStream != null && !isOutputStreamClosed) {
         	     
         	      aOutputStream.close();
         	   }
         	   if(aInputStream != null && !isInputStreamClosed) {
         		 
         	      aInputStream.close();
         	   }
         	   if(aConnection != null && !isConnectionClosed) {
    			 
               	  aConnection.disconnect();
               }
         	   itsTopFrame.getSearchThread();
               Thread.currentThread().getThreadGroup().destroy();
               
            } catch(Exception theEx) {
               
               theEx.printStackTrace();
            }
          
      }
      return aHTMLTableStringBuffer;
   }//end of  get method
   
   /**
    * Template names are the directory entries containing the DAT extension text, cut before its
    * last occurrence, so a file <name><ext> yields <name>. A path that is not a directory gives an
    * empty list, and the order follows File.list, which is unspecified.
    */
   public List getTemplateNamesList(File theFile) {
      
      List aTemplateNamesList =  new ArrayList();
      
      if(theFile.isDirectory()) {
         
         String[] aFileNameArray = theFile.list();
         for(int i = 0; i < aFileNameArray.length; ++i) {
            
            int aLastIndex = aFileNameArray[i].lastIndexOf(MenuBundle.getValue("DAT_EXTENTION"));
            if(aLastIndex > -1){
              
               aTemplateNamesList.add(aFileNameArray[i].substring(0, aLastIndex));
            }//end of if
         }//end of for
      }//end of if
      else {
         
         return aTemplateNamesList;
      }//end of else
      
      return aTemplateNamesList;
   }
   
   public void updateEditedProfileInfo(List theEditedProfileNoList, List theRejectedProfileNoForIntensityList,
                                       List theRejectedProfileNoForMZList, Map theCheckedProfileNoDatavectorMap,
                                       boolean theIsAgilentHTPSearch) {
      
      // Works on the caller's own list, so the rejected numbers are removed from it for the caller
      // too.
      List aEditedProfileNoList = theEditedProfileNoList;
      Map aCheckedProfileDataVectorMap = theCheckedProfileNoDatavectorMap;
      if(aEditedProfileNoList.size() > 0) {
    	  
         if(theRejectedProfileNoForIntensityList.size() > 0) {
        	 
            aEditedProfileNoList.removeAll(theRejectedProfileNoForIntensityList);
         }
         if(theRejectedProfileNoForMZList.size() > 0) {
        	 
            aEditedProfileNoList.removeAll(theRejectedProfileNoForMZList);
         }
         Set aProfileNoSet = aCheckedProfileDataVectorMap.keySet();
         Iterator aProfileNoSetIterator = aProfileNoSet.iterator();
         DefaultParameter aDefaultParameter = null;
         Vector aProfileDataVector = null;
         // Column 4 of each profile's row holds the precursor m/z; the charge state is in column 7
         // for Agilent searches and in column 8 otherwise.
         int aHTPMetaboliteSearchPrecursorMZColumnIndex = 4; 
         int aHTPMetaboliteSearchChargeStateColumnIndex;
         if(theIsAgilentHTPSearch) {
        	 aHTPMetaboliteSearchChargeStateColumnIndex = 7;
         } else {
        	 aHTPMetaboliteSearchChargeStateColumnIndex = 8;
         }
         MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
         int aProfileNumber;
         while(aProfileNoSetIterator.hasNext()) {
            
        	 aProfileNumber = ((Integer)aProfileNoSetIterator.next()).intValue();
        	 // Only edited, non-rejected profiles present in the map are updated. Their default
        	 // parameters get the row's precursor m/z string and the charge state parsed as an
        	 // int, so row values "301.2" and "2" set 301.2 and 2.
        	 if(aEditedProfileNoList.contains(aProfileNumber)) { 
        		    
				aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNumber);
				aProfileDataVector = (Vector)aCheckedProfileDataVectorMap.get(aProfileNumber);
				aDefaultParameter.setPrecursorMbyZ((String)aProfileDataVector.
						get(aHTPMetaboliteSearchPrecursorMZColumnIndex));
				aDefaultParameter.setSelChargeState(Integer.parseInt((String)aProfileDataVector.
						get(aHTPMetaboliteSearchChargeStateColumnIndex)));
				aMSProfileModule.updateDefaultParamObj(aProfileNumber, aDefaultParameter);
            }//end of if
         }//end of while
         aDefaultParameter = null;
         aProfileDataVector = null;
      }
   }
   
   /**
    * Runnable used by fetchHTPSearchResults for the report step. It holds the profile list,
    * folder, process id, extension and report parameters, and fetchHTPSearchResults checks
    * isReportToBeGenerated before opening the exported file.
    */
   private class GenerateHTPReportThread  implements Runnable {
      
      SMProgressBarDlg aSMProgressBarDlg;
      List   aProfileNoList;
      String aProjectNameFolderPath;
      String aFileExtension;
      int  aHTPProcessID;
      GenerateReportHTPSearchResultsParam aReportParam;
      boolean aIsReportToBeGenerated = true;
      public GenerateHTPReportThread(SMProgressBarDlg theDownLoadPrgDlg, List theProfileNoList, String theProjectFolderPath,
	                                  int theHTPProcessID, String theFileExtension, GenerateReportHTPSearchResultsParam theReportParam) {
		 aSMProgressBarDlg = theDownLoadPrgDlg;
		 aSMProgressBarDlg.setModal(true);
		 aProfileNoList  = theProfileNoList;
		 aProjectNameFolderPath = theProjectFolderPath;
		 aHTPProcessID = theHTPProcessID;
		 aFileExtension = theFileExtension;
		 aReportParam = theReportParam;
      } 

      /**
       * Same completion steps as the other workers, including the early return on option 2.
       */
      public  void run() {
      
         execute();
		 if (aSMProgressBarDlg.getOption() == 2) {
		    
			return;
		 }//end of if
	
		 aSMProgressBarDlg.setProgressBarFinite();
		 aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
		 aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
		 if (aSMProgressBarDlg.getIsCheckBoxSelected()) {

			aSMProgressBarDlg.dispose();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		 }//end of if
      }
      

      private void execute() {
      
      }

      public boolean isReportToBeGenerated() {
         
         return aIsReportToBeGenerated;
      }

   }//end of GenerateHTPReportThread 
   
   private void writeObjectToFile(Object theObject, String theFilePath) {
	   
      // Java serialization overwrites the file at the given path. Any error is only printed and
      // the caller carries on.
      try {
    	  
           ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
           aOut.writeObject(theObject);
           aOut.flush();
           aOut.close();
       
      } catch(Exception theEx) {
    	  
          theEx.printStackTrace();
      }
   }//end of writeObjectToFile
   
   private Object readObjectFromFile(String theFilePath) {
   
      // Any failure, including a missing file or a class mismatch, returns null, which
      // ShowHTPMetaboliteSearchDlgPrgBarClass treats as no saved parameters.
      try {
         
         ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
         Object aReadObject = aIn.readObject();
         return aReadObject;
      } catch(Exception theEx) {
         
      }
      return null;
      
   }//end of readObjectFromFile
   
   public void setParentPeakListType(String theParentPeakListType) {
	   
	   // Read by performSearch when it builds HTPAnalysis and by saveHTPResults for the hit
	   // alignment; it stays null until this is called.
	   itsParentPeakListType =  theParentPeakListType;
   }
   /*
    * This method will return a Map which contains the metaboliteNo and metaboliteclassInfo for each metaboliteNo
    * from a list which contains metaboliteNos.
    */
   public Map<Integer, MetaboliteAbbrClassInfo> getMetaboliteAbbrClassInfoMap(List theMetaboliteNoList) {
      
      // Each number, converted to text and then to Integer, is looked up in the application-wide
      // map. When that map is empty nothing is added and an empty map is returned, and repeated
      // numbers collapse into one entry keyed by the info's own metabolite number.
      Map<Integer, MetaboliteAbbrClassInfo> aMetaboliteAbbrClassInfoMap = new HashMap<Integer, MetaboliteAbbrClassInfo>();
      for(int i = 0; i < theMetaboliteNoList.size(); i++) {
         
         if(PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.size() > 0) {
			  
			MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)PApplication.
						               METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.get(Integer.valueOf(theMetaboliteNoList.get(i).toString()));
		    aMetaboliteAbbrClassInfoMap.put(aMetaboliteAbbrClassInfo.getMetaboliteNo(), aMetaboliteAbbrClassInfo);			  
         }//end of if
      }//end of for
      return aMetaboliteAbbrClassInfoMap;
   }
   
}// end of class
