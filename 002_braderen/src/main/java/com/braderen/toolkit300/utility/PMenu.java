/*
 * JMenu subclass with no added behaviour; it only passes the text on.
 */
package com.braderen.toolkit300.utility;

import javax.swing.JMenu;

/** The toolkit's menu; menus built by the program are of this type. */
public class PMenu extends JMenu
{
    public PMenu(String theText)
    {
        super(theText);
    }
}
