/*
 * Holds the user's export choices for search results as one boolean per output column, grouped
 * into MS and MS/MS sets, together with a target file path and extension type. Every flag starts
 * as true, so a freshly built instance selects every column until setters clear some. The class
 * only stores values, with no checks and no links between fields; whatever builds the export reads
 * the getters. Its fields are primitives and Strings, so Java serialization can copy the whole
 * object, and toString prints a labelled line for each value for logging.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Maintain the parameters to export the search results.
 */
public class ExportSearchResultsParam implements Serializable
{
        /**
         * Constructor.
         */
        public ExportSearchResultsParam()
                {
                }

        /**
         * Each getter and setter pair reads or writes exactly one flag with no validation. The MS
         * pairs that follow, through the CAS registry number and drift time, work the same way, so
         * a new column needs a field, a pair like these, and a line in toString.
         */
        public boolean  getMSMByZ() { return itsMSMByZ; }
        public void     setMSMByZ( boolean theMSMByZ ) { itsMSMByZ = theMSMByZ; }

        public boolean  getMSIonType() { return itsMSIonType; }
        public void     setMSIonType( boolean theMSIonType ) { itsMSIonType = theMSIonType; }

        public boolean  getMSAbbreviation() { return itsMSAbbreviation; }
        public void     setMSAbbreviation( boolean theMSAbbreviation ) { itsMSAbbreviation = theMSAbbreviation; }


        public boolean  getMSIntensity() { return itsMSIntensity; }
        public void     setMSIntensity( boolean theMSIntensity ) { itsMSIntensity = theMSIntensity; }

        public boolean  getMSDeltaMass() { return itsMSDeltaMass; }
        public void     setMSDeltaMass( boolean theMSDeltaMass ) { itsMSDeltaMass = theMSDeltaMass; }

        public boolean  getMSMetaboliteStructure() { return itsMSMetaboliteStructure; }
        public void     setMSMetaboliteStructure( boolean theMSMetaboliteStructure ) { itsMSMetaboliteStructure = theMSMetaboliteStructure; }

        public boolean  getMSKingdom() { return itsMSKingdom; }
        public void     setMSKingdom( boolean theMSKingdom ) { itsMSKingdom = theMSKingdom; }

        public boolean  getMSSuperClass() { return itsMSSuperClass; }
        public void     setMSSuperClass( boolean theMSSuperClass ) { itsMSSuperClass = theMSSuperClass; }

        public boolean  getMSCAS_Registry_Number() { return itsMSCAS_Registry_Number; }
        public void     setMSCAS_Registry_Number( boolean theMSCAS_Registry_Number ) { itsMSCAS_Registry_Number = theMSCAS_Registry_Number; }

        public boolean  getMSClass() { return itsMSClass; }
        public void     setMSClass( boolean theMSClass ) { itsMSClass = theMSClass; }

        public boolean  getMSSubClass() { return itsMSSubClass; }
        public void     setMSSubClass( boolean theMSSubClass ) { itsMSSubClass = theMSSubClass; }

        public boolean  getMSRetentionTime() { return itsMSRetentionTime; }
        public void     setMSRetentionTime( boolean theMSRetentionTime ) { itsMSRetentionTime = theMSRetentionTime; }

        public boolean  getMSDriftTime() { return itsMSDriftTime; }
        public void     setMSDriftTime( boolean theMSDriftTime ) { itsMSDriftTime = theMSDriftTime; }

        /**
         * From here the pairs control the MS/MS column set. Each is a separate field from its MS
         * twin of similar name, so setting getMSDeltaMass leaves getMSMSDeltaMass untouched.
         */
        public boolean  getMSMSExperimentalMByZ() { return itsMSMSExperimentalMByZ; }
        public void     setMSMSExperimentalMByZ( boolean theMSMSExperimentalMByZ ) { itsMSMSExperimentalMByZ = theMSMSExperimentalMByZ; }

        public boolean  getMSMSTheoreticalMByZ() { return itsMSMSTheoreticalMByZ; }
        public void     setMSMSTheoreticalMByZ( boolean theMSMSTheoreticalMByZ ) { itsMSMSTheoreticalMByZ = theMSMSTheoreticalMByZ; }

        public boolean  getMSMSDeltaMass() { return itsMSMSDeltaMass; }
        public void     setMSMSDeltaMass( boolean theMSMSDeltaMass ) { itsMSMSDeltaMass = theMSMSDeltaMass; }

        public boolean  getMSMSChemicalComposition() { return itsMSMSChemicalComposition; }
        public void     setMSMSChemicalComposition( boolean theMSMSChemicalComposition ) { itsMSMSChemicalComposition = theMSMSChemicalComposition; }

        public boolean  getMSMSMetaboliteRank() { return itsMSMSMetaboliteRank; }
        public void     setMSMSMetaboliteRank( boolean theMSMSMetaboliteRank ) { itsMSMSMetaboliteRank = theMSMSMetaboliteRank; }

        public boolean  getMSMSMetaboliteScore() { return itsMSMSMetaboliteScore; }
        public void     setMSMSMetaboliteScore( boolean theMSMSMetaboliteScore ) { itsMSMSMetaboliteScore = theMSMSMetaboliteScore; }

        public boolean  getMSMSMetaboliteStructure() { return itsMSMSMetaboliteStructure; }
        public void     setMSMSMetaboliteStructure( boolean theMSMSMetaboliteStructure ) { itsMSMSMetaboliteStructure = theMSMSMetaboliteStructure; }

