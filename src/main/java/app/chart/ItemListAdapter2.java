package app.chart;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.backup2.BitmapHelper;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.model.ReminderSettings;
import app.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;

public class ItemListAdapter2 extends BaseAdapter {

    private BaseActivity activity;
    private ArrayList<ReminderSettings> items;
    private float density;
    private float scale;

    public ItemListAdapter2(BaseActivity activity, ArrayList<ReminderSettings> items) {
        this.activity = activity;
        this.items = items;
        density = activity.getResources().getDisplayMetrics().density;
        scale = activity.getResources().getInteger(R.integer.chart_size) / 360f;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isSound();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        ItemViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_chart_list2, null);
            viewHolder = new ItemViewHolder();
            viewHolder.tipLayout = view.findViewById(R.id.tip_block);
            viewHolder.tipImage = view.findViewById(R.id.tip_image);
            viewHolder.htmlText = view.findViewById(R.id.tip_text);
            viewHolder.tipTitle = view.findViewById(R.id.item_label);
            viewHolder.tipSubtitle = view.findViewById(R.id.item_description);
            viewHolder.tipIcon = view.findViewById(R.id.category_icon);

            viewHolder.contentLayout = view.findViewById(R.id.item_layout);
            viewHolder.contentSubtitle = view.findViewById(R.id.start_date);
            viewHolder.extraLayout = view.findViewById(R.id.extra_layout);
            viewHolder.extraText = view.findViewById(R.id.extra_text);
            viewHolder.contentIcon = view.findViewById(R.id.delete_icon);
            viewHolder.contentTitle = view.findViewById(R.id.year_value);

