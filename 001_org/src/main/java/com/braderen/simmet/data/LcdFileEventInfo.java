/*
 * Groups the scans that belong to one acquisition event within a segment, together with the
 * event's polarity, instrument type, scan type and precursor m/z. Identity rests on the segment
 * number plus the new event number. The original event number is carried but ignored by equals and
 * hashCode.
 */
package com.braderen.simmet.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LcdFileEventInfo {

	private int segmentNo;
	private int eventNo;
	private String eventName;
	private List<LcdScanHeaderInfo> scanList;
	private String polarity="";
	private String instrumentType="";
	private String lcdScanType="";
	private double precursorMz;
	
	private int newEventNo;
	/**
	 * Insertion-ordered and free of duplicates, so a repeated scan type is kept once, in
	 * first-seen order.
	 */
	private Set<String> scanTypeSet = new LinkedHashSet<>();
	
	/**
	 * Starts with an empty scan list so it can be read before any setter runs. setScanList
	 * replaces the reference, and toString calls size() on it, so a null list would throw there.
	 */
	public LcdFileEventInfo(){
		scanList = new ArrayList<LcdScanHeaderInfo>();
	}


	public int getEventNo() {
		return eventNo;
	}


	public void setEventNo(int theEventNo) {
		this.eventNo = theEventNo;
	}


	public int getSegmentNo() {
		return segmentNo;
	}


	public void setSegmentNo(int theSegmentNo) {
		this.segmentNo = theSegmentNo;
	}


	public List getScanList() {
		return scanList;
	}


	public String getEventName() {
		return eventName;
	}


	public void setEventName(String theEventName) {
		this.eventName = theEventName;
	}


	public void setScanList(List<LcdScanHeaderInfo> theScanList) {
		this.scanList = theScanList;
	}

	
	public String getPolarity() {
		return polarity;
	}


	public void setPolarity(String thePolarity) {
		this.polarity = thePolarity;
	}


	public String getInstrumentType() {
		return instrumentType;
	}


	public void setInstrumentType(String theInstrumentType) {
		this.instrumentType = theInstrumentType;
	}


	public String getLcdScanType() {
		return lcdScanType;
	}


	public void setLcdScanType(String theLcdScanType) {
		this.lcdScanType = theLcdScanType;
	}


	public double getPrecursorMz() {
		return precursorMz;
	}


	public void setPrecursorMz(double thePrecursorMz) {
		this.precursorMz = thePrecursorMz;
	}


	public int getNewEventNo() {
		return newEventNo;
	}


	public void setNewEventNo(int theNewEventNo) {
		this.newEventNo = theNewEventNo;
	}


	public Set<String> getScanTypeSet() {
		return scanTypeSet;
	}


	public void setScanTypeSet(Set<String> theScanTypeSet) {
		this.scanTypeSet = theScanTypeSet;
	}


	@Override
	public int hashCode() {
		// Hashes the sum as a string, which agrees with equals because equal pairs have equal
		// sums. Different pairs can collide: segment 1/event 2 and segment 2/event 1 both hash
		// "3". Both numbers are mutable, so changing them while the object is in a hash set or map
		// makes it unreachable there.
		int hashcode= String.valueOf(newEventNo+segmentNo).hashCode();
		return hashcode;
	}


	@Override
	public boolean equals(Object obj) {
		if (obj instanceof LcdFileEventInfo){
			LcdFileEventInfo eventInfo = (LcdFileEventInfo)obj;
			// Events match on segment number and new event number
			if(eventInfo.getSegmentNo() == segmentNo && eventInfo.getNewEventNo() == newEventNo){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}


	@Override
	public String toString() {
		return " eventName=" + eventName + " segmentNo=" + segmentNo + " eventNo=" + eventNo
				+ " scanList.size()=" + scanList.size();
	}
	
	
}
