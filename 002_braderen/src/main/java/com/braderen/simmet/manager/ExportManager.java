/*
 * Exports search results, profile data, PCA tables and peak lists from result tables and database
 * modules into tab-separated text files, and builds HTML annotation reports with structure or
 * fragment images. Most public methods read the selected tree node and the visible tab titles of
 * the top frame to choose the data source and column layout, then write a header driven by boolean
 * column options followed by one line per record. Interactive exports show an options dialog and
 * save the chosen options with Java serialization under the working directory, and those saved
 * options are handed to the same dialog next time. Longer exports run as Runnable inner classes
 * next to an SMProgressBarDlg, which they switch to a completed state when they finish. The
 * annotation exports share state through itsDataVector, itsSelRowMap, itsSelFileName and
 * itsImgFilePath, which exportMSAnnotation or exportMSMSAnnotation fill before the HTML writers
 * read them.
 */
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
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.data.ProfileData;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.data.FileBundle;
import com.braderen.simmet.gui.MSAnnotationPanel;
import com.braderen.simmet.gui.MSAnnotationProfilePanel;
import com.braderen.simmet.report.ExportMSAnnotation;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.gui.MSMSAnnotationPanel;
import com.braderen.simmet.report.ExportMSMSAnnotation;
import com.braderen.simmet.utility.HTMLHelper;
import java.awt.Color;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.simmet.data.ExportPCAScoreResultsDataParam;
import com.braderen.simmet.data.ExportProfileParam;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.gui.ExportPCAScoreResultsDataDialog;
import com.braderen.simmet.gui.ExportProfileDataDlg;
import com.braderen.simmet.data.ExportPCALoadingResultsDataParam;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.gui.ExportPCALoadingResultsDataDialog;
import com.braderen.product.utility.Utility;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.simmet.gui.DiffAnalysisPCDataPCAPeaklistPanel;
import com.braderen.simmet.utility.FileWriterUtil;
import com.braderen.simmet.gui.DiffAnalysisPCDataResponseTblPanel;

