/*
 * Fixed set of iText background colours for table cells; WHITE_SMOKE is a custom light grey with
 * all three channels at 245.
 */
package com.cc.pdf;

import com.itextpdf.text.BaseColor;

public enum BGCOLORS {
	WHITE(BaseColor.WHITE),
	GRAY(BaseColor.GRAY),
	LIGHT_GRAY(BaseColor.LIGHT_GRAY),
	WHITE_SMOKE(new BaseColor(245, 245, 245)),
	CYAN(BaseColor.CYAN);
	
	private final BaseColor value;

	private BGCOLORS(BaseColor value) {
		this.value = value;
	}
	
	public BaseColor getValue() {
		return value;
	}
	
	/**
	 * Matches by object identity, so only these exact BaseColor instances map back to a constant;
	 * any other colour gives WHITE.
	 */
	public static BGCOLORS valToBorder(BaseColor val) {
		BGCOLORS[] b = BGCOLORS.values();
		for (int i = 0; i < b.length; i++) {
			if (b[i].getValue() == val)
				return b[i];
		}
		return WHITE;
	}
}
