/*
 * Flips the focusable flag of whichever component the event comes from, so it works on any
 * component it is added to. Leaving restores the flag, so keyboard traversal still reaches that
 * component.
 */
package com.braderen.toolkit300.utility;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Added to a dialog's Help button. While the mouse is over the button, the button cannot take the
 * focus, so a click on Help leaves the focus (and any focus-lost check) on the field being edited.
 */
public class TKFldMouseListener extends MouseAdapter
{
    public void mouseEntered(MouseEvent theEvent)
    {
        ((Component) theEvent.getSource()).setFocusable(false);
    }

    public void mouseExited(MouseEvent theEvent)
    {
        ((Component) theEvent.getSource()).setFocusable(true);
    }
}
