package com.cc.pdf;

import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * The PDF Table cell wrapper : {@link com.itextpdf.text.pdf.PdfPCell}.
 * Contains a {@link Phrase} or a {@link PdfPTable};
 * It could be created with {@link PdfCell#createBuilder(Chunk...)}, {@link PdfCell#createBuilder(String)} or {@link PdfCell#createBuilder(PdfPTable)} methods.
 * Then builder can be configured with method-chaining.
 */
public class PdfCell {

    private final Phrase phrase;
    private final int alignment;
    private final int colspan;
    private final int rowspan;
    private final int rotation;
    private final Integer border;
    private final PdfPTable table;


    /**
     * Shared by every caller as one instance. The single space matches what the String builder
     * puts in place of null or empty text.
     */
    public static final PdfCell EMPTY_CELL = new CellBuilder(" ").build();

    /**
     * A phrase built from chunks takes precedence. Otherwise one is built from the text and font,
     * so font() has no effect on chunk-built cells.
     */
    private PdfCell(CellBuilder cb) {
        if (cb.phrase != null) {
            this.phrase = cb.phrase;
        } else {
            this.phrase = new Phrase(cb.cellText, cb.cellTextFont.getFont());
        }
        // The enum is converted once here, so getAlignment returns that converted int, not the
        // enum.
        this.alignment = CommonPdf.getAlignment(cb.cellAlignment);
        this.colspan = cb.colspan;
        this.rowspan = cb.rowspan;
        this.rotation = cb.rotation;
        this.border = cb.border;
        this.table = cb.table;
    }

    /**
     * Create {@link PdfCell} builder from chunks
     * <p>
     * Use method-chaining to configure the {@link PdfCell}:
     * <ul>
     * <li>{@code .alignment(Alignment)}</li>
     * <li>{@code .colspan(int)}</li>
     * <li>{@code .rowspan(int)}</li>
     * </ul>
     *
     * @param chunks - cell phrase as chunks
     * @return PdfCell builder
     */
    public static CellBuilder createBuilder(Chunk... chunks) {
        return new CellBuilder(chunks);
    }

    /**
     * Create {@link PdfCell} builder from {@link String}
     * <p>
     * Use method-chaining to configure the {@link PdfCell}:
     * <ul>
     * <li>{@code .alignment(Alignment)}</li>
     * <li>{@code .colspan(int)}</li>
     * <li>{@code .rowspan(int)}</li>
     * <li>{@code .font(Font)}</li>
     * </ul>
     *
     * @param cellText - cell content as string
     * @return PdfCell builder
     */
    public static CellBuilder createBuilder(String cellText) {
        return new CellBuilder(cellText);
    }

    /**
     * Create {@link PdfCell} builder from Inner {@link PdfPTable}
     * <p>
     * Use method-chaining to configure the {@link PdfCell}:
     * <ul>
     * <li>{@code .alignment(Alignment)}</li>
     * <li>{@code .colspan(int)}</li>
     * <li>{@code .rowspan(int)}</li>
     * <li>{@code .border(Integer)}</li>
     * </ul>
     *
     * @param table - table to be added inside as a cell
     * @return PdfCell builder
     */
    public static CellBuilder createBuilder(PdfPTable table) {
        return new CellBuilder(table);
    }

    /**
     * Each factory fills exactly one content source: chunks set the phrase, a String sets the
     * text, and a table sets the table. Spans, rotation and border are stored without any range
     * checks.
     */
    public static class CellBuilder {

        private String cellText;
        private CommonPdf.Font cellTextFont;
        private Phrase phrase;
        private CommonPdf.Alignment cellAlignment;
        private int colspan;
        private int rowspan;
        private int rotation;
        private Integer border;
        private PdfPTable table;

        private CellBuilder(Chunk... chunks) {
            // Defaults must be applied first, since they reset the phrase, text and table that the
            // next line sets.
            initDefaultValues();
            this.phrase = CommonPdf.createPhrase(chunks);
        }

        private CellBuilder(String cellText) {
            initDefaultValues();
            // Null or empty text becomes a single space, so a String-built cell never carries
            // empty text.
            this.cellText = (cellText != null && !cellText.isEmpty()) ? cellText : " ";
        }

        private CellBuilder(PdfPTable table) {
            initDefaultValues();
            this.table = table;
        }

        private void initDefaultValues() {
            this.cellText = null;
            this.phrase = null;
            this.cellAlignment = CommonPdf.Alignment.LEFT;
            this.colspan = 1;
            this.rowspan = 1;
            this.rotation = 0;
            this.border = null;
            this.table = null;
            this.cellTextFont = CommonPdf.Font.DEFAULT;
        }


        /**
         * Font
         *
         * @param cellTextFont - cell text format
         * @return CellBuilder
         */
        public CellBuilder font(CommonPdf.Font cellTextFont) {
            this.cellTextFont = cellTextFont;
            return this;
        }

        /**
         * Cell alignment
         *
         * @param alignment - cell content alignment
         * @return CellBuilder
         */
        public CellBuilder alignment(CommonPdf.Alignment alignment) {
            this.cellAlignment = alignment;
            return this;
        }

        /**
         * Column span
         *
         * @param colspan - number of columns spanned by a cell
         * @return CellBuilder
         */
        public CellBuilder colspan(int colspan) {
            this.colspan = colspan;
            return this;
        }

        /**
         * Rotation
         *
         * @param rotation - number of degrees to rotate the cell content
         * @return CellBuilder
         */
        public CellBuilder rotation(int rotation) {
            // Stored as given; it is not normalised to a multiple of 90 or to 0..359 here.
            this.rotation = rotation;
            return this;
        }


        /**
         * Row span
         *
         * @param rowspan - number of rows spanned by a cell
         * @return CellBuilder
         */
        public CellBuilder rowspan(int rowspan) {
            this.rowspan = rowspan;
            return this;
        }

        /**
         * Border
         *
         * @param border - cell border, can be null
         * @return CellBuilder
         */
        public CellBuilder border(Integer border) {
            // Null means no border value was chosen, and it is also the default.
            this.border = border;
            return this;
        }

        public PdfCell build() {
            return new PdfCell(this);
        }

    }

    public int getAlignment() {
        return alignment;
    }

    public int getColspan() {
        return colspan;
    }

    public Phrase getPhrase() {
        return phrase;
    }

    public Integer getBorder() {
        return border;
    }

    public PdfPTable getTable() {
        return table;
    }

    public int getRowspan() {
        return rowspan;
    }

    public int getRotation() {
        return rotation;
    }
}
