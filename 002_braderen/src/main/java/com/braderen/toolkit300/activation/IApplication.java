/*
 * Callbacks the toolkit needs from an application. What the two ending methods do and what the int
 * mode means are left to the implementor.
 */
package com.braderen.toolkit300.activation;

/**
 * Callbacks an application offers to the toolkit: about box, a request from a new start of the
 * application, and the ways to end it.
 */
public interface IApplication
{
	public void showAboutBox();

	public void handleNewAppRequest(String theStr);

	public void exitApplication();

	public void close();

	public int getDefaultAppMode();
}
