/*
 * Adds or edits a named template of LC-MS peak detection and picking parameters, using the
 * parameter panel inherited from LCMSDataAnalysisDlg beneath a name field. The constructor stores
 * the parameter object before building, because initializeComponents loads the inherited fields
 * from it through setParameterFields. On OK the name is checked in add mode only.
 * setParameterValues then writes the fields back into the same object. The caller reads itsOption
 * and getTemplateName.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.toolkit300.utility.StringField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog to add or edit an LC-MS peak detection and picking parameter template. In edit mode
 * the first entry of the template name list is the template being edited.
 */
public class AddTemplatePeakDetectionAndPickingDialog extends LCMSDataAnalysisDlg
{
	private List itsTemplateNameList;
	private boolean itsIsAddTemplateAction;
	private StringField itsTemplateNameStringField;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theTemplateNameList the existing template names (edit mode: the edited name first).
	 * @param theIsAddTemplateAction true to add, false to edit.
	 * @param theIsLaunchedFromDlg true when opened from the peak detection dialog.
	 * @param theLCMSDataAnalysisParameter the parameter object filled on OK.
	 * @param theTitle the title.
	 */
	public AddTemplatePeakDetectionAndPickingDialog(TopFrame theTopFrame, List theTemplateNameList,
			boolean theIsAddTemplateAction, boolean theIsLaunchedFromDlg,
			LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, String theTitle)
	{
		super(theTopFrame, theTitle);
		itsTemplateNameList = theTemplateNameList;
		itsIsAddTemplateAction = theIsAddTemplateAction;
		// Must be set before initializeComponents, which fills the fields from it.
		itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// The inherited parameter components must exist before setParameterFields fills them
		// below.
		createParameterComponents();
		// Restricts which characters the template name may contain.
		itsTemplateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_ ", 1, 20);
		itsTemplateNameStringField.setPreferredSize(new Dimension(150, 22));
		// In edit mode the name is the first list entry and the field is disabled, so it cannot be
		// renamed.
		if (!itsIsAddTemplateAction && itsTemplateNameList != null && itsTemplateNameList.size() > 0)
		{
			itsTemplateNameStringField.setText(itsTemplateNameList.get(0).toString());
			itsTemplateNameStringField.setEnabled(false);
		}
		itsOkBtn.setText(MenuBundle.getValue(itsIsAddTemplateAction ? "ADD_LBL" : "UPDATE_BTN"));
		setParameterFields(itsLCMSDataAnalysisParameter);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JPanel aNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNamePanel.add(new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":"));
		aNamePanel.add(itsTemplateNameStringField);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aNamePanel);
		aContentPane.add(getParameterPanel());
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			String aTemplateName = itsTemplateNameStringField.getText().trim();
			// Name checks apply only when adding; an edited template keeps its fixed name.
			if (itsIsAddTemplateAction)
			{
				if (aTemplateName.length() == 0)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_TEMPLATE_NAME"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTemplateNameStringField.grabFocus();
					return;
				}
				// Duplicates are found with List.contains on the trimmed name, so only an exact,
				// case-sensitive match is rejected.
				if (itsTemplateNameList != null && itsTemplateNameList.contains(aTemplateName))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_NAME_EXISTS"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTemplateNameStringField.grabFocus();
					return;
				}
			}
			// Returns without closing when setParameterValues does not accept the fields.
			if (!setParameterValues(itsLCMSDataAnalysisParameter))
			{
				return;
			}
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * @return the (trimmed) template name.
	 */
	public String getTemplateName()
	{
		// Trimmed the same way as the name that was checked on OK.
		return itsTemplateNameStringField.getText().trim();
	}
}
