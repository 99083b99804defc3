/*
 * Shows the m/z list of one profile in a single-selection table and lets the user retype the
 * charge states of the selected row. init works out the column layout from the profile type, the
 * file type and the MS level. It then builds or reuses the rows and wires a selection listener
 * that copies the row's charge cell into the text field, and the Apply button to applyChargeState.
 * That method stores the parsed charges through MSProfileModule and rewrites the cell.
 * getColNameVector and getChargeStateColumn must agree on column positions, because the charge
 * column index is computed, not looked up.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * "MS Profile" tab of a profile frame: the m/z list of the profile (serial no., m/z,
 * [retention and drift time | retention time and ion type], intensity, charge state, [no. of
 * hits]). The charge state of the selected m/z can be changed (Apply) and the profile data
 * exported.
 */
public class MSProfilePanel extends JPanel
{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	/**
	 * Profile number passed to every MSProfileModule call; init reads it, so it is set before init
	 * runs.
	 */
	private int itsProfileNo;
	private JTextField itsChargeStateTextField;
	private JButton itsApplyButton;
	private JButton itsExportButton;
	/**
	 * Chosen once in init and never both true; they decide which extra two columns the table has
	 * and where the charge column sits.
	 */
	private boolean isRetentionDriftTimeAvailable;
	private boolean isAgilentRetentionTimeIonModeAvailable;

	/**
	 * @param theProfileInfo the profile lists (MSProfileModule.getProfileInfo)
	 * @param theProfileDataVector ready rows of the table, or null to build them from the profile
	 */
	public MSProfilePanel(List theProfileInfo, int theProfileNo, TopFrame theTopFrame, Vector theProfileDataVector)
	{
		// Both fields must be assigned before init, which reaches the profile module through
		// itsTopFrame and queries it with itsProfileNo.
		itsTopFrame = theTopFrame;
		itsProfileNo = theProfileNo;
		init(theProfileInfo, theProfileDataVector);
	}

