/*
 * Draws a fixed-size chart of up to twelve saved period entries plus the current cycle, on a
 * design canvas of 1684×1191 units times the given scale. The constructor scales every
 * measurement, loads colors, the typeface and the launcher icon, and takes a one-time copy of the
 * cycle day, cycle length and period list, so later draws never see newer data. onDraw paints a
 * header with a date-range summary, a today row and one row per entry. Each row is a left bar for
 * menses days and a right bar for the remaining days, both capped in length. onMeasure always
 * reports the scaled design size.
 */
package fenlenix;

import app.period.PeriodEntry;

import app.text.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Period;

import app.base2.BaseActivity;

import app.backup2.BitmapHelper;
import app.backup2.LocaleStrings;
import app.backup2.SingletonHolder;

import java.util.ArrayList;
import java.util.Locale;

import app.common.AppSettings;
import app.common.BitmapCache;

public class FenleNixView extends View {
    private Paint paint = new Paint();

    /**
     * Design size at scale 1; the constructor multiplies both, and the white background and
     * onMeasure use the results.
     */
    private int designWidth = 1684;
    private int designHeight = 1191;

    private BaseActivity context;

    float headerHeight = 110;
    float footerBaseline = 70;
    float leftMargin = 74;

    private float titleTextSize = 48;
    private float smallTextSize = 24;
    private float rowHeight = 32;

    /**
     * The int sizes are scaled with compound assignment, which truncates: at scale 1.5, gap 10
     * becomes 15; at 0.5, padding 6 becomes 3 and stripeWidth 4 becomes 2.
     */
    private int bitmapSize = 50;
    private int dotRadius = 2;
    private int gap = 10;
    private int padding = 6;
    private int stripeWidth = 4;
    private int labelGap = 20;


    private Typeface typeface;

    private Bitmap icon;
    private boolean englishFormat;
    private boolean numericDays;

    private int textColor;
    private int pregnancyColor;
    private int pregnancyTextColor;
    private int accentColor;
    private int hintColor;
    private int labelColor;

    /**
     * Both are read once in the constructor; totalDays is the divisor for the per-day bar width in
     * onDraw.
     */
    private int currentDay;
    private int totalDays;

    private float barHeight = 24;

    private ArrayList<PeriodEntry> periods = new ArrayList<>();
    private float scale;
    private int periodColor;

    public FenleNixView(BaseActivity context, float scale) {
        super(context);
        this.context = context;
        this.scale = scale;
        designWidth *= scale;
        designHeight *= scale;
        // Text sizes are cut to whole pixels after scaling, while rowHeight and barHeight keep
        // their fractions.
        titleTextSize = (int) (titleTextSize * scale);
        smallTextSize = (int) (smallTextSize * scale);
        rowHeight *= scale;
        bitmapSize *= scale;
        // dotRadius, headerHeight and leftMargin are recomputed from the base values 4, 113 and 90
        // rather than from their field initialisers.
        dotRadius = (int) (4 * scale);

        headerHeight = 113 * scale;

        footerBaseline *= scale;

        leftMargin = 90 * scale;

        gap *= scale;
        padding *= scale;
        stripeWidth *= scale;
        labelGap *= scale;
        barHeight *= scale;
        String lang = context.locale.getLanguage().toLowerCase();

        textColor = context.getResources().getColor(R.color.text);
        periodColor = context.getResources().getColor(R.color.period_dark);
        accentColor = context.getResources().getColor(R.color.period);
        labelColor = context.getResources().getColor(R.color.period_label);
        hintColor = context.getResources().getColor(R.color.pie_chart_text);
        pregnancyTextColor = context.getResources().getColor(R.color.pregnancy_text);
        pregnancyColor = context.getResources().getColor(R.color.preg_light);

        typeface = SingletonHolder.getInstance().getTypeface();

        // Titles shrink to 70% for five language codes decoded at runtime; englishFormat picks the
        // English date formatter and numericDays prints counts as bare numbers.
        if (lang.equals(StringDecoder.decode("","")) || lang.equals(StringDecoder.decode("","")) || lang.equals(StringDecoder.decode("","")) || lang.equals(StringDecoder.decode("","")) || lang.equals(StringDecoder.decode("","")))
            titleTextSize *= 0.7F;

        englishFormat = lang.equals(StringDecoder.decode("",""));
        numericDays = lang.equals(StringDecoder.decode("",""));

        icon = BitmapHelper.scaleBitmap(context, BitmapCache.loadResourceBitmap(context, R.drawable.ic_launcher), bitmapSize, bitmapSize);

        paint.setTypeface(typeface);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);

