package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.utility.StringField;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class creates a dialog to get the caption from the user.
 */
public class ChartCaptionDlg {

	/** A reference to the screen that is visible. */
	Container itsParentDialog;

	/** Text field to accept the caption from user. */
	StringField itsCaptionTxtFld;

	/** Label for the caption field. */
	JLabel itsLabel;
	
	/** Option pane containing text field. */
	JOptionPane itsPane;
	
	/** OK option. Used to denote that ok button is clicked. */
	public static final int OK_OPTION = 1;
	
	/** CANCEL option. Used to denote that cancel button is clicked. */
	public static final int CANCEL_OPTION = 0;
	
	/** Instance variable to hold the maximum number of characters allowed in the caption field. */
	private final int MAXIMUM_CHAR_ALLOWED = 20;
	
	/**
	 * Creates the caption dialog and shows it.
	 */
	public ChartCaptionDlg(final Container theParentDialog) {
		// JOptionPane.createDialog returns a modal dialog, so the constructor blocks until the
		// user closes it. showDlg and getCaption only read the outcome afterwards.
		itsParentDialog = theParentDialog;
		initializeComponents();
		// showDlg matches the chosen value against this same bundle text for OK, so both lookups
		// must use the same key.
		Object[] options = {MenuBundle.getValue("DIALOG_BUTTON_OK"), "Cancel"};
		JPanel aPanel = centralPanel();
		itsPane = new JOptionPane(aPanel, 
									JOptionPane.QUESTION_MESSAGE, 
									JOptionPane.OK_CANCEL_OPTION, 
									null,
									options, 
									options[0]);
		final JDialog itsDialog = itsPane.createDialog(itsParentDialog,MenuBundle.getValue("ADD_CAPTION_TITLE"));
		itsDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent theEvent) {
				// Closing the window leaves no String value in the pane, which showDlg reports as
				// CANCEL_OPTION.
				itsDialog.dispose();
			}
			
			public void windowOpened(final WindowEvent theEvent) {
				// Focus goes to the text field once the dialog opens so the user can type straight
				// away.
				itsCaptionTxtFld.requestFocus();
			}
		});	
		itsDialog.show();
	}
	
	/**
	 * Method to intialize the components.
	 */
	protected void initializeComponents() {
		itsLabel = new JLabel(MenuBundle.getValue("ADD_CAPTION_LBL"));
		itsCaptionTxtFld = new StringField();
		itsCaptionTxtFld.setMaximumCharacters(MAXIMUM_CHAR_ALLOWED);
	}
	
	/**
	 * Method to create and return central panel.
	 * 
	 * @return The central panel combining the text field and label.
	 */
	private JPanel centralPanel() {
		JPanel aCentralPanel = new JPanel();
		// Two rows, one column: label above the field.
		aCentralPanel.setLayout(new GridLayout(2, 1));
		aCentralPanel.add(itsLabel);
		aCentralPanel.add(itsCaptionTxtFld);
		return aCentralPanel;
	}
	
	/**
	 * Method to return the option chosen in the dialog.
	 * 
	 * @return OK_OPTION if ok button is clicked, CANCEL_OPTION otherwise.
	 */
	public int showDlg() {
		int aOption = CANCEL_OPTION;
		// Any non-String value, including null after closing the window, counts as cancel.
		if(itsPane.getValue()!=null && itsPane.getValue() instanceof String){
			if(((String)itsPane.getValue()).equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))){
				aOption = OK_OPTION;
			} else{
				aOption = CANCEL_OPTION;
			}
		}
		return aOption;
	}

	/**
	 * Method to return the caption entered by the user on pressing OK button.
	 * 
	 * @return The caption entered by the user.
	 */
	public String getCaption() {
		return itsCaptionTxtFld.getText();
	}
}
