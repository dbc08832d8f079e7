/*
 * Checks that MessageBundle returns a key's text, fills {0}-style placeholders from extra
 * arguments, and returns a missing key wrapped in "!" even when arguments are given.
 */
package com.cc.common;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.PropertyResourceBundle;

import org.junit.Test;

public class MessageBundleTest {

	@Test
	public void readsKeysFormatsArgumentsAndMarksMissingKeys() throws Exception {
		// The properties are read from a StringReader, so no bundle file is needed.
		MessageBundle bundle = new MessageBundle(new PropertyResourceBundle(new StringReader("title=Report\ntotal=Total {0} of {1}")));

		assertEquals("Report", bundle.getString("title"));
		assertEquals("Total 3 of 7", bundle.getString("total", 3, 7));
		assertEquals("!nothing!", bundle.getString("nothing"));
		assertEquals("!nothing!", bundle.getString("nothing", 1));
	}
}
