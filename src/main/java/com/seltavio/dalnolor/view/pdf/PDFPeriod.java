/*
 * Draws a single report page onto a Canvas: a header with the span of the listed cycles, an
 * "average" row, one row per stored cycle entry, and a footer with a page label, app name and
 * logo. The constructor multiplies every pixel constant by one scale factor, resolves colors,
 * typeface and logo, and snapshots the cycle-day values and the first twelve entries of the period
 * list. onDraw reuses those fields, but it reads pregnancy mode and the current time each time it
 * runs. The average row fixes a shared horizontal day scale, and every entry row uses that scale
 * for its bars. onMeasure reports the scaled page size, so the view is laid out at exactly the
 * page dimensions.
 */
package com.seltavio.dalnolor.view.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.backup2.SingletonHolder;
import app.backup2.BitmapHelper;
import app.backup2.LocaleStrings;
import app.period.PeriodEntry;

import java.util.ArrayList;
import java.util.Locale;

import dalnolor.pregnancy.ovulationtracker.R;

public class PDFPeriod extends View {

    private Paint paint = new Paint();

    /**
     * Unscaled page size, wider than tall. The constructor replaces both values with their scaled
     * sizes.
     */
    private int pageWidth = 1684;
    private int pageHeight = 1191;

    /**
     * Distance from the bottom edge of the page to the footer text baseline. The constructor
     * scales it.
     */
    float footerOffset = 70;

    /**
     * The constructor overwrites this initial value with 90 * scale.
     */
    float leftMargin = 74;

    private float titleTextSize = 48;
    private float smallTextSize = 24;
    private float gapSize = 32;
    private int logoSize = 50;
    private int dotRadius = 2;
    private int padding = 10;
    private int barGap = 6;
    private int stripeWidth = 4;
    private int appNameGap = 20;

    /**
     * Each bar spans one rowHeight, from three quarters of it above the text baseline to one
     * quarter below.
     */
    private float rowHeight = 24; // height of the row

    private Typeface typeface;

    private int textColor;

    private int accentColor;

    private int secondaryColor;

    private int appNameColor;

    private int highlightColor;

    private int pregnancyTextColor;

    private int pregnancyBarColor;

    private BaseActivity activity;

    /**
     * Snapshot of up to twelve entries taken in the constructor. Later changes to the stored list
     * are not drawn.
     */
    private ArrayList<PeriodEntry> periods = new ArrayList<>();

    private float scale;

    private Bitmap logo;


    /**
     * minCycles is the current cycle day plus one. It sets the width in days of the left average
     * bar. maxCycles sets the day width of the whole horizontal scale.
     */
    private int minCycles;
    private int maxCycles;

    /**
     * Both flags are true only for Thai. Date text then uses English formatting, and counts are
     * drawn as bare numbers.
     */
    private boolean isThaiDates;

    private boolean isThaiLanguage;

