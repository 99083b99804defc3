package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * This class creates a dialog with a combo box to show the selected table tooltip on the chart.
 */
public class ChartToolTipComboBoxDlg extends PAbstractDlg {

	/** Instance variable to store the tool tips being drawn on the table. */
	private Vector itsToolTipsVector;

	/** The combo box rendering the tool tips on the table. */
	private JComboBox itsComboBox;

	/** The chart panel to which the selected tooltip is added. */	
	private SMChartPanel itsChartPanel;

	/** The metabolite or fragment chart dialog depending upon which one is frozen when the dialog is active. */	
	private PAbstractDlg itsChartDialog;
	
	/**
	 * Create the dialog.
	 * @param theToolTipsVector The vector containing the tooltips drawn
	 * on the chart.
	 * @param theChartPanel The panel to which a tool tip is to be added.
	 * @param theChartDialog To differentiate from metabolite and fragment chart dialogs.
	 */
	public ChartToolTipComboBoxDlg(final TopFrame theTopFrame,final Vector theToolTipsVector,
					final SMChartPanel theChartPanel,final PAbstractDlg theChartDialog){
		// theChartDialog must be a MetaboliteChartDialog or FragmentsChartDialog; the title and
		// the combo box label are set only for those two.
		super(theTopFrame);
		// Closing the window disposes the dialog without touching itsOption; only OK sets it to 0.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		itsToolTipsVector = theToolTipsVector;
		itsChartPanel = theChartPanel;
		itsChartDialog = theChartDialog;
		if(itsChartDialog instanceof MetaboliteChartDialog)
			setTitle(MenuBundle.getValue("SHOW_METABOLITES"));
		else if(itsChartDialog instanceof FragmentsChartDialog)
			setTitle(MenuBundle.getValue("SHOW_FRAGMENTS"));
		initializeComponents();
		setLayout();
		pack();	
	}

	/* (non-Javadoc)
	 * @see com.braderen.product.gui.PAbstractDlg#initializeComponents()
	 */
	protected void initializeComponents(){
		super.initializeComponents();
		// Each item in the vector becomes one combo entry, in vector order.
		itsComboBox = new JComboBox(itsToolTipsVector);
	}

	/* (non-Javadoc)
	 * @see com.braderen.product.gui.PAbstractDlg#showDlg()
	 */
	public int showDlg(){
		// itsOption is read once setVisible returns.
		setVisible(true);
		return itsOption;
	}

	/**
	 * Method to add the button actions.
	 * 
	 * @param theEvent The event to be performed on each button on the dialog.  
	 */
	protected void actions(final ActionEvent theEvent){
		//show the table tooltips...
		if(theEvent.getActionCommand().equals(
						MenuBundle.getValue("DIALOG_BUTTON_OK"))){
			itsOption = 0;
			// Entries must be Strings. With an empty vector the selection is null, and null is
			// passed on.
			String aSelectedFormula = (String)itsComboBox.getSelectedItem();
			itsChartPanel.setSelFragmentToBeShown(aSelectedFormula);
			dispose();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.braderen.product.gui.PAbstractDlg#setLayout()
	 */
	protected void setLayout(){
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		JPanel aPanel = new JPanel();
		JLabel aLabel = null;
		if(itsChartDialog instanceof MetaboliteChartDialog){
			aLabel = new JLabel(MenuBundle.getValue("CHOOSE_METABOLITE"));
			// Alt+L or Alt+F moves focus to the combo box through setLabelFor.
			aLabel.setDisplayedMnemonic(KeyEvent.VK_L);
		} else if(itsChartDialog instanceof FragmentsChartDialog){
			aLabel = new JLabel(MenuBundle.getValue("CHOOSE_FRAGMENT"));
			aLabel.setDisplayedMnemonic(KeyEvent.VK_F);
		}
			aLabel.setLabelFor(itsComboBox);
			aPanel.add(aLabel);
			aPanel.add(itsComboBox);
			getContentPane().add(aPanel);
			getContentPane().add(createButtonPanel());
	}

	/**
	 * Method to create the panel to add the buttons on the dialog.
	 * 
	 * @return The panel
	 */
	private JPanel createButtonPanel(){
		JPanel aAllBtnPanel = new JPanel(new BorderLayout());
		// One row, three columns with 5-pixel gaps; only OK is added.
		JPanel aButtonPanel = new JPanel(new GridLayout(1, 3, 5, 5));
		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		//Instance variables which are defined in the super class (PAbstractDlg)
		aButtonPanel.add(itsOkBtn);
		// Empty filler on the west side keeps OK pushed to the right.
		JPanel aDefaultPanel = new JPanel();
		aDefaultPanel.add(new JLabel(""));
		JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aDefaultPanel,BorderLayout.WEST);
		aBtnPanel.add(aButtonPanel,BorderLayout.EAST);
		aAllBtnPanel.add(aBtnPanel,BorderLayout.EAST);
		return aBtnPanel;
    }
}
