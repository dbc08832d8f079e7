package com.cc.xls;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;

/**
 * This is existing XLS Cell wrapper.
 * It could be created with {@link XlsCell#createBuilder(Object, XLS_CELL_TYPE)} method.
 * Then builder can be configured with method-chaining:
 * Using {@link XlsCell.CellBuilder#build()} returned object can be added to {@link CommonXls} by {@link CommonXls#addCells(XlsCell...)} method.
 * <p>
 * Configuring methods:
 * <p>
 * <ul>
 * <li>{@link CellBuilder#verticalAlignment(CommonXls.VerticalAlignment)}:
 * Set vertical alignment.
 * Use Java enum for this option:
 * {@link CommonXls.VerticalAlignment}
 * Default is {@link CommonXls.VerticalAlignment#BOTTOM}.
 * </li>
 * <li>{@link CellBuilder#horizontalAlignment(CommonXls.HorizontalAlignment)}:
 * Set horizontal alignment.
 * Use Java enum for this option:
 * {@link CommonXls.HorizontalAlignment}
 * Default is {@link CommonXls.HorizontalAlignment#LEFT}.
 * </li>
 * <li>
 * {@link CellBuilder#boldFont(boolean)}:
 * Set bold text on for true and vice-versa.
 * Default is {@code false}.
 * </li>
 * <p>
 * <li>
 * {@link CellBuilder#fontSize(int)}:
 * Set user defined font size.
 * Default font size is 9
 * </li>
 * <p>
 * <li>
 * {@link CellBuilder#border(boolean)}:
 * Set border on for true and vice-versa.
 * Default is {@code false}.
 * </li>
 * <p>
 * <p>
 * <li>
 * {@link CellBuilder#colspan(int)}:
 * Set column span.
 * Default is {@code 1}.
 * </li>
 * <p>
 * <li>
 * {@link CellBuilder#rowspan(int)}:
 * Set row span.
 * Default is {@code 1}.
 * </li>
 * </ul>
 */
public class XlsCell {

    /**
     * cellTypeAsInt is the POI cell type set on the cell. Date maps to the string type because
     * CommonXls writes dates as formatted text. cellValueClass names the Java type a value should
     * have.
     */
    public enum XLS_CELL_TYPE {
        String(HSSFCell.CELL_TYPE_STRING, String.class),
        Boolean(HSSFCell.CELL_TYPE_BOOLEAN, Boolean.class),
        Numeric(HSSFCell.CELL_TYPE_NUMERIC, Number.class),
        Date(HSSFCell.CELL_TYPE_STRING, Date.class);

        public final int cellTypeAsInt;

        public final Class<?> cellValueClass;

        XLS_CELL_TYPE(int cellTypeAsInt, Class<?> cellValueClass) {
            this.cellTypeAsInt = cellTypeAsInt;
            this.cellValueClass = cellValueClass;
        }
    }

    /**
     * The value must match the type. For Boolean, Date and String, addCells casts it and throws
     * ClassCastException otherwise. A Numeric value that is not a Number is left unwritten.
     */
    private final Object cellValue;
    /**
     * Must not be null: addCells switches on it and calls equals on it.
     */
    private final XLS_CELL_TYPE cellType;
    private final CommonXls.HorizontalAlignment horizontalAlignment;
    private final CommonXls.VerticalAlignment verticalAlignment;
    private final boolean boldFont;
    /**
     * Also picks which empty style the span placeholders get in CommonXls.
     */
    private final boolean border;
    /**
     * Short because the font height in points is set as a short.
     */
    private final short fontSize;
    private final int colspan;
    private final int rowspan;

    private XlsCell(CellBuilder cb) {
        this.cellValue = cb.cellValue;
        this.cellType = cb.cellType;
        this.horizontalAlignment = cb.horizontalAlignment;
        this.verticalAlignment = cb.verticalAlignment;
        this.boldFont = cb.boldFont;
        this.border = cb.border;
        this.fontSize = cb.fontSize;
        this.colspan = cb.colspan;
        this.rowspan = cb.rowspan;
    }


