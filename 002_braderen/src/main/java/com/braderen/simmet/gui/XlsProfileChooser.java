package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The XlsProfileChooser is simple dialog that allows
 * user to choose a profile from the given list.
 * 
 */
public class XlsProfileChooser extends PAbstractDlg{

	
	/**
	 * TopFrame Reference
	 */
	private TopFrame				itsTopFrame ;
	/**
	 * ComboBox for Profile 
	 */
	private PComboBox 				itsXlsProfileCombobox;	
	/**
	 * Profile List
	 */
	private Object[]				itsProfileList ;
	/**
	 * Profile label
	 */
	private JLabel 					itsNamelabel;
	/**
	 * status of ok button
	 */
	private boolean					isOk = true;
	
	/**
	 * XlsProfileChooser Constructor
	 * @param theFrame The theFrame
	 * @param theProfileList Object[] theProfileList
	 */
	public XlsProfileChooser(TopFrame theFrame, Object[] theProfileList) {
		
		super(theFrame,MenuBundle.getValue("XLS_PROFILE_CHOOSER_TITLE"));
		itsTopFrame = theFrame;
		itsProfileList = theProfileList;
		initializeComponents();
		setLayout();
		// pack runs after setLayout so the size comes from the added rows, including the combo's
		// fixed 100x23 preferred size.
		pack();
	}
	
	/**
	 *Called when action event occurs
	 * @param theEvent ActionEvent theEvent
	 */
	protected void actions(ActionEvent theEvent){
		// Any action closes the dialog, and only the cancel source clears isOk. Closing through
		// the ok button leaves isOk at its initial true.
		hide();
		if( theEvent.getSource().equals( itsCancelBtn)) 
		{
			isOk = false;
			hide();
		}
	}
	
	/**
	 *  Sets the layout of the GUI Components for Dialog
	 */
	
	protected void setLayout() {
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout(20,10));
		aContentPane.add(getFristRow(),BorderLayout.NORTH);
		aContentPane.add( getBtnPanel(), BorderLayout.EAST);
		
	}
	/**
	 * Builds the row with the label and the profile combo box
	 * @return JPanel
	 */
	private JPanel getFristRow(){
		JPanel aPanel = new JPanel();
		itsNamelabel = new JLabel(MenuBundle.getValue("SELECT_XLS_PROFILE"));
		aPanel.add(itsNamelabel);
		// The combo is built here from the array given to the constructor, so getChoseProfile
		// depends on setLayout having run.
		itsXlsProfileCombobox = new PComboBox( itsProfileList);
		itsXlsProfileCombobox.setPreferredSize( new Dimension(100, 23));
		aPanel.add(itsXlsProfileCombobox);
		return aPanel;
	}
	/**
	 * Builds the panel holding the ok and cancel buttons
	 * @return JPanel
	 */
	private JPanel getBtnPanel(){
		JPanel aPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsOkBtn);
		aPanel.add(itsCancelBtn);
		return aPanel;
	}
	/**
	 * Returns an index into the profile list given to the constructor, or -1 once the dialog was
	 * cancelled.
	 */
	public int getChoseProfile(){
		if(isOk)
			return itsXlsProfileCombobox.getSelectedIndex();
		else
			return -1;
	}
}
