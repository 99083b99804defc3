package com.braderen.simmet.gui;

import com.braderen.simmet.analysis.PCADataAnalysis;
import com.braderen.simmet.control.CSVFileReader;
import com.braderen.simmet.utility.FileWriterUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog that picks an input file, runs the PCA analysis on it, and reports the fixed output
 * location.
 */
public class PCAFileSelectionDlg extends JDialog {

	// ------------------ Instance Variables ---------------------

	/** Button used to start Generate output. */
	private JButton itsGenerateOutputBtn;

	/** Button used to cancel the dialog*/
	private JButton itsCancelBtn;

	/** Label for selecting Input file */
	private JLabel itsInputLabel;

	/** TextField to load to Input file path */
	private JTextField itsInputTxtField;

	/** Button used to select Input file. */
	private JButton itsInputFileChooserBtn;

	/** Reference to the File Chooser Dialog to select input file */
	private JFileChooser itsInputFileChooser;

	/** Parent frame for the file chooser dialog */
	private JFrame itsFrame;
	
	/**
	 * Column order and iteration counts passed straight to PCADataAnalysis.analysis. Both stay
	 * null with the no-argument constructor.
	 */
	List<Integer> itsOrderOfColumnsList;
	
	List<Integer> itsNoOfIterationsList;
	
	// ---------------- Class Methods --------------------------

	public PCAFileSelectionDlg() {
		initializeComponents();
		setLocation(250, 235);
		pack();
	}
	
	public PCAFileSelectionDlg(List<Integer> theOrderOfColumnsList,
			List<Integer> theNoOfIterationsList) {
		itsOrderOfColumnsList = theOrderOfColumnsList;
		itsNoOfIterationsList = theNoOfIterationsList;
		initializeComponents();
		setLocation(250, 235);
		pack();
	}


	/**
	 * Method for initializing all the components and buttons of Dialog.
	 */
	public void initializeComponents() {

		//append window close event listener
		addWindowListener(new WindowAdapter() {
			// Closing the window ends the whole JVM, while Cancel and Generate Output only dispose
			// the dialog.
			public void windowClosing(final WindowEvent theWindowEvent) {
				System.exit(0);
			}
		});

		//Construct the Input Text field
		itsInputTxtField = new JTextField();
		itsInputTxtField.setPreferredSize(new Dimension(300, 20));

		//Construct Input File Chooser button
		itsInputFileChooserBtn = new JButton("Select...");
		itsInputFileChooser = new JFileChooser();

		//Create Generate Output button
		itsGenerateOutputBtn = new JButton("Generate Output");
		itsGenerateOutputBtn.setMnemonic(KeyEvent.VK_G);
		// One listener class serves all three buttons and dispatches on the event source.
		itsGenerateOutputBtn.addActionListener(new InputActionListener());

		// Construct Label
		itsInputLabel = new JLabel("Select text File :");
		itsInputLabel.setLabelFor(itsInputTxtField);

		//Allow the Button to listen for the actions.
		itsInputFileChooserBtn.addActionListener(new InputActionListener());

		//Create Cancel button
		itsCancelBtn = new JButton("Cancel");
		itsCancelBtn.setMnemonic(KeyEvent.VK_C);
		itsCancelBtn.addActionListener(new InputActionListener());

		//Create the Input panel
		createMainInputPanel();        
	}

	/**
	 * Creates the Main Input Panel on the center of the dialog.
	 */
	private void createMainInputPanel() {

		// Create a Panel which will hold all the panels at the center
		JPanel aMainPanel = new JPanel();

		final Color aColour = new Color(245, 245, 245);
		aMainPanel.setBackground(aColour);
		aMainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Create a panel to hold the Input File Name Label and Browse button..
		aMainPanel.setBorder(BorderFactory.createTitledBorder("Select"));
		aMainPanel.add(itsInputLabel);
		aMainPanel.add(itsInputTxtField);
		aMainPanel.add(itsInputFileChooserBtn);

		JPanel aSubmitPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		aSubmitPanel.add(itsGenerateOutputBtn);
		aSubmitPanel.add(itsCancelBtn);

		// Create a New Panel to hold all panels
		JPanel aTempPanel = new JPanel();
		aTempPanel.setLayout(new BoxLayout(aTempPanel, BoxLayout.Y_AXIS));

		aTempPanel.add(aMainPanel);        
		aTempPanel.add(aSubmitPanel);

		//Get the Content Pane and add the Main Panel to it at the Center position.
		getContentPane().add(aTempPanel, BorderLayout.CENTER);       
	}