        /**
         * The setter stores whatever String it is given, null included, because there is no check
         * here. A null path then reads back as null and shows as "null" in toString, since
         * StringBuilder renders a null String that way.
         */
        public String   getFilePath() { return itsFilePath; }
        public void     setFilePath( String theValue ) { itsFilePath = theValue; }

        /**
         * The extension type is stored as given, like the path, and nothing here compares it with
         * the extension in the path.
         */
        public String   getFileExtensionType() { return itsFileExtensionType; }
        public void     setFileExtensionType( String theFileExtensionType ) { itsFileExtensionType = theFileExtensionType; }

        /**
         * These two carbon and double bond pairs sit after the file members but follow the same
         * one field per pair pattern as the flags above.
         */
        public boolean  getMSCarbonAndDoubleBond() { return itsMSCarbonAndDoubleBond; }
        public void     setMSCarbonAndDoubleBond( boolean theMSCarbonAndDoubleBond ) { itsMSCarbonAndDoubleBond = theMSCarbonAndDoubleBond; }

        public boolean  getMSMSCarbonAndDoubleBond() { return itsMSMSCarbonAndDoubleBond; }
        public void     setMSMSCarbonAndDoubleBond( boolean theMSMSCarbonAndDoubleBond ) { itsMSMSCarbonAndDoubleBond = theMSMSCarbonAndDoubleBond; }

        @Override
        public String   toString()
                {
                // The chain adds one "label: value" line for each field, with booleans printed as
                // true or false. The order follows MS then MS/MS grouping rather than the order
                // the fields are declared in. With defaults the text starts "MS MByZ: true" and
                // the file lines read "File Path: " with nothing after the label. The CAS registry
                // entry comes last, after a newline, as " CAS_Registry_Number" followed directly
                // by its value.
                String  aStr = new StringBuilder("MS MByZ: ").append(itsMSMByZ).
                        append("\nMS Intensity: ").append(itsMSIntensity).
                        append("\nMS Abbreviation: ").append(itsMSAbbreviation).
                        append("\nMS Kingdom: ").append(itsMSKingdom).
                        append("\nMS Super Class: ").append(itsMSSuperClass).
                        append("\nMS Class: ").append(itsMSClass).
                        append("\nMS SubClass: ").append(itsMSSubClass).
                        append("\nMS DeltaMass: ").append(itsMSDeltaMass).
                        append("\nMS IonType: ").append(itsMSIonType).
                        append("\nMS RetentionTime: ").append(itsMSRetentionTime).
                        append("\nMS DriftTime: ").append(itsMSDriftTime).
                        append("\nMS MetaboliteStructure: ").append(itsMSMetaboliteStructure).
                        append("\nMS Carbon And DoubleBond: ").append(itsMSCarbonAndDoubleBond).
                        append("\nMSMS ExperimentalMByZ: ").append(itsMSMSExperimentalMByZ).
                        append("\nMSMS TheoreticalMByZ: ").append(itsMSMSTheoreticalMByZ).
                        append("\nMSMS DeltaMass: ").append(itsMSMSDeltaMass).
                        append("\nMSMS MetaboliteRank: ").append(itsMSMSMetaboliteRank).
                        append("\nMSMS ChemicalComposition: ").append(itsMSMSChemicalComposition).
                        append("\nMSMS MetaboliteScore: ").append(itsMSMSMetaboliteScore).
                        append("\nMSMS MetaboliteStructure: ").append(itsMSMSMetaboliteStructure).
                        append("\nMSMS Carbon And DoubleBond: ").append(itsMSMSCarbonAndDoubleBond).
                        append("\nFile Path: ").append(itsFilePath).
                        append("\nFileExtensionType: ").append(itsFileExtensionType).
                        append("\n").append(" CAS_Registry_Number").append(itsMSCAS_Registry_Number).toString();
                // The built text is returned as is, with a newline between entries and none added
                // after the final value.
                return aStr;
                }

        /* fields */
        private boolean itsMSMByZ = true;
        /**
         * MS column flags default to true, so every MS column counts as selected until a caller
         * turns it off.
         */
        private boolean itsMSIonType = true;
        private boolean itsMSIntensity = true;
        private boolean itsMSDeltaMass = true;
        private boolean itsMSAbbreviation = true;
        private boolean itsMSMetaboliteStructure = true;
        private boolean itsMSRetentionTime = true;
        private boolean itsMSDriftTime = true;
        private boolean itsMSCarbonAndDoubleBond = true;

        /**
         * This group, from kingdom through the CAS registry number, also belongs to the MS set, as
         * the getter names show, and defaults to selected as well.
         */
        private boolean itsMSKingdom = true;
        private boolean itsMSSuperClass = true;
        private boolean itsMSClass = true;
        private boolean itsMSSubClass = true;
        private boolean itsMSCAS_Registry_Number = true;

        /**
         * MS/MS column flags are kept apart from the MS ones and also start true.
         */
        private boolean itsMSMSExperimentalMByZ = true;
        private boolean itsMSMSTheoreticalMByZ = true;
        private boolean itsMSMSChemicalComposition = true;
        private boolean itsMSMSDeltaMass = true;
        private boolean itsMSMSMetaboliteRank = true;
        private boolean itsMSMSMetaboliteScore = true;
        private boolean itsMSMSMetaboliteStructure = true;
        private boolean itsMSMSCarbonAndDoubleBond = true;

        /**
         * Path and extension start as empty, non-null Strings, so getFilePath and
         * getFileExtensionType return non-null until a setter passes null.
         */
        private String  itsFilePath = "";
        private String  itsFileExtensionType = "";
}
