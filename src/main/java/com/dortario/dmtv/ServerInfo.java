/*
 * Shared server addresses: url is the prefix of every script request, and SplashScreen overwrites
 * catchuptv_server at startup.
 */
package com.dortario.dmtv;

public class ServerInfo {
	public static String url="https://server.example/mvtv_1/";
	public static String catchuptv_server="catchup.server.example/vanila_files";
}
