/*
 * Builds the shared body of the results export and report dialogs and checks it when OK is
 * pressed. A subclass's initializeComponents calls createTable, which is optional, and
 * createFileComponents, and it supplies its check boxes through getOptionCheckBoxes. It then calls
 * build(), which lays everything out through setLayout. Every button reports to actions() through
 * itsBtnListener, and actions() tells the buttons apart only by their action command. OK runs
 * setValues, which fills itsSelRowList and requires a checked row, a shown and selected option,
 * and an accepted file. Only after that does it call storeValues and close with OK_OPTION.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The part the export and report dialogs share: a table of result rows the user checks in
 * column 0 (if the dialog has one), the check boxes of the columns to write, the output file
 * (with a file type choice where there is more than one type) and the OK, Cancel and Help
 * buttons. A subclass makes its table (createTable), its check boxes (getOptionCheckBoxes)
 * and its file components (createFileComponents) in initializeComponents, then calls build();
 * on OK the input is checked here and the subclass stores it (storeValues).
 */
public abstract class AbstractResultsExportDlg extends PAbstractDlg
{
	/**
	 * Passed to HelpDialog each time the Help button is pressed.
	 */
	protected String itsHelpFileName;
	protected PDefaultTableModel itsTableModel;
	protected JTable itsTable;
	/**
	 * Preferred size of the table's scroll pane, kept from createTable until setLayout uses it.
	 */
	private Dimension itsTableSize;
	/**
	 * Null when there is only one file type; setLayout, browseFile and the type listener all check
	 * for that.
	 */
	protected PComboBox itsFileTypeComboBox;
	protected JTextField itsFilePathTextField;
	/**
	 * Extension currently at the end of the path field; a type change or Browse strips it before
	 * adding the new one, so it is kept in step with the path text.
	 */
	protected String itsFileExtension;
	/**
	 * Resolved extensions, indexed like the items of the file type combo box.
	 */
	private String[] itsFileExtensions;
	/**
	 * File chooser types, indexed like the combo box; browseFile uses index 0 when there is no
	 * combo box.
	 */
	private int[] itsFileChooserTypes;
	/** Numbers (ascending) of the checked result rows, set on OK. */
	protected List itsSelRowList = new ArrayList();

	/**
	 * Only stores the title and help file; the components come later from the subclass's
	 * initializeComponents and build().
	 */
	protected AbstractResultsExportDlg(TopFrame theTopFrame, String theTitle, String theHelpFileName)
	{
		super(theTopFrame, theTitle);
		itsHelpFileName = theHelpFileName;
	}

	/** Makes the components, lays them out and sizes the dialog. */
	protected void build()
	{
		// Must run first, because setLayout reads itsTable, itsFileTypeComboBox and
		// itsFilePathTextField, which the subclass creates here.
		initializeComponents();
		setLayout();
		// pack sizes the dialog from the preferred sizes set in setLayout (table size, 370-wide
		// path field) before resizing is turned off.
		pack();
		setResizable(false);
	}

	/** The check boxes that Select All / Clear All set, in the order they are shown. */
	protected abstract JCheckBox[] getOptionCheckBoxes();

	/** Fills the dialog's settings from the checked input. */
	protected abstract void storeValues();

	/** Whether the check box is shown (and so counts as a chosen column). */
	protected boolean isShown(JCheckBox theCheckBox)
	{
		// Default shows every box; an override that returns false keeps the box out of the grid
		// and out of the OK check.
		return true;
	}

	/** Key of the message shown when no result row is checked. */
	protected String getNoRowMessageKey()
	{
		return "SELECT_ATLEAST_ONE_EXPERIMENTAL_MBYZ";
	}

	/** Key of the border title of the check boxes. */
	protected String getOptionsBorderKey()
	{
		return "EXPORT_DLG_METABOLITE_BORDER";
	}

	/** Called after the user chose another file type. */
	protected void fileTypeChanged()
	{
	}

	protected JCheckBox createCheckBox(String theKey, boolean theIsSelected)
	{
		return new JCheckBox(MenuBundle.getValue(theKey), theIsSelected);
	}

