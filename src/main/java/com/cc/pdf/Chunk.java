/*
 * Text paired with one of CommonPdf's fonts, turned into a new iText chunk on each getItextChunk
 * call; null or empty text is stored as a single space.
 */
package com.cc.pdf;

public class Chunk {

	/**
	 * Re-exposes iText's newline chunk; addParagraph puts it between rows.
	 */
	public static final com.itextpdf.text.Chunk NEWLINE = com.itextpdf.text.Chunk.NEWLINE;
	private String text;
	private CommonPdf.Font textFont;
	
	public Chunk(String text) {
		this.text = text == null || text.isEmpty() ? " " : text;
		this.textFont = CommonPdf.Font.DEFAULT;
	}
	
	public Chunk(String text, CommonPdf.Font textFont) {
		this.text = text == null || text.isEmpty() ? " " : text;
		this.textFont = textFont;
	}
	
	public com.itextpdf.text.Chunk getItextChunk() {
		return new com.itextpdf.text.Chunk(text, textFont.getFont());
	}
}
