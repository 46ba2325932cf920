package com.sysafen.ezteditor.feature.smartactions;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.junit.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;

/**
 * Tables to Excel: the tables of a Word or ODF document are read onto a grid, merged cells keeping
 * their spans, so that each becomes one sheet.
 */
public class StructuredTableParserTest {

    @Test
    public void wordTableKeepsItsMergedCells() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XWPFDocument doc = new XWPFDocument()) {
            doc.createParagraph().createRun().setText("Before the tables");
            XWPFTable table = doc.createTable(3, 3);
            // Row 0: "Quarter" spans two columns; row 1-2 of column 0 are one cell, "Region".
            XWPFTableCell quarter = table.getRow(0).getCell(0);
            quarter.setText("Quarter");
            quarter.getCTTc().addNewTcPr().addNewGridSpan().setVal(BigInteger.valueOf(2));
            table.getRow(0).removeCell(1);
            table.getRow(0).getCell(1).setText("Total");
            XWPFTableCell region = table.getRow(1).getCell(0);
            region.setText("Region");
            region.getCTTc().addNewTcPr().addNewVMerge().setVal(STMerge.RESTART);
            table.getRow(2).getCell(0).getCTTc().addNewTcPr().addNewVMerge();
            table.getRow(1).getCell(1).setText("North");
            table.getRow(1).getCell(2).setText("12");
            table.getRow(2).getCell(1).setText("South");
            table.getRow(2).getCell(2).setText("7");
            doc.createTable(2, 2); // no text: left out
            doc.write(out);
        }
        List<StructuredTable> tables = StructuredTableParser.INSTANCE.parse(out.toByteArray(), SmartDocumentFamily.WRITER, "docx");
        assertEquals(1, tables.size());
        StructuredTable sales = tables.get(0);
        assertEquals(3, sales.getRowCount());
        assertEquals(3, sales.getColumnCount());
        assertEquals(List.of(
                new StructuredCell(0, 0, "Quarter", 2, 1),
                new StructuredCell(0, 2, "Total", 1, 1),
                new StructuredCell(1, 0, "Region", 1, 2),
                new StructuredCell(1, 1, "North", 1, 1),
                new StructuredCell(1, 2, "12", 1, 1),
                new StructuredCell(2, 1, "South", 1, 1),
                new StructuredCell(2, 2, "7", 1, 1)), sales.getCells());
    }

    /** ODF: spanned and covered cells, repeated cells, padding rows, and the table's own name. */
    @Test
    public void odfTableKeepsSpansRepeatsAndName() throws Exception {
        String content = "<office:document-content xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
                + " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\">"
                + "<office:body><office:text><table:table table:name=\"Prices\"><table:table-header-rows><table:table-row>"
                + "<table:table-cell table:number-columns-spanned=\"2\"><text:p>Fruit</text:p></table:table-cell><table:covered-table-cell/>"
                + "<table:table-cell><text:p>Cost</text:p></table:table-cell></table:table-row></table:table-header-rows>"
                + "<table:table-row><table:table-cell table:number-columns-repeated=\"2\"><text:p>Apple</text:p></table:table-cell>"
                + "<table:table-cell><text:p>1<text:s text:c=\"2\"/>EUR</text:p></table:table-cell></table:table-row>"
                + "<table:table-row table:number-rows-repeated=\"500\"><table:table-cell/></table:table-row>"
                + "</table:table></office:text></office:body></office:document-content>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        List<StructuredTable> tables = StructuredTableParser.INSTANCE.parse(out.toByteArray(), SmartDocumentFamily.WRITER, "odt");
        assertEquals(1, tables.size());
        StructuredTable prices = tables.get(0);
        assertEquals("Prices", prices.getName());
        assertEquals(List.of(
                new StructuredCell(0, 0, "Fruit", 2, 1),
                new StructuredCell(0, 2, "Cost", 1, 1),
                new StructuredCell(1, 0, "Apple", 1, 1),
                new StructuredCell(1, 1, "Apple", 1, 1),
                new StructuredCell(1, 2, "1  EUR", 1, 1),
                new StructuredCell(2, 0, "", 1, 1)), prices.getCells());
        assertEquals(3, prices.getRowCount());
    }
}
