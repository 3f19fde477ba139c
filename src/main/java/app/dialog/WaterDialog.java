/*
 * Shows a dialog with a grid of tappable cups for logging water intake against a daily goal,
 * working on a private Note and the goal and cup settings in AppSettings. createDialog inflates
 * the layout and calls refreshSummary, which reads the settings, updates the amount text and
 * colours, and rebuilds the grid through createRow and one of three cell builders. A click on a
 * cell goes to updateWaterItems, which rewrites the Note's water item list and calls
 * refreshSummary again, so the whole grid is redrawn on every tap. Done copies the working note
 * into committedNote and hands it to the NoteListener, and Cancel restores the working note from
 * committedNote. show builds the dialog on first use and returns without doing anything while
 * activity.launching is set.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.water.ChartWaterActivity;
import com.seltavio.dalnolor.report.water.WaterSetActivity;

import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.model.CycleSetting;
import app.text.StringDecoder;

import java.util.ArrayList;

/**
 * Although it extends ThemedAlertDialog, it displays its own androidx AlertDialog held in the
 * dialog field, which is built lazily in show and built again after Cancel sets it to null.
 */
public class WaterDialog extends ThemedAlertDialog {
    private BaseActivity activity;
    private androidx.appcompat.app.AlertDialog dialog;
    /**
     * Cells per grid row; the cell width and the 1-based cell index curRow * itemsPerRow + curCol
     * both depend on it.
     */
    private final int itemsPerRow = 5;
    /**
     * Measured width of the dialog layout, 0 until the first global layout pass; while it is 0,
     * createItemLayoutParams sizes cells from the screen width instead.
     */
    private int contentWidth;
    /**
     * Working copy changed by every cup tap; Cancel replaces it with a copy of committedNote.
     */
    private Note note;
    /**
     * State as of the last Done (or construction), which Cancel restores from.
     */
    private Note committedNote;
    private NoteListener callback;
    /**
     * Assigned in createDialog; updateWaterItems uses it, so cell clicks must not run before the
     * dialog is built.
     */
    private ImageView waterIcon;
    /**
     * Mirrors the reminder flag in AppSettings and is written back whenever it changes.
     */
    private boolean reminderEnabled;

    private ScrollView scrollView;

    public WaterDialog(BaseActivity activity, Note note, NoteListener callback) {
        super(activity);
        this.activity = activity;
        reminderEnabled = AppSettings.isReminderEnabled(activity);
        // Both notes are built from the caller's note through the Note(Note) constructor, so taps
        // go into note while committedNote keeps the starting state for Cancel.
        this.note = new Note(note);
        this.committedNote = new Note(note);
        this.callback = callback;
    }

