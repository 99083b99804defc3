package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.GenerateReportMSMSDataParameters;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.gui.GenerateReportMSMSDataResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.report.ReportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;

public class GenerateReportManager extends AbstractManager {
	private TopFrame itsTopFrame;
	private Vector itsDataVector;
	private Map itsSelRowMap;
	private String itsSelFileName;
	private String itsImgFilePath;
	private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters;

	/**
	 * Generates the HTML report of the MS/MS data search results for the rows selected by the user.
	 */
	
	public void generateMSMSDataSearchResultsReport(){
		//getting profile number of selected dataset
		int aProfileNumber = -1;
		// If the selected node is none of these three types, the profile number stays -1 and is
		// still passed on.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
			aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		}
		else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
			aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}
		else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode){
			aProfileNumber = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
		}
		
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		GenerateReportMSMSDataResultsThread aGenerateReportMSMSDataResultsThread = new GenerateReportMSMSDataResultsThread(aSMProgressBarDlg, aProfileNumber);
		Thread aProcessThread = new Thread(aGenerateReportMSMSDataResultsThread);
		aProcessThread.start();
		// The results dialog is fetched from the worker only after the progress dialog returns, so
		// the worker must have built it by then.
		aSMProgressBarDlg.showSMProgressBarDlg();
		GenerateReportMSMSDataResultsDlg aGenerateReportMSMSDataResultsDlg = aGenerateReportMSMSDataResultsThread.getGenerateReportMSMSDataResultsDlg();
		int aOption = aGenerateReportMSMSDataResultsDlg.showDlg();
		File aReportFile = null;
		if(aOption == 0){
			itsSelFileName = aGenerateReportMSMSDataResultsDlg.getReportFilePath();
			if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
				itsSelFileName += MenuBundle.getValue("DOT_HTML");
			}
			// This strips everything after the last dot, so "out/report.html" gives the image path
			// "out/report".
			if (itsSelFileName.contains(".")) {
				itsImgFilePath = itsSelFileName.substring(0,
						itsSelFileName.lastIndexOf("."));
			} else {
				itsImgFilePath = itsSelFileName;
			}
			//Getting the checked rows of the results table from the dialog
			itsDataVector = ((PDefaultTableModel)aGenerateReportMSMSDataResultsDlg.getTable().getModel()).getDataVector();
			itsSelRowMap = new LinkedHashMap<Integer, String>();
			Set aMetaboliteNoSet = new HashSet();
			for(int i=0; i < itsDataVector.size();i++) {
				Vector aRowDataVector = (Vector)itsDataVector.get(i);
				// Column 0 holds the check box and column 4 the metabolite number. The map keys
				// are row indexes in table order, and the set keeps each metabolite number once.
				if(((Boolean)aRowDataVector.get(0)).booleanValue()){
					itsSelRowMap.put(new Integer(i), aRowDataVector.get(4));
					aMetaboliteNoSet.add(aRowDataVector.get(4));
				}
			}
			itsGenerateReportMSMSDataParameters = aGenerateReportMSMSDataResultsDlg.getGenerateReportMSMSDataParam();
			boolean aIsMetaboliteStructureToBeCreated = itsGenerateReportMSMSDataParameters.getIsMetaboliteStructure();
			boolean aIsFragmentsToBeCreated = itsGenerateReportMSMSDataParameters.getIsMetaboliteFragment();
			// These defaults, and a null parser, reach the HTML writer unchanged when fragments
			// are not requested.
			double aAdductMass = 0;
			double aHydrogenMass =0;
			double aMethylMass = 0;
			String aIonMode ="";
			String aAdductName ="";
			FragmentParamXMLParser aFragmentParamXMLParser = null;
			if(aIsFragmentsToBeCreated){
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				String aMetaboliteParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("METABOLITE_PARAMS_FILE");
				MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
				aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
				Map aIONMassMap = aMetaboliteParamXMLParser.getIonMassMap();
				Map aElementNameMassMap = aMetaboliteParamXMLParser.getSupportedElementsNameMassMap();
				// adding each ion name also in the form enclosed in []
				Map aNewIONMassMap = new HashMap();
				Set aIonNameSet = aIONMassMap.keySet();
				String aIonName = "";
				Iterator aIt = aIonNameSet.iterator();
				while (aIt.hasNext()){
					aIonName = (String)aIt.next();
					String aIonMass = (String)aIONMassMap.get(aIonName);					
					String aNewIonName = "[" + aIonName + "]";
					aNewIONMassMap.put(aNewIonName,aIonMass);
				}
				aIONMassMap.putAll(aNewIONMassMap);
				//Getting polarity from the MS/MS data search parameters
				aIonMode = aMSMSDataSearchParameters.getPolarity();
				if(aIonMode.equals(MenuBundle.getValue("POSITIVE"))){
					aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
				}
				else{
					aAdductName = aMSMSDataSearchParameters.getNegativeModeValue(); 
				}
				aFragmentParamXMLParser = new FragmentParamXMLParser();
				// The adduct name from the search parameters must match an ion key in either bare
				// or bracketed form. An empty name leaves the adduct mass at 0.
				if (!(aAdductName).equals("")) 	{
					aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());
				}
				aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
				// The absolute value keeps the methyl mass positive whatever sign the parameter
				// file stores.
				aMethylMass =	Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
			}

			ReportMSMSAnnotation aReportMSMSMetabolites = new ReportMSMSAnnotation(itsImgFilePath, itsTopFrame, aMetaboliteNoSet, itsSelRowMap, aIsMetaboliteStructureToBeCreated, aIsFragmentsToBeCreated, true, aProfileNumber);
			// Nothing is written, saved or opened when report generation returns false.
			boolean isReportToBeGenerated = aReportMSMSMetabolites.generateReport();
				try{
					if(isReportToBeGenerated){
						aReportFile = new File(itsSelFileName);
						writeMSMSHTMLImageReport(aReportFile,aAdductName,aAdductMass,aHydrogenMass,aMethylMass,aIonMode,aFragmentParamXMLParser);
						// The parameters are saved only after the HTML file has been written
						// without an exception.
						writeObjectToFile(itsGenerateReportMSMSDataParameters, getMSMSDataFilePath());
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					}
					System.gc();
				}
				catch(Exception theEx){
					theEx.printStackTrace();
				}
			}
		}
}
