package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simmet.data.ExportParam;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.ExportMSDataResultsDlg;
import com.braderen.simmet.gui.LCMSDataAnalysisPeakListPanel;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Writes tab-separated text exports of metabolite search results: one header line, then one line
 * per selected row. Every cell, including the last, is followed by a tab; with only m/z and ID
 * chosen, a line reads "<m/z>\t<id>\t".
 */
public class ExportManager extends AbstractManager
{
	/* #################################################################
	 * Instance Fields
	 * #################################################################*/

	/** The top frame. */
	private TopFrame itsTopFrame;

	/** The metabolite module. */
	private MetaboliteModule itsMetaboliteModule;

	/** The data file path. */
	private String itsDataFilePath;

	/** The selection file name. */
	private String itsSelFileName;

	/** The img file path. */
	private String itsImgFilePath;

	/** The result vector. */
	private Vector itsResultVector;

	/** The data vector. */
	private Vector itsDataVector;

	/** The sel row map. */
	private Map itsSelRowMap;

	/** The Metabolite no m z intensity details map. */
	private Map itsMetaboliteNoMZIntensityDetailsMap;

	/** The Metabolite no abbr map. */
	private Map itsMetaboliteNoAbbrMap;

	private boolean enforceFileExtensions = true;

	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

	/* #################################################################
	 * Constructors
	 * #################################################################*/
	public ExportManager(TopFrame theTopFrame)
	{
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		itsMetaboliteModule = new MetaboliteModule();
		// Read once at construction and used as the file the search result export choices are
		// saved to.
		itsDataFilePath = getDataFilePath();

	}

