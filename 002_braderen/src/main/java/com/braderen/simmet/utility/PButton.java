/*
 * A JButton subclass with three constructors: one plain text button and two icon buttons. The icon
 * buttons hide the border, the content fill and the focus ring, and they swap icons on press and
 * on rollover.
 */
package com.braderen.simmet.utility;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * PButton is a custom button with mouse over and mouse clicked and focus
 * 
 *
 */
@SuppressWarnings("serial")
public class PButton extends JButton {

    public PButton(String s){
        super(s);
    }
    
	/**
	 * The rollover icon also serves as the selected icon and the rollover-selected icon.
	 */
	public PButton(Icon theNormalIcon, Icon thePressedIcon, Icon theRolloverIcon) {

		super(theNormalIcon);
		setFocusPainted(false);
		setRolloverEnabled(true);
		setSelectedIcon(theRolloverIcon);
		setRolloverIcon(theRolloverIcon);
		setRolloverSelectedIcon(theRolloverIcon);
		setPressedIcon(thePressedIcon);
		setBorderPainted(false);
		setContentAreaFilled(false);

		// Tying the selection to focus keeps the rollover icon showing while the button holds
		// keyboard focus.
		addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent fe) {
				setSelected(false);
			}

			public void focusGained(FocusEvent fe) {
				setSelected(true);
			}

		});
	}

	/**
	 * This constructor gives the same look without a selected icon or a focus listener, so focus
	 * does not change the icon. theFlag is not read.
	 */
	public PButton(Icon theIcon, Icon thePressedIcon, Icon theRolloverIcon, boolean theFlag) {
		super(theIcon);
		setFocusPainted(false);
		setRolloverEnabled(true);
		setRolloverIcon(theRolloverIcon);
		setPressedIcon(thePressedIcon);
		setBorderPainted(false);
		setContentAreaFilled(false);
	}
	
	
	
}
