/*
 * Lists every parent name of one file type as a row with an unchecked box, and collects the
 * checked names when OK is pressed. On OK it asks the frame's MSProfileModule for a map from
 * parent name to profile-number list, chosen by file type. It gathers the lists of the checked
 * names into itsSelectedProfileNoList, keeps the names as itsCEFSelectedParentNamesSet, sets
 * itsOption to 0 and disposes. Callers read the two getters once the dialog closes. Before a
 * successful OK, those getters return an empty list and an empty set.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog to choose the files (parent names) of one file type whose profiles are deleted.
 */
public class DeleteProfilesDialog extends PAbstractDlg
{
	private String itsFileType;
	private Set itsParentNameSet;
	private String itsHelpFileName;
	private JTable itsTable;
	private DefaultTableModel itsTableModel;
	/**
	 * Starts empty. OK replaces it with a new list rather than appending to it.
	 */
	private List itsSelectedProfileNoList = new ArrayList();
	private Set itsCEFSelectedParentNamesSet = new LinkedHashSet();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theFileType the file type of the profiles.
	 * @param theParentNameSet the parent names (files) of that type.
	 * @param theHelpFileName the help file name.
	 * @param theNoParentProfileNosList profile numbers listed by their own name (no parent).
	 */
	public DeleteProfilesDialog(TopFrame theTopFrame, String theFileType, Set theParentNameSet,
			String theHelpFileName, List theNoParentProfileNosList)
	{
		super(theTopFrame, MenuBundle.getValue("DELETE_MULTIPLE_FILES_LBL"));
		itsFileType = theFileType;
		// A null set is treated as no files, which gives an empty table.
		itsParentNameSet = theParentNameSet == null ? new LinkedHashSet() : theParentNameSet;
		itsHelpFileName = theHelpFileName;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("FILE_NAME"));
		Vector aDataVector = new Vector();
		Iterator aIterator = itsParentNameSet.iterator();
		while (aIterator.hasNext())
		{
			Vector aRow = new Vector();
			// Every row starts unchecked. Column 0 holds the check box and column 1 holds the name
			// as text.
			aRow.add(Boolean.FALSE);
			aRow.add(String.valueOf(aIterator.next()));
			aDataVector.add(aRow);
		}
		itsTableModel = new DefaultTableModel(aDataVector, aColumnVector)
		{
			// Reporting Boolean for column 0 makes JTable draw and edit that column as a check
			// box. Because only column 0 is editable, names cannot be changed.
			public Class getColumnClass(int theCol)
			{
				return theCol == 0 ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				return theCol == 0;
			}
		};
		itsTable = new JTable(itsTableModel);
		// Narrows the check-box column to at most 30 pixels.
		itsTable.getColumnModel().getColumn(0).setMaxWidth(30);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(400, 250));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(new JLabel(MenuBundle.getValue("SELECT_PROFILES_LBL")), BorderLayout.NORTH);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Commits any edit still in progress so that a box the user has just clicked is
			// counted. Without this, the last toggle could be read at its old value.
			if (itsTable.isEditing())
			{
				itsTable.getCellEditor().stopCellEditing();
			}
			// A LinkedHashSet keeps the table order and drops duplicate names.
			Set aSelectedNameSet = new LinkedHashSet();
			for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
			{
				if (((Boolean) itsTableModel.getValueAt(aRow, 0)).booleanValue())
				{
					aSelectedNameSet.add(itsTableModel.getValueAt(aRow, 1).toString());
				}
			}
			// If nothing is checked, an error is shown and the method returns. The dialog stays
			// open and itsOption is not set.
			if (aSelectedNameSet.isEmpty())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ONE_PROFILE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			MSProfileModule aModule = (MSProfileModule) itsParentFrame.getProfileManager().getProfileModule();
			Map aParentNameProfileNoListMap;
			// The file type is compared with localised menu text, so the branch taken depends on
			// the caller passing exactly that bundle value. XLS and T2D files have their own
			// lookups, and every other type uses the generic one.
			if (itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
			{
				aParentNameProfileNoListMap = aModule.getParentNameProfilesNoListTxtXlsMap(itsFileType, new ArrayList());
			}
			else if (itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
			{
				aParentNameProfileNoListMap = aModule.getParentNameProfilesNoListT2DMap();
			}
			else
			{
				aParentNameProfileNoListMap = aModule.getParentNameProfilesNoListMap(itsFileType);
			}
			itsSelectedProfileNoList = new ArrayList();
			Iterator aIterator = aSelectedNameSet.iterator();
			while (aIterator.hasNext())
			{
				// A name with no entry in the map adds nothing, so the result can be empty even
				// when names were checked. For example, if checked names a and b map to [3, 4] and
				// to nothing, the result is [3, 4].
				List aProfileNoList = (List) aParentNameProfileNoListMap.get(aIterator.next());
				if (aProfileNoList != null)
				{
					itsSelectedProfileNoList.addAll(aProfileNoList);
				}
			}
			itsCEFSelectedParentNamesSet = aSelectedNameSet;
			// 0 records the OK outcome before the dialog is disposed.
			itsOption = 0;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Help is matched on the HELP menu text rather than on the button's own command. A new
			// HelpDialog is created each time, and this dialog stays open.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * @return the numbers of the profiles of the chosen files.
	 */
	public List getSelectedProfileNoList()
	{
		return itsSelectedProfileNoList;
	}

	/**
	 * @return the chosen parent names.
	 */
	public Set getCEFSelectedParentNamesSet()
	{
		return itsCEFSelectedParentNamesSet;
	}
}
