package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.Experimental_MetaboliteParamParser;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is used for generating checkboxes for instruments,instrument type and ionization
 * describing the experimental properties.
 *
 */
public class MSMSDataSearchTechniqueParamsPanel extends JPanel {

    // Arrays for Object to hold the checkbox. 
    // one for each type of parameters
    // i.e instrument, instrument type and ionization
    private Object[] itsInstrumentObjArray;
    private Object[] itsInstrumentTypeObjArray;
    private Object[] itsIonizationObjArray;

    // JCheckBoxList for holding the Arrays of checkboxes for instruments
    //						//instrument type and ionization

    private JCheckBoxList itsInstrumentCheckBoxList;
    private JCheckBoxList itsInstrumentTypeCheckBoxList;
    private JCheckBoxList itsIonizationCheckBoxList;

    // JCheckBox to select the mark all check box for instrument, instrument
    // type and ionization
    private JCheckBox itsInstrumentMarkAllChkBox;
    private JCheckBox itsInstrumentTypeMarkAllChkBox;
    private JCheckBox itsIonizationMarkAllChkBox;

    private JScrollPane itsInstrumentCheckBoxListScrollPane;
    private JScrollPane itsInstrumentTypeCheckBoxListScrollPane;
    private JScrollPane itsIonizationCheckBoxListScrollPane;

    /**
     * Preferred width and height in pixels of each list's scroll pane; SEPARATOR_HEIGHT is the
     * column separator height.
     */
    private int CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH = 240;
    private int CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT = 70;
    private int SEPARATOR_HEIGHT = 125;

    private List itsInstrumentDataList;
    private List itsInstrumentTypeDataList;
    private List itsIonizationDataList;

    private TopFrame itsTopFrame;

    private MSMSDataSearchParameters itsMSMSDataSearchParameters;

    private MSDataSearchParameters itsMSDataSearchParameters;

    /**
     * Chooses the object read by setParameters: true reads the MS object, false reads the MSMS
     * object.
     */
    private boolean isMSSearch = false;

    /**
     * Set only by the three-argument constructor; when it is true, isMSSearch is false.
     */
    private boolean isMSAndMSMS = false;

