package com.braderen.simmet.database;

import com.braderen.product.database.AbstractDataModule;

/*
 * The private inner class MSSearchResultData holds one mass-search result: the experimental and
 * theoretical mass-to-charge values, the mass difference between them, and the number of the
 * matching metabolite, with accessors and a string form.
 */
public class MetaboliteModule extends AbstractDataModule {

	/**
	 * As a non-static inner class, each result keeps a reference to its enclosing MetaboliteModule
	 * instance.
	 */
	private class MSSearchResultData {
		double itsExperimentalMByZ = 0.0;
		double itsTheoreticalMByZ = 0.0;
		double itsDeltaMass = 0.0;
		int itsMetaboliteNo;
		
		/**
		 * The delta mass is stored as passed, never recomputed from the two m/z values, so callers
		 * keep all three consistent.
		 */
		public MSSearchResultData(double theExperimentalMByZ, double theTheoreticalMByZ, double theDeltaMass, int theMetaboliteNo) {
			itsExperimentalMByZ = theExperimentalMByZ;
			itsTheoreticalMByZ = theTheoreticalMByZ;
			itsDeltaMass = theDeltaMass;
			itsMetaboliteNo = theMetaboliteNo;
		}

		public double getExperimentalMByZ() {
			return itsExperimentalMByZ;
		}

		public double getTheoreticalMByZ() {
			return itsTheoreticalMByZ;
		}

		public double getDeltaMass() {
			return itsDeltaMass;
		}

		public int getMetaboliteNo() {
			return itsMetaboliteNo;
		}

	    @Override
	    public String toString() {
				// The trailing newline prints joined results one per line.
				return "MSSearchResultData [itsExperimentalMByZ=" + itsExperimentalMByZ + ", itsTheoreticalMByZ "
						+ itsTheoreticalMByZ + ", itsDeltaMass=" + itsDeltaMass + ", itsMetaboliteNo="
						+ itsMetaboliteNo + "]\n";
	    }		
		
	}

}
