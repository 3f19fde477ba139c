package com.seltavio.dalnolor.theme;

import app.assetcache.AssetPackManager;
import app.assetcache.PackItem;
import app.assetcache.ThemeUtils;
import app.common.AppState;
import app.common.BitmapCache;
import app.common.SettingsStore;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ThemeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final String KEY = StringDecoder.decode("", "");
  private boolean unlocked;
  private ArrayList<PackItem> items;
  private Context context;
  private OnGridThemeClickListener listener;
  private int itemWidth;
  private int itemHeight;

  public ThemeGridAdapter(Context context, ArrayList<PackItem> items, OnGridThemeClickListener listener) {
    this.context = context;
    this.items = items;
    this.listener = listener;
    unlocked = SettingsStore.isCachedRefreshOn(context);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemlayoutView = LayoutInflater.from(context)
        .inflate(R.layout.view_list_container, null);
    return new ThemeGridAdapter.ThemeGridViewHolder(itemlayoutView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewGroup parent = ((ThemeGridViewHolder) holder).getContainer();
    if (parent != null) {
      parent.removeAllViews();
      View view = createItemView(position);
      if (view != null) {
        parent.addView(view);
      }
    }
  }

  public void refresh(Context context) {
    unlocked = SettingsStore.isCachedRefreshOn(context);
    notifyDataSetChanged();
  }

  private View createItemView(int position) {
    try {
      LayoutInflater inflater = LayoutInflater.from(context);
      final View itemView = inflater.inflate(R.layout.grid_item_theme2, null);
      RelativeLayout imageView = itemView.findViewById(R.id.theme_image);
      ImageView checkedImageView = (ImageView) itemView.findViewById(R.id.checked);
      ImageView tickView = (ImageView) itemView.findViewById(R.id.tick);
      LinearLayout lockView = itemView.findViewById(R.id.lock_layer);
      TextView labelView = itemView.findViewById(R.id.label);
      TextView pointView = itemView.findViewById(R.id.corner_tips);

      if (itemWidth == 0 && itemHeight == 0) {
        // measure the first item once, then size every item from its measured height
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            itemWidth = itemView.getMeasuredHeight();
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            itemHeight = (int)(itemWidth * 0.56f);
            lp.width = itemHeight;
            itemView.setLayoutParams(lp);
            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });
      } else {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemHeight, itemWidth);
        itemView.setLayoutParams(lp);
      }
      final PackItem item = items.get(position);

      pointView.setVisibility(SettingsStore.isCachedAlertOn(context)?View.VISIBLE:View.GONE);
      pointView.setText(item.getName());

      boolean t = ThemeUtils.getCurrentPackName(context).equals(item.getName());
      try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;//压缩缩略图，节省内存
        Object res;
        if (!AppState.getInstance().hasSport && !unlocked && item.isPremium() && !t) {
          res = AssetPackManager.findPackFile(context);
        } else {
          res = item.getImage();
        }
        if (res instanceof Integer) {
          imageView.setBackground(new BitmapDrawable(BitmapCache.loadResourceBitmapWithOptions(context, (Integer)res, options)));
        } else {
          imageView.setBackground(new BitmapDrawable(BitmapCache.loadFileBitmapWithOptions((String)res, options)));
        }
      } catch (Exception | Error e) {
        imageView.setBackgroundResource(ThemeUtils.getDefaultBackgroundRes(context));
      }

      lockView.setVisibility(t || !item.isLocked() ? View.GONE : View.VISIBLE);

      tickView.setVisibility(t ? View.VISIBLE : View.INVISIBLE);
      checkedImageView.setVisibility(t ? View.VISIBLE : View.INVISIBLE);

      labelView.setText(context.getString(R.string.new_str).toUpperCase());
      labelView.setVisibility(!SettingsStore.getPrefs(context).contains(StringDecoder.decode("", "")) ? View.VISIBLE : View.GONE);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onThemeClick(item, position);
          }
        }
      });

      return itemView;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public interface OnGridThemeClickListener {
    void onThemeClick(PackItem theme, int position);
  }

  private static class ThemeGridViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout container;

    ThemeGridViewHolder(View itemView) {
      super(itemView);
      container = (LinearLayout) itemView.findViewById(R.id.container);
    }

    public LinearLayout getContainer() {
      return container;
    }
  }
}
