/*
 * Shows a read-only table of the rows it is given, under a label with the profile name and MS
 * level, and a single Close button. The constructor stores its arguments, then calls
 * initializeComponents, setLayout and pack in that order. The order matters because setLayout adds
 * itsTable and itsCancelBtn, and itsTable exists only after initializeComponents has run.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog showing the scans an averaged profile was made from (scan name, scan number, retention
 * time).
 */
public class AverageProfileDetailsDlg extends PAbstractDlg
{
	private String itsProfileName;
	private int itsMSLevel;
	private Vector itsDataVector;
	private String itsRetentionTimeUnit;
	private JTable itsTable;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theProfileName the averaged profile name.
	 * @param theMSLevel its MS level.
	 * @param theDataVector rows of [scan name, scan no, retention time].
	 * @param theRetentionTimeUnit the retention time unit.
	 */
	public AverageProfileDetailsDlg(TopFrame theTopFrame, String theProfileName, int theMSLevel,
			Vector theDataVector, String theRetentionTimeUnit)
	{
		super(theTopFrame, theProfileName);
		itsProfileName = theProfileName;
		itsMSLevel = theMSLevel;
		itsDataVector = theDataVector;
		// A null unit becomes an empty string so that the header code can call length() on it. An
		// empty unit leaves the third header without a parenthesised suffix.
		itsRetentionTimeUnit = theRetentionTimeUnit == null ? "" : theRetentionTimeUnit;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		// With unit "min" the third header is the RETENTION_TIME text followed by " (min)". With
		// no unit it is that text alone.
		aColumnVector.add(MenuBundle.getValue("RETENTION_TIME")
				+ (itsRetentionTimeUnit.length() > 0 ? " (" + itsRetentionTimeUnit + ")" : ""));
		// Each element of itsDataVector must itself be a Vector holding one row, as
		// DefaultTableModel expects. The anonymous subclass returns false for every cell, so rows
		// can be selected but never edited.
		itsTable = new JTable(new DefaultTableModel(itsDataVector, aColumnVector)
		{
			public boolean isCellEditable(int theRow, int theCol)
			{
				return false;
			}
		});
		// The inherited cancel button is relabelled Close. It is the only button setLayout adds,
		// so the dialog offers no OK action.
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aInfoPanel.add(new JLabel(MenuBundle.getValue("PROFILE_NAME") + ": " + itsProfileName + "    "
				+ MenuBundle.getValue("MSLEVEL") + ": " + itsMSLevel));
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(450, 220));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aInfoPanel, BorderLayout.NORTH);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}
}
