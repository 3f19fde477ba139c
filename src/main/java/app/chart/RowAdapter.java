package app.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.dalnolor.R;
import app.assetcache.ThemeUtils;
import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class RowAdapter extends BaseAdapter {

	public interface OnIconClickListener
	{
		public void onIconClick(ImageView iconView);
	}

	private Context context;

	private ArrayList<HashMap<String, Object>> items;

	public RowAdapter(Context context, ArrayList<HashMap<String, Object>> items)
	{
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<HashMap<String, Object>> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{

		return items.size();
	}

	@Override
	public Object getItem(int position)
	{		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class RowHolder	{
		View background;
		TextView titleView;
		TextView subtitleView;
		View iconContainer;
		ImageView primaryIcon;
		ImageView secondaryIcon;
		ImageView tertiaryIcon;
		View divider;
		TextView valueView;
		ImageView toggleButton;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		final HashMap<String, Object> item = items.get(position);

		RowHolder holder = null;
		if (convertView == null)
		{
			LayoutInflater li = LayoutInflater.from(context);
			convertView = li.inflate(R.layout.activity_passcode_list_item, null);

			holder = new RowHolder();
			holder.background = convertView.findViewById(R.id.list_item_background);
			holder.titleView = convertView.findViewById(R.id.list_item_title);
			holder.subtitleView = convertView.findViewById(R.id.list_item_subtitle);
			holder.iconContainer = convertView.findViewById(R.id.icon_container);
			holder.primaryIcon = convertView.findViewById(R.id.primary_icon);
			holder.secondaryIcon = convertView.findViewById(R.id.secondary_icon);
			holder.tertiaryIcon = convertView.findViewById(R.id.tertiary_icon);		
			holder.divider = convertView.findViewById(R.id.icon_divider);
			
			holder.valueView = convertView.findViewById(R.id.list_item_value);
			holder.toggleButton = convertView.findViewById(R.id.list_item_toggle);

			convertView.setTag(holder);
		}
		else
		{		
			holder = (RowHolder)convertView.getTag();
		}

		int background = (Integer)item.get(StringDecoder.decode("", ""));
		String title = (String)item.get(StringDecoder.decode("", ""));
		holder.titleView.setText(title);
		
		if (background == R.drawable.calendar_icon_bg)
			holder.titleView.setTextColor(context.getResources().getColor(R.color.icon_text_color));
		else if (background == R.drawable.calendar_icon_bg)
			holder.titleView.setTextColor(context.getResources().getColor(R.color.icon_text_color));
		else		
			holder.titleView.setTextColor(context.getResources().getColor(R.color.epoch_text_color));
					
		holder.background.setBackgroundResource(background);

		String value = (String)item.get(StringDecoder.decode("",""));		
		holder.valueView.setText(value);
		holder.valueView.setTextColor(ThemeUtils.getTextColor(context));

		String subtitle = (String)item.get(StringDecoder.decode("", ""));		 
		if (subtitle != null && !subtitle.equals(""))
		{
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(subtitle);
		}
		else		
			holder.subtitleView.setVisibility(View.GONE);

		int icons = (Integer)item.get(StringDecoder.decode("", ""));		

		if (icons == 0)
		{
			holder.iconContainer.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		else if (icons == R.drawable.bg_segmented_cal_google_track)
		{
			holder.iconContainer.setVisibility(View.VISIBLE);			
			holder.primaryIcon.setImageResource(icons);	
			
			holder.secondaryIcon.setVisibility(View.VISIBLE);	
			holder.tertiaryIcon.setVisibility(View.VISIBLE);

			holder.divider.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.iconContainer.setVisibility(View.VISIBLE);			
			holder.primaryIcon.setImageResource(icons);	
			
			holder.secondaryIcon.setVisibility(View.INVISIBLE);	
			holder.tertiaryIcon.setVisibility(View.INVISIBLE);	
			
			holder.divider.setVisibility(View.GONE);
		}		
		
		Object o = (Object)item.get(StringDecoder.decode("", ""));

		final ImageView toggleButton = holder.toggleButton;
		toggleButton.setImageResource(((Boolean)o).booleanValue() ? ThemeUtils.getSwitchOnIcon(context) : ThemeUtils.getSwitchOffIcon(context));

		toggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {	

				OnIconClickListener onIconClickListener = (OnIconClickListener)item.get(StringDecoder.decode("",""));
				if (onIconClickListener != null)				
					onIconClickListener.onIconClick(toggleButton);
			}
		});

		return convertView;
	}
}
