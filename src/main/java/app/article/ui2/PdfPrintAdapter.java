/*
 * Renders one article into a PDF for the Android print framework, which calls onLayout, then
 * onWrite, then onFinish. onLayout renders pages through ReceiptRenderer into a PrintedPdfDocument
 * when none is held or the print attributes change. It then reports the page count kept on the
 * PageCanvas, and onWrite streams that document to the descriptor the framework supplies. The
 * document is the state shared across these calls, and it is closed and cleared on cancel, on
 * render failure and on finish.
 */
package app.article.ui2;

import app.model2.Article;

import app.coroutines.FeedbackMailer;
import app.coroutines.ReceiptRenderer;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;

public class PdfPrintAdapter extends PrintDocumentAdapter
{
    private final Context                 context;
    private final Article                 article;
    private final String                  documentName;
    private PrintedPdfDocument            pdfDocument;
    private ReceiptRenderer.PageCanvas    canvas;
    private PrintAttributes               printAttributes;    
    private final String                  trackingLabel;
    /**
     * Passed to ReceiptRenderer.renderPages as its content flag.
     */
    private final boolean                 includeContent;

    public PdfPrintAdapter (Context context, Article article, String documentName, PrintAttributes printAttributes, boolean includeBody, String trackingLabel)
    {
        this.context         = context;
        this.article         = article;
        this.documentName    = documentName;
        this.printAttributes = printAttributes;
        this.trackingLabel   = trackingLabel;
        this.includeContent  = includeBody;
        // A document is allocated before any layout, but no canvas exists until onLayout renders.
        pdfDocument          = new PrintedPdfDocument(context, printAttributes);
        
    }

    /**
     * Sends a completion status tagged with trackingLabel and the article's getWidth() value, then
     * closes the document so that a later layout starts from a fresh one.
     */
    public void onFinish()
    {
        super.onFinish();
        
        FeedbackMailer.reportStatus(context, trackingLabel, "screenShot_finish_" + article.getWidth());
        
        if (pdfDocument != null)
        {
            pdfDocument.close();
            pdfDocument = null;
        }
    }

    @Override
    public void onLayout (PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, LayoutResultCallback callback,
                          Bundle metadata)
    {
        // Respond to cancellation request
        if (signal.isCanceled())
        {
            callback.onLayoutCancelled();
            // Clearing the document here makes the next onLayout re-render, since its null check
            // then passes.
            if (pdfDocument != null)
            {
                pdfDocument.close();
                pdfDocument = null;
            }
            return;
        }

        // Re-render the document when the attributes changed or no document is held
        if (pdfDocument == null || !newAttributes.equals(oldAttributes))
        {
            printAttributes = newAttributes;
            if (pdfDocument != null)
            {
                // The previous document is closed before being replaced so that its resources are
                // released.
                pdfDocument.close();
            }
            pdfDocument = new PrintedPdfDocument(context, printAttributes);
            canvas = new ReceiptRenderer.PageCanvas(pdfDocument);
            try
            {
                ReceiptRenderer.renderPages(context, article, printAttributes, includeContent, canvas, pdfDocument);
            }
            catch (Exception e)
            {
                // A rendering failure is logged, the partial document is dropped and layout is
                // reported as failed.
                e.printStackTrace();
                pdfDocument.close();
                pdfDocument = null;
                callback.onLayoutFailed(e.toString());
                return;
            }
        }
        
        // The page count is whatever the canvas counted while rendering, and true is passed as the
        // changed flag even when rendering was skipped.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
                                               .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                               .setPageCount(canvas.pageNumber)
                                               .build(),
                                  true);
    }

    @Override
    public void onWrite (PageRange[] pageRanges, ParcelFileDescriptor fileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback callback)
    {
        try
        {
            // Return print output to print framework
            pdfDocument.writeTo(new FileOutputStream(fileDescriptor.getFileDescriptor()));
            // The whole document is written regardless of the requested ranges, and ALL_PAGES is
            // reported back.
            callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
        }
        catch (Exception e)
        {
            callback.onWriteFailed(e.toString());
            e.printStackTrace();
        }
    }
}
