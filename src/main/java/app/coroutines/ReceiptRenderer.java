/*
 * Renders an article into a PrintedPdfDocument, with each article item drawn on its own page.
 * createDocument builds the document and a PageCanvas. renderSections then runs each item through
 * a fixed sequence: start the page, measure the section height, paint the background, and draw the
 * header image, the title, the body rows and the footer, then finish the page. The static page
 * size and image folder path are shared by all drawing methods. startPage sets the size, and
 * drawImage or measureSectionHeight set the folder, so these must run before the steps that read
 * them. PageCanvas.cursorY carries the vertical drawing position between steps, and several steps
 * overwrite it rather than advance it.
 */
package app.coroutines;

import app.screen.ScreenUtils;

import com.seltavio.dalnolor.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;

import stream.SafeInputStream;
import transform.LocaleColorSpan;
import transform.SizedColorSpan;
import android.text.style.TypefaceSpan;

public class ReceiptRenderer {

    /**
     * Page size in PDF points, written by PageCanvas.startPage from the print media size; being
     * static, it holds the size of the most recently started page and is read directly by every
     * drawing method.
     */
    private static int pageHeight;
    private static int pageWidth;
    /**
     * Absolute path of the current item folder; image rows resolve files as basePath + "/images/"
     * + value, so it must be set for the page before those rows are measured or drawn.
     */
    private static String basePath;

    static int getPageWidth(){ return pageWidth; }
    static int getPageHeight(){ return pageHeight; }
    static void setPageHeight(int val){ pageHeight = val; }
    static void setPageWidth(int val){ pageWidth = val; }

    /**
     * Holds the page being drawn, its canvas, the vertical cursor and the content area;
     * renderSections reuses one instance for every page of a document.
     */
    public static class PageCanvas {
        public PdfDocument.Page page;
        public Canvas canvas;
        /**
         * -1 means no page has been started yet; startPage turns it into 1 for the first page and
         * increments it afterwards, giving 1-based PDF page numbers.
         */
        public int pageNumber = -1;
        public int cursorY = 0;
        /**
         * Final and reused: startPage overwrites it for each page, and text layouts take their
         * wrap width from it.
         */
        public final Rect contentBounds = new Rect();
        public final PrintedPdfDocument document;

        public PageCanvas(PrintedPdfDocument doc) {
            this.document = doc;
        }

        public void startPage(PrintAttributes attrAttributes) {
            pageNumber = pageNumber != -1 ? pageNumber + 1 : 1;
            PrintAttributes.MediaSize mediaSize = attrAttributes.getMediaSize();
            // When the attributes carry no media size, nothing is started, and page, canvas and
            // cursorY keep their previous values, although pageNumber has still been incremented.
            if (mediaSize != null) {
                // Media sizes are in mils (thousandths of an inch) and PDF pages in points (1/72
                // inch), so mils * 72 / 1000 converts them; US Letter at 8500 x 11000 mils gives
                // 612 x 792 points, with integer division dropping any fraction.
                setPageWidth((mediaSize.getWidthMils() * 72) / 1000);
                setPageHeight((mediaSize.getHeightMils() * 72) / 1000);

                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                        ReceiptRenderer.getPageWidth(),
                        ReceiptRenderer.getPageHeight(),
                        pageNumber).create();

                page = document.startPage(pageInfo);
                Rect rect = page.getInfo().getContentRect();
                // Keeps the content rectangle's top and bottom but trims 38 points from each side;
                // text blocks are translated to contentBounds.left and wrapped at its width.
                contentBounds.set(rect.left + 38, rect.top, rect.right - 38, rect.bottom);
                canvas = page.getCanvas();
                // Each new page starts drawing from the top again.
                cursorY = 0;
            }
        }

        /**
         * Hands the page back to the document; nulling page makes a second call without a new
         * startPage do nothing.
         */
        public void finishPage() {
            if (page != null) {
                document.finishPage(page);
                page = null;
            }
        }

