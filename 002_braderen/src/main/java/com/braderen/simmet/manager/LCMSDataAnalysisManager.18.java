package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.gui.EditSampleNameAndDescPCADlg;
import com.braderen.simmet.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class LCMSDataAnalysisManager implements Runnable {
	
	 protected TopFrame itsTopFrame;
	 private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	 
	 private boolean isDialogLaunchedForFirstTime = true;
	 
	 /**
	     * 
	     * This method filters the fresh aligned peaklist for the filters selected
	     * 
	     * @param theProcessedPeakList the peaklist for which filters are to be applied
	     * 
	     * @return PeakList an object of type PeakList containing the filtered data rows
	     * 
	     */
	 public PeakList getFilteredPeakListOjectForFreshAlignedPeaklist(PeakList theProcessedPeakList){
		 
			// Filters run in a fixed order, each working on the result of the previous one. Null
			// is returned, never an empty list, when the index filter yields nothing or no row
			// survives the later filters.
			Set aPeakListRowsSet=prepareRowIndexSetForPeakList(theProcessedPeakList);
			String aParentPeaklistType="PeakListType";
			
			Set aFilteredRowIndexSet=getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter, aParentPeaklistType,false);
			if(aFilteredRowIndexSet==null||                          //-------Case I
					aFilteredRowIndexSet.size()<=0){
				
				return null;
			}
			
			
			else{
				
				LCMSRawDataFile[] aRawDataFile= theProcessedPeakList.getRawDataFiles();
			    // The same map is later handed to the blank filter, which adds entries from its
			    // new row index to the row's previous parent index.
			    Map aRelatedRowIndexMap=new HashMap();
			    PeakList aFilteredAlignedPeakList=new LCMSPeakList(theProcessedPeakList +"", aRawDataFile);
			    
			    aFilteredAlignedPeakList=getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap,aParentPeaklistType,true,aFilteredRowIndexSet, theProcessedPeakList);
			    
			    //removing rows with same mz and RT
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRemoveRowsWithSameMBYZAndRT()==true){
			    	aFilteredAlignedPeakList=getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			          
			    }
			    
			    
			    //for observed in blank
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isPeakObservedInBlank()==true){
			    	
			    	//checking if peaklists of sample type sample exist
			    	
			    	Map aPeakListNameSampleTypeMap=itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPeakListNameAndSampleTypeMap();
					
					// Values in this map must be Byte, since they are unboxed by cast. Code 1
					// marks a sample peak list and 2 a QC one. The blank filter runs only when at
					// least one sample-type list exists.
					Iterator aMapIterator=aPeakListNameSampleTypeMap.keySet().iterator();
					
					List aSampleSampleTypePeakListNameList=new ArrayList();
						
					while (aMapIterator.hasNext()){
						
						String aPeaklistName=(String)aMapIterator.next();
				        byte aSampleType=(Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
				        
				        //this means that there is sample
						if(aSampleType==1) {
						
							aSampleSampleTypePeakListNameList.add(aPeaklistName);
						}
					}
			    	
					if(aSampleSampleTypePeakListNameList.size()>0){
					
				    	aFilteredAlignedPeakList=getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap);
					}
			    }
			    
			    //this is for minimum number of same peak after alignment
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isObservedReplicatesOfSamples()==true){
			    	
			    	aFilteredAlignedPeakList=getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			    	
			    }
			    
			    //Peak not observed in QC
			    /* 
				    Condition1: the number of QC samples is at least the peak not observed in QC value, so that value is used for filtering.
				    Condition2: the peak not observed in QC value is greater than the number of QC samples, so the number of QC samples is used instead.
			    */
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isPeakNotObservedInQCSample()==true){
			    	int aNotObservedQCPeaks=itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPeakNotObservedInQCSampleValue();
					int aQCSampleCount=0;
					
			    	Map aPeakListNameSampleTypeMap=itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPeakListNameAndSampleTypeMap();
					
					Iterator aMapIterator=aPeakListNameSampleTypeMap.keySet().iterator();
					
					while (aMapIterator.hasNext()){
						
						String aPeaklistName=(String)aMapIterator.next();
				        byte aSampleType=(Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
				        
				        //this means that there is QC
						if(aSampleType==2) {
							
							aQCSampleCount++;
						}
					}
					// Both branches need at least one QC list; with none, the QC filter is
					// skipped. Together they filter with the smaller of the setting and the QC
					// count: 3 QC lists and a setting of 5 filter with 3.
					if(aQCSampleCount>0 &&                        //-------Condition1: 
							aQCSampleCount>=aNotObservedQCPeaks)
					
					     aFilteredAlignedPeakList=getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
					else if(aQCSampleCount!=0 &&
							aNotObservedQCPeaks>aQCSampleCount){                                  //-------Condition2:
						aNotObservedQCPeaks=aQCSampleCount;
						aFilteredAlignedPeakList=getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
					}
			    }
			    
			    
			    if(aFilteredAlignedPeakList!=null)
			    {
			    	if(aFilteredAlignedPeakList.getNumberOfRows()>0){
			    		// CIDs are assigned after every filter so they match final positions. The
			    		// row at index 0 gets CID 1, and with 4 rows left the maximum CID is 4.
			    		// Every non-null peak in a row shares that row's CID.
			    		for(int aRowIndex=0;aRowIndex<aFilteredAlignedPeakList.getNumberOfRows();aRowIndex++){
						           
							PeakListRow aPeakListRow=aFilteredAlignedPeakList.getRow(aRowIndex);
							
							if(aPeakListRow!=null){
								for(int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length;i++){
									
									ChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
								    if(peak != null){
										peak.setCIDValue(aRowIndex+1);
									}
								}
							}
			
							
						}//End of for(int aRowIndex.........)
			    		
			    		aFilteredAlignedPeakList.setMaxCIDNumber(aFilteredAlignedPeakList.getNumberOfRows());
			    		
			    		return aFilteredAlignedPeakList;
					    
			    	}
			    	
			    	else{
			    		
			    		return null;
			    	}
			    }
			    else{
			    	
			    	return null;
			    }
			}
	 }
	 
	 /**
	     * This function displays the Normalization Algorithm Dialog
	     */
	    public void showNormalizationAlgorithmDlg() {

	    	// The flag is cleared only after OK, so the dialog receives true until the user
	    	// confirms once.
	    	NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(
					itsTopFrame, itsLCMSDataAnalysisParameter,
					FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"),
					true,isDialogLaunchedForFirstTime);
			int aOption = aNormalizationAlgorithmDlg.showDlg();
			
		
			if (aOption == JOptionPane.OK_OPTION) {

				isDialogLaunchedForFirstTime = false;
				int aNormalizeTechnique = -1;
				
			    NormalizationAlgorithmParameter aNormalizationAlgorithmParameter=aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();
					
				itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().setNormalizationAlgorithmParameter(aNormalizationAlgorithmParameter);
					
				aNormalizationAlgorithmDlg.dispose();
			}
			// The status bar is reset on every exit, whether or not OK was pressed.
			itsTopFrame.getStatusBar().setStatusBarLbl(
					MSGBundle.getValue("READY"));
			
		}
	    
	    
	    /**
	     * This function checks for bound for TextFields
	     */
		public boolean checkBounds(Component theComponent){
			// Anything other than a PJTextField passes, and the result is the validateText outcome
			// alone.
			boolean aCheck = true;
			Component aComp = theComponent;
			if (aComp instanceof PJTextField) {
				aCheck = ((PJTextField) aComp).validateText();
				try {

					if (!aCheck) {
						// The getValue result is discarded; a TKOutOfRangeException it throws is
						// printed and does not change the returned value.
						if (aComp instanceof IntegerField)
						((IntegerField) aComp).getValue();
						if (aComp instanceof FloatField)
						((FloatField) aComp).getValue();
					
					}

				} catch (TKOutOfRangeException theTKExcep) {
					theTKExcep.printStackTrace();
				}

			}
			
			return aCheck;
		}
		
		/**
	     * This function displays the EditSampleNameAndDescDlg Dialog
	     * 
	     * @param theDlg  LCMSDataAnalysisPeakAlignmentDlg Object         
	     */
		public void OpenEditSampleNameAndDescDlg(
				final LCMSDataAnalysisPeakAlignmentDlg theDlg, ArrayList theSampleNameList, ArrayList theDescList, 
				 Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap){
			
			// Nothing in theDlg changes unless the user presses OK.
			EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(
					itsTopFrame, theSampleNameList, theDescList, 
					theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);
			int aOption = aEditSampleNameAndDescDlg.showDlg();

			if (aOption == JOptionPane.OK_OPTION) {
				theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());
				theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
				theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
				theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
				  
				// for filling sampel name combo box again after adding sampel name in edit sample name and desc dialog
				theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());
				theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());
				theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
				// Assumes the stored index is valid for the refilled combo and leaves an item
				// selected, since toString is called on it next.
				theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());
				// update 1st pnl with first sral sample name value if it is changed
				String aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
				 
				 // The amount defaults to 1.000 when the selected name has no entry. Map values
				 // must be text that Float.parseFloat accepts.
				 float aAmount = 1.000f;
				 // The key snapshot is taken once, after the map was replaced, and reused for
				 // every table row.
				 List<String> aSampleNameKeysList = new ArrayList<String>(theDlg.getAddedSampleNameAmountNumberMap().keySet());
				 if (aSampleNameKeysList.contains(aSName)) {
					 aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			    }

				theDlg.getAmountOfSampleTxtField().setText(aAmount+"");
				JTable aTempTable = theDlg.getSelectedPeakListTable();
				int aTableTotalRows = aTempTable.getRowCount();
				
				int aSelectedIndex = 0;
				// aSelectedIndex always equals aIndex, so both index lists need at least as many
				// entries as the table has rows. Columns 2, 3 and 4 hold name, description and
				// amount.
				for (int aIndex=0;aIndex<aTableTotalRows;aIndex++) {
					int aCurrentSNameIndex = Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
					int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());
					String aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
					String aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();

					theDlg.getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
					theDlg.getSelectedPeakListTable().setValueAt(aDescription, aIndex, 3);
					
					if (aSampleNameKeysList.contains(aSampleName)) {
						float aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString());
						theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample, aIndex, 4);
					}
					else {
						theDlg.getSelectedPeakListTable().setValueAt(1.000f, aIndex, 4);
					}
					
					theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
					theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
					aSelectedIndex++;
				
				}
				
				DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();  
				aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);
				theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
				theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);
				// A disabled combo also disables the amount field and the add button.
				if(! theDlg.getSampleNameComboOfPnl().isEnabled()) {
					theDlg.getAmountOfSampleTxtField().setEnabled(false);
					theDlg.getPeakListAddButton().setEnabled(false);
				}
				aEditSampleNameAndDescDlg.dispose();

			}
		}
	    
		
	    /**
	     * This method filters the peaklist rows having peaks observed in blank.
	     * 
	     * @param theLCMSDataAnalysisParameter LCMSDataAnalysisParameter Object.
	     * 
	     * 
	     * @param theProcessedFilteredPeaklist peaklistobject for which the filter is applied
	     * 
	     * @param   theRelatedRowIndexMap map of CID number and corresponding index of aligned peak rows  after removal
	     * @return PeakList an object of type PeakList with the filtered rows.
	     * 
	     */
	    public PeakList getFilteredBlankPeaksAlignedPeakListObject(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
				                                                   PeakList theProcessedFilteredPeaklist, Map theRelatedRowIndexMap) {
			
	        PeakList aFilteredAlignedPeakList=new LCMSPeakList(
					            theProcessedFilteredPeaklist +"", theProcessedFilteredPeaklist.getRawDataFiles());
	
			int aCount=-1;
			for(int aPeakListRowIndex=0;aPeakListRowIndex<theProcessedFilteredPeaklist.getNumberOfRows();aPeakListRowIndex++){
	
				PeakListRow peakListRow =theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
				
				// The new row takes the input index as its id, while the earlier parent index is
				// kept for the map.
				int aParentRowIndex=((LCMSPeakListRow)peakListRow).getParentRowIndex();
			    
				PeakListRow newRow = new LCMSPeakListRow(aPeakListRowIndex);
				
				int isHighlightColor=0;
				int aPeakCount=0;
				double aBlankIntensityValue = 0.0d;
				List aSampleTypeSampleIntensityList = new ArrayList();
				boolean isToRemoveRow = true;
	
				for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {  //FIrst loop for  getting blank and sample peak
					ChromatographicPeak peak = peakListRow
							.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
					if (peak == null) {
						continue;
					}
	
					// With several type 0 (blank) files, the last one in raw-file order sets the
					// blank height; with none it stays 0.
					if (peak.getSampleType() == 0) {
						
						aBlankIntensityValue = peak.getHeight();
					} 
					
					if (peak.getSampleType() == 1) {
						
						aSampleTypeSampleIntensityList.add(Double.valueOf(peak.getHeight()));
						
					} 
				}
				
				// A row is kept when any sample (type 1) peak is strictly above the blank height.
				// Example: blank 500 with samples 300 and 700 keeps it, while samples 300 and 500
				// drop it. A row with no sample peak is always dropped.
				for(int aListIndex = 0; aListIndex<aSampleTypeSampleIntensityList.size(); aListIndex++) {
					if(!(aBlankIntensityValue >= (Double)aSampleTypeSampleIntensityList.get(aListIndex))) {
						isToRemoveRow = false;
					}
					
				}
				
				for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {  //Second loop for creating row after filtering 
					if(isToRemoveRow==false) {
						
						
						// The rebuilt row holds only sample and QC (type 2) peaks; blank peaks and
						// any other type are left out.
						ChromatographicPeak peak = peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
						if (peak != null) {
								
							if (peak.getSampleType() == 1) {
								
								
									aPeakCount++;
									newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);
								}
							
							else if (peak.getSampleType() == 2) {

								aPeakCount++;
								newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);

							}
						}
					}
					else {
						continue;
					}
				}
				
	//ONLY SAMPLE AND QC TYPE ARE IN PEAKLIST
				
				if(newRow.getNumberOfPeaks() != 0){
					((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
					// Key is the new parent index 0, 1, 2..., value the row's previous parent
					// index.
					theRelatedRowIndexMap.put(aCount, aParentRowIndex);
	
	//SETTING THE ROW COLOR
					if(aPeakCount==aFilteredAlignedPeakList.getRawDataFiles().length){                  //means the row has peaks for all the samples
						
						// Blank peaks are not counted but all raw files are, so color 1 needs a
						// sample or QC peak in every file. Color 3 means a single peak among more
						// than two files; with two files a single peak gets color 2.
						isHighlightColor=1;
						
					}else if(aPeakCount==1 && aFilteredAlignedPeakList.getRawDataFiles().length >2 ) //only one sample has a peak in the row
					{
						isHighlightColor=3;
						
					}else{                                       //some samples do not have peaks in the row
						
						isHighlightColor=2;
						
					}
					
					newRow.setHightlightColor(isHighlightColor);
					
					aFilteredAlignedPeakList.addRow(newRow);
				}
			}
			return aFilteredAlignedPeakList;
	    }
	    
	    /**
	     * This method filters the aligned rows having peaks equal to QC peak Not  Observed in QC.
	    
	     * 
	     * @param   theProcessedFilteredPeaklist peaklist for which the filter is applied
	     * @param   theNotObservedQCPeaks value of peak not observed in QC
	     * @return PeakList an object of type PeakList with the filtered rows.
	     * 
	     */
	    public PeakList getFilteredQCPeaksAlignedPeakListObject(PeakList theProcessedFilteredPeaklist, int theNotObservedQCPeaks) {
			
			// A row is kept when it holds more peaks than the threshold and at least that many QC
			// (type 2) peaks. Example with threshold 2: 2 QC plus 1 sample peak is kept, while
			// only 2 QC peaks is dropped since 2 is not above 2. Threshold 0 keeps any row with a
			// peak.
			PeakList aFilteredAlignedPeakList=new LCMSPeakList(theProcessedFilteredPeaklist +"", theProcessedFilteredPeaklist.getRawDataFiles());
			int aCount=-1;
	
			for(int aIndex=0;aIndex<theProcessedFilteredPeaklist.getNumberOfRows();aIndex++)
			{
				int aQCPeaksCount=0;
				
	
				PeakListRow aPeakListRow=theProcessedFilteredPeaklist.getRow(aIndex);
				
				
				for(int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length;i++){
					
					ChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
					if(peak!=null){
						if( peak.getSampleType()==2)
							aQCPeaksCount++;
					}
				}
				
				if(aPeakListRow.getNumberOfPeaks()>theNotObservedQCPeaks){
					
					 if(aQCPeaksCount>=theNotObservedQCPeaks){
					               ((LCMSPeakListRow)aPeakListRow).setParentRowIndex(++aCount);
		                           // Kept rows are the input objects, with their parent index
		                           // renumbered from 0.
		                           aFilteredAlignedPeakList.addRow(aPeakListRow);
						
					 }
				}
				
		}
			
			return aFilteredAlignedPeakList;
	
	    }
	    
	    /**
	     * This method filters the aligned rows having same mz and RT
	    
	     * 
	     * @param   theLCMSDataAnalysisParameter LCMSDataAnalysisParameter Object
	     * @param   theProcessedFilteredPeakList peaklistobject for which the filter is applied
	     * 
	     * @return PeakList an object of type PeakList with the filtered rows.
	     * 
	     */
	 public PeakList getFilteredRowsWithSameMZAndRT(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, PeakList theProcessedFilteredPeakList){
			
			double aComparedMZValue=theLCMSDataAnalysisParameter.getMzTolerance();
			double aComparedRTValue=theLCMSDataAnalysisParameter.getAdductRetentionTol();
			 
			PeakListRow aSortedRows[] = theProcessedFilteredPeakList.getRows();	
			// Rows are grouped greedily. Each pass takes the first remaining row and gathers every
			// later row whose m/z and corrected RT both lie within tolerance of that first row
			// only. It keeps the group member with the largest summed peak height and drops the
			// rest. A row close to the second member but not to the first stays for a later pass.
			// Example: with tolerances 0.01 and 0.2, rows A (m/z 200.000, RT 5.0, heights
			// 10+20=30) and B (m/z 200.005, RT 5.1, height 50) form one group, and only B is kept.
			Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CRT, SortingDirection.Ascending));
	
			
			PeakList aFilteredAlignedPeakList=new LCMSPeakList(theProcessedFilteredPeakList +"", theProcessedFilteredPeakList.getRawDataFiles());
			int aCount=-1;
			
			for(int aFirstIndex=0;aFirstIndex<theProcessedFilteredPeakList.getNumberOfRows();aFirstIndex++){
				
				
				
				PeakListRow aFirstPeakListRow=theProcessedFilteredPeakList.getRow(aFirstIndex);
	
				double aFirstMZ=aFirstPeakListRow.getAverageMZ();
				double aFirstCorrectedRT=aFirstPeakListRow.getCorrectedRT();
				List aIndexUnderRangeList= new ArrayList();
				// The list always holds the first row, so the size check below is always true.
				// Every pass therefore removes at least one row, which ends the restarting loop.
				aIndexUnderRangeList.add(aFirstIndex);
				for(int aSecondIndex=aFirstIndex+1;aSecondIndex<theProcessedFilteredPeakList.getNumberOfRows();aSecondIndex++){
					PeakListRow aSecondPeakListRow=theProcessedFilteredPeakList.getRow(aSecondIndex);
					
					double aSecondMZ=aSecondPeakListRow.getAverageMZ();
					double aSecondCorrectedRT=aSecondPeakListRow.getCorrectedRT();
					
					if( Math.abs(aFirstMZ-aSecondMZ)<=  aComparedMZValue                     //checking for mz range
							&& Math.abs(aFirstCorrectedRT-aSecondCorrectedRT)<=  aComparedRTValue ){
						aIndexUnderRangeList.add(aSecondIndex);
	
						
					}
					
				}
				
				//Code for calculating max of total intensity
		
				double aMaxOfTotalIntensity=0.0d;
				double aTempTotalIntensity=0.0d;;
				PeakListRow aPeakListRowAtIndex=null;
				int aIndexTobeAdded=-1;
				
				
				if(aIndexUnderRangeList.size()>0){
					for(int aListIndex=0;aListIndex<aIndexUnderRangeList.size();aListIndex++){
	
						aPeakListRowAtIndex=theProcessedFilteredPeakList.getRow((Integer)aIndexUnderRangeList.get(aListIndex));
						double aTotalIntensity=0;
						for(int aRowDataFileIndex=0;aRowDataFileIndex<theProcessedFilteredPeakList.getRawDataFiles().length;aRowDataFileIndex++){
							
							ChromatographicPeak aPeak = aPeakListRowAtIndex.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
							if(aPeak!=null){
								aTotalIntensity=aTotalIntensity+aPeak.getHeight();
									
							} 
							
						}
						aTempTotalIntensity=aTotalIntensity;
							
						// The comparison is strict, so on equal totals the earlier group member
						// wins. If every member sums to zero height, none is kept, yet the whole
						// group is still removed below.
						if( aTempTotalIntensity>aMaxOfTotalIntensity){
							aMaxOfTotalIntensity=aTempTotalIntensity;
							aIndexTobeAdded=(Integer)aIndexUnderRangeList.get(aListIndex);
	
						}
	
					}
					
					if(aIndexTobeAdded!=-1){
						
						
						((LCMSPeakListRow)theProcessedFilteredPeakList.getRow(aIndexTobeAdded)).setParentRowIndex(++aCount);
						aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
					}
					PeakList aTempPeakList=new LCMSPeakList(theProcessedFilteredPeakList +"", theProcessedFilteredPeakList.getRawDataFiles());
					
					for(int aRowIndex=0;aRowIndex<theProcessedFilteredPeakList.getNumberOfRows();aRowIndex++){
						
						// The list holds boxed Integer indices, so contains matches the autoboxed
						// row index.
						if(! aIndexUnderRangeList.contains(aRowIndex))
							aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
					}
					theProcessedFilteredPeakList=aTempPeakList;
					// the handled rows are removed, so the scan restarts at the first remaining row
					aFirstIndex=-1;
					
				
				}	
							
			}
			
			// Code for getting the row index from CID
			aSortedRows = aFilteredAlignedPeakList.getRows();	
			Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
			return aFilteredAlignedPeakList;
			
	    }

}
