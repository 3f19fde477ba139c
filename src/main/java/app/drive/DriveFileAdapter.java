package app.drive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.text.StringDecoder;

import com.seltavio.dalnolor.googledrive.ShowFile;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Drive backups list. Mode 0 shows one row per backup file (its device description and
 * latest date); mode 1 shows the revisions of the selected file (date and size).
 */
public class DriveFileAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ShowFile> files;
    private int mode;
    private int selectedPosition;

    public DriveFileAdapter(Context context, ArrayList<ShowFile> files, int mode, int selectedPosition) {
        this.context = context;
        this.files = files;
        this.mode = mode;
        this.selectedPosition = selectedPosition;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        if (mode == 0) return files.size();
        return files.isEmpty() ? 0 : files.get(selectedPosition).getRevisionList().size();
    }

    @Override
    public Object getItem(int position) {
        return mode == 0 ? files.get(position) : files.get(selectedPosition).getRevisionList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView title = view.findViewById(android.R.id.text1);
        TextView detail = view.findViewById(android.R.id.text2);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        if (mode == 0) {
            ShowFile file = files.get(position);
            title.setText(file.getDeviceDescription());
            detail.setText(format.format(new Date(file.getDate(0))));
        } else {
            ShowFile file = files.get(selectedPosition);
            title.setText(format.format(new Date(file.getDate(position))));
            detail.setText(file.getRevisionList().get(position).get(StringDecoder.decode("", "")));
        }
        return view;
    }
}
