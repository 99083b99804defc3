package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HTPMetaboliteSearchDlg extends PAbstractDlg
{   
    private TopFrame itsTopFrame;
    /**
     * Upper bound for the serial-number fields of HTPSpecifyRangeDlg. It is read when that dialog
     * is built.
     */
    private int itsTotalNoOfProfiles = 0;    
    /**
     * Read by HTPSpecifyRangeDlg only to choose its border title.
     */
    private boolean isAgilentHTPSearch = false;
    
    /**
     * Dialog for choosing the value ranges that profiles are checked against.
     */
    public class HTPSpecifyRangeDlg  extends PAbstractDlg
    
    {
   
        private IntegerField    itsSNoFromTextField;
        private IntegerField    itsSNoToTextField;

        /**
         * Lower bound for both serial-number fields. Serial numbers are counted from 1.
         */
        private final int       MINIMUM_RANGE_VALUE                   = 1;
        private final int       RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
        private final int       TEXT_FIELDS_WIDTH                     = 70;
        private final int       TEXT_FIELDS_HEIGHT                    = 20;

        private TopFrame           itsTopFrame;
        private DoubleField     itsRetentionTimeFromTextField;
        private DoubleField     itsRetentionTimeToTextField;
        private DoubleField     itsPrecursorMByZFromTextField;
        private DoubleField     itsPrecursorMByZToTextField;
        private DoubleField     itsIntensityFromTextField;
        private DoubleField     itsIntensityToTextField;
        
        private JCheckBox         itsRetentionTimeCheckBox;
        private JCheckBox         itsPrecursorMByZCheckBox;
        private JCheckBox         itsIntensityCheckBox;
       
        private JCheckBox         itsSNoCheckBox;
        
        /**
         * Result buffer of the last completed check. It stays null until OK succeeds once and is
         * passed back into the next run.
         */
        private StringBuffer      itsProfilesNotPrecursorMZBfr = null; 
        
        /**
         * Constructor sets title of the dialog, initializes GUI and packs the dialog.
         * @param theTopFrame <code>TopFrame</code>
         */
        public HTPSpecifyRangeDlg(TopFrame theTopFrame)
        {
            super(theTopFrame,MenuBundle.getValue("SPECIFY_RANGE"));
            itsTopFrame = theTopFrame;
            // Order matters. initializeComponents creates the fields that setLayout adds to
            // panels, and pack must come last so the size fits the finished layout.
            initializeComponents();
            setLayout();
            pack();
        }

        /**
         * Initialize the text-fields and checkboxes required for this dialog.
         */
        protected void initializeComponents()
        {  
            // The base dialog's components are set up first. setLayout later uses the inherited
            // itsOkBtn and itsCancelBtn.
            super.initializeComponents();
            
            try
            {
                itsRetentionTimeFromTextField = new DoubleField();
                itsRetentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));  
                itsRetentionTimeFromTextField.setEnabled(false);
                
                itsRetentionTimeToTextField   = new DoubleField();
                itsRetentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT)); 
                itsRetentionTimeToTextField.setEnabled(false);

                itsIntensityFromTextField = new DoubleField();
                itsIntensityFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));    
                itsIntensityFromTextField.setEnabled(false);

                itsIntensityToTextField   = new DoubleField();
                itsIntensityToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));    
                itsIntensityToTextField.setEnabled(false);

                itsPrecursorMByZFromTextField  = new DoubleField();
                itsPrecursorMByZFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT)); 
                itsPrecursorMByZFromTextField.setEnabled(false);

                itsPrecursorMByZToTextField    = new DoubleField();
                itsPrecursorMByZToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT)); 
                itsPrecursorMByZToTextField.setEnabled(false);
      
                // The upper bound is whatever the outer itsTotalNoOfProfiles holds when this
                // dialog is built. Later changes to that count do not reach these fields.
                itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE,itsTotalNoOfProfiles,false);
                itsSNoFromTextField.setPreferredSize(new java.awt.Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));  
                itsSNoFromTextField.setEnabled(false);

                itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE,itsTotalNoOfProfiles,false);
                itsSNoToTextField.setPreferredSize(new java.awt.Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));  
                itsSNoToTextField.setEnabled(false);
 
                itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
                itsRetentionTimeCheckBox.setMnemonic('R');
                itsRetentionTimeCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                         // Checking enables both fields and puts the cursor
                                                         // in the From field.
                                                         itsRetentionTimeFromTextField.setEnabled(true);
                                                         itsRetentionTimeFromTextField.grabFocus();
                                                         itsRetentionTimeToTextField.setEnabled(true);
                                                }
                                                else
                                                {
                                                     // Unchecking disables and clears both fields, so
                                                     // re-checking starts empty. Unchecked ranges are
                                                     // never read on OK.
                                                     itsRetentionTimeFromTextField.setEnabled(false);
                                                     itsRetentionTimeFromTextField.setText("");
                                                     itsRetentionTimeToTextField.setEnabled(false);
                                                     itsRetentionTimeToTextField.setText("");                                                    
                                                }
                                            }
                                        }
                                   );
                itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + ":");
                itsIntensityCheckBox.setMnemonic('I');
                itsIntensityCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                     // Same enable and focus handling as for retention
                                                     // time.
                                                     itsIntensityFromTextField.setEnabled(true);
                                                     itsIntensityFromTextField.grabFocus();
                                                     itsIntensityToTextField.setEnabled(true);
                                                }
                                                else
                                                {  
                                                     itsIntensityFromTextField.setEnabled(false);
                                                     itsIntensityFromTextField.setText("");
                                                     itsIntensityToTextField.setEnabled(false);
                                                     itsIntensityToTextField.setText("");
                                                }
                                            }
                                        }
                                   );
                itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ") + ":");
                itsPrecursorMByZCheckBox.setMnemonic('P');
                itsPrecursorMByZCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                     // Same enable and focus handling as for retention
                                                     // time.
                                                     itsPrecursorMByZFromTextField.setEnabled(true);
                                                     itsPrecursorMByZFromTextField.grabFocus();
                                                     itsPrecursorMByZToTextField.setEnabled(true);
                                                }
                                                else
                                                {  
                                                     itsPrecursorMByZFromTextField.setEnabled(false);
                                                     itsPrecursorMByZFromTextField.setText("");
                                                     itsPrecursorMByZToTextField.setEnabled(false);
                                                     itsPrecursorMByZToTextField.setText("");
                                                }
                                            }
                                        }
                                   );      
                itsSNoCheckBox = new JCheckBox(MenuBundle.getValue("SERIAL_NO") + ":");
                itsSNoCheckBox.setMnemonic('S');
                itsSNoCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                    // Same enable and focus handling as for retention
                                                    // time. These fields also carry the 1 to
                                                    // profile-count range.
                                                    itsSNoFromTextField.setEnabled(true);
                                                    itsSNoFromTextField.grabFocus();
                                                    itsSNoToTextField.setEnabled(true);
                                                }
                                                else
                                                {
                                                     itsSNoFromTextField.setEnabled(false);
                                                     itsSNoFromTextField.setText("");
                                                     itsSNoToTextField.setEnabled(false);
                                                     itsSNoToTextField.setText("");
                                                }
                                            }
                                        }
                                   );
            }
            catch(TKOutOfRangeException theTKOutOfRangeException)
            {
                // If any setup call throws, the fields after it stay null.
                theTKOutOfRangeException.printStackTrace();
            } 
        }

        /**
         * Sets layout to all the components in the dialog.
         */
        protected void setLayout()
        {
            JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));  
            aRetentionTimeFieldsPanel.add(itsRetentionTimeFromTextField);
            aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRetentionTimeFieldsPanel.add(itsRetentionTimeToTextField);
            
            JPanel aIntensityTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aIntensityTxtFldPanel.add(itsIntensityFromTextField);  
            aIntensityTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aIntensityTxtFldPanel.add(itsIntensityToTextField); 

            JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromTextField);   
            aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecursorMzFieldsPanel.add(itsPrecursorMByZToTextField);   

            JPanel aSNoTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aSNoTxtFldPanel.add(itsSNoFromTextField);
            aSNoTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aSNoTxtFldPanel.add(itsSNoToTextField);

            // GridLayout fills row by row, so each checkbox must be added directly before its own
            // field panel to keep the pairs on one row.
            JPanel aPreMzIntensityRTimeSNoPanel = new JPanel(new GridLayout(4,2));
            aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);  
            aPreMzIntensityRTimeSNoPanel.add(aPrecursorMzFieldsPanel);
            aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
            aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
            aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
            aPreMzIntensityRTimeSNoPanel.add(aRetentionTimeFieldsPanel);
            aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
            aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);
            // The outer isAgilentHTPSearch flag only changes the border title. The fields and
            // checks stay the same.
            if(isAgilentHTPSearch)
            	aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_COMPOUNDS")));
            else
            	aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_SCAN")));

            JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            // The OK button is given Cancel's preferred size so both buttons match.
            itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());     
            aOKButtonPanel.add(itsOkBtn);
            aOKButtonPanel.add(itsCancelBtn);
            
            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
            aMainPanel.add(aPreMzIntensityRTimeSNoPanel);
            aMainPanel.add(aOKButtonPanel);
            add(aMainPanel);
        }

        /**
         * Perform corresponding action depending on whichever button is clicked.
         * @param theEvent <code>ActionEvent</code>
         */
        protected void actions(ActionEvent theEvent)
        {   
           // The action command is compared with the localized OK label, so the OK button's
           // command must stay equal to this bundle value.
           if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
           {  
                try
                {   
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    boolean aIsIntensitySelected     = itsIntensityCheckBox.isSelected();
                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
                    boolean aIsSNoSelected           = itsSNoCheckBox.isSelected();
                    
                    if(aIsRetentionTimeSelected || aIsIntensitySelected ||
                       aIsPrecursorMByZSelected || aIsSNoSelected) 
                    {
                         String aValue   = "";

                         // -1 marks a range that was not selected. The worker receives the
                         // selection flags alongside these values, so a -1 is never mistaken for a
                         // user entry.
                         double aRetentionTimeFromValue = -1;
                         double aRetentionTimeToValue   = -1;

                         double aPrecursorMzFromValue   = -1;
                         double aPrecursorMzToValue     = -1;

                         double aIntensityFromValue     = -1;
                         double aIntensityToValue       = -1;
                    
                         int    aSNoFromValue           = -1;
                         int    aSNoToValue             = -1;
                          
                         // Checks run in display order: precursor M/Z, intensity, retention time,
                         // serial number. The first empty field gets focus and returns, so nothing
                         // is started until every selected range is complete.
                         if(aIsPrecursorMByZSelected)
                         {
                             aValue = itsPrecursorMByZFromTextField.getText().trim();
                             // A blank entry or a lone decimal point is rejected here because
                             // Double.parseDouble would throw on either. Other malformed text
                             // still reaches parseDouble and ends in the catch below, which leaves
                             // the dialog open.
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsPrecursorMByZFromTextField.grabFocus();
                                 return;
                             }

                             aValue = itsPrecursorMByZToTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsPrecursorMByZToTextField.grabFocus();
                                 return;
                             }
                             // The text is read again because aValue now holds the To field's
                             // text.
                             aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim());
                             aPrecursorMzToValue   = Double.parseDouble(itsPrecursorMByZToTextField.getText().trim());
                             
                             // Swap the values if the user enters them in reverse order
                             if(aPrecursorMzFromValue > aPrecursorMzToValue)  
                             {
                                 // Swap without a temporary variable. For example, From 5 and To 2
                                 // give From = 3, then To = 5, then From = 5 - 3 = 2. After any
                                 // swap, From is never greater than To.
                                 aPrecursorMzFromValue -= aPrecursorMzToValue;
                                 aPrecursorMzToValue   += aPrecursorMzFromValue;
                                 aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
                             }
                         }
                                     
                         if(aIsIntensitySelected)                     
                         {
                             aValue = itsIntensityFromTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsIntensityFromTextField.grabFocus();
                                 return;
                             }

                             aValue = itsIntensityToTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsIntensityToTextField.grabFocus();
                                 return;
                             }
                             aIntensityFromValue = Double.parseDouble(itsIntensityFromTextField.getText().trim());
                             aIntensityToValue   = Double.parseDouble(itsIntensityToTextField.getText().trim());
                             if(aIntensityFromValue > aIntensityToValue)
                             { 
                                 aIntensityFromValue -= aIntensityToValue;
                                 aIntensityToValue   += aIntensityFromValue;
                                 aIntensityFromValue = aIntensityToValue - aIntensityFromValue;
                             }
                         }
                    
                         if(aIsRetentionTimeSelected)
                         {
                             aValue = itsRetentionTimeFromTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsRetentionTimeFromTextField.grabFocus();
                                 return;
                             }

                             aValue = itsRetentionTimeToTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsRetentionTimeToTextField.grabFocus();
                                 return;
                             }
                             aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromTextField.getText().trim());
                             aRetentionTimeToValue   = Double.parseDouble(itsRetentionTimeToTextField.getText().trim());
                             if(aRetentionTimeFromValue > aRetentionTimeToValue)
                             {  
                                 aRetentionTimeFromValue -= aRetentionTimeToValue;
                                 aRetentionTimeToValue   += aRetentionTimeFromValue;
                                 aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
                             }
                         }
                    
                         if(aIsSNoSelected)
                         {
                             // A failed validation keeps the dialog open and puts focus back on
                             // the offending field. Any message comes from validateText itself,
                             // because none is shown here.
                             if(!itsSNoFromTextField.validateText())
                             {
                                 itsSNoFromTextField.grabFocus();
                                 return;
                             }

                             if(!itsSNoToTextField.validateText())
                             {
                                 itsSNoToTextField.grabFocus();
                                 return;
                             }

                             // validateText has passed for both fields, so parseInt is expected to
                             // succeed here.
                             aSNoFromValue = Integer.parseInt(itsSNoFromTextField.getText().trim());
                             aSNoToValue   = Integer.parseInt(itsSNoToTextField.getText().trim());

                             if(aSNoFromValue > aSNoToValue)
                             {
                                 // Same swap as for the double ranges. With int, the add and
                                 // subtract wrap on overflow but still give the swapped pair. The
                                 // values already lie within the field's range anyway.
                                 aSNoFromValue -= aSNoToValue;
                                 aSNoToValue   += aSNoFromValue;
                                 aSNoFromValue = aSNoToValue - aSNoFromValue;
                             }
                         }

                         // Build the progress bar dialog and run the profile check on a separate thread.
                         SMProgressBarDlg      aSMPrgBarDlg              = new SMProgressBarDlg
                                                                           (
                                                                               itsTopFrame,
                                                                               MenuBundle.getValue("SPECIFY_RANGE"),
                                                                               ""
                                                                           );     
   
                         CheckProfilesPrgBarClass aCheckProfilesPrgBarClass
                                          = new CheckProfilesPrgBarClass (
                                                                           aSMPrgBarDlg,
                                                                           aIsRetentionTimeSelected,
                                                                           aIsIntensitySelected,
                                                                           aIsPrecursorMByZSelected,
                                                                           aIsSNoSelected,
                                                                           aRetentionTimeFromValue,
                                                                           aRetentionTimeToValue,
                                                                           aPrecursorMzFromValue,
                                                                           aPrecursorMzToValue,
                                                                           aIntensityFromValue,
                                                                           aIntensityToValue,
                                                                           aSNoFromValue,
                                                                           aSNoToValue,
                                                                           itsProfilesNotPrecursorMZBfr      
                                                                         );
                   
                         // The worker runs on its own thread and the progress dialog is shown on
                         // the calling one. Stop/Close is disabled first so the user cannot
                         // dismiss the progress dialog while the check is running.
                         Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
                         aProcessThread.start();       
                         aSMPrgBarDlg.disableStopOrCloseButton();
                         aSMPrgBarDlg.showSMProgressBarDlg();
                         // Get profile names with no precursor M/Z.
                         itsProfilesNotPrecursorMZBfr = aCheckProfilesPrgBarClass.getProfileNamesNoPrecursorMZStringBfr();
                         // itsOption is set to OK only on this path. A validation failure, an
                         // exception or Cancel leaves it unchanged.
                         itsOption = JOptionPane.OK_OPTION;
                         dispose();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),
                                                         PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        // With no range selected, focus goes to the first checkbox in the grid.
                        itsPrecursorMByZCheckBox.grabFocus();
                        return;
                    }
               }
               catch(Exception theException)
               {
                    // Any exception, including a NumberFormatException from parsing, is only
                    // printed. The dialog stays open and itsOption is not set.
                    theException.printStackTrace();
               }  
            }  
        }

        /**
         * Returns the profiles which do not contain precursor M/Z.
         */
        public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
        {
            // Returns null until OK has completed successfully at least once.
            return itsProfilesNotPrecursorMZBfr;
        }
    }
}
