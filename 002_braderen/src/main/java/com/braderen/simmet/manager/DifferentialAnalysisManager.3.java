package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.PeakListToProfileConverter;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class DifferentialAnalysisManager implements Runnable {

    protected TopFrame  itsTopFrame;
    private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;

    private DifferentialAnalysisModule itsDifferentialAnalysisModule;

    private int itsPeakListMZIndex   = 0;
    /**
     * Used only when gap filling. It is handed to the profile manager for deletion and then
     * cleared.
     */
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;

    // peak list name -> list of [profile no to copy from, profile no to copy to] pairs of MS/MS profiles
    private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;

    /**
     * Source MS/MS profile no -> [ProfileDetails, byte count]. A null details entry or a byte
     * count of -1 marks a profile that is skipped when copying.
     */
    private Map itsMSMSProfileDetailMap = null;

    /**
     * Number of the last RT node created. It chains successive RT nodes and is reset to -1 at the
     * start of each gap fill.
     */
    private int itsMaxNodeValue =-1;

   /// Creates the PCA profile nodes for the given aligned peak list, or reuses theProfileNo when filling gaps
   public int createProfileWithPeakList(PeakList theAlignedPeakList, int thePCANodeNo, int theSearchResultsDataVectorSize,boolean isForGapFill, int theProfileNo,int theAlignPeaklistProfileNo) {

            // Gap filling starts each run with a fresh MS/MS pair map and no previous RT node.
            if(isForGapFill){
             itsMaxNodeValue = -1;
             itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
            }
            String aPCAName = itsDifferentialAnalysisModule.getPCAName(thePCANodeNo);

            int aProfileNodeNo= -1;
           try { 

               DefaultParameter    aDefaultParam    = new DefaultParameter();
                aDefaultParam.setMSLevel(1);

                // Builds the PCA node tree. One top node goes under the aligned peak list profile,
                // four children go under the top node, and the compound ID node goes under the
                // data peak list node. All of them use type 18.
                if (!isForGapFill) {
                        int aPCAPeakList = 18;
                        aProfileNodeNo = getNewProfileSearchNodeNo(aPCAName, aDefaultParam, theAlignPeaklistProfileNo, true, aPCAName, "PCA Peaklist", -1,aPCAPeakList);
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_NORMALIZED_DATA"), aDefaultParam, aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_NORMALIZED_DATA"),-1,aPCAPeakList);
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_LOADING_SCORE"), aDefaultParam,  aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"),-1,aPCAPeakList);
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_PLOTS"), aDefaultParam,  aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"),-1,aPCAPeakList);
                        int aPCAPeakListProfileNo = getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_DATA_PEAKLIST"), aDefaultParam,  aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"),-1,aPCAPeakList);
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_DATA_ANALYSIS_COMPOUND_ID_NODE"), aDefaultParam, aPCAPeakListProfileNo, false, aPCAName, MenuBundle.getValue("PCA_COMPOUND_ID_FILE_TYPE"),-1,aPCAPeakList);
                }else {
                    aProfileNodeNo = theProfileNo;
                }

                // The selected peak list is stored in the parameter before that parameter is saved
                // as the profile's search parameters.
                saveSelectedNonRedundantPeaklistToParameter(theAlignedPeakList,itsDiffAnalysisParameter,false);

                itsDifferentialAnalysisModule.updatePCADataAnalysisPeakTableForProfileInformation(thePCANodeNo, aProfileNodeNo);

                addPCAProfileSearchParam(aProfileNodeNo,itsDiffAnalysisParameter);   

                // The stream is closed after the try block, so it is also closed when any step
                // inside throws.
                Utility.openPCAProfileDetailsStream(Integer.toString(aProfileNodeNo));
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                long startTime = System.currentTimeMillis();
                if(isForGapFill){
                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNodeNo);
                    // In gap fill mode the RT nodes go under the reused profile. The pair map is
                    // then dropped, so a later gap fill starts clean.
                    saveChildRTNode_With_Iterative_RT(theAlignedPeakList, aProfileNodeNo, true);
                    itsPeakListNameMSMSProfileNoListMap = null;

                }

                long stopTime = System.currentTimeMillis();
               long elapsedTime = stopTime - startTime;

            } catch (Exception e) {
                e.printStackTrace();
            }     
           Utility.closePCAProfileDetailsStream();

            // This returns -1 if node creation throws before a number was assigned. In gap fill
            // mode it always returns theProfileNo.
            return aProfileNodeNo;    
       }


     /// This method updates the child node details of Used Aligned Peaklist and profile scan , profile of MS Level, profile of MS,MS/MS level of loading score node
     /// for Compound ID node of LCMS
      public void saveChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile(String thePCAName, int theParentProfileNo) {

          String aAlignedPeakListName = itsDiffAnalysisParameter.getSelectedPeaklistName();

          int     aLCMSMSLevel=0;
          String aPrevLCMSFolderName="";
           int aTotalBytesToWrite =0;

          // Profile type 17 is used to find the LCMS aligned peak list by its name; the PCA nodes
          // built by this class use 18 and the RT nodes use 19.
          int aLCMSParentProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aAlignedPeakListName, 17);
          int aCompoundIDProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(aLCMSParentProfileNumber);

          Vector  aCNodeDataVectorOfUsedAlignedPeaklist = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllChildNodeProfileDetailsOfUsedAlignedPeaklist(aCompoundIDProfileNumber, 17, thePCAName);

          ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile(aCNodeDataVectorOfUsedAlignedPeaklist,theParentProfileNo,aLCMSParentProfileNumber);

          // The loop runs over a copy of the module's map taken at this point, not over the live
          // map.
          Map<Integer,Integer> aLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer,Integer>(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSChildProfileNoWithNewPCAChildProfileNoMap());

          for (Integer aLCMSProfileNo : aLCMSChildProfileNoWithNewPCAChildProfileNoMap.keySet()){

               int aNewPCAChildProfileNo = aLCMSChildProfileNoWithNewPCAChildProfileNoMap.get(aLCMSProfileNo);
               // copy the MS search parameters of the LCMS child node, or else its MS/MS search parameters

               MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aLCMSProfileNo, 4);

                // MS parameters (type 4) take priority. MS/MS parameters (type 8) are copied only
                // when no MS parameters exist, and if neither exists no search parameters are
                // copied.
                if(aMSDataSearchParameters==null){
                     MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aLCMSProfileNo, 8);
                     if(aMSMSDataSearchParameters!=null){
                        itsDifferentialAnalysisModule.addChildMSMSDataSeachParamPCAProfile(aNewPCAChildProfileNo, aMSMSDataSearchParameters);     
                     }
                }else{
                    itsDifferentialAnalysisModule.addChildMSDataSeachParamPCAProfile(aNewPCAChildProfileNo, aMSDataSearchParameters);
                }

                List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aNewPCAChildProfileNo);
                ((Integer)aProfileTypeInfoList.get(0)).intValue();
            // The folder name from the previous iteration is passed in, and the first call gets
            // "". Line 147 refreshes it from index 3, so keep that assignment at the end of the
            // loop.
            List aProfileDetailsInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForPCAForCopying(aLCMSProfileNo, aPrevLCMSFolderName);

            // Result layout is [0] ProfileDetails, [1] MS level, [2] byte count to write, [3] LCMS
            // folder name.
            ProfileDetails  aChildProfileDetailsForPCAProfile = (ProfileDetails)aProfileDetailsInfoList.get(0);

                 aLCMSMSLevel    = ((Integer)aProfileDetailsInfoList.get(1));
                 aTotalBytesToWrite = ((Integer)aProfileDetailsInfoList.get(2));
            Utility.writePCAProfileDetailsFileForCopyingFromLCMS(aNewPCAChildProfileNo,aChildProfileDetailsForPCAProfile, aLCMSMSLevel,aTotalBytesToWrite);
            aPrevLCMSFolderName = (String) aProfileDetailsInfoList.get(3);

          }

    }

    /// Saves one RT child profile per CID value of the peak list, then copies the collected MS/MS profile details
    private void saveChildRTNode_With_Iterative_RT(PeakList thePeakList, int theParent_Profile_PeakNode, boolean isFillGapOptionSelected) { 
        int aRTProfileNodeNo=-1;
        ArrayList<Integer> aRTRangeList = null;
        // Everything below, including the MS/MS copy and the gap-fill deletion, runs only when the
        // peak list has at least one CID value.
        if(thePeakList.getMaxCIDNumber() >0){
            itsPeakListMZIndex=0;
         PeakList aFinalPeakList = null;
         int aFinalPeakId = 1;
         String aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(theParent_Profile_PeakNode);
         // The resume logic below needs these rows in ascending CID order. A row whose CID is
         // lower than one already passed is never revisited.
         PeakListRow[] sortedPeaks = thePeakList.getRows();
         thePeakList.getRawDataFile(0);
         List aCIDValueRemovedList = new ArrayList();
         Set aFinalCIDList = new TreeSet();

        // Each row's original position is recorded before the peaks are split into per-CID rows,
        // so every new row can point back to its source row.
        for (int k = 0; k < sortedPeaks.length; k++) {
            ((DisplaySimplePeakListRow)sortedPeaks[k]).setParentRowIndex( k);
        }

          int aCIDIndex = 0;
          int aCurrentIndex =0;
          long aCIDStartTime = System.currentTimeMillis();
          for (int j = 1; j <= thePeakList.getMaxCIDNumber(); j++) 
          {

              if(aCIDValueRemovedList.contains(j) && !aFinalCIDList.contains(j)) continue;
              // CID values are renumbered consecutively from 1 in processing order. Each peak and
              // its row are rewritten to the new number, and the same number names the node.
              String aRT_PeakListName = "CID"+ (++aCIDIndex)+"@" ;  
              PeakList aFinalCombinedPeakList = new LCMSPeakList(thePeakList+"", thePeakList.getRawDataFiles());
              int aPeakId = 1;
              aPeakId = 1;
            boolean isCIDValueChanged =false;
              // rows are ordered by CID value, so stop at the first peak of a higher CID and resume there for the next one
              for (int k= aCurrentIndex; k < sortedPeaks.length; k++) {
                  if(sortedPeaks[k]==null)
                        continue;

                PeakListRow peakListRow = sortedPeaks[k];

                for (ChromatographicPeak peak : peakListRow.getPeaks()) { 
                    if (peak != null) {
                        if (peak.getCIDValue() == j) {

                            peak.setBaseFileName(peak.getDataFile().getName());

                            peak.setCIDValue(aCIDIndex);
                            peakListRow.setCIDValue(aCIDIndex);
                            // Every matched peak becomes its own single-peak row, with ids
                            // restarting at 1 for each CID.
                            PeakListRow newRow = new LCMSPeakListRow(aPeakId++);
                            newRow.addPeak(peak.getDataFile(), peak);
                            newRow.setCIDValue(aCIDIndex);
                            ((DisplaySimplePeakListRow) newRow).setParentRowIndex( ((DisplaySimplePeakListRow) sortedPeaks[k]).getParentRowIndex());
                            aFinalCombinedPeakList.addRow(newRow);

                        }
                        else if(peak.getCIDValue() >j){

                            // Resuming at k rather than k+1 is deliberate. The same row can still
                            // hold peaks for the next CID, as in a row with CID 2 and CID 3 peaks:
                            // the CID 2 pass stops at the CID 3 peak, and the CID 3 pass starts
                            // again at that row.
                            aCurrentIndex = k;
                            isCIDValueChanged = true;

                            // This break leaves only this row's peak loop. A peak of CID j that
                            // follows a higher-CID peak in the same row is not collected for j.
                            break;

                        }

                    }

                }

                if(isCIDValueChanged)
                 break;
              }

            PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFinalCombinedPeakList);
            aPeakListToProfileConverter.convertPeakListToProfile(true,true);        

          try {          

                DefaultParameter  aDefaultParam    = new DefaultParameter();                
                aDefaultParam.setMSLevel(1);

                    aRT_PeakListName += ("st_"+aPeakListToProfileConverter.getMinRT()+"_"+"end_"+aPeakListToProfileConverter.getMaxRT());
                   // The previously created RT node number is passed in and replaced by the new
                   // one. The first node after a gap-fill reset gets -1.
                   aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam, theParent_Profile_PeakNode, false, aParentName,MenuBundle.getValue("PCA_PEAK_LIST"), itsMaxNodeValue, 19);
                   itsMaxNodeValue = aRTProfileNodeNo;
                     List aMZList = aPeakListToProfileConverter.getFinalMZList();
                     List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
                    List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList(); 
                    List aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();

                    matchMSMSProfileForRTAlignment(aRTProfileNodeNo, aParentName, thePeakList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getRowIndexList() , aBaseFileNameList, isFillGapOptionSelected);                    
                   // A failure writing one CID's details is logged without skipping the cursor
                   // reset. The outer catch lets the loop move on to the next CID.
                   try {
                       ProfileDetails       aProfileDetails       = new ProfileDetails();   

                       aProfileDetails.setMByZList               (aMZList);
                       aProfileDetails.setIntensityList          (aPeakListToProfileConverter.getFinalAverageItensityList());
                       aProfileDetails.setChargeList             (aPeakListToProfileConverter.getFinalAverageChargeStateList());
                       aProfileDetails.setNoOfHitsList           (aPeakListToProfileConverter.getFinalNoOfHitsList());
                       aProfileDetails.setIonTypeList            (aPeakListToProfileConverter.getIonTypeList());
                       aProfileDetails.setCEFAdductList          (aPeakListToProfileConverter.getCEFAdductList());
                       aProfileDetails.setRetentionTimeList      (aRetentionTimeList); 
                       aProfileDetails.setMatchedMSMSDataFileCountList(aMatchedMSMSDataFileCountList);
                       aProfileDetails.setIsotopeLabelList(aPeakListToProfileConverter.getIsotopeLabelList());
                       aProfileDetails.setBaseFileNameList(aBaseFileNameList);
                       aProfileDetails.setRowIndexList(aPeakListToProfileConverter.getRowIndexList());
                       Utility.writePCAProfileDetailsFileForFillGap(aRTProfileNodeNo, aProfileDetails,1,aPeakListToProfileConverter.getExtraBytesCount());  

                   } catch (Exception theException) {
                       theException.printStackTrace();
                   }     

                         itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  

                        aPeakListToProfileConverter   = null;
                         aFinalCombinedPeakList= null;
         } catch (Exception e) {
             e.printStackTrace();

         }   
         }

                    long aCIDEndTime = System.currentTimeMillis();

                    long aTimeTaken = (aCIDEndTime - aCIDStartTime);
           long aMSMSStartTime = System.currentTimeMillis();
        /// write MSMS MZ profile now

        try{  

            Iterator<String> aPeakListNameIt = null;
            Iterator<List<Integer>> aMSMSProfileNoListIt = null;
            String aPeakListName = "";
            String aPeakListFolderName = "";
            List<List<Integer>> aMSMSProfileNoList = null;
            List<Integer>  aProfileNoList = null;
            ProfileDetails       aProfileDetails = null;  
             ProfileScanDetails  aProfileScanDetails = null; 
            int aProfileNoToBeAdded = 0;
            int aProfileNoToBeAddedFrom = 0;
            if(itsPeakListNameMSMSProfileNoListMap != null && !itsPeakListNameMSMSProfileNoListMap.isEmpty()){
                     aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();

                     while(aPeakListNameIt.hasNext()){  
                           aPeakListName = aPeakListNameIt.next(); 
                           aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
                           aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();                         
                           while(aMSMSProfileNoListIt.hasNext()){
                            aProfileNoList = aMSMSProfileNoListIt.next();  
                            // Each pair is [source profile no, target profile no], matching the
                            // field's layout.
                            aProfileNoToBeAddedFrom = aProfileNoList.get(0);
                            aProfileNoToBeAdded = aProfileNoList.get(1);
                            // A source profile with no entry here makes this list null and throws.
                            // Because one try covers the whole section, that abandons the
                            // remaining copies and the gap-fill deletion.
                            List aProfileDetailSacnDetailList = (List)itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
                            aProfileDetails                 = (ProfileDetails)aProfileDetailSacnDetailList.get(0);   
                            int aProfileDetailsBytesToRead=(Integer)aProfileDetailSacnDetailList.get(1);
                            if(aProfileDetails == null || aProfileDetailsBytesToRead==-1) continue;
                             //  Only Details of MSMS addition
                            Utility.writePCAProfileDetailsFileForCopyingFromLCMS(aProfileNoToBeAdded, aProfileDetails,2,aProfileDetailsBytesToRead);

                            }

                     }
                     // The pair map is emptied once copied. The detail map is kept outside gap
                     // filling, so later calls can still read from it.
                     itsPeakListNameMSMSProfileNoListMap.clear();
                     if(isFillGapOptionSelected)
                       itsMSMSProfileDetailMap.clear();
            }
            aProfileDetails = null;
             aProfileScanDetails = null;
              if(isFillGapOptionSelected){
             // Old MS/MS profiles are deleted only after every copy above has finished.
             itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
             itsMSMSProfileNoListToBeDeleted = null;
              }
        }
        catch(Exception theException){  
          theException.printStackTrace();
        }
        long aMSMSEndTime = System.currentTimeMillis();
         long aMSMSTimeTaken = (aMSMSEndTime - aMSMSStartTime);

        thePeakList = null;
       }
  }
}