	/**
	 * ActionListeners For the buttons and the fields of the Dialog
	 * i.e, Generate Output, Input File Selector Button
	 *
	 */
	class InputActionListener implements ActionListener {

		//---------------- Class Methods --------------------
		public void actionPerformed(final ActionEvent e) {

			// if Generate Output button pressed
			if ( e.getSource().equals(itsGenerateOutputBtn) ) {

				// if user has put the input file path.
				if (itsInputTxtField.getText().trim().length() != 0) {
					String aInputPath = itsInputTxtField.getText().trim();
					CSVFileReader aCSVFileReader = new CSVFileReader();
					// Parsing, standardizing and analysis all run on the event dispatch thread
					// inside this handler, so the dialog does not repaint until they return.
					double[][] aIntensity2DArray = aCSVFileReader.parseCSVFile(aInputPath); 
					PCADataAnalysis aPCADataAnalysis = new PCADataAnalysis();
					double[][] aStandardizedData2DArray = aPCADataAnalysis
					.performPCAStatisticalDataAnalysis(aIntensity2DArray,true);
					// analysis takes the standardized array from the previous step, not the raw
					// intensities, so this order is required.
					aPCADataAnalysis.analysis(aStandardizedData2DArray,itsOrderOfColumnsList, 
							itsNoOfIterationsList,true);
					JOptionPane.showMessageDialog(itsGenerateOutputBtn, 
							"Output is generated at location : " + 
							FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS);
					// showMessageDialog is modal, so the dialog is disposed only after the message
					// is closed.
					dispose();
				}
				else {
					JOptionPane.showMessageDialog(itsGenerateOutputBtn, 
					"Please select .txt file.");
				}
			}
			else if(e.getSource().equals(itsInputFileChooserBtn) ) { 
				// Seeds the chooser with the current field text, so it opens at the previously
				// chosen file.
				itsInputFileChooser.setSelectedFile( new File(itsInputTxtField.getText()));

				//for allowing only the Files to be displayed i.e., directories not included.
				itsInputFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

				// itsFrame is never assigned here, so the chooser opens with no parent frame.
				itsInputFileChooser.showOpenDialog(itsFrame);
				if (itsInputFileChooser.getSelectedFile() != null) {
					itsInputTxtField.setText(itsInputFileChooser.getSelectedFile().toString());
					// After a pick the field becomes read-only, so later changes go only through
					// the chooser.
					itsInputTxtField.setEditable(false);
				}
			}
			else if (e.getSource().equals(itsCancelBtn) ) {
				dispose();
			}
		}
	}

	public static void main(String[] args) {
		// Swing components are built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// add(index, value) with consecutive indices from 0 appends in order. Both lists
				// hold four entries matched by position.
				List<Integer> aOrderOfColumnList = new ArrayList<Integer>() {{
					add(0, 0);
					add(1, 0);
					add(2, 0);
					add(3, 0);
				}};
				List<Integer> aNoOfIterationsCountList = new ArrayList<Integer>() {{
					add(0, 57); 
					add(1, 11);
					add(2, 1);
					add(3, 1);
				}};				
				PCAFileSelectionDlg aPCAFileSelectionDlg = new PCAFileSelectionDlg(aOrderOfColumnList,
										aNoOfIterationsCountList);
				// A modal dialog makes setVisible block until the dialog is disposed or the JVM
				// exits on close.
				aPCAFileSelectionDlg.setModal(true);
				aPCAFileSelectionDlg.setVisible(true);
			}
			
		});
	}
}