	/**
	 * Makes the table of the result rows; only column 0 (the select flag) can be edited.
	 */
	protected void createTable(Vector theDataVector, Vector theColNames, Dimension theSize)
	{
		// Only column 0 can be edited; the select-all buttons and setValues write and read the
		// flag there as a Boolean.
		itsTableModel = new PDefaultTableModel(theDataVector, theColNames, 16);
		itsTableModel.setEditingColumns(new int[] {0});
		itsTable = new JTable(itsTableModel);
		// Column reordering is off so the check column always stays first on screen.
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsTableSize = theSize;
	}

	/**
	 * Makes the file path field and, for more than one file type, the file type choice. The
	 * arrays go by file type. The path is the last one (with its file type, if any) or else
	 * the default name in the output folder with the first type's extension.
	 */
	protected void createFileComponents(String[] theFileTypeKeys, String[] theExtensionKeys, int[] theFileChooserTypes,
			String theLastFilePath, String theLastFileType)
	{
		// The arrays are parallel: entry i of each belongs to file type i, and the extensions are
		// resolved through MenuBundle once, here.
		itsFileChooserTypes = theFileChooserTypes;
		itsFileExtensions = new String[theExtensionKeys.length];
		for (int i = 0; i < theExtensionKeys.length; i++)
			itsFileExtensions[i] = MenuBundle.getValue(theExtensionKeys[i]);
		// A single file type gets no combo box, so itsFileExtension stays the first extension for
		// the life of the dialog.
		if (theFileTypeKeys.length > 1)
		{
			String[] aFileTypes = new String[theFileTypeKeys.length];
			for (int i = 0; i < theFileTypeKeys.length; i++)
				aFileTypes[i] = MenuBundle.getValue(theFileTypeKeys[i]);
			itsFileTypeComboBox = new PComboBox(aFileTypes);
		}
		itsFilePathTextField = new JTextField();
		// Not editable, so the path changes only through Browse or a file type change, and both
		// keep its ending in step with itsFileExtension.
		itsFilePathTextField.setEditable(false);
		itsFilePathTextField.setDisabledTextColor(Color.black);
		itsFilePathTextField.setPreferredSize(new Dimension(370, 20));
		itsFileExtension = itsFileExtensions[0];
		// A saved path is used as it is; its file type is restored only when a combo box exists
		// and a type name was saved, and the extension then follows the combo box's resulting
		// index.
		if (theLastFilePath != null && theLastFilePath.trim().length() != 0)
		{
			itsFilePathTextField.setText(theLastFilePath);
			if (itsFileTypeComboBox != null && theLastFileType.length() > 0)
			{
				itsFileTypeComboBox.setSelectedItem(theLastFileType);
				itsFileExtension = itsFileExtensions[itsFileTypeComboBox.getSelectedIndex()];
			}
		}
		else
		{
			// Default path is the output folder, the OUTPUT_FOLDER_NAME text and the first type's
			// extension, joined with no separators.
			itsFilePathTextField.setText(itsParentFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ itsFileExtension);
		}
		// The listener is attached last, so restoring the saved type above neither rewrites the
		// path nor calls fileTypeChanged.
		if (itsFileTypeComboBox == null)
			return;
		itsFileTypeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				// Swaps the extension: with extensions .csv and .txt, choosing the second type
				// turns "out/res.csv" into "out/res.txt"; a path not ending in the old extension
				// just gets the new one appended.
				String aPath = itsFilePathTextField.getText();
				if (aPath.endsWith(itsFileExtension))
					aPath = aPath.substring(0, aPath.length() - itsFileExtension.length());
				itsFileExtension = itsFileExtensions[itsFileTypeComboBox.getSelectedIndex()];
				itsFilePathTextField.setText(aPath + itsFileExtension);
				// Called after the path and itsFileExtension are updated, so a subclass already
				// sees the new type's extension.
				fileTypeChanged();
			}
		});
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));

		// A dialog that never called createTable gets no results panel and no row buttons.
		if (itsTable != null)
		{
			JPanel aResultsPanel = new JPanel();
			aResultsPanel.setLayout(new BoxLayout(aResultsPanel, BoxLayout.Y_AXIS));
			aResultsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("METABOLITE_EXPORT_DLG_BORDER")));
			JScrollPane aScrollPane = new JScrollPane(itsTable);
			aScrollPane.setPreferredSize(itsTableSize);
			aResultsPanel.add(aScrollPane);
			aResultsPanel.add(createSelectClearPanel("SELECT_ALL_ROWS", "CLEAR_ALL_ROWS"));
			aContainer.add(aResultsPanel);
		}

		// Zero rows lets the grid grow downward, three check boxes per row.
		JPanel aOptionsGrid = new JPanel(new GridLayout(0, 3));
		JCheckBox[] aCheckBoxes = getOptionCheckBoxes();
		for (int i = 0; i < aCheckBoxes.length; i++)
		{
			// Hidden boxes are skipped here but still returned by getOptionCheckBoxes, which is
			// why setValues asks isShown again.
			if (isShown(aCheckBoxes[i]))
				aOptionsGrid.add(aCheckBoxes[i]);
		}
		JPanel aOptionsPanel = new JPanel();
		aOptionsPanel.setLayout(new BoxLayout(aOptionsPanel, BoxLayout.Y_AXIS));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue(getOptionsBorderKey())));
		aOptionsPanel.add(aOptionsGrid);
		aOptionsPanel.add(createSelectClearPanel("SELECT_ALL_LBL", "CLEAR_ALL_LBL"));
		aContainer.add(aOptionsPanel);

		JLabel aFileLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));
		// No action command is set, so the command is the label text, and actions matches it
		// against the same MenuBundle value.
		JButton aBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		aBrowseButton.setMnemonic(KeyEvent.VK_B);
		// Not default-capable, so this button can never become the dialog's default button.
		aBrowseButton.setDefaultCapable(false);
		aBrowseButton.addActionListener(itsBtnListener);
		JPanel aOutputPanel = new JPanel();
		aOutputPanel.setLayout(new BoxLayout(aOutputPanel, BoxLayout.Y_AXIS));
		aOutputPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_OPTIONS")));
		if (itsFileTypeComboBox != null)
		{
			JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
			aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
			aFileTypeLabel.setLabelFor(itsFileTypeComboBox);
			// Gives the type label the file label's width so the combo box and the path field line
			// up.
			aFileTypeLabel.setPreferredSize(aFileLabel.getPreferredSize());
			JPanel aFileTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aFileTypePanel.add(aFileTypeLabel);
			aFileTypePanel.add(itsFileTypeComboBox);
			aOutputPanel.add(aFileTypePanel);
		}
		JPanel aFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFilePanel.add(aFileLabel);
		aFilePanel.add(itsFilePathTextField);
		aFilePanel.add(aBrowseButton);
		aOutputPanel.add(aFilePanel);
		aContainer.add(aOutputPanel);

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContainer.add(aButtonPanel);
	}

	/**
	 * Select-all / clear-all buttons; the action command tells rows from options.
	 */
	private JPanel createSelectClearPanel(String theSelectCommand, String theClearCommand)
	{
		// The row panel and the option panel use the same two labels, so only the action command
		// passed in separates them in actions().
		JButton aSelectButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aSelectButton.setActionCommand(theSelectCommand);
		aSelectButton.setDefaultCapable(false);
		aSelectButton.addActionListener(itsBtnListener);
		JButton aClearButton = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aClearButton.setActionCommand(theClearCommand);
		aClearButton.setDefaultCapable(false);
		aClearButton.addActionListener(itsBtnListener);
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aPanel.add(aSelectButton);
		aPanel.add(aClearButton);
		return aPanel;
	}

	protected void actions(ActionEvent theEvent)
	{
		String aCommand = theEvent.getActionCommand();
		if (aCommand.equals("SELECT_ALL_ROWS") || aCommand.equals("CLEAR_ALL_ROWS"))
		{
			// Ends an open cell edit first, or the editor would write its old value back over the
			// row just set.
			if (itsTable.isEditing())
				itsTable.getCellEditor().stopCellEditing();
			for (int i = 0; i < itsTableModel.getRowCount(); i++)
				itsTableModel.setValueAt(Boolean.valueOf(aCommand.equals("SELECT_ALL_ROWS")), i, 0);
		}
		else if (aCommand.equals("SELECT_ALL_LBL") || aCommand.equals("CLEAR_ALL_LBL"))
		{
			// A disabled check box (a column the chosen file type cannot hold) stays clear.
			JCheckBox[] aCheckBoxes = getOptionCheckBoxes();
			// Select All also checks enabled boxes that isShown hides; setValues ignores those.
			for (int i = 0; i < aCheckBoxes.length; i++)
				aCheckBoxes[i].setSelected(aCommand.equals("SELECT_ALL_LBL") && aCheckBoxes[i].isEnabled());
		}
		else if (aCommand.equals(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			browseFile();
		}
		else if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// When a check fails, the dialog stays open and itsOption is left unchanged.
			if (setValues())
			{
				itsOption = JOptionPane.OK_OPTION;
				dispose();
			}
		}
		else if (aCommand.equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Checks the input and has the subclass store it; false keeps the dialog open.
	 */
	private boolean setValues()
	{
		if (itsTable != null)
		{
			// Commits a pending edit so a check box that was just clicked is counted.
			if (itsTable.isEditing())
				itsTable.getCellEditor().stopCellEditing();
			// Rebuilt on every OK so an earlier failed attempt leaves no stale rows; with rows 1
			// and 3 checked the list becomes [1, 3].
			itsSelRowList.clear();
			for (int i = 0; i < itsTableModel.getRowCount(); i++)
			{
				// Boolean.TRUE.equals treats null or non-Boolean cells as unchecked.
				if (Boolean.TRUE.equals(itsTableModel.getValueAt(i, 0)))
					itsSelRowList.add(Integer.valueOf(i));
			}
			if (itsSelRowList.isEmpty())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(getNoRowMessageKey()),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsTable.requestFocus();
				return false;
			}
		}
		// Only boxes that are both shown and selected count; a hidden box that is selected does
		// not satisfy the check.
		boolean isAnyOption = false;
		JCheckBox[] aCheckBoxes = getOptionCheckBoxes();
		for (int i = 0; i < aCheckBoxes.length; i++)
			isAnyOption = isAnyOption || (isShown(aCheckBoxes[i]) && aCheckBoxes[i].isSelected());
		if (!isAnyOption)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_OPTIONS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			aCheckBoxes[0].requestFocus();
			return false;
		}
		// An existing file needs a Yes before it is overwritten; No, or closing the prompt, keeps
		// the dialog open.
		if (new File(itsFilePathTextField.getText()).exists())
		{
			int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("FILE_EXISTS"),
					PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (aOption != JOptionPane.YES_OPTION)
				return false;
		}
		// Reached only after every check has passed, so storeValues can rely on itsSelRowList and
		// on at least one shown option.
		storeValues();
		return true;
	}

	private void browseFile()
	{
		// An empty path starts the chooser in the working directory.
		String aPath = itsFilePathTextField.getText().length() == 0 ? System.getProperty("user.dir")
				: itsFilePathTextField.getText();
		// Uses index 0 when there is only one file type.
		int aFileType = itsFileTypeComboBox == null ? 0 : itsFileTypeComboBox.getSelectedIndex();
		PFileChooser aFileChooser = itsParentFrame.createFileChooser(itsFileChooserTypes[aFileType], aPath);
		if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
		{
			String aFilePath = aFileChooser.getSelectedFile().getAbsolutePath();
			// Makes the current extension appear exactly once: with .csv, both "res" and "res.csv"
			// become "res.csv".
			if (aFilePath.endsWith(itsFileExtension))
				aFilePath = aFilePath.substring(0, aFilePath.length() - itsFileExtension.length());
			itsFilePathTextField.setText(aFilePath + itsFileExtension);
		}
	}
}