        // currentDay is one more than the cycle day dateMath reports.
        currentDay = AppSettings.dateMath.getCycleDay(context) + 1;
        totalDays = AppSettings.dateMath.getTotalCycleDays(context, new PeriodEntry());

        // Copies at most the first twelve entries, and entry 0 is treated as the current period
        // throughout onDraw; the size is read once, but the list is fetched again on each pass.
        for (int i = 0, size = AppSettings.getPeriodList(context).size(); i < 12 && i < size; i++) {
            periods.add(AppSettings.getPeriodList(context).get(i));
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, designWidth, designHeight, paint);

        paint.setColor(textColor);
        paint.setTextSize(titleTextSize);
        // The baseline works out to 110*scale from the top, whatever designHeight is.
        canvas.drawText(context.getString(R.string.period_chart).toUpperCase(), leftMargin, designHeight - (designHeight - 110 * scale), paint);

        String count = "";
        StringBuffer sb = new StringBuffer();

        // With no entries the summary stays empty and the entry loop draws nothing, but the title,
        // divider, footer and today row still appear.
        if (periods.size() != 0 ) {

            int currentPeriodLength = periods.get(0).getPeriod_length();
            // A pregnancy in entry 0 that is still tracked gets its length from its start to now,
            // counted inclusively through daysBetween plus one.
            if (periods.get(0).isPregnancy() && AppSettings.isPregnancyTrackingEnabled(context)) {
                currentPeriodLength = AppSettings.dateMath.daysBetween(periods.get(0).getMenses_start(), System.currentTimeMillis()) + 1;
            }
            count = context.getString(R.string.period) + StringDecoder.decode("","");

            sb.append(LocaleStrings.formatCountOfItems(context, periods.size()));
            sb.append(StringDecoder.decode("",""));

            if (englishFormat) {
                sb.append(AppSettings.dateMath.formatDate(context, periods.get(periods.size() - 1).getMenses_start(), Locale.ENGLISH));
                sb.append(StringDecoder.decode("",""));
                // The range runs from the last entry's start to entry 0's start plus length minus
                // one, so a 28-day entry starting on day 1 ends on day 28.
                sb.append(AppSettings.dateMath.formatDate(context, AppSettings.dateMath.addDays(periods.get(0).getMenses_start(), currentPeriodLength - 1), Locale.ENGLISH));
            } else {
                sb.append(AppSettings.dateMath.formatDateLocalized(context, periods.get(periods.size() - 1).getMenses_start(), context.locale));
                sb.append(StringDecoder.decode("",""));
                sb.append(AppSettings.dateMath.formatDateLocalized(context, AppSettings.dateMath.addDays(periods.get(0).getMenses_start(), currentPeriodLength - 1), context.locale));
            }
        }

        paint.setTextSize(smallTextSize);
        float countW = paint.measureText(count);
        float textW = paint.measureText(sb.toString());

        paint.setColor(textColor);
        // The summary is right-aligned to the right margin, and its label sits immediately to its
        // left, which is why both widths were measured at the small size first.
        canvas.drawText(sb.toString(), designWidth - leftMargin - textW, designHeight - (designHeight - 110 * scale), paint);
        paint.setColor(hintColor);
        canvas.drawText(count, designWidth - leftMargin - textW - countW, designHeight - (designHeight - 110 * scale), paint);

        paint.setColor(Color.parseColor(StringDecoder.decode("","")));
        canvas.drawLine(85 * scale, 160 * scale, designWidth - 85*scale, 160*scale, paint);

        String hint = context.getString(R.string.period_chart_desc,StringDecoder.decode("",""));
        paint.setTextSize(smallTextSize);
        paint.setColor(hintColor);
        canvas.drawText(hint, leftMargin, designHeight - footerBaseline, paint);

