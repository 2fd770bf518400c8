// Stands in for the maker's report generator (com.galrivio.ap.services.reportgenerator): writes a
// report as an XLSX workbook (Apache POI): a header row, then one row per data row; image cells
// get their pictures in insertImages(), after finish() has written the table.
package com.galrivio.ap.services.reportgenerator.builder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.galrivio.ap.services.geolocation.dto.IdentityDTO;
import com.galrivio.ap.services.reportgenerator.dto.FetchImageDto;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class EasyExcelReportBuilder {

    private static final String SHEET_NAME = "Report";

    /** Column widths in characters. */
    private static final int MIN_WIDTH = 8;

    private static final int MAX_WIDTH = 60;

    /** Wide and high enough for an image of ReportCells.IMAGE_MAX_WIDTH x IMAGE_MAX_HEIGHT pixels. */
    private static final int IMAGE_COLUMN_WIDTH = 24;

    private static final float IMAGE_ROW_HEIGHT_POINTS = ReportCells.IMAGE_MAX_HEIGHT * 0.75f + 4;

    private Path file;

    private XSSFWorkbook workbook;

    private XSSFSheet sheet;

    private Integer waitSeconds;

    private final List<ImageCell> imageCells = new ArrayList<>();

    /** Creates the directory when needed; the file is dir/fileName. */
    public void start(String dir, String fileName) throws IOException {
        file = Files.createDirectories(Paths.get(dir)).resolve(fileName);
        workbook = new XSSFWorkbook();
        sheet = workbook.createSheet(SHEET_NAME);
        imageCells.clear();
    }

    /**
     * Writes the table: texts, numbers as numbers, PackageScanTime as dates, IdentityDTO
     * as a link (text id, address value). FetchImageDto cells are left for insertImages(), which
     * fetches each image within waitSeconds.
     */
    public void createTableWithImageLink(List<String> headers, List<List<Object>> rows, Integer waitSeconds) {
        this.waitSeconds = waitSeconds;
        CellStyle headerStyle = headerStyle();
        CellStyle textStyle = bodyStyle();
        CellStyle dateStyle = bodyStyle();
        dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
        CellStyle linkStyle = bodyStyle();
        Font linkFont = workbook.createFont();
        linkFont.setUnderline(Font.U_SINGLE);
        linkFont.setColor(IndexedColors.BLUE.getIndex());
        linkStyle.setFont(linkFont);

        int columns = headers.size();
        int[] widths = new int[columns];
        Row headerRow = sheet.createRow(0);
        for (int c = 0; c < columns; c++) {
            Cell cell = headerRow.createCell(c);
            cell.setCellValue(headers.get(c));
            cell.setCellStyle(headerStyle);
            widths[c] = headers.get(c) == null ? 0 : headers.get(c).length();
        }
        sheet.createFreezePane(0, 1);

        for (int r = 0; r < rows.size(); r++) {
            List<Object> values = rows.get(r);
            Row row = sheet.createRow(r + 1);
            for (int c = 0; c < values.size(); c++) {
                Object value = values.get(c);
                Cell cell = row.createCell(c);
                cell.setCellStyle(textStyle);
                if (value instanceof FetchImageDto) {
                    imageCells.add(new ImageCell(r + 1, c, (FetchImageDto) value));
                    continue;
                }
                if (value instanceof PackageScanTime) {
                    cell.setCellValue(((PackageScanTime) value).toLocalDateTime());
                    cell.setCellStyle(dateStyle);
                } else if (value instanceof Number) {
                    cell.setCellValue(ReportCells.number((Number) value));
                } else {
                    cell.setCellValue(ReportCells.text(value));
                    if (value instanceof IdentityDTO) {
                        addLink(cell, (IdentityDTO) value, linkStyle);
                    }
                }
                if (c < columns) {
                    widths[c] = Math.max(widths[c], value instanceof PackageScanTime ? 19 : ReportCells.text(value).length());
                }
            }
        }
        for (int c = 0; c < columns; c++) {
            sheet.setColumnWidth(c, Math.min(MAX_WIDTH, Math.max(MIN_WIDTH, widths[c] + 2)) * 256);
        }
        for (ImageCell imageCell : imageCells) {
            sheet.setColumnWidth(imageCell.column, IMAGE_COLUMN_WIDTH * 256);
        }
    }

    /** Writes the workbook to the file. */
    public void finish() throws IOException {
        write();
    }

    /**
     * Fetches the images of the image cells, places each in its cell (a cell without image shows
     * "-") and writes the file again.
     */
    public void insertImages() throws IOException {
        try {
            if (imageCells.isEmpty()) {
                return;
            }
            List<FetchImageDto> cells = new ArrayList<>();
            for (ImageCell imageCell : imageCells) {
                cells.add(imageCell.image);
            }
            Map<FetchImageDto, byte[]> images = ReportCells.fetchImages(cells, waitSeconds);
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            for (ImageCell imageCell : imageCells) {
                byte[] png = images.get(imageCell.image);
                Row row = sheet.getRow(imageCell.row);
                if (png == null) {
                    row.getCell(imageCell.column).setCellValue("-");
                    continue;
                }
                int pictureIndex = workbook.addPicture(png, Workbook.PICTURE_TYPE_PNG);
                XSSFClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
                anchor.setCol1(imageCell.column);
                anchor.setRow1(imageCell.row);
                anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
                row.setHeightInPoints(Math.max(row.getHeightInPoints(), IMAGE_ROW_HEIGHT_POINTS));
                drawing.createPicture(anchor, pictureIndex).resize();
            }
            write();
        } finally {
            workbook.close();
        }
    }

    private void write() throws IOException {
        try (OutputStream out = Files.newOutputStream(file)) {
            workbook.write(out);
        }
    }

    private void addLink(Cell cell, IdentityDTO value, CellStyle linkStyle) {
        URI target = ReportCells.linkTarget(value);
        if (target != null) {
            XSSFHyperlink link = workbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress(target.toString());
            cell.setHyperlink(link);
            cell.setCellStyle(linkStyle);
        }
    }

    private CellStyle bodyStyle() {
        CellStyle style = workbook.createCellStyle();
        style.setVerticalAlignment(VerticalAlignment.TOP);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        return style;
    }

    private CellStyle headerStyle() {
        CellStyle style = bodyStyle();
        Font bold = workbook.createFont();
        bold.setBold(true);
        style.setFont(bold);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return style;
    }

    private static final class ImageCell {

        private final int row;

        private final int column;

        private final FetchImageDto image;

        private ImageCell(int row, int column, FetchImageDto image) {
            this.row = row;
            this.column = column;
            this.image = image;
        }
    }
}
