/*
 * Loads a metabolite's fragment and structure data, downloading it from a server when the local
 * modules lack it, and shows the fragments in a dialog. A caller sets the metabolite number and
 * search type, then calls run, which checks the connection, starts RetreiveMetabolitesAndFragments
 * on a worker thread behind a modal progress dialog, and calls showFragments once that dialog
 * closes. The worker's fetch parses the downloaded XML, stores it through the save methods and
 * reloads itsMetaboliteInfo, which showFragments reads afterwards. showFragments uses the search
 * type and the active frame's tree nodes and result tables to work out a profile number, table
 * row, adduct, ion mode and masses before building the fragment rows.
 * fetchNISTMetaboliteAndFragmentsInfo follows the same pattern for a structure-only fetch through
 * FetchMetabolitesFromServer.
 */
package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.MetaboliteFetchAnalysis;
import com.braderen.simmet.analysis.MetaboliteFragmentFetchAnalysis;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.control.MetaboliteFetchXMLParser;
import com.braderen.simmet.control.MetaboliteFragmentFetchXMLParser;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.FragmentModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.MetaboliteFragmentDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;

import java.awt.Cursor;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements Runnable, but run itself waits on a modal progress dialog while an inner Runnable
 * does the network work on a separate thread.
 */
public class FragmentManager implements Runnable
{

	/** Private members */
	private static MetaboliteModule itsMetaboliteModule;
	/**
	 * Both module fields are static, so each new FragmentManager replaces the modules that every
	 * other instance of this class reads.
	 */
	private static FragmentModule itsFragmentModule;
	private TopFrame itsTopFrame;
	/**
	 * Key for every local lookup and server URL here. It must be set through setMetaboliteNo
	 * before run or either fetch method is called, and it defaults to 0.
	 */
	private int itsMetaboliteNo;
	/**
	 * The shown code branches on search types 2, 6, 7, 9 and 10. With the default 3 none of those
	 * branches match, so only the checks that ignore the type, such as a non-null profile tree
	 * node, can apply.
	 */
	private int itsSearchType = 3;
	/**
	 * Holds the constructor's empty info until a fetch replaces it with the module's stored
	 * record. showFragments reads its metabolite ID and hands it to the fragment dialog.
	 */
	private MetaboliteInfo itsMetaboliteInfo;
	/**
	 * Holds the latest combined fetch. Its process flag decides whether the downloaded fragment
	 * file is parsed and stored.
	 */
	private MetaboliteFragmentFetchAnalysis itsMetaboliteFragmentFetchAnalysis;
	/**
	 * Set by run before the fetch and never cleared. Once set, the fetch methods skip their own
	 * connection check, and fetchNISTMetaboliteAndFragmentsInfo also skips its local count.
	 */
	private boolean isThreadCalled = false;
	/**
	 * Set by run after the progress dialog closes and passed both to the fragment-row builder and
	 * to the dialog. Branches in run that match nothing leave the previous value, which starts as
	 * false.
	 */
	private boolean isFragmentStructureForDatabaseSearch = false;
	/**
	 * Holds the latest structure-only fetch made by FetchMetabolitesFromServer. Its process flag
	 * gates the public save.
	 */
	private MetaboliteFetchAnalysis itsMetaboliteFetchAnalysis;

	/** constructor */
	public FragmentManager(TopFrame theTopFrame)
	{
		itsTopFrame = theTopFrame;
		// Creating the modules here replaces the static instances shared by all FragmentManager
		// objects.
		itsMetaboliteModule = new MetaboliteModule();
		itsFragmentModule = new FragmentModule();
		// Empty placeholder, so showFragments has an object to read even before a fetch has filled
		// it.
		itsMetaboliteInfo = new MetaboliteInfo();
	}

