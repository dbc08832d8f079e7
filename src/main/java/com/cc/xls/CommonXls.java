/*
 * Builds an Excel workbook in memory, either .xls through HSSFWorkbook or .xlsx through
 * XSSFWorkbook, and fills it row by row from XlsCell values. Callers must create a workbook, then
 * a sheet, make a sheet active, and call addCells once per row before taking the bytes from
 * getFileBytes. addCells lays out each row's cells while honoring colspan and rowspan, using
 * cellsMap to remember which columns earlier spans already hold. Cell styles are cached per
 * workbook by a text key, so cells that look alike share one style object.
 */
package com.cc.xls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CommonXls {

    /**
     * Each constant carries the POI short code that addCells passes to CellStyle.setAlignment.
     */
    public enum HorizontalAlignment {
        LEFT(HSSFCellStyle.ALIGN_LEFT),
        RIGHT(HSSFCellStyle.ALIGN_RIGHT),
        CENTER(HSSFCellStyle.ALIGN_CENTER),
        JUSTIFIED(HSSFCellStyle.ALIGN_JUSTIFY);

        public final short shortValue;

        HorizontalAlignment(short shortValue) {
            this.shortValue = shortValue;
        }
    }

    public enum VerticalAlignment {
        TOP(HSSFCellStyle.VERTICAL_TOP),
        BOTTOM(HSSFCellStyle.VERTICAL_BOTTOM),
        MIDDLE(HSSFCellStyle.VERTICAL_CENTER),
        JUSTIFIED(HSSFCellStyle.VERTICAL_JUSTIFY);

        public final short shortValue;

        VerticalAlignment(short shortValue) {
            this.shortValue = shortValue;
        }
    }


    /**
     * wb stays null until createHSSFWorkbook or createXSSFWorkbook runs, and every later call
     * depends on it.
     */
    private Workbook wb;
    /**
     * Index of the next sheet row addCells will write. Each addCells call moves it forward by one,
     * and addEmptyRows moves it by a count.
     */
    private int currentRowIndex = 0;
    private Map<String, Sheet> sheets;
    private String activeSheetName;
    private Row currentRow;
    /**
     * Maps a row index to the columns already taken in that row, filled by colspan placeholders or
     * by rowspans from rows above.
     */
    private Map<Integer, Map<Integer, Boolean>> cellsMap;
    /**
     * Style cache keyed by strings built in addCells. A CellStyle belongs to the workbook that
     * made it, so each create method starts a new map.
     */
    private Map<String, CellStyle> cellStyles;

    public CommonXls() {
    }


    public enum WORKBOOK_TYPE {
        XLS,
        XLSX
    }


    /**
     * Create a HSSF Workbook instance
     */
    public void createHSSFWorkbook() {
        this.wb = new HSSFWorkbook();
        this.cellStyles = new HashMap<>();
    }

    /**
     * Create a Xlsx Workbook instance
     */
    public void createXSSFWorkbook() {
        this.wb = new XSSFWorkbook();
        this.cellStyles = new HashMap<>();
    }

    /**
     * Create a sheet
     *
     * @param sheetName   - sheet name
     * @param activeSheet - if it set, the sheet become active sheet.
     */
    public void createSheet(String sheetName, boolean activeSheet) {
        if (wb == null) {
            throw new NullPointerException("Workbook is not created! Create it first!");
        }
        if (sheets == null) {
            sheets = new HashMap<>();
        }
        sheets.put(sheetName, this.wb.createSheet(sheetName));
        if (activeSheet) {
            setActiveSheet(sheetName);
        }
        // Row position and column tracking reset for every new sheet, even one that is not made
        // active, so the next addCells writes at row 0.
        cellsMap = new HashMap<>();
        currentRowIndex = 0;
    }

    /**
     * Create a new sheet
     *
     * @param sheetName
     */
    public void createSheet(String sheetName) {
        this.createSheet(sheetName, false);
    }

    /**
     * Set existing sheet as active
     *
     * @param activeSheetName
     */
    public void setActiveSheet(String activeSheetName) {
        // sheets is only built by createSheet, so this needs at least one createSheet call first.
        if (sheets.get(activeSheetName) == null) {
            throw new IllegalArgumentException("There is no sheet with this sheet name!");
        }
        this.activeSheetName = activeSheetName;
    }

    /**
     * Get active sheet
     *
     * @return active sheet
     */
    private Sheet getActiveSheet() {
        return sheets.get(activeSheetName);
    }

    /**
     * Add cells to current row
     *
     * @param cells
     */
    public void addCells(XlsCell... cells) {

        if (activeSheetName == null) {
            throw new NullPointerException("There is no active sheet! Set it first!");
        }

        // Reuses a row that an earlier rowspan may already have created, so its placeholder cells
        // stay in place.
        currentRow = (getActiveSheet().getRow(currentRowIndex) != null) ? getActiveSheet().getRow(currentRowIndex) : getActiveSheet().createRow(currentRowIndex);

        // currentCellIndex counts columns used by this call's cells. cellIndexOffset counts
        // columns skipped because they were taken, and it carries over to later cells in the loop.
        int currentCellIndex = 0;
        int cellIndexOffset = 0;
        Map<Integer, Boolean> currentRowCellsMap = (cellsMap.get(currentRowIndex) != null) ? cellsMap.get(currentRowIndex) : new HashMap<>();

        for (XlsCell cell : cells) {

            //Styles are shared by cells that look alike, as a workbook holds a limited number of them
            String emptyCellStyleKey = "empty " + cell.hasBorder();
            // The key is "empty true" or "empty false", so at most two placeholder styles exist
            // per workbook.
            CellStyle emptyCellStyle = cellStyles.get(emptyCellStyleKey);
            if (emptyCellStyle == null) {
                emptyCellStyle = wb.createCellStyle();
                if (cell.hasBorder()) {
                    emptyCellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                    emptyCellStyle.setBorderTop(CellStyle.BORDER_THIN);
                    emptyCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                    emptyCellStyle.setBorderRight(CellStyle.BORDER_THIN);
                }
                cellStyles.put(emptyCellStyleKey, emptyCellStyle);
            }

            //If there was rowspan for some other cell at this point, we should go to the next cell index
            while (currentRowCellsMap.get(currentCellIndex + cellIndexOffset) != null) {
                cellIndexOffset++;
            }
            // Example: if a rowspan from the row above holds column 0, the first cell gets offset
            // 1 and lands in column 1, and the next cell then starts looking at column 2.
            int columnIndex = currentCellIndex + cellIndexOffset;
            currentRowCellsMap.put(columnIndex, true);

            //Create empty cells for colspan
            for (int i = 1; i < cell.getColspan(); i++) {
                // Example: a cell at column 2 with colspan 3 marks columns 3 and 4 and gives them
                // bordered or plain empty cells.
                currentRowCellsMap.put(columnIndex + i, true);

                Cell emptyXlsCell = currentRow.createCell(columnIndex + i);
                emptyXlsCell.setCellStyle(emptyCellStyle);
            }

            //Create empty cells for rowspan
            for (int i = 1; i < cell.getRowspan(); i++) {
                int nextRowIndex = currentRowIndex + i;
                Row nextRow = (getActiveSheet().getRow(nextRowIndex) != null) ? getActiveSheet().getRow(nextRowIndex) : getActiveSheet().createRow(nextRowIndex);
                Map<Integer, Boolean> nextRowCellsMap = (cellsMap.get(nextRowIndex) != null) ? cellsMap.get(nextRowIndex) : new HashMap<>();
                // Every spanned column of each lower row gets a placeholder, including the cell's
                // own column, and is marked taken so later addCells calls skip it. A colspan of
                // zero or less counts as one column.
                for (int j = 0; j < ((cell.getColspan() > 0) ? cell.getColspan() : 1); j++) {
                    Cell emptyXlsCell = nextRow.createCell(columnIndex + j);
                    emptyXlsCell.setCellStyle(emptyCellStyle);
                    nextRowCellsMap.put(columnIndex + j, true);
                }
                cellsMap.put(nextRowIndex, nextRowCellsMap);
            }

            Cell xlsCell = currentRow.createCell(columnIndex);

            //If there is null value set empty cell type
            if (cell.getCellValue() == null) {
                // A null value leaves the cell blank. The switch below then writes nothing for
                // Boolean, Date or Numeric, and writes a null string for String.
                xlsCell.setCellType(HSSFCell.CELL_TYPE_BLANK);
            } else {
                xlsCell.setCellType(cell.getCellType().cellTypeAsInt);
            }

            switch (cell.getCellType()) {
                case Boolean:
                    if (cell.getCellValue() != null) {
                        xlsCell.setCellValue((boolean) cell.getCellValue());
                    }
                    break;
                case Date:
                    if (cell.getCellValue() != null) {
                        // Dates are stored as day.month.year text, matching the string type that
                        // XLS_CELL_TYPE.Date sets.
                        xlsCell.setCellValue(new SimpleDateFormat("dd.MM.yyyy").format((Date) cell.getCellValue()));
                    }
                    break;
                case Numeric:
                    // A non-Number value is skipped, leaving the cell empty but still of numeric
                    // type.
                    if (cell.getCellValue() instanceof Number) {
                        xlsCell.setCellValue(((Number) cell.getCellValue()).doubleValue());
                    }
                    break;
                case String:
                    xlsCell.setCellValue((String) cell.getCellValue());
                    break;
            }

            // Example: a default numeric cell gives the key "LEFT BOTTOM 9 false true false". Any
            // attribute that changes the style must be part of this key, or cells would share the
            // wrong style.
            String cellStyleKey = cell.getHorizontalAlignment() + " " + cell.getVerticalAlignment() + " " + cell.getFontSize() + " " + cell.isBoldFont()
                    + " " + cell.getCellType().equals(XlsCell.XLS_CELL_TYPE.Numeric) + " " + cell.hasBorder();
            CellStyle cellStyle = cellStyles.get(cellStyleKey);
            if (cellStyle == null) {
                cellStyle = wb.createCellStyle();
                // Wrapping lets long text grow the row height instead of spilling into the next
                // columns.
                cellStyle.setWrapText(true);
                cellStyle.setAlignment(cell.getHorizontalAlignment().shortValue);
                cellStyle.setVerticalAlignment(cell.getVerticalAlignment().shortValue);
                Font font = wb.createFont();
                font.setFontHeightInPoints(cell.getFontSize());
                if (cell.isBoldFont()) {
                    font.setBoldweight(Font.BOLDWEIGHT_BOLD);
                }

                cellStyle.setFont(font);

                if (cell.getCellType().equals(XlsCell.XLS_CELL_TYPE.Numeric)) {
                    // The format shows two decimals, so 3.14159 displays as 3.14 while the full
                    // value is kept.
                    cellStyle.setDataFormat(wb.createDataFormat().getFormat("0.00"));
                }

                if (cell.hasBorder()) {
                    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
                    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
                }
                cellStyles.put(cellStyleKey, cellStyle);
            }
            xlsCell.setCellStyle(cellStyle);

            // Example: a cell at row 2, column 1 with colspan 2 and rowspan 3 merges rows 2 to 4
            // and columns 1 to 2.
            int mergedRegionColumnTo = columnIndex + cell.getColspan() - 1;
            int mergedRegionRowTo = currentRowIndex + cell.getRowspan() - 1;
            if (cell.getColspan() > 1 || cell.getRowspan() > 1) {
                getActiveSheet().addMergedRegion(new CellRangeAddress(currentRowIndex, mergedRegionRowTo, columnIndex, mergedRegionColumnTo));
            }
            // Moves forward by the colspan, or by one when colspan is zero or less, so the loop
            // always makes progress.
            currentCellIndex += (cell.getColspan() > 0) ? cell.getColspan() : 1;
        }

        // The row's column map is stored so later calls see its taken columns.
        cellsMap.put(currentRowIndex, currentRowCellsMap);
        //Go to the next row index
        currentRowIndex++;
    }

    /**
     * Add empty rows
     *
     * @param emptyRowsCount
     */
    public void addEmptyRows(int emptyRowsCount) {
        // Only moves the index. No rows are created and cellsMap is left as it is.
        this.currentRowIndex += emptyRowsCount;
    }

    /**
     * Auto-size columns; the first column gets a fixed width, the others a minimum width
     *
     * @param columnsCount
     */
    public void autosizeColumns(int columnsCount) {
        // Widths use units of 1/256 of a character, so 2048 is 8 characters and 5000 is about
        // 19.5.
        getActiveSheet().setColumnWidth(0, 2048);
        // Runs over columns 1 through columnsCount inclusive, because column 0 was given its fixed
        // width above.
        for (int i = 1; i <= columnsCount; i++) {
            getActiveSheet().autoSizeColumn(i);
            if (getActiveSheet().getColumnWidth(i) < 5000) {
                getActiveSheet().setColumnWidth(i, 5000);
            }
        }
    }

    /**
     * Get file bytes
     *
     * @return file bytes array
     */
    public byte[] getFileBytes() {


        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // An IOException is only printed. The method then returns whatever bytes were written,
            // which may be an empty array.
            wb.write(bos);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();

    }


}
