package com.braderen.simmet.data;

/**
 *<code> MetaboliteInfo.java </code> includes metabolite info
 */
public class MetaboliteInfo {
    
    /**
     * Neither equals nor hashCode is overridden, so two instances holding the same values count as
     * different in sets and as map keys.
     */
    private int itsMetaboliteNo;
    /**
     * Most text fields start as empty strings, so their getters return "" until set. A setter
     * given null stores null.
     */
    private String itsMetaboliteID = "";
    /**
     * Mass defaults to 0.0 until set, which reads the same as a real zero.
     */
    private double itsMass;
    private String itsAbbreviation = "";
    private String itsSystematicName = "";
    private String itsSynonyms = "";
    private String itsKingdom = "";
    private String itsMainClass = "";
    private String itsSubClass = "";
    private String itsComposition = "";
    private String itsInChIKey = "";
    private String itsKEGGID = "";
    private String itsHMDBID = "";
    private String itsChebiID = "";
    /**
     * Counts default to 0, so a 0 may mean unset or a real count of zero. Values are stored as
     * given, and negatives are kept.
     */
    private int itsOxygenNegativeCount;
    private int itsNitrogenPositiveCount;
    private int itsSulphurPositiveCount;
    private int itsCarbonCount;
    private int itsDoubleBondCount;
    /**
     * InChI identifier, CAS registry number and SMILES have no initial value. Unlike the other
     * text fields, their getters return null until set.
     */
    private String itsInChiIdentifier;
    private String itsCasRegistryNumber;
    private String itsSmiles;
    private String itsSuperClass = "";
    private String itsPUBCHEMID = "";
    private String itsMETLINID = "";
    /**
     * Defaults to 0 until set and is stored without a range check.
     */
    private int itsMSMSFragToShow;
    private String itsPeptideSequence = "";
    private String itsPeptideModification = "";

    /**
     * set the metabolite no
     * @param theMetaboliteNo metabolite number
     */
    public void setMetaboliteNo(int theMetaboliteNo) {
        itsMetaboliteNo = theMetaboliteNo;
    }

    
    /**
     * get the metabolite no
     * @return the metabolite number
     */
    public int getMetaboliteNo() {
        return itsMetaboliteNo;
    }

    
    /**
     * set the metabolite id
     * @param theMetaboliteID metabolite id
     */
    public void setMetaboliteID(String theMetaboliteID) {
        itsMetaboliteID = theMetaboliteID;
    }

    
    /**
     * get the metabolite id
     * @return the metabolite id
     */
    public String getMetaboliteID() {
        return itsMetaboliteID;
    }

    
    /**
     * set the metabolite mass
     * @param theMass mass of metabolite
     */
    public void setMass(double theMass) {
        itsMass = theMass;
    }

    
    /**
     * get the metabolite mass
     * @return the mass of metabolite
     */
    public double getMass() {
        return itsMass;
    }

    
    /**
     * set the abbreviation
     * @param theAbbreviation abbreviation of metabolite
     */
    public void setAbbreviation(String theAbbreviation) {
        itsAbbreviation = theAbbreviation;
    }
    
    
    /**
     * get the abbreviation
     * @return the abbreviation
     */
    public String getAbbreviation() {
        return itsAbbreviation;
    }

    
    /**
     * set the systematic name
     * @param theSystematicName systematic name of metabolite
     */
    public void setSystematicName(String theSystematicName) {
        itsSystematicName = theSystematicName;
    }

