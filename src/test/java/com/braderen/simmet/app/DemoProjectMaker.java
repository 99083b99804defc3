// Build step (not a test): builds the demo project user.dir/DemoProject/DemoProject.smp (+ its H2 database and profile files)
// with the program's own code: the project is created as ProjectManager.createDefaultProject creates one, and every
// peak list in DemoProject/PeakLists/*.txt ("m/z intensity" lines) is added as the MS profile editor adds a profile
// (MSProfileModule.add(ProfileDetails, DefaultParameter)). Run by the build (pom.xml, exec-maven-plugin) with the start folder app/ as argument.
package com.braderen.simmet.app;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.SimMetDatabase;
import java.io.*;
import java.util.*;

public class DemoProjectMaker {
	/**
	 * The first argument is the start folder; without one, the current user.dir is used.
	 */
	public static void main(String[] theArgs) throws Exception {
		File aUserDir = new File(theArgs.length > 0 ? theArgs[0] : System.getProperty("user.dir")).getAbsoluteFile();
		// From here on, code that reads user.dir sees the start folder.
		System.setProperty("user.dir", aUserDir.getPath());
		// the values SimMetApp sets at start (SimMetFileBundle PROJ_EXT, ProductInfo.xml version, Linux)
		PApplication.APP_EXTN = "smp";
		// Parsed as a float below for the database version.
		PApplication.VERSION = "2.3";
		PApplication.itsOS = 3;
		File aPrjFile = new File(aUserDir, "DemoProject" + File.separator + "DemoProject." + PApplication.APP_EXTN);
		// The old database folder and project file are removed, so every run rebuilds the project
		// from nothing.
		deleteAll(new File(aUserDir, "DemoProject" + File.separator + "DemoProject"));
		aPrjFile.delete();
		ProjectInfo aProjectInfo = new ProjectInfo(aPrjFile, PApplication.APP_EXTN);
		// The database folder must exist before createDatabase runs.
		new File(aProjectInfo.getDatabasePath()).mkdirs();
		SimMetDatabase aDatabase = new SimMetDatabase();
		aDatabase.createDatabase(aProjectInfo.getDatabasePath(), aProjectInfo.getDatabaseName(), Float.parseFloat(PApplication.VERSION));
		MSProfileModule aModule = new MSProfileModule();
		File[] aLists = new File(aUserDir, "DemoProject" + File.separator + "PeakLists").listFiles();
		// Sorted by name, so the profiles are added in the same order on every run.
		Arrays.sort(aLists);
		for (File aList : aLists) {
			if (!aList.getName().endsWith(".txt")) continue;
			// Four parallel lists, each getting one entry for every accepted line.
			List aMByZ = new ArrayList(), aIntensity = new ArrayList(), aCharge = new ArrayList(), aHits = new ArrayList();
			BufferedReader aIn = new BufferedReader(new FileReader(aList));
			for (String aLine; (aLine = aIn.readLine()) != null;) {
				// Space, tab, comma and semicolon all separate values; lines without exactly two
				// tokens, such as headers or blank lines, are skipped, and a non-numeric pair
				// stops the build with NumberFormatException.
				StringTokenizer aTok = new StringTokenizer(aLine, " \t,;");
				if (aTok.countTokens() != 2) continue;
				aMByZ.add(Double.valueOf(aTok.nextToken()));
				aIntensity.add(Double.valueOf(aTok.nextToken()));
				ArrayList<Integer> aPeakCharge = new ArrayList<Integer>();
				// Every peak gets charge 1 and a hit count of 0.
				aPeakCharge.add(1);
				aCharge.add(aPeakCharge);
				aHits.add(0);
			}
			aIn.close();
			ProfileDetails aDetails = new ProfileDetails();
			aDetails.setMByZList(aMByZ);
			aDetails.setIntensityList(aIntensity);
			aDetails.setChargeList(aCharge);
			aDetails.setNoOfHitsList(aHits);
			DefaultParameter aParam = new DefaultParameter();
			aParam.setMSLevel(1);
			aParam.setPrecursorMbyZ(0f);
			aParam.setSelChargeState(1);
			// Adds the profile and prints the value add returns.
			System.out.println(aList.getName() + " -> profile " + aModule.add(aDetails, aParam));
		}
		// The profile details stream is closed before the database connection.
		Utility.closeProfileDetailsStream();
		aDatabase.closeConnection();
		// The .smp file holds nothing but the serialized ProjectInfo.
		ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(aPrjFile));
		aOut.writeObject(aProjectInfo);
		aOut.close();
		System.out.println("written " + aPrjFile);
	}

	/**
	 * Children are deleted first because File.delete cannot remove a non-empty folder; for an
	 * absent path, listFiles gives null and delete just returns false.
	 */
	private static void deleteAll(File theFile) {
		File[] aChildren = theFile.listFiles();
		if (aChildren != null)
			for (File aChild : aChildren)
				deleteAll(aChild);
		theFile.delete();
	}
}
