/*
 * Shared static list of Service_CTV entries, kept for the life of the process.
 */
package com.dortario.dmtv;

import java.util.ArrayList;
import java.util.List;

public class SDT_CTV {

	public static List<Service_CTV> serviceList = new ArrayList<Service_CTV>();  
	
	public SDT_CTV()
	{		
		
	}
	
}
