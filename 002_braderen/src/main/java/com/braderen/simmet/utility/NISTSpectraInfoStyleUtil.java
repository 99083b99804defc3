/*
 * Builds a styled Swing document that shows one metabolite's spectral record as labelled
 * attributes followed by a table of m/z and intensity pairs. prepareAttributeNameAndValueMap fills
 * a LinkedHashMap from label text to value, and that map fixes the order.
 * updateSpectraInfoDocument joins the map into one plain string and inserts it. It then walks the
 * same map a second time, advancing a character offset in step with the text it built, so that it
 * can style each label, value and peak. The static Style fields are shared by every instance;
 * getSpectrumInfoStyle rebuilds them, and updateSpectraInfoDocument calls it before it reads them.
 */
package com.braderen.simmet.utility;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * This class prepares the document to be displayed in NIST spectral information
 * tab in the the application
 * 
 *
 */
public class NISTSpectraInfoStyleUtil {

	/**
	 * Paragraph style set as the logical style of the document's first paragraph; the other styles
	 * are character styles laid over it.
	 */
	private static Style itsMainStyle;

	private static Style itsCommonWidthcwStyle ;

	private static Style itsSpectrainfoStyle ;
	private static Style itsSpectraHeadingStyle;

	private static Style itsSpectrainfoINCHIKEYStyle ;

	private static Style itsSpectrainfoMZStyle ;

	private static Style itsSpectrainfoIntensityStyle;

	/**
	 * Number of m/z and intensity pairs per text row; a newline follows every fifth pair.
	 */
	private static final int TO_SHOW_RECORDS_PER_ROW = 5 ;

	/**
	 * Separator used before every value, after the exact mass and CAS entries, and around each
	 * peak; the offset arithmetic below counts it as exactly one character.
	 */
	private static String BLANK_SPACE = " ";

	/**
	 * Returns a <code>StyleContext</code> object
	 * 
	 * @return <code>StyleContext</code> object
	 * 
	 */
	public static StyleContext getSpectrumInfoStyle() {

		// A new context is made on each call, and every static style field is reassigned from it,
		// so styles from an earlier call belong to the previous document's context.
		StyleContext aStyleContext   =   new StyleContext();
		Style defaultStyle   =   aStyleContext.getStyle(StyleContext.DEFAULT_STYLE);

		//main style
		itsMainStyle         =    aStyleContext.addStyle("MainStyle", defaultStyle);
		// A 4 point right indent, a serif family and a 12 point size on the paragraph style.
		StyleConstants.setRightIndent(itsMainStyle, 4.0f);
		StyleConstants.setFontFamily(itsMainStyle, "serif");
		StyleConstants.setFontSize(itsMainStyle, 12);

		// Styles added with a null parent hold only the attributes set here; because they are
		// applied with replace set to false, they merge over whatever the text already has.
		itsCommonWidthcwStyle   =   aStyleContext.addStyle("ConstantWidth", null);
		StyleConstants.setFontFamily(itsCommonWidthcwStyle, "serif");
		StyleConstants.setForeground(itsCommonWidthcwStyle, Color.BLACK);

		itsSpectrainfoStyle         =   aStyleContext.addStyle("infoStyle", null );
		StyleConstants.setFontFamily(itsSpectrainfoStyle, "serif");
		StyleConstants.setForeground(itsSpectrainfoStyle, Color.BLACK );

		// Style for the InChIKey value: a custom RGB foreground with underline.
		itsSpectrainfoINCHIKEYStyle     =   aStyleContext.addStyle("infoUnderlinedStyle", null);
		StyleConstants.setFontFamily(itsSpectrainfoINCHIKEYStyle, "serif");
		StyleConstants.setForeground(itsSpectrainfoINCHIKEYStyle, new Color(62,147,204));
		StyleConstants.setUnderline(itsSpectrainfoINCHIKEYStyle, true);

		// Labels use an underlined blue monospaced font, so they stand apart from the serif
		// values.
		itsSpectraHeadingStyle     =   aStyleContext.addStyle("headingStyle", null);
		StyleConstants.setFontFamily(itsSpectraHeadingStyle, "monospaced");
		StyleConstants.setForeground(itsSpectraHeadingStyle, Color.blue);
		StyleConstants.setUnderline(itsSpectraHeadingStyle, true);

		// Only the m/z style and the intensity style add a right indent.
		itsSpectrainfoMZStyle         =   aStyleContext.addStyle("infoMZStyle", null );
		StyleConstants.setFontFamily(itsSpectrainfoMZStyle, "serif");
		StyleConstants.setForeground(itsSpectrainfoMZStyle, Color.RED );
		StyleConstants.setRightIndent(itsSpectrainfoMZStyle, 4.0f);

		itsSpectrainfoIntensityStyle   =   aStyleContext.addStyle("infoIntensityStyle", null);
		StyleConstants.setFontFamily(itsSpectrainfoIntensityStyle, "serif");
		StyleConstants.setForeground(itsSpectrainfoIntensityStyle, new Color(70,132,132));
		StyleConstants.setRightIndent(itsSpectrainfoIntensityStyle, 4.0f);

		return aStyleContext;

	}

