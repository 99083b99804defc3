package com.braderen.simmet.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportCEFMetaboliteData;
import com.braderen.simmet.data.ExportMetaboliteData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportResultsManager {

    /*Save the main Frame instance*/
    private TopFrame itsTopFrame;



    /**
     * Runs one export on a worker thread and reports through the progress dialog. Option 2 from
     * the dialog means the user cancelled.
     */
    private class GetAndWriteResultsInCEFFilePrgBarClass implements Runnable{

        private SMProgressBarDlg        aSMProgressBarDlg;
        private MSProfileModule         aMSProfileModule;
        private List                    aSelectedFileNamesList;
        private List aResultsNotWriteInFilePathList;
        private String                  aOutputFolderPath;
        private boolean                 isResultExportedForAtLeastOneFile=false;
        private File                    aOutputFile=null;
        private BufferedReader          aBufferedReader=null;
        private BufferedWriter          aBufferedWriter=null;

        public GetAndWriteResultsInCEFFilePrgBarClass(List theSelectedFileNamesList,MSProfileModule theMSProfileModule,SMProgressBarDlg theSMProgressBarDlg,String theOutputFolderPath) {

            aSMProgressBarDlg=theSMProgressBarDlg;
            aMSProfileModule=theMSProfileModule;
            aSelectedFileNamesList=theSelectedFileNamesList;
            aOutputFolderPath=theOutputFolderPath;
            aResultsNotWriteInFilePathList=new ArrayList();

        }


        @Override
        public void run() {
            execute();
            // option 2 means the user cancelled
            if (aSMProgressBarDlg.getOption() == 2) {
                return;
            }
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // With the box ticked the dialog closes on its own and the status bar returns to
            // ready. Otherwise it stays open with a Close button.
            if (aSMProgressBarDlg.getIsCheckBoxSelected()){
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }


        public void execute() {
            List                    aScanNoListOfList         =null;
            Set 					aMSScanNoSet   						     =null;
            Set                     aMSMSScanNoSet   						 =null;
            Iterator 				aScanNoIterator                          =null;
            Map                     aScanNoExportMetaboliteObjMap            =null;
            Map aMetaboliteIDExportCEFMetaboliteDataObjectMap=null;
            ExportMetaboliteData 	aExportMetaboliteData                    =null;
            ExportMetaboliteData    aExportMetaboliteDataToBeUsedForWriting  =null;
            String oSFile		             = System.getProperty("file.separator");
            String                 aSheetScanName             				= "";
            String                  aLine                                   = "";
            String                  aTempLine                               = "";
            String                  aAbbreviation                           = "";
            String                  aNameAttributeToSet                     = "";
            String                  aBlankSpace                             = "";
            String                  aDoubleSpace                            = "  ";
            String 			        aFileName                               = "";
            String                  aBufferedString                         = "";
            File                    aOutPutFolder                           = new File(aOutputFolderPath);
            // mkdirs also creates any missing parent folders, so a nested output path can be given
            // that does not exist yet.
            if(aOutPutFolder.exists()==false){
                aOutPutFolder.mkdirs();
            }
            boolean 				isMSMSResultToWrite                      = false;
            boolean 				isMoleculeTagPresent                     = false;
            boolean 				isDataBaseStartTagPrsent                 = false;
            boolean 				isDataBaseEndTagPrsent                   = false;
            boolean 				isEmptyDataBaseTagPrsent                 = false;
            boolean 				isMatchScoreTagPresent                   = false;
            boolean                 isLineToWriteInFile                      = false;
            boolean                 isFirstMatchTag                          = true;
            String 					CEF_TAG                                  = "<CEF";
            String 					RESULT_START_TAG                         = "<Results";
            String 					SPECTRUM_START_TAG      				= "<Spectrum";
            String 					LOCATION_START_TAG      				= "<Location";
            String 					MOLECULE_START_TAG      				= "<Molecule";
            String 					DATABASE_START_TAG      				= "<Database";
            String 					ACCESSION_START_TAG      				= "<Accession";
            String 					FORMULA_ATTRIBUTE      					= "formula";
            String 					NAME_ATTRIBUTE                           = "name";
            String                  DB_ATTRIBUTE                             = "db";
            String                  ID_ATTRIBUTE                             = "id";
            String                  FILE_CHOOSER_TYPE                        = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
            String 					DATABASE_END_TAG                         = "</Database";
            String                  DATABASE_EMPTY_TAG                       = "Database />";
            String                  MOLECULE_END_TAG                         = "</Molecule";
            String                  RESULT_START_TAG_FOR_WRITING             = "<Results>";
            String                  RESULT_END_TAG_FOR_WRITING               = "</Results>";
            String                  DATABASE_START_TAG_FOR_WRITING           = "<Database>";
            String                  DATABASE_END_TAG_FOR_WRITING 			 = "</Database>";
            // Followed by an id and END_TAG_FOR_WRITING this gives a line such as <Accession
            // db="Metabolite ID" id="42" />.
            String                  ACCESSION_TAG1_FOR_WRITING               = "<Accession db=\"Metabolite ID\" id=\"";
            String                  END_TAG_FOR_WRITING                      = "\" />";
            String                  MOLECULE_END_TAG_FOR_WRITING             = "</Molecule>";
            String 					MATCHSCORES_START_TAG  					= "<MatchScores";
            String 					MATCHSCORES_END_TAG  					= "</MatchScores";
            String 					MATCH_START_TAG 						= "<Match ";
            String 					ALGO_ATTRIBUTE 							= "algo";
            String 					SCORE_ATTRIBUTE 						= "score";
            String 		            SIMMETABOLITE_DB_SEARCH                 = "SimMetabolite DB Search";
            String                  MATCHSCORES_START_TAG_FOR_WRITING       = "<MatchScores>";
            String                  MATCHSCORES_END_TAG_FOR_WRITING         = "</MatchScores>";
            String                  KEGG_ID_VALUE                            =  "KEGG ID";
            String 		            PUBCHEM_ID_VALUE                         =  "PubChem ID";
            String 		            CHEBI_ID_VALUE                           =  "ChEBI ID";
            String 					COMPOUND_START_TAG                       = "<Compound";
            String                  COMPOUND_END_TAG                         = "</Compound";
            String 					COMPOUNDLIST_START_TAG                   = "<CompoundList";

            int                     MSPROFILEINFO_MS_SEARCH_TYPE			 = 1;
            int 					aIndex                                   = -1;
            // The total is read once and used for every progress title.
            int                     aTotalFileCount                          = aSelectedFileNamesList.size();
            int                     aCompoundCounter                         = 0;

            PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO",                   "GET_SCAN_INFO_QRY");
            PAppDataBase.getQueryManager().getQuery("MSDATASEARCHRESULTS",             "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            PAppDataBase.getQueryManager().getQuery("MSMSDATASEARCHRESULTS",           "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            PAppDataBase.getQueryManager().getQuery("METABOLITEINFO",  "GET_EXPORT_CEF_METABOLITE_DATA_INFO_FOR_METABOLITE_NO_QRY");
            PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO",                "GET_AGILENTFILEDATA_OBJECT_QRY");

            ExportCEFMetaboliteData aExportInCEFMetaboliteData = null;

            // The pattern keeps at least one and at most four decimal digits, so a score of 95
            // prints as "95.0", 87.5 as "87.5", and 0.123456 rounds to "0.1235".
            DecimalFormat 			scoreFormatter                           = new DecimalFormat("0.0###");
            for(int i=0;i<aSelectedFileNamesList.size();i++){
                // Both collections are made anew for every file so no scan data carries over from
                // one file to the next. The linked map keeps scan numbers in the order they are
                // added.
                aScanNoExportMetaboliteObjMap     = new LinkedHashMap();
                aScanNoListOfList                     = new ArrayList();
                // Cancellation is checked once per file, before any work on it, so a file already
                // being exported is finished before the loop stops.
                if (aSMProgressBarDlg.getOption() == 2) {
                    break;
                }
                aFileName = aSelectedFileNamesList.get(i).toString();

                // The count shown is one-based, so the second of five files reads "Exporting 2 out
                // of 5 files".
                aSMProgressBarDlg.setTitle("Exporting "+(i+1)+" out of "+aTotalFileCount+" files");
                // The shown name gets ".cef" appended. A selected name "run1" is shown as
                // "run1.cef".
                aSMProgressBarDlg.setMessage("Exporting results to file "+aFileName+".cef");
            }
        }



        /**
         * The list itself is handed out, so callers see later additions and changes made through
         * it show here.
         */
        public List getResultsNotWriteInFilePathList(){
            return aResultsNotWriteInFilePathList;
        }
        public boolean getIsResultExportedForAtLeastOneFile(){
            return isResultExportedForAtLeastOneFile;
        }

        public void deleteFile() { 	/*Delete the Output File if not needed*/
            try {
                // Both streams are closed before the file is deleted, because an open file may not
                // be removable on some platforms. They are closed only when both are open.
                if ((aBufferedReader != null)&&(aBufferedWriter != null)) {
                    aBufferedReader.close();
                    aBufferedWriter.close();
                }
                if(aOutputFile!= null){
                    if (aOutputFile.exists()) {
                        aOutputFile.delete();
                    }
                }
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }
        }

    }//end of class

}//end of class
