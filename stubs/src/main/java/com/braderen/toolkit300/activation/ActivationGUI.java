/*
 * STAND-IN. The maker's licensing service (activation file checked with the seeds, activation
 * dialog, registration) cannot be had and is not rebuilt. This plain stand-in always refuses:
 * the application runs not activated (Application.MODE 1, demo project).
 */
package com.braderen.toolkit300.activation;

public class ActivationGUI
{
	/**
	 * Application.MODE value for "not activated".
	 */
	public static final int NOT_ACTIVATED = 1;

	/**
	 * Never set: no activation ever happens through the stand-in.
	 */
	public static boolean isFirstTimeActivated = false;

	/**
	 * The activation check. The stand-in refuses whatever it is given, and reads no file.
	 * @return always NOT_ACTIVATED
	 */
	public static int checkActivation(String theActivationFileName, int theSeed1, int theSeed2, int theSeed3,
			int theSeed4, boolean isOSSpecificActivation)
	{
		return NOT_ACTIVATED;
	}
}
