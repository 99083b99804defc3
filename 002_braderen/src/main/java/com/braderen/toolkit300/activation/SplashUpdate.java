/*
 * Polling loop meant for its own thread, with disposal handed to the Swing event thread.
 */
package com.braderen.toolkit300.activation;

import javax.swing.SwingUtilities;

/**
 * Keeps the splash screen painted while the application starts, and closes it once the splash
 * screen has been told that the initialisation is over.
 */
public class SplashUpdate implements Runnable
{
	private SplashScreen itsSplashScreen;

	public SplashUpdate(SplashScreen theSplashScreen)
	{
		itsSplashScreen = theSplashScreen;
	}

	public void run()
	{
		// Checks every 100 ms. An interrupt ends the wait early and still closes the window.
		while (!itsSplashScreen.isInit())
		{
			itsSplashScreen.repaint();
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException theExcp)
			{
				break;
			}
		}
		// setVisible and dispose are Swing calls, so they are queued on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				itsSplashScreen.setVisible(false);
				itsSplashScreen.dispose();
			}
		});
	}
}
