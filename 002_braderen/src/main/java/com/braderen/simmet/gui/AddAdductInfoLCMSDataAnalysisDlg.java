/*
 * Lets the user pick, from the ion species of one polarity, the adducts to look for in LC-MS peak
 * detection, and writes the choice back into the peak detection parameters. The constructor builds
 * the dialog completely. initializeComponents fills a two-column table of check flag and ion
 * species name from the parser's negative or positive ion list, pre-checking names already in the
 * parameters' adduct list. On OK, the checked names become AdductType objects, with masses taken
 * from the parser's ion mass map, and they replace the list. The caller then reads itsOption and
 * getSearchParams.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.peakpicking.data.AdductType;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog to choose the adducts looked for during LC-MS peak detection, from the ion species of
 * the sample's polarity. OK returns 0; Clear All returns 1 (no adducts).
 */
public class AddAdductInfoLCMSDataAnalysisDlg extends PAbstractDlg
{
	/**
	 * Model columns of the check flag and of the ion species name.
	 */
	private static final int CHECK_COL = 0, NAME_COL = 1;
	private String itsHelpFileName;
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	private PeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
	private String itsPolarity;
	private JTable itsAdductTable;
	private DefaultTableModel itsAdductTableModel;
	private JButton itsClearButton;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theHelpFileName the help file name ("" when launched from the LC-MS dialog).
	 * @param theMetaboliteParamXMLParser parser holding the ion species and their masses.
	 * @param theLCMSDataAnalysisParameter the LC-MS parameters.
	 * @param thePeakDetectionAndPickingParameters the parameters whose adduct list is edited.
	 * @param theIsLaunchedFromDlg true when opened from the LC-MS dialog.
	 * @param theSampleName the sample name.
	 * @param thePolarity the polarity label (MenuBundle POSITIVE or NEGATIVE).
	 * @param theAdductListMap the adducts of each sample.
	 */
	public AddAdductInfoLCMSDataAnalysisDlg(TopFrame theTopFrame, String theHelpFileName,
			MetaboliteParamXMLParser theMetaboliteParamXMLParser, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
			PeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters, boolean theIsLaunchedFromDlg,
			String theSampleName, String thePolarity, Map theAdductListMap)
	{
		// The title gets " - " and the sample name only when a sample name is given.
		super(theTopFrame, MenuBundle.getValue("SELECT_ADDUCT") + (theSampleName == null ? "" : " - " + theSampleName));
		itsHelpFileName = theHelpFileName;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		itsPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
		itsPolarity = thePolarity;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// Only the exact NEGATIVE label selects the negative ions; any other polarity, null
		// included, gives the positive list.
		List aIonList = MenuBundle.getValue("NEGATIVE").equals(itsPolarity)
				? itsMetaboliteParamXMLParser.getNegativeIonList() : itsMetaboliteParamXMLParser.getPositiveIonList();
		List aSelectedNameList = new ArrayList();
		// A null adduct list means no row starts checked.
		if (itsPeakDetectionAndPickingParameters.getAdductList() != null)
		{
			for (AdductType aAdduct : itsPeakDetectionAndPickingParameters.getAdductList())
			{
				aSelectedNameList.add(aAdduct.getName());
			}
		}
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("ION_SPECIES_LBL"));
		Vector aDataVector = new Vector();
		// A null ion list gives an empty table rather than stopping the loop.
		for (int aIndex = 0; aIonList != null && aIndex < aIonList.size(); aIndex++)
		{
			Vector aRow = new Vector();
			// Pre-checks the row when an adduct of exactly that name is already chosen; ion list
			// elements are compared through their toString.
			aRow.add(Boolean.valueOf(aSelectedNameList.contains(aIonList.get(aIndex).toString())));
			aRow.add(aIonList.get(aIndex).toString());
			aDataVector.add(aRow);
		}
		itsAdductTableModel = new DefaultTableModel(aDataVector, aColumnVector)
		{
			// The Boolean column class makes JTable draw and edit the flag as a check box.
			public Class getColumnClass(int theCol)
			{
				return theCol == CHECK_COL ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				// Only the flag can be edited; the names are fixed.
				return theCol == CHECK_COL;
			}
		};
		itsAdductTable = new JTable(itsAdductTableModel);
		itsAdductTable.getColumnModel().getColumn(CHECK_COL).setMaxWidth(30);
		itsClearButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL").trim());
		itsClearButton.setActionCommand("CLEAR_ALL");
		itsClearButton.addActionListener(itsBtnListener);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsAdductTable);
		aScrollPane.setPreferredSize(new Dimension(300, 250));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsClearButton);
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		// The Help button appears only when a help file name was given.
		if (itsHelpFileName != null && itsHelpFileName.length() > 0)
		{
			aButtonPanel.add(itsHelpBtn);
		}
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Commits a pending check box edit before the rows are read.
			if (itsAdductTable.isEditing())
			{
				itsAdductTable.getCellEditor().stopCellEditing();
			}
			Map aIonMassMap = itsMetaboliteParamXMLParser.getIonMassMap();
			// A fresh list is built each time, so unchecked adducts are dropped and the order
			// follows the table rows.
			ArrayList<AdductType> aAdductList = new ArrayList<AdductType>();
			for (int aRow = 0; aRow < itsAdductTableModel.getRowCount(); aRow++)
			{
				if (Boolean.TRUE.equals(itsAdductTableModel.getValueAt(aRow, CHECK_COL)))
				{
					String aName = itsAdductTableModel.getValueAt(aRow, NAME_COL).toString();
					// A null map, or a name missing from it, gives mass 0; otherwise the value's
					// text is parsed, so "1.5" gives 1.5.
					Object aMass = aIonMassMap == null ? null : aIonMassMap.get(aName);
					aAdductList.add(new AdductType(aName, aMass == null ? 0 : Double.parseDouble(aMass.toString())));
				}
			}
			// Replaces the list on the shared parameters object, which getSearchParams hands back.
			itsPeakDetectionAndPickingParameters.setAdductList(aAdductList);
			// 0 tells the caller that OK was pressed.
			itsOption = 0;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals("CLEAR_ALL"))
		{
			// 1 marks Clear All; the parameters' adduct list is left as it was here.
			itsOption = 1;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * @return the parameters holding the chosen adducts.
	 */
	public PeakDetectionAndPickingParameters getSearchParams()
	{
		return itsPeakDetectionAndPickingParameters;
	}
}