    /**
     * get the systematic name
     * @return the systematic name
     */
    public String getSystematicName() {
        return itsSystematicName;
    }

    
    /**
     * set the synonyms
     * @param theSynonyms synonyms of metabolite
     */
    public void setSynonyms(String theSynonyms) {
        itsSynonyms = theSynonyms;
    }
    
    
    /**
     * get the synonyms
     * @return the synonyms
     */
    public String getSynonyms() {
        return itsSynonyms;
    }

    
    /**
     *set the kingdom
     * @param theKingdom kingdom of metabolite
     */
    public void setKingdom(String theKingdom) {
        itsKingdom = theKingdom;
    }

    
   /**
    * get the kingdom
    * @return the kingdom
    */
    public String getKingdom() {
        return itsKingdom;
    }

    
    /**
     * set the main class
     * @param theMainClass main class of metabolite
     */
    public void setMainClass(String theMainClass) {
        itsMainClass = theMainClass;
    }

    
    /**
     * get the main class
     * @return the main class
     */
    public String getMainClass() {
        return itsMainClass;
    }

    
    /**
     * set the sub class
     * @param theSubClass sub class of metabolite
     */
    public void setSubClass(String theSubClass) {
        itsSubClass = theSubClass;
    }

    
    /**
     * get the sub class
     * @return the sub class
     */
    public String getSubClass() {
        return itsSubClass;
    }

    
    /**
     * set the composition
     * @param theComposition composition of metabolite
     */
    public void setComposition(String theComposition) {
        itsComposition = theComposition;
    }

    
    /**
     * get the composition
     * @return the composition
     */
    public String getComposition() {
        return itsComposition;
    }

    
    /**
     * set the InChI key
     * @param theInChIKey InChI key of metabolite
     */
    public void setInChIKey(String theInChIKey) {
        itsInChIKey = theInChIKey;
    }

    
    /**
     * get the InChI key
     * @return the InChI key
     */
    public String getInChIKey() {
        return itsInChIKey;
    }

    
    /**
     * set the KEGG ID
     * @param theKEGGID KEGG ID of metabolite
     */
    public void setKEGGID(String theKEGGID) {
        itsKEGGID = theKEGGID;
    }

    
    /**
     * get the KEGG ID
     * @return the KEGG ID
     */
    public String getKEGGID() {
        return itsKEGGID;
    }

    
    /**
     * set the HMDB ID
     * @param theHMDBID HMDB ID of metabolite
     */
    public void setHMDBID(String theHMDBID) {
        itsHMDBID = theHMDBID;
    }

    
    /**
     * get the HMDB ID
     * @return the HMDB ID
     */
    public String getHMDBID() {
        return itsHMDBID;
    }

    
    /**
     * set the Chebi ID
     * @param theChebiID Chebi ID of metabolite
     */
    public void setChebiID(String theChebiID) {
        itsChebiID = theChebiID;
    }

    
    /**
     * get the Chebi ID
     * @return the Chebi ID
     */
    public String getChebiID() {
        return itsChebiID;
    }

    
    /**
     * set the oxygen negative count
     * @param theOxygenNegativeCount oxygen negative count of metabolite
     */
    public void setOxygenNegativeCount(int theOxygenNegativeCount) {
        itsOxygenNegativeCount = theOxygenNegativeCount;
    }

    
    /**
     * get the oxygen negative count
     * @return the oxygen negative count
     */
    public int getOxygenNegativeCount() {
        return itsOxygenNegativeCount;
    }

    
    /**
     * set the nitrogen positive count
     * @param theNitrogenPositiveCount nitrogen positive count of metabolite
     */
    public void setNitrogenPositiveCount(int theNitrogenPositiveCount) {
        itsNitrogenPositiveCount = theNitrogenPositiveCount;
    }

    
    /**
     * get the nitrogen positive count
     * @return the nitrogen positive count
     */
    public int getNitrogenPositiveCount() {
        return itsNitrogenPositiveCount;
    }

   
    /**
     *set the sulphur positive count
     * @param theSulphurPositiveCount sulphur positive count of metabolite
     */
    public void setSulphurPositiveCount(int theSulphurPositiveCount) {
        itsSulphurPositiveCount = theSulphurPositiveCount;
    }

    
    /**
     * get the sulphur positive count
     * @return the sulphur positive count
     */
    public int getSulphurPositiveCount() {
        return itsSulphurPositiveCount;
    }

    
    /**
     * set the carbon count
     * @param theCarbonCount carbon count of metabolite
     */
    public void setCarbonCount(int theCarbonCount) {
        itsCarbonCount = theCarbonCount;
    }

    
    /**
     * get the carbon count
     * @return the carbon count
     */
    public int getCarbonCount() {
        return itsCarbonCount;
    }

    
    /**
     * set the double bond count
     * @param theDoubleBondCount double bond count of metabolite
     */
    public void setDoubleBondCount(int theDoubleBondCount) {
        itsDoubleBondCount = theDoubleBondCount;
    }

    
    /**
     * get the double bond count
     * @return the double bond count
     */
    public int getDoubleBondCount() {
        return itsDoubleBondCount;
    }

    /**
     * get the INCHI ID
     * @return the InChI identifier
     */
    public String getInChiIdentifier() {
        return itsInChiIdentifier;
    }

    
    /**
     *set the inchi identifier
     * @param theInChiIdentifier
     */
    public void setInChiIdentifier(String theInChiIdentifier) {
        // Stored as given, so null is kept and later printed by toString as the word null.
        this.itsInChiIdentifier = theInChiIdentifier;
    }

    
    /**
     *get the cas reg number
     * @return the cas registry number
     */
    public String getCasRegistryNumber() {
        return itsCasRegistryNumber;
    }

    
    /**
     * set the cas reg id
     * @param theCasRegistryNumber cas registry number of metabolite
     */
    public void setCasRegistryNumber(String theCasRegistryNumber) {
        this.itsCasRegistryNumber = theCasRegistryNumber;
    }

    
    /**
     * set smiles id of metabolite
     * @param theSmiles
     */
    public void setSmiles(String theSmiles) {
        itsSmiles = theSmiles;
    }  

    
    /**
     * get smiles id of metabolite
     * @return the smiles
     */
    public String getSmiles(){
       return itsSmiles;
    }
    
    
    /**
     * get superclass of metabolite
     * @return the super class of metabolite
     */
    public String getSuperClass() {
        return itsSuperClass;
    }
    
    
    /**
     * set the super class of metabolite
     * @param theSuperClass 
     */
    public void setSuperClass(String theSuperClass) {
        itsSuperClass = theSuperClass;
    }

