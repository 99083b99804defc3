/*
 * Groups experiment records by sample name. The first record of a sample creates its Vector with
 * the cycle count. Every record, that first one included, adds an Experiment to the sample's list.
 * Samples stay in order of first appearance.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.braderen.simmet.data.Experiment;

/**
 * Reads the sample headers of a SCIEX WIFF file as written by the converter
 * (ParseWiffFile -getScansHeaders): one experiment of a sample a line, tab separated: sample
 * name, number of cycles, experiment no, MS level, retention time (minutes), precursor m/z,
 * charge state, scan type.
 * Returns sample name (file order) to a Vector [0] cycle count Integer, [1] List of its
 * Experiment objects. Empty when the file cannot be read (the
 * callers list such files as errors).
 */
public class WiffHeaderFileParser extends Parser
{
	public Object parse(File theFile)
	{
		Map aSampleMap = new LinkedHashMap();
		try
		{
			List<String[]> aRecordList = HeaderFileLines.read(theFile);
			for (String[] aFields : aRecordList)
			{
				Vector aVector = (Vector) aSampleMap.get(aFields[0]);
				if (aVector == null)
				{
					aVector = new Vector();
					// The cycle count comes from the sample's first record; the count field of
					// later records is not read.
					aVector.add(Integer.valueOf(aFields[1]));
					aVector.add(new ArrayList());
					aSampleMap.put(aFields[0], aVector);
				}
				Experiment aExperiment = new Experiment();
				aExperiment.setExperimentNo(Integer.parseInt(aFields[2]));
				// The record has no scan number field, so the scan number is set to the experiment
				// number.
				aExperiment.setScanNo(Integer.parseInt(aFields[2]));
				aExperiment.setMSLevel(Integer.parseInt(aFields[3]));
				aExperiment.setRetentionTime(Double.parseDouble(aFields[4]));
				aExperiment.setPrecursorIonMZ(Double.parseDouble(aFields[5]));
				aExperiment.setChargeState(Integer.parseInt(aFields[6]));
				aExperiment.setScanType(aFields[7]);
				// Every experiment parsed here is marked as holding data.
				aExperiment.setIsContainData(true);
				((List) aVector.get(1)).add(aExperiment);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// A single bad record drops all samples, not only the one it belongs to.
			return new LinkedHashMap();
		}
		return aSampleMap;
	}
}
