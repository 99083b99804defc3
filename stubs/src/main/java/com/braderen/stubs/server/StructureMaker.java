/*
 * STAND-IN: part of the stand-in for the remote metabolite database server, which can't be had.
 * Not the real server: its structures and fragments are computed from the formula alone.
 */
package com.braderen.stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Computes a drawable structure and in-silico fragments of a metabolite from its formula: the
 * carbons form a zig-zag backbone, every other heavy atom hangs on a backbone carbon in turn
 * (hydrogens are not drawn; an O or N end atom is labelled OH / NH2), and the fragments are the
 * neutral losses the formula allows (H2O, NH3, CO, CO2, HCOOH, H3PO4, 2 H2O), each one removing the
 * last pendant atoms of its elements.
 */
public class StructureMaker
{
	/** Drawn atom: number (1-based), position, label, element and the atom it hangs on (0 = none). */
	public static class Atom
	{
		public int no;
		public double x;
		public double y;
		public String label;
		public String element;
		public int parent;
	}

	/** Bond between two atoms: id (1-based), atom numbers and order. */
	public static class Bond
	{
		public int id;
		public int atom1;
		public int atom2;
		public int order;
	}

	/** Computed fragment. */
	public static class Fragment
	{
		public String name;
		public double mass;
		public int atom1;
		public int atom2;
		public String atomList;
		public int oxygenCount;
	}

	private static final String[][] LOSSES = { { "H2O", "H2O" }, { "NH3", "NH3" }, { "CO", "CO" }, { "CO2", "CO2" },
			{ "HCOOH", "CH2O2" }, { "H3PO4", "H3PO4" }, { "2H2O", "H4O2" } };

	private final List<Atom> itsAtoms = new ArrayList<Atom>();

	private final List<Bond> itsBonds = new ArrayList<Bond>();

	private final MetaboliteTable.Metabolite itsMetabolite;

	public StructureMaker(MetaboliteTable.Metabolite theMetabolite)
	{
		itsMetabolite = theMetabolite;
		Map<String, Integer> aCounts = MetaboliteTable.getElementCounts(theMetabolite.formula);
		Integer aCarbons = aCounts.get("C");
		int aCarbonCount = aCarbons == null ? 0 : aCarbons.intValue();
		for (int i = 0; i < aCarbonCount; i++)
		{
			Atom aAtom = addAtom("C", i == 0 ? 0 : i, i * 1.3, (i % 2) * 0.75);
			if (i > 0)
				addBond(aAtom.no - 1, aAtom.no, 1);
		}
		// double bonds on the backbone, as many as the table says
		int aDoubleBonds = Math.max(0, theMetabolite.doubleBondCount);
		for (int i = 0; i < itsBonds.size() && aDoubleBonds > 0; i += 2, aDoubleBonds--)
			itsBonds.get(i).order = 2;
		int aSlot = 0;
		for (Map.Entry<String, Integer> aEntry : aCounts.entrySet())
		{
			String aElement = aEntry.getKey();
			if (aElement.equals("C") || aElement.equals("H"))
				continue;
			for (int i = 0; i < aEntry.getValue().intValue(); i++, aSlot++)
			{
				int aParent = aCarbonCount == 0 ? (itsAtoms.isEmpty() ? 0 : itsAtoms.size()) : aSlot % aCarbonCount + 1;
				int aRound = aCarbonCount == 0 ? 0 : aSlot / aCarbonCount;
				double aX = aParent == 0 ? 0 : itsAtoms.get(aParent - 1).x + (aRound % 2 == 0 ? 0 : 0.6);
				double aY = aParent == 0 ? 0 : itsAtoms.get(aParent - 1).y + ((aParent % 2 == 0) ? -1.0 : 1.0) * (1 + aRound * 0.6);
				String aLabel = aElement.equals("O") ? "OH" : aElement.equals("N") ? "NH2" : aElement;
				Atom aAtom = addAtom(aElement, aParent, aX, aY);
				aAtom.label = aLabel;
				if (aParent > 0)
					addBond(aParent, aAtom.no, 1);
			}
		}
	}

	private Atom addAtom(String theElement, int theParent, double theX, double theY)
	{
		Atom aAtom = new Atom();
		aAtom.no = itsAtoms.size() + 1;
		aAtom.x = Math.round(theX * 100) / 100.0;
		aAtom.y = Math.round(theY * 100) / 100.0;
		aAtom.element = theElement;
		aAtom.label = theElement;
		aAtom.parent = theParent;
		itsAtoms.add(aAtom);
		return aAtom;
	}

	private void addBond(int theAtom1, int theAtom2, int theOrder)
	{
		Bond aBond = new Bond();
		aBond.id = itsBonds.size() + 1;
		aBond.atom1 = theAtom1;
		aBond.atom2 = theAtom2;
		aBond.order = theOrder;
		itsBonds.add(aBond);
	}

	public List<Atom> getAtoms()
	{
		return itsAtoms;
	}

	public List<Bond> getBonds()
	{
		return itsBonds;
	}

	/** The neutral-loss fragments the formula allows, in the order of LOSSES. */
	public List<Fragment> getFragments()
	{
		List<Fragment> aFragments = new ArrayList<Fragment>();
		Map<String, Integer> aCounts = MetaboliteTable.getElementCounts(itsMetabolite.formula);
		for (String[] aLoss : LOSSES)
		{
			Map<String, Integer> aLossCounts = MetaboliteTable.getElementCounts(aLoss[1]);
			boolean aPossible = true;
			for (Map.Entry<String, Integer> aEntry : aLossCounts.entrySet())
			{
				Integer aHave = aCounts.get(aEntry.getKey());
				// a loss takes atoms the molecule has, and leaves at least one carbon
				int aKeep = aEntry.getKey().equals("C") ? 1 : 0;
				if (aHave == null || aHave.intValue() - aEntry.getValue().intValue() < aKeep)
					aPossible = false;
			}
			if (!aPossible)
				continue;
			// remove the last pendant heavy atoms of the loss's elements (a carbon loss takes the last backbone carbon)
			List<Atom> aLeft = new ArrayList<Atom>(itsAtoms);
			Atom aCut = null;
			for (Map.Entry<String, Integer> aEntry : aLossCounts.entrySet())
			{
				if (aEntry.getKey().equals("H"))
					continue;
				for (int n = 0; n < aEntry.getValue().intValue(); n++)
				{
					for (int i = aLeft.size() - 1; i >= 0; i--)
					{
						if (aLeft.get(i).element.equals(aEntry.getKey()))
						{
							aCut = aLeft.remove(i);
							break;
						}
					}
				}
			}
			Fragment aFragment = new Fragment();
			aFragment.name = "M-" + aLoss[0];
			aFragment.mass = round(itsMetabolite.mass - MetaboliteTable.getFormulaMass(aLossCounts));
			aFragment.atom1 = aCut == null ? 0 : aCut.parent;
			aFragment.atom2 = aCut == null ? 0 : aCut.no;
			StringBuilder aList = new StringBuilder();
			for (Atom aAtom : aLeft)
			{
				aList.append(aList.length() > 0 ? "," : "").append(aAtom.no);
				if (aAtom.element.equals("O"))
					aFragment.oxygenCount++;
			}
			aFragment.atomList = aList.toString();
			aFragments.add(aFragment);
		}
		return aFragments;
	}

	static double round(double theValue)
	{
		return Math.round(theValue * 1e6) / 1e6;
	}
}
