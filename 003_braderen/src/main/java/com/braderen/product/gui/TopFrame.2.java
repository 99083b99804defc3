package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.History;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.help.HelpMenu;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class TopFrame extends JFrame
{
	private volatile boolean itsErrorFlag;
	
	private PApplication itsApp;
	private ClassLoader itsImageLoader;
	private StatusBarListener itsStatusBarListener = new StatusBarListener();
	private PMenuItem itsHelpMenuItem;
	private PMenu itsFileMenu, itsOpenFromFileMenu;
	private JToolBar itsToolBar;
	private Action itsNewProjectAction, itsOpenEditorAction, itsOpenProjectAction, itsOpenMZXMLFileAction;
	private Action itsOpenMZDataFileAction, itsOpenTxtXlsFileAction, itsOpenPKLFilesAction;
	private Action itsOpenBrukersBafYepFileAction, itsOpenBrukersFidFileAction, itsOpenABSciexFilesAction, itsOpenThermoRAWFileAction, itsCloseProjectAction;
	private Action itsSaveProjectAsAction, itsExportAction, itsGenerateReportAction, itsExitAction;
	private Action itsOpenAgilentCEFFileAction, itsOpenAgilentCEFFileBatchModeAction, itsDeleteSelectedNodeAction, itsRenameAction;
	private Action itsSortMZXMLFileAction, itsSortMZDataFileAction, itsSortTxtXlsFileAction, itsSortWatersFilesAction;
	private Action itsSortBrukersFilesAction, itsSortT2DFilesAction, itsSortWiffFilesAction, itsSortThermoFilesAction, itsSortAgilentFilesAction, sortShimadzuFilesAction;
	private Action itsPCANormDefineInternalStandardsAddTemplateAction;
	protected Action openShimadzuQtofFileAction;
	private Action itsHelpAction,itsHighThroughputGenerateReportAction;
	private Action itsListOfInternalStandardAction;
	private JButton itsHelpBtn;
	
	/* Inner class that implements ActionListener.
	 It is used as the listener for the history entries
	 of the file menu. */
	
	private class HistoryListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			itsProjectManager.openFromHistory(theActionEvent);
		}
	}
	
	/**
	 * Fills itsFileMenu, which must already exist. The first eight components it adds form the
	 * fixed part that updateFileMenu reads back by index.
	 */
	private void createFileMenu()
	{
		PMenu aNewSubMenu = new PMenu(MenuBundle.getValue("NEW_MENU"));
		aNewSubMenu.setMnemonic(KeyEvent.VK_N);
		PMenuItem aNewPrjMenuItem = new PMenuItem(itsNewProjectAction );
		setMenuItemProps(aNewPrjMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		aNewSubMenu.add(aNewPrjMenuItem);
		PMenuItem aOpenFromEditorMenuItem = new PMenuItem(itsOpenEditorAction);
		setMenuItemProps(aOpenFromEditorMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
		aNewSubMenu.add(aOpenFromEditorMenuItem);
		itsFileMenu.add(aNewSubMenu);
		
		PMenu aOpenSubMenu = new PMenu(MenuBundle.getValue("OPEN_MENU"));
		aOpenSubMenu.setMnemonic(KeyEvent.VK_O);
		
		// Kept in a field, unlike the other submenus, so it can be reached after the menu is
		// built.
		itsOpenFromFileMenu = new PMenu(MenuBundle.getValue("FILE_OPEN_FROM_FILE"));
		itsOpenFromFileMenu.setMnemonic(KeyEvent.VK_L);
		PMenuItem aOpenFromMZXMLFileMenuItem = new PMenuItem(itsOpenMZXMLFileAction);
		setMenuItemProps(aOpenFromMZXMLFileMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
		PMenuItem aOpenFromMZDataFileMenuItem = new PMenuItem(itsOpenMZDataFileAction);
		setMenuItemProps(aOpenFromMZDataFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		PMenuItem aOpenFromTxtXlsFileMenuItem = new PMenuItem(itsOpenTxtXlsFileAction);
		setMenuItemProps(aOpenFromTxtXlsFileMenuItem, KeyEvent.VK_T, KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
		
		PMenuItem aOpenFromPKLFileMenuItem = new PMenuItem( itsOpenPKLFilesAction );
		setMenuItemProps( aOpenFromPKLFileMenuItem,KeyEvent.VK_S , KeyStroke.getKeyStroke( KeyEvent.VK_K , ActionEvent.CTRL_MASK ) );
		
		PMenu aOpenBrukersFileMenu = new PMenu(MenuBundle.getValue("FILE_OPEN_FROM_BRUKER"));
		aOpenBrukersFileMenu.setMnemonic( KeyEvent.VK_K );
		PMenuItem aOpenBaf_YepMenuItem = new PMenuItem( itsOpenBrukersBafYepFileAction );
		setMenuItemProps( aOpenBaf_YepMenuItem, KeyEvent.VK_Y , KeyStroke.getKeyStroke( KeyEvent.VK_Y , ActionEvent.CTRL_MASK ) );
		PMenuItem aOpenFidMenuItem = new PMenuItem( itsOpenBrukersFidFileAction );
		setMenuItemProps( aOpenFidMenuItem, KeyEvent.VK_D , KeyStroke.getKeyStroke( KeyEvent.VK_G , ActionEvent.CTRL_MASK ) );
		aOpenBrukersFileMenu.add( aOpenBaf_YepMenuItem );
		aOpenBrukersFileMenu.add( aOpenFidMenuItem );
		
		PMenuItem aOpenABSCIEXDataFileMenuItem = new PMenuItem(itsOpenABSciexFilesAction);
		setMenuItemProps(aOpenABSCIEXDataFileMenuItem, KeyEvent.VK_X, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		
		PMenuItem aOpenFromThermoRAWFileMenuItem = new PMenuItem( itsOpenThermoRAWFileAction);
		setMenuItemProps(aOpenFromThermoRAWFileMenuItem, KeyEvent.VK_H,KeyStroke.getKeyStroke( KeyEvent.VK_S , ActionEvent.CTRL_MASK ) );
		PMenu aOpenAgilentCEFFileMenu = new PMenu(MenuBundle.getValue("AGILENT_CEF_MENU"));
		aOpenAgilentCEFFileMenu.setMnemonic( KeyEvent.VK_A);
		
		PMenuItem aOpenAgilentCEFFileMenuItem = new PMenuItem(itsOpenAgilentCEFFileAction);
		setMenuItemProps(aOpenAgilentCEFFileMenuItem, KeyEvent.VK_I, KeyStroke.getKeyStroke(KeyEvent.VK_J, ActionEvent.CTRL_MASK));
		PMenuItem aOpenAgilentCEFFileBatchModeMenuItem = new PMenuItem(itsOpenAgilentCEFFileBatchModeAction);
		setMenuItemProps(aOpenAgilentCEFFileBatchModeMenuItem, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
		
		aOpenAgilentCEFFileMenu.add(aOpenAgilentCEFFileMenuItem);
		aOpenAgilentCEFFileMenu.add(aOpenAgilentCEFFileBatchModeMenuItem);
		
		PMenuItem openShimadzuQtofFileMenuItemL = new PMenuItem(openShimadzuQtofFileAction);
		// Uses Alt+Shift instead of Ctrl, unlike the other open items.
		setMenuItemProps(openShimadzuQtofFileMenuItemL, KeyEvent.VK_F, KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
		
		itsOpenFromFileMenu.add(aOpenFromMZXMLFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add( aOpenFromMZDataFileMenuItem );
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenBrukersFileMenu);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenABSCIEXDataFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenFromThermoRAWFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(openShimadzuQtofFileMenuItemL);
		
		PMenuItem aOpenPrjMenuItem = new PMenuItem(itsOpenProjectAction);
		setMenuItemProps(aOpenPrjMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		aOpenSubMenu.add(aOpenPrjMenuItem);
		aOpenSubMenu.add(itsOpenFromFileMenu);
		
		// close MenuItem needs to be added two elements from the top, so that it would be the third element
		// in the menu when it is created. After updateFileMenu()  is called, it will always be the third element.
		
		itsFileMenu.add(aOpenSubMenu);
		
		PMenuItem aCloseProjMenuItem = new PMenuItem  (itsCloseProjectAction );
		setMenuItemProps(aCloseProjMenuItem, KeyEvent.VK_C, KeyStroke.getKeyStroke(KeyEvent.VK_L,ActionEvent.CTRL_MASK));
		aCloseProjMenuItem.setMnemonic(KeyEvent.VK_C);
		itsFileMenu.add(aCloseProjMenuItem);
		
		PMenuItem aSaveProjAsMenuItem = new PMenuItem( itsSaveProjectAsAction );
		aSaveProjAsMenuItem.setMnemonic( KeyEvent.VK_A );
		
		itsFileMenu.add(aSaveProjAsMenuItem);
		itsFileMenu.addSeparator();
		
		PMenuItem aExportMenuItem = new PMenuItem( itsExportAction );
		aExportMenuItem.setMnemonic( KeyEvent.VK_E);
		setMenuItemProps(aExportMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		itsFileMenu.add(aExportMenuItem);
		
		PMenuItem aExportImageMenuItem = new PMenuItem( itsGenerateReportAction );
		aExportImageMenuItem.setMnemonic( KeyEvent.VK_R);
		setMenuItemProps(aExportImageMenuItem, KeyEvent.VK_R, KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		itsFileMenu.add(aExportImageMenuItem);
		
		PMenuItem aHTPGenerateReportMenuItem = new PMenuItem( itsHighThroughputGenerateReportAction );
		setMenuItemProps(aHTPGenerateReportMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		itsFileMenu.add(aHTPGenerateReportMenuItem);
		
		// Must run last, so that the history and exit items follow the eight fixed entries.
		updateHistoryMenuItems();
	}
	
	protected void createEditMenu(PMenu theMenu)
	{
		PMenuItem aDeleteFileMenuItem = new PMenuItem( itsDeleteSelectedNodeAction );
		// Delete with no modifier, as with F2 below.
		setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		theMenu.add(aDeleteFileMenuItem);
		
		PMenuItem aRenameMenuItem = new PMenuItem( itsRenameAction );
		// Set after the constructor has taken the action's name, so the menu shows this text
		// instead.
		aRenameMenuItem.setText( MenuBundle.getValue("RENAME_MENU"));
		setMenuItemProps(aRenameMenuItem, KeyEvent.VK_N, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		theMenu.add(aRenameMenuItem);
		
		// The peak-list items built below are added in the order given further down, with a
		// separator between each pair.
		PMenu aSortPeakListsMenu = new PMenu(MenuBundle.getValue("SORT_PEAK_LISTS"));
		PMenuItem aSortMzXmlMenuItem = new PMenuItem(itsSortMZXMLFileAction);
		setMenuItemProps(aSortMzXmlMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortMzDataMenuItem = new PMenuItem(itsSortMZDataFileAction);
		setMenuItemProps(aSortMzDataMenuItem, KeyEvent.VK_Z, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortTxtXlsMenuItem = new PMenuItem(itsSortTxtXlsFileAction);
		setMenuItemProps(aSortTxtXlsMenuItem, KeyEvent.VK_L, KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));		
		
		PMenuItem aSortWatersMenuItem = new PMenuItem(itsSortWatersFilesAction);
		setMenuItemProps(aSortWatersMenuItem, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortBrukersMenuItem = new PMenuItem(itsSortBrukersFilesAction);
		setMenuItemProps(aSortBrukersMenuItem, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortT2DMenuItem = new PMenuItem(itsSortT2DFilesAction);
		setMenuItemProps(aSortT2DMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke( KeyEvent.VK_D , ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK ) );
		PMenuItem aSortWiffMenuItem = new PMenuItem(itsSortWiffFilesAction);
		setMenuItemProps(aSortWiffMenuItem, KeyEvent.VK_W, KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));	
		PMenuItem aSortThermoMenuItem = new PMenuItem(itsSortThermoFilesAction);
		setMenuItemProps(aSortThermoMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke( KeyEvent.VK_E , ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK ) );
		PMenuItem aSortAgilentMenuItem = new PMenuItem(itsSortAgilentFilesAction);
		setMenuItemProps(aSortAgilentMenuItem, KeyEvent.VK_A, KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		
		PMenuItem sortShimadzuMenuItemL = new PMenuItem(sortShimadzuFilesAction);
		setMenuItemProps(sortShimadzuMenuItemL, KeyEvent.VK_U, KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		
		aSortPeakListsMenu.add(aSortMzXmlMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortMzDataMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortBrukersMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortWiffMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortThermoMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(sortShimadzuMenuItemL);
		theMenu.add(aSortPeakListsMenu);
	}
	
	
	
	/**
	 * Expects item 0 of theHelpMenu to be a PMenuItem; any other type fails the cast.
	 */
	protected void createHelp(HelpMenu theHelpMenu)
	{
		// Fill the Help Button
		itsHelpBtn = new JButton( new ImageIcon(itsImageLoader.getResource("images/Help.gif")));
		itsHelpBtn.setAction(itsHelpAction);
		setToolbarBtnProp(itsHelpBtn, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_HELP_CONTENTS") );
		itsToolBar.add(itsHelpBtn);
		
		// Fill the Help Menu
		itsHelpMenuItem = (PMenuItem) theHelpMenu.getItem(0);
		itsHelpMenuItem.setAction( itsHelpAction );
		// setAction copies the action's name into the item, so the text, mnemonic and accelerator
		// are set afterwards to take priority.
		itsHelpMenuItem.setText( MenuBundle.getValue("HELP_CONTENTS_ITEM") );
		itsHelpMenuItem.setMnemonic( KeyEvent.VK_C);
		// A modifier of 0 means F1 alone, with no modifier key.
		itsHelpMenuItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F1 , 0));
	}
	
	/**
	 * Rebuilds the tail of the File menu, everything after the eight fixed entries. If the history
	 * has entries, a separator and one item per entry are added, and the actions that need an
	 * activated application are enabled. Then the exit item is added. Callers must have removed
	 * the old tail first, or entries will repeat.
	 */
	private void updateHistoryMenuItems()
	{
		Icon aBlankIcon=new ImageIcon(itsImageLoader.getResource("images/Close.gif"));
		
		if (itsApp.isActivated())
		{
			History aHistoryList = itsApp.getHistory();
			
			// The separator is added only when at least one entry follows, so an empty history
			// leaves no stray separator.
			if (aHistoryList.size() > 0)
			{
				this.itsFileMenu.addSeparator();
			}
			
			int aHistCount = 0;
			
			while( aHistCount < aHistoryList.size() )
			{
				// Every history entry uses the same icon, loaded once per call.
				PMenuItem aReopenItem = new PMenuItem(aHistoryList.getFileNameForDisplay( aHistCount ),aBlankIcon);
				this.itsFileMenu.add( aReopenItem );
				
				//Add history list
				aReopenItem.setActionCommand(new String(aHistCount+""));
				aReopenItem.addActionListener(new HistoryListener());
				
				// Only the first four entries get the mnemonics 1 to 4. Later entries are still
				// added, but they have no mnemonic.
				switch( aHistCount )
				{
						case 0 : aReopenItem.setMnemonic(KeyEvent.VK_1);
						break;
						case 1 : aReopenItem.setMnemonic(KeyEvent.VK_2);
						break;
						case 2 : aReopenItem.setMnemonic(KeyEvent.VK_3);
						break;
						case 3 : aReopenItem.setMnemonic(KeyEvent.VK_4);
						break;
				}
				
				aHistCount++;
			}
			
			setEnableOpenFileAction( true );
			itsOpenEditorAction.setEnabled( true );
			itsCloseProjectAction.setEnabled( true );
			itsListOfInternalStandardAction.setEnabled(true);
			itsPCANormDefineInternalStandardsAddTemplateAction.setEnabled(true);
		}
		
		// Add the exit item unless the OS type is 2
		if ( PApplication.itsOS != 2)
		{
			this.itsFileMenu.addSeparator();
			PMenuItem aExitMenuItem = new PMenuItem(itsExitAction);
			aExitMenuItem.setMnemonic(KeyEvent.VK_X);
			this.itsFileMenu.add( aExitMenuItem );
		}
	}
	
	/**
	 * Keeps the eight fixed entries at indices 0 to 7 and drops all the rest. It then appends the
	 * history and exit items again. The indices must match the order in which createFileMenu adds
	 * New, Open, Close, Save As, the separator, Export, Generate Report and the high-throughput
	 * report. If you add, remove or reorder an item there, these lines must change too. Call this
	 * only after createFileMenu has run.
	 */
	public void updateFileMenu()
	{
		Component aNewMenuItem = this.itsFileMenu.getMenuComponent(0);
		Component aOpenMenuItem = this.itsFileMenu.getMenuComponent(1);
		Component aCloseMenuItem = this.itsFileMenu.getMenuComponent(2);
		Component aSaveAsMenuItem = this.itsFileMenu.getMenuComponent(3);
		Component aSeperatorItem = this.itsFileMenu.getMenuComponent( 4);
		Component aExportMenuItem = this.itsFileMenu.getMenuComponent(5);
		Component aGenerateReportMenuItem = this.itsFileMenu.getMenuComponent(6);
		Component aHTPGenerateReportMenuItem = this.itsFileMenu.getMenuComponent(7);
		
		// The components are read before removeAll and added back afterwards, so the fixed items
		// and their listeners are reused, not rebuilt.
		this.itsFileMenu.removeAll();
		this.itsFileMenu.add(aNewMenuItem);
		this.itsFileMenu.add(aOpenMenuItem);
		this.itsFileMenu.add(aCloseMenuItem);
		this.itsFileMenu.add(aSaveAsMenuItem);
		this.itsFileMenu.add(aSeperatorItem);
		this.itsFileMenu.add(aExportMenuItem);
		this.itsFileMenu.add(aGenerateReportMenuItem);
		this.itsFileMenu.add(aHTPGenerateReportMenuItem);
		
		updateHistoryMenuItems();
	}
	
	
	
	/**
	 * The field is volatile and both accessors are synchronized, so a flag set on one thread is
	 * seen by the others.
	 */
	public synchronized void setErrorFlag(boolean theErrorFlag)
	{
		itsErrorFlag = theErrorFlag;
	}
	
	public synchronized boolean getErrorFlag()
	{
		return itsErrorFlag;
	}
	
}
