package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog that checks the profiles chosen for an HTP metabolite search. Before a search is accepted
 * it drops or reports profiles rejected by MS level, by intensity threshold, by precursor m/z, or
 * because an HTP search on them is already in progress.
 */
public class HTPMetaboliteSearchDlg extends PAbstractDlg {

    private JRadioButton itsMSValueRadioBtn;
    private JRadioButton itsMSAndMSMSValueRadioBtn;
    private JRadioButton itsMSSearchRadioButton;
    private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
    /**
     * The two rejection lists below are replaced by new empty lists on every abort path in
     * execute, so a later attempt never starts with earlier rejections.
     */
    private List itsEditedProfileNoList;
    private List itsRejectedProfileNosListForIntensity;
    private List itsRejectedProfileNosListForPrecursorMZ;
    private Map itsCheckedProfileNoProfileDataVectorMap;
    private FloatField itsMSThresholdIntensityTextField;
    private DoubleField itsMSAndMSMSThresholdIntensityTextField;
    /**
     * These counters are compared with the total size of the rejection lists to decide whether any
     * checked profile is left to search.
     */
    private int itsCheckedMSLevelOneProfileCounter = 0;
    private int itsCheckedMSLevelTwoProfileCounter = 0;
    private int itsProfileParentNameColIndex;
    private int itsProfileNameColIndex;
    private int itsMSLevelColIndex;
    private int itsPrecursorMZColIndex;
    private boolean isAgilentHTPSearch = false;
    private boolean itsIsLCMSHTPSearch = false;
    private MSMSExperiementalParametersPanel itsMSMSExperiementalParametersPanel;
    
    /**
     * Borderless modal note. Its only way out is the close icon, since actions does nothing.
     */
    private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg {

        public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame) {
            super(theTopFrame);
            // setUndecorated is allowed only while the window is not displayable, so it must come
            // before pack.
            setUndecorated(true);
            initializeComponents();
            setLayout();
            setModal(true);
            pack();
        }

        protected void setLayout() {
            JPanel aMSGPanel = new JPanel(new BorderLayout());
            
            if(itsIsLCMSHTPSearch) {
    
                aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                // The middle line quotes a menu item's label between the MSG2 and MSG3 texts.
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" + MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH1") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
            } else {
                
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" + MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
            }
            aMSGPanel.setBorder(BorderFactory.createEmptyBorder());

            JLabel aCloseBtn = new JLabel(new ImageIcon(getClass().getClassLoader().getResource("images/icon-close.gif")));
            
