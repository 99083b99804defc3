package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is used to create Edit Profile Information dialog. This dialog lets the user edit
 * various profile values.
 */
public class EditProfileInfoDlg extends AbstractDlg
{	
	/**
	 * Variable of type JLabel used as label for PrecursorMZ of profile.
	 */
	private JLabel itsPrecursorMZLabel;
	
	/**
	 * Variable of type JLabel used as label for Charge State of profile.
	 */
	private JLabel itsChargeStateLabel;

	/**
	 * Variable of type JLabel used as label for Retention Time of profile.
	 */
	private JLabel itsRetentionTimeLabel;
	
	/**
	 * Variable of type JLabel used as label for Drift Time of profile.
	 */
	private JLabel itsDriftTimeLabel;

	/**
	 * Variable of type FloatField used for Entering Precursor Ion MZ of profile.
	 */
	private FloatField itsPrecursorIonMzTextField;
	
	/**
	 * Variable of type FloatField used for Entering Retention Time of profile.
	 */
	private FloatField itsRetentionTimeTextField;
	
	
	/**
	 * Variable of type FloatField used for Entering Drift Time of profile.
	 */
	private FloatField itsDriftTimeTextField;
	
	/**
	 * Variable of type IntegerField used for Entering Charge State of profile.
	 */
	private IntegerField itsChargeStateTextField;

	/**
	 * Variable of type String to hold Precursor MZ value of profile.
	 */
	private String itsPrecursorMZValue;
	
	/**
	 * Variable of type String to hold Retention Time value of profile.
	 */
	private String itsRetentionTimeValue;
	
	/**
	 * Variable of type String to hold Drift Time value of profile.
	 */
	private String itsDriftTimeValue;
	
	/**
	 * Variable of type String to hold Charge State value of profile.
	 */
	private String itsChargeStateValue;

	/**
	 * Variable of type float initialized with minimum value of Precursor Ion MZ.
	 */
	private final float PRECURSOR_ION_MZ_MIN = 1.0f;

	/**
	 * Variable of type float initialized with default value of Precursor Ion MZ.
	 */
	private final float PRECURSOR_ION_MZ_DEFAULT = 1f;

	/**
	 * Variable of type float initialized with maximum value of Precursor Ion MZ.
	 */
	private final float PRECURSOR_ION_MZ_MAX = 10000000f;

	/**
	 * Variable of type float initialized with minimum value of Retention Time.
	 */
	private final float RETENTION_TIME_MIN = 0.0001f;

	/**
	 * Variable of type float initialized with default value of Retention Time.
	 */
	private final float RETENTION_TIME_DEFAULT = 0.0001f;
	
	/**
	 * Variable of type float initialized with minimum value of Drift Time.
	 */
	private final float DRIFT_TIME_MIN = -10000000.0f;

	/**
	 * Variable of type int initialized with minimum value of Charge State.
	 */
	private final int CHARGE_STATE_MIN = 1;
	
	/**
	 * Variable of type int initialized with default value of Charge State.
	 */
	private final int CHARGE_STATE_DEFAULT = 1;
	
	/**
	 * Variable of type int initialized with maximum value of Charge State.
	 */
	private final int CHARGE_STATE_MAX = 9;
	
	/**
	 * Variable of type int used to set the width of the all the numeric fields in this dialog.
	 */
	private final int TXT_BOX_WIDTH = 150;

	/**
	 * Variable of type int used to set the height of the all the numeric fields in this dialog.
	 */
	private final int TXT_BOX_HEIGHT = 22;

    /**
	 * Variable of type String holds the help index key.
	 */
	private String itsHelpIndex = "";
	
	/**
	 * Variable of type String holds the file type.
	 */
	private String itsFileType;

	/**
	 * Variable of type Vector stores all the values entered/selected by user on this dialog.
	 */
	private Vector itsDialogValuesVector = new Vector();
	
	/**
	 * Variable of type JButton for default button in this panel.
	 */
	private JButton itsDefaultButton;
	
	/**
	 * Variable of type int holds the value of selected row number of selected profile.
	 */
	private int itsSortDlgSelRowProfileNo;
	
	/**
	 * Variable of type TopFrame used to reference the base frame.
	 */
	private TopFrame itsTopFrame;
    
    /**
	 * Variable of type boolean. It will hold if the profile module is Agilent or not
	 */
	private boolean isAgilentProfile = false;
	
