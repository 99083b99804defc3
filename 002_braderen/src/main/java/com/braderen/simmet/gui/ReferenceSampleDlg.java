package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 *
 * Dialog for selecting a reference sample.<br>
 * The choices are the distinct sample names of the selected peak list table
 * of the differential analysis PCA input dialog.
 *
 */
public class ReferenceSampleDlg extends PAbstractDlg
{
	/*
	 *Variable Declaration
	 */
	private JLabel itsSelectReferenceSampleLabel;
	/**
	 * Has no choices if building the sample list in initializeComponents throws, because that
	 * exception is caught and an empty combo box is created instead.
	 */
	private PComboBox itsReferenceSampleComboBox;
	private String itsHelpFileName = "";
	private int itsProfileNo;
	private JPanel itsReferanceSamplePanel;
	DifferentialAnalysisPCAInputDlg itsDiffAnalysisPCAInputDlg;

	/**
	 * This is the class constructor.<br>
	 *
	 * @param theTopFrame   Parent Frame
	 * @param theDifferentialAnalysisPCAInputDlg Dialog whose selected peak list supplies the sample names
	 * @param theHelpFileName Help file shown by the Help button
	 * @param theProfileNo  Profile number
	 */

	public ReferenceSampleDlg(TopFrame theTopFrame,
					    DifferentialAnalysisPCAInputDlg theDifferentialAnalysisPCAInputDlg,	
					    String theHelpFileName,
					    int theProfileNo) 
	{
		super(theTopFrame, MenuBundle.getValue("REFERANCE_SAMPLE_TITLE"));
		itsParentFrame  	 = theTopFrame;
		itsHelpFileName 	 = theHelpFileName;
		itsProfileNo		 = theProfileNo;
		itsDiffAnalysisPCAInputDlg= theDifferentialAnalysisPCAInputDlg;
		// Must run before setLayout, which adds the label and combo box created here to the panel.
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * "initializeComponents" method of this class is responsible for creating the GUI components of the dialog.<br>
	 * 
	 */
	@Override
	public void initializeComponents()
	{
		super.initializeComponents();
		try
		{
			itsSelectReferenceSampleLabel = new JLabel(MenuBundle.getValue("SELECT_REFERENCE_SAMPLE"));
			int aRowCount=itsDiffAnalysisPCAInputDlg.getSelectedPeakListTable().getRowCount();
			List<String> aSampleNameList=new ArrayList<>();
			JTable aTempTable=itsDiffAnalysisPCAInputDlg.getSelectedPeakListTable();
			for(int aIndex=0;aIndex<aRowCount;aIndex++)
			{
				// Column 2 of the selected peak list holds the sample name. Duplicates are dropped
				// and first-seen order is kept, so rows A, B, A give the choices [A, B].
				String aSampleName=aTempTable.getValueAt(aIndex, 2).toString();
				if(!aSampleNameList.contains(aSampleName))
				{
					aSampleNameList.add(aSampleName);
				}
			}
			Vector<String> aRefrenseSampleNameVector=new Vector<>(aSampleNameList);
			itsReferenceSampleComboBox=new PComboBox(aRefrenseSampleNameVector);
			itsReferenceSampleComboBox.setPreferredSize(new Dimension(90,20));
		}
		catch (Exception e)
		{
			itsReferenceSampleComboBox=new PComboBox(new Vector<String>());
			itsReferenceSampleComboBox.setPreferredSize(new Dimension(90,20));
		}

	}

	/**
	 * "getReferanceSamplePanel" method of this class is responsible for creating the
	 * panel for selecting the reference sample.<br>
	 * @return A JPanel containing the label and the reference sample combo box.
	 */
	public JPanel getReferanceSamplePanel() 
	{
		JPanel aReferancePanel = new JPanel();
		aReferancePanel.setBorder(BorderFactory.createTitledBorder(
				MenuBundle.getValue("SELECT_SAMPLE")));
		aReferancePanel.add(itsSelectReferenceSampleLabel);
		aReferancePanel.add(itsReferenceSampleComboBox);
		return aReferancePanel;
	}

	/**
	 * "showDlg" method of this class is responsible for settingthe dialog visibility.<br>
	 * It is invoked from the calling routine when it wants to make the dialog visible.
	 * @return integer OK/Cancel buttonValue 
	 */
	@Override
	public int showDlg() 
	{
		// 2 identifies the Macintosh OS
		if (PApplication.itsOS == 2) 
		{
			setVisible(true);
			itsParentFrame.setAction();
		}
		else
			setVisible(true);
		// Is 0 only when OK went through actions. Otherwise it is whatever the base dialog set.
		return itsOption;
	}
	/**
	 * Set the layout and size  of the dailog.<br>
	 * It adds the reference sample panel and the OK, Cancel and Help buttons.
	 */
	public void setLayout()
	{
		// pack() in the constructor runs after this and resizes the dialog to its preferred size.
		this.setSize(new Dimension(800, 400));
		setResizable(false);
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		itsReferanceSamplePanel = getReferanceSamplePanel();
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Gives the OK button the same sizes as Cancel so the buttons line up evenly.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aButtonPnl.add(itsHelpBtn);
		aContentPane.add(itsReferanceSamplePanel);
		aContentPane.add(aButtonPnl);
	}

	/**
	 * "setValues" method of this class validates the user input.
	 * @return always true
	 */
	public boolean setValues() 
	{
		return true;
	}

	/**
	 * Does nothing.
	 */
	public void setParameter()
	{

	}

	/**
	 * This function listens to the OK and HELP buttonActions.<br>
	 * In case OK button is pressed, it calls setValues() and closes the dialog.
	 * 
	 */
	protected void actions(ActionEvent theActionEvent) 
	{
		// The OK command is matched against the literal "OK", while Help is matched against the
		// localized bundle text.
		if (theActionEvent.getActionCommand().equals("OK")) 
		{
			try 
			{
				// setValues always returns true, so OK always closes the dialog with option 0.
				if (setValues()) {
					itsOption = 0;
					dispose();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		} 
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) 
		{
			// A new help dialog is created on every Help press.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}
}
