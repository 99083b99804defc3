package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.ProjectManager;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ProjectGUIPanel;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.toolkit300.help.AboutBox;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Main window. The toolbar sits north, the status bar south, and the project panel in the centre
 * once it is created.
 */
public class TopFrame extends JFrame 
{

    private PApplication itsApp;
	
	private JToolBar itsToolBar; 
	private JSplitPane itsSplitPane; 
	
    private Action itsSortMZXMLFileAction;
    private Action itsSortMZDataFileAction;
    private Action itsSortTxtXlsFileAction;
    private Action itsSortWatersFilesAction;
    private Action itsSortBrukersFilesAction;
    private Action itsSortT2DFilesAction;
    private Action itsSortWiffFilesAction;
    private Action itsSortThermoFilesAction;
    private Action itsSortAgilentFilesAction;
    private Action itsSortFilesFromToolBarAction;

    /**
     * This stays null until createProjectGUIPanel runs. Code that reads the project tree through
     * it needs that call first.
     */
    private ProjectGUIPanel itsProjectGUI = null;

	
	private StatusBarPanel itsStatusBar;
	
	private ProjectManager itsProjectManager;
	/**
	 * This is null as declared and must be assigned before setEnableDisableSortFileActions is
	 * called, which dereferences it.
	 */
	private ProfileManager itsProfileManager = null;
	   
    private Action sortShimadzuFilesAction;

    public final void deleteMaxProfilesLoadCountFile()
    {
        // The path is built from the working directory, so the file removed depends on where the
        // application was started. Example: working directory, then the DATA_FILES_FOLDER value,
        // then the MAX_PROFILES_LOAD_COUNT_FILE value, joined by the platform separator.
        String aFilePath = System.getProperty("user.dir")+System.getProperty("file.separator")+
        MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+
        FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE");
        
        File aFile = new File(aFilePath);
        // If the file is missing, nothing happens. The result of delete() is not checked.
        if(aFile.exists())
        {
            aFile.delete();   
        }
    }
    
	/*
	=================================================================
	Status Bar messages and border highlight on the toolbar buttons.
	=================================================================
	 */
	protected class StatusBarListener extends MouseAdapter
	{

		/**
		 * Together with mouseExited, this drives both the border highlight and the status bar text
		 * for toolbar buttons.
		 */
		public void mouseEntered(MouseEvent theMouseEvent)
		{
			mouseEnteredOnToolbarButton(theMouseEvent);
		}

		public void mouseExited(MouseEvent theMouseEvent)
		{
			mouseExitedFromToolbarButton(theMouseEvent);
		}

	};

	protected void mouseExitedFromToolbarButton(MouseEvent theMouseEvent)
	{
		// The listener must be attached only to JButtons, or this cast fails.
		JButton aFocusedBtn = ((JButton) theMouseEvent.getSource());
		// The border is cleared and the status text reset whether or not the button was enabled.
		aFocusedBtn.setBorderPainted(false);
		itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
	}

	protected void mouseEnteredOnToolbarButton(MouseEvent theMouseEvent)
	{
		JButton aFocusedBtn = ((JButton) theMouseEvent.getSource());
		// A disabled button gets no border highlight but still updates the status text.
		if (aFocusedBtn.isEnabled()) {
			aFocusedBtn.setBorderPainted(true);
		}

		// The button is identified by comparing its tooltip with bundle text, so each tooltip must
		// match its bundle value exactly. A button with no tooltip throws here. An unmatched
		// tooltip leaves the status bar text unchanged.
		if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_NEWPROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_NEWPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPENPROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_ABI")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_ABI"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_MULTIPLE")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_MULTIPLE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSFILE_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENMSFILE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDITOR_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_EDITOR"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("EXPORT_RESULTS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_TEXT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("GENERATE_REPORT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_IMAGE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_MS_ANNOTATION")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_MS_ANNOTATION"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_PLOT_SPECTRUM"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CLOSE_PROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CLOSEPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SAVE_PROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SAVEPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HELP_CONTENTS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HELP"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSSEARCH")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_METABOLITES"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSMSSEARCH")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_METABOLITES_MSMS"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FINDMETABOLITES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_FINDMETABOLITES"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WATER_FILES_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_WATERSFILE"));
			
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_ABSCIEXFILE"));
		
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_THERMOFILE"));
			
