/*
 * Holds the settings of a PCA plot and data export as a plain serializable value object. Each
 * field has a matching getter and setter, and nothing here checks a value or links one field to
 * another. Boolean options start false and the four string fields start as empty strings, so an
 * unset path or selection reads as "" rather than null. The two selection sets are transient, so
 * they stay out of the serialized form, and toString reports every other field for logging.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ExportPCAPlotAndDataParam implements Serializable {

	/**
	 * All ten boolean flags get Java's default of false, so a new instance has every flag off
	 * until a setter turns it on.
	 */
	private boolean itsExportPeaklistAutomatically;
	private boolean itsScorePlotCheckBoxState;
	private boolean itsLoadingPlotCheckBoxState;
	private boolean itsManuallySelectedPeaks;
	private boolean itsScorePlotRBtnState;
	private boolean itsLoadingPlotRBtnState;
	private boolean itsExportScorePlotState;
	private boolean itsExportLoadingPlotState;
	private boolean itsExportResponseScorePlotState;
	private boolean itsExportResponseLoadingPlotState;
	
	/**
	 * The empty-string default lets callers test the length or concatenate without a null check,
	 * unless a setter later stores null.
	 */
	private String itsFilePath = "";
	private String itsFileExtensionType = "";
	private String itsScorePlotComboBoxSelectedItem = "";
	private String itsLoadingPlotComboBoxSelectedItem = "";
	/**
	 * Transient, so serialization skips it. Field initializers do not run on deserialization, so a
	 * restored instance holds null here, not an empty set, until setSelectedPeaklistIDSet is
	 * called. The raw Set type leaves the element type unchecked.
	 */
	private transient Set itsSelectedPeaklistIDSet = new HashSet();
	/**
	 * Follows the same transient rule as the peak list ID set: it exists only in the live object
	 * and is null after a round trip through serialization.
	 */
	private transient Set itsSelectedMByZRowIndexSet = new HashSet();
	
	public boolean isExportPeaklistAutomatically() {
		return itsExportPeaklistAutomatically;
	}

	public void setExportPeaklistAutomatically(boolean theExportPeaklistAutomatically) {
		itsExportPeaklistAutomatically = theExportPeaklistAutomatically;
	}

	public boolean isScorePlotCheckBoxState() {
		return itsScorePlotCheckBoxState;
	}

	public void setScorePlotCheckBoxState(boolean theScorePlotCheckBoxState) {
		itsScorePlotCheckBoxState = theScorePlotCheckBoxState;
	}

	public String getScorePlotComboBoxSelectedItem() {
		return itsScorePlotComboBoxSelectedItem;
	}

	public void setScorePlotComboBoxSelectedItem(
			String theScorePlotComboBoxSelectedItem) {
		itsScorePlotComboBoxSelectedItem = theScorePlotComboBoxSelectedItem;
	}

	public boolean isLoadingPlotCheckBoxState() {
		return itsLoadingPlotCheckBoxState;
	}

	public void setLoadingPlotCheckBoxState(boolean theLoadingPlotCheckBoxState) {
		itsLoadingPlotCheckBoxState = theLoadingPlotCheckBoxState;
	}

	public String getLoadingPlotComboBoxSelectedItem() {
		return itsLoadingPlotComboBoxSelectedItem;
	}

	public void setLoadingPlotComboBoxSelectedItem(
			String theLoadingPlotComboBoxSelectedItem) {
		itsLoadingPlotComboBoxSelectedItem = theLoadingPlotComboBoxSelectedItem;
	}

	public boolean isManuallySelectedPeaks(){
		return itsManuallySelectedPeaks;
	}

	public void setManuallySelectedPeaks(boolean theManuallySelectedPeaks) {
		itsManuallySelectedPeaks = theManuallySelectedPeaks;
	}

	public boolean isScorePlotRBtnState() {
		return itsScorePlotRBtnState;
	}

	public void setScorePlotRBtnState(boolean theScorePlotRBtnState) {
		itsScorePlotRBtnState = theScorePlotRBtnState;
	}

	public boolean isLoadingPlotRBtnState() {
		return itsLoadingPlotRBtnState;
	}

	public void setLoadingPlotRBtnState(boolean theLoadingPlotRBtnState) {
		itsLoadingPlotRBtnState = theLoadingPlotRBtnState;
	}

	public boolean isExportScorePlotState() {
		return itsExportScorePlotState;
	}

	public void setExportScorePlotState(boolean theExportScorePlotState) {
		itsExportScorePlotState = theExportScorePlotState;
	}

	public boolean isExportLoadingPlotState() {
		return itsExportLoadingPlotState;
	}

	public void setExportLoadingPlotState(boolean theExportLoadingPlotState) {
		itsExportLoadingPlotState = theExportLoadingPlotState;
	}

	public boolean isExportResponseScorePlotState() {
		return itsExportResponseScorePlotState;
	}

	public void setExportResponseScorePlotState(boolean theExportResponseScorePlotState) {
		itsExportResponseScorePlotState = theExportResponseScorePlotState;
	}
	
	public boolean isExportResponseLoadingPlotState() {
		return itsExportResponseLoadingPlotState;
	}

	public void setExportResponseLoadingPlotState(boolean theExportResponseLoadingPlotState) {
		itsExportResponseLoadingPlotState = theExportResponseLoadingPlotState;
	}

	public String getFilePath() {
		return itsFilePath;
	}

	/**
	 * The path and the extension type are kept as two separate strings; nothing here joins them or
	 * checks that one matches the other.
	 */
	public void setFilePath(String theFilePath) {
		itsFilePath = theFilePath;
	}

	public String getFileExtensionType() {
		return itsFileExtensionType;
	}

	public void setFileExtensionType(String theFileExtensionType) {
		itsFileExtensionType = theFileExtensionType;
	}

	/**
	 * Stores the caller's set reference as given, with no copy, so later changes made through that
	 * reference show up here. Passing null replaces the default empty set with null.
	 */
	public void setSelectedPeaklistIDSet(Set theSelectedPeaklistIDSet) {
		itsSelectedPeaklistIDSet = theSelectedPeaklistIDSet;
	}

	/**
	 * Returns the live set, not a copy, so a caller that adds or removes elements changes this
	 * object's state.
	 */
	public Set getSelectedPeaklistIDSet() {
		return itsSelectedPeaklistIDSet;
	}

	public void setSelectedMByZRowIndexSet(Set theSelectedMByZRowIndexSet) {
		itsSelectedMByZRowIndexSet = theSelectedMByZRowIndexSet;
	}

	public Set getSelectedMByZRowIndexSet() {
		return itsSelectedMByZRowIndexSet;
	}

	/**
	 * Builds one labelled line per scalar field, grouped so each plot's check box and combo box
	 * item sit together. The extra newline after the first entry leaves one empty line, and
	 * neither selection set is printed.
	 */
	@Override
	public String toString() {
		String aStr =new StringBuilder( "itsExportPeaklistAutomatically: ").append(itsExportPeaklistAutomatically).
		append("\n").append("\nitsScorePlotCheckBoxState: ").append(itsScorePlotCheckBoxState).
		append("\nitsScorePlotComboBoxSelectedItem: ").append(itsScorePlotComboBoxSelectedItem).
		append("\nitsLoadingPlotCheckBoxState: ").append(itsLoadingPlotCheckBoxState).
		append("\nitsLoadingPlotComboBoxSelectedItem: ").append(itsLoadingPlotComboBoxSelectedItem).
		append("\nitsManuallySelectedPeaks: ").append(itsManuallySelectedPeaks).
		append("\nitsScorePlotRBtnState: ").append(itsScorePlotRBtnState).
		append("\nitsLoadingPlotRBtnState: ").append(itsLoadingPlotRBtnState).
		append("\nitsExportScorePlotState: ").append(itsExportScorePlotState).
		append("\nitsExportLoadingPlotState: ").append(itsExportLoadingPlotState).
		append("\nitsExportResponseScorePlotState: ").append(itsExportResponseScorePlotState).
		append("\nitsExportResponseLoadingPlotState: ").append(itsExportResponseLoadingPlotState).
		append("\nitsFilePath: ").append(itsFilePath).
		append("\nitsFileExtensionType: ").append(itsFileExtensionType).toString();
		return aStr;
	}
}