    /**
     * @param itsPUBCHEMID the itsPUBCHEMID to set
     */
    public void setPUBCHEMID(String itsPUBCHEMID) {
        // The parameter shares the field's name, so this. is required. Without it the field would
        // never change.
        this.itsPUBCHEMID = itsPUBCHEMID;
    }

    /**
     * @return the itsPUBCHEMID
     */
    public String getPUBCHEMID() {
        return itsPUBCHEMID;
    }

    /**
     * @param itsMETLINID the itsMETLINID to set
     */
    public void setMETLINID(String itsMETLINID) {
        // Same shadowing as setPUBCHEMID, so dropping this. would leave the field unchanged.
        this.itsMETLINID = itsMETLINID;
    }

    /**
     * @return the itsMETLINID
     */
    public String getMETLINID() {
        return itsMETLINID;
    }
    
    /**
     * get msms fragments to show
     * @return the itsMSMSFragToShow
     */
    public int getMSMSFragToShow() {
        return itsMSMSFragToShow;
    }
    
    
    /**
     * set msms fragments to show
     * @param theMSMSFragToShow the itsMSMSFragToShow to set
     */
    public void setMSMSFragToShow(int theMSMSFragToShow) {
        this.itsMSMSFragToShow = theMSMSFragToShow;
    }

    /**
     * get peptide sequence
     * @return the itsPeptideSequence
     */
    public String getPeptideSequence() {
        return itsPeptideSequence;
    }

    
    /**
     * set peptide sequence
     * @param thePeptideSequence the itsPeptideSequence to set
     */
    public void setPeptideSequence(String thePeptideSequence) {
        this.itsPeptideSequence = thePeptideSequence;
    }

    
    /**
     * get peptide modification
     * @return the itsPeptideModification
     */
    public String getPeptideModification() {
        return itsPeptideModification;
    }

    
    /**
     * set peptide modification
     * @param thePeptideModification the itsPeptideModification to set
     */
    public void setPeptideModification(String thePeptideModification) {
        this.itsPeptideModification = thePeptideModification;
    }

    
    @Override
    public String toString() {
        // Lists every field in declaration order, labelled by field name. A newly added field
        // shows here only if appended by hand.
        StringBuilder buffer = new StringBuilder();
        buffer.append("MetaboliteInfo [itsMetaboliteNo=").append(itsMetaboliteNo);
        buffer.append(", itsMetaboliteID=").append(itsMetaboliteID);
        buffer.append(", itsMass=").append(itsMass);
        buffer.append(", itsAbbreviation=").append(itsAbbreviation);
        buffer.append(", itsSystematicName=").append(itsSystematicName);
        buffer.append(", itsSynonyms=").append(itsSynonyms);
        buffer.append(", itsKingdom=").append(itsKingdom);
        buffer.append(", itsMainClass=").append(itsMainClass);
        buffer.append(", itsSubClass=").append(itsSubClass);
        buffer.append(", itsComposition=").append(itsComposition);
        buffer.append(", itsInChIKey=").append(itsInChIKey);
        buffer.append(", itsKEGGID=").append(itsKEGGID); 
        buffer.append(", itsHMDBID=").append(itsHMDBID);
        buffer.append(", itsChebiID=").append(itsChebiID);
        buffer.append(", itsOxygenNegativeCount=").append(itsOxygenNegativeCount);
        buffer.append(", itsNitrogenPositiveCount=").append(itsNitrogenPositiveCount);
        buffer.append(", itsSulphurPositiveCount=").append(itsSulphurPositiveCount);
        buffer.append(", itsCarbonCount=").append(itsCarbonCount);
        buffer.append(", itsDoubleBondCount=").append(itsDoubleBondCount);
        // These three fields have no initial value, so they print as the word null when unset.
        buffer.append(", itsInChiIdentifier=").append(itsInChiIdentifier);
        buffer.append(", itsCasRegistryNumber=").append(itsCasRegistryNumber);
        buffer.append(", itsSmiles=").append(itsSmiles);
        buffer.append(", itsSuperClass=").append(itsSuperClass);
        buffer.append(", itsPUBCHEMID=").append(itsPUBCHEMID);
        buffer.append(", itsMETLINID=").append(itsMETLINID);
        buffer.append(", itsMSMSFragToShow=").append(itsMSMSFragToShow);
        buffer.append(", itsPeptideSequence=").append(itsPeptideSequence);
        buffer.append(", itsPeptideModification=").append(itsPeptideModification);
        buffer.append("]");
        return buffer.toString();
    }
    
}
