package com.seltavio.dalnolor.theme;

import app.assetcache.AssetPackManager;
import app.assetcache.ThemeItem;
import app.backup2.BitmapHelper;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final String KEY = StringDecoder.decode("", "");
  private boolean unlocked;
  private ArrayList<ThemeItem> themes;
  private BaseActivity activity;
  private OnThemeClickListener listener;

  public ThemeListAdapter(BaseActivity activity, ArrayList<ThemeItem> themes, OnThemeClickListener listener) {
    this.activity = activity;
    this.themes = themes;
    this.listener = listener;
    unlocked = SettingsStore.isCachedRefreshOn(activity);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemlayoutView = LayoutInflater.from(activity)
        .inflate(R.layout.view_list_container, null);
    return new ThemeListAdapter.ThemeListViewHolder(itemlayoutView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewGroup parent = ((ThemeListAdapter.ThemeListViewHolder)holder).getContainer();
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

  @Override
  public int getItemCount() {
    return themes.size();
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  private View createItemView(int position) {
    try {
      LayoutInflater inflater = LayoutInflater.from(activity);
      View view = inflater.inflate(R.layout.item_theme_list, null);

      ImageView imageView = (ImageView) view.findViewById(R.id.image);
      ImageView checkedImageView = (ImageView) view.findViewById(R.id.tick);
      LinearLayout lockView = view.findViewById(R.id.lock_layer);
      TextView labelView = view.findViewById(R.id.label);
      TextView pointView = view.findViewById(R.id.corner_tips);
      final ThemeItem item = themes.get(position);

      pointView.setVisibility(SettingsStore.isCachedAlertOn(activity)?View.VISIBLE:View.GONE);
      pointView.setText(String.valueOf(item.getId()));

      boolean t = (AppSettings.getImageIndex(activity, activity.locale)
              == item.getId());
      try {
        if (AppState.getInstance().hasSport || unlocked || !item.isPremium() || t)
        {
          Object res = item.getImage();
          if (res instanceof Integer) {
            imageView.setImageResource((Integer) res);
          } else {
            File file = new File((String) res);
            if (file.exists()) {
              BitmapHelper.loadImage(activity, file, imageView);
            }
          }
        } else {
          Object res = AssetPackManager.findBannerFile(activity);
          if (res instanceof Integer) {
            imageView.setImageResource((Integer) res);
          } else {
            File file = new File((String) res);
            if (file.exists()) {
              BitmapHelper.loadImage(activity, file, imageView);
            } else {
              imageView.setImageResource(R.drawable.banner404);
            }
          }
        }
      } catch (Exception | Error e) {
        imageView.setImageResource(0);
      }

      lockView.setVisibility(t || !item.isLocked() ? View.GONE : View.VISIBLE);

      checkedImageView.setVisibility(!t ? View.GONE : View.VISIBLE);
      int color = R.drawable.theme2_item_border;
      imageView.setBackgroundResource(t ? color : 0);

      labelView.setText(activity.getString(R.string.new_str).toUpperCase());
      labelView.setVisibility(!SettingsStore.getPrefs(activity).contains(StringDecoder.decode("", "")) ? View.VISIBLE : View.GONE);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onThemeClick(item, position);
          }
        }
      });

      return view;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public interface OnThemeClickListener {
    void onThemeClick(ThemeItem item, int position);
  }

  private static class ThemeListViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout container;

    ThemeListViewHolder(View itemView) {
      super(itemView);
      container = (LinearLayout) itemView.findViewById(R.id.container);
    }

    public LinearLayout getContainer() {
      return container;
    }
  }
}
