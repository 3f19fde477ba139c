package app.chart;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.seltavio.dalnolor.R;

public class IntroPagerAdapter extends PagerAdapter {
    private Context context;

    public IntroPagerAdapter(Context objectActivity) {
        this.context = objectActivity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        switch (position) {
            case 0:
                view = View.inflate(this.context, R.layout.calendar_intro0, null);
                break;
            case 1:
                view = View.inflate(this.context, R.layout.calendar_intro_cervical1, null);
                TextView text = view.findViewById(R.id.desc);
                text.setText(Html.fromHtml(this.context.getString(R.string.btn_cervical_des)));
                break;
            default:
                view = View.inflate(this.context, R.layout.calendar_intro1, null);
                break;
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
