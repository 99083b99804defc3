/*
 * Records which columns of a PCA score results export are switched on, plus the target path and
 * file extension, in a serializable holder of plain getters and setters. Every flag starts false,
 * both strings start empty, and no method validates the values or relates them to each other.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

public class ExportPCAScoreResultsDataParam implements Serializable {
	private boolean itsSampleName;
	private boolean itsPeaklist;
	private boolean itsDescription;
	private boolean itsPC1;
	private boolean itsPC2;
	private boolean itsPC3;
	private boolean itsPC4;

	private String itsFilePath = "";
	private String itsFileExtensionType = "";
	
	public void setSampleName(boolean theSampleName) {
		itsSampleName = theSampleName;
	}

	public boolean getSampleName() {
		return itsSampleName;
	}

	public void setPeaklist(boolean thePeaklist) {
		itsPeaklist = thePeaklist;
	}

	public boolean getPeaklist() {
		return itsPeaklist;
	}

	public void setDescription(boolean theDescription) {
		itsDescription = theDescription;
	}

	public boolean getDescription() {
		return itsDescription;
	}

	/**
	 * PC1 to PC4 are four independent flags, and nothing limits how many are set, so any
	 * combination can be stored, including none.
	 */
	public void setPC1(boolean thePC1) {
		itsPC1 = thePC1;
	}

	public boolean getPC1() {
		return itsPC1;
	}

	public void setPC2(boolean thePC2) {
		itsPC2 = thePC2;
	}

	public boolean getPC2() {
		return itsPC2;
	}

	public void setPC3(boolean thePC3) {
		itsPC3 = thePC3;
	}

	public boolean getPC3() {
		return itsPC3;
	}

	public void setPC4(boolean thePC4) {
		itsPC4 = thePC4;
	}

	public boolean getPC4() {
		return itsPC4;
	}

	public void setFilePath(String theFilePath) {
		itsFilePath = theFilePath;
	}

	public String getFilePath() {
		return itsFilePath;
	}

	public void setFileExtensionType(String theFileExtensionType) {
		itsFileExtensionType = theFileExtensionType;
	}

	public String getFileExtensionType() {
		return itsFileExtensionType;
	}

	public String toString() {
		String aStr =new StringBuilder( "itsSampleName: ").append(itsSampleName).
		append("\n").append("\nitsPeaklist: ").append(itsPeaklist).
		append("\nitsDescription: ").append(itsDescription).
		append("\nitsPC1: ").append(itsPC1).
		append("\nitsPC2: ").append(itsPC2).
		append("\nitsPC3: ").append(itsPC3).
		append("\nitsPC4: ").append(itsPC4).
		append("\nitsFilePath: ").append(itsFilePath).
		append("\nitsFileExtensionType: ").append(itsFileExtensionType).toString();
		return aStr;
	}
}
