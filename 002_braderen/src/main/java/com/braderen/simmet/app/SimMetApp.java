/*
 * Starts the desktop application and prepares its local data. The main method passes an activation
 * file name and four fixed numbers to the base constructor. launchProduct reads product
 * information, shows the splash screen and sets up the application and database. It loads table
 * column names from a bundled XML resource and builds the top frame. The frame supplies the server
 * URL, so three server requests made after it is built cache the database version, the maximum
 * profile load count and the ignored super classes for MSMS search. extractFiles unpacks bundled
 * jars into the user directory and, on Windows, records the data folder in the uninstall file.
 */
package com.braderen.simmet.app;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.SimMetFileBundle;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.SimMetDatabase;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.Debug;
import com.braderen.toolkit300.utility.FileExtractor;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Main entry point for SimMetabolite application.
 */
public class SimMetApp extends PApplication {

	private TopFrame itsTopFrame;

	/**
	 * Copied into the matching static fields of PApplication during launch.
	 */
	private final float PREV_VERSION_FROM = 2.2f;
	private final float PREV_VERSION_TO = 2.3f;
	
	/**
	 * main passes these unchanged to the base constructor as the seed and offset arguments.
	 */
	private static final int FIRST_SEED_NUM = 91;
	private static final int SECOND_SEED_NUM = 68;
	private static final int FIRST_OFFSET_NUM = 41;
	private static final int SECOND_OFFSET_NUM = 62;	

	public SimMetApp(String[] args, String theActivationFileName,int theFirstSeedNo, int theSecondSeedNo, int theFirstOffSetNo, int theSecondOffsetNo, boolean isUpdaterOn) {
		// The seventh base-constructor argument is always false here, whatever the caller passes.
		super(args, theActivationFileName, theFirstSeedNo, theSecondSeedNo, theFirstOffSetNo, theSecondOffsetNo, false, isUpdaterOn);
	}

