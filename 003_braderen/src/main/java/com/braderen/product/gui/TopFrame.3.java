package com.braderen.product.gui;
import com.braderen.product.data.MSGBundle;
import com.braderen.simmet.gui.BrukerDropDownButton;
import com.braderen.simmet.gui.DeleteDropDownButton;
import com.braderen.simmet.gui.HTPFetchResultsButton;
import com.braderen.simmet.gui.HTPSearchDropDownButton;
import com.braderen.simmet.gui.LCMSDropDownButton;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

/**
 * Main frame that holds the actions and the toolbar built from them, plus the status bar that the
 * toolbar buttons report to.
 */
public class TopFrame extends JFrame {

    private Action itsNewProjectAction;
    private Action itsOpenProjectAction;
    private Action itsOpenABSciexFilesAction;
    private Action itsOpenThermoRAWFileAction;
    private Action itsOpenAllFileAction;
    private Action itsAveragePeakListsAction;
    private Action itsOpenEditorAction;
    private Action itsExportAction;
    private Action itsAnnotationPlotSpectrumAction;
    private Action itsMSDataSearchAction;
    private Action itsMSMSSearchAction;
    private Action itsDataBaseSearchAction;
    private Action itsHTPOthersFileSearchAction;
    private Action itsPrincipalComponentAnalysisAction;
    private Action itsSortFilesFromToolBarAction;
    private Action itsHighThroughputGenerateReportAction;
    private Action itsFetchHTPSearchStatusAction;
    private JToolBar itsToolBar;
    private BrukerDropDownButton itsOpenBrukerDropDownButton;
    private HTPSearchDropDownButton itsHTPSearchDropDownButton;
    private DeleteDropDownButton itsDeleteDropDownButton;
    private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
    private LCMSDropDownButton itsLCMSDropDownButton;
    protected Action openShimadzuQtofFileAction;
    private ClassLoader itsImageLoader;
    private StatusBarPanel itsStatusBar;
    /**
     * One shared listener is added to every plain toolbar button. It is created with the frame, so
     * it already exists when createToolBar runs.
     */
    private StatusBarListener itsStatusBarListener = new StatusBarListener();



    /**
     * Builds the toolbar left to right in the order of the add calls, with separators splitting
     * the buttons into groups. The toolbar, image loader, status bar and every action must be set
     * before this runs.
     */
    protected void createToolBar() {
        // JToolBar.add(Action) creates a button bound to the action and returns it, so the same
        // variable is reused for each button.
        JButton aButton = itsToolBar.add(itsNewProjectAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_FILE_NEWPROJECT"));

        aButton = itsToolBar.add(itsOpenProjectAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_FILE_OPENPROJECT"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsOpenAllFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_FILE_OPEN"));

        // The image must exist on the class path, because getResource returns null for a missing
        // resource.
        ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/open_Bruker_Down.gif"));
        // This button is handed to the drop-down wrapper and is not added to the toolbar itself;
        // the wrapper is what gets added.
        aButton = new JButton(aIcon);
        itsOpenBrukerDropDownButton = new BrukerDropDownButton(this,
                aButton, itsStatusBar);
        // Caps the size so the toolbar layout cannot stretch the drop-down. A 16x16 icon, for
        // example, gives a limit of 26x21.
        itsOpenBrukerDropDownButton.setMaximumSize(new Dimension(aIcon.
                getIconWidth() + 10, aIcon.getIconHeight() + 5));
        itsToolBar.add(itsOpenBrukerDropDownButton);

        aButton = itsToolBar.add(itsOpenABSciexFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN"));

        aButton = itsToolBar.add(itsOpenThermoRAWFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN"));

        aButton = itsToolBar.add(openShimadzuQtofFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QTOF_FILE"));

        aButton = itsToolBar.add(itsOpenEditorAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_EDITOR_OPEN"));
        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsExportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("EXPORT_RESULTS"));

        aButton = itsToolBar.add(itsHighThroughputGenerateReportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.
                          getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT"));

        aButton = itsToolBar.add(itsAnnotationPlotSpectrumAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsMSDataSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_MSSEARCH"));

        aButton = itsToolBar.add(itsMSMSSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_MSMSSEARCH"));

        aButton = itsToolBar.add(itsDataBaseSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_FINDMETABOLITES"));

        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/LCMS_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsLCMSDropDownButton = new LCMSDropDownButton(this, aButton,
                itsStatusBar);
        itsLCMSDropDownButton.setMaximumSize(new Dimension(aIcon.
                getIconWidth() + 10, aIcon.getIconHeight() + 5));
        itsToolBar.add(itsLCMSDropDownButton);

        aButton = itsToolBar.add(itsPrincipalComponentAnalysisAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_PRINCIPAL_COMPONENT_ANALYSIS"));

        itsToolBar.addSeparator();
        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/HTPSearch_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsHTPSearchDropDownButton = new HTPSearchDropDownButton(this, aButton,
                itsStatusBar);
        itsHTPSearchDropDownButton.setMaximumSize(new Dimension(aIcon.
                getIconWidth() + 10, aIcon.getIconHeight() + 5));
        aButton = itsToolBar.add(itsHTPOthersFileSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.
                          getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH"));

        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/LoadHTPResults.gif"));
        aButton = new JButton(aIcon);
        itsFetchHTPResultsDropDownBtn = new HTPFetchResultsButton(
                aButton, itsStatusBar);
        itsToolBar.add(itsFetchHTPResultsDropDownBtn);

        aButton = itsToolBar.add(itsFetchHTPSearchStatusAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS"));

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/Delete_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsDeleteDropDownButton = new DeleteDropDownButton(this, aButton,
                itsStatusBar);
        itsToolBar.add(itsDeleteDropDownButton);

        aButton = itsToolBar.add(itsSortFilesFromToolBarAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_EDIT_SORT"));

        aButton = itsToolBar.add(itsAveragePeakListsAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_AVERAGE_PROFILES"));
        itsToolBar.addSeparator();
    }

    /**
     * Gives a plain toolbar button the shared look and behaviour. It takes the tooltip text as
     * already looked up from MSGBundle.
     */
    protected void setToolbarBtnProp(JButton theButton,
                                     MouseAdapter theStatusBarListener,
                                     String theToolTip) {
        // Fixed 24x24 size keeps the plain buttons uniform whatever their icon size.
        theButton.setPreferredSize(new Dimension(24, 24));
        // No focus ring or border is drawn, so the button shows as a bare icon.
        theButton.setFocusPainted(false);
        theButton.setBorderPainted(false);
        theButton.addMouseListener(theStatusBarListener);
        theButton.setToolTipText(theToolTip);
        // Clicking the button does not take keyboard focus away from the component that already
        // has it.
        theButton.setRequestFocusEnabled(false);
    }
}
