/*
 * Tests CommonPdf by building documents in memory, reading the bytes back with iText's PdfReader,
 * and checking the text extracted from each page. The tests cover paragraphs with a per-page date
 * and page numbers, tables whose header row repeats, lists, images, amount and date formatting
 * under two default locales and several threads, orientation and reset, and reverse lookup in the
 * border and colour enums. Every test builds its own CommonPdf, and one test reuses a single
 * instance across several documents.
 */
package com.cc.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;
import com.itextpdf.text.ListItem;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CommonPdfTest {

	/**
	 * Returns the extracted text of each page. PdfReader numbers pages from 1, so array index i
	 * reads page i + 1.
	 */
	private static String[] pages(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		String[] pages = new String[reader.getNumberOfPages()];
		for (int i = 0; i < pages.length; i++)
			pages[i] = PdfTextExtractor.getTextFromPage(reader, i + 1);
		return pages;
	}

	@Test
	public void paragraphsOnTwoPagesCarryHeaderAndFooter() throws Exception {
		// Today's date is captured first because every page is expected to carry it.
		String today = CommonPdf.formatDate(new Date());
		CommonPdf pdf = new CommonPdf();
		pdf.addParagraph(CommonPdf.Alignment.CENTER, Row.createBuilder("Monthly report").font(CommonPdf.Font.TITLE).build());
		pdf.addEmptyLines(2);
		// The first row joins a bold chunk and a plain chunk, which read back as "Total: 42". The
		// Cyrillic row checks that non-Latin text survives.
		pdf.addParagraph(20f, Row.createBuilder(new Chunk("Total: ", CommonPdf.Font.BOLD), new Chunk("42")).build(),
				Row.createBuilder("Кирилица").build());
		pdf.newPage();
		pdf.addParagraph("Second page");
		String[] pages = pages(pdf.getFinishedDocumentBytes());

		assertEquals(2, pages.length);
		assertTrue(pages[0].contains("Monthly report") && pages[0].contains("Total: 42") && pages[0].contains("Кирилица"));
		assertFalse(pages[0].contains("Second page"));
		assertTrue(pages[1].contains("Second page"));
		for (int i = 0; i < 2; i++) {
			assertTrue(pages[i], pages[i].contains(today));
			// The footer counts the total number of pages, so both pages end in "от 2".
			assertTrue(pages[i], pages[i].contains("Страница " + (i + 1) + " от 2"));
		}
	}

	@Test
	public void tableRepeatsItsHeaderRowOnTheNextPage() throws Exception {
		CommonPdf pdf = new CommonPdf();
		PdfPTable inner = new PdfPTable(1);
		inner.addCell("Inner");
		PdfPTable nested = new PdfPTable(1);
		nested.addCell("Nested");
		pdf.createTable(1, 3, 1f, 40f, 30f, 30f);
		// The header row holds a nested table and a null third cell. Page two is checked for
		// "Nested", which shows that nested content repeats with the header.
		pdf.addCells(BGCOLORS.LIGHT_GRAY, PdfCell.createBuilder("Head").font(CommonPdf.Font.BOLD).build(), PdfCell.createBuilder(nested).build(), null);
		// "Tall" spans two rows, so the following row gives only two cells, null and EMPTY_CELL,
		// for the remaining columns.
		pdf.addCells(PdfCell.createBuilder("Tall").rowspan(2).build(), PdfCell.createBuilder(inner).build(),
				PdfCell.createBuilder("Boxed").border(BORDERS.BOTTOM.getValue()).alignment(CommonPdf.Alignment.RIGHT).build());
		pdf.addCells((PdfCell) null, PdfCell.EMPTY_CELL);
		// Eighty full-width rows push the table onto a second page, where the last row, "Row 79",
		// is expected.
		for (int i = 0; i < 80; i++)
			pdf.addCells(PdfCell.createBuilder("Row " + i).colspan(3).build());
		pdf.addTable();
		String[] pages = pages(pdf.getFinishedDocumentBytes());

		assertTrue(pages.length >= 2);
		assertTrue(pages[0].contains("Head") && pages[0].contains("Tall") && pages[0].contains("Inner") && pages[0].contains("Boxed"));
		assertTrue(pages[1].contains("Head") && pages[1].contains("Nested") && pages[1].contains("Row 79"));
	}

	@Test
	public void orderedAndUnorderedLists() throws Exception {
		CommonPdf pdf = new CommonPdf();
		// The first list is numbered. The second is unnumbered with a 30f argument, and the
		// missing "3." shows that numbering does not carry into it.
		pdf.addList(true, new ListItem("Apples"), new ListItem("Pears"));
		pdf.addList(false, 30f, new ListItem("Plums"));
		String text = pages(pdf.getFinishedDocumentBytes())[0];

		assertTrue(text, text.contains("1. Apples") && text.contains("2. Pears") && text.contains("Plums"));
		assertFalse(text.contains("3."));
	}

	@Test
	public void imagesFromTheClasspathAndAsImage() throws Exception {
		CommonPdf pdf = new CommonPdf();
		pdf.addImage("dot.png", 100f, 500f);
		pdf.addImage(Image.getInstance(getClass().getClassLoader().getResource("dot.png")));
		// A resource that is not on the classpath throws. This happens after two successful adds,
		// so page 1 still holds exactly two images.
		assertThrows(Exception.class, () -> pdf.addImage("missing.png", 0f, 0f));

		PdfReader reader = new PdfReader(pdf.getFinishedDocumentBytes());
		// Only XObjects whose Subtype is Image are counted on page 1.
		PdfDictionary xobjects = reader.getPageResources(1).getAsDict(PdfName.XOBJECT);
		int images = 0;
		for (PdfName name : xobjects.getKeys())
			if (PdfName.IMAGE.equals(xobjects.getAsStream(name).getAsName(PdfName.SUBTYPE)))
				images++;
		assertEquals(2, images);
	}

	@Test
	public void formatsAmountsNumbersAndDates() {
		Locale locale = Locale.getDefault();
		// The same expected strings must hold under both default locales. That means the grouping
		// with a non-breaking space, the dot decimal and the "лв." suffix do not follow the
		// default locale. The finally block restores the original locale for other tests.
		for (Locale defaultLocale : new Locale[]{new Locale("bg", "BG"), Locale.US}) {
			Locale.setDefault(defaultLocale);
			try {
				CommonPdf pdf = new CommonPdf();
				assertEquals("1\u00a0234.50 лв.", pdf.formatCurrency(new BigDecimal("1234.5")));
				assertEquals("", pdf.formatCurrency(null));
				// formatNumber keeps two decimals with no grouping, so 1234.567 becomes 1234.57. A
				// null amount or number gives an empty string, unlike the single space returned
				// for a null date.
				assertEquals("1234.57", pdf.formatNumber(new BigDecimal("1234.567")));
				assertEquals("", pdf.formatNumber(null));
			} finally {
				Locale.setDefault(locale);
			}
		}
		// GregorianCalendar months start at 0, so 2 is March and the result is "07.03.2026".
		Date date = new GregorianCalendar(2026, 2, 7, 9, 5, 30).getTime();
		assertEquals("07.03.2026", CommonPdf.formatDate(date));
		assertEquals("07.03.2026 09:05:30", CommonPdf.formatDateTime(date));
		assertEquals(" ", CommonPdf.formatDate(null));
		assertEquals(" ", CommonPdf.formatDateTime(null));
	}

	@Test
	public void formatsDatesOnSeveralThreadsAtOnce() throws Exception {
		// Four threads each format their own date 20000 times, and any result that differs from
		// the expected string is counted.
		Thread[] threads = new Thread[4];
		AtomicInteger wrong = new AtomicInteger();
		for (int t = 0; t < threads.length; t++) {
			Date date = new GregorianCalendar(2020 + t, t, 10 + t).getTime();
			// For t = 0 this gives "10.01.2020". The day 10 + t is always two digits, and the
			// month t + 1 stays below 10, so the ".0" prefix holds.
			String expected = (10 + t) + ".0" + (t + 1) + "." + (2020 + t);
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 20000; i++)
					if (!expected.equals(CommonPdf.formatDate(date)))
						wrong.incrementAndGet();
			});
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join();
		assertEquals(0, wrong.get());
	}

	@Test
	public void landscapeDocumentKeepsOnlyWhatFollowsReset() throws Exception {
		CommonPdf pdf = new CommonPdf();
		pdf.addParagraph("Portrait");
		pdf.getFinishedDocumentBytes();
		// A new landscape document is created and opened after the first one was finished, so
		// "Portrait" must not appear in it.
		pdf.createDocument(CommonPdf.landscape);
		pdf.openDocument();
		pdf.addParagraph("Landscape");
		assertEquals(CommonPdf.landscape, pdf.getOrientation());
		// The page height is 612 points, which is the short side, because page width must exceed
		// height.
		assertEquals(612f, pdf.getDocumentHeight(), 0f);
		byte[] landscape = pdf.getFinishedDocumentBytes();
		pdf.reset();
		pdf.addParagraph("Before reset");
		// Only text added after the last reset survives. Both outputs stay landscape, so reset
		// keeps the orientation.
		pdf.reset();
		pdf.addParagraph("After reset");
		byte[] reset = pdf.getFinishedDocumentBytes();

		for (byte[] bytes : new byte[][]{landscape, reset}) {
			PdfReader reader = new PdfReader(bytes);
			// isRebuilt() being false means PdfReader read the cross-reference table without
			// repairing it.
			assertFalse(reader.isRebuilt());
			Rectangle page = reader.getPageSizeWithRotation(1);
			assertTrue(page.getWidth() > page.getHeight());
		}
		String[] pages = pages(landscape);
		assertEquals(1, pages.length);
		assertTrue(pages[0].contains("Landscape") && !pages[0].contains("Portrait"));
		pages = pages(reset);
		assertEquals(1, pages.length);
		assertTrue(pages[0].contains("After reset"));
		assertFalse(pages[0].contains("Before reset") || pages[0].contains("Landscape"));
	}

	@Test
	public void enumsMapValuesBackWithADefault() {
		// A combined bitmask maps back to its named constant. An unknown value falls back to
		// NO_BORDER for borders and WHITE for colours.
		assertEquals(BORDERS.TOP_LEFT, BORDERS.valToBorder(Rectangle.TOP | Rectangle.LEFT));
		assertEquals(BORDERS.NO_BORDER, BORDERS.valToBorder(99));
		assertEquals(BGCOLORS.GRAY, BGCOLORS.valToBorder(BaseColor.GRAY));
		assertEquals(BGCOLORS.WHITE, BGCOLORS.valToBorder(new BaseColor(1, 2, 3)));
	}
}