        String agodayTxt = context.getString(R.string.forcast_text);

        float w = paint.measureText(agodayTxt);

        paint.setTextSize(smallTextSize);

        paint.setColor(labelColor);

        // The forecast label is right-aligned to end labelGap before the icon, which sits against
        // the right margin.
        canvas.drawText(agodayTxt,
                designWidth - leftMargin - bitmapSize - labelGap - w, designHeight - footerBaseline, paint);
        paint.setColor(Color.WHITE);
        if(icon!=null)
            canvas.drawBitmap(icon, designWidth - leftMargin - bitmapSize, designHeight - footerBaseline - bitmapSize / 2 - rowHeight / 2, paint);




        // days and 16*scale fix the bar area, so a whole cycle spans 448*scale pixels at any
        // length: at scale 1 a 28-day cycle gets 16px per day and a 32-day cycle gets 14px.
        int days = 28;
        int forcastDays = 4;
        int offsetY = 220;

        float left = 670 * scale;
        // designHeight - top equals offsetY*scale + rowHeight, the today baseline measured from
        // the top, which is 252 at scale 1.
        float top = designHeight - offsetY * scale - rowHeight;

        float daySpaceWidth = days * (16 * scale) / totalDays;
        // Bars start here: days before this point belong to the menses, days after it to the rest of the cycle.
        float right = left + currentDay * daySpaceWidth + padding;
        // pdays caps left bars at currentDay plus the days that fit in 64*scale pixels; pregdays
        // caps right bars at the remaining cycle plus the days in 336*scale pixels. At scale 1, a
        // 28-day cycle and currentDay 10, right is 670+160+6=836, pdays is 14 and pregdays is 39.
        int pdays = currentDay + (int) (16 * scale * forcastDays / daySpaceWidth);
        int pregdays = totalDays - currentDay + (int) (16 * scale * 21 / daySpaceWidth);

        String agoday = context.getString(R.string.today).toUpperCase();

        String agodayText = LocaleStrings.formatCountWithNoun(context, currentDay).toUpperCase();
        if (numericDays)
            agodayText = "" + currentDay;

        w = paint.measureText(agoday);
        float ww = paint.measureText(agodayText);
        // pdays is never below currentDay, so rightt works out to left, the start of the today
        // bar.
        float rightt = right - padding - Math.min(currentDay, pdays) * daySpaceWidth;
        float xxx = rightt - gap - ww;
        float yyy = designHeight - top - barHeight * 1 / 3;

        // The dotted leader from the TODAY label to the day count is drawn only when more than gap
        // pixels lie between them; dashes are 2px long, one every 4px.
        if (xxx - gap - (w + gap) > gap) {
            paint.setColor(textColor);
            float xx = w + gap + leftMargin;
            while (xx <= xxx - gap)
            {
                canvas.drawLine(xx, yyy, xx + 2, yyy, paint);
                xx += 2 * 2;
            }
        }

        paint.setColor(textColor);
        canvas.drawText(agoday, leftMargin, designHeight - top, paint);
        paint.setColor(accentColor);
        canvas.drawText(agodayText, xxx, designHeight - top, paint);

        paint.setColor(accentColor);
        // Every bar runs from 3/4 barHeight above the text baseline to 1/4 below it, so it
        // straddles the row's text.
        canvas.drawRect(right - padding - Math.min(currentDay, pdays) * daySpaceWidth, designHeight - top - barHeight * 3 / 4, right - padding, designHeight - top + barHeight * 1 / 4, paint);

        paint.setColor(periodColor);
        // The right segment covers the days left in the cycle, with the cycle length printed gap
        // pixels after its end.
        canvas.drawRect(right, designHeight - top - barHeight * 3 / 4, right + (totalDays - currentDay) * daySpaceWidth, designHeight - top + barHeight * 1 / 4, paint);
        paint.setColor(textColor);

        agoday = LocaleStrings.formatCountWithNoun(context, totalDays).toUpperCase();
        if (numericDays)
            agoday = "" + totalDays;

        canvas.drawText(agoday, right + (totalDays - currentDay) * daySpaceWidth + gap, designHeight - top, paint);

