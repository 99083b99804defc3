package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.ExportPCAScoreResultsDataParam;
import com.braderen.simmet.data.ExportProfileParam;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ExportPCAScoreResultsDataDialog;
import com.braderen.simmet.gui.ExportProfileDataDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;
import javax.swing.SwingUtilities;

/**
 * Runs the export dialogs and writers for search results, profile data and PCA scores.
 */
public class ExportManager extends AbstractManager {

   private TopFrame itsTopFrame;

   /**
    * A method that writes the Search Results into CSV/XLS file
    * @param theGenerateReportPeakListParam (GenerateReportPeakListParam object)
    * @param theHeaderRowColNamesVec (array of Vectors of Strings)
    * @param theMetaboliteOptionsColumnCount (int)
    * @param thePeakListOptionsColumnCount (int)
    * @param theCustomizedDataVector (Vector)
    * @param thePeakListObj(PeakList object)
    * @param thePeakListCount (int)
    * @param theSampleCount (int)
    * @param theSampleOptionsColumnCount (int)
    * @return true or false
    */
   public boolean writePeakListSearchResultsCSVXLSReport(GenerateReportPeakListParam theGenerateReportPeakListParam,
         Vector[] theHeaderRowColNamesVec,int theMetaboliteOptionsColumnCount,
         int thePeakListOptionsColumnCount,Vector theCustomizedDataVector,PeakList thePeakListObj,
         int thePeakListCount,int theSampleCount,int theSampleOptionsColumnCount) {

      File aReportFile = null;
      String aTabSeparator = new String("\t");
      boolean aFileWritten = false;
      String aExportFilePath = theGenerateReportPeakListParam.getFilePath();

      try {
         // The folder path keeps its trailing separator. If the path has no separator, lastIndexOf
         // gives -1 and the folder path is empty.
         String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if (!aExportFolder.exists()) {
               aExportFolder.mkdirs();
            }

         aReportFile = new File(aExportFilePath);
         // The output is tab separated and written as UTF-8 whatever the file extension. Every
         // cell, the last included, is followed by a tab.
         BufferedWriter aFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aReportFile),"UTF-8"));

         String aHeaderData = null;
         String aHeaderRowData = "";
         Vector aHeaderRow = null;

         /*Writing header row for search results to a file*/
         for(int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
            aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
            if(aHeaderRowIndex == 0) {
                  for(int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
                  if( aColIndex < theMetaboliteOptionsColumnCount ) {
                        aHeaderData = (String)aHeaderRow.get(aColIndex);
                        aHeaderRowData = aHeaderData+aTabSeparator;
                        aFileWriter.write(aHeaderRowData);
                     } else if (aColIndex < (theMetaboliteOptionsColumnCount + thePeakListCount)) {
                        aHeaderData = (String)aHeaderRow.get(aColIndex);
                        aHeaderRowData = aHeaderData + aTabSeparator;
                        aFileWriter.write(aHeaderRowData);
                        // A peak list name fills one cell and is followed by
                        // thePeakListOptionsColumnCount - 1 blank cells, so it sits above its
                        // whole group of option columns. With 3 options, name "A" gives "A", " ",
                        // " ".
                        for (int i = 1; i < thePeakListOptionsColumnCount; i++) {
                           aHeaderRowData = " " + aTabSeparator;
                           aFileWriter.write(aHeaderRowData);
                        }
                     }else {
                        aHeaderData = (String)aHeaderRow.get(aColIndex);
                        aHeaderRowData = aHeaderData + aTabSeparator;
                        aFileWriter.write(aHeaderRowData);
                     }
                }
            }
         else {
            // The line break is written before each later header row, not after, so the last
            // header row is ended only at 105.
            aFileWriter.newLine();
            // Later header rows are padded with one blank cell per metabolite column, so their
            // entries line up under the peak list groups.
            for( int i = 0; i < theMetaboliteOptionsColumnCount; i++) {
               aHeaderRowData = " "+aTabSeparator;
               aFileWriter.write(aHeaderRowData);
            }
            for(int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
                  aHeaderData = (String)aHeaderRow.get(aColIndex);
                  aHeaderRowData = aHeaderData+aTabSeparator;
                  aFileWriter.write(aHeaderRowData); }
             }
         }
         aFileWriter.newLine();

         int aRowCount = 0;
         Vector aVector;
         /**Writing data of search results to a file */
            for (int i = 0; i < theCustomizedDataVector.size(); i++) {
               aRowCount++;
               aVector = (Vector)theCustomizedDataVector.get(i);
              if (theGenerateReportPeakListParam.getCorrectedRT()) {
                  aFileWriter.write(aVector.get(0).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getAverageMBYZ()) {
                  aFileWriter.write(aVector.get(1).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getChargeState()) {
                  aFileWriter.write(aVector.get(2).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getIsotopeLable()) {
                  aFileWriter.write(aVector.get(3).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getAdduct()) {
                  aFileWriter.write(aVector.get(4).toString() + aTabSeparator);
              }
              aFileWriter.write(aVector.get(5).toString() + aTabSeparator);
              if (theGenerateReportPeakListParam.getChemicalComposition()) {
                  aFileWriter.write(aVector.get(6).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getDeltaMass()) {
                  aFileWriter.write(aVector.get(7).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getScore()) {
                  aFileWriter.write(aVector.get(8).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getMetaboliteClass()) {
                  aFileWriter.write(aVector.get(9).toString() + aTabSeparator);
              }
              if (theGenerateReportPeakListParam.getAbbreviation()) {
                  aFileWriter.write(aVector.get(10).toString() + aTabSeparator);
              }
              if(theGenerateReportPeakListParam.isPatternScore() ){
                   aFileWriter.write(aVector.get(11).toString() + aTabSeparator);
              }
              if(theGenerateReportPeakListParam.isKingdom()) {
                  aFileWriter.write(aVector.get(12).toString()+aTabSeparator );
              }
              if(theGenerateReportPeakListParam.isSuperClass() ) {
                  aFileWriter.write(aVector.get(13).toString()+aTabSeparator );
              }
              if(theGenerateReportPeakListParam.isSubClass()) {
                  aFileWriter.write(aVector.get(14).toString()+aTabSeparator );
              }
              if(theGenerateReportPeakListParam.isInstrument()) {
                  aFileWriter.write(aVector.get(15).toString()+aTabSeparator );
              }
              if(theGenerateReportPeakListParam.isInstrumentType() ) {
                  aFileWriter.write(aVector.get(16).toString()+aTabSeparator );
              }
              if(theGenerateReportPeakListParam.isIonization()) {
                 aFileWriter.write(aVector.get(17).toString()+aTabSeparator );
              }
              if(theGenerateReportPeakListParam.isCollisionEnergy() ) {
                 aFileWriter.write(aVector.get(18).toString()+aTabSeparator );
              }

              if (theGenerateReportPeakListParam.getCAS_Registry_Number()) {
                  aFileWriter.write(aVector.get(19).toString() + aTabSeparator);
              }

              if (theGenerateReportPeakListParam.getMatchedIons()) {
                 // In "PeakListType" rows, indices 20 and 21 hold p-value and max fold change, so
                 // matched ions move to 22. Other types keep matched ions at 20 and have no 21 or
                 // 22, which is why their file blocks start at 21 instead of 23.
                 if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                 aFileWriter.write(aVector.get(22).toString() + aTabSeparator);
                 }else{
                   aFileWriter.write(aVector.get(20).toString() + aTabSeparator);
                 }
              }
              if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
              if (theGenerateReportPeakListParam.isMaxFoldChange()){
                 aFileWriter.write(aVector.get(21).toString()+ aTabSeparator);
              }
               if (theGenerateReportPeakListParam.isPValue()) {
                 aFileWriter.write(aVector.get(20).toString()+ aTabSeparator);
              }
              }
              for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
                 int aDifference = 0;
                 if (k > 0) {
                    if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                      // Each raw data file owns a fixed block in the row vector: 9 cells for
                      // "PeakListType", 8 otherwise. For k = 2 the offset is 18 (or 16), so the
                      // compound ID is read from 41 (or 37).
                      aDifference = 9 * (k);
                    }
                   else {
                      aDifference = 8 * (k);
                   }
                 }
                 LCMSRawDataFile dataFile = thePeakListObj.getRawDataFile(k);
                 // Unselected files write nothing, but their offset is still counted from k, so
                 // later files still read their own block.
                 if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName())) {

                    if (theGenerateReportPeakListParam.getCompoundID()) {
                        if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                        aFileWriter.write(aVector.get(23 + aDifference).toString() + aTabSeparator);
                        }
                        else {
                         aFileWriter.write(aVector.get(21 + aDifference).toString() + aTabSeparator);
                       }
                    }
                    if (theGenerateReportPeakListParam.getObservedRT()) {
                         if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                         aFileWriter.write(aVector.get(24 + aDifference).toString() + aTabSeparator);
                         }
                       else {
                         aFileWriter.write(aVector.get(22 + aDifference).toString() + aTabSeparator);
                       }
                    }
                    if (theGenerateReportPeakListParam.getObservedMBYZ()) {
                        if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                        aFileWriter.write(aVector.get(25 + aDifference).toString() + aTabSeparator);
                        }
                      else {
                        aFileWriter.write(aVector.get(23 + aDifference).toString() + aTabSeparator);
                      }
                     }

                    if (theGenerateReportPeakListParam.getIntensity()) {
                       if(theGenerateReportPeakListParam. getSelectedPeaklistType().equals("PeakListType")){
                       aFileWriter.write(aVector.get(26 + aDifference).toString() + aTabSeparator);
                       }
                     else {
                      aFileWriter.write(aVector.get(24 + aDifference).toString() + aTabSeparator);
                     }
                    }
                    if (theGenerateReportPeakListParam.getArea()) {
                       if(theGenerateReportPeakListParam. getSelectedPeaklistType().equals("PeakListType")){
                       aFileWriter.write(aVector.get(27 + aDifference).toString() + aTabSeparator);
                       }
                     else {
                      aFileWriter.write(aVector.get(25 + aDifference).toString() + aTabSeparator);
                     }
                    }
                    if (theGenerateReportPeakListParam.getNoOfHits()) {
                       if(theGenerateReportPeakListParam. getSelectedPeaklistType().equals("PeakListType")){
                       aFileWriter.write(aVector.get(28 + aDifference).toString() + aTabSeparator);
                       }
                      else {
                        aFileWriter.write(aVector.get(26 + aDifference).toString() + aTabSeparator);
                      }
                    }
                    if (theGenerateReportPeakListParam.getNoOfMSMSDataFiles()) {
                        if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                        aFileWriter.write(aVector.get(29 + aDifference).toString() + aTabSeparator);
                        }
                       else {
                         aFileWriter.write(aVector.get(27 + aDifference).toString() + aTabSeparator);
                       }
                    }
                    if (theGenerateReportPeakListParam.getMSMSScanNumber()) {
                         if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                         aFileWriter.write(aVector.get(30 + aDifference).toString() + aTabSeparator);
                         }
                       else {
                          aFileWriter.write(aVector.get(28 + aDifference).toString() + aTabSeparator);
                       }
                    }
                    // Normalized response is the ninth cell of a "PeakListType" block (31 +
                    // offset), which is why those blocks are one cell wider.
                    if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                    if (theGenerateReportPeakListParam.isNormalizedResponse()) {
                       aFileWriter.write(aVector.get(31 + aDifference).toString() + aTabSeparator);
                    }
                    }
                 }
              }

              if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
              if (theGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() || theGenerateReportPeakListParam.isAvgResponseOfSample()) {
                 // Sample columns follow the metabolite columns and nine columns per raw data file
                 int aLastMetaboliteOptionIndex=22;
                 // Sample columns start right after the last file block, at 23 + 9 × files. For 3
                 // files that is 22 + 27 + 1 = 50. Each further sample moves on by
                 // theSampleOptionsColumnCount.
                 int aLastPeakListOptionIndex= aLastMetaboliteOptionIndex + (thePeakListObj.getRawDataFiles().length)*9;
                 int aFirstAvgNormResponseSampleIndex=aLastPeakListOptionIndex+1;

                 for (int aSampleIndex = 0; aSampleIndex < theSampleCount; aSampleIndex++) {
                    String aDataCell = "";
                    if( aSampleIndex >0) {
                       aFirstAvgNormResponseSampleIndex = aFirstAvgNormResponseSampleIndex + theSampleOptionsColumnCount;
                    }
                   for( int aSampleOptionsIndex = 0; aSampleOptionsIndex < theSampleOptionsColumnCount; aSampleOptionsIndex++) {
                    aFileWriter.write( aVector.get(aFirstAvgNormResponseSampleIndex + aSampleOptionsIndex).toString() + aTabSeparator);
                   }
                 }
              }

             }



              aFileWriter.newLine();
            } /*end of for*/

         aFileWriter.newLine();
         // The footer count equals the number of data rows written, so an empty data vector still
         // gives a footer with 0.
         aFileWriter.write(MenuBundle.getValue("TOTAL_REPORTED_METABOLITES_GENERATE_REPORT_LABEL") + aTabSeparator + aRowCount);
         aFileWriter.newLine();
         aFileWriter.flush();
         aFileWriter.close();
         // Only reached when every write and the close succeed. Any exception prints its stack
         // trace and the method returns false.
         aFileWritten = true;

      }
      catch(Exception theException) {
         aFileWritten = false;
         theException.printStackTrace();
      }
      return aFileWritten;
   }

   // Export results
   public void exportProfileDataResults(int theProfileNumber) {

      // Works out which optional columns the profile export dialog may offer, shows it, and runs
      // the export with the chosen settings.
      try {

         boolean aIsProfileTreeNode = false;
         boolean isRetentionDriftTimeAvailable = false;
         boolean isNoOfHitsAvailable = false;
         boolean isAgilentProfile = false;
         // The profile type and file type are only looked up when a profile tree node is selected.
         // Both checks need a matching type number and file filter name.
         if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {

            // Get info about profile - type and file type
            List aProfileTypeInfoList =
               ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNumber);
            int aProfileType = ((Integer)aProfileTypeInfoList.get(0)).intValue();
            String aFileType = aProfileTypeInfoList.get(1).toString();

            if (aProfileType == 4 &&
               aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
               isRetentionDriftTimeAvailable = true;
            }
            else if (aProfileType == 15 &&
            aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
               isAgilentProfile = true;
            }
            aIsProfileTreeNode = true;
         }
         else {
            isAgilentProfile = false;
            aIsProfileTreeNode = false;
         }

         int aMSLevel =
               ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber).getMSLevel();

         // MS level 0 or 1 makes number of hits available. When no profile node is selected,
         // retention drift time is offered for these levels too.
         if ( (aMSLevel == 0 ||
            aMSLevel == 1)) {

            isNoOfHitsAvailable = true;
            if (!aIsProfileTreeNode) {
               isRetentionDriftTimeAvailable = true;
            }
         }

         // The last used export settings are read back from this file under the working directory
         // and shown as the dialog's starting values.
         String aDataFilePath =
               System.getProperty("user.dir") +
               System.getProperty("file.separator") +
               MenuBundle.getValue("DATA_FILES_FOLDER") +
               System.getProperty("file.separator") +
               FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
         ExportProfileParam aExportProfileParam = (ExportProfileParam)readObjectFromFile(aDataFilePath);

         String aHelpFileName = FileBundle.getValue("METABOLITE_QUANTITATION_HELP_FILE");
         ExportProfileDataDlg aExportProfileDataDlg =
               new ExportProfileDataDlg(itsTopFrame, aExportProfileParam, isRetentionDriftTimeAvailable, isNoOfHitsAvailable,
                  aHelpFileName, isAgilentProfile,aIsProfileTreeNode, aMSLevel);

         int aOption = aExportProfileDataDlg.showDlg();

         // Only option 0 from the dialog starts the export; any other result leaves without
         // writing.
         if (aOption == 0) {

            final SMProgressBarDlg aSMPrgBarDlg =
               new SMProgressBarDlg(itsTopFrame, PApplication.APP_TITLE, MenuBundle.getValue(""));

            ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass =
               new ExportProfileDataResultsPrgBarClass(aSMPrgBarDlg,
                  aExportProfileDataDlg.getExportProfileParam(), theProfileNumber, aDataFilePath, aMSLevel,aIsProfileTreeNode);

            Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);

            // invokeLater calls the Thread's run method on the event dispatch thread; no separate
            // thread is started here, unlike the PCA export, which calls start().
            SwingUtilities.invokeLater(aProcessThread);

            // The stop/close button is disabled before the progress dialog is shown, so it cannot
            // be dismissed while the export runs.
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSMProgressBarDlg();
         }
      }
      catch(Exception theEx) {
         theEx.printStackTrace();
      }
   }

  // PCA score export code
  // Export PCA score for differential peak list
  public void exportPCASocreResults() {

     try {

         // Every PCA column starts selected when the dialog opens.
         boolean isDifferentialAnalysisTreeNode = true;
               boolean isSampleName = true;
               boolean isPeaklist = true;
               boolean isDescripation = true;
               boolean isPC1 = true;
               boolean isPC2 = true;
               boolean isPc3 = true;
               boolean isPC4 = true;
               // Like the profile export, previous PCA export settings are read back from a file
               // under the working directory.
               String aPCADataFilePath =
                  System.getProperty("user.dir") +
                  System.getProperty("file.separator") +
                  MenuBundle.getValue("DATA_FILES_FOLDER") +
                  System.getProperty("file.separator") +
                  FileBundle.getValue("EXPORT_PCA_SCORE_DATA_FILE");

               ExportPCAScoreResultsDataParam aExportPCANodeParam =
                  (ExportPCAScoreResultsDataParam)readObjectFromFile(aPCADataFilePath);

               ExportPCAScoreResultsDataDialog aExportPCAScoreResultsDataDialog =
                  new ExportPCAScoreResultsDataDialog(itsTopFrame, aExportPCANodeParam, isSampleName,
                     isPeaklist, isDescripation, isPC1, isPC2, isPc3, isPC4, isDifferentialAnalysisTreeNode);
               int aOption = aExportPCAScoreResultsDataDialog.showDlg();

               if (aOption == 0) {

                  // This inner catch keeps a failure while starting the export apart from one in
                  // building the dialog. Both only print the stack trace.
                  try {

                     final SMProgressBarDlg aSMPrgBarDlg =
                        new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                     ExportPCAScoreAndLoadingDataPrgBarClass aExportPCAScoreAndLoadingDataPrgBarClass =
                        new ExportPCAScoreAndLoadingDataPrgBarClass(aSMPrgBarDlg,
                           aExportPCAScoreResultsDataDialog.getExportPCAScoreResultsDataParam(), null, 0, aPCADataFilePath);
                     Thread aProcessThread = new Thread(aExportPCAScoreAndLoadingDataPrgBarClass);
                     // The export thread is started before the progress dialog is shown, so the
                     // work is already running when the dialog appears.
                     aProcessThread.start();
                     aSMPrgBarDlg.disableStopOrCloseButton();
                     aSMPrgBarDlg.showSMProgressBarDlg();

                  }catch(Exception theEx) {
                     theEx.printStackTrace(); }
               }
            }catch(Exception theEx) {
               theEx.printStackTrace();
      }
   }
}
