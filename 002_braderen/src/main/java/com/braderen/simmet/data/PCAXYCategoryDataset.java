package com.braderen.simmet.data;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * The Class PCAXYCategoryDataset for XY dataset
 * 
 */
public class PCAXYCategoryDataset extends AbstractXYDataset 
{
	/** Categorical Dataset to store PCA results */
	private CategoryDataset itsDataset;

	/** 
	 * Constructor which creates pca category dataset 
	 * 
	 * @param dataset categorical dataset
	 */
	public PCAXYCategoryDataset(CategoryDataset dataset) 
	{
		// The wrapped dataset is not copied. Every call reads it live, so later changes to it show
		// up here.
		itsDataset = dataset;
	}

	/* (non-Javadoc)
	 * @see org.jfree.data.xy.XYDataset#getSeriesCount()
	 */
	@Override
	public int getSeriesCount() 
	{
		// Each row of the category dataset becomes one XY series, keyed by its row key.
		return itsDataset.getRowCount();
	}

	/* (non-Javadoc)
	 * @see org.jfree.data.xy.XYDataset#getSeriesKey(int)
	 */
	@Override
	public Comparable getSeriesKey(int series)
	{
		return itsDataset.getRowKey(series);
	}

	/* (non-Javadoc)
	 * @see org.jfree.data.xy.XYDataset#getItemCount(int)
	 */
	@Override
	public int getItemCount(int series) 
	{
		// Every series has the same item count, the number of columns.
		return itsDataset.getColumnCount();
	}

	/* (non-Javadoc)
	 * @see org.jfree.data.xy.XYDataset#getX(int, int)
	 */
	@Override
	public Number getX(int series, int item) 
	{
		// X is the column position, not the column key. For example, item 3 plots at x = 3.0.
		return new Double(item);
	}

	/* (non-Javadoc)
	 * @see org.jfree.data.xy.XYDataset#getY(int, int)
	 */
	@Override
	public Number getY(int series, int item) 
	{
		// This can return null where the category dataset holds no value for that row and column.
		return itsDataset.getValue(series, item);
	}
}
