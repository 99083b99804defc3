package com.braderen.simmet.utility;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * This class wraps helper functions for HTML output.
 */
public class HTMLHelper {
	/**
	 * Alignment arguments are compared with these fields' current values. Any other number falls
	 * through to center alignment.
	 */
	public static int ALIGN_TABLE_TO_CENTER = 0;
	public static int ALIGN_TABLE_TO_LEFT = 1;
	public static int ALIGN_TABLE_TO_RIGHT = 2;
	/**
	 * Null until createDocument runs. The document methods below all work on this one buffer.
	 */
	private StringBuffer itsDocumentBuffer;
	private String itsFileName = "";

	/**
	 * Wraps the given string in a div.
	 *
	 * @param theString
	 *            the the string
	 * @return the string
	 */
	public String addToParagraph(String theString) {
		StringBuffer aStrBuffer = new StringBuffer();

		aStrBuffer.append("<div>");

		aStrBuffer.append(theString);

		aStrBuffer.append("</div>");

		return aStrBuffer.toString();
	}

	/**
	 * Adds the multiple to paragraph.
	 *
	 * @param theString
	 *            the the string
	 * @param isFirstElementOfPara
	 *            the is first element of para
	 * @param isSetEndOfPara
	 *            the is set end of para
	 * @return the string buffer
	 */
	public StringBuffer addMultipleToParagraph(String theString, boolean isFirstElementOfPara, boolean isSetEndOfPara) {
		StringBuffer aStrBuffer = new StringBuffer();

		// Callers building one paragraph from several pieces must pass true for
		// isFirstElementOfPara once and true for isSetEndOfPara once, or the div stays open or is
		// closed twice. Passing both true gives the same text as addToParagraph.
		if (isFirstElementOfPara) {
			aStrBuffer.append("<div>");
		}

		aStrBuffer.append(theString);

		if (isSetEndOfPara) {
			aStrBuffer.append("</div>");
		}

		return aStrBuffer;
	}

