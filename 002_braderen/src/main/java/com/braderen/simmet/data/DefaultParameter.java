/*
 * Bundles the descriptive values of one spectrum into a single serializable object: charge list,
 * ion mode, spectrum id, MS level, precursor m/z and intensity, retention and drift times with
 * their units, instrument and acquisition descriptors, base peak and total ion values, and an
 * optional monoisotope correction result. Callers fill an instance through its setters and read
 * values back through its getters. Only the two String overloads parse their input; every other
 * setter stores its argument exactly as given, with no checks. The two unit fields take their
 * starting text from MenuBundle when an instance is constructed. toString renders most fields, one
 * per line, as "label : value" text.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Default Java serialization writes every instance field, since none is transient. Each object
 * held in a field, such as the charge list with its elements or a non-null
 * MonoisotopeCorrectionInfo, must itself be serializable at write time, or writing throws
 * NotSerializableException. When an instance is deserialized, the field initializers do not run.
 * Restored objects therefore keep the stored unit strings and do not look them up again in
 * MenuBundle.
 */
public class DefaultParameter implements Serializable{


//------------------------------------------------------------------------------
// <Generated ID>
//------------------------------------------------------------------------------
	static final long serialVersionUID = -3892839188490236848L;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Charge list value at the default peak.
//------------------------------------------------------------------------------
	private List itsChargeList = new ArrayList();


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Ionmode value at the default peak.
//------------------------------------------------------------------------------
	private int itsIonMode = 0;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Selected spectrum id at the default peak.
//------------------------------------------------------------------------------
	private int itsSpectrumId = 0;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// MS level value at the default peak.
//------------------------------------------------------------------------------
	private int itsMSLevel = 1;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Peak count value at the default peak.
//------------------------------------------------------------------------------
	private int itsPeakCount = 0;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Selected Charge State at the start point.
//------------------------------------------------------------------------------
	private int itsSelChargeState = 1;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Spectrum type, can be centroid or profile.
//------------------------------------------------------------------------------
	private int itsSpectrumType = 1;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Experiment no.
//------------------------------------------------------------------------------
	private int itsExperimentNo = 0;

//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Cycle no.
//------------------------------------------------------------------------------
private int itsCycleNo = 0;

//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Precursor m/z.
//------------------------------------------------------------------------------
	private float itsPrecursorMbyZ = 0;

 


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Selected precursor intensity at the start point.
//------------------------------------------------------------------------------
	private float itsPrecursorIntensity = 0;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Retention time.
//------------------------------------------------------------------------------
	private String itsRetentionTime =  "";


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Retention time unit.
//------------------------------------------------------------------------------
	private String itsRetentionTimeUnit =  MenuBundle.getValue("UNIT_SECONDS");


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Drift time.
//------------------------------------------------------------------------------
	private String itsDriftTime =  "";

 

//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Drift time unit.
//------------------------------------------------------------------------------
	private String itsDriftTimeUnit = MenuBundle.getValue("UNIT_SECONDS");


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Profile name.
//------------------------------------------------------------------------------
	private String itsProfileName = "";

//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Waters XLS Function Value.
//------------------------------------------------------------------------------
	private String itsWatersXlsFuncValue = "";


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// CEF Ion Type of MS/MS Spectrum.
//------------------------------------------------------------------------------
	private String itsCEFMSMSIonType = "";

//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Instrument type.
//------------------------------------------------------------------------------
	private String itsInstrumentType = "";

//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Intensity of Base Peak.
//------------------------------------------------------------------------------
	private double itsBasePeakIntensity = 0;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// MbyZ of Base Peak.
//------------------------------------------------------------------------------
	private double itsBasePeakMbyZ = 0;


//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Total Ion Current.
//------------------------------------------------------------------------------
	private double itsTotalIonCurrent = 0;



	
//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Raw Data File Name.
//------------------------------------------------------------------------------
	private String itsRawDataFileName = "";

	
	/**
	 * Unlike the other fields, this one is package-private, so code in the same package can read
	 * or write it without the accessors. It starts false. It is kept apart from itsSpectrumType:
	 * neither setter changes the other field, so a caller that changes one must update the other
	 * itself.
	 */
	boolean isCentroidedData = false;



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Base Peak Chromatogram.
//------------------------------------------------------------------------------
	private double itsBPC;




//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Total Ion Chromatogram.
//------------------------------------------------------------------------------
	private double itsTIC;

//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Instrument.
//------------------------------------------------------------------------------
	private String itsInstrument = "";



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// SampleInlet.
//------------------------------------------------------------------------------
	private String itsSampleInlet = "";



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Ionisation.
//------------------------------------------------------------------------------
	private String itsIonisation = "";



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Mass Analyzer.
//------------------------------------------------------------------------------
	private String itsMassAnalyzer = "";



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Insource Voltage .
//------------------------------------------------------------------------------
	private String  itsInsourceVoltage = "";



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// CollisionEnergy.
//------------------------------------------------------------------------------
	private String itsCollisionEnergy = "";



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Collision Gas.
//------------------------------------------------------------------------------
	private String itsCollisionGas = "";



//------------------------------------------------------------------------------
// <Generated Variable>
//------------------------------------------------------------------------------
// Isotopic cluster found for the precursor; null when there is none.
//------------------------------------------------------------------------------
	private MonoisotopeCorrectionInfo itsMonoisotopeCorrectionInfo = null;



//------------------------------------------------------------------------------
// <Generated accessor>
// Get Selected Charge State.
//------------------------------------------------------------------------------

