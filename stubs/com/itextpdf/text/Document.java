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

    /**
     * Adds an image to the current page. iText opens the next page only when more content comes
     * after an image that reaches the foot of the page; openpdf opens it at once, which left the
     * weekly report's page-sized backdrop alone on a first page. Such an image goes in underlying
     * (taking no room in the flow), so what follows stays on its page.
     */
    public boolean a(Image image) throws DocumentException {
        if (!image.pdf.hasAbsoluteY() && image.pdf.getScaledHeight() >= pdf.top() - pdf.bottom()) {
            image.pdf.setAlignment(image.pdf.getAlignment() | com.lowagie.text.Image.UNDERLYING);
        }
        return pdf.add(image.pdf);
    }

    public void close() {
        pdf.close();
    }
}
