package com.itextpdf.text;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

/**
 * Stand-in for iText's page sizes (iText is AGPL and not used): the one size the weekly report
 * names, {@code a}, is A0 (2384 x 3370 points, the size of the image it lays on the page), from
 * openpdf.
 */
public final class y {
    public static final Rectangle a = PageSize.A0;

    private y() {
    }
}
