package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.ExportPCALoadingResultsDataParam;
import com.braderen.simmet.data.ExportPCAScoreResultsDataParam;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
{
	private TopFrame itsTopFrame;
	
	/**
	 * Exports the PCA score table (tab 0) or loading table (tab 1) to a tab separated file.
	 */
	private class ExportPCAScoreAndLoadingDataPrgBarClass implements Runnable
	{
		private SMProgressBarDlg itsSMProgressBarDlg;
		private ExportPCAScoreResultsDataParam itsExportPCAScoreResultsDataParam;
		private ExportPCALoadingResultsDataParam itsExportPCALoadingResultsDataParam;
		private String itsDataFilePath;
		private int itsSelectedTabIndex;

		/**
		 * Only the parameter object matching the tab index is used. Tab 0 uses the score settings
		 * and tab 1 the loading settings.
		 */
		public ExportPCAScoreAndLoadingDataPrgBarClass(SMProgressBarDlg theSMProgressBarDlg, ExportPCAScoreResultsDataParam theExportPCAScoreResultsDataParam, 
				ExportPCALoadingResultsDataParam theExportPCALoadingResultsDataParam, int theSelectedTabIndex, String theDataFilePath)
		{
			itsSMProgressBarDlg = theSMProgressBarDlg;
			itsExportPCAScoreResultsDataParam = theExportPCAScoreResultsDataParam;
			itsExportPCALoadingResultsDataParam = theExportPCALoadingResultsDataParam;
			itsDataFilePath = theDataFilePath;
			itsSelectedTabIndex = theSelectedTabIndex;
		}

		@Override
		public void run() 
		{
			try 
			{
				String aExportFilePath = "";
				BufferedWriter aFileWriter = null;
				if(itsSelectedTabIndex == 0)
				{
					aExportFilePath = itsExportPCAScoreResultsDataParam.getFilePath();
					// The folder part keeps its trailing separator. With no separator in the path
					// the folder part is empty and no folder is created.
					String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
					File aExportFolder = new File(aExportFolderPath);
					File aReportFile = new File(aExportFilePath);
					if(!aExportFolder.exists())
						aExportFolder.mkdirs();
									
					aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
					String aTabSeparator = new String("\t");
					// Row layout used below: 0 sample, 1 peaklist, 2 description, 3 export flag, 4
					// to 7 PC1 to PC4.
					Vector aScoreTableDataVector = Utility.sortRowDataVector(TopFrame.ACTIVE_FRAME.getScoreDataVector(), 11);
					
					if(itsExportPCAScoreResultsDataParam.getSampleName())
						aFileWriter.write(MenuBundle.getValue("SCORE_TBL_SAMPLE_NAME_COL") + aTabSeparator);
					if(itsExportPCAScoreResultsDataParam.getPeaklist())
						aFileWriter.write(MenuBundle.getValue("SCORE_TBL_PEAKLIST_NAME_COL") + aTabSeparator);
					if(itsExportPCAScoreResultsDataParam.getDescription())
						aFileWriter.write(MenuBundle.getValue("SCORE_TBL_DESCRIPTION_COL") + aTabSeparator);
					if(itsExportPCAScoreResultsDataParam.getPC1())
						aFileWriter.write(MenuBundle.getValue("SCORE_TBL_PC1_COL") + aTabSeparator);
					if(itsExportPCAScoreResultsDataParam.getPC2())
						aFileWriter.write(MenuBundle.getValue("SCORE_TBL_PC2_COL") + aTabSeparator);
					if(itsExportPCAScoreResultsDataParam.getPC3())
						aFileWriter.write(MenuBundle.getValue("SCORE_TBL_PC3_COL") + aTabSeparator);
					if(itsExportPCAScoreResultsDataParam.getPC4())
						aFileWriter.write(MenuBundle.getValue("SCORE_TBL_PC4_COL") + aTabSeparator);
					aFileWriter.newLine();
					
					for(int i = 0; i < aScoreTableDataVector.size(); i++)
					{
						Vector aRowVector = (Vector)aScoreTableDataVector.get(i);
						// Only rows whose column 3 reads "true" (any letter case) are exported.
						// Any other text counts as false, and a null cell throws.
						if(new Boolean(aRowVector.get(3).toString()))
						{
							// Each optional field is tested in the same order as its header above,
							// so headers and values stay aligned. A new column must be added in
							// both places.
							if(itsExportPCAScoreResultsDataParam.getSampleName())
								aFileWriter.write(aRowVector.get(0).toString() + aTabSeparator);
							if(itsExportPCAScoreResultsDataParam.getPeaklist())
								aFileWriter.write(aRowVector.get(1).toString() + aTabSeparator);
							if(itsExportPCAScoreResultsDataParam.getDescription())
								aFileWriter.write(aRowVector.get(2).toString() + aTabSeparator);
							if(itsExportPCAScoreResultsDataParam.getPC1())
								aFileWriter.write(aRowVector.get(4).toString() + aTabSeparator);
							if(itsExportPCAScoreResultsDataParam.getPC2())
								aFileWriter.write(aRowVector.get(5).toString() + aTabSeparator);
							if(itsExportPCAScoreResultsDataParam.getPC3())
								aFileWriter.write(aRowVector.get(6).toString() + aTabSeparator);
							if(itsExportPCAScoreResultsDataParam.getPC4())
								aFileWriter.write(aRowVector.get(7).toString() + aTabSeparator);
							aFileWriter.newLine();
						}
					}
					// The export options are saved only after every row has been written. A
					// failure earlier skips saving them.
					writeObjectToFile(itsExportPCAScoreResultsDataParam,  itsDataFilePath);					
					
				}
				else if(itsSelectedTabIndex == 1)
				{
					aExportFilePath = itsExportPCALoadingResultsDataParam.getFilePath();
					String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
					File aExportFolder = new File(aExportFolderPath);
					File aReportFile = new File(aExportFilePath);
					if(!aExportFolder.exists())
						aExportFolder.mkdirs();
									
					aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
					String aTabSeparator = new String("\t");
					boolean isToPrepareDataForExportPCAPeaklist = false;
					Vector aLoadingTableDataVector = Utility.sortRowDataVector(TopFrame.ACTIVE_FRAME.getLoadingDataVector(isToPrepareDataForExportPCAPeaklist), 13); 
					// The serial number column is always written. Unlike the other columns it has
					// no option.
					aFileWriter.write(MenuBundle.getValue("LOADING_TBL_SERIAL_NO_COL") + aTabSeparator);
					
					if(itsExportPCALoadingResultsDataParam.getRetentionTime())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_RT_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getMBYZ())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_MZ_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getChemicalComposition())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_CHEM_COMP_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getItsClass())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_CLASS_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getSubClass())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_SUB_CLASS_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getAdduct())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_ADDUCT_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getPC1())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_PC1_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getPC2())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_PC2_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getPC3())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_PC3_COL") + aTabSeparator);
					if(itsExportPCALoadingResultsDataParam.getPC4())
						aFileWriter.write(MenuBundle.getValue("LOADING_TBL_PC4_COL") + aTabSeparator);
					aFileWriter.newLine();
					
					for(int i = 0; i < aLoadingTableDataVector.size(); i++)
					{
						Vector aRowVector = (Vector)aLoadingTableDataVector.get(i);
						// In loading rows the export flag is column 4, so class, sub class and
						// adduct sit at 5 to 7 and PC1 to PC4 at 8 to 11.
						if(new Boolean(aRowVector.get(4).toString()))
						{
							aFileWriter.write(aRowVector.get(0).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getRetentionTime())
								aFileWriter.write(aRowVector.get(1).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getMBYZ())
								aFileWriter.write(aRowVector.get(2).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getChemicalComposition())
							{
                                // Markup is removed so the file holds only the plain formula text.
                                String aFormula = removeHTMLTagsFromString(aRowVector.get(3).toString());			                                
                                aFileWriter.write(aFormula + aTabSeparator);
							}
							if(itsExportPCALoadingResultsDataParam.getItsClass())
								aFileWriter.write(aRowVector.get(5).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getSubClass())
								aFileWriter.write(aRowVector.get(6).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getAdduct())
								aFileWriter.write(aRowVector.get(7).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getPC1())
								aFileWriter.write(aRowVector.get(8).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getPC2())
								aFileWriter.write(aRowVector.get(9).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getPC3())
								aFileWriter.write(aRowVector.get(10).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getPC4())
								aFileWriter.write(aRowVector.get(11).toString() + aTabSeparator);
							aFileWriter.newLine();
						}
					}
					writeObjectToFile(itsExportPCALoadingResultsDataParam,  itsDataFilePath);
				}
				
				// Only tab 0 or 1 open a writer, so the tab index must be one of those.
				aFileWriter.flush();
			    aFileWriter.close();
			    // The progress dialog is set to finished before the message box. The box blocks
			    // this thread, so the exported file opens only after it is dismissed.
			    setProgressBarProperties();
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);						
				SiteLauncher.displaySite(aExportFilePath);
			} 
			catch (FileNotFoundException theEx) 
			{
				setProgressBarProperties();
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		    catch(Exception theEx)
		    {
		    	theEx.printStackTrace();
		    }
			
		}
		
	   /**
	    * Switches the dialog from busy to finished with a Close button. It is closed at once if
	    * the user ticked its check box.
	    */
	   private void setProgressBarProperties()
		{
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSMProgressBarDlg.getIsCheckBoxSelected())
				itsSMProgressBarDlg.dispose();
		}
		
		/**
		 * Strips superscript and HTML tags from the given string and trims it.
		 */
		private String removeHTMLTagsFromString(String theString)
		{
			if(theString != null && theString.length() > 0)
			{
				if(theString.contains(MenuBundle.getValue("SUP_START_TAG")))
					theString = theString.replace(MenuBundle.getValue("SUP_START_TAG"),"");
				if(theString.contains(MenuBundle.getValue("SUP_END_TAG")))
					theString = theString.replace(MenuBundle.getValue("SUP_END_TAG"),"");
				if(theString.contains(MenuBundle.getValue("HTML_START_TAG")))
					theString = theString.replace(MenuBundle.getValue("HTML_START_TAG"),"");
				if(theString.contains(MenuBundle.getValue("HTML_END_TAG")))
					theString = theString.replace(MenuBundle.getValue("HTML_END_TAG"),"");

				theString = theString.trim();
			}

			return theString;
		}
    } //End Of Class ExportPCAScoreAndLoadingDataPrgBarClass
    
}