	/**
	 * This constructor invokes initializeComponents() to initialize the components and then
	 * invokes  setLayout() to set the layout and then frame is packed.
	 * 
	 * @param theTopFrame the parent frame.
	 * @param theFileType the file type.
	 * @param theSelectedProfileNo selected profile row number.
	 * @param thePrecursorMZ initial precursor m/z value.
	 * @param theChargeState initial charge state value.
	 * @param theRetentionTime initial retention time value.
	 * @param theDriftTime initial drift time value.
	 * @param theHelpFileIndex the help index key.
	 */
	public EditProfileInfoDlg(TopFrame theTopFrame, String theFileType, int theSelectedProfileNo, String thePrecursorMZ, String theChargeState,
			String theRetentionTime, String theDriftTime, String theHelpFileIndex)
	{
        super(theTopFrame,MenuBundle.getValue("EDIT_LBL"));
		itsTopFrame = theTopFrame;
		itsFileType = theFileType;
		itsSortDlgSelRowProfileNo = theSelectedProfileNo;
		// All four initial values are trimmed, so each must be non-null or the constructor throws
		// a NullPointerException.
		itsPrecursorMZValue = thePrecursorMZ.trim();
		itsChargeStateValue = theChargeState.trim();
		itsRetentionTimeValue = theRetentionTime.trim();
		itsDriftTimeValue = theDriftTime.trim();
		itsHelpIndex = theHelpFileIndex;
		// initializeComponents() must run before setLayout(). setLayout() adds the fields and
		// buttons created there and reads isAgilentProfile, which is only set there.
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * This method will call initializeComponents() from AbstractDlg class to set the title of
	 * the frame and we will create and initialize the components used in this dialog.
	 */
	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// Agilent CEF profiles have no drift time. The drift label and field then stay null, so
		// every later use of them must sit behind this same flag. The flag has to be set before
		// setLayout() reads it to pick the grid size.
		if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			isAgilentProfile = true;
		}
		//Creating the label
		itsPrecursorMZLabel = new JLabel(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")+":");
		itsPrecursorMZLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		itsChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")+":");
		itsChargeStateLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		itsRetentionTimeLabel = new JLabel(MenuBundle.getValue("RETENTION_TIME")+":");
		itsRetentionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_R);
		if(!isAgilentProfile)
		{
			itsDriftTimeLabel = new JLabel(MenuBundle.getValue("DRIFT_TIME")+":");
			itsDriftTimeLabel.setDisplayedMnemonic(KeyEvent.VK_D);
		}
		// Exceptions from the field setters are only printed. Construction then continues with
		// whichever components were created before the failure.
		try
		{
			itsPrecursorIonMzTextField = new FloatField();
			itsPrecursorIonMzTextField.setMinimumValue(PRECURSOR_ION_MZ_MIN);
			itsPrecursorIonMzTextField.setMaximumValue(PRECURSOR_ION_MZ_MAX);
			itsPrecursorIonMzTextField.setDefaultValue(PRECURSOR_ION_MZ_DEFAULT);
			itsPrecursorIonMzTextField.setMaximumAllowed(12);
			itsPrecursorIonMzTextField.setText(itsPrecursorMZValue);
			itsPrecursorIonMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			
			itsChargeStateTextField = new IntegerField();
			itsChargeStateTextField.setMinimumValue(CHARGE_STATE_MIN);
			itsChargeStateTextField.setMaximumValue(CHARGE_STATE_MAX);
			itsChargeStateTextField.setDefaultValue(CHARGE_STATE_DEFAULT);
			itsChargeStateTextField.setText(itsChargeStateValue);
			itsChargeStateTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			
			itsRetentionTimeTextField = new FloatField();
			itsRetentionTimeTextField.setMinimumValue(RETENTION_TIME_MIN);
			// Retention time reuses the precursor maximum, so its range is 0.0001 to 10000000.
			itsRetentionTimeTextField.setMaximumValue(PRECURSOR_ION_MZ_MAX);
			itsRetentionTimeTextField.setDefaultValue(RETENTION_TIME_DEFAULT);
			itsRetentionTimeTextField.setMaximumAllowed(12);
			itsRetentionTimeTextField.setText(itsRetentionTimeValue);
			itsRetentionTimeTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));

			if(!isAgilentProfile)
			{
				itsDriftTimeTextField = new FloatField();
				// Drift time may be negative: its range is -10000000 to 10000000, and its default
				// is the precursor default of 1.
				itsDriftTimeTextField.setMinimumValue(DRIFT_TIME_MIN);
				itsDriftTimeTextField.setMaximumValue(PRECURSOR_ION_MZ_MAX);
				itsDriftTimeTextField.setDefaultValue(PRECURSOR_ION_MZ_DEFAULT);
				itsDriftTimeTextField.setMaximumAllowed(12);
				itsDriftTimeTextField.setText(itsDriftTimeValue);
				itsDriftTimeTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			}
			itsDefaultButton = new JButton(MenuBundle.getValue("DEFAULT"));
			// The action command is the same localized string that actions() compares against to
			// recognise the Default button.
			itsDefaultButton.setActionCommand(MenuBundle.getValue("DEFAULT"));
			// T is used because P, C, R and D are already taken by the field labels.
			itsDefaultButton.setMnemonic(KeyEvent.VK_T);
			itsDefaultButton.addActionListener(itsBtnListener);
		}
		catch(TKOutOfRangeException theOutOfRangeException)
		{
			theOutOfRangeException.printStackTrace();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}

		// setLabelFor() lets each label's mnemonic move focus to its field.
		itsPrecursorMZLabel.setLabelFor(itsPrecursorIonMzTextField);
		itsChargeStateLabel.setLabelFor(itsChargeStateTextField);
		itsRetentionTimeLabel.setLabelFor(itsRetentionTimeTextField);
		if(!isAgilentProfile)
		{
			itsDriftTimeLabel.setLabelFor(itsDriftTimeTextField);
		}
	}

	/**
	 * This method will configure the layout of this dialog.
	 */
	protected void setLayout()
	{
		Container aContentPane = this.getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		
		// Creating a lowered etched border.
 		Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        //Defining the Title for the border.
        TitledBorder aTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder,MenuBundle.getValue("EDIT_LBL"));
        aTitle.setTitleJustification(TitledBorder.LEFT);

		// Each row holds a label cell and a field cell, and GridLayout fills left to right. The
		// add order below therefore pairs each label with its field. There are four rows with
		// drift time and three without.
		JPanel aUpperPanel = null ;
 		if(!isAgilentProfile)
 		{
 			aUpperPanel = new JPanel(new GridLayout(4,2,5,0));
 		}
 		else
 		{
 			aUpperPanel = new JPanel(new GridLayout(3,2,5,0));
 		}
		JPanel aLabelPanel = null;
		JPanel aTempTextPanel = null; 
 		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 		aLabelPanel.add(itsPrecursorMZLabel);
 		aUpperPanel.add(aLabelPanel);
 		
 		aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 		aTempTextPanel.add(itsPrecursorIonMzTextField);
 		aUpperPanel.add(aTempTextPanel);
 		
 		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 		aLabelPanel.add(itsChargeStateLabel);
 		aUpperPanel.add(aLabelPanel);
 		
 		aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 		aTempTextPanel.add(itsChargeStateTextField);
 		aUpperPanel.add(aTempTextPanel);
 		
 		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 		aLabelPanel.add(itsRetentionTimeLabel);
 		aUpperPanel.add(aLabelPanel);
 		
 		aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 		aTempTextPanel.add(itsRetentionTimeTextField);
 		aUpperPanel.add(aTempTextPanel);
 		
 		if(!isAgilentProfile)
 		{
 			aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 			aLabelPanel.add(itsDriftTimeLabel);
 			aUpperPanel.add(aLabelPanel);
 			
 			aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
 			aTempTextPanel.add(itsDriftTimeTextField);
 			aUpperPanel.add(aTempTextPanel);
 		}
 		
		aUpperPanel.setBorder(aTitle);
		
		JPanel aDefaultButtonPanel = new JPanel();
		aDefaultButtonPanel.add(itsDefaultButton);

		JPanel aOKCancelHelpButtonPanel = new JPanel();
		aOKCancelHelpButtonPanel.add(itsOkBtn);
		aOKCancelHelpButtonPanel.add(itsCancelBtn);
		aOKCancelHelpButtonPanel.add(itsHelpBtn);
		
        JPanel aButtonPanel = new JPanel(new BorderLayout());
        // "West" and "East" are BorderLayout constraints that put Default on the left and
        // OK/Cancel/Help on the right.
        aButtonPanel.add(aDefaultButtonPanel,"West");
        aButtonPanel.add(aOKCancelHelpButtonPanel,"East");

		aContentPane.add(aUpperPanel);

		aContentPane.add(aButtonPanel);
	}

	/**
	 * This method will handle all the actions performed in this dialog.
	 * 
	 * @param theActionEvent action event for getting button click command.
	 */
	protected void actions(ActionEvent theActionEvent )
	{
		// The OK checks run in order and stop at the first failure. At least one field must be
		// non-blank. Charge state is mandatory. Precursor, retention time and drift time are
		// range-checked only when they are filled.
		if(theActionEvent.getActionCommand().equals( itsOkBtn.getActionCommand()))
		{
			if(!isAgilentProfile)
			{
				// If all the fields are empty then display the error message
				if(itsPrecursorIonMzTextField.getText().trim().equals("")&&
					itsChargeStateTextField.getText().trim().equals("")&&
					itsRetentionTimeTextField.getText().trim().equals("")&&
					itsDriftTimeTextField.getText().trim().equals(""))
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),
							PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonMzTextField.grabFocus();
					return;
				}
			}
			else
			{
				// If all the fields are empty then display the error message
				if(itsPrecursorIonMzTextField.getText().trim().equals("")&&
					itsChargeStateTextField.getText().trim().equals("")&&
					itsRetentionTimeTextField.getText().trim().equals(""))
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),
							PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonMzTextField.grabFocus();
					return;
				}
			}

			// If precusor ion is given then check range
			if(!itsPrecursorIonMzTextField.getText().equals(""))
			{
				if(!itsPrecursorIonMzTextField.validateText())
				{
					return;
				}
			}
			
			//If charge state's field is empty show message to enter charge state
			if(itsChargeStateTextField.getText().equals(""))
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_CHARGE_STATE"),
						PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsChargeStateTextField.grabFocus();
				return;
			}
			else 
			{
				if(!itsChargeStateTextField.getText().equals(""))
				{
					if(!itsChargeStateTextField.validateText())
					{
						return;
					}
				}
			}

			// If retention time is given then check range
			if(!itsRetentionTimeTextField.getText().equals(""))
			{
				if(!itsRetentionTimeTextField.validateText())
				{
					return;
				}
			}

			// If drift time is given then check range
		    if(!isAgilentProfile)
		    {
				if(!itsDriftTimeTextField.getText().equals(""))
				{
					if(!itsDriftTimeTextField.validateText())
					{
						return;
					}
				}
		    }
			// The vector is filled in a fixed order: 0 precursor m/z, 1 charge state, 2 retention
			// time, 3 drift time. Slot 3 is always added, as an empty string for Agilent profiles,
			// so callers can read index 3 for either file type.
			itsDialogValuesVector.add(itsPrecursorIonMzTextField.getText());						//0
			itsDialogValuesVector.add(itsChargeStateTextField.getText());						//1
			itsDialogValuesVector.add(itsRetentionTimeTextField.getText());						//2
			if(!isAgilentProfile)
		    {
				itsDialogValuesVector.add(itsDriftTimeTextField.getText());										//3
		    }
			else
			{
				itsDialogValuesVector.add("");
			}
			// Zero is the option this dialog stores when the entered values are accepted. Cancel
			// never sets it here.
			itsOption = 0;
			dispose();
		}
		
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DEFAULT")))
		{
			// Defaults are read for the profile at the row passed to the constructor. The cast
			// requires the current profile module to be an MSProfileModule.
			DefaultParameter aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getDefaultParameters(itsSortDlgSelRowProfileNo);
			
			float aPrecursorMbyZ = aDefaultParameter.getPrecursorMbyZ();
			// A default precursor below the field minimum of 1.0 is shown as an empty field rather
			// than as a value that would fail validation on OK. For example, a default of 0.0
			// leaves the field blank.
			if(aPrecursorMbyZ < itsPrecursorIonMzTextField.getMinimumValue())
			{
				itsPrecursorIonMzTextField.setText("");	
			}
			else
			{
				itsPrecursorIonMzTextField.setText(""+aDefaultParameter.getPrecursorMbyZ());
			}
			
			// The default charge state is written without a range check. validateText() on OK
			// still enforces the range 1 to 9.
			itsChargeStateTextField.setText(""+aDefaultParameter.getSelChargeState());

		    String aRetentionTime = aDefaultParameter.getRetentionTime();
			// Retention and drift times come back from the defaults as strings and are placed as
			// they are.
			itsRetentionTimeTextField.setText(aRetentionTime);
			if(!isAgilentProfile)
			{
				itsDriftTimeTextField.setText(aDefaultParameter.getDriftTime());
			}
		}

		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
            // A new help dialog is created on every Help click, opened at the given help index.
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * This method will return the vector containing the values selected/entered by user.
	 * 
	 * @return Vector
	 */
	public Vector getDialogValuesVector()
	{
		// Returns the dialog's own vector. It stays empty unless OK was accepted.
		return itsDialogValuesVector;
	}

}
