/*
 * Builds, in its constructor, a modal read-only table of the isotopic cluster held by a
 * MonoisotopeCorrectionInfo, with a header line and a Close button. The m/z and intensity lists
 * are paired by index and formatted with one to four decimals, and the header shows the first m/z
 * and the charge state. Callers create it and then show it; closing it either way disposes it.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Window listing the isotopic cluster (m/z, intensity) found by the monoisotope correction of a
 * profile, with its target m/z and charge state.
 */
public class IsotopeViewDialog extends JDialog
{
	/**
	 * @param theTopFrame the parent frame.
	 * @param theTitle the title.
	 * @param theProfileName the profile name.
	 * @param theInfo the monoisotope correction info of the profile.
	 */
	public IsotopeViewDialog(TopFrame theTopFrame, String theTitle, String theProfileName,
			MonoisotopeCorrectionInfo theInfo)
	{
		super(theTopFrame, theTitle + " " + theProfileName, true);
		// Pattern 0.0### gives at least one and at most four decimals: 123.456789 shows as
		// 123.4568 and 200 as 200.0.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("M_BY_Z"));
		aColumnVector.add(MenuBundle.getValue("INTENSITY"));
		Vector aDataVector = new Vector();
		List<Double> aMzList = theInfo.getMzList();
		List<Double> aIntensityList = theInfo.getIntensityList();
		// Rows follow the m/z list, and a null m/z list gives no rows. A missing intensity at an
		// index leaves that cell empty: three m/z values with two intensities give a blank third
		// intensity.
		for (int aIndex = 0; aMzList != null && aIndex < aMzList.size(); aIndex++)
		{
			Vector aRow = new Vector();
			aRow.add(aDecimalFormat.format(aMzList.get(aIndex)));
			aRow.add(aIntensityList != null && aIndex < aIntensityList.size()
					? aDecimalFormat.format(aIntensityList.get(aIndex)) : "");
			aDataVector.add(aRow);
		}
		JTable aTable = new JTable(new DefaultTableModel(aDataVector, aColumnVector)
		{
			public boolean isCellEditable(int theRow, int theCol)
			{
				return false;
			}
		});
		JPanel aInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// the target m/z is not stored with the profile (transient); the cluster starts with it
		aInfoPanel.add(new JLabel(MenuBundle.getValue("M_BY_Z") + ": " + aDecimalFormat.format(aMzList.get(0))
				+ "    " + MenuBundle.getValue("CHARGE_STATE_LBL") + ": " + theInfo.getChargeState()));
		JScrollPane aScrollPane = new JScrollPane(aTable);
		aScrollPane.setPreferredSize(new Dimension(350, 200));
		JButton aCloseButton = new JButton(MenuBundle.getValue("CLOSE"));
		aCloseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				dispose();
			}
		});
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(aCloseButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(aInfoPanel, BorderLayout.NORTH);
		getContentPane().add(aScrollPane, BorderLayout.CENTER);
		getContentPane().add(aButtonPanel, BorderLayout.SOUTH);
		// Closing with the window box disposes the dialog, just as the Close button does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(theTopFrame);
	}
}