	/**
	 * Prepare a document with nist spectral information to be displayed in NIST spectra tab
	 * 
	 * @param theNISTFragmentInfo     Metabolite NIST fragment information
	 * @param theMetaboliteInfo       Metabolite information
	 * 
	 * @return <code>DefaultStyledDocument</code> object
	 */
	public DefaultStyledDocument updateSpectraInfoDocument(NISTFragmentInfo theNISTFragmentInfo, MetaboliteInfo theMetaboliteInfo){

		// This call must come first, because it assigns the static styles that the styling loop
		// below reads.
		StyleContext aSpectrumInfoStyle     =   getSpectrumInfoStyle();
		DefaultStyledDocument aStyleddocument   =   new DefaultStyledDocument(aSpectrumInfoStyle);

		// Both loops iterate this one map, and a LinkedHashMap keeps insertion order, so the text
		// and the offsets agree on the sequence of entries.
		Map<String, String>  aAttributeNameAndValueMap = prepareAttributeNameAndValueMap(theNISTFragmentInfo, theMetaboliteInfo);

		String aInChIKeyString    	    =    MenuBundle.getValue("SPECTRAL_INFO_INCHI_KEY_TAG");
		String aMWString                =    MenuBundle.getValue("SPECTRAL_INFO_EXACT_MASS_TAG");
		String aCASString               =    MenuBundle.getValue("SPECTRAL_INFO_CAS_ID_TAG");
		// The label is built in the same way as the map key, with the peak count prefixed; for
		// example, 3 peaks and tag text T give "3T". This lets the equality test below find the
		// entry.
		String aMZAndIntensityString    =   theNISTFragmentInfo.getMZValueList().size() + MenuBundle.getValue("SPECTRAL_INFO_MZ_INTENSITY_TAG");
		String aSynomymsString   	    =   MenuBundle.getValue("SPECTRAL_INFO_SYNONYMS_TAG");

		//intialize the resultant text
		String aNewLineChar    = "\n";
		// The whole text is collected first and inserted in a single call, so styling can then
		// work on absolute offsets.
		String atext    = "";

		for (Map.Entry<String, String> entry : aAttributeNameAndValueMap.entrySet()) {

			// The exact mass and CAS entries end with a space instead of a newline, so they run on
			// the same line as the entry after them. Both separators are one character, which
			// keeps the offset step of one in the styling loop valid.
			if( entry.getKey().equalsIgnoreCase(aMWString)||  entry.getKey().equalsIgnoreCase(aCASString) ){
				atext += entry.getKey() + entry.getValue() + BLANK_SPACE ;
			}else if( entry.getKey().equalsIgnoreCase(aMZAndIntensityString) ){

				// The map value for this entry is empty, so only the label and a newline are
				// written before the peak rows.
				atext += aMZAndIntensityString + aNewLineChar;

				//for each mz values in the new line display mz and intensity
				if( theNISTFragmentInfo.getMZValueList().size() > 0 ){
					// The counter starts at 1, so the newline falls after pairs 5, 10 and so on.
					// With 7 pairs, the first row ends "|\n" and the second holds 2 pairs with no
					// trailing newline.
					int aCount = 1;
					for( int i = 0 ; i < theNISTFragmentInfo.getMZValueList().size() ; i++ ){

						// Each pair is written as a space, the m/z value, two spaces, the
						// intensity and " |". For example, m/z 41.0 with intensity 999 gives "
						// 41.0  999 |", 12 characters.
						if( aCount % TO_SHOW_RECORDS_PER_ROW == 0 ){
							atext += BLANK_SPACE + theNISTFragmentInfo.getMZValueList().get(i) + BLANK_SPACE + BLANK_SPACE + theNISTFragmentInfo.getIntensityValueList().get(i)  + " |" + aNewLineChar;
						}else{
							atext += BLANK_SPACE + theNISTFragmentInfo.getMZValueList().get(i) + BLANK_SPACE + BLANK_SPACE + theNISTFragmentInfo.getIntensityValueList().get(i)  + " |"  ;
						}
						aCount ++;
					}	
				}
			}else if( entry.getKey().equalsIgnoreCase(aSynomymsString) ){
				// The synonyms entry gets an extra newline in front of its label as well as after
				// its value.
				atext += aNewLineChar + entry.getKey() + entry.getValue() + aNewLineChar ;
			}else{
				// All other entries take one line each: the label, then the value, which already
				// starts with a space.
				atext += entry.getKey() + entry.getValue() + aNewLineChar ;
			}
		}//end of for

		// Running offset into the inserted text; each step below must match the characters
		// appended in the first loop.
		int aIndex = 0;
		try {
			// The logical style is set while the document is still empty, so it applies to the
			// paragraph that the inserted text then fills.
			aStyleddocument.setLogicalStyle(0, itsMainStyle);
			// Inserted with no attributes; all colouring comes from the setCharacterAttributes
			// calls that follow.
			aStyleddocument.insertString(0, atext, null);

			Style aSpectraInfoStyle     =   itsSpectrainfoStyle;
			// The second pass over the map, in the same order as the text-building loop.
			for (Map.Entry<String, String> entry : aAttributeNameAndValueMap.entrySet()) {	

				// Styles the label, then moves the offset to the first character of the value.
				aStyleddocument.setCharacterAttributes(aIndex, entry.getKey().length(), itsSpectraHeadingStyle, false);
				aIndex = aIndex + entry.getKey().length();

				// The InChIKey value is the only value given the underlined colour style; every
				// other plain value uses the info style.
				if( entry.getKey().equalsIgnoreCase(aInChIKeyString) ){
					aSpectraInfoStyle    =   itsSpectrainfoINCHIKEYStyle;
				}else{
					aSpectraInfoStyle    =   itsSpectrainfoStyle;
				}

				// The m/z entry is styled pair by pair, because its map value is empty.
				if( entry.getKey().equalsIgnoreCase(aMZAndIntensityString) ){
					// Skips the newline that follows the m/z label.
					aIndex = aIndex+1;
					if( theNISTFragmentInfo.getMZValueList().size() > 0 ){
						int aCount = 1;
						for( int i = 0 ; i < theNISTFragmentInfo.getMZValueList().size() ; i++ ){

							// Mirrors the counter in the text loop, so the extra step for the
							// newline lands after the same fifth pair.
							if( aCount % TO_SHOW_RECORDS_PER_ROW == 0 ){
								String aMZValueString     =   theNISTFragmentInfo.getMZValueList().get(i)+"";
								aMZValueString.trim();
								// The m/z style covers m/z.length()+2 characters: the leading
								// space, the number and one of the two spaces after it. In the "
								// 41.0  999 |" example, this is " 41.0 ", 6 characters.
								aStyleddocument.setCharacterAttributes(aIndex, aMZValueString.length()+2, itsSpectrainfoMZStyle, false);
								aIndex = aIndex + aMZValueString.length() + 2;

								String aIntensityValueString     =   theNISTFragmentInfo.getIntensityValueList().get(i)+"";
								aIntensityValueString.trim();
								// The intensity style covers intensity.length()+3 characters: the
								// second space, the number and " |". In the example this is " 999
								// |", 6 characters, so the two spans together cover the full 12.
								aStyleddocument.setCharacterAttributes(aIndex, aIntensityValueString.length()+3, itsSpectrainfoIntensityStyle, false);
								// The extra 1 steps past the newline that ends the row.
								aIndex = aIndex + aIntensityValueString.length() + 3 + 1;
							}else{
								String aMZValueString     =   theNISTFragmentInfo.getMZValueList().get(i) + "";
								aMZValueString.trim();

								aStyleddocument.setCharacterAttributes(aIndex, aMZValueString.length()+2, itsSpectrainfoMZStyle, false);
								aIndex = aIndex + aMZValueString.length() + 2;

								String aIntensityValueString     =   theNISTFragmentInfo.getIntensityValueList().get(i) +"";
								aIntensityValueString.trim();
								aStyleddocument.setCharacterAttributes(aIndex, aIntensityValueString.length()+3, itsSpectrainfoIntensityStyle, false);
								// No newline follows here, so the offset lands on the leading
								// space of the next pair.
								aIndex = aIndex + aIntensityValueString.length() + 3;
							}
							aCount ++;
						}//end of for	
					}
				}else{
					// The value already includes its leading space, so the style spans that space
					// as well.
					aStyleddocument.setCharacterAttributes(aIndex, entry.getValue().length(), aSpectraInfoStyle, false);
					// The extra 1 skips the separator (a newline or a space) that the first loop
					// appended after the value.
					aIndex = aIndex + entry.getValue().length() + 1;
				}


			}//end of for

		} catch (BadLocationException e) {}

		// If an offset falls outside the document, the exception is swallowed and the document is
		// returned with the styling applied up to that point.
		return aStyleddocument;
	}

