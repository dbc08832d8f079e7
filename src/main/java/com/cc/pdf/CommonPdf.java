/*
 * Builds a PDF in memory with iText: a Document writes through a PdfWriter into a byte buffer, and
 * a page-event helper stamps the creation time at each page top and a "page N of total" footer at
 * its bottom. Callers open a document (the constructors and reset do this themselves, while
 * createDocument needs openDocument afterwards), add paragraphs, lists, images and tables, then
 * call a getFinished method, which closes the document and returns the output. Tables are built in
 * steps that share the table and tableBorder fields: createTable, then addCells any number of
 * times, then addTable.
 */
package com.cc.pdf;

import com.cc.common.MessageBundle;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.List;
import com.itextpdf.text.ListItem;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class CommonPdf {

	private Document document;
	/**
	 * Buffer the writer fills. createDocument and reset replace it, so a reference taken earlier
	 * still holds the previous document's bytes.
	 */
	public ByteArrayOutputStream baos = new ByteArrayOutputStream();
	private PdfPTable table;
	/**
	 * Border width applied to cells added after createTable; 0 or less means cells get no border
	 * unless they set their own.
	 */
	private float tableBorder = 0f;
	public PdfWriter writer;

	public static Rectangle portrait = PageSize.LETTER;
	/**
	 * Letter size with width and height swapped by rotate().
	 */
	public static Rectangle landscape = PageSize.LETTER.rotate();

	private Rectangle orientation;

	/**
	 * Set by the page event when the document opens and printed in every page header, so all pages
	 * of one document show the same time.
	 */
	private Date createDate;

	/**
	 * Loaded once per class; supplies the "lv", "page" and "from" labels used below.
	 */
	private static final MessageBundle bundle = new MessageBundle(ResourceBundle.getBundle("default"));

	/**
	 * These formatters are static and shared; the methods below lock on a formatter before using
	 * it.
	 */
	public static final SimpleDateFormat sdfDDMMYYYY = new SimpleDateFormat("dd.MM.yyyy");
	public static final SimpleDateFormat sdfDDMMYYYYHHMMSS = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	public static final SimpleDateFormat sdfDDMMYYYYHHMM = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	public static final SimpleDateFormat sdfHHMMSS = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat sdfHHMM = new SimpleDateFormat("HH:mm");

	public static final DecimalFormat currencyFormat = new DecimalFormat("0.00");
	public static final DecimalFormat integerForamt = new DecimalFormat("0");

	public static final SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyy.MM.dd");
	public static final SimpleDateFormat sdfYYYYMMDD_NODOTS = new SimpleDateFormat("yyyyMMdd");

	public static final SimpleDateFormat sdfHHMM_NOSEMICOLUMN = new SimpleDateFormat("HHmm");

	/**
	 * Opens the document at once so content can be added straight away. Any failure is printed and
	 * swallowed, and fields assigned before it stay as they are.
	 */
	public CommonPdf(Rectangle orientation) {
		try {
			document = new Document(orientation);
			this.orientation = orientation;
			writer = PdfWriter.getInstance(document, baos);
			writer.setPageEvent(new PdfPageEvent());
			document.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CommonPdf() {
		this(portrait);
	}

	/**
	 * Unlike the constructors this leaves the document unopened, so openDocument must run before
	 * content is added; onOpenDocument fires at that point.
	 */
	public void createDocument(Rectangle orientation) throws DocumentException {
		document = new Document(orientation);
		this.orientation = orientation;
		baos = new ByteArrayOutputStream();
		writer = PdfWriter.getInstance(document, baos);
		writer.setPageEvent(new PdfPageEvent());
	}

	public void openDocument() {
		document.open();
	}

	/**
	 * Starts a fresh document with the last orientation and a new buffer; the previous document is
	 * not closed here.
	 */
	public void reset() {
		try {
			document = new Document(orientation);
			baos = new ByteArrayOutputStream();
			writer = PdfWriter.getInstance(document, baos);
			writer.setPageEvent(new PdfPageEvent());
			document.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are joined with a newline chunk between them but not after the last, so three rows give
	 * row, newline, row, newline, row in one paragraph.
	 */
	public void addParagraph(Alignment alignment, float indentation, Row... rows) {
		try {
			Paragraph paragraph = new Paragraph();
			paragraph.setAlignment(CommonPdf.getAlignment(alignment));
			paragraph.setIndentationLeft(indentation);
			
			for (int i = 0; i < rows.length; i++) {
				paragraph.add(rows[i].getPhrase());
				if (i < rows.length - 1)
					paragraph.add(Chunk.NEWLINE);
			}
			
			document.add(paragraph);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	public void addParagraph(Alignment alignment, Row... rows) {
		addParagraph(alignment, 0, rows);
	}

	public void addParagraph(float indentation, Row... rows) {
		addParagraph(Alignment.LEFT, indentation, rows);
	}

	public void addParagraph(Row... rows) {
		addParagraph(Alignment.LEFT, 0, rows);
	}

	public void addParagraph(String line) {
		addParagraph(Alignment.LEFT, 0, Row.createBuilder(line).build());
	}

	/**
	 * Each blank line is a paragraph holding one space in the default font; a count of zero or
	 * less adds nothing.
	 */
	public void addEmptyLines(int number) {
		for (int i = 0; i < number; i++) {
			try {
				document.add(new Paragraph(" ", Font.DEFAULT.getFont()));
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces any table not yet added. setTotalWidth needs exactly one width per column and
	 * throws otherwise; that error is printed and the table keeps no widths. A positive
	 * repeatHeaderRowCount makes that many leading rows repeat on each page the table spans.
	 */
	public void createTable(int repeatHeaderRowCount, int columns, float border, float... widths) {
		table = new PdfPTable(columns);

		try {
			table.setWidthPercentage(100f);
			table.setTotalWidth(widths);
			tableBorder = border;
			if (repeatHeaderRowCount > 0)
				table.setHeaderRows(repeatHeaderRowCount);

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	public void createTable(int columns, float border, float... widths) {
		createTable(0, columns, border, widths);
	}

	/**
	 * Needs createTable since the last addTable. A null entry becomes an empty cell with the
	 * table's default border. Other cells take the table border first, then their own border
	 * replaces it at width 1, or at the table width when that is above 1: with tableBorder 2 and a
	 * BOTTOM border, only a 2-point bottom line shows.
	 */
	public void addCells(PdfCell... cells) {
		for (int i = 0; i < cells.length; i++) {
			PdfCell cell = cells[i];
			PdfPCell pdfCell;
			if (cell == null) {
				pdfCell = new PdfPCell();
				if (tableBorder > 0f) {
					pdfCell.setBorder(BORDERS.ALL_BORDERS.getValue());
					pdfCell.setBorderWidth(tableBorder);
				} else {
					pdfCell.setBorder(BORDERS.NO_BORDER.getValue());
				}
			} else {
				// A nested table is used instead of the phrase whenever one is set.
				if (cell.getTable() != null) {
					pdfCell = new PdfPCell(cell.getTable());
				} else {
					pdfCell = new PdfPCell(cell.getPhrase());
				}

				if (tableBorder > 0f) {
					pdfCell.setBorder(BORDERS.ALL_BORDERS.getValue());
					pdfCell.setBorderWidth(tableBorder);
				} else {
					pdfCell.setBorder(BORDERS.NO_BORDER.getValue());
				}
				if (cell.getBorder() != null) {
					pdfCell.setBorder(cell.getBorder());
					pdfCell.setBorderWidth(1);
					if (tableBorder > 1f)
						pdfCell.setBorderWidth(tableBorder);
				}
				pdfCell.setHorizontalAlignment(cell.getAlignment());
				pdfCell.setColspan(cell.getColspan());
				// Row-spanning cells are centred vertically; a rowspan of 1 or less keeps the
				// iText default.
				if (cell.getRowspan() > 1) {
					pdfCell.setRowspan(cell.getRowspan());
					pdfCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				}

				// Rotation applies only for values above 1, so 0 and 1 both leave the cell
				// unrotated.
				if (cell.getRotation() > 1) {
					pdfCell.setRotation(cell.getRotation());
					pdfCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				}
			}
			table.addCell(pdfCell);
		}
	}

	/**
	 * Same cell rules as addCells, and the given background colour is set on every cell, null
	 * placeholders included.
	 */
	public void addCells(BGCOLORS backgroundColor, PdfCell... cells) {
		for (int i = 0; i < cells.length; i++) {
			PdfCell cell = cells[i];
			PdfPCell pdfCell;
			if (cell == null) {
				pdfCell = new PdfPCell();
				if (tableBorder > 0f) {
					pdfCell.setBorder(BORDERS.ALL_BORDERS.getValue());
					pdfCell.setBorderWidth(tableBorder);
				} else {
					pdfCell.setBorder(BORDERS.NO_BORDER.getValue());
				}
			} else {
				if (cell.getTable() != null) {
					pdfCell = new PdfPCell(cell.getTable());
				} else {
					pdfCell = new PdfPCell(cell.getPhrase());
				}
				if (tableBorder > 0f) {
					pdfCell.setBorder(BORDERS.ALL_BORDERS.getValue());
					pdfCell.setBorderWidth(tableBorder);
				} else {
					pdfCell.setBorder(BORDERS.NO_BORDER.getValue());
				}
				if (cell.getBorder() != null) {
					pdfCell.setBorder(cell.getBorder());
					pdfCell.setBorderWidth(1);
					if (tableBorder > 1f)
						pdfCell.setBorderWidth(tableBorder);
				}
				pdfCell.setHorizontalAlignment(cell.getAlignment());
				pdfCell.setColspan(cell.getColspan());
				if (cell.getRowspan() > 1) {
					pdfCell.setRowspan(cell.getRowspan());
					pdfCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				}
				if (cell.getRotation() > 1) {
					pdfCell.setRotation(cell.getRotation());
					pdfCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				}
			}
			pdfCell.setBackgroundColor(backgroundColor.getValue());
			table.addCell(pdfCell);
		}
	}

	/**
	 * Clearing the field means later addCells calls need a new createTable first.
	 */
	public void addTable() {
		try {
			document.add(table);
			table = null;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each chunk becomes a fresh iText chunk, added in order and keeping its own font.
	 */
	public static Phrase createPhrase(Chunk... chunks) {

		Phrase p = new Phrase();

		for (int i = 0; i < chunks.length; i++) {
			p.add(chunks[i].getItextChunk());
		}

		return p;
	}

	public static int getAlignment(Alignment alignment) {
		switch (alignment) {
		case LEFT:
			return Element.ALIGN_LEFT;
		case RIGHT:
			return Element.ALIGN_RIGHT;
		case CENTER:
			return Element.ALIGN_CENTER;
		case JUSTIFIED:
			return Element.ALIGN_JUSTIFIED;
		default:
			return Element.ALIGN_LEFT;
		}
	}

	/**
	 * Groups digits and keeps two decimals using Bulgarian symbols, turns the decimal comma into a
	 * dot and appends the "lv" label; null gives an empty string. For example, 1234.5 becomes
	 * 1234.50 with the locale's grouping symbol after the 1.
	 */
	public String formatCurrency(BigDecimal bd) {
		if (bd == null) {
			return "";
		}

		DecimalFormat df = new DecimalFormat("#,###,###,##0.00", DecimalFormatSymbols.getInstance(new Locale("bg", "BG")));
		return df.format(bd.doubleValue()).replace(',', '.') + bundle.getString("lv");
	}

	/**
	 * Uses the default locale's symbols, so the replace turns a comma decimal mark into a dot.
	 * 3.456 gives 3.46 under DecimalFormat's default half-even rounding.
	 */
	public String formatNumber(BigDecimal bd) {
		if (bd == null) {
			return "";
		}

		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(bd.doubleValue()).replace(',', '.');
	}

	/**
	 * Any exception during formatting yields a single space instead of propagating.
	 */
	public static String formatDate(Date date) {
		try {
			synchronized (sdfDDMMYYYY) {
				return sdfDDMMYYYY.format(date);
			}
		} catch (Exception e) {
			return " ";
		}
	}

	public static String formatDateTime(Date date) {
		try {
			synchronized (sdfDDMMYYYYHHMMSS) {
				return sdfDDMMYYYYHHMMSS.format(date);
			}
		} catch (Exception e) {
			return " ";
		}
	}

	/**
	 * Closing fires onCloseDocument, which writes the total page count into the footer template,
	 * so the bytes are read only after the close.
	 */
	public byte[] getFinishedDocumentBytes() {
		document.close();
		return baos.toByteArray();
	}

	/**
	 * Same close step, but hands back the buffer itself instead of a byte-array copy.
	 */
	public ByteArrayOutputStream getFinishedDocumentBAOS() {
		document.close();
		return baos;
	}

	public void newPage() {
		document.newPage();
	}

	/**
	 * The path is resolved through the class loader as a classpath resource. The coordinates are
	 * absolute page positions in points from the lower-left corner.
	 */
	public void addImage(String imgPath, float absoluteX, float absoluteY) throws Exception {
		URL imageUrl = this.getClass().getClassLoader().getResource(imgPath);
		Image image = Image.getInstance(imageUrl);
		image.setAbsolutePosition(absoluteX, absoluteY);
		document.add(image);
	}

	/**
	 * Auto-indent lets iText indent items by their list symbol; indentation shifts the whole list
	 * from the left margin.
	 */
	public void addList(boolean ordered, float indentation, ListItem... listItems) throws Exception {
		List list = new List(ordered);
		
		list.setIndentationLeft(indentation);
		list.setAutoindent(true);
		
	    for (ListItem listItem: listItems)
	        list.add(listItem);
	    document.add(list);
	}
	
	public void addList(boolean ordered, ListItem... listItems) throws Exception {
		List list = new List(ordered);
		
		list.setAutoindent(true);
		
	    for (ListItem listItem: listItems)
	        list.add(listItem);
	    document.add(list);
	}
	
	public void addImage(Image image) throws Exception {
		document.add(image);
	}

	/**
	 * The table under construction, or null after addTable.
	 */
	public PdfPTable getTable() {
		return this.table;
	}

	public Rectangle getOrientation() {
		return orientation;
	}

	public static enum Alignment {
		LEFT,
		RIGHT,
		CENTER,
		JUSTIFIED
	}

	/**
	 * Each getFont call builds a new iText font over a freshly loaded Times base font at the sizes
	 * below; DEFAULT delegates to REGULAR.
	 */
	public static enum Font {
		REGULAR {
			public com.itextpdf.text.Font getFont() {
				return new com.itextpdf.text.Font(BaseFont.TIMES.getBaseFont(), FONTSIZE_REGULAR);
			}
		},
		BOLD {
			public com.itextpdf.text.Font getFont() {
				return new com.itextpdf.text.Font(BaseFont.TIMES.getBaseFont(), FONTSIZE_REGULAR, com.itextpdf.text.Font.BOLD);
			}
		},
		SMALL {
			public com.itextpdf.text.Font getFont() {
				return new com.itextpdf.text.Font(BaseFont.TIMES.getBaseFont(), FONTSIZE_SMALL);
			}
		},
		SMALL_BOLD {
			public com.itextpdf.text.Font getFont() {
				return new com.itextpdf.text.Font(BaseFont.TIMES.getBaseFont(), FONTSIZE_SMALL, com.itextpdf.text.Font.BOLD);
			}
		},
		TITLE {
			public com.itextpdf.text.Font getFont() {
				return new com.itextpdf.text.Font(BaseFont.TIMES.getBaseFont(), FONTSIZE_TITLE, com.itextpdf.text.Font.BOLD);
			}
		},
		BIG_TITLE {
			public com.itextpdf.text.Font getFont() {
				return new com.itextpdf.text.Font(BaseFont.TIMES.getBaseFont(), FONTSIZE_BIG_TITLE, com.itextpdf.text.Font.BOLD);
			}
		},
		DEFAULT {
			public com.itextpdf.text.Font getFont() {
				return REGULAR.getFont();
			}
		};

		/**
		 * Sizes in points. They are public and not final, so a change affects every font created
		 * afterwards, including the footer (regular) and header (small) text.
		 */
		public static float FONTSIZE_REGULAR = 9f;
		public static float FONTSIZE_SMALL = 6f;
		public static float FONTSIZE_TITLE = 12f;
		public static float FONTSIZE_BIG_TITLE = 18f;

		public abstract com.itextpdf.text.Font getFont();

	}

	/**
	 * Loads the Times TrueType file from the fonts path with Identity-H encoding, embedded in the
	 * PDF; a load failure is printed and null is returned.
	 */
	private static enum BaseFont {
		TIMES {
			public com.itextpdf.text.pdf.BaseFont getBaseFont() {
				try {
					return com.itextpdf.text.pdf.BaseFont.createFont(FONT_NAME_TIMES, com.itextpdf.text.pdf.BaseFont.IDENTITY_H,
							com.itextpdf.text.pdf.BaseFont.EMBEDDED);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		};

		private final static String FONT_NAME_TIMES = "fonts/TIMES.TTF";

		public abstract com.itextpdf.text.pdf.BaseFont getBaseFont();
	}

	/**
	 * Inner class so it can set the outer createDate; each new writer gets its own instance.
	 */
	public class PdfPageEvent extends PdfPageEventHelper {

		/**
		 * Placeholder drawn into every footer. Its content is written only at close, so each page
		 * shows the final total.
		 */
		private PdfTemplate totalPages;

		public void onOpenDocument(PdfWriter writer, Document document) {
			totalPages = writer.getDirectContent().createTemplate(100, 100);
			// The bounding box reaches 20 points below and left of the origin, where the count is
			// drawn at 0,0.
			totalPages.setBoundingBox(new Rectangle(-20, -20, 100, 100));
			createDate = new Date();
		}

		public void onEndPage(PdfWriter writer, Document document) {
			PdfContentByte cb = writer.getDirectContent();
			cb.saveState();

			// Puts the current page number between the page and from labels; the total follows
			// later through the template.
			String text = String.format(bundle.getString("page") + " %s " + bundle.getString("from") + " ", writer.getPageNumber());

			// The baseline sits 20 points below the bottom margin.
			float textBase = document.bottom() - 20f;
			// The width of the text places the template right after it: text starts at right()/2 -
			// 20, and the total starts at that x plus textSize.
			float textSize = BaseFont.TIMES.getBaseFont().getWidthPoint(text, Font.FONTSIZE_REGULAR);
			cb.beginText();
			cb.setFontAndSize(BaseFont.TIMES.getBaseFont(), Font.FONTSIZE_REGULAR);

			cb.setTextMatrix(document.right() / 2 - 20, textBase);
			cb.showText(text);
			cb.endText();
			cb.addTemplate(totalPages, document.right() / 2 - 20 + textSize, textBase);

			cb.restoreState();
		}

		// The total page count is only known on close, so it is written into the shared footer template
		public void onCloseDocument(PdfWriter writer, Document document) {
			totalPages.beginText();
			totalPages.setFontAndSize(BaseFont.TIMES.getBaseFont(), Font.FONTSIZE_REGULAR);

			totalPages.setTextMatrix(0, 0);
			totalPages.showText(String.valueOf(writer.getPageNumber() - 1));
			totalPages.endText();
		}

		/**
		 * Prints the creation time in the small size on the top margin line, 50 points left of the
		 * right margin edge.
		 */
		public void onStartPage(PdfWriter writer, Document document) {
			PdfContentByte cb = writer.getDirectContent();
			cb.saveState();

			String text;
			synchronized (sdfDDMMYYYYHHMM) {
				text = sdfDDMMYYYYHHMM.format(createDate);
			}

			float textBase = document.top();
			cb.beginText();
			cb.setFontAndSize(BaseFont.TIMES.getBaseFont(), Font.FONTSIZE_SMALL);

			cb.setTextMatrix(document.right() - 50, textBase);
			cb.showText(text);
			cb.endText();

			cb.restoreState();
		}

	}
	
	/**
	 * Full page height in points, margins included: portrait letter gives 792 and landscape gives
	 * 612.
	 */
	public float getDocumentHeight() {
		return document.getPageSize().getHeight();
	}
}
