/*
 * Map keys naming the five columns of each event row that populateList builds for the list
 * adapter.
 */
package com.dortario.dmtv;

public class Constants {
	 
    public static final String FIRST_COLUMN = "First";
    public static final String SECOND_COLUMN = "Second";
    public static final String THIRD_COLUMN = "Third";
    public static final String FOURTH_COLUMN = "Fourth";
    public static final String FIFTH_COLUMN = "Fifth";
 
}