	/**
	 * Adds the cell.
	 *
	 * @param theCellValue
	 *            the the cell value
	 * @param isSetHeader
	 *            the is set header
	 * @param theAlignment
	 *            the the alignment
	 * @param theColSpan
	 *            the the col span
	 * @return the string
	 */
	public String addCell(String theCellValue, boolean isSetHeader, int theAlignment, int theColSpan) {

		StringBuffer aStrBuffer = new StringBuffer();
		// A colspan of 0 leaves the attribute out; any other value, including a negative one, is
		// written as given. An alignment that matches neither LEFT nor RIGHT renders centered.
		if (isSetHeader) {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<th border='0.5' align='left'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<th border='0.5' align='right'>");
				} else {
					aStrBuffer.append("<th border='0.5' align='center'>");
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<th border='0.5' align='left' colspan='" + theColSpan + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<th border='0.5' align='right' colspan='" + theColSpan + "'>");
				} else {
					aStrBuffer.append("<th border='0.5' align='center' colspan='" + theColSpan + "'>");
				}
			}

		} else {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left'>");
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<td border='0.5' align='right'>");
					} else {
						aStrBuffer.append("<td border='0.5' align='center'>");
					}
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left' colspan='" + theColSpan + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<td border='0.5' align='right' colspan='" + theColSpan + "'>");
				} else {
					aStrBuffer.append("<td border='0.5' align='center' colspan='" + theColSpan + "'>");
				}
			}
		}
		aStrBuffer.append("<div>");
		// The value is inserted verbatim, so any markup in it is rendered as HTML. A null value
		// appends the text "null".
		aStrBuffer.append(theCellValue);
		aStrBuffer.append("</div>");
		if (isSetHeader) {
			aStrBuffer.append("</th>");
		} else {
			aStrBuffer.append("</td>");
		}

		return aStrBuffer.toString();
	}

	/**
	 * Adds the cell.
	 *
	 * @param theCellValue
	 *            the the cell value
	 * @param isSetHeader
	 *            the is set header
	 * @param theAlignment
	 *            the the alignment
	 * @param theColSpan
	 *            the the col span
	 * @param theColor
	 *            the the color
	 * @return the string
	 */
	public String addCell(String theCellValue, boolean isSetHeader, int theAlignment, int theColSpan, Color theColor) {
		StringBuffer aStrBuffer = new StringBuffer();
		// Only header cells get a bgcolor here. Data cells are built exactly as in the
		// four-argument addCell. The colour is written as a #rrggbb hex value.
		if (isSetHeader) {
			String aHexColor = (theColor == null) ? null : String.format("#%06x", theColor.getRGB() & 0xFFFFFF);
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<th border='0.5' align='left' bgcolor='" + aHexColor + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<th border='0.5' align='right'" + "bgcolor='" + aHexColor + "'>");
				} else {
					aStrBuffer.append("<th border='0.5' align='center'" + "bgcolor='" + aHexColor + "'>");
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append(
							"<th border='0.5' align='left' colspan='" + theColSpan + "'" + "bgcolor='" + aHexColor + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append(
							"<th border='0.5' align='right' colspan='" + theColSpan + "'" + "bgcolor='" + aHexColor + "'>");
				} else {
					aStrBuffer.append(
							"<th border='0.5' align='center' colspan='" + theColSpan + "'" + "bgcolor='" + aHexColor + "'>");
				}
			}

		} else {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left'>");
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<td border='0.5' align='right'>");
					} else {
						aStrBuffer.append("<td border='0.5' align='center'>");
					}
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left' colspan='" + theColSpan + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<td border='0.5' align='right' colspan='" + theColSpan + "'>");
				} else {
					aStrBuffer.append("<td border='0.5' align='center' colspan='" + theColSpan + "'>");
				}
			}
		}
		aStrBuffer.append("<div>");
		aStrBuffer.append(theCellValue);
		aStrBuffer.append("</div>");
		if (isSetHeader) {
			aStrBuffer.append("</th>");
		} else {
			aStrBuffer.append("</td>");
		}

		return aStrBuffer.toString();
	}

	/**
	 * Adds the multiple to cell.
	 *
	 * @param theCellValue
	 *            the the cell value
	 * @param isFirstElementOfCell
	 *            the is first element of cell
	 * @param isSetEndOfCell
	 *            the is set end of cell
	 * @param isSetHeader
	 *            the is set header
	 * @param theAlignment
	 *            the the alignment
	 * @param theColSpan
	 *            the the col span
	 * @return the string buffer
	 */
	public StringBuffer addMultipleToCell(String theCellValue, boolean isFirstElementOfCell, boolean isSetEndOfCell,
			boolean isSetHeader, int theAlignment, int theColSpan) {
		StringBuffer aStrBuffer = new StringBuffer();

		// Only the first call of a cell writes the opening tag, and only the last writes the
		// closing tag. Every call wraps its own value in a div, so a cell built over three calls
		// holds three divs. The isSetHeader passed on the last call picks the closing tag, so it
		// has to match the first call's.
		if (isFirstElementOfCell) {
			if (isSetHeader) {
				if (theColSpan == 0) {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append("<th border='0.5' align='left'>");
					} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<th border='0.5' align='right'>");
					} else {
						aStrBuffer.append("<th border='0.5' align='center'>");
					}
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append("<th border='0.5' align='left' colspan='" + theColSpan + "'>");
					} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<th border='0.5' align='right' colspan='" + theColSpan + "'>");
					} else {
						aStrBuffer.append("<th border='0.5' align='center' colspan='" + theColSpan + "'>");
					}
				}

			} else {
				if (theColSpan == 0) {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append("<td border='0.5' align='left'>");
					} else {
						if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
							aStrBuffer.append("<td border='0.5' align='right'>");
						} else {
							aStrBuffer.append("<td border='0.5' align='center'>");
						}
					}
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append("<td border='0.5' align='left' colspan='" + theColSpan + "'>");
					} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<td border='0.5' align='right' colspan='" + theColSpan + "'>");
					} else {
						aStrBuffer.append("<td border='0.5' align='center' colspan='" + theColSpan + "'>");
					}
				}
			}
		}

		aStrBuffer.append("<div>");
		aStrBuffer.append(theCellValue);
		aStrBuffer.append("</div>");
		if (isSetEndOfCell) {
			if (isSetHeader) {
				aStrBuffer.append("</th>");
			} else {
				aStrBuffer.append("</td>");
			}
		}

		return aStrBuffer;
	}

	/**
	 * Creates the table.
	 *
	 * @param theColumnCount
	 *            the the column count
	 * @param theAlignment
	 *            the the alignment
	 * @param theWidth
	 *            the the width
	 * @return the string buffer
	 */
	public StringBuffer createTable(int theColumnCount, int theAlignment, int theWidth) {
		StringBuffer aTableStr = new StringBuffer();

		String aAlignmentStr = "Center";
		// Any value other than LEFT or RIGHT keeps the default "Center". theWidth is a percentage:
		// 80 gives width="80%".
		if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
			aAlignmentStr = "left";
		} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
			aAlignmentStr = "right";
		}

		aTableStr.append("<table width=\"" + theWidth + "%\"" + " align=\"" + aAlignmentStr
				+ "\" cellpadding='0.0' cellspacing='0.0' border='1.0'>");

		return aTableStr;

	}

	/**
	 * Creates the formatted table - unlike the table of
	 * {@link #createTable(int, int, int)}, it has no border and a cell spacing
	 * of 5.
	 *
	 * @param theColumnCount
	 *            the the column count
	 * @param theAlignment
	 *            the the alignment
	 * @param theWidth
	 *            the the width
	 * @return the string buffer
	 */
	public StringBuffer createFormattedTable(int theColumnCount, int theAlignment, int theWidth) {
		StringBuffer aTableStr = new StringBuffer();

		// Same alignment and width rules as createTable; only the padding, spacing and border
		// values differ.
		String aAlignmentStr = "Center";
		if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
			aAlignmentStr = "left";
		} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
			aAlignmentStr = "right";
		}

		aTableStr.append("<table width=\"" + theWidth + "%\"" + " align=\"" + aAlignmentStr
				+ "\" cellpadding='0.0' cellspacing='5.0' border='0.0'>");

		return aTableStr;

	}
	/**
	 * Creates the formatted table for HTP.
	 *
	 * @param theColumnCount
	 *            the the column count
	 * @param theAlignment
	 *            the the alignment
	 * @param theWidth
	 *            the the width
	 * @return the string buffer
	 */
	public StringBuffer createFormattedTableForHTP(int theColumnCount, int theAlignment, int theWidth) {
		StringBuffer aTableStr = new StringBuffer();

		// Same alignment and width rules as createTable, but with cellpadding 10, no cell spacing
		// and no border.
		String aAlignmentStr = "Center";
		if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
			aAlignmentStr = "left";
		} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
			aAlignmentStr = "right";
		}

		aTableStr.append("<table width=\"" + theWidth + "%\"" + " align=\"" + aAlignmentStr
				+ "\" cellpadding='10.0' cellspacing='0.0' border='0.0'>");

		return aTableStr;

	}

	/**
	 * Start row.
	 *
	 * @return the string
	 */
	public String startRow() {
		StringBuffer aRowStr = new StringBuffer();
		aRowStr.append("<tr>");
		return aRowStr.toString();
	}

	/**
	 * End row.
	 *
	 * @return the string
	 */
	public String endRow() {
		StringBuffer aRowStr = new StringBuffer();
		aRowStr.append("</tr>");
		return aRowStr.toString();
	}

	/**
	 * Sets the table end.
	 *
	 * @return the string
	 */
	public String setTableEnd() {
		StringBuffer aTableStr = new StringBuffer();
		aTableStr.append("</table>");
		return aTableStr.toString();
	}

	/**
	 * Gets the anchor tag.
	 *
	 * @param theValue
	 *            the the value
	 * @param theRefrenceLink
	 *            the the refrence link
	 * @param isTargetBlank
	 *            the is target blank
	 * @param theTarget
	 *            the the target
	 * @return the anchor tag
	 */
	public String getAnchorTag(String theValue, String theRefrenceLink, boolean isTargetBlank, String theTarget) {
		StringBuffer aAnchorStr = new StringBuffer();

		aAnchorStr.append("<div>");
		// When isTargetBlank is true no target attribute is written and theTarget is not used.
		// Otherwise theTarget is written as given.
		if (isTargetBlank) {
			aAnchorStr.append("<a href=\"" + theRefrenceLink + "\">" + theValue);
		} else {
			aAnchorStr.append("<a href=\"" + theRefrenceLink + "\" target=\"" + theTarget + "\">" + theValue);
		}
		aAnchorStr.append("</a>");
		aAnchorStr.append("</div>");

		return aAnchorStr.toString();

	}

	/**
	 * Creates the document.
	 *
	 * @param theFileName
	 *            the the file name
	 */
	public void createDocument(String theFileName) {
		// Replaces any earlier document buffer, so content built since the last createDocument is
		// dropped. Only the doctype and the html start tag are written; head and body content are
		// up to the caller.
		itsDocumentBuffer = new StringBuffer();
		itsDocumentBuffer.append("<!DOCTYPE html>");
		itsDocumentBuffer.append("<html>");

		itsFileName = theFileName;
	}

	/**
	 * Gets the document.
	 *
	 * @return the document
	 */
	public StringBuffer getDocument() {
		// Returns the live buffer rather than a copy, so callers append page content straight into
		// it. It is null until createDocument has run.
		return itsDocumentBuffer;
	}

	/**
	 * Ends the document.
	 *
	 * @return the file name
	 */
	public String endDocument() {
		// Appends the closing tag each time it is called, so calling it twice closes html twice.
		// Before createDocument the buffer is null and this throws NullPointerException. It writes
		// no file; the returned name is meant for writeHTMLFile together with getDocument().
		itsDocumentBuffer.append("</html>");
		return itsFileName;
	}

	/**
	 * Gets the script.
	 *
	 * @param theScript
	 *            the the script
	 * @return the script
	 */
	public String getScript(String theScript) {
		StringBuffer aScript = new StringBuffer();

		// The result is a complete head element. It belongs directly after createDocument and
		// before any body content, so that the head follows the html start tag.
		aScript.append("<head>");
		aScript.append("<meta charset=\"UTF-8\">");
		aScript.append("<script language='JavaScript' type='text/javascript'>");
		aScript.append(theScript);
		aScript.append("</script>");
		aScript.append("</head>");
		return aScript.toString();
	}

	/**
	 * Adds the new line.
	 *
	 * @return the string
	 */
	public String addNewLine() {
		return "<br>";
	}

	/**
	 * Gets the relative path.
	 *
	 * @param theAbsFilePathName
	 *            the the abs file path name
	 * @return the relative path
	 */
	public String getRelativePath(String theAbsFilePathName) {
		// Null or empty input returns "" instead of throwing, so the img tags built from it get an
		// empty src.
		String aFilename = "";
		if (theAbsFilePathName == null || theAbsFilePathName.isEmpty()) {
			return aFilename;
		}

		// Takes everything from the last backslash on, so the separator stays at the front. For
		// "C:\\a\\imgs\\x.gif" this gives "\\x.gif", the folder step below gives "imgs", and the
		// result is "imgs\\x.gif". The path must contain at least one backslash: with none,
		// lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException. Forward
		// slashes are not treated as separators.
		String aImgFileName = theAbsFilePathName.substring(theAbsFilePathName.lastIndexOf(File.separator),
				theAbsFilePathName.length());

		theAbsFilePathName = theAbsFilePathName.substring(0, theAbsFilePathName.lastIndexOf(File.separator));
		// With only one backslash, as in "C:\\x.gif", the trimmed path is "C:", lastIndexOf gives
		// -1, the +1 makes the start 0, and the whole of "C:" is used as the folder, giving
		// "C:\\x.gif".
		String aFolderName = theAbsFilePathName.substring(theAbsFilePathName.lastIndexOf(File.separator) + 1,
				theAbsFilePathName.length());
		aFilename = aFolderName + aImgFileName;
		return aFilename;
	}

	/**
	 * Adds the image to paragraph.
	 *
	 * @param theImgPath
	 *            the the img path
	 * @param theAlignment
	 *            the the alignment
	 * @param theWidth
	 *            the the width
	 * @param theHeight
	 *            the the height
	 * @param theID
	 *            the the id
	 * @return the string
	 */
	public String addImageToParagraph(String theImgPath, int theAlignment, int theWidth, int theHeight, String theID) {
		StringBuffer aParaStr = new StringBuffer();

		// The src becomes "folder\\file" as built by getRelativePath. A browser resolves that
		// against the page's location, so the image's folder has to sit beside the written HTML
		// file.
		theImgPath = getRelativePath(theImgPath);
		aParaStr.append("<div>");
		if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
			// Width and height are written only when both are positive; otherwise both are left
			// out and the image keeps its own size.
			if (theWidth > 0 && theHeight > 0) {
				aParaStr.append("<img src=\"" + theImgPath + "\" align=\"" + "left" + "\" width=\"" + theWidth
						+ "\" height=\"" + theHeight + "\" id=\"" + theID + "\" />");
			} else {
				aParaStr.append(
						"<img src=\"" + theImgPath + "\" align=\"" + "left" + "\" " + " id=\"" + theID + "\" />");
			}

		} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
			if (theWidth > 0 && theHeight > 0) {
				aParaStr.append("<img src=\"" + theImgPath + "\" align=\"" + "right" + "\" width=\"" + theWidth
						+ "\" height=\"" + theHeight + "\" id=\"" + theID + "\" />");
			} else {
				aParaStr.append(
						"<img src=\"" + theImgPath + "\" align=\"" + "right" + "\" " + " id=\"" + theID + "\" />");
			}
		} else {
			if (theWidth > 0 && theHeight > 0) {
				aParaStr.append("<img src=\"" + theImgPath + "\" align=\"" + "center" + "\" width=\"" + theWidth
						+ "\" height=\"" + theHeight + "\" id=\"" + theID + "\" />");
			} else {
				aParaStr.append(
						"<img src=\"" + theImgPath + "\" align=\"" + "center" + "\" " + " id=\"" + theID + "\" />");
			}
		}
		aParaStr.append("</div>");
		return aParaStr.toString();

	}

	/**
	 * Gets the image tag.
	 *
	 * @param theImgPath
	 *            the the image path
	 * @param theAlignment
	 *            the the alignment
	 * @param theWidth
	 *            the the width
	 * @param theHeight
	 *            the the height
	 * @param theID
	 *            the the id
	 * @return the image tag
	 */
	public String getImageTag(String theImgPath, int theAlignment, int theWidth, int theHeight, String theID) {
		StringBuffer aParaStr = new StringBuffer();

		// Unlike addImageToParagraph, width and height are always written here, even when they are
		// 0 or negative. Alignment is always center and there is no surrounding div.
		theImgPath = getRelativePath(theImgPath);
		aParaStr.append(
				"<img src=\"" + theImgPath + "\" align=\"" + "center" + "\" width=\"" + theWidth + "\" height=\""
						+ theHeight + "\" id=\"" + theID + "\" />");

		return aParaStr.toString();

	}

	/**
	 * Write HTML file.
	 *
	 * @param theDocument
	 *            the the document
	 * @param theOutputFilePath
	 *            the the output file path
	 */
	public void writeHTMLFile(StringBuffer theDocument, String theOutputFilePath) {
		try {
			// FileWriter replaces any existing file at this path.
			BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(new File(theOutputFilePath)));
			aFileWriter.write(theDocument.toString());
			aFileWriter.flush();
			aFileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the cell.
	 *
	 * @param theCellValue
	 *            the the cell value
	 * @param isSetHeader
	 *            the is set header
	 * @param theAlignment
	 *            the the alignment
	 * @param theColSpan
	 *            the the col span
	 * @param theWidth
	 *            the the width
	 * @return the string
	 */
	public String addCell(String theCellValue, boolean isSetHeader, int theAlignment, int theColSpan, int theWidth) {
		StringBuffer aStrBuffer = new StringBuffer();
		if (isSetHeader) {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<th border='0.5' align='left'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<th border='0.5' align='right'>");
				} else {
					aStrBuffer.append("<th border='0.5' align='center'>");
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<th border='0.5' align='left' colspan='" + theColSpan + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<th border='0.5' align='right' colspan='" + theColSpan + "'>");
				} else {
					aStrBuffer.append("<th border='0.5' align='center' colspan='" + theColSpan + "'>");
				}
			}

		} else {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left'>");
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<td border='0.5' align='right'>");
					} else {
						aStrBuffer.append("<td border='0.5' align='center'>");
					}
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left' colspan='" + theColSpan + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<td border='0.5' align='right' colspan='" + theColSpan + "'>");
				} else {
					aStrBuffer.append("<td border='0.5' align='center' colspan='" + theColSpan + "'>");
				}
			}
		}

		// Insert the width attribute just before the closing '>' of the opening tag
		if (theWidth > 0) {
			// This must run before the div and cell value are appended. Only then does length() -
			// 1 point at the opening tag's '>'. A width of 0 or less adds nothing.
			aStrBuffer.insert(aStrBuffer.length() - 1, "width = '" + theWidth + "'");
		}

		aStrBuffer.append("<div>");
		aStrBuffer.append(theCellValue);
		aStrBuffer.append("</div>");
		if (isSetHeader) {
			aStrBuffer.append("</th>");
		} else {
			aStrBuffer.append("</td>");
		}

		return aStrBuffer.toString();
	}

	/**
	 * Adds the cell.
	 *
	 * @param theCellValue
	 *            the the cell value
	 * @param isSetHeader
	 *            the is set header
	 * @param theAlignment
	 *            the the alignment
	 * @param theColSpan
	 *            the the col span
	 * @param theWidth
	 *            the the width
	 * @param theColor
	 *            the the color
	 * @return the string
	 */
	public String addCell(String theCellValue, boolean isSetHeader, int theAlignment, int theColSpan, int theWidth,
			Color theColor) {
		StringBuffer aStrBuffer = new StringBuffer();
		// Header cells get a fixed bgcolor literal; data cells get none.
		if (isSetHeader) {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<th border='0.5' align='left' bgcolor='#00ffff'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<th border='0.5' align='right' bgcolor='#00ffff'>");
				} else {
					aStrBuffer.append("<th border='0.5' align='center' bgcolor='#00ffff'>");
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append(
							"<th border='0.5' align='left' colspan='" + theColSpan + "'" + "bgcolor='#00ffff'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append(
							"<th border='0.5' align='right' colspan='" + theColSpan + "'" + "bgcolor='#00ffff'>");
				} else {
					aStrBuffer
							.append("<th border='0.5' align='center' colspan='" + theColSpan + "'" + "bgcolor='#00ffff'>");
				}
			}

		} else {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left'>");
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<td border='0.5' align='right'>");
					} else {
						aStrBuffer.append("<td border='0.5' align='center'>");
					}
				}
			} else {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left' colspan='" + theColSpan + "'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<td border='0.5' align='right' colspan='" + theColSpan + "'>");
				} else {
					aStrBuffer.append("<td border='0.5' align='center' colspan='" + theColSpan + "'>");
				}
			}
		}
		if (theWidth > 0) {
			// Same rule as the other width overload: the insert goes before the opening tag's
			// final '>', so it has to happen before anything else is appended.
			aStrBuffer.insert(aStrBuffer.length() - 1, "width = '" + theWidth + "'");
		}

		aStrBuffer.append("<div>");
		aStrBuffer.append(theCellValue);
		aStrBuffer.append("</div>");
		if (isSetHeader) {
			aStrBuffer.append("</th>");
		} else {
			aStrBuffer.append("</td>");
		}

		return aStrBuffer.toString();
	}

	/**
	 * Adds the cell with row span.
	 *
	 * @param theCellValue
	 *            the the cell value
	 * @param isSetHeader
	 *            the is set header
	 * @param theAlignment
	 *            the the alignment
	 * @param theColSpan
	 *            the the col span
	 * @param theRowSpan
	 *            the the row span
	 * @param theWidth
	 *            the the width
	 * @param theColor
	 *            the the color
	 * @return the string
	 */
	public String addCellWithRowSpan(String theCellValue, boolean isSetHeader, int theAlignment, int theColSpan,
			int theRowSpan, int theWidth, Color theColor) {
		StringBuffer aStrBuffer = new StringBuffer();
		// For header cells a span of 0 is left out; any other span is written.
		if (isSetHeader) {
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<th border='0.5' align='left'" + (theRowSpan == 0 ? "" : " rowspan='" + theRowSpan + " '")
							+ "  bgcolor='#00ffff'>");
				} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
					aStrBuffer.append("<th border='0.5' align='right'" + (theRowSpan == 0 ? "" : " rowspan='" + theRowSpan + " '")
							+ "bgcolor='#00ffff'>");
				} else {
					aStrBuffer.append("<th border='0.5' align='center'" + (theRowSpan == 0 ? "" : " rowspan='" + theRowSpan + " '")
							+ " bgcolor='#00ffff'>");
				}
			} else {
				if (theRowSpan == 0) {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append("<th border='0.5' align='left' colspan='" + theColSpan + "' bgcolor='#00ffff'>");
					} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<th border='0.5' align='right' colspan='" + theColSpan + "' bgcolor='#00ffff'>");
					} else {
						aStrBuffer.append("<th border='0.5' align='center' colspan='" + theColSpan + "' bgcolor='#00ffff'>");
					}
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append("<th border='0.5' align='left' colspan='" + theColSpan + "' rowspan='"
								+ theRowSpan + " '" + "bgcolor='#00ffff'>");
					} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<th border='0.5' align='right' colspan='" + theColSpan + "' rowspan='"
								+ theRowSpan + "'" + "bgcolor='#00ffff'>");
					} else {
						aStrBuffer.append("<th border='0.5' align='center' colspan='" + theColSpan + "' rowspan='"
								+ theRowSpan + "'" + "bgcolor='#00ffff'>");
					}
				}
			}

		} else {
			// For data cells a span of 0 is left out; any other span is written.
			if (theColSpan == 0) {
				if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
					aStrBuffer.append("<td border='0.5' align='left'" + (theRowSpan == 0 ? "" : " rowspan='" + theRowSpan + "'") + ">");
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<td border='0.5' align='right'" + (theRowSpan == 0 ? "" : " rowspan='" + theRowSpan + "'") + ">");
					} else {
						aStrBuffer.append("<td border='0.5' align='center'" + (theRowSpan == 0 ? "" : " rowspan='" + theRowSpan + "'") + ">");
					}
				}
			} else {
				if (theRowSpan == 0) {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append("<td border='0.5' align='left' colspan='" + theColSpan + "'>");
					} else {
						if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
							aStrBuffer.append("<td border='0.5' align='right' colspan='" + theColSpan + "'>");
						} else {
							aStrBuffer.append("<td border='0.5' align='center' colspan='" + theColSpan + "'>");
						}
					}
				} else {
					if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_LEFT) {
						aStrBuffer.append(
								"<td border='0.5' align='left' colspan='" + theColSpan + "' rowspan='" + theRowSpan + "'>");
					} else if (theAlignment == HTMLHelper.ALIGN_TABLE_TO_RIGHT) {
						aStrBuffer.append("<td border='0.5' align='right' colspan='" + theColSpan + "' rowspan='"
								+ theRowSpan + "'>");
					} else {
						aStrBuffer.append("<td border='0.5' align='center' colspan='" + theColSpan + "' rowspan='"
								+ theRowSpan + "'>");
					}
				}
			}
		}
		if (theWidth > 0) {
			// Runs after all span branches, so whichever opening tag was chosen, the width lands
			// before its closing '>'.
			aStrBuffer.insert(aStrBuffer.length() - 1, "width = '" + theWidth + "'");
		}

		aStrBuffer.append("<div>");
		aStrBuffer.append(theCellValue);
		aStrBuffer.append("</div>");
		if (isSetHeader) {
			aStrBuffer.append("</th>");
		} else {
			aStrBuffer.append("</td>");
		}

		return aStrBuffer.toString();
	}

	public static void main(String[] args) {
		// Prints the last folder and file name of a sample path through getRelativePath.
		HTMLHelper aHelp = new HTMLHelper();
		System.out.println(aHelp
				.getRelativePath("D:\\Exchange\\SimGlycan\\SG_Library_Check\\SimGlycan541_EE_CL\\Output\\Output11\\Minus.gif"));
	}

}