        else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QTOF_FILE")))
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_SHIMADZU_QTOF_FILE"));
        
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SELECTMSPROFILE")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SELECTMSPROFILE"));
	
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SEARCH_METABOLITES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_ISOTOPIC_SEARCH_METABOLITES"));
		
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CALCULATE_ISOTOPIC_RATIO_DIST")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CALCULATE_ISOTOPIC_RATIO_DIST"));
		
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDIT_SORT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SORT_FILE"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_AVERAGE_PROFILES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_AVERAGE_PROFILES"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_METABOLITE_SEARCH"));
			
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WRITE_CEF_FILES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_WRITE_CEF_FILES"));
			
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_GENERATE_HIGHTHROUGHPUT_REPORT"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_SEARCH_STATUS"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_PRINCIPAL_COMPONENT_ANALYSIS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_PRINCIPAL_COMPONENT_ANALYSIS_STATUS"));
			
	}

	
	/*
	 ============================================
	 THIS INNER CLASS WILL HANDLE ALL THE HISTORY
	 ITEMS.
	 ============================================
	 */
	private class HistoryListener implements ActionListener 
	{

		public void actionPerformed(ActionEvent theActionEvent)
		{
			// Every history item shares this listener. The event is passed on unchanged so
			// ProjectManager can tell which item was chosen.
			itsProjectManager.openFromHistory(theActionEvent);
		}

	};

	
	
	/**
	 * This no-argument overload only places the toolbar and status bar. The centre is filled later
	 * by createProjectGUIPanel.
	 */
	protected void setLayout() 
	{
		getContentPane().add(itsToolBar, BorderLayout.NORTH);
		getContentPane().add(itsStatusBar,BorderLayout.SOUTH);
		
	}



	public JSplitPane getSplitPane()
    {
        return itsSplitPane;
    }


    public JToolBar getToolbar() 
	{
		return itsToolBar;
	}

	 
	public ProjectManager getProjectManager()
	{
		return itsProjectManager;
	}

    public void createProjectGUIPanel() 
	{
	         
        // The field is cleared before the new panel is built, so during construction it holds no
        // reference to the earlier panel.
        itsProjectGUI = null;	    
        itsProjectGUI = new ProjectGUIPanel(this);
        
        // This is only a request to the JVM; nothing below depends on a collection happening.
        System.gc();
        
		
        // Adding under "Center" places the panel in the BorderLayout centre region.
        getContentPane().add("Center", itsProjectGUI);
        // validate() recomputes the layout after the add, and repaint() redraws the frame.
        validate();
        repaint();
	    
		  
	}

	public void removeProjectGUIPanel() 
		{
		   // This removes whichever panel the field currently holds. The field keeps that
		   // reference, so getProjectGUIPanel still returns it afterwards.
		   getContentPane().remove(itsProjectGUI);
		   validate();
		   repaint();
		}
	
	public ProjectGUIPanel getProjectGUIPanel()
	    {
	        return itsProjectGUI;
	        
	    }	
	
	public PApplication getApp() 
		{
		return itsApp;
		}

	
	private class FrameResizeListener extends ComponentAdapter
	{
		public void componentResized(ComponentEvent theCEvent)
		{
			
		}
	    
	}
	

	public void showAboutBox() 
	{		
		// The wait cursor is shown while the About box is constructed and reset to the default
		// cursor afterwards.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		new AboutBox(this,"BeaconDesigner");
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	

    // Enables the sort actions for the file types present: all profiles when
    // theProfileNumber <= 0, otherwise only the given profile.
    public void setEnableDisableSortFileActions(int theProfileNumber)
    {
        
        
        if(theProfileNumber<=0)
        {
	        // The Txt/Xls and Bruker actions are only ever switched on here. If one was enabled by
	        // an earlier call, it stays enabled even when no matching profile remains.
	        if((((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(0 ,MenuBundle.getValue("TXT_FILES")))||
	                (((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(4,MenuBundle.getValue("XLS_FILES_EXPORT"))))
	        {
	            itsSortTxtXlsFileAction.setEnabled(true);
	        }
	        
            // These actions take the lookup result directly, so they are switched off as well as
            // on.
            itsSortWatersFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(4,MenuBundle.getValue("MSE_FILE_FILTER_NAME")));
        	itsSortMZDataFileAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(2,MenuBundle.getValue("MZDATA_FILE_TYPE")));
	        itsSortMZXMLFileAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(2,MenuBundle.getValue("MZXML")));
	        
	        if((((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5,MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))||
	         ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5,MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))||
	         ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5,MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))))
	        {
	            itsSortBrukersFilesAction.setEnabled(true);
	        }
           itsSortT2DFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(12,MenuBundle.getValue("T2D_FILES")));
           itsSortWiffFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(12,MenuBundle.getValue("WIFF_FILES")));
           itsSortThermoFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(13,MenuBundle.getValue("THERMO_RAW_FILES")));
           itsSortAgilentFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(15,MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")));
           sortShimadzuFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(20,MenuBundle.getValue("LCD_QTOF_FILES")));
	    }
        
        else if (theProfileNumber>0)
        {
            // Element 0 of the info list must be an Integer holding the profile type, or the cast
            // fails. Element 1 is compared as the file type name.
            List aProfileTypeInfoList = ((MSProfileModule)itsProfileManager.getProfileModule()).getProfileTypeInfoList(theProfileNumber);
            int aProfileType = ((Integer)aProfileTypeInfoList.get(0)).intValue();
            String aFileType = aProfileTypeInfoList.get(1).toString();
            
            
            // This else-if chain enables at most one action per call, and the first match wins.
            // For example, a type 4 MSE profile enables the Waters sort and never reaches the
            // Txt/Xls test.
            if((aProfileType == 4) && (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
            {
                itsSortWatersFilesAction.setEnabled(true);    
            }
            else if(aFileType.equals(MenuBundle.getValue("TXT_FILES")) || (aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))))
			{
				itsSortTxtXlsFileAction.setEnabled(true);
			}
            else if((aProfileType == 2) && (aFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))))
            {
                itsSortMZDataFileAction.setEnabled(true);    
            }
            else if((aProfileType == 2) && (aFileType.equals(MenuBundle.getValue("MZXML"))))
            {
                itsSortMZXMLFileAction.setEnabled(true);    
            }
            
            else if((aProfileType == 5) && (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))||
                (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))||(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))))
            {
                itsSortBrukersFilesAction.setEnabled(true);    
            }

            else if((aProfileType == 12) && (aFileType.equals(MenuBundle.getValue("T2D_FILES"))))
            {
                itsSortT2DFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 12) && (aFileType.equals(MenuBundle.getValue("WIFF_FILES"))))
            {
                itsSortWiffFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 13) && (aFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES"))))
            {
                itsSortThermoFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 15) && (aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))))
            {
                itsSortAgilentFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 20) && (MenuBundle.getValue("LCD_QTOF_FILES").equals(aFileType)))
            {
                sortShimadzuFilesAction.setEnabled(true);    
            }
        }
        
        // This check runs after either branch, so itsProjectGUI must already exist (see
        // createProjectGUIPanel). If no profile node is selected, the toolbar sort action keeps
        // its current state.
        if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
        {
        	int aProfileNumber = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
        	// The type is parsed from its string form, so a non-Integer element 0 still works here
        	// as long as its text is numeric.
        	int aProfileType = Integer.parseInt(((MSProfileModule) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber).get(0).toString());
     		String aFileType = ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber).get(1).toString();
     		// The toolbar sort is disabled only for a type 14 profile whose file type is
     		// AVERAGE_FILES. Any other selected profile enables it.
     		if(aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
     			itsSortFilesFromToolBarAction.setEnabled(false);
     		else
     			itsSortFilesFromToolBarAction.setEnabled(true);		
        }
    }
    
}
