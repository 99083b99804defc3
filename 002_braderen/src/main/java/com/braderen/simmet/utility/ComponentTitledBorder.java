/*
 * Paints a wrapped border with a component drawn as its title over the top edge, and turns mouse
 * events on the container into events on that title component. paintBorder draws the wrapped
 * border shifted down, then paints the title and records its bounds in itsRect. The mouse
 * callbacks read those bounds to hit-test and re-dispatch each event. getBorderInsets makes room
 * for the title by raising the top inset.
 */
package com.braderen.simmet.utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Border that paints a component as its title and forwards mouse events in
 * the title area to that component.
 */
public class ComponentTitledBorder implements Border, MouseListener, SwingConstants {
	/**
	 * Title component's x position in pixels from the border's left edge.
	 */
	int itsOffset = 5;
	/**
	 * The title component, painted through SwingUtilities.paintComponent rather than sitting in
	 * the container's hierarchy.
	 */
	Component itsComp;
	JComponent itsContainer;
	/**
	 * Title bounds from the last paint, null until the first one.
	 */
	Rectangle itsRect;
	/**
	 * The wrapped border that draws the actual frame; its insets are the base for this border's
	 * insets.
	 */
	Border itsBorder;

	public ComponentTitledBorder(Component comp, JComponent container,
			Border border) {
		itsComp = comp;
		itsContainer = container;
		itsBorder = border;
		// The border registers itself on the container, which must be the panel the border is
		// set on.
		itsContainer.addMouseListener(this);
	}

	/**
	 * The whole area is reported opaque.
	 */
	public boolean isBorderOpaque() {
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Insets borderInsets = itsBorder.getBorderInsets(c);
		Insets insets = getBorderInsets(c);
		// Moves the plain border down by half the extra top inset so that its line runs
		// through the title. For example, a 20 px title over a 2 px etched top inset gives (20
		// - 2) / 2 = 9.
		int temp = (insets.top - borderInsets.top) / 2;
		itsBorder.paintBorder(c, g, x, y + temp, width, height - temp);
		Dimension size = itsComp.getPreferredSize();
		// The title bounds are recorded at paint time, and dispatchEvent uses them to hit-test
		// mouse events.
		itsRect = new Rectangle(itsOffset, 0, size.width, size.height);
		// The title rectangle ignores the x and y passed in and is placed at itsOffset, 0 in the
		// component's own coordinates.
		SwingUtilities.paintComponent(g, itsComp, (Container) c, itsRect);
	}

	public Insets getBorderInsets(Component c) {
		Dimension size = itsComp.getPreferredSize();
		Insets insets = itsBorder.getBorderInsets(c);
		// The top inset is at least the title component's preferred height, so content never
		// overlaps the title.
		insets.top = Math.max(insets.top, size.height);
		return insets;
	}

	private void dispatchEvent(MouseEvent me) {
		// Before the first paint itsRect is null and events are dropped. Only events inside
		// the title area are forwarded. Motion events are never forwarded, because only
		// MouseListener is implemented.
		if (itsRect != null && itsRect.contains(me.getX(), me.getY())) {
			Point pt = me.getPoint();
			// Converts to the title component's coordinates by removing the left offset.
			pt.translate(-itsOffset, 0);
			// The component is never added to a container, so it gets its bounds here before
			// it handles the event.
			itsComp.setBounds(itsRect);
			itsComp.dispatchEvent(new MouseEvent(itsComp, me.getID(), me.getWhen(),
					me.getModifiers(), pt.x, pt.y, me.getClickCount(), me
							.isPopupTrigger(), me.getButton()));
			// A title change that invalidates the component is shown by repainting the
			// container that owns the border.
			if (!itsComp.isValid())
				itsContainer.repaint();
		}
	}

	/**
	 * Every MouseListener callback goes through the same hit test, so clicks, presses, releases,
	 * entries and exits outside the title are all ignored.
	 */
	public void mouseClicked(MouseEvent me) {
		dispatchEvent(me);
	}

	public void mouseEntered(MouseEvent me) {
		dispatchEvent(me);
	}

	public void mouseExited(MouseEvent me) {
		dispatchEvent(me);
	}

	public void mousePressed(MouseEvent me) {
		dispatchEvent(me);
	}

	public void mouseReleased(MouseEvent me) {
		dispatchEvent(me);
	}

	/**
	 * The container the border listens on, as given to the constructor.
	 */
	public JComponent getContainer() {
		return itsContainer;
	}
}
