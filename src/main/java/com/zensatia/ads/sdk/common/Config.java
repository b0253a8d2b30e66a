package com.zensatia.ads.sdk.common;

public class Config {

	public static final String SERVER_HOST = "https://ssp.example";
	public static final String DEV_SERVER_HOST = "https://sspdev.example";
	public static final boolean DEV_MODE = false;
	
	public static String getAPIBaseURL() {
		return getServerHost() + "/api/v1";
	}

	// The system property "zensatia.host" points the SDK at another ad server (e.g. a stand-in on this machine).
	public static String getServerHost() {
		return System.getProperty("zensatia.host", DEV_MODE? DEV_SERVER_HOST: SERVER_HOST);
	}
	
	// HTML 스타일 선언문
	public static final String ADM_STYLE_PREFIX = "<style type='text/css'>\n" +
	        "html, body {\n" +
	        "    width:100%;\n" +
	        "    height: 100%;\n" +
	        "    margin: 0px;\n" +
	        "    padding: 0px;\n" +
	        "}\n" +
	        "</style>";
}
