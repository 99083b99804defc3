/*
 * A serializable holder for an isotopic cluster's m/z list, intensity list, charge state and total
 * intensity, plus a target m/z that is kept only in memory.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.List;

public class MonoisotopeCorrectionInfo implements Serializable  {

	static final long serialVersionUID = -8462384928232262127L;

	private List<Double> mzList;
	private List<Double> intensityList;
	private int chargeState;
	private double totalIntensityOfIsotopicCluster;
	/**
	 * Transient, so it is not serialized and reads 0.0 after deserialization, while the other
	 * fields are restored.
	 */
	private transient double targetMz;
	
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show through
	 * the getter.
	 */
	public void setMzList(List<Double> mzList){
		this.mzList = mzList;
	}
	
	public List<Double> getMzList() {
		return mzList;
	}

	public void setIntensityList(List<Double> intensityList) {
		this.intensityList = intensityList;
	}
	
	public List<Double> getIntensityList() {
		return intensityList;
	}

	public void setTotalIntensityOfIsotopicCluster(
			double totalIntensityOfIsotopicCluster) {
		this.totalIntensityOfIsotopicCluster = totalIntensityOfIsotopicCluster;
	}
	
	public double getTotalIntensityOfIsotopicCluster(){
		return totalIntensityOfIsotopicCluster;
	}
	
	public int getChargeState() {
		return chargeState;
	}

	public void setChargeState(int chargeState) {
		this.chargeState = chargeState;
	}
	
	
	public double getTargetMz() {
		return targetMz;
	}

	public void setTargetMz(double targetMz) {
		this.targetMz = targetMz;
	}

	@Override
	public String toString() {
		
		// Prints each list through its own toString, so an unset list prints as null.
		return " MByZ List:  "+mzList + "\n Intensity List:  "+intensityList + "\n Total Intensity:  "+totalIntensityOfIsotopicCluster + "\n Target Mz "
				+ targetMz;
	}
	
	
	
}
