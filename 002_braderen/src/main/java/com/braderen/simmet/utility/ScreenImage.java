/*
 * Renders a Swing component off screen onto a white RGB image of the requested size and saves it
 * as JPEG. A failed write is only printed, so callers get no error.
 */
package com.braderen.simmet.utility;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Paints a component (a metabolite structure drawing) into a JPEG file.
 */
public class ScreenImage
{
	public static void createImage(JComponent theComponent, String theFileName, int theWidth, int theHeight)
	{
		// Math.max(1, ...) keeps the image at least 1x1, since BufferedImage rejects zero or
		// negative sizes. A 0x0 request still gives a one-pixel white JPEG.
		BufferedImage aImage = new BufferedImage(Math.max(1, theWidth), Math.max(1, theHeight), BufferedImage.TYPE_INT_RGB);
		Graphics2D aGraphics = aImage.createGraphics();
		aGraphics.setColor(Color.WHITE);
		aGraphics.fillRect(0, 0, aImage.getWidth(), aImage.getHeight());
		// A component never laid out on screen has size 0, so it is sized to the image first. A
		// component that already has a size keeps it and is printed at that size, clipped or
		// padded with white.
		if (theComponent.getWidth() == 0 || theComponent.getHeight() == 0)
			theComponent.setSize(theWidth, theHeight);
		theComponent.doLayout();
		theComponent.printAll(aGraphics);
		aGraphics.dispose();
		try
		{
			ImageIO.write(aImage, "jpeg", new File(theFileName));
		}
		catch (IOException theException)
		{
			theException.printStackTrace();
		}
	}
}
