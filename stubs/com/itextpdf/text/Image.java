package com.itextpdf.text;

import com.lowagie.text.BadElementException;

import java.io.IOException;

/**
 * Stand-in for iText's Image (iText is AGPL and not used), under the member names the weekly
 * report calls: it hands each call on to openpdf's Image.
 */
public class Image {
    final com.lowagie.text.Image pdf;

    private Image(com.lowagie.text.Image pdf) {
        this.pdf = pdf;
    }

    /** An image read from encoded bytes (PNG, JPEG, GIF, ...). */
    public static Image getInstance(byte[] encoded) throws BadElementException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(encoded));
    }

    /** A raw image: width x height pixels of the given colour components and bits per component. */
    public static Image getInstance(int width, int height, int components, int bitsPerComponent, byte[] data)
            throws BadElementException {
        return new Image(com.lowagie.text.Image.getInstance(width, height, components, bitsPerComponent, data));
    }

    /** Scales the image to the given width and height in points. */
    public void Z0(float width, float height) {
        pdf.scaleAbsolute(width, height);
    }

    /** Sets the alignment flags (as openpdf's Image constants: 1 middle, 8 underlying). */
    public void f1(int alignment) {
        pdf.setAlignment(alignment);
    }

    /** Places the image at the given position on the page. */
    public void c1(float x, float y) {
        pdf.setAbsolutePosition(x, y);
    }
}
