/*
 * Shows the given rows in a table with one editable Boolean column and checks the choice on OK
 * before storing it. The checks run in order: at least one row checked, no more than
 * itsMaxSelectableCount rows, and a folder field that names an existing directory. The first check
 * that fails shows a message and keeps the dialog open. Only when all pass are the name list and
 * folder path stored and the dialog disposed with OK_OPTION. After Cancel, the getters return an
 * empty list and an empty path.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog to choose the Agilent CEF files whose results are written back as CEF files, and the
 * folder they are written to.
 */
public class SelectCEFProfilesDlg extends PAbstractDlg
{
	/**
	 * Column indexes into each row: 0 is the serial number, 1 the name and 2 the check box.
	 */
	private static final int NAME_COL = 1, CHECK_COL = 2;
	/**
	 * Passed directly to DefaultTableModel, which uses the vector as its data, so checking a box
	 * changes these row vectors.
	 */
	private Vector itsDataVector;
	private int itsMaxSelectableCount;
	private JTable itsTable;
	private DefaultTableModel itsTableModel;
	private JTextField itsFolderTextField;
	private JButton itsBrowseButton;
	private List itsSelectedProfileNamesList = new ArrayList();
	private String itsExportFolderPath = "";

	/**
	 * @param theTopFrame the parent frame.
	 * @param theDataVector rows of [serial no, parent name, Boolean selected].
	 * @param theMaxSelectableCount the most files that may be chosen.
	 */
	public SelectCEFProfilesDlg(TopFrame theTopFrame, Vector theDataVector, int theMaxSelectableCount)
	{
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"));
		itsDataVector = theDataVector;
		itsMaxSelectableCount = theMaxSelectableCount;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColumnVector.add(MenuBundle.getValue("FILE_NAME"));
		aColumnVector.add("");
		itsTableModel = new DefaultTableModel(itsDataVector, aColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				// Giving the check column the Boolean class makes JTable draw and edit it as a
				// check box.
				return theCol == CHECK_COL ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				// Only the check box can be edited; the serial number and name are fixed.
				return theCol == CHECK_COL;
			}
		};
		itsTable = new JTable(itsTableModel);
		// Narrows the serial number and check columns so that the name column takes the remaining
		// width.
		itsTable.getColumnModel().getColumn(0).setMaxWidth(50);
		itsTable.getColumnModel().getColumn(CHECK_COL).setMaxWidth(30);
		itsFolderTextField = new JTextField();
		itsFolderTextField.setPreferredSize(new Dimension(250, 22));
		itsBrowseButton = new JButton(MenuBundle.getValue("BROWSE_BTN"));
		itsBrowseButton.setActionCommand(MenuBundle.getValue("BROWSE_BTN"));
		itsBrowseButton.addActionListener(itsBtnListener);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(400, 220));
		JPanel aFolderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFolderPanel.add(new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER")));
		aFolderPanel.add(itsFolderTextField);
		aFolderPanel.add(itsBrowseButton);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		JPanel aSouthPanel = new JPanel(new BorderLayout());
		aSouthPanel.add(aFolderPanel, BorderLayout.NORTH);
		aSouthPanel.add(aButtonPanel, BorderLayout.SOUTH);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aSouthPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("BROWSE_BTN")))
		{
			JFileChooser aChooser = new JFileChooser();
			// Only folders can be chosen; the chosen path goes into the text field, which the user
			// may also edit by hand.
			aChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (aChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				itsFolderTextField.setText(aChooser.getSelectedFile().getAbsolutePath());
			}
		}
		else if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if (itsTable.isEditing())
			{
				// Commits a check box that is still being edited; without this, its last click
				// would be missing from the model when the rows are read.
				itsTable.getCellEditor().stopCellEditing();
			}
			List aSelectedList = new ArrayList();
			for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
			{
				// Boolean.TRUE.equals treats null and non-Boolean cells as unchecked.
				if (Boolean.TRUE.equals(itsTableModel.getValueAt(aRow, CHECK_COL)))
				{
					aSelectedList.add(itsTableModel.getValueAt(aRow, NAME_COL).toString());
				}
			}
			if (aSelectedList.isEmpty())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ONE_PROFILE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// With a maximum of 3, for example, four checked rows show the message prefixed with
			// 3, and the dialog stays open.
			if (aSelectedList.size() > itsMaxSelectableCount)
			{
				JOptionPane.showMessageDialog(itsParentFrame, itsMaxSelectableCount + " "
						+ MSGBundle.getValue("SELECT_CEF_MAX_PROFILES_COUNT"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			String aFolder = itsFolderTextField.getText().trim();
			// Empty text, or a path that is not an existing directory, is refused and focus
			// returns to the field.
			if (aFolder.length() == 0 || !new File(aFolder).isDirectory())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_FOLDER_NAME"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsFolderTextField.grabFocus();
				return;
			}
			// The results are stored only after every check has passed.
			itsSelectedProfileNamesList = aSelectedList;
			itsExportFolderPath = aFolder;
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	public List getSelectedProfileNamesList()
	{
		return itsSelectedProfileNamesList;
	}

	public String getExportFolderPath()
	{
		return itsExportFolderPath;
	}
}
