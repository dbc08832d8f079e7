package com.cc.pdf;

import com.itextpdf.text.Phrase;

/**
 * This is Row wrapper : {@link Phrase}.
 * It could be created with {@link Row#createBuilder(Chunk...)} or {@link Row#createBuilder(String)} method.
 * Then builder can be configured with method-chaining.
 */
public class Row {

    private Phrase phrase;

    /**
     * Chunks take precedence; otherwise the phrase is built from the text and font.
     */
    private Row(RowBuilder rb) {
        if (rb.phrase != null) {
            this.phrase = rb.phrase;
        } else {
            this.phrase = new Phrase(rb.rowText, rb.font.getFont());
        }
    }


    /**
     * Create {@link Row} builder from {@link String}
     * <p>
     * Use method-chaining to configure the {@link Row}:
     * <ul>
     * <li>{@code .font(Font)}</li>
     * </ul>
     *
     * @param rowText - row text
     * @return RowBuilder
     */
    public static RowBuilder createBuilder(String rowText) {
        return new RowBuilder(rowText);
    }

    /**
     * Create {@link Row} builder from chunks.
     *
     * @param chunks the chunks
     * @return RowBuilder
     */
    public static RowBuilder createBuilder(Chunk... chunks) {
        return new RowBuilder(chunks);
    }


    public static class RowBuilder {

        private String rowText;
        private CommonPdf.Font font;
        private Phrase phrase;

        private RowBuilder(String rowText) {
            // Text is kept as given. Unlike PdfCell, null or empty text is not replaced by a
            // space.
            this.rowText = rowText;
            this.font = CommonPdf.Font.DEFAULT;
        }

        private RowBuilder(Chunk... chunks) {
            // The font stays null here. Since build() uses the chunk phrase, font() has no effect
            // on a chunk-built row.
            this.phrase = CommonPdf.createPhrase(chunks);
        }


        /**
         * Font
         *
         * @param font - text format
         * @return RowBuilder
         */
        public RowBuilder font(CommonPdf.Font font) {
            this.font = font;
            return this;
        }

        public Row build() {
            return new Row(this);
        }

    }

    public Phrase getPhrase() {
        return phrase;
    }

}
