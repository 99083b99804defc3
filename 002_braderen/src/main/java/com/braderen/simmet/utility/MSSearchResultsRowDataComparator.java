/*
 * Sorts search result rows by experimental m/z and breaks ties by delta mass, both ascending.
 */
package com.braderen.simmet.utility;

import java.util.Comparator;

import com.braderen.simmet.data.MSSearchResultsRowData;

/**
 * Orders MS search result rows by experimental m/z, then by delta mass.
 */
public class MSSearchResultsRowDataComparator implements Comparator<MSSearchResultsRowData>
{
	public int compare(MSSearchResultsRowData theRowData1, MSSearchResultsRowData theRowData2)
	{
		// Double.compare gives a total order that places NaN after every number, so sorting stays
		// consistent.
		int aResult = Double.compare(theRowData1.getExperimentalMZ(), theRowData2.getExperimentalMZ());
		if (aResult == 0)
			aResult = Double.compare(theRowData1.getDeltaMass(), theRowData2.getDeltaMass());
		return aResult;
	}
}
