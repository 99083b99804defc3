/*
 * Shared base for export dialogs that write to an Excel, CSV or HTML file. A subclass calls
 * initializeFileComponents before addFileOptionsAndButtons, because the latter places the type box
 * and the path field that the former creates. itsFileExtension always tracks the extension at the
 * end of the path, so that changing the type or browsing swaps it instead of stacking extensions.
 * OK runs the subclass's setValues and closes with OK_OPTION only when it returns true.
 * isFileToBeWritten is offered for setValues to confirm an overwrite.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * What ExportMSAndMSMSSetResultsDlg and ExportRTAlignmentMSMSSetResultsDlg share: the output
 * file options (type Excel, CSV or HTML, and the path, chosen with Browse), the OK, Cancel and
 * Help buttons, and the confirmation before an existing file is overwritten.
 */
public abstract class AbstractExportSetResultsDlg extends PAbstractDlg
{
	protected String itsHelpFileName;
	protected PComboBox itsFileTypeComboBox;
	protected JTextField itsFilePathTextField;
	protected String itsFileExtension;

	protected AbstractExportSetResultsDlg(TopFrame theTopFrame, String theHelpFileName)
	{
		super(theTopFrame, MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS_DLG_TITLE"));
		// The parent frame supplies the output folder, creates the file chooser and owns the
		// message dialogs used below.
		itsParentFrame = theTopFrame;
		itsHelpFileName = theHelpFileName;
	}

	/**
	 * Makes the file type box and the file path field: the path given with its file type, or (none
	 * given) an Excel file in the output folder.
	 */
	protected void initializeFileComponents(String theFilePath, String theFileExtensionType)
	{
		itsFileTypeComboBox = new PComboBox(new String[] {MenuBundle.getValue("MICROSOFT_EXCEL"),
				MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("HTML_LABEL")});
		itsFilePathTextField = new JTextField();
		// Not editable, so only Browse and the type box can change the path.
		itsFilePathTextField.setEditable(false);
		itsFilePathTextField.setPreferredSize(new Dimension(370, 20));
		// Excel is the default until a given file type or the user chooses another.
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		if (theFilePath != null && theFilePath.trim().length() != 0)
		{
			itsFilePathTextField.setText(theFilePath);
			if (theFileExtensionType != null && theFileExtensionType.length() > 0)
			{
				itsFileTypeComboBox.setSelectedItem(theFileExtensionType);
				// The extension follows whichever index ends up selected, not the ending of the
				// given path.
				itsFileExtension = getExtension(itsFileTypeComboBox.getSelectedIndex());
			}
		}
		else
		{
			// With no path given, the default is the output folder, then the bundle's file name,
			// then the Excel extension.
			itsFilePathTextField.setText(itsParentFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ itsFileExtension);
		}
		itsFileTypeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				String aPath = itsFilePathTextField.getText();
				// The old extension is stripped only if the path ends with it. For example,
				// "out.xls" switched to CSV becomes "out" plus the CSV extension.
				if (aPath.endsWith(itsFileExtension))
					aPath = aPath.substring(0, aPath.length() - itsFileExtension.length());
				itsFileExtension = getExtension(itsFileTypeComboBox.getSelectedIndex());
				itsFilePathTextField.setText(aPath + itsFileExtension);
				// Called after the path already carries the new extension.
				fileTypeChanged(itsFileTypeComboBox.getSelectedIndex());
			}
		});
	}

	/** Extension of the file type at the index: Excel, CSV, HTML. */
	private String getExtension(int theIndex)
	{
		if (theIndex == 0)
			return MenuBundle.getValue("XLS_EXTENSION");
		// Any index other than 0 or 1 gives the HTML extension.
		return theIndex == 1 ? MenuBundle.getValue("DOT_CSV") : MenuBundle.getValue("DOT_HTML");
	}

	/** Called once the file type at the index has been chosen. */
	protected void fileTypeChanged(int theIndex)
	{
	}

	/**
	 * Adds the file options (file type, file path, Browse) and the OK, Cancel and Help buttons.
	 */
	protected void addFileOptionsAndButtons(Container theContainer)
	{
		JButton aBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		// Not default-capable, so pressing Enter does not trigger Browse.
		aBrowseButton.setDefaultCapable(false);
		aBrowseButton.addActionListener(itsBtnListener);
		JPanel aFileTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFileTypePanel.add(new JLabel(MenuBundle.getValue("FILE_TYPE") + ":"));
		aFileTypePanel.add(itsFileTypeComboBox);
		JPanel aFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFilePanel.add(new JLabel(MenuBundle.getValue("EXPORT_TO_FILE")));
		aFilePanel.add(itsFilePathTextField);
		aFilePanel.add(aBrowseButton);
		JPanel aOutputPanel = new JPanel();
		aOutputPanel.setLayout(new BoxLayout(aOutputPanel, BoxLayout.Y_AXIS));
		aOutputPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_OPTIONS")));
		aOutputPanel.add(aFileTypePanel);
		aOutputPanel.add(aFilePanel);
		theContainer.add(aOutputPanel);

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		theContainer.add(aButtonPanel);
	}

	protected void actions(ActionEvent theEvent)
	{
		String aCommand = theEvent.getActionCommand();
		// Commands are compared with the bundle labels, so each button's action command must equal
		// that label text.
		if (aCommand.equals(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			int aIndex = itsFileTypeComboBox.getSelectedIndex();
			// The chooser kind depends on the selected file type, and it starts from the current
			// path.
			PFileChooser aFileChooser = itsParentFrame.createFileChooser(aIndex == 0 ? 1005 : aIndex == 1 ? 1006 : 1003,
					itsFilePathTextField.getText());
			if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
			{
				String aFilePath = aFileChooser.getSelectedFile().getAbsolutePath();
				// Normalised to exactly one current extension. For example, "a" and "a.xls" both
				// become "a.xls" when Excel is chosen.
				if (aFilePath.endsWith(itsFileExtension))
					aFilePath = aFilePath.substring(0, aFilePath.length() - itsFileExtension.length());
				itsFilePathTextField.setText(aFilePath + itsFileExtension);
			}
		}
		else if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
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
	 * Checks the choices and keeps them in the parameters.
	 * 
	 * @return false when they are not complete or the user keeps an existing file.
	 */
	protected abstract boolean setValues();

	/**
	 * @return false when the file exists and the user does not confirm overwriting it.
	 */
	protected boolean isFileToBeWritten()
	{
		// The check uses the field text as a path, so a relative path is resolved against the
		// working directory.
		if (new File(itsFilePathTextField.getText()).exists())
		{
			int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("FILE_EXISTS"),
					PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (aOption != JOptionPane.YES_OPTION)
				return false;
		}
		return true;
	}
}
