package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager implements Runnable{

	
	//TopFrame object
	protected TopFrame itsTopFrame;
	
	//LCMSDataAnalysisParameter object
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	
	//LCMSModule object
	private LCMSModule itsLCMSModule;
		
	/**
	 * key is Peaklist name and value will be profileNoList of MSMS.
	 */
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	
	/**
	 * profileNoList of MSMS.
	 */
	private List<List<Integer>> itsMSMSProfileNoList = null;
	
	/**
	 * store max node value from peaktable
	 */
	private int itsMaxNodeValue = -1;
	
	private long itsTotalScanCount = 0;
	
	//offset of the current peak in the data point file
	private long itsOffset = 0;
	
	/*
	 * index for getting name for the peaklist
	 */
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
	
	/*
	 * Create Data point Files
	 */
	public void createDataPointFile(int theDataPointFile, PeakList theProcessedPeakList){
		// Counters start from zero for each file, and scans from every raw data file in the peak
		// list are written to the same stream.
		itsOffset = 0;
		itsTotalScanCount = 0;
		Utility.closeDataPointStreamForReadOnly();//close any already opened stream
		Utility.openDataPointStream(theDataPointFile+FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		for(int k = 0; k < theProcessedPeakList.getRawDataFiles().length; k++) {
			ChromatographicPeak[] aChromatographicPeaks = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			for(int j = 0; j < aChromatographicPeaks.length; j++){
                ChromatographicPeak aPeak = aChromatographicPeaks[j];				
                // Null peaks write nothing and get no offset, so they do not move the offsets of
                // the peaks after them.
                if(aPeak == null)
					continue;
              
                //Got number of scan for current peak
				itsTotalScanCount += aPeak.getScanNumbers().length;
				//set scan count in peak
				aPeak.setScanCount(aPeak.getScanNumbers().length);
				for(int i = 0; i < aPeak.getScanNumbers().length; i++){					
					List aMzIntensityList = new ArrayList();					
					DataPoint dp = aPeak.getDataPoint(aPeak.getScanNumbers()[i]);
					
					//Store mz and intensity, or -1 for both when there is no data point
					if(dp == null){
						// A missing data point still writes one record with -1 for mz and
						// intensity, which keeps one record per scan so the offset arithmetic
						// below stays correct.
						aMzIntensityList.add(-1.0);
						aMzIntensityList.add(-1.0);
					}else{
						aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getMZ());
						aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getIntensity());
					}
					Utility.writeDataPointStream(aPeak.getScanNumbers()[i], aMzIntensityList);
				}
				
				//save offset value
				aPeak.setOffset(itsOffset);
				// Each scan is taken to occupy 20 bytes in the data point file, so a peak with 5
				// scans spans 100 bytes and the next peak's offset starts 100 bytes later. The
				// offset is stored on the peak before this advance, so it marks where the peak's
				// first scan begins.
				itsOffset += (aPeak.getScanNumbers().length * 20);
				
				//Now remove from peak
				aPeak.removeScanMzIntensityPair();
			}
		}
		// Both the read-only stream and the write stream are closed, and the counters are reset,
		// so nothing carries over to the next call.
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		itsOffset = 0;
		itsTotalScanCount = 0;
	}
	
	
	//Function to get ion mode of selected rawdata in peaklist
	public int getIonModeForPeaklist(String theRawDataFileName){		
		Map aAdductmap = itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductListMap();
		// 255 is returned when the raw file has no entry in the adduct map.
		int aIonMode = 255;
		if(aAdductmap.containsKey(theRawDataFileName)){
			Map aSubMap = (Map)aAdductmap.get(theRawDataFileName);
			// The ion mode is the first key of the raw file's adduct sub-map, so that sub-map must
			// hold at least one key.
			aIonMode = (Integer)aSubMap.keySet().toArray()[0];
		}else{
			aIonMode = 255;
		}
		return aIonMode;
	}
	
	
	/**
	 * function to add Main peaklist node and required child nodes along with peak list in peak table
	 *  e.g. Main peaklist node->Compound ID
	 * @param theSMProgressBarDlg
	 * @param thePeakList
	 * @param theParentPeakListOrProfileNumber
	 * @param thePeakListNodeNo
	 * @param isForFilterPeakList
	 * @param theParentProfileNumber
	 * @param theParentPeakListNodeNumber
	 * @param theRelatedRowIndexMap
	 * @param isFillGapOptionSelected
	 * @param theSelectedProfileNo
	 */
		
	public int createProfileWithPeakList(SMProgressBarDlg theSMProgressBarDlg, PeakList thePeakList, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, 
										  boolean isForFilterPeakList, int theParentProfileNumber, int theParentPeakListNodeNumber, 
										  Map theRelatedRowIndexMap, boolean isFillGapOptionSelected, int theSelectedProfileNo) {
		
		//peaklist name if root node will peaklist, if child node, it will be child node name
		String aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
		thePeakList.setName(aPeakListName);//Set Name
		int aProfileNodeNo = -1;
		int aCompoundIDNodeNo = -1;

		try{

			// With peak alignment the MSMS profile numbers are kept per peak list name, otherwise
			// in a single list. Both are cleared once saving finishes.
			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
			}else{
				itsMSMSProfileNoList = new ArrayList<List<Integer>>();
			}			

			DefaultParameter aDefaultParam = new DefaultParameter();
			aDefaultParam.setMSLevel(1);//MS1 Since peaklist

			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
			}else{
				int aionMode = getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getName());
				aDefaultParam.setIonMode(aionMode);
			}
			itsMaxNodeValue = -1;

			//Add peak list child node for normal peak list extraction only
			if(!isFillGapOptionSelected){
				// The profile node is created first because its number is the parent of the
				// compound ID node.
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName, aDefaultParam, 0, true, aPeakListName,
						MenuBundle.getValue("LCMS_PEAK_LIST"), itsMaxNodeValue);//0 as parent for the root node

				//Compound ID Node No
				aCompoundIDNodeNo = getNewProfileSearchNodeNo(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE"), aDefaultParam, aProfileNodeNo,
						false, aPeakListName, MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE"), itsMaxNodeValue);

				//Update profile node no and peak table
				itsLCMSModule.updateLCMSDataAnalysisPeakTableForProfileInformation(thePeakListNodeNo, aProfileNodeNo);
			}else{				
				// Fill gap reuses the selected profile and its existing compound ID node, so no
				// new nodes are added.
				aProfileNodeNo = theSelectedProfileNo;
				//Getting Compound id Node for existing profile.
				aCompoundIDNodeNo = ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule()))
						.getLCMSDataAnalysisCompoundIdNodeNumber(aProfileNodeNo);
			}
			//map is used for searching the profile no with relational node and index values
			Map aFilterProfileDetailMap = null;
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
			if(isForFilterPeakList){
				aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList,theParentPeakListNodeNumber, aCompoundIDNodeNo, aPeakListParentType, theRelatedRowIndexMap);
			}

			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				//set PCA Parameter selected PeakListID
				itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().setSelectedPeaklistID(thePeakListNodeNo);
			}


			//Now add LCMSDataAnalysisParameter in peaklistSearch Parmeter table
			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo, itsLCMSDataAnalysisParameter);
			//Profile Details stream opening
			Utility.openLCMSProfileDetailsStream(String.valueOf(aProfileNodeNo),itsLCMSDataAnalysisParameter.isPeakAlignment());

			// The cursor is reset here because the saves below report progress through the dialog.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // restore the default cursor
			long startTime = System.currentTimeMillis();

			if(!isForFilterPeakList){
				
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg,thePeakList, aCompoundIDNodeNo, aPeakListName, theParentPeakListOrProfileNumber, thePeakListNodeNo, isFillGapOptionSelected);
			}else{
				saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap, aCompoundIDNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber, theParentPeakListNodeNumber);
			}			
				
			itsPeakListNameMSMSProfileNoListMap = null;			
			itsMSMSProfileNoList = null;
		}catch(Exception ex){
			// Exceptions are only printed, and the streams are still closed below. The result
			// stays -1 if the failure happens before a profile node is assigned.
			ex.printStackTrace();
		}
	
		//Close LCMS Profile Stream
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter.isPeakAlignment());	
		Utility.closeAllStreams();

		return aProfileNodeNo;
		
	}
	
	
}
