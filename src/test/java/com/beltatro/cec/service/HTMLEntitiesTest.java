/*
 * Checks that removeHTML turns an escaped HTML fragment into plain text.
 */
package com.beltatro.cec.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTMLEntitiesTest {

	@Test
	public void escapedFragmentBecomesPlainText() {
		// Entities are escaped twice, as in &amp;eacute;, so é and ì appear only after two
		// decodings, with tags stripped and ends trimmed.
		assertEquals("Perché no & sì",
				HTMLEntities.removeHTML(" &lt;p&gt;&lt;b&gt;Perch&amp;eacute;&lt;/b&gt; no &amp;amp; s&amp;igrave;&lt;/p&gt; "));
	}
}
