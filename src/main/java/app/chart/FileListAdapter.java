package app.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.assetcache.ThemeUtils;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.profile.FileSelectActivity;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;
    private ArrayList<Integer> types;

    public FileListAdapter(Context context, ArrayList<String> paths, ArrayList<Integer> types) {
        this.context = context;
        this.paths = paths;
        this.types = types;
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(R.layout.list_item_file, null);
        TextView littleTitle = v.findViewById(R.id.type_col_name);
        String color;
        String colorKey;
        if (ThemeUtils.isDarkTheme(this.context)) {
            color = "";
            colorKey = "";
        } else {
            color = "";
            colorKey = "";
        }
        littleTitle.setBackgroundColor(Color.parseColor(StringDecoder.decode(color, colorKey)));
        int textColor = ThemeUtils.getSecondaryTextColor(this.context);
        littleTitle.setTextColor(textColor);
        RelativeLayout content = v.findViewById(R.id.type_col_content);
        ImageView fileIcon = v.findViewById(R.id.list_month_icon);
        TextView fileName = v.findViewById(R.id.file_name);
        fileName.setTextColor(ThemeUtils.getPrimaryTextColor(this.context));
        TextView fileSize = v.findViewById(R.id.file_size);
        fileSize.setTextColor(textColor);
        RelativeLayout delLayout = v.findViewById(R.id.del_layout);
        ImageView fileIcon2 = v.findViewById(R.id.image_datalog_line);
        delLayout.setVisibility(View.VISIBLE);
        if (this.types.get(position).intValue() == 1) {
            // section header row
            littleTitle.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            fileIcon2.setVisibility(View.GONE);
            littleTitle.setText(this.paths.get(position));
        } else {
            littleTitle.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // hide the divider line before the next section header
            if (position >= this.types.size() - 1 || this.types.get(position + 1).intValue() != 1) {
                fileIcon2.setVisibility(View.VISIBLE);
            } else {
                fileIcon2.setVisibility(View.GONE);
            }
            File sourceFile = new File(this.paths.get(position));
            fileName.setText(sourceFile.getName());
            if (sourceFile.getName().endsWith(StringDecoder.decode("", ""))) {
                fileIcon.setImageResource(R.drawable.security);
            } else {
                fileIcon.setImageResource(R.drawable.day_icon);
            }
            if (sourceFile.length() > 1048576) {
                long sizeLong = sourceFile.length() / 1048576;
                fileSize.setText(sizeLong + StringDecoder.decode("", ""));
            } else if (sourceFile.length() > 1024) {
                long sizeLong2 = sourceFile.length() / 1024;
                fileSize.setText(sizeLong2 + StringDecoder.decode("", ""));
            } else {
                long sizeLong3 = sourceFile.length();
                fileSize.setText(sizeLong3 + StringDecoder.decode("", ""));
            }
            delLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    ((FileSelectActivity) FileListAdapter.this.context).deleteFile(position, FileListAdapter.this.paths, FileListAdapter.this.types, FileListAdapter.this);
                }
            });
        }
        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        return this.types.get(position).intValue() != 1;
    }
}
