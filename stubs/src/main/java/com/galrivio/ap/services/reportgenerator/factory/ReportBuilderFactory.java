// Stands in for the maker's report generator (com.galrivio.ap.services.reportgenerator): hands out
// a new builder for each report.
package com.galrivio.ap.services.reportgenerator.factory;

import com.galrivio.ap.services.reportgenerator.builder.EasyExcelReportBuilder;
import com.galrivio.ap.services.reportgenerator.builder.PdfReportBuilder;

public class ReportBuilderFactory {

    public PdfReportBuilder createPdfBuilder() {
        return new PdfReportBuilder();
    }

    public EasyExcelReportBuilder createExcelBuilder() {
        return new EasyExcelReportBuilder();
    }
}
