package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.help.HelpMenu;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;

public class TopFrame extends JFrame{
	private PApplication itsApp;
	private PMenu itsFileMenu;
	
	private PMenu itsEditMenu;
	private PMenu itsAnalyzeMenu;
	private PMenu itsOnlineMenu;	
	private PMenu itsToolsMenu;	
	
	private JMenuBar itsMenuBar;
	private JToolBar itsToolBar;
	
	private Action itsAnnotationPlotSpectrumAction;

	private Action itsMSDataSearchAction;
	private Action itsMSMSSearchAction;
	private Action itsHTPOthersFileSearchAction;
	private Action itsLCMSHTPSearchAction;
	private Action itsPCAHTPSearchAction;
	private Action itsAveragePeakListsAction;
	private Action itsLCMSFillMissingPeakFromRawAction;
	private Action itsViewMetaboliteStructAction;

	private Action itsMSAnnotationExportAction;
	
	protected Action itsLCMSPeakDetectionPickingAction;
	protected Action itsLCMSPeakAlignmentAction;
	
	private Action itsPrincipalComponentAnalysisAction;
		
	/**
	 * Builds the qualitative, LCMS and differential analysis submenus; each item gets a mnemonic
	 * and a keyboard accelerator.
	 */
	protected void createAnalyzeMenu(PMenu theMenu){
		/********************************************************************/
		/*                       Qualitative Data Analysis                  */
		/********************************************************************/
		PMenu aQualitativeDataAnalysisMenu = new PMenu(MenuBundle.getValue("QUALITATIVE_DATA_ANALYSIS_MENU"));
		aQualitativeDataAnalysisMenu.setMnemonic(KeyEvent.VK_Q);
		
		PMenuItem aMSSearch = new PMenuItem(itsMSDataSearchAction);
		setMenuItemProps(aMSSearch, 
				KeyEvent.VK_M, 
				KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		aQualitativeDataAnalysisMenu.add(aMSSearch);

		PMenuItem aMSMSSearch = new PMenuItem(itsMSMSSearchAction);
		setMenuItemProps(aMSMSSearch, 
				KeyEvent.VK_S, 
				KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
		aQualitativeDataAnalysisMenu.add(aMSMSSearch);

		PMenuItem aHTPSearch = new PMenuItem(itsHTPOthersFileSearchAction);
		setMenuItemProps(aHTPSearch, 
				KeyEvent.VK_D, 
				KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
		aQualitativeDataAnalysisMenu.add(aHTPSearch);
		
		// Submenus go into the itsAnalyzeMenu field rather than theMenu, so the field must be set
		// before createAnalyzeMenu runs.
		itsAnalyzeMenu.add(aQualitativeDataAnalysisMenu);
		
		/********************************************************************/
		/*                             LCMS                                 */
		/********************************************************************/
		PMenu aLCMSMenu = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
		aLCMSMenu.setMnemonic(KeyEvent.VK_G);
		
		PMenuItem aLCMSPeakDetectionMenuItem = new PMenuItem(itsLCMSPeakDetectionPickingAction);
		setMenuItemProps(aLCMSPeakDetectionMenuItem, 
				KeyEvent.VK_M, 
				KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSPeakDetectionMenuItem);

		PMenuItem aLCMSPeakAlignmentMenuItem = new PMenuItem(itsLCMSPeakAlignmentAction);
		setMenuItemProps(aLCMSPeakAlignmentMenuItem, 
				KeyEvent.VK_A, 
				KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSPeakAlignmentMenuItem);
		
		PMenuItem aLCMSFillMissingPeakFromRawMenuItem = new PMenuItem(itsLCMSFillMissingPeakFromRawAction);
		setMenuItemProps(aLCMSFillMissingPeakFromRawMenuItem, 
				KeyEvent.VK_F, 
				KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSFillMissingPeakFromRawMenuItem);
		
		PMenuItem aAverageMSMSScanMenuItem = new PMenuItem(itsAveragePeakListsAction);
		// The mnemonic is Z while the accelerator is Ctrl+Shift+S, since M already belongs to peak
		// detection in this submenu.
		setMenuItemProps(aAverageMSMSScanMenuItem, 
				KeyEvent.VK_Z, 
				KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aAverageMSMSScanMenuItem);

		PMenuItem aLCMSHTPSearchMenuItem = new PMenuItem(itsLCMSHTPSearchAction);
		setMenuItemProps(aLCMSHTPSearchMenuItem, 
				KeyEvent.VK_H, 
				KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSHTPSearchMenuItem);		

		itsAnalyzeMenu.add(aLCMSMenu);
		
		/********************************************************************/
		/*                              Differential Data Analysis          */
		/********************************************************************/
		PMenu aDifferentialAnalysisMenu = new PMenu(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS_MENU"));
		aDifferentialAnalysisMenu.setMnemonic(KeyEvent.VK_D);
		
		PMenuItem aPrincipalComponentAnalysisMenuItem = new PMenuItem(itsPrincipalComponentAnalysisAction);
		setMenuItemProps(aPrincipalComponentAnalysisMenuItem, 
				KeyEvent.VK_P, 
				KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		aDifferentialAnalysisMenu.add(aPrincipalComponentAnalysisMenuItem);

		PMenuItem aPCAHTPSearchMenuItem = new PMenuItem(itsPCAHTPSearchAction);
		setMenuItemProps(aPCAHTPSearchMenuItem, 
				KeyEvent.VK_H, 
				KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK + ActionEvent.ALT_MASK));
		aDifferentialAnalysisMenu.add(aPCAHTPSearchMenuItem);
		
		itsAnalyzeMenu.add(aDifferentialAnalysisMenu);
	}
	
	
	/**
	 * Builds the menu bar and the fixed toolbar, then fills each menu once the actions exist.
	 */
	private void createMenuToolBar(){
		itsMenuBar = new JMenuBar();
		itsToolBar = new JToolBar();
		
		setJMenuBar(itsMenuBar);
		itsToolBar.setFloatable(false);
		
		itsFileMenu = new PMenu(MenuBundle.getValue("FILE_MENU"));
		// Export actions are refreshed each time the File menu opens by mouse, so their enabled
		// state matches the current data.
		itsFileMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent me) {
				updateExportActions();				
			}

			public void menuDeselected(MenuEvent ae) {}

			public void menuCanceled(MenuEvent ae) {}
		});
		// Opening or moving through the File menu by keyboard fires no menuSelected here, so a key
		// release refreshes the export actions too.
		itsFileMenu.addMenuKeyListener(new MenuKeyListener(){
			public void menuKeyReleased(MenuKeyEvent me) {
				updateExportActions();	
			}

			public void menuKeyPressed(MenuKeyEvent ae) {}

			public void menuKeyTyped(MenuKeyEvent ae) {}			
		});
		itsEditMenu = new PMenu(MenuBundle.getValue("EDIT_LBL"));
		PMenu aViewMenu = new PMenu(MenuBundle.getValue("VIEW_MENU"));
		itsAnalyzeMenu = new PMenu(MenuBundle.getValue("ANALYZE_MENU"));
		itsOnlineMenu = new PMenu(MenuBundle.getValue("ONLINE_MENU"));
		itsToolsMenu = new PMenu(MenuBundle.getValue("TOOL_MENU"));
		
		// A malformed TUTORIAL_LINK leaves the URL null and HelpMenu is built without it rather
		// than failing the frame.
		URL aOnlineTutorialURL = null;
		try{
			aOnlineTutorialURL = new URL(MenuBundle.getValue("TUTORIAL_LINK"));
		}catch(Exception theEx){
			aOnlineTutorialURL = null;
			theEx.printStackTrace();
		}
		
		HelpMenu aHelpMenu = new HelpMenu(this, 
				MenuBundle.getValue("HELP"),
				true,
				aOnlineTutorialURL,
				"images/Online_tutorial.GIF",
				true,
				"Online Tutorial");
		
		// The tenth help item is the maintenance submenu
		if (itsApp != null && itsApp.isActivated() 
				&& aHelpMenu != null && aHelpMenu.getItemCount() >= 10) 
		{
			// getItem is zero-based and returns null for a slot that is not a menu item, such as a
			// separator, hence the null check; the slot must hold a PMenu for the cast to hold.
			PMenu aHelpMaintenanceMenu = (PMenu)aHelpMenu.getItem(9);
			
			if (aHelpMaintenanceMenu != null) {
				aHelpMaintenanceMenu.setMnemonic(KeyEvent.VK_W);
			}
		}
		
		itsMenuBar.add(itsFileMenu);
		itsMenuBar.add(itsEditMenu);
		itsMenuBar.add(aViewMenu);
		itsMenuBar.add(itsAnalyzeMenu);
		itsMenuBar.add(itsOnlineMenu);
		itsMenuBar.add(itsToolsMenu);
		itsMenuBar.add(aHelpMenu);
		
		itsFileMenu.setMnemonic(KeyEvent.VK_F);
		itsEditMenu.setMnemonic(KeyEvent.VK_E);
		aViewMenu.setMnemonic(KeyEvent.VK_V);
		itsAnalyzeMenu.setMnemonic(KeyEvent.VK_Z);
		itsToolsMenu.setMnemonic(KeyEvent.VK_T);
		itsOnlineMenu.setMnemonic(KeyEvent.VK_O);
		
		// Actions are built here, before any create*Menu call, because the menu items wrap these
		// Action objects; moving this line down would give items null actions.
		instantiateActionObjects();
		createToolBar();
		createHelp(aHelpMenu);
		createFileMenu();
		createEditMenu(itsEditMenu);
		createViewMenu(aViewMenu);
		createAnalyzeMenu(itsAnalyzeMenu);
		createOnlineMenu(itsOnlineMenu);
		createToolsMenu();
		
		// Must follow instantiateActionObjects, since the action only exists after that call.
		itsViewMetaboliteStructAction.setEnabled(false);
	}
	
	/**
	 * Only valid after createMenuToolBar, since both actions are null before that.
	 */
	public void disableAnnotationActions()
	{
		itsMSAnnotationExportAction.setEnabled(false);
		
		itsAnnotationPlotSpectrumAction.setEnabled(false);
	}

}