	/**
	 * Export ms data search results.
	 * 
	 */
	public void exportMSDataSearchResults()
	{
		// Stays -1 if the selected node is none of the three handled types.
		int aProfileNumber = -1;

		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof ProfileTreeNode)
		{
			aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();

		}
		else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
		{
			aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();

		}
		else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof DifferentialAnalysisTreeNode)
		{

			aProfileNumber = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();

		}

		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(aProfileNumber);

		// the profile type, retention time and drift time are all available for
		// MSE profile
		boolean isRetentionDriftTimeAvailable = false;
		// Retention and drift columns are offered only when element 0 equals 4 and element 1
		// equals the MSE file filter name.
		if ((((Integer) aProfileTypeInfoList.get(0)).intValue() == 4)
				&& (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
		{
			isRetentionDriftTimeAvailable = true;
		}

		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_EXPORT_RESULTS_DLG_MSG"));

		// The user can't stop or close the progress dialog while the results dialog is being
		// prepared.
		aSMProgressBarDlg.disableStopOrCloseButton();
		ExportMSDataResultsThread aExportMSDataResultsThread = new ExportMSDataResultsThread(aSMProgressBarDlg,
				aProfileNumber, isRetentionDriftTimeAvailable);
		Thread aProcessThread = new Thread(aExportMSDataResultsThread);
		// invokeLater runs the Runnable on the event dispatch thread after pending events. No
		// separate thread is started; the Thread object only serves as the Runnable.
		SwingUtilities.invokeLater(aProcessThread);
		aSMProgressBarDlg.showSMProgressBarDlg();

		// Reads the results dialog only after the progress dialog returns, because the queued task
		// is what builds it.
		ExportMSDataResultsDlg aExportMSDataResultsDlg = aExportMSDataResultsThread.getExportMSDataResultsDlg();

		int aOption = aExportMSDataResultsDlg.showDlg();
		File aReportFile = null;
		String aTabSeparator = new String("\t");
		if (aOption == JOptionPane.YES_OPTION)
		{
			// get the export parameter values.
			ExportParam aExportParam = aExportMSDataResultsDlg.getExportParam();
			String aExportFilePath = aExportMSDataResultsDlg.getExportFilePath();
			Vector aDataVector = aExportMSDataResultsDlg.getTableModel().getDataVector();
			Iterator aIterator = aExportMSDataResultsDlg.getSelRowNoSet().iterator();
			try
			{
				// Check for the folder existance.
				String aExportFolderPath = aExportFilePath.substring(0,
						aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				File aExportFolder = new File(aExportFolderPath);
				if (!aExportFolder.exists())
				{
					aExportFolder.mkdirs();
				}

				aReportFile = new File(aExportFilePath);
				// Uses the platform default charset, unlike the highlighted export, which writes
				// UTF-8. A file that can't be opened raises FileNotFoundException, which is
				// reported as the file being open.
				BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
				// Header cells must be written in the same order as the row cells below; adding or
				// moving a column means changing both blocks.
				if (aExportParam.getMBYZ() == true)
				{
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
				}
				if (aExportParam.getIntensity() == true)
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}

				aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);
				// the profile type, retention and drift time are all available
				// for MSE profile
				if (isRetentionDriftTimeAvailable)
				{
					if (aExportParam.getRetentionTime() == true)
					{
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					if (aExportParam.getDriftTime() == true)
					{
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
				}

				if (aExportParam.getIonType() == true)
				{
					aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}
				if (aExportParam.getDeltaMass() == true)
				{
					MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager()
							.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
					String aErrTolUnit = "";
					if (aMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
					}
					// With no stored search parameters, the unit is empty and the header reads
					// with empty parentheses.
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
				}
				if (aExportParam.getKingdom() == true)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITE_KINGDOM") + aTabSeparator);
				}
				if (aExportParam.getSuperClass() == true)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS") + aTabSeparator);
				}
				if (aExportParam.getMetaboliteClass() == true)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_CLASS") + aTabSeparator);
				}
				if (aExportParam.getSubClass() == true)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS") + aTabSeparator);
				}
				if (aExportParam.getAbbreviation() == true)
				{
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				if (aExportParam.getCarbonDoubleBond() == true)
				{
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}
				aFileWriter.newLine();
				while (aIterator.hasNext())
				{
					// Each selected row number indexes the table data. Cells used: 3 m/z, 6
					// intensity, 1 ID, 12 retention, 13 drift, 4 ion type, 7 delta mass, 8 to 11
					// kingdom to sub class, 2 abbreviation, 14 and 15 carbon and double bond.
					Vector aVector = (Vector) aDataVector.get(((Integer) aIterator.next()).intValue());
					if (aExportParam.getMBYZ() == true)
					{
						aFileWriter.write(aVector.get(3) + aTabSeparator);
					}
					if (aExportParam.getIntensity() == true)
					{
						aFileWriter.write(aVector.get(6) + aTabSeparator);
					}
					aFileWriter.write(aVector.get(1) + aTabSeparator);
					if (isRetentionDriftTimeAvailable)
					{
						// A zero retention time is written as a blank cell so every row keeps the
						// header's column count. The cell's text must parse as a number, or the
						// outer catch ends the export.
						if (aExportParam.getRetentionTime()
								&& !(new Double(aVector.get(12).toString()).doubleValue() == 0))
						{
							aFileWriter.write(aVector.get(12) + aTabSeparator);
						}
						else if (aExportParam.getRetentionTime())
						{
							aFileWriter.write(" " + aTabSeparator);
						}
						if (aExportParam.getDriftTime())
						{
							// A zero drift time likewise becomes a blank cell to keep columns
							// aligned.
							if (new Double(aVector.get(13).toString()).doubleValue() == 0)
							{
								aFileWriter.write(" " + aTabSeparator);
							}
							else
							{
								aFileWriter.write(aVector.get(13) + aTabSeparator);
							}
						}
					}

					if (aExportParam.getIonType() == true)
					{
						String aString = aVector.get(4).toString();
						String aTempStr = new String(aString);
						new StringReader(aTempStr);
						StringBuffer aStrBuffer = new StringBuffer("");
						try
						{
							// Only these exact tags are removed, so plain text passes unchanged.
							// The list holds one entry, so the nested loops append the stripped
							// string exactly once.
							aTempStr = aTempStr.replaceAll("<html>", "");
							aTempStr = aTempStr.replaceAll("<sup>", "");
							aTempStr = aTempStr.replaceAll("</sup></html>", "");

							ArrayList list = new ArrayList();
							list.add(aTempStr);
							for (int z = 0; z < list.size(); z++)
							{
								for (int i = 0; i < list.size(); i++)
								{
									aStrBuffer.append(list.get(i));
								}
							}

						}
						catch (Exception theEx)
						{
							theEx.printStackTrace();
						}
						aFileWriter.write(aStrBuffer + aTabSeparator);
					}
					if (aExportParam.getDeltaMass() == true)
					{
						aFileWriter.write(aVector.get(7) + aTabSeparator);
					}
					if (aExportParam.getKingdom() == true)
					{
						aFileWriter.write(aVector.get(8) + aTabSeparator);
					}
					if (aExportParam.getSuperClass() == true)
					{
						aFileWriter.write(aVector.get(9) + aTabSeparator);
					}
					if (aExportParam.getMetaboliteClass() == true)
					{
						aFileWriter.write(aVector.get(10) + aTabSeparator);
					}
					if (aExportParam.getSubClass() == true)
					{
						aFileWriter.write(aVector.get(11) + aTabSeparator);
					}
					if (aExportParam.getAbbreviation() == true)
					{
						aFileWriter.write(aVector.get(2) + aTabSeparator);
					}
					if (aExportParam.getCarbonDoubleBond() == true)
					{
						// A value of -1 or below leaves the cell empty, but the tab is still
						// written so later columns stay aligned. The cell must hold an Integer.
						if (((Integer) aVector.get(14)).intValue() > -1)
						{
							aFileWriter.write(aVector.get(14) + aTabSeparator);
						}
						else
						{
							aFileWriter.write(aTabSeparator);
						}
						if (((Integer) aVector.get(15)).intValue() > -1)
						{
							aFileWriter.write(aVector.get(15) + aTabSeparator);
						}
						else
						{
							aFileWriter.write(aTabSeparator);
						}
					}
					aFileWriter.newLine();

				}
				aFileWriter.flush();
				aFileWriter.close();
				// Export choices are saved only after the file has been written and closed, so a
				// failed export leaves the saved choices unchanged.
				writeObjectToFile(aExportParam, itsDataFilePath);
				// Display Success Message.
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
						JOptionPane.INFORMATION_MESSAGE);
				// The exported file is opened only after the modal success message is dismissed.
				SiteLauncher.displaySite(aExportFilePath);
			}
			catch (FileNotFoundException theEx)
			{
				// Display Message on getting the error.
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
			}
			catch (Exception theEx)
			{
				theEx.printStackTrace();
			}
		}
		else
		{
			// A cancelled dialog writes no file and saves no choices.
			return;
		}
	}

	/**
	 * Writes the highlighted search results. theSelRowList must hold Integer indexes into
	 * theResultVector. theProfileNo is used only to look up the delta mass unit. The chosen
	 * columns are saved to the given parameter file path instead of the manager's data file path.
	 */
	public void exportMSDataHighlightedSearchResults(
			ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam, int theProfileNo,
			Vector theResultVector, List theSelRowList, String theExportMSDataHighlightedResultsFilePath,
			String theExportFilePath, boolean theIsRetentionDriftTimeAvailable)
	{
		System.out.println(" :-)))))      ExportManager.exportMSDataHighlightedSearchResults()  #### ");
		File aReportFile = null;
		String aTabSeparator = new String("\t");
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;
		List aSelRowList = theSelRowList;
		String aExportFilePath = theExportFilePath;
		Iterator aIterator = aSelRowList.listIterator();
		try
		{
			// Check for the folder existance.
			String aExportFolderPath = aExportFilePath.substring(0,
					aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			File aExportFolder = new File(aExportFolderPath);
			if (!aExportFolder.exists())
			{
				aExportFolder.mkdirs();
			}

			aReportFile = new File(aExportFilePath);

			BufferedWriter aFileWriter = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(aReportFile), "UTF-8"));


			if (aExportMSDataHighlightedResultsParam.getMBYZ() == true)
			{
				aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
			}
			if (aExportMSDataHighlightedResultsParam.getIntensity() == true)
			{
				aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
			}

			aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);
			// the profile type, retention and drift time are all available
			// for MSE profile
			if (theIsRetentionDriftTimeAvailable)
			{
				if (aExportMSDataHighlightedResultsParam.getRetentionTime() == true)
				{
					aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getDriftTime() == true)
				{
					aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
				}
			}


			if (aExportMSDataHighlightedResultsParam.getIonType() == true)
			{
				// The ion type header here uses the ION_TYPE label, and this export has no carbon
				// and double bond columns.
				aFileWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
			}
			if (aExportMSDataHighlightedResultsParam.getDeltaMass() == true)
			{
				MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager()
						.getMetaboliteModule().getMSDataSearchParam(theProfileNo, 4);
				String aErrTolUnit = "";
				if (aMSDataSearchParameters != null)
				{
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}
				aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
			}
			if (aExportMSDataHighlightedResultsParam.getKingdom() == true)
			{
				aFileWriter.write(MenuBundle.getValue("METABOLITE_KINGDOM") + aTabSeparator);
			}
			if (aExportMSDataHighlightedResultsParam.getSuperClass() == true)
			{
				aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS") + aTabSeparator);
			}
			if (aExportMSDataHighlightedResultsParam.getMetaboliteClass() == true)
			{
				aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_CLASS") + aTabSeparator);
			}
			if (aExportMSDataHighlightedResultsParam.getSubClass() == true)
			{
				aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS") + aTabSeparator);
			}
			if (aExportMSDataHighlightedResultsParam.getAbbreviation() == true)
			{
				aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
			}

			aFileWriter.newLine();
			while (aIterator.hasNext())
			{
				// Row layout here is one index lower than the search results table. Cells used: 2
				// m/z, 5 intensity, 0 ID, 11 retention, 12 drift, 3 ion type, 6 delta mass, 7 to
				// 10 kingdom to sub class, 1 abbreviation.
				Vector aVector = (Vector) theResultVector.get(((Integer) aIterator.next()).intValue());

				if (aExportMSDataHighlightedResultsParam.getMBYZ() == true)
				{
					aFileWriter.write(aVector.get(2) + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getIntensity() == true)
				{
					aFileWriter.write(aVector.get(5) + aTabSeparator);
				}
				aFileWriter.write(aVector.get(0) + aTabSeparator);
				if (theIsRetentionDriftTimeAvailable)
				{
					if (aExportMSDataHighlightedResultsParam.getRetentionTime()
							&& !(new Double(aVector.get(11).toString()).doubleValue() == 0))
					{
						aFileWriter.write(aVector.get(11) + aTabSeparator);
					}
					else if (aExportMSDataHighlightedResultsParam.getRetentionTime())
					{
						aFileWriter.write(" " + aTabSeparator);
					}
					if (aExportMSDataHighlightedResultsParam.getDriftTime())
					{
						if (new Double(aVector.get(12).toString()).doubleValue() == 0)
						{
							aFileWriter.write(" " + aTabSeparator);
						}
						else
						{
							aFileWriter.write(aVector.get(12) + aTabSeparator);
						}
					}
				}

				if (aExportMSDataHighlightedResultsParam.getIonType() == true)
				{
					String aString = aVector.get(3).toString();
					String aTempStr = new String(aString);
					new StringReader(aTempStr);
					StringBuffer aStrBuffer = new StringBuffer("");
					try
					{
						aTempStr = aTempStr.replaceAll("<html>", "");
						aTempStr = aTempStr.replaceAll("<sup>", "");
						aTempStr = aTempStr.replaceAll("</sup></html>", "");
						ArrayList list = new ArrayList();
						list.add(aTempStr);
						for (int z = 0; z < list.size(); z++)
						{
							for (int i = 0; i < list.size(); i++)
							{
								aStrBuffer.append(list.get(i));
							}
						}

					}
					catch (Exception theEx)
					{
						theEx.printStackTrace();
					}
					aFileWriter.write(aStrBuffer + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getDeltaMass() == true)
				{
					aFileWriter.write(aVector.get(6) + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getKingdom() == true)
				{
					aFileWriter.write(aVector.get(7) + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getSuperClass() == true)
				{
					aFileWriter.write(aVector.get(8) + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getMetaboliteClass() == true)
				{
					aFileWriter.write(aVector.get(9) + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getSubClass() == true)
				{
					aFileWriter.write(aVector.get(10) + aTabSeparator);
				}
				if (aExportMSDataHighlightedResultsParam.getAbbreviation() == true)
				{
					String aString = aVector.get(1).toString();
					String aTempStr = new String(aString);
					new StringReader(aTempStr);
					StringBuffer aStrBuffer = new StringBuffer("");
					try
					{
						// Unlike the ion type, a bare closing html tag is also removed from the
						// abbreviation.
						aTempStr = aTempStr.replaceAll("<html>", "");
						aTempStr = aTempStr.replaceAll("<sup>", "");
						aTempStr = aTempStr.replaceAll("</sup></html>", "");
						aTempStr = aTempStr.replaceAll("</html>", "");

						ArrayList list = new ArrayList();
						list.add(aTempStr);
						for (int z = 0; z < list.size(); z++)
						{
							for (int i = 0; i < list.size(); i++)
							{
								aStrBuffer.append(list.get(i));
							}
						}

					}
					catch (Exception theEx)
					{
						theEx.printStackTrace();
					}
					aFileWriter.write(aStrBuffer + aTabSeparator);
				}
				aFileWriter.newLine();
			}
			aFileWriter.flush();
			aFileWriter.close();
			// Runs only after the file has been closed, so the choices are saved only for a
			// completed export.
			writeObjectToFile(aExportMSDataHighlightedResultsParam, theExportMSDataHighlightedResultsFilePath);
			// Display Success Message.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(aExportFilePath);
		}
		catch (FileNotFoundException theEx)
		{
			// Display Message on getting the error.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
	}

}