            aCloseBtn.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent theE) {
                    dispose();
                }
            });
            JPanel aClosePanel = new JPanel(new BorderLayout());
            aClosePanel.add(aCloseBtn, BorderLayout.NORTH);
            // The blank label fills the south slot, which keeps the close icon at the top right.
            aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);


            Color aClr = new Color(250, 250, 210);
            JPanel aMainPanel = new JPanel(new BorderLayout());
            aMainPanel.setBackground(aClr);
            aMSGPanel.setBackground(aClr);
            aClosePanel.setBackground(aClr);
            
            JButton aHiddenButton = new JButton();
            // Its zero preferred size keeps the south slot from adding visible height.
            aHiddenButton.setPreferredSize(new Dimension(0, 0));

            aMainPanel.add(aClosePanel, BorderLayout.EAST);
            // The run of spaces keeps a gap between the message and the close icon.
            aMainPanel.add(new JLabel("        "), BorderLayout.CENTER);
            aMainPanel.add(aMSGPanel, BorderLayout.WEST);
            aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
            aMainPanel.add(aHiddenButton, BorderLayout.SOUTH);

            getContentPane().add(aMainPanel);

        }

        protected void actions(ActionEvent theEvent) {
        }
    }
    private TopFrame itsTopFrame;
    
    /**
     * Runs the search checks. The progress dialog is disposed whether execute returns normally or
     * throws. A NumberFormatException from a malformed MS level or threshold ends up here and is
     * only printed.
     */
    private class HTPSearchPrgBar implements Runnable {
        
        private SMProgressBarDlg aSMProgressBarDlg;
        
        /**
         * The re-show thread started in execute reads this flag. It is cleared before the progress
         * dialog is disposed for a message log, so the re-show is skipped when it runs after the
         * clear.
         */
        private boolean aIsProgressBarRequired = true;

        public HTPSearchPrgBar(SMProgressBarDlg theSMProgressBarDlg) {
            aSMProgressBarDlg = theSMProgressBarDlg;
        }

        public void run() {
            try{
                execute();
                if(aSMProgressBarDlg.isVisible()) {
                    aSMProgressBarDlg.dispose();
                }    
            }catch(Exception theException) {
                theException.printStackTrace();
                aSMProgressBarDlg.dispose();
            }
        }

        public void execute() {

            List aRejectedMSMSProfileNosList = new ArrayList();
            
            // With an MS-only search and both level-one and higher-level profiles checked, the
            // user must agree to search level-one profiles only.
            if (itsMSSearchRadioButton.isSelected() && itsCheckedMSLevelOneProfileCounter > 0 && itsCheckedMSLevelTwoProfileCounter > 0) {

                try {
                    Thread.sleep(100);
                } catch (Exception theException) {
                    theException.printStackTrace();
                }
                aSMProgressBarDlg.setVisible(false);

                int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("SEARCH_ONLY_MSLEVEL_ONE_PROFILES"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);

                // YES_OPTION is 0. No, or closing the prompt (CLOSED_OPTION, -1), aborts before
                // any list is touched.
                if (aOption != 0) {
                    return;
                }

                // The progress dialog is shown again on its own thread, and only while
                // aIsProgressBarRequired is still set.
                Thread aThread = new Thread() {

                    public void run() {
                        if (aIsProgressBarRequired) {
                            aSMProgressBarDlg.setVisible(true);
                        }
                    }
                };
                aThread.start();

                Iterator aIt = itsCheckedProfileNoProfileDataVectorMap.keySet().iterator();

                int aMSLevelOne = 1;
                
                Vector aProfileDataVector = null;

                while (aIt.hasNext()) {

                    int aProfileNo = ((Integer) aIt.next()).intValue();

                    aProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(new Integer(aProfileNo));

                    int aMSLevel = Integer.parseInt((String) aProfileDataVector.get(itsMSLevelColIndex));
                    // Profiles with MS level above 1 are set aside here. From now on they are
                    // excluded from every other check and from the overwrite warning.
                    if (aMSLevel > aMSLevelOne) {
                        aRejectedMSMSProfileNosList.add(new Integer(aProfileNo));
                    }
                }
                
                aProfileDataVector = null;
            }

            // This block runs only if at least one profile is checked and the map is not empty.
            if ((itsCheckedMSLevelOneProfileCounter > 0 || itsCheckedMSLevelTwoProfileCounter > 0) && itsCheckedProfileNoProfileDataVectorMap.size() != 0) {

                boolean isMatchFragmentIonsChkBxChecked = itsMSAndMSMSMatchFragmentIonsChkBx.isSelected();

                boolean isValueRadioBtnSelected, isThresholdTxtFieldNotEmpty;

                // Stays 0.0 when the threshold field is blank. The intensity check below is
                // skipped in that case anyway.
                double aThresholdIntensity = 0.0;

                if (itsMSSearchRadioButton.isSelected()) {

                    isValueRadioBtnSelected = itsMSValueRadioBtn.isSelected();
                    isThresholdTxtFieldNotEmpty = !itsMSThresholdIntensityTextField.getText().trim().equals("");

                    if (isThresholdTxtFieldNotEmpty) {
                        aThresholdIntensity = Double.parseDouble(itsMSThresholdIntensityTextField.getText());
                    }
                } else {

                    isValueRadioBtnSelected = itsMSAndMSMSValueRadioBtn.isSelected();
                    isThresholdTxtFieldNotEmpty = !itsMSAndMSMSThresholdIntensityTextField.getText().trim().equals("");

                    if (isThresholdTxtFieldNotEmpty) {
                        aThresholdIntensity = Double.parseDouble(itsMSAndMSMSThresholdIntensityTextField.getText());
                    }
                }

                Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();

                Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();

                StringBuffer aRejectedProfileNameBufferForIntensity = new StringBuffer();
                StringBuffer aRejectedProfileNameBufferForPrecursorMZ = new StringBuffer();
                
                
                int aMSLevelOne = 1;
                int aMSLevelZero = 0;
                int aProfileDetailsListIntensityIndex = 1;

                String aRejectedprofileName = "";
                String aProfileMaxIntensityValue = "";
                String aProfileMinMZValue = "";
                
                Vector aCheckedProfileDataVector = null;
                
                List aCheckedProfileDataList = null;

                ProfileModule aProfileModule = itsTopFrame.getProfileManager().getProfileModule();

                while (aProfileNoSetIterator.hasNext()) {

                    int aProfileNumber = ((Integer) aProfileNoSetIterator.next()).intValue();

                    boolean aIsProfilePresentInRejectedMSMSProfileNos = aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber));
                    
                    
                    if(!aIsProfilePresentInRejectedMSMSProfileNos) {
                        
                        aCheckedProfileDataVector = (Vector) itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);

                        int aMSLevel = Integer.parseInt((String) aCheckedProfileDataVector.get(itsMSLevelColIndex));

                        // Levels 0 and 1 get only the intensity check, and higher levels get only
                        // the precursor check. So no profile can land in more than one rejection
                        // list.
                        if (aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero) {

                            if (isValueRadioBtnSelected && isThresholdTxtFieldNotEmpty) {

                                aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);

                                // Element 1 of the profile info holds the intensities. A profile
                                // is rejected when the threshold is strictly above its maximum.
                                // Threshold 500 with max 499.9 rejects it; max 500 keeps it.
                                aProfileMaxIntensityValue = Double.toString(((Double) Collections.max((List)aCheckedProfileDataList.get(aProfileDetailsListIntensityIndex))).doubleValue());

                                if (aThresholdIntensity > Double.parseDouble(aProfileMaxIntensityValue)) {

                                    itsRejectedProfileNosListForIntensity.add(new Integer(aProfileNumber));

                                    aRejectedprofileName = "";

                                    // The display name is the profile name followed by the parent
                                    // in parentheses, for example "P2 (S1)". When the name is
                                    // empty it is just the parent name. Names are joined by
                                    // newlines with none leading.
                                    if (aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")) {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex);

                                    } else {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileNameColIndex) + " (" + (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex) + ")";
                                    }

                                    if (aRejectedProfileNameBufferForIntensity.length() == 0) {
                                        aRejectedProfileNameBufferForIntensity.append(aRejectedprofileName);
                                    } else {
                                        aRejectedProfileNameBufferForIntensity.append("\n" + aRejectedprofileName);
                                    }
                                }
                            }
                        } else {
                            if (isMatchFragmentIonsChkBxChecked) {

                                aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);

                                // Element 0 holds the m/z values. A profile is rejected when its
                                // precursor m/z is below the smallest of them. Precursor 150.0
                                // with a minimum of 152.3 rejects it.
                                aProfileMinMZValue = Double.toString(((Double) Collections.min((List) aCheckedProfileDataList.get(0))).doubleValue());

                                if ((Double.parseDouble((String) aCheckedProfileDataVector.get(itsPrecursorMZColIndex))) < (Double.parseDouble(aProfileMinMZValue))) {

                                    itsRejectedProfileNosListForPrecursorMZ.add(new Integer(aProfileNumber));

                                    aRejectedprofileName = "";

                                    if (aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")) {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex);

                                    } else {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileNameColIndex) + " (" + (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex) + ")";
                                    }

                                    if (aRejectedProfileNameBufferForPrecursorMZ.length() == 0) {
                                        aRejectedProfileNameBufferForPrecursorMZ.append(aRejectedprofileName);
                                    } else {
                                        aRejectedProfileNameBufferForPrecursorMZ.append("\n" + aRejectedprofileName);
                                    }
                                }
                            }
                        }
                    } 
                    aCheckedProfileDataVector = null;
                    aCheckedProfileDataList = null;
                }

                // The cast requires the profile module to be an MSProfileModule.
                List aAlreadySearchRunningProfileNoList = ((MSProfileModule)aProfileModule).getHTPInProgressProfileNoList();

                Set aCheckedProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();

                Iterator aCheckedProfileNoIterator = aCheckedProfileNumberSet.iterator();

                if (aAlreadySearchRunningProfileNoList.size() > 0) {

                    List aCheckedProfileNoForAlreadySrchList = new ArrayList();

                    StringBuffer aRejectedProfNameBufferForSearchAlreadyRunning = new StringBuffer();

                    String aRejectedProfileName = "";

                    while (aCheckedProfileNoIterator.hasNext()) {

                        int aProfileNumber = ((Integer) aCheckedProfileNoIterator.next()).intValue();

                        boolean aIsProfilePresentInRejectedMSMSProfileNos = aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber));
                        
                        if(!aIsProfilePresentInRejectedMSMSProfileNos) {
                            
                            if (aAlreadySearchRunningProfileNoList.contains(new Integer(aProfileNumber))) {

                                aCheckedProfileDataVector = (Vector) itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);

                                aCheckedProfileNoForAlreadySrchList.add(new Integer(aProfileNumber));

                                aRejectedProfileName = "";

                                if (aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")) {

                                    aRejectedProfileName = (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex);

                                } else {

                                    aRejectedProfileName = (String) aCheckedProfileDataVector.get(itsProfileNameColIndex) + " (" + (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex) + ")";
                                }

                                if (aRejectedProfNameBufferForSearchAlreadyRunning.length() == 0) {
                                    aRejectedProfNameBufferForSearchAlreadyRunning.append(aRejectedProfileName);
                                } else {
                                    aRejectedProfNameBufferForSearchAlreadyRunning.append("\n" + aRejectedProfileName);
                                }
                            }
                            aCheckedProfileDataVector = null;
                        } 
                    }

                    if (aCheckedProfileNoForAlreadySrchList.size() > 0) {

                        // The flag is cleared before dispose so the re-show thread cannot bring
                        // the progress dialog back over the log.
                        aIsProgressBarRequired = false;
                        if(aSMProgressBarDlg.isVisible()) {
                            aSMProgressBarDlg.dispose();
                        }    

                        ViewLog aViewLog = new ViewLog(itsTopFrame);

                        PApplication.itsMessageDoc.clear();

                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PREVIOUS_HTP_RESULTS_OVERWRITTEN"));
                        PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aRejectedProfNameBufferForSearchAlreadyRunning);
                        aViewLog.setMessageOptions(MSGBundle.getValue("CONTINUE_LABEL"));
                        aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));

                        int aOption = aViewLog.showLog(true);

                        // Only 0 (the Yes button) continues. Anything else resets the rejection
                        // lists and aborts.
                        if (aOption != 0) {
                            itsRejectedProfileNosListForIntensity = new ArrayList();
                            
                            itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                            
                            return;
                        }
                    }
                }

                // Each profile counts in at most one list, so equality means every checked profile
                // was rejected. For example, 3 level-one and 2 level-two profiles are checked, 3
                // fail intensity and 2 are set aside for MS level: 5 = 5, and nothing is left to
                // search.
                if (itsCheckedMSLevelOneProfileCounter + itsCheckedMSLevelTwoProfileCounter == itsRejectedProfileNosListForIntensity.size() + itsRejectedProfileNosListForPrecursorMZ.size() + aRejectedMSMSProfileNosList.size()) {

                    aIsProgressBarRequired = false;
                    if(aSMProgressBarDlg.isVisible()) {
                        aSMProgressBarDlg.dispose();
                    } 
                    
                    ViewLog aViewLg = new ViewLog(itsTopFrame);

                    PApplication.itsMessageDoc.clear();

                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                    
                    if(itsRejectedProfileNosListForIntensity.size() > 0) {
                        
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY") + " :" + "\n\n" + aRejectedProfileNameBufferForIntensity);
                    }
                    
                    if(itsRejectedProfileNosListForPrecursorMZ.size() > 0) {
                        
                        if(itsRejectedProfileNosListForIntensity.size() > 0) {
                            
                            // When both rejection kinds are present, the heading is repeated
                            // before the precursor section.
                            PApplication.itsMessageDoc.insertNormalMsg("\n\n" + MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                        }
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR") + " :" + "\n\n" + aRejectedProfileNameBufferForPrecursorMZ);
                    }
                    aViewLg.showLog(false);

                    // The lists are reset so a later attempt does not report these rejections
                    // again.
                    itsRejectedProfileNosListForIntensity = new ArrayList();
                    itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                    
                    return;
                }

            }
            
            // Nothing below runs unless setValues accepts the dialog's input.
            boolean aIsValidData = setValues();
            
            if (aIsValidData) {
                
                // Profiles set aside for MS level are removed only after the user agreed to a
                // level-one search. The level-two counter is zeroed to match the map.
                if( itsMSSearchRadioButton.isSelected() && aRejectedMSMSProfileNosList.size() > 0 ) {
    
                    for(int i=0; i<aRejectedMSMSProfileNosList.size(); i++) {
    
                        itsCheckedProfileNoProfileDataVectorMap.remove(aRejectedMSMSProfileNosList.get(i));
                    }
                    
                    itsCheckedMSLevelTwoProfileCounter = 0;    
                }
                
                if(itsEditedProfileNoList.size() > 0) {
                    
                    itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList, itsRejectedProfileNosListForIntensity, itsRejectedProfileNosListForPrecursorMZ, itsCheckedProfileNoProfileDataVectorMap, isAgilentHTPSearch);
                }

                itsMSMSExperiementalParametersPanel.setAllVariablesToNull();

                // itsOption is set before dispose so code that reads it after the dialog closes
                // sees OK.
                itsOption = JOptionPane.OK_OPTION;
                dispose();
            }
        }
    }
}
