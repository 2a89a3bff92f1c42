/*
 * Shared static list of Service channels, refilled by SplashScreen and kept for the life of the
 * process.
 */
package com.dortario.dmtv;

import java.util.ArrayList;
import java.util.List;

public class SDT {

	public static List<Service> serviceList = new ArrayList<Service>();  
	
	public SDT()
	{		
		
	}
	
}