            viewHolder.plainBlock = view.findViewById(R.id.plain_block);
            viewHolder.sectionBlock = view.findViewById(R.id.cycle_margin);
            viewHolder.sectionText = view.findViewById(R.id.label_margin);
            viewHolder.itemBlock = view.findViewById(R.id.textview_layout);
            viewHolder.itemTitle = view.findViewById(R.id.ntv_cycle_status);
            viewHolder.itemSubtitle = view.findViewById(R.id.ltv_cycle_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        viewHolder.contentLayout.setVisibility(View.GONE);
        viewHolder.contentSubtitle.setVisibility(View.GONE);
        viewHolder.extraLayout.setVisibility(View.GONE);
        viewHolder.contentIcon.setVisibility(View.GONE);
        viewHolder.tipLayout.setVisibility(View.GONE);
        viewHolder.htmlText.setVisibility(View.GONE);
        viewHolder.tipImage.setVisibility(View.GONE);
        viewHolder.tipSubtitle.setVisibility(View.GONE);
        viewHolder.plainBlock.setVisibility(View.GONE);
        viewHolder.sectionBlock.setVisibility(View.GONE);
        viewHolder.itemBlock.setVisibility(View.GONE);
        viewHolder.itemSubtitle.setVisibility(View.GONE);

        ReminderSettings reminder = items.get(i);
        int textColor = ThemeUtils.getTextColor(activity);

        if (reminder.getVersion() == 8 || reminder.getVersion() == 13) {
            viewHolder.tipLayout.setVisibility(View.VISIBLE);
            viewHolder.tipSubtitle.setTextColor(ThemeUtils.getSecondaryTextColor(activity));
            viewHolder.tipTitle.setTextColor(textColor);
            viewHolder.tipTitle.setText(Html.fromHtml(reminder.getUrl()));
            viewHolder.tipIcon.setImageResource(reminder.getRepeatCount());

            if (reminder.getTitle().equals("")) {
                viewHolder.tipLayout.setMinimumHeight((int) (50 * density * scale));
            } else {
                viewHolder.tipLayout.setMinimumHeight((int) (64 * density * scale));
                viewHolder.tipSubtitle.setVisibility(View.VISIBLE);
                viewHolder.tipSubtitle.setText(Html.fromHtml(reminder.getTitle()));
            }

            if (reminder.getVersion() == 13) {
                viewHolder.tipImage.setVisibility(View.VISIBLE);
                viewHolder.tipImage.setImageResource(
                        reminder.isVibrate() ? ThemeUtils.getCheckedIcon(activity) : ThemeUtils.getUncheckedIcon(activity));
            } else {
                if (reminder.isRepeat()) {
                    viewHolder.tipImage.setVisibility(View.VISIBLE);
                    try {
                        int language = AppSettings.getImageIndex(activity, activity.locale);

                        Object obj = AssetPackManager.getDrawableIdMap(activity).get(language);
                        if (obj == null) {
                            // No entry for the saved index: store and use a default chosen by locale
                            int lang = 0;
                            if (activity.locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
                                lang = 9;
                            }
                            AppSettings.setImageIndex(activity, lang);
                            obj = AssetPackManager.getDrawableIdMap(activity).get(lang);
                        }
 
                        if (obj instanceof Integer) {
                            int image = (int) obj;
                            if (image == R.drawable.raw_fr_4) {
                                viewHolder.tipImage.setImageResource(R.drawable.raw_fr_5);
                            } else {
                                viewHolder.tipImage.setImageResource(image);
                            }
                        } else {
                            File imageFile = new File((String) obj);
                            if (imageFile.exists()) {
                                BitmapHelper.loadImage(activity, imageFile, viewHolder.tipImage);
                            } else {
                                viewHolder.tipImage.setImageResource(R.drawable.ic_ccc);
                            }
                        }

                    } catch (Exception | Error e) {
                        viewHolder.tipImage.setImageResource(0);
                    }
                }
            }
 
        } else if (reminder.getVersion() == 16) {
            viewHolder.tipLayout.setVisibility(View.VISIBLE);
            viewHolder.tipTitle.setTextColor(textColor);
            viewHolder.tipTitle.setText(reminder.getDuration());
            viewHolder.tipSubtitle.setTextColor(ThemeUtils.getSecondaryTextColor(activity));
            viewHolder.tipIcon.setImageResource(reminder.getRepeatCount());
            viewHolder.htmlText.setTextColor(ThemeUtils.getSecondaryTextColor(activity));
            viewHolder.htmlText.setVisibility(View.VISIBLE);
            viewHolder.htmlText.setText(Html.fromHtml(reminder.getTitle()));
 
        } else if (reminder.getVersion() == 9) {
            viewHolder.sectionBlock.setVisibility(View.VISIBLE);
            viewHolder.sectionText.setText(reminder.getDuration());
 
        } else if (reminder.getVersion() == 10) {
            viewHolder.plainBlock.setVisibility(View.VISIBLE);
 
        } else if (reminder.getVersion() == 15) {
            viewHolder.plainBlock.setVisibility(View.INVISIBLE);
 
        } else if (reminder.getVersion() == 11) {
            viewHolder.itemBlock.setVisibility(View.VISIBLE);
            viewHolder.itemTitle.setTextColor(textColor);
            viewHolder.itemTitle.setText(Html.fromHtml(reminder.getUrl()));

            if (!reminder.getTitle().equals("")) {
                viewHolder.itemSubtitle.setVisibility(View.VISIBLE);
                viewHolder.itemSubtitle.setTextColor(ThemeUtils.getSecondaryTextColor(activity));
                viewHolder.itemSubtitle.setText(Html.fromHtml(reminder.getTitle()));
            }
 
        } else if (reminder.getVersion() == 1) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.contentTitle.setTextColor(textColor);

            viewHolder.contentIcon.setVisibility(View.VISIBLE);
            viewHolder.contentIcon.setImageResource(
                    reminder.isVibrate() ? ThemeUtils.getCheckedIcon(activity) : ThemeUtils.getUncheckedIcon(activity));

            if (!reminder.getUrl().equals("")) {
                viewHolder.contentTitle.setText(reminder.getUrl());
            } else {
                viewHolder.contentTitle.setText(reminder.getDuration());
            }

            if (!reminder.getTitle().equals("")) {
                viewHolder.contentSubtitle.setVisibility(View.VISIBLE);
                viewHolder.contentSubtitle.setText(reminder.getTitle());
            }
 
        } else if (reminder.getVersion() == 12) {

            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.contentTitle.setTextColor(textColor);
            viewHolder.extraLayout.setVisibility(View.VISIBLE);
            viewHolder.contentIcon.setVisibility(View.GONE);
            viewHolder.contentIcon.setImageResource(
                    reminder.isVibrate() ? ThemeUtils.getCheckedIcon(activity) : ThemeUtils.getUncheckedIcon(activity));
            if (!reminder.getUrl().equals("")) {
                viewHolder.contentTitle.setText(reminder.getUrl());
            } else {
                viewHolder.contentTitle.setText(reminder.getDuration());
            }

            viewHolder.extraText.setTextColor(ThemeUtils.getSecondaryTextColor(activity));
            viewHolder.extraText.setText(reminder.getTitle());
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.contentTitle.setTextColor(textColor);
            viewHolder.contentTitle.setText(Html.fromHtml(reminder.getUrl()));
        }

        return view;
    }
}