    /**
     * Builds one cup cell in the small-ring style and wires its click to updateWaterItems, passing
     * the cell's 1-based position as the new target cup count.
     */
    private View createDefaultItemView(final CycleSetting cycleSetting, int curRow, int curCol, final int display_type, final int water_size, final int total, final ImageView water_icon, final TextView water_amount, final ImageView summary_icon, final LinearLayout container) {
        View view_item = LayoutInflater.from(activity).inflate(R.layout.cup_item, null);
        ViewGroup.LayoutParams p = createItemLayoutParams();
        view_item.setLayoutParams(p);

        RelativeLayout cup_background = view_item.findViewById(R.id.cup_background);
        final ImageView background_icon = view_item.findViewById(R.id.background_icon);
        ImageView item_icon = view_item.findViewById(R.id.item_icon);
        TextView item_name = view_item.findViewById(R.id.cup_item_text);

        item_icon.setVisibility(View.INVISIBLE);

        // Columns come in 1-based, so with 5 per row the cell at row 1, column 2 gets index 7;
        // cells up to total show as filled.
        final int index = curRow * itemsPerRow + curCol;

        if (index <= total) {
            background_icon.setImageResource(R.drawable.water_item1);
        } else {
            background_icon.setImageResource(R.drawable.small_ring_empty);
            // Only the first empty cell, index total + 1, shows the extra item icon, which marks
            // where the next cup goes.
            if (index == total + 1) {
                item_icon.setVisibility(View.VISIBLE);
            }
        }

        // Cells past the recorded items get a null cycleSetting and show the configured cup size;
        // recorded cells show the value from getCurrentDay, formatted with a unit when
        // display_type is 0 and with a suffix otherwise.
        if (cycleSetting == null) {
            item_name.setText(display_type == 0 ? LocaleStrings.formatCountWithUnit(activity, water_size) : LocaleStrings.formatCountWithSuffix(activity, water_size));
        } else {
            int current_size = cycleSetting.getCurrentDay(activity);
            item_name.setText(display_type == 0 ? LocaleStrings.formatCountWithUnit(activity, current_size) : LocaleStrings.formatCountWithSuffix(activity, current_size));
        }

        cup_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWaterItems(display_type, water_size, index, total, water_icon, water_amount, summary_icon, container);
            }
        });

        return view_item;
    }

    /**
     * Same cell logic as createDefaultItemView, using the large-ring and cup_item1 drawables.
     */
    private View createAltItemView(final CycleSetting cycleSetting, int curRow, int curCol, final int display_type, final int water_size, final int total, final ImageView water_icon, final TextView water_amount, final ImageView summary_icon, final LinearLayout container) {
        View view_item = LayoutInflater.from(activity).inflate(R.layout.cup_item, null);
        ViewGroup.LayoutParams p = createItemLayoutParams();
        view_item.setLayoutParams(p);

        RelativeLayout cup_background = view_item.findViewById(R.id.cup_background);
        final ImageView background_icon = view_item.findViewById(R.id.background_icon);
        ImageView item_icon = view_item.findViewById(R.id.item_icon);
        TextView item_name = view_item.findViewById(R.id.cup_item_text);

        item_icon.setVisibility(View.INVISIBLE);

        final int index = curRow * itemsPerRow + curCol;

        if (index <= total) {
            background_icon.setImageResource(R.drawable.cup_item1);
        } else {
            background_icon.setImageResource(R.drawable.large_ring_empty);
            if (index == total + 1) {
                item_icon.setVisibility(View.VISIBLE);
            }
        }

        if (cycleSetting == null) {
            item_name.setText(display_type == 0 ? LocaleStrings.formatCountWithUnit(activity, water_size) : LocaleStrings.formatCountWithSuffix(activity, water_size));
        } else {
            int current_size = cycleSetting.getCurrentDay(activity);
            item_name.setText(display_type == 0 ? LocaleStrings.formatCountWithUnit(activity, current_size) : LocaleStrings.formatCountWithSuffix(activity, current_size));
        }

        cup_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWaterItems(display_type, water_size, index, total, water_icon, water_amount, summary_icon, container);
            }
        });

        return view_item;
    }

    /**
     * Same cell logic again, using the cup_item3 and grey large-ring drawables; createRow uses it
     * for any cup style other than 0 or 1.
     */
    private View createThirdItemView(final CycleSetting cycleSetting, int curRow, int curCol, final int display_type, final int water_size, final int total, final ImageView water_icon, final TextView water_amount, final ImageView summary_icon, final LinearLayout container) {
        View view_item = LayoutInflater.from(activity).inflate(R.layout.cup_item, null);
        ViewGroup.LayoutParams p = createItemLayoutParams();
        view_item.setLayoutParams(p);

        RelativeLayout cup_background = view_item.findViewById(R.id.cup_background);
        final ImageView background_icon = view_item.findViewById(R.id.background_icon);
        ImageView item_icon = view_item.findViewById(R.id.item_icon);
        TextView item_name = view_item.findViewById(R.id.cup_item_text);

        item_icon.setVisibility(View.INVISIBLE);

        final int index = curRow * itemsPerRow + curCol;

        if (index <= total) {
            background_icon.setImageResource(R.drawable.cup_item3);
        } else {
            background_icon.setImageResource(R.drawable.large_ring_grey);
            if (index == total + 1) {
                item_icon.setVisibility(View.VISIBLE);
            }
        }

        if (cycleSetting == null) {
            item_name.setText(display_type == 0 ? LocaleStrings.formatCountWithUnit(activity, water_size) : LocaleStrings.formatCountWithSuffix(activity, water_size));
        } else {
            int current_size = cycleSetting.getCurrentDay(activity);
            item_name.setText(display_type == 0 ? LocaleStrings.formatCountWithUnit(activity, current_size) : LocaleStrings.formatCountWithSuffix(activity, current_size));
        }

        cup_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWaterItems(display_type, water_size, index, total, water_icon, water_amount, summary_icon, container);
            }
        });

        return view_item;
    }

    /**
     * Gives each cell an equal share of the width minus 16dp; for example, a measured 1080px width
     * at 3x density gives (1080 - 48) / 5 = 206px, while the pre-measure fallback divides the
     * screen width by 6 instead of 5.
     */
    private ViewGroup.LayoutParams createItemLayoutParams() {
        if (contentWidth != 0) {
            return new ViewGroup.LayoutParams((contentWidth - DisplayUtil.dpToPx(activity, 16.0f)) / itemsPerRow, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new ViewGroup.LayoutParams((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 16.0f)) / (itemsPerRow + 1), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Changes the note's item list so that its size matches the tapped cell, then redraws;
     * current_max is the tapped cell's 1-based index and total is the item count used when the
     * grid was drawn.
     */
    private void updateWaterItems(int display_type, int water_max, int current_max, int total, ImageView water_icon, TextView water_amount, ImageView summary_icon, LinearLayout container) {
        ArrayList<CycleSetting> cupItems = new ArrayList<>();

        cupItems.addAll(note.getWaterItems());
        int x;

        // Tapping the last filled cup empties it, an earlier cup keeps cups up to it,
        // an empty cup fills all cups up to it.
        if (total == current_max) {
            ArrayList<CycleSetting> item = new ArrayList<>();
            // Example: with total 3, tapping cell 3 keeps items 0 and 1, leaving two cups.
            for (x = 0; x < current_max - 1; x++) {
                item.add(cupItems.get(x));
            }
            note.setWaterItems(item);
        } else if (total > current_max) {
            ArrayList<CycleSetting> item = new ArrayList<>();
            // Example: with total 3, tapping cell 1 keeps only item 0.
            for (x = 0; x < current_max; x++) {
                item.add(cupItems.get(x));
            }
            note.setWaterItems(item);
        } else {
            // Example: with total 3, tapping cell 5 appends two new items made from water_max and
            // display_type, giving five.
            for (x = 0; x < current_max - total; x++) {
                cupItems.add(new CycleSetting(water_max, display_type));
            }
            note.setWaterItems(cupItems);
        }

        // Any cup tap switches the reminder on if it was off and updates the reminder icon to
        // match.
        if (!reminderEnabled) {
            reminderEnabled = true;
            AppSettings.setReminderEnabled(activity, true);
            waterIcon.setImageResource(R.drawable.reminder_on);
        }

        refreshSummary(water_icon, water_amount, summary_icon, container);
    }

    /**
     * Reads goal, unit, cup style and cup size from AppSettings on each call, so the grid follows
     * settings changed elsewhere, then clears and rebuilds every row.
     */
    private void refreshSummary(ImageView water_icon, TextView water_amount, ImageView summary_icon, LinearLayout container) {
        int water_goal = AppSettings.getWaterGoal(activity);
        int water_unit = AppSettings.getWaterUnit(activity);
        int display_type = AppSettings.getCupStyle(activity);
        int water_size = AppSettings.getWaterPerCup(activity);

        int current = note.getTotalWater(activity);

        final int total = note.getWaterItems().size();
        int max = 0;

        // Show enough cups to reach the goal, or one spare cup once it is reached.
        if (current < water_goal) {
            // Example: goal 2000, current 500, cup size 250 and two items give 2 + ceil(1500 /
            // 250) = 8 cells.
            max = total + Double.valueOf(Math.ceil((water_goal - current) * 1.0f / water_size)).intValue();
        } else {
            // Once the goal is met the grid shows one empty cell after the recorded cups, so more
            // can still be added.
            max = total + 1;
        }
        // Shows current and goal joined by a decoded separator, formatted with a unit when
        // water_unit is 0 and with a suffix otherwise.
        if (water_unit == 0) {
            water_amount.setText(LocaleStrings.formatCountWithUnit(activity, current) + StringDecoder.decode("TC8g", "KLZiSFLM") + LocaleStrings.formatCountWithUnit(activity, water_goal));
        } else {
            water_amount.setText(LocaleStrings.formatCountWithSuffix(activity, current) + StringDecoder.decode("TC8g", "560Q6T6P") + LocaleStrings.formatCountWithSuffix(activity, water_goal));
        }

        // Reaching the goal shows water_icon and turns the text and summary icon green; otherwise
        // both are grey and the icon is gone.
        if (current >= water_goal) {
            water_icon.setVisibility(View.VISIBLE);
            water_amount.setTextColor(activity.getResources().getColor(R.color.green_dark));
            summary_icon.setImageDrawable(BitmapHelper.tintedDrawable(activity, R.drawable.ic_water, activity.getResources().getColor(R.color.green_dark)));
        } else {
            water_icon.setVisibility(View.GONE);
            water_amount.setTextColor(activity.getResources().getColor(R.color.gray_bottom));
            summary_icon.setImageDrawable(BitmapHelper.tintedDrawable(activity, R.drawable.ic_water, activity.getResources().getColor(R.color.gray_bottom)));
        }

        container.removeAllViews();

        // Example: 8 cells in rows of 5 give ceil(8 / 5) = 2 rows, with lengths 5 and then min(8 -
        // 5, 5) = 3.
        int lines = Double.valueOf(Math.ceil(max * 1.0f / itemsPerRow)).intValue();

        for (int x = 0; x < lines; x++) {
            int len = Math.min(max - x * itemsPerRow, itemsPerRow);

            View rowView = createRow(note.getWaterItems(), x, total, len, water_unit, display_type, water_size, water_icon, water_amount, summary_icon, container);
            container.addView(rowView);
        }

        // The scroll to the bottom runs 200ms later, after the newly added rows have had time to
        // lay out.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 200);
    }

    /**
     * Builds grid row x with num cells, giving each cell the recorded item at its flat 0-based
     * position z when one exists, or null otherwise.
     */
    private View createRow(ArrayList<CycleSetting> cupItems, int x, int total, int num, int water_unit, int display_type, int water_size, ImageView water_icon, TextView water_amount, ImageView summary_icon, LinearLayout container) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_row, null);
        for (int y = 0; y < num; y++) {
            CycleSetting item = null;
            int z = x * itemsPerRow + y;
            if (z < cupItems.size()) {
                item = cupItems.get(z);
            }
            // Picks the cell builder by cup style: 1 uses createAltItemView, 0 uses
            // createDefaultItemView and any other value uses createThirdItemView. water_unit goes
            // into the builders' display_type parameter, which picks unit or suffix labels.
            switch (display_type) {
                case 1:
                    row.addView(createAltItemView(item, x, y + 1, water_unit, water_size, total, water_icon, water_amount, summary_icon, container));
                    break;
                default:
                    row.addView(createThirdItemView(item, x, y + 1, water_unit, water_size, total, water_icon, water_amount, summary_icon, container));
                    break;
                case 0:
                    row.addView(createDefaultItemView(item, x, y + 1, water_unit, water_size, total, water_icon, water_amount, summary_icon, container));
            }
        }
        return row;
    }

    /**
     * Inflates the layout, draws the grid once at fallback widths, wires the title, chart,
     * reminder, Cancel and Done controls, and creates the AlertDialog without showing it.
     */
    @SuppressLint("NewApi")
    private void createDialog() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_water, null);
        TextView title = layout.findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WaterSetActivity.class);

                // Both navigation actions start their activity with request code 15, hand the
                // current working note to the callback and then dismiss.
                activity.startActivityForResult(intent, 15);

                callback.onNoteSelected(note);
                dialog.dismiss();
            }
        });

        RelativeLayout chart_layout = layout.findViewById(R.id.water_chart_layout);
        final ImageView water_icon = layout.findViewById(R.id.water_icon);
        final TextView water_amount = layout.findViewById(R.id.water_amount);
        final ImageView summary_icon = layout.findViewById(R.id.summary_icon);

        summary_icon.setImageDrawable(BitmapHelper.tintedDrawable(activity, R.drawable.ic_water, activity.getResources().getColor(R.color.gray_bottom)));

        chart_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChartWaterActivity.class);

                activity.startActivityForResult(intent, 15);

                callback.onNoteSelected(note);
                dialog.dismiss();
            }
        });

        scrollView = layout.findViewById(R.id.scrollView);
        final LinearLayout container = layout.findViewById(R.id.container);
        refreshSummary(water_icon, water_amount, summary_icon, container);

        final View content = layout;
        // Runs on the first layout pass, stores the measured width and redraws, so cells change
        // from screen-based widths to widths that fill the dialog.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentWidth = content.getMeasuredWidth();
                // Removing the listener at once keeps later layout passes, including the ones the
                // redraw itself causes, from redrawing again.
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    refreshSummary(water_icon, water_amount, summary_icon, container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        View reminder_layout = layout.findViewById(R.id.reminder_layout);
        waterIcon = layout.findViewById(R.id.reminder_icon);
        waterIcon.setClickable(false);
        waterIcon.setImageResource(reminderEnabled ? R.drawable.reminder_on : R.drawable.reminder_off);
        View cancelContainer = layout.findViewById(R.id.cancel_container);
        TextView textCancel = layout.findViewById(R.id.text_cancel);
        View doneContainer = layout.findViewById(R.id.done_container);
        TextView textDone = layout.findViewById(R.id.text_done);

        // Flips the reminder flag and saves it immediately, so this change is not undone by
        // Cancel.
        reminder_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderEnabled = !reminderEnabled;
                AppSettings.setReminderEnabled(activity, reminderEnabled);
                waterIcon.setImageResource(reminderEnabled ? R.drawable.reminder_on : R.drawable.reminder_off);
            }
        });

        cancelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards taps since the last Done; clearing dialog makes the next show build a
                // new dialog from the restored note.
                note = new Note(committedNote);
                dialog.dismiss();
                dialog = null;
            }
        });
        textCancel.setText(activity.getString(R.string.cancel).toUpperCase());
        doneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts the working note as the new baseline before reporting it, so a later
                // Cancel returns to this state.
                committedNote = new Note(note);
                callback.onNoteSelected(note);
                dialog.dismiss();
            }
        });
        textDone.setText(activity.getString(R.string.done).toUpperCase());
        dialog = new ThemedBuilder(activity).create();
        dialog.setView(layout);
        // Clears activity.launching on every way of closing, which lets a later show call proceed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.launching = false;
            }
        });
    }

    @Override
    public void show() {
        try {
            if (!activity.launching) {
                activity.markLaunching();
                if (dialog != null) {
                    dialog.show();
                } else {
                    createDialog();
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
