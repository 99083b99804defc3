package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.ProjectFileFilter;
import com.braderen.simmet.utility.ResourceUtil;
import com.braderen.toolkit300.help.HelpFrame;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.KeyEvent;
import java.io.File;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Main application frame that builds the file choosers and the View and Online menus.
 */
public class TopFrame extends JFrame 
{
	/**
	 * Filter remembered across calls and shared by all frames. It is reselected only when it
	 * equals one of the filters added for the current open-file action.
	 */
	public static PCustomFileFilter ProfileFileFilter;
	private ClassLoader itsImageLoader;
	private PMenuItem itsStatusBarChkBox;
	private PMenu itsFetchHTPResultsMenu;
	private HelpFrame itsHelpFrame;
	private Action itsAnnotationPlotSpectrumAction;
	private Action itsStatusBarAction;
	private Action itsChartAndFreqAction;
	private Action itsInternetSettingAction;
	private Action itsFetchHTPSearchStatusAction;
	private Action itsListOfInternalStandardAction;
	protected Action viewIsotopesAction;
	private JButton itsHelpBtn;
	private boolean itsIsFidFile = false;
	// code of the open-file action that the multiple file chooser is built for
	private int itsSelectedOpenFileAction = 0;
	private String itsHelpFileName;
	private Action itsToolBarAction;
	private PMenuItem itsToolBarChkBox;

	public static String getResource(String theResource) 
	{
		return ResourceUtil.getResource(theResource);
	}


	/**
	 * The help frame is created on first use and reused afterwards. It always opens at the
	 * "Introduction" topic.
	 */
	protected void launchHelp() 
	{
		if (itsHelpFrame == null) 
		{
			itsHelpFrame = new HelpFrame(itsHelpFileName);
		}
		itsHelpFrame.showHelp(itsHelpBtn, "Introduction");
	}

	/**
	 * Builds a multi-select chooser whose filters, title and selection mode depend on
	 * itsSelectedOpenFileAction. The second constructor argument is true only for actions other
	 * than 5, 6, 10, 18, 19, 20 and 21.
	 */
	public PFileChooser createMultipleFileChooser(String theDefaultPath) 
	{
		boolean isFilterExists = false;
		File aDefaultPathFile = new File(theDefaultPath);
		PFileChooser aFileChooser = null;

		boolean isFileFilterForWIFFFiles = false;
		if ((itsSelectedOpenFileAction == 5)
				|| (itsSelectedOpenFileAction == 6)
				|| (itsSelectedOpenFileAction == 10)
				|| (itsSelectedOpenFileAction == 19)
				|| (itsSelectedOpenFileAction == 20)
				|| (itsSelectedOpenFileAction == 21)) 
		{
			aFileChooser = new PFileChooser(aDefaultPathFile, false, isFileFilterForWIFFFiles);
		}
		else if ((itsSelectedOpenFileAction == 18)) 
		{
			isFileFilterForWIFFFiles = false;
			aFileChooser = new PFileChooser(aDefaultPathFile, false, isFileFilterForWIFFFiles);
		}
		else 
		{
			aFileChooser = new PFileChooser(aDefaultPathFile, true, isFileFilterForWIFFFiles);
		}
		// Drops the filter the chooser starts with, so only the filters added below are offered.
		aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());

