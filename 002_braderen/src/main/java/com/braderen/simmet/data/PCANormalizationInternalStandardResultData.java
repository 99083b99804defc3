package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * This class implements the data structure for the Normalization Internal Standard result data
 * utilized in the PCA.
 *
 */
public class PCANormalizationInternalStandardResultData implements Serializable 
{
	/**
	 * The fixed serialVersionUID keeps existing serialized instances readable. Change it only if
	 * old serialized forms should be rejected.
	 */
	private static final long serialVersionUID = 7114102891002780411L;
	
	/**
	 * There is no constructor that sets these, so all three stay 0.0 until their setters are
	 * called.
	 */
	private double itsCorrectedResponse;
	private double itsLog2RE;
	private double itsPredictedAmount;
	
	/**
	 * Get corrected response
	 * @return the corrected response
	 */
	public double getCorrectedResponse() 
	{
		return itsCorrectedResponse;
	}
	
	/**
	 * Set corrected response
	 * @param theCorrectedResponse the corrected response to set
	 */
	public void setCorrectedResponse(double theCorrectedResponse) 
	{
		this.itsCorrectedResponse = theCorrectedResponse;
	}
	
	/**
	 * Get Log2RE
	 * @return the Log2RE
	 */
	public double getLog2RE() 
	{
		return itsLog2RE;
	}
	
	/**
	 * Set Log2RE
	 * @param theLog2RE the Log2RE to set
	 */
	public void setLog2RE(double theLog2RE) 
	{
		itsLog2RE = theLog2RE;
	}
	
	/**
	 * Get predicted amount
	 * @return the predicted amount
	 */
	public double getPredictedAmount() 
	{
		return itsPredictedAmount;
	}
	
	/**
	 * Set predicted amount
	 * @param thePredictedAmount the predicted amount to set
	 */
	public void setPredictedAmount(double thePredictedAmount) 
	{
		itsPredictedAmount = thePredictedAmount;
	}

	@Override
	public String toString() {
		// This is a single-line form with the class name as prefix, unlike the multi-line toString
		// of the other PCA data classes.
		final StringBuilder builder = new StringBuilder();
		builder.append("PCANormalizationInternalStandardResultData [itsCorrectedResponse=");
		builder.append(itsCorrectedResponse);
		builder.append(", itsLog2RE=");
		builder.append(itsLog2RE);
		builder.append(", itsPredictedAmount=");
		builder.append(itsPredictedAmount);
		builder.append("]");
		return builder.toString();
	}
}
