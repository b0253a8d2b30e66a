package com.solvira.mytrot.util;

public class CodeUtil {

	/** The partner ad placed in the More tab's web view: a plain link to the shop. */
	public static String getCoupangUrl() {
		// This is anchor markup, not a bare address, so it has to be rendered as HTML.
		return "<a href=\"https://www.coupang.com/\">쿠팡</a>";
	}
}
