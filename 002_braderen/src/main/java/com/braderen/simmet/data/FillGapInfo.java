/*
 * Holds the settings used for gap filling: an m/z tolerance, and an error tolerance with its unit.
 * For each of the three units (DA, PPM and mDA) it also carries minimum, default and maximum
 * limits. Every member is a plain field, constant, getter or setter. No method checks a value
 * against the limits or converts between units.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

/**
 * Contains data used for filling gaps
 */
@SuppressWarnings("serial")
public class FillGapInfo implements Serializable {
    /**
     * Has no initializer, so it reads 0.0 until setMzTolerance is called.
     */
    private double itsMzTolerance;

    /* Error tolerance limits and defaults per unit */
    public final float ERROR_TOLERANCE_MIN_DA = 0.0001f;

    public final float ERROR_TOLERANCE_MIN_PPM = 0.1f;

    public final float ERROR_TOLERANCE_DEFAULT_DA = 0.5f;

    public final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;

    public final float ERROR_TOLERANCE_MAX_DA = 2.0f;

    public final float ERROR_TOLERANCE_MAX_PPM = 200.0f;

    /**
     * The mDA limits are the DA limits times 1000: 0.0001 Da is 0.1 mDA, 0.5 Da is 500 mDA and 2.0
     * Da is 2000 mDA.
     */
    public final float ERROR_TOLERANCE_MIN_MDA = 0.1f;

    public final float ERROR_TOLERANCE_DEFAULT_MDA = 500.0f;

    public final float ERROR_TOLERANCE_MAX_MDA = 2000.0f;

    /**
     * Starts at the DA default of 0.5 because the unit also starts as DA; changing the unit with
     * setErrorToleranceUnit leaves this number unchanged.
     */
    private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;

    /**
     * The PPM and mDA defaults are copied into mutable fields so their setters can replace them,
     * while the DA default stays fixed.
     */
    private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;

    private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;

    /* There are 3 error units, DA, PPM and mDA; default is DA */
    private String itsErrorToleranceUnit = MenuBundle
            .getValue("DA");

    /**
     * Value used for gap filling
     * 
     * @return double
     */
    public double getMzTolerance() {
        return itsMzTolerance;
    }

    /**
     * Value used for gap filling
     * 
     * @param theMzTolerance
     */
    public void setMzTolerance(double theMzTolerance) {
        itsMzTolerance = theMzTolerance;
    }

    /**
     * Gets the error tolerance
     * 
     * @return float
     */
    public float getErrorTolerance() {
        return itsErrorTolerance;
    }

    /**
     * Sets the error tolerance
     * 
     * @param theErrorTolerance
     */
    public void setErrorTolerance(float theErrorTolerance) {
        // Stores the value exactly as given, with no clamping to the MIN or MAX limits for the
        // current unit.
        itsErrorTolerance = theErrorTolerance;
    }

    /**
     * Returns the constant directly, because there is no setter for the DA default.
     */
    public float getErrorToleranceDefault_DA() {
        return ERROR_TOLERANCE_DEFAULT_DA;
    }

    /**
     * Returns the possibly overridden PPM default, not necessarily ERROR_TOLERANCE_DEFAULT_PPM.
     */
    public float getErrorToleranceDefault_PPM() {
        return itsErrorTolerance_Default_PPM;
    }

    public void setErrorToleranceDefault_PPM(float theErrorTolerance_Default_PPM) {
        itsErrorTolerance_Default_PPM = theErrorTolerance_Default_PPM;
    }

    public float getErrorToleranceMin_DA() {
        return ERROR_TOLERANCE_MIN_DA;
    }

    public float getErrorToleranceMin_PPM() {
        return ERROR_TOLERANCE_MIN_PPM;
    }

    public float getErrorToleranceMax_DA() {

        return ERROR_TOLERANCE_MAX_DA;
    }

    public float getErrorToleranceMax_PPM() {

        return ERROR_TOLERANCE_MAX_PPM;
    }

    public float getErrorToleranceMin_MDA() {
        return ERROR_TOLERANCE_MIN_MDA;
    }

    public float getErrorToleranceDefault_MDA() {
        return itsErrorTolerance_Default_MDA;
    }

    public void setErrorToleranceDefault_MDA(float theErrorTolerance_Default_MDA) {
        itsErrorTolerance_Default_MDA = theErrorTolerance_Default_MDA;
    }

    public float getErrorToleranceMax_MDA() {

        return ERROR_TOLERANCE_MAX_MDA;
    }

    public String getErrorToleranceUnit() {
        return itsErrorToleranceUnit;
    }

    /**
     * Stores the unit string as given, without comparing it to the DA, PPM or mDA values.
     */
    public void setErrorToleranceUnit(String theErrorToleranceUnit) {
        itsErrorToleranceUnit = theErrorToleranceUnit;
    }
}
