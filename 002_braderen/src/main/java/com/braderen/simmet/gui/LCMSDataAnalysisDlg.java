/*
 * Shared base for LC-MS peak dialogs: it builds the mass, peak and feature detection widgets, lays
 * them out in a two-column panel, and moves values between those widgets and an
 * LCMSDataAnalysisParameter with its nested PeakDetectionAndPickingParameters. A subclass must
 * call createParameterComponents before setParameterFields, setParameterValues or
 * getParameterPanel, since those use the widgets it creates. setParameterValues validates before
 * writing and sets the MS level and ppm tolerance as side effects. readTemplate loads a saved
 * parameter object from the templates folder tree.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of the LC-MS peak detection and picking dialogs: the mass detection, peak detection and
 * feature detection fields, filled from and written into an LCMSDataAnalysisParameter. The
 * values a field does not show stay as they are in the parameter object.
 */
public abstract class LCMSDataAnalysisDlg extends PAbstractDlg
{
	/**
	 * Set by the subclass; getLCMSDataAnalysisParameter hands it back as the dialog's result.
	 */
	protected LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

	private PComboBox itsMassDetectorComboBox, itsMzToleranceUnitComboBox, itsSmoothFilterWidthComboBox;
	private DoubleField itsNoiseLevelField, itsMzToleranceField, itsMinTimeSpanField, itsMaxPeakDurationField,
			itsMinPeakHeightField;
	private IntegerField itsIsotopeChargeField;
	private JCheckBox itsSmoothCheckBox, itsDeisotopeCheckBox, itsFTMSShoulderCheckBox;

	/**
	 * Odd widths only, 5 to 15; the chosen text is parsed back to an int in setParameterValues.
	 */
	private static final String[] SMOOTH_FILTER_WIDTHS = { "5", "7", "9", "11", "13", "15" };

	/**
	 * @param theTopFrame the parent frame.
	 * @param theTitle the title.
	 */
	protected LCMSDataAnalysisDlg(TopFrame theTopFrame, String theTitle)
	{
		super(theTopFrame, theTitle);
	}

	/**
	 * @return the parameters chosen in the dialog.
	 */
	public LCMSDataAnalysisParameter getLCMSDataAnalysisParameter()
	{
		return itsLCMSDataAnalysisParameter;
	}

