/*
 * Keeps the sort button of its superclass and only swaps in the HTML text of HeaderUnitModel
 * values.
 */
package com.braderen.product.utility;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;

import com.braderen.product.data.HeaderUnitModel;

/** Sort-button header renderer that draws HeaderUnitModel values on two lines (name, unit). */
public class HeaderUnitSortButtonRenderer extends SortButtonRenderer
{
    public HeaderUnitSortButtonRenderer()
    {
        super();
    }

    public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected,
                                                   boolean hasFocus, int theRow, int theColumn)
    {
        // The superclass prepares the button first; the cast below requires it to return a
        // JButton, and values of other types keep the superclass's text.
        Component aComponent = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow,
                theColumn);
        if (theValue instanceof HeaderUnitModel)
            ((JButton) aComponent).setText(((HeaderUnitModel) theValue).toHtml());
        return aComponent;
    }
}
