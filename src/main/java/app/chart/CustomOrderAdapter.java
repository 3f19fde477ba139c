package app.chart;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.report.ReportCustomOrdertActivity;

import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.text.StringDecoder;
import touch.ItemTouchListener;
import touch.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import com.seltavio.dalnolor.R;

public class CustomOrderAdapter extends RecyclerView.Adapter<CustomOrderAdapter.OrderHolder> implements ItemTouchListener {

    public static final String TAG = StringDecoder.decode("", "");
    private ReportCustomOrdertActivity activity;
    private ArrayList<HashMap<String, Object>> items;
    private final DragStartListener listener;

    class OrderHolder extends RecyclerView.ViewHolder
            implements ItemTouchViewHolder {

        final LinearLayout container;

        OrderHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container_4);
        }

        @Override
        public void onItemSelected() {
            container.setBackgroundColor(0);
        }

        @Override
        public void onItemCleared() {
            String theme = ThemeUtils.getThemeName(activity);
            int colorId;
            if (theme.equals(StringDecoder.decode("", ""))) {
                colorId = activity.getResources().getColor(R.color.custom_order_color_2);
            } else if (theme.equals(StringDecoder.decode("", ""))) {
                colorId = activity.getResources().getColor(R.color.custom_order_color_4);
            } else {
                colorId = activity.getResources().getColor(R.color.custom_order_color_3);
            }
            container.setBackgroundColor(colorId);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }

    public interface DragStartListener {
        void startDrag(RecyclerView.ViewHolder viewHolder);
    }

    public CustomOrderAdapter(ReportCustomOrdertActivity activity, ArrayList<HashMap<String, Object>> items, DragStartListener dragStartListener) {
        this.activity = activity;
        this.items = items;
        listener = dragStartListener;
    }

    private View createItemView(final OrderHolder holder, final HashMap<String, Object> map) {
        try {

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_order, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);

            if (ThemeUtils.isDarkTheme(activity)) {
                itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.custom_order_color));
            } else {
                itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.custom_order_color_5));
            }

            final ImageView placeholderImage = (ImageView) view.findViewById(R.id.icon_view);
            ImageView dragIcon = (ImageView) view.findViewById(R.id.drag_icon);
            TextView label = (TextView) view.findViewById(R.id.title_2);
            final ImageView toggleButton = (ImageView) view.findViewById(R.id.toggle_button);

            dragIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == 0) {
                        listener.startDrag(holder);
                    }
                    return false;
                }
            });

            placeholderImage.setVisibility(View.INVISIBLE);

            label.setText((String) map.get(StringDecoder.decode("", "")));
            label.setTextColor(ThemeUtils.getPrimaryTextColor(activity));

            if ((int) map.get(StringDecoder.decode("", "")) > 0) {
                toggleButton.setImageResource(ThemeUtils.getSwitchOnIcon(activity));
            } else {
                toggleButton.setImageResource(ThemeUtils.getSwitchOffIcon(activity));
            }

            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) map.get(StringDecoder.decode("", ""));
                    boolean isShown = (index > 0);

                    if (!isShown) {
                        toggleButton.setImageResource(ThemeUtils.getSwitchOnIcon(activity));
                    } else {
                        toggleButton.setImageResource(ThemeUtils.getSwitchOffIcon(activity));
                    }
                    // the sign of the stored value marks whether the item is shown
                    map.put(StringDecoder.decode("", ""), index * -1);

                    activity.modified = true;
                }
            });
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        activity.modified = true;

        HashMap<String, Object> map = items.remove(fromPosition);
        items.add(toPosition, map);
        notifyItemMoved(fromPosition, toPosition);
    }

    public ArrayList<HashMap<String, Object>> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, int position) {

        LinearLayout container = holder.getContainer();
        if (null != container) {
            container.removeAllViews();
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 1: {
                    View view = createItemView(holder, items.get(position));
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (int) items.get(position).get(StringDecoder.decode("", ""));
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_entry_14, null);
        return new OrderHolder(view);
    }
}
