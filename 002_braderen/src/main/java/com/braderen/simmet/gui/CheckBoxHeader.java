/*
 * Renders a table column header as a checkbox and turns a single click on that header into a
 * checkbox toggle, which notifies the ItemListener passed in. The same instance serves as renderer
 * and as the header's mouse listener. Each render records the column it drew and re-registers
 * itself on the header. A press must come before the click, and the click must land on the
 * recorded column.
 */
package com.braderen.simmet.gui;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

// A TableHeader renderer that shows a JCheckBox in the column it renders
public class CheckBoxHeader extends JCheckBox implements
		TableCellRenderer, MouseListener {

	protected CheckBoxHeader itsRendererComponent;

	protected int itsColumn;

	/**
	 * Set on press and cleared when the click is handled, so a click needs a press first.
	 */
	protected boolean isMousePressed = false;

	public CheckBoxHeader(ItemListener itemListener) {
		itsRendererComponent = this;
		itsRendererComponent.addItemListener(itemListener);
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int theColumn) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				itsRendererComponent
						.setForeground(header.getForeground());
				itsRendererComponent
						.setBackground(header.getBackground());
				itsRendererComponent.setFont(header.getFont());
				setHorizontalAlignment(RIGHT);
				setVerticalTextPosition(TOP);
				setHorizontalTextPosition(CENTER);
				// Removing before adding keeps a single registration however often the header is
				// repainted.
				header.removeMouseListener(itsRendererComponent);
				header.addMouseListener(itsRendererComponent);
			}
		}
		setColumn(theColumn);
		itsRendererComponent
				.setText((value == null) ? "" : value.toString());
		super.setOpaque(true);
		super.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		super.setBorderPainted(true);
		return itsRendererComponent;
	}

	protected void setColumn(int theColumn) {
		itsColumn = theColumn;
	}

	public int getColumn() {
		return itsColumn;
	}

	protected void handleClickEvent(MouseEvent e) {
		if (isMousePressed) {
			isMousePressed = false;
			JTableHeader header = (JTableHeader) (e.getSource());
			JTable tableView = header.getTable();
			TableColumnModel columnModel = tableView.getColumnModel();
			// Converts the click's x position to the view column under it; -1 means no column
			// there.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int aColumn = tableView.convertColumnIndexToModel(viewColumn);

			if (viewColumn == this.itsColumn && e.getClickCount() == 1
					&& aColumn != -1) {
				// doClick toggles the selection, which fires the item event to the listener.
				doClick();
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		handleClickEvent(e);
		((JTableHeader) e.getSource()).repaint();
	}

	public void mousePressed(MouseEvent e) {
		isMousePressed = true;
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
