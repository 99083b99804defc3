/*
 * A single label, styled like the table's own header, that renders each header cell in turn and
 * shows HeaderUnitModel values in their HTML form.
 */
package com.braderen.product.utility;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.braderen.product.data.HeaderUnitModel;

/** Column header renderer drawing a HeaderUnitModel on two lines (name, unit); other values on one. */
public class HeaderUnitRenderer extends JLabel implements TableCellRenderer
{
    public HeaderUnitRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected,
                                                   boolean hasFocus, int theRow, int theColumn)
    {
        // Colours and font are copied from the table's header on each call; with no table or no
        // header the previous settings stay.
        JTableHeader aHeader = theTable == null ? null : theTable.getTableHeader();
        if (aHeader != null)
        {
            setForeground(aHeader.getForeground());
            setBackground(aHeader.getBackground());
            setFont(aHeader.getFont());
        }
        // A null value shows an empty label rather than the text "null".
        if (theValue instanceof HeaderUnitModel)
            setText(((HeaderUnitModel) theValue).toHtml());
        else
            setText(theValue == null ? "" : theValue.toString());
        // The same label is returned for every column, so each call must set all the text it
        // shows.
        return this;
    }
}
