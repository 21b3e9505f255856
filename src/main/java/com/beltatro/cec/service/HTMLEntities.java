package com.beltatro.cec.service;

import android.text.Html;

/**
 * Testo dei feed: frammenti HTML scritti con escape dentro l'XML.
 */
public class HTMLEntities {

	/**
	 * Toglie l'escape dell'XML, poi i tag e le entita' dell'HTML: ad esempio
	 * "&lt;b&gt;Perch&amp;eacute;&lt;/b&gt;" diventa "Perché".
	 */
	public static String removeHTML(String text) {
		// The first pass only turns "&lt;b&gt;" into the text "<b>". Without the second pass the
		// tags would stay visible.
		String html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
		return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
	}
}