        public void setCursorY(int y){ cursorY = y; }
    }

    public static void renderSections(Context context, app.model2.Article article, PrintAttributes attrs, boolean isRTL,
                                      PageCanvas pageCanvas, PrintedPdfDocument docb) {
        for (app.model2.ArticlePage page : article.getItems()) {

            pageCanvas.startPage(attrs);

            // Measured before any drawing because drawBackground uses it as the curve edge and
            // drawTextBlock uses it to place the cursor after image rows.
            int maxHeight = measureSectionHeight(context, pageCanvas, page, isRTL);
            // Items of type TYPE_CUSTOMIZE get no background fill.
            if (page.getType() != app.model2.ArticlePage.ItemType.TYPE_CUSTOMIZE) {
                drawBackground(page, pageCanvas, maxHeight);
            }
            // The returned image height lets the title and body positions keep clear of the image.
            int imageHeight = drawImage(context, page, pageCanvas);
            if (page.getStyle() != null) {
                drawTitle(context, page.getStyle(), page, pageCanvas, imageHeight, isRTL);
            }
            if (page.getRows() != null) {
                drawBody(context, page.getRows(), page, pageCanvas, imageHeight, maxHeight, isRTL);
            }
            // The footer comes last and first paints a full-page bitmap, so it covers earlier
            // drawing wherever that bitmap is opaque.
            drawFooter(context, page, pageCanvas, isRTL);
            pageCanvas.finishPage();
        }
    }
    /**
     * Cuts the largest centred region with a width:height of 1:√2 (the ISO paper ratio) out of the
     * image. A wider image keeps its full height and is trimmed at the sides; a taller one keeps
     * its width and is trimmed top and bottom. For a 1000 x 1000 image the aspect 1.0 exceeds
     * 0.707, so the crop is 707 x 1000, starting at x = 146.
     */
    private static Bitmap cropToPaperRatio(Bitmap image) {
        double paperAspect = 1 / Math.sqrt(2);
        float imageAspect = (float) image.getWidth() / image.getHeight();

        int cropWidth, cropHeight;

        if (imageAspect > paperAspect) {
            cropHeight = image.getHeight();
            cropWidth = (int) (cropHeight * paperAspect);
        } else {
            cropWidth = image.getWidth();
            cropHeight = (int) (cropWidth / paperAspect);
        }
        int startX = (image.getWidth() - cropWidth) / 2;
        int startY = (image.getHeight() - cropHeight) / 2;

        return Bitmap.createBitmap(image, startX, startY, cropWidth, cropHeight);
    }




    /**
     * Builds the document for the given print attributes and renders every article item into it;
     * the returned document is left open for the caller to write out and close.
     */
    public static PrintedPdfDocument createDocument(Context context, app.model2.Article article, PrintAttributes attrs, final boolean isRTL) {
        PrintedPdfDocument printedPdfDocument = new PrintedPdfDocument(context, attrs);
        PageCanvas pageCanvas = new PageCanvas(printedPdfDocument);
        renderSections(context, article, attrs, isRTL, pageCanvas, printedPdfDocument);
        return printedPdfDocument;
    }


    /**
     * Estimates the height of a section's rows in points, starting from 76, the same top offset
     * drawBody uses when page.getHeight() is nonzero. It measures only when that value is nonzero
     * and rows exist; otherwise 76 is returned. Each text row adds its laid-out height plus 12 and
     * 8. The first image row that decodes adds half its bitmap height, matching drawTextBlock's
     * half-size scaling, plus another 76 in mode 2, and ends the measurement. Example: 76 + a
     * 100-point text row = 196, then a 400-pixel-tall image gives 396, or 472 in mode 2.
     */
    private static int measureSectionHeight(Context context, PageCanvas pageCanvas, app.model2.ArticlePage page, boolean isRTL) {
        int sectionHeight = 76;
        if(page.getHeight() !=0 && page.getRows() != null) {
            // Also stores the folder in the static basePath, which drawTextBlock later reads for
            // image rows.
            basePath = FileStorage2.getItemDir(context, page.getWidth()).getAbsolutePath();
            for(ArrayList<app.model2.ContentItem> row : page.getRows()) {
                // Each row's type comes from its first item: 0 is laid out as text, and any other
                // value is loaded as an image file named by that item's value.
                int type = row.get(0).getValueType();
                if (type == 0) { // Text
                    SpannableStringBuilder stringBuilder = buildStyledText(context, row, isRTL);
                    StaticLayout layout = createTextLayout(stringBuilder, row.get(0), pageCanvas.contentBounds.width());
                    sectionHeight += 12 + layout.getHeight() + 8;
                } else { // Image
                    // basePath was set above to this page's item folder.
                    File file = new File(basePath + "/images/" + row.get(0).getValue());
                    if (!file.isDirectory() && file.exists()) {
                        try (FileInputStream fis = new FileInputStream((file))) {
                            Bitmap bmp = BitmapFactory.decodeStream(new SafeInputStream(fis));
                            sectionHeight = (int) (sectionHeight + bmp.getHeight() * 0.5f);
                            if (page.getHeight() == 2) {
                                sectionHeight = sectionHeight + 76;
                            }
                            return sectionHeight;
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return sectionHeight;
    }

    /**
     * Lays text out at a fixed width with 1.2x line spacing and no extra font padding;
     * right-to-left text uses ALIGN_OPPOSITE so lines sit against the far edge. Only the footer
     * uses it, with its own paint rather than an item's settings.
     */
    private static StaticLayout buildLayout(CharSequence text, int width, TextPaint textPaint, boolean rtl) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setLineSpacing(0, 1.2f).setIncludePad(false)
                .setAlignment(rtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL)
                .build();
    }

    /**
     * Splits on newlines and records where each line begins in the original string. The -1 limit
     * keeps trailing empty lines, so "a\n" yields two entries. Offsets add one per newline:
     * "ab\ncd" gives (1, 0, "ab") and (2, 3, "cd"), with 1-based numbers because index is
     * incremented before use.
     */
    public static ArrayList<TextLine> splitLines( String content) {
        String[] split = content.split("\n", -1);
        ArrayList<TextLine> list = new ArrayList<>();
        int offset = 0;
        int index = 0;
        while (index < split.length) {
            String str = split[index];
            list.add(new TextLine(++index, offset, str));
            offset += str.length() + 1;
        }
        return list;
    }


    /**
     * The paint's size is the item's font size, which applies where no AbsoluteSizeSpan overrides
     * it. Alignment 1 maps to ALIGN_OPPOSITE, 2 to ALIGN_CENTER, and anything else to
     * ALIGN_NORMAL.
     */
    private static StaticLayout createTextLayout(CharSequence text, app.model2.ContentItem item, int width) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(item.getFontSize());
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        switch (item.getAlignment()) {
            case 1:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(0, 1.2f)
                .setIncludePad(false)
                .setAlignment(alignment)
                .build();
    }
    /**
     * Joins the values of all items in a row into one string and styles each item's range [pos,
     * pos + length) separately, so one row can mix colours, sizes and typefaces. Color.parseColor
     * throws on a malformed colour string, so every item needs a valid getColor value, and a valid
     * background colour when one is set.
     */
    private static SpannableStringBuilder buildStyledText(Context context, ArrayList<app.model2.ContentItem> item, boolean isRTL) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int pos = 0;

        for (app.model2.ContentItem para : item) {
            spannable.append(para.getValue());
            int start = pos;
            int end = start + para.getValue().length();;

            // Handle Highlight Color
            if (!TextUtils.isEmpty(para.getBackgroundColor())) {
                if (para.getValueType() == 0) {
                    // Exactly API level 28 gets a plain BackgroundColorSpan; every other level
                    // uses LocaleColorSpan with the configured locale, both colours, 4 and the
                    // item's display mode.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {

                        spannable.setSpan(new BackgroundColorSpan(Color.parseColor(para.getBackgroundColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannable.setSpan(new LocaleColorSpan(context.getResources().getConfiguration().locale,
                                Color.parseColor(para.getBackgroundColor()),
                                Color.parseColor(para.getColor()), 4, para.getDisplayMode()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(para.getColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    // Non-text items with a background colour get a SizedColorSpan carrying both
                    // colours, the font size and the item's typeface instead.
                    spannable.setSpan(new SizedColorSpan(Color.parseColor(para.getBackgroundColor()),
                            Color.parseColor(para.getColor()), para.getFontSize(), TypefaceCache.getInstance().getTypeface(para)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Apply Text Color
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(para.getColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Apply Absolute Size Span (for text size)
            spannable.setSpan(new AbsoluteSizeSpan(para.getFontSize()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Apply Typeface (Font style)
            if (para.getFontWeight() != null) {
                spannable.setSpan(new TypefaceSpan(TypefaceCache.getInstance().getTypeface(para)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            pos += para.getValue().length(); // Move position forward
        }
        // Line offsets are taken from the finished plain text, before any insertion.
        ArrayList<TextLine> lines = splitLines(String.valueOf(spannable));
        if (isRTL) {
            // Inserts U+200F (right-to-left mark) at each line start, walking from the last line
            // back. Each insertion then shifts only text after the offsets still to be used,
            // whereas a forward pass would misplace every mark after the first.
            for (int i = lines.size() - 1; i >= 0 ; i--) {
                spannable.insert(lines.get(i).startOffset, String.valueOf('\u200F'));
            }

        }
        return spannable;
    }

    /**
     * Delegates unchanged to renderSections.
     */
    public static void renderPages(Context context, app.model2.Article article, PrintAttributes attrs, boolean isRTL,
                                   PageCanvas pageCanvas, PrintedPdfDocument docb) {
        renderSections(context, article, attrs, isRTL, pageCanvas, docb);
    }

    /**
     * Paints the page background, using page.getHeight() as the mode and height as the curve edge.
     * Mode 1 fills with getSubtitle's colour and lays an oval of getColor's colour whose top sits
     * at height and whose sides and bottom lie beyond the page, so only its upper arc shows. Mode
     * 2 swaps the colours and uses an oval that ends at height, giving a curved lower edge. Any
     * other mode is a flat fill with getSubtitle's colour.
     */
    private static void drawBackground(app.model2.ArticlePage page, PageCanvas pageCanvas, int height) {
        Paint paint = new Paint();

        if (page.getHeight() == 1) {

            paint.setColor(Color.parseColor(page.getSubtitle()));
            pageCanvas.canvas.drawRect(0f, 0f, pageWidth, pageHeight, paint);

            paint.setColor(Color.parseColor(page.getColor()));
            // The oval spans from -0.5 to 1.5 page widths, so the visible arc is shallow across
            // the whole page; on a 612-point page that is -306 to 918.
            final RectF oval = new RectF(-pageWidth * 0.5f, height, pageWidth * 1.5f, pageHeight * 1.5f);
            pageCanvas.canvas.drawOval(oval, paint);

        } else if (page.getHeight() == 2) {

            paint.setColor(Color.parseColor(page.getColor()));
            pageCanvas.canvas.drawRect(0f, 0f, pageWidth, pageHeight, paint);

            paint.setColor(Color.parseColor(page.getSubtitle()));

            final RectF oval = new RectF(-pageWidth * 0.5f, -pageHeight * 0.5f, pageWidth * 1.5f, height);

            pageCanvas.canvas.drawOval(oval, paint);

        } else {
            paint.setColor(Color.parseColor(page.getSubtitle()));
            pageCanvas.canvas.drawRect(0f, 0f, pageWidth, pageHeight, paint);
        }
    }

    /**
     * In mode 0 the body is placed as one block. Rows are laid out once to sum their heights plus
     * the 20-point gap drawTextBlock adds after each, the final gap is dropped, and
     * advanceForHeader positions the block relative to the image. Two rows of 100 and 60 points
     * give 100 + 20 + 60 = 180. In other modes drawing starts at 76, the offset
     * measureSectionHeight assumed.
     */
    private static void drawBody(Context context, ArrayList<ArrayList<app.model2.ContentItem>> body, app.model2.ArticlePage page, PageCanvas pageCanvas, int imageHeight, int height, boolean isRTL) {
        if(page.getHeight() ==0) {
            float contentHeight = 0.0f;
            for (ArrayList<app.model2.ContentItem> row : body) {
                SpannableStringBuilder stringBuilder = buildStyledText(context, row, isRTL);
                StaticLayout layout = createTextLayout(stringBuilder, row.get(0), pageCanvas.contentBounds.width());
                contentHeight += layout.getHeight() + 20f;
                stringBuilder.clear();
            }
            advanceForHeader(context, page, pageCanvas, contentHeight - 20f, imageHeight);
        } else {
            pageCanvas.setCursorY(76);
        }
        for (ArrayList<app.model2.ContentItem> content : body) {
            SpannableStringBuilder stringBuilder = buildStyledText(context, content, isRTL);
            // height is the section height from measureSectionHeight; image rows use it to
            // reposition the cursor.
            drawTextBlock(pageCanvas, stringBuilder, content.get(0), page, height, isRTL);
            stringBuilder.clear();
        }

    }

    /**
     * Sets cursorY so that a block of innerHeight points sits in the right place for the page's
     * weight value, the same value drawImage uses to place the image.
     */
    private static void advanceForHeader(Context context, app.model2.ArticlePage page, PageCanvas pageCanvas, float innerHeight, int imageHeight) {
        switch (page.getWeight()) {
            // Weight 0 has a full-page image, so the start comes from the screen. It is
            // page.getScale() times density times base_width / base scale times a width factor,
            // never below the same product with 73 in place of scale and factor. The result is
            // mapped to page points by dividing by the screen width in pixels and multiplying by
            // pageHeight.
            case 0:
                int baseWidth = context.getResources().getInteger(R.integer.base_width);
                float baseScale = InsightPrefs.getInstance().getBaseScale(context);
                float scaleFactorPx = baseWidth / baseScale;
                int scaleFactorDp = (int) ScreenUtils.px2dp(context, ScreenUtils.getScreenWidth(context));
                float density = context.getResources().getDisplayMetrics().density;
                float textValue;
                int actualScreenWidth = ScreenUtils.getScreenWidth(context);

                // The width factor is screen dp / 750, raised to at least 0.85 below 750 dp and
                // capped at 1.5 otherwise. A 600 dp screen gives 0.8, raised to 0.85, and 1200 dp
                // gives 1.6, capped to 1.5. A 480-pixel-high screen at most 800 wide uses exactly
                // 1.
                if (scaleFactorDp < 750) {
                    textValue = Math.max(scaleFactorDp / 750f, 0.85f);
                    if (ScreenUtils.getScreenHeight(context) == 480 && ScreenUtils.getScreenWidth(context) <= 800) {
                        textValue = 1f;
                    }
                } else {
                    textValue = Math.min(scaleFactorDp / 750f, 1.5f);
                }

                float textStartPosition = page.getScale() * density * scaleFactorPx * textValue;
                float minTextStartPosition = density * 73.0f * scaleFactorPx;
                pageCanvas.setCursorY((int) (Math.max(textStartPosition, minTextStartPosition) / (float) actualScreenWidth* pageHeight));
                break;
            case 1:
            case 2:
            case 3:
                // Weights 1-3 have the image at the top, and 80 is the footer band drawn by
                // drawFooter. If image and text do not fit above the band, the text is pushed up
                // to end at the band; otherwise it is centred between the image bottom and the
                // band. With pageHeight 792, image 300 and text 200, 500 fits in 712, so the
                // cursor is (792 + 300 - 200 - 80) / 2 = 406.
                if ((float) imageHeight + innerHeight > (pageHeight - 80)) {
                    pageCanvas.setCursorY((int) (pageHeight - innerHeight - 80.0f));
                } else {

                    pageCanvas.setCursorY((int) ((pageHeight + imageHeight - innerHeight - 80.0f) / 2.0f));

                }
                break;
            case 5:
            case 6:
            case 7:
                // Weights 5-7 have the image at the bottom, so the text is centred in the space
                // above it and never starts above 38; the same numbers give (792 - 300 - 200) / 2
                // = 146.
                pageCanvas.setCursorY(Math.max(38, ((int) ((pageHeight - imageHeight - innerHeight) / 2f))));
                break;
            case 4:
            default:
                // Weight 4 and unknown values start at 20.
                pageCanvas.setCursorY(20);
                break;
        }
    }


    /**
     * Draws the page's header image according to page.getWeight() and returns its drawn height in
     * points. It returns 0 when no file is found, decoding fails or the weight has no placement.
     * The file is looked up in the item folder's images directory by label, or by hint when the
     * label is empty, then directly in the item folder by label.
     */
    private static int drawImage(Context context, app.model2.ArticlePage page, PageCanvas pageCanvas) {
        // Sets the static basePath, which the later image rows depend on.
        basePath = FileStorage2.getItemDir(context, page.getWidth()).getAbsolutePath();
        File imageFile;

        // Without an image name, the thumbnail is used
        if (TextUtils.isEmpty(page.getLabel())) {
            imageFile = new File(basePath + "/images/" + page.getHint());
        } else {
            imageFile = new File(basePath + "/images/" + page.getLabel());
        }
        if (!imageFile.exists()) {
            // The fallback uses the label even when the first attempt used the hint.
            imageFile = new File(basePath + "/" + page.getLabel());
        }
        int actualHeight = 0;
        if (!imageFile.isDirectory() && imageFile.exists()) {
            try (FileInputStream fis = new FileInputStream(imageFile)) {
                Bitmap bitmap = BitmapFactory.decodeStream((new SafeInputStream(fis)));
                // A file that is not a decodable image yields null, and the page gets no image.
                if (bitmap == null) return actualHeight;
                Rect targetRect;

                switch (page.getWeight()) {
                    // Weight 0 crops the image to the paper ratio and stretches it over the whole
                    // page, so the returned height equals the page height.
                    case 0:
                        actualHeight = pageHeight;
                        bitmap = cropToPaperRatio(bitmap);
                        targetRect = new Rect(0, 0, pageWidth, pageHeight);
                        break;
                    // Weight 1 draws at pixel size at the top-left; weight 3 does the same at the
                    // top-right.
                    case 1:
                        actualHeight = bitmap.getHeight();
                        targetRect = new Rect(0, 0, bitmap.getWidth(), actualHeight);
                        break;
                    // Weight 2 stretches to page width, keeping the aspect ratio; a 1000 x 500
                    // bitmap on a 612-point page becomes 612 x 306.
                    case 2:
                        actualHeight = (int) (1.0f * pageWidth / bitmap.getWidth() * bitmap.getHeight());
                        targetRect = new Rect(0, 0, pageWidth, actualHeight);
                        break;
                    case 3:
                        actualHeight = bitmap.getHeight();
                        targetRect = new Rect(pageWidth - bitmap.getWidth(), 0, pageWidth, actualHeight);
                        break;
                    // Weights 5-7 mirror 1-3 along the bottom edge.
                    case 5:
                        actualHeight = bitmap.getHeight();
                        targetRect = new Rect(0, pageHeight - actualHeight, bitmap.getWidth(), pageHeight);
                        break;
                    case 6:
                        actualHeight = (int) (1.0f * pageWidth / bitmap.getWidth() * bitmap.getHeight());
                        targetRect = new Rect(0, pageHeight - actualHeight, pageWidth, pageHeight);
                        break;
                    case 7:
                        actualHeight = bitmap.getHeight();
                        targetRect = new Rect(pageWidth - bitmap.getWidth(), pageHeight - actualHeight, pageWidth, pageHeight);
                        break;
                    default:
                        // Weight 4 and unknown values get a rectangle of zero height, so nothing
                        // visible is drawn and the returned height stays 0.
                        targetRect = new Rect(0, pageHeight / 2, pageWidth, pageHeight / 2);
                }

                pageCanvas.canvas.drawBitmap(bitmap, null, targetRect, null);
                // Advances from the cursor's current value, which startPage reset to 0 just
                // before.
                pageCanvas.setCursorY(pageCanvas.cursorY + actualHeight);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return actualHeight;
    }

    /**
     * Draws one row at cursorY. Text rows are wrapped at the content width, shifted to the content
     * left edge and followed by a 20-point gap. Image rows are loaded from basePath, drawn at half
     * their pixel size and aligned against the page edges rather than the content bounds.
     */
    private static void drawTextBlock(PageCanvas pageCanvas, CharSequence text, app.model2.ContentItem textContent, app.model2.ArticlePage page, int height, boolean isRTL) {
        if (textContent.getValueType() == 0) {
            StaticLayout layout = createTextLayout(text, textContent, pageCanvas.contentBounds.width());
            // save/restore undoes the translate so later drawing uses page coordinates again.
            pageCanvas.canvas.save();
            pageCanvas.canvas.translate(pageCanvas.contentBounds.left, pageCanvas.cursorY);
            layout.draw(pageCanvas.canvas);
            pageCanvas.canvas.restore();
            pageCanvas.setCursorY(pageCanvas.cursorY + layout.getHeight() + 20);
        } else {

            File imageFile = new File(basePath + "/images/" + textContent.getValue());
            if (!imageFile.isDirectory() && imageFile.exists()) {
                try (FileInputStream fis = new FileInputStream(imageFile)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(new SafeInputStream(fis));
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                    int startX;
                    int alignment = textContent.getAlignment();
                    // On right-to-left pages, left (0) and right (1) alignment swap, while centre
                    // (2) stays.
                    if (isRTL) {
                        if (alignment == 0) {
                            alignment = 1;
                        } else if (1 == alignment) {
                            alignment = 0;
                        }
                    }
                    // 0 places the image at x 0, 2 centres it, and any other value puts it against
                    // the right edge; a 200-wide image centred on a 612-point page starts at 206.
                    switch (alignment) {
                        case 0:
                            startX = 0;
                            break;
                        case 2:
                            startX = (pageWidth - bitmap.getWidth()) / 2;
                            break;
                        default:
                            startX = pageWidth - bitmap.getWidth();
                            break;
                    }

                    Rect targetRect = new Rect(startX, pageCanvas.cursorY, startX + bitmap.getWidth(), pageCanvas.cursorY + bitmap.getHeight());
                    pageCanvas.canvas.drawBitmap(bitmap, null, targetRect, null);
                    /* Move cursor down. */
                    if (page.getHeight() == 1) {
                        /* Bigger padding */
                        pageCanvas.setCursorY(height+96);
                    } else {
                        // Both branches set the cursor from height, the section height, rather
                        // than from the image bottom; drawTitle passes 0, so an image title leaves
                        // the cursor at 96 or 20.
                        pageCanvas.setCursorY(height + 20);
                    }
                } catch (Exception | Error e) {
                    // A null decode reaches here through createScaledBitmap, and the row is
                    // skipped.
                    e.printStackTrace();
                }
            }
        }


    }


    /**
     * Styles the whole title with one colour, size and optional typeface, and adds right-to-left
     * marks as buildStyledText does. It then measures the title so advanceForHeader can set the
     * cursor before drawTextBlock draws it. drawBody repositions the cursor afterwards, through
     * advanceForHeader in mode 0 or to 76 otherwise, so the title's position does not carry into
     * the body.
     */
    private static void drawTitle(Context context, app.model2.ContentItem title, app.model2.ArticlePage page, PageCanvas pageCanvas, int imageHeight, boolean isRTL) {
        SpannableStringBuilder titleString = new SpannableStringBuilder();
        titleString.append(title.getValue());
        titleString.setSpan(new ForegroundColorSpan(Color.parseColor(title.getColor())), 0, title.getValue().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleString.setSpan(new AbsoluteSizeSpan(title.getFontSize()), 0, title.getValue().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (title.getFontWeight() != null) {
            titleString.setSpan(new TypefaceSpan(TypefaceCache.getInstance().getTypeface(title)), 0, title.getValue().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ArrayList<TextLine> textLines = splitLines(String.valueOf(titleString));
        if (isRTL) {
            for (int i = textLines.size() - 1; i >= 0; i--) {
                titleString.insert(textLines.get(i).startOffset, String.valueOf('\u200F'));
            }
        }
        StaticLayout layout = createTextLayout(titleString, title, pageCanvas.contentBounds.width());
        advanceForHeader(context, page, pageCanvas, layout.getHeight(), imageHeight);
        // The 0 here matters only if the title is an image row.
        drawTextBlock(pageCanvas, titleString, title, page, 0, isRTL);

    }

    /**
     * Paints a full-page background bitmap, chosen dark or light from page.getSubtitle(). It then
     * draws an 80-point band along the bottom holding a 60 x 60 icon 20 points from the side and
     * 10 from the bottom, the year, and two text lines. RTL mirrors each position horizontally.
     */
    @SuppressLint("ResourceAsColor")
    private static void drawFooter(Context context, app.model2.ArticlePage page, PageCanvas pageCanvas, boolean isRTL) {
        boolean isDark = ContentTypeUtils.isDarkBackground(page.getSubtitle());
        Bitmap footerBaseBmp = BitmapFactory.decodeResource(context.getResources(), isDark ? R.drawable.dark_background : R.drawable.light_background);
        // Crop the bitmap to the paper's aspect ratio
        Bitmap footerFillBmp = cropToPaperRatio(footerBaseBmp);
        pageCanvas.canvas.drawBitmap(footerFillBmp, null, new Rect(0, 0, pageWidth, pageHeight), null);

        TextPaint paint = new TextPaint();
        // Semi-transparent black, so the band darkens whatever lies beneath it.
        paint.setColor(Color.parseColor("#26000000"));
        pageCanvas.canvas.drawRect(0, pageHeight - 80, pageWidth, pageHeight, paint);
        int iconId = InsightPrefs.getInstance().getAppIconResId(context);
        // With no icon resource, a square in the footer_fill colour takes the icon's place.
        if (iconId == 0) {
            int w = 60;  // default icon width
            paint.setColor(ContextCompat.getColor(context, R.color.footer_fill));
            pageCanvas.canvas.drawRect(isRTL ? pageWidth - 20- w : 20, pageHeight - w - 10, isRTL ? pageWidth - 20 : 20 + w, pageHeight - 10, paint);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
            // decodeResource returns null for resources that are not bitmaps, such as vector
            // drawables, so the drawable is rendered into a bitmap at its intrinsic size instead.
            if(bitmap == null) {
                Drawable drawable = ContextCompat.getDrawable(context, iconId);
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }


            pageCanvas.canvas.drawBitmap(bitmap, null, new Rect(isRTL ? pageWidth - 20- 60 : 20, pageHeight - 60 - 10, isRTL ? pageWidth - 20 : 20 + 60, pageHeight - 10), null);
        }


        String label = context.getString(R.string.footer_title);
        String corporateText = context.getString(R.string.footer_subtitle);
        String year;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The year comes from the device clock at render time.
        year = String.valueOf(calendar.get(Calendar.YEAR));

        Bitmap primaryStamp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        // The logo goes into the same square as the icon, on top of it.
        pageCanvas.canvas.drawBitmap(primaryStamp, null, new Rect(isRTL ? pageWidth - 20- 60 : 20, pageHeight - 60 - 10, isRTL ? pageWidth - 20 : 20 + 60, pageHeight - 10), null);


        // Draw year
        paint.setColor(ContextCompat.getColor(context, R.color.year_color));
        paint.setTextSize(10f);
        paint.setTypeface(TypefaceCache.getInstance().getMediumTypeface());
        // A 30-point-wide layout, placed 31 points right of the icon's left edge in LTR; in RTL
        // its left edge is 55 from the page's right edge.
        StaticLayout yearLayout = buildLayout(year, 30, paint, isRTL);
        pageCanvas.canvas.save();

        pageCanvas.canvas.translate(isRTL? pageWidth - 55 : 20f + 31f, (pageHeight - 80) + 11);
        yearLayout.draw(pageCanvas.canvas);
        pageCanvas.canvas.restore();

        // Draw corporate text
        paint.setTextSize(30f);
        paint.setTypeface(TypefaceCache.getInstance().getCondensedTypeface());
        StaticLayout corporateTextLayout = buildLayout(label, pageWidth -160, paint, isRTL);
        pageCanvas.canvas.save();
        // The label layout is pageWidth - 160 wide. In LTR it starts at 100. In RTL it starts at
        // pageWidth - 100 - (pageWidth - 160) = 60 and, being right-aligned, ends 100 points from
        // the right edge, clear of the icon.
        pageCanvas.canvas.translate(isRTL? (pageWidth - 80) - corporateTextLayout.getWidth()-20 : 80f + 20f, (pageHeight - 80) + 12);
        corporateTextLayout.draw(pageCanvas.canvas);
        pageCanvas.canvas.restore();

        // Draw second footer line
        paint.setTextSize(21f);
        // Laid out at full page width, so in RTL the x offset is pageWidth - 100 - pageWidth =
        // -100, and right-aligned text again ends 100 points from the right edge; it sits below
        // the label, offset by the label's height.
        StaticLayout appNameLayout = buildLayout(corporateText, pageWidth, paint, isRTL);
        pageCanvas.canvas.save();
        pageCanvas.canvas.translate(isRTL? (pageWidth - 80 ) - appNameLayout.getWidth() -20 : 80f + 20f, pageHeight - 80 + corporateTextLayout.getHeight() + 12f);
        appNameLayout.draw(pageCanvas.canvas);
        pageCanvas.canvas.restore();
    }


    /**
     * One line from splitLines: its 1-based number, its start offset in the source string, and its
     * text without the newline.
     */
    public static class TextLine {
        public int lineNumber;
        public String lineText;
        public int startOffset;

        TextLine(int lineNumber, int startOffset, String str) {
            this.lineNumber = lineNumber;
            this.startOffset = startOffset;
            this.lineText = str;
        }
    }
}
