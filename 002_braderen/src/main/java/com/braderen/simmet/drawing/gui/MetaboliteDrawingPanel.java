package com.braderen.simmet.drawing.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;
import com.braderen.simmet.drawing.data.ChangedMetaboliteCoordinates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class is used for drawing metabolite.
 */
@SuppressWarnings("serial")
public class MetaboliteDrawingPanel extends JPanel {
	/**
	 * Molecule entries are MetaboliteMoleculesInfo; this class only reads them.
	 */
	private Vector itsMoleculeVec;
	private List itsBondInfoList;
	private Vector itsUpdatedCoodsOfMoleculeVec;
	/**
	 * TreeSets of final screen coordinates, sorted and with repeats collapsed, exposed through
	 * getXSet and getYSet.
	 */
	private Set itsXSet = new TreeSet();
	private Set itsYSet = new TreeSet();
	/**
	 * Unlike the sets above, these lists keep one entry per molecule in vector order. Index i of
	 * itsXList and itsYList is the same molecule, and drawDoubleBond reads them as pairs.
	 */
	private List itsXList = new ArrayList();
	private List itsYList = new ArrayList();
	private String itsFragmentNameToShow;
	private String itsMetaboliteID;
	private String itsPeptideSequence;
	private int itsDisplacementXValue;
	private int itsDisplacementYValue;
	// decimal formater--> to format decimal value with 2 places after decimal
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.00");
	public static final int X_COORDINATE_SPACE_VALUE = 400;
	public static final int Y_COORDINATE_SPACE_VALUE = 440;
	public static final int Y_COORDINATE_ROTATION_VALUE = 70;
	/**
	 * Not final: setScale replaces it per metabolite from
	 * PApplication.itsMetaboliteIDDisplacementMap before any coordinate is scaled.
	 */
	public float SCALING_VALUE = 0.35f;
	public float SCALING_VALUE_SP_PK = 0.55f;
	public float SCALING_VALUE_PR = 0.75f;
	private List itsFragmentMoleList;
	private List itsFragmentCutPositionList;
	private List itsYCoordinateList = new ArrayList();
	private boolean isFragmentToShow = false;
	private boolean isMetaboliteIDToBeShown = false;
	private FragmentsInfo itsFragmentInfo;
	private Color COLOR_BLACK = Color.black;
	private Color COLOR_WHITE = Color.white;
	private Color COLOR_BLUE = Color.blue;
	private Color COLOR_RED = Color.red;
	// Color with which the selected molecules of the fragment should be shown
	private Color FRAGMENT_COLOR = Color.magenta;
	// map containing molecule no key and list of connected molecule no values
	private Map itsMoleculeNoConnectedMoleculesNoListMap;
	// font size constants
	private final int LIPID_ID_FONT_SIZE = 14;
	private final int MOLECULE_ABBR_FONT_SIZE = 10;
	// lipid id drawing constants
	private final int LIPID_ID_START_X_COORD = 20;
	private final int LIPID_ID_START_Y_COORD = 20;
	// molecule abbr constants
	private final int MOLECULE_ABBR_DRAWING_RECT_X_OFFSET = 5;
	private final int MOLECULE_ABBR_DRAWING_RECT_Y_OFFSET = 5;
	private final int MOLECULE_ABBR_DRAWING_RECT_WIDTH = 13;
	private final int MOLECULE_ABBR_DRAWING_RECT_HEIGHT = 10;
	
	private final int MOLECULE_ABBR_O_H_STRING_X_OFFSET = 7;
	private final int MOLECULE_ABBR_NON_O_H_STRING_X_OFFSET = 3;
	private final int MOLECULE_ABBR_NON_O_H_STRING_Y_OFFSET = 5;
	// double bond drawing
	private final int DOUBLE_BOND_DRAWING_RECT_X_OFFSET = 3;
	private final int DOUBLE_BOND_DRAWING_RECT_WIDTH = 10;
	private final int DOUBLE_BOND_DRAWING_RECT_HEIGHT = 10;
	
	private final int MOLECULE_ABBR_C_STRING_X_OFFSET = 1;
	private final int MOLECULE_ABBR_C_STRING_Y_OFFSET = 6;
	// scaling factor constants
	private int SCALING_MULTIPLY_FACTOR = 100;
	private final int SCALING_X_OFFSET = 50;
	private List itsXCoordinateList = new ArrayList();
	private List itsPolygonList = null;
	private List<List<Integer>> itsMoleculePairForRingList;
	private boolean isNistDBSearch;
	
	// list for calculating scaling factor
	private List itsXValCoordinateList = new ArrayList();
	private List itsYValCoordinateList = new ArrayList();
	
	/**
	 * Parametric constructor
	 * @param theMoleculeVector molecule vector
	 * @param theBondInfoList bond list
	 * @param thePeptideSequence peptide sequence
	 * @param theMetaboliteID metabolite id
	 * @param theMoleculeNoConnectedMoleculesNoListMap map containing molecule no key and list of connected molecule no values
	 */
	public MetaboliteDrawingPanel(Vector theMoleculeVector, List theBondInfoList, String thePeptideSequence, String theMetaboliteID, Map theMoleculeNoConnectedMoleculesNoListMap) {
		itsMoleculeVec = theMoleculeVector;
		itsBondInfoList = theBondInfoList;
		itsPeptideSequence = thePeptideSequence;
		itsUpdatedCoodsOfMoleculeVec = new Vector();
		itsMetaboliteID = theMetaboliteID;
		itsMoleculeNoConnectedMoleculesNoListMap = theMoleculeNoConnectedMoleculesNoListMap;
		// The non-fragment constructors start with an empty ring pair list, so the ring cut
		// drawing in drawConnections is skipped.
		itsMoleculePairForRingList = new ArrayList();
		setScale();
		initMoleculeVectors();
	}

	/**
	 * Parametric constructor
	 * @param theMoleculeVector molecule vector
	 * @param theBondInfoList bond list
	 * @param theMetaboliteID metabolite id
	 * @param theIsMetaboliteIDToBeShown boolean value to decide if metabolite id is to be shown
	 * @param theMoleculeNoConnectedMoleculesNoListMap map containing molecule no key and list of connected molecule no values
	 * @param thePeptideSequence peptide sequence
	 */
	public MetaboliteDrawingPanel(Vector theMoleculeVector, List theBondInfoList, String theMetaboliteID, boolean theIsMetaboliteIDToBeShown, Map theMoleculeNoConnectedMoleculesNoListMap, String thePeptideSequence) {
		itsMoleculeVec = theMoleculeVector;
		itsBondInfoList = theBondInfoList;
		itsUpdatedCoodsOfMoleculeVec = new Vector();
		itsMetaboliteID = theMetaboliteID;
		isMetaboliteIDToBeShown = theIsMetaboliteIDToBeShown;
		itsMoleculeNoConnectedMoleculesNoListMap = theMoleculeNoConnectedMoleculesNoListMap;
		setScale();
		itsMoleculePairForRingList = new ArrayList();
		itsPeptideSequence = thePeptideSequence;
		initMoleculeVectors();
	}
	
	/**
	 * Parametric constructor
	 * @param theMoleculeVector molecule vector
	 * @param theBondInfoList bond list
	 * @param theAbbreviation abbreviation of lipid
	 * @param theMetaboliteID metabolite id
	 * @param theFragmentsInfo fragment info object
	 * @param theFragmentNameToShow fragment name to show
	 * @param theMoleculeNoConnectedMoleculesNoListMap map containing molecule no key and list of connected molecule no values
	 * @param theIsNistDBSearch boolean value decide if is nist db search
	 * @param thePeptideSequence peptide sequence
	 */
	public MetaboliteDrawingPanel(Vector theMoleculeVector, List theBondInfoList, String theAbbreviation, 
			String theMetaboliteID, FragmentsInfo theFragmentsInfo, String theFragmentNameToShow, Map theMoleculeNoConnectedMoleculesNoListMap, boolean theIsNistDBSearch 
			,String thePeptideSequence) {
		
		// drawConnections reads the fragment lists and ring pairs only when this is true, and only
		// this constructor fills them.
		isFragmentToShow = true;
		
		itsFragmentNameToShow = theFragmentNameToShow;
		itsMoleculeVec = theMoleculeVector;
		itsBondInfoList = theBondInfoList;
		itsUpdatedCoodsOfMoleculeVec = new Vector();
		itsFragmentMoleList = parseStringToList(theFragmentsInfo.getMoleculeString());
		itsFragmentCutPositionList = new ArrayList();
		if (!theIsNistDBSearch) {
			// Left null for a NIST search; every reader tests isNistDBSearch first.
			itsMoleculePairForRingList = prepareMoleculePairListForRing(theFragmentsInfo);
		}
		
		// Order matters: index 0 is the cut molecule that drawFragmentCut treats as the fragment
		// side.
		itsFragmentCutPositionList.add(theFragmentsInfo.getMolecule1());
		itsFragmentCutPositionList.add(theFragmentsInfo.getMolecule2());
		itsFragmentInfo = theFragmentsInfo;
		itsMetaboliteID = theMetaboliteID;
		itsMoleculeNoConnectedMoleculesNoListMap = theMoleculeNoConnectedMoleculesNoListMap;
		isNistDBSearch = theIsNistDBSearch;
		itsPeptideSequence = thePeptideSequence;
		// Must follow the assignment of itsMetaboliteID and precede initMoleculeVectors.
		setScale();
		initMoleculeVectors();
	}

	/**
	 * Method to set scale
	 */
	private void setScale() {
		// Every constructor runs this after assigning itsMetaboliteID and before
		// initMoleculeVectors, since the lookup reads the ID and the scaling reads the result. Map
		// values must be Float or the cast throws ClassCastException. An absent key keeps 0.35.
		if (PApplication.itsMetaboliteIDDisplacementMap.containsKey(itsMetaboliteID)) {
			SCALING_VALUE = (Float) PApplication.itsMetaboliteIDDisplacementMap.get(itsMetaboliteID);
		}
	}
	
