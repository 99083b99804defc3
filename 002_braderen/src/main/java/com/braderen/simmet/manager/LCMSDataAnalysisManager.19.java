package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.PValueDataAnalysis;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager implements Runnable 
{
	protected TopFrame itsTopFrame;	
	private SMProgressBarDlg itsSMProgressBarDlg;
	private boolean isSmoothingPerformedOnRow = false;
	
	/*
	 * Returns PeakList based on Observed No. of Peaks after peak alignment
	 */
	public PeakList getFilteredObservedNoOfPeaksObject(final LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, final PeakList theProcessedFilteredPeakList) 
	{
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(theProcessedFilteredPeakList+"", theProcessedFilteredPeakList.getRawDataFiles());

		final int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isObservedReplicatesOfSamplesValue();
		
	    int aParentRowIndex = -1;
	    
		for(int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++)
		{
			final PeakListRow aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);

			if(aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks)
			{
				((LCMSPeakListRow)aPeakListRow).setParentRowIndex(++aParentRowIndex);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}
	
	public PeakList getFilteredPValues(final LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, final PeakList theProcessedFilteredPeakList) 
	{
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(theProcessedFilteredPeakList+"", theProcessedFilteredPeakList.getRawDataFiles());
		
		final double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPValueRangeFromValue();
		final double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPValueRangeToValue();

	    int aCount = -1;

		for(int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++)
		{			
			final PeakListRow aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);
			
			final double aPValueOfPeakListRow = aPeakListRow.getPValue();
			
			// Both bounds are exclusive. With a range of 0 to 0.05, a p-value of exactly 0.05 is
			// dropped.
			if(aPValueOfPeakListRow > aMinumumRangeValue && aPValueOfPeakListRow < aMaxiumnRangeValue)
			{
				((LCMSPeakListRow)aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	/**
	 * Keeps a peak only if its apex is at least as high as the first and last nonzero edge
	 * intensities, and the lower edge is below theBaselinePercentValue percent of the apex.
	 * Example: height 1000, edges 30 and 80 give 3%, kept at a 5% limit. With no nonzero points
	 * both edges are 0, so the peak is kept when its height is above 0.
	 */
	private PeakList removePeaksWithBaseline(final PeakList thePeaklist, final double theBaselinePercentValue)
	{
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(thePeaklist+"", thePeaklist.getRawDataFiles());
		
		int aPeakID = 1;
		
		for (final PeakListRow aRow : thePeaklist.getRows()) 
		{
			// Create a new peak list row
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			// Check if the peak should be included by checking the filter
			for (final ChromatographicPeak aPeak : aRow.getPeaks()) 
			{
				// Get intensity values
				int[] aScanNumbers = aPeak.getScanNumbers();								
				final int aNumScans = aScanNumbers.length;

				final double[] aIntensities = new double[aNumScans];
				final LCMSRawDataFile aDataFile = aPeak.getDataFile();

				// Get the intensity on the left side of the apex
				double aFirstIntensity = 0;
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) 
				{
					final DataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aFirstIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aFirstIntensity > 0) 
					{
						break;
					}
				}

				// Get the intensity on the right side of the apex
				double aLastIntensity = 0;
				for (int scanIndex = aNumScans - 1; scanIndex >= 0; scanIndex--) 
				{
					final DataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aLastIntensity > 0) 
					{
						break;
					}
				}

				final double aPeakIntensity = aPeak.getHeight();

				if ((aPeakIntensity >= aFirstIntensity) && (aPeakIntensity >= aLastIntensity)) 
				{
					final double aFilterValue = Math.min(aFirstIntensity, aLastIntensity);

					// A zero height makes this 0/0 = NaN, the comparison is false, and the peak is
					// dropped.
					if (((100 * aFilterValue) / aPeakIntensity) < theBaselinePercentValue) 
					{
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			}

			// Check if the result list has peaks
			if (aNewRow.getPeaks().length > 0) 
			{
				aFilteredAlignedPeakList.addRow(aNewRow);			
			}
		}
		return aFilteredAlignedPeakList;
	}


	/**
	 * Counts strict local maxima. The first and last scan count when they are higher than their
	 * one neighbour. A peak is kept when the count is below theLocalMaximaValue. Example:
	 * 1,5,2,6,3 has maxima 5 and 6, so the count is 2. Equal neighbours do not count.
	 */
	private PeakList removePeaksWithLocalMaxima(final PeakList thePeaklist, final int theLocalMaximaValue) 
	{
		
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(thePeaklist+"", thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		int aPeakID = 1;
		
		for (final PeakListRow aRow : thePeaklist.getRows()) 
		{
			// Create a new peak list row
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			// Check if the peak should be included by checking the filter
			for (final ChromatographicPeak aPeak : aRow.getPeaks()) 
			{
				// Get intensity values
				int[] aScanNumbers = aPeak.getScanNumbers();

				final int aNumScans = aScanNumbers.length;
				final double[] aIntensityArray = new double[aNumScans];
				final LCMSRawDataFile aDataFile = aPeak.getDataFile();

				// Get all intensities
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) 
				{
					final DataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex] = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
				}

				int aSumOfLocalMaxima = 0;
				for (int j = 0; j < aNumScans; j++) 
				{
					if (j == 0) 
					{
						if (aIntensityArray[j] > aIntensityArray[j + 1]) 
						{
							aSumOfLocalMaxima++;
						}
					} else if (j == aNumScans - 1) 
					{
						if (aIntensityArray[j] > aIntensityArray[j - 1]) 
						{
							aSumOfLocalMaxima++;
						}
					} else if (aIntensityArray[j] > aIntensityArray[j - 1]
							&& aIntensityArray[j] > aIntensityArray[j + 1]) 
					{
						aSumOfLocalMaxima++;
					}
				}

				if (aSumOfLocalMaxima < theLocalMaximaValue) 
				{
					aNewRow.addPeak(aDataFile, aPeak);
				}

			}

			// Check if the result list has peaks
			if (aNewRow.getPeaks().length > 0) 
			{
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	public void setSmoothingPerformedOnRow(final boolean theSmoothingPerformedOnRow) 
	{
		this.isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;		
	}
	
	/**
	 * The worker thread starts before the dialog is shown, so progress messages reach a dialog
	 * that is already open.
	 */
	public void calculatePValue(PeakList thePeakList,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		// Initializing the progress bar dialog
		itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("P_VALUE"), MSGBundle.getValue("PROCESSING_PROFILES"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		SMCalculatePValueProgressBarClass aCalPValueProgBarClass = new SMCalculatePValueProgressBarClass(itsSMProgressBarDlg,thePeakList,theLCMSDataAnalysisParameter);
		final Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSMProgressBarDlg.showSMProgressBarDlg();
		
		// Checking if the user has terminated the process
		if ((itsSMProgressBarDlg.getOption() == 2)
				|| (itsSMProgressBarDlg.getOption() == 1)) 
		{
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		itsSMProgressBarDlg.dispose();
		itsSMProgressBarDlg = null;
	}
	/**
	 * Does nothing for a null peak list. The message changes only when the analysis reports
	 * success. Always returns an empty string, so getErrorString yields "".
	 */
	public String calculatePValue(SMProgressBarDlg theSMProgressBarDlg, PeakList thePeakList,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		PeakList aPeakList;
		if (thePeakList!= null) {
			aPeakList = thePeakList;

			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().getSampleNameAndPeakListNamesMap();

			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();

			boolean isPValueCalculatedSuccessfully = aPValueDataAnalysis.performPValueDataAnalysis(aPeakList,aSampleNameAndPeaklistNameMap);
			if(isPValueCalculatedSuccessfully){
				theSMProgressBarDlg.setMessage(MSGBundle
						.getValue("SAVING_PEAKLIST"));
			}
		}
		return "";
	}
	private class SMCalculatePValueProgressBarClass implements Runnable {
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = "";
		PeakList itsPeakList;
		LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

		public SMCalculatePValueProgressBarClass(
				SMProgressBarDlg theSMProgressBarDlg, PeakList thePeakList,
				LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
			aSMProgressBarDlg = theSMProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		public void run() {
			execute();
		}

		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
			aErrorMsg = calculatePValue(aSMProgressBarDlg, itsPeakList,
					itsLCMSDataAnalysisParameter);

			// Option 2 ends the worker here, and cleanup is left to the caller of the dialog.
			if (aSMProgressBarDlg.getOption() == 2)
				return;

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}

			aSMProgressBarDlg.dispose();
			aSMProgressBarDlg = null;
			System.gc();
		}

		/**
		 * @return the aErrorMsg
		 */
		public String getErrorString() {
			return aErrorMsg;
		}
	}
	/**
	 * True only with more than one sample group and at least one of normalization, centering or
	 * scaling, transformation or ratio response turned on.
	 */
	public boolean isToCalculatePvalue(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		boolean isToCalculatePvalue = false;
		DifferentialAnalysisPCAParameter aDiffPCAParam = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
		Map<String, List<String>> aSampleNameAndFileNameMap = aDiffPCAParam.getSampleNameAndPeakListNamesMap();
		boolean isPerfomNormalization = aDiffPCAParam.getNormalizationAlgorithmParameter().isNormalization();
		boolean isDataCentering = aDiffPCAParam.getNormalizationAlgorithmParameter().isCenteringOrScaling();
		boolean isTransform = aDiffPCAParam.getNormalizationAlgorithmParameter().isTransformation();
		boolean isRatioResponse = aDiffPCAParam.getNormalizationAlgorithmParameter().isRatioResponse();

		if (aSampleNameAndFileNameMap.size()>1 && (isPerfomNormalization || isDataCentering || isTransform ||isRatioResponse)) {
			isToCalculatePvalue = true;
		}
		return isToCalculatePvalue;
	}
	
	/**
	 * Returns one filtered list per input list, in the same order and at the same index. Each
	 * filter call also records its collected peaks in the parameter object, keyed by list name.
	 */
	public PeakList[] getFilteredAdductRetainingCompoundsPeakList(PeakList[] theProcessedPeakLists,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter ) 
	{
		PeakList[] aAllProcessedPeakListsForRansacAligner = new PeakList[theProcessedPeakLists.length];
		
		Map<LCMSRawDataFile,Map> aDataFileAndPeaksInfoMap=new HashMap<>();
		
		int aPeakListIndex=0;
		for (PeakList aPeakList : theProcessedPeakLists) {
			
			Map<Integer,Integer> aRelatedRowIndexMap=new HashMap<>();
			
			PeakList aFilteredPeakList = new LCMSPeakList(aPeakList+"", aPeakList.getRawDataFiles());
			
			aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList,aRelatedRowIndexMap,aPeakList,aDataFileAndPeaksInfoMap,theLCMSDataAnalysisParameter);
			
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex]=(aFilteredPeakList);

			aPeakListIndex++;
		}
				
		return aAllProcessedPeakListsForRansacAligner;
	}

	public PeakList getFilteredAddctsAndIsotpesPeakList(PeakList thePeakList,Map theRelatedRowIndexMap, PeakList theProcessedPeakList,Map theDataFileAndPeaksInfoMap,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter){
		
		ChromatographicPeak peak;
		PeakListRow newRow,aRow;
		int aParentRowIndex;
		Map<ChromatographicPeak,List> aInputPeakAndOthersPeaksInfoMap=new LinkedHashMap<>();
		int aCount=-1;
		List aCIDList= new ArrayList();
		List<PeakListRow> aPeakRowsList = new ArrayList<PeakListRow>();
		boolean isPeakAdded=false;
		List<ChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
		Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<>();
		double aTempIntensity =0.0;
		double aMaxIntensity=0.0;
		// For each CID, find the row of the most intense M+0 peak
		for(int aRowIndex=0;aRowIndex<theProcessedPeakList.getNumberOfRows();aRowIndex++){
		peak = theProcessedPeakList.getRow(aRowIndex).getPeak(theProcessedPeakList.getRawDataFiles()[0]);
		if (peak.getIsotopeLevel().equals("M+0")) {
				aTempIntensity = peak.getHeight();
				if(!aCIDList.contains(peak.getCIDValue())){
					aCIDList.add(peak.getCIDValue());
					aMaxIntensity=0.0;
				}
					if(aTempIntensity>aMaxIntensity){
						aMaxIntensity=aTempIntensity;
						aCIDAndRowIndexMap.put(peak.getCIDValue(),aRowIndex);
					}
			}
		}
		// Second pass reuses the CID list to mark which CIDs already have a collecting list.
		aCIDList=new ArrayList();
		
		for(int aRowIndex=0;aRowIndex<theProcessedPeakList.getNumberOfRows();aRowIndex++){
			aRow = theProcessedPeakList.getRow(aRowIndex);	
			aParentRowIndex = ((LCMSPeakListRow)aRow).getParentRowIndex();
			
			newRow = new LCMSPeakListRow(aRowIndex);
			int isHighlightColor=0;
			int aPeakCount=0;
				peak = aRow.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
				String aPeakIdentity = peak.getPeakIdentity();
				// This changes the shared peak object, not a copy, so the base file name is also
				// seen through theProcessedPeakList.
				peak.setBaseFileName(theProcessedPeakList.getName());
				if (peak.getIsotopeLevel().equals("M+0")) {
					 // Only the chosen M+0 row gets a row in the output. Every other peak of the
					 // CID goes into the current collecting list. A new list starts only when a
					 // CID is met for the first time, so the chosen peak's entry keeps receiving
					 // peaks from later rows.
					 int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCIDValue());
					if(aPeakRowIndexToBeAdded== aRowIndex){
						newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
						aPeakCount++;
						
						if(!aCIDList.contains(peak.getCIDValue())){
							aCIDList.add(peak.getCIDValue());
							aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
						}
						aInputPeakAndOthersPeaksInfoMap.put(peak,aPeaksToBeAddedIntoCIDList);						
					}else{
						if(!aCIDList.contains(peak.getCIDValue())){
							aCIDList.add(peak.getCIDValue());
							aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
						}
						aPeaksToBeAddedIntoCIDList.add(peak);
					}
				}
				else{
					if(!aCIDList.contains(peak.getCIDValue())){
						aCIDList.add(peak.getCIDValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
					}
				aPeaksToBeAddedIntoCIDList.add(peak);
				}
			
			// Kept rows are renumbered from 0. theRelatedRowIndexMap maps each new parent index
			// back to the parent index the row had in theProcessedPeakList.
			if (newRow.getNumberOfPeaks() != 0) {
				((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);
				thePeakList.addRow(newRow);
			}
		}
		// Stored under the peak list name. addOtherAdductsAndHigherIsotopesPeaksToCIDRow looks it
		// up by raw data file name, so the two names must match for the collected peaks to be
		// found again.
		theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDataFileAndPeaksAddedIntoCIDInfoMap().put(thePeakList.getName(),aInputPeakAndOthersPeaksInfoMap);
		aCIDAndRowIndexMap=null;
		return thePeakList;
		
	}
	/**
	 * Puts back the peaks collected for theInputpeak, one new row per peak. Each row takes the
	 * input peak's CID and theParentRowIndex. IDs count up from thePeakID, but the caller's value
	 * is not changed. A peak is added only when some raw data file in theFinalPeakList has the
	 * same name as the peak's file.
	 */
	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakList theFinalPeakList,int thePeakID, LCMSRawDataFile theRawDataFile, int theParentRowIndex, ChromatographicPeak theInputpeak,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter){
		PeakListRow newRow;
		Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDataFileAndPeaksAddedIntoCIDInfoMap();
		
		if(aDataFileAndPeaksAddedIntoCIDInfoMap!=null && aDataFileAndPeaksAddedIntoCIDInfoMap.size()!=0){
			Map aOthersPeaksToAddInfoMap = (Map) aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getName());

			List aPeaksToAddList;
			ChromatographicPeak aExternalPeak;
			
			if(aOthersPeaksToAddInfoMap!=null && aOthersPeaksToAddInfoMap.containsKey(theInputpeak)){
				aPeaksToAddList= (List) aOthersPeaksToAddInfoMap.get(theInputpeak);
				for(int aListIndex=0;aListIndex<aPeaksToAddList.size();aListIndex++){
					
					newRow = new LCMSPeakListRow(thePeakID++);
					aExternalPeak = (ChromatographicPeak) aPeaksToAddList.get(aListIndex);
					aExternalPeak.setCIDValue(theInputpeak.getCIDValue());
					for(int aDataFileIndex=0;aDataFileIndex<theFinalPeakList.getRawDataFiles().length;aDataFileIndex++){
					if(theFinalPeakList.getRawDataFile(aDataFileIndex).getName().equals(((ChromatographicPeak)aPeaksToAddList.get(aListIndex)).getDataFile().getName())){
							newRow.addPeak(theFinalPeakList.getRawDataFile(aDataFileIndex), aExternalPeak);
							((LCMSPeakListRow)newRow).setParentRowIndex(theParentRowIndex);
							theFinalPeakList.addRow(newRow);
				}
					}
				}
			}
		}
	}
}
