package com.itextpdf.text;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;

/**
 * Stand-in for iText's Document (iText is AGPL and not used), under the member names the weekly
 * report calls: it hands each call on to openpdf's Document.
 */
public class Document {
    /** The openpdf document the calls go to (the writer binds to it). */
    public final com.lowagie.text.Document pdf;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        pdf = new com.lowagie.text.Document(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    /** Opens the document for writing. */
    public void b() {
        pdf.open();
    }

    /** Sets the page number the next page gets. */
    public void f(int pageCount) {
        pdf.setPageCount(pageCount);
    }

    /** Adds an image to the current page. */
    public boolean a(Image image) throws DocumentException {
        return pdf.add(image.pdf);
    }

    public void close() {
        pdf.close();
    }
}
