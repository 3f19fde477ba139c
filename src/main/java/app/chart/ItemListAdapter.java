package app.chart;

import android.graphics.Color;
import android.view.LayoutInflater;
import com.seltavio.dalnolor.R;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.base2.BaseActivity;
import app.common.AppSettings;
import touch.ItemTouchListener;
import touch.ItemTouchViewHolder;
import app.common.SettingsStore;
import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> implements ItemTouchListener  
{	
	public static interface OnItemDragListener
    {
        public void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }	
		
	class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder
    {
        final LinearLayout container;
        
        ItemViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
        }

        @Override
        public void onItemCleared() {
            container.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {

            String theme = ThemeUtils.getThemeName(context);
            int color = 0;

            if(theme.equals(StringDecoder.decode("","")))
                color =  context.getResources().getColor(R.color.green_app_50);
            else if(theme.equals(StringDecoder.decode("","")))
                color =  context.getResources().getColor(R.color.purple_app_50);
            else
                color =  context.getResources().getColor(R.color.red_app_50);

            container.setBackgroundColor(color);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }	
	
	private BaseActivity context;
	private ArrayList<HashMap<String, Object>> items;
	private final OnItemDragListener listener;
	public static final String TAG= StringDecoder.decode("", "");

	public ItemListAdapter(BaseActivity context, ArrayList<HashMap<String, Object>> items, OnItemDragListener listener)
	{
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	private View createItemView(final ItemViewHolder holder, HashMap<String, Object> map)
	{
		try
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(R.layout.menu_drawer_widget_item, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));

			RelativeLayout backgroundView = view.findViewById(R.id.menu_item_layout);
			backgroundView.setBackgroundColor(context.getResources().getColor(ThemeUtils.isDarkTheme(context) ? R.color.accent_device_default_light : R.color.black_overlay));

			final ImageView favoriteView = view.findViewById(R.id.menu_item_favorite);
			ImageView checkBoxView = view.findViewById(R.id.input_layout_check_box);
			TextView textView = view.findViewById(R.id.header_text);
			final ImageView iconView = view.findViewById(R.id.favorite_layout_view);

			checkBoxView.setOnTouchListener(new View.OnTouchListener()
			{
		        @Override
		        public boolean onTouch(View v, MotionEvent event)
		        {
		            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
		            {
		                listener.onStartDrag(holder);
		            }
		            return false;
		        }
		    });

			int key = (Integer)map.get(StringDecoder.decode("",""));
			favoriteView.setVisibility(key == 0 ? View.INVISIBLE : View.VISIBLE);

			String text = (String)map.get(StringDecoder.decode("", ""));
			textView.setText(text);
			textView.setTextColor(ThemeUtils.getTextColor(context));

			int iconKey = (Integer)map.get(StringDecoder.decode("", ""));
			iconView.setImageResource(iconKey > 0 ? ThemeUtils.getSwitchOnIcon(context) : ThemeUtils.getSwitchOffIcon(context));

			iconView.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					// A positive id marks an enabled item; a click flips its sign
					int iconKey = (Integer)map.get(StringDecoder.decode("", ""));
					boolean active = iconKey > 0;
					iconView.setImageResource(active ? ThemeUtils.getSwitchOffIcon(context) : ThemeUtils.getSwitchOnIcon(context));
					
					int id = Math.abs(iconKey);
					if (id == 7)
						AppSettings.setItemEnabled(context, iconKey < 0);

					map.put(StringDecoder.decode("", ""), iconKey * -1);	
					
					if (iconKey < 0)
					{
						if (Math.abs(iconKey) == 6)
							updateState(15, false);	
						else if (Math.abs(iconKey) == 15)
						{
							updateState(6, false);						
							SettingsStore.setSelection(context, -1);							
						}
					}
				}
			});		

			return view;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

	@Override
	public void removeItem(int position) 
	{
		items.remove(position);
		this.notifyItemRemoved(position);
	}

	@Override
	public void moveItem(int initialPosition, int finalPosition) 
	{
		HashMap<String, Object> item = items.remove(initialPosition);
		items.add(finalPosition, item);
        this.notifyItemMoved(initialPosition, finalPosition);
	}

	public ArrayList<HashMap<String, Object>> getItems() 
	{
		return this.items;
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) 
	{
		ViewGroup container = holder.getContainer();
		if (container == null)
			return;

		container.removeAllViews();
		
		int type = getItemViewType(position);
		if (type == 1)
		{
			HashMap<String, Object> map = items.get(position);
			View view = createItemView(holder, map);

			if (view != null)
				container.addView(view);
		}		
	}

	@Override
	public int getItemCount() 
	{
		return items.size();
	}

	@Override
	public int getItemViewType(int position)
	{        
		HashMap<String, Object> map = items.get(position);	
		return (Integer)map.get(StringDecoder.decode("", ""));
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.menu_drawer_layout_layout, null);
		return new ItemViewHolder(view);
	}
	
	public void updateState(int id, boolean active)
	{
		for (int i = 0; i < items.size(); i++)
		{
			HashMap<String, Object> map = items.get(i);
			int itemId = (Integer)map.get(StringDecoder.decode("", ""));
			if (Math.abs(itemId) == id)
			{				
				map.put(StringDecoder.decode("", ""), active ? Math.abs(itemId) : Math.abs(itemId) * -1);
				notifyItemChanged(i);						
				break;
			}
		}
	}	
}
