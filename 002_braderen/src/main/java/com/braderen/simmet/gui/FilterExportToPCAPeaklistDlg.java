/*
 * Shows a dialog of check boxes and numeric range fields for choosing which peaks to keep, then
 * copies the user's choices into a shared FilterExportToPCAPeaklistParameter. That parameter
 * object works both ways: its retention time and m/z limits seed and bound the four numeric
 * fields, and on OK the same object receives every check box state and the typed bounds, so the
 * caller reads it after the dialog closes. The retention time and m/z check boxes enable or
 * disable their paired fields. On OK, setValues checks the selected ranges first and writes
 * nothing unless all checks pass. The constructor must run initializeComponents before setLayout,
 * because the layout adds the components created there.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.FilterExportToPCAPeaklistParameter;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * This class created for filtering the Peaks before exporting to PCA Peaklist
 */

public class FilterExportToPCAPeaklistDlg extends PAbstractDlg
{

	private JCheckBox itsAllIdentified;

	private JCheckBox itsAllUnidentified;

	private JCheckBox itsRetentionTimeRange;

	private JCheckBox itsMzRange;

	private JCheckBox itsOutsidetheInnerEllipse;

	private JCheckBox itsOutsidetheOuterEllipse;

	private JCheckBox itsInsidetheInnerEllipse;

	private JCheckBox itsOnlyMPlus0;
	
	private JCheckBox itsOnlyMPlusH;

	/**
	 * Lower retention time bound; disabled until itsRetentionTimeRange is checked, and read in
	 * setValues only when that box is selected.
	 */
	private DoubleField itsRentionTimeFromValue;

	private DoubleField itsRentionTimeToValue;
	
	private DoubleField itsMZRangeFromDoubleField;

	private DoubleField itsMZRangeToDoubleField;

	/**
	 * Supplies the range limits used to build and validate the fields, and is changed in place by
	 * setValues when OK passes validation.
	 */
	private FilterExportToPCAPeaklistParameter itsFilterPCAPeaklistParam;

	private String itsHelpIndex = "";
	
    /**
     * Decides whether the three ellipse check boxes can be used; read once when the components are
     * created.
     */
    private boolean isCorrelationLoadingEllipseDrawn = false;

	/**
	 * Digit limit passed to each of the four DoubleField constructors.
	 */
	private static int MAX_ALLOWED_DIGITS = 15;

	/**
	 * Preferred width and height (80 by 20) shared by all four numeric fields, so the two range
	 * rows line up.
	 */
	private static int DEFAULT_X_PREFFERED_SIZE = 80;

	private static int DEFAULT_Y_PREFFERED_SIZE = 20;

	public FilterExportToPCAPeaklistDlg(TopFrame theTopFrame,
			FilterExportToPCAPeaklistParameter theFilterPCAPeaklistParam,boolean theCorrelationLoadingEllipseDrawn,
			String theHelpFileName)
	{
		super(theTopFrame, MenuBundle.getValue("SELECTION_CRITERIA_FILTER_DIALOG_TITLE"));

		itsHelpIndex = theHelpFileName;
		itsFilterPCAPeaklistParam = theFilterPCAPeaklistParam;
		// Must be set before initializeComponents, which reads it to enable or disable the ellipse
		// check boxes.
		isCorrelationLoadingEllipseDrawn = theCorrelationLoadingEllipseDrawn;
		initializeComponents();
		// Called after initializeComponents because it adds the fields created there; pack then
		// sizes the dialog to this layout.
		setLayout();
		pack();
		setResizable(false);
	}