        for (int i = 0; i < periods.size(); i++) {
            Period p = periods.get(i);
            int pLength = p.getPeriod_length();
            if (p.isPregnancy() && i == 0 && AppSettings.isPregnancyTrackingEnabled(context)) {
                pLength = AppSettings.dateMath.daysBetween(p.getMenses_start(), System.currentTimeMillis()) + 1;
            }
            // The menses day count is the absolute stored menses length plus one, and the rest of
            // pLength goes on the right bar: pLength 30 with a stored -4 gives 5 and 25.
            int menseLength = Math.abs(p.getMenses_length()) + 1;
            int ovaleLength = pLength - menseLength;

            // Row baselines start 57*scale + rowHeight below the today baseline and step by
            // rowHeight + 30*scale: at scale 1, row 0 sits at 341 and each later row 62 lower.
            float y = designHeight - top + 57 * scale + i * (rowHeight + 30 * scale) + rowHeight;

            StringBuffer sbb = new StringBuffer();
            if (englishFormat) {
                sbb.append(AppSettings.dateMath.formatDate(context, p.getMenses_start(), Locale.ENGLISH));
                sbb.append(StringDecoder.decode("",""));
                sbb.append(AppSettings.dateMath.formatDate(context, AppSettings.dateMath.addDays(p.getMenses_start(), pLength - 1), Locale.ENGLISH));
            } else {
                sbb.append(AppSettings.dateMath.formatDateLocalized(context, p.getMenses_start(), context.locale));
                sbb.append(StringDecoder.decode("",""));
                sbb.append(AppSettings.dateMath.formatDateLocalized(context, AppSettings.dateMath.addDays(p.getMenses_start(), pLength - 1), context.locale));
            }
            float dateW = paint.measureText(sbb.toString());

            // Non-pregnancy entries shorter than 15 or longer than 90 days get an accent dot left
            // of the date, and the date text keeps the accent color set here.
            if (!p.isPregnancy() && (pLength < 15 || pLength > 90)) {
                paint.setColor(accentColor);
                canvas.drawCircle(leftMargin - 3 * dotRadius, y - barHeight / 2 + dotRadius, dotRadius, paint);
            } else
                paint.setColor(textColor);

            canvas.drawText(sbb.toString(), leftMargin, y, paint);

            if (p.isPregnancy()) {
                agoday = context.getString(R.string.pregnancy).toUpperCase();
                w = paint.measureText(agoday);
                // The pregnancy label is right-aligned to end where menses bars end, at right -
                // padding.
                xxx = right - padding - w;

                if (xxx - gap - (dateW + gap) > gap) {
                    paint.setColor(textColor);
                    float xx = dateW + gap + leftMargin;
                    while (xx <= xxx - gap) {
                        canvas.drawLine(xx, y - barHeight * 1 / 3, xx + 2, y - barHeight * 1 / 3, paint);
                        xx += 2 * 2;
                    }
                }
                paint.setColor(pregnancyTextColor);
                canvas.drawText(agoday, xxx, y, paint);

                paint.setColor(pregnancyColor);
                // A still-tracked pregnancy in entry 0 fills the whole pregdays cap, with five
                // white stripes stepping left from its far end; older pregnancies use
                // min(ovaleLength, pregdays).
                if (i == 0 && AppSettings.isPregnancyTrackingEnabled(context)) {
                    canvas.drawRect(right, y - barHeight * 3 / 4, right + pregdays * daySpaceWidth, y + barHeight * 1 / 4, paint);

                    paint.setColor(Color.WHITE);
                    for (int j = 0; j < 5; j++) {
                        canvas.drawRect(right + pregdays * daySpaceWidth - j * 2 * stripeWidth, y - barHeight * 3 / 4, right + pregdays * daySpaceWidth - j * 2 * stripeWidth + stripeWidth, y + barHeight * 1 / 4, paint);
                    }
                    paint.setColor(textColor);
                    agoday = LocaleStrings.formatCountWithNoun(context, pLength).toUpperCase();
                    if (numericDays)
                        agoday = "" + pLength;
                    canvas.drawText(agoday, right + pregdays * daySpaceWidth + gap, y, paint);
                } else {
                    canvas.drawRect(right, y - barHeight * 3 / 4, right + Math.min(ovaleLength, pregdays) * daySpaceWidth, y + barHeight * 1 / 4, paint);

                    // Stripes appear only when the length reached the cap, marking a bar cut
                    // short; they start two days inside its end and step left by 2*stripeWidth.
                    if (ovaleLength >= pregdays) {
                        paint.setColor(Color.WHITE);
                        for (int j = 0; j < 5; j++) {
                            canvas.drawRect(right + (pregdays - 2) * daySpaceWidth - j * 2 * stripeWidth, y - barHeight * 3 / 4, right + (pregdays - 2) * daySpaceWidth - j * 2 * stripeWidth + stripeWidth, y + barHeight * 1 / 4, paint);
                        }
                    }

                    paint.setColor(textColor);
                    agoday = LocaleStrings.formatCountWithNoun(context, pLength).toUpperCase();
                    if (numericDays)
                        agoday = "" + pLength;
                    canvas.drawText(agoday, right + Math.min(ovaleLength, pregdays) * daySpaceWidth + gap, y, paint);
                }
            } else {
                agoday = LocaleStrings.formatCountWithNoun(context, menseLength).toUpperCase();
                if (numericDays)
                    agoday = "" + menseLength;
                w = paint.measureText(agoday);
                // The menses bar is right-aligned to right - padding and capped at pdays days; its
                // count label sits gap pixels to its left, with a leader back to the date.
                rightt = right - padding - Math.min(menseLength, pdays) * daySpaceWidth;
                xxx = rightt - gap - w;

                if (xxx - gap - (dateW + gap) > gap) {
                    paint.setColor(textColor);
                    float xx = dateW + gap + leftMargin;
                    while (xx <= xxx - gap) {
                        canvas.drawLine(xx, y - barHeight * 1 / 3, xx + 2, y - barHeight * 1 / 3, paint);
                        xx += 2 * 2;
                    }
                }
                paint.setColor(accentColor);
                canvas.drawText(agoday, xxx, y, paint);

                paint.setColor(accentColor);
                canvas.drawRect(right - padding - Math.min(menseLength, pdays) * daySpaceWidth, y - barHeight * 3 / 4,
                        right - padding, y + barHeight * 1 / 4, paint);

                // When capped, the stripes start two days in from the bar's left end and step
                // right: at scale 1 with pdays 14 and 16px days, bodyLeft is 836-6-192=638.
                if (menseLength >= pdays) {
                    paint.setColor(Color.WHITE);
                    for (int j = 0; j < 5; j++) {
                        float bodyLeft = right - padding - (pdays - 2) * daySpaceWidth;
                        float divideOffset = 2 * j * stripeWidth;
                        float x = bodyLeft + divideOffset;
                        canvas.drawRect(x, y - barHeight * 3 / 4,
                                x + stripeWidth, y + barHeight * 1 / 4, paint);
                    }
                }

                paint.setColor(periodColor);
                // The right bar covers the days after the menses, capped at pregdays and striped
                // the same way when capped, and the whole entry length is printed after it.
                canvas.drawRect(right, y - barHeight * 3 / 4, right + Math.min(ovaleLength, pregdays) * daySpaceWidth, y + barHeight * 1 / 4, paint);
                if (ovaleLength >= pregdays) {
                    paint.setColor(Color.WHITE);
                    for (int j = 0; j < 5; j++) {
                        canvas.drawRect(right + (pregdays - 2) * daySpaceWidth - j * 2 * stripeWidth, y - barHeight * 3 / 4, right + (pregdays - 2) * daySpaceWidth - j * 2 * stripeWidth + stripeWidth, y + barHeight * 1 / 4, paint);
                    }
                }

                paint.setColor(textColor);
                agoday = LocaleStrings.formatCountWithNoun(context, pLength).toUpperCase();
                if (numericDays)
                    agoday = "" + pLength;

                canvas.drawText(agoday, right + Math.min(ovaleLength, pregdays) * daySpaceWidth + gap, y, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored, and the view always asks for its scaled design size, such as
        // 842×595 at scale 0.5.
        setMeasuredDimension(designWidth, designHeight);
    }
}