	public int getSelChargeState(){
		// Returns 1 until a setter runs, because the field starts at 1, not 0.
		return itsSelChargeState;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Selected Charge State.
//------------------------------------------------------------------------------
	public void setSelChargeState( int theSelChargeState)
	{
		// Stores any int without a check, including 0 or negative values. Nothing in this class
		// ties it to the entries of the charge list.
		itsSelChargeState = theSelChargeState;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Charge list.
//------------------------------------------------------------------------------
	public void setChargeList(List theChargeList)
	{
		// Keeps the caller's list itself, not a copy. Later changes the caller makes to that list
		// show up through getChargeList and toString. A null argument is accepted: getChargeList
		// then returns null and toString prints "ChargeList : null".
		itsChargeList = theChargeList;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Charge list.
//------------------------------------------------------------------------------
	public List getChargeList()
	{
		// Returns the live list, so adding to or removing from the result changes this object. A
		// new instance starts with its own empty ArrayList, so the result is non-null until null
		// is passed to setChargeList. The list is a raw type, so its element type is not enforced.
		return itsChargeList;
	}



//------------------------------------------------------------------------------
// <Generated accessor>
// Get Precursor M By Z.
//------------------------------------------------------------------------------

	public float getPrecursorMbyZ(){
		// Returns 0.0 until set. The value is a float, so only about seven significant digits
		// survive, and longer values parsed from text are rounded.
		return itsPrecursorMbyZ;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Precursor M by Z.
//------------------------------------------------------------------------------

	public void setPrecursorMbyZ( String thePrecursorMbyZ )
	{
		// Trims surrounding whitespace, then parses with Float.valueOf, so " 512.25 " stores
		// 512.25f and "1e3" stores 1000.0f. A null argument throws NullPointerException at trim,
		// and text such as "12,5" or "abc" throws NumberFormatException. In both cases the
		// previous value stays, because the assignment is never reached.
		itsPrecursorMbyZ = Float.valueOf( thePrecursorMbyZ.trim( ) ).floatValue( );
	}

	/**
	 * Overload for a value that is already numeric. It stores the value as given, with no range
	 * check, so negative numbers or NaN are kept unchanged.
	 */
	public void setPrecursorMbyZ( float thePrecursorMbyZ )
	{
		itsPrecursorMbyZ = thePrecursorMbyZ;
	}

	

//------------------------------------------------------------------------------
// <Generated accessor>
// Get Ion Mode.
//------------------------------------------------------------------------------

	public int getIonMode(){
		// Returns 0 until set. This class gives no meaning to the int code it holds.
		return itsIonMode;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Ion Mode.
//------------------------------------------------------------------------------
	public void setIonMode( int theIonMode )
	{
		// Accepts any int. No check limits the value to a known set of modes.
		itsIonMode = theIonMode;
	}    		



//------------------------------------------------------------------------------
// <Generated accessor>
// Get Base Peak M by Z.
//------------------------------------------------------------------------------

	public double getBasePeakMbyZ(){
		// Returns 0.0 until set. The base peak m/z and base peak intensity are stored separately,
		// so setting one never updates the other.
		return itsBasePeakMbyZ;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Base Peak M by Z.
//------------------------------------------------------------------------------
	public void setBasePeakMbyZ( double theBasePeakMbyZ )
	{
		// Stored without validation. It is also unrelated to itsBPC, which has its own accessors.
		itsBasePeakMbyZ = theBasePeakMbyZ;
	}



//------------------------------------------------------------------------------
// <Generated accessor>
// Get Base Peak Intensity.
//------------------------------------------------------------------------------

	public double getBasePeakIntensity( ){
		// Returns 0.0 until set. toString prints this value in Java's double form, for example
		// "BasePeakIntensity : 0.0".
		return itsBasePeakIntensity;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Base Peak Intensity.
//------------------------------------------------------------------------------
	public void setBasePeakIntensity( double theBasePeakIntensity )
	{
		// Any double is accepted, including negative values, infinities and NaN.
		itsBasePeakIntensity = theBasePeakIntensity;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Total Ion Current.
//------------------------------------------------------------------------------

	public double getTotalIonCurrent( ){
		// This field is separate from itsTIC. Both are doubles set through their own setters, and
		// toString prints this one but not itsTIC.
		return itsTotalIonCurrent;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Total Ion Current.
//------------------------------------------------------------------------------
	public void setTotalIonCurrent( double theTotalIonCurrent )
	{
		// Setting it does not recompute or check it against the base peak values or the peak
		// count.
		itsTotalIonCurrent = theTotalIonCurrent;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Retention Time.
//------------------------------------------------------------------------------

	public String getRetentionTime(	){
		// The retention time is kept as text, not as a number, and starts empty. Because it is
		// never parsed, "1.5" and "1.50" stay distinct strings. Its unit lives in
		// itsRetentionTimeUnit.
		return itsRetentionTime;
	}


	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set Retention Time.
	//------------------------------------------------------------------------------
	public void setRetentionTime( String theRetentionTime )
	{
		// Stored verbatim. A null argument is accepted, and toString then prints "null" for it.
		itsRetentionTime = theRetentionTime;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Peak Count.
//------------------------------------------------------------------------------

	public int getPeakCount( ){
		// Returns 0 until set. This class never counts peaks itself, so the value can differ from
		// the size of any list held here.
		return itsPeakCount;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Peak Count.
//------------------------------------------------------------------------------
	public void setPeakCount( int thePeakCount )
	{
		// Any int is stored as given, including negative values.
		itsPeakCount = thePeakCount;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Selected Precursor Intensity.
//------------------------------------------------------------------------------

	public float getPrecursorIntensity(	)
	{
		// Returns 0.0 until one of the two setters runs.
		return itsPrecursorIntensity;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Selected Precursor Intensity .
//------------------------------------------------------------------------------
	public void setPrecursorIntensity( float thePrecursorIntensity )
	{
		// Numeric overload. It stores the float exactly as passed.
		itsPrecursorIntensity = thePrecursorIntensity;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Selected Precursor Intensity .
//------------------------------------------------------------------------------
	public void setPrecursorIntensity( String thePrecursorIntensity )
	{
		// Parses the same way as the String overload of setPrecursorMbyZ: trim, then
		// Float.valueOf. For example, " 1.2E5 " stores 120000.0f. Null or non-numeric text throws,
		// and the old value is kept.
		itsPrecursorIntensity = Float.valueOf( thePrecursorIntensity.trim() ).floatValue( );
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get MS Level.
//------------------------------------------------------------------------------

	public int getMSLevel( ){
		// Returns 1 for a fresh instance, because the field starts at 1.
		return itsMSLevel;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set MS Level.
//------------------------------------------------------------------------------
	public void setMSLevel( int theMSLevel )
	{
		// No range check, so 0 or values above any real level are kept.
		itsMSLevel = theMSLevel;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Selected Spectrum ID.
//------------------------------------------------------------------------------

	public int getSpectrumId()
	{
		// Returns 0 until set. This class does not check that ids are unique.
		return itsSpectrumId;
	}


	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set Selected Spectrum ID.
	//------------------------------------------------------------------------------
	public void setSpectrumId( int theSpectrumId )
	{
		// Stores the id as given.
		itsSpectrumId = theSpectrumId;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Drift Time.
//------------------------------------------------------------------------------

	public String getDriftTime(	){
	// The drift time is text and starts empty. Its unit is held apart in itsDriftTimeUnit.
	return itsDriftTime;
	}


	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set Drift Time.
	//------------------------------------------------------------------------------
	public void setDriftTime( String theDriftTime )
	{
	// Changing the drift time leaves itsDriftTimeUnit as it was, so a caller that changes the unit
	// must set it separately.
	itsDriftTime = theDriftTime;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Get ProfileName .
//------------------------------------------------------------------------------

	public String getProfileName()
	{
		// Starts as an empty string. toString prints it first.
		return itsProfileName;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set ProfileName.
//------------------------------------------------------------------------------
	public void setProfileName( String theProfileName )
	{
		// Stored verbatim; null is accepted.
		itsProfileName = theProfileName;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get itsRetentionTimeUnit.
//------------------------------------------------------------------------------
	public String getRetentionTimeUnit()
	{
		// Unless replaced, returns the text MenuBundle gave for "UNIT_SECONDS" when this instance
		// was built.
		return itsRetentionTimeUnit;
	}



	//------------------------------------------------------------------------------
// <Generated accessor>
// Set itsRetentionTimeUnit.
//------------------------------------------------------------------------------
	public void setRetentionTimeUnit( String theRetentionTimeUnit )
	{
		// Only relabels the value: itsRetentionTime is not converted, so changing the unit alone
		// does not rescale the stored time text.
		itsRetentionTimeUnit = theRetentionTimeUnit;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Get itsDriftTimeUnit.
//------------------------------------------------------------------------------
	public String getDriftTimeUnit()
	{
		// Starts with the same MenuBundle text as the retention time unit, but is a separate
		// field.
		return itsDriftTimeUnit;
	}



//------------------------------------------------------------------------------
// <Generated accessor>
// Set itsDriftTimeUnit.
//------------------------------------------------------------------------------
	public void setDriftTimeUnit( String theDriftTimeUnit )
	{
		// Like setRetentionTimeUnit, this does not rescale itsDriftTime.
		itsDriftTimeUnit = theDriftTimeUnit;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get WatersXlsFuncValue.
//------------------------------------------------------------------------------
	public String getWatersXlsFuncValue()
	{
		// Starts empty. It is returned exactly as it was stored.
		return itsWatersXlsFuncValue;
	}



//------------------------------------------------------------------------------
// <Generated accessor>
// Set itsWatersXlsFuncValue.
//------------------------------------------------------------------------------
	public void setWatersXlsFuncValue( String theWatersXlsFuncValue )
	{
		// Stored without parsing or trimming.
		itsWatersXlsFuncValue = theWatersXlsFuncValue;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set CEF MSMS ion type.
//------------------------------------------------------------------------------

	public void setCEFMSMSIonType( String theCEFMSMSIonType )
	{
		// Stored verbatim; an empty string is the starting value.
		itsCEFMSMSIonType = theCEFMSMSIonType;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get CEF MSMS ion type.
//------------------------------------------------------------------------------

	public String getCEFMSMSIonType(	){
		// Returns the last value set, or the empty starting value.
		return itsCEFMSMSIonType;
	}
	
//------------------------------------------------------------------------------
// <Generated accessor>
// Get  Spectrum Type.
//------------------------------------------------------------------------------

	public int getSpectrumType(){
	// Starts at 1. It is not derived from isCentroidedData.
	return itsSpectrumType;
	}


	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set  Spectrum Type.
	//------------------------------------------------------------------------------
	public void setSpectrumType( int theSpectrumType)
	{
		// Any int is accepted. isCentroidedData is left unchanged.
		itsSpectrumType = theSpectrumType;
	}

	//------------------------------------------------------------------------------
// <Generated accessor>
// Get Raw Data File Name.
//------------------------------------------------------------------------------

	public String getRawDataFileName(){
	// Starts empty. This class checks no path or file.
	return itsRawDataFileName;
	}


	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set Raw Data File Name
	//------------------------------------------------------------------------------
	public void setRawDataFileName( String theRawDataFileName)
	{
		// Stored as given; the file is not opened or checked for existence.
		itsRawDataFileName = theRawDataFileName;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Get  Experiment No.
//------------------------------------------------------------------------------

	/**
	 * Get Experiment no.
	 */
	public int getExperimentNo(){
		// Returns 0 until set. toString does not print this field.
		return itsExperimentNo;
	}


	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set Experiment no.
	//------------------------------------------------------------------------------
	/**
	 * Set Experiment no.
	 */
	public void setExperimentNo( int theExperimentNo)
	{
		// Any int is stored as given.
		itsExperimentNo = theExperimentNo;
	}



	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Get  Cycle No.
	//------------------------------------------------------------------------------

	/**
	 * Get Cycle no.
	 */
	public int getCycleNo(){
		// Returns 0 until set. Like the experiment number, it is left out of toString.
		return itsCycleNo;
	}


	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set Cycle no.
	//------------------------------------------------------------------------------
	/**
	 * Set Cycle no.
	 */
	public void setCycleNo( int theCycleNo)
	{
		// Any int is stored as given.
		itsCycleNo = theCycleNo;
	}



	/**
	 * Read side of the package-private flag. Its value does not depend on itsSpectrumType.
	 */
	public boolean isCentroidedData() {
		return isCentroidedData;
	}



	/**
	 * The parameter has the same name as the field, so it hides the field inside this method.
	 */
	public void setCentroidedData(boolean isCentroidedData) {
		// The "this." prefix is needed here. Without it, the parameter would be assigned to itself
		// and the field would stay unchanged.
		this.isCentroidedData = isCentroidedData;
	}



	//------------------------------------------------------------------------------
// <Generated accessor>
// Get Instrument Type.
//------------------------------------------------------------------------------

	public String getInstrumentType(	){
		// Starts empty. toString prints itsInstrument but not this field, so only itsInstrument
		// shows in that text.
		return itsInstrumentType;
	}

	//------------------------------------------------------------------------------
	// <Generated accessor>
	// Set Instrument Type.
	//------------------------------------------------------------------------------

	public void setInstrumentType( String theInstrumentType )
	{
		// Stored verbatim.
		itsInstrumentType = theInstrumentType;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Base Peak Chromatogram.
//------------------------------------------------------------------------------

	public double getBPC( ){
		// The field has no initializer, so it holds Java's default 0.0 until set. toString does
		// not print it.
		return itsBPC;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Base Peak Chromatogram.
//------------------------------------------------------------------------------
	public void setBPC( double theBPC )
	{
		// Independent of itsBasePeakMbyZ and itsBasePeakIntensity.
		itsBPC = theBPC;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get TIC .
//------------------------------------------------------------------------------

	public double getTIC( ){
		// Defaults to 0.0 and is left out of toString. Only itsTotalIonCurrent appears there.
		return itsTIC;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set TIC.
//------------------------------------------------------------------------------
	public void setTIC( double theTIC )
	{
		// Setting it does not update itsTotalIonCurrent.
		itsTIC = theTIC;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set Instrument value.
//------------------------------------------------------------------------------
	public void setInstrument( String theInstrument)
	{
		// Stored as given. toString prints it under "Instrument".
		itsInstrument = theInstrument;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Instrument Value.
//------------------------------------------------------------------------------
	public String getInstrument( )
	{
		// Returns an empty string until set.
		return itsInstrument;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set SampleInlet value.
//------------------------------------------------------------------------------
	public void setSampleInlet( String theSampleInlet)
	{
		// Stored verbatim; no value list is enforced.
		itsSampleInlet = theSampleInlet;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get SampleInlet Value.
//------------------------------------------------------------------------------
	public String getSampleInlet( )
	{
		// Returns an empty string until set.
		return itsSampleInlet;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set Ionisation value .
//------------------------------------------------------------------------------
	public void setIonisation( String theIonisation )
	{
		// Stored as given.
		itsIonisation = theIonisation;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Ionisation value .
//------------------------------------------------------------------------------
	public String getIonisation( )
	{
		// Returns an empty string until set.
		return itsIonisation;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set Mass Analyzer value .
//------------------------------------------------------------------------------
	public void setMassAnalyzer( String theMassAnalyzer )
	{
		// Stored verbatim.
		itsMassAnalyzer = theMassAnalyzer;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Mass Analyzer value .
//------------------------------------------------------------------------------
	public String getMassAnalyzer( )
	{
		// Returns an empty string until set.
		return itsMassAnalyzer;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set Insource Voltage value .
//------------------------------------------------------------------------------
	public void setInsourceVoltage( String theInsourceVoltage )
	{
		// The voltage is kept as text, so its unit and range are not checked.
		itsInsourceVoltage = theInsourceVoltage;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Insource Voltage value .
//------------------------------------------------------------------------------
	public String  getInsourceVoltage( )
	{
		// Returns whatever text was set, or an empty string.
		return itsInsourceVoltage;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set CollisionEnergy value .
//------------------------------------------------------------------------------
	public void setCollisionEnergy( String theCollisionEnergy )
	{
		// The energy is kept as text, so a value with or without a unit is accepted.
		itsCollisionEnergy = theCollisionEnergy;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get CollisionEnergy value .
//------------------------------------------------------------------------------
	public String  getCollisionEnergy( )
	{
		// Returns the stored text unchanged.
		return itsCollisionEnergy;
	}

//------------------------------------------------------------------------------
// <Generated accessor>
// Set Collision Gas value .
//------------------------------------------------------------------------------
	public void setCollisionGas( String theCollisionGas )
	{
		// Stored as given.
		itsCollisionGas = theCollisionGas;
	}



//------------------------------------------------------------------------------
// <Generated accessor>
// Get Collision Gas value .
//------------------------------------------------------------------------------
	public String  getItsCollisionGas( )
	{
		// Read counterpart of setCollisionGas, despite the different method name.
		return itsCollisionGas;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Get Monoisotope Correction Info.
//------------------------------------------------------------------------------
	public MonoisotopeCorrectionInfo getMonoisotopeCorrectionInfo( )
	{
		// Returns null until a result is set. Callers must check for null before using it.
		return itsMonoisotopeCorrectionInfo;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Set Monoisotope Correction Info.
//------------------------------------------------------------------------------
	public void setMonoisotopeCorrectionInfo( MonoisotopeCorrectionInfo theMonoisotopeCorrectionInfo )
	{
		// Keeps the given reference. Passing null clears it, and this field is never printed by
		// toString.
		itsMonoisotopeCorrectionInfo = theMonoisotopeCorrectionInfo;
	}


//------------------------------------------------------------------------------
// <Generated accessor>
// Print data of this class.
//------------------------------------------------------------------------------
	public String toString( )
	{
		// Builds the text with a StringBuffer, writing one field per line in a fixed order.
		StringBuffer sb = new StringBuffer( );
		// The profile name comes first, so the output starts with "ProfileName : ".
		sb.append( "ProfileName : " ).append( 	itsProfileName ).append( "\n" );
		sb.append( "IonMode : " ).append( 	itsIonMode ).append( "\n" );
		sb.append( "SpectrumId : " ).append( 	itsSpectrumId ).append( "\n" );
		sb.append( "MSLevel : " ).append( 		itsMSLevel ).append( "\n" );
		sb.append( "PeakCount : " ).append( 	itsPeakCount ).append( "\n" );
		sb.append( "SelChargeState : " ).append( 	itsSelChargeState ).append( "\n" );
		// Floats print in Java's float form, for example 445.5f as "445.5" and the starting 0 as
		// "0.0".
		sb.append( "PrecursorMbyZ : " ).append( 	itsPrecursorMbyZ ).append( "\n" );
		sb.append( "PrecursorIntensity : " ).append( 	itsPrecursorIntensity ).append( "\n" );
		sb.append( "RetentionTime  " ).append( 	itsRetentionTime ).append( "\n" );
		sb.append( "RetentionTimeUnit : " ).append( itsRetentionTimeUnit ).append( "\n" );
		sb.append( "DriftTime : " ).append( 	itsDriftTime ).append( "\n" );
		sb.append( "DriftTimeUnit : " ).append( itsDriftTimeUnit ).append( "\n" );
		// The list prints through its own toString. An ArrayList holding 1 and 2 prints "[1, 2]",
		// and a null list prints "null".
		sb.append( "ChargeList : " ).append( 	itsChargeList ).append( "\n" );
		sb.append( "WatersXlsFuncValue : " ).append( 	itsWatersXlsFuncValue ).append( "\n" );
		// Doubles print in Java's double form, which switches to exponent notation from 10^7 up,
		// so 15000000.0 prints as "1.5E7".
		sb.append( "BasePeakIntensity : " ).append( 	itsBasePeakIntensity ).append( "\n" );
		sb.append( "BasePeakMbyZ : " ).append( 	itsBasePeakMbyZ ).append( "\n" );
		sb.append( "TotalIonCurrent : " ).append( 	itsTotalIonCurrent ).append( "\n" );
		sb.append( "CEF MSMS IonType : " ).append( 	itsCEFMSMSIonType ).append( "\n" );
		sb.append( "SpectrumType : " ).append( 	itsSpectrumType ).append( "\n" );
		// A null file name prints as "null" rather than throwing an exception.
		sb.append( "RawDataFileName : " ).append( 	itsRawDataFileName ).append( "\n" );
		sb.append( "Instrument : " ).append(  itsInstrument ).append( "\n" );
		sb.append( "SampleInlet : " ).append(  itsSampleInlet ).append( "\n" );
		sb.append( "Ionisation : " ).append(  itsIonisation).append( "\n" );
		sb.append( "MassAnalyzer : " ).append(  itsMassAnalyzer ).append( "\n" );
		sb.append( "InsourceVoltage : " ).append(  itsInsourceVoltage ).append( "\n" );
		sb.append( "Ionisation : " ).append(  itsIonisation ).append( "\n" );
		sb.append( "CollisionEnergy : " ).append(  itsCollisionEnergy).append( "\n" );
		// The last line gets no trailing newline, so the text ends with the collision gas value.
		sb.append( "CollisionGas : " ).append(  itsCollisionGas );
		// The experiment number, cycle number, centroid flag, itsBPC, itsTIC, instrument type and
		// monoisotope result never appear in this text.
		return sb.toString( );
	}

}
