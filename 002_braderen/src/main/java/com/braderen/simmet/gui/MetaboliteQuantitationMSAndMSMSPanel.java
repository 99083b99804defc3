/*
 * Holds the MS and MS/MS quantitation table in a scroll pane above three buttons, all created
 * disabled. The table allows one selected row, and the getters let the owning frame reach the
 * table and the buttons. Only the MS spectrum button is backed by an action, which is TopFrame's
 * shared quantitation plot action.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationMSAndMSMSModel;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Quantitation results of an MS and MS/MS search: the results table with the buttons to plot
 * the MS spectrum (TopFrame quantitation plot action), the MS/MS spectrum and to view the
 * matched ions; the frame enables the buttons on row selection. Same shape as
 * MetaboliteQuantitationPanel. No caller builds this panel yet, so the MS/MS and matched-ion
 * buttons carry no action of their own.
 */
public class MetaboliteQuantitationMSAndMSMSPanel extends JPanel
{
	private JTable itsTable;
	private JButton itsPlotMSSpectrumButton;
	private JButton itsPlotMSMSSpectrumButton;
	private JButton itsViewMatchedIonButton;

	public MetaboliteQuantitationMSAndMSMSPanel(MetaboliteQuantitationMSAndMSMSModel theTableModel, TopFrame theTopFrame)
	{
		itsTable = new JTable(theTableModel);
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The button takes its behaviour from the shared action; setText then replaces the
		// action's name as the shown label.
		itsPlotMSSpectrumButton = new JButton(theTopFrame.getQuantitationPlotSpectrumAction());
		itsPlotMSSpectrumButton.setText(MenuBundle.getValue("PLOT_MS_SPECTRUM"));
		itsPlotMSSpectrumButton.setMnemonic(KeyEvent.VK_P);
		// Created from text only, so pressing it does nothing until a caller adds a listener.
		itsPlotMSMSSpectrumButton = new JButton(MenuBundle.getValue("PLOT_MSMS_SPECTRUM"));
		itsPlotMSMSSpectrumButton.setMnemonic(KeyEvent.VK_S);
		itsViewMatchedIonButton = new JButton(MenuBundle.getValue("VIEW_MATCHED_ION_LBL"));
		itsViewMatchedIonButton.setMnemonic(KeyEvent.VK_I);
		// All three start disabled, so nothing can be pressed before a row is selected.
		itsPlotMSSpectrumButton.setEnabled(false);
		itsPlotMSMSSpectrumButton.setEnabled(false);
		itsViewMatchedIonButton.setEnabled(false);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsPlotMSSpectrumButton);
		aButtonPanel.add(itsPlotMSMSSpectrumButton);
		aButtonPanel.add(itsViewMatchedIonButton);
		setLayout(new BorderLayout());
		add(new JScrollPane(itsTable), BorderLayout.CENTER);
		add(aButtonPanel, BorderLayout.SOUTH);
	}

	public JTable getTable()
	{
		return itsTable;
	}

	public JButton getQuantitationPlotMSSpectrumBtn()
	{
		return itsPlotMSSpectrumButton;
	}

	public JButton getQuantitationPlotMSMSSpectrumBtn()
	{
		return itsPlotMSMSSpectrumButton;
	}

	public JButton getViewMatchedIonBtn()
	{
		return itsViewMatchedIonButton;
	}
}
