package app.chart;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder {
   public RelativeLayout tipLayout;
    public ImageView tipImage;
    public TextView htmlText;
    public TextView tipTitle;
    public TextView tipSubtitle;
    public ImageView tipIcon;

     public RelativeLayout contentLayout;
    public TextView contentSubtitle;
    public LinearLayout extraLayout;
    public TextView extraText;
    public ImageView contentIcon;
    public TextView contentTitle;

     public LinearLayout plainBlock;
    public LinearLayout sectionBlock;
    public TextView sectionText;
    public LinearLayout itemBlock;
    public TextView itemTitle;
    public TextView itemSubtitle;

    public ItemViewHolder() {

    }
}
