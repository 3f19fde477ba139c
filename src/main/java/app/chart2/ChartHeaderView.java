package app.chart2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.seltavio.dalnolor.R;

import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;

/** The chart's header line: its title, over the scrolling chart. */
public class ChartHeaderView extends View {
    private final BaseActivity context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartData data;

    public ChartHeaderView(BaseActivity activity, ChartData data) {
        super(activity);
        this.context = activity;
        this.data = data;
        this.paint.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
        this.paint.setColor(activity.getResources().getColor(R.color.axis_line));
    }

    public void setData(ChartData data) {
        this.data = data;
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setTextSize(DisplayUtil.spToPx(this.context, 12.0F));
        String title = this.data.getTitle() == null ? "" : this.data.getTitle();
        canvas.drawText(title, DisplayUtil.spToPx(this.context, 8.0F), getHeight() / 2.0F - (this.paint.ascent() + this.paint.descent()) / 2.0F, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), DisplayUtil.spToPx(this.context, 24.0F));
    }
}
