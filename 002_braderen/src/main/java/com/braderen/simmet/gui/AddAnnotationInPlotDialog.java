/*
 * A Swing dialog lets the user choose which fields label points in a response-curve plot,
 * prefilled from an existing annotation object. The constructor builds the checkboxes, copies the
 * given settings into them, then lays them out by plot type and packs the window. Pressing OK
 * counts the selections and rejects three cases: none selected, more than three selected, or a
 * blank custom label. On success it builds a new PCAResponsePlotAnnotationData, sets the inherited
 * itsOption to 0 and disposes the dialog, after which the caller reads the result through
 * getPCAResponsePlotAnnotationData.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.StringField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.braderen.data.PCAResponsePlotAnnotationData;
import org.jfree.braderen.data.SMChartBundle;

public class AddAnnotationInPlotDialog extends PAbstractDlg{

	private JCheckBox itsRTChkBox;
	private JCheckBox itsIntensityChkBox;
	private JCheckBox itsAreaChkBox;
	private JCheckBox itsCustomLabelChkBox;
	private StringField itsCustomLabelTxtField;
	
	private JCheckBox itsMByZChkBox;
	private JCheckBox itsAbbreviationChkBox;
	private JCheckBox itsChemicalCompositionChkBox;
	
	/**
	 * Assigned only in setValues after validation passes, so it stays null unless OK succeeded.
	 */
	private PCAResponsePlotAnnotationData itsPCAResponsePlotAnnotationData;
	private String itsPlotType;
	/**
	 * Caps the custom label at 20 characters through the text field.
	 */
	private final int MAXIMUM_CHAR_ALLOWED = 20;
	
	/**
	 * The order matters: setParameters needs the components made by initializeComponents, and
	 * setLayout reads itsPlotType, which is set first. A null annotation object leaves every
	 * checkbox unchecked.
	 */
	public AddAnnotationInPlotDialog(TopFrame theTopFrame, String thePlotType, PCAResponsePlotAnnotationData thePCAResponsePlotAnnotationData){
		super(theTopFrame, "Add Label");
		itsPlotType=thePlotType;
		initializeComponents();
		setParameters(thePCAResponsePlotAnnotationData);
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		itsRTChkBox=new JCheckBox(SMChartBundle.getValue("RETENTION_TIME_MENU_ITEM"));
		itsIntensityChkBox=new JCheckBox(SMChartBundle.getValue("INTENSITY_MENU_ITEM"));
		itsAreaChkBox=new JCheckBox(SMChartBundle.getValue("AREA_MENU_ITEM"));
		itsCustomLabelChkBox=new JCheckBox(SMChartBundle.getValue("CUSTOM_LABEL_MENU_ITEM")+":");
		// This is the only checkbox given itsBtnListener, so toggling it can reach the
		// custom-label branch in actions.
		itsCustomLabelChkBox.addActionListener(itsBtnListener);
		
		itsCustomLabelTxtField=new StringField();
		itsCustomLabelTxtField.setPreferredSize(new Dimension(150, 22));
		// Stays disabled until the custom-label checkbox is checked.
		itsCustomLabelTxtField.setEnabled(false);
		itsCustomLabelTxtField.setMaximumCharacters(MAXIMUM_CHAR_ALLOWED);
		
		itsMByZChkBox=new JCheckBox(SMChartBundle.getValue("MBYZ_MENU_ITEM"));
		itsAbbreviationChkBox=new JCheckBox(SMChartBundle.getValue("ABBREVIATION_MENU_ITEM"));
		itsChemicalCompositionChkBox=new JCheckBox(SMChartBundle.getValue("CHEMICAL_COMPOSITION_MENU_ITEM"));
		
	}
	
	private void setParameters(PCAResponsePlotAnnotationData thePCAResponsePlotAnnotationData){
		if(thePCAResponsePlotAnnotationData!=null){
			
			itsRTChkBox.setSelected(thePCAResponsePlotAnnotationData.isRT());
			itsIntensityChkBox.setSelected(thePCAResponsePlotAnnotationData.isIntensity());
			itsAreaChkBox.setSelected(thePCAResponsePlotAnnotationData.isArea());
			
			itsCustomLabelChkBox.setSelected(thePCAResponsePlotAnnotationData.isCustomLabel());
			// Text is copied only when the custom label was on; otherwise the field stays empty
			// and disabled.
			if(itsCustomLabelChkBox.isSelected()){
				itsCustomLabelTxtField.setEnabled(true);
				itsCustomLabelTxtField.setText(thePCAResponsePlotAnnotationData.getCustomLabelStr());
			}
			
			itsMByZChkBox.setSelected(thePCAResponsePlotAnnotationData.isMByZ());
			itsAbbreviationChkBox.setSelected(thePCAResponsePlotAnnotationData.isAbbreviation());
			itsChemicalCompositionChkBox.setSelected(thePCAResponsePlotAnnotationData.isChemicalComposition());
		}
	}
	
	protected void setLayout() {
		JPanel aMainPanel=new JPanel();
		
		// The plot type decides which checkboxes appear. The loading type shows three in a 2x2
		// grid; the score type shows six in a 3x3 grid. Any other string adds none, leaving only
		// the custom-label row. A null itsPlotType would throw NullPointerException here.
		if(itsPlotType.equals("RESPONSE_CURVE_FOR_LOADING_CHARTPANEL")){
			aMainPanel.setLayout(new GridLayout(2, 2));
			aMainPanel.add(itsRTChkBox);
			aMainPanel.add(itsIntensityChkBox);
			aMainPanel.add(itsAreaChkBox);
		}else if(itsPlotType.equals("RESPONSE_CURVE_FOR_SCORE_CHARTPANEL")){
			aMainPanel.setLayout(new GridLayout(3, 3));
			aMainPanel.add(itsRTChkBox);
			aMainPanel.add(itsMByZChkBox);
			aMainPanel.add(itsIntensityChkBox);
			aMainPanel.add(itsAreaChkBox);
			aMainPanel.add(itsAbbreviationChkBox);
			aMainPanel.add(itsChemicalCompositionChkBox);
		}
		JPanel aCustomLabelPanel=new JPanel(new GridLayout(1, 1));
		
		// Puts the custom-label checkbox and its text field side by side on one row.
		JPanel aPanel=new JPanel();
		aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.X_AXIS));
		aPanel.add(itsCustomLabelChkBox);
		
		JPanel aCustomLabelTxtFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCustomLabelTxtFieldPanel.add(itsCustomLabelTxtField);
		aPanel.add(aCustomLabelTxtFieldPanel);
		
		
		aCustomLabelPanel.add(aPanel);
		
		
		
		JPanel aCenterPanel=new JPanel();
		aCenterPanel.setBorder(BorderFactory.createTitledBorder("Options"));
		aCenterPanel.setLayout(new BoxLayout(aCenterPanel, BoxLayout.Y_AXIS));
		aCenterPanel.add(aMainPanel);
		aCenterPanel.add(aCustomLabelPanel);
		
		JPanel aNotePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Shows the three-option limit that setValues enforces.
		aNotePanel.add(new JLabel(MSGBundle.getValue("MAXIMUM_3_OPTION_CAN_BE_SELECTED_NOTE_LABEL")));
		aCenterPanel.add(aNotePanel);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(aCenterPanel, BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		
	}
	
	private JPanel createButtonPanel(){
		JPanel aButtonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		return aButtonPanel;
	}

	@Override
	protected void actions(ActionEvent theActionEvent) {
		// Only the OK button and the custom-label checkbox are handled here. A failed validation
		// returns without disposing, so the dialog stays open for correction.
		if(theActionEvent.getSource().equals(itsOkBtn)){
			if(setValues()){
				itsOption=0;
				dispose();
			}
		}else if(theActionEvent.getSource().equals(itsCustomLabelChkBox)){
			// Both branches clear the text, so re-checking the box always starts with an empty
			// label.
			if(((JCheckBox)(theActionEvent.getSource())).isSelected()){
				itsCustomLabelTxtField.setText("");
				itsCustomLabelTxtField.setEnabled(true);
			}else{
				itsCustomLabelTxtField.setText("");
				itsCustomLabelTxtField.setEnabled(false);
			}
		}
	}

	private boolean setValues(){
		
		// For example, checking RT, Intensity, Area and Custom Label gives a count of 4, which is
		// more than 3 and is rejected.
		int aSelectedOptionCount=getSelectedOptionsCount();
		if(aSelectedOptionCount==0){
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_OPTIONS_MENU"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}else if(aSelectedOptionCount>3){
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("MAXIMUM_3_OPTION_CAN_BE_SELECTED_ERROR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}else if(itsCustomLabelChkBox.isSelected() && itsCustomLabelTxtField.isEnabled() && itsCustomLabelTxtField.getText().trim().length()==0){
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SPECIFY_CUSTOM_LABEL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The trimmed text is stored even when the custom label is off. In that case actions or
		// setParameters has left it empty. The plot type is stored alongside the flags.
		itsPCAResponsePlotAnnotationData=new PCAResponsePlotAnnotationData(itsRTChkBox.isSelected(), itsIntensityChkBox.isSelected(), itsAreaChkBox.isSelected(), 
				itsCustomLabelChkBox.isSelected(), itsCustomLabelTxtField.getText().trim(), itsMByZChkBox.isSelected(), itsAbbreviationChkBox.isSelected(), itsChemicalCompositionChkBox.isSelected(), itsPlotType);
		return true;
	}

	
	public PCAResponsePlotAnnotationData getPCAResponsePlotAnnotationData() {
		return itsPCAResponsePlotAnnotationData;
	}

	/**
	 * Counts all seven checkboxes, custom label included, whether or not setLayout showed them for
	 * this plot type.
	 */
	private int getSelectedOptionsCount(){
		int aSelectedOptionsCount=0;
		if(itsRTChkBox.isSelected())aSelectedOptionsCount++;
		if(itsIntensityChkBox.isSelected())aSelectedOptionsCount++;
		if(itsAreaChkBox.isSelected())aSelectedOptionsCount++;
		if(itsMByZChkBox.isSelected())aSelectedOptionsCount++;
		if(itsAbbreviationChkBox.isSelected())aSelectedOptionsCount++;
		if(itsChemicalCompositionChkBox.isSelected())aSelectedOptionsCount++;
		if(itsCustomLabelChkBox.isSelected())aSelectedOptionsCount++;
		return aSelectedOptionsCount;
	}

}