	protected void initDBModules() {

		// Runs before the table XML is parsed, so the app definitions are checked against the
		// product version first.
		verifyAndUpdateAppDefs_init();


		// If the resource can't be read or parsed, the stack trace is printed and aDoc stays null;
		// it is still passed to both column-map lookups below.
		Document aDoc = null;
		try {
			ClassLoader aCL = this.getClass().getClassLoader();
			DocumentBuilderFactory aDBF = DocumentBuilderFactory.newInstance();
			DocumentBuilder aDB = aDBF.newDocumentBuilder();

			aDoc = aDB.parse(aCL.getResourceAsStream("XMLFiles/SMTables.xml"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		itsProfileModule = new MSProfileModule();
		itsProfileModule.setColNamesMap(PAppDataBase.getQueryManager().getTabColNamesMap(aDoc,
				"MSPROFILEINFO"));

		DBModuleFactory.getProjectModule().setColNamesMap(
				PAppDataBase.getQueryManager().getTabColNamesMap(aDoc, "PROJECTINFO"));
	}

	public void launchProduct() {
		
		// Fixes the default locale so default number and text formatting is the same on every
		// machine.
		Locale.setDefault(Locale.US);

		setDefaultAppMode(2);

		try {

			// Product name, version and title come from the product info map, not from bundles.
			APP_NAME = (String) PROD_INFO_HASHMAP.get("appName");
			VERSION = (String) PROD_INFO_HASHMAP.get("appVer");
			APP_TITLE = (String) PROD_INFO_HASHMAP.get("appTitle");

			APP_EXTN = SimMetFileBundle.getValue("PROJ_EXT");
			DEFAULT_PATH = SimMetFileBundle.getValue("DEFAULT_PROJ_DIR");
			PApplication.PREV_VERSION_FROM = PREV_VERSION_FROM;
			PApplication.PREV_VERSION_TO = PREV_VERSION_TO;
			itsHistoryFileName = com.braderen.simmet.data.SimMetFileBundle
					.getValue("HISTORY_FILE");

			launchSplash();

			initApplication();

			// The database object is created before initDBModules, which fills in the column-name
			// maps of the profile and project modules.
			itsDatabase = new SimMetDatabase();

			initDBModules();

			createApplication();
			itsTopFrame = new TopFrame(this,
					MenuBundle.getValue("SIMMETABOLITE_ICON_JPGIMAGE_NAME"),
					SimMetFileBundle.getValue("SL_HELPFILE"));
			super.setTopFrame(itsTopFrame);

			setAppMode(2);

			// A failure here is only printed, so startup continues without a fresh version file.
			try {
				getServerDBVersion();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
			
			// The count file is written first, either with the server reply or with the default,
			// and the frame is then told to set its limit.
			getMaxProfilesLoadCount();         
			itsTopFrame.setMaxProfilesLoadCount();
			getIgnoredSuperClassListForMSMSSearch();

			openApplication();
			// OR-ing in MAXIMIZED_BOTH keeps the frame's other state bits.
			itsTopFrame.setExtendedState(itsTopFrame.getExtendedState()
					| Frame.MAXIMIZED_BOTH);
			itsTopFrame.setVisible(true);
			
		} catch (Exception e) {
			// Any earlier failure ends startup at that point, so the frame may never be shown.
			e.printStackTrace();
		}
	}

	private void getServerDBVersion() throws Exception {

		URL aUrl = new URL(itsTopFrame.getServerInfoObj()
				.getSimMetaboliteServerURL()+ MSGBundle.getValue("DB_VERSION_URL"));
		Debug.println(itsTopFrame.getServerInfoObj()
						.getSimMetaboliteServerURL() + MSGBundle.getValue("DB_VERSION_URL"));

		// The stream is opened before the old file is deleted, so a failed connection leaves the
		// previous version file in place.
		BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aUrl.openStream()));
		String anInputLine = null;

		String aFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("DBVERSION_FILE");

		File aFile = new File(aFilePath);
		if (aFile.exists())
			aFile.delete();
		BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(
				aFilePath));

		// Copies the reply line by line, ending each line with the platform line separator.
		while ((anInputLine = aBufferedReader.readLine()) != null) {
			aBufferedWriter.write(anInputLine
					+ System.getProperty("line.separator"));
		}

		aBufferedWriter.close();
		aBufferedReader.close();

	}

	private void getMaxProfilesLoadCount() {

		String aFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE");

		File aFile = null;
		BufferedWriter aBufferedWriter = null; 
		try {
			URL aUrl = new URL(itsTopFrame.getServerInfoObj()
					.getSimMetaboliteServerURL()
					+ MSGBundle.getValue("GET_MAX_PROFILES_LOAD_COUNT_SERVLET_PATH"));
			Debug.println(itsTopFrame.getServerInfoObj()
					.getSimMetaboliteServerURL()
					+ MSGBundle
							.getValue("GET_MAX_PROFILES_LOAD_COUNT_SERVLET_PATH"));
			BufferedReader aBufferedReader = new BufferedReader(
					new InputStreamReader(aUrl.openStream()));
			String anInputLine = null;
			aFile = new File(aFilePath);
			if (aFile.exists())
				aFile.delete();
			aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
			while ((anInputLine = aBufferedReader.readLine()) != null) {
				aBufferedWriter.write(anInputLine
						+ System.getProperty("line.separator"));
			}
			aBufferedWriter.close();
			aBufferedReader.close();
		} catch (Exception theException) {
			// Any failure, including one partway through the copy, replaces the file with the
			// default count of 500000.
			theException.printStackTrace();
			// ------write default value to the file-----
			aFile = new File(aFilePath);
			if (aFile.exists())
				aFile.delete();
			try {
				aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
				aBufferedWriter.write(500000
						+ System.getProperty("line.separator"));
				aBufferedWriter.close();
			} catch (IOException ioException) {
				//no action is required
			}
		}
	}

	/**
	 * This routine will be used to initialize the list of super class names. 
	 * This list holds the names of the super-classes which shall not be considered for the MSMS search.
	 * 
	 */
	private void getIgnoredSuperClassListForMSMSSearch() {
		boolean isSuccess = true;
		List aSuperClassesListToIgnoreFromDatabase = new ArrayList();
		try {
			URL aUrl = new URL(itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL() + MSGBundle.getValue("GET_IGNORED_SUPER_CLASSES_FOR_MSMS_SEARCH_SERVLET_PATH"));
			Debug.println(itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL() + MSGBundle.getValue("GET_IGNORED_SUPER_CLASSES_FOR_MSMS_SEARCH_SERVLET_PATH"));
			BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aUrl.openStream()));
			String anInputLine = null;	
			// Lines are trimmed and blank ones skipped, e.g. " A ", "" and "B" yield [A, B]; a
			// line reading #ERROR# marks the whole reply as failed.
			while ((anInputLine = aBufferedReader.readLine()) != null) {
				String aSuperClassToIgnoreName = anInputLine.trim();
				if (aSuperClassToIgnoreName.length() > 0) {
					if (aSuperClassToIgnoreName.equals("#ERROR#")) {
						isSuccess = false;
						break;
					}
					aSuperClassesListToIgnoreFromDatabase.add(aSuperClassToIgnoreName);
				}
			}
			aBufferedReader.close();
		} catch (Exception theException) {
			theException.printStackTrace();
			isSuccess = false;
		}
		
