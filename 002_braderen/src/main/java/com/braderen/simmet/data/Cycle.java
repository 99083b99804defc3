package com.braderen.simmet.data;

import java.util.Comparator;
import java.util.List;

/**
 * Raw Comparator: compare reads only itsCycleNo of its arguments, so any Cycle instance can act as
 * the comparator.
 */
public class Cycle implements Comparator {

	private int itsCycleNo;
	private List itsExperimentList;

	/**
	 * @return the itsCycleNo
	 */
	public int getCycleNo() {
		return itsCycleNo;
	}
	/**
	 * @param theCycleNo the itsCycleNo to set
	 */
	public void setCycleNo(int theCycleNo) {
		itsCycleNo = theCycleNo;
	}
	/**
	 * @return the itsExperimentList
	 */
	public List getExperimentList() {
		return itsExperimentList;
	}
	/**
	 * @param theExperimentList the itsExperimentList to set
	 */
	public void setExperimentList(List theExperimentList) {
		itsExperimentList = theExperimentList;
	}


	public String toString(){

		String aStr = new StringBuilder("Cycle : ")
		.append("\nitsCycleNo: ")
		.append(itsCycleNo)
		.append("\n itsExperimentList: ")
		.append("\n ")
		.append(itsExperimentList)
		.toString();
		return aStr;
	}

	/**
	 * Orders cycles by their cycle number.
	 */
	public int compare(Object theObj1, Object theObj2){
		// Arguments must be non-null Cycles; anything else throws ClassCastException or
		// NullPointerException.
		Cycle aCycle1 = (Cycle)theObj1;
		Cycle aCycle2 = (Cycle)theObj2;

		// compareTo avoids the overflow that subtracting cycle numbers could hit. For example,
		// cycles 3 and 7 give a negative result, and equal numbers give 0.
		Integer aCycleNo1 = new Integer(aCycle1.itsCycleNo);
		Integer aCycleNo2 = new Integer(aCycle2.itsCycleNo);

		return aCycleNo1.compareTo(aCycleNo2);
	}
}
