/*
 * Maps a numeric file-format code to a new parser instance for that format.
 */
package com.braderen.simmet.utility;

import com.braderen.simmet.control.AgilentCEFFileParser;
import com.braderen.simmet.control.BrukerFileParser;
import com.braderen.simmet.control.LcdHeaderFileParser;
import com.braderen.simmet.control.MSEFileReader;
import com.braderen.simmet.control.MZDataFileParser;
import com.braderen.simmet.control.MZXMLFileParser;
import com.braderen.simmet.control.PKLFileReader;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.control.T2DFileParser;
import com.braderen.simmet.control.ThermoHeaderFileParser;
import com.braderen.simmet.control.WiffHeaderFileParser;
import com.braderen.simmet.control.XlsFileReader;

/**
 * Gives a new reader for a file format code: 3 xls, 5 mzXML, 6 mzData, 7 t2d, 9 pkl, 10 MSE,
 * 11 Bruker header text, 12 Thermo RAW header text, 13 Agilent CEF, 14 WIFF header text,
 * 15 Shimadzu LCD header text. Other codes (4 txt, 8 wiff) have no reader here: null.
 */
public class ParserFactory
{
	public static Parser getParser(int theFileFormat)
	{
		// Every call builds a fresh parser, so two callers never share one instance. Callers must
		// handle the null from the default branch.
		switch (theFileFormat)
		{
		case 3:
			return new XlsFileReader();
		case 5:
			return new MZXMLFileParser();
		case 6:
			return new MZDataFileParser();
		case 7:
			return new T2DFileParser();
		case 9:
			return new PKLFileReader();
		case 10:
			return new MSEFileReader();
		case 11:
			return new BrukerFileParser();
		case 12:
			return new ThermoHeaderFileParser();
		case 13:
			return new AgilentCEFFileParser();
		case 14:
			return new WiffHeaderFileParser();
		case 15:
			return new LcdHeaderFileParser();
		// Negative codes and any code above 15 also land here.
		default:
			return null;
		}
	}
}
