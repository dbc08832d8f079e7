/*
 * Names iText border flags and their combinations, each combination formed by OR-ing the side bits
 * together.
 */
package com.cc.pdf;

import com.itextpdf.text.Rectangle;

public enum BORDERS {
	TOP(Rectangle.TOP),
	RIGHT(Rectangle.RIGHT),
	BOTTOM(Rectangle.BOTTOM),
	LEFT(Rectangle.LEFT),
	ALL_BORDERS(Rectangle.BOX),
	NO_BORDER(0),
	TOP_RIGHT(Rectangle.TOP | Rectangle.RIGHT),
	TOP_LEFT(Rectangle.TOP | Rectangle.LEFT),
	TOP_BOTTOM(Rectangle.TOP | Rectangle.BOTTOM),
	BOTTOM_RIGHT(Rectangle.BOTTOM | Rectangle.RIGHT),
	BOTTOM_LEFT(Rectangle.BOTTOM | Rectangle.LEFT),
	LEFT_RIGHT(Rectangle.LEFT | Rectangle.RIGHT);
	
	private final int value;

	private BORDERS(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Needs an exact value match, so a combination not listed here, such as top, right and bottom
	 * together, returns NO_BORDER, as does 0.
	 */
	public static BORDERS valToBorder(int val) {
		BORDERS[] b = BORDERS.values();
		for (int i = 0; i < b.length; i++) {
			if (b[i].getValue() == val)
				return b[i];
		}
		return NO_BORDER;
	}
}
