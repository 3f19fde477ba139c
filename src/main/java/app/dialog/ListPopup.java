package app.dialog;

import android.content.Context;
import com.seltavio.dalnolor.R;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.backup2.DisplayUtil;

public class ListPopup {
	public static void showListPopup(final Context context, View parent, final String[] items, final int selectedIndex, final ItemClickListener listener) {
		try {
			final ScrollView scrollView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.popup_list, null);
			final PopupWindow popup = new PopupWindow(scrollView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			LinearLayout itemLayout = scrollView.findViewById(R.id.layout_items);
			
			for (int i=0; i<items.length; i++) {
				View layoutView = LayoutInflater.from(context).inflate(R.layout.item_option, null);
				TextView tv = layoutView.findViewById(R.id.tv_title);
				tv.setText(items[i]);
				
				if (selectedIndex == i) {
					View indicator = layoutView.findViewById(R.id.v_indicator);
					if (items.length == 1) {
						indicator.setBackgroundResource(R.drawable.shape_list_popup_china_corner);
					}
					else if (selectedIndex == 0) {
						indicator.setBackgroundResource(R.drawable.shape_list_popup_top_corner);
					}
					else if (selectedIndex == items.length - 1) {
						indicator.setBackgroundResource(R.drawable.shape_list_popup_bottom_corner);
					}
					else {
						indicator.setBackgroundResource(R.color.white);
					}
				}
				
				final int position = i;
				layoutView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onClick(position);
						popup.dismiss();
					}
				});
				itemLayout.addView(layoutView);
			}
			// scroll the selected row into view once the popup is laid out
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, selectedIndex * DisplayUtil.dpToPx(context, 48));
				}
			}, 50);
			
			popup.showAsDropDown(parent, 0, 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface ItemClickListener {
		public void onClick(int position);
	}
}
