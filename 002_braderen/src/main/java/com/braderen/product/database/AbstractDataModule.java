/*
 * Holds the state every data module shares: its query section name and a column-name map.
 */
package com.braderen.product.database;

import java.util.HashMap;

/**
 * Base of the database modules. itsSectionName names the module's section of queries in the
 * QueryManager; the column map names its table's columns.
 */
public abstract class AbstractDataModule
{
	protected String itsSectionName;
	protected HashMap itsColNamesMap = new HashMap();

	public void setColNamesMap(HashMap theColNamesMap)
	{
		// Stores the given map itself, replacing the empty default.
		itsColNamesMap = theColNamesMap;
	}
}