/**
 * Manager whose own search, load, delete, clear and export hooks are empty overrides at the end of
 * the class; all real work happens in the named export methods, which pull data through the top
 * frame's managers and modules.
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

  //Flag to enforce file extensions
  private boolean enforceFileExtensions = true;

	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

	/* #################################################################
	 * Constructors
	 * #################################################################*/
	public ExportManager(TopFrame theTopFrame)
	{
		// The top frame is handed to AbstractManager and also kept in itsTopFrame, which every
		// export uses to reach the project tree, the tabbed panes and the other managers.
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		// A private MetaboliteModule used for getMetaboliteInfo lookups by metabolite number in
		// the HTP exports and the MS/MS HTML report; other queries go through the module held by
		// the metabolite manager instead.
		itsMetaboliteModule = new MetaboliteModule();
		// Computed once at construction from the user.dir property and two bundle names, so the
		// serialized ExportParam for the dialog-based MS export is always read and written at this
		// same path for the life of the manager.
		itsDataFilePath = getDataFilePath();

	}

	/**
	 * Export ms data search results.
	 * 
	 */
	public void exportMSDataSearchResults()
	{
		// Stays -1 when the selected node is none of the three handled node types; the profile
		// type lookup below is then made with -1 and the result depends on what the profile module
		// returns for it.
		int aProfileNumber = -1;

		// The branches are tested in order and only the first matching node type supplies the
		// profile number, taken from the matching active-frame node rather than from the selected
		// node object itself.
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

		// The returned list is read by position: element 0 is cast to Integer as the profile type
		// and element 1 is compared with the MSE file filter name, so both positions must be
		// present.
		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(aProfileNumber);

		// the profile type, retention time and drift time are all available for
		// MSE profile
		boolean isRetentionDriftTimeAvailable = false;
		// Retention and drift columns are offered only when the profile type is 4 and the file
		// type equals the MSE filter name; either condition failing leaves both columns out of the
		// header and the rows.
		if ((((Integer) aProfileTypeInfoList.get(0)).intValue() == 4)
				&& (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
		{
			isRetentionDriftTimeAvailable = true;
		}

		// The progress dialog is shown while the export dialog's data is loaded; its title and
		// message come from the bundles.
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_EXPORT_RESULTS_DLG_MSG"));

		// Disabling the stop or close button means the progress dialog can only be ended by the
		// completion handling in ExportMSDataResultsThread.run.
		aSMProgressBarDlg.disableStopOrCloseButton();
		// The runnable receives the profile number and the retention/drift flag; its execute step
		// loads the result rows and builds the ExportMSDataResultsDlg that is read below.
		ExportMSDataResultsThread aExportMSDataResultsThread = new ExportMSDataResultsThread(aSMProgressBarDlg,
				aProfileNumber, isRetentionDriftTimeAvailable);
		Thread aProcessThread = new Thread(aExportMSDataResultsThread);
		// invokeLater queues the runnable's run on the Swing event dispatch thread; no new thread
		// is started, the Thread object only delegates run to the ExportMSDataResultsThread.
		SwingUtilities.invokeLater(aProcessThread);
		// getExportMSDataResultsDlg is read right after this call returns, so the queued run must
		// have executed by then; had it not, the dialog reference would still be null.
		aSMProgressBarDlg.showSMProgressBarDlg();

		ExportMSDataResultsDlg aExportMSDataResultsDlg = aExportMSDataResultsThread.getExportMSDataResultsDlg();

		// showDlg returns the button choice; only YES_OPTION leads to writing, and any other value
		// reaches the else branch and returns without creating a file or saving options.
		int aOption = aExportMSDataResultsDlg.showDlg();
		File aReportFile = null;
		// Every cell, header or data, is followed by this tab, so each line ends with a trailing
		// tab before the newline.
		String aTabSeparator = new String("\t");
		if (aOption == JOptionPane.YES_OPTION)
		{
			// get the export parameter values.
			ExportParam aExportParam = aExportMSDataResultsDlg.getExportParam();
			String aExportFilePath = aExportMSDataResultsDlg.getExportFilePath();
			// The table model rows are Vectors indexed by column; the selected row numbers from
			// getSelRowNoSet choose which rows are written, in that set's iteration order.
			Vector aDataVector = aExportMSDataResultsDlg.getTableModel().getDataVector();
			Iterator aIterator = aExportMSDataResultsDlg.getSelRowNoSet().iterator();
			try
			{
				// Check for the folder existance.
				String aExportFolderPath = aExportFilePath.substring(0,
						aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				// The folder part is the path up to and including its last platform separator,
				// e.g. /out/run/res.txt gives /out/run/; the folder is created only when it does
				// not exist yet.
				File aExportFolder = new File(aExportFolderPath);
				if (!aExportFolder.exists())
				{
					// mkdirs creates every missing parent folder; its boolean result is not used,
					// so a folder that cannot be created shows up later as a FileNotFoundException
					// from the FileWriter.
					aExportFolder.mkdirs();
				}

				aReportFile = new File(aExportFilePath);
				// FileWriter uses the platform default character set, whereas the highlighted
				// export and the HTP report writer set UTF-8 explicitly.
				BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
				// Header cells are written under the same flags and in the same order as the cells
				// of the data loop below; a new column has to be added in both places at matching
				// positions or the columns shift.
				if (aExportParam.getMBYZ() == true)
				{
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
				}
				if (aExportParam.getIntensity() == true)
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}

				// The metabolite ID column is written unconditionally, in the header and in every
				// row, whatever the export options are.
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
					// The delta-mass header carries the error tolerance unit of the MS search
					// parameters stored for this profile, fetched with the second argument 4; with
					// no stored parameters the unit is empty and the header reads DELTA_MASS
					// followed by empty brackets.
					MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager()
							.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
					String aErrTolUnit = "";
					if (aMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
					}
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
				// The carbon and double bond option adds two header cells at once, and the data
				// loop likewise writes two cells for it.
				if (aExportParam.getCarbonDoubleBond() == true)
				{
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}
				// The newline ends the header line; every following line is one selected result
				// row.
				aFileWriter.newLine();
				while (aIterator.hasNext())
				{
					// Each selected index is an Integer into aDataVector. Row positions pair with
					// header columns as follows: 1 ID, 2 abbreviation, 3 m/z, 4 ion type, 6
					// intensity, 7 delta mass, 8 kingdom, 9 super class, 10 class, 11 sub class,
					// 12 retention time, 13 drift time, 14 and 15 carbon and double bond counts.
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
						// The value's text must parse as a Double; a retention time equal to zero
						// is written as a single space so the column keeps its place but looks
						// empty, e.g. 0.0 gives a blank cell and 3.25 is written as 3.25.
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
							// Drift time follows the same rule as retention time: zero becomes a
							// one-space cell, any other parsed value is written with its original
							// text.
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
						// Ion type cells hold Swing HTML; the three replaceAll calls remove the
						// html opener, the sup opener and the closing sup-plus-html pair, so
						// C6H12O6 with a superscript 1+ comes out as C6H12O61+. Any other tag
						// stays in the text.
						String aString = aVector.get(4).toString();
						String aTempStr = new String(aString);
						new StringReader(aTempStr);
						StringBuffer aStrBuffer = new StringBuffer("");
						try
						{
							aTempStr = aTempStr.replaceAll("<html>", "");
							aTempStr = aTempStr.replaceAll("<sup>", "");
							aTempStr = aTempStr.replaceAll("</sup></html>", "");

							// The nested loops each run once over the one-element list, so the
							// buffer ends up holding the stripped string exactly once.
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
						// The counts are cast to Integer; a value of -1 or below is written as an
						// empty cell, while 0 and higher are written as numbers, so a real count
						// of zero still shows 0.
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
				// Flush and close happen only on the success path, before the options are saved
				// and the message is shown.
				aFileWriter.flush();
				aFileWriter.close();
				// Options are saved only after every row has been written, to the path fixed in
				// the constructor; a failure while saving is printed inside writeObjectToFile and
				// does not stop the success message.
				writeObjectToFile(aExportParam, itsDataFilePath);
				// Display Success Message.
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
						JOptionPane.INFORMATION_MESSAGE);
				// The exported file path is passed to SiteLauncher.displaySite after the user
				// dismisses the success message.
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
				// Any other failure, including a retention or drift value that does not parse as a
				// number, is only printed to standard error; the user sees no message in this
				// case.
				theEx.printStackTrace();
			}
		}
		else
		{
			// Non-YES choices end the method here, leaving the last saved options unchanged.
			return;
		}
	}

	/**
	 * Writes chosen rows of an already loaded result vector to a UTF-8 tab-separated file; unlike
	 * exportMSDataSearchResults, the options, rows and both file paths come from the caller
	 * instead of a dialog, and the options are saved to theExportMSDataHighlightedResultsFilePath.
	 */
	public void exportMSDataHighlightedSearchResults(
			ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam, int theProfileNo,
			Vector theResultVector, List theSelRowList, String theExportMSDataHighlightedResultsFilePath,
			String theExportFilePath, boolean theIsRetentionDriftTimeAvailable)
	{
		System.out.println(" :-)))))      ExportManager.exportMSDataHighlightedSearchResults()  #### ");
		File aReportFile = null;
		String aTabSeparator = new String("\t");
		// Local aliases of the parameters; the method never changes the objects they refer to.
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;
		List aSelRowList = theSelRowList;
		String aExportFilePath = theExportFilePath;
		// theSelRowList holds Integer indexes into theResultVector; rows are written in list
		// order, and a repeated index writes the same row twice.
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

			// The writer encodes explicitly as UTF-8, so names with characters outside ASCII are
			// written the same way on every platform.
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


			// The header uses the ION_TYPE label here for the column that the dialog-based export
			// titles CHEMICAL_COMPOSITION.
			if (aExportMSDataHighlightedResultsParam.getIonType() == true)
			{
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

			// This export has no carbon and double bond columns, so the header ends after the
			// abbreviation.
			aFileWriter.newLine();
			while (aIterator.hasNext())
			{
				// Row positions sit one lower than in the dialog export: 0 ID, 1 abbreviation, 2
				// m/z, 3 ion type, 5 intensity, 6 delta mass, 7 kingdom, 8 super class, 9 class,
				// 10 sub class, 11 retention time, 12 drift time.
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
					// A retention time parsed as zero becomes a single space; any other value is
					// written as stored. Text that is not a number throws and ends the export in
					// the generic catch.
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
					// Same tag stripping as in the dialog export: html opener, sup opener and the
					// closing sup-plus-html pair are removed from the ion type text.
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
					// The abbreviation is cleaned like the ion type and additionally loses a lone
					// closing html tag, so an abbreviation such as PC(16:0) wrapped in html comes
					// out as PC(16:0).
					String aString = aVector.get(1).toString();
					String aTempStr = new String(aString);
					new StringReader(aTempStr);
					StringBuffer aStrBuffer = new StringBuffer("");
					try
					{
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
			// Options are saved to the caller's path once the file is complete, before the success
			// message appears.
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

	/**
	 * API to export the High Throughput Results to a file
	 * @param theGenerateReportHTPSearchResultsParam - The options selecting the columns of the HTP report
	 * @param theSelProfileNoMSLevelMap - The HashMap of selected profileno and MSLevel
	 * @param theReportNameFolderPath - The folder path of the HTP report
	 * @param theFileExtension - The extension of the file
	 */
	public void exportHighThroughputResults(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,
											Map theSelProfileNoMSLevelMap,
											String theReportNameFolderPath,
											String theFileExtension)
	{
		// tab separator
		String aTabSeparator = new String("\t");
		// Alias of the parameter object; every column flag below is read from it once, before any
		// writing starts.
		GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;

		// Everything from opening the file to closing it is inside this try; a
		// FileNotFoundException shows the file-is-open message and any other exception is only
		// printed.
		try
		{
			// getting the last folder name of the report folder path
			String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
			// The report file name to export
			String aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + theFileExtension;

			// The report file goes inside the report folder and is named after that folder's last
			// path segment, e.g. folder /out/run7 with extension .txt gives /out/run7/run7.txt.
			File aReportFile = new File(aExportFilePath);

			// An empty type means a plain HTP report; the LC-MS peak list value turns on the peak
			// list lookups below and is passed on to the result query.
			String aHTPFileType = "";
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
				aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");

			// Creating the file writer
			BufferedWriter aFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aReportFile), "UTF-8"));

			// Restricting the number of metabolites to export
			int aMaxNoOfMetabolitesToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();

			// Becomes false once the single MS/MS header block has been written, so that block
			// appears only once however many MS/MS profiles follow.
			boolean aIsHeadersToWrite = true;
			Vector aResultsVector = null;
			// final ArrayList of MS_MS ProfileNo's
			List aMSMSProfileNoList = new ArrayList();
			// flag to indicate that Drift Time is available or not
			boolean aIsDriftTimeAvailable = false;
			// Map to hold the M/Z value as key and its Number of Hits
			Map aMByZNoOfHitsMap = null;

			// Whether RetentionTime is there or not
			boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSRetentionTime();
			// Whether DriftTime is there or not
			boolean isMSDriftTime = aGenerateReportHTPSearchResultsParam.getMSDriftTime();
			// Whether Experimental M/Z is there or not
			boolean isMSMByZ = aGenerateReportHTPSearchResultsParam.getMSMByZ();
			// Whether Intensity is there or not
			boolean isMSIntensity = aGenerateReportHTPSearchResultsParam.getMSIntensity();
			// Whether Hits is there or not
			boolean isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsNoOfHits();
			// Whether Ion Type is there or not
			boolean isMSIonType = aGenerateReportHTPSearchResultsParam.getMSIonType();
			//Whether Metabolite Abbreviation is there or not
			boolean isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSAbbreviation();
			// Whether Delta Mass is there or not
			boolean isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSDeltaMass();
			// Whether Kingdom is there or not
			boolean isMSKingdom = aGenerateReportHTPSearchResultsParam.getMSKingdom();
			// Whether Super Class is there or not
			boolean isMSSuperClass = aGenerateReportHTPSearchResultsParam.getMSSuperClass();
			// Whether Sub Class is there or not
			boolean isMSSubClass = aGenerateReportHTPSearchResultsParam.getMSSubClass();
			// Whether Class is there or not
			boolean isMSClass = aGenerateReportHTPSearchResultsParam.getMSClass();
			// Whether Metabolite Mass is there or not
			boolean isMSMass = aGenerateReportHTPSearchResultsParam.getIsMetaboliteMass();
			// Whether Charge State is there or not
			boolean isMSChargeState = aGenerateReportHTPSearchResultsParam.getIsMSChargeState();
			// Whether Metabolite Id is there or not
			boolean isMSMetaboliteId = aGenerateReportHTPSearchResultsParam.getMSMetaboliteId();;
			// Whether Adduct is there or not
			boolean isMSAdduct = aGenerateReportHTPSearchResultsParam.getMSAdduct();
			// Whether MSMS Hits is there or not
			boolean isMSNumberOfMSMS = aGenerateReportHTPSearchResultsParam.getMSNumberOFMSMS();
			// whether scan number for MSMS is there or not
			boolean isMSScanNumberForMSMS = aGenerateReportHTPSearchResultsParam.getMSScanNumberForMSMS();
			// whether Max Fold Change is there or not
			boolean isMSMaxFoldChange = aGenerateReportHTPSearchResultsParam.isMaxFoldChange();
			// whether P value is there or not
			boolean isMSPValue = aGenerateReportHTPSearchResultsParam.isPValue();
			// whether CAS Registry Number is there or not
			boolean isMSCASRegistryNum = aGenerateReportHTPSearchResultsParam.getMSCAS_Registry_Number();

			// ProfileData
			ProfileData aProfileData = null;

			// Sections for MS level 0 and 1 are written in the iteration order of the key set of
			// the map passed in, so the caller's Map type decides their order.
			Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
			MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
			 // MSDataSearchParameters
			MSDataSearchParameters aMSDataSearchParameters = null;
			// Experimental MZ String
			String aExperimentalMZStr = "";

			// Row data vector
			Vector aRowDataVector = null;
			// Reader for ion type
			StringReader aIonTypeReader = null;
			// Buffer for ion type
			StringBuffer aIonTypeStrBuffer = null;
			// ionTypeList
			ArrayList aIonTypeList = null;
			// Caches, per parent name, a three-element list of the PeakList, its parent peak list
			// type and a folder name, so each peak list is loaded and its scan map merged only
			// once even when many profiles share it.
			TreeMap<String, List> aPeakListProfileNo_PeakList_Map = new TreeMap<String, List>();
			// Collects scan-number to profile-number entries from every peak list met so far;
			// putAll lets a later peak list overwrite an equal key from an earlier one.
			Map aAllMSMSScanNoAndProfileNOMap = new HashMap();

			//iterating through the selected profiles
			while(aProfileNoIterator.hasNext())
			{
				// Next profileNo
				int aProfileNo = ((Integer)aProfileNoIterator.next()).intValue();
				// MSLevel
				int aMSLevel = ((Integer)theSelProfileNoMSLevelMap.get(new Integer(aProfileNo))).intValue();
				// Any MS level other than 0 or 1 is treated as MS/MS: the profile is queued for
				// the second pass and nothing is written for it in this loop.
				if(aMSLevel != 0 && aMSLevel != 1)
				{
					aMSMSProfileNoList.add(new Integer(aProfileNo));
					continue;
				}

				aProfileData = 	((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
								getProfileData(aProfileNo);
				
				List aPeaklist_Type_FolderNameList = null;
				// The peak list cache is consulted only for LC-MS peak list reports; for plain
				// reports aPeaklist_Type_FolderNameList stays null when passed to the query.
				if(aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
				{
					String aPeakListFolderName = "";
					PeakList aPeakList = null;
					aPeaklist_Type_FolderNameList = aPeakListProfileNo_PeakList_Map.get(aProfileData.getParentName());
					if(aPeaklist_Type_FolderNameList == null)
					{
						// On a cache miss the peak list id is resolved from the parent name, then
						// the list object and its parent type are loaded; the folder name is the
						// profile number found for the peak list name with type 17, turned into
						// text.
						int aPeaklistId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aProfileData.getParentName());
						String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistId);
						
						aPeaklist_Type_FolderNameList = new ArrayList();
						aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistId);
						aPeakListFolderName = String.valueOf(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aPeakList.getName().trim(), 17));
						aPeaklist_Type_FolderNameList.add(aPeakList);
						aPeaklist_Type_FolderNameList.add(aPeakListParentType);
						aPeaklist_Type_FolderNameList.add(aPeakListFolderName);
						aPeakListProfileNo_PeakList_Map.put(aProfileData.getParentName(), aPeaklist_Type_FolderNameList);
						// The merged scan map is passed to every later result query, including
						// those for profiles of other peak lists.
						aAllMSMSScanNoAndProfileNOMap.putAll(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(aPeakList.getName()));
					}
				}
				// Profile Name
				String aProfileName = aProfileData.getProfileName();
				// Parent Name
				String aParentName = aProfileData.getParentName();

				// A profile without a parent name is written as the file name; one with a parent
				// writes the parent as file and the profile itself as scan.
				if(aParentName == null)
				{
					// Writing the File Name
					aFileWriter.write(MenuBundle.getValue("FILE_NAME")+ ": " + aTabSeparator + aProfileName);
					aFileWriter.newLine();
				}
				else
				{
					// Writing the File Name
					aFileWriter.write(MenuBundle.getValue("FILE_NAME")+ ": " + aTabSeparator + aParentName);
					aFileWriter.newLine();
					// Scan Name
					aFileWriter.write(MenuBundle.getValue("SCAN_NAME")+ ": " + aTabSeparator + aProfileName);
					aFileWriter.newLine();
				}

				// Writing the MSLevel
				aFileWriter.write(MenuBundle.getValue("MSLEVEL")+ ": " + aTabSeparator + aMSLevel);
				// The two newlines end the MS level line and leave one blank line before the
				// column headers.
				aFileWriter.newLine();
				aFileWriter.newLine();

                // Reset for every profile so one MSE profile does not carry the drift flag into
                // the next; it is true only for profile type 4 with the MSE file type.
                aIsDriftTimeAvailable = false;
                if(aProfileData.getProfile_Type() == 4
                        && aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))
                ) {
                    aIsDriftTimeAvailable = true;
                }

				// The column list from GenerateReportManager decides which values each row Vector
				// holds and in which order; the loop below walks them with a running index, so its
				// flags must match the ones used to build this list.
				aResultsVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
																							   GenerateReportManager.getMSHTPReportColumnNames(
                                                                                                       aIsDriftTimeAvailable, aGenerateReportHTPSearchResultsParam
                                                                                               ),
																							   theFileExtension,
                                                                                               aIsDriftTimeAvailable,
																							   aGenerateReportHTPSearchResultsParam, aHTPFileType,
																							   aPeaklist_Type_FolderNameList, aAllMSMSScanNoAndProfileNOMap);

				// Writing the Column headers
				if(isMSRetentionTime)
				{
					aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
				}

                // The drift header needs both the option and an MSE profile, exactly as the drift
                // cell in the data loop does.
                if(aIsDriftTimeAvailable && isMSDriftTime)
				{
					aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
				}

				if(isMSMByZ)
				{
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
				}

				if(isMSIntensity)
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}

				if(isNoOfHits)
				{
					aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
				}

				if(isMSIonType)
				{
					aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}

				if(isMSAbbreviation)
				{
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				if(isMSCASRegistryNum){
					aFileWriter.write(MenuBundle.getValue("CAS_REGISTRY_NO") + aTabSeparator);
				}

				// The delta-mass header shows the error tolerance unit of this profile's MS search
				// parameters, or empty brackets when none are stored.
				if(isMSDeltaMass)
				{
					aMSDataSearchParameters = aMetaboliteModule.getMSDataSearchParam(
									aProfileNo, 4);
					// Error Tolerance Unit
					String aErrTolUnit = "";
					if(aMSDataSearchParameters != null)
						aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

					aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
				}

				if(isMSKingdom)
				{
					aFileWriter.write(MenuBundle.getValue("KINGDOM_TITLE") + aTabSeparator);
				}

				if(isMSSuperClass)
				{
					aFileWriter.write(MenuBundle.getValue("SUPERCLASS_TITLE") + aTabSeparator);
				}

				if(isMSSubClass)
				{
					aFileWriter.write(MenuBundle.getValue("SUBCLASS_TITLE") + aTabSeparator);
				}

				if(isMSClass)
				{
					aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
				}

				if(isMSMass)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEMASS") + aTabSeparator);
				}

				if(isMSChargeState)
				{
					aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
				}

				if(isMSMetaboliteId)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITE_ID") + aTabSeparator);
				}

				if(isMSAdduct)
				{
					aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
				}

				if(isMSNumberOfMSMS)
				{
					aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
				}

				if(isMSScanNumberForMSMS)
				{
					aFileWriter.write(MenuBundle.getValue("MS/MS_SCAN_NO") + aTabSeparator);
				}

				if(isMSMaxFoldChange)
				{
					// appending Max Fold Change String to buffer
					aFileWriter.write(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX") + aTabSeparator);
				}

				if(isMSPValue)
				{
					// appending P Value String to buffer
					aFileWriter.write(MenuBundle.getValue("P_VALUE_CHECK_BOX") + aTabSeparator);
				}

				// Hit counts are fetched once per profile after its result vector and then looked
				// up with the exact m/z text taken from each row.
				aFileWriter.newLine();

				// getting the M by Z and NoOfHits Map.
				aMByZNoOfHitsMap = aMetaboliteModule.getMByZNoOfHitsMap();

				aRowDataVector = null;

				// iterating through the data rows
				for (int j = 0; j < aResultsVector.size(); j++)
				{
					// Vector Index
					int aVectorIndex = -1;
					// row data
					aRowDataVector = (Vector)aResultsVector.get(j);

					// getting the Metabolite ID
					aVectorIndex++;
					// Position 0 of every row is the metabolite ID; it is kept here and written
					// later in its own column only when that option is on.
					String aMetaboliteID =aRowDataVector.get(aVectorIndex).toString();

					// The experimental m/z takes the next position whenever either m/z or hits is
					// on, because hits are looked up by that m/z text even when the m/z column
					// itself is not exported.
					if(isMSMByZ || isNoOfHits)
					{
						// getting the Experiment M/Z String
						aVectorIndex++;
						aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
					}

					// Reading and writing order differ: with m/z and RT on, the row holds ID, m/z,
					// RT at positions 0, 1, 2, but the file gets RT first and m/z after it.
					if(isMSRetentionTime)
					{
						// getting the Retention Time String
						aVectorIndex++;
						String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
						// A retention time of zero becomes a single space; the text must parse as
						// a Double, otherwise the export ends in the generic catch.
						if(new Double(aRetentionTimeStr).doubleValue() == 0)
							aFileWriter.write(" " + aTabSeparator);
						else
							aFileWriter.write(aRetentionTimeStr + aTabSeparator);
					}

                    if(aIsDriftTimeAvailable && isMSDriftTime)
					{
						// getting the Drift Time String
						aVectorIndex++;
						// Drift is read only for MSE profiles with the option on, matching the
						// drift header; zero is written as a blank.
						String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
						if(new Double(aDriftTimeStr).doubleValue() == 0)
							aFileWriter.write(" " + aTabSeparator);
						else
							aFileWriter.write(aDriftTimeStr + aTabSeparator);
					}

					if(isMSMByZ)
					{
						aFileWriter.write(aExperimentalMZStr + aTabSeparator);
					}

					if(isMSIntensity)
					{
						aVectorIndex++;
						aFileWriter.write(aRowDataVector.get(aVectorIndex).toString() + aTabSeparator);
					}

					// The hits map is keyed by the m/z text; a missing key makes get return null
					// and the toString call throws, which ends the export in the generic catch.
					if(isNoOfHits)
					{
						// setting the No of Hits value
						aFileWriter.write(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString() + aTabSeparator);
					}

					if(isMSIonType)
					{
						// getting the Ion Type string
						aVectorIndex++;
						// Ion type text is stripped of the html opener, the sup opener and the
						// closing sup-plus-html pair before writing, e.g. C6H12O6 with superscript
						// 1+ becomes C6H12O61+.
						String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();

						// Variable to hold the Ion Type String to parse
						String aIonTypeTempStr = new String(aIonTypeString);

						// Creating the reader
						aIonTypeReader = new StringReader(aIonTypeTempStr);

						// variable to make the formatted Ion Type String
						aIonTypeStrBuffer = new StringBuffer("");

						try
						{
							aIonTypeTempStr = aIonTypeTempStr.replaceAll("<html>", "");
							aIonTypeTempStr = aIonTypeTempStr.replaceAll("<sup>" ,"");
							aIonTypeTempStr = aIonTypeTempStr.replaceAll("</sup></html>", "");

							// ArrayList to hold the tokens
							aIonTypeList = new ArrayList();
							// The nested loops each run once over the one-element list, so the
							// buffer holds the stripped string once.
							aIonTypeList.add(aIonTypeTempStr);

							// for loop to iterate over the lines
							for(int z = 0; z < aIonTypeList.size(); z++)
							{
								// for loop to iterate over the tokens
								for(int k = 0; k < aIonTypeList.size(); k++)
								{
									aIonTypeStrBuffer.append(aIonTypeList.get(k));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aFileWriter.write(aIonTypeStrBuffer + aTabSeparator);
					}

					if(isMSAbbreviation)
					{
						// getting the Abbreviation string
						aVectorIndex++;
						// The abbreviation is copied through unchanged; unlike the ion type, no
						// tags are removed.
						String aAbbrString = aRowDataVector.get(aVectorIndex).toString();

						// variable to hold the abbreviation String to parse
						String aAbbrTempStr = new String(aAbbrString);

						// Creating the reader
						StringReader aAbbrReader = new StringReader(aAbbrTempStr);

						// variable to make the formatted abbreviation String
						StringBuffer aAbbrStrBuffer = new StringBuffer("");

						try
						{
							// ArrayList to hold the tokens
							List aAbbrList = new ArrayList();
							aAbbrList.add(aAbbrTempStr);

							// for loop to iterate over the lines
							for(int z = 0; z < aAbbrList.size(); z++)
							{
								// for loop to iterate over the tokens
								for(int k = 0; k < aAbbrList.size(); k++)
								{
									aAbbrStrBuffer.append(aAbbrList.get(k));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aFileWriter.write(aAbbrStrBuffer + aTabSeparator);
					}
					
					if(isMSCASRegistryNum)
					{
						// From here on each flagged column takes the next position with a
						// pre-increment, so the order of these blocks must stay the same as the
						// order of the column names built for the query.
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSDeltaMass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSKingdom)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSSuperClass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSSubClass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSClass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSMass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSChargeState)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSMetaboliteId)
					{
						// The ID kept from position 0 is written here, after the charge state
						// column, although it was read first.
						aFileWriter.write(aMetaboliteID + aTabSeparator);
					}

					if(isMSAdduct)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSNumberOfMSMS)
					{
						// appending MSMS Hits String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSScanNumberForMSMS)
					{
						// appending MSMS Scan Number String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSMaxFoldChange)
					{
						// appending Max Fold Change String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSPValue)
					{
						// appending P Value String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					// Each result row ends with a newline after its last optional cell.
					aFileWriter.newLine();

				}// End for(int j = 0; j < aResultsVector.size(); j++)

				// Two blank lines close each MS profile section before the next one, or before the
				// MS/MS table.
				aFileWriter.newLine();
				aFileWriter.newLine();

			}// End of profileno while loop

			// MSMS HTP result saving logic

            String aPreviousProfileParentName = "";
            String aFileType = "";
            String aPreviousFileType = "";

			// MS/MS profiles are written after all MS sections as one table: one line per profile,
			// with repeated column groups for each ranked metabolite.
			if(aMSMSProfileNoList.size() > 0)
			{
                boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSMSAbbreviation();
				// whether MSMS RT is there or not
				boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSMSRetentionTime();
				// whether MSMS Experimental MBYZ is there or not
				boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getMSMSExperimentalMByZ();
				// whether MSMS Intensity is there or not
				boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getMSMSIntensity();
				// whether NoOfHits is there or not
				boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsMSMSNoOfHits();
				// whether MSMS Delta Mass is there or not
				boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSMSDeltaMass();
				// whether MSMS Metabolite Score is there or not
				boolean isMSMSMetaboliteScore = aGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
				// whether Matched Ions is there or not
				boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsMatchedIons();
				// whether Pattern Score is there or not
				boolean isPatternScore = aGenerateReportHTPSearchResultsParam.isMSMSPatternScore();
				// whether MSMS Chemical Composition is there or not
				boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
				// whether MSMS Ionization is there or not
				boolean isMSMSIonization = aGenerateReportHTPSearchResultsParam.getMSMSIonization();
				// whether MSMS Collision Energy is there or not
				boolean isMSMSCollisionEnergy = aGenerateReportHTPSearchResultsParam.getMSMSCollisionEnergy();
				// whether MSMS Instrument is there or not
				boolean isMSMSInstrument = aGenerateReportHTPSearchResultsParam.getMSMSInstrument();
				// whether MSMS Instrument Type is there or not
				boolean isMSMSInstrumentType = aGenerateReportHTPSearchResultsParam.getMSMSInstrumentType();
				// whether MSMS Kingdom is there or not
				boolean isMSMSKingdom = aGenerateReportHTPSearchResultsParam.getMSMSKingdom();
				// whether MSMS Super Class is there or not
				boolean isMSMSSuperClass = aGenerateReportHTPSearchResultsParam.getMSMSSuperClass();
				// whether MSMS Sub Class is there or not
				boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getMSMSSubClass();
				// whether MSMS Class is there or not
				boolean isMSMSClass = aGenerateReportHTPSearchResultsParam.getMSMSClass();
				// whether MSMS Metabolite Mass is there or not
				boolean isMSMSMass = aGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteMass();
				// whether MSMS Charge State is there or not
				boolean isMSMSChargeState = aGenerateReportHTPSearchResultsParam.getMSMSChargeState();
				// whether MSMS Metabolite Id is there or not
				boolean isMSMSMetaboliteId = aGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteID();
				// whether MSMS Adduct is there or not
				boolean isMSMSAdduct = aGenerateReportHTPSearchResultsParam.getMSMSAdduct();
				// whether MSMS Number Of MSMS is there or not
				boolean isMSMSNumberOfMSMS = aGenerateReportHTPSearchResultsParam.getMSMSNumberOfMSMS();
				// whether MSMS Scan Number for MSMS is there or not
				boolean isMSMSScanNumberForMSMS = aGenerateReportHTPSearchResultsParam.getMSMSScanNumberForMSMS();
				// Whether Max Fold Change is there or not
				boolean isMSMSMaxFoldChange = aGenerateReportHTPSearchResultsParam.isMSMSMaxFoldChange();
				// Whether P Value is there or not
				boolean isMSMSPValue = aGenerateReportHTPSearchResultsParam.isMSMSPValue();
				// Whether CAS Registry Number is there or not
				boolean isMSMSCASRegistryNum = aGenerateReportHTPSearchResultsParam.getMSMSCAS_Registry_Number();

				// MSMSDataSearchParameters
				MSMSDataSearchParameters aMSMSDataSearchParameters = null;
				// Creating DecimalFormat object
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

				ResultSet aMSMSDataResultSet = null;

				int aMIndex = -1;
				List aMetaboliteNoList = null;
				// Map to store Profile Number as key and ScanNo as value
				Map aScanNumberMap = null;

				PeakList aPeakList = null;
				int aNewRow = 0;
				PeakListRow aPeakListRow = null;

				// Creating the default parameter object
				DefaultParameter aDefaultParameter = null;

				// Buffer for adduct string
				StringBuffer aAdduct = null;
				// Ion type element
				String aIonTypeElement=null;
				// The per-parent list from processDataForPreparingHtpReport is read at these
				// positions: 0 holds the p-value and 1 the max fold change.
				int PVALUE_INDEX = 0;
				int MAX_FOLD_CHANGE_INDEX = 1;
				// Keyed by parent profile number; MS/MS profiles whose parent has no entry get
				// empty p-value and fold-change cells.
				Map aProfileNo_PValueAndMxFoldMap = new HashMap();

				// Iterating over the MS MS Profile NoList
				for(int i=0; i < aMSMSProfileNoList.size(); i++)
				{
					// Reset for every profile so a parameter object from the previous profile is
					// never reused; whichever column needs it first loads it.
					aMSMSDataSearchParameters = null;
					// Next profileno
					int aProfileNo = ((Integer)aMSMSProfileNoList.get(i)).intValue();

					aProfileData=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
										getProfileData(aProfileNo);

                    List aPeaklist_Type_FolderNameList = null;
					if(aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					{

						// The peak list cache built in the MS pass and the p-value map are passed
						// in; the map is read right after this call for the current profile's
						// parent.
						aPeaklist_Type_FolderNameList = itsTopFrame.getGenerateReportManager().processDataForPreparingHtpReport(aPeaklist_Type_FolderNameList, 
																  aPeakListProfileNo_PeakList_Map, 
																  aProfileData, aAllMSMSScanNoAndProfileNOMap, aProfileNo_PValueAndMxFoldMap);
						
					}

					List aPValue_MaxFold_List = null;
					if(aProfileNo_PValueAndMxFoldMap.containsKey(aProfileData.getParent_profileno()))
					{
						aPValue_MaxFold_List = (List) aProfileNo_PValueAndMxFoldMap.get(aProfileData.getParent_profileno());
					}
					
					//Profile Name
					String aProfileName = aProfileData.getProfileName();
					// parent Name
					String aParentName = aProfileData.getParentName();
					//File Type
					aFileType = aProfileData.getFileType();
					// Metabolite numbers to report for this profile, limited by the max-to-export
					// value; the same list feeds the m/z-intensity map, the abbreviation map and
					// the result set query.
					aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList(aProfileNo, aMaxNoOfMetabolitesToExport);

					// DefaultParameter for this profileNo
					aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);

					// MZ, Intensity details for PKL export map for given metaboliteno list
					itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aMetaboliteNoList);

					// Cleared first so a profile without the abbreviation option cannot pick up
					// the previous profile's map.
					itsMetaboliteNoAbbrMap = null;
					//Checking whether the MSMSAbbreviation selected or not
					if(isMSMSAbbreviation)
					{
						// Getting the MetaboliteNo and Abbreviation map
						itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
					}

					// The result set columns come from the MS/MS column names for the current
					// options; it is closed after its rows are read.
					aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo,
																									 aMetaboliteNoList,
																									 aMaxNoOfMetabolitesToExport,
																									 GenerateReportManager.getMSMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam));

					if(isMSMSScanNumberForMSMS)
					{
						// Map to store the ScanNo and Profile Number For MSMS
						aScanNumberMap = new LinkedHashMap();
					}

					// A new single-entry map holding only this profile's scan number is created
					// each time the option is on.
					if(isMSMSScanNumberForMSMS)
						aScanNumberMap.put(aProfileNo, ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanNo(new Integer(aProfileNo)));				

					if(aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					{						
					}

					// for writing the headers for MSMS
					if(aIsHeadersToWrite)
					{
						// we don't write these Headers again
						aIsHeadersToWrite = false;

						// Writing the File Name header
						aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);

						// Writing the Scan Name header
						aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);

						// Writing the MSLevel
						aFileWriter.write(MenuBundle.getValue("MSLEVEL") + aTabSeparator);
						// Checking the is MS-MS RT is there or not
						if(isMSMSRetentionTime)
							aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						// Checking the MSMS Experimental M/Z is there or not
						if(isMSMSExperimentalMByZ)
							aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
						// Checking the is MS-MS Intensity is there or not
						if(isMSMSIntensity)
							aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
						// Checking the is NoOfHits is there or not
						if(isMSMSNoOfHits)
							aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
						// Checking the is MSMS Hits is there or not
						if(isMSMSNumberOfMSMS)
							aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
						// Checking the is MS-MS Scan Number is there or not
						if(isMSMSScanNumberForMSMS)
							aFileWriter.write(MenuBundle.getValue("MS/MS_SCAN_NO") + aTabSeparator);
						// Checkinging the whether MaxFold is selected or not
						if(isMSMSMaxFoldChange)
							aFileWriter.write(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX") + aTabSeparator);
						// Checkinging the whether PValue is selected or not
						if(isMSMSPValue)
							aFileWriter.write(MenuBundle.getValue("P_VALUE_CHECK_BOX") + aTabSeparator);

						// The first header line writes each rank label once, METABOLITE_RANK_LABEL
						// followed by 1, 2 and so on, each followed by one tab for every enabled
						// composition, abbreviation, CAS, delta-mass-or-score and matched-ion
						// option.
						for(int j=1; j <= aMaxNoOfMetabolitesToExport; j++)
						{
							// Writing the Metabolite Rank
							aFileWriter.write(MenuBundle.getValue("METABOLITE_RANK_LABEL") + "" + j);

							if(isMSMSChemicalComposition)
								aFileWriter.write(aTabSeparator);
							if(isMSMSAbbreviation)
								aFileWriter.write(aTabSeparator);
							if(isMSMSCASRegistryNum){
								aFileWriter.write(aTabSeparator);
							}
							if(isMSMSDeltaMass || isMSMSMetaboliteScore)
								aFileWriter.write(aTabSeparator);
							if(isMatchedIons)
								aFileWriter.write(aTabSeparator);
						}

						// The second header line starts here and names the sub-columns under each
						// rank.
						aFileWriter.newLine();

						// Three leading tabs skip the file, scan and MS level columns of the first
						// line.
						aFileWriter.write(aTabSeparator);

						aFileWriter.write(aTabSeparator);
						aFileWriter.write(aTabSeparator);

						// One tab per enabled profile-level option keeps the rank sub-column
						// titles after the profile columns.
						if(isMSMSRetentionTime)
							aFileWriter.write(aTabSeparator);

						if(isMSMSExperimentalMByZ)
							aFileWriter.write(aTabSeparator);

						if(isMSMSIntensity)
							aFileWriter.write(aTabSeparator);

						if(isMSMSNoOfHits)
							aFileWriter.write(aTabSeparator);

						if(isMSMSNumberOfMSMS)
							aFileWriter.write(aTabSeparator);

						if(isMSMSScanNumberForMSMS)
							aFileWriter.write(aTabSeparator);

						if(isMSMSMaxFoldChange)
							aFileWriter.write(aTabSeparator);

						if(isMSMSPValue)
							aFileWriter.write(aTabSeparator);

						String aCellString = "";

						// Sub-column titles repeat for every rank in the same order as the values
						// written per result row below.
						for(int j=1; j <= aMaxNoOfMetabolitesToExport; j++)
						{
							if(isMSMSChemicalComposition)
								aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);

							if(isMSMSAbbreviation)
								aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
							if(isMSMSCASRegistryNum){
								aFileWriter.write(MenuBundle.getValue("CAS_REGISTRY_NO") + aTabSeparator);
							}
							// With delta mass or score on, one cell is written that holds the
							// delta-mass title or stays empty if only score is on; score then gets
							// its own cell right after it.
							if(isMSMSDeltaMass || isMSMSMetaboliteScore)
							{
								aCellString = "";
								if(isMSMSDeltaMass)
									aCellString += MenuBundle.getValue("DELTA_MASS");
								aFileWriter.write(aCellString + aTabSeparator);
							}
							if(isMSMSMetaboliteScore)
								aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
							if(isPatternScore)
								aFileWriter.write(MenuBundle.getValue("PATTERN_SCORE") + aTabSeparator);
							if(isMSMSMass)
								aFileWriter.write(MenuBundle.getValue("METABOLITEMASS") + aTabSeparator);
							if(isMSMSMetaboliteId)
								aFileWriter.write(MenuBundle.getValue("METABOLITE_ID") + aTabSeparator);

							if(isMSMSKingdom)
								aFileWriter.write(MenuBundle.getValue("KINGDOM_TITLE") + aTabSeparator);
							if(isMSMSSuperClass)
								aFileWriter.write(MenuBundle.getValue("SUPERCLASS_TITLE") + aTabSeparator);
							if(isMSMSSubClass)
								aFileWriter.write(MenuBundle.getValue("SUBCLASS_TITLE") + aTabSeparator);
							if(isMSMSClass)
								aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
							if(isMSMSIonization)
								aFileWriter.write(MenuBundle.getValue("IONIZATION") + aTabSeparator);
							if(isMSMSChargeState)
								aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
							if(isMSMSInstrument)
								aFileWriter.write(MenuBundle.getValue("INSTRUMENT") + aTabSeparator);
							if(isMSMSInstrumentType)
								aFileWriter.write(MenuBundle.getValue("INSTRUMENT_TYPE") + aTabSeparator);
							if(isMSMSCollisionEnergy)
								aFileWriter.write(MenuBundle.getValue("COLLISION_ENERGY") + aTabSeparator);
							if(isMSMSAdduct)
								aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
							if(isMatchedIons)
								aFileWriter.write(MenuBundle.getValue("MATCHED_IONS") + aTabSeparator);
						}

						aFileWriter.newLine();
					}

					// Blank line before a new file group
					if(i>0 && (aParentName==null || aParentName.isEmpty() || !(aParentName.equals(aPreviousProfileParentName)) || !(aFileType.equals(aPreviousFileType))))
					{
						// A blank line is written before every profile except the first when its
						// parent name is null or empty, differs from the previous one, or its file
						// type changed, grouping scans of the same file.
						aFileWriter.newLine();
					}
					// The previous values are updated after the check so the next profile compares
					// against this one.
					aPreviousProfileParentName=aParentName;
					aPreviousFileType=aFileType;
					// Writing the File and Scan Name
					if(aParentName==null)
					{
						// Without a parent the profile name fills the file column and an empty
						// cell stands in for the scan name.
						aFileWriter.write(aProfileName + aTabSeparator);
						// instead of a scan name we directly write blank
						aFileWriter.write(aTabSeparator);
					}
					// Writing the File and Scan Name
					else
					{
						aFileWriter.write(aParentName + aTabSeparator);
						aFileWriter.write(aProfileName + aTabSeparator);
					}

					// getting the MSLevel 
					aFileWriter.write(aDefaultParameter.getMSLevel() + aTabSeparator);
					// Checking the is MS-MS RT is there or not
					if(isMSMSRetentionTime)
					{
						// Retention time is stored as text; an empty string gives an empty cell,
						// otherwise it is parsed and formatted with 0.0###, e.g. 5 becomes 5.0 and
						// 5.123456 becomes 5.1235.
						if(aDefaultParameter.getRetentionTime().length() > 0)
							aFileWriter.write(aDecimalFormat.format(new
									Double(aDefaultParameter.getRetentionTime()).doubleValue()) + aTabSeparator);
						else
							aFileWriter.write(aTabSeparator);
					}

					// Checking the MSMS Experimental M/Z is there or not
					if(isMSMSExperimentalMByZ)
					{
						// Precursor m/z comes from the MS/MS search parameters fetched with the
						// second argument 8; a value of 0 or less becomes an empty cell. This call
						// also fills aMSMSDataSearchParameters for the later columns of this
						// profile.
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
													getMSMSDataSearchParam(aProfileNo, 8);

						// Checking for the Precursor M/Z Value
						if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
							aFileWriter.write((aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue() )) + aTabSeparator);
						else
							aFileWriter.write(aTabSeparator);
					}

					// Checking the is MS-MS Intensity is there or not
					if(isMSMSIntensity)
					{
						// Precursor intensity from DefaultParameter; 0 or less becomes an empty
						// cell, otherwise it is formatted with at least one decimal.
						if(aDefaultParameter.getPrecursorIntensity() > 0)
							aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
						else
							aFileWriter.write(aTabSeparator);
					}

					// Checking for the No of Hits
					if(isMSMSNoOfHits)
					{
						// getting the No of Hits String
						String aNoOfHitsStr = String.valueOf(aMetaboliteModule.getMSMSTotalNoOfHits(aProfileNo));

						// appending No of Hits String to buffer
						aFileWriter.write(aNoOfHitsStr + aTabSeparator);
					}

					// Checking for the MSMS Hits
					if(isMSMSNumberOfMSMS)
					{
						// appending MSMS Hits String to buffer
						aFileWriter.write("" + aTabSeparator);
					}

					// Checking the is MS-MS Scan Number is there or not
					if(isMSMSScanNumberForMSMS && aScanNumberMap != null)
					{
						// Scan number from the single-entry map; a null entry gives an empty cell.
						if (aScanNumberMap.get(aProfileNo) != null) 
						{
							// appending scan number String to buffer
							aFileWriter.write(aScanNumberMap.get(aProfileNo)
									+ aTabSeparator);
						} 
						else 
						{
							// appending blank value in place of scan number
							aFileWriter.write("" + aTabSeparator);
						}
					}

					// Checking the Max Fold Change is let or not
					if(isMSMSMaxFoldChange)
					{
						// Max fold change is read from position 1 of the parent's list; without an
						// entry the cell stays empty.
						String aMaxFoldValue = "";
						if(aPValue_MaxFold_List != null)
							aMaxFoldValue = aPValue_MaxFold_List.get(MAX_FOLD_CHANGE_INDEX).toString();
						
						// appending Max Fold Change String to buffer
						aFileWriter.write(aMaxFoldValue + aTabSeparator);
					}

					// Checking the P Value is let or not
					if(isMSMSPValue)
					{
						// The p-value is read from position 0 of the parent's list; without an
						// entry the cell stays empty.
						String aPValue = "";
						if(aPValue_MaxFold_List != null)
							aPValue = aPValue_MaxFold_List.get(PVALUE_INDEX).toString();
						
						// appending P Value String to buffer
						aFileWriter.write(aPValue + aTabSeparator);
					}

					// Loop counter, Metabolite No and Charge
					int aLoopCounter = 0, aMetaboliteNo = 0, aCharge = 0;
					// New Chemical Composition
					String aNewComposition = "", aComposition = "";
					//Mode String
					String aModestr = "+", aAdductStr = "";

					// Checking the is MSMS Chemical Composition is there or not
					if(isMSMSChemicalComposition)
					{
						// Parameters are loaded here only if the precursor m/z column did not load
						// them already.
						if(aMSMSDataSearchParameters == null)
						{
							aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().
											getMetaboliteModule().getMSMSDataSearchParam(aProfileNo, 8);
						}

						if(aMSMSDataSearchParameters != null)
						{
							// Initializing the mode String
							aModestr = "+";
							// Positive mode with a plus sign is the default; only a polarity equal
							// to the NEGATIVE label switches to the minus sign and the negative
							// mode adduct.
							aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();

							// After the polarity check the charge is set: with a DB source list
							// the precursor charge state text is parsed, and parseInt throws on
							// non-numeric text; without one the experimental charge state is used.
							if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
							{
								aModestr = "-";
								aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
							}

							// checking for the charge from aMSMSDataSearchParameters
							if(aMSMSDataSearchParameters.getDBSourceList() != null)
								aCharge = Integer.parseInt(aMSMSDataSearchParameters.getPrecursorIonChargeState());
							else // Manual Search
								aCharge = aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState();
						}
					}

					// A null result set leaves out all metabolite columns, but the profile line
					// still ends with a newline.
					if(aMSMSDataResultSet != null)
					{
						// Map to maintain the metabolite_no and its information
						Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
						
						// Map to maintain the metabolite_no and its NISTInfo
						Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap<Integer, NISTFragmentInfo>();
						
						// Rows can repeat a metabolite with different fragments; metabolite and
						// NIST info are cached per metabolite number for this profile, so the NIST
						// lookup uses only the first fragment number seen for each metabolite.
						while(aMSMSDataResultSet.next())
						{
							int aMetaboliteNumber = aMSMSDataResultSet.getInt("METABOLITENO");
							int aFragmentNumber = aMSMSDataResultSet.getInt("FRAGMENT_NO");
							
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNumber);
							NISTFragmentInfo aNISTFragmentInfo = aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNumber);
							
							// if object is not exist, then load from database
							if(aMetaboliteInfo == null){
								// getting the metabolite information by metabolite no
								aMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(aMetaboliteNumber);
								aMetabolite_No_Info_Map.put(aMetaboliteNumber, aMetaboliteInfo);
							}
							
							// if object is not exist, then load from database
							if(aNISTFragmentInfo == null){
								// The NIST info may be null; the block below keeps empty strings
								// and a zero collision energy in that case.
								aNISTFragmentInfo = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfo(aMetaboliteNumber, aFragmentNumber);
								aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNumber, aNISTFragmentInfo);
							}							
							
							String aMetaboliteID = aMetaboliteInfo.getMetaboliteID();
							double aMSMS_Mass = aMetaboliteInfo.getMass();
							String aMSMSKingdom = aMetaboliteInfo.getKingdom();
							String aMSMSSuperClass = aMetaboliteInfo.getSuperClass();
							String aMSMSSubClass = aMetaboliteInfo.getSubClass();
							String aMSMSClass = aMetaboliteInfo.getMainClass();
							String aMSMSCASRegistryNum=aMetaboliteInfo.getCasRegistryNumber();
							
							String aMSMSIonization = "";
							float aMSMSCollisionEnergy = 0.0f;
							String aMSMSInstrument = "";
							String aMSMSInstrumentType = "";
							
							// Without NIST info, ionization, instrument and instrument type stay
							// empty and collision energy is written as 0.0.
							if(aNISTFragmentInfo != null){
								aMSMSIonization = aNISTFragmentInfo.getIonization();
								aMSMSCollisionEnergy = aNISTFragmentInfo.getCollisionEnergy();
								aMSMSInstrument = aNISTFragmentInfo.getInstrument();
								aMSMSInstrumentType = aNISTFragmentInfo.getInstrumentType();
							}
							
							// Fill in with Metabolite No only when Abbreviation or Matched Ions Export is requested.
							if(isMSMSAbbreviation || isMatchedIons)
								aMetaboliteNo = aMetaboliteNumber;

							// aMetaboliteNo keeps its last value, 0 before the first row, unless
							// abbreviation or matched ions is on; only those two columns read it.
							String aCellString = "";

							if(isMSMSChemicalComposition)
							{
								aNewComposition = "";
								aComposition = aMetaboliteInfo.getComposition();

								// replacing M in the adduct string with the composition
								if(aAdductStr.length() > 0)
								{
									// The first M in the adduct is replaced by the composition:
									// adduct [M+H]+ with C6H12O6 gives [C6H12O6+H]+. An adduct
									// without M, or an empty adduct, leaves the plain composition.
									aMIndex = aAdductStr.indexOf('M');
									if(aMIndex != -1)
									{
										aAdduct = new StringBuffer(aAdductStr);
										aNewComposition = aAdduct.substring(0, aMIndex) + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
									}
									else
									{
										aNewComposition = aComposition;
									}
								}
								else
								{
									aNewComposition = aComposition;
								}
								
								// The composition is wrapped in html with a sup part holding a
								// space, the charge and the sign, then stripped again, leaving for
								// example [C6H12O6+H]+ 1+.
								String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";

								// Creating the reader
								aIonTypeReader = new StringReader(aIonTypeTempStr);

								// variable to make the formatted Ion Type String
								aIonTypeElement = null;

								try
								{
									aIonTypeTempStr = aIonTypeTempStr.replaceAll("<html>", "");
									aIonTypeTempStr = aIonTypeTempStr.replaceAll("<sup>" ,"");
									aIonTypeTempStr = aIonTypeTempStr.replaceAll("</sup></html>", "");

									// ArrayList to hold the tokens
									aIonTypeList = new ArrayList();
									aIonTypeList.add(aIonTypeTempStr);

									// for loop to iterate over the lines
									for(int z = 0; z < aIonTypeList.size(); z++)
									{
										// for loop to iterate over the tokens
										for(int c = 0; c < aIonTypeList.size(); c++)
										{
											// The loops end with aIonTypeElement holding the
											// single list entry, the stripped text.
											aIonTypeElement = (String)aIonTypeList.get(z);
										}
									}
								}
								catch(Exception theEx)
								{
									theEx.printStackTrace();
								}

								if(aIonTypeElement != null)
								{
									aCellString += aIonTypeElement;
								}

								// getting the first occurence of comma                           	     
								int aCommaIndex = aCellString.indexOf(',');

								// When the text contains a comma, its first character, the first
								// comma and its last character are dropped: xA,By becomes AB.
								if (aCommaIndex != -1) 
								{
									aCellString = aCellString.substring(1, aCommaIndex) +
													aCellString.substring(aCommaIndex + 1, aCellString.length() - 1);
								}
								aFileWriter.write(aCellString + aTabSeparator);
							}

							// Abbreviation by metabolite number; a number not in the map is
							// written as the text null.
							if(isMSMSAbbreviation)
								aFileWriter.write(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo)) + aTabSeparator);
							if(isMSMSCASRegistryNum)
								aFileWriter.write(aMSMSCASRegistryNum + aTabSeparator);
							// Delta mass and score share a leading cell holding the formatted
							// delta mass, a space and the precursor ion unit, e.g. 0.0012 Da; with
							// only score on, this cell is empty and the score follows in its own
							// cell.
							if(isMSMSDeltaMass || isMSMSMetaboliteScore)
							{
								aCellString = "";

								if(isMSMSDeltaMass)
								{
									String aMSMSDeltaMass = "";

									if(aMSMSDataSearchParameters != null)
									{
										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) +
														" " + aMSMSDataSearchParameters.getPrecursorIonUnit();
									}
									else
									{
										// When no parameters were loaded yet, they are fetched
										// just for the unit and set back to null afterwards, so
										// the charge and adduct blocks still load them themselves.
										aMSMSDataSearchParameters =
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(
																			aProfileNo, 8);

										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) +
														" " + aMSMSDataSearchParameters.getPrecursorIonUnit();
										aMSMSDataSearchParameters = null;
									}

									if(aMSMSDeltaMass.length() > 0)
										aCellString += aMSMSDeltaMass;
								}
								aFileWriter.write(aCellString + aTabSeparator);
							}
							if(isMSMSMetaboliteScore)
							{
								// Score is formatted with 0.0###, so 87 is written as 87.0.
								String aMSMSMetaboliteScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
								aFileWriter.write(aMSMSMetaboliteScore + aTabSeparator);
							}
							if(isPatternScore)
							{
								// getting the Fragment No and Score Map
								Map<Integer, Double> aFragmentNoAndScoreMap = (Map<Integer, Double>) aMSMSDataResultSet.getObject("FRAGMENTNO_PATTERN_SCORE");
								// Getting the FragmentNo which has Max Value
								int aMaxValueFragmentNo = aMSMSDataResultSet.getInt("FRAGMENT_NO");
								// The result set is expected to return a fragment-to-score Map
								// object; the score for this row's FRAGMENT_NO is written, and an
								// absent, empty or non-matching map leaves the cell empty.
								if(aFragmentNoAndScoreMap != null && aFragmentNoAndScoreMap.size() > 0
										&& aFragmentNoAndScoreMap.containsKey(aMaxValueFragmentNo))
								{
									// getting the PatternScore
									String aMSMSPatternScore = aDecimalFormat.format(aFragmentNoAndScoreMap.get(aMaxValueFragmentNo));
									aFileWriter.write(aMSMSPatternScore + aTabSeparator);
								}
								else
								{
									aFileWriter.write(aTabSeparator);
								}
							}
							if(isMSMSMass)
								aFileWriter.write(aMSMS_Mass + aTabSeparator);

							if(isMSMSMetaboliteId)
								aFileWriter.write(aMetaboliteID + aTabSeparator);

							if(isMSMSKingdom)
								aFileWriter.write(aMSMSKingdom + aTabSeparator);

							if(isMSMSSuperClass)
								aFileWriter.write(aMSMSSuperClass + aTabSeparator);

							if(isMSMSSubClass)
								aFileWriter.write(aMSMSSubClass + aTabSeparator);

							if(isMSMSClass)
								aFileWriter.write(aMSMSClass + aTabSeparator);

							if(isMSMSIonization)
								aFileWriter.write(aMSMSIonization + aTabSeparator);

							// Checking the is MSMS Charge state is there or not
							if(isMSMSChargeState)
							{
								// Charge is reloaded from the parameters for this column, with the
								// same DB source list rule as the composition block.
								if(aMSMSDataSearchParameters == null)
								{
									aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().
											getMetaboliteModule().getMSMSDataSearchParam(aProfileNo, 8);
								}

								if(aMSMSDataSearchParameters != null)
								{
									// checking for the charge from aMSMSDataSearchParameters
									if(aMSMSDataSearchParameters.getDBSourceList() != null)
										aCharge = Integer.parseInt(aMSMSDataSearchParameters.getPrecursorIonChargeState());
									else // Manual Search
										aCharge = aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState();
								}

								aFileWriter.write(aCharge + aTabSeparator);
							}
							
							if(isMSMSInstrument)
								aFileWriter.write(aMSMSInstrument + aTabSeparator);

							if(isMSMSInstrumentType)
								aFileWriter.write(aMSMSInstrumentType + aTabSeparator);

							if(isMSMSCollisionEnergy)
								aFileWriter.write(aMSMSCollisionEnergy + aTabSeparator);
							
							// Checking the is MSMS Adduct state is there or not
							if(isMSMSAdduct)
							{
								// The adduct follows the polarity rule: positive mode value unless
								// the polarity equals the NEGATIVE label.
								if(aMSMSDataSearchParameters == null)
								{
									aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().
											getMetaboliteModule().getMSMSDataSearchParam(aProfileNo, 8);
								}

								if(aMSMSDataSearchParameters != null)
								{
									aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
									if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
									{
										aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
									}
								}

								aFileWriter.write(aAdductStr + aTabSeparator);
							}
							
							if(isMatchedIons)
							{
								// Intensity type 1 passes the stored matched-ion text through
								// parseMatchedIonMZIntensityString; any other type writes the
								// stored text unchanged.
								if(aGenerateReportHTPSearchResultsParam.getIntensityType() == 1)
									aFileWriter.write(aMetaboliteModule.parseMatchedIonMZIntensityString((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo))) + aTabSeparator);
								else
									aFileWriter.write((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo)) + aTabSeparator);
							}

							// Reading stops after aMaxNoOfMetabolitesToExport rows; with 0 or less
							// the counter never equals it, so every row of the result set is
							// written.
							aLoopCounter++;

							if(aLoopCounter == aMaxNoOfMetabolitesToExport)
								break;
						}// End of while(aMSMSDataResultSet.next())
						aMSMSDataResultSet.close();
					}// End of if(aMSMSDataResultSet != null)
					// Each MS/MS profile ends its line here and the writer is flushed after every
					// profile.
					aFileWriter.newLine();
					aFileWriter.flush();
				}// End of for(int i=0; i < aMSMSProfileNoList.size(); i++)
			} // End for MSMS

			// closing the file writer
			aFileWriter.close();
		} // try
		catch(FileNotFoundException theEx)
		{
			// A FileNotFoundException, for example when the file is held open by another program,
			// shows the file-is-open message.
			javax.swing.JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception theEx)
		{
			// printing the stack Trace
			theEx.printStackTrace();
		}

	}
	
	
	/**
	 * Writes an HTP report under the project folder named after a bundle label and the process id;
	 * MS levels come from each profile's default parameters instead of a passed map, and only a
	 * reduced set of MS and MS/MS columns is supported.
	 */
	public void exportHTPSearchResults(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,List theProfileNoList, String theProjectNameFolderPath,int theHTPProcessID, String theFileExtension) {
		File aReportFile = null;
		String aTabSeparator = new String("\t");
		GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		try {
			// Path is the project folder, the separator, the report folder label, an underscore,
			// the process id and the extension, e.g. label, id 12 and .txt give label_12.txt in
			// that folder.
			String aExportFilePath = theProjectNameFolderPath + File.separator +MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") + "_" + theHTPProcessID + theFileExtension;

			aReportFile = new File(aExportFilePath);
		    // FileWriter here uses the platform default character set.
		    BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
		    
		    // Upper limit for the number of ranked metabolites per MS/MS profile and for the
		    // number of rank groups in the header.
		    int aMaxNoOfMetabolitesToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();

		    boolean aIsHeadersToWrite = true;
		    
			Vector aResultsVector = null;
			
			List aMSMSProfileNoList = new ArrayList();
			
			boolean aIsDriftTimeAvailable = false;
			
			Map aMByZNoOfHitsMap = null;
			
			//MS HTP Parameters
			boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSRetentionTime();
			boolean isMSDriftTime = aGenerateReportHTPSearchResultsParam.getMSDriftTime();
			boolean isMSMByZ = aGenerateReportHTPSearchResultsParam.getMSMByZ();
			boolean isMSIntensity = aGenerateReportHTPSearchResultsParam.getMSIntensity();
			boolean isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsNoOfHits();
			boolean isMSIonType = aGenerateReportHTPSearchResultsParam.getMSIonType();
			boolean isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSAbbreviation();
			boolean isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSDeltaMass();
			
			ProfileData aProfileData  = null;
			MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
			
			MSDataSearchParameters aMSDataSearchParameters = null;
			String aErrTolUnit = "";
			
			String aExperimentalMZStr = "";
			
			Vector aRowDataVector = null;
			
			// Reset to -1 for every row and pre-incremented before every read, so it always points
			// at the position last read.
			int aVectorIndex = -1;
			
			StringReader aIonTypeReader = null;
			
			StringBuffer aIonTypeStrBuffer = null;
			
			ArrayList aIonTypeList = null;
			for(int i=0;i<theProfileNoList.size();i++) {
				int aProfileNo = (Integer)theProfileNoList.get(i);
				// MS level 0 or 1 is written in this first pass; any other level is queued for the
				// MS/MS pass in list order.
				int aMSLevel = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo).getMSLevel();
				if(aMSLevel==0 || aMSLevel==1) {
					aProfileData  = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
					String aProfileName = aProfileData.getProfileName();
					String aParentName = aProfileData.getParentName();
					if(aParentName==null) {
						aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aProfileName);
						aFileWriter.newLine();
					}else {
						aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aParentName);
						aFileWriter.newLine();
						aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + ": " + aTabSeparator + aProfileName);
						aFileWriter.newLine();
					}
					aFileWriter.write(MenuBundle.getValue("MSLEVEL") + ": " + aTabSeparator + aMSLevel);
					aFileWriter.newLine();
					aFileWriter.newLine();
					
					// Reset per profile and set only for profile type 4 with the MSE file type,
					// matching the drift header and cells.
					aIsDriftTimeAvailable = false;
					if(aProfileData.getProfile_Type()==4 && aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						aIsDriftTimeAvailable = true;
					}
					
					// An empty peak list type and null folder list and scan map run the result
					// query in plain HTP mode.
					aResultsVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,GenerateReportManager.getMSHTPReportColumnNames(aIsDriftTimeAvailable,aGenerateReportHTPSearchResultsParam),theFileExtension,aIsDriftTimeAvailable,aGenerateReportHTPSearchResultsParam,"",null,null);
					
					//Write column headers
					if(isMSRetentionTime) {
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					if(aIsDriftTimeAvailable && isMSDriftTime) {
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
					if(isMSMByZ) {
						aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
					}
					if(isMSIntensity) {
						aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
					}
					if(isNoOfHits) {
						aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
					}
					if(isMSIonType) {
						aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);	
					}
					if(isMSAbbreviation) {
						aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
					}
					// In this layout the metabolite ID header always follows the abbreviation
					// column, and the data loop writes the ID at the same point.
					aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);
					
					if(isMSDeltaMass) {
						aMSDataSearchParameters=aMetaboliteModule.getMSDataSearchParam(aProfileNo,4);
						aErrTolUnit = "";
						if(aMSDataSearchParameters!=null) {
							aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
						}
						aFileWriter.write(MenuBundle.getValue("DELTA_MASS") +"("+ aErrTolUnit + ")" + aTabSeparator );
					}
					
					aFileWriter.newLine();
					// Hit counts keyed by experimental m/z text, fetched once per profile.
					aMByZNoOfHitsMap=aMetaboliteModule.getMByZNoOfHitsMap();
					for(int j=0;j< aResultsVector.size();j++) {
						aVectorIndex = -1;
						aRowDataVector = (Vector)aResultsVector.get(j);
						aVectorIndex++;
						// Position 0 of every row is the metabolite ID, written later after the
						// abbreviation.
						String aMetaboliteID = aRowDataVector.get(aVectorIndex).toString();
						// m/z is read whenever m/z or hits is on, since hits are looked up by that
						// text.
						if(isMSMByZ || isNoOfHits) {
							aVectorIndex++;
							aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
						}
						if(isMSRetentionTime) {
							aVectorIndex++;
							String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
							if((new Double(aRetentionTimeStr)).doubleValue()==0) {
								aFileWriter.write(" " + aTabSeparator);
							}else {
								aFileWriter.write(aRetentionTimeStr + aTabSeparator);
							}
						}
						if(aIsDriftTimeAvailable && isMSDriftTime) {
							aVectorIndex++;
							String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
							if((new Double(aDriftTimeStr)).doubleValue()==0) {
								aFileWriter.write(" " + aTabSeparator);
							}else {
								aFileWriter.write(aDriftTimeStr + aTabSeparator);
							}
						}
						if(isMSMByZ) {
							aFileWriter.write(aExperimentalMZStr + aTabSeparator);
						}
						
						if(isMSIntensity) {
							aFileWriter.write(aRowDataVector.get(++aVectorIndex).toString() + aTabSeparator);
						} 
						if(isNoOfHits) {
							// A missing key in the hits map makes toString throw, which ends the
							// export in the generic catch.
							aFileWriter.write(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString() + aTabSeparator);
						}
						if(isMSIonType) {
							aVectorIndex++;
							String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
							String aIonTypeTempStr = new String(aIonTypeString);
							aIonTypeReader =new StringReader(aIonTypeTempStr);
							aIonTypeStrBuffer = new StringBuffer("");
							try {
								// Same tag stripping as the other exports, chained into one
								// expression.
								aIonTypeTempStr = aIonTypeTempStr.replaceAll("<html>", "").replaceAll("<sup>", "").replaceAll("</sup></html>", "");
								aIonTypeList = new ArrayList();
								aIonTypeList.add(aIonTypeTempStr);
								for(int z=0;z<aIonTypeList.size();z++) {
								   	for(int k=0;k<aIonTypeList.size();k++) {
								   		aIonTypeStrBuffer.append(aIonTypeList.get(k));
								   	}
							    }
							}catch(Exception theEx) {
								theEx.printStackTrace();
							}
							
							aFileWriter.write(aIonTypeStrBuffer + aTabSeparator);
						}
						
						// The abbreviation is written as stored, without tag stripping.
						if(isMSAbbreviation) {
							aVectorIndex++;
							aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);	
						}
						
						// The ID is always written, right after the optional abbreviation.
						aFileWriter.write(aMetaboliteID + aTabSeparator);
						if(isMSDeltaMass) {
							aVectorIndex++;
							aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);	
						}
						aFileWriter.newLine();
					}
					// Two blank lines close each MS profile section.
					aFileWriter.newLine();
					aFileWriter.newLine();
				}else {
					aMSMSProfileNoList.add(new Integer(aProfileNo));
				}
			}
			
			
			
			
			String aPreviousProfileParentName = "";
			
			String aFileType = "";
			String aPreviousFileType = "";
			// The MS/MS table follows only when at least one profile had a level other than 0 or
			// 1.
			if(aMSMSProfileNoList.size()>0) {
				//MS/MS Parameters
				boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSMSAbbreviation();
				boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSMSRetentionTime();
				boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getMSMSExperimentalMByZ();
				boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getMSMSIntensity();
				boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsMSMSNoOfHits();
				boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSMSDeltaMass();
				boolean isMSMSMetaboliteScore = aGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
				boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsMatchedIons();
				boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
				//MS/MS Parameters
				
				MSMSDataSearchParameters aMSMSDataSearchParameters = aMetaboliteModule.getMSMSDataSearchParam((Integer)aMSMSProfileNoList.get(0),8);
				// The unit in the delta-mass header comes from the first queued MS/MS profile's
				// parameters only and is used for every rank group of the shared header.
				aErrTolUnit = "";
				if(aMSMSDataSearchParameters!=null) {
					aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
				}
				
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
				ResultSet aMSMSDataResultSet = null;
				
				int aMIndex = -1;
				int aCommaIndex = -1;
				List aMetaboliteNoList = null;
				DefaultParameter aDefaultParameter=null;
				String aIonTypeElement = null;
				// These counters and strings are declared once here and reset at the start of
				// every profile further down.
				int aLoopCounter = 0;
				int aMetaboliteNo = 0;
				int aCharge = 0;
				String aNewComposition="",aComposition="";
				
				String aModestr = "+";
				
				String aAdductStr = "";
			
				for(int i=0;i<aMSMSProfileNoList.size();i++) {
					int aProfileNo = (Integer)aMSMSProfileNoList.get(i);
					aProfileData  = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
					String aProfileName = aProfileData.getProfileName();
					String aParentName = aProfileData.getParentName();
					aFileType = aProfileData.getFileType();
			
					// Metabolite numbers limited by the max-to-export value, used for the
					// matched-ion map, the abbreviation map and the query.
					aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList(aProfileNo,aMaxNoOfMetabolitesToExport);
					
					aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
					
					itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo),aMetaboliteNoList); 
					
					itsMetaboliteNoAbbrMap = null;
					
					if(isMSMSAbbreviation) {
						itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
					}
					
					aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo,aMetaboliteNoList,aMaxNoOfMetabolitesToExport,GenerateReportManager.getMSMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam));
			
					// The header is written once, before the first MS/MS profile's line.
					if(aIsHeadersToWrite) {
						aIsHeadersToWrite = false;
						//Headers Information
						aFileWriter.write(MenuBundle.getValue("FILE_NAME")  + aTabSeparator);
						aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
						aFileWriter.write(MenuBundle.getValue("MSLEVEL") + aTabSeparator);
						
						if(isMSMSRetentionTime) {
							aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						}
						if(isMSMSExperimentalMByZ) {
							aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
						}
						if(isMSMSIntensity) {
							aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
						}
						if(isMSMSNoOfHits){
							aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
						}
						
						// Each rank label is followed by one tab for the ID plus one per enabled
						// composition, abbreviation, delta/score and matched-ion option, which
						// equals the number of sub-columns that rank gets on the second line;
						// composition and ID alone give the label and two tabs.
						for(int j=1;j<=aMaxNoOfMetabolitesToExport;j++) {
							aFileWriter.write(MenuBundle.getValue("METABOLITE_RANK_LABEL")+j);
							if(isMSMSChemicalComposition) {
								aFileWriter.write(aTabSeparator);
							}
							if(isMSMSAbbreviation) {
								aFileWriter.write(aTabSeparator);
							}
							
							aFileWriter.write(aTabSeparator);
							if(isMSMSDeltaMass || isMSMSMetaboliteScore) {
								aFileWriter.write(aTabSeparator);
							}
							if(isMatchedIons) {
								aFileWriter.write(aTabSeparator);
							}
						}
						aFileWriter.newLine();
						
			
						// Three tabs skip the file, scan and MS level columns, then one tab per
						// enabled profile-level option.
						aFileWriter.write(aTabSeparator);
						aFileWriter.write(aTabSeparator);
						aFileWriter.write(aTabSeparator);
						if(isMSMSRetentionTime) {
							aFileWriter.write(aTabSeparator);
						}
						if(isMSMSExperimentalMByZ) {
							aFileWriter.write(aTabSeparator);
						}
						if(isMSMSIntensity) {
							aFileWriter.write(aTabSeparator);
						}
						if(isMSMSNoOfHits) {
							aFileWriter.write(aTabSeparator);
						}
						
						String aCellString="";
						
						for(int j=1;j<=aMaxNoOfMetabolitesToExport;j++) {
							if(isMSMSChemicalComposition) {
								aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
							}
							if(isMSMSAbbreviation) {
								aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
							}
							
							// Every rank group always has a metabolite ID sub-column here.
							aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);
							// Delta mass and score share one cell in this layout, joined by a
							// slash with spaces, e.g. the delta-mass title with its unit, a slash,
							// then SCORE; the values below are joined the same way.
							if(isMSMSDeltaMass || isMSMSMetaboliteScore) {
								aCellString="";
								if(isMSMSDeltaMass) {
									aCellString += MenuBundle.getValue("DELTA_MASS") +"(" + aErrTolUnit+")";
								}
								if(isMSMSMetaboliteScore) {
									if(aCellString.length()>0)
										aCellString += " / "; 
									aCellString += MenuBundle.getValue("SCORE");
								}
								aFileWriter.write(aCellString + aTabSeparator);
							}
							if(isMatchedIons) {
								aFileWriter.write(MenuBundle.getValue("MATCHED_IONS") + aTabSeparator);
							}
						}
						aFileWriter.newLine();
					}
					
					
					
					// The blank-line rule groups scans by parent name and file type, as in
					// exportHighThroughputResults.
					if(i>0 && (aParentName==null || aParentName.isEmpty() || !aParentName.equals(aPreviousProfileParentName) ||  !aFileType.equals(aPreviousFileType))) {
						aFileWriter.newLine();
					}
			
					aPreviousProfileParentName = aParentName;
					aPreviousFileType = aFileType;
			
			
					if(aParentName==null) {
						aFileWriter.write(aProfileName + aTabSeparator);
						aFileWriter.write(aTabSeparator);
					}else {
						aFileWriter.write(aParentName + aTabSeparator);
						aFileWriter.write(aProfileName + aTabSeparator);
					}
					aFileWriter.write(aDefaultParameter.getMSLevel() + aTabSeparator);
					if(isMSMSRetentionTime) {
						// Retention time text is parsed and formatted with 0.0###; empty text
						// gives an empty cell.
						if(aDefaultParameter.getRetentionTime().length()>0) {
							aFileWriter.write(aDecimalFormat.format((new Double(aDefaultParameter.getRetentionTime()))) + aTabSeparator);	
						}else {
							aFileWriter.write(aTabSeparator);	
						}
					}
					if(isMSMSExperimentalMByZ) {
						// Here precursor m/z comes from DefaultParameter, not from the MS/MS
						// search parameters as in exportHighThroughputResults.
						if(aDefaultParameter.getPrecursorMbyZ()>0) {
							aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()) + aTabSeparator);	
						}else {
							aFileWriter.write(aTabSeparator);	
						}
					}
					if(isMSMSIntensity) {
						if(aDefaultParameter.getPrecursorIntensity()>0) {
							aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);	
						}else {
							aFileWriter.write(aTabSeparator);	
						}
					}
					if(isMSMSNoOfHits) {
						aFileWriter.write(aMetaboliteModule.getMSMSTotalNoOfHits(aProfileNo) + aTabSeparator);
					}
					
					// Reset per profile so values from the previous profile's composition or
					// counting do not carry over.
					aLoopCounter = 0;
					aMetaboliteNo = 0;
					aCharge = 0;
					aNewComposition = "";
					aComposition = "";
					aModestr = "+";
					aAdductStr = "";
					// Charge is always parsed from the precursor charge state text here, with no
					// DB source list check; non-numeric text throws and ends the export in the
					// generic catch.
					if(isMSMSChemicalComposition) {
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNo,8);
						if(aMSMSDataSearchParameters!=null) {
							aModestr = "+";
							aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
							if((aMSMSDataSearchParameters.getPolarity()).equals(MenuBundle.getValue("NEGATIVE"))) {
								aModestr = "-";
								aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
							}
							aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
						}
					}
			
					// A null result set leaves the profile line with only its profile columns.
					if(aMSMSDataResultSet!=null) {
						MetaboliteInfo aMetaboliteInfo = null;
						Map<Integer,MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
						while(aMSMSDataResultSet.next()) {
							int aMetaboliteNumber = aMSMSDataResultSet.getInt("METABOLITENO");
							// Metabolite info is cached per metabolite number within one profile.
							aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNumber);
							if(aMetaboliteInfo==null) {
								aMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(aMetaboliteNumber);
								aMetabolite_No_Info_Map.put(aMetaboliteNumber, aMetaboliteInfo);
							}
							String aMetaboliteID = aMetaboliteInfo.getMetaboliteID();
							if(isMSMSAbbreviation || isMatchedIons) {
								aMetaboliteNo = aMetaboliteNumber;
							}
							
							String aCellString = "";
							if(isMSMSChemicalComposition) {
								aNewComposition = "";
								aComposition = aMetaboliteInfo.getComposition();
								// The first M in the adduct is replaced by the composition, e.g.
								// [M+Na]+ with C6H12O6 gives [C6H12O6+Na]+.
								if(aAdductStr.length() > 0){
									aMIndex = aAdductStr.indexOf('M');


									if(aMIndex != -1){
										StringBuffer aAdduct = new StringBuffer(aAdductStr);
										aNewComposition = aAdduct.substring(0, aMIndex) +  aComposition + aAdduct.substring(aMIndex+1, aAdduct.length());
									}else{
										aNewComposition = aComposition;
									}
								} else {
									aNewComposition = aComposition;
								}
								
								// In this variant the html wrapper is not stripped, so the cell
								// text keeps its html and sup tags around the composition, charge
								// and sign unless the comma rule below cuts it.
								String aTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
								
								aIonTypeReader =new StringReader(aTempStr);
								aIonTypeElement = null;
								
								try {
									aIonTypeList = new ArrayList();
									aIonTypeList.add(aTempStr);
									
								    for(int z=0;z<aIonTypeList.size();z++) {
								    	for(int c=0;c<aIonTypeList.size();c++) {
								    		aIonTypeElement = (String)aIonTypeList.get(z);
								    	}
								    }
								}catch(Exception theEx) {
									theEx.printStackTrace();
								}
								if(aIonTypeElement!=null) {
									aCellString+=aIonTypeElement;
								}
								// When a comma is present, the first character, that comma and the
								// last character are removed from the cell text.
								aCommaIndex = aCellString.indexOf(',');
								if(aCommaIndex!=-1) {
									aCellString=aCellString.substring(1,aCommaIndex) + aCellString.substring(aCommaIndex+1, aCellString.length()-1);
								}
								
								aFileWriter.write(aCellString + aTabSeparator);	
							}
			
							
							if(isMSMSAbbreviation) {
								aFileWriter.write(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo)) + aTabSeparator); 
							}
			
							// The metabolite ID is written for every rank, after the optional
							// abbreviation.
							aFileWriter.write(aMetaboliteID + aTabSeparator);
							// Delta mass and score are joined with a slash, e.g. 0.0012 / 87.5;
							// DecimalFormat with 0.0### never returns empty text, so the cell is
							// written whenever either flag is on.
							if(isMSMSDeltaMass || isMSMSMetaboliteScore) {
								aCellString="";
								if(isMSMSDeltaMass) {
									String aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS"));
									if(aMSMSDeltaMass.length()>0) {
										aCellString+=aMSMSDeltaMass;
									}
								}
			
								if(isMSMSMetaboliteScore) {
									String aMSMSMetaboliteScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
									if(aMSMSMetaboliteScore.length()>0) {
										if(aCellString.length()>0)
											aCellString+=" / "; 
										aCellString +=  aMSMSMetaboliteScore;
									}
			
								}
			
								if(aCellString.length()>0)
								 aFileWriter.write(aCellString + aTabSeparator);
							}
			
							// Matched ions text is looked up by metabolite number in the map
							// filled for this profile.
							if(isMatchedIons) {
								aFileWriter.write((String) itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo)) +  aTabSeparator);
							}
			
							aLoopCounter+=1;
			
							// Stops after the max-to-export count; with 0 or less every row is
							// written.
							if(aLoopCounter==aMaxNoOfMetabolitesToExport) {
								break;
							}
						}
						aMSMSDataResultSet.close();
					}
					// Each profile line ends here and the writer is flushed.
					aFileWriter.newLine();
					aFileWriter.flush();
				}
			}
			aFileWriter.close();
		}catch(FileNotFoundException theEx) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
		}catch(Exception theEx) {
			theEx.printStackTrace();
		}
	}

    /**
     * Groups the HTP search results by precursor profile and writes them to a
     * tab separated PKL report file; profiles that could not be reported are
     * listed in the message log.
     */
    public boolean exportHTPSearchResultsForPKL(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam, List theResultsFoundProfileNoList, String theProjectNameFolderPath, int theHTPProcessID, String theFileExtension) {
        // Becomes true once at least one precursor peak has been matched to a fragment with
        // results; this is the method's return value.
        boolean aIsReportToBeGenerated = false;
        // Precursor profile number to the fragment profiles of its file that have results; a
        // TreeMap, so precursors are written in ascending profile-number order.
        Map aPrecursorProfileNoSrchedFragProfileNoListMap = new TreeMap();
        // Precursor m/z as Float to the fragment profiles with results whose search used that m/z;
        // several fragments, even from different files, can share one key.
        Map aPrecursorMByZResultsFoundFragProfileNoListMap = new HashMap();
        // Fragment profile number to the metabolite numbers exported for it, read again when that
        // fragment's row is written.
        Map aFragProfileNoToBeExportedMetaboliteNoListMap = new HashMap();
        // Precursor profile number to the number of rank groups in its header, the longest
        // metabolite list among its fragments.
        Map aPrecursorProfileNoMaxMetabolitesToExportMap = new HashMap();
        // Fragments of a precursor's file that are not in the results list, per precursor.
        Map aPrecProfileNoResNotFoundFragProfileNoListMap = new TreeMap();
        // Display names of precursors none of whose file's fragments have results; listed in the
        // log at the end.
        List aNoFragSelectedPrecProfileNamesList = new ArrayList();
        // Display names of fragments with results whose precursor was not grouped before them;
        // each name is added once.
        List aNoPrecSelectedFragProfileNamesList = new ArrayList();
        int aMaxMetabolitesToExport = 0;
        int aTotalRowsToWriteInReport = 0;
        // Limit passed to getMinDelMassForSameRankMetaboliteNosList for every fragment.
        int aMatchedMetabolitesValue = theGenerateReportHTPSearchResultsParam.getMatchedMetabolitesValue();
        String aParentName = "";
        String aFileType = "";
        String aProfileName = "";
        String aFileName = "";
        List aProfileTypeFileTypeList = null;
        List aAllFragmentsProfileNoList = null;
        List aSrchFragProfileNoList = null;
        List aSrchResNotFoundFragProfileNoList = null;
        MSMSDataSearchParameters aMSMSDataSearchParameters = null;
        List aFragProfileNoList = null;
        List aMinDelMassForSameRankMetaboliteNosList = null;
        boolean aIsMSAbbreviationChecked = theGenerateReportHTPSearchResultsParam.getMSAbbreviation();
        boolean aIsMSRetentionTimeChecked = theGenerateReportHTPSearchResultsParam.getMSRetentionTime();
        boolean aIsMSDriftTimeChecked = theGenerateReportHTPSearchResultsParam.getMSDriftTime();
        boolean aIsMSMByZChecked = theGenerateReportHTPSearchResultsParam.getMSMByZ();
        boolean aIsMSIntensityChecked = theGenerateReportHTPSearchResultsParam.getMSIntensity();
        boolean aIsNoOfHitsChecked = theGenerateReportHTPSearchResultsParam.getIsNoOfHits();
        boolean aIsMSMSChemicalCompositionChecked = theGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
        boolean aIsMSDeltaMassChecked = theGenerateReportHTPSearchResultsParam.getMSDeltaMass();
        boolean aIsMSMSMetaboliteScoreChecked = theGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
        boolean aIsMatchedIonsChecked = theGenerateReportHTPSearchResultsParam.getIsMatchedIons();
        // First pass: group fragments under precursors and collect names for the log; nothing is
        // written yet.
        for (int i = 0; i < theResultsFoundProfileNoList.size(); i++) {
            int aProfileNo = ((Integer) theResultsFoundProfileNoList.get(i)).intValue();
            int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo).getMSLevel();
            // MS level 0 or 1 marks a precursor profile; all other levels are handled as fragments
            // after this block.
            if (aMSLevel == 0 || aMSLevel == 1) {
                aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
                aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
                aFileType = aProfileTypeFileTypeList.get(1).toString();
                // Candidate fragments are all profiles sharing the precursor's parent name and
                // file type; their numbers go through toString and parseInt, so the list may hold
                // Integers or numeric strings.
                aAllFragmentsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoList(aParentName, aFileType);
                aMaxMetabolitesToExport = 0;
                aSrchFragProfileNoList = new ArrayList();
                aSrchResNotFoundFragProfileNoList = new ArrayList();
                for (int k = 0; k < aAllFragmentsProfileNoList.size(); k++) {
                    int aFragmentProfileNo = Integer.parseInt(aAllFragmentsProfileNoList.get(k).toString());
                    // Only candidates also present in the results list are grouped; the rest go to
                    // the not-found list.
                    if (theResultsFoundProfileNoList.contains(new Integer(aFragmentProfileNo))) {
                        aSrchFragProfileNoList.add(new Integer(aFragmentProfileNo));
                        aTotalRowsToWriteInReport++;
                        aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aFragmentProfileNo, 8);
                        // The fragment's search used this precursor m/z, which becomes the key
                        // that later links precursor peaks to fragments.
                        float aPrecursorMByZ = aMSMSDataSearchParameters.getPrecursorIonMzValue();
                        if (aPrecursorMByZResultsFoundFragProfileNoListMap.keySet().contains(new Float(aPrecursorMByZ))) {
                            ((List)aPrecursorMByZResultsFoundFragProfileNoListMap.get(new Float(aPrecursorMByZ))).add(new Integer(aFragmentProfileNo));
                        } else {
                            aFragProfileNoList = new ArrayList();
                            aFragProfileNoList.add(new Integer(aFragmentProfileNo));
                            aPrecursorMByZResultsFoundFragProfileNoListMap.put(new Float(aPrecursorMByZ), aFragProfileNoList);
                        }
                        // The longest list among a precursor's fragments sets its rank-group
                        // count, e.g. list sizes 3, 5 and 2 give 5.
                        aMinDelMassForSameRankMetaboliteNosList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMinDelMassForSameRankMetaboliteNosList(aFragmentProfileNo, aMatchedMetabolitesValue);
                        if (aMaxMetabolitesToExport < aMinDelMassForSameRankMetaboliteNosList.size()) {
                            aMaxMetabolitesToExport = aMinDelMassForSameRankMetaboliteNosList.size();
                        }
                        aFragProfileNoToBeExportedMetaboliteNoListMap.put(new Integer(aFragmentProfileNo), aMinDelMassForSameRankMetaboliteNosList);
                        continue;
                    }
                    aSrchResNotFoundFragProfileNoList.add(new Integer(aFragmentProfileNo));
                }
                // Stored even when 0; a precursor without grouped fragments never reaches the
                // writing loop anyway.
                aPrecursorProfileNoMaxMetabolitesToExportMap.put(new Integer(aProfileNo), new Integer(aMaxMetabolitesToExport));
                if (aSrchResNotFoundFragProfileNoList.size() > 0) {
                    aPrecProfileNoResNotFoundFragProfileNoListMap.put(new Integer(aProfileNo), aSrchResNotFoundFragProfileNoList);
                }
                // A precursor with at least one grouped fragment is queued for writing and skips
                // the log step.
                if (aSrchFragProfileNoList.size() > 0) {
                    aPrecursorProfileNoSrchedFragProfileNoListMap.put(new Integer(aProfileNo), aSrchFragProfileNoList);
                    continue;
                }
                aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                aFileName = "";
                // Display name is the profile name alone when the parent is null or empty, else
                // the profile name followed by the parent in brackets, e.g. scan12(runA).
                if (aParentName == null || aParentName.length() <= 0) {
                    aFileName = aProfileName;
                } else {
                    aFileName = String.valueOf(aProfileName) + "(" + aParentName + ")";
                }
                aNoFragSelectedPrecProfileNamesList.add(aFileName);
                continue;
            }
            // Fragment branch: a fragment is skipped when its file's precursor is already grouped;
            // since this runs in list order, only precursors earlier in
            // theResultsFoundProfileNoList are seen here.
            aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
            int aPrecursorProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPKLPrecursorProfileNo(aParentName);
            // -1 from getPKLPrecursorProfileNo means no precursor was found, and the fragment is
            // logged.
            if (aPrecursorProfileNo != -1 && aPrecursorProfileNoSrchedFragProfileNoListMap.keySet().contains(new Integer(aPrecursorProfileNo))) continue;
            aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
            aFileName = "";
            if (aParentName == null || aParentName.length() <= 0) {
                aFileName = aProfileName;
            } else {
                aFileName = String.valueOf(aProfileName) + "(" + aParentName + ")";
            }
            // Each fragment display name is logged at most once.
            if (aNoPrecSelectedFragProfileNamesList.contains(aFileName)) continue;
            aNoPrecSelectedFragProfileNamesList.add(aFileName);
        }
        aFragProfileNoList = null;
        aMinDelMassForSameRankMetaboliteNosList = null;
        try {
            List aNoMByZMatchedPrecFileNamesList = new ArrayList();
            // No file is created when no precursor has grouped fragments; the log step below still
            // runs.
            if (aPrecursorProfileNoSrchedFragProfileNoListMap.size() > 0) {
                // Same naming as exportHTPSearchResults: project folder, report folder label,
                // underscore, process id and extension.
                String aExportFilePath = String.valueOf(theProjectNameFolderPath) + File.separator + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") + "_" + theHTPProcessID + theFileExtension;
                File aReportFile = new File(aExportFilePath);
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                // 0.#### rounds to at most four decimals without trailing zeros, e.g. 181.07066
                // gives 181.0707 and 200.0 gives 200; used for values compared and written per
                // peak.
                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                // 0.0### keeps at least one decimal for delta mass and score, e.g. 2 gives 2.0.
                DecimalFormat aPKLReportDecimalFormat = new DecimalFormat("0.0###");
                boolean aIsHeadersToWrite = false;
                String aErrTolUnit = "";
                String aTabSeparator = new String("\t");
                List aPrecursorProfileNoList = new ArrayList(aPrecursorProfileNoSrchedFragProfileNoListMap.keySet());
                // The error tolerance unit for every delta-mass header comes from the MS search
                // parameters of the first precursor only.
                MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam((Integer)aPrecursorProfileNoList.get(0), 4);
                if (aMSDataSearchParameters != null) {
                    aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                }
                List aMSProfileDataList = null;
                List aMbYZList = null;
                List aIntensityList = null;
                List aNoOfHitsList = null;
                List aRetentionTimeList = null;
                List aDriftTimeList = null;
                List aSrchResFoundFragProfileNoListForPrecursorProfile = null;
                List aSrchResFoundFragProfileNoList = null;
                int aCommaIndex = -1;
                int aLoopCounter = 0;
                int aMetaboliteNo = 0;
                int aCharge = 0;
                int aMIndex = -1;
                Vector aProfileDetailsVector = null;
                ArrayList aIonTypeList = null;
                String aIonTypeElement = null;
                String aIonTypeTempStr = "";
                String aModestr = "";
                String aAdductStr = "";
                StringReader aIonTypeReader = null;
                ResultSet aPKLDataResultSet = null;
                StringBuffer aAdductStringBuffer = null;
                for (int i = 0; i < aPrecursorProfileNoList.size(); i++) {
                    int aPrecursorProfileNo = (Integer)aPrecursorProfileNoList.get(i);
                    // A precursor's header block is written just before its first matched peak
                    // row, so a precursor with no matched peak writes neither header nor rows.
                    aIsHeadersToWrite = true;
                    aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aPrecursorProfileNo);
                    aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aPrecursorProfileNo);
                    aFileName = "";
                    if (aParentName != null && aParentName.length() > 0) {
                        aFileName = String.valueOf(aProfileName) + "(" + aParentName + ")";
                    } else {
                        aFileName = aProfileName;
                    }
                    // Profile info is a list of parallel lists read by position: 0 m/z, 1
                    // intensity, 3 retention time, 4 drift time, 5 number of hits; index k
                    // addresses the same peak in each.
                    aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aPrecursorProfileNo);
                    aMbYZList = (List)aMSProfileDataList.get(0);
                    aIntensityList = (List)aMSProfileDataList.get(1);
                    aNoOfHitsList = (List)aMSProfileDataList.get(5);
                    aRetentionTimeList = (List)aMSProfileDataList.get(3);
                    aDriftTimeList = (List)aMSProfileDataList.get(4);
                    aSrchResFoundFragProfileNoListForPrecursorProfile = (ArrayList)aPrecursorProfileNoSrchedFragProfileNoListMap.get(aPrecursorProfileNo);
                    int aTotalNoOfMZNotMatched = 0;
                    Double aMByZ = null;
                    for (int k = 0; k < aMbYZList.size(); k++) {
                        // The peak m/z is rounded to four decimals and looked up as a Float; it
                        // matches a fragment group only if that rounded value as a float equals
                        // the stored precursor m/z exactly.
                        aMByZ = new Double(aDecimalFormat.format(aMbYZList.get(k)));
                        if (aPrecursorMByZResultsFoundFragProfileNoListMap.containsKey(new Float(aMByZ))) {
                            int aFragProfileNo = -1;
                            aSrchResFoundFragProfileNoList = (List)aPrecursorMByZResultsFoundFragProfileNoListMap.get(new Float(aMByZ));
                            // Picks the first fragment in the m/z group that belongs to this
                            // precursor, so fragments of other files with the same precursor m/z
                            // are ignored here.
                            for (int aCounter = 0; aCounter < aSrchResFoundFragProfileNoList.size(); aCounter++) {
                                if (!aSrchResFoundFragProfileNoListForPrecursorProfile.contains((Integer)aSrchResFoundFragProfileNoList.get(aCounter))) continue;
                                aFragProfileNo = (Integer)aSrchResFoundFragProfileNoList.get(aCounter);
                                break;
                            }
                            if (aFragProfileNo != -1) {
                                aIsReportToBeGenerated = true;
                                // Result set, matched-ion map and optional abbreviation map are
                                // loaded for the chosen fragment and its stored metabolite list.
                                aPKLDataResultSet = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSSearchResultSetForHTPPKLExport(new Integer(aFragProfileNo), (List)aFragProfileNoToBeExportedMetaboliteNoListMap.get(new Integer(aFragProfileNo)));
                                itsMetaboliteNoMZIntensityDetailsMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForHTPPKLExportMap(new Integer(aFragProfileNo), (List)aFragProfileNoToBeExportedMetaboliteNoListMap.get(new Integer(aFragProfileNo)));
                                itsMetaboliteNoAbbrMap = null;
                                if (aIsMSAbbreviationChecked) {
                                    itsMetaboliteNoAbbrMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteNoAbbreviationMap((List)aFragProfileNoToBeExportedMetaboliteNoListMap.get(new Integer(aFragProfileNo)));
                                }
                                // Row values for this peak in fixed positions: 0 m/z as Float, 1
                                // intensity, 2 retention time, 3 drift time, 4 hits; the writing
                                // code below reads them by these positions.
                                aProfileDetailsVector = new Vector();
                                aProfileDetailsVector.add(new Float(aMByZ));
                                aProfileDetailsVector.add(new Double(aDecimalFormat.format(aIntensityList.get(k))));
                                aProfileDetailsVector.add(new Double(aDecimalFormat.format(aRetentionTimeList.get(k))));
                                aProfileDetailsVector.add(new Double(aDecimalFormat.format(aDriftTimeList.get(k))));
                                aProfileDetailsVector.add((Integer)aNoOfHitsList.get(k));
                                int aMaxNoOfMetabolitesToExport = (Integer)aPrecursorProfileNoMaxMetabolitesToExportMap.get(new Integer(aPrecursorProfileNo));
                                if (aIsHeadersToWrite) {
                                    aIsHeadersToWrite = false;
                                    // The file name line writes the parent name; a null parent
                                    // becomes the text null.
                                    aFileWriter.write(String.valueOf(MenuBundle.getValue("FILE_NAME")) + ": " + aTabSeparator + aParentName);
                                    aFileWriter.newLine();
                                    if (aIsMSRetentionTimeChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("RETENTION_TIME")) + aTabSeparator);
                                    }
                                    if (aIsMSDriftTimeChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("DRIFT_TIME")) + aTabSeparator);
                                    }
                                    if (aIsMSMByZChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("M_BY_Z")) + aTabSeparator);
                                    }
                                    if (aIsMSIntensityChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("INTENSITY")) + aTabSeparator);
                                    }
                                    if (aIsNoOfHitsChecked) {
                                        // The hits option takes two columns: the first header line
                                        // shows NO_OF_HITS followed by an extra tab, and the
                                        // second line splits it into PRECURSOR and PRODUCT_IONS.
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("NO_OF_HITS")) + aTabSeparator + aTabSeparator);
                                    }
                                    // Each rank label is followed by one tab for the ID plus one
                                    // per enabled composition, abbreviation, delta/score and
                                    // matched-ion option, so it spans that rank's sub-columns.
                                    for (int c = 1; c <= aMaxNoOfMetabolitesToExport; ++c) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("METABOLITE_RANK_LABEL")) + c);
                                        if (aIsMSMSChemicalCompositionChecked) {
                                            aFileWriter.write(aTabSeparator);
                                        }
                                        if (aIsMSAbbreviationChecked) {
                                            aFileWriter.write(aTabSeparator);
                                        }
                                        aFileWriter.write(aTabSeparator);
                                        if (aIsMSDeltaMassChecked || aIsMSMSMetaboliteScoreChecked) {
                                            aFileWriter.write(aTabSeparator);
                                        }
                                        if (!aIsMatchedIonsChecked) continue;
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    // Second header line: one tab per enabled peak column, then
                                    // the precursor and product-ion titles, then the sub-column
                                    // titles for every rank.
                                    aFileWriter.newLine();
                                    if (aIsMSRetentionTimeChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsMSDriftTimeChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsMSMByZChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsMSIntensityChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsNoOfHitsChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("PRECURSOR")) + aTabSeparator);
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("PRODUCT_IONS")) + aTabSeparator);
                                    }
                                    for (int c = 1; c <= aMaxNoOfMetabolitesToExport; ++c) {
                                        if (aIsMSMSChemicalCompositionChecked) {
                                            aFileWriter.write(String.valueOf(MenuBundle.getValue("CHEMICAL_COMPOSITION")) + aTabSeparator);
                                        }
                                        if (aIsMSAbbreviationChecked) {
                                            aFileWriter.write(String.valueOf(MenuBundle.getValue("ABBR")) + aTabSeparator);
                                        }
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("METABOLITE_ID_LBL")) + aTabSeparator);
                                        if (aIsMSDeltaMassChecked || aIsMSMSMetaboliteScoreChecked) {
                                            String aCellString = "";
                                            if (aIsMSDeltaMassChecked) {
                                                aCellString = String.valueOf(aCellString) + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
                                            }
                                            if (aIsMSMSMetaboliteScoreChecked) {
                                                if (aCellString.length() > 0) {
                                                    aCellString = String.valueOf(aCellString) + " / ";
                                                }
                                                aCellString = String.valueOf(aCellString) + MenuBundle.getValue("SCORE");
                                            }
                                            aFileWriter.write(String.valueOf(aCellString) + aTabSeparator);
                                        }
                                        if (!aIsMatchedIonsChecked) continue;
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("MATCHED_IONS")) + aTabSeparator);
                                    }
                                    aFileWriter.newLine();
                                }
                                // Data row for this peak, written in header order: RT, drift, m/z,
                                // intensity, then hits.
                                if (aIsMSRetentionTimeChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(2)) + aTabSeparator);
                                }
                                if (aIsMSDriftTimeChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(3)) + aTabSeparator);
                                }
                                if (aIsMSMByZChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(0)) + aTabSeparator);
                                }
                                if (aIsMSIntensityChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(1)) + aTabSeparator);
                                }
                                if (aIsNoOfHitsChecked) {
                                    // The precursor cell is this peak's hit count; the
                                    // product-ions cell is the total MS/MS hit count of the chosen
                                    // fragment profile.
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(4)) + aTabSeparator);
                                    aFileWriter.write(String.valueOf(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSTotalNoOfHits(aFragProfileNo)) + aTabSeparator);
                                }
                                // Parameters come from the chosen fragment; when none exist, mode,
                                // adduct and charge keep the values set for an earlier fragment.
                                if (theGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition()) {
                                    aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aFragProfileNo, 8);
                                    if (aMSMSDataSearchParameters != null) {
                                        aModestr = "+";
                                        aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
                                        if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                                            aModestr = "-";
                                            aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
                                        }
                                        // The charge state text is converted to an Integer;
                                        // non-numeric text throws and ends the method through the
                                        // catch, which returns false.
                                        aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                                    }
                                }
                                // Reset for every fragment so each row can hold up to the
                                // precursor's rank count.
                                aLoopCounter = 0;
                                while (aPKLDataResultSet.next()) {
                                    String aMetaboliteId = aPKLDataResultSet.getString("METABOLITEID");
                                    aMetaboliteNo = aPKLDataResultSet.getInt("METABOLITENO");
                                    if (aIsMSMSChemicalCompositionChecked) {
                                        String aCellString = "";
                                        String aNewComposition = "";
                                        String aComposition = aPKLDataResultSet.getString("COMPOSITION");
                                        if (aAdductStr.length() > 0) {
                                            // replace the 'M' placeholder of the adduct with the composition
                                            aMIndex = aAdductStr.indexOf(77);
                                            if (aMIndex != -1) {
                                                aAdductStringBuffer = new StringBuffer(aAdductStr);
                                                // The composition takes the place of the first M,
                                                // e.g. [M-H]- with C5H9NO4 gives [C5H9NO4-H]-.
                                                aNewComposition = String.valueOf(aAdductStringBuffer.substring(0, aMIndex)) + aComposition + aAdductStringBuffer.substring(aMIndex + 1, aAdductStringBuffer.length());
                                            } else {
                                                aNewComposition = aComposition;
                                            }
                                        } else {
                                            aNewComposition = aComposition;
                                        }
                                        // As in exportHTPSearchResults, the cell text keeps its
                                        // html and sup tags around composition, charge and sign.
                                        aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                        aIonTypeReader = new StringReader(aIonTypeTempStr);
                                        aIonTypeElement = null;
                                        try {
                                            aIonTypeList = new ArrayList();
                                            aIonTypeList.add(aIonTypeTempStr);
                                            for (int z = 0; z < aIonTypeList.size(); ++z) {
                                                for (int c = 0; c < aIonTypeList.size(); ++c) {
                                                    aIonTypeElement = (String)aIonTypeList.get(z);
                                                }
                                            }
                                        }
                                        catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        if (aIonTypeElement != null) {
                                            aCellString = String.valueOf(aCellString) + aIonTypeElement;
                                        }
                                        // When the searched character is found, the first
                                        // character, that character and the last character are cut
                                        // from the cell text, the same cut as in the other HTP
                                        // exports.
                                        if ((aCommaIndex = aCellString.indexOf(44)) != -1) {
                                            aCellString = String.valueOf(aCellString.substring(1, aCommaIndex)) + aCellString.substring(aCommaIndex + 1, aCellString.length() - 1);
                                        }
                                        aFileWriter.write(String.valueOf(aCellString) + aTabSeparator);
                                    }
                                    if (aIsMSAbbreviationChecked) {
                                        aFileWriter.write(String.valueOf(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo))) + aTabSeparator);
                                    }
                                    // The metabolite ID comes straight from the result set's
                                    // METABOLITEID column.
                                    aFileWriter.write(String.valueOf(aMetaboliteId) + aTabSeparator);
                                    // Delta mass and score are joined with a slash with spaces
                                    // around it, matching the combined header title.
                                    if (aIsMSDeltaMassChecked || aIsMSMSMetaboliteScoreChecked) {
                                        String aCellString = "";
                                        if (aIsMSDeltaMassChecked) {
                                            String aDeltaMassStr = aPKLReportDecimalFormat.format(aPKLDataResultSet.getDouble("DELTAMASS"));
                                            if (aDeltaMassStr.length() > 0) {
                                                aCellString = String.valueOf(aCellString) + aDeltaMassStr;
                                            }
                                        }
                                        if (aIsMSMSMetaboliteScoreChecked) {
                                            String aMetaboliteScoreStr = aPKLReportDecimalFormat.format(aPKLDataResultSet.getDouble("SCORE"));
                                            if (aMetaboliteScoreStr.length() > 0) {
                                                if (aCellString.length() > 0) {
                                                    aCellString = String.valueOf(aCellString) + " / ";
                                                }
                                                aCellString = String.valueOf(aCellString) + aMetaboliteScoreStr.toString();
                                            }
                                        }
                                        aFileWriter.write(String.valueOf(aCellString) + aTabSeparator);
                                    }
                                    if (aIsMatchedIonsChecked) {
                                        aFileWriter.write(String.valueOf(itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo))) + aTabSeparator);
                                    }
                                    // Stops after the precursor's rank count of rows; a count of 0
                                    // never matches, so all rows are read.
                                    if (++aLoopCounter != aMaxNoOfMetabolitesToExport) continue;
                                    break;
                                }
                                // One line per matched peak, flushed at once.
                                aFileWriter.newLine();
                                aFileWriter.flush();
                                if (aPKLDataResultSet != null) {
                                    aPKLDataResultSet.close();
                                }
                            } else {
                                // Counted when no fragment of this precursor is in the matching
                                // m/z group.
                                ++aTotalNoOfMZNotMatched;
                            }
                        } else {
                            // Counted when the rounded m/z is not a precursor m/z of any fragment
                            // with results.
                            ++aTotalNoOfMZNotMatched;
                        }
                        System.gc();
                    }
                    // A precursor with no matched peak is logged by name and gets no blank lines;
                    // otherwise two blank lines close its block.
                    if (aTotalNoOfMZNotMatched == aMbYZList.size()) {
                        aNoMByZMatchedPrecFileNamesList.add(aFileName);
                        continue;
                    }
                    aFileWriter.newLine();
                    aFileWriter.newLine();
                    aFileWriter.flush();
                }
                aFileWriter.close();
                aMSProfileDataList = null;
                aMbYZList = null;
                aIntensityList = null;
                aNoOfHitsList = null;
                aRetentionTimeList = null;
                aDriftTimeList = null;
                aSrchResFoundFragProfileNoListForPrecursorProfile = null;
                aSrchResFoundFragProfileNoList = null;
                aProfileDetailsVector = null;
            }
            if (aNoFragSelectedPrecProfileNamesList.size() > 0 || aNoPrecSelectedFragProfileNamesList.size() > 0 || aNoMByZMatchedPrecFileNamesList.size() > 0) {
                // The log view is created first and shown only after all messages are inserted
                // into the application's message document.
                ViewLog aViewLog = new ViewLog(itsTopFrame);
                if (aNoFragSelectedPrecProfileNamesList.size() > 0 || aNoPrecSelectedFragProfileNamesList.size() > 0 || aNoMByZMatchedPrecFileNamesList.size() > 0) {
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(MSGBundle.getValue("HTP_ERROR_GENERATING_REPORT1")) + "\n\n");
                }
                if (aNoFragSelectedPrecProfileNamesList.size() > 0) {
                    // The list's text form is a bracketed, comma-separated list; cutting the
                    // brackets and turning each comma-space into a newline puts one name per line,
                    // e.g. s1 and s2(f) on two lines. A name that itself contains a comma and
                    // space is split too.
                    String aLogString = aNoFragSelectedPrecProfileNamesList.toString().substring(1, aNoFragSelectedPrecProfileNamesList.toString().length() - 1);
                    aLogString = aLogString.replace(", ", "\n");
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(aLogString) + "\n");
                }
                if (aNoPrecSelectedFragProfileNamesList.size() > 0) {
                    String aLogString = aNoPrecSelectedFragProfileNamesList.toString().substring(1, aNoPrecSelectedFragProfileNamesList.toString().length() - 1);
                    aLogString = aLogString.replace(", ", "\n");
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(aLogString) + "\n");
                }
                if (aNoMByZMatchedPrecFileNamesList.size() > 0) {
                    String aLogString = aNoMByZMatchedPrecFileNamesList.toString().substring(1, aNoMByZMatchedPrecFileNamesList.toString().length() - 1);
                    aLogString = aLogString.replace(", ", "\n");
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(aLogString) + "\n");
                }
                if (aNoFragSelectedPrecProfileNamesList.size() > 0 || aNoPrecSelectedFragProfileNamesList.size() > 0 || aNoMByZMatchedPrecFileNamesList.size() > 0) {
                    PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("HTP_ERROR_GENERATING_REPORT2"));
                }
                // The log is shown once after the opening message, the three name groups and the
                // closing message.
                aViewLog.showLog(false);
            }
            // Returns whether any row was written; an exception anywhere in the try returns false
            // and skips the log step.
            return aIsReportToBeGenerated;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
  
  /*
   * Returns hardcoded path of file in which 
   * export mass spectral data file path is saved.
   * 
   * return dataFilePath - String
   */
  private String getDataFilePath()
  {
    //user.dir - User's current working directory
    String aHomeDirPath = System.getProperty("user.dir");
    // Working directory, data files folder and export dialog file name joined with the platform
    // separator, e.g. /app gives /app, then the folder, then the file.
    String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + 
                          MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                          + FileBundle.getValue("EXPORT_DIALOG_FILE") ;
    return aDataFilePath;
  }
  
  /*
   * Returns hardcoded path of file in which 
   * export mass spectral highlighted differential data file path is saved.
   * 
   * return dataFilePath - String
   */
  private String getExportMSDataHighlightedResultsFilePath(){
    //user.dir - User's current working directory
    String aHomeDirPath = System.getProperty("user.dir");
    String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + 
                          MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                          + FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE") ;
    return aDataFilePath;
  }
  
  /*
   * Serializes object and writes it to mentioned file path
   * 
   * @param theObject
   * @param theFilePath
   */
  private void writeObjectToFile(Object theObject, String theFilePath)
  {

    try
    {
      // Java serialization: theObject and everything it references must be Serializable, otherwise
      // writeObject throws and the exception is only printed. An existing file at the path is
      // overwritten.
      ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
      aOut.writeObject(theObject);
      aOut.flush();
      aOut.close();
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }


  }

  /*
   * Read objects from the object file
   * returns Object- the object read or null if it fails to
   * read from file
   * @param filePath-String- path of the file that needs to be read
   */
  private Object readObjectFromFile(String theFilePath)
  {

    try
    {
      // Reads the single object written by writeObjectToFile; the caller casts it to the expected
      // parameter class.
      ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
      Object aReadObject = aIn.readObject();
      return aReadObject;

    }
    catch (Exception theEx)
    {
      // Any failure, such as a missing file before the first save or stored bytes that no longer
      // match the class, returns null, and callers hand that null straight to their dialogs.
      return null;
    }

  }

  /**
   * Collects the checked rows of the visible MS annotation table, asks for an HTML file name, lets
   * ExportMSAnnotation produce structure images and writes the HTML report with the profile or the
   * peak-list layout.
   */
  public void exportMSAnnotation()
  {
    MSAnnotationProfilePanel aMSAnnotationProfilePanel = null;
    // Default positions of the check box column and the hidden metabolite number column, used when
    // neither an LC-MS nor a differential node is active.
    int aMSCheckBoxColumn = 5;
    int aMSMetaboliteNoHiddenColumn = 6;
    if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()!=null
        || TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode()!=null){
      if(((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
          .getSelectedNode() instanceof LCMSDataAnalysisTreeNode) &&
          TopFrame.ACTIVE_FRAME.getMSAnnotationPanel().getIsAlignPeaklist())
          ||itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
          .getSelectedNode() instanceof DifferentialAnalysisTreeNode){
        // Aligned peak list or differential tables have the check box at 9 and the metabolite
        // number at 10; other LC-MS tables use 6 and 7.
        aMSCheckBoxColumn = 9;
        aMSMetaboliteNoHiddenColumn = 10;
      }else{
        aMSCheckBoxColumn = 6;
        aMSMetaboliteNoHiddenColumn = 7;
      }
    }   
    MSAnnotationPanel aMSAnnotationPanel = null;
    // The PC data panel is used only for a differential node of the PCA data peak list file type
    // with profile type 18 whose results tab shows the PCA annotated spectrum; otherwise the
    // profile panel is used when a profile node is active, else the MS annotation panel.
    if((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() 
          instanceof DifferentialAnalysisTreeNode) && 
          (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
              .getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
          && (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
              .getSelectedNode()).getProfileType() == 18) &&
          (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))))
    {
      aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getPCDataTabMSAnnotationPanel();
      // itsDataVector is shared with the HTML writers, which read the rows named in itsSelRowMap
      // from it.
      itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();
    }
    else
    {
      if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
      {
        aMSAnnotationProfilePanel = TopFrame.ACTIVE_FRAME.getMSAnnotationProfilePanel();
        itsDataVector = aMSAnnotationProfilePanel.getTableModel().getDataVector();
      }
      else
      {
        aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
        itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();
      }
    }

    Vector aRowDataVector = null;
    // Metabolite numbers above zero, without duplicates, handed to ExportMSAnnotation.
    Set aMetaboliteNoSet = new HashSet();
    // Insertion ordered so the report lists rows in table order; the key is the row index and the
    // value its metabolite number, which can be 0 for rows without one.
    itsSelRowMap = new LinkedHashMap();

    // Rows are collected only while one of the annotation tabs is showing; otherwise the map stays
    // empty and the no-selection message appears.
    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) ||
        TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")) || 
        TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")) || 
        TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
    {
      for(int i=0;i<itsDataVector.size();i++)
      {
        aRowDataVector  = (Vector)itsDataVector.elementAt(i);
        // The check box cell must hold a Boolean and the hidden cell an Integer, or the casts
        // throw.
        if(((Boolean)aRowDataVector.elementAt(aMSCheckBoxColumn)).booleanValue())
        {
          //Maps the selected row index to its metabolite number
          itsSelRowMap.put(new Integer(i),aRowDataVector.elementAt(aMSMetaboliteNoHiddenColumn));
          if(((Integer)aRowDataVector.elementAt(aMSMetaboliteNoHiddenColumn)).intValue() > 0)
            aMetaboliteNoSet.add(aRowDataVector.elementAt(aMSMetaboliteNoHiddenColumn));
        }
      }
    }
    // Nothing is asked or written when no row is checked.
    if(itsSelRowMap.size() == 0)
    {
      JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_FRAG_SELECTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // browseFile stores the chosen name without extension in itsSelFileName; -1 means the chooser
    // was cancelled.
    if(browseFile() == -1)
      return;
    //adding the extension to the file

    if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))){

      // The extension that browseFile removed is added back here.
      itsSelFileName += MenuBundle.getValue("DOT_HTML");     
    }
     
   //Remove the extension from the filename

    itsImgFilePath = itsSelFileName.substring(0,itsSelFileName.lastIndexOf("."));

    // itsImgFilePath is the file name minus its extension, e.g. /out/rep.html gives /out/rep; the
    // image files are looked up in that folder by the HTML writers.
    ExportMSAnnotation aReportMetabolites = new ExportMSAnnotation(itsImgFilePath,itsTopFrame,aMetaboliteNoSet,itsSelRowMap);
    // The HTML report is written only when exportMetabolites returns true.
    boolean isReportToBeGenerated = aReportMetabolites.exportMetabolites();
    File aReportFile = null;
    try
    {
      if(isReportToBeGenerated)
      {
        aReportFile = new File(itsSelFileName);
        // Without an active LC-MS or differential node the profile layout is written, otherwise
        // the peak-list layout.
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()==null 
            && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode()==null){
          writeHTMLImageReport(aReportFile);
        }else{
          writeHTMLImageReportForPeakList(aReportFile);
        }
        JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
        SiteLauncher.displaySite(aReportFile.getAbsolutePath());
      }
      System.gc();
    }
    catch(Exception theEx)
    {
      theEx.printStackTrace();
    }
  }

  /**
   *
   * @param enforce boolean
   */
  public void setEnforceFileExtensions(boolean enforce){
    // Read by doSaveAs: when false, no extension is added and none of the export branches run, so
    // doSaveAs writes nothing.
    this.enforceFileExtensions = enforce;
  }

  /**
   *
   * @return boolean
   */
  public boolean isEnforceFileExtensions(){
    return this.enforceFileExtensions;
  }

  /**
   * Runs doSaveAs only for the peak list tab, the aligned peak list tab, a differential node of
   * PCA data peak list type or on the PCA peak list tab, or a differential node on the PCA
   * normalized data tab; other tabs do nothing.
   */
  public void exportLCMSandPCAPeaklist(){
    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
        .equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))){
      try {
        // An IOException from doSaveAs is only printed.
        doSaveAs(itsTopFrame);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    else{
      if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
          .equalsIgnoreCase(MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))|| 
          ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()
          instanceof DifferentialAnalysisTreeNode) && 
          (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) ||
              TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
              .equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB"))))){
        try {
          doSaveAs(itsTopFrame);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }else if(((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()
          instanceof DifferentialAnalysisTreeNode) && 
          TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
          .equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB")))){
        try {
          doSaveAs(itsTopFrame);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
	
	/**
	 * Shows a save chooser with XLS and CSV filters and starts the export thread that matches the
	 * visible tab and selected node, writing a tab-separated file under the chosen name.
	 */
	public void doSaveAs(final TopFrame theTopFrame) throws IOException {
		String aPath = "";
		// Start folder is the working directory followed by the output folder name twice, e.g.
		// /app/out/out.
		aPath = getHomeDir() + System.getProperty("file.separator")
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator")
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		PFileChooser aNewFileChooser = new PFileChooser();
		// The PFileChooser created above is replaced right away by the one the top frame creates
		// with id 1007.
		aNewFileChooser = itsTopFrame.createFileChooser(1007, aPath);
		PCustomFileFilter filter = new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"),
				MenuBundle.getValue("XLS_EXTENSION"));
		aNewFileChooser.addChoosableFileFilter(filter);
		filter = new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("DOT_CSV"));
		aNewFileChooser.addChoosableFileFilter(filter);
		// 0 means the user approved a file; any other result leaves the method without writing.
		final int i = aNewFileChooser.showSaveDialog(itsTopFrame);
		if (i == 0) {
			String filename = aNewFileChooser.getSelectedFile().getPath();

			// The chosen filter is identified by its description text, so the strings compared
			// below must equal the descriptions PCustomFileFilter builds from the bundle values.
			final String selectedOpt = aNewFileChooser.getFileFilter().getDescription();

			if (this.isEnforceFileExtensions()) {
				// XLS branch: the extension is added when missing, then an existing file triggers
				// an overwrite question before any export starts.
				if (selectedOpt.equals("." + MenuBundle.getValue("XLS_FILE_FORMAT") + " (*." + MenuBundle.getValue("XLS_FILE_FORMAT") + ")")) {
					// If the entered file name doesnt has the .xls extension
					// then .xls is added by this method itself.
					if (!filename.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) {
						filename += MenuBundle.getValue("XLS_EXTENSION");
					}
					// If the file with the same name already exists, and the
					// action to take is Save As, then overwrite message should
					// be
					// displayed.
					if (new File(filename).exists()) {
						final String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
						int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
								aMessage, PApplication.APP_TITLE,
								JOptionPane.YES_NO_OPTION);

						// Yes deletes the old file and continues with the export; No reopens the
						// chooser through a recursive doSaveAs call and returns when that call
						// ends.
						if (aOption == JOptionPane.YES_OPTION) {
							new File(filename).delete();
							// Three cases pick the source: the peak list tab uses the LC-MS node
							// number, an aligned or PCA peak list uses the differential node's
							// parent profile number, and the PCA normalized data tab exports the
							// response table.
							if (TopFrame.ACTIVE_FRAME.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle.getValue("PEAK_LIST"))) {

								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								// For the LC-MS case the node number is mapped to its parent peak
								// list inside run.
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aLCMSDataAnalysisTreeNode
												.getLCMSDataAnalysisNodeNumber(),
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								// A real background thread is started here, unlike the invokeLater
								// calls elsewhere; the progress dialog is shown after the thread
								// starts.
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							} else if (TopFrame.ACTIVE_FRAME
									.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle
													.getValue("ALIGNED_PEAK_LIST_NODE"))
									|| (itsTopFrame.getProjectGUIPanel()
											.getProjectTreePanel()
											.getSelectedNode() instanceof DifferentialAnalysisTreeNode
											&& (((DifferentialAnalysisTreeNode) itsTopFrame
													.getProjectGUIPanel()
													.getProjectTreePanel()
													.getSelectedNode())
													.getFileType()
													.equalsIgnoreCase(
															MenuBundle
																	.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
											.getTabbedPane()
											.getTitleAt(
													TopFrame.ACTIVE_FRAME
															.getTabbedPane()
															.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_PEAKLIST_TAB"))))) {
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								// For differential nodes the parent profile number is passed,
								// while run takes the peak list itself from the PCA peak list
								// table model.
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aDifferentialAnalysisTreeNode
												.getParentProfileNo(),
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							} else if (itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel()
									.getSelectedNode() instanceof DifferentialAnalysisTreeNode
									&& TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_NORMALIZED_DATA_TAB"))) {
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								// The response table export reads its peak list from the response
								// table panel and needs no node number.
								final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportResponseTablePrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();

							}
						} else {
							// After a No answer the chooser opens again; its result replaces this
							// call's outcome.
							this.doSaveAs(itsTopFrame);
							return;
						}
					} else {
						// When the file does not exist yet, the same three cases run without the
						// overwrite question.
						if (TopFrame.ACTIVE_FRAME.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle.getValue("PEAK_LIST"))) {

							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
									aLCMSDataAnalysisTreeNode
											.getLCMSDataAnalysisNodeNumber(),
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportPeaklistandPCAPeaklistPrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						} else if (TopFrame.ACTIVE_FRAME
								.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle
												.getValue("ALIGNED_PEAK_LIST_NODE"))
								|| (itsTopFrame.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode
										&& (((DifferentialAnalysisTreeNode) itsTopFrame
												.getProjectGUIPanel()
												.getProjectTreePanel()
												.getSelectedNode()).getFileType()
												.equalsIgnoreCase(
														MenuBundle
																.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_PEAKLIST_TAB"))))) {
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
									aDifferentialAnalysisTreeNode
											.getParentProfileNo(),
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportPeaklistandPCAPeaklistPrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						} else if (itsTopFrame.getProjectGUIPanel()
								.getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode
								&& TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_NORMALIZED_DATA_TAB"))) {
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportResponseTablePrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						}
					}
				}
				// CSV branch, checked with its own if after the XLS branch; its description, built
				// from the CSV and CSV_FILE_FORMAT values, must match the filter added above for
				// this branch to run.
				if (selectedOpt.equals("." + MenuBundle.getValue("CSV") + " (*." + MenuBundle.getValue("CSV_FILE_FORMAT") + ")")) {
					// If the entered file name doesnt has the .csv extension
					// then .csv is added by this method itself.
					if (!filename.endsWith(MenuBundle.getValue("DOT_CSV"))) {
						// The CSV extension is appended when missing, the same way the XLS branch
						// does.
						filename += MenuBundle.getValue("DOT_CSV");
					}
					// If the file with the same name already exists, and the
					// action to take is Save As, then overwrite message should
					// be
					// displayed.
					if (new File(filename).exists()) {
						final String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
						int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
								aMessage, PApplication.APP_TITLE,
								JOptionPane.YES_NO_OPTION);
						if (aOption == JOptionPane.YES_OPTION) {
							// Confirmed overwrite deletes the old file before the export thread is
							// created.
							new File(filename).delete();
							if (TopFrame.ACTIVE_FRAME.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle.getValue("PEAK_LIST"))) {
								// Exceptions while setting up the LC-MS export thread are only
								// printed.
								try {
									final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
											itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
											MSGBundle.getValue("EXPORTING_MSG"));

									final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
											.getProjectGUIPanel()
											.getProjectTreePanel()
											.getSelectedNode();
									final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
											aLCMSDataAnalysisTreeNode
													.getLCMSDataAnalysisNodeNumber(),
											filename, aSMPrgBarDlg);
									final Thread aProcessThread = new Thread(
											aExportPeaklistandPCAPeaklistPrgBarClass);
									aProcessThread.start();
									aSMPrgBarDlg.disableStopOrCloseButton();
									aSMPrgBarDlg.showSMProgressBarDlg();
								} catch (final Exception theEx) {
									theEx.printStackTrace();
								}

							} else if (TopFrame.ACTIVE_FRAME
									.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle
													.getValue("ALIGNED_PEAK_LIST_NODE"))
									|| (itsTopFrame.getProjectGUIPanel()
											.getProjectTreePanel()
											.getSelectedNode() instanceof DifferentialAnalysisTreeNode
											&& (((DifferentialAnalysisTreeNode) itsTopFrame
													.getProjectGUIPanel()
													.getProjectTreePanel()
													.getSelectedNode())
													.getFileType()
													.equalsIgnoreCase(
															MenuBundle
																	.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
											.getTabbedPane()
											.getTitleAt(
													TopFrame.ACTIVE_FRAME
															.getTabbedPane()
															.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_PEAKLIST_TAB"))))) {
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aDifferentialAnalysisTreeNode
												.getParentProfileNo(),
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							} else if (itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel()
									.getSelectedNode() instanceof DifferentialAnalysisTreeNode
									&& TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_NORMALIZED_DATA_TAB"))) {
								
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportResponseTablePrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();

							}
						} else {
							// A No answer reopens the chooser, as in the XLS branch.
							this.doSaveAs(itsTopFrame);
							return;
						}
					} else {
						if (TopFrame.ACTIVE_FRAME.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle.getValue("PEAK_LIST"))) {
							try {
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aLCMSDataAnalysisTreeNode
												.getLCMSDataAnalysisNodeNumber(),
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();

							} catch (final Exception theEx) {
								theEx.printStackTrace();
							}

						} else if (TopFrame.ACTIVE_FRAME
								.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle
												.getValue("ALIGNED_PEAK_LIST_NODE"))
								|| (itsTopFrame.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode
										&& (((DifferentialAnalysisTreeNode) itsTopFrame
												.getProjectGUIPanel()
												.getProjectTreePanel()
												.getSelectedNode()).getFileType()
												.equalsIgnoreCase(
														MenuBundle
																.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_PEAKLIST_TAB"))))) {
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
									aDifferentialAnalysisTreeNode
											.getParentProfileNo(),
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportPeaklistandPCAPeaklistPrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						} else if (itsTopFrame.getProjectGUIPanel()
								.getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode
								&& TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_NORMALIZED_DATA_TAB"))) {
							
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportResponseTablePrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						}
					}
				}
			}
		}
	}


	/*
	 * Function for MSMS Annotation Report
	 */
	public void exportMSMSAnnotation() {
		// Picks the PC data MS/MS panel only under the same differential, file type, profile type
		// 18 and annotated spectrum tab conditions as the MS export; otherwise the regular MS/MS
		// panel.
		MSMSAnnotationPanel aMSMSAnnotationPanel=null;
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType()==18 
				&& (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))) { 
			aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel();
		}else  {
		 aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
		}
		// The panel's table model must be a PDefaultTableModel; its rows become itsDataVector,
		// which the HTML writer reads later.
		itsDataVector = ((PDefaultTableModel)aMSMSAnnotationPanel.getTableModel()).getDataVector();
		// Insertion ordered map from row index to fragment number, refilled on every call.
		itsSelRowMap=new LinkedHashMap<>();
		Vector aRowDataVector;
		// Rows are collected only on the MS/MS annotation tab, the peak list annotation tab, the
		// annotated spectrum tab, or the PCA annotated spectrum tab of a PCA data peak list node.
		if((TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
				TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
				.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION")))||(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")))||(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")))||(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))))) {
			// column 7 holds the selection flag, column 8 the fragment
			for(int i=0;i<itsDataVector.size();i++){
				aRowDataVector=(Vector) itsDataVector.get(i);
				if(((Boolean)aRowDataVector.get(7)).booleanValue()){
					// The fragment number becomes the map value; ExportMSMSAnnotation and the HTML
					// writer both read this map.
					itsSelRowMap.put(new Integer(i), aRowDataVector.get(8));
				}
			}
		}
		if(itsSelRowMap.size()==0) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// A cancelled chooser returns -1 and ends the export before anything is written.
		int fileStatus = browseFile();
		if(fileStatus == -1) {
			return;
		} 		
		if(!this.itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))){
			this.itsSelFileName += MenuBundle.getValue("DOT_HTML");
		}		
		
		// Image folder path is the file name without its extension, as in exportMSAnnotation.
		itsImgFilePath = this.itsSelFileName.substring(0,this.itsSelFileName.lastIndexOf("."));
		ExportMSMSAnnotation aReportMetabolites = new ExportMSMSAnnotation(itsImgFilePath,itsTopFrame,itsSelRowMap);
		// The HTML file is written after exportFragments returns, with no condition on its
		// outcome.
		aReportMetabolites.exportFragments();
		try
		{
			File aReportFile = new File(this.itsSelFileName);
			// The MS/MS report layout is used regardless of which node type is active.
			writeHTMLImageReportForMSMSAnnotation(aReportFile);
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(aReportFile.getAbsolutePath());
			System.gc();
		}catch(Exception theEx) {
			theEx.printStackTrace();
		}

	}
	
	 // Builds the JavaScript embedded in the HTML report
	 StringBuffer exportScript()
	  {
	    // Returns JavaScript text that the HTML writers wrap with HTMLHelper.getScript; the
	    // functions show or hide table rows and swap plus and minus images.
	    StringBuffer aStringBuffer = new StringBuffer();
	    aStringBuffer.append("\t\tfunction load() {\n");
	    aStringBuffer.append("\t\t  alert('Page has been loaded.');\n");
	    aStringBuffer.append("\t\t}\n");
	    aStringBuffer.append("\t\tfunction show(){\n");
	    aStringBuffer.append("\t\t  alert('This is javascript');\n");
	    aStringBuffer.append("\t\t}\n\n");
	    // toggle_image flips an element's display between empty and none; an element whose display
	    // is empty becomes hidden and any other value becomes visible. An unknown id does nothing.
	    aStringBuffer.append("\t\tfunction toggle_image(id) \n" +
	    		"\t\t{\n" +
	    		"\t\t\tvar tr = document.getElementById(id);\n" +
	    		"\t\t\tif (tr==null) \n" +
	    		"\t\t\t{ \n" +
	    		"\t\t\t\treturn; \n" +
	    		"\t\t\t}\n" +
	    		"\t\t\tvar bExpand = tr.style.display == '';\n" +
	    		"\t\t\ttr.style.display = (bExpand ? 'none' : '');\n" +
	    		"\t\t}\n\n");
	    // changeimage swaps the image source: a source containing Plus becomes the minus image,
	    // any other source becomes the plus image.
	    aStringBuffer.append("\t\tfunction changeimage(id, sMinus, sPlus) \n" +
	    		"\t\t{\n" +
	    		"\t\t\tvar img = document.getElementById(id);\n" +
	    		"\t\t\tif (img!=null)\n" +
	    		"\t\t\t{\n" +
	    		"\t\t\t\tvar bExpand = img.src.indexOf('Plus') >= 0;\n" +
	    		"\t\t\t\tif (!bExpand)\n" +
	    		"\t\t\t\t\timg.src = sPlus; \n" +
	    		"\t\t\t\telse \n" +
	    		"\t\t\t\t\timg.src = sMinus; \n" +
	    		"\t\t\t} \n" +
	    		"\t\t}\n\n");
	    // Toggle_trGrpHeader1 builds both image paths from the folder passed as minus_img, e.g.
	    // img gives img/Minus.gif and img/Plus.gif, then toggles the row.
	    aStringBuffer.append("\t\tfunction Toggle_trGrpHeader1(plus_minus_img, toggle_img,minus_img) \n" +
	    		"\t\t{\n" +
	    		"\t\t\tchangeimage(plus_minus_img, minus_img+'/Minus.gif', minus_img+'/Plus.gif');\n" +
	    		"\t\t\ttoggle_image(toggle_img);\n" +
	    		"\t\t}");

	    
	    return aStringBuffer;
	  }


  /**
   * Writes the MS annotation HTML for a profile view: a title table, a header table with names,
   * then one row per entry of itsSelRowMap holding m/z, optional RT and drift, intensity, common
   * name, ion type and structure image.
   */
  private void writeHTMLImageReport(File theReportFile) {
        String aProfileName = "";
        // The profile name comes from column 10 of the selected LC-MS results row when that panel
        // exists and a row is selected; it stays empty otherwise.
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel()!=null){
          int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
        int aProfileNo=0;
        if(aSelRow>-1){
          aProfileNo = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,10);
        }
        if(aProfileNo>0)
        aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
        }
        // Default column positions in itsDataVector rows for profile annotation tables.
        int aMSMbyzColumn=1;
        int aMSIntensityColumn=2;
        int aMSCommonNameColumn=3;
        int aMSIonTypeColumn=4;
        int aMSRetentionTimeColumn=8;
        int aMSDriftTimeColumn=9;

        // LC-MS and differential analysis results use a shifted column layout
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()!=null || TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode()!=null){
          aMSMbyzColumn = 1;
          aMSIntensityColumn = 2;
          aMSCommonNameColumn = 4;
          aMSIonTypeColumn = 5;
          aMSRetentionTimeColumn = 9;
          aMSDriftTimeColumn = 10;

        }

        // Retention and drift columns are never shown for LC-MS or differential nodes; otherwise
        // the active profile must be type 4 with the MSE file type.
        boolean isRetentionDriftTimeAvailable = false;
        if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
          isRetentionDriftTimeAvailable = false;
        else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode)
          isRetentionDriftTimeAvailable = false;
        else
         {
          // This branch needs an active profile tree node, whose profile number selects the type
          // info list.
          List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
          if(aProfileTypeInfoList.size()>0 && ((Integer)aProfileTypeInfoList.get(0)).intValue()== 4 &&
            aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            isRetentionDriftTimeAvailable = true;
        }
          if(!theReportFile.exists())
            theReportFile = new File(theReportFile.toString());
          // The folder next to the report has its name without extension, e.g. /out/rep.html gives
          // /out/rep, matching itsImgFilePath; it is created below when missing.
          String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));

          HTMLHelper aHTMLHelper = new HTMLHelper();
          aHTMLHelper.createDocument(theReportFile.toString());
           StringBuffer aDocument = aHTMLHelper.getDocument();
          try{
          File aHTMLFolder = new File(aHTMLFolderPath);
          if(!aHTMLFolder.exists())
            aHTMLFolder.mkdirs();


        StringBuffer aStringBuffer = exportScript();
        // The toggle script is added before any table.
        aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

           try{
             if(itsSelRowMap!= null){
               // Header wording depends on tree depth; the casts need the selected node to have a
               // parent and a grandparent.
               DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
               DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
               DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
               DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();

             Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
             int aTotalFragment = itsSelRowMap.size();
             float aLoopCounter = 0;
             float aPageLimit = 500.0F;
             float aLoop  = (float)aTotalFragment/aPageLimit;
             int aCounter = 0;
             int aPageNo = 0;
             if(aLoop>Math.round(aLoop))
               aLoopCounter = Math.round(aLoop)+1;
             else
               aLoopCounter = Math.round(aLoop);
             if(aLoopCounter==0)
               aLoopCounter+=1;

             // Title cell spanning two columns at width 100.
             String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,2,100);
             StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("",true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);

             aDocument.append(aHTMLHelper.addToParagraph(""));
             StringBuffer aTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_LEFT,100);
             aTable.append(aHTMLHelper.startRow());
             aTable.append(aCell);
             aTable.append(aHTMLHelper.endRow());
             aDocument.append(aTable);


              // When the grandparent is the root, the selected node itself names the input; deeper
              // nodes show the parent as input file and the node as scan.
              if(aSecParent.equals(aRootNode)){
                 if(((aSelectedNode instanceof LCMSDataAnalysisTreeNode) || (aSelectedNode instanceof DifferentialAnalysisTreeNode))
                     && aProfileName.length()>0){
                    aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("PEAKLIST_NAME")+": "+aSelectedNode,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
                    aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("PROFILE_NAME")+": "+aProfileName,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
                  }
                  else
                    aMultiValueCell = aHTMLHelper.addMultipleToCell( MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNode,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
               }else{
                 aMultiValueCell = aHTMLHelper.addMultipleToCell( MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNodeParent,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
                 aMultiValueCell = aHTMLHelper.addMultipleToCell( MenuBundle.getValue("SCAN_NO")+aSelectedNode,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);

               }
               // The names cell goes into its own two-column table.
               aTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
               aTable.append(aMultiValueCell);
               aTable.append(aHTMLHelper.endRow());
               aDocument.append(aTable);

              // 8 columns with retention and drift, 6 without.
              if(isRetentionDriftTimeAvailable)
               aTable = aHTMLHelper.createTable(8, HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
              else
               aTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
               // Header cells are drawn in cyan.
               Color aCellHeaderColor = new Color(0, 255, 255);


               aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               aTable.append(aCell);
               if(isRetentionDriftTimeAvailable){
                  aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
                  aTable.append(aCell);
                  aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
                  aTable.append(aCell);
               }
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)
                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)

                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("ION_TYPE"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,110,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)
                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)

                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aTable.append(aHTMLHelper.endRow());


               // Rows come in itsSelRowMap order; each key is a row index into itsDataVector and
               // the value is the metabolite number used only for the image.
               while(aSelRowIterator.hasNext()){

                aCounter++;
                Integer aInt = (Integer)aSelRowIterator.next();
                Integer aMetaboliteNo = (Integer)itsSelRowMap.get(aInt);
                int aSelRowNo = aInt.intValue();
                 String aDataCell = "";
                 Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);
                 aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSMbyzColumn).toString(),false,0,0,aCellHeaderColor);
                 aTable.append(aHTMLHelper.startRow());
                 aTable.append(aDataCell);
                 if(isRetentionDriftTimeAvailable){
                      // Retention and drift equal to zero give empty cells, as in the text
                      // exports.
                      if (new Double(aRowDataVector.get(aMSRetentionTimeColumn).toString()).doubleValue() ==0.0)
                         aDataCell = aHTMLHelper.addCell("",false,0,0,aCellHeaderColor);
                      else
                       aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSRetentionTimeColumn).toString(),false,0,0,aCellHeaderColor);
                    aTable.append(aDataCell);
                    if (new Double(aRowDataVector.get(aMSDriftTimeColumn).toString()).doubleValue() ==0.0)
                         aDataCell = aHTMLHelper.addCell("",false,0,0,aCellHeaderColor);
                      else
                       aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSDriftTimeColumn).toString(),false,0,0,aCellHeaderColor);
                    aTable.append(aDataCell);

                   }

                 aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSIntensityColumn).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                 if(isRetentionDriftTimeAvailable)
                   aTable.append(aDataCell);
                 else
                   aTable.append(aDataCell);

               // The common name is written as stored.
               String aCommonNameString =  aRowDataVector.get(aMSCommonNameColumn).toString();
               String aCommonNameTempStr = new String(aCommonNameString);

               StringReader aCommonNameStrReader = new StringReader(aCommonNameTempStr);

               String aaCommonNameStrReaderEl = null;
               try {
                 ArrayList list = new ArrayList();
                 list.add(aCommonNameTempStr);
                 for (int z = 0; z < list.size(); z++){
                   aDataCell = aHTMLHelper.addCell(list.get(z)+"",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                 }
               }
               catch (java.lang.Exception theEx) {
                theEx.printStackTrace();
               }

               if(isRetentionDriftTimeAvailable)
                 aTable.append(aDataCell);
               else
                 aTable.append(aDataCell);
                // The ion type is written unstripped, so any html or sup markup in it goes into
                // the page as is.
                String aIonTypeString = aRowDataVector.get(aMSIonTypeColumn).toString();
                String aTempStr = new String(aIonTypeString);
                StringReader aStrReader = new StringReader(aTempStr);
                String aEl = null;
                try {
                  ArrayList list = new ArrayList();
                  list.add(aTempStr);
                  for (int z = 0; z < list.size(); z++){
                    aEl = list.get(z)+"";
                  }
                }
                catch (java.lang.Exception theEx) {
                 theEx.printStackTrace();
                }
                if(aEl!=null)
                  aDataCell = aHTMLHelper.addCell(aEl,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                else
                  aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                 if(isRetentionDriftTimeAvailable)
                   aTable.append(aDataCell);
                 else
                   aTable.append(aDataCell);

                 BufferedImage aImage=null;
                 String aFileName="";
                 // Image path is itsImgFilePath, the separator, the METABOLITE bundle value, the
                 // number and .jpeg; metabolite number 0 means no image is looked up.
                 if (!aMetaboliteNo.equals(new Integer(0)))
                  aFileName = itsImgFilePath+System.getProperty("file.separator")+ MenuBundle.getValue("METABOLITE")+aMetaboliteNo+".jpeg";
                  if(!aFileName.equals(""))
                    aImage = ImageIO.read(new File(aFileName.toString()));
                  // A file ImageIO cannot decode gives null and an empty cell; a file that cannot
                  // be read makes ImageIO.read throw, which ends the row loop in the catch below.
                  if(aImage != null)
                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
                  else
                     aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);

                  // The image paragraph is placed in a white cell.
                  aTable.append(aHTMLHelper.addCell(aDataCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,Color.WHITE));

                 aTable.append(aHTMLHelper.endRow());
               }
               aDocument.append(aTable);

               if(aCounter!=0 && aPageNo!=0){
                 StringBuffer aFooterTable = createFooterTable(theReportFile.getName().substring(0, theReportFile.getName().length()-5),-1 * aPageNo);
                aDocument.append(aFooterTable.toString());
                aTable.append(aHTMLHelper.setTableEnd());
                aDocument.append(aHTMLHelper.addToParagraph(aTable.toString()));
                aDocument.append(aFooterTable.toString());
               }
             }
           }
           catch (Exception theEx) {
             theEx.printStackTrace();
           }

             // endDocument returns the destination file name; the document buffer is fetched again
             // afterwards and written to that name.
             String aDestinationFileName = aHTMLHelper.endDocument();
             aDocument = aHTMLHelper.getDocument();System.out.println("---44444444----");

             aHTMLHelper.writeHTMLFile(aDocument,aDestinationFileName);
       }catch (Exception e) {
      e.printStackTrace();
    }
}

	/**
	 * Writes an HTML report with structure images for the selected peak list rows.
	 * @param theReportFile the report file
	 */
	private void writeHTMLImageReportForPeakList(File theReportFile) {
		String aProfileName = "";
		// The profile name is taken from column 10 of the selected LC-MS results row, if any.
		if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
			int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
			int aProfileNo = 0;
			if (aSelRow > -1) {
				aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,
						10)).intValue();
			}
			if (aProfileNo > 0) {
				aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileName(aProfileNo);
			}
		}
		// A PC data results panel, when present with a selected row, replaces that name with the
		// one from its own column 10.
		if (TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel() != null) {
			int aSelRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow();
			int aProfileNo = 0;
			if (aSelRow > -1) {
				aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel().getValueAt(
						aSelRow, 10)).intValue();
			}
			if (aProfileNo > 0) {
				aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileName(aProfileNo);
			}
		}
		// Column indices differ between aligned/differential tables and single peak list tables.
		int aMSMbyzColumn = 1;
		int aMSIntensityColumn = 2;
		int aMSCommonNameColumn = 3;
		int aMSIonTypeColumn = 4;
		int aMSRetentionTimeColumn = 8;
		int aMSDriftTimeColumn = 9;
		// -1 marks columns absent from a layout; exportMSAnnotation calls this method only with an
		// LC-MS or differential node active, so the isotope column is always set to a real
		// position before it is read.
		int aIsotopeLevelColumn = -1;
		int aDeltamassColumn = -1;
		int aPeaklistNameColumn = -1;
		if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null || TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null) {
			if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
					.getMSAnnotationPanel().getIsAlignPeaklist())
					|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
				// Aligned or differential layout: 1 RT, 2 m/z, 3 delta mass, 4 peak list name, 5
				// intensity, 6 isotope level, 7 common name, 8 ion type, 12 drift time.
				aMSRetentionTimeColumn = 1;
				aMSMbyzColumn = 2;
				aDeltamassColumn = 3;
				aPeaklistNameColumn = 4;
				aMSIntensityColumn = 5;
				aIsotopeLevelColumn = 6;
				aMSCommonNameColumn = 7;
				aMSIonTypeColumn = 8;
				aMSDriftTimeColumn = 12;
			} else {
				// Single LC-MS peak list layout: 1 m/z, 2 intensity, 3 isotope level, 4 common
				// name, 5 ion type, 9 RT, 10 drift time.
				aMSMbyzColumn = 1;
				aMSIntensityColumn = 2;
				aMSCommonNameColumn = 4;
				aMSIonTypeColumn = 5;
				aMSRetentionTimeColumn = 9;
				aMSDriftTimeColumn = 10;
				aIsotopeLevelColumn = 3;
			}
		}

		// Retention and drift times are only reported for MSE profiles.
		boolean isRetentionDriftTimeAvailable = false;
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			isRetentionDriftTimeAvailable = false;
		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
			isRetentionDriftTimeAvailable = false;
		} else {
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
			if (aProfileTypeInfoList.size() > 0) {
				if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) {
					if (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						isRetentionDriftTimeAvailable = true;
					}
				}
			}
		}

		if (!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());
		}
		// Folder path is the report path without its extension; it is created below when missing.
		String aHTMLFolderPath = theReportFile.getPath().substring(0,
				theReportFile.getPath().lastIndexOf('.'));
		HTMLHelper aHTMLHelper = new HTMLHelper();
		aHTMLHelper.createDocument(theReportFile.toString());
		StringBuffer aDocument = aHTMLHelper.getDocument();
		try {
			File aHTMLFolder = new File(aHTMLFolderPath);
			if (!aHTMLFolder.exists()) {
				aHTMLFolder.mkdirs();
			}
			// The toggle script is added before the tables.
			StringBuffer aStringBuffer = exportScript();
			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

			try {
				if (itsSelRowMap != null) {

					// Header needs the selected node to have a parent and a grandparent.
					DefaultMutableTreeNode aSelectedNode = (DefaultMutableTreeNode) itsTopFrame
							.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode
							.getParent();
					DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent
							.getParent();
					DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode
							.getRoot();
					Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					int aTotalFragment = itsSelRowMap.size();
					float aLoopCounter = 0;
					float aPageLimit = 500;
					float aLoop = (aTotalFragment / aPageLimit);
					int aCounter = 0;
					int aPageNo = 0;
					if (aLoop > Math.round(aLoop)) {
						aLoopCounter = (Math.round(aLoop) + 1);
					} else {
						aLoopCounter = (Math.round(aLoop));
					}
					if (aLoopCounter == 0) {
						aLoopCounter = aLoopCounter + 1;
					}
					String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 2, 100);

					StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false,
							true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
					StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
					aInfoTable.append(aHTMLHelper.startRow());
					aInfoTable.append(aCell);
					aInfoTable.append(aHTMLHelper.endRow());
					aDocument.append(aInfoTable);

					aCell = "";

					// Four header cases: a root-level selection, a deeper LC-MS node named through
					// its grandparent, a deeper differential node named through its parent or
					// great-grandparent, and any other node shown as input file and scan.
					if (aSecParent.equals(aRootNode)) {
						if (aSelectedNode instanceof LCMSDataAnalysisTreeNode
								&& aProfileName.length() > 0) {
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("PEAKLIST_NAME")
									+ ": " + aSelectedNode));
							aMultiValueCell.append(MenuBundle.getValue("PROFILE_NAME") + ": "
									+ aProfileName);
						} else {
							aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME")
									+ aSelectedNode);
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("INPUT_FILE_NAME")
									+ aSelectedNode));
						}
					} else if (aSelectedNode instanceof LCMSDataAnalysisTreeNode) {
						aSelectedNodeParent.getParent().toString();
						aHTMLHelper
								.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSecParent);
						aMultiValueCell
								.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PEAKLIST_NAME")
										+ ": " + aSecParent));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
								.getValue("PROFILE_NAME")
								+ ": " + aSelectedNode));
					} else if (aSelectedNode instanceof DifferentialAnalysisTreeNode) {
						if (((DifferentialAnalysisTreeNode) aSelectedNode).getFileType().equals(
								MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
							// With a profile name from a results table, the parent node gives the
							// peak list name and the table gives the profile name.
							if (aProfileName.length() > 0) {
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PEAKLIST_NAME")
										+ ": " + aSelectedNodeParent));
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PROFILE_NAME")
										+ ": " + aProfileName));
							} else {
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PEAKLIST_NAME")
										+ aSecParent.getParent().toString()));
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PROFILE_NAME")
										+ ": " + aSelectedNode.toString()));
							}
						} else {
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("PEAKLIST_NAME")
									+ aSecParent.getParent().toString()));
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("PROFILE_NAME")
									+ ": " + aSelectedNode.toString()));
						}
					} else {
						aMultiValueCell.append(aHTMLHelper
								.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME")
										+ aSelectedNodeParent));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
								.getValue("SCAN_NO")
								+ aSelectedNode));
					}

					// The names go into a two-column table placed before the data table.
					aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
					aInfoTable.append(aHTMLHelper.startRow());
					aInfoTable.append(aMultiValueCell);
					aInfoTable.append(aHTMLHelper.endRow());
					aDocument.append(aInfoTable);

					// The data table has 8 columns when retention and drift are available and 6
					// otherwise, in both layouts.
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable = aHTMLHelper.createTable(8, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						} else {
							aInfoTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable = aHTMLHelper.createTable(8, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						} else {
							aInfoTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						}
					}

					aInfoTable.append(aHTMLHelper.startRow());
					Color aCellHeaderColor = new Color(0, 255, 255);
					// In the aligned or differential layout the observed RT column comes first,
					// before m/z; in the single layout RT and drift follow m/z when available.
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("OBSERVED_RT"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
						if (isRetentionDriftTimeAvailable) {
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						aInfoTable.append(aCell);
						if (isRetentionDriftTimeAvailable) {
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
							aInfoTable.append(aCell);
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
					}
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						// Delta mass and peak list name columns exist only in the aligned or
						// differential layout.
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("PEAKLIST_NAME"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					// Isotope level, abbreviation, ion type and structure columns are added in
					// every layout.
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("ION_TYPE"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aInfoTable.append(aHTMLHelper.endRow());

					// One row per entry of itsSelRowMap, in map order.
					while (aSelRowIterator.hasNext()) {
						aCounter = aCounter + 1;

						Integer aInt = (Integer) aSelRowIterator.next();
						Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);

						int aSelRowNo = aInt.intValue();
						String aDataCell = "";
						Vector aRowDataVector = (Vector) itsDataVector.get(aSelRowNo);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							// In the aligned layout the RT cell is written as stored, so a zero
							// stays 0.
							aDataCell = aHTMLHelper.addCell(aRowDataVector.get(
									aMSRetentionTimeColumn).toString(), false, 0, 0, 0);
							aInfoTable.append(aDataCell);
						}
						aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSMbyzColumn).toString(),
								false, 0, 0, 0);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							aInfoTable.append(aDataCell);
							if (isRetentionDriftTimeAvailable) {
								// In the single layout zero RT and drift values give empty cells.
								if (new Double(aRowDataVector.get(aMSRetentionTimeColumn).toString())
										.doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
								} else {
									aDataCell = aHTMLHelper
											.addCell(aRowDataVector.get(aMSRetentionTimeColumn)
													.toString(), false, 0, 0, 0);
								}
								aInfoTable.append(aDataCell);
								if (new Double(aRowDataVector.get(aMSDriftTimeColumn).toString())
										.doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
								} else {
									aDataCell = aHTMLHelper.addCell(aRowDataVector.get(
											aMSDriftTimeColumn).toString(), false, 0, 0, 0);
								}
								aInfoTable.append(aDataCell);
							}

						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							// Delta mass and peak list name are read from positions 3 and 4 of the
							// aligned layout.
							aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aDeltamassColumn)
									.toString(), false, 0, 0, 0);
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
							aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aPeaklistNameColumn)
									.toString(), false, 0, 0, 0);
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSIntensityColumn)
								.toString(), false, 0, 0, 0);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}
						// Isotope level from the layout's isotope column.
						aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aIsotopeLevelColumn)
								.toString(), false, 0, 0, 0);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						// Common name written as stored, without tag stripping.
						String aCommonNameString = aRowDataVector.get(aMSCommonNameColumn).toString();
						String aCommonNameTempStr = new String(aCommonNameString);
						new StringReader(aCommonNameTempStr);
						String aaCommonNameStrReaderEl = null;
						try {
							ArrayList list = new ArrayList();
							list.add(aCommonNameTempStr);
							for (int z = 0; z < list.size(); z++) {
								aDataCell = aHTMLHelper.addCell(list.get(z) + "", false, 0, 0, 0);

							}
						} catch (Exception theEx) {
							theEx.printStackTrace();
						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						// Ion type written as stored, so its markup reaches the page.
						String theString = aRowDataVector.get(aMSIonTypeColumn).toString().toString();
						String aTempStr = new String(theString);
						new StringReader(aTempStr);
						String aEl = null;
						try {
							ArrayList list = new ArrayList();
							list.add(aTempStr);
							for (int z = 0; z < list.size(); z++) {
								aDataCell = aHTMLHelper.addCell(list.get(z) + "", false, 0, 0, 0);

							}
						} catch (Exception theEx) {
							theEx.printStackTrace();
						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						BufferedImage aImage = null;
						String aFileName = "";
						// Image path is itsImgFilePath, the separator, the METABOLITE bundle
						// value, the number and .jpeg; number 0 skips the lookup.
						if (!aMetaboliteNo.equals(new Integer(0))) {
							aFileName = itsImgFilePath + System.getProperty("file.separator")
									+ MenuBundle.getValue("METABOLITE") + aMetaboliteNo + ".jpeg";
						}
						if (!aFileName.equals("")) {
							aImage = ImageIO.read(new File(aFileName.toString()));
						}
						// The image paragraph is nested inside a plain cell here, while the
						// profile report puts it in a white cell.
						if (aImage != null) {
							aDataCell = aHTMLHelper.addCell(aHTMLHelper.addImageToParagraph(
									aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER,
									aImage.getWidth(), aImage.getHeight(), ""), false, 0, 0, 0);
						} else {
							aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						aInfoTable.append(aHTMLHelper.endRow());
					}
					aDocument.append(aInfoTable);

					if ((aCounter != 0) && (aPageNo != 0)) {
						StringBuffer aFooterTable = createFooterTable(theReportFile.getName()
								.substring(0, theReportFile.getName().length() - 5), aPageNo * -1);
						aDocument.append(aFooterTable.toString());
						aInfoTable.append(aHTMLHelper.setTableEnd());
						aDocument.append(aHTMLHelper.addToParagraph(aInfoTable.toString()));
						aDocument.append(aFooterTable.toString());

					}

				}
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
			// The document is fetched again after endDocument and written to the returned file
			// name.
			String aDestinationFileName = aHTMLHelper.endDocument();
			aDocument = aHTMLHelper.getDocument();
			System.out.println("---44444444----");
			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

    /**
     * Writes the MS/MS annotation HTML: a header with peak list and profile names, then one row
     * per selected fragment with m/z, optional RT and drift, intensity, fragment name and fragment
     * image.
     */
    private void writeHTMLImageReportForMSMSAnnotation(File theReportFile) {
        // write data to a html file
        String aProfileName = "", aParentProfileName = "";
        // Profile and parent profile names come from column 10 of the selected LC-MS results row;
        // a PC data results panel, if present, overrides them with its own selected row.
        if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
            int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int aProfileNo = 0, aParentProfileNo = 0;

            if (aSelRow > -1) {
                aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 10)).intValue();
            }
            if (aProfileNo > 0) {
                aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                // A parent profile number above 0 adds the parent's name in brackets in the
                // header.
                aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                if (aParentProfileNo > 0) {
                    aParentProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
                }
            }
        }
        if (TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel() != null) {
            int aSelRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow();
            int aProfileNo = 0, aParentProfileNo = 0;
            if (aSelRow > -1) {
                aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel().getValueAt(aSelRow, 10)).intValue();
            }
            if (aProfileNo > 0) {
                aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                if (aParentProfileNo > 0) {
                    aParentProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
                }
            }
        }


        boolean isRetentionDriftTimeAvailable = false;

        // Retention and drift are shown only when a profile node is active and its type is 4 with
        // the MSE file type.
        if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
            List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());

            if (aProfileTypeInfoList.size() > 0 && ((Integer) aProfileTypeInfoList.get(0)).intValue() == 4 && aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                isRetentionDriftTimeAvailable = true;
            }
        }

        if (!theReportFile.exists()) {
            theReportFile = new File(theReportFile.toString());
        }

        // Folder path is the report path without extension, as for the other HTML reports.
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));

        HTMLHelper aHTMLHelper = new HTMLHelper();
        aHTMLHelper.createDocument(theReportFile.toString());

        StringBuffer aDocument = aHTMLHelper.getDocument();

        try {
            StringBuffer aScript = null;

            File aHTMLFolder = new File(aHTMLFolderPath);

            if (!aHTMLFolder.exists()) {
                aHTMLFolder.mkdirs();
            }

            aScript = exportScript();
            aDocument.append(aHTMLHelper.getScript(aScript.toString()));

            try {
                if (itsSelRowMap != null) {
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    DefaultMutableTreeNode aSelectedNodeParent = ((DefaultMutableTreeNode) aSelectedNode.getParent());
                    DefaultMutableTreeNode aSecParent = ((DefaultMutableTreeNode) aSelectedNodeParent.getParent());
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();

                    Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
                    MSMSAnnotationPanel aMSMSAnnotationPanel = null;

                    // Panel choice repeats exportMSMSAnnotation's rule, so the table read here is
                    // the one the rows were collected from.
                    if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
                            && (((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType()).equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
                            && (((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 18)
                            && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))) {
                        aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel();
                    } else {
                        aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
                    }

                    int aTotalFragment = itsSelRowMap.size();
                    float aLoopCounter = 0;
                    float aPageLimit = 500;
                    float aLoop = 0;
                    aLoop = (float) (aTotalFragment / aPageLimit);
                    int aCounter = 0;
                    int aPageNo = 0;
                    if (aLoop > Math.round(aLoop)) {
                        aLoopCounter = Math.round(aLoop) + 1;
                    } else {
                        aLoopCounter = Math.round(aLoop);
                    }

                    if (aLoopCounter == 0) {
                        aLoopCounter = aLoopCounter + 1;
                    }
                    // Title cell spanning two columns, with no width argument.
                    String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);

                    StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);

                    StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

                    aInfoTable.append(aHTMLHelper.startRow());

                    aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                    aDocument.append(aInfoTable);

                    aHTMLHelper.addToParagraph("");

                    aCell = "";

                    if (aSecParent.equals(aRootNode)) {
                        // When a parent profile name exists it is appended in brackets, e.g. scan5
                        // (run1).
                        if (aSelectedNode instanceof LCMSDataAnalysisTreeNode && aProfileName.length() > 0) {
                            String aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode);

                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode));

                            if (aParentProfileName.length() > 0) {
                                aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName + " (" + aParentProfileName + ")");
                            } else {
                                aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName);
                            }

                            aMultiValueCell.append(aParagraph);
                        } else {
                            aCell = aHTMLHelper.addCell(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode), true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                        }
                    } else {
                        // Deeper LC-MS nodes name the peak list through the great-grandparent and
                        // show the parent beside the profile.
                        if (aSelectedNode instanceof LCMSDataAnalysisTreeNode) {
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + aSecParent.getParent().toString()));
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aSelectedNode.toString() + " (" + aSelectedNodeParent + ")"));
                        } else if (aSelectedNode instanceof DifferentialAnalysisTreeNode) {
                            if (((DifferentialAnalysisTreeNode) aSelectedNode).getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
                                    && aProfileName.length() > 0) {
                                String aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNodeParent);

                                aMultiValueCell.append(aParagraph);

                                if (aParentProfileName.length() > 0) {
                                    aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName + " (" + aParentProfileName + ")");
                                } else {
                                    aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName);
                                }

                                aMultiValueCell.append(aParagraph);
                            } else {
                                aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + aSecParent.getParent().toString()));
                                aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aSelectedNode.toString() + " (" + aSelectedNodeParent + ")"));
                            }
                        } else {
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent));
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("SCAN_NO") + aSelectedNode));
                        }
                    }

                    aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    aInfoTable.append(aHTMLHelper.startRow());
                    aInfoTable.append(aMultiValueCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                    aDocument.append(aInfoTable);

                    // 6 columns with retention and drift, 4 without.
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    } else {
                        aInfoTable = aHTMLHelper.createTable(4, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    }

                    Color aCellHeaderColor = new Color(0, 255, 255);
                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                    aInfoTable.append(aCell);

                    if (isRetentionDriftTimeAvailable) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                        aInfoTable.append(aCell);

                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }

                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable.append(aCell);
                    } else {
                        aInfoTable.append(aCell);
                    }

                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable.append(aCell);
                    } else {
                        aInfoTable.append(aCell);
                    }

                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable.append(aCell);
                    } else {
                        aInfoTable.append(aCell);
                    }

                    aInfoTable.append(aHTMLHelper.endRow());

                    // One row per entry of itsSelRowMap; the value is the fragment number used for
                    // the image.
                    while (aSelRowIterator.hasNext()) {
                        aCounter++;

                        Integer aInt = (Integer) aSelRowIterator.next();

                        Integer aFragmentNo = (Integer) itsSelRowMap.get(aInt);

                        int aSelRowNo = aInt.intValue();

                        String aDataCell = "";

                        // m/z and intensity are read from the JTable at view columns 1 and 2 while
                        // RT and drift come from positions 9 and 10 of itsDataVector, all with the
                        // same row index, so view and model rows must line up.
                        aDataCell = aHTMLHelper.addCell(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 1).toString(), false, 0, 0, 0);

                        aInfoTable.append(aDataCell);

                        if (isRetentionDriftTimeAvailable) {
                            Vector aRowDataVector = (Vector) itsDataVector.get(aSelRowNo);

                            if ((new Double(aRowDataVector.get(9).toString())).doubleValue() == 0) {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell(aRowDataVector.get(9).toString(), false, 0, 0, 0);
                            }

                            aInfoTable.append(aDataCell);

                            if ((new Double(aRowDataVector.get(10).toString())).doubleValue() == 0) {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell(aRowDataVector.get(10).toString(), false, 0, 0, 0);
                            }

                            aInfoTable.append(aDataCell);
                        }

                        aDataCell = aHTMLHelper.addCell(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 2).toString(), false, 0, 0, 0);

                        if (isRetentionDriftTimeAvailable) {
                            aInfoTable.append(aDataCell);
                        } else {
                            aInfoTable.append(aDataCell);
                        }

                        // Fragment name comes from view column 5.
                        String aFragmentName = aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 5).toString();

                        // The current metabolite's ID is checked against the glycerophospholipid
                        // and glycerolipid category abbreviations; both branches end up writing
                        // the fragment name text unchanged.
                        String aMetaboliteID = itsMetaboliteModule.getMetaboliteInfo(aMSMSAnnotationPanel.getMetaboliteNo()).getMetaboliteID();
                        if ((aMetaboliteID.startsWith(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CAT_ABBR")) || aMetaboliteID.startsWith(MenuBundle.getValue("GLYCEROLIPIDS_CAT_ABBR")))
                                && aFragmentName.contains("<html>")) {
                            StringReader aReader = new StringReader(aFragmentName);
                            String aElement = aFragmentName;
                            ArrayList aList = new ArrayList();
                            aList.add(aFragmentName);
                            for (int z = 0; z < aList.size(); z++) {
                                for (int i = 0; i < aList.size(); i++) {
                                    if (aElement != null) {
                                        aDataCell = aHTMLHelper.addCell(new StringBuilder().append(aList.get(z)).toString(), false, 0, 0, 0);
                                    } else {
                                        aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                                    }
                                }
                            }
                        } else {
                            aDataCell = aHTMLHelper.addCell(aFragmentName, false, 0, 0, 0);
                        }

                        if (isRetentionDriftTimeAvailable) {
                            aInfoTable.append(aDataCell);
                        } else {
                            aInfoTable.append(aDataCell);
                        }

                        BufferedImage aImage = null;

                        String aFileName = "";

                        // Image path is itsImgFilePath, the separator, the FRAGMENT bundle value,
                        // the fragment number and .jpeg; fragment number 0 skips the lookup.
                        if (!aFragmentNo.equals(new Integer(0))) {
                            aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                        }
                        if (!aFileName.equals("")) {
                            aImage = ImageIO.read(new File(aFileName.toString()));
                        }
                        if (aImage != null) {
                            // The image cell stays empty when the selected metabolite's
                            // getMSMSFragToShow returns 0, even if the image exists.
                            if (itsMetaboliteModule.getMetaboliteInfo(TopFrame.ACTIVE_FRAME.getSelectedMetaboliteNo()).getMSMSFragToShow() == 0) {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell(aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), ""), false, 0, 0, 0);
                            }
                        } else {
                            aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                        }

                        if (isRetentionDriftTimeAvailable) {
                            aInfoTable.append(aDataCell);
                        } else {
                            aInfoTable.append(aDataCell);
                        }

                        aInfoTable.append(aHTMLHelper.endRow());
                    }

                    aDocument.append(aInfoTable);

                    if (aCounter != 0 && aPageNo != 0) {
                        StringBuffer aFooterTable = createFooterTable(theReportFile.getName().substring(0, theReportFile.getName().length() - 5), aPageNo * -1);

                        aDocument.append(aFooterTable.toString());
                    }
                }
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }

            String aDestinationFileName = aHTMLHelper.endDocument();

            aDocument = aHTMLHelper.getDocument();

            System.out.println("---44444444----");

            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Builds a navigation table for paged reports: a positive page gets Previous and Next links, a
     * negative page only Previous, and page 0 only Next.
     */
    private StringBuffer createFooterTable(String theFileName, int thePageNo) throws Exception {
        HTMLHelper aHTMLHelper = new HTMLHelper();
        StringBuffer aFooterTable = aHTMLHelper.createTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

        String aTableCell = "";
        String aNextFooterCell = "";
        if (thePageNo > -1) {
            // Next points to the base name, an underscore and the page plus one, e.g. report and
            // page 2 give report_3.html.
            String aAnchor = aHTMLHelper.getAnchorTag("Next", theFileName + "_" + (thePageNo + 1) + ".html", true, "");

            aNextFooterCell = aHTMLHelper.addCell(aAnchor, true, HTMLHelper.ALIGN_TABLE_TO_RIGHT, 2);
        }

        if (thePageNo > 0 || thePageNo < 0) {
            String aPRef = "";

            // Previous for page 1 or -1 is the unnumbered base page; other pages point one lower
            // by absolute value, e.g. page -3 gives report_2.html.
            if (Math.abs(thePageNo) == 1) {
                aPRef = theFileName + ".html";
            } else {
                aPRef = theFileName + "_" + (Math.abs(thePageNo) - 1) + ".html";
            }

            String aAnchor = aHTMLHelper.getAnchorTag("Previous", aPRef, true, "");
            String aPreviousFooterCell = aHTMLHelper.addCell(aAnchor, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
            // The Previous cell is appended before the Next cell, so the links appear left then
            // right.
            aFooterTable.append(aPreviousFooterCell);
        }

        if (thePageNo > -1) {
            aFooterTable.append(aNextFooterCell);
        }

        return aFooterTable;
    }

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
      // Stays false unless every line, including the total, was written and the file closed.
      boolean aFileWritten = false;
      String aExportFilePath = theGenerateReportPeakListParam.getFilePath();

      try {
         // Folder part of the path up to the last separator, created when missing.
         String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if (!aExportFolder.exists()) {
               aExportFolder.mkdirs();
            }

         aReportFile = new File(aExportFilePath);
         // The report is written as UTF-8.
         BufferedWriter aFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aReportFile),"UTF-8"));

         String aHeaderData = null;
         String aHeaderRowData = "";
         Vector aHeaderRow = null;

         /*Writing header row for search results to a file*/
         for(int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
            // Entry 0 is the top header line; each later entry is one more header line, indented
            // by theMetaboliteOptionsColumnCount blank cells.
            aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
            if(aHeaderRowIndex == 0) {
                  for(int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
                  // In the top line the first theMetaboliteOptionsColumnCount names take one cell
                  // each, the next thePeakListCount names each start a group padded with
                  // thePeakListOptionsColumnCount minus one blank cells, and the rest take one
                  // cell each; 3 metabolite columns and 2 peak lists of 4 options give 3 names,
                  // then name plus 3 blanks twice.
                  if( aColIndex < theMetaboliteOptionsColumnCount ) {
                        aHeaderData = (String)aHeaderRow.get(aColIndex);
                        aHeaderRowData = aHeaderData+aTabSeparator;
                        aFileWriter.write(aHeaderRowData);
                     } else if (aColIndex < (theMetaboliteOptionsColumnCount + thePeakListCount)) {
                        aHeaderData = (String)aHeaderRow.get(aColIndex);
                        aHeaderRowData = aHeaderData + aTabSeparator;
                        aFileWriter.write(aHeaderRowData);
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
            // The newline precedes each further header line, so the top line is ended here or by
            // the newline after the loop.
            aFileWriter.newLine();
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

         // Counts every data row for the total line at the end.
         int aRowCount = 0;
         Vector aVector;
         /**Writing data of search results to a file */
            for (int i = 0; i < theCustomizedDataVector.size(); i++) {
               aRowCount++;
               aVector = (Vector)theCustomizedDataVector.get(i);
              // Row positions: 0 corrected RT, 1 average m/z, 2 charge, 3 isotope label, 4 adduct,
              // 5 always written, 6 composition, 7 delta mass, 8 score, 9 class, 10 abbreviation,
              // 11 pattern score, 12 to 14 kingdom, super and sub class, 15 to 18 instrument,
              // type, ionization and collision energy, 19 CAS number.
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
                 // For the PeakListType layout matched ions sit at 22 while 20 and 21 hold p-value
                 // and max fold change; other types keep matched ions at 20.
                 if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                 aFileWriter.write(aVector.get(22).toString() + aTabSeparator);
                 }else{
                   aFileWriter.write(aVector.get(20).toString() + aTabSeparator);
                 }
              }
              // Max fold change at 21 is written before the p-value at 20, so file order reverses
              // vector order.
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
                 // Each raw data file owns a block of 9 positions for PeakListType and 8
                 // otherwise, starting at 23 or 21; file k equal to 2 of a PeakListType list reads
                 // its compound ID at 23 plus 18, which is 41.
                 if (k > 0) {
                    if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                      aDifference = 9 * (k);
                    }
                   else {
                      aDifference = 8 * (k);
                   }
                 }
                 LCMSRawDataFile dataFile = thePeakListObj.getRawDataFile(k);
                 // Files not named in the selected peak list names are skipped, but their block
                 // still counts in aDifference, so positions depend on k and not on how many files
                 // were written.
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
                    // Normalized response at 31 plus the file offset exists only in the
                    // PeakListType layout.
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
                 // Sample columns start after the last peak-list position, 22 plus 9 per raw data
                 // file, plus one; 3 raw files give 49 and a first sample column at 50, and each
                 // further sample moves on by theSampleOptionsColumnCount.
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



              // Each data row ends with a newline after its sample cells.
              aFileWriter.newLine();
            } /*end of for*/

         // After a blank line the total row count follows the label and a tab, e.g. 120 rows give
         // the label and 120.
         aFileWriter.newLine();
         aFileWriter.write(MenuBundle.getValue("TOTAL_REPORTED_METABOLITES_GENERATE_REPORT_LABEL") + aTabSeparator + aRowCount);
         aFileWriter.newLine();
         aFileWriter.flush();
         aFileWriter.close();
         aFileWritten = true;

      }
      catch(Exception theException) {
         // Any exception returns false; the exception is printed and the caller decides what to
         // show.
         aFileWritten = false;
         theException.printStackTrace();
      }
      return aFileWritten;
   }

   // Export results
   public void exportProfileDataResults(int theProfileNumber) {

      try {

         boolean aIsProfileTreeNode = false;
         boolean isRetentionDriftTimeAvailable = false;
         boolean isNoOfHitsAvailable = false;
         boolean isAgilentProfile = false;
         // Profile-specific flags are computed only for a profile tree node; other nodes keep
         // retention/drift off here and Agilent off.
         if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {

            // Get info about profile - type and file type
            List aProfileTypeInfoList =
               ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNumber);
            int aProfileType = ((Integer)aProfileTypeInfoList.get(0)).intValue();
            String aFileType = aProfileTypeInfoList.get(1).toString();

            // Type 4 with the MSE file type enables retention and drift; type 15 with the Agilent
            // CEF file type marks an Agilent profile.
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

         // MS level from the profile's default parameters, passed to the dialog and to the export
         // runnable.
         int aMSLevel =
               ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber).getMSLevel();

         // MS level 0 or 1 enables the hits option, and for non-profile nodes also retention and
         // drift.
         if ( (aMSLevel == 0 ||
            aMSLevel == 1)) {

            isNoOfHitsAvailable = true;
            if (!aIsProfileTreeNode) {
               isRetentionDriftTimeAvailable = true;
            }
         }

         // Path of the serialized ExportProfileParam under the working directory's data files
         // folder.
         String aDataFilePath =
               System.getProperty("user.dir") +
               System.getProperty("file.separator") +
               MenuBundle.getValue("DATA_FILES_FOLDER") +
               System.getProperty("file.separator") +
               FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
         // null on first use or when reading fails; the dialog receives it unchanged.
         ExportProfileParam aExportProfileParam = (ExportProfileParam)readObjectFromFile(aDataFilePath);

         String aHelpFileName = FileBundle.getValue("METABOLITE_QUANTITATION_HELP_FILE");
         ExportProfileDataDlg aExportProfileDataDlg =
               new ExportProfileDataDlg(itsTopFrame, aExportProfileParam, isRetentionDriftTimeAvailable, isNoOfHitsAvailable,
                  aHelpFileName, isAgilentProfile,aIsProfileTreeNode, aMSLevel);

         // 0 starts the export; any other choice ends the method.
         int aOption = aExportProfileDataDlg.showDlg();

         if (aOption == 0) {

            final SMProgressBarDlg aSMPrgBarDlg =
               new SMProgressBarDlg(itsTopFrame, PApplication.APP_TITLE, MenuBundle.getValue(""));

            // The runnable receives the options chosen in the dialog, the path where they are
            // saved and the node kind.
            ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass =
               new ExportProfileDataResultsPrgBarClass(aSMPrgBarDlg,
                  aExportProfileDataDlg.getExportProfileParam(), theProfileNumber, aDataFilePath, aMSLevel,aIsProfileTreeNode);

            Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);

            // invokeLater queues the writer on the event dispatch thread; the progress dialog is
            // prepared right after the call.
            SwingUtilities.invokeLater(aProcessThread);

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

         // Every column option of the score dialog is offered, so all these flags are true.
         boolean isDifferentialAnalysisTreeNode = true;
               boolean isSampleName = true;
               boolean isPeaklist = true;
               boolean isDescripation = true;
               boolean isPC1 = true;
               boolean isPC2 = true;
               boolean isPc3 = true;
               boolean isPC4 = true;
               // Path of the serialized score options under the working directory's data files
               // folder.
               String aPCADataFilePath =
                  System.getProperty("user.dir") +
                  System.getProperty("file.separator") +
                  MenuBundle.getValue("DATA_FILES_FOLDER") +
                  System.getProperty("file.separator") +
                  FileBundle.getValue("EXPORT_PCA_SCORE_DATA_FILE");

               // null on first use or on a read failure; the dialog receives it unchanged.
               ExportPCAScoreResultsDataParam aExportPCANodeParam =
                  (ExportPCAScoreResultsDataParam)readObjectFromFile(aPCADataFilePath);

               ExportPCAScoreResultsDataDialog aExportPCAScoreResultsDataDialog =
                  new ExportPCAScoreResultsDataDialog(itsTopFrame, aExportPCANodeParam, isSampleName,
                     isPeaklist, isDescripation, isPC1, isPC2, isPc3, isPC4, isDifferentialAnalysisTreeNode);
               // 0 starts the export; any other choice ends the method.
               int aOption = aExportPCAScoreResultsDataDialog.showDlg();

               if (aOption == 0) {

                  try {

                     final SMProgressBarDlg aSMPrgBarDlg =
                        new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                     // Tab index 0 selects the score export; the loading parameter is null for
                     // this case.
                     ExportPCAScoreAndLoadingDataPrgBarClass aExportPCAScoreAndLoadingDataPrgBarClass =
                        new ExportPCAScoreAndLoadingDataPrgBarClass(aSMPrgBarDlg,
                           aExportPCAScoreResultsDataDialog.getExportPCAScoreResultsDataParam(), null, 0, aPCADataFilePath);
                     Thread aProcessThread = new Thread(aExportPCAScoreAndLoadingDataPrgBarClass);
                     // The export runs on a new background thread, and the progress dialog is
                     // shown afterwards.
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

    
    /*
     * Method exportPCALoadingResults displays the dialog for export PCA loading results.
     *
     * @param None
     * 
     * @return void
     * 
     */
    public void exportPCALoadingResults() {
        try {
            
            /* Initializing and assigning default value to the variables. */
            boolean isDifferentialAnalysisTreeNode = true,isPC1 = true, 
                    isPC2 = true, isPc3 = true, isPC4 = true,
                    isMBYZ = true, isRetentionTime = true,
                    isClass = true, isSubClass = true, 
                   isAdduct = true, isChemicalComposition = true;
            
            // Path of the serialized loading options under the working directory's data files
            // folder.
            String aPCADataFilePath = System.getProperty("user.dir")
                    + System.getProperty("file.separator")
                    + MenuBundle.getValue("DATA_FILES_FOLDER")
                    + System.getProperty("file.separator")
                    + FileBundle.getValue("EXPORT_PCA_LOADING_DATA_FILE");

            // null on first use or on a read failure; the dialog receives it unchanged.
            ExportPCALoadingResultsDataParam aExportPCALoadingResultDataParam = 
                    (ExportPCALoadingResultsDataParam) readObjectFromFile(aPCADataFilePath);

            //create a object of ExportPCALoadingResultsDataDialog class
            ExportPCALoadingResultsDataDialog aExportPCALoadingResultsDataDialog = 
                    new ExportPCALoadingResultsDataDialog(itsTopFrame,aExportPCALoadingResultDataParam,isPC1,isPC2,
                            isPc3,isPC4,isDifferentialAnalysisTreeNode,isMBYZ,isRetentionTime,isClass,
                            isSubClass,isAdduct,isChemicalComposition);

            //displays the dialog for exporting results
            int aOption = aExportPCALoadingResultsDataDialog.showDlg();

            //if cancel button is not pressed at the time of displaying dialog for exporting results
            if (aOption == 0) {
                // Tab index 1 selects the loading export, with a null score parameter.
                try {

                    //create the progress bar dialog
                    SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,
                            MSGBundle.getValue("EXPORT_TITLE"),
                            MSGBundle.getValue("EXPORTING_MSG"));
                    //create an object of ExportPCAScoreAndLoadingDataPrgBarClass and specifying the parameters
                    ExportPCAScoreAndLoadingDataPrgBarClass aExportPCAScoreAndLoadingDataPrgBarClass = new 
                            ExportPCAScoreAndLoadingDataPrgBarClass(aSMPrgBarDlg,null,
                                    aExportPCALoadingResultsDataDialog.getExportPCALoadingResultsDataParam(),1,aPCADataFilePath);
                    /* Creating a new thread and starting it. */
                    Thread aProcessThread = new Thread(aExportPCAScoreAndLoadingDataPrgBarClass);
                    //start the newly created thread
                    aProcessThread.start();
                    // The progress dialog is shown only after the background thread has started.
                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.showSMProgressBarDlg();
                } catch (Exception theEx) {
                    theEx.printStackTrace();
                }
            }
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }        
    }


    //methods regarding export file path
    private int browseFile() {
        String aPath = "";
        // Start folder is the working directory followed by the output folder name twice, as in
        // doSaveAs.
        aPath = getHomeDir() + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        PFileChooser aNewFileChooser = new PFileChooser();
        // The file chooser is created by the top frame with id 1003, replacing the one constructed
        // just above.
        aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
        if (aNewFileChooser.showSaveDialog(itsTopFrame) == 0) {
            String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
            // The HTML extension is added first so the cut below always removes it, e.g. rep gives
            // rep.html and then rep.
            if (!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                aFileChooserStr = aFileChooserStr
                        + MenuBundle.getValue("DOT_HTML");
            }
            // Everything from the last dot on is removed, so rep.v2.html gives rep.v2; the callers
            // then add the HTML extension back.
            if (aFileChooserStr.contains(".")) {
                itsSelFileName = aFileChooserStr.substring(0, aFileChooserStr.lastIndexOf("."));
            } else {
                itsSelFileName = aFileChooserStr;
            }
            // 1 means a file was chosen and itsSelFileName is set; -1 means the dialog was
            // cancelled and the field keeps its old value.
            return 1;
        }
        return -1;
    }

    /**
     * <B>Name :</B> getHomeDir<BR>
     * <B>Desc :</B> - gets the path of the working directory<BR>
     * <B>Return Type :</B> - String.<BR>
     * <B>Parameters :</B> - none<BR>
     */
    private String getHomeDir() {
        // The working directory property is the base of every output and data file path in this
        // class.
        String aHomeDirPath = System.getProperty("user.dir");
        return aHomeDirPath;

    }

//class implementation to export results
    private class ExportProfileDataResultsPrgBarClass implements Runnable {

        /**
         * Progress dialog switched to its completed state when the export ends.
         */
        private SMProgressBarDlg itsSMProgressBarDlg;
        private ExportProfileParam itsExportProfileParam;
        private int itsProfileNumber, itsMSLevel;
        private String itsDataFilePath;
        private boolean itsIsProfileTreeNode;

        //constructor
        public ExportProfileDataResultsPrgBarClass(SMProgressBarDlg theSMProgressBarDlg,
                ExportProfileParam theExportProfileParam, int theProfileNumber,
                String theDataFilePath, int theMSLevel, boolean theIsProfileTreeNode) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsExportProfileParam = theExportProfileParam;
            itsProfileNumber = theProfileNumber;
            itsDataFilePath = theDataFilePath;
            itsMSLevel = theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
        }

        /**
         * Runs on the event dispatch thread, queued by exportProfileDataResults.
         */
        @Override
        public void run() {
            try {
                //get the export file path and name
                String aExportFilePath = itsExportProfileParam.getFilePath();

                // The folder part up to the last separator is created when missing, before the
                // writer opens the file.
                String aExportFolderPath = aExportFilePath.substring(0,
                        aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
                //create file object to make the path
                File aExportFolder = new File(aExportFolderPath);
                File aReportFile = new File(aExportFilePath);
                if (!aExportFolder.exists()) {
                    aExportFolder.mkdirs();
                }
                //make character stream writer
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                // Three header layouts follow: profile tree node, non-profile MS level 0 or 1, and
                // all other levels; each data loop below uses the same flags in the same order, so
                // headers and cells stay aligned.
                String aTabSeparator = new String("\t");
                //prepare and write headers on to the file
                if (itsIsProfileTreeNode) {
                    //mby z
                    if (itsExportProfileParam.getMBYZ()) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    //retention time
                    if (itsExportProfileParam.getRetentionTime()) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    //drift
                    if (itsExportProfileParam.getDriftTime()) {
                        aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                    //intensity
                    if (itsExportProfileParam.getIntensity()) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    //charge state
                    if (itsExportProfileParam.getChargeState()) {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }
                    //no of hits
                    if (((itsMSLevel == 0)
                            || (itsMSLevel == 1))
                            && itsExportProfileParam.getNoOfHits()) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                    }

                } //ms1 level
                else if ((itsMSLevel == 0) || (itsMSLevel == 1)) {

                    if (itsExportProfileParam.getMBYZ()) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getRetentionTime()) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getFileName()) {
                        aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getAdduct()) {
                        aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getIntensity()) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getChargeState()) {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getNoOfHits()) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getMSMSDataFiles()) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getIsotopeLabel()) {
                        aFileWriter.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL") + aTabSeparator);
                    }


                } else {
                    //mby z
                    if (itsExportProfileParam.getMBYZ()) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    //intensity
                    if (itsExportProfileParam.getIntensity()) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    //charge state
                    if (itsExportProfileParam.getChargeState()) {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }


                }

                //next line
                aFileWriter.newLine();
                //write data
                //get the lists from profile module
                ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
                // All lists come from one ProfileDetails object and are indexed in parallel; the
                // loops run over the m/z list size, so every list read must be at least that long.
                List aMByZList = aProfileDetails.getMByZList();
                List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
                List aDriftTimeList = aProfileDetails.getDriftTimeList();
                List aIntensityList = aProfileDetails.getIntensityList();
                List aChargeStateList = aProfileDetails.getChargeList();
                List aNoOfHitsList = aProfileDetails.getNoOfHitsList();
                List aFileNameList = null;
                List aAdductList = null;
                List aMSMSDataFileList = null;
                List aIsotopeLabelList = null;
                // check if it is not a tree node
                if (!itsIsProfileTreeNode) {
                    // File name, adduct, MS/MS count and isotope label lists are loaded only for
                    // non-profile nodes, the only layout that writes them.
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMSMSDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }
                // 0.0### keeps at least one decimal and up to four, e.g. 181.07066 gives 181.0707
                // and 200 gives 200.0.
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
                //if tree node
                if (itsIsProfileTreeNode) {
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            // Retention time is unboxed as Double; 0 or less gives an empty cell,
                            // e.g. 12.5 gives 12.5 and 0.0 a blank.
                            if ((Double) aRetentionTimeList.get(i) > 0.0) {
                                aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            } else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }

                        if (itsExportProfileParam.getDriftTime()) {
                            aFileWriter.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);

                        }
                        if (itsExportProfileParam.getIntensity()) {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            // The first and last characters of the charge text are dropped, e.g.
                            // text [2, 3] becomes 2, 3.
                            aFileWriter.write(aChargeStateList.get(i).toString().
                                    substring(1, aChargeStateList.get(i).toString().length() - 1) + aTabSeparator);
                        }
                        if (((itsMSLevel == 0) || (itsMSLevel == 1))
                                && itsExportProfileParam.getNoOfHits()) {
                            aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                        }


                        //end line
                        aFileWriter.newLine();
                    }
                    //write the exportprofileparam object in data file towards the end of export process
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);
                } //ms1 data
                else if ((itsMSLevel == 0) || (itsMSLevel == 1)) {
                    // Only the profile tree node branch saves the options; the other two branches
                    // do not write the parameter file.
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            if ((Double) aRetentionTimeList.get(i) > 0.0) {
                                aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            } else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getFileName()) {
                            aFileWriter.write(aFileNameList.get(i) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getAdduct()) {
                            // An adduct text of NA becomes an empty cell.
                            if (aAdductList.get(i).toString().equals("NA")) {
                                aFileWriter.write(aTabSeparator);
                            } else {
                                aFileWriter.write(aAdductList.get(i) + aTabSeparator);
                            }

                        }
                        if (itsExportProfileParam.getIntensity()) {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            aFileWriter.write(aChargeStateList.get(i).toString().
                                    substring(1, aChargeStateList.get(i).toString().length() - 1) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getNoOfHits()) {
                            aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                        }


                        if (itsExportProfileParam.getMSMSDataFiles()) {
                            aFileWriter.write(aMSMSDataFileList.get(i) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIsotopeLabel()) {
                            aFileWriter.write(aIsotopeLabelList.get(i) + aTabSeparator);
                        }
                        //end line
                        aFileWriter.newLine();
                    }
                } //else case
                else {
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            aFileWriter.write(aChargeStateList.get(i).toString().
                                    substring(1, aChargeStateList.get(i).toString().length()
                                    - 1) + aTabSeparator);
                        }
                        //end line
                        aFileWriter.newLine();
                    }
                }
                //flush contents and close file object
                aFileWriter.flush();
                //close file
                aFileWriter.close();
                /* Changing the text message to complete. */
                setProgressBarProperties();
                // The success message and the launch of the file follow the progress dialog
                // update.
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                //launch the exported site
                SiteLauncher.displaySite(aExportFilePath);
            } catch (FileNotFoundException theEx) {
                // A file that cannot be opened still moves the progress dialog to its completed
                // state before the error message.
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
        }

        /**
         * Makes the bar finite, shows the completed message, renames the button to close, and
         * disposes the dialog only when its check box is selected.
         */
        private void setProgressBarProperties() {
            /* Making the progress bar finite and changing the text message to complete. */
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            /* Disposing only if the checkbox returns true. */
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
            }
        }
    }

    /**
     * Class ExportMSDataResultsThread implements export results.
     */
    private class ExportMSDataResultsThread implements Runnable {

        int itsProfileNumber;
        SMProgressBarDlg itsSMProgressBarDlg;
        /**
         * Passed through to the dialog, which decides from it whether retention and drift options
         * appear.
         */
        private boolean itsIsRetentionDriftTimeAvailable;
        /**
         * Set by execute and read by exportMSDataSearchResults once the progress dialog returns.
         */
        private ExportMSDataResultsDlg itsExportMSDataResultsDlg;

        private ExportMSDataResultsThread(SMProgressBarDlg theSMProgressBarDlg, int theProfileNumber,
                boolean theIsRetentionDriftTimeAvailable) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        }

        /**
         * execute builds the dialog first; when the progress dialog's option is 2, the completion
         * message and status update are skipped.
         */
        @Override
        public void run() {
            /* Calling execute method to continue the progress. */
            execute();
            /*If cancel button is pressed, then the execution flow returns from
             * this method itself */
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            /* Changing the text message to complete. */
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // With the check box selected the progress dialog closes by itself and the status bar
            // returns to READY.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * Implements the different operations that needs to be performed in the
         * progress bar.
         */
        private void execute() {
            // The file type is element 1 of the type info list, trimmed, and is passed to the
            // module that builds the result rows for the dialog.
            String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();
            // The last saved ExportParam, or null, preselects the dialog's options.
            itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(itsTopFrame, itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType),
                    (ExportParam) readObjectFromFile(itsDataFilePath), FileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), itsIsRetentionDriftTimeAvailable);

        }

        private ExportMSDataResultsDlg getExportMSDataResultsDlg() {
            return itsExportMSDataResultsDlg;
        }
    }

    /**
     * AbstractManager hooks have empty bodies in this manager.
     */
    @Override
    public void search() {
    }

    @Override
    public void clearResults() {
    }

    @Override
    public void load() {
    }

    @Override
    public void delete() {
    }

    @Override
    public void deleteAll() {
    }

    @Override
    public void export() {
    }
	
	/**
	 * Exports the PCA score table (tab 0) or loading table (tab 1) to a tab separated file.
	 */
	private class ExportPCAScoreAndLoadingDataPrgBarClass implements Runnable
	{
		private SMProgressBarDlg itsSMProgressBarDlg;
		private ExportPCAScoreResultsDataParam itsExportPCAScoreResultsDataParam;
		private ExportPCALoadingResultsDataParam itsExportPCALoadingResultsDataParam;
		private String itsDataFilePath;
		/**
		 * 0 exports the score table with the score parameters, 1 the loading table with the
		 * loading parameters; the unused parameter object may be null.
		 */
		private int itsSelectedTabIndex;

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
				// Each branch opens its own writer; the shared flush and close after the branches
				// end the file.
				if(itsSelectedTabIndex == 0)
				{
					aExportFilePath = itsExportPCAScoreResultsDataParam.getFilePath();
					String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
					File aExportFolder = new File(aExportFolderPath);
					File aReportFile = new File(aExportFilePath);
					if(!aExportFolder.exists())
						aExportFolder.mkdirs();
									
					aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
					String aTabSeparator = new String("\t");
					// Score rows are sorted by position 11 before writing; a row is written only
					// when position 3 reads true.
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
						// new Boolean with a String is true only for the text true in any letter
						// case; any other text skips the row.
						if(new Boolean(aRowVector.get(3).toString()))
						{
							if(itsExportPCAScoreResultsDataParam.getSampleName())
								aFileWriter.write(aRowVector.get(0).toString() + aTabSeparator);
							// Score row positions: 0 sample name, 1 peak list, 2 description, 4 to
							// 7 PC1 to PC4.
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
					// Score options are saved only after every row has been written.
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
					// Loading rows are sorted by position 13; position 4 is the inclusion flag and
					// position 0 the serial number, which is always written.
					Vector aLoadingTableDataVector = Utility.sortRowDataVector(TopFrame.ACTIVE_FRAME.getLoadingDataVector(isToPrepareDataForExportPCAPeaklist), 13); 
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
						if(new Boolean(aRowVector.get(4).toString()))
						{
							aFileWriter.write(aRowVector.get(0).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getRetentionTime())
								aFileWriter.write(aRowVector.get(1).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getMBYZ())
								aFileWriter.write(aRowVector.get(2).toString() + aTabSeparator);
							if(itsExportPCALoadingResultsDataParam.getChemicalComposition())
							{
                                // The composition is cleaned of sup and html tags and trimmed
                                // before writing.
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
					// Loading options are saved after the rows, to the path passed in by
					// exportPCALoadingResults.
					writeObjectToFile(itsExportPCALoadingResultsDataParam,  itsDataFilePath);
				}
				
				aFileWriter.flush();
			    aFileWriter.close();
			    // The progress dialog is completed before the success message and the launch of
			    // the file.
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
			// null and empty input are returned unchanged; otherwise every occurrence of the four
			// tags named by the bundle keys is removed and the result trimmed.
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

  /**
   * Exports the peaklist, or the PCA peaklist, to a tab-separated file in a background process.
   */
  private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {
    PeakList             itsPeakList = null;
    SMProgressBarDlg     itsSMProgressBarDlg;
    /**
     * For an LC-MS node this is a node number mapped to its parent peak list; for the differential
     * case it is kept, while the peak list comes from the PCA peak list table model.
     */
    int                  itsLCMSOrPCADataAnalysisNodeNo;
    String               itsFilePath;

    public ExportPeaklistandPCAPeaklistPrgBarClass(int theLCMSOrPCADataAnalysisNodeNo, String theFilePath, SMProgressBarDlg theSMProgressBarDlg) {
      itsSMProgressBarDlg = theSMProgressBarDlg;
      itsLCMSOrPCADataAnalysisNodeNo= theLCMSOrPCADataAnalysisNodeNo;
      itsFilePath=theFilePath;
    }

    @Override
    public void run() {
      DiffAnalysisPCDataPCAPeaklistPanel aDiffAnalysisPCDataPCAPeaklistPanel = null;
      if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
            getPeakListForProfileID(itsLCMSOrPCADataAnalysisNodeNo);
        itsPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
      }
      if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && (((DifferentialAnalysisTreeNode)
          itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) 
          || TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB")))) {
        aDiffAnalysisPCDataPCAPeaklistPanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPCAPeaklistPanel();
        itsPeakList = ((LCMSTableModel)aDiffAnalysisPCDataPCAPeaklistPanel.getTable().getModel()).getPeakList();
      }
      // PeakListType selects the short layout with row-level CID, charge, adduct, isotope, hits,
      // MS/MS, p-value and fold change plus two columns per raw file; any other type writes ten
      // columns per raw file.
      String aParentPeaklistType="";
      if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(itsPeakList.getName());
      } else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
        aParentPeaklistType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getParentTypeForProfileNo(itsPeakList.getName());
      }
      int aRowCount = itsPeakList.getNumberOfRows();
      final String[][] aData2DArray = new String[aRowCount+2][];
      String aTabSeparator = new String("\t");
      DecimalFormat aDecimalFormat =new DecimalFormat("0.0###");
      try {
        String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;
        // Create the output file.
        File aOutputFile = new File(itsFilePath);
        BufferedWriter aFileWriter = new BufferedWriter (new FileWriter (aOutputFile));
        // First header line: fixed titles, then each raw file name padded to its group width.
        aFileWriter.write("Retention Time " + aTabSeparator);
        aFileWriter.write("m/z" + aTabSeparator);
        if(aParentPeaklistType.equals("PeakListType")){
          aFileWriter.write("CID" + aTabSeparator);
          aFileWriter.write("Charge State " + aTabSeparator);
          aFileWriter.write("Adduct" + aTabSeparator);
          aFileWriter.write("Isotope Label " + aTabSeparator);
          aFileWriter.write("No. of Hits " + aTabSeparator);
          aFileWriter.write("No. of MS/MS " + aTabSeparator);
          aFileWriter.write("P-Value " + aTabSeparator);
          aFileWriter.write("Max. Fold Change " + aTabSeparator);
        }
        LCMSRawDataFile aRawDataFile[] = itsPeakList.getRawDataFiles();
        for (int j = 0; j < aRawDataFile.length; j++) {
          // Only the first comma is removed from a raw file name, e.g. a,b,c becomes ab,c.
          if (aRawDataFile[j].getName().contains(",") == true) {
            String aRawFileName = aRawDataFile[j].getName();
            StringBuffer aTempBuffer= new StringBuffer(aRawDataFile[j].getName());
            aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));
            aFileWriter.write(aTempBuffer.toString() + aTabSeparator);
          } else {            aFileWriter.write(aRawDataFile[j].getName() + aTabSeparator);
          }
          // Each raw file name is followed by one blank cell for PeakListType or nine otherwise,
          // so the name sits over its two or ten columns.
          if(aParentPeaklistType.equals("PeakListType")){
            aFileWriter.write(" " + aTabSeparator);
          } else {
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
          }
        }
        aFileWriter.newLine();
        // Two tabs skip RT and m/z; PeakListType adds eight more for its row-level columns, so the
        // per-file titles start under the file names.
        aFileWriter.write(aTabSeparator);
        aFileWriter.write(aTabSeparator);
        if(aParentPeaklistType.equals("PeakListType")){
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
        }
        for(int j=0;j<aRawDataFile.length;j++){
          if(aParentPeaklistType.equals("PeakListType")){
            aFileWriter.write("Intensity " + aTabSeparator);
            aFileWriter.write("Normalization Response " + aTabSeparator);
          } else {
            aFileWriter.write("CID " + aTabSeparator);
            aFileWriter.write("Observed Retention Time " + aTabSeparator);
            aFileWriter.write("Observed m/z" + aTabSeparator);
            aFileWriter.write("Intensity " + aTabSeparator);
            aFileWriter.write("Area " + aTabSeparator);
            aFileWriter.write("Charge State " + aTabSeparator);
            aFileWriter.write("Adduct" + aTabSeparator);
            aFileWriter.write("Isotope Label " + aTabSeparator);
            aFileWriter.write("No. of Hits " + aTabSeparator);
            aFileWriter.write("No. of MS/MS " + aTabSeparator);
          }
        }
        aFileWriter.newLine();
        for(int i=0;i<aRowCount;i++){ PeakListRow peakListRow = itsPeakList.getRow(i);
        // Corrected RT and average m/z use 0.0### and every cell gets a trailing space before the
        // tab.
        aFileWriter.write(aDecimalFormat.format(peakListRow.getCorrectedRT())+" "+aTabSeparator);
        aFileWriter.write(aDecimalFormat.format(peakListRow.getAverageMZ())+" "+aTabSeparator);
        if(aParentPeaklistType.equals("PeakListType")){
          aFileWriter.write(aDecimalFormat.format(peakListRow.getCIDValue())+" "+aTabSeparator);
          aFileWriter.write(peakListRow.getChargeState()+" "+aTabSeparator);
          if(peakListRow.getAdduct()!=null){
            aFileWriter.write(peakListRow.getAdduct().getName()+" "+aTabSeparator);
          } else {
            aFileWriter.write(" "+aTabSeparator);
          }
          aFileWriter.write(peakListRow.getIsotopeLabel()+" "+aTabSeparator);
          aFileWriter.write(peakListRow.getNoOfHits()+" "+aTabSeparator);
          aFileWriter.write(peakListRow.getNoOfMSMS()+" "+aTabSeparator);
          // A p-value of 0 or less becomes a blank cell, and a null fold change is written as NA.
          if (peakListRow.getPValue() > 0) {
            aFileWriter.write(peakListRow.getPValue()+" "+aTabSeparator);
          } else {
            aFileWriter.write(" "+aTabSeparator);
          }
          if (peakListRow.getMaxFoldChangeValue() != null) {
            aFileWriter.write(peakListRow.getMaxFoldChangeValue()+" "+aTabSeparator);
          } else {
            aFileWriter.write("NA"+aTabSeparator);
          }
        }
        for(int j=0;j<aRawDataFile.length;j++){ ChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
        // A raw file without a peak in this row gets only empty cells, 2 or 10 tabs, keeping later
        // columns in place.
        if(aChromatographicPeak!=null){  
          if (aParentPeaklistType.equals("PeakListType")) {
            aFileWriter.write(aChromatographicPeak.getHeight()+" "+aTabSeparator);
            if (aChromatographicPeak.getNormalizationResultInfo()!=null) {
              aFileWriter.write(aChromatographicPeak.getNormalizationResultInfo().getNormalizedResponse()+" "+aTabSeparator);
            } else {
              aFileWriter.write(" "+aTabSeparator);
            }
          } else {
            aFileWriter.write(aChromatographicPeak.getCIDValue()+" "+aTabSeparator);
            aFileWriter.write(aDecimalFormat.format(aChromatographicPeak.getRT())+" "+aTabSeparator);
            aFileWriter.write(aDecimalFormat.format(aChromatographicPeak.getMZ())+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getHeight()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getArea()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getCharge()+" "+aTabSeparator);
            if(aChromatographicPeak.getPeakIdentity()!=null){
              aFileWriter.write(aChromatographicPeak.getPeakIdentity().getName()+" "+aTabSeparator);
            } else {
              aFileWriter.write(" "+aTabSeparator);
            }
            aFileWriter.write(aChromatographicPeak.getIsotopeLevel()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getNoOfHits()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getMatchedMSMSDataFileCount()+" "+aTabSeparator);
          }
        } else {
          if (aParentPeaklistType.equals("PeakListType")) {
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
          } else {
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
          }
        }
        }
        aFileWriter.newLine();
        }
        aFileWriter.flush();
        aFileWriter.close();
        // Completed state, success message and launch of the file run on this background thread
        // after the writer is closed.
        itsSMProgressBarDlg.setProgressBarFinite();
        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
        if(itsSMProgressBarDlg.getIsCheckBoxSelected()){
          itsSMProgressBarDlg.dispose();
        }
        JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
        SiteLauncher.displaySite(aOutputFile.getAbsolutePath());
      } catch (FileNotFoundException theEx) {
        itsSMProgressBarDlg.setProgressBarFinite();
        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
        if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
          itsSMProgressBarDlg.dispose();
        }
        // The output file could not be opened for writing.
        JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
      } catch (Exception theEx) {
        theEx.printStackTrace();
      }
    }
  }

	/*
	 * Writes the normalized response table of the selected differential analysis to a
	 * tab-separated file, updates the progress dialog and then opens the exported file.
	 */
	private class ExportResponseTablePrgBarClass implements Runnable {

		PeakList itsPeakList = null;

		SMProgressBarDlg itsSMProgressBarDlg;

		String itsFilePath;

		public ExportResponseTablePrgBarClass(String theFilePath, SMProgressBarDlg theSMProgressBarDlg) {
			itsSMProgressBarDlg = theSMProgressBarDlg;
			itsFilePath = theFilePath;
		}

		@Override
		public void run() {
			DiffAnalysisPCDataResponseTblPanel aDiffAnalysisPCDataResponseTblPanel = null;
			// The peak list comes from the response table panel only on the PCA normalized data
			// tab of a differential node; doSaveAs starts this class only in that state.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
					&& TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(

					MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {
				aDiffAnalysisPCDataResponseTblPanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel();
				itsPeakList = ((LCMSTableModel) aDiffAnalysisPCDataResponseTblPanel.getTable().getModel()).getPeakList();
			}
			// Two rows of headers precede one line per peak list row.
			int aRowCount = itsPeakList.getNumberOfRows();
			String aData2DArray[][] = new String[aRowCount + 2][];
			String aTabSeparator = new String("\t");
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			try {
				String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

				File aOutputFile = new File(itsFilePath);
				BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aOutputFile));

				aFileWriter.write("Retention Time " + aTabSeparator);
				aFileWriter.write("m/z" + aTabSeparator);
				StringBuffer aTempBuffer;
				LCMSRawDataFile[] aRawDataFile = itsPeakList.getRawDataFiles();
				for (int j = 0; j < aRawDataFile.length; j++) {
					if (aRawDataFile[j].getName().contains(",")) {
						String selectedValue = aRawDataFile[j].getName();
						// drop the first comma from the file name in the header
						aTempBuffer = new StringBuffer(aRawDataFile[j].getName());
						aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));

						aFileWriter.write(aTempBuffer.toString() + aTabSeparator);
					} else {
						aFileWriter.write(aRawDataFile[j].getName() + aTabSeparator);

					}

				}

				// Second header line: two empty cells for RT and m/z, then a Transformed Response
				// title for each raw file.
				aFileWriter.newLine();
				aFileWriter.write("" + aTabSeparator);
				aFileWriter.write("" + aTabSeparator);
				for (int j = 0; j < aRawDataFile.length; j++) {
					aFileWriter.write("Transformed Response " + aTabSeparator);

				}
				aFileWriter.newLine();
				for (int i = 0; i < aRowCount; i++) {
					PeakListRow peakListRow = itsPeakList.getRow(i);
					// Corrected RT and average m/z use 0.0### with a trailing space before the
					// tab.
					aFileWriter.write(aDecimalFormat.format(peakListRow.getCorrectedRT()) + " " + aTabSeparator);
					aFileWriter.write(aDecimalFormat.format(peakListRow.getAverageMZ()) + " " + aTabSeparator);
					for (int j = 0; j < aRawDataFile.length; j++) {
						ChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
						// A missing peak gives an empty cell; a peak without normalization info
						// gives a single space.
						if (aChromatographicPeak != null) {
							if (aChromatographicPeak.getNormalizationResultInfo() != null) {

								aFileWriter.write(aChromatographicPeak.getNormalizationResultInfo().getNormalizedResponse() + " " + aTabSeparator);
							}

							else {
								aFileWriter.write(" " + aTabSeparator);

							}

						}

						else {
							aFileWriter.write(aTabSeparator);

						}
					}

					aFileWriter.newLine();
				}

				aFileWriter.flush();
				aFileWriter.close();
				// The progress dialog is completed before the success message and the launch of
				// the exported file.
				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
					itsSMProgressBarDlg.dispose();
				}

				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				SiteLauncher.displaySite(aOutputFile.getAbsolutePath());

			}

			catch (FileNotFoundException theEx) {

				// A file that cannot be opened still completes the progress dialog before the
				// error message.
				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
					itsSMProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}

			catch (Exception theEx) {
				theEx.printStackTrace();
			}

		}

	}

}
