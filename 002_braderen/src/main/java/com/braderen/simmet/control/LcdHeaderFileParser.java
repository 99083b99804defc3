/*
 * Groups per-scan header records into events. Each record from HeaderFileLines.read is keyed by
 * its event number. The first record of an event fixes the event-level fields. Every record, that
 * first one included, adds one LcdScanHeaderInfo to the event's scan list and adds its scan type
 * to the event's type set. The LinkedHashMap keeps events in order of first appearance. A
 * malformed record ends the whole read, and an empty map is returned instead of the events
 * gathered so far.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import com.braderen.simmet.data.LcdFileEventInfo;
import com.braderen.simmet.data.LcdScanHeaderInfo;

/**
 * Reads the scan headers of a Shimadzu LCD file as written by the converter
 * (ParseShimadzuFile -getScansHeaders): one scan a line, tab separated: segment no, event no,
 * event name, scan no, MS level, retention time (minutes), precursor m/z, charge state,
 * polarity, instrument type, centroid (y/n), scan type.
 * Returns a LinkedHashMap of event no (Integer, file order) to LcdFileEventInfo holding its
 * scans; empty when the file cannot be read (the caller lists such files as errors).
 */
public class LcdHeaderFileParser extends Parser
{
	public Object parse(File theFile)
	{
		LinkedHashMap aEventMap = new LinkedHashMap();
		try
		{
			List<String[]> aRecordList = HeaderFileLines.read(theFile);
			for (String[] aFields : aRecordList)
			{
				// Field 1 is the grouping key. A record with fewer than twelve fields, or a
				// non-numeric number field, throws and ends in the catch below.
				Integer aEventNo = Integer.valueOf(aFields[1]);
				LcdFileEventInfo aEventInfo = (LcdFileEventInfo) aEventMap.get(aEventNo);
				if (aEventInfo == null)
				{
					aEventInfo = new LcdFileEventInfo();
					aEventInfo.setSegmentNo(Integer.parseInt(aFields[0]));
					aEventInfo.setEventNo(aEventNo.intValue());
					aEventInfo.setNewEventNo(aEventNo.intValue());
					aEventInfo.setEventName(aFields[2]);
					// Precursor m/z, polarity, instrument type and scan type of the event come
					// from its first record only; later records of the same event reach only their
					// own scan objects.
					aEventInfo.setPrecursorMz(Double.parseDouble(aFields[6]));
					aEventInfo.setPolarity(aFields[8]);
					aEventInfo.setInstrumentType(aFields[9]);
					aEventInfo.setLcdScanType(aFields[11]);
					aEventMap.put(aEventNo, aEventInfo);
				}
				LcdScanHeaderInfo aScanInfo = new LcdScanHeaderInfo();
				aScanInfo.setEventNo(aEventNo.intValue());
				aScanInfo.setNewEventNo(aEventNo.intValue());
				aScanInfo.setScanNo(Integer.parseInt(aFields[3]));
				aScanInfo.setNewScanNo(Integer.parseInt(aFields[3]));
				aScanInfo.setMsLevel(Integer.parseInt(aFields[4]));
				aScanInfo.setRetentionTime(Double.parseDouble(aFields[5]));
				aScanInfo.setPrecursorIonMz(Double.parseDouble(aFields[6]));
				aScanInfo.setChargeState(Integer.parseInt(aFields[7]));
				aScanInfo.setPolarity(aFields[8]);
				aScanInfo.setInstrumentType(aFields[9]);
				// Any value other than y or Y, an empty field included, gives false.
				aScanInfo.setIsCentroidData("y".equalsIgnoreCase(aFields[10]));
				aScanInfo.setLcdScanType(aFields[11]);
				aEventInfo.getScanList().add(aScanInfo);
				aEventInfo.getScanTypeSet().add(aFields[11]);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// A new empty map is returned rather than aEventMap, so events built before the
			// failing record are dropped.
			return new LinkedHashMap();
		}
		return aEventMap;
	}
}
