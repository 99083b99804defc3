/*
 * Collects the input of an LC-MS peak detection run. It shows a checkbox table built from the
 * profile name-to-number map, with an editable sample name per profile that starts as the profile
 * name. It also shows the parameter fields inherited from LCMSDataAnalysisDlg, which a saved
 * template can fill. The constructor creates a fresh parameter object, then builds and lays out
 * the components. On OK, actions() checks the ticked rows and writes the profile-number map, the
 * chosen names and the field values into itsLCMSDataAnalysisParameter, then sets itsOption to 0
 * and disposes.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for LC-MS peak detection and picking: choose the LC-MS profiles (up to a limit), their
 * sample names, and the parameters, typed in or taken from a saved template.
 */
public class LCMSPeakDetectionAndPickingDialog extends LCMSDataAnalysisDlg
{
	/**
	 * Table column indexes: the tick box, the read-only profile name and the editable sample name.
	 */
	private static final int CHECK_COL = 0, PROFILE_COL = 1, SAMPLE_COL = 2;
	/**
	 * The key iteration order sets the row order; OK turns each ticked row's profile name back
	 * into its number through this map.
	 */
	private Map itsProfileNameNumberMap;
	private List itsTemplateNameList;
	private String itsHelpFileName;
	private int itsMaxSelectableCount;
	private JTable itsProfileTable;
	private DefaultTableModel itsProfileTableModel;
	private PComboBox itsTemplateComboBox;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theProfileNameNumberMap LC-MS profile (parent) name to profile number.
	 * @param thePeakListDetailsList not used for peak detection (null).
	 * @param theTemplateNameList the saved peak detection template names.
	 * @param theHelpFileName the help file name.
	 * @param theMaxSelectableCount the most profiles that may be chosen.
	 */
	public LCMSPeakDetectionAndPickingDialog(TopFrame theTopFrame, Map theProfileNameNumberMap,
			List thePeakListDetailsList, List theTemplateNameList, String theHelpFileName, int theMaxSelectableCount)
	{
		super(theTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		itsProfileNameNumberMap = theProfileNameNumberMap;
		// A null template list becomes empty, so the combo box then offers only the NONE entry.
		itsTemplateNameList = theTemplateNameList == null ? new ArrayList() : theTemplateNameList;
		itsHelpFileName = theHelpFileName;
		itsMaxSelectableCount = theMaxSelectableCount;
		// Must exist before initializeComponents(), which passes it to setParameterFields.
		itsLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(false);
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// The parameter components are created before setParameterFields fills them, since the
		// fields must exist to be set.
		createParameterComponents();
		setParameterFields(itsLCMSDataAnalysisParameter);
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("PROFILE_NAME"));
		aColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
		Vector aDataVector = new Vector();
		Iterator aIterator = itsProfileNameNumberMap.keySet().iterator();
		while (aIterator.hasNext())
		{
			// Both text cells start as the profile name, and only the sample cell can be edited
			// later.
			String aProfileName = String.valueOf(aIterator.next());
			Vector aRow = new Vector();
			aRow.add(Boolean.FALSE);
			aRow.add(aProfileName);
			aRow.add(aProfileName);
			aDataVector.add(aRow);
		}
		itsProfileTableModel = new DefaultTableModel(aDataVector, aColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				// Declaring Boolean for column 0 makes JTable draw and edit that column as a check
				// box.
				return theCol == CHECK_COL ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				return theCol != PROFILE_COL;
			}
		};
		itsProfileTable = new JTable(itsProfileTableModel);
		itsProfileTable.getColumnModel().getColumn(CHECK_COL).setMaxWidth(30);
		Vector aTemplateVector = new Vector();
		// Index 0 is always the NONE entry, so saved templates start at index 1; loadTemplate
		// relies on this.
		aTemplateVector.add(MenuBundle.getValue("NONE_LBL"));
		aTemplateVector.addAll(itsTemplateNameList);
		itsTemplateComboBox = new PComboBox(aTemplateVector);
		// Every selection change reloads the parameter fields from the chosen template.
		itsTemplateComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				loadTemplate();
			}
		});
	}

	/**
	 * Shows the values of the chosen template in the parameter fields.
	 */
	private void loadTemplate()
	{
		// NONE (index 0) or no selection (-1) leaves the current fields as they are, so choosing
		// NONE after a template does not clear them.
		if (itsTemplateComboBox.getSelectedIndex() <= 0)
		{
			return;
		}
		LCMSDataAnalysisParameter aTemplateParameter = readTemplate("PEAK_DETECTION_PICKING", itsTemplateComboBox.getSelectedItem());
		// A null result keeps the current parameter object and its fields.
		if (aTemplateParameter != null)
		{
			// The template object replaces the current one, so OK later writes the field values
			// into it; the alignment flag is set to false whatever the template held.
			itsLCMSDataAnalysisParameter = aTemplateParameter;
			itsLCMSDataAnalysisParameter.setIsPeakAlignment(false);
			setParameterFields(itsLCMSDataAnalysisParameter);
		}
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsProfileTable);
		aScrollPane.setPreferredSize(new Dimension(450, 160));
		JPanel aTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplatePanel.add(new JLabel(MenuBundle.getValue("TEMPLATE_LBL") + ":"));
		aTemplatePanel.add(itsTemplateComboBox);
		JPanel aCenterPanel = new JPanel(new BorderLayout());
		aCenterPanel.add(aTemplatePanel, BorderLayout.NORTH);
		aCenterPanel.add(getParameterPanel(), BorderLayout.CENTER);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(aScrollPane, BorderLayout.NORTH);
		aContentPane.add(aCenterPanel, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Commits a sample name that is still being typed; otherwise the model keeps the old
			// text and the last edit is lost.
			if (itsProfileTable.isEditing())
			{
				itsProfileTable.getCellEditor().stopCellEditing();
			}
			// Rows go in table order. The key is the profile number and the value is [sample name,
			// profile name]; for example, profile "A" with number 3 and sample "S1" gives 3 ->
			// [S1, A].
			Map aProfileNoSampleNameMap = new LinkedHashMap();
			List aSelectedProfileNameList = new ArrayList();
			for (int aRow = 0; aRow < itsProfileTableModel.getRowCount(); aRow++)
			{
				if (Boolean.TRUE.equals(itsProfileTableModel.getValueAt(aRow, CHECK_COL)))
				{
					String aProfileName = itsProfileTableModel.getValueAt(aRow, PROFILE_COL).toString();
					// Trimmed, so a blank sample name on any ticked row stops OK with an error and
					// keeps the dialog open with nothing stored.
					String aSampleName = String.valueOf(itsProfileTableModel.getValueAt(aRow, SAMPLE_COL)).trim();
					if (aSampleName.length() == 0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_SAMPLE_NAME_ERR_MSG"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					List aSampleNameProfileNameList = new ArrayList();
					aSampleNameProfileNameList.add(aSampleName);
					aSampleNameProfileNameList.add(aProfileName);
					// If two profile names map to the same number, the later row replaces the
					// earlier entry, while both names stay in the selected-name list.
					aProfileNoSampleNameMap.put(itsProfileNameNumberMap.get(aProfileName), aSampleNameProfileNameList);
					aSelectedProfileNameList.add(aProfileName);
				}
			}
			if (aProfileNoSampleNameMap.isEmpty())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PROFILE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// With a limit of 2 and three ticked rows, the message reads "2 " followed by the
			// bundle text, and nothing is stored.
			if (aProfileNoSampleNameMap.size() > itsMaxSelectableCount)
			{
				JOptionPane.showMessageDialog(itsParentFrame, itsMaxSelectableCount + " "
						+ MSGBundle.getValue("SELECT_MAX_MS_PROFILE_MSG_2"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// setParameterValues copies the fields into the parameter; when it returns false, the
			// dialog stays open and nothing below runs.
			if (!setParameterValues(itsLCMSDataAnalysisParameter))
			{
				return;
			}
			// Both flags are forced to false after the fields are copied, so a template cannot
			// change them.
			itsLCMSDataAnalysisParameter.setIsPeakAlignment(false);
			itsLCMSDataAnalysisParameter.setIsPeakListSelected(false);
			itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().setProfileNoSampleNameMap(aProfileNoSampleNameMap);
			// no adducts chosen for any sample: the manager reads this map for each run (ion mode 255, no adduct search)
			if (itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductListMap() == null)
				itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().setAdductListMap(new LinkedHashMap());
			// The names are in the same row order as the map entries.
			itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().setSelectedProfileName(
					(String[]) aSelectedProfileNameList.toArray(new String[aSelectedProfileNameList.size()]));
			// 0 is the value the caller sees after a successful OK.
			itsOption = 0;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// The help dialog is shown only when the command matches the localized HELP text.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}
}
