package com.galdaren.arkguidecraft.helper.html;

/**
 * Small text helpers for content shown as HTML.
 */
public class HTMLCodeHelper {

	public HTMLCodeHelper() {
	}

	// Line breaks of plain text become HTML <br>.
	public String getSpaceJump(String text) {
		return text.replace("\r\n", "<br>").replace("\n", "<br>");
	}
}