	/**
	 * Creates the parameter fields; called from initializeComponents() of the subclasses.
	 */
	protected void createParameterComponents()
	{
		itsMassDetectorComboBox = new PComboBox(new Object[] { MenuBundle.getValue("EXACT_MASS"),
				MenuBundle.getValue("LOCAL_MAXIMA") });
		itsMzToleranceUnitComboBox = new PComboBox(new Object[] { MenuBundle.getValue("DA"), MenuBundle.getValue("PPM") });
		itsSmoothFilterWidthComboBox = new PComboBox(SMOOTH_FILTER_WIDTHS);
		itsNoiseLevelField = createDoubleField();
		itsMzToleranceField = createDoubleField();
		itsMinTimeSpanField = createDoubleField();
		itsMaxPeakDurationField = createDoubleField();
		itsMinPeakHeightField = createDoubleField();
		// The charge field takes 1 to 9, and setParameterFields raises a stored value below 1 to
		// 1.
		itsIsotopeChargeField = new IntegerField();
		try
		{
			itsIsotopeChargeField.setMinimumValue(1);
			itsIsotopeChargeField.setMaximumValue(9);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		itsIsotopeChargeField.setPreferredSize(new Dimension(80, 22));
		itsSmoothCheckBox = new JCheckBox(MenuBundle.getValue("SMOOTH_PEAKLIST"));
		itsDeisotopeCheckBox = new JCheckBox(MenuBundle.getValue("DEISOTOPE_PEAKS"));
		itsFTMSShoulderCheckBox = new JCheckBox(MenuBundle.getValue("FTMS_SHOULDER"));
	}

	/**
	 * Every double field gets the same range of 0 to 9999999999.0, the same setMaximumAllowed(12)
	 * and the same size; a failing range setter is only printed, and the field is still returned.
	 */
	private DoubleField createDoubleField()
	{
		DoubleField aField = new DoubleField();
		try
		{
			aField.setMinimumValue(0.0);
			aField.setMaximumValue(9999999999.0);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		aField.setMaximumAllowed(12);
		aField.setPreferredSize(new Dimension(80, 22));
		return aField;
	}

	/**
	 * Shows the values of the given parameter object in the fields.
	 */
	protected void setParameterFields(LCMSDataAnalysisParameter theParameter)
	{
		// A missing nested object is replaced by a new default one for display only; unlike in
		// setParameterValues, it is not stored back.
		PeakDetectionAndPickingParameters aParams = theParameter.getPeakDetectionAndPickingParameters();
		if (aParams == null)
		{
			aParams = new PeakDetectionAndPickingParameters();
		}
		itsMassDetectorComboBox.setSelectedItem(aParams.getMassDetector());
		// Numbers are shown through String concatenation, so a double 5 shows as 5.0.
		itsNoiseLevelField.setText("" + aParams.getNoiseLevel());
		itsMzToleranceField.setText("" + theParameter.getMzTolerance());
		itsMzToleranceUnitComboBox.setSelectedItem(theParameter.getMzToleranceUnit());
		itsMinTimeSpanField.setText("" + aParams.getMinTimeSpan());
		itsMaxPeakDurationField.setText("" + aParams.getMaxPeakDuration());
		itsMinPeakHeightField.setText("" + aParams.getMinimumHeight());
		// A stored charge of 0 or less shows as 1.
		itsIsotopeChargeField.setText("" + Math.max(1, aParams.getIsotopeCharge()));
		itsSmoothCheckBox.setSelected(aParams.getIsToSmooth());
		// The width is turned into text to match the String items of SMOOTH_FILTER_WIDTHS.
		itsSmoothFilterWidthComboBox.setSelectedItem("" + theParameter.getSmoothFilterWidth());
		itsDeisotopeCheckBox.setSelected(aParams.isDeisotopePeaks());
		itsFTMSShoulderCheckBox.setSelected(aParams.isFTMSShoulderPeakFilter());
	}

	/**
	 * Checks the fields and writes them into the given parameter object.
	 * 
	 * @return false, after a message, when a field is empty or out of range.
	 */
	protected boolean setParameterValues(LCMSDataAnalysisParameter theParameter)
	{
		// The tolerance is checked first; an empty tolerance gets its own message, and any other
		// empty field gets the general one.
		DoubleField[] aFields = { itsMzToleranceField, itsNoiseLevelField, itsMinTimeSpanField,
				itsMaxPeakDurationField, itsMinPeakHeightField };
		for (int aIndex = 0; aIndex < aFields.length; aIndex++)
		{
			if (aFields[aIndex].getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(aIndex == 0 ? "ENTER_MZ_TOLERANCE_VALUE"
						: "PLEASE_ENTER_VALUE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				aFields[aIndex].grabFocus();
				return false;
			}
			if (!aFields[aIndex].validateText())
			{
				return false;
			}
		}
		// The charge field has no empty check here; an empty charge is written as 1 below.
		if (!itsIsotopeChargeField.validateText())
		{
			return false;
		}
		try
		{
			// The duration must be strictly longer than the minimum time span: 0.5 and 0.5 fail,
			// 1.0 and 0.5 pass. Nothing is written to the parameter until this passes.
			if (itsMaxPeakDurationField.getValue() <= itsMinTimeSpanField.getValue())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMaxPeakDurationField.grabFocus();
				return false;
			}
			// A missing nested object is created and attached so the values below have somewhere
			// to go.
			PeakDetectionAndPickingParameters aParams = theParameter.getPeakDetectionAndPickingParameters();
			if (aParams == null)
			{
				aParams = new PeakDetectionAndPickingParameters();
				theParameter.setPeakDetectionAndPickingParameters(aParams);
			}
			// chromatograms are built from the survey (MS1) scans; createRawDataFile keeps scans of this level
			theParameter.setMsLevel(1);
			aParams.setMassDetector(itsMassDetectorComboBox.getSelectedItem().toString());
			aParams.setNoiseLevel(itsNoiseLevelField.getValue());
			theParameter.setMzTolerance(itsMzToleranceField.getValue());
			theParameter.setMzToleranceUnit(itsMzToleranceUnitComboBox.getSelectedItem().toString());
			// Must come after the tolerance and unit are set, since it reads both back from the
			// parameter.
			setPpmTolerance(theParameter);
			aParams.setMinTimeSpan(itsMinTimeSpanField.getValue());
			aParams.setMaxPeakDuration(itsMaxPeakDurationField.getValue());
			aParams.setMinimumHeight(itsMinPeakHeightField.getValue());
			aParams.setIsotopeCharge(itsIsotopeChargeField.getText().trim().length() == 0 ? 1
					: itsIsotopeChargeField.getValue());
			aParams.setIsToSmooth(itsSmoothCheckBox.isSelected());
			// The selection is always one of the numeric width strings, so parseInt gets a valid
			// number.
			theParameter.setSmoothFilterWidth(Integer.parseInt(itsSmoothFilterWidthComboBox.getSelectedItem().toString()));
			aParams.setIsDeisotopePeaks(itsDeisotopeCheckBox.isSelected());
			aParams.setFTMSShoulderPeakFilter(itsFTMSShoulderCheckBox.isSelected());
		}
		catch (Exception theException)
		{
			// Any exception while reading or writing is printed and reported as failure, but
			// values written before it stay in the parameter.
			theException.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * A tolerance in ppm is also the ppm tolerance: MZTolerance then takes it as ppm, not Da.
	 */
	protected static void setPpmTolerance(LCMSDataAnalysisParameter theParameter)
	{
		// The unit is compared with the localized PPM label: a tolerance of 10 in PPM gives a ppm
		// tolerance of 10, while 0.01 in Da gives 0.
		theParameter.setPpmTolerance(MenuBundle.getValue("PPM").equals(theParameter.getMzToleranceUnit()) ? theParameter.getMzTolerance() : 0);
	}

	/**
	 * @return the parameters of the saved LC-MS pre-processing template theName of the template folder
	 *         theFolderKey; null if it can't be read.
	 */
	protected static LCMSDataAnalysisParameter readTemplate(String theFolderKey, Object theName)
	{
		// The path is user.dir, then TEMPLATES_FOLDER, LCMS_SEARCH_FOLDER and the folder for
		// theFolderKey, then theName plus DAT_EXTENTION, each part taken from the bundles; theName
		// becomes text by concatenation.
		return (LCMSDataAnalysisParameter) Utility.readObjectFromFile(System.getProperty("user.dir") + File.separator
				+ FileBundle.getValue("TEMPLATES_FOLDER") + File.separator + FileBundle.getValue("LCMS_SEARCH_FOLDER")
				+ File.separator + FileBundle.getValue(theFolderKey) + File.separator + theName + MenuBundle.getValue("DAT_EXTENTION"));
	}

	/**
	 * @return the panel holding the parameter fields.
	 */
	protected JPanel getParameterPanel()
	{
		// Zero rows with two columns: each addRow adds exactly two cells, so every call makes one
		// grid row.
		JPanel aPanel = new JPanel(new GridLayout(0, 2, 5, 0));
		aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SPECIFY_PARAMETERS")));
		addRow(aPanel, new JLabel(MenuBundle.getValue("MASS_DETECTION_PARAMETERS") + ":"), itsMassDetectorComboBox);
		addRow(aPanel, new JLabel(MenuBundle.getValue("PEAK_DETECTION_NOISE_AMP_ALGO_PARAM") + ":"), itsNoiseLevelField);
		addRow(aPanel, new JLabel(MenuBundle.getValue("MZ_TOLERANCE") + ":"), itsMzToleranceField, itsMzToleranceUnitComboBox);
		addRow(aPanel, new JLabel(MenuBundle.getValue("MIN_TIME_SPAN") + ":"), itsMinTimeSpanField);
		addRow(aPanel, new JLabel(MenuBundle.getValue("MAX_PEAK_DURATION") + ":"), itsMaxPeakDurationField);
		addRow(aPanel, new JLabel(MenuBundle.getValue("MIN_PEAK_HEIGHT") + ":"), itsMinPeakHeightField);
		addRow(aPanel, itsSmoothCheckBox, itsSmoothFilterWidthComboBox);
		addRow(aPanel, itsDeisotopeCheckBox, new JLabel(MenuBundle.getValue("MAXIMUM_CHARGE") + ":"), itsIsotopeChargeField);
		addRow(aPanel, itsFTMSShoulderCheckBox);
		return aPanel;
	}

	/**
	 * The first component fills the left cell, and all others share the right cell in a
	 * left-aligned flow; with no others the right cell is an empty panel, as for the FTMS shoulder
	 * row.
	 */
	private void addRow(JPanel thePanel, Component theFirst, Component... theOthers)
	{
		JPanel aFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFirstPanel.add(theFirst);
		thePanel.add(aFirstPanel);
		JPanel aOtherPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int aIndex = 0; aIndex < theOthers.length; aIndex++)
		{
			aOtherPanel.add(theOthers[aIndex]);
		}
		thePanel.add(aOtherPanel);
	}
}
