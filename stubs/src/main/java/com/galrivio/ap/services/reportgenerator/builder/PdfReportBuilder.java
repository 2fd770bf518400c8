// Stands in for the maker's report generator (com.galrivio.ap.services.reportgenerator): writes a
// report as a PDF table (OpenPDF) on landscape A3 pages, the header row repeated on each page.
package com.galrivio.ap.services.reportgenerator.builder;

import java.awt.Color;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import com.galrivio.ap.services.geolocation.dto.IdentityDTO;
import com.galrivio.ap.services.reportgenerator.dto.FetchImageDto;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

public class PdfReportBuilder {

    private static final float MARGIN = 20f;

    private static final float FONT_SIZE = 7f;

    /** The box, in points, that an image is scaled into. */
    private static final float IMAGE_WIDTH = 80f;

    private static final float IMAGE_HEIGHT = 60f;

    private Document document;

    /** Creates the directory when needed and opens dir/fileName. */
    public void start(String dir, String fileName) throws IOException {
        Path file = Files.createDirectories(Paths.get(dir)).resolve(fileName);
        document = new Document(PageSize.A3.rotate(), MARGIN, MARGIN, MARGIN, MARGIN);
        PdfWriter.getInstance(document, Files.newOutputStream(file));
        document.open();
    }

    /**
     * Adds the table: texts, numbers (right-aligned), PackageScanTime as dates,
     * IdentityDTO as a link (text id, address value), FetchImageDto as its image, fetched within
     * waitSeconds ("-" when none could be had).
     */
    public void createTable(List<String> headers, List<List<Object>> rows, Integer waitSeconds) {
        Map<FetchImageDto, byte[]> images = ReportCells.fetchImages(ReportCells.imageCells(rows), waitSeconds);
        Font headerFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, FONT_SIZE);
        Font bodyFont = FontFactory.getFont(FontFactory.HELVETICA, FONT_SIZE);
        Font linkFont = FontFactory.getFont(FontFactory.HELVETICA, FONT_SIZE, Font.UNDERLINE, Color.BLUE);

        PdfPTable table = new PdfPTable(headers.size());
        table.setWidthPercentage(100);
        table.setHeaderRows(1);
        for (String header : headers) {
            PdfPCell cell = new PdfPCell(new Phrase(header == null ? "" : header, headerFont));
            cell.setBackgroundColor(new Color(0xD9, 0xD9, 0xD9));
            cell.setPadding(3);
            table.addCell(cell);
        }
        for (List<Object> row : rows) {
            for (int c = 0; c < headers.size(); c++) {
                Object value = c < row.size() ? row.get(c) : null;
                table.addCell(bodyCell(value, images, bodyFont, linkFont));
            }
        }
        document.add(table);
    }

    /** Closes the document, which writes the file. */
    public void finish() {
        document.close();
    }

    private static PdfPCell bodyCell(Object value, Map<FetchImageDto, byte[]> images, Font bodyFont, Font linkFont) {
        PdfPCell cell;
        if (value instanceof FetchImageDto && images.containsKey(value)) {
            cell = new PdfPCell(imageOf(images.get(value)), false);
        } else if (value instanceof FetchImageDto) {
            cell = new PdfPCell(new Phrase("-", bodyFont));
        } else if (value instanceof IdentityDTO) {
            Chunk text = new Chunk(ReportCells.text(value), linkFont);
            URI target = ReportCells.linkTarget((IdentityDTO) value);
            if (target != null) {
                text.setAnchor(target.toString());
            } else {
                text.setFont(bodyFont);
            }
            cell = new PdfPCell(new Phrase(text));
        } else {
            cell = new PdfPCell(new Phrase(ReportCells.text(value), bodyFont));
            if (value instanceof Number) {
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            }
        }
        cell.setPadding(3);
        return cell;
    }

    private static Image imageOf(byte[] png) {
        try {
            Image image = Image.getInstance(png);
            image.scaleToFit(IMAGE_WIDTH, IMAGE_HEIGHT);
            return image;
        } catch (IOException e) {
            throw new IllegalStateException("A fetched image could not be embedded", e);
        }
    }
}