    /**
     * Create {@link XlsCell} builder
     * <p>
     * Use method-chaining to configure the {@link XlsCell}:
     * <ul>
     * <li>{@code .verticalAlignment(VerticalAlignment)}</li>
     * <li>{@code .horizontalAlignment(HorizontalAlignment)}</li>
     * <li>{@code .colspan(int)}</li>
     * <li>{@code .rowspan(int)}</li>
     * <li>{@code .boldFont(boolean)}</li>
     * </ul>
     *
     * @param cellValue - cell content can be String, Numeric, Boolean or Date
     * @param cellType  - cell type determines the content
     * @return XlsCell builder
     */
    public static CellBuilder createBuilder(Object cellValue, XLS_CELL_TYPE cellType) {
        return new CellBuilder(cellValue, cellType);
    }

    public static class CellBuilder {

        private Object cellValue;
        private XLS_CELL_TYPE cellType;
        private boolean boldFont;
        private boolean border;
        private CommonXls.HorizontalAlignment horizontalAlignment;
        private CommonXls.VerticalAlignment verticalAlignment;
        private short fontSize;
        private int colspan;
        private int rowspan;

        private CellBuilder(Object cellValue, XLS_CELL_TYPE cellType) {
            initDefaultValues();
            this.cellValue = cellValue;
            this.cellType = cellType;
        }

        /**
         * Defaults run before the constructor sets value and type, so the String type here is
         * always replaced by the caller's type, null included.
         */
        private void initDefaultValues() {
            this.cellValue = null;
            this.horizontalAlignment = CommonXls.HorizontalAlignment.LEFT;
            this.verticalAlignment = CommonXls.VerticalAlignment.BOTTOM;
            this.cellType = XLS_CELL_TYPE.String;
            this.border = false;
            this.boldFont = false;
            this.fontSize = 9;
            this.colspan = 1;
            this.rowspan = 1;
        }

        /**
         * Vertical alignment
         * Using {@link CommonXls.VerticalAlignment} Java enum to set the alignment
         *
         * @param verticalAlignment
         * @return CellBuilder
         */
        public CellBuilder verticalAlignment(CommonXls.VerticalAlignment verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        /**
         * Horizontal alignment
         * Using {@link CommonXls.HorizontalAlignment} Java enum to set the alignment
         *
         * @param horizontalAlignment
         * @return CellBuilder
         */
        public CellBuilder horizontalAlignment(CommonXls.HorizontalAlignment horizontalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
            return this;
        }


        /**
         * Bold font
         *
         * @param boldFont - set on (true) / off(false)
         * @return CellBuilder
         */
        public CellBuilder boldFont(boolean boldFont) {
            this.boldFont = boldFont;
            return this;
        }


        /**
         * Border
         *
         * @param border - set on (true) / off(false)
         * @return CellBuilder
         */
        public CellBuilder border(boolean border) {
            this.border = border;
            return this;
        }

        /**
         * Font size
         *
         * @param fontSize - font size in points
         * @return CellBuilder
         */
        public CellBuilder fontSize(int fontSize) {
            // Narrowed to short: values above 32767 wrap, so 40000 becomes -25536.
            this.fontSize = (short) fontSize;
            return this;
        }

        /**
         * Column span
         *
         * @param colspan - number of columns to span by a cell
         * @return CellBuilder
         */
        public CellBuilder colspan(int colspan) {
            // Stored as given. CommonXls lays out values below 1 as 1 and merges only when the
            // span exceeds 1.
            this.colspan = colspan;
            return this;
        }

        /**
         * Row span
         *
         * @param rowspan - number of rows to span by a cell
         * @return CellBuilder
         */
        public CellBuilder rowspan(int rowspan) {
            // Same rule as colspan: a value below 1 acts as 1, and no merge is added.
            this.rowspan = rowspan;
            return this;
        }

        public XlsCell build() {
            return new XlsCell(this);
        }

    }

    public Object getCellValue() {
        return cellValue;
    }

    public XLS_CELL_TYPE getCellType() {
        return cellType;
    }

    public boolean isBoldFont() {
        return boldFont;
    }

    public short getFontSize() {
        return fontSize;
    }

    public int getColspan() {
        return colspan;
    }

    public CommonXls.HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public CommonXls.VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getRowspan() {
        return rowspan;
    }

    public boolean hasBorder() {
        return border;
    }
}