	/**
	 * Prepare a map with attribute name and it's value
	 * 
	 * @param theNISTFragmentInfo     Metabolite NIST fragment information
	 * @param theMetaboliteInfo       Metabolite information
	 * 
	 * @return map of attribute name and it's values
	 */
	private Map<String, String> prepareAttributeNameAndValueMap(NISTFragmentInfo theNISTFragmentInfo, MetaboliteInfo theMetaboliteInfo){

		//intialize the map with tag name
		Map<String, String> aAttributeNameAndValueMap				 = new LinkedHashMap<String, String>();

		//get tag name
		String aNameString    			    =   MenuBundle.getValue("SPECTRAL_INFO_NAME_TAG");
		// Each label string doubles as a map key. If two tags resolve to the same text, the later
		// put replaces the value but keeps the first position.
		String aFormulaString    		    =   MenuBundle.getValue("SPECTRAL_INFO_FORMULA_TAG");
		String aMWString                    =   MenuBundle.getValue("SPECTRAL_INFO_EXACT_MASS_TAG");
		String aCASString                   =   MenuBundle.getValue("SPECTRAL_INFO_CAS_ID_TAG");
		String aNISTString                  =   MenuBundle.getValue("SPECTRAL_INFO_NIST_ID_TAG");
		String aPrecursortypeString         =   MenuBundle.getValue("SPECTRAL_INFO_PRECURSOR_TYPE_TAG");
		String aSpectrumtypeString          =   MenuBundle.getValue("SPECTRAL_INFO_SPECTRUM_TYPE_TAG");
		String aPrecursormzString           =   MenuBundle.getValue("SPECTRAL_INFO_PRECURSOR_MZ_TAG");
		String aInstrumenttypeString        =   MenuBundle.getValue("SPECTRAL_INFO_INSTRUMENT_TYPE_TAG");
		String aInstrumentString            =   MenuBundle.getValue("SPECTRAL_INFO_INSTRUMENT_NAME_TAG");
		String aSampleinletString           =   MenuBundle.getValue("SPECTRAL_INFO_SAMPLE_INLET_TAG");
		String aIonizationString            =   MenuBundle.getValue("SPECTRAL_INFO_IONIZATION_TAG");
		String aInsourcevoltageString       =   MenuBundle.getValue("SPECTRAL_INFO_IN_SOURCE_VOLTAGE_TAG");
		String aCollisiongasString          =   MenuBundle.getValue("SPECTRAL_INFO_COLLISION_GAS_TAG");
		String aCollisionenergyString       =   MenuBundle.getValue("SPECTRAL_INFO_COLLISION_ENERGY_TAG");
		String aIonmodeString               =   MenuBundle.getValue("SPECTRAL_INFO_ION_MODE_TAG");
		String aInChIKeyString    	        =   MenuBundle.getValue("SPECTRAL_INFO_INCHI_KEY_TAG");
		// The key is built with the same expression as in updateSpectraInfoDocument, so the two
		// methods must change together.
		String aMZAndIntensityString        =   theNISTFragmentInfo.getMZValueList().size() + MenuBundle.getValue("SPECTRAL_INFO_MZ_INTENSITY_TAG");
		String aSynomymsString   	        =   MenuBundle.getValue("SPECTRAL_INFO_SYNONYMS_TAG");

		//preprare the values
		String aNameValueString               = BLANK_SPACE+theMetaboliteInfo.getAbbreviation();
		String aFormulaValueString            = BLANK_SPACE+theMetaboliteInfo.getComposition();
		String aMWValueString                 = BLANK_SPACE+theMetaboliteInfo.getMass();
		String aCASValueString                = BLANK_SPACE+theMetaboliteInfo.getCasRegistryNumber();
		String aNISTValueString               = BLANK_SPACE+theNISTFragmentInfo.getNISTID();
		String aPrecursortypeValueString      = BLANK_SPACE+theNISTFragmentInfo.getPrecursorType();
		String aSpectrumtypeValueString       = BLANK_SPACE+theNISTFragmentInfo.getSpectrumType();
		// The list's brackets are replaced by spaces; for example, a list of 1.5 and 2.5 becomes "
		// 1.5, 2.5 " after the leading blank.
		String aPrecursormzValueString        = BLANK_SPACE+theNISTFragmentInfo.getPrecursorMZList().toString().replace("[", " ").replace("]", " ");
		String aInstrumenttypeValueString     = BLANK_SPACE+theNISTFragmentInfo.getInstrumentType();
		String aInstrumentValueString         = BLANK_SPACE+theNISTFragmentInfo.getInstrument();
		String aSampleinletValueString        = BLANK_SPACE+theNISTFragmentInfo.getSampleInlet();
		String aIonizationValueString         = BLANK_SPACE+theNISTFragmentInfo.getIonization();
		String aInsourcevoltageValueString    = BLANK_SPACE+theNISTFragmentInfo.getInSourceVoltage();
		String aCollisiongasValueString       = BLANK_SPACE+theNISTFragmentInfo.getCollisionGas();
		String aCollisionenergyValueString    = BLANK_SPACE+theNISTFragmentInfo.getCollisionEnergyOriginal();
		String aIonmodeValueString            = BLANK_SPACE+theNISTFragmentInfo.getIonMode();
		String aInChIKeyValueString     	  = BLANK_SPACE+theMetaboliteInfo.getInChIKey();
		String aSynonymValueString     		  = BLANK_SPACE+theMetaboliteInfo.getSynonyms();

		// The order of these puts is the order in which the entries are displayed.
		aAttributeNameAndValueMap.put(aNameString, aNameValueString); // Name
		aAttributeNameAndValueMap.put(aFormulaString, aFormulaValueString); //Formula
		aAttributeNameAndValueMap.put(aMWString, aMWValueString); // MW
		aAttributeNameAndValueMap.put(aCASString, aCASValueString); // CAS
		aAttributeNameAndValueMap.put(aNISTString, aNISTValueString); // NIST #
		aAttributeNameAndValueMap.put(aPrecursortypeString, aPrecursortypeValueString); // Precursor type
		aAttributeNameAndValueMap.put(aSpectrumtypeString, aSpectrumtypeValueString); //Spectrum type
		aAttributeNameAndValueMap.put(aPrecursormzString, aPrecursormzValueString); // Precursor m/z:
		aAttributeNameAndValueMap.put(aInstrumenttypeString, aInstrumenttypeValueString); // Instrument type:
		aAttributeNameAndValueMap.put(aInstrumentString, aInstrumentValueString); // Instrument:
		aAttributeNameAndValueMap.put(aSampleinletString, aSampleinletValueString); // Sample inlet:
		aAttributeNameAndValueMap.put(aIonizationString, aIonizationValueString); // Ionization:
		aAttributeNameAndValueMap.put(aInsourcevoltageString, aInsourcevoltageValueString); // In-source voltage:
		aAttributeNameAndValueMap.put(aCollisiongasString, aCollisiongasValueString); // Collision gas:
		aAttributeNameAndValueMap.put(aCollisionenergyString, aCollisionenergyValueString); // Collision energy:
		aAttributeNameAndValueMap.put(aIonmodeString, aIonmodeValueString); // Ion mode:
		aAttributeNameAndValueMap.put(aInChIKeyString, aInChIKeyValueString); // InChIKey
		// The empty value makes the styling loop advance only past the label and the newline
		// before it styles the peaks.
		aAttributeNameAndValueMap.put(aMZAndIntensityString, "");//No of m/z values
		aAttributeNameAndValueMap.put(aSynomymsString, aSynonymValueString);//synonyms

		return aAttributeNameAndValueMap;
	}

}
