/*
 * Wraps a ResourceBundle so that lookups never throw. A missing key prints its stack trace and
 * returns the key between exclamation marks, for example "!page!".
 */
package com.cc.common;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle {

	private final ResourceBundle messageBundle;

	public MessageBundle(ResourceBundle resourceBundle) {
		messageBundle = resourceBundle;
	}

	public String getString(String inKey) {
		try {
			return messageBundle.getString(inKey);
		} catch (MissingResourceException e) {
			e.printStackTrace();
			return '!' + inKey + '!';
		}
	}

	/**
	 * The stored text is used as a MessageFormat pattern, so {0}, {1} and so on take the inArgs
	 * values in order.
	 */
	public String getString(String inKey, Object... inArgs) {
		try {
			String s = messageBundle.getString(inKey);
			MessageFormat format = new MessageFormat(s);
			return format.format(inArgs);
		} catch (MissingResourceException e) {
			e.printStackTrace();
			return '!' + inKey + '!';
		}

	}
}