	/**
	 * Panel of a profile whose lists are read from the project (MSE MS/MS profile).
	 */
	public MSProfilePanel(TopFrame theTopFrame, int theProfileNo)
	{
		itsTopFrame = theTopFrame;
		itsProfileNo = theProfileNo;
		// Without given lists, the profile's lists are read from the module with the same profile
		// number, and the rows are always built from them.
		init(itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileNo), null);
	}

	private void init(List theProfileInfo, Vector theProfileDataVector)
	{
		MSProfileModule aModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
		List aProfileTypeInfoList = aModule.getProfileTypeInfoList(itsProfileNo);
		// Index 0 of the type list holds the profile type as an Integer and index 1 the file type
		// name.
		int aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();
		// Trimmed so that padding does not break the equality checks against the bundle names;
		// with else-if at most one flag is set, and when neither rule matches the table gets no
		// time columns.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		// Same rule as SeqInternalFrame when it refreshes this table.
		if (aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			isRetentionDriftTimeAvailable = true;
		else if (aProfileType == 15 && aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
			isAgilentRetentionTimeIonModeAvailable = true;
		// MS level 0 or 1 adds the No. of hits column in getColNameVector, so the rows must be
		// built with the same level.
		int aMSLevel = aModule.getDefaultParameters(itsProfileNo).getMSLevel();

		// Given rows are used only when non-empty; otherwise the module builds them with the same
		// flags and level, so each row has one value per column name below.
		Vector aDataVector = theProfileDataVector;
		if (aDataVector == null || aDataVector.isEmpty())
			aDataVector = aModule.getProfileDataVector(theProfileInfo, itsProfileNo, aMSLevel,
					isRetentionDriftTimeAvailable, isAgilentRetentionTimeIonModeAvailable);
		itsTableModel = new PDefaultTableModel(aDataVector,
				getColNameVector(isRetentionDriftTimeAvailable, aMSLevel, isAgilentRetentionTimeIonModeAvailable));
		itsTable = new JTable(itsTableModel);
		itsTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		// Single selection because Apply and the selection listener work on getSelectedRow only.
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The header listener and setHeaderImages both use the model's header renderer, so they
		// are set up after the table exists.
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		itsScrollPane = new JScrollPane(itsTable);
		// The listener refers to the text field created further down; this works because it only
		// runs on selection events, which come after init has finished.
		itsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent theEvent)
			{
				int aRow = itsTable.getSelectedRow();
				// getSelectedRow gives -1 when the selection is cleared, and the field then keeps
				// its last text.
				if (aRow > -1)
					itsChargeStateTextField.setText(itsTable.getValueAt(aRow, getChargeStateColumn()).toString());
			}
		});

		itsChargeStateTextField = new JTextField(8);
		// The field and the Apply button start disabled and nothing in this class enables them;
		// callers reach them through the getters.
		itsChargeStateTextField.setEnabled(false);
		itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
		itsApplyButton.setMnemonic(KeyEvent.VK_A);
		itsApplyButton.setEnabled(false);
		itsApplyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				applyChargeState();
			}
		});
		// Text, icon and enabled state of the export button come from TopFrame's shared action.
		itsExportButton = new JButton(itsTopFrame.getExportProfileDataAction());
		itsExportButton.setMnemonic(KeyEvent.VK_E);

		JLabel aChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":");
		aChargeStateLabel.setLabelFor(itsChargeStateTextField);
		// With setLabelFor, Alt+G moves the focus into the charge field.
		aChargeStateLabel.setDisplayedMnemonic(KeyEvent.VK_G);
		JPanel aChargePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aChargePanel.add(aChargeStateLabel);
		aChargePanel.add(itsChargeStateTextField);
		aChargePanel.add(itsApplyButton);
		JPanel aExportPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aExportPanel.add(itsExportButton);
		JPanel aButtonPanel = new JPanel(new BorderLayout());
		aButtonPanel.add(aChargePanel, BorderLayout.WEST);
		aButtonPanel.add(aExportPanel, BorderLayout.EAST);
		setLayout(new BorderLayout());
		add(itsScrollPane, BorderLayout.CENTER);
		add(aButtonPanel, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(400, 300));
	}

	/**
	 * Column identifiers of the table for the given profile kind.
	 */
	public Vector getColNameVector(boolean theIsRetentionDriftTimeAvailable, int theMSLevel, boolean theIsAgilentProfile)
	{
		// Order matters: serial no. and m/z, then either retention and drift time or retention
		// time and ion type, then intensity and charge state, then hits only for MS level 0 or 1.
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		if (theIsRetentionDriftTimeAvailable)
		{
			aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVector.add(MenuBundle.getValue("DRIFT_TIME"));
		}
		else if (theIsAgilentProfile)
		{
			aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVector.add(MenuBundle.getValue("ION_TYPE"));
		}
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		if (theMSLevel == 1 || theMSLevel == 0)
			aColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));
		return aColNameVector;
	}

	private int getChargeStateColumn()
	{
		// With the two time columns the charge state is column 5 (0 serial, 1 m/z, 2 and 3 times,
		// 4 intensity); without them it is column 3.
		return (isRetentionDriftTimeAvailable || isAgilentRetentionTimeIonModeAvailable) ? 5 : 3;
	}

	/**
	 * Sets the charge states typed in the field (comma separated, each at least 1) on the
	 * selected m/z and stores the charge list of the profile.
	 */
	private void applyChargeState()
	{
		// Nothing happens without a selected row, so the Apply button never reports an error for
		// an empty selection.
		int aRow = itsTable.getSelectedRow();
		if (aRow < 0)
			return;
		String aText = itsChargeStateTextField.getText().trim();
		List aChargeList = new ArrayList();
		try
		{
			// An empty or all-comma text gives no tokens and leaves the list empty.
			StringTokenizer aTokenizer = new StringTokenizer(aText, ",");
			while (aTokenizer.hasMoreTokens())
			{
				int aCharge = Integer.parseInt(aTokenizer.nextToken().trim());
				// Zero and negative values go to the same catch as non-numeric tokens.
				if (aCharge < 1)
					throw new NumberFormatException();
				// Duplicates are dropped and first-seen order kept, so "2, 3, 2" gives [2, 3].
				if (!aChargeList.contains(Integer.valueOf(aCharge)))
					aChargeList.add(Integer.valueOf(aCharge));
			}
		}
		catch (NumberFormatException theException)
		{
			// One bad token discards the whole entry, so "2, x" stores nothing.
			aChargeList.clear();
		}
		if (aChargeList.isEmpty())
		{
			// Only a blank field asks the user to enter a value; a field such as "," or "0" is
			// reported as invalid.
			String aKey = aText.length() == 0 ? "ENTER_CHARGE_STATE" : "INVALID_CHARGE_STATE";
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue(aKey), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
			itsChargeStateTextField.requestFocus();
			return;
		}
		MSProfileModule aModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
		ProfileDetails aProfileDetails = aModule.getProfileDetailsObject(itsProfileNo);
		// Column 0 holds the 1-based position of the m/z in the profile lists.
		int aIndex = Integer.parseInt(itsTable.getValueAt(aRow, 0).toString()) - 1;
		// Replaces the whole list at the profile position; updateChargeList then stores the
		// changed details for this profile.
		aProfileDetails.getChargeList().set(aIndex, aChargeList);
		aModule.updateChargeList(itsProfileNo, aProfileDetails);
		String aChargeStr = aChargeList.toString();
		// The list text "[2, 3]" loses its brackets and becomes "2, 3", the same form the field
		// accepts.
		itsTable.setValueAt(aChargeStr.substring(1, aChargeStr.length() - 1), aRow, getChargeStateColumn());
	}

	private void setHeaderImages()
	{
		// One shared renderer serves all columns, with arrow images registered per column index.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getColumnModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	public void setModel(PDefaultTableModel theModel)
	{
		itsTableModel = theModel;
		// JTable.setModel recreates the columns, which drops their header renderers, so
		// setHeaderImages must run again.
		itsTable.setModel(theModel);
		setHeaderImages();
	}

	public JTable getTable()
	{
		return itsTable;
	}

	public JButton getApplyButton()
	{
		return itsApplyButton;
	}

	public JTextField getChargeStateTextField()
	{
		return itsChargeStateTextField;
	}

	public JButton getExportButton()
	{
		return itsExportButton;
	}

	public boolean getIsRetentionDriftTimeAvailable()
	{
		return isRetentionDriftTimeAvailable;
	}

	public boolean getIsAgilentRetentionTimeIonModeAvailable()
	{
		return isAgilentRetentionTimeIonModeAvailable;
	}

	private class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			Component aCell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Foreground is reset on every call because the renderer component is reused for every
			// cell; rows that are not selected alternate backgrounds by even and odd view row.
			aCell.setForeground(Color.black);
			if (isSelected)
			{
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));
			}
			else if (row % 2 == 0)
				aCell.setBackground(new Color(255, 240, 250));
			else
				aCell.setBackground(new Color(234, 255, 255));
			return aCell;
		}
	}
}