		PCustomFileFilter aTxtFileFilter = new PCustomFileFilter("txt", "Text Files");
		PCustomFileFilter aXlsFileFilter = new PCustomFileFilter("xls", "Excel Files");
		PCustomFileFilter aT2DFileFilter = new PCustomFileFilter("t2d", "T2D Files");
		PCustomFileFilter aWiffFileFilter = new PCustomFileFilter("wiff", "WIFF Files");
		PCustomFileFilter aYepFileFilter = new PCustomFileFilter("yep", "yep");
		PCustomFileFilter aBafFileFilter = new PCustomFileFilter("baf", "baf");
		PCustomFileFilter aFidFileFilter = new PCustomFileFilter("fid", "fid");
		PCustomFileFilter aMZXMLFileFilter = new PCustomFileFilter("mzXML", "mzXML");
		String[] aMZDataFilters = { "mzData", "xml" };
		PCustomFileFilter aMZDataFileFilter = new PCustomFileFilter(aMZDataFilters, "mzData");
		PCustomFileFilter aPKLFileFilter = new PCustomFileFilter("txt", MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
		new PCustomFileFilter("txt", "MSE Data");
		PCustomFileFilter aThermoRAWFileFilter = new PCustomFileFilter("raw", "Thermo RAW Files");
		PCustomFileFilter aAgilentCEFFileFilter = new PCustomFileFilter(MenuBundle.getValue("AGILENT_CEF_FILE_FORMAT"), MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
		PCustomFileFilter shimadzuLcdFileFilter = new PCustomFileFilter(MenuBundle.getValue("SHIMADZU_LCD_FILE_FORMAT"), MenuBundle.getValue("SHIMADZU_LCD_FILE_CHOOSER_TYPE"));
		
		if ((itsSelectedOpenFileAction == 15) || (itsSelectedOpenFileAction == 12)) 
		{
			aFileChooser.addChoosableFileFilter(aTxtFileFilter);
			aFileChooser.addChoosableFileFilter(aXlsFileFilter);
			// isFilterExists records whether the remembered filter is among those offered. Each
			// call builds new filter objects, so this depends on PCustomFileFilter.equals rather
			// than identity.
			if ((ProfileFileFilter != null) && (((ProfileFileFilter.equals(aTxtFileFilter))) || (ProfileFileFilter.equals(aXlsFileFilter))))
				isFilterExists = true;
		}

		if ((itsSelectedOpenFileAction == 15) || (itsSelectedOpenFileAction == 5)) 
		{
			aFileChooser.addChoosableFileFilter(aMZXMLFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aMZXMLFileFilter)))
				isFilterExists = true;
		}
		if ((itsSelectedOpenFileAction == 15) || (itsSelectedOpenFileAction == 6)) 
		{
			aFileChooser.addChoosableFileFilter(aMZDataFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aMZDataFileFilter)))
				isFilterExists = true;
		}

		if (itsSelectedOpenFileAction == 18) 
		{
			aFileChooser.addChoosableFileFilter(aT2DFileFilter);
			aFileChooser.addChoosableFileFilter(aWiffFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aWiffFileFilter)))
				isFilterExists = true;
		}
		if (itsSelectedOpenFileAction == 19) 
		{
			aFileChooser.addChoosableFileFilter(aThermoRAWFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aThermoRAWFileFilter)))
				isFilterExists = true;
		}

		if (itsSelectedOpenFileAction == 20) 
		{
			aFileChooser.addChoosableFileFilter(aAgilentCEFFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aAgilentCEFFileFilter)))
				isFilterExists = true;
		}

		// For action 15, text becomes the default only when the remembered filter is not one of
		// txt, xls, mzXML or mzData. This check must follow all three of those blocks.
		if ((itsSelectedOpenFileAction == 15) && (!isFilterExists)) 
		{
			aFileChooser.setFileFilter(aTxtFileFilter);
		}
		if ((itsSelectedOpenFileAction == 17) || (itsSelectedOpenFileAction == 16)) 
		{
			aFileChooser.addChoosableFileFilter(aPKLFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aPKLFileFilter)))
				isFilterExists = true;
		}
		// Action 10 offers fid when itsIsFidFile is set, and yep and baf otherwise.
		if (itsSelectedOpenFileAction == 10) 
		{
			if (itsIsFidFile) 
			{
				aFileChooser.addChoosableFileFilter(aFidFileFilter);
				if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aFidFileFilter)))
					isFilterExists = true;
			} 
			else 
			{
				aFileChooser.addChoosableFileFilter(aYepFileFilter);
				aFileChooser.addChoosableFileFilter(aBafFileFilter);
				if ((ProfileFileFilter != null) && ((ProfileFileFilter.equals(aBafFileFilter)) || (ProfileFileFilter.equals(aYepFileFilter))))
					isFilterExists = true;
			}
		}
		// Same fallback for action 17, defaulting to the PKL text filter.
		if ((itsSelectedOpenFileAction == 17) && (!isFilterExists)) 
		{
			aFileChooser.setFileFilter(aPKLFileFilter);
		}
		// Actions without their own title below, such as 5, 6, 12 and 15, keep this generic title.
		String aTitle = MenuBundle.getValue("OPEN_PROFILE_TITLE");
		if ((itsSelectedOpenFileAction == 17) || (itsSelectedOpenFileAction == 16)) 
		{
			aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_MSMS_PROFILE");
		}
		if (itsSelectedOpenFileAction == 10) 
		{
			aTitle = MenuBundle.getValue("OPEN_BRUKER_PROFILE_TITLE");
		}
		if (itsSelectedOpenFileAction == 18) 
		{
			aTitle = MenuBundle.getValue("OPEN_ABSCIEX_PROFILE_TITLE");
		}
		if (itsSelectedOpenFileAction == 19) 
		{
			aTitle = MenuBundle.getValue("OPEN_THERMO_PROFILE_TITLE");
		}
		if (itsSelectedOpenFileAction == 20) 
		{
			aTitle = MenuBundle.getValue("OPEN_AGILENT_PEAK_LIST_DATA");
		}
		if (itsSelectedOpenFileAction == 21) 
		{
			aTitle = MenuBundle.getValue("OPEN_SHIMADZU_PROFILE_TITLE");
		}
		
		// Action 10 selects folders, not files, while keeping the fid or yep and baf filters.
		if (itsSelectedOpenFileAction == 10) 
		{
			aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		// The Shimadzu filter is added before the restore step, so a remembered Shimadzu filter is
		// still reselected.
		if(itsSelectedOpenFileAction == 21) 
		{
			aFileChooser.addChoosableFileFilter(shimadzuLcdFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(shimadzuLcdFileFilter)))
				isFilterExists = true;
		}
		
		aFileChooser.setMultiSelectionEnabled(true);
		aFileChooser.setDialogTitle(aTitle);
		aFileChooser.setHomeButtonIcon("images/SMFolder.gif");
		aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);

		// Runs last so that a remembered filter overrides the txt or PKL defaults chosen above.
		if ((ProfileFileFilter != null) && (isFilterExists)) 
		{
			aFileChooser.setFileFilter(ProfileFileFilter);
		}
		return aFileChooser;
	}

	/**
	 * Builds a single-file chooser for types 1001 to 1008. Any other type returns a plain chooser
	 * with theDefaultPath selected.
	 */
	public PFileChooser createFileChooser(int theFileChooserType, String theDefaultPath) 
	{
		File aDefaultPathFile = new File(theDefaultPath);
		PFileChooser aFileChooser = new PFileChooser(aDefaultPathFile);
		aFileChooser.setSelectedFile(aDefaultPathFile);

		switch (theFileChooserType) 
		{
		case 1001:
			// Replaces the chooser made above, so the earlier setSelectedFile does not carry over.
			// The override pins the approve label whatever text a caller passes.
			aFileChooser = new PFileChooser(aDefaultPathFile) 
			{
				@Override
				public void setApproveButtonText(String theText) 
				{
					super.setApproveButtonText(MenuBundle.getValue("NEW_PRJ_FILE_CH_LBL"));
				}
			};
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			// The project filter replaces the default filter, so only project files are listed.
			aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, getApp().APP_EXTN));
			aFileChooser.setDialogTitle(MenuBundle.getValue("NEW_PROJECT_TITLE"));
			aFileChooser.setApproveButtonMnemonic(KeyEvent.VK_R);
			aFileChooser.setApproveButtonToolTipText(MenuBundle.getValue("FILE_CH_TOOLTIP"));
			break;
		case 1002:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, getApp().APP_EXTN));
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_PROJECT_TITLE"));
			break;
		case 1003:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter HTML_FILES = new PCustomFileFilter(MenuBundle.getValue("HTML"), MenuBundle.getValue("HTML_FILES"));
			aFileChooser.setFileFilter(HTML_FILES);
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			// When the default path does not exist, a file name is proposed instead. It is the
			// output folder, the folder-name key and the extension joined with no separator
			// inserted.
			if (!aDefaultPathFile.exists()) 
			{
				aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + MenuBundle.getValue("DOT_HTML")));
			} 
			else 
			{
				aFileChooser.setSelectedFile(aDefaultPathFile);
			}

			break;
		case 1004:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			aFileChooser.setDialogTitle(MenuBundle.getValue("EXPORT_GRAPH_TITLE"));
			// No filter is set, and the proposed name has no extension.
			aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
			break;
		case 1005:

			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter aXlsFileFilter = new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"), MenuBundle.getValue("XLS_FILES_EXPORT"));
			aFileChooser.setFileFilter(aXlsFileFilter);
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			if (!aDefaultPathFile.exists()) 
			{
				aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + MenuBundle.getValue("XLS_EXTENSION")));
			} 
			else 
			{
				aFileChooser.setSelectedFile(aDefaultPathFile);
			}
			break;

		case 1006:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter aCSVFileFilter = new PCustomFileFilter(MenuBundle.getValue("CSV"), MenuBundle.getValue("TAB_DELIMITED_TEXT_FILES"));
			aFileChooser.setFileFilter(aCSVFileFilter);
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			if (!aDefaultPathFile.exists()) 
			{
				aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + MenuBundle.getValue("DOT_CSV")));
			} 
			else 
			{
				aFileChooser.setSelectedFile(aDefaultPathFile);
			}
			break;
		case 1007:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
			break;
		case 1008:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter aExeFileFilter = new PCustomFileFilter(MenuBundle.getValue("EXE"), MenuBundle.getValue("EXE_FILES"));
			aFileChooser.setFileFilter(aExeFileFilter);
			aFileChooser.setDialogTitle(MenuBundle.getValue("SELECT_FILE_TITLE"));
			aFileChooser.setSelectedFile(aDefaultPathFile);
			break;
		}

		// Applied after the switch so it also reaches the chooser created for type 1001.
		aFileChooser.setHomeButtonIcon("images/SMFolder.gif");
		aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		return aFileChooser;
	}
	
	protected void createViewMenu(PMenu theMenu) 
	{
		PMenuItem aChartAndFreqMenuItem = new PMenuItem(itsChartAndFreqAction);
		setMenuItemProps(aChartAndFreqMenuItem, KeyEvent.VK_C, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		aChartAndFreqMenuItem.setMnemonic(KeyEvent.VK_C);
		theMenu.add(aChartAndFreqMenuItem);

		PMenuItem aShowGraphMenuItem = new PMenuItem(itsAnnotationPlotSpectrumAction);
		setMenuItemProps(aShowGraphMenuItem, KeyEvent.VK_U, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
		aShowGraphMenuItem.setMnemonic(KeyEvent.VK_U);
		theMenu.add(aShowGraphMenuItem);

		// The status bar and toolbar items are kept in fields, unlike the other items, so they
		// stay reachable after the menu is built.
		itsStatusBarChkBox = new PMenuItem(itsStatusBarAction);
		itsStatusBarChkBox.setMnemonic(KeyEvent.VK_T);
		theMenu.add(itsStatusBarChkBox);

		itsToolBarChkBox = new PMenuItem(itsToolBarAction);
		itsToolBarChkBox.setMnemonic(KeyEvent.VK_O);
		theMenu.add(itsToolBarChkBox);

		// itsImageLoader is dereferenced here and must be set before this method runs.
		ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource("images/LoadHTPResults_Menu.gif"));
		// The submenu is added empty here and kept in a field.
		itsFetchHTPResultsMenu = new PMenu(MenuBundle.getValue("FETCH_HTP_RESULTS"));
		itsFetchHTPResultsMenu.setIcon(aIcon);
		itsFetchHTPResultsMenu.setMnemonic(KeyEvent.VK_L);
		theMenu.add(itsFetchHTPResultsMenu);

		PMenuItem aFetchHTPSearchStatusMenuItem = new PMenuItem(itsFetchHTPSearchStatusAction);
		setMenuItemProps(aFetchHTPSearchStatusMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK));
		theMenu.add(aFetchHTPSearchStatusMenuItem);

		PMenuItem aListOfInternalStandardsMenuItem = new PMenuItem(itsListOfInternalStandardAction);
		setMenuItemProps(aListOfInternalStandardsMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
		theMenu.add(aListOfInternalStandardsMenuItem);
		
		PMenuItem viewIsoTopeMenu = new PMenuItem(viewIsotopesAction);
		setMenuItemProps(viewIsoTopeMenu, KeyEvent.VK_I, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		viewIsoTopeMenu.setMnemonic(KeyEvent.VK_I);
		theMenu.add(viewIsoTopeMenu);
	}

	protected void createOnlineMenu(PMenu theMenu) 
	{
		PMenuItem aInternetAction = new PMenuItem(itsInternetSettingAction);
		aInternetAction.setMnemonic(KeyEvent.VK_I);
		theMenu.add(aInternetAction);
	}
}
