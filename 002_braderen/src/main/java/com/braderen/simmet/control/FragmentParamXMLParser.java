/*
 * Has no fields or methods beyond an empty constructor, so an instance carries no data.
 */
package com.braderen.simmet.control;

/**
 * Handed to the fragment module and the report builders; no member of it is used by them.
 */
public class FragmentParamXMLParser
{
	public FragmentParamXMLParser()
	{
	}
}
