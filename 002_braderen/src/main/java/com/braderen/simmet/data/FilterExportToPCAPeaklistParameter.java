/*
 * Collects the filter choices for exporting a peak list to PCA: ten independent boolean switches
 * and two numeric ranges, one for retention time and one for m/z. Every field starts at false or
 * 0.0 and changes only through its setter. No method checks these values against each other.
 * toString prints all fourteen fields in one bracketed line.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * The class implements Serializable without declaring serialVersionUID, and this annotation
 * silences the warning about that.
 */
@SuppressWarnings("serial")
public class FilterExportToPCAPeaklistParameter implements Serializable {

    public boolean isAllIdentified() {
        return isAllIdentified;
    }

    public void setAllIdentified(boolean theAllIdentified) {
        this.isAllIdentified = theAllIdentified;
    }

    public boolean isAllUnidentified() {
        return isAllUnidentified;
    }

    public void setAllUnidentified(boolean theAllUnidentified) {
        this.isAllUnidentified = theAllUnidentified;
    }

    /**
     * This switch only records whether the retention time range is chosen. The bounds are kept in
     * itsRentionTimeMin and itsRentionTimeMax, and those values are stored whatever the switch
     * says.
     */
    public boolean isRetentionTimeRange() {
        return isRetentionTimeRange;
    }

    public void setRetentionTimeRange(boolean theRetentionTimeRange) {
        this.isRetentionTimeRange = theRetentionTimeRange;
    }

    /**
     * Works the same way as the retention time switch, but for itsMinimumMZRangeValue and
     * itsMaximumMZRangeValue.
     */
    public boolean isMzRange() {
        return isMzRange;
    }

    public void setMzRange(boolean theMzRange) {
        this.isMzRange = theMzRange;
    }

    /**
     * The three ellipse switches are separate fields. Nothing here stops more than one from being
     * true at once, for example inside and outside the inner ellipse together.
     */
    public boolean isOutsidetheInnerEllipse() {
        return isOutsidetheInnerEllipse;
    }

    public void setOutsidetheInnerEllipse(boolean theOutsidetheInnerEllipse) {
        this.isOutsidetheInnerEllipse = theOutsidetheInnerEllipse;
    }

    public boolean isOutsidetheOuterEllipse() {
        return isOutsidetheOuterEllipse;
    }

    public void setOutsidetheOuterEllipse(boolean theOutsidetheOuterEllipse) {
        this.isOutsidetheOuterEllipse = theOutsidetheOuterEllipse;
    }

    public boolean isInsidetheInnerEllipse() {
        return isInsidetheInnerEllipse;
    }

    public void setInsidetheInnerEllipse(boolean theInsidetheInnerEllipse) {
        this.isInsidetheInnerEllipse = theInsidetheInnerEllipse;
    }

    /**
     * The M+0 and M+H "only" switches are stored separately, and no code in this class makes one
     * exclude the other.
     */
    public boolean isOnlyMPlus0() {
        return isOnlyMPlus0;
    }

    public void setOnlyMPlus0(boolean theOnlyMPlus0) {
        this.isOnlyMPlus0 = theOnlyMPlus0;
    }

    public boolean isOnlyMPlusH() {
        return isOnlyMPlusH;
    }

    public void setOnlyMPlusH(boolean theOnlyMPlusH) {
        this.isOnlyMPlusH = theOnlyMPlusH;
    }

    /**
     * A plain flag like the others; this class does not read it.
     */
    public boolean isPresentOnlyInBlank() {
        return isPresentOnlyInBlank;
    }

    public void setPresentOnlyInBlank(boolean thePresentOnlyInBlank) {
        this.isPresentOnlyInBlank = thePresentOnlyInBlank;
    }

    /**
     * The accessor names keep the field's "Rention" spelling, so renaming either one means
     * changing the other and every caller.
     */
    public double getRentionTimeMin() {
        return itsRentionTimeMin;
    }

    /**
     * No check is made that the minimum is at or below the maximum; if the setters are called with
     * min 10.0 and max 5.0, both values are stored.
     */
    public void setRentionTimeMin(double theRentionTimeMin) {
        this.itsRentionTimeMin = theRentionTimeMin;
    }

    public double getRentionTimeMax() {
        return itsRentionTimeMax;
    }

    public void setRentionTimeMax(double theRentionTimeMax) {
        this.itsRentionTimeMax = theRentionTimeMax;
    }

    public double getMinimumMZRangeValue() {
        return itsMinimumMZRangeValue;
    }

    /**
     * Stored unchanged; the bounds and their unit are up to the caller.
     */
    public void setMinimumMZRangeValue(double theMinimumMZRangeValue) {
        this.itsMinimumMZRangeValue = theMinimumMZRangeValue;
    }

    public double getMaximumMZRangeValue() {
        return itsMaximumMZRangeValue;
    }

    public void setMaximumMZRangeValue(double theMaximumMZRangeValue) {
        this.itsMaximumMZRangeValue = theMaximumMZRangeValue;
    }

    /**
     * The fields are declared after the accessors that use them. Each boolean defaults to false
     * and each double to 0.0.
     */
    private boolean isAllIdentified;

    private boolean isAllUnidentified;

    private boolean isRetentionTimeRange;

    private boolean isMzRange;

    private boolean isOutsidetheInnerEllipse;

    private boolean isOutsidetheOuterEllipse;

    private boolean isInsidetheInnerEllipse;

    private boolean isOnlyMPlus0;

    private boolean isOnlyMPlusH;

    private boolean isPresentOnlyInBlank;

    private double itsRentionTimeMin;

    private double itsRentionTimeMax;

    private double itsMinimumMZRangeValue;

    private double itsMaximumMZRangeValue;

    /**
     * The text lists all fourteen fields in declaration order. A new field has to be added here by
     * hand.
     */
    @Override
    public String toString() {
        return "FilterExportToPCAPeaklistParameter " + "[isAllIdentified="
                + isAllIdentified + ", isAllUnidentified=" + isAllUnidentified
                + ", isRetentionTimeRange=" + isRetentionTimeRange
                + ", isMzRange=" + isMzRange + ", isOutsidetheInnerEllipse="
                + isOutsidetheInnerEllipse + ", isOutsidetheOuterEllipse="
                + isOutsidetheOuterEllipse + ", isInsidetheInnerEllipse="
                + isInsidetheInnerEllipse + ", isOnlyMPlus0=" + isOnlyMPlus0
                + ", isOnlyMPlusH=" + isOnlyMPlusH + ", isPresentOnlyInBlank="
                + isPresentOnlyInBlank + ", itsRentionTimeMin="
                + itsRentionTimeMin + ", itsRentionTimeMax=" + itsRentionTimeMax
                + ", itsMinimumMZRangeValue=" + itsMinimumMZRangeValue
                + ", itsMaximumMZRangeValue=" + itsMaximumMZRangeValue + "]";
    }
}
