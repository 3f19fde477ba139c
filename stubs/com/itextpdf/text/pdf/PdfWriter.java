package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.lowagie.text.DocumentException;

import java.io.OutputStream;

/**
 * Stand-in for iText's PdfWriter (iText is AGPL and not used): writes the stand-in Document to the
 * stream through openpdf's PdfWriter.
 */
public class PdfWriter {
    private final com.lowagie.text.pdf.PdfWriter pdf;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter pdf) {
        this.pdf = pdf;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.pdf, os));
    }

    public void close() {
        pdf.close();
    }
}