    private int setScalingFactor(Vector theMoleculeVec) {
		
		MetaboliteMoleculesInfo aMolInfoObj = null;
		int aMetaboliteNo=0;
        for (int i = 0; i < itsMoleculeVec.size(); i++) {
            aMolInfoObj = (MetaboliteMoleculesInfo) itsMoleculeVec.get(i);
            // reading the y and x value of the molecules
            int Y = (int) Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getYCoord()));
            // Rounds to two decimals through DecimalFormat, then truncates: 20.456 becomes "20.46"
            // and then 20. The default locale must format with a '.' decimal point, because
            // Double.parseDouble reads the text back.
            int X = (int) Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getXCoord()));
            // These lists are never cleared, so each call, one per paint, appends the same values
            // again. The maxima, and so the factor, stay the same.
            itsYValCoordinateList.add(new Integer(Y));
            itsXValCoordinateList.add(new Integer(X));
            aMetaboliteNo = aMolInfoObj.getMetaboliteNo();
        }
        // Collections.max throws NoSuchElementException on an empty list, which is why both
        // callers skip this call when there are no molecules.
        int aMaxY = (Integer) Collections.max(itsYValCoordinateList);
        int aMaxX = (Integer) Collections.max(itsXValCoordinateList);
        // Only the largest truncated y and the metabolite number of the last molecule in the
        // vector decide the factor. It is 5 when that y is at least 20 and the number exceeds
        // 66506, otherwise 100.
        if ((aMaxY >= 20) && (aMetaboliteNo > 66506)) {
        	SCALING_MULTIPLY_FACTOR = 5;
        } else {
        	SCALING_MULTIPLY_FACTOR = 100;
        }
        return SCALING_MULTIPLY_FACTOR;
    }
	
	/**
	 * Method to initialise molecule vectors
	 */
	public void initMoleculeVectors() {
        // Turns raw coordinates into screen pixels in these steps: round to two decimals, multiply
        // by the factor, subtract 400 from x or 440 from y, multiply by SCALING_VALUE, shift x by
        // the smallest x plus 50, and flip y around the largest y plus 70. Results go to the sets,
        // the parallel lists and itsUpdatedCoodsOfMoleculeVec. A second call appends to all of
        // these again.
        MetaboliteMoleculesInfo aMolInfoObj = null;
        // determine the scaling multiply factor
        if (itsMoleculeVec.size() != 0) {
        	setScalingFactor(itsMoleculeVec);
        }
        // collect the scaled y and x axis values
        for (int i = 0; i < itsMoleculeVec.size(); i++) {
            aMolInfoObj = (MetaboliteMoleculesInfo) itsMoleculeVec.get(i);
            // read y coordinate of the molecule
            // and multiply it by the scaling multiply factor.Formatter used is only with 2
            // decimal places
            int y = (int) (Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getYCoord())) * SCALING_MULTIPLY_FACTOR);
            // Worked example with factor 100 and SCALING_VALUE 0.35: a y of 5.00 gives 500, minus
            // 440 is 60, times 0.35 is 21. The int casts truncate toward zero, so -12.25 becomes
            // -12.
            y = y - Y_COORDINATE_SPACE_VALUE;
            y = (int) (SCALING_VALUE * y);
            itsYCoordinateList.add(new Integer(y));
            // read x coordinate of the molecule
            // and multiply it by the scaling multiply factor.Formatter used is only with 2
            // decimal places
            int x = (int) (Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getXCoord())) * SCALING_MULTIPLY_FACTOR);
            x = x - X_COORDINATE_SPACE_VALUE;
            x = (int) (SCALING_VALUE * x);
            itsXCoordinateList.add(new Integer(x));

        }
        // Sorting only serves to read the extremes: the last y is the largest and the first x the
        // smallest. With no molecules both displacements stay 0.
        Collections.sort(itsYCoordinateList);
        Collections.sort(itsXCoordinateList);
        // storing the maximum y coordinate value
        if (itsYCoordinateList.size() > 0) {
            itsDisplacementYValue = ((Integer) itsYCoordinateList.get(itsYCoordinateList.size() - 1)).intValue();
        }
        // storing the minimum x coordinate value
        if (itsXCoordinateList.size() > 0) {
            itsDisplacementXValue = ((Integer) itsXCoordinateList.get(0)).intValue();
        }
        // create a new data structure having the updated x and y
        // values for molecule objects

        for (int i = 0; i < itsMoleculeVec.size(); i++) {
            aMolInfoObj = (MetaboliteMoleculesInfo) itsMoleculeVec.get(i);
            int moleculeNo = aMolInfoObj.getMoleculeNo();
            // read x coordinate of the molecule
            // and multiply it by the scaling multiply factor.Formatter used is only
            // with 2 decimal places
            int x = (int) (Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getXCoord())) * SCALING_MULTIPLY_FACTOR);
            // read y coordinate of the molecule
            // and multiply it by the scaling multiply factor.Formatter used is only
            // with 2 decimal places
            int y = (int) (Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getYCoord())) * SCALING_MULTIPLY_FACTOR);
            // subtracting x and y values to reduce the indents
            x = x - X_COORDINATE_SPACE_VALUE;
            y = y - Y_COORDINATE_SPACE_VALUE;
            // multiply the x and y value with scaling value and shift
            // x by the minimum x value and the left offset
            x = (int) (SCALING_VALUE * x);
            // Moves the leftmost molecule to x = 50. A scaled x of 70 with a minimum of -35
            // becomes 70 + 35 + 50 = 155.
            x = x - itsDisplacementXValue + SCALING_X_OFFSET;
            // The flip below puts larger raw y higher on screen, with the topmost molecule at y =
            // 70. With a maximum of 42, a scaled y of 21 becomes 42 + 70 - 21 = 91.
            y = (int) (SCALING_VALUE * y);
            // flip the y axis for drawing
            y = itsDisplacementYValue + Y_COORDINATE_ROTATION_VALUE - y;
            itsXSet.add(new Integer(x));
            itsYSet.add(new Integer(y));
            itsXList.add(new Integer(x));
            itsYList.add(new Integer(y));
            ChangedMetaboliteCoordinates aChanUnitCoord = new ChangedMetaboliteCoordinates(aMolInfoObj.getMoleculeNo(), aMolInfoObj.getMoleculeAbbr(), x, y);
            // Each entry is stored at index moleculeNo - 1, and every later lookup uses the same
            // offset. With numbers 1..n given in ascending order, each entry lands at its own
            // index. A gap in the numbering makes Vector.add throw ArrayIndexOutOfBoundsException.
            // A lower number arriving later is inserted and shifts the entries after it.
            itsUpdatedCoodsOfMoleculeVec.add(aMolInfoObj.getMoleculeNo() - 1, aChanUnitCoord);
        }
    }

	/**
	 * Method to paint
	 * @param theGraphics graphics object
	 */
	@Override
	public void paint(Graphics theGraphics) {
		drawMetabolite(theGraphics);
	}

	/**
	 * Method to draw the metabolite
	 * @param graphics graphics object
	 */
	public void drawMetabolite(Graphics graphics) {
		// super.paint is not called, so this method clears the whole panel to white itself, and
		// borders and child components are not painted.
		Graphics2D G2D = (Graphics2D) graphics;
		G2D.setBackground(COLOR_WHITE);
		G2D.clearRect(0, 0, getWidth(), getHeight());
		int aAssumedMidpoint = 0;
		Font itsFontSUP = new Font("Helvetica", Font.PLAIN, LIPID_ID_FONT_SIZE);
        G2D.setFont(itsFontSUP);
        G2D.setColor(COLOR_BLACK);
		// Recomputed on each paint. The result matches initMoleculeVectors because it depends only
		// on the molecule data.
		if (itsMoleculeVec.size() != 0) {
			setScalingFactor(itsMoleculeVec);
		}
		// isFragmentToShow is tested first because itsFragmentNameToShow is assigned only by the
		// fragment constructor.
		if (isFragmentToShow && itsFragmentNameToShow.length() > 0) {
			G2D.drawString(MenuBundle.getValue("DRAWING_FRAGMENT_NAME") + new String(itsFragmentNameToShow), 
					LIPID_ID_START_X_COORD, LIPID_ID_START_Y_COORD);
		}
		// With no molecules the peptide sequence is shown instead, 20 pixels below the first text
		// row.
		if (itsMoleculeVec.size() == 0) {
			G2D.drawString(MenuBundle.getValue("PEPTIDE_SEQUENCE") + MenuBundle.getValue("COLON_LBL") 
					+ " " +	itsPeptideSequence, LIPID_ID_START_X_COORD, LIPID_ID_START_Y_COORD + 20);
		}
		// The fragment name and the metabolite ID share the same position, so at most one of them
		// is drawn.
		if (!isFragmentToShow && isMetaboliteIDToBeShown) {
			G2D.drawString("Metabolite ID: " + itsMetaboliteID, LIPID_ID_START_X_COORD, LIPID_ID_START_Y_COORD);
		}
		itsFontSUP = new Font("Helvetica", Font.PLAIN, MOLECULE_ABBR_FONT_SIZE);
		G2D.setFont(itsFontSUP);
		G2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Bonds are drawn before the atom labels because each label first clears a small rectangle
		// over the bond ends meeting at that atom. Drawing the labels first would let the bond
		// lines paint over them.
		drawConnections(G2D);
		int x1 = 0, x2 = 0, x3 = 0, y1 = 0, y2 = 0, y3 = 0;
		for (int i = 0; i < itsMoleculeVec.size(); i++) {
			MetaboliteMoleculesInfo aMolInfoObj = (MetaboliteMoleculesInfo) itsMoleculeVec.get(i);
			int moleculeNo = aMolInfoObj.getMoleculeNo();
			// This repeats the transform of initMoleculeVectors step for step. Labels are placed
			// with these values while bonds use the coordinates stored there, so changing one
			// without the other moves labels off the bond ends.
			int x = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getXCoord())) * SCALING_MULTIPLY_FACTOR);
			int y = (int)(Double.parseDouble(itsDecimalFormat.format(aMolInfoObj.getYCoord())) * SCALING_MULTIPLY_FACTOR);
			// subtracting x and y values to reduce the indents
			x = x - X_COORDINATE_SPACE_VALUE;
			y = y - Y_COORDINATE_SPACE_VALUE;
			// multiply the x and y value with scaling value and shift
			// x by the minimum x value and the left offset
			x = (int) (SCALING_VALUE * x);
			x = x - itsDisplacementXValue + SCALING_X_OFFSET;
			y = (int) (SCALING_VALUE * y);
			// flip the y axis for drawing
			y = itsDisplacementYValue + Y_COORDINATE_ROTATION_VALUE - y;
			// assuming the Y coordinate of molecule no 1 as
			// molecule mid point
			if(i == 0)
				aAssumedMidpoint = y;
			// check if the molecule is carbon
			if (aMolInfoObj.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("CARBON_MOLECULE_NOTATION"))) {
				// extract the bonds of  molecule no carbon
				Iterator aIterator = itsBondInfoList.iterator();
				// A carbon gets a "C" label only when exactly two of its bonds are double bonds.
				// Other carbons stay bare line junctions.
				int aDoubleBondCount = 0;
				int aTripleBondCount = 0;
				// Get the molecule number of the Molecule.
				int aMoleculeNumber = aMolInfoObj.getMoleculeNo();
				while (aIterator.hasNext()) {
					MetaboliteBondsInfo aMetaboliteBondsInfoObj = (MetaboliteBondsInfo) aIterator.next();
					// Get molecule1 and molecule2 from the bond object.
					int aBondMolecule1 = aMetaboliteBondsInfoObj.getMolecule1();
					int aBondMolecule2 = aMetaboliteBondsInfoObj.getMolecule2();
					/*
					 * If bond object fulfills this condition then increment
					 * the count for double and triple bond.
					 */
					if (aBondMolecule1 == aMoleculeNumber || aBondMolecule2 == aMoleculeNumber) {
						if(aMetaboliteBondsInfoObj.getNoOfBondsValue()==2){
							aDoubleBondCount++;
						}
						if(aMetaboliteBondsInfoObj.getNoOfBondsValue()==3){
							aTripleBondCount++;
						}
					}
				}
				// If the carbon has two double bonds.
				if (aDoubleBondCount == 2) {
					G2D.clearRect(x - DOUBLE_BOND_DRAWING_RECT_X_OFFSET, y,
					DOUBLE_BOND_DRAWING_RECT_WIDTH, DOUBLE_BOND_DRAWING_RECT_HEIGHT);					
					G2D.setColor(COLOR_BLACK);
					G2D.drawString(MenuBundle.getValue("CARBON_MOLECULE_NOTATION"), x-MOLECULE_ABBR_C_STRING_X_OFFSET, y+ MOLECULE_ABBR_C_STRING_Y_OFFSET);
				}
			} else {
				String aMoleculeAbbr = aMolInfoObj.getMoleculeAbbr();
				// Labels containing the oxygen or hydrogen notation take this branch, except the
				// NH4 notation itself. All other labels, NH4 included, go to the else branch,
				// which clears a slightly larger rectangle.
				if ((aMoleculeAbbr.contains(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")) || aMoleculeAbbr.contains(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION"))) && !aMoleculeAbbr.equals(MenuBundle.getValue("NH4_MOLECULE_NOTATION"))) {
					if (!aMoleculeAbbr.equals(MenuBundle.getValue("NH4_MOLECULE_NOTATION"))) {
					// clear a rectangle of given dimensions from the
					// given coordinates.This is done for removing the
					// bond
					G2D.clearRect(x - MOLECULE_ABBR_DRAWING_RECT_X_OFFSET,y-MOLECULE_ABBR_DRAWING_RECT_Y_OFFSET, 
							MOLECULE_ABBR_DRAWING_RECT_WIDTH, MOLECULE_ABBR_DRAWING_RECT_HEIGHT);					
					// Oxygen is tested first, so a label containing both the oxygen and nitrogen
					// notation is drawn in red.
					if (aMoleculeAbbr.contains(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION"))) {
						G2D.setColor(COLOR_RED);
					} else if (aMoleculeAbbr.contains(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION"))) {
						G2D.setColor(COLOR_BLUE);
					} else {
						G2D.setColor(COLOR_BLACK);
					}
					// If molecule is below the assumed midpoint.
					if (y <= aAssumedMidpoint) {
						// The reference row is the y of the first molecule in the vector. Since
						// screen y grows downward, this branch covers labels on or above that row,
						// and they are drawn at y itself.
						int aDrawStringY = y - 2;
						// if molecule is O<H> then draw the String with
						// supplied start x offset
						if (aMoleculeAbbr.contains(MenuBundle.getValue("O_H_MOLECULE_NOTATION"))) {
							// The O_H notation is tested before the sign checks, so a label
							// containing it is drawn whole even when it carries a charge sign.
							G2D.drawString(aMoleculeAbbr, x - MOLECULE_ABBR_O_H_STRING_X_OFFSET, y);
						} else if (aMoleculeAbbr.indexOf('-') == -1 && aMoleculeAbbr.indexOf('+') == -1) {
							// If molecule is not the exception, then draw
							// the String with the supplied start x offset
							// value
							G2D.drawString(aMoleculeAbbr, x - MOLECULE_ABBR_NON_O_H_STRING_X_OFFSET, y);
						} else {
							// Else molecule
							// is one of
							// these
							// E.g.H-
							// E.g.NH2+
							// E.g.OH-

							String aStr = "";
							// if the string consists of "-" sign
							if (aMoleculeAbbr.indexOf('-') != -1) {
								// extract the noating sign and its associated
								// value and store it in the string.
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('-') + 1,
										aMoleculeAbbr.length());
							} else {
								// extract the floating sign and its
								// associated value and store it in the string
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('+') + 1,
										aMoleculeAbbr.length());
							}
							// If the floating value and sign for
							// the molecule  is 1 then only
							// display the sign only.(not
							// the floating value) e.g. H- , OH-
							if (aStr.equals(MenuBundle.getValue("SINGLE_BOND"))) {
								// Drops exactly one character, so only a one-character SINGLE_BOND
								// value leaves the bare sign. When '-' is present, the text after
								// the first '-' is compared even if a '+' also appears.
								aStr = aMoleculeAbbr.substring(0, aMoleculeAbbr.length() - 1);
								// draw the associated string with the
								// passed offset value
								G2D.drawString(aStr, x - MOLECULE_ABBR_NON_O_H_STRING_X_OFFSET, y);
							} else {
								G2D.drawString(aMoleculeAbbr, x - MOLECULE_ABBR_NON_O_H_STRING_X_OFFSET, y);
							}
						}
					} else {
						int aDrawStringY = y + MOLECULE_ABBR_DRAWING_RECT_HEIGHT;
						if (aMoleculeAbbr.contains(MenuBundle.getValue("O_H_MOLECULE_NOTATION"))) {
							// if the O<H> notation comes at the sted then
							// no need to give offset(since it is already given)
							if (x != 0) {
								// The offset is skipped only when x is exactly 0. x is a loop
								// local, so the change does not carry over to later molecules.
								x = x - MOLECULE_ABBR_O_H_STRING_X_OFFSET;
							}
							G2D.drawString(aMoleculeAbbr, x, y);
						} else if (aMoleculeAbbr.indexOf('-') == -1 && aMoleculeAbbr.indexOf('+') == -1) {
							G2D.drawString(aMoleculeAbbr, x - MOLECULE_ABBR_NON_O_H_STRING_X_OFFSET, y + MOLECULE_ABBR_NON_O_H_STRING_Y_OFFSET
									- 2);
						} else {
							String aStr = "";
							// if the string consists of "-" sign
							if (aMoleculeAbbr.indexOf('-') != -1) {
								// extract the noating sign and its associated
								// value and store it in the string.
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('-') + 1,
										aMoleculeAbbr.length());
							} else {
								// extract the floating sign and its
								// associated value and store it in the string
								aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('+') + 1,
										aMoleculeAbbr.length());
							}
							// If the floating value and sign for
							// the molecule  is 1 then only
							// display the sign only.(not
							// the floating value) e.g. H- , OH-
							if (aStr.equals(MenuBundle.getValue("SINGLE_BOND"))) {
								aStr = aMoleculeAbbr.substring(0, aMoleculeAbbr.length() - 1);
								// draw the associated string with the
								// passed offset value
								G2D.drawString(aStr, x - MOLECULE_ABBR_NON_O_H_STRING_X_OFFSET, y + MOLECULE_ABBR_NON_O_H_STRING_Y_OFFSET
										- 2);
							} else {
								G2D.drawString(aMoleculeAbbr, x - MOLECULE_ABBR_NON_O_H_STRING_X_OFFSET, y + MOLECULE_ABBR_NON_O_H_STRING_Y_OFFSET
										- 2);
							}
						}
					}
				}
				} else {
					// Phosphorus is tested before nitrogen, so a label containing both is drawn in
					// red.
					if (aMoleculeAbbr.contains(MenuBundle.getValue("PHOSPHORUS_MOLECULE_NOTATION"))) {
						G2D.setColor(COLOR_RED);
					} else if (aMoleculeAbbr.contains(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION"))) {
						G2D.setColor(COLOR_BLUE);
					} else {
						G2D.setColor(COLOR_BLACK);
					}
					int aDrawStringX = x + 10;
					G2D.clearRect(x - MOLECULE_ABBR_DRAWING_RECT_X_OFFSET,
							y - MOLECULE_ABBR_DRAWING_RECT_Y_OFFSET,
							MOLECULE_ABBR_DRAWING_RECT_WIDTH + 1,
							MOLECULE_ABBR_DRAWING_RECT_HEIGHT + 2);
					if (aMoleculeAbbr.contains(MenuBundle.getValue("O_H_MOLECULE_NOTATION"))) {
						G2D.drawString(aMoleculeAbbr, x - MOLECULE_ABBR_O_H_STRING_X_OFFSET, y);
					} else if (aMoleculeAbbr.indexOf('-') == -1 && aMoleculeAbbr.indexOf('+') == -1) {
						G2D.drawString(aMoleculeAbbr, x, y+ MOLECULE_ABBR_NON_O_H_STRING_Y_OFFSET);
					} else {
						String aStr = "";
						// if the string consists of "-" sign
						if (aMoleculeAbbr.indexOf('-') != -1) {
							// extract the noating sign and its associated
							// value and store it in the string.
							aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('-') + 1,
									aMoleculeAbbr.length());
						} else {
							// extract the floating sign and its
							// associated value and store it in the string
							aStr = aMoleculeAbbr.substring(aMoleculeAbbr.indexOf('+') + 1,
									aMoleculeAbbr.length());
						}
						// If the floating value and sign for
						// the molecule  is 1 then only
						// display the sign only.(not
						// the floating value) e.g. H- , OH-
						if (aStr.equals(MenuBundle.getValue("SINGLE_BOND"))) {
							aStr = aMoleculeAbbr.substring(0, aMoleculeAbbr.length() - 1);
							// draw the associated string with the
							// passed offset value
							G2D.drawString(aStr, x, y + MOLECULE_ABBR_NON_O_H_STRING_Y_OFFSET);
						} else {
							G2D.drawString(aMoleculeAbbr, x, y + MOLECULE_ABBR_NON_O_H_STRING_Y_OFFSET);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Method to draw the connections
	 * @param theG2D graphics2d object
	 */
    public void drawConnections(Graphics2D theG2D) {
        // Setting stoke width of line to 1
        theG2D.setStroke(new BasicStroke((float) 1));
        // Setting color of line to be drawn
        theG2D.setColor(COLOR_BLACK);
        // Getting the iterator for the bond info list
        Iterator aIterator = itsBondInfoList.iterator();
        MetaboliteBondsInfo aMetaboliteBondsInfoObj = null;
        int aMolecule1 = 0;
        int aMolecule2 = 0;
        List aTempPossiblePolygonList = null;
        // Rebuilt on every paint, so rings found earlier don't carry over; isPolygon appends to
        // this list.
        itsPolygonList = new ArrayList();
        boolean aIsCyclic = false;
        while (aIterator.hasNext()) {
            aMetaboliteBondsInfoObj = (MetaboliteBondsInfo) aIterator.next();
            // Bond ends are looked up by molecule number minus one, the offset used when the
            // vector was filled. Every bond molecule number must therefore lie between 1 and the
            // number of molecules.
            ChangedMetaboliteCoordinates aChangedCoord1 = (ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aMetaboliteBondsInfoObj.getMolecule1() - 1);
            ChangedMetaboliteCoordinates aChangedCoord2 = (ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aMetaboliteBondsInfoObj.getMolecule2() - 1);
            // if frame is for fragment
            if (isFragmentToShow) {
                // set the fragment color if either of the two molecules belongs to the fragment molecules list, else black
                if (itsFragmentMoleList.contains(aChangedCoord1.getMoleculeNo()) || itsFragmentMoleList.contains(aChangedCoord2.getMoleculeNo())) {
                	// The colour applies to the bond drawn next; drawFragmentCut sets its own
                	// colours.
                	theG2D.setColor(FRAGMENT_COLOR);
                } else {
                	theG2D.setColor(COLOR_BLACK);
                }
            } else {
                theG2D.setColor(COLOR_BLACK);
            }
            // if the current Lipid is present in Fragment and 
            // if the bond belongs to molecules of the the current Fragment Cut
            if (isFragmentToShow && itsFragmentCutPositionList.contains(aChangedCoord1.getMoleculeNo()) 
            		&& itsFragmentCutPositionList.contains(aChangedCoord2.getMoleculeNo()) 
            		&& aChangedCoord1.getMoleculeNo() > 0 && aChangedCoord2.getMoleculeNo() > 0) {
                // draw Fragment cut function is called
            	drawFragmentCut(theG2D, aChangedCoord1, aChangedCoord2);
            } else {
            	// Reached for every bond except the cut bond, which needs both ends among the two
            	// cut positions and both numbers above 0.
            	if (isFragmentToShow) {
	            	boolean isToShow = false;
	            	// itsMoleculePairForRingList is null when isNistDBSearch is true, so it is
	            	// read only after this test.
	            	if (!isNistDBSearch) {
	            		for (int i=0;i<itsMoleculePairForRingList.size();i++) {
	            			if (itsMoleculePairForRingList.get(i).contains(aChangedCoord1.getMoleculeNo())
	            					&&  itsMoleculePairForRingList.get(i).contains(aChangedCoord2.getMoleculeNo())) {
	            				isToShow = true;
	            			}
	            		}
	            	}
	            	if (isToShow) {
	            		// Ring cut bonds are left out here. drawFragmentCutForSingleRingStructure
	            		// draws them later, half in fragment colour and half in black.
	            		continue;
	            	}
            	}
            	// if there are three bond between two molecules
	            if (aMetaboliteBondsInfoObj.getNoOfBondsValue() == 3) {
	                /* Drawing triple bond. */
	                drawTripleBond(theG2D, aChangedCoord1, aChangedCoord2);
	                // if there are two bond between two molecules
	            } else if (aMetaboliteBondsInfoObj.getNoOfBondsValue() == 2) {
	                /* Drawing Double Bond */
	                aMolecule1 = aChangedCoord1.getMoleculeNo();
	                aMolecule2 = aChangedCoord2.getMoleculeNo();
	                aIsCyclic = false;
	                // check if there is a polygon in the existing polygon list
	                for (int i = 0; i < itsPolygonList.size(); i++) {
	                    // getting the possible polygon
	                	aTempPossiblePolygonList = (List) itsPolygonList.get(i);
	                    if ((aTempPossiblePolygonList.contains(aMolecule1)) && (aTempPossiblePolygonList.contains(aMolecule2))) {
	                        aIsCyclic = true;
	                        break;
	                    }
	                }
	                // if aIsCyclic is false
	                if (!aIsCyclic) {
	                	// Starting at molecule1 with molecule2 as the previous molecule blocks the
	                	// direct bond. A ring is therefore found only if another route leads back
	                	// to molecule2. Seeding the path with both ends lets the contains checks
	                	// treat them as visited.
	                	aTempPossiblePolygonList = new ArrayList();
		                // adding the second bond molecule to the possible polygon list
	                	aTempPossiblePolygonList.add(new Integer(aMolecule2));
		                // adding the first bond molecule to the possible polygon list
	                	aTempPossiblePolygonList.add(new Integer(aMolecule1));
		                // function is called to give a list of molecule which form an polygon
	                	isPolygon(aMolecule1, aMolecule2, aMolecule2, aTempPossiblePolygonList);
	                    // checking if the polygon is a cycle
	                    for (int i = 0; i < itsPolygonList.size(); i++) {
	                        // A fresh scan is needed because a ring found through a branch is
	                        // stored as a recursive copy, not as the list passed in. This scan
	                        // fetches the list actually stored.
	                        aTempPossiblePolygonList = (List) itsPolygonList.get(i);
	                        if ((aTempPossiblePolygonList.contains(aMolecule1)) && (aTempPossiblePolygonList.contains(aMolecule2))) {
	                            aIsCyclic = true;
	                            break;
	                        }
	                    }
	                }
	                // if polygon is present
	                // then draw Double Bond In CyclicStructure function is called
	                // else draw Double bond function is called
	                if (aIsCyclic) {
	                    // When aIsCyclic is true, a loop stopped on the matching ring, so
	                    // aTempPossiblePolygonList holds that ring's molecules in path order.
	                    drawDoubleBondInCyclicStructure(theG2D, aChangedCoord1, aChangedCoord2, aTempPossiblePolygonList);
	                } else {
	                	drawDoubleBond(theG2D, aChangedCoord1, aChangedCoord2);
	                }
	            } else {
	                // if there is a single bond then simple draw the line
	            	theG2D.drawLine(aChangedCoord1.getChangedX(), aChangedCoord1.getChangedY(), 
	            			aChangedCoord2.getChangedX(), aChangedCoord2.getChangedY());
	            }
            }
        }
        // The NIST test must come first. In fragment mode with a NIST search the ring pair list is
        // never created and stays null.
        if (!isNistDBSearch && itsMoleculePairForRingList.size() > 0) {
        	drawFragmentCutForSingleRingStructure(theG2D);
        }
    }

	/**
	 * Method to generate the polygon
	 * @param theStartMoleculeNo molecule no with which polygon to be generated
	 * @param theEndMoleculeNo molecule where polygon end is expected
	 * @param theLastMoleculeNo molecule no last one added part of polygon list
	 * @param thePossiblePolygonList list containing molecule which form a polygon
	 * @return true if a polygon is found
	 */
    public boolean isPolygon(int theStartMoleculeNo, int theEndMoleculeNo, int theLastMoleculeNo, List thePossiblePolygonList) {
        // Walks from the start molecule towards theEndMoleculeNo without stepping back over the
        // previous molecule. A chain with one onward neighbour is followed in place. At a branch,
        // each unvisited neighbour is tried recursively on its own copy of the path, so sibling
        // branches don't share molecules. The contains checks on the path keep the walk from
        // circling a ring. A found path is appended to itsPolygonList, which drawConnections
        // creates, so that list must exist before this runs.
        boolean aIsPolygon = false;
        try {
            if (itsMoleculeNoConnectedMoleculesNoListMap != null) {
                List aConnectedMoleculeNoList = null;
                List aTempPolygonList = null;
                int aMoleculeNo = 0;
                int aStartMoleculeNo = theStartMoleculeNo;
                int aLastMoleculeNo = theLastMoleculeNo;
                while(aStartMoleculeNo!=-1 && aLastMoleculeNo!=-1) {
                	// The neighbour list is copied so the removal below leaves the shared map
                	// untouched. A molecule number missing from the map makes the copy throw a
                	// NullPointerException; the catch below prints it and the current result is
                	// returned.
                	aConnectedMoleculeNoList = new ArrayList((List) itsMoleculeNoConnectedMoleculesNoListMap.get(new Integer(aStartMoleculeNo)));
                	// This removes the Integer object, not the element at that position. Passing a
                	// plain int would select List.remove(int) and drop an element by index.
                	aConnectedMoleculeNoList.remove(new Integer(aLastMoleculeNo));
                	if (aConnectedMoleculeNoList.size() == 1) {
                        // only one further connected molecule
                        aMoleculeNo = ((Integer) aConnectedMoleculeNoList.get(0)).intValue();
                        if (aMoleculeNo == theEndMoleculeNo) {
                        	aLastMoleculeNo = aStartMoleculeNo;
                        	aStartMoleculeNo=-1;
                            aIsPolygon = true;
                            itsPolygonList.add(thePossiblePolygonList);
                            break;
                        } else if (!thePossiblePolygonList.contains(aMoleculeNo)) {
                        	aLastMoleculeNo = aStartMoleculeNo;
                        	aStartMoleculeNo = aMoleculeNo;
                            thePossiblePolygonList.add(new Integer(aStartMoleculeNo));
                        } else {
                        	aLastMoleculeNo = aStartMoleculeNo;
                        	aStartMoleculeNo = -1;
                            break;
                        }
                	} else if (aConnectedMoleculeNoList.size() == 0) {
                		aLastMoleculeNo = aStartMoleculeNo;
                		aStartMoleculeNo = -1;
                        break;
                	} else {
                		// no of connected molecule no is more than 1
                		for(int i=0;i<aConnectedMoleculeNoList.size();i++) {
                			aMoleculeNo = ((Integer)aConnectedMoleculeNoList.get(i)).intValue();
                	          if (aMoleculeNo == theEndMoleculeNo) {
                	        	  aLastMoleculeNo = aStartMoleculeNo;
      	                  		  aStartMoleculeNo = -1;
      	                  		  aIsPolygon = true;
      	                  		  itsPolygonList.add(thePossiblePolygonList);
      	                  		  break;
      	                  	  } else if (!thePossiblePolygonList.contains(aMoleculeNo)) {
                                aLastMoleculeNo = aStartMoleculeNo;
                              	aStartMoleculeNo = aMoleculeNo;
                                aTempPolygonList = new ArrayList(thePossiblePolygonList);
                                aTempPolygonList.add(new Integer(aStartMoleculeNo));
                                // recursive call for function
                                aIsPolygon = isPolygon(aStartMoleculeNo, theEndMoleculeNo, aLastMoleculeNo, aTempPolygonList);
                     	  } 
                     } 
                     // After a branch the outer walk stops. Either the last neighbour examined was
                     // not the end molecule, or aStartMoleculeNo is already -1 from finding it.
                     if (aMoleculeNo != theEndMoleculeNo) {
                    	aLastMoleculeNo = aStartMoleculeNo;
                     	aStartMoleculeNo = -1;
                    }
                   }
                }
            }
        } catch (Exception theException) {
        	theException.printStackTrace();
        }
        return aIsPolygon;
    }

    /**
     * Method to draw the double bond
     * @param theG2D graphics 2d object
     * @param theChangedCoord1 coordinate 1 where double bond is to be drawn
     * @param theChangedCoord2 coordinate 2 where double bond is to be drawn
     */
    public void drawDoubleBond(Graphics2D theG2D, ChangedMetaboliteCoordinates theChangedCoord1, ChangedMetaboliteCoordinates theChangedCoord2) {
        // assumed line at 5 pixel below or above the current draw line
        // determine which molecules have lesser y coordinate and nature of m ie +ive or -ive
        // initializing X1
        int aX1Coord = theChangedCoord1.getChangedX();
        // initializing Y1
        int aY1Coord = theChangedCoord1.getChangedY();
        // initializing X2
        int aX2Coord = theChangedCoord2.getChangedX();
        // initializing Y2
        int aY2Coord = theChangedCoord2.getChangedY();
        int aYSmallMoleculeCount = 0;
        int aYLargeMoleculeCount = 0;
        int aTempY = 0;
        int aTempX = 0;
        double aOffSetPixel = -5;
        int aRequiredYCoord = 0;
        int aRequiredXCoord = 0;
        // determining the mimimum of aY1Coord and aY2Coord
        if (aY1Coord < aY2Coord) {
            aRequiredYCoord = aY1Coord;
        } else if (aY1Coord > aY2Coord) {
            aRequiredYCoord = aY2Coord;
        } else {
            aRequiredYCoord = aY2Coord;
        }
        // determining the mimimum of aX1Coord and aX2Coord
        if (aX1Coord < aX2Coord) {
            aRequiredXCoord = aX1Coord;
        } else if (aX1Coord > aX2Coord) {
            aRequiredXCoord = aX2Coord;
        } else {
            aRequiredXCoord = aX1Coord;
        }
        //validate all the molecules
        for (int i = 0; i < itsXList.size(); i++) {
            // Relies on itsXList and itsYList being index-parallel, one entry per molecule.
            aTempX = Integer.parseInt(itsXList.get(i).toString());
            aTempY = Integer.parseInt(itsYList.get(i).toString());
            // determine the nature of molecules /bond belonging to the current bond
            if (((aTempY < aRequiredYCoord) && (aTempX < aRequiredXCoord)) || ((aTempY < aRequiredYCoord) && (aTempX > aRequiredXCoord))) {
                aYSmallMoleculeCount++;
            } else if (((aTempY > aRequiredYCoord) && (aTempX > aRequiredXCoord)) || ((aTempY > aRequiredYCoord) && (aTempX < aRequiredXCoord))) {
                aYLargeMoleculeCount++;
            }
        }
        // The counts are of molecules strictly above (smaller y) and strictly below the bond's top
        // row, ignoring any whose x equals the bond's left x. More above picks -5, more below
        // picks 5, and a tie uses -5.
        if (aYSmallMoleculeCount > aYLargeMoleculeCount) {
            aOffSetPixel = -5;
        } else if (aYSmallMoleculeCount < aYLargeMoleculeCount) {
            aOffSetPixel = 5;
        } else {
            aOffSetPixel = -5;
        }
        // get the line length between the two molecules
        double aLineLength = Math.sqrt((aX1Coord - aX2Coord) * (aX1Coord - aX2Coord) + (aY1Coord - aY2Coord) * (aY1Coord - aY2Coord));
        // get the coordinate of y and x depending on the length of line
        int aPX1Coord = (int) (aX1Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        // Offsets run along the unit normal (y2 - y1, x1 - x2) / length. For a bond from (0, 0) to
        // (10, 0) with offset -5, the second line runs from (0, 5) to (10, 5); offset 5 puts it at
        // y = -5. The side thus also depends on which end is molecule1. Coincident end points give
        // length 0, every quotient becomes 0/0.0 = NaN, and the int cast turns that into 0.
        int aPY1Coord = (int) (aY1Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        int aPX2Coord = (int) (aX2Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        int aPY2Coord = (int) (aY2Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        // drawing line with the existing point
        // dRAW A DouBle bond
        theG2D.drawLine(aX1Coord, aY1Coord, aX2Coord, aY2Coord);
        theG2D.drawLine(aPX1Coord, aPY1Coord, aPX2Coord, aPY2Coord);
    }

    /**
     * Method to draw double bond in cyclic structure
     * @param theG2D graphics 2d object
     * @param theChangedCoord1 coordinate 1 where double bond is to be drawn
     * @param theChangedCoord2 coordinate 2 where double bond is to be drawn
     * @param thePolygonMoleculeNoList molecule no list forming a polygon
     */
    private void drawDoubleBondInCyclicStructure(Graphics2D theG2D, ChangedMetaboliteCoordinates theChangedCoord1, 
    		ChangedMetaboliteCoordinates theChangedCoord2, List thePolygonMoleculeNoList) {

        // assumed line at 5 pixel inside the polygon
        // initializing X1
        int aX1Coord = theChangedCoord1.getChangedX();
        // initializing Y1
        int aY1Coord = theChangedCoord1.getChangedY();
        // initializing X2
        int aX2Coord = theChangedCoord2.getChangedX();
        // initializing Y2
        int aY2Coord = theChangedCoord2.getChangedY();
        // Starts on the -5 side and flips only if that side lies outside the ring.
        double aOffSetPixel = -5;
        
        // get the line length between the two molecules
        double aLineLength = Math.sqrt((aX1Coord - aX2Coord) * (aX1Coord - aX2Coord) + (aY1Coord - aY2Coord) * (aY1Coord - aY2Coord));
        // get the coordinate of y and x depending on the length of line
        int aPX1Coord = (int) (aX1Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        int aPY1Coord = (int) (aY1Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        int aPX2Coord = (int) (aX2Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        int aPY2Coord = (int) (aY2Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        ChangedMetaboliteCoordinates aPolygonCoord = null;
        int[] aXCordinateArray = new int[thePolygonMoleculeNoList.size()];
        int[] aYCordinateArray = new int[thePolygonMoleculeNoList.size()];
        int aCommonMolecule = 0;
        for (int i = 0; i < thePolygonMoleculeNoList.size(); i++) {
            aCommonMolecule = ((Integer) thePolygonMoleculeNoList.get(i)).intValue();
            aPolygonCoord = (ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(aCommonMolecule - 1);
            aXCordinateArray[i] = aPolygonCoord.getChangedX();
            aYCordinateArray[i] = aPolygonCoord.getChangedY();
        }
        if (thePolygonMoleculeNoList.size() > 0) {
            Polygon aPolygon = new Polygon(aXCordinateArray, aYCordinateArray, thePolygonMoleculeNoList.size());
            // Ring vertices are in path order, so the Polygon follows the ring outline. Only the
            // first offset end point is tested. If it falls outside, the sign flips so the inner
            // line sits inside the ring.
            if (!aPolygon.contains(new Point(aPX1Coord, aPY1Coord))) {
                aOffSetPixel = 5;
                aPX1Coord = (int) (aX1Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
                aPY1Coord = (int) (aY1Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
                aPX2Coord = (int) (aX2Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
                aPY2Coord = (int) (aY2Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
            }
        }
        theG2D.drawLine(aX1Coord, aY1Coord, aX2Coord, aY2Coord);
        theG2D.drawLine(aPX1Coord, aPY1Coord, aPX2Coord, aPY2Coord);
    }

    /**
     * Method to draw the triple bond
     * @param theG2D graphics 2d object
     * @param theChangedCoord1 coordinate 1 where triple bond is to be drawn
     * @param theChangedCoord2 coordinate 2 where triple bond is to be drawn
     */
    public void drawTripleBond(Graphics2D theG2D, ChangedMetaboliteCoordinates theChangedCoord1, ChangedMetaboliteCoordinates theChangedCoord2) {
        // lines at 5 pixel below and above the current draw line
        // initializing X1
        int aX1Coord = theChangedCoord1.getChangedX();
        // initializing Y1
        int aY1Coord = theChangedCoord1.getChangedY();
        // initializing X2
        int aX2Coord = theChangedCoord2.getChangedX();
        // initializing Y2
        int aY2Coord = theChangedCoord2.getChangedY();
        int aYSmallMoleculeCount = 0;
        int aYLargeMoleculeCount = 0;
        double aOffSetPixel = -5;
        // get the line length between the two molecules
        double aLineLength = Math.sqrt((aX1Coord - aX2Coord) * (aX1Coord - aX2Coord) + (aY1Coord - aY2Coord) * (aY1Coord - aY2Coord));
        // get the coordinate of y and x depending on the length of line
        int aPX1Coord = (int) (aX1Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        int aPY1Coord = (int) (aY1Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        int aPX2Coord = (int) (aX2Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        int aPY2Coord = (int) (aY2Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        // Draws lines at offsets -5 and 5 plus the bond itself, so no side choice is needed.
        theG2D.drawLine(aPX1Coord, aPY1Coord, aPX2Coord, aPY2Coord);
        aOffSetPixel = 5;
        // get the coordinate of y and x depending on the length of line
        aPX1Coord = (int) (aX1Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        aPY1Coord = (int) (aY1Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        aPX2Coord = (int) (aX2Coord + aOffSetPixel * (aY2Coord - aY1Coord) / aLineLength);
        aPY2Coord = (int) (aY2Coord + aOffSetPixel * (aX1Coord - aX2Coord) / aLineLength);
        // drawing line with the existing point
        theG2D.drawLine(aPX1Coord, aPY1Coord, aPX2Coord, aPY2Coord);
        theG2D.drawLine(aX1Coord, aY1Coord, aX2Coord, aY2Coord);
    }

    /**
     * Method to draw fragment cut
     * @param theG2D graphics 2d object
     * @param theChangedCoord1 coordinate 1 where fragment cut is to be drawn
     * @param theChangedCoord2 coordinate 2 where fragment cut is to be drawn
     */
    public void drawFragmentCut(Graphics2D theG2D, ChangedMetaboliteCoordinates theChangedCoord1, ChangedMetaboliteCoordinates theChangedCoord2) {
        // initializing X1
        int aX1Coord = theChangedCoord1.getChangedX();
        // initializing Y1
        int aY1Coord = theChangedCoord1.getChangedY();
        // initializing X2
        int aX2Coord = theChangedCoord2.getChangedX();
        // initializing Y2
        int aY2Coord = theChangedCoord2.getChangedY();
        // The cast to double avoids integer division. A vertical bond gives +Infinity or -Infinity
        // and coincident ends give NaN. For +Infinity and NaN every aSlope < 0 test below is
        // false.
        double aSlope = (aY2Coord - aY1Coord) / (double)(aX2Coord - aX1Coord);
        // lenght of the line between the bond connecting the molecules
        double aLineLength = Math.sqrt((aX1Coord - aX2Coord) * (aX1Coord - aX2Coord) + (aY1Coord - aY2Coord) * (aY1Coord - aY2Coord));
        aLineLength = aLineLength / 2;
        // get the coordinates of the mid point
        int aMidPointX = (aX1Coord + aX2Coord) / 2;
        // Math.cos and Math.sin take radians, so 2 is 2 radians: cos(2) ≈ -0.416 and sin(2) ≈
        // 0.909. The tick's tilt is fixed and only its length follows the bond. Take a bond from
        // (100, 100) to (140, 100): half length is 20, the midpoint is (120, 100) and 20 / 6 ≈
        // 3.33, giving a first tick end of (118, 97) before the shift below.
        int aMidPointY = (aY1Coord + aY2Coord) / 2;
        // get the coordinate x for the perpendicular line drawn
        int aPerpLineX1 = (int) (aMidPointX + Math.cos(2) * aLineLength / 6);
        // get the coordinate y for the perpendicular line drawn
        int aPerpLineY1 = (int) (aMidPointY - Math.sin(2) * aLineLength / 6) + 1;
        // set the color to blue
        theG2D.setColor(COLOR_BLUE);
        // get the coordinate x for the perpendicular line drawn
        int aPerpLineX2 = (int) (aMidPointX - Math.cos(2) * aLineLength / 6);
        // get the coordinate y for the perpendicular line drawn
        int aPerpLineY2 = (int) (aMidPointY + Math.sin(2) * aLineLength / 6) - 1;
        // A negative slope moves the two tick ends 5 pixels toward each other on x, and any other
        // slope moves them apart. In the example above, slope 0 moves x1 to 123 and x2 to 116.
        if (aSlope < 0) {
            aPerpLineX1 = aPerpLineX1 - 5;
            aPerpLineX2 = aPerpLineX2 + 5;
        } else {
            aPerpLineX1 = aPerpLineX1 + 5;
            aPerpLineX2 = aPerpLineX2 - 5;
        }
        // draw the perpendicular line with the coordinate
        theG2D.drawLine(aMidPointX, aMidPointY, aPerpLineX1, aPerpLineY1-4);
        theG2D.drawLine(aMidPointX, aMidPointY, aPerpLineX2, aPerpLineY2+4);
        // The first cut position is molecule1 of the fragment info. The bond is drawn in two
        // colours only when that molecule is in the fragment list and is one of the two ends.
        // Otherwise only the blue cut marks appear, pointing as in the non-positive case. contains
        // autoboxes to Integer, which matches because parseStringToList fills itsFragmentMoleList
        // with Integer values.
        int aMoleForCut = Integer.parseInt("" + itsFragmentCutPositionList.get(0));
        boolean isPositive = false;
        // if the molecule belong to the fragment
        if (itsFragmentMoleList.contains(aMoleForCut)) {
            int x1 = 0;
            int x2 = 0;
            int y1 = 0;
            int y2 = 0;
            // if mmolecule for cut = molecule of the coordinate 1
            if (aMoleForCut == theChangedCoord1.getMoleculeNo()) {
                // set the fragment color
                theG2D.setColor(FRAGMENT_COLOR);
                // draw line between molecule1 and mid point
                theG2D.drawLine(aX1Coord, aY1Coord, aMidPointX, aMidPointY);
                // set the color as black
                theG2D.setColor(COLOR_BLACK);
                // draw line between molecule2 and mid point
                theG2D.drawLine(aMidPointX, aMidPointY, aX2Coord, aY2Coord);
                x1 = theChangedCoord1.getChangedX();
                x2 = theChangedCoord2.getChangedX();
                y1 = theChangedCoord1.getChangedY();
                y2 = theChangedCoord2.getChangedY();
                // if mmolecule for cut = molecule of the coordinate 2
            } else if (aMoleForCut == theChangedCoord2.getMoleculeNo()) {
                // set the fragment color
                theG2D.setColor(FRAGMENT_COLOR);
                // draw line between molecule2 and mid point
                theG2D.drawLine(aX2Coord, aY2Coord, aMidPointX, aMidPointY);
                // set the color as black
                theG2D.setColor(COLOR_BLACK);
                // draw line between molecule1 and mid point
                theG2D.drawLine(aMidPointX, aMidPointY, aX1Coord, aY1Coord);
                x2 = theChangedCoord1.getChangedX();
                x1 = theChangedCoord2.getChangedX();
                y2 = theChangedCoord1.getChangedY();
                y1 = theChangedCoord2.getChangedY();
            }
            // calculating the pointing direction of the perpendicular line
            if (x1 > x2) {
                // In both branches above, x1 and y1 are the fragment end. Positive means the
                // fragment end lies to the right; for a vertical bond the slope sign and the y
                // order decide.
                isPositive = true;
            } else if (x1 < x2) {
                isPositive = false;
            } else {
                if (aSlope < 0) {
                    if (y1 < y2) {
                        isPositive = true;
                    } else {
                        isPositive = false;
                    }
                } else {
                    if (y1 < y2) {
                        isPositive = false;
                    } else {
                        isPositive = true;
                    }
                }
            }
        }
        // If the fragment first value has a positive index.
        if (isPositive) {
            // if the slope of the line is negative
            if (aSlope < 0) {
                int aPixelShift = -7;
                theG2D.setColor(COLOR_BLUE);
                //  draw two small lines for representing the bond cut
                int aX2 = (int) (aPerpLineX1 + Math.sin(2) * aLineLength / 6);
                int aY2 = (int) (aPerpLineY1-4 - Math.cos(2) * aLineLength / 6);
                theG2D.drawLine(aPerpLineX1, aPerpLineY1-4, aX2, aY2 + aPixelShift);
                aX2 = (int) (aPerpLineX2 + Math.sin(2) * aLineLength / 6);
                aY2 = (int) (aPerpLineY2+4 - Math.cos(2) * aLineLength / 6);
                theG2D.drawLine(aPerpLineX2, aPerpLineY2+4, aX2, aY2 + aPixelShift);
            } else {
                int aPixel = 6;
                theG2D.setColor(COLOR_BLUE);
                //  Draw two small lines for representing the bond cut
                int aX2 = (int) (aPerpLineX1 + Math.sin(2) * aLineLength / 15);
                int aY2 = (int) (aPerpLineY1-4 - Math.cos(2) * aLineLength / 15);
                theG2D.drawLine(aPerpLineX1, aPerpLineY1-4, aX2+2, aY2+aPixel);
                aX2 = (int) (aPerpLineX2 + Math.sin(2) * aLineLength / 15);
                aY2 = (int) (aPerpLineY2+4 - Math.cos(2) * aLineLength / 15);
                theG2D.drawLine(aPerpLineX2, aPerpLineY2+4, aX2+2, aY2+aPixel);
            }
            // If the fragment has a negative first value.
        } else {
            if (aSlope < 0) {
                int aPixelShift = 7;
                theG2D.setColor(COLOR_BLUE);
                // draw two small lines for representing the bond cut
                int aX2 = (int) (aPerpLineX1 - Math.sin(2) * aLineLength / 6);
                int aY2 = (int) (aPerpLineY1-4 + Math.cos(2) * aLineLength / 6);
                theG2D.drawLine(aPerpLineX1, aPerpLineY1-4, aX2, aY2 + aPixelShift);
                aX2 = (int) (aPerpLineX2 - Math.sin(2) * aLineLength / 6);
                aY2 = (int) (aPerpLineY2+4 + Math.cos(2) * aLineLength / 6);
                theG2D.drawLine(aPerpLineX2, aPerpLineY2+4, aX2, aY2 + aPixelShift);
            } else {
                // draw two small lines for representing the bond cut
                int aPixel = -5;
                theG2D.setColor(COLOR_BLUE);
                int aX2 = (int) (aPerpLineX1 - Math.sin(2) * aLineLength / 15);
                int aY2 = (int) (aPerpLineY1-4 + Math.cos(2) * aLineLength / 15);
                theG2D.drawLine(aPerpLineX1, aPerpLineY1-4, aX2-2, aY2+aPixel);
                aX2 = (int) (aPerpLineX2 - Math.sin(2) * aLineLength / 15);
                aY2 = (int) (aPerpLineY2+4 + Math.cos(2) * aLineLength / 15);
                theG2D.drawLine(aPerpLineX2, aPerpLineY2+4, aX2-2, aY2+aPixel);
            }
        }
    }

    /**
	 * Method to draw fragment cut for single ring structure
	 * @param theG2D graphics 2d object
	 */
    public void drawFragmentCutForSingleRingStructure(Graphics2D theG2D) {
    	// Collects a coordinate pair for every ring pair and draws each bond half in fragment
    	// colour from the fragment end to the midpoint. A pair with neither end in the fragment is
    	// not drawn here.
    	List<List<ChangedMetaboliteCoordinates>> aCoordinatePairList = new ArrayList<List<ChangedMetaboliteCoordinates>>();
    	List<List<Integer>> aMidPointsPairList;
    	for (int i=0;i<itsMoleculePairForRingList.size();i++) {
    		List<ChangedMetaboliteCoordinates> aCoordinateList = new ArrayList<ChangedMetaboliteCoordinates>();
    		ChangedMetaboliteCoordinates aChangedCoord1 = (ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(itsMoleculePairForRingList.get(i).get(0) - 1);
            ChangedMetaboliteCoordinates aChangedCoord2 = (ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(itsMoleculePairForRingList.get(i).get(1) - 1);
            aCoordinateList.add(aChangedCoord1);
            aCoordinateList.add(aChangedCoord2);
            aCoordinatePairList.add(aCoordinateList);
            // draw the half of the bond on the fragment side in fragment color and the other half in black
            if (itsFragmentMoleList.contains(aChangedCoord1.getMoleculeNo())) {
            	theG2D.setColor(FRAGMENT_COLOR);
            	theG2D.drawLine(aChangedCoord1.getChangedX(), aChangedCoord1.getChangedY(), 
            			(aChangedCoord1.getChangedX() + aChangedCoord2.getChangedX()) / 2, (aChangedCoord1.getChangedY() + aChangedCoord2.getChangedY()) / 2);
            	theG2D.setColor(COLOR_BLACK);
            	theG2D.drawLine((aChangedCoord1.getChangedX() + aChangedCoord2.getChangedX()) / 2, (aChangedCoord1.getChangedY() + aChangedCoord2.getChangedY()) / 2, 
            			aChangedCoord2.getChangedX(), aChangedCoord2.getChangedY());
            } else if (itsFragmentMoleList.contains(aChangedCoord2.getMoleculeNo())) {
            	theG2D.setColor(FRAGMENT_COLOR);
            	theG2D.drawLine(aChangedCoord2.getChangedX(), aChangedCoord2.getChangedY(), 
            			(aChangedCoord1.getChangedX() + aChangedCoord2.getChangedX()) / 2, (aChangedCoord1.getChangedY() + aChangedCoord2.getChangedY()) / 2);
            	theG2D.setColor(COLOR_BLACK);
            	theG2D.drawLine((aChangedCoord1.getChangedX() + aChangedCoord2.getChangedX()) / 2, (aChangedCoord1.getChangedY() + aChangedCoord2.getChangedY()) / 2, 
            			aChangedCoord1.getChangedX(), aChangedCoord1.getChangedY());
            }
    	}
    	aMidPointsPairList = new ArrayList<List<Integer>>();
    	for (int i=0;i<aCoordinatePairList.size();i++) {
    		List<Integer> aMidPointsList = new ArrayList<Integer>();
    		int aMidX = 0, aMidY = 0;
    		for (int j=0;j<aCoordinatePairList.get(i).size();j++) {
    			aMidX += aCoordinatePairList.get(i).get(j).getChangedX();
    			aMidY += aCoordinatePairList.get(i).get(j).getChangedY();
    		}
    		aMidPointsList.add(aMidX/aCoordinatePairList.get(i).size());
    		aMidPointsList.add(aMidY/aCoordinatePairList.get(i).size());
    		aMidPointsPairList.add(aMidPointsList);
    	}
    	int aMidPointX1 = aMidPointsPairList.get(0).get(0);
    	int aMidPointY1 = aMidPointsPairList.get(0).get(1);
    	// Index 1 needs at least two ring pairs; with exactly one pair this throws
    	// IndexOutOfBoundsException. Only the first two pairs define the cleavage line.
    	int aMidPointX2 = aMidPointsPairList.get(1).get(0);
    	int aMidPointY2 = aMidPointsPairList.get(1).get(1);
    	// Slope of the line joining the midpoints of the first two ring bonds. Equal x gives
    	// +Infinity or -Infinity (NaN if the midpoints coincide), and atan maps infinity to ±90
    	// degrees.
    	double aClevageSlope = 1.0*(aMidPointY2 - aMidPointY1) / (aMidPointX2 - aMidPointX1);
    	double aClevageAngleInDegree = Math.toDegrees(Math.atan(aClevageSlope));
    	// Adding 360 to a negative angle leaves its cosine and sine unchanged. The angle in
    	// degrees is reused below for the perpendicular.
    	if (aClevageAngleInDegree < 0) {
    		aClevageAngleInDegree = aClevageAngleInDegree + 360;
    	}
    	double aClevageAngleInRadians = Math.toRadians(aClevageAngleInDegree);
    	int aExtendedPointX1 = 0, aExtendedPointY1 = 0, aExtendedPointX2 = 0, aExtendedPointY2 = 0;
    	// The cleavage line extends 10 pixels beyond each midpoint, and the two end ticks are also
    	// 10 pixels long.
    	double aExtendedLineLength = 10;
    	if (aClevageSlope > 0) {
        	if (aMidPointY2 > aMidPointY1) {
        		aExtendedPointX1 = (int)(aMidPointX1 - aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY1 = (int)(aMidPointY1 - aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        		aExtendedPointX2 = (int)(aMidPointX2 + aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY2 = (int)(aMidPointY2 + aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        	} else {
        		aExtendedPointX1 = (int)(aMidPointX1 + aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY1 = (int)(aMidPointY1 + aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        		aExtendedPointX2 = (int)(aMidPointX2 - aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY2 = (int)(aMidPointY2 - aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        	}
    	} else {
    		if (aMidPointY1 > aMidPointY2) {
    			aExtendedPointX1 = (int)(aMidPointX1 - aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY1 = (int)(aMidPointY1 - aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        		aExtendedPointX2 = (int)(aMidPointX2 + aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY2 = (int)(aMidPointY2 + aExtendedLineLength * Math.sin(aClevageAngleInRadians));
    		} else if (aMidPointX1 > aMidPointX2) {
    			aExtendedPointX1 = (int)(aMidPointX1 + aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY1 = (int)(aMidPointY1 + aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        		aExtendedPointX2 = (int)(aMidPointX2 - aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY2 = (int)(aMidPointY2 - aExtendedLineLength * Math.sin(aClevageAngleInRadians));
    		} else if (aMidPointX1 < aMidPointX2) {
    			aExtendedPointX1 = (int)(aMidPointX1 - aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY1 = (int)(aMidPointY1 - aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        		aExtendedPointX2 = (int)(aMidPointX2 + aExtendedLineLength * Math.cos(aClevageAngleInRadians));
        		aExtendedPointY2 = (int)(aMidPointY2 + aExtendedLineLength * Math.sin(aClevageAngleInRadians));
    		} else {
    			aExtendedPointX1 = aMidPointX1;
    			aExtendedPointY1 = (int)(aMidPointY1 - aExtendedLineLength * Math.sin(aClevageAngleInRadians));
        		aExtendedPointX2 = aMidPointX2;
        		aExtendedPointY2 = (int)(aMidPointY2 + aExtendedLineLength * Math.sin(aClevageAngleInRadians));
    		}
    	}
    	theG2D.setColor(COLOR_BLUE);
    	theG2D.drawLine(aExtendedPointX1, aExtendedPointY1, aExtendedPointX2, aExtendedPointY2);
    	// finding included point
    	ChangedMetaboliteCoordinates aChangedCoordMolecule1 = (ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(itsMoleculePairForRingList.get(0).get(0) - 1);
        ChangedMetaboliteCoordinates aChangedCoordMolecule2 = (ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(itsMoleculePairForRingList.get(0).get(1) - 1);
        // If neither molecule of the first pair is in the fragment, the reference point stays at
        // (0, 0).
        int aIncludeInFragmentX = 0, aIncludeInFragmentY = 0; 
        if (itsFragmentMoleList.contains(aChangedCoordMolecule1.getMoleculeNo())) {
            aIncludeInFragmentX = aChangedCoordMolecule1.getChangedX();
            aIncludeInFragmentY = aChangedCoordMolecule1.getChangedY();
        } else if (itsFragmentMoleList.contains(aChangedCoordMolecule2.getMoleculeNo())) {
        	aIncludeInFragmentX = aChangedCoordMolecule2.getChangedX();
            aIncludeInFragmentY = aChangedCoordMolecule2.getChangedY();
        }
    	double aPerpendicularAngleToClevageInRadians = 0.0;
    	if (aClevageSlope > 0) {
    		aPerpendicularAngleToClevageInRadians = Math.toRadians(aClevageAngleInDegree + 90);
    	} else {
    		aPerpendicularAngleToClevageInRadians = Math.toRadians(aClevageAngleInDegree - 90);
    	}
    	double aConstantExtendedX = aExtendedLineLength * Math.cos(aPerpendicularAngleToClevageInRadians);
    	double aConstantExtendedY = aExtendedLineLength * Math.sin(aPerpendicularAngleToClevageInRadians);
		int aPerpXCoordinate1 = (int)(aExtendedPointX1 + aConstantExtendedX);
		int aPerpYCoordinate1 = (int)(aExtendedPointY1 + aConstantExtendedY);
		int aPerpXCoordinate2 = (int)(aExtendedPointX2 + aConstantExtendedX);
		int aPerpYCoordinate2 = (int)(aExtendedPointY2 + aConstantExtendedY);
		// determining on which side of the cleavage line the points lie
		double aIncludePointConstantValue = (aIncludeInFragmentY * (aExtendedPointX1 - aExtendedPointX2) 
				- aIncludeInFragmentX * (aExtendedPointY1 - aExtendedPointY2) - aExtendedPointX1 * aExtendedPointY2 + aExtendedPointX2 * aExtendedPointY1);
		double aClevageEndConstantValue1 = (aPerpYCoordinate1 * (aExtendedPointX1 - aExtendedPointX2) 
				- aPerpXCoordinate1 * (aExtendedPointY1 - aExtendedPointY2) - aExtendedPointX1 * aExtendedPointY2 + aExtendedPointX2 * aExtendedPointY1);
		double aClevageEndConstantValue2 = (aPerpYCoordinate2 * (aExtendedPointX1 - aExtendedPointX2) 
				- aPerpXCoordinate2 * (aExtendedPointY1 - aExtendedPointY2) - aExtendedPointX1 * aExtendedPointY2 + aExtendedPointX2 * aExtendedPointY1);
		// The sign of these three values tells which side of the line through the extended ends a
		// point lies on. For a line from (0, 0) to (10, 0) the expression reduces to -10 * y, so
		// (5, 4) gives -40. Each tick is mirrored as needed to lie on the fragment molecule's
		// side. An included point at exactly 0 counts as the negative side, and a tick end at
		// exactly 0 is always mirrored.
		if (aIncludePointConstantValue > 0) {
			if (aClevageEndConstantValue1 > 0) {
				if (aClevageEndConstantValue2 > 0) {
					;
				} else {
					aPerpXCoordinate2 = (int)(aExtendedPointX2 - aConstantExtendedX);
					aPerpYCoordinate2 = (int)(aExtendedPointY2 - aConstantExtendedY);
				}
			} else {
				aPerpXCoordinate1 = (int)(aExtendedPointX1 - aConstantExtendedX);
				aPerpYCoordinate1 = (int)(aExtendedPointY1 - aConstantExtendedY);
				if (aClevageEndConstantValue2 > 0) {
					;
				} else {
					aPerpXCoordinate2 = (int)(aExtendedPointX2 - aConstantExtendedX);
					aPerpYCoordinate2 = (int)(aExtendedPointY2 - aConstantExtendedY);
				}
			}
		} else {
			if (aClevageEndConstantValue1 < 0) {
				if (aClevageEndConstantValue2 < 0) {
					;
				} else {
					aPerpXCoordinate2 = (int)(aExtendedPointX2 - aConstantExtendedX);
					aPerpYCoordinate2 = (int)(aExtendedPointY2 - aConstantExtendedY);
				}
			} else {
				aPerpXCoordinate1 = (int)(aExtendedPointX1 - aConstantExtendedX);
				aPerpYCoordinate1 = (int)(aExtendedPointY1 - aConstantExtendedY);
				if (aClevageEndConstantValue2 < 0) {
					;
				} else {
					aPerpXCoordinate2 = (int)(aExtendedPointX2 - aConstantExtendedX);
					aPerpYCoordinate2 = (int)(aExtendedPointY2 - aConstantExtendedY);
				}
			}
		}
		theG2D.drawLine(aExtendedPointX1, aExtendedPointY1, aPerpXCoordinate1, aPerpYCoordinate1);
		theG2D.drawLine(aExtendedPointX2, aExtendedPointY2, aPerpXCoordinate2, aPerpYCoordinate2);
    }
    
    /**
     * Method to get list of connected molecules
     * @param theMoleculeNoToInclude molecule no to include
     * @param theMoleculeNoToExclude molecule no to exclude
     * @param theMaximumXYCoordList current list of coordinate
     * @param theFragmentMoleculeNosList current list of molecule no
     */
    public void getConnectedMoleculeNosList(int theMoleculeNoToInclude, int theMoleculeNoToExclude, List theMaximumXYCoordList, List theFragmentMoleculeNosList) {
    	int aXCoord = 0, aYCoord = 0;
    	List aConnectedMoleculeNoList;
    	int aMaxXCoord;
    	int aMaxYCoord;
        // The fragment list doubles as the visited set, which keeps the recursion from circling a
        // ring forever. theMaximumXYCoordList must hold four Integers on entry: largest x, its y,
        // the x at the smallest y, and the smallest y.
        if (!theFragmentMoleculeNosList.contains(theMoleculeNoToInclude)) {
            theFragmentMoleculeNosList.add(new Integer(theMoleculeNoToInclude));
            aXCoord = ((ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(theMoleculeNoToInclude - 1)).getChangedX();
            aYCoord = ((ChangedMetaboliteCoordinates) itsUpdatedCoodsOfMoleculeVec.get(theMoleculeNoToInclude - 1)).getChangedY();
            aMaxXCoord = ((Integer)theMaximumXYCoordList.get(0)).intValue();
            aMaxYCoord = ((Integer)theMaximumXYCoordList.get(3)).intValue();
            if (aMaxXCoord < aXCoord) {
	            // remove with an int literal removes by index. Each remove is paired with an add
	            // at the same index, so the list keeps its four slots.
	            theMaximumXYCoordList.remove(0);
	            theMaximumXYCoordList.add(0, new Integer(aXCoord));
	            theMaximumXYCoordList.remove(1);
	            theMaximumXYCoordList.add(1, new Integer(aYCoord));
            }
            if (aMaxYCoord > aYCoord) {
	            theMaximumXYCoordList.remove(2);
	            theMaximumXYCoordList.add(2, new Integer(aXCoord));
	            theMaximumXYCoordList.remove(3);
	            theMaximumXYCoordList.add(3, new Integer(aYCoord));
            }
            aConnectedMoleculeNoList = new ArrayList((List) itsMoleculeNoConnectedMoleculesNoListMap.get(new Integer(theMoleculeNoToInclude)));
            // Only the molecule just come from is excluded; around a ring that molecule can still
            // be reached the other way.
            aConnectedMoleculeNoList.remove(new Integer(theMoleculeNoToExclude));
            if (aConnectedMoleculeNoList.size() > 0) {
                for (int j = 0; j < aConnectedMoleculeNoList.size(); j++) {
                	getConnectedMoleculeNosList(((Integer)aConnectedMoleculeNoList.get(j)).intValue(), theMoleculeNoToInclude, 
                			theMaximumXYCoordList, theFragmentMoleculeNosList);
                }
            }
        }
    }

    /**
     * Method to parse string to list
     * @param theMoleculeListString molecule list string
     * @return list after parsing the string
     */
    public List parseStringToList(String theMoleculeListString) {
        // Splits on commas only. Empty tokens between consecutive commas are skipped, spaces
        // around tokens are trimmed, and an empty string gives an empty list. A token that is not
        // an integer throws NumberFormatException.
        List aMoleculeList = new ArrayList();
        // StringTokenizer object splitting the string at commas.
        StringTokenizer aStrTok = new StringTokenizer(theMoleculeListString, ",");
        // repeat while the string has next tokens.
        while (aStrTok.hasMoreTokens()) {
            // add the next molecule no to the list
            String aTemp = aStrTok.nextToken();
            aMoleculeList.add(new Integer(aTemp.trim()));
        }
        // the molecule list is returned
        return aMoleculeList;
    }
    
	/**
	 * method to get x coordinate set
	 * @return x coordinate set
	 */
    public Set getXSet() {
    	// Returns the field itself, so changes made by the caller show up here.
    	return itsXSet;
    }
    
	/**
	 * method to get y coordinate set
	 * @return y coordinate set
	 */
    public Set getYSet() {
    	return itsYSet;
    }
    
    /**
     * Method to prepare the molecule pair list for Ring
     * @param theFragmentsInfo fragment info object
     * @return return molecule pair list
     */
    public List<List<Integer>> prepareMoleculePairListForRing(FragmentsInfo theFragmentsInfo) {
    	String aBondIDString = theFragmentsInfo.getBondIDForRingString();
    	List<Integer> aBondIDList = Utility.parseStringToList(aBondIDString);
    	List<List<Integer>> aMoleculePairList = new ArrayList<List<Integer>>();
    	// Pairs come out in bond-list order, not in the order of the IDs in the string.
    	// drawFragmentCutForSingleRingStructure uses the first two.
    	for (int i=0;i<itsBondInfoList.size();i++) {
    		MetaboliteBondsInfo aBondInfo = (MetaboliteBondsInfo) itsBondInfoList.get(i);
    		if (aBondIDList.contains(aBondInfo.getBondID())) {
    			List<Integer> aMoleculesList = new ArrayList<Integer>();
    			aMoleculesList.add(aBondInfo.getMolecule1());
    			aMoleculesList.add(aBondInfo.getMolecule2());
    			aMoleculePairList.add(aMoleculesList);
    		}
    	}
    	return aMoleculePairList;
    }
}
