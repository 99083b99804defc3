package org.jfree.braderen.data;

/**
 * This class contain all the chart related parameters
 *
 */
public class SMChartParameters {

	/*
	 * PCA related parameters
	 */
	// list parameter values
	public static final String VERTICAL_TYPE = "VERTICAL";

	// parameters
	public static String PCA_LOADING_PLOT_LABEL_ALIGNMENT_TYPE = VERTICAL_TYPE;
    /**
     * Not final, so any assignment changes the value for every user of this class.
     */
    public static String PCA_SCORE_PLOT_LABEL_ALIGNMENT_TYPE = VERTICAL_TYPE;
}
