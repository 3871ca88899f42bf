/*
 * Decodes length-prefixed fields into a map, taking them alternately as key and value; a final key
 * that has no value after it is dropped.
 */
package com.torsanex;

import java.util.HashMap;

class StringForm
{
	public StringForm() {}

	public static HashMap parseMap(String ba)
	{	
		HashMap result = new HashMap();
		String currentKey = null;
		
		try {
			// The first two characters are skipped. For example, "xx3:key,5:value," yields
			// {key=value}, because the single character after each field's data is skipped as
			// well.
			int position = 2;
			while(position < ba.length()) {
				// read length
				int par = ba.indexOf(":", position);
				int length = Integer.parseInt(ba.substring(position, par));
				position = par+1;
				// read data
				String value = ba.substring(position, position +length);
				position = position + length + 1;
				// add field
				if(currentKey == null)
				{
					currentKey = value;
				} else {
					result.put(currentKey, value);
					currentKey = null;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a non-numeric length or data running past the end, discards the
			// partial map and returns only an "error" entry.
			result = new HashMap();
			result.put("error", e.toString());
		}
		return result;
	}
	

}
