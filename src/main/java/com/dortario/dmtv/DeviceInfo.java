/*
 * Process-wide static device, customer and license values; the license screen writes key, expiry
 * and days, and the live screen shows expiry and days.
 */
package com.dortario.dmtv;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

	public static String ANDROID_ID;
	public static String DEVICE_ID;
	public static String CUSTOMER_ID;
	public static String CUSTOMER_NAME;
	public static String EMAIL_ID = "";
	public static String LICENSE_KEY;
	public static String VERSION_CODE;
	public static String VERSION_NAME;
	public static String MAC_ADDRESS;
	public static String EXPIRY_DATE;
	public static String DAYS;
	public static List<String> MESSAGES = new ArrayList<String>();
}