	/** Overridden method from Runnable interface */
	public void run()
	{
		// Stored fragments need no server, so the connection is verified only when the local
		// fragment count for this metabolite is zero.
		int aFragmentCount = itsFragmentModule.getFragmentCountToCheckFragmentPresent(itsMetaboliteNo);
		if((aFragmentCount == 0))
		{
			// This search servlet URL is used here only to test whether the server answers.
			String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");

			// On failure the method restores the cursor, reports the error and returns before
			// isThreadCalled is set, so neither the dialog nor the fetch starts.
			if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
			{
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
				        JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Setting this before the worker starts makes fetchMetaboliteAndFragments skip the
		// connection check that this method has just done.
		isThreadCalled = true;
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle
		        .getValue("VIEW_METABOLITE_FRAGMENTS"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
		// The worker's constructor makes the dialog modal, which has to happen before
		// showSMProgressBarDlg is called below so that showing it blocks.
		RetreiveMetabolitesAndFragments aRetreiveMetabolitesAndFragments = new RetreiveMetabolitesAndFragments(
		        aSMProgressBarDlg);
		// The fetch runs on its own thread so the dialog stays responsive and can be cancelled.
		Thread aProcessThread = new Thread(aRetreiveMetabolitesAndFragments);
		// The status bar text is set before the thread starts. The worker's completion code resets
		// it to the ready message only when the dialog closes automatically.
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
		aProcessThread.start();
		// The worker made this dialog modal, so showing it waits here until it closes, while the
		// fetch runs on the worker thread.
		aSMProgressBarDlg.showSMProgressBarDlg();
		// An option of 2 ends run without showing fragments. The worker's completion code checks
		// the same option and leaves the dialog untouched in that case.
		if(aSMProgressBarDlg.getOption() == 2)
			return;
		// Because && binds tighter than ||, a non-null profile tree node alone sets the flag to
		// false for any search type. For example, type 2 with both a profile node and a database
		// search node gives false, and only type 2 without a profile node gives true.
		if (((itsSearchType == 6 || itsSearchType == 9) && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null) || TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			isFragmentStructureForDatabaseSearch = false;
		else if (itsSearchType == 2 && TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode() != null)
			isFragmentStructureForDatabaseSearch = true;
		else if ((itsSearchType == 7 || itsSearchType == 7) && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			isFragmentStructureForDatabaseSearch = false;
		// Runs after the dialog closes, unless the fetch was cancelled, using what the fetch
		// stored.
		showFragments();

	}

	/** Method to fetch metabolite and fragment information from server */
	public void fetchMetaboliteAndFragments()
	{
		// Read even when run has already checked, so stored fragments are not fetched again.
		int aFragmentCount = itsFragmentModule.getFragmentCountToCheckFragmentPresent(itsMetaboliteNo);
		// When called from run's worker, isThreadCalled is true, so the connection test is
		// skipped. The fragment count above is still read, which decides whether a download
		// happens.
		if(!isThreadCalled)
		{
			if((aFragmentCount == 0))
			{
				String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
				if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
				{
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
					        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// A non-zero molecule count means the structure is already stored, so only fragments need
		// to be downloaded and stored.
		int aMoleculeCount = itsMetaboliteModule.getMoleculeCountForMetaboliteNo(itsMetaboliteNo);
		boolean isMetaboliteInfoAvailable = false;
		// Sent to the server as a query value: 0 when molecules are stored locally and 1 when they
		// are not. For example, a count of 5 gives true and 0, while a count of 0 gives false and
		// 1.
		int aMetaboliteInfoAvailable = 1;
		if (aMoleculeCount != 0)
		{
			isMetaboliteInfoAvailable = true;
			aMetaboliteInfoAvailable = 0;
		}
		if (aFragmentCount == 0)
		{
			// The metabolite number is appended right after the servlet path, then "&", the info
			// key and the flag. For metabolite 42 with nothing stored, the URL ends in "42&",
			// followed by the key and "1".
			String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_METABOLITE_FRAGMENT_SERVLET_PATH")
			        + itsMetaboliteNo;
			aURLStr = aURLStr + "&" + MSGBundle.getValue("METABOLITE_INFO_STRING") + aMetaboliteInfoAvailable;
			itsMetaboliteFragmentFetchAnalysis = new MetaboliteFragmentFetchAnalysis(itsTopFrame, aURLStr);
			itsMetaboliteFragmentFetchAnalysis.fetchMetaboliteWithFragments();
			// Data is saved only when the analysis reports success. itsMetaboliteInfo is reloaded
			// from the module either way, so a failed download leaves whatever the module already
			// held.
			if (itsMetaboliteFragmentFetchAnalysis.getProcessFlagStatus())
				save(isMetaboliteInfoAvailable);
			itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(itsMetaboliteNo);
		}
		else
		{
			// Fragments are already stored, so no server call is made and only the metabolite
			// record is loaded.
			itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(itsMetaboliteNo);
		}
	}

	/**
	 * Method to save metabolite and fragment information
	 */
	private void save(boolean theMetaboliteInfoAvailable)
	{
		// Reads the fragment XML from the output folder under the working directory, with the path
		// built from the system's file separator.
		String aOutputFilePath = System.getProperty("user.dir") + System.getProperty("file.separator")
		        + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator")
		        + FileBundle.getValue("METABOLITE_FRAGMENT_OUTPUT_FILE");

		MetaboliteFragmentFetchXMLParser aMetaboliteFragmentFetchXMLParser = new MetaboliteFragmentFetchXMLParser(
		        new File(aOutputFilePath), itsMetaboliteNo);
		aMetaboliteFragmentFetchXMLParser.parseXML();
		// The flag passed in says whether the structure is already stored. When it is not,
		// molecules, bonds and charges are added before the fragments, and when it is, only
		// fragments are added. This mirrors the 0 or 1 value sent in the fetch URL.
		if (!theMetaboliteInfoAvailable)
		{
			itsMetaboliteModule.addMoleculeInfo(aMetaboliteFragmentFetchXMLParser.getMoleculesList());
			itsMetaboliteModule.addBondInfo(aMetaboliteFragmentFetchXMLParser.getBondsList());
			itsMetaboliteModule.addChargeInfo(aMetaboliteFragmentFetchXMLParser.getChargeList());
			itsFragmentModule.addFragmentsInfo(aMetaboliteFragmentFetchXMLParser.getFragmentList(), itsMetaboliteNo);
		}
		else
			itsFragmentModule.addFragmentsInfo(aMetaboliteFragmentFetchXMLParser.getFragmentList(), itsMetaboliteNo);

		// The output file is removed once its contents are in the modules.
		File aOutputFile = new File(aOutputFilePath);
		if (aOutputFile != null)
			aOutputFile.delete();
	}

	/**
	 * Must be called before run or either fetch method, since every lookup and URL uses this
	 * number.
	 */
	public void setMetaboliteNo(int theMetaboliteNo)
	{
		itsMetaboliteNo = theMetaboliteNo;
	}

	/**
	 * Chooses which tree nodes and result tables run and showFragments consult. It should be set
	 * before run.
	 */
	public void setSearchType(int theSearchType)
	{
		itsSearchType = theSearchType;
	}

	/** Returns the metabolite server URL, or null if it cannot be obtained */
	private String parseServerConfigFile()
	{
		// Any exception while reading the server info restores the default cursor on the frame and
		// the tabbed pane, prints the trace and returns null. Callers concatenate the result
		// straight into URL strings.
		try
		{
			return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
		}
		catch (Exception se)
		{
        	itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on run's thread after the progress dialog closes. It resolves the profile and selected
	 * row for the current search type, loads that search's parameters, derives adduct, ion mode
	 * and masses, builds fragment rows from one of two module queries and a composition label,
	 * then shows the fragment dialog or an error.
	 */
	private void showFragments()
	{
		// Replaced by one of the two module queries below. If the result is empty, an error is
		// shown instead of the dialog.
		Vector aDataVector = new Vector();

		int aProfileNo = 0;
		int aCIDProfileNo = 0;
		// Rows stay at -1 when no branch sets them. JTable.getSelectedRow also returns -1 when
		// nothing is selected.
		int aSelectedRow = -1;
		int aParentProfileForPCANo = -1;
		// Branch order matters. Because the profile tree node check ignores the search type, a
		// type 9 search with both an LC-MS node and a profile node takes its profile number from
		// the profile node and leaves aSelectedRow at -1.
		if (itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
			aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		else if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		else if (itsSearchType == 2 && TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode() != null)
			aProfileNo = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode().getDataBaseSearchNumber();
		else if(itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
		{
			// Type 9 maps the selected result row to a profile. The row's column 0 holds a
			// compound ID that, together with the LC-MS profile's compound ID node, gives
			// aCIDProfileNo through the profile module.
			aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
			int aCompoundIDNodeNumber = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
	        .getLCMSDataAnalysisCompoundIdNodeNumber(aProfileNo);
			aSelectedRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
			// The cast needs column 0 of the selected row to hold an Integer. Any other type
			// throws ClassCastException.
			int aCIDValue = (Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable()
			        .getValueAt(aSelectedRow, 0);
			aCIDProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoForCID(
			        aCompoundIDNodeNumber, aCIDValue);
		}
		else if (itsSearchType == 7 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			aProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
		else if (itsSearchType == 10 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
		{
			// Two getParentProfileNo steps are taken: the differential node's profile gives
			// aParentProfileForPCANo, and that profile's parent gives the aligned peak list
			// profile whose compound ID node is looked up.
			aProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
			aParentProfileForPCANo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
			int aAlignedPeakListProfileNo =  ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileForPCANo);
			int aCompoundIDsNodeProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(aAlignedPeakListProfileNo);
			// The selected row and CID profile are read here only for the data peak list file
			// type. Other file types keep the defaults of -1 and 0.
			if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
			{
				aSelectedRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow();
				int aCIDValue = (Integer) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable()
				        .getValueAt(aSelectedRow, 0);
				aCIDProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoForCID(
				        aCompoundIDsNodeProfileNo, aCIDValue);
			}
		}
		// At most one of these three is loaded below, and the rest stay null. Later branches test
		// the same conditions to decide which one to read.
		MSMSDataSearchParameters aMSMSDataSearchParameters = null;
		DataBaseSearchParameters aDataBaseSearchParameters = null;
		MSDataSearchParameters aMSDataSearchParameters = null;
		// The same condition as run's first branch: type 6 with an LC-MS node, or any profile
		// node, loads MS/MS parameters for aProfileNo.
		if ((itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
				|| TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			aMSMSDataSearchParameters = itsMetaboliteModule.getMSMSDataSearchParam(aProfileNo, 8);
		else if (itsSearchType == 2 && TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel() != null)
			aDataBaseSearchParameters = itsMetaboliteModule.getDatabaseSearchParam(aProfileNo, 5);
		else if (itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
		{
			// An empty column 7 in the selected row leads to MS parameters for the CID profile.
			// Otherwise the MS/MS parameters are loaded for the profile number stored at index 10
			// of that row's model vector.
			if (TopFrame
			        .ACTIVE_FRAME
			        .getLCMSDataAnalysisSearchResultsPanel()
			        .getTable()
			        .getValueAt(aSelectedRow, 7).equals(""))
				aMSDataSearchParameters = itsMetaboliteModule.getMSDataSearchParam(aCIDProfileNo, 4);
			else
			{
				Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel()
				        .getDataVector().get(aSelectedRow);
				int aMSMSProileNo = (Integer) aRowVector.get(10);
				aMSMSDataSearchParameters = itsMetaboliteModule.getMSMSDataSearchParam(aMSMSProileNo, 8);
			}
		}
		else if (itsSearchType == 7 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			aMSMSDataSearchParameters = itsMetaboliteModule.getMSMSDataSearchParam(aProfileNo, 8);
		else if (itsSearchType == 10 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
			{
				// Only the data peak list file type loads parameters here, using the same column 7
				// and index 10 rules as type 9.
				if (TopFrame
						.ACTIVE_FRAME
						.getDiffAnalysisPCDataSearchResulsPanel()
						.getTable()
						.getValueAt(aSelectedRow, 7).equals(""))
					aMSDataSearchParameters = itsMetaboliteModule.getMSDataSearchParam(aCIDProfileNo, 4);
				else
				{
				Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel()
				.getDataVector().get(aSelectedRow);
				int aMSMSProileNo = (Integer) aRowVector.get(10);
				aMSMSDataSearchParameters = itsMetaboliteModule.getMSMSDataSearchParam(aMSMSProileNo, 8);
				}
			}

		/** Retrieve the Metabolite Parameters for subsequent use */
		String aMetaboliteParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator")
		        + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
		        + FileBundle.getValue("METABOLITE_PARAMS_FILE");

		// The parameter file is parsed only on the path for metabolite numbers up to 66506. For
		// higher numbers both maps stay null.
		MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
		Map aIONMassMap = null;
		Map aElementNameMassMap = null;

		// Metabolite numbers up to 66506 use ion and element masses from the parameter file.
		// Higher numbers skip all mass work and later use the pattern-score query instead.
		if (itsMetaboliteNo <= 66506)
		{
			aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
			aIONMassMap = aMetaboliteParamXMLParser.getIonMassMap();
			aElementNameMassMap = aMetaboliteParamXMLParser.getSupportedElementsNameMassMap();

			// Each ion name X gains a copy under "[X]" with the same mass string, so an adduct
			// name is found whether or not it carries brackets. For example, key "A" mapped to
			// "1.0" also yields "[A]" mapped to "1.0".
			Map aNewIONMassMap = new HashMap();
			Set aIonNameSet = aIONMassMap.keySet();
			for (Iterator aIt = aIonNameSet.iterator(); aIt.hasNext();)
			{
				String aIonName = (String) aIt.next();
				String aIonMass = (String) aIONMassMap.get(aIonName);
				String aNewIonName = "[" + aIonName + "]";
				aNewIONMassMap.put(aNewIonName, aIonMass);
			}
			// Bracketed copies are collected in a separate map and merged after the loop, because
			// adding to aIONMassMap while iterating its key set would throw
			// ConcurrentModificationException.
			aIONMassMap.putAll(aNewIONMassMap);
		}

		// If no branch below sets the adduct, the empty name keeps the adduct mass at 0.0 and the
		// ion mode at negative.
		String aAdductName = "";
		String aAdductCharge = "";
		boolean aIsPositiveIonMode = false;

		if (itsMetaboliteNo <= 66506)
		{
			// For MS/MS-based searches the polarity decides between the positive and negative mode
			// adduct. Type 2 instead takes a fixed bracketed adduct from the menu bundle.
			if ((itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
					|| TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			{
				if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					aIsPositiveIonMode = true;
					aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
				}
				else
				{
					aIsPositiveIonMode = false;
					aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
				}
			}
			else if (itsSearchType == 2 && TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel() != null)
				aAdductName = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");

			else if (itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
			{
				// With an empty column 7, the adduct is recovered from the composition in column
				// 3. If the closing bracket text is "]", a composition ending "[M + Na]" gives
				// "Na", which is compared with the same slice of each listed adduct.
				if (TopFrame
				        .ACTIVE_FRAME
				        .getLCMSDataAnalysisSearchResultsPanel()
				        .getTable()
				        .getValueAt(aSelectedRow, 7).equals(""))
				{
					String aComposotion = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable()
					.getValueAt(aSelectedRow, 3).toString();
					if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
					{
						aIsPositiveIonMode = true;
						// The loop does not stop at a match, so the last matching adduct in the
						// list wins. With no match the name stays empty and the mass stays 0.0.
						String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('+') + 1, aComposotion
						        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
						for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList().size(); aAdductListIndex++)
						{
							String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
							String aAdduct = aAdductStr.substring(aAdductStr.indexOf('+') + 1,
							        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
							if (aAdduct.equals(aCurrentAdduct))
								aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
						}
					}
					else
					{
						// For negative polarity the text from the opening to the closing bracket
						// decides the sign. A '+' uses the plus matching above, a '-' matches the
						// text after the first '-', and neither leaves the adduct empty.
						aIsPositiveIonMode = false;
						String aTempString = aComposotion.substring(aComposotion.indexOf(MenuBundle
						        .getValue("OPENING_BRKT")), aComposotion.indexOf(MenuBundle.getValue("CLOSING_BRKT")));
						if (aTempString.contains("+"))
						{
							String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('+') + 1, aComposotion
							        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
							for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList()
							        .size(); aAdductListIndex++)
							{
								String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								String aAdduct = aAdductStr.substring(aAdductStr.indexOf('+') + 1,
								        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								if (aAdduct.equals(aCurrentAdduct))
									aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
							}
						}
						else if (aTempString.contains("-"))
						{
							// This slice starts after the first '-' anywhere in the composition,
							// not just inside the brackets, and runs up to the closing bracket.
							String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('-') + 1, aComposotion
							        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
							for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList()
							        .size(); aAdductListIndex++)
							{
								String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								String aAdduct = aAdductStr.substring(aAdductStr.indexOf('-') + 1,
								        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								if (aAdduct.equals(aCurrentAdduct))
									aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
							}
						}
					}
				}
				else
				{
					// A non-empty column 7 means the row has MS/MS results, so the adduct comes
					// from the MS/MS parameters' polarity, as in the profile case.
					if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
					{
						aIsPositiveIonMode = true;
						aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
					}
					else
					{
						aIsPositiveIonMode = false;
						aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
					}
				}
			}
			else if (itsSearchType == 7 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			{
				// Type 7 reads polarity and adduct from the MS/MS parameters loaded for the
				// differential node's profile.
				if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					aIsPositiveIonMode = true;
					aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
				}
				else
				{
					aIsPositiveIonMode = false;
					aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
				}
			}
			else if (itsSearchType == 10 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			{
				// Type 10 repeats the type 9 adduct recovery. The aligned peak list file type
				// reads the PCA results table, and the data peak list file type reads the
				// differential analysis PC data table.
				String aComposotion = "";
				if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_ALIGNED_PEAKLIST")))
				{
					if (TopFrame
							.ACTIVE_FRAME
							.getPCADataAnalysisSearchResultsPanel()
							.getTable()
							.getValueAt(aSelectedRow, 7).equals(""))
					{
						// Same column 3 composition matching as the type 9 branch, on the PCA
						// results table.
						aComposotion = TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable()
						.getValueAt(aSelectedRow, 3).toString();
						if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
						{
							aIsPositiveIonMode = true;
							String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('+') + 1, aComposotion
							        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
							for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList().size(); aAdductListIndex++)
							{
								String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								String aAdduct = aAdductStr.substring(aAdductStr.indexOf('+') + 1,
								        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								if (aAdduct.equals(aCurrentAdduct))
									aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
							}
						}
						else
						{
							aIsPositiveIonMode = false;
							String aTempString = aComposotion.substring(aComposotion.indexOf(MenuBundle
							        .getValue("OPENING_BRKT")), aComposotion.indexOf(MenuBundle.getValue("CLOSING_BRKT")));
							if (aTempString.contains("+"))
							{
								String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('+') + 1, aComposotion
								        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList()
								        .size(); aAdductListIndex++)
								{
									String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
									String aAdduct = aAdductStr.substring(aAdductStr.indexOf('+') + 1,
									        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
									if (aAdduct.equals(aCurrentAdduct))
										aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								}
							}
							else if (aTempString.contains("-"))
							{
								String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('-') + 1, aComposotion
								        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList()
								        .size(); aAdductListIndex++)
								{
									String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
									String aAdduct = aAdductStr.substring(aAdductStr.indexOf('-') + 1,
									        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
									if (aAdduct.equals(aCurrentAdduct))
										aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								}
							}
						}
					}
					else
					{
						if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
						{
							aIsPositiveIonMode = true;
							aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
						}
						else
						{
							aIsPositiveIonMode = false;
							aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
						}
					}
				}
				else if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
					if (TopFrame
							.ACTIVE_FRAME
							.getDiffAnalysisPCDataSearchResulsPanel()
							.getTable()
							.getValueAt(aSelectedRow, 7).equals(""))
					{
						// Same composition matching again, on the differential analysis PC data
						// table.
						aComposotion = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable()
						.getValueAt(aSelectedRow, 3).toString();
						if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
						{
							aIsPositiveIonMode = true;
							String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('+') + 1, aComposotion
							        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
							for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList().size(); aAdductListIndex++)
							{
								String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								String aAdduct = aAdductStr.substring(aAdductStr.indexOf('+') + 1,
								        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								if (aAdduct.equals(aCurrentAdduct))
									aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
							}
						}
						else
						{
							aIsPositiveIonMode = false;
							String aTempString = aComposotion.substring(aComposotion.indexOf(MenuBundle
							        .getValue("OPENING_BRKT")), aComposotion.indexOf(MenuBundle.getValue("CLOSING_BRKT")));
							if (aTempString.contains("+"))
							{
								String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('+') + 1, aComposotion
								        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList()
								        .size(); aAdductListIndex++)
								{
									String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
									String aAdduct = aAdductStr.substring(aAdductStr.indexOf('+') + 1,
									        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
									if (aAdduct.equals(aCurrentAdduct))
										aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								}
							}
							else if (aTempString.contains("-"))
							{
								String aCurrentAdduct = aComposotion.substring(aComposotion.indexOf('-') + 1, aComposotion
								        .indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
								for (int aAdductListIndex = 0; aAdductListIndex < aMSDataSearchParameters.getAdductList()
								        .size(); aAdductListIndex++)
								{
									String aAdductStr = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
									String aAdduct = aAdductStr.substring(aAdductStr.indexOf('-') + 1,
									        aAdductStr.indexOf(MenuBundle.getValue("CLOSING_BRKT"))).trim();
									if (aAdduct.equals(aCurrentAdduct))
										aAdductName = (String) aMSDataSearchParameters.getAdductList().get(aAdductListIndex);
								}
							}
						}
					}
					else
					{
						if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
						{
							aIsPositiveIonMode = true;
							aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
						}
						else
						{
							aIsPositiveIonMode = false;
							aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
						}
					}
			}
		}

		// Depends on itsMetaboliteInfo having been loaded by the fetch. Otherwise the
		// constructor's empty record is read.
		String aMetaboliteID = itsMetaboliteInfo.getMetaboliteID().trim();
		FragmentParamXMLParser aFragmentParamXMLParser = null;
		/** Set Fragment parameters */
		double aAdductMass = 0.0, aHydrogenMass = 0.0, aMethylMass = 0.0;
		// The adduct mass is parsed only when an adduct name was found. The methyl mass goes
		// through Math.abs, so a stored "-2.5" becomes 2.5.
		if (itsMetaboliteNo <= 66506)
		{
			if (!aAdductName.equals(""))
				aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());
			aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(
	        MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
			aMethylMass = Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString())
			        .doubleValue());
		}

		// The row used later for the composition label. As above, the MS/MS search panel check
		// ignores the search type, so it takes precedence over the type 2, 9, 7 and 10 branches.
		int aSelectedRowNo = 0;

		if (itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel() != null)
			aSelectedRowNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel().getTable()
			        .getSelectedRow();
		else if (TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel() != null)
			aSelectedRowNo = TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel().getTable().getSelectedRow();
		else if (itsSearchType == 2 && TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel() != null)
			aSelectedRowNo = TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel().getTable().getSelectedRow();
		else if(itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
			aSelectedRowNo = aSelectedRow;
		else if (itsSearchType == 7 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			aSelectedRowNo = TopFrame.ACTIVE_FRAME.getPCADataAnalysisMSMSSearchResultsPanel().getTable()
	        .getSelectedRow();
		else if(itsSearchType == 10 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_ALIGNED_PEAKLIST")))
				aSelectedRowNo = TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable()
			.getSelectedRow();
			else if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
				aSelectedRowNo = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow();

		String aSystematicName = "";
		boolean aIsPCMainClassMetabolite = false;
		// The list is read through the metabolite manager's module, not the static module held
		// here.
		List aSystematicNameMainClassList = itsTopFrame.getMetaboliteManager().getMetaboliteModule()
		        .getMetaboliteSystematicNameMainClassList(
		                itsMetaboliteNo);
		// Used only when the list has exactly two entries, the name followed by the main class. A
		// main class equal to the PC label sets the flag passed to the fragment-row builder.
		if (aSystematicNameMainClassList.size() == 2)
		{
			aSystematicName = (String) aSystematicNameMainClassList.get(0);
			if (aSystematicNameMainClassList.get(1).equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
				aIsPCMainClassMetabolite = true;
		}

		/** Get the precursor ion m/z value from the MS/MS parameters */
		float aPrecursorIonMZValue = 0.0f;
		// The precursor m/z comes only from MS/MS parameters. Rows where column 7 is empty, which
		// loaded MS parameters, keep 0.0, and the dialog receives that value.
		if ((itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
				|| TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			aPrecursorIonMZValue = aMSMSDataSearchParameters.getPrecursorIonMzValue();
		else if(itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
		{
			if(!TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getValueAt(aSelectedRow, 7).equals(""))
				aPrecursorIonMZValue = aMSMSDataSearchParameters.getPrecursorIonMzValue();
		}
		else if ((itsSearchType == 7 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
				|| TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			aPrecursorIonMZValue = aMSMSDataSearchParameters.getPrecursorIonMzValue();
		else if (itsSearchType == 10 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_ALIGNED_PEAKLIST")))
			{
				if (!TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable().getValueAt(aSelectedRow, 7).equals(""))
					aPrecursorIonMZValue = aMSMSDataSearchParameters.getPrecursorIonMzValue();
			}
			else if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
			{
				if (!TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getValueAt(aSelectedRow, 7).equals(""))
					aPrecursorIonMZValue = aMSMSDataSearchParameters.getPrecursorIonMzValue();
			}

		/** Build the fragment data vector */
		if (itsMetaboliteNo <= 66506)
			aDataVector = itsFragmentModule.getFragmentsInfoVector(itsMetaboliteNo, aHydrogenMass, aMethylMass,
			        aAdductMass, aAdductName, aMetaboliteID, aIsPositiveIonMode, aFragmentParamXMLParser,
			        aIsPCMainClassMetabolite, isFragmentStructureForDatabaseSearch);
		else
		{
			// Metabolite numbers above 66506 take their fragments from the MS/MS profile's
			// pattern-score map. This path first finds that profile number, and it stays -1 if no
			// branch matches.
			int aProfileNumber = -1;
			if (itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
				aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
			else if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
				aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			else if (itsSearchType == 2 && TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode() != null)
			{
				// Database search results (type 2) have no MS/MS profile on this path, so an error
				// is shown and no dialog opens.
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAGMENTS_AVAILABLE"),
				        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				aSelectedRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
				// An empty column 7 means the row has no MS/MS profile, so there are no fragments
				// to list and the method returns with an error.
				if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getValueAt(aSelectedRow, 7).equals(""))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAGMENTS_AVAILABLE"),
					        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel()
				        .getDataVector().get(aSelectedRow);
				int aMSMSProileNo = (Integer) aRowVector.get(10);
				aProfileNumber = aMSMSProileNo;
			}
			else if (itsSearchType == 7 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
				aProfileNumber = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
			else if(itsSearchType == 10 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
				aParentProfileForPCANo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getParentProfileNo(aProfileNo);
			if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_ALIGNED_PEAKLIST")))
			{
				aSelectedRow = TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable().getSelectedRow();
				if(TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable().getValueAt(aSelectedRow, 7).equals(""))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAGMENTS_AVAILABLE"),
					        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsModel()
				        .getDataVector().get(aSelectedRow);
				int aMSMSProileNo = (Integer) aRowVector.get(10);
				aProfileNumber = aMSMSProileNo;
			}
			else if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
			{
				aSelectedRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow();
				if(TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getValueAt(aSelectedRow, 7).equals(""))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAGMENTS_AVAILABLE"),
					        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel()
				        .getDataVector().get(aSelectedRow);
				int aMSMSProileNo = (Integer) aRowVector.get(10);
				aProfileNumber = aMSMSProileNo;
			}
			}
			// Only the key set, the fragment numbers, is passed on. The pattern scores stored as
			// values are not used here.
			Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule()
			        .getMSMSFragNoAndPatternScoreMap(aProfileNumber, itsMetaboliteNo);
			double aMetaboliteMass = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteMass(
			        itsMetaboliteNo);
			// The metabolite mass from the metabolite manager's module is passed along with the
			// fragment numbers to build the rows.
			aDataVector = itsFragmentModule.getNistFragmentInfoVector(itsMetaboliteNo, aMSMSFragNoAndPatternScoreMap
			        .keySet(), aMetaboliteMass);
		}

		// The label comes from column 3 for most tables, column 2 for the MS/MS search model, and
		// is built as HTML for type 2.
		String aCompositionValue = "";

		if (itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel() != null)
			aCompositionValue = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel().getValueAt(
			        aSelectedRowNo, 3).toString();
		else if (TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel() != null)
			aCompositionValue = TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().getValueAt(aSelectedRowNo, 2)
			        .toString();
		else if (itsSearchType == 2 && TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel() != null)
		{
			// Type 2 puts the composition in place of the M marker inside the adduct name. If the
			// marker is "M", adduct "[M+H]" and composition "C6H12O6" give "<html>[C6H12O6+H]<sup>
			// 1+</sup></html>".
			String aNewCompositionValue = "";
			int aDefaultCharge = 1;
			aNewCompositionValue = TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsModel().getValueAt(aSelectedRowNo, 2)
			        .toString();
			int aMIndex = 0;
			StringBuffer aAdductBuffer = null;
			if (aAdductName.length() > 0)
			{
				// The +1 in the second substring skips a single character, so the marker is
				// treated as one character long. If no marker is found, the bare composition is
				// used.
				aMIndex = aAdductName.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
				if (aMIndex != -1)
				{
					aAdductBuffer = new StringBuffer(aAdductName);
					aNewCompositionValue = aAdductBuffer.substring(0, aMIndex) + aNewCompositionValue
					        + aAdductBuffer.substring(aMIndex + 1, aAdductBuffer.length());
				}
			}
			// The charge in this label is fixed at 1.
			aCompositionValue = "<html>" + aNewCompositionValue + "<sup> " + aDefaultCharge + "+"
			        + "</sup></html>";

		}
		else if(itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
			aCompositionValue = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getValueAt(aSelectedRow, 3).toString();
		else if (itsSearchType == 7 && TopFrame.ACTIVE_FRAME.getPCADataAnalysisMSMSSearchResultsModel() != null)
			aCompositionValue = TopFrame.ACTIVE_FRAME.getPCADataAnalysisMSMSSearchResultsModel().getValueAt(
	        aSelectedRowNo, 3).toString();
		else if(itsSearchType == 10 && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null)
			if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_ALIGNED_PEAKLIST")))
				aCompositionValue = TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable().getValueAt(aSelectedRowNo, 3).toString();
			else if(TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
				aCompositionValue = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getValueAt(aSelectedRowNo, 3).toString();
		// Both query paths can return an empty vector. In that case the user sees an error instead
		// of an empty dialog.
		if(aDataVector.size() == 0)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAGMENTS_AVAILABLE"),
			        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog receives the rows, the loaded metabolite record, the precursor m/z (0.0 when
		// not from MS/MS), the composition label and the flag that run set.
		MetaboliteFragmentDlg aMetaboliteFragmentDlg = new MetaboliteFragmentDlg(itsTopFrame, aDataVector,
		        itsMetaboliteInfo, aPrecursorIonMZValue, aCompositionValue, isFragmentStructureForDatabaseSearch);
		aMetaboliteFragmentDlg.showDlg();
	}

	/**
	 * Returns the static module shared by all instances, which the most recent constructor call
	 * created.
	 */
	public FragmentModule getFragmentModule()
	{
		return itsFragmentModule;
	}

	/** Inner Runnable Class for multi threading */
	private class RetreiveMetabolitesAndFragments implements Runnable
	{
		/**
		 * The dialog shared with run: this worker updates it, while run blocks on showing it.
		 */
		SMProgressBarDlg aSMProgressBarDlg;

		/**
		 * Making the dialog modal here, before run shows it, is what makes run wait for the fetch
		 * to finish or be cancelled.
		 */
		public RetreiveMetabolitesAndFragments(SMProgressBarDlg theSMPrgDlg)
		{
			aSMProgressBarDlg = theSMPrgDlg;
			aSMProgressBarDlg.setModal(true);
		}

		/**
		 * The fetch runs on this worker thread. The dialog is then updated through invokeLater so
		 * that Swing components are changed on the event dispatch thread.
		 */
		public void run()
		{
			fetchMetaboliteAndFragments();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// If the dialog already reports option 2, it is left as is.
					if (aSMProgressBarDlg.getOption() == 2)
						return;
					aSMProgressBarDlg.setProgressBarFinite();
					aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
					// With the check box selected, the dialog closes itself, which releases run's
					// wait and resets the status bar. Otherwise it stays open with a Close button.
					if (aSMProgressBarDlg.getIsCheckBoxSelected())
					{
						aSMProgressBarDlg.dispose();
						itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					}
				}
			});
		}
	}

	/** Fetches the metabolite structure from the server when it is not stored locally. */
	public void fetchNISTMetaboliteAndFragmentsInfo()
	{
        // Starts at 0, so when isThreadCalled is true the local count is skipped and the server
        // fetch below goes ahead without a check.
        int aMoleculeCount = 0;
        if(!isThreadCalled)
        {
            aMoleculeCount = itsMetaboliteModule.getMoleculeCountForMetaboliteNo(itsMetaboliteNo);

            // The connection is checked only when no molecules are stored for this metabolite.
            if((aMoleculeCount == 0))
            {
                String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");

                if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
                {
                	itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
                    	PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // The progress dialog and fetch are set up only when the structure is missing. With
        // molecules stored, nothing further happens.
        if(aMoleculeCount == 0)
        {
            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
            FetchMetabolitesFromServer aFetchMetabolitesFromServer = new FetchMetabolitesFromServer(aSMProgressBarDlg);
            Thread aProcessThread = new Thread(aFetchMetabolitesFromServer);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
            System.out.println("FragmentManager.fetchNISTMetaboliteAndFragmentsInfo()");
            // The Thread is only a Runnable queued on the event dispatch thread. The
            // modal dialog below waits until it closes.
            SwingUtilities.invokeLater(aProcessThread);
            aSMProgressBarDlg.showSMProgressBarDlg();
            if(aSMProgressBarDlg.getOption() == 2)
                aProcessThread.stop();
        }

	}
    /**
     * Queued by fetchNISTMetaboliteAndFragmentsInfo through invokeLater, so its fetch and its
     * dialog updates run on the event dispatch thread.
     */
    private class FetchMetabolitesFromServer implements Runnable
    {
        SMProgressBarDlg aSMProgressBarDlg;

        public FetchMetabolitesFromServer(SMProgressBarDlg theSMPrgDlg)
        {
            aSMProgressBarDlg = theSMPrgDlg;
            aSMProgressBarDlg.setModal(true);
        }

        public void run()
        {
            // Fetch URL: server URL followed by the info servlet path and the metabolite number.
            String aURLStr = parseServerConfigFile() +
                MSGBundle.getValue("FETCH_METABOLITE_INFO_SERVLET_PATH") + itsMetaboliteNo;
            itsMetaboliteFetchAnalysis = new MetaboliteFetchAnalysis(itsTopFrame, aURLStr);
            itsMetaboliteFetchAnalysis.fetchMetabolite();
            // Saves only when the analysis reports success. The metabolite record is reloaded
            // either way.
            if(itsMetaboliteFetchAnalysis.getProcessFlagStatus())
            {
                save();
            }
            itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(itsMetaboliteNo);
            // Option 2 leaves the dialog untouched. Otherwise it switches to a finished state and
            // closes itself when the check box is selected.
            if(aSMProgressBarDlg.getOption() == 2)
                return;
            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }

    /**
     * Unlike the fragment save, this parses the structure-only output file and adds just
     * molecules, bonds and charges, with no fragments, then deletes that file.
     */
    public void save()
    {
        String aOutputFilePath =
            System.getProperty("user.dir") +
            System.getProperty("file.separator") +
            MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
            System.getProperty("file.separator") +
            FileBundle.getValue("METABOLITE_INFO_OUTPUT_FILE");

        MetaboliteFetchXMLParser aMetaboliteFetchXMLParser = new MetaboliteFetchXMLParser(new File(aOutputFilePath),
                itsMetaboliteNo);
        aMetaboliteFetchXMLParser.parseXML();
        itsMetaboliteModule.addMoleculeInfo(aMetaboliteFetchXMLParser.getMoleculesList());
        itsMetaboliteModule.addBondInfo(aMetaboliteFetchXMLParser.getBondsList());
        itsMetaboliteModule.addChargeInfo(aMetaboliteFetchXMLParser.getChargeList());
        File aOutputFile = new File(aOutputFilePath);
        if(aOutputFile != null)
            aOutputFile.delete();
    }


}
