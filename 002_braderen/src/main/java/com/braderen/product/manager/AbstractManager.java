/*
 * Abstract base that keeps the main window for its subclasses and declares the project actions
 * each one must supply; it holds no other state.
 */
package com.braderen.product.manager;

import com.braderen.product.gui.TopFrame;

/**
 * Base of the managers that work on the open project for the main window.
 */
public abstract class AbstractManager
{
	protected TopFrame itsTopFrame;

	public AbstractManager(TopFrame theTopFrame)
	{
		itsTopFrame = theTopFrame;
	}

	public abstract void search();

	public abstract void clearResults();

	public abstract void delete();

	public abstract void deleteAll();

	public abstract void export();

	public abstract void load();
}
