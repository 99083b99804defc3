/*
 * Lists the template files of one folder and lets the user delete one or reopen it for editing.
 * Names come from Utility.getFileNamesList and are turned back into files by appending the
 * DAT_EXTENTION bundle value, so listing and lookup must agree on that extension. Edit
 * deserializes the stored object and casts it to the parameter class tied to itsTemplateType. It
 * hands that object to the matching add-template dialog and serializes whatever the dialog returns
 * over the same file. Both actions act on the single selection of itsTemplateList.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog listing the saved search templates of one folder, to remove them or to edit them in the
 * matching add-template dialog. Type 1 = MS search, 3 = MS/MS search, 7 = LC-MS peak detection and
 * picking, 8 = LC-MS peak alignment.
 */
public class RemoveAndEditTemplateDlg extends PAbstractDlg
{
	/**
	 * Holds the template names in single-selection mode; the selected value is the only input that
	 * Remove and Edit act on.
	 */
	private JList itsTemplateList;
	private JButton itsRemoveButton, itsEditButton;
	private File itsTemplateFolder;
	/**
	 * Chooses both the dialog and the cast in editTemplate; any value other than 1, 3, 7 or 8
	 * reads the file but opens no dialog and writes nothing.
	 */
	private int itsTemplateType;
	/**
	 * Passed only to the MS and MS/MS dialogs, that is, types 1 and 3.
	 */
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	private String itsHelpFileName;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theHelpFileName the help file name.
	 * @param theTemplateFolder the folder holding the template files.
	 * @param theTemplateType the template type (1, 3, 7 or 8).
	 * @param theMetaboliteParamXMLParser the parameter parser for the MS and MS/MS dialogs.
	 */
	public RemoveAndEditTemplateDlg(TopFrame theTopFrame, String theHelpFileName, File theTemplateFolder,
			int theTemplateType, MetaboliteParamXMLParser theMetaboliteParamXMLParser)
	{
		super(theTopFrame, MenuBundle.getValue("REMOVE_EDIT_TEMPLATE_MENU"));
		itsParentFrame = theTopFrame;
		itsHelpFileName = theHelpFileName;
		itsTemplateFolder = theTemplateFolder;
		itsTemplateType = theTemplateType;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		// The fields must be set before this call, because initializeComponents reads
		// itsTemplateFolder to fill the list.
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// The list model is a snapshot of the folder taken at construction; it is rebuilt only
		// after a successful remove.
		itsTemplateList = new JList(new Vector(Utility.getFileNamesList(itsTemplateFolder)));
		itsTemplateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselecting the first row lets Remove and Edit work without a click; an empty folder
		// leaves no selection.
		if (itsTemplateList.getModel().getSize() > 0)
		{
			itsTemplateList.setSelectedIndex(0);
		}
		itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE_LBL"));
		// The action command equals the label, so actions can dispatch by comparing against the
		// same bundle value.
		itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE_LBL"));
		itsRemoveButton.addActionListener(itsBtnListener);
		itsEditButton = new JButton(MenuBundle.getValue("EDIT_TEMPLATE_LBL"));
		itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_TEMPLATE_LBL"));
		itsEditButton.addActionListener(itsBtnListener);
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
		// Disables both buttons when the folder holds no templates.
		updateButtons();
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aListPanel = new JPanel(new BorderLayout());
		aListPanel.add(new JLabel(MenuBundle.getValue("TEMPLATE_NAME_LBL")), BorderLayout.NORTH);
		JScrollPane aScrollPane = new JScrollPane(itsTemplateList);
		aScrollPane.setPreferredSize(new Dimension(250, 180));
		aListPanel.add(aScrollPane, BorderLayout.CENTER);
		JPanel aSideButtonPanel = new JPanel();
		aSideButtonPanel.setLayout(new BoxLayout(aSideButtonPanel, BoxLayout.Y_AXIS));
		// Gives Edit the preferred width of Remove as its limit, so the vertical box sizes both
		// buttons alike.
		itsEditButton.setMaximumSize(itsRemoveButton.getPreferredSize());
		aSideButtonPanel.add(itsRemoveButton);
		aSideButtonPanel.add(itsEditButton);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(aListPanel, BorderLayout.CENTER);
		aContentPane.add(aSideButtonPanel, BorderLayout.EAST);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	private void updateButtons()
	{
		// The buttons follow the list size, not the selection.
		boolean aIsAny = itsTemplateList.getModel().getSize() > 0;
		itsRemoveButton.setEnabled(aIsAny);
		itsEditButton.setEnabled(aIsAny);
	}

	private File getTemplateFile(String theName)
	{
		// A name X maps to X followed by the DAT_EXTENTION value, inside itsTemplateFolder.
		return new File(itsTemplateFolder, theName + MenuBundle.getValue("DAT_EXTENTION"));
	}

	protected void actions(ActionEvent theActionEvent)
	{
		String aCommand = theActionEvent.getActionCommand();
		// Help is handled first because it needs no selection.
		if (aCommand.equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
			return;
		}
		Object aSelected = itsTemplateList.getSelectedValue();
		// Remove and Edit both need a selection; with none, the click does nothing.
		if (aSelected == null)
		{
			return;
		}
		String aName = aSelected.toString();
		if (aCommand.equals(MenuBundle.getValue("REMOVE_LBL")))
		{
			// If delete returns false, the list, buttons and message stay as they were and no
			// error is shown.
			if (getTemplateFile(aName).delete())
			{
				// Re-reads the whole folder instead of dropping one row, so the list matches the
				// files that now exist.
				itsTemplateList.setListData(new Vector(Utility.getFileNamesList(itsTemplateFolder)));
				if (itsTemplateList.getModel().getSize() > 0)
				{
					itsTemplateList.setSelectedIndex(0);
				}
				updateButtons();
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_REMOVED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (aCommand.equals(MenuBundle.getValue("EDIT_TEMPLATE_LBL")))
		{
			editTemplate(aName);
		}
	}

	/**
	 * Reads the template, opens the add-template dialog of its type in edit mode and writes the
	 * updated parameters back to the same file.
	 */
	private void editTemplate(String theName)
	{
		File aFile = getTemplateFile(theName);
		Object aParam = null;
		try
		{
			// Reads one serialized object; any failure, such as a missing file or an unknown
			// class, prints the trace and ends the edit before any dialog opens.
			ObjectInputStream aInputStream = new ObjectInputStream(new FileInputStream(aFile));
			aParam = aInputStream.readObject();
			aInputStream.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			return;
		}
		List aNameList = new ArrayList();
		// The template's current name is the only entry handed to the dialog.
		aNameList.add(theName);
		Object aUpdatedParam = null;
		if (itsTemplateType == 1)
		{
			// Type 1 opens the MS search dialog on the stored parameters; only a showDlg result of
			// 0 collects new ones.
			AddTemplateMSDataSearchDlg aDlg = new AddTemplateMSDataSearchDlg(itsParentFrame, itsHelpFileName,
					itsMetaboliteParamXMLParser, (MSDataSearchParameters) aParam, aNameList, false,
					MenuBundle.getValue("EDIT_MS_SRCH_PARAM_TEMPLATE"), true);
			if (aDlg.showDlg() == 0)
			{
				aUpdatedParam = aDlg.getSearchParams();
			}
			// Disposed in every case, whether or not the result was taken.
			aDlg.dispose();
		}
		else if (itsTemplateType == 3)
		{
			AddTemplateMSMSDataSearchDlg aDlg = new AddTemplateMSMSDataSearchDlg(itsParentFrame, itsHelpFileName,
					itsMetaboliteParamXMLParser, (MSMSDataSearchParameters) aParam, aNameList, false,
					MenuBundle.getValue("EDIT_MSMS_SRCH_PARAM_TEMPLATE"), true);
			if (aDlg.showDlg() == 0)
			{
				aUpdatedParam = aDlg.getMSMSDataSearchParameters();
			}
			aDlg.dispose();
		}
		else if (itsTemplateType == 7)
		{
			AddTemplatePeakDetectionAndPickingDialog aDlg = new AddTemplatePeakDetectionAndPickingDialog(itsParentFrame,
					aNameList, false, false, (LCMSDataAnalysisParameter) aParam,
					MenuBundle.getValue("EDIT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
			if (aDlg.showDlg() == 0)
			{
				aUpdatedParam = aDlg.getLCMSDataAnalysisParameter();
			}
			aDlg.dispose();
		}
		else if (itsTemplateType == 8)
		{
			AddTemplateLCMSDataPreProcessingDlg aDlg = new AddTemplateLCMSDataPreProcessingDlg(itsParentFrame, 2,
					aNameList, false, (LCMSDataAnalysisParameter) aParam,
					MenuBundle.getValue("EDIT_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
			if (aDlg.showDlg() == 0)
			{
				aUpdatedParam = aDlg.getLCMSDataAnalysisParameter();
			}
			aDlg.dispose();
		}
		// aUpdatedParam stays null on cancel or for an unknown type, which leaves the file
		// untouched.
		if (aUpdatedParam != null)
		{
			try
			{
				// FileOutputStream truncates the existing file, so the old parameters are gone as
				// soon as this stream opens.
				ObjectOutputStream aOutputStream = new ObjectOutputStream(new FileOutputStream(aFile));
				aOutputStream.writeObject(aUpdatedParam);
				aOutputStream.close();
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_UPDATED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
			catch (Exception theException)
			{
				// Write errors only print a trace; no message reaches the user.
				theException.printStackTrace();
			}
		}
	}
}