    public PDFPeriod(BaseActivity activity, float scale) {
        super(activity);
        this.activity = activity;
        this.scale = scale;

        // The lower-cased language code chooses the title shrink and the Thai handling below.
        String lang = activity.locale.getLanguage().toLowerCase();

        // scale size
        pageWidth = (int) (pageWidth * scale);
        pageHeight = (int) (pageHeight * scale);

        // The int casts truncate. For example, scale 0.5 gives a title size of 24 and a small text
        // size of 12.
        titleTextSize = (int) (titleTextSize * scale);
        smallTextSize = (int) (smallTextSize * scale);
        gapSize = gapSize * scale;

        logoSize = (int) (logoSize * scale);
        // This is computed from 4 rather than from the field's initial 2, so at scale 1 the dot
        // radius is 4.
        dotRadius = (int) (4 * scale);
        footerOffset = footerOffset * scale;
        barGap = (int) (barGap * scale);
        padding = (int) (padding * scale);
        stripeWidth = (int) (stripeWidth * scale);
        appNameGap = (int) (appNameGap * scale);
        rowHeight = rowHeight * scale;

        leftMargin = 90 * scale;

        // text color
        textColor = activity.getResources().getColor(R.color.report_text_color);
        accentColor = activity.getResources().getColor(R.color.pdf_color_2);
        secondaryColor = activity.getResources().getColor(R.color.pdf_color_3);
        appNameColor = activity.getResources().getColor(R.color.pdf_color_4);
        highlightColor =  activity.getResources().getColor(R.color.pdf_color_5);
        pregnancyTextColor = activity.getResources().getColor(R.color.pdf_color_6);
        pregnancyBarColor = activity.getResources().getColor(R.color.pdf_color_1);

        typeface = SingletonHolder.getInstance().getTypeface();

        // In these languages the title is reduced to 70 percent, for example 48 becomes 33.6 at
        // scale 1.
        if(lang.equals("bg") || lang.equals("it") || lang.equals("pt") || lang.equals("ro") || lang.equals("ru")){
            titleTextSize *= 0.7f;
        }

        // Thai dates
        isThaiDates = lang.equals("th");
        isThaiLanguage = lang.equals("th");

        // The logo is scaled to a logoSize square. onDraw checks it for null before drawing it.
        logo = BitmapCache.loadResourceBitmap(activity, R.drawable.ic_app);
        logo = BitmapHelper.scaleBitmap(activity, logo, logoSize, logoSize);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

        // Both values are read once here. Every bar width in onDraw is derived from them.
        minCycles = AppSettings.dateUtils.getCycleDay(activity) + 1;
        maxCycles = AppSettings.dateUtils.getTotalCycleDays(activity, new PeriodEntry());

        // Copies at most the first twelve entries, in list order, and stops early when the list is
        // shorter.
        int totalCount = AppSettings.getPeriodList(activity).size();
        for(int i=0;i<12;i++){
            if(i >= totalCount) {
                break;
            }
            periods.add(AppSettings.getPeriodList(activity).get(i));
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Fills the whole page white first, so that later shapes and text lie on an opaque
        // background.
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, pageWidth, pageHeight, paint);

        // draw title
        paint.setColor(textColor);
        paint.setTextSize(titleTextSize);
        // pageHeight - bottomOffset works out to 110 * scale, so the title baseline sits that far
        // below the top edge.
        float bottomOffset = pageHeight - 110 * scale;
        String title = activity.getString(R.string.report_pdf_title).toUpperCase();
        canvas.drawText(title, leftMargin, pageHeight - bottomOffset, paint);
        StringBuffer periodSb = new StringBuffer();
        String centerTitle = "";
        // With no entries, centerTitle and periodSb stay empty, and the header's right side draws
        // nothing visible.
        if(periods.size() != 0) {
            int len = periods.get(0).getPeriod_length();
            // For an ongoing pregnancy the length is the number of days elapsed, counted
            // inclusively. A start nine days ago gives 10.
            if (periods.get(0).isPregnancy() && AppSettings.isPregnancyMode(activity)) {
                len = AppSettings.dateUtils.daysBetween(periods.get(0).getMenses_start(), System.currentTimeMillis()) + 1;
            }

            centerTitle = activity.getString(R.string.report_center_title) + ": ";
            // period date interval
            periodSb.append(LocaleStrings.formatCountOfItems(activity, periods.size()));
            periodSb.append(", ");
            // The span runs from the start of the last entry to the last day of entry 0, which is
            // its start plus len - 1. Thai dates use English formatting.
            if(isThaiDates){
                periodSb.append(AppSettings.dateUtils.formatDate(activity, periods.get(periods.size() - 1).getMenses_start(), Locale.ENGLISH));
                periodSb.append(" - ");
                periodSb.append(AppSettings.dateUtils.formatDate(activity,
                        AppSettings.dateUtils.addDays(periods.get(0).getMenses_start(), len - 1), Locale.ENGLISH));
            }else {
                periodSb.append(AppSettings.dateUtils.formatDateLocalized(
                        activity, periods.get(periods.size() - 1).getMenses_start(), activity.locale));
                periodSb.append(" - ");
                periodSb.append(AppSettings.dateUtils.formatDateLocalized(activity,
                        AppSettings.dateUtils.addDays(periods.get(0).getMenses_start(), len - 1), activity.locale));
            }
        }

        // center text
        paint.setTextSize(smallTextSize);
        // The date text is right-aligned so it ends at pageWidth - leftMargin. The highlighted
        // label is placed directly to its left.
        float centerTitleWidth = paint.measureText(centerTitle);
        float dateWidth = paint.measureText(periodSb.toString());
        paint.setColor(textColor);
        canvas.drawText(periodSb.toString(), pageWidth - leftMargin - dateWidth, pageHeight - bottomOffset, paint);
        paint.setColor(highlightColor);
        canvas.drawText(centerTitle, pageWidth - leftMargin - dateWidth - centerTitleWidth, pageHeight - bottomOffset, paint);

        // line
        float lineOffset = 160 * scale;
        paint.setColor(Color.parseColor("#36979797"));
        // The separator stops 85 * scale short of each side and sits 160 * scale below the top.
        canvas.drawLine(85 * scale, lineOffset, pageWidth - 85 * scale, lineOffset, paint);

        // draw page
        int page = 1;
        // The page label always shows page 1.
        String pageInfo = activity.getString(R.string.report_pdf_page, String.valueOf(page));
        paint.setTextSize(smallTextSize);
        paint.setColor(highlightColor);
        canvas.drawText(pageInfo, leftMargin, pageHeight - footerOffset, paint);

        // draw text
        String text = activity.getString(R.string.app_name);
        // This width is measured at smallTextSize, which was already set above, so the setTextSize
        // on the next line does not change it.
        float width = paint.measureText(text);
        paint.setTextSize(smallTextSize);
        paint.setColor(appNameColor);
        // The app name ends appNameGap to the left of the logo, and the logo is flush with the
        // right margin.
        canvas.drawText(text, pageWidth - leftMargin - logoSize - appNameGap - width, pageHeight - footerOffset, paint);

        // draw logo
        paint.setColor(Color.WHITE);
        if(logo != null) {
            // The logo top is raised by half the logo size (integer division) plus half of gapSize
            // above the footer baseline, so the logo straddles the text line.
            canvas.drawBitmap(logo, pageWidth - leftMargin - logoSize, pageHeight - footerOffset - logoSize / 2 - gapSize / 2f, paint);
        }

        // draw graph
        float graphLineOffset = (pageHeight - 220 * scale) - gapSize;

        // Defines the shared day scale. itemWidth spreads maxCycles days across 28 bar lengths
        // (448 * scale), and a positive maxCycles is required for a finite width. The example
        // scale 1, maxCycles 28, minCycles 5 is traced in the comments that follow.
        float barLength = 16 * scale;
        float barOffset = 670 * scale;
        float itemWidth = barLength * 7 * 4 / maxCycles;
        // barStartX is the boundary between the left and right bars. With the example values
        // (scale 1, maxCycles 28, minCycles 5) it is 670 + 16 * 5 + 6 = 756.
        float barStartX = barOffset + itemWidth * minCycles + barGap;
        // averageWidth works out to about minCycles + maxCycles / 7, and totalWidth to (maxCycles
        // - minCycles) + 3 * maxCycles / 4. With the same example values these are 9 and 44 days,
        // which cap the left and right bars.
        int averageWidth = (int) (barLength * 4 / itemWidth) + minCycles;
        int totalWidth = (maxCycles - minCycles) + (int) (barLength * 21 / itemWidth);

        // horizontal line
        float avgLineY = pageHeight - graphLineOffset - rowHeight * 1 / 3f;

        // text1 labels the average row, and text2 shows the minCycles count beside the left bar.
        String text1 = activity.getString(R.string.cycle_average_value).toUpperCase();
        String text2 = LocaleStrings.formatCountWithNoun(activity, minCycles).toUpperCase();

        if(isThaiLanguage){
            text2 = String.valueOf(minCycles);
        }

        // average value
        float avgTextWidth1 = paint.measureText(text1);
        float avgTextWidth2 = paint.measureText(text2);
        // The count label ends padding before the left bar. averageWidth is at least minCycles
        // when maxCycles is positive, so the left bar begins at barOffset.
        float avgX = barStartX - barGap - Math.min(minCycles, averageWidth) * itemWidth - padding - avgTextWidth2;

        // bounds of the dotted line
        float bgR = avgX - padding;
        // The dotted line fills the space between text1 and the count label. The guard below skips
        // it when that space is no wider than padding.
        float bgL = avgTextWidth1 + padding + leftMargin;

        // background line
        if(bgR - (padding + avgTextWidth1) > padding) {
            paint.setColor(textColor);
            float avgX1 = bgL;
            // Dashes are 2 pixels long and repeat every 4 pixels. These steps are not scaled.
            while (avgX1 <= bgR) {
                canvas.drawLine(avgX1, avgLineY, avgX1 + 2, avgLineY, paint);
                avgX1 += 4;
            }
        }
        paint.setColor(textColor);
        // The average row's baseline is pageHeight - graphLineOffset, which is 220 * scale +
        // gapSize below the top edge.
        canvas.drawText(text1, leftMargin, pageHeight - graphLineOffset, paint);

        paint.setColor(secondaryColor);
        canvas.drawText(text2, avgX, pageHeight - graphLineOffset, paint);

        paint.setColor(secondaryColor);
        float rightEnd = barStartX - barGap;
        // The left rect ends barGap before barStartX, which leaves a visible gap between the two
        // bars.
        float leftEnd = rightEnd - Math.min(minCycles, averageWidth) * itemWidth;
        // left average rect
        canvas.drawRect(leftEnd, pageHeight - graphLineOffset - rowHeight * 3 / 4f, rightEnd, pageHeight - graphLineOffset + rowHeight / 4f, paint);
        // The right average rect covers maxCycles - minCycles days from barStartX.
        paint.setColor(accentColor);
        // right average rect
        canvas.drawRect(barStartX, pageHeight - graphLineOffset - rowHeight * 3 / 4f, barStartX + ( maxCycles - minCycles) * itemWidth, pageHeight - graphLineOffset + rowHeight / 4f, paint);
        // draw text
        paint.setColor(textColor);
        String cycleText = LocaleStrings.formatCountWithNoun(activity, maxCycles).toUpperCase();
        if(isThaiLanguage){
            cycleText = String.valueOf(maxCycles);
        }
        // The maxCycles count is drawn padding to the right of the end of the right bar.
        canvas.drawText(cycleText, barStartX + (maxCycles-minCycles) * itemWidth + padding, pageHeight - graphLineOffset, paint);

        // draw list
        for (int i=0;i<periods.size();i++) {
            // Each entry gets one row. Row position, date text, label and bars all come from that
            // entry alone.
            PeriodEntry period = periods.get(i);

            // day
            int cycleDay = period.getPeriod_length();
            // Only entry 0, and only in pregnancy mode, uses elapsed days instead of its stored
            // length.
            if(period.isPregnancy() && i == 0 && AppSettings.isPregnancyMode(activity)){
                cycleDay = AppSettings.dateUtils.daysBetween(period.getMenses_start(), System.currentTimeMillis()) + 1;
            }
            // period1 is the count of menses days, inclusive, and period2 is the rest of the
            // cycle. For example, a menses length of 4 and a cycleDay of 30 give 5 and 25.
            int period1 = Math.abs(period.getMenses_length()) + 1;
            int period2 = cycleDay - period1;

            // row baseline
            int lineHeight = pageHeight;
            float iconOffset = 57 * scale;
            float iconGap = 30 * scale;
            // Rows step down by iconGap + gapSize. At scale 1 this is 341 + 62 * i, so the twelfth
            // row is at 1023, above the footer at 1121.
            float lineBaseline = gapSize + (lineHeight - (graphLineOffset) + iconOffset + i * (iconGap + gapSize));

            // date range text
            StringBuffer sb = new StringBuffer();
            if(isThaiDates){
                sb.append(AppSettings.dateUtils.formatDate(activity, period.getMenses_start(), Locale.ENGLISH));
                sb.append(" - ");
                sb.append(AppSettings.dateUtils.formatDate(
                        activity, AppSettings.dateUtils.addDays(period.getMenses_start(), cycleDay - 1), Locale.ENGLISH));
            }else {
                sb.append(AppSettings.dateUtils.formatDateLocalized(activity, period.getMenses_start(), activity.locale));
                sb.append(" - ");
                sb.append(AppSettings.dateUtils.formatDateLocalized(
                        activity, AppSettings.dateUtils.addDays(period.getMenses_start(), cycleDay - 1), activity.locale));
            }
            // The date range is inclusive. It ends at the start plus cycleDay - 1, using the same
            // locale choice as the header.
            String line = sb.toString();

            float dateWidth1 = paint.measureText(line);
            // If abnormal cycle, make date red
            if (period.isPregnancy() || (cycleDay >= 15 && cycleDay <= 90)) {
                paint.setColor(textColor);
            } else {
                // Out-of-range non-pregnancy rows take secondaryColor and get a dot centered 3 *
                // dotRadius to the left of the date. That color stays set while the date is drawn.
                paint.setColor(secondaryColor);
                canvas.drawCircle(leftMargin - dotRadius * 3, lineBaseline - rowHeight / 2f + dotRadius, dotRadius, paint);
            }
            // first column
            canvas.drawText(line, leftMargin, lineBaseline, paint);

            // Pregnancy rows replace the menses count and left bar with a text label.
            if(period.isPregnancy()){
                String item1 = activity.getString(R.string.pregnancy).toUpperCase();
                float item1Width = paint.measureText(item1);
                // The label is right-aligned to barStartX - barGap, the same x where left bars
                // end.
                float item1Left = barStartX - barGap - item1Width;
                if(item1Left - padding - (padding + dateWidth1) > padding) {
                    // dotted line between the date and the label
                    paint.setColor(textColor);
                    float itemX1 = dateWidth1 + padding + leftMargin;
                    while (itemX1 <= item1Left - padding) {
                        canvas.drawLine(itemX1, lineBaseline - rowHeight * 1 / 3f, itemX1 + 2, lineBaseline - rowHeight * 1 / 3f, paint);
                        itemX1 += 4;
                    }
                }


                paint.setColor(pregnancyTextColor);
                canvas.drawText(item1, item1Left, lineBaseline, paint);

                paint.setColor(pregnancyBarColor);

                // For an ongoing pregnancy the bar always spans the full totalWidth, and the drawn
                // count shows the elapsed days.
                if(i == 0 && AppSettings.isPregnancyMode(activity)){
                    // full-width bar
                    float duration = totalWidth * itemWidth;

                    canvas.drawRect(barStartX, lineBaseline - rowHeight * 3 / 4f,
                            barStartX + duration, lineBaseline + rowHeight / 4f, paint);
                    // white rect
                    paint.setColor(Color.WHITE);
                    // white stripes at the end of the bar
                    for (int k = 0; k < 5; k++) {
                        // The white stripes step leftward from the bar end by two stripe widths
                        // each, cutting gaps into the bar.
                        float left = barStartX + duration - k * 2 * stripeWidth;
                        canvas.drawRect(left, lineBaseline - rowHeight * 3 / 4f,
                                left + stripeWidth, lineBaseline + rowHeight / 4f, paint);
                    }

                    paint.setColor(textColor);
                    String text10 = LocaleStrings.formatCountWithNoun(activity, cycleDay).toUpperCase();
                    if(isThaiLanguage){
                        text10 = String.valueOf(cycleDay);
                    }
                    canvas.drawText(text10, barStartX + duration + padding, lineBaseline, paint);


                }else {

                    // Past pregnancies draw period2 days, capped at totalWidth.
                    canvas.drawRect(barStartX, lineBaseline - rowHeight * 3 / 4f,
                            barStartX + Math.min(period2, totalWidth) * itemWidth, lineBaseline + rowHeight / 4f, paint);

                    if (period2 >= totalWidth) {
                        // white rect
                        paint.setColor(Color.WHITE);
                        // white stripes mark a truncated bar
                        for (int k = 0; k < 5; k++) {
                            // When the bar is capped, the stripes start two days short of the cap
                            // and step leftward.
                            float left = barStartX + (totalWidth - 2) * itemWidth - k * 2 * stripeWidth;
                            canvas.drawRect(left, lineBaseline - rowHeight * 3 / 4f,
                                    left + stripeWidth, lineBaseline + rowHeight / 4f, paint);
                        }
                    }

                    paint.setColor(textColor);
                    String text10 = LocaleStrings.formatCountWithNoun(activity, cycleDay).toUpperCase();
                    if(isThaiLanguage){
                        text10 = String.valueOf(cycleDay);
                    }
                    canvas.drawText(text10, barStartX + Math.min(period2, totalWidth) * itemWidth + padding, lineBaseline, paint);
                }
            }else {

                // period day
                text2 = LocaleStrings.formatCountWithNoun(activity, period1).toUpperCase();
                if(isThaiLanguage){
                    text2 = String.valueOf(period1);
                }
                float dayTextWidth = paint.measureText(text2);
                // The day count label ends padding before this row's left bar, mirroring the
                // placement in the average row.
                float dayX = barStartX - barGap - Math.min(period1, averageWidth) * itemWidth - padding - dayTextWidth;

                if (dayX - padding - (padding + dateWidth1) > padding) {
                    // dotted line between the date and the day count
                    paint.setColor(textColor);
                    float xp = dateWidth1 + padding + leftMargin;
                    while (xp <= dayX - padding) {
                        canvas.drawLine(xp, lineBaseline - rowHeight * 1 / 3f, xp + 2, lineBaseline - rowHeight * 1 / 3f, paint);
                        xp += 4;
                    }
                }
                paint.setColor(secondaryColor);
                canvas.drawText(text2, dayX, lineBaseline, paint);

                // left average rect
                paint.setColor(secondaryColor);
                float rightEnd1 = barStartX - barGap;
                // The left bar grows leftward from barStartX - barGap. It is capped at
                // averageWidth days, for example 9 days or 144 pixels in the example above.
                float leftEnd1 = rightEnd1 - Math.min(period1, averageWidth) * itemWidth;

                canvas.drawRect(leftEnd1, lineBaseline - rowHeight * 3 / 4f, rightEnd1, lineBaseline + rowHeight / 4f, paint);

                // When capped, for example when period1 is 12 and averageWidth is 9, the stripes
                // start two days in from the bar's left end and step rightward.
                if (period1 >= averageWidth) {
                    // white rect
                    paint.setColor(Color.WHITE);
                    // white stripes mark a truncated bar
                    for (int k = 0; k < 5; k++) {
                        float left = barStartX - barGap - (averageWidth - 2) * itemWidth + k * 2 * stripeWidth;

                        canvas.drawRect(left, lineBaseline - rowHeight * 3 / 4f, left + stripeWidth, lineBaseline + rowHeight / 4f, paint);
                    }
                }

                paint.setColor(accentColor);
                // right rect
                canvas.drawRect(barStartX, lineBaseline - rowHeight * 3 / 4f,
                        barStartX + Math.min(period2, totalWidth) * itemWidth, lineBaseline + rowHeight / 4f, paint);

                if (period2 >= totalWidth) {
                    // white rect
                    paint.setColor(Color.WHITE);
                    // white stripes mark a truncated bar
                    for (int k = 0; k < 5; k++) {
                        float left = barStartX + (totalWidth - 2) * itemWidth - k * 2 * stripeWidth;
                        canvas.drawRect(left, lineBaseline - rowHeight * 3 / 4f, left + stripeWidth, lineBaseline + rowHeight / 4f, paint);
                    }
                }

                paint.setColor(textColor);
                String text10 = LocaleStrings.formatCountWithNoun(activity, cycleDay).toUpperCase();
                if(isThaiLanguage){
                    text10 = String.valueOf(cycleDay);
                }
                // The total cycle-day count follows the right bar, padding past its drawn end.
                canvas.drawText(text10, barStartX + Math.min(period2, totalWidth) * itemWidth + padding, lineBaseline, paint);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's measure specs and always reports the scaled page size.
        setMeasuredDimension(pageWidth, pageHeight);
    }
}