		// On success the shared list is cleared and refilled, so an empty reply empties it; on
		// failure the previous contents stay.
		if (isSuccess == true) {
			SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST.clear();
			if(aSuperClassesListToIgnoreFromDatabase.size()>0){
				SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST.addAll(aSuperClassesListToIgnoreFromDatabase);
			}
		} 
	}

	public void extractFiles() {
		FileExtractor aFileExtractor = new FileExtractor();

		String aFileSep = System.getProperty("file.separator");
		String aUserDir = System.getProperty("user.dir") + aFileSep;

		// Product data goes into the data files folder, the license jar into the user directory
		// itself, and the SM data into the database folder.
		aFileExtractor.extractFile("Proddata.jar", aUserDir
				+ MenuBundle.getValue("DATA_FILES_FOLDER"), "Prod");

		aFileExtractor.extractFile("JDSLicense.jar", aUserDir, "JDSLicense");

		aFileExtractor.extractFile("SMData.jar", aUserDir
				+ FileBundle.getValue("SM_DATABASE_FOLDER"), "SMData");

		// From here on, aUserDir points at the default project directory.
		aUserDir += SimMetFileBundle.getValue("DEFAULT_PROJ_DIR");
		// 1 = Windows, 2 = Mac
		if (itsOS == 1) {
			// On Windows the default project is extracted only when its .smp file is missing; on
			// Mac it is extracted on every call.
			File aFile = new File(aUserDir
					+ System.getProperty("file.separator")
					+ "DefaultProject.smp");
			if (!aFile.exists()) {
				aFileExtractor.extractFile("WinDefaultProject.jar", aUserDir,
						"DefaultProject");
			}
			updateUninstallInfo();
		} else if (itsOS == 2) {
			aFileExtractor.extractFile("MacDefaultProject.jar", aUserDir,
					"DefaultProject");
		}
	}

	private void updateUninstallInfo() {
		try {

			String aUserDir = System.getProperty("user.dir");
			String aFileSeparator = System.getProperty("file.separator");

			File aFile = new File(aUserDir + aFileSeparator + "Uninstall.dat");
			if (aFile.exists()) {

				FileReader aFileRd = new FileReader(aUserDir + aFileSeparator
						+ "Uninstall.dat");
				BufferedReader aBr = new BufferedReader(aFileRd);

				String aStr;
				boolean isUpdated = false;
				while ((aStr = aBr.readLine()) != null) {
					// indexOf equal to 0 means the line starts with the data folder name.
					if (aStr.indexOf(MenuBundle
							.getValue("DATA_FILES_FOLDER")) == 0) {
						isUpdated = true;
						break;
					}
				}
				aBr.close();
				aFileRd.close();
				// Appends the folder name only when no line already starts with it, so repeated
				// runs add it just once. Nothing happens if Uninstall.dat is missing.
				if (!isUpdated) {
					FileWriter aFileWr = new FileWriter(aUserDir
							+ aFileSeparator + "Uninstall.dat", true);
					BufferedWriter aBw = new BufferedWriter(aFileWr);
					aBw.write(MenuBundle.getValue("DATA_FILES_FOLDER")
							+ "\n");
					aBw.flush();
					aBw.close();
					aFileWr.close();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initializePortNumAndMsg() {
		APP_NAME_STR = MenuBundle.getValue("APPLICATION_NAME");
	}

	public boolean isShowPreferencesOption() {
		return true;
	}

    public void showPrefsBox() {        
    }
     
    private void verifyAndUpdateAppDefs_init(){

		boolean isCheckedAndUpdated = false;
		Document aDocument = PAppDataBase.getQueryManager().getAppDefsDocument();
		if(aDocument != null ){			
			// Example: a stored version of 2.3 against an appVer of 2.4 triggers a reload if the
			// connection check passes; otherwise the project file is marked as not verified. A
			// null document skips the check.
			if(!getProductVersionFromXML(aDocument).trim().equals(PROD_INFO_HASHMAP.get("appVer").toString().trim())){				
				if(InternetSettingMng.getISettingMgr().verifyConnection()) {
					PAppDataBase.getQueryManager().reInitAppDefsDocument();
					isCheckedAndUpdated = true;
				}				
				if(!isCheckedAndUpdated){setProjectFileVerified(false);}				
			}
		}
    }

	public static void main(String[] args) {
		new SimMetApp(args, SimMetFileBundle.getValue("ACTIVATION_INFO_FILE"),
				FIRST_SEED_NUM, SECOND_SEED_NUM, FIRST_OFFSET_NUM,
				SECOND_OFFSET_NUM, true);
	}

}
