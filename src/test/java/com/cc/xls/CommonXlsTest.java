/*
 * Builds workbooks with CommonXls in both .xls (HSSF) and .xlsx (XSSF) form, reparses the bytes
 * with POI's WorkbookFactory, and checks values, styles, merged regions, row placement and errors
 * for calls made out of order. Each addCells call writes one row at the active sheet's current
 * row. Rows and columns already covered by earlier rowspans are skipped. The helpers create a
 * workbook with an active "Data" sheet, make plain string cells, and serialize then reread a
 * workbook.
 */
package com.cc.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.GregorianCalendar;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

import com.cc.xls.XlsCell.XLS_CELL_TYPE;

public class CommonXlsTest {

    private static Workbook read(CommonXls xls) throws Exception {
        return WorkbookFactory.create(new ByteArrayInputStream(xls.getFileBytes()));
    }

    private static XlsCell text(String value) {
        return XlsCell.createBuilder(value, XLS_CELL_TYPE.String).build();
    }

    /**
     * Passing true to createSheet also makes the sheet active. The plain overload needs
     * setActiveSheet, as eachNewSheetStartsAtItsFirstRow shows.
     */
    private static CommonXls sheet(boolean xlsx) {
        CommonXls xls = new CommonXls();
        if (xlsx) {
            xls.createXSSFWorkbook();
        } else {
            xls.createHSSFWorkbook();
        }
        xls.createSheet("Data", true);
        return xls;
    }

    @Test
    public void writesEveryCellTypeInXlsAndXlsx() throws Exception {
        // The same cells are written and checked once as .xls and once as .xlsx.
        for (boolean xlsx : new boolean[]{false, true}) {
            CommonXls xls = sheet(xlsx);
            xls.addCells(XlsCell.createBuilder("Name", XLS_CELL_TYPE.String).boldFont(true).fontSize(14).border(true)
                            .horizontalAlignment(CommonXls.HorizontalAlignment.CENTER).verticalAlignment(CommonXls.VerticalAlignment.TOP).build(),
                    XlsCell.createBuilder(true, XLS_CELL_TYPE.Boolean).build(),
                    XlsCell.createBuilder(new GregorianCalendar(2026, 2, 7).getTime(), XLS_CELL_TYPE.Date).build(),
                    XlsCell.createBuilder(new BigDecimal("12.345"), XLS_CELL_TYPE.Numeric).build(),
                    XlsCell.createBuilder(7, XLS_CELL_TYPE.Numeric).build(),
                    text(null),
                    XlsCell.createBuilder(null, XLS_CELL_TYPE.Boolean).build(),
                    XlsCell.createBuilder(null, XLS_CELL_TYPE.Date).build(),
                    XlsCell.createBuilder(2.5, XLS_CELL_TYPE.Numeric).build());
            // The first row sits at index 0, so data row i lands at index i, and the check reads
            // getRow(2100).
            for (int i = 1; i <= 2100; i++) {
                xls.addCells(text("Row " + i), XlsCell.createBuilder(i, XLS_CELL_TYPE.Numeric).build());
            }
            Workbook wb = read(xls);
            org.apache.poi.ss.usermodel.Row row = wb.getSheet("Data").getRow(0);

            Cell name = row.getCell(0);
            assertEquals("Name", name.getStringCellValue());
            CellStyle style = name.getCellStyle();
            assertTrue(wb.getFontAt(style.getFontIndex()).getBold());
            assertEquals(14, wb.getFontAt(style.getFontIndex()).getFontHeightInPoints());
            assertEquals(CellStyle.BORDER_THIN, style.getBorderBottom());
            assertEquals(CellStyle.ALIGN_CENTER, style.getAlignment());
            assertEquals(CellStyle.VERTICAL_TOP, style.getVerticalAlignment());
            assertTrue(row.getCell(1).getBooleanCellValue());
            // The date is stored as "dd.MM.yyyy" text, not as a numeric date, so it is read back
            // as a string.
            assertEquals("07.03.2026", row.getCell(2).getStringCellValue());
            assertEquals(12.345, row.getCell(3).getNumericCellValue(), 0);
            // Both the BigDecimal and the int get the "0.00" display format, while the cell keeps
            // the exact value 12.345.
            assertEquals("0.00", row.getCell(3).getCellStyle().getDataFormatString());
            assertEquals(7, row.getCell(4).getNumericCellValue(), 0);
            assertEquals("0.00", row.getCell(4).getCellStyle().getDataFormatString());
            // A null value gives a blank cell whatever type it was declared with.
            assertEquals(CellType.BLANK, row.getCell(5).getCellTypeEnum());
            assertEquals(CellType.BLANK, row.getCell(6).getCellTypeEnum());
            assertEquals(CellType.BLANK, row.getCell(7).getCellTypeEnum());
            assertEquals(2.5, row.getCell(8).getNumericCellValue(), 0);
            assertEquals(2100, wb.getSheet("Data").getRow(2100).getCell(1).getNumericCellValue(), 0);
        }
    }

