package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.AddTemplatePeakDetectionAndPickingDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;

/**
 * Runs LC-MS peak processing, alignment, gap filling and node bookkeeping using the current
 * analysis parameters and LCMS module.
 */
public class LCMSDataAnalysisManager implements Runnable {
	protected TopFrame itsTopFrame;
	
	
	
	
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private final String USER_DIR = System.getProperty("user.dir");
	
	private LCMSModule itsLCMSModule;
	
	private boolean isShowViewChromatogram ;

	
	// index of the raw data file whose name is looked up in the adduct list map
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
	
	
	//method to peak detection, peak picking, remove peaks with baseline, local maxima
	public PeakList getProcessedPeakList(PeakList thePeakList){
		// Each enabled step replaces aPeakList with its output, so later steps work on earlier
		// results. If any step throws, the exception is swallowed and the list from the last
		// completed step is returned.
		PeakList aPeakList =thePeakList;
		PeakList[] peakLists = new PeakList[1];
		PeakResolver aPeakResolver = null;
		try {

			// m/z tolerance used for isotope grouping
			MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter
					.getMzTolerance(), itsLCMSDataAnalysisParameter
					.getPpmTolerance());

			
			//smoothing, if selected and peak alignment is not selected
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getIsToSmooth() && !itsLCMSDataAnalysisParameter.isPeakAlignment()){
				Smoothing aSmoothingActivity = new Smoothing(aPeakList, itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aSmoothingActivity.performSmoothing();
				aPeakList = aSmoothingActivity.getFinalPeakList();
			}
			//peak picking
			if(!(itsLCMSDataAnalysisParameter.isPeakListSelected()) && itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getDeconvoluteIsomersTypeSeleted()){
				if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY"))){
					aPeakResolver = new SavitzkyGolayPeakDetector();
					boolean isReplaceOriginalPeakList = true;
			        Deconvolution aDeconvolutionActivity= new Deconvolution(aPeakList, itsLCMSDataAnalysisParameter,isReplaceOriginalPeakList, aPeakResolver);
			        aDeconvolutionActivity.performDeconvolution();
			        aPeakList=aDeconvolutionActivity.getFinalPeakList();
				}else if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA"))){
					aPeakResolver =  new MinimumSearchPeakDetector();
					boolean isReplaceOriginalPeakList = true;
			        Deconvolution aDeconvolutionActivity= new Deconvolution(aPeakList, itsLCMSDataAnalysisParameter,isReplaceOriginalPeakList, aPeakResolver);
			        aDeconvolutionActivity.performDeconvolution();
			        aPeakList=aDeconvolutionActivity.getFinalPeakList();
				}
			}// if ends
			
			//remove peaks with local maxima
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isRemovePeakWithLocalMaximaChecked()){
				// The filters run in a fixed order: local maxima, then baseline, then fold
				// difference. Each one sees only the rows kept by the one before.
				aPeakList=removePeaksWithLocalMaxima(aPeakList, itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());
			}
			//remove peaks with baseline
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isRemovePeakWithBaseLineChecked()){
				aPeakList=removePeaksWithBaseline(aPeakList, itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
			}
			
			//remove peaks within compound detection range
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isMaxFoldDiffChecked( )){
				aPeakList = removePeaksWithCompoundDetectionRange(aPeakList, itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());
				
			}
			
			//de-isotope when peak alignment is not selected
		      if (!itsLCMSDataAnalysisParameter.isPeakAlignment() && aPeakList.getNumberOfRows() > 0) {
		        aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance,itsLCMSDataAnalysisParameter);
		      }  // if ends
		      
		      
		      // Adduct search reads this slot, so it must hold the list after de-isotoping.
		      peakLists[0] = aPeakList;

		      itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isChrmatogramWithAdductSearch();
		      Map aAdductListmap = itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductListMap();
		      // The lookup key is the name of the first raw data file of the original input list,
		      // not of the processed one. Adduct search runs only when that name is in the map. A
		      // null map throws here, and the de-isotoped list is returned without adduct search.
		      if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getName())){
		    	  //call for Adduct search
		    	  AdductSearch aAdductSearchActivity = new AdductSearch(itsLCMSDataAnalysisParameter, peakLists[0]);
		    	  aAdductSearchActivity.performAdductSearch();
		    	  aPeakList = aAdductSearchActivity.getFinalPeakList();
		      }
		      

		      peakLists = null;
		      aPeakResolver = null;
		}catch(Exception ex){
		}
		return aPeakList;
	}//end getProcessedPeakList
	
	//method to give all rows of an isotope cluster the peak identity found in that cluster
	private PeakList assignSameAdductToCluster(PeakList thePeakList){
		PeakList aPeakList = thePeakList;
		 Iterator aKeyIterator=aPeakList.getRTGroupRangeMap().keySet().iterator();
		 int aGroupStartIndex = 0;
         int aGroupEndIndex = 0;
         int aRTGroupIndex = 0;
         ArrayList<Integer> aRTRangeList = null;
		if(aPeakList.getRTGroupRangeMap() != null && aPeakList.getRTGroupRangeMap().size() > 0){
				List aClusterRowIndexList = new ArrayList();
				PeakIdentity aPeakIdentity = null;
				 while (aKeyIterator.hasNext()) {  
					 aRTGroupIndex = (int)aKeyIterator.next();
					 aRTRangeList = (ArrayList<Integer>)aPeakList.getRTGroupRangeMap().get(aRTGroupIndex);
					 // Range start is 1-based and the end is inclusive. For example, [3, 5] visits
					 // rows 2, 3 and 4.
					 aGroupStartIndex = (int) aRTRangeList.get(0);
			         aGroupEndIndex =  (int) aRTRangeList.get(1);
			        
			         
			         for (int k = aGroupStartIndex-1; k < aGroupEndIndex; k++) {
				          PeakListRow aPeakListRow = aPeakList.getRow(k);
				          for (ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
				        	  if(aPeak != null){
					            	String aIsotope = aPeak.getIsotopeLevel();
					        		// An "M+0" peak closes the cluster collected so far and starts
					        		// a new one at this row. Cluster state is not reset between RT
					        		// groups.
					        		if(aIsotope.equals("M+0")){
					        			// The collected identity is written back only when the
					        			// cluster spans more than one row and an identity was
					        			// found.
					        			if(aClusterRowIndexList.size() > 1 && aPeakIdentity != null){
					        				for(int clusterIndex = 0; clusterIndex < aClusterRowIndexList.size(); clusterIndex++){
						        				PeakListRow aRow = aPeakList.getRow((int) aClusterRowIndexList.get(clusterIndex));
						        				for (ChromatographicPeak aChromatographicPeak : aRow.getPeaks()) {
						        					if(aChromatographicPeak != null){
						        						//set as Peak Identity
								        				aChromatographicPeak.setPeakIdentity(aPeakIdentity);
						        					}
						        				}
						        			}
					        				aPeakIdentity = null;
					        			}
					        					
					        			else{
					        				aPeakIdentity = null;
					        			}
					        			//check the M+0 peak has identity
					        			if(aPeak.getPeakIdentity() != null && aPeakIdentity == null){
				        					aPeakIdentity =aPeak.getPeakIdentity();
					        			}
					        			aClusterRowIndexList = new ArrayList();
					        			aClusterRowIndexList.add(k);
					        		}else{
					        			// The first identity seen in a cluster wins, whether it
					        			// comes from the M+0 peak or from a later isotope.
					        			if(aPeak.getPeakIdentity() != null && aPeakIdentity == null){
				        					aPeakIdentity =aPeak.getPeakIdentity();
					        			}
					        			aClusterRowIndexList.add(k);
					        		}
				        	  }
				        		
				           }
			         }
				 }
			
		}
		return aPeakList;
	}
	
	//method to do Ransac alignment
	private PeakList getPeaklistAfterRANSACAlignment(PeakList[] theAllProcessedPeakListsForRansacAligner, MZTolerance theMzTolerance,List theBlankTypePeakListNameList){
		RansacAlignment aRansacAlignmentActivity = null;
		PeakList aProcessedPeakList = null;
		try{
		      MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter
						.getMzTolerance(), itsLCMSDataAnalysisParameter
						.getPpmTolerance());
		  
			int aMaxDataPointFileNo = getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(false);
			
		      
			aRansacAlignmentActivity= new RansacAlignment(theAllProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter,itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling(),aMaxPeakListNo);
			aRansacAlignmentActivity.performAlignment();
			aProcessedPeakList = aRansacAlignmentActivity.getFinalPeakList();	
			// Clear unrelated data
	        for (int i = 0; i < theAllProcessedPeakListsForRansacAligner.length; i++) {
	        	theAllProcessedPeakListsForRansacAligner[i] = null;
	        }
	        theAllProcessedPeakListsForRansacAligner = null;
			  //if gap filling selected
	        if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling()){
	        	aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList, theMzTolerance, -1, false, theBlankTypePeakListNameList);
	        }
	        
	        
	        
		}catch(Exception e){
			// Returns null if alignment fails. If gap filling fails, it also returns null, because
			// the null result replaces the aligned list.
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}//end  getPeaklistAfterRANSACAlignment
	
	//method to do Gap filling after Ransac alignment
	public PeakList getGapFillingPeakList(PeakList theProcessedPeakList, MZTolerance theMzTolerance,int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling, List theBlankTypePeakListNameList){
		SameRangeProcess aSameRangeProcess = null;
		PeakList aProcessedPeakList = null;
		try{
			MZTolerance aMzTolerance = theMzTolerance;
			int aMaxDataPointFileNo = getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			aSameRangeProcess = new SameRangeProcess(theProcessedPeakList, itsTopFrame,  aMaxPeakListNo,theDataPointFile,theBlankTypePeakListNameList, aMzTolerance);
			aSameRangeProcess.performSameRangeProcess();
			aProcessedPeakList=aSameRangeProcess.getFinalPeakList();
			// Clear unrelated data
			theProcessedPeakList = null;
	        
	        
	        
		}catch(Exception e){
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}//end   getGapFillingPeakList
	
	/**
	 * The gap-filling flag is honoured only when alignment is selected; otherwise false is passed.
	 * Returns null on failure.
	 */
	private PeakList getDeIsotopicPeaks(final PeakList thePeakList, MZTolerance theMzTolerance,
		      LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
			
		IsotopeGrouper aIsotopeGroupingActivity = null;
		PeakList aProcessedPeakList = null;
		try {
				// group isotope peaks of the peak list
		       
		        if (theLCMSDataAnalysisParameter.isPeakAlignment()) {
		        	aIsotopeGroupingActivity = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter, theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling(),theMzTolerance);
		        } else {
		        	aIsotopeGroupingActivity = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,false,theMzTolerance);
		        }
		        aIsotopeGroupingActivity.performGrouping();
		        aProcessedPeakList = aIsotopeGroupingActivity.getFinalPeakList();
		      
		}catch(Exception e){
			e.printStackTrace();
		}
		      
		return aProcessedPeakList;
	}
	
	//method to save the LCMS node of a processed peak list and name the peak list after it
	private int saveLCMSProcessedData(PeakList thePeakList,String theParentPeakListOrProfileName,String theSampleName, String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList){
		int aNodeNo = -1;
		try{
			String aParentType ="";
			String aListOfPeaklistID ="";
			String aListOfProfileID ="";
			if(itsLCMSDataAnalysisParameter.isPeakListSelected()){
				aParentType = "PeakListType";
				aListOfPeaklistID = theParentPeakListOrProfileName;
			}else{
				aParentType = "ProfileType";
				aListOfProfileID = theParentPeakListOrProfileName;
			}
			aNodeNo = getNewLCMSSearchNodeNo(aParentType, aListOfPeaklistID, aListOfProfileID, theSampleName, theParentPeakListOrProfileNumber, theParentPeakListID, theIsCreatePeakList);
			String aPeakListName=itsLCMSModule.getPeakListName(aNodeNo);
			thePeakList.setName(aPeakListName);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return aNodeNo;
	}//endsaveLCMSProcessedData
	//method getNewLCMSSearchNodeNo to save LCMS Search Node
	private int getNewLCMSSearchNodeNo(String theParentType,String theListOfPeaklistID,String theListOfProfileID,String theSampleName,String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList){
		int aMaxLCMSSearchNo=0;
		int aMaxNodeNo = -1;
		try {
			// The new node number is the last stored peak list number plus one; for example, 41
			// gives 42.
			aMaxNodeNo =  itsLCMSModule.lastPeakListNo();
		      aMaxNodeNo++;
			
			//get parent name
			String aParentName = "";
			// The profile number must parse as an int. A NumberFormatException is caught, and the
			// incremented number is still returned although no node was added.
			if(!itsLCMSDataAnalysisParameter.isPeakAlignment()){
				aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));
			}
			
			
			String aLCMSSrchNodeName = "";
			//node name for Peak Alignment
			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				// A newly created aligned list gets the menu label plus the node number. Otherwise
				// the user-entered aligned name is used.
				if(theIsCreatePeakList){
					aLCMSSrchNodeName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
				}else{
					aLCMSSrchNodeName =itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getAlignedPeaklistName();
				}
			}else{
				
				 // Falls back to the selected tree node's name up to its last "_"; for example,
				 // "Sample1_LC3" gives "Sample1". A name without "_", or no selected node, leaves
				 // no usable parent. In the first case the substring throws and nothing is stored.
				 if(aParentName.equals("")){
				 		LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode) itsTopFrame
						      									.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				 		   
				 		  if(aSelectedNode != null ){
				 			  String aPeakListName =aSelectedNode.getLCMSDataAnalysisNodeName();
				 			   aParentName =aPeakListName.substring(0,aPeakListName.lastIndexOf("_"));
				 		  }
				 	}
				 
				 aLCMSSrchNodeName = aParentName + "_" + MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo;
			}//if ends
			
			
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo,aLCMSSrchNodeName,theParentType,theListOfPeaklistID,theListOfProfileID,theSampleName, theParentPeakListID);
		  }catch (Exception theSQLEx){
		    theSQLEx.printStackTrace();
		    
		  }
		return aMaxNodeNo;
	}//end getNewLCMSSearchNodeNo
	
	//method to get ProfileSearchNodeNo and add ProfileSearchDetails
 	private int getNewProfileSearchNodeNo(String thePeakListName,DefaultParameter theDefaultParameter, int theParent_ProfileNo, boolean isParent, String theParentName, String theFileType, int theMaxNode) {
   
		int aMaxNodeNo = -1;
		try {
	      
			 // -1 means read the last profile number from the database; any other value is taken
			 // as the last number. For example, 7 gives 8, so a caller can number several profiles
			 // in a row without re-querying.
			 if(theMaxNode == -1){
				 aMaxNodeNo =  ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule())).lastProfileNo();
			 }else{
				 aMaxNodeNo = theMaxNode;
			 }
	       
	      aMaxNodeNo++;
	      
	      
	      itsTopFrame.getProfileManager().getProfileModule().addLCMSProfileSearchDetails(aMaxNodeNo, theParent_ProfileNo,
	                                                       thePeakListName,
	                                                       theDefaultParameter,
	                                                       isParent,
	                                                       theParentName,theFileType);
	    }
	    catch (Exception theSQLEx) {
	      theSQLEx.printStackTrace();
	    }
	    return aMaxNodeNo;
	}//end
 	
 	public LCMSModule getLCMSModule() {
 		return itsLCMSModule;
 	}
 	
 	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram) {
 		isShowViewChromatogram = theIsShowViewChromatogram;
 	}
	
	//Method to Save LCMS Peak Detection and Picking Template
	public boolean addLCMSPeakDetectionPickingTemplate(){
		 boolean aIsSuccess = false;
		//get Template Name List 
	    String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
	    String aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath+FILE_SEPARATOR+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR+ FileBundle.getValue("PEAK_DETECTION_PICKING");

	    File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
	    List aTemplateNamesList =  Utility.getFileNamesList(aLCMSDataFile);
	    
	    LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(false);
	    AddTemplatePeakDetectionAndPickingDialog aDataPreProcessingDlg = new AddTemplatePeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,true, false,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
	    int aOption = aDataPreProcessingDlg.showDlg();
	    
	    
	    if(aOption == JOptionPane.OK_OPTION){
	    	if (!aLCMSDataFile.exists()){
	    		aLCMSDataFile.mkdirs();
	    	}
	    	   
	    	aDataPreProcessingDlg.dispose();
	    
		    String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + aDataPreProcessingDlg.getTemplateName()+ MenuBundle.getValue("DAT_EXTENTION");
		    //Check whether file is already exist or not
		    File aTemplateFile = new File(aTemplateFilePath);
		    // A template with the same name is deleted first, so saving under an existing name
		    // replaces it.
		    if (aTemplateFile.exists()) {
		    	aTemplateFile.delete();
		    }
		    aIsSuccess =  writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
		    if(aIsSuccess) {
		    	JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
	                      PApplication.APP_TITLE,
	                      JOptionPane.INFORMATION_MESSAGE);
		    }
		    
	    }
		 return aIsSuccess;
	}//end addLCMSPeakDetectionPickingTemplate
	
}//end
