/*
 * Builds one invoice report twice, as a PDF table through CommonPdf and as an .xlsx sheet through
 * CommonXls, and writes both files into the folder given as the first argument. The two outputs
 * fill in step: every loop pass takes one client, date, amount and paid flag and adds the same row
 * to both. Each side follows the same order of create, fill, then finish. The table is created and
 * placed before the PDF bytes are taken. The workbook and its active sheet exist before any cells
 * are added.
 */
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.cc.pdf.BGCOLORS;
import com.cc.pdf.CommonPdf;
import com.cc.pdf.PdfCell;
import com.cc.pdf.Row;
import com.cc.xls.CommonXls;
import com.cc.xls.XlsCell;
import com.cc.xls.XlsCell.XLS_CELL_TYPE;

/**
 * Writes a monthly invoice report as report.pdf and report.xlsx into the folder named by the first argument.
 */
public class ReportExample {

    /**
     * CLIENTS and AMOUNTS are parallel arrays matched by index, so they must keep the same length.
     */
    private static final String[] CLIENTS = {"Alfa Trade Ltd", "Beta Build JSC", "Gamma Foods", "Delta Print", "Epsilon IT"};
    /**
     * Amounts are strings so that new BigDecimal keeps them exact, with two decimal places.
     */
    private static final String[] AMOUNTS = {"1234.50", "980.00", "15420.75", "312.40", "7600.00"};

    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]);

        CommonPdf pdf = new CommonPdf();
        pdf.addParagraph(CommonPdf.Alignment.CENTER, Row.createBuilder("Invoices 2026").font(CommonPdf.Font.BIG_TITLE).build());
        pdf.addEmptyLines(1);
        // There are four width values, one per column, and they add up to 100. The leading 1
        // matches the single header row added next, which CommonPdfTest shows being repeated on
        // later pages.
        pdf.createTable(1, 4, 0.5f, 40f, 20f, 20f, 20f);
        pdf.addCells(BGCOLORS.LIGHT_GRAY, header("Client"), header("Date"), header("Amount"), header("Paid"));

        CommonXls xls = new CommonXls();
        xls.createXSSFWorkbook();
        xls.createSheet("Invoices", true);
        // "Client" spans two rows, so the next addCells row starts one column to the right. Its
        // Date, Amount and Paid cells then sit under the three-column "Invoice" cell.
        xls.addCells(header("Client", 2, 1), header("Invoice", 1, 3));
        xls.addCells(header("Date", 1, 1), header("Amount", 1, 1), header("Paid", 1, 1));

        for (int month = 0; month < 12; month++) {
            for (int i = 0; i < CLIENTS.length; i++) {
                // The day is 5 + i * 5, giving 5, 10, 15, 20 or 25, which exists in every month.
                // The month runs from 0 to 11.
                Date date = new GregorianCalendar(2026, Calendar.JANUARY + month, 5 + i * 5).getTime();
                // The amount grows by 10 per month. For example, Beta Build in month 3 is 980.00 +
                // 30 = 1010.00.
                BigDecimal amount = new BigDecimal(AMOUNTS[i]).add(BigDecimal.valueOf(month * 10));
                // A row is unpaid when month + i is a multiple of 3. In month 0, client 0 is
                // unpaid and client 1 is paid.
                boolean paid = (month + i) % 3 != 0;
                pdf.addCells(PdfCell.createBuilder(CLIENTS[i]).build(),
                        PdfCell.createBuilder(CommonPdf.formatDate(date)).alignment(CommonPdf.Alignment.CENTER).build(),
                        PdfCell.createBuilder(pdf.formatCurrency(amount)).alignment(CommonPdf.Alignment.RIGHT).build(),
                        PdfCell.createBuilder(paid ? "yes" : "no").alignment(CommonPdf.Alignment.CENTER).build());
                // The spreadsheet gets the raw Date, BigDecimal and boolean with a cell type,
                // while the PDF above gets preformatted strings.
                xls.addCells(XlsCell.createBuilder(CLIENTS[i], XLS_CELL_TYPE.String).build(),
                        XlsCell.createBuilder(date, XLS_CELL_TYPE.Date).build(),
                        XlsCell.createBuilder(amount, XLS_CELL_TYPE.Numeric).horizontalAlignment(CommonXls.HorizontalAlignment.RIGHT).build(),
                        XlsCell.createBuilder(paid, XLS_CELL_TYPE.Boolean).build());
            }
        }

        // The table is only added to the document once all 60 rows (12 months × 5 clients) are in
        // it.
        pdf.addTable();
        Files.write(new File(folder, "report.pdf").toPath(), pdf.getFinishedDocumentBytes());
        xls.autosizeColumns(3);
        Files.write(new File(folder, "report.xlsx").toPath(), xls.getFileBytes());
    }

    /**
     * The PDF header cell is bold and centred.
     */
    private static PdfCell header(String text) {
        return PdfCell.createBuilder(text).font(CommonPdf.Font.BOLD).alignment(CommonPdf.Alignment.CENTER).build();
    }

    /**
     * The spreadsheet header cell is bold, bordered and centred, and it merges rowspan × colspan
     * cells.
     */
    private static XlsCell header(String text, int rowspan, int colspan) {
        return XlsCell.createBuilder(text, XLS_CELL_TYPE.String).boldFont(true).border(true).rowspan(rowspan).colspan(colspan)
                .horizontalAlignment(CommonXls.HorizontalAlignment.CENTER).build();
    }
}