    @Test
    public void rowspanAndColspanMergeAndShiftTheNextRow() throws Exception {
        CommonXls xls = sheet(true);
        // In the first row, Name fills A1:A2, No fills B1:B2, Total fills C1:D2 (two columns by
        // two rows) and Amounts fills E1:G1. In the second row, A to D are already covered, so Q1
        // starts at E (index 4) and merges E2:F2, and Q2 lands at G (index 6).
        xls.addCells(XlsCell.createBuilder("Name", XLS_CELL_TYPE.String).rowspan(2).build(),
                XlsCell.createBuilder("No", XLS_CELL_TYPE.String).rowspan(2).build(),
                XlsCell.createBuilder("Total", XLS_CELL_TYPE.String).colspan(2).rowspan(2).build(),
                XlsCell.createBuilder("Amounts", XLS_CELL_TYPE.String).colspan(3).build());
        xls.addCells(XlsCell.createBuilder("Q1", XLS_CELL_TYPE.String).colspan(2).border(true).build(), text("Q2"));
        Sheet sheet = read(xls).getSheet("Data");

        // Merged regions are listed in the order the cells were added.
        assertEquals(5, sheet.getNumMergedRegions());
        String[] merged = {"A1:A2", "B1:B2", "C1:D2", "E1:G1", "E2:F2"};
        for (int i = 0; i < merged.length; i++) {
            assertEquals(merged[i], sheet.getMergedRegion(i).formatAsString());
        }
        assertEquals("Q1", sheet.getRow(1).getCell(4).getStringCellValue());
        assertEquals("Q2", sheet.getRow(1).getCell(6).getStringCellValue());
        // Column F (index 5) lies inside Q1's merge, and it still gets the thin right border. This
        // shows the border is applied across the whole merged range.
        assertEquals(CellStyle.BORDER_THIN, sheet.getRow(1).getCell(5).getCellStyle().getBorderRight());
    }

    @Test
    public void emptyRowsAndColumnWidths() throws Exception {
        CommonXls xls = sheet(false);
        xls.addCells(text("First"), text("a rather long text that needs a wide column to be read in full"), text("x"));
        // addEmptyRows moves the row position forward without creating rows, so indexes 1 and 2
        // read back as null and "Next" lands at index 3.
        xls.addEmptyRows(2);
        xls.addCells(text("Next"));
        xls.autosizeColumns(2);
        Sheet sheet = read(xls).getSheet("Data");

        assertNull(sheet.getRow(1));
        assertNull(sheet.getRow(2));
        assertEquals("Next", sheet.getRow(3).getCell(0).getStringCellValue());
        // POI measures column width in 1/256 of a character, so 2048 is eight characters. The long
        // text in column B widens it past 5000.
        assertEquals(2048, sheet.getColumnWidth(0));
        assertTrue(sheet.getColumnWidth(1) > 5000);
        assertEquals(5000, sheet.getColumnWidth(2));
    }

    @Test
    public void eachNewSheetStartsAtItsFirstRow() throws Exception {
        CommonXls xls = new CommonXls();
        xls.createHSSFWorkbook();
        xls.createSheet("First", true);
        xls.addCells(text("1a"));
        xls.addCells(text("1b"));
        xls.createSheet("Second", true);
        xls.addCells(text("2a"));
        // This overload does not activate the sheet, so setActiveSheet is called before adding
        // cells.
        xls.createSheet("Third");
        xls.setActiveSheet("Third");
        xls.addCells(text("3a"));
        Workbook wb = read(xls);

        assertEquals("1b", wb.getSheet("First").getRow(1).getCell(0).getStringCellValue());
        assertEquals("2a", wb.getSheet("Second").getRow(0).getCell(0).getStringCellValue());
        assertEquals(0, wb.getSheet("Second").getLastRowNum());
        assertEquals("3a", wb.getSheet("Third").getRow(0).getCell(0).getStringCellValue());
    }

    @Test
    public void refusesCallsOutOfOrder() {
        CommonXls xls = new CommonXls();
        assertEquals("Workbook is not created! Create it first!",
                assertThrows(NullPointerException.class, () -> xls.createSheet("Data")).getMessage());
        xls.createHSSFWorkbook();
        xls.createSheet("Data");
        assertEquals("There is no sheet with this sheet name!",
                assertThrows(IllegalArgumentException.class, () -> xls.setActiveSheet("Other")).getMessage());
        assertEquals("There is no active sheet! Set it first!",
                assertThrows(NullPointerException.class, () -> xls.addCells(text("x"))).getMessage());
    }
}