	public void initializeComponents()
	{

		super.initializeComponents();
		this.itsAllIdentified = new JCheckBox(MenuBundle
				.getValue("ALL_INDENTIFIED"));

		this.itsAllIdentified.setMnemonic(KeyEvent.VK_A);
		this.itsAllUnidentified = new JCheckBox(MenuBundle
				.getValue("ALL_UNINDENTIFIED"));
		this.itsAllUnidentified.setMnemonic(KeyEvent.VK_U);
	
		this.itsOutsidetheInnerEllipse = new JCheckBox(MenuBundle
				.getValue("OUTSIDE_INNER_ELLIPSE_FILTER_LBL"));
		this.itsOutsidetheInnerEllipse.setMnemonic(KeyEvent.VK_I);
		this.itsOutsidetheOuterEllipse = new JCheckBox(MenuBundle
				.getValue("OUTSIDE_OUTER_ELLIPSE_FILTER_LBL"));
		this.itsOutsidetheOuterEllipse.setMnemonic(KeyEvent.VK_O);
	    this.itsInsidetheInnerEllipse = new JCheckBox(MenuBundle
				.getValue("INSIDE_INNER_ELLIPSE_FILTER_LBL"));
		this.itsInsidetheInnerEllipse.setMnemonic(KeyEvent.VK_E);
		// When no ellipse is drawn the three ellipse boxes are disabled and stay unchecked, so
		// setValues stores false for each of them.
		this.itsOutsidetheInnerEllipse.setEnabled(isCorrelationLoadingEllipseDrawn);
		this.itsOutsidetheOuterEllipse.setEnabled(isCorrelationLoadingEllipseDrawn);
		this.itsInsidetheInnerEllipse.setEnabled(isCorrelationLoadingEllipseDrawn);
		
		
		this.itsOnlyMPlus0 = new JCheckBox(MenuBundle
				.getValue("ONLY_M+0"));
		this.itsOnlyMPlus0.setMnemonic(KeyEvent.VK_M);
		this.itsOnlyMPlusH = new JCheckBox(MenuBundle
				.getValue("ONLY_M+H"));
		this.itsOnlyMPlusH.setMnemonic(KeyEvent.VK_N);
		
		this.itsRetentionTimeRange = new JCheckBox(MenuBundle
				.getValue("RETENTION_TIME_RANGE"));
		this.itsRetentionTimeRange.setMnemonic(KeyEvent.VK_R);
		// Keeps both retention time fields' enabled state matching the check box on every click.
		// The fields are created further down, but this listener only runs after construction has
		// finished.
		this.itsRetentionTimeRange.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsRentionTimeFromValue.setEnabled(itsRetentionTimeRange
						.isSelected());
				itsRentionTimeToValue.setEnabled(itsRetentionTimeRange
						.isSelected());
			}
		});
		
		this.itsMzRange = new JCheckBox(MenuBundle
				.getValue("M/Z_RANGE"));
		this.itsMzRange.setMnemonic(KeyEvent.VK_Z);
		// Same enable and disable pairing as the retention time box, applied to the two m/z
		// fields.
		this.itsMzRange.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsMZRangeFromDoubleField.setEnabled(itsMzRange
						.isSelected());
				itsMZRangeToDoubleField.setEnabled(itsMzRange
						.isSelected());
			}
		});
		try
		{
			// The From field is seeded with the parameter's minimum and the To field with its
			// maximum, and both get the same minimum to maximum limits, so an untouched range
			// covers the whole allowed span.
			this.itsRentionTimeFromValue = new DoubleField(itsFilterPCAPeaklistParam.getRentionTimeMin(), itsFilterPCAPeaklistParam.getRentionTimeMin(),
					itsFilterPCAPeaklistParam.getRentionTimeMax(), itsFilterPCAPeaklistParam.getRentionTimeMin(),
					MAX_ALLOWED_DIGITS);
			this.itsRentionTimeFromValue.setPreferredSize(new Dimension(
					DEFAULT_X_PREFFERED_SIZE, DEFAULT_Y_PREFFERED_SIZE));
			this.itsRentionTimeToValue = new DoubleField(itsFilterPCAPeaklistParam.getRentionTimeMax(), itsFilterPCAPeaklistParam.getRentionTimeMin(),
					itsFilterPCAPeaklistParam.getRentionTimeMax(), itsFilterPCAPeaklistParam.getRentionTimeMax(),
					MAX_ALLOWED_DIGITS);
			this.itsRentionTimeToValue.setPreferredSize(new Dimension(
					DEFAULT_X_PREFFERED_SIZE, DEFAULT_Y_PREFFERED_SIZE));
			
			// Both fields start disabled because their check box starts unchecked; only the
			// listener above enables them.
			this.itsRentionTimeFromValue.setEnabled(false);
			this.itsRentionTimeToValue.setEnabled(false);
			
			this.itsMZRangeFromDoubleField = new DoubleField(itsFilterPCAPeaklistParam.getMinimumMZRangeValue(), itsFilterPCAPeaklistParam.getMinimumMZRangeValue(),
					itsFilterPCAPeaklistParam.getMaximumMZRangeValue(), itsFilterPCAPeaklistParam.getMinimumMZRangeValue(),
					MAX_ALLOWED_DIGITS);
			this.itsMZRangeFromDoubleField.setPreferredSize(new Dimension(
					DEFAULT_X_PREFFERED_SIZE, DEFAULT_Y_PREFFERED_SIZE));
			this.itsMZRangeToDoubleField = new DoubleField(itsFilterPCAPeaklistParam.getMaximumMZRangeValue(), itsFilterPCAPeaklistParam.getMinimumMZRangeValue(),
					itsFilterPCAPeaklistParam.getMaximumMZRangeValue(), itsFilterPCAPeaklistParam.getMaximumMZRangeValue(),
					MAX_ALLOWED_DIGITS);
			this.itsMZRangeToDoubleField.setPreferredSize(new Dimension(
					DEFAULT_X_PREFFERED_SIZE, DEFAULT_Y_PREFFERED_SIZE));
			// The m/z fields also start disabled until itsMzRange is checked.
			this.itsMZRangeFromDoubleField.setEnabled(false);
			this.itsMZRangeToDoubleField.setEnabled(false);
		}
		catch (TKOutOfRangeException e)
		{
			// This exception occurred if any of the values out of range.			
			
		}
	}

	/**
	 * Only the OK command is handled here. When validation fails the dialog stays open with focus
	 * on the bad field; when it passes, itsOption is set to 0 and the dialog is disposed.
	 */
	protected void actions(ActionEvent theEvent)
	{
		String aActionCmd = theEvent.getActionCommand();
		if (aActionCmd.equals("OK"))
		{
			if(setValues()){
				itsOption = 0;
				dispose();
			}			
		}
	}

	/**
	 * Set the layout of this dialog box.
	 */
	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		// Stacks the filter panel above the button row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));

		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Gives OK the Cancel button's preferred, minimum and maximum sizes so the two buttons
		// look the same.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());

		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aContentPane.add(createFilterOptionsPanel());
		aContentPane.add(aButtonPnl);

	}

	/**
	 * Builds the panel with the filter check boxes and their range fields.
	 * 
	 * @return the filter options panel
	 */
	private JPanel createFilterOptionsPanel()
	{
		JPanel aFilterOptionsPanel = new JPanel();
		aFilterOptionsPanel.setLayout(new BoxLayout(aFilterOptionsPanel,
				BoxLayout.X_AXIS));
		aFilterOptionsPanel.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED));

		// Two single-column grids placed side by side. Each step adds one component to each grid,
		// so row n of the check box column lines up with row n of the range column. GridLayout(0,
		// 1) allows any number of rows, all of equal height.
		JPanel aLabelPanel = new JPanel(new GridLayout(0, 1));
		JPanel aToFromPanel = new JPanel(new GridLayout(0, 1));

		aLabelPanel.add(itsAllIdentified);
		// Empty label used as a placeholder so that check boxes without range fields still take up
		// one row in the right-hand column.
		aToFromPanel.add(new JLabel(""));

		aLabelPanel.add(itsAllUnidentified);
		aToFromPanel.add(new JLabel(""));
		
		// Puts "from", the TO_LBL text and "to" on one left-aligned row beside the retention time
		// check box.
		JPanel aRTFromToPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRTFromToPanel.add(itsRentionTimeFromValue);
		aRTFromToPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aRTFromToPanel.add(itsRentionTimeToValue);

		aLabelPanel.add(itsRetentionTimeRange);
		aToFromPanel.add(aRTFromToPanel);
		
		// Same from/to row for m/z, placed beside itsMzRange.
		JPanel aMZFromToPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMZFromToPanel.add(itsMZRangeFromDoubleField);
		aMZFromToPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aMZFromToPanel.add(itsMZRangeToDoubleField);
		
		aLabelPanel.add(itsMzRange);
		aToFromPanel.add(aMZFromToPanel);
		
		aLabelPanel.add(itsOutsidetheInnerEllipse);
		aToFromPanel.add(new JLabel(""));
		aLabelPanel.add(itsOutsidetheOuterEllipse);
		aToFromPanel.add(new JLabel(""));
		
		aLabelPanel.add(itsInsidetheInnerEllipse);
		aToFromPanel.add(new JLabel(""));
		
		aLabelPanel.add(itsOnlyMPlus0);
		aToFromPanel.add(new JLabel(""));
		
		aLabelPanel.add(itsOnlyMPlusH);
		aToFromPanel.add(new JLabel(""));
		
		
		aFilterOptionsPanel.add(aLabelPanel);
		aFilterOptionsPanel.add(aToFromPanel);

		return aFilterOptionsPanel;
	}

	/**
	 * Checks in a fixed order: retention time From, retention time To, m/z From, m/z To. The first
	 * failure shows an error, moves focus to that field and returns false before any setter runs,
	 * so a rejected OK leaves the parameter object unchanged.
	 */
	private boolean setValues()
	{
		
		if(itsRetentionTimeRange.isSelected()){
		// Rejects blank text and any value outside the parameter's retention time limits. The
		// message adds those limits as "min-max", for example " 0.5-30.0" after the bundle text.
		if (itsRentionTimeFromValue.getText().trim().length() == 0 || Double.parseDouble(itsRentionTimeFromValue.getText().trim()) < itsFilterPCAPeaklistParam.getRentionTimeMin()
            || Double.parseDouble(itsRentionTimeFromValue.getText().trim()) > itsFilterPCAPeaklistParam.getRentionTimeMax())
		{
			String aErrorMsg = MSGBundle
			.getValue("SPECIFY_VALID_RT_RANGE_FILTER_MSG") +" "+itsFilterPCAPeaklistParam.getRentionTimeMin()+"-"+itsFilterPCAPeaklistParam.getRentionTimeMax() ;
			JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg,
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsRentionTimeFromValue.grabFocus();
			return false;
		}
		// The To field is checked against the same limits, so To may be smaller than From here.
		if (itsRentionTimeToValue.getText().trim().length() == 0 || Double.parseDouble(itsRentionTimeToValue.getText().trim()) < itsFilterPCAPeaklistParam.getRentionTimeMin()
	            || Double.parseDouble(itsRentionTimeToValue.getText().trim()) > itsFilterPCAPeaklistParam.getRentionTimeMax())
			{
				String aErrorMsg = MSGBundle
				.getValue("SPECIFY_VALID_RT_RANGE_FILTER_MSG")+" "+itsFilterPCAPeaklistParam.getRentionTimeMin()+"-"+itsFilterPCAPeaklistParam.getRentionTimeMax() ;
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg,
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsRentionTimeToValue.grabFocus();
				return false;
			}
		}
		
		//checking m/z range filter
		     
		if(itsMzRange.isSelected()){
			// Same blank and out-of-limits check for the m/z From field, using the parameter's m/z
			// minimum and maximum.
			if (itsMZRangeFromDoubleField.getText().trim().length() == 0 || Double.parseDouble(itsMZRangeFromDoubleField.getText().trim()) < itsFilterPCAPeaklistParam.getMinimumMZRangeValue()
            || Double.parseDouble(itsMZRangeFromDoubleField.getText().trim()) > itsFilterPCAPeaklistParam.getMaximumMZRangeValue())
		{
			String aErrorMsg = MSGBundle
			.getValue("SPECIFY_VALID_MZ_RANGE_FILTER_MSG") +" "+itsFilterPCAPeaklistParam.getMinimumMZRangeValue()+"-"+itsFilterPCAPeaklistParam.getMaximumMZRangeValue() ;
			JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg,
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsMZRangeFromDoubleField.grabFocus();
			return false;
		}
		// Also rejects a To value below From. For example, with limits 100-500, From 300 and To
		// 200 passes the range test but fails here, and focus goes to the To field.
		if (itsMZRangeToDoubleField.getText().trim().length() == 0 || Double.parseDouble(itsMZRangeToDoubleField.getText().trim()) < itsFilterPCAPeaklistParam.getMinimumMZRangeValue()
	            || Double.parseDouble(itsMZRangeToDoubleField.getText().trim()) > itsFilterPCAPeaklistParam.getMaximumMZRangeValue()
	            || Double.parseDouble(itsMZRangeToDoubleField.getText().trim()) < Double.parseDouble(itsMZRangeFromDoubleField.getText().trim()))
			{
				String aErrorMsg = MSGBundle
				.getValue("SPECIFY_VALID_MZ_RANGE_FILTER_MSG")+" "+itsFilterPCAPeaklistParam.getMinimumMZRangeValue()+"-"+itsFilterPCAPeaklistParam.getMaximumMZRangeValue() ;
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg,
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMZRangeToDoubleField.grabFocus();
				return false;
			}
		}
		
		// Reached only after every selected range has passed. All check box states are written
		// whether or not they are selected.
		itsFilterPCAPeaklistParam.setAllIdentified(itsAllIdentified.isSelected());
		itsFilterPCAPeaklistParam.setAllUnidentified(itsAllUnidentified.isSelected());		
		itsFilterPCAPeaklistParam.setRetentionTimeRange(itsRetentionTimeRange.isSelected());
		// Range bounds are written only when the range box is selected; otherwise the parameter
		// keeps the range values it already had and only the flag changes.
		if(itsRetentionTimeRange.isSelected()){
			try
			{
				itsFilterPCAPeaklistParam.setRentionTimeMin(itsRentionTimeFromValue.getValue());	
				itsFilterPCAPeaklistParam.setRentionTimeMax(itsRentionTimeToValue.getValue());
		}
		catch (TKOutOfRangeException e)
		{
			 
			//Exception will not occur here
		}
		}
		// The m/z flag is always written, and the m/z bounds only when the box is selected, in the
		// same way as retention time.
		itsFilterPCAPeaklistParam.setMzRange(itsMzRange.isSelected());
		if(itsMzRange.isSelected()){
			try
			{
				itsFilterPCAPeaklistParam.setMinimumMZRangeValue(itsMZRangeFromDoubleField.getValue());
				itsFilterPCAPeaklistParam.setMaximumMZRangeValue(itsMZRangeToDoubleField.getValue());
		}
		catch (TKOutOfRangeException e)
		{
			 
			//Exception will not occur here
		}
		}		
		// The ellipse flags are written even when their boxes are disabled; in that case each one
		// is false.
		itsFilterPCAPeaklistParam.setOutsidetheInnerEllipse(itsOutsidetheInnerEllipse.isSelected());
		itsFilterPCAPeaklistParam.setOutsidetheOuterEllipse(itsOutsidetheOuterEllipse.isSelected());
		itsFilterPCAPeaklistParam.setInsidetheInnerEllipse(itsInsidetheInnerEllipse.isSelected());
		itsFilterPCAPeaklistParam.setOnlyMPlus0(itsOnlyMPlus0.isSelected());
		itsFilterPCAPeaklistParam.setOnlyMPlusH(itsOnlyMPlusH.isSelected());
		// True tells actions that the parameter now holds the user's choices and the dialog can
		// close.
		return true;
	}

}
