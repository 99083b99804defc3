/*
 * JMenuItem subclass with no added behaviour; its two constructors build an item from an Action,
 * or from text and an icon.
 */
package com.braderen.toolkit300.utility;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/** The toolkit's menu item; menu items built by the program are of this type. */
public class PMenuItem extends JMenuItem
{
    public PMenuItem(Action theAction)
    {
        super(theAction);
    }

    public PMenuItem(String theText, Icon theIcon)
    {
        super(theText, theIcon);
    }
}