    public MSMSDataSearchTechniqueParamsPanel(TopFrame theTopFrame,
                                              MSMSDataSearchParameters theMSMSDataSearchParameters) {
        // MSMS-only search: setParameters reads itsMSMSDataSearchParameters, and the MS parameter
        // field stays null.
        itsTopFrame = theTopFrame;
        itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
        //Intially there is no MS analysis only MSMS 
        isMSSearch = false;
        // Order matters: setParameters reads the check boxes built by initializeComponents, and
        // setLayout places the mark-all boxes and scroll panes created there.
        initializeComponents();
        setParameters();
        setLayout();

        // Without activation every list entry is disabled after the saved selection is restored,
        // so the selection stays visible but cannot be changed. The mark-all boxes were already
        // disabled in initializeComponents. The loop bound is the array length, which equals the
        // model size because each list was given that array.
        if (!itsTopFrame.getApp().isActivated()) {

            for (int i = 0; i < itsInstrumentObjArray.length; i++)
                ((JCheckBox) itsInstrumentCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            for (int i = 0; i < itsInstrumentTypeObjArray.length; i++)
                ((JCheckBox) itsInstrumentTypeCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            for (int i = 0; i < itsIonizationObjArray.length; i++)
                ((JCheckBox) itsIonizationCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
        }
    }

    public MSMSDataSearchTechniqueParamsPanel(TopFrame theTopFrame,
                                              MSDataSearchParameters theMSDataSearchParameters) {
        itsTopFrame = theTopFrame;
        itsMSDataSearchParameters = theMSDataSearchParameters;
        // MS-only search: setParameters reads itsMSDataSearchParameters, and the MSMS parameter
        // field stays null.
        isMSSearch = true;
        initializeComponents();
        setParameters();
        setLayout();
        if (!itsTopFrame.getApp().isActivated()) {

            for (int i = 0; i < itsInstrumentObjArray.length; i++)
                ((JCheckBox) itsInstrumentCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            for (int i = 0; i < itsInstrumentTypeObjArray.length; i++)
                ((JCheckBox) itsInstrumentTypeCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            for (int i = 0; i < itsIonizationObjArray.length; i++)
                ((JCheckBox) itsIonizationCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
        }
    }

    public MSMSDataSearchTechniqueParamsPanel(TopFrame theTopFrame,
                                              MSMSDataSearchParameters theMSMSDataSearchParameters,
                                              MSDataSearchParameters theMSDataSearchParameters, boolean theisMSAndMSMS) {
        itsTopFrame = theTopFrame;
        itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
        itsMSDataSearchParameters = theMSDataSearchParameters;
        isMSAndMSMS = theisMSAndMSMS;
        // The flag picks the object read by setParameters: true reads the MSMS parameters, false
        // the MS ones. Both references are stored either way.
        if (isMSAndMSMS)
            isMSSearch = false;
        else
            isMSSearch = true;
        initializeComponents();
        setParameters();
        setLayout();
        if (!itsTopFrame.getApp().isActivated()) {

            for (int i = 0; i < itsInstrumentObjArray.length; i++)
                ((JCheckBox) itsInstrumentCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            for (int i = 0; i < itsInstrumentTypeObjArray.length; i++)
                ((JCheckBox) itsInstrumentTypeCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            for (int i = 0; i < itsIonizationObjArray.length; i++)
                ((JCheckBox) itsIonizationCheckBoxList.getModel().getElementAt(i)).setEnabled(false);

        }
    }

    /**
     * This method is used to initialize the different components required for
     * creating the instrument in group gui.
     */
    protected void initializeComponents() {

        // Any exception is printed and swallowed, so fields that would have been assigned after
        // the failing step stay null. The constructors and setParameters read these arrays and
        // lists afterwards.
        try {

            Object[] aInstrumentNameArray = null;
            Object[] aInstrumentTypeNameArray = null;
            Object[] aIonizationArray = null;

            JCheckBox aInstrumentCheckBox;
            JCheckBox aInstrumentDataCheckBox;
            JCheckBox aIonizationCheckBox;

            //Get the List of Instruments
            getTechniqueParamsInformation();

            //Create check boxes to be used for the instruments
            aInstrumentNameArray = itsInstrumentDataList.toArray();
            // One check box per configured entry, in the parser's order. A duplicated entry yields
            // two boxes with the same name, and both match the same saved name.
            itsInstrumentObjArray = new Object[itsInstrumentDataList.size()];

            for (int i = 0; i < itsInstrumentObjArray.length; i++) {

                // Entries must be Strings. Each one becomes both the box text and its name, and
                // setParameters matches saved selections against that name.
                aInstrumentCheckBox = new JCheckBox((String) aInstrumentNameArray[i]);
                //Select the check box for every instrument by default
                aInstrumentCheckBox.setSelected(true);
                //Add change listener fir every check box
                aInstrumentCheckBox.addChangeListener(new InstrumentCheckBoxChangeListener());
                //Name the check box after the instrument
                aInstrumentCheckBox
                        .setName((String) aInstrumentNameArray[i]);
                //Add it to the list of check boxes
                itsInstrumentObjArray[i] = aInstrumentCheckBox;

            }

            //Create check boxes to be used for the instruments type
            aInstrumentTypeNameArray = itsInstrumentTypeDataList.toArray();
            itsInstrumentTypeObjArray = new Object[itsInstrumentTypeDataList
                    .size()];

            for (int i = 0; i < itsInstrumentTypeObjArray.length; i++) {

                aInstrumentDataCheckBox = new JCheckBox(
                        (String) aInstrumentTypeNameArray[i]);
                //Select the check box for every instrument type by default
                aInstrumentDataCheckBox
                        .setSelected(true);
                //Add change listener fir every check box
                aInstrumentDataCheckBox
                        .addChangeListener(new InstrumentTypeCheckBoxChangeListener());
                //Name the check box after the instrument type
                aInstrumentDataCheckBox
                        .setName((String) aInstrumentTypeNameArray[i]);

                //Add it to the list of check boxes
                itsInstrumentTypeObjArray[i] = aInstrumentDataCheckBox;

            }

            //Create check boxes to be used for the ionization
            aIonizationArray = itsIonizationDataList.toArray();
            itsIonizationObjArray = new Object[itsIonizationDataList.size()];

            for (int i = 0; i < itsIonizationObjArray.length; i++) {

                aIonizationCheckBox = new JCheckBox((String) aIonizationArray[i]);
                //Select the check box for every ionization type by default
                aIonizationCheckBox.setSelected(true);
                //Add change listener for every check box
                aIonizationCheckBox
                        .addChangeListener(new IonizationCheckBoxChangeListener());
                //Name the check box after the ionization type
                aIonizationCheckBox
                        .setName((String) aIonizationArray[i]);

                //Add it to the list of check boxes
                itsIonizationObjArray[i] = aIonizationCheckBox;

            }
            //Create Check box for selecting all instruments
            itsInstrumentMarkAllChkBox = new JCheckBox(MenuBundle.getValue("INSTRUMENT")
                    + MenuBundle.getValue("COLON_LBL"));
            //By default instrument details is selected
            itsInstrumentMarkAllChkBox.setSelected(true);

            //Create a jCheckBoxList for instruments
            itsInstrumentCheckBoxList = new JCheckBoxList();
            // A preferred size of 240 by 70 pixels limits the visible part of each list; longer
            // lists scroll.
            itsInstrumentCheckBoxListScrollPane = new JScrollPane(itsInstrumentCheckBoxList);
            itsInstrumentCheckBoxListScrollPane.setPreferredSize(new Dimension(CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
            // The list's data are the JCheckBox objects themselves, and the renderer returns them
            // as the drawn cells.
            itsInstrumentCheckBoxList.setListData(itsInstrumentObjArray);
            itsInstrumentCheckBoxList.setCellRenderer(new TechniqueParamsCheckBoxListRenderer());

            itsInstrumentTypeCheckBoxList = new JCheckBoxList();
            itsInstrumentTypeCheckBoxListScrollPane = new JScrollPane(itsInstrumentTypeCheckBoxList);
            itsInstrumentTypeCheckBoxListScrollPane.setPreferredSize(new Dimension(CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
            itsInstrumentTypeCheckBoxList.setListData(itsInstrumentTypeObjArray);
            itsInstrumentTypeMarkAllChkBox = new JCheckBox(MenuBundle.getValue("INSTRUMENT_TYPE")
                    + MenuBundle.getValue("COLON_LBL"));
            itsInstrumentTypeMarkAllChkBox
                    .setSelected(true);

            itsInstrumentTypeCheckBoxList
                    .setEnabled(true);

            itsInstrumentTypeCheckBoxList
                    .setCellRenderer(new TechniqueParamsCheckBoxListRenderer());

            //Create a jCheckBoxList for ionization
            itsIonizationCheckBoxList = new JCheckBoxList();
            itsIonizationCheckBoxListScrollPane = new JScrollPane(itsIonizationCheckBoxList);
            itsIonizationCheckBoxListScrollPane.setPreferredSize(new Dimension(CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
            itsIonizationCheckBoxList.setListData(itsIonizationObjArray);
            itsIonizationMarkAllChkBox = new JCheckBox(MenuBundle.getValue("IONIZATION")
                    + MenuBundle.getValue("COLON_LBL"));
            itsIonizationMarkAllChkBox.setSelected(true);

            itsIonizationCheckBoxList.setEnabled(true);

            itsIonizationCheckBoxList
                    .setCellRenderer(new TechniqueParamsCheckBoxListRenderer());

            // Mark-all listeners are attached only when the application is activated. Otherwise
            // the mark-all boxes are disabled and carry no listener.
            if (itsTopFrame.getApp().isActivated()) { //if user acitvate then only the action listener are enabled.
                itsInstrumentMarkAllChkBox.addActionListener(
                        new ActionListener() {

                            //select the instruments based on the state on the itsInstrumentMarkAllChkBox
                            public void actionPerformed(ActionEvent theActionEvent) {
                                //If itsInstrumentCheckBox is not selected clear the selection for all instruments
                                if (!itsInstrumentMarkAllChkBox.isSelected()) {
                                    // Clearing touches every box, enabled or not.
                                    for (int i = 0;
                                         i < itsInstrumentCheckBoxList.getModel().getSize(); i++) {
                                        ((JCheckBox) itsInstrumentCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                                    }
                                } else {	//If itsInstrumentCheckBox is selected then select all enabled instruments
                                    for (int i = 0;
                                         i < itsInstrumentCheckBoxList.getModel().getSize(); i++) {
                                        JCheckBox aInstrumentCheckBox =
                                                ((JCheckBox) itsInstrumentCheckBoxList.getModel().
                                                        getElementAt(i));
                                        // Selecting skips disabled boxes. Each setSelected call
                                        // fires that box's change listener. When the last box
                                        // becomes checked, that listener re-checks the mark-all
                                        // box, which is already checked at this point.
                                        if (aInstrumentCheckBox.isEnabled()) {
                                            aInstrumentCheckBox.setSelected(true);
                                        }
                                    }
                                }
                                //Revalidate the instrument check boxes  and repaint it
                                itsInstrumentCheckBoxList.revalidate();
                                itsInstrumentCheckBoxList.repaint();
                            }
                        }
                );

                // Same rule as the instrument mark-all box: clear every box, or select only the
                // enabled ones.
                itsInstrumentTypeMarkAllChkBox
                        .addActionListener(
                                new ActionListener() {

                                    /**
                                     * Select the instrument type based on the state on
                                     * the itsInstrumentTypeMarkAllChkBox
                                     */
                                    public void actionPerformed(ActionEvent theActionEvent) {
                                        //If InstrumentTypeCheckBox is not selected clear the previous selection
                                        if (!(itsInstrumentTypeMarkAllChkBox
                                                .isSelected())) {
                                            for (int i = 0;
                                                 i < itsInstrumentTypeCheckBoxList.getModel().getSize(); i++) {
                                                ((JCheckBox) itsInstrumentTypeCheckBoxList.getModel().
                                                        getElementAt(i)).setSelected(false);
                                            }
                                        } else {				//If InstrumentTypeCheckBox is selected then select all enabled instrument types
                                            for (int i = 0;
                                                 i <
                                                         itsInstrumentTypeCheckBoxList
                                                                 .getModel()
                                                                 .getSize(); i++) {
                                                JCheckBox
                                                        aInstrumentTypeCheckBox =
                                                        ((JCheckBox) itsInstrumentTypeCheckBoxList.
                                                                getModel().
                                                                getElementAt(i));
                                                if (aInstrumentTypeCheckBox.
                                                        isEnabled()) {
                                                    aInstrumentTypeCheckBox.
                                                            setSelected(true);
                                                }
                                            }
                                        }
                                        itsInstrumentTypeCheckBoxList.
                                                revalidate();
                                        itsInstrumentTypeCheckBoxList.
                                                repaint();
                                    }
                                }
                        );

                // Same rule as the instrument mark-all box, applied to the ionization list.
                itsIonizationMarkAllChkBox.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent theActionEvent) {
                        //If itsIonizationMarkAllChkBox is not selected then clear the previous selection
                        if (!(itsIonizationMarkAllChkBox.isSelected())) {
                            for (int i = 0; i < itsIonizationCheckBoxList.getModel().getSize(); i++) {
                                ((JCheckBox) itsIonizationCheckBoxList.getModel().
                                        getElementAt(i)).setSelected(false);

                            }
                        } else {		//If itsIonizationMarkAllChkBox is selected then select all enabled ionization types
                            for (int i = 0;
                                 i < itsIonizationCheckBoxList.getModel().getSize(); i++) {
                                JCheckBox aIonizationCheckBox =
                                        ((JCheckBox) itsIonizationCheckBoxList.getModel().
                                                getElementAt(i));
                                if (aIonizationCheckBox.isEnabled()) {
                                    aIonizationCheckBox.setSelected(true);
                                }
                            }
                        }
                        itsIonizationCheckBoxList.revalidate();
                        itsIonizationCheckBoxList.repaint();
                    }
                });
            } else { //if user do not acitvate then make the boxes disabled.
                // Disabled mark-all boxes still hold a selected state, and setParameters later
                // overwrites it from the saved flags.
                itsInstrumentMarkAllChkBox.setEnabled(false);
                itsInstrumentTypeMarkAllChkBox.setEnabled(false);
                itsIonizationMarkAllChkBox.setEnabled(false);
            }

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * This method is used to set the technique parameters
     * details with the list passed from the configuration panel.
     */
    public void setParameters() {
        // Any exception is printed and swallowed; boxes already changed before it keep their new
        // state.
        try {

            List aExperimentalSelectedInstrumentList = new ArrayList();
            List aExperimentalSelectedInstrumentTypeList = new ArrayList();
            List aExperimentalSelectedIonizationList = new ArrayList();

            boolean isInstrumentMarkAllChkBxSelected;
            boolean isInstrumentTypeMarkAllChkBxSelected;
            boolean isIonizationMarkAllChkBxSelected;

            // Only one parameter object is read, and the other may be null. The MS object is read
            // by the MS-only constructor and by the three-argument constructor when its flag is
            // false.
            if (isMSSearch) {
                aExperimentalSelectedInstrumentList =
                        itsMSDataSearchParameters.getExperimentalSelectedInstrumentList();

                aExperimentalSelectedInstrumentTypeList =
                        itsMSDataSearchParameters.
                                getExperimentalSelectedInstrumentTypeList();
                aExperimentalSelectedIonizationList =
                        itsMSDataSearchParameters.getExperimentalSelectedIonizationList();
                isInstrumentMarkAllChkBxSelected =
                        itsMSDataSearchParameters.
                                isExperimentalInstrumentSelectAllChkBxSelected();
                isInstrumentTypeMarkAllChkBxSelected =
                        itsMSDataSearchParameters.
                                isExperimentalInstrumentTypeSelectAllChkBxSelected();
                isIonizationMarkAllChkBxSelected =
                        itsMSDataSearchParameters.
                                isExperimentalIonizationSelectAllChkBxSelected();
            } else {
                aExperimentalSelectedInstrumentList =
                        itsMSMSDataSearchParameters.
                                getExperimentalSelectedInstrumentList();

                aExperimentalSelectedInstrumentTypeList =
                        itsMSMSDataSearchParameters.
                                getExperimentalSelectedInstrumentTypeList();

                aExperimentalSelectedIonizationList =
                        itsMSMSDataSearchParameters.
                                getExperimentalSelectedIonizationList();

                /*Check whether mark all check boxes were previously selected or not.
                 * If it was previously selected then based on that select the mark all check boxes*/
                isInstrumentMarkAllChkBxSelected =
                        itsMSMSDataSearchParameters.
                                isExperimentalInstrumentSelectAllChkBxSelected();
                isInstrumentTypeMarkAllChkBxSelected =
                        itsMSMSDataSearchParameters.
                                isExperimentalInstrumentTypeSelectAllChkBxSelected();
                isIonizationMarkAllChkBxSelected =
                        itsMSMSDataSearchParameters.
                                isExperimentalIonizationSelectAllChkBxSelected();
            }

            // A non-null saved list decides the selection on its own: every box is cleared, then
            // only names in the list are re-checked, so an empty list leaves nothing checked. A
            // null list clears the boxes only when its mark-all flag was off. With the flag on,
            // the boxes keep the all-checked state set in initializeComponents. The null test in
            // the second operand always holds once the first operand is false, so the rule reduces
            // to "list is non-null or flag is off". For example, with configured instruments A, B
            // and C and a saved list [B], only B ends up checked; with a null list and the flag
            // on, all three stay checked.
            if (aExperimentalSelectedInstrumentList != null || (aExperimentalSelectedInstrumentList == null && !isInstrumentMarkAllChkBxSelected)) {
                //Unselect all the instruments of configuration panel
                for (int j = 0; j < itsInstrumentObjArray.length; j++) {
                    JCheckBox aInstrumentCheckBox = (JCheckBox) itsInstrumentCheckBoxList.getModel().getElementAt(j);
                    aInstrumentCheckBox.setSelected(false);
                }
            }

            if (aExperimentalSelectedInstrumentTypeList != null || (aExperimentalSelectedInstrumentTypeList == null && !isInstrumentTypeMarkAllChkBxSelected)) {
                //Unselect all the instrument types of configuration panel
                for (int j = 0; j < itsInstrumentTypeObjArray.length; j++) {
                    JCheckBox aInstrumentTypeCheckBox =
                            (JCheckBox) itsInstrumentTypeCheckBoxList.
                                    getModel().getElementAt(j);
                    aInstrumentTypeCheckBox.setSelected(false);
                }
            }

            if (aExperimentalSelectedIonizationList != null || (aExperimentalSelectedIonizationList == null && !isIonizationMarkAllChkBxSelected)) {
                //Unselect all the ionization types of configuration panel
                for (int j = 0; j < itsIonizationObjArray.length; j++) {
                    JCheckBox aIonizationCheckBox = (JCheckBox) itsIonizationCheckBoxList.getModel().getElementAt(j);
                    aIonizationCheckBox.setSelected(false);
                }
            }

            //Select those instruments which were previously selected
            if (aExperimentalSelectedInstrumentList != null) {
                for (int j = 0;
                     j < itsInstrumentObjArray.length; j++) {
                    JCheckBox aInstrumentBox = (JCheckBox) itsInstrumentCheckBoxList.getModel().getElementAt(j);
                    // Matching is by check box name, which initializeComponents sets to the
                    // configured entry text, and uses String equality. Saved names that are not
                    // among the configured entries are ignored.
                    if (aExperimentalSelectedInstrumentList.contains(aInstrumentBox.
                            getName())) {
                        aInstrumentBox.setSelected(true);
                    }
                }
            }
            //Select those instrument types which were previously selected
            if (aExperimentalSelectedInstrumentTypeList != null) {
                for (int j = 0;
                     j < itsInstrumentTypeObjArray.length; j++) {
                    JCheckBox aInstrumentTypeChkBox =
                            (JCheckBox) itsInstrumentTypeCheckBoxList.
                                    getModel().getElementAt(j);
                    if (aExperimentalSelectedInstrumentTypeList.contains(
                            aInstrumentTypeChkBox.getName())) {
                        aInstrumentTypeChkBox.setSelected(true);
                    }
                }
            }
            //Select those ionization types which were previously selected
            if (aExperimentalSelectedIonizationList != null) {
                for (int j = 0;
                     j < itsIonizationObjArray.length; j++) {
                    JCheckBox aIonizationCheckBox =
                            (JCheckBox) itsIonizationCheckBoxList.
                                    getModel().getElementAt(j);
                    if (aExperimentalSelectedIonizationList.contains(
                            aIonizationCheckBox.getName())) {
                        aIonizationCheckBox.setSelected(true);
                    }
                }
            }

            /*Based on the previsous list,select the check box for mark all 
            *   means click that check box*/
            itsInstrumentMarkAllChkBox.setSelected(isInstrumentMarkAllChkBxSelected);

            // The saved mark-all flags are applied last on purpose. Every setSelected call in the
            // loops above fires that box's change listener, and that listener rewrites the group's
            // mark-all box, so an earlier assignment would be overwritten. Setting a mark-all box
            // here fires no ActionEvent, so its list is neither re-selected nor cleared.
            itsInstrumentTypeMarkAllChkBox.
                    setSelected(isInstrumentTypeMarkAllChkBxSelected);
            itsIonizationMarkAllChkBox.setSelected(isIonizationMarkAllChkBxSelected);

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * This method is used to retrieve information regarding different
     * types of Technique Parameters details from the 
     * Experimental_Params.xml configuration file.
     *
     */
    public void getTechniqueParamsInformation() {

        // The file is parsed afresh on each call. Calling this again replaces the data lists but
        // not the check boxes built from the earlier ones.
        Experimental_MetaboliteParamParser aExperimental_MetaboliteParamParser = new Experimental_MetaboliteParamParser();

        //Get the information from the xml configuration file
        aExperimental_MetaboliteParamParser.executeParser(System.getProperty(
                "user.dir") + System.getProperty("file.separator")
                + MenuBundle.getValue(
                "DATA_FILES_FOLDER") + System.getProperty("file.separator") +
                "Experimental_Params.xml");

        //INSTRUMENTs information from Experimental_Params.xml file
        itsInstrumentDataList = aExperimental_MetaboliteParamParser.getInstrumentList();

        //INSTRUMENT Type information from Experimental_Params.xml file
        itsInstrumentTypeDataList = aExperimental_MetaboliteParamParser.getInstrumentTypeList();

        //Ionization information from Experimental_Params.xml file
        itsIonizationDataList = aExperimental_MetaboliteParamParser.getIonizationList();

    }

    /**
     * This method is used to arrange the window components in the 
     * correct place in the window by using a certain layout for multiple components.
     *
     */
    protected void setLayout() {

        // Builds three columns from left to right: instrument, instrument type and ionization,
        // with a vertical separator between neighbours. Each column holds its mark-all box above
        // its scrolling list.
        JSeparator aJSeparator;
        JPanel aInstrumentPanel;
        JPanel aInstrumentTypePanel;
        JPanel aIonizationPanel;

        JPanel aInstrumentChkbxPanel;
        JPanel aInstrumentTypeChkbxPanel;
        JPanel aIonizationChkbxPanel;

        JPanel aListPanel;
        FlowLayout aLeftCustomFlowLayout;
        FlowLayout aRightCustomFlowLayout;
        JPanel aTechniqueParameterPanel = new JPanel();
        aTechniqueParameterPanel
                .setLayout(new BoxLayout(aTechniqueParameterPanel,
                        BoxLayout.X_AXIS));
        // One FlowLayout instance is shared by all the header and list panels. FlowLayout keeps
        // only its alignment and gaps, not per-container state. A vertical gap of 0 keeps each
        // mark-all box close to its list.
        aLeftCustomFlowLayout = new FlowLayout(FlowLayout.LEFT);
        aLeftCustomFlowLayout.setVgap(0);
        aRightCustomFlowLayout = new FlowLayout(FlowLayout.RIGHT);
        aRightCustomFlowLayout.setVgap(0);

        aInstrumentPanel = new JPanel();
        aInstrumentPanel.setLayout(new BoxLayout(aInstrumentPanel, BoxLayout.Y_AXIS));
        aInstrumentChkbxPanel = new JPanel(aLeftCustomFlowLayout);
        aInstrumentChkbxPanel.add(itsInstrumentMarkAllChkBox);
        aListPanel = new JPanel(aLeftCustomFlowLayout);
        aListPanel.add(itsInstrumentCheckBoxListScrollPane);
        aInstrumentPanel.add(aInstrumentChkbxPanel);
        aInstrumentPanel.add(aListPanel);
        aTechniqueParameterPanel.add(aInstrumentPanel);

        aJSeparator = new JSeparator(JSeparator.VERTICAL);
        // Separators are 2 pixels wide and SEPARATOR_HEIGHT (125) pixels tall.
        aJSeparator.setPreferredSize(new Dimension(2, SEPARATOR_HEIGHT));
        aTechniqueParameterPanel.add(aJSeparator);
        aInstrumentTypePanel = new JPanel();
        aInstrumentTypePanel.setLayout(new BoxLayout(aInstrumentTypePanel, BoxLayout.Y_AXIS));
        aInstrumentTypeChkbxPanel = new JPanel(aLeftCustomFlowLayout);
        aInstrumentTypeChkbxPanel.add(itsInstrumentTypeMarkAllChkBox);
        aListPanel = new JPanel(aLeftCustomFlowLayout);
        aListPanel.add(itsInstrumentTypeCheckBoxListScrollPane);
        aInstrumentTypePanel.add(aInstrumentTypeChkbxPanel);
        aInstrumentTypePanel.add(aListPanel);
        aTechniqueParameterPanel.add(aInstrumentTypePanel);
        aJSeparator = new JSeparator(JSeparator.VERTICAL);
        aJSeparator.setPreferredSize(new Dimension(2, SEPARATOR_HEIGHT));
        aTechniqueParameterPanel.add(aJSeparator);
        aIonizationPanel = new JPanel();
        aIonizationPanel.setLayout(new BoxLayout(aIonizationPanel, BoxLayout.Y_AXIS));
        aIonizationChkbxPanel = new JPanel(aLeftCustomFlowLayout);
        aIonizationChkbxPanel.add(itsIonizationMarkAllChkBox);
        aListPanel = new JPanel(aLeftCustomFlowLayout);
        aListPanel.add(itsIonizationCheckBoxListScrollPane);
        aIonizationPanel.add(aIonizationChkbxPanel);
        aIonizationPanel.add(aListPanel);
        aTechniqueParameterPanel.add(aIonizationPanel);

        aJSeparator = new JSeparator(JSeparator.VERTICAL);
        aJSeparator.setPreferredSize(new Dimension(2, SEPARATOR_HEIGHT));

        // This no-argument method does not override Container.setLayout(LayoutManager). This call,
        // with a BorderLayout argument, reaches the inherited method.
        setLayout(new BorderLayout());
        setBorder(BorderFactory
                .createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                        MenuBundle.getValue("TECHNIQUE_PARAMETER")));
        add(aTechniqueParameterPanel, BorderLayout.CENTER);
    }

    /**
     * A class that defines ListCellRenderer that uses JCheckBox 
     * as the list items. The checkboxes will be used to hold the descriptions of the Technique Parameters details.
     *
     */
    protected class TechniqueParamsCheckBoxListRenderer extends JList implements ListCellRenderer {
        /**
         *  noFocusBorder used in the getListCellRendererComponent method.
         */
        protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        /**
         * This method has been overriden to specify how the list cell components will be rendered.
         *
         * @param list       JList used for checkboxes.
         * @param value      JCheckBox selected as list items in some row.
         * @param index      an int holding the row index in the list.
         * @param isSelected a boolean telling whether the list item was selected and
         *                   denoting whether selected items are displayed highlighted.
         * @param cellHasFocus a boolean denoting whether the list item
         *                             has focus based on the displayed rendering state.
         * @return the JCheckBox to be displayed as the list cell.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {

            // The model value is the JCheckBox itself and is returned as the cell, so a model
            // element of any other type fails the cast. Colours follow the box's checked state,
            // not the list's row selection; the row selection only chooses the focus-highlight
            // border. Because the renderer is itself a JList, the colour and font getters return
            // that JList's own defaults.
            JCheckBox checkbox = (JCheckBox) value;
            checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
            checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
            checkbox.setEnabled(checkbox.isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorderPainted(true);
            checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return checkbox;
        }
    }

    /**
     * A change listener applied to the instrument checkboxes.
     * Clearing this particular checkbox will clear the select all checkbox at the top;
     * checking the last unchecked one will check it.
     *
     */
    private class InstrumentCheckBoxChangeListener implements ChangeListener {

        /**
         * State change method for checkboxes.
         *
         */
        public void stateChanged(ChangeEvent e) {

            // ButtonModel fires change events for arming, pressing and rollover as well as for
            // selection. The setSelected calls in setParameters and in the mark-all handlers fire
            // it too. The handler recomputes from the current state each time, so repeated calls
            // give the same result. Checking a box re-checks mark-all only when every box in the
            // list is checked, disabled ones included; unchecking any box clears mark-all.
            JCheckBox aTempInstrumentCheckBox;

            //Get the checkbox which has been clicked
            aTempInstrumentCheckBox = (JCheckBox) e.getSource();

            //if not selected for the clicked instrument then set select all unchecked
            if (aTempInstrumentCheckBox.isSelected()) {
                boolean isAllInstrumentCheckBoxChecked = true;

                //Check whether all the instruments are checked or not
                for (int i = 0;
                     i < itsInstrumentCheckBoxList.getModel().getSize(); i++) {
                    if (!(((JCheckBox) itsInstrumentCheckBoxList.getModel().
                            getElementAt(i)).isSelected())) {
                        isAllInstrumentCheckBoxChecked = false;
                        break;
                    }
                }
                if (isAllInstrumentCheckBoxChecked) {
                    itsInstrumentMarkAllChkBox.setSelected(true);
                }
            } else {
                itsInstrumentMarkAllChkBox.setSelected(false);
            }
            itsInstrumentTypeCheckBoxList.revalidate();
            itsInstrumentTypeCheckBoxList.repaint();
        }
    }

    /**
     * Action to be performed when an instrument type checkbox is selected.
     *
     */
    private class InstrumentTypeCheckBoxChangeListener implements ChangeListener {

        /**
         * State change method for instrument type checkboxes.
         *
         */
        public void stateChanged(ChangeEvent e) {

            // Same rule as for instruments, applied to the instrument type list and its mark-all
            // box.
            JCheckBox aTempInstrumentTypeCheckBox;

            //Get the checkbox which has been clicked
            aTempInstrumentTypeCheckBox = (JCheckBox) e.getSource();

            //if not selected for the clicked instrument type, then set select all InstrumentType unchecked
            if (aTempInstrumentTypeCheckBox.isSelected()) {
                boolean isAllInstrumentTypeCheckBoxChecked = true;

                //Check whether all the instruments types are checked or not
                for (int i = 0;
                     i < itsInstrumentTypeCheckBoxList.getModel().getSize(); i++) {
                    if (!(((JCheckBox) itsInstrumentTypeCheckBoxList.getModel().
                            getElementAt(i)).isSelected())) {
                        isAllInstrumentTypeCheckBoxChecked = false;
                        break;
                    }
                }
                if (isAllInstrumentTypeCheckBoxChecked) {
                    itsInstrumentTypeMarkAllChkBox.setSelected(true);
                }
            } else {
                itsInstrumentTypeMarkAllChkBox.setSelected(false);
            }
            itsIonizationCheckBoxList.revalidate();
            itsIonizationCheckBoxList.repaint();
        }
    }

    /**
     * Action to be performed when an ionization checkbox is selected.
     *
     */
    private class IonizationCheckBoxChangeListener implements ChangeListener {

        /**
         * State change method for ionization checkboxes.
         *
         */
        public void stateChanged(ChangeEvent e) {

            // Same rule as for instruments, applied to the ionization list and its mark-all box.
            JCheckBox aIonizationTempCheckBox;
            //Get the checkbox which has been clicked
            aIonizationTempCheckBox = (JCheckBox) e.getSource();

            //if not selected for the clicked property , the set select all property unchecked
            if (aIonizationTempCheckBox.isSelected()) {
                boolean isAllIonizationCheckBoxChecked = true;
                //Check whether all the properties are checked or not
                for (int i = 0; i < itsIonizationCheckBoxList.getModel().getSize();
                     i++) {
                    if (!(((JCheckBox) itsIonizationCheckBoxList.getModel().
                            getElementAt(i)).isSelected())) {
                        isAllIonizationCheckBoxChecked = false;
                        break;
                    }
                }
                if (isAllIonizationCheckBoxChecked) {
                    itsIonizationMarkAllChkBox.setSelected(true);
                }
            } else {
                itsIonizationMarkAllChkBox.setSelected(false);
            }
        }
    }

    /**
     * Set the MSMS Data Search Parameters and keep it in this class.
     */
    public void setMSMSDataSearchParameters(
            MSMSDataSearchParameters theMSMSDataSearchParameters) {
        // Only stores the reference. The check boxes change only when setParameters runs
        // afterwards, and setParameters reads this object only when isMSSearch is false.
        itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
    }

    /**
     * Set the MS Data Search Parameters and keep it in this class.
     */
    public void setMSDataSearchParameters(
            MSDataSearchParameters theMSDataSearchParameters) {
        // Only stores the reference. setParameters reads this object only when isMSSearch is true.
        itsMSDataSearchParameters = theMSDataSearchParameters;
    }

    /**
     * This method returns the instrument AllCheckBox.
     */
    public JCheckBox getInstrumentMarkAllChkBox() {
        // Returns the live component, not a copy, so callers read and change the panel's own
        // state.
        return itsInstrumentMarkAllChkBox;
    }

    /**
     * This method returns the Instrument Type AllCheckBox.
     */
    public JCheckBox getInstrumentTypeMarkAllChkBox() {
        return itsInstrumentTypeMarkAllChkBox;
    }

    /**
     * This method returns the ionization AllCheckBox
     */
    public JCheckBox getIonizationMarkAllChkBox() {
        return itsIonizationMarkAllChkBox;
    }

    /**
     * This method returns the list of information about the instrument
     */
    public List getInstrumentDataList() {
        // Entries are in parser order. Until getTechniqueParamsInformation runs again, the check
        // box at index i carries the text of entry i.
        return itsInstrumentDataList;
    }

    /**
     * This method returns the list of information about the instrument type
     */
    public List getInstrumentTypeDataList() {
        return itsInstrumentTypeDataList;
    }

    /**
     * This method returns the list of information about the ionization
     */
    public List getIonizationDataList() {
        return itsIonizationDataList;
    }

    /**
     * This method returns the CheckBox list for instruments
     */
    public JCheckBoxList getInstrumentCheckBoxList() {
        // Returns the live list, whose model elements are the JCheckBox objects.
        return itsInstrumentCheckBoxList;
    }

    /**
     * This method returns the CheckBox list for instrument types
     */
    public JCheckBoxList getInstrumentTypeCheckBoxList() {
        return itsInstrumentTypeCheckBoxList;
    }

    /**
     * This method returns the CheckBox list for ionization
     */
    public JCheckBoxList getIonizationCheckBoxList() {
        return itsIonizationCheckBoxList;
    }

    /**
     * Call only when the panel is no longer used. Afterwards the getters return null, and the
     * listeners and setParameters, which read these fields, throw NullPointerException if they
     * run.
     */
    public void setVariablesTonull() {
        itsInstrumentObjArray = null;
        itsInstrumentTypeObjArray = null;
        itsIonizationObjArray = null;
        itsInstrumentCheckBoxList = null;
        itsInstrumentTypeCheckBoxList = null;
        itsIonizationCheckBoxList = null;
        itsInstrumentMarkAllChkBox = null;
        itsInstrumentTypeMarkAllChkBox = null;
        itsIonizationMarkAllChkBox = null;
        itsInstrumentCheckBoxListScrollPane = null;
        itsInstrumentTypeCheckBoxListScrollPane = null;
        itsIonizationCheckBoxListScrollPane = null;
        itsInstrumentDataList = null;
        itsInstrumentTypeDataList = null;
        itsIonizationDataList = null;
    }
}
