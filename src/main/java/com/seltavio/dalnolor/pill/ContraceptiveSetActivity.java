/*
 * Edits one contraceptive reminder on a single screen whose rows are shared by six kinds, chosen
 * by an integer type code: 3 pill, 5 patch, 6 injection, 7 ring, 8 implant and 9 IUD. onCreate
 * reads a PillRecord from the launching Intent and wraps it in the reminder class for its type. It
 * then looks up the shared views, and a bind...Settings method fills the rows with that kind's
 * labels and values. Its bind...Clicks partner then attaches or clears the row listeners according
 * to the reminder's on/off status. Edits go straight into the in-memory reminder, and
 * saveAndFinish computes its next occurrence and inserts or updates it through
 * AppSettings.reminderRepository. The options menu offers save or delete, and the ringtone row
 * with onActivityResult keeps the reminder's sound URI and title in step with a picker or
 * notification channel 3.
 */
package com.seltavio.dalnolor.pill;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import app.analytics.EventLogger;
import app.autocheck.AnalyticsTracker;
import app.autostart.BatteryOptimizationHelper;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.common.RemoteConfig;
import reminder.model.CycleReminder;
import reminder.model.DailyReminder;
import reminder.model.IntervalReminder;
import reminder.model.MonthlyReminder;
import reminder.model.PillRecord;
import reminder.model.WeeklyReminder;
import reminder.model.YearlyReminder;
import app.dialog.DateEditDialog;
import app.dialog.FeedbackDialog;
import app.dialog.ListPopup;
import app.dialog.NumberPickerDialog;
import app.dialog.ThemedAlertDialog;
import app.dialog.TimePickerDialog;
import feedback.FeedbackLauncher;
import reminder.IntentHelper;
import reminder.NotificationChannelHelper;
import app.text.StringDecoder;
import app.assetcache.ThemeUtils;
import app.backup2.AutostartGuideDialog;
import app.backup2.ContraceptivePicker;
import app.backup2.LocaleStrings;
import app.backup2.RequestCodes;
import app.backup2.UriQueryUtil;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.SettingEditText;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Overrides the BaseActivity2 hooks applyToolbarAndBackground, setupTitle and handleBackPress.
 * onCreate calls applyToolbarAndBackground itself, after readIntentExtras, so the theme chosen
 * there can depend on isNew.
 */
public class ContraceptiveSetActivity extends BaseActivity2 {

    /**
     * Kind of reminder being edited: 3, 5, 6, 7, 8 or 9, taken from the record's type or set by
     * showTypePicker. Every switch in this class keys on it to pick the settings field to read or
     * write. A value outside these six matches no case, so nothing would be bound, saved or
     * deleted for it.
     */
    private int type;
    /**
     * True while the reminder has not been stored yet; it comes from an Intent extra or is forced
     * on by showTypePicker. It selects the save item over the delete item in the menu, and the
     * clear-then-insert path over update in saveAndFinish. It also selects the save prompt on back
     * and themeStyle 1 in applyToolbarAndBackground.
     */
    private boolean isNew;
    /**
     * Per-kind wrappers around the PillRecord: this one for type 3, then patch 5, injection 6,
     * ring 7, implant 8 and IUD 9, in field order. A field is filled only when readIntentExtras or
     * showTypePicker loads that type, and others may stay null. Code must therefore reach them
     * through a switch on type or from the bind methods of the matching kind.
     */
    private DailyReminder dailyPillSettings;
    private MonthlyReminder weeklyPatchSettings;
    private IntervalReminder injectionSettings;
    private WeeklyReminder ringSettings;
    private CycleReminder implantSettings;
    private YearlyReminder iudSettings;
    /**
     * Next patch change date shown in the repeat row. bindPatchSettings derives it by stepping the
     * stored first date forward to today, and the patch date picker opens on it and overwrites it
     * with the picked day.
     */
    private long nextDateMillis;
    private final int initialStatus = 0;
    /**
     * Local midnight of the current day, taken once in readIntentExtras before any binding. It is
     * the lower bound of the patch stepping loop and the earliest date the patch picker allows.
     */
    private long startOfToday;
    /**
     * Intent extra key read by readIntentExtras. When its boolean is true, the loaded reminder is
     * switched on and checkPermissions runs. Because it is public, other classes can put the same
     * key into the launching Intent.
     */
    public static final String extraFlagOne = StringDecoder.decode("", "");
    /**
     * Intent extra key whose boolean becomes fromSettings.
     */
    public static final String extraFlagTwo = StringDecoder.decode("", "");
    /**
     * Set from extraFlagTwo. When true, switching any kind on through its toggle row also runs
     * checkPermissions.
     */
    private boolean fromSettings = false;
    private boolean autoSave = true;

    // 通用 – 类型选择器
    private View typeSelectorView;
    // 通用 – 标题
    private TextView titleView;
    // 通用 – 开关行
    private View toggleView;
    private ImageView toggleIcon;
    // 通用 – 单个字段行
    private View rangeRow;
    private TextView rangeLabel;
    private TextView rangeValue;
    // 仅限每日药片 – 启用提醒行
    private View enabledRow;
    private TextView enabledLabel;
    private ImageView enabledIcon;
    // 通用 – 重复字段行
    private View intervalRow;
    private TextView intervalValue;
    private TextView intervalLabel;
    // 通用 – 第二个重复字段
    private View repeatRow;
    private TextView repeatValue;
    private TextView repeatLabel;
    // 部分类型 – 额外字段
    private View extraRow;
    private View dateRow;
    private TextView dateValue;
    private TextView dateLabel;
    // 通用 – 高级部分
    private View advancedSection;
    // 通用 – 笔记行
    private TextView noteLabel;
    private SettingEditText noteInput;
    private View noteRow;
    private TextView noteHint;
    private SettingEditText secondNoteInput;
    // 通用 – 铃声行
    private View ringtoneRow;
    private TextView ringtoneValue;

    /**
     * Restyles the interval, repeat and date rows of the daily pill from its toggle state, then
     * syncs the enabled switch icon. Passing true, which callers do for toggle state 1, paints
     * labels, values and chevrons muted with the dim chevron. Passing false restores the label and
     * primary colors with the normal chevron. The pill's interval, repeat and date handlers return
     * early on toggle state 1, so the muted look marks rows that ignore taps. Chevrons sit on the
     * left in RTL layouts and on the right otherwise.
     */
    private void updateTextColors(boolean enable) {
        if (enable) {
            intervalLabel.setTextColor(ThemeUtils.getMutedColor(this));
            repeatLabel.setTextColor(ThemeUtils.getMutedColor(this));
            dateLabel.setTextColor(ThemeUtils.getMutedColor(this));
            intervalValue.setTextColor(ThemeUtils.getMutedColor(this));
            repeatValue.setTextColor(ThemeUtils.getMutedColor(this));
            dateValue.setTextColor(ThemeUtils.getMutedColor(this));
            if (AppSettings.isRtlLayout(this)) {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
            } else {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
            }
        } else {
            intervalLabel.setTextColor(ThemeUtils.getLabelColor(this));
            repeatLabel.setTextColor(ThemeUtils.getLabelColor(this));
            dateLabel.setTextColor(ThemeUtils.getLabelColor(this));
            intervalValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            repeatValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            dateValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
        }

        // Reads the pill field directly, so this method may only run while dailyPillSettings is
        // set; the callers are all pill code.
        enabledIcon.setImageResource(dailyPillSettings.getToggleState() == 1 ? ThemeUtils.getOnIcon(this)
                : ThemeUtils.getOffIcon(this));
    }

    /**
     * Shows the autostart guide only when five checks all pass, evaluated left to right with short
     * circuit. The remote default value must equal a decoded constant, and the state label must be
     * empty or needsAnyGuide false. AnalyticsTracker's isShowHuaweiDialog must be true, its
     * hasGrandPermission false, and shouldShowGuide true. Callers reach it when a reminder is
     * switched on, either on open through the enable extra or by a toggle tap while fromSettings
     * is set.
     */
    private void checkPermissions() {
        if (RemoteConfig.getDefaultValue(this).equals(StringDecoder.decode("", ""))
                && (RemoteConfig.getStateLabel(this).equals("") || !BatteryOptimizationHelper.needsAnyGuide(this))
                && AnalyticsTracker.getInstance().isShowHuaweiDialog(this)
                && !AnalyticsTracker.getInstance().hasGrandPermission(this)
                && AutostartGuideDialog.getInstance().shouldShowGuide(this)) {
            // The result callback ignores whether the guide opened. Only the link callback acts,
            // opening a FeedbackDialog built from a decoded constant on this activity; the
            // trailing true goes to showGuide unchanged.
            AutostartGuideDialog.getInstance().showGuide(this, new AutostartGuideDialog.ResultCallback() {
                @Override
                public void onResult(boolean isOpen) {

                }
            }, new AutostartGuideDialog.LinkCallback() {
                @Override
                public void onLink(String content) {
                    FeedbackDialog feedbackDialog = new FeedbackDialog(StringDecoder.decode("", ""));
                    feedbackDialog.showDialog(ContraceptiveSetActivity.this);
                }
            }, true);
        }
    }

    /**
     * Asks before deleting. The message embeds the kind's display name, and cancel only closes
     * because its listener is null. Delete passes reminderType to reminderRepository.clearAll and
     * finishes without going through saveAndFinish, so nothing edited on screen is written back
     * first.
     */
    private void showConfirmDialog(String type, final int reminderType) {
        AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
        builder.setMessage(getString(R.string.contraceptive_delete_confirm, type));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppSettings.reminderRepository.clearAll(ContraceptiveSetActivity.this, reminderType);
                ContraceptiveSetActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Fills the shared rows for the daily pill: title, on/off switch, time, the enabled row, the
     * count in the interval row, and the repeat count with a label picked by repeat unit. The
     * first-pill date goes in the extra row. It ends with bindPillClicks, which attaches or clears
     * tap handlers and sets status-dependent colors, so values are written here before that
     * styling.
     */
    private void bindPillSettings() {
        setTitle(getString(R.string.contraceptive_pill));
        titleView.setText(getString(R.string.contraceptive_pill));

        if (dailyPillSettings.getStatus() == 1) {
            toggleIcon.setImageResource(ThemeUtils.getOnIcon(this));
        } else {
            toggleIcon.setImageResource(ThemeUtils.getOffIcon(this));
        }
        // The icon does not take clicks itself; toggleView's listener below handles the switch.
        toggleIcon.setClickable(false);
        // Flipping status between 0 and 1 redraws the icon and reruns bindPillClicks, so rows
        // become editable or locked at once. Only a switch to on with fromSettings set triggers
        // checkPermissions. The new status stays in memory until saveAndFinish stores it.
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailyPillSettings.setStatus(dailyPillSettings.getStatus() == 1 ? 0 : 1);
                if (dailyPillSettings.getStatus() == 1) {
                    toggleIcon.setImageResource(ThemeUtils.getOnIcon(ContraceptiveSetActivity.this));
                } else {
                    toggleIcon.setImageResource(ThemeUtils.getOffIcon(ContraceptiveSetActivity.this));
                }
                bindPillClicks();
                if (fromSettings && dailyPillSettings.getStatus() == 1) {
                    checkPermissions();
                }
            }
        });

        // Time text comes from dateMath.formatTime with the stored hour and minute; the time
        // picker in bindPillClicks writes back through the same pair.
        rangeValue.setText(AppSettings.dateMath.formatTime(this, dailyPillSettings.getHour(), dailyPillSettings.getMinute()));

        // Only the pill shows the enabled row; every other kind hides it.
        enabledRow.setVisibility(View.VISIBLE);
        enabledIcon.setClickable(false);

        // The count uses formatCountWithNoun, the same formatter that builds the 1 to 99 entries
        // of the pill interval list.
        intervalValue.setText(LocaleStrings.formatCountWithNoun(this, dailyPillSettings.getCount()));
        intervalLabel.setText(getString(R.string.contraceptive_pills_interval));

        repeatValue.setText(LocaleStrings.formatCountWithNoun(this, dailyPillSettings.getRepeatCount()));
        // Repeat unit 1 selects the pill-period label; any other unit, 0 included, selects the
        // cycle-period label. The picker callback in bindPillClicks repeats this rule, so both
        // must change together.
        repeatLabel.setText(getString(dailyPillSettings.getRepeatUnit() == 1 ? R.string.contraceptive_pill_period : R.string.cycle_reminder_pill_period));

        extraRow.setVisibility(View.VISIBLE);
        // The first-pill date lives in the extra row, which only the pill, implant and injection
        // make visible.
        dateValue.setText(AppSettings.dateMath.formatDate(this, dailyPillSettings.getDateMillis(), locale));
        dateLabel.setText(getString(R.string.contraceptive_first_pill_taking));

        noteLabel.setText(getString(R.string.notification_text));
        // A null or empty stored note falls back to a default text built from the pill's name. The
        // TextWatcher added in bindPillClicks then copies later edits, trimmed, back into the
        // note.
        if (dailyPillSettings.getNote() == null || dailyPillSettings.getNote().equals("")) {
            noteInput.setText(getString(R.string.contraceptive_pill_notify, getString(R.string.contraceptive_pill)));
        } else {
            noteInput.setText(dailyPillSettings.getNote());
        }
        // Places the cursor after the last character so typing appends to the default or stored
        // text.
        noteInput.setSelection(noteInput.getText().toString().length());

        // The pill has no second note, so the second input row and hint are hidden and emptied.
        // This also clears leftovers when the screen was last bound for the implant or injection
        // through the type picker.
        noteRow.setVisibility(View.GONE);
        noteHint.setVisibility(View.GONE);
        noteHint.setText("");
        secondNoteInput.setText("");

        // An empty sound label means no sound is set and is shown as the silent text; every bind
        // method uses the same rule.
        String soundLabel = dailyPillSettings.getSoundLabel(this);
        if (soundLabel.equals("")) {
            ringtoneValue.setText(getString(R.string.silent));
        } else {
            ringtoneValue.setText(soundLabel);
        }

        bindPillClicks();
    }

    /**
     * Fills the shared rows for the IUD. The interval row holds a reminder interval in weeks, and
     * the repeat row shows the insertion date. The extra date row is hidden and emptied because
     * this kind has only one date. The default note is built from getLabelArg, and bindIudClicks
     * then wires the rows by status.
     */
    private void bindIudSettings() {
        setTitle(getString(R.string.contraceptive_iud));
        titleView.setText(getString(R.string.contraceptive_iud));

        if (iudSettings.getStatus() == 1) {
            toggleIcon.setImageResource(ThemeUtils.getOnIcon(this));
        } else {
            toggleIcon.setImageResource(ThemeUtils.getOffIcon(this));
        }
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iudSettings.setStatus(iudSettings.getStatus() == 1 ? 0 : 1);
                if (iudSettings.getStatus() == 1) {
                    toggleIcon.setImageResource(ThemeUtils.getOnIcon(ContraceptiveSetActivity.this));
                } else {
                    toggleIcon.setImageResource(ThemeUtils.getOffIcon(ContraceptiveSetActivity.this));
                }
                bindIudClicks();
                if (fromSettings && iudSettings.getStatus() == 1) {
                    checkPermissions();
                }
            }
        });

        // Time row, formatted the same way as for every other kind.
        rangeValue.setText(AppSettings.dateMath.formatTime(this, iudSettings.getHour(), iudSettings.getMinute()));

        // Hidden here because only the pill uses the enabled row.
        enabledRow.setVisibility(View.GONE);

        intervalLabel.setText(getString(R.string.contraceptive_reminder_interval));
        intervalValue.setText(LocaleStrings.formatWeeksCount(this, iudSettings.getCount()));

        // noteRow is hidden both here and after the note text is set; the IUD binds no second
        // note.
        noteRow.setVisibility(View.GONE);
        noteHint.setVisibility(View.GONE);
        noteHint.setText("");

        repeatLabel.setText(getString(R.string.iud_implant_date));
        repeatValue.setText(AppSettings.dateMath.formatDate(this, iudSettings.getDateMillis(), locale));

        // The extra row is hidden and its texts emptied so a date from a kind bound earlier
        // through the type picker does not remain in it.
        extraRow.setVisibility(View.GONE);
        dateValue.setText("");
        dateLabel.setText("");

        noteLabel.setText(R.string.notification_text);
        // When no note is stored, the IUD notify text is built from getLabelArg, the same default
        // the implant uses for its second note.
        if (iudSettings.getNote() == null || iudSettings.getNote().equals("")) {
            noteInput.setText(getString(R.string.iud_notify, iudSettings.getLabelArg()));
        } else {
            noteInput.setText(iudSettings.getNote());
        }
        noteInput.setSelection(noteInput.getText().toString().length());

        noteRow.setVisibility(View.GONE);

        String soundLabel = iudSettings.getSoundLabel(this);
        if (soundLabel.equals("")) {
            ringtoneValue.setText(getString(R.string.silent));
        } else {
            ringtoneValue.setText(soundLabel);
        }

        bindIudClicks();
    }

    /**
     * Fills the shared rows for the patch. The interval row shows the count in weeks for repeat
     * mode 0 or in months for mode 1; any other mode leaves the earlier text. The repeat row shows
     * the next change date, computed here from the stored first date and cached in nextDateMillis
     * for the date picker.
     */
    private void bindPatchSettings() {
        setTitle(getString(R.string.contraceptive_patch));
        titleView.setText(getString(R.string.contraceptive_patch));

        if (weeklyPatchSettings.getStatus() == 1) {
            toggleIcon.setImageResource(ThemeUtils.getOnIcon(this));
        } else {
            toggleIcon.setImageResource(ThemeUtils.getOffIcon(this));
        }
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weeklyPatchSettings.setStatus(weeklyPatchSettings.getStatus() == 1 ? 0 : 1);
                if (weeklyPatchSettings.getStatus() == 1) {
                    toggleIcon.setImageResource(ThemeUtils.getOnIcon(ContraceptiveSetActivity.this));
                } else {
                    toggleIcon.setImageResource(ThemeUtils.getOffIcon(ContraceptiveSetActivity.this));
                }
                bindPatchClicks();
                if (fromSettings && weeklyPatchSettings.getStatus() == 1) {
                    checkPermissions();
                }
            }
        });

        // Time row for the patch, written back by the time picker in bindPatchClicks.
        rangeValue.setText(AppSettings.dateMath.formatTime(this, weeklyPatchSettings.getHour(), weeklyPatchSettings.getMinute()));

        enabledRow.setVisibility(View.GONE);

        intervalLabel.setText(getString(R.string.contraceptive_patch_change));
        // Mode indexes 0 and 1 match the order of the week and month entries in the bottom list of
        // the patch picker.
        switch (weeklyPatchSettings.getRepeatMode()) {
            case 0:
                intervalValue.setText(LocaleStrings.formatWeeksCount(this, weeklyPatchSettings.getCount()));
                break;
            case 1:
                intervalValue.setText(LocaleStrings.formatMonthsCount(this, weeklyPatchSettings.getCount()));
                break;
        }

        repeatLabel.setText(R.string.contraceptive_next_patch);
        // 从首次日期向后推算，直到不早于今天
        long nextValue = weeklyPatchSettings.getDateMillis();
        // Worked example: a first date 20 days before today, with count 1 in mode 0, steps by 7
        // days to 13 and then to 6 days before today. It then steps to 1 day after today, where
        // the loop stops. In mode 1, Calendar.add clamps a day that does not exist, so day 31 plus
        // one month becomes that month's last day, and later steps start from the clamped day. The
        // loop moves forward only with count at least 1 and mode 0 or 1.
        while (nextValue < startOfToday) {
            switch (weeklyPatchSettings.getRepeatMode()) {
                case 0:
                    nextValue = AppSettings.dateMath.addDays(nextValue, weeklyPatchSettings.getCount() * 7);
                    break;
                case 1:
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(nextValue);
                    calendar.add(Calendar.MONTH, weeklyPatchSettings.getCount());
                    nextValue = calendar.getTimeInMillis();
                    break;
            }
        }
        // nextDateMillis itself is not written by saveAndFinish. The patch picker in
        // bindPatchClicks copies a chosen date into the record.
        nextDateMillis = nextValue;
        repeatValue.setText(AppSettings.dateMath.formatDate(this, nextDateMillis, locale));

        extraRow.setVisibility(View.GONE);
        dateValue.setText("");
        dateLabel.setText("");

        // A null or empty note falls back to the patch notify text built from getLabelArg.
        noteLabel.setText(getString(R.string.notification_text));
        if (weeklyPatchSettings.getNote() == null || weeklyPatchSettings.getNote().equals("")) {
            noteInput.setText(getString(R.string.contraceptive_patch_notify, weeklyPatchSettings.getLabelArg()));
        } else {
            noteInput.setText(weeklyPatchSettings.getNote());
        }
        noteInput.setSelection(noteInput.getText().toString().length());

        // The patch has no second note, so its row and hint are hidden and the second input is
        // emptied.
        noteRow.setVisibility(View.GONE);
        noteHint.setVisibility(View.GONE);
        noteHint.setText("");
        secondNoteInput.setText("");

        String soundLabel = weeklyPatchSettings.getSoundLabel(this);
        if (soundLabel.equals("")) {
            ringtoneValue.setText(getString(R.string.silent));
        } else {
            ringtoneValue.setText(soundLabel);
        }

        bindPatchClicks();
    }

    /**
     * Fills the shared rows for the implant. The interval shows weeks, and the repeat row shows a
     * duration whose unit is days, weeks or months by repeat unit 0, 1 or 2. The extra row shows
     * the insertion date, and both note inputs are visible, holding a start note and a second
     * note.
     */
    private void bindImplantSettings() {
        setTitle(getString(R.string.contraceptive_implant));
        titleView.setText(getString(R.string.contraceptive_implant));

        if (implantSettings.getStatus() == 1) {
            toggleIcon.setImageResource(ThemeUtils.getOnIcon(this));
        } else {
            toggleIcon.setImageResource(ThemeUtils.getOffIcon(this));
        }
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                implantSettings.setStatus(implantSettings.getStatus() == 1 ? 0 : 1);
                if (implantSettings.getStatus() == 1) {
                    toggleIcon.setImageResource(ThemeUtils.getOnIcon(ContraceptiveSetActivity.this));
                } else {
                    toggleIcon.setImageResource(ThemeUtils.getOffIcon(ContraceptiveSetActivity.this));
                }
                bindImplantClicks();
                if (fromSettings && implantSettings.getStatus() == 1) {
                    checkPermissions();
                }
            }
        });

        // Time row for the implant.
        rangeValue.setText(AppSettings.dateMath.formatTime(this, implantSettings.getHour(), implantSettings.getMinute()));

        enabledRow.setVisibility(View.GONE);

        intervalLabel.setText(getString(R.string.contraceptive_reminder_interval));
        intervalValue.setText(LocaleStrings.formatWeeksCount(this, implantSettings.getCount()));

        repeatLabel.setText(getString(R.string.iud_implant_contraceptive));
        // A total of exactly 1 uses the single day, week or month string. Larger totals go through
        // the LocaleStrings formatter for that unit, and a unit outside 0 to 2 leaves the earlier
        // text. The picker callback in bindImplantClicks repeats this table, so changes must be
        // made in both places.
        int totalRange = implantSettings.getRepeatCount();
        switch (implantSettings.getRepeatUnit()) {
            case 0:
                if (totalRange == 1) {
                    repeatValue.setText(getString(R.string.single_day));
                } else {
                    repeatValue.setText(LocaleStrings.formatNumberedItems(this, totalRange));
                }
                break;
            case 1:
                if (totalRange == 1) {
                    repeatValue.setText(getString(R.string.single_week));
                } else {
                    repeatValue.setText(LocaleStrings.formatItemsCountAlt(totalRange, this));
                }
                break;
            case 2:
                if (totalRange == 1) {
                    repeatValue.setText(getString(R.string.single_month));
                } else {
                    repeatValue.setText(LocaleStrings.formatItemsCount(totalRange, this));
                }
                break;
        }

        // The extra row is shown so the insertion date can be edited through dateRow.
        extraRow.setVisibility(View.VISIBLE);
        dateLabel.setText(getString(R.string.iud_implant_date));
        dateValue.setText(AppSettings.dateMath.formatDate(this, implantSettings.getDateMillis(), locale));

        // The first note is labeled as a start note here. When empty, it defaults to the implant
        // start text built from getLabelArg.
        noteLabel.setText(R.string.set_start_note);
        if (implantSettings.getNote() == null || implantSettings.getNote().equals("")) {
            noteInput.setText(getString(R.string.contraceptive_implant_start_notify, implantSettings.getLabelArg()));
        } else {
            noteInput.setText(implantSettings.getNote());
        }
        noteInput.setSelection(noteInput.getText().toString().length());

        // The second note row and its hint are shown for the implant, and the hint is a fixed
        // second-note label.
        noteRow.setVisibility(View.VISIBLE);
        noteHint.setVisibility(View.VISIBLE);
        noteHint.setText(R.string.second_note);
        // An empty second note defaults to the same IUD notify text, built from this reminder's
        // getLabelArg.
        if (implantSettings.getSecondNote() == null || implantSettings.getSecondNote().equals("")) {
            secondNoteInput.setText(getString(R.string.iud_notify, implantSettings.getLabelArg()));
        } else {
            secondNoteInput.setText(implantSettings.getSecondNote());
        }
        secondNoteInput.setSelection(secondNoteInput.getText().toString().length());

        String soundLabel = implantSettings.getSoundLabel(this);
        if (soundLabel.equals("")) {
            ringtoneValue.setText(getString(R.string.silent));
        } else {
            ringtoneValue.setText(soundLabel);
        }

        bindImplantClicks();
    }

    /**
     * Fills the shared rows for the ring. The interval row holds a period count under the
     * cycle-period label, and the repeat row shows the ring date. The extra date row and second
     * note are hidden.
     */
    private void bindRingSettings() {
        setTitle(getString(R.string.contraceptive_ring));
        titleView.setText(getString(R.string.contraceptive_ring));

        if (ringSettings.getStatus() == 1) {
            toggleIcon.setImageResource(ThemeUtils.getOnIcon(this));
        } else {
            toggleIcon.setImageResource(ThemeUtils.getOffIcon(this));
        }
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringSettings.setStatus(ringSettings.getStatus() == 1 ? 0 : 1);
                if (ringSettings.getStatus() == 1) {
                    toggleIcon.setImageResource(ThemeUtils.getOnIcon(ContraceptiveSetActivity.this));
                } else {
                    toggleIcon.setImageResource(ThemeUtils.getOffIcon(ContraceptiveSetActivity.this));
                }
                bindRingClicks();
                if (fromSettings && ringSettings.getStatus() == 1) {
                    checkPermissions();
                }
            }
        });

        rangeValue.setText(AppSettings.dateMath.formatTime(this, ringSettings.getHour(), ringSettings.getMinute()));

        enabledRow.setVisibility(View.GONE);

        intervalLabel.setText(getString(R.string.cycle_reminder_pill_period));
        // Ring counts may be 0, since the ring interval list in bindRingClicks runs from 0 to 99.
        intervalValue.setText(LocaleStrings.formatCountWithNoun(this, ringSettings.getCount()));

        // For this kind the repeat row carries a date, edited by a date picker rather than a
        // number list.
        repeatLabel.setText(getString(R.string.pill_ring_date));
        repeatValue.setText(AppSettings.dateMath.formatDate(this, ringSettings.getDateMillis(), locale));

        extraRow.setVisibility(View.GONE);
        dateValue.setText("");
        dateLabel.setText("");

        noteLabel.setText(getString(R.string.notification_text));
        if (ringSettings.getNote() == null || ringSettings.getNote().equals("")) {
            // A null or empty note falls back to the ring notify text built from getLabelArg.
            noteInput.setText(getString(R.string.contraceptive_ring_notify, ringSettings.getLabelArg()));
        } else {
            noteInput.setText(ringSettings.getNote());
        }
        noteInput.setSelection(noteInput.getText().toString().length());

        // The ring has no second note, so its row and hint are hidden and the second input is
        // emptied.
        noteRow.setVisibility(View.GONE);
        noteHint.setVisibility(View.GONE);
        noteHint.setText("");
        secondNoteInput.setText("");

        String soundLabel = ringSettings.getSoundLabel(this);
        if (soundLabel.equals("")) {
            ringtoneValue.setText(getString(R.string.silent));
        } else {
            ringtoneValue.setText(soundLabel);
        }

        bindRingClicks();
    }

    /**
     * Fills the shared rows for the injection. The interval row shows a day count, the repeat row
     * a period count, and the extra row the course date. The second note row is visible with a
     * hint that states the reminder interval.
     */
    private void bindInjectionSettings() {
        setTitle(getString(R.string.contraceptive_injection));
        titleView.setText(getString(R.string.contraceptive_injection));

        if (injectionSettings.getStatus() == 1) {
            toggleIcon.setImageResource(ThemeUtils.getOnIcon(this));
        } else {
            toggleIcon.setImageResource(ThemeUtils.getOffIcon(this));
        }
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                injectionSettings.setStatus(injectionSettings.getStatus() == 1 ? 0 : 1);
                if (injectionSettings.getStatus() == 1) {
                    toggleIcon.setImageResource(ThemeUtils.getOnIcon(ContraceptiveSetActivity.this));
                } else {
                    toggleIcon.setImageResource(ThemeUtils.getOffIcon(ContraceptiveSetActivity.this));
                }
                bindInjectionClicks();
                if (fromSettings && injectionSettings.getStatus() == 1) {
                    checkPermissions();
                }
            }
        });

        rangeValue.setText(AppSettings.dateMath.formatTime(this, injectionSettings.getHour(), injectionSettings.getMinute()));

        enabledRow.setVisibility(View.GONE);

        // The injection's interval label is the days-count title, and its values come from the 1
        // to 365 list in bindInjectionClicks.
        intervalLabel.setText(getString(R.string.days_count_title));
        intervalValue.setText(LocaleStrings.formatCountWithNoun(this, injectionSettings.getCount()));

        repeatLabel.setText(getString(R.string.cycle_reminder_pill_period));
        repeatValue.setText(LocaleStrings.formatCountWithNoun(this, injectionSettings.getRepeatCount()));

        extraRow.setVisibility(View.VISIBLE);
        dateLabel.setText(getString(R.string.iud_implant_date));
        dateValue.setText(AppSettings.dateMath.formatDate(this, injectionSettings.getDateMillis(), locale));

        // For the injection, the first note is labeled with the course-date text.
        noteLabel.setText(getString(R.string.injection_course_date));
        if (injectionSettings.getNote() == null || injectionSettings.getNote().equals("")) {
            noteInput.setText(getString(R.string.contraceptive_injection_notify, injectionSettings.getLabelArg()));
        } else {
            noteInput.setText(injectionSettings.getNote());
        }
        noteInput.setSelection(noteInput.getText().toString().length());

        noteRow.setVisibility(View.VISIBLE);
        noteHint.setVisibility(View.VISIBLE);
        // The hint joins the interval label with a string picked by choosePluralValueAlt from
        // three plural forms for getCount, formatted with that same count. It is set only here, so
        // choosing a new interval in bindInjectionClicks leaves the hint text as it was until the
        // next binding.
        noteHint.setText(getString(R.string.contraceptive_inection_reminder_interval)
                + " " + getString(LocaleStrings.choosePluralValueAlt(this, injectionSettings.getCount(), R.string.days_each, R.string.day_each, R.string.days_each_few), injectionSettings.getCount()));
        // An empty second note defaults to the injection's second notify text built from
        // getLabelArg.
        if (injectionSettings.getSecondNote() == null || injectionSettings.getSecondNote().equals("")) {
            secondNoteInput.setText(getString(R.string.contraceptive_injection_second_notify, injectionSettings.getLabelArg()));
        } else {
            secondNoteInput.setText(injectionSettings.getSecondNote());
        }
        secondNoteInput.setSelection(secondNoteInput.getText().toString().length());

        String soundLabel = injectionSettings.getSoundLabel(this);
        if (soundLabel.equals("")) {
            ringtoneValue.setText(getString(R.string.silent));
        } else {
            ringtoneValue.setText(soundLabel);
        }

        bindInjectionClicks();
    }

    /**
     * Makes the pill rows editable when status is 1 and locks them otherwise. The on branch
     * attaches time, enabled-switch, interval, repeat and date handlers plus the note listeners,
     * then restyles the rows. The interval, repeat and date handlers return early while toggle
     * state is 1. The off branch removes the row listeners, hides the advanced section, mutes
     * every row and shows the enabled switch as off without changing the stored toggle state.
     */
    private void bindPillClicks() {
        if (dailyPillSettings.getStatus() == 1) {
            rangeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the stored hour and minute. Its callback writes both
                    // into the reminder and reformats the time row from the same values.
                    TimePickerDialog dialog = new TimePickerDialog(ContraceptiveSetActivity.this, dailyPillSettings.getHour(),
                            dailyPillSettings.getMinute(), new TimePickerDialog.TimeSetListener() {

                        @Override
                        public void onTimeSet(int hour, int minute) {
                            dailyPillSettings.setHour(hour);
                            dailyPillSettings.setMinute(minute);
                            rangeValue.setText(AppSettings.dateMath.formatTime(ContraceptiveSetActivity.this, hour, minute));
                        }
                    });
                    dialog.setDialogTitle(getString(R.string.notification_time));
                    dialog.show();
                }
            });

            if (dailyPillSettings.getToggleState() == 1) {
                enabledIcon.setImageResource(ThemeUtils.getOnIcon(this));
            } else {
                enabledIcon.setImageResource(ThemeUtils.getOffIcon(this));
            }
            enabledRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips toggle state between 0 and 1 and restyles. With state 1, taps on the
                    // interval, repeat and date rows below do nothing.
                    dailyPillSettings.setToggleState(dailyPillSettings.getToggleState() == 1 ? 0 : 1);
                    updateTextColors(dailyPillSettings.getToggleState() == 1 ? true : false);
                }
            });

            intervalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dailyPillSettings.getToggleState() == 1) {
                        return;
                    }
                    // Entries are 1 to 99 at indexes 0 to 98, so the preselected index is count
                    // minus 1 and a picked position p stores p plus 1. For example, count 28
                    // preselects index 27. A count of 0 or above 99 gives an index outside the
                    // list, which ListPopup receives as is.
                    String[] items = new String[99];
                    for (int i = 0; i < 99; i++) {
                        items[i] = LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, i + 1);
                    }
                    ListPopup.showListPopup(ContraceptiveSetActivity.this, intervalValue, items,
                            dailyPillSettings.getCount() - 1, new ListPopup.ItemClickListener() {
                                @Override
                                public void onClick(int pos) {
                                    dailyPillSettings.setCount(pos + 1);
                                    intervalValue.setText(LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, dailyPillSettings.getCount()));
                                }
                            });
                }
            });

            repeatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dailyPillSettings.getToggleState() == 1) {
                        return;
                    }
                    // The picker receives the current repeat count, 99, a top list of the two
                    // period labels selected by repeat unit, and mode 4. The callback stores its
                    // first value as the unit and its second as the count.
                    NumberPickerDialog dialog = new NumberPickerDialog(ContraceptiveSetActivity.this, 0,
                            dailyPillSettings.getRepeatCount(), 99, new NumberPickerDialog.PickListener() {
                        @Override
                        public void onPicked(int unitType, int repeatType, int newValue) {
                            dailyPillSettings.setRepeatUnit(unitType);
                            dailyPillSettings.setRepeatCount(repeatType);
                            // A zero repeat count is not kept: it becomes 1 before showResetDialog
                            // opens, whose reset button sets toggle state 1 and so locks these
                            // rows.
                            if (dailyPillSettings.getRepeatCount() == 0) {
                                dailyPillSettings.setRepeatCount(1);
                                showResetDialog();
                            }
                            repeatLabel.setText(getString(dailyPillSettings.getRepeatUnit() == 1 ? R.string.contraceptive_pill_period : R.string.cycle_reminder_pill_period));
                            repeatValue.setText(LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this,
                                    dailyPillSettings.getRepeatCount()));
                        }
                    });
                    // Top option order defines the unit index: 0 for the cycle period and 1 for
                    // the pill period, matching the label rule in bindPillSettings.
                    ArrayList<Integer> topOptions = new ArrayList<Integer>();
                    topOptions.add(R.string.cycle_reminder_pill_period);
                    topOptions.add(R.string.contraceptive_pill_period);
                    dialog.setTopItems(topOptions, dailyPillSettings.getRepeatUnit());
                    dialog.setMode(4);
                    dialog.setDialogTitle(getString(R.string.contraceptive_days_remind));
                    dialog.show();
                }
            });

            dateRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dailyPillSettings.getToggleState() == 1) {
                        return;
                    }
                    // The date picker opens on the stored first-pill date. The stored value comes
                    // from dateMath.toMillis with the picker's zero-based month.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(dailyPillSettings.getDateMillis());
                    DateEditDialog dialog = new DateEditDialog(ContraceptiveSetActivity.this, new DateEditDialog.DateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            dailyPillSettings.setDateMillis(AppSettings.dateMath.toMillis(year, month, day));
                            dateValue.setText(AppSettings.dateMath.formatDate(ContraceptiveSetActivity.this, dailyPillSettings.getDateMillis(), locale));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                            .get(Calendar.DAY_OF_MONTH), 0,
                            0, RequestCodes.getInstance().pillDateCode);
                    // The pill picker passes 0 where the other kinds pass the current time plus
                    // 3000 days, allows future dates and gives an empty first label.
                    dialog.setAllowFuture(true);
                    dialog.setLabels("", getString(R.string.select_date), getString(R.string.cancel));
                    dialog.show();
                }

            });

            // Swaps the underline under the note between the theme focus drawable at 2 dp and the
            // normal line color at 1 dp. Dp values are multiplied by display density and
            // truncated, so at density 2.75 the heights are 5 px and 2 px. Gaining focus also sets
            // the note text to the primary color.
            noteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.underline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        noteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });
            // Every edit stores the trimmed text as the pill note. An all-blank note is saved as
            // empty, so bindPillSettings shows the default text the next time it runs.
            noteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    dailyPillSettings.setNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            // Labels and the time value are restored to active colors here; updateTextColors at
            // the end handles the three lockable rows.
            rangeLabel.setTextColor(ThemeUtils.getLabelColor(this));
            enabledLabel.setTextColor(ThemeUtils.getLabelColor(this));

            rangeValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }

            // The advanced section is shown only while the reminder is on. The updateTextColors
            // call then mutes the lockable rows if toggle state is 1.
            advancedSection.setVisibility(View.VISIBLE);
            updateTextColors(dailyPillSettings.getToggleState() == 1 ? true : false);
        } else {
            // Removing the click listeners is what locks the rows; the muted colors and dim
            // chevrons below only display that state.
            intervalRow.setOnClickListener(null);
            repeatRow.setOnClickListener(null);
            dateRow.setOnClickListener(null);
            rangeRow.setOnClickListener(null);
            enabledRow.setOnClickListener(null);

            advancedSection.setVisibility(View.GONE);

            rangeLabel.setTextColor(ThemeUtils.getMutedColor(this));
            enabledLabel.setTextColor(ThemeUtils.getMutedColor(this));

            rangeValue.setTextColor(ThemeUtils.getMutedColor(this));
            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
            }
            // Passing true mutes the interval, repeat and date rows. The enabled icon is then
            // forced to off, replacing the icon updateTextColors chose from toggle state.
            updateTextColors(true);
            enabledIcon.setImageResource(ThemeUtils.getOffIcon(this));
        }
    }

    /**
     * Makes the IUD rows editable when status is 1 and locks them otherwise. The interval list
     * offers 1 to 10 weeks, and the repeat row opens a date picker for the insertion date. There
     * is no toggle lock for this kind. The off branch also clears the date row listener and mutes
     * the date row, although this kind hides that row.
     */
    private void bindIudClicks() {
        if (iudSettings.getStatus() == 1) {
            rangeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Time picker callback writes hour and minute into the IUD reminder, then
                    // redraws the time row.
                    TimePickerDialog dialog = new TimePickerDialog(ContraceptiveSetActivity.this, iudSettings.getHour(),
                            iudSettings.getMinute(), new TimePickerDialog.TimeSetListener() {
                        @Override
                        public void onTimeSet(int hour, int minute) {
                            iudSettings.setHour(hour);
                            iudSettings.setMinute(minute);
                            rangeValue.setText(AppSettings.dateMath.formatTime(ContraceptiveSetActivity.this, hour, minute));
                        }
                    });
                    dialog.setDialogTitle(getString(R.string.notification_time));
                    dialog.show();
                }
            });
            intervalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ten entries for 1 to 10 weeks, with the index equal to count minus 1. For
                    // example, count 4 preselects index 3 and picking index 9 stores 10.
                    String[] items = new String[10];
                    for (int i = 0; i < 10; i++) {
                        items[i] = LocaleStrings.formatWeeksCount(ContraceptiveSetActivity.this, i + 1);
                    }
                    ListPopup.showListPopup(ContraceptiveSetActivity.this, intervalValue, items,
                            iudSettings.getCount() - 1, new ListPopup.ItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            iudSettings.setCount(pos + 1);
                            intervalValue.setText(LocaleStrings.formatWeeksCount(ContraceptiveSetActivity.this, iudSettings.getCount()));
                        }
                    });
                }
            });
            repeatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens on the stored insertion date. The value saved comes from
                    // dateMath.toMillis with the zero-based month, and for this kind the repeat
                    // row, not the date row, shows it.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(iudSettings.getDateMillis());
                    DateEditDialog dialog = new DateEditDialog(ContraceptiveSetActivity.this, new DateEditDialog.DateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, day, 0, 0, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            iudSettings.setDateMillis(AppSettings.dateMath.toMillis(year, month, day));
                            repeatValue.setText(AppSettings.dateMath.formatDate(ContraceptiveSetActivity.this, iudSettings.getDateMillis(), locale));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                            .get(Calendar.DAY_OF_MONTH), 0,
                            AppSettings.dateMath.addDays(System.currentTimeMillis(), 3000), RequestCodes.getInstance().implantDateCode);
                    // The picker gets the insertion-date title, is allowed future dates, and
                    // receives the current time plus 3000 days and the implant date request code
                    // when built.
                    dialog.setLabels(getString(R.string.iud_implant_date), getString(R.string.select_date), getString(R.string.cancel));
                    dialog.setAllowFuture(true);
                    dialog.show();
                }
            });

            // Only the first note gets listeners for the IUD; the second input is left without any
            // here.
            noteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.underline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        noteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });
            // Each edit stores the trimmed text as the IUD note.
            noteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    iudSettings.setNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

            // Shows the advanced section and restores active colors on all four rows, the hidden
            // date row included.
            advancedSection.setVisibility(View.VISIBLE);

            rangeLabel.setTextColor(ThemeUtils.getLabelColor(this));
            intervalLabel.setTextColor(ThemeUtils.getLabelColor(this));
            repeatLabel.setTextColor(ThemeUtils.getLabelColor(this));
            dateLabel.setTextColor(ThemeUtils.getLabelColor(this));

            rangeValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            intervalValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            repeatValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            dateValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
        } else {
            // With status off, the four row listeners are cleared so taps do nothing, and every
            // label and value is muted with dim chevrons.
            rangeRow.setOnClickListener(null);
            intervalRow.setOnClickListener(null);
            repeatRow.setOnClickListener(null);
            dateRow.setOnClickListener(null);

            advancedSection.setVisibility(View.GONE);

            rangeLabel.setTextColor(ThemeUtils.getMutedColor(this));
            intervalLabel.setTextColor(ThemeUtils.getMutedColor(this));
            repeatLabel.setTextColor(ThemeUtils.getMutedColor(this));
            dateLabel.setTextColor(ThemeUtils.getMutedColor(this));

            rangeValue.setTextColor(ThemeUtils.getMutedColor(this));
            intervalValue.setTextColor(ThemeUtils.getMutedColor(this));
            repeatValue.setTextColor(ThemeUtils.getMutedColor(this));
            dateValue.setTextColor(ThemeUtils.getMutedColor(this));

            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
            }
        }
    }

    /**
     * Makes the patch rows editable when status is 1. The interval row opens a number picker whose
     * values set the count and choose weeks or months. The repeat row edits the next change date
     * rather than the first date. The off branch removes listeners from the three rows this kind
     * uses.
     */
    private void bindPatchClicks() {
        if (weeklyPatchSettings.getStatus() == 1) {
            rangeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Time picker callback writes hour and minute into the patch reminder, then
                    // redraws the time row.
                    TimePickerDialog dialog = new TimePickerDialog(ContraceptiveSetActivity.this, weeklyPatchSettings.getHour(),
                            weeklyPatchSettings.getMinute(), new TimePickerDialog.TimeSetListener() {
                        @Override
                        public void onTimeSet(int hour, int minute) {
                            weeklyPatchSettings.setHour(hour);
                            weeklyPatchSettings.setMinute(minute);
                            rangeValue.setText(AppSettings.dateMath.formatTime(ContraceptiveSetActivity.this, hour, minute));
                        }
                    });
                    dialog.setDialogTitle(getString(R.string.notification_time));
                    dialog.show();
                }
            });
            intervalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback stores the second value as count and the third as repeat mode:
                    // 0 for weeks, 1 for months, matching the bottom entries below. The next
                    // change date in the repeat row is not recomputed here.
                    NumberPickerDialog dialog = new NumberPickerDialog(ContraceptiveSetActivity.this, 1,
                            weeklyPatchSettings.getCount(), 99, new NumberPickerDialog.PickListener() {
                        @Override
                        public void onPicked(int unitType, int repeatType, int newValue) {
                            weeklyPatchSettings.setCount(repeatType);
                            weeklyPatchSettings.setRepeatMode(newValue);
                            switch (weeklyPatchSettings.getRepeatMode()) {
                                case 0:
                                    intervalValue.setText(LocaleStrings.formatWeeksCount(ContraceptiveSetActivity.this, weeklyPatchSettings.getCount()));
                                    break;
                                case 1:
                                    intervalValue.setText(LocaleStrings.formatMonthsCount(ContraceptiveSetActivity.this,
                                            weeklyPatchSettings.getCount()));
                                    break;
                            }
                        }
                    });
                    // Each bottom entry pairs a singular and a plural string id. List order fixes
                    // which mode index means weeks and which means months, so it must match the
                    // switches in bindPatchSettings and the callback above.
                    ArrayList<Integer[]> bottomOptions = new ArrayList<>();
                    bottomOptions.add(new Integer[]{R.string.week_singular, R.string.week_plural});
                    bottomOptions.add(new Integer[]{R.string.month_singular, R.string.month_plural});
                    dialog.setBottomItems(bottomOptions, weeklyPatchSettings.getRepeatMode());
                    dialog.setMode(3);
                    dialog.setDialogTitle(getString(R.string.contraceptive_patch_change));
                    dialog.show();
                }

            });
            repeatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on nextDateMillis and cannot go before startOfToday. A
                    // chosen day at local midnight becomes the new nextDateMillis and, after
                    // toStartOfDay, the stored first date. The next bindPatchSettings run
                    // therefore starts its stepping loop from that day and keeps it unchanged.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(nextDateMillis);
                    DateEditDialog dialog = new DateEditDialog(ContraceptiveSetActivity.this,
                            new DateEditDialog.DateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int month, int day) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(year, month, day, 0, 0, 0);
                                    calendar.set(Calendar.MILLISECOND, 0);
                                    nextDateMillis = calendar.getTimeInMillis();
                                    weeklyPatchSettings.setDateMillis(AppSettings.dateMath.toStartOfDay(nextDateMillis));
                                    repeatValue.setText(AppSettings.dateMath.formatDate(ContraceptiveSetActivity.this, weeklyPatchSettings.getDateMillis(), locale));
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                    .get(Calendar.DAY_OF_MONTH), 0,
                            AppSettings.dateMath.addDays(System.currentTimeMillis(), 3000), RequestCodes.getInstance().patchDateCode);
                    dialog.setLabels(getString(R.string.contraceptive_next_patch), getString(R.string.select_date), getString(R.string.cancel));
                    dialog.setMinDate(startOfToday);
                    dialog.setAllowFuture(true);
                    dialog.show();
                }
            });
            // Same underline focus handling as the other kinds: 2 dp focus drawable when focused
            // and 1 dp normal line otherwise.
            noteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.underline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        noteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });

            // Each edit stores the trimmed text as the patch note.
            noteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    weeklyPatchSettings.setNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

            // Shows the advanced section and restores active colors on the time, interval and
            // repeat rows; the patch leaves the hidden date row alone.
            advancedSection.setVisibility(View.VISIBLE);

            rangeLabel.setTextColor(ThemeUtils.getLabelColor(this));
            intervalLabel.setTextColor(ThemeUtils.getLabelColor(this));
            repeatLabel.setTextColor(ThemeUtils.getLabelColor(this));

            rangeValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            intervalValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            repeatValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
        } else {
            // Off state clears the three patch row listeners and mutes those rows with dim
            // chevrons.
            rangeRow.setOnClickListener(null);
            intervalRow.setOnClickListener(null);
            repeatRow.setOnClickListener(null);

            advancedSection.setVisibility(View.GONE);

            rangeLabel.setTextColor(ThemeUtils.getMutedColor(this));
            intervalLabel.setTextColor(ThemeUtils.getMutedColor(this));
            repeatLabel.setTextColor(ThemeUtils.getMutedColor(this));

            rangeValue.setTextColor(ThemeUtils.getMutedColor(this));
            intervalValue.setTextColor(ThemeUtils.getMutedColor(this));
            repeatValue.setTextColor(ThemeUtils.getMutedColor(this));

            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
            }
        }
    }

    /**
     * Makes the implant rows editable when status is 1: time, a 1 to 10 week interval list, and a
     * duration picker with day, week and month units. It also wires the insertion date and both
     * notes, each with its own underline view. The off branch removes the four row listeners and
     * mutes the rows, but the note listeners stay attached.
     */
    private void bindImplantClicks() {
        if (implantSettings.getStatus() == 1) {
            rangeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog dialog = new TimePickerDialog(ContraceptiveSetActivity.this, implantSettings.getHour(),
                            implantSettings.getMinute(), new TimePickerDialog.TimeSetListener() {
                        @Override
                        public void onTimeSet(int hour, int minute) {
                            implantSettings.setHour(hour);
                            implantSettings.setMinute(minute);
                            rangeValue.setText(AppSettings.dateMath.formatTime(ContraceptiveSetActivity.this, hour, minute));
                        }
                    });
                    dialog.setDialogTitle(getString(R.string.notification_time));
                    dialog.show();
                }
            });
            // Ten entries for 1 to 10 weeks, as for the IUD, with the index equal to count minus
            // 1.
            intervalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = new String[10];
                    for (int i = 0; i < 10; i++) {
                        items[i] = LocaleStrings.formatWeeksCount(ContraceptiveSetActivity.this, i + 1);
                    }
                    ListPopup.showListPopup(ContraceptiveSetActivity.this, intervalValue, items,
                            implantSettings.getCount() - 1, new ListPopup.ItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            implantSettings.setCount(pos + 1);
                            intervalValue.setText(LocaleStrings.formatWeeksCount(ContraceptiveSetActivity.this, implantSettings.getCount()));
                        }
                    });
                }
            });
            repeatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback stores the second value as the total and the third as the unit
                    // index into the bottom list: 0 day, 1 week, 2 month. For example, values 3
                    // and 2 store a total of 3 in months, shown through formatItemsCount.
                    NumberPickerDialog dialog = new NumberPickerDialog(ContraceptiveSetActivity.this, 1,
                            implantSettings.getRepeatCount(), 99, new NumberPickerDialog.PickListener() {
                        @Override
                        public void onPicked(int unitType, int repeatType, int newValue) {
                            implantSettings.setRepeatCount(repeatType);
                            implantSettings.setRepeatUnit(newValue);
                            int totalRange = implantSettings.getRepeatCount();
                            switch (implantSettings.getRepeatUnit()) {
                                case 0:
                                    if (totalRange == 1) {
                                        repeatValue.setText(getString(R.string.single_day));
                                    } else {
                                        repeatValue.setText(LocaleStrings.formatNumberedItems(ContraceptiveSetActivity.this, totalRange));
                                    }
                                    break;
                                case 1:
                                    if (totalRange == 1) {
                                        repeatValue.setText(getString(R.string.single_week));
                                    } else {
                                        repeatValue.setText(LocaleStrings.formatItemsCountAlt(totalRange, ContraceptiveSetActivity.this));
                                    }
                                    break;
                                case 2:
                                    if (totalRange == 1) {
                                        repeatValue.setText(getString(R.string.single_month));
                                    } else {
                                        repeatValue.setText(LocaleStrings.formatItemsCount(totalRange, ContraceptiveSetActivity.this));
                                    }
                                    break;
                            }
                        }
                    });
                    // Bottom list order defines unit indexes 0, 1 and 2 and must stay aligned with
                    // the switches here and in bindImplantSettings. The dialog runs in mode 5 with
                    // the stored unit preselected.
                    ArrayList<Integer[]> bottomOptions = new ArrayList<>();
                    bottomOptions.add(new Integer[]{R.string.day_singular, R.string.day_plural});
                    bottomOptions.add(new Integer[]{R.string.week_singular, R.string.week_plural});
                    bottomOptions.add(new Integer[]{R.string.month_singular, R.string.month_plural});
                    dialog.setBottomItems(bottomOptions, implantSettings.getRepeatUnit());
                    dialog.setMode(5);
                    dialog.setDialogTitle(getString(R.string.iud_implant_contraceptive));
                    dialog.show();
                }

            });
            dateRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens on the stored insertion date and saves dateMath.toMillis of the picked
                    // day with its zero-based month, shown in the date row for this kind.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(implantSettings.getDateMillis());
                    DateEditDialog dialog = new DateEditDialog(ContraceptiveSetActivity.this, new DateEditDialog.DateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, day, 0, 0, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            implantSettings.setDateMillis(AppSettings.dateMath.toMillis(year, month, day));
                            dateValue.setText(AppSettings.dateMath.formatDate(ContraceptiveSetActivity.this, implantSettings.getDateMillis(), locale));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                            .get(Calendar.DAY_OF_MONTH), 0,
                            AppSettings.dateMath.addDays(System.currentTimeMillis(), 3000), RequestCodes.getInstance().implantDateCode);
                    dialog.setLabels(getString(R.string.iud_implant_date), getString(R.string.select_date), getString(R.string.cancel));
                    dialog.setAllowFuture(true);
                    dialog.show();
                }
            });

            noteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.underline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        noteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });
            // Each edit stores the trimmed text as the implant's first note.
            noteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    implantSettings.setNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

            // The second note has its own underline view, secondUnderline, with the same 2 dp
            // focused and 1 dp resting heights.
            secondNoteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.secondUnderline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        secondNoteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });
            // Each edit stores the trimmed text as the second note, which bindImplantSettings
            // fills with a default when it is empty.
            secondNoteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    implantSettings.setSecondNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

            advancedSection.setVisibility(View.VISIBLE);

            rangeLabel.setTextColor(ThemeUtils.getLabelColor(this));
            intervalLabel.setTextColor(ThemeUtils.getLabelColor(this));
            repeatLabel.setTextColor(ThemeUtils.getLabelColor(this));
            dateLabel.setTextColor(ThemeUtils.getLabelColor(this));

            rangeValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            intervalValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            repeatValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            dateValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
        } else {
            // Off state clears the four implant row listeners and mutes all four rows; note
            // editing listeners are not removed.
            rangeRow.setOnClickListener(null);
            intervalRow.setOnClickListener(null);
            repeatRow.setOnClickListener(null);
            dateRow.setOnClickListener(null);

            advancedSection.setVisibility(View.GONE);

            rangeLabel.setTextColor(ThemeUtils.getMutedColor(this));
            intervalLabel.setTextColor(ThemeUtils.getMutedColor(this));
            repeatLabel.setTextColor(ThemeUtils.getMutedColor(this));
            dateLabel.setTextColor(ThemeUtils.getMutedColor(this));

            rangeValue.setTextColor(ThemeUtils.getMutedColor(this));
            intervalValue.setTextColor(ThemeUtils.getMutedColor(this));
            repeatValue.setTextColor(ThemeUtils.getMutedColor(this));
            dateValue.setTextColor(ThemeUtils.getMutedColor(this));

            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
            }
        }
    }

    /**
     * Makes the ring rows editable when status is 1: the time, a period count list, and the ring
     * date in the repeat row. The off branch clears those three listeners and mutes the rows.
     */
    private void bindRingClicks() {
        if (ringSettings.getStatus() == 1) {
            rangeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ring callback names its first argument hourOfDay; it is stored as the
                    // hour in the same way as the other kinds.
                    TimePickerDialog dialog = new TimePickerDialog(ContraceptiveSetActivity.this, ringSettings.getHour(), ringSettings.getMinute(), new TimePickerDialog.TimeSetListener() {

                        @Override
                        public void onTimeSet(int hourOfDay, int minute) {
                            ringSettings.setHour(hourOfDay);
                            ringSettings.setMinute(minute);
                            rangeValue.setText(AppSettings.dateMath.formatTime(ContraceptiveSetActivity.this, hourOfDay, minute));
                        }
                    });
                    dialog.setDialogTitle(getString(R.string.notification_time));
                    dialog.show();
                }
            });
            intervalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This list has 100 entries for 0 to 99 and uses the count as the index
                    // directly, so index 0 stores a count of 0. The pill and injection lists
                    // instead start at 1.
                    String[] items = new String[100];
                    for (int i = 0; i < 100; i++) {
                        items[i] = LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, i);
                    }
                    ListPopup.showListPopup(ContraceptiveSetActivity.this, intervalValue, items,
                            ringSettings.getCount(), new ListPopup.ItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            ringSettings.setCount(pos);
                            intervalValue.setText(LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, ringSettings.getCount()));
                        }
                    });
                }
            });
            repeatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens on the stored ring date and saves dateMath.toMillis of the picked day,
                    // with its zero-based month, shown in the repeat row.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(ringSettings.getDateMillis());
                    DateEditDialog dialog = new DateEditDialog(ContraceptiveSetActivity.this, new DateEditDialog.DateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, day, 0, 0, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            ringSettings.setDateMillis(AppSettings.dateMath.toMillis(year, month, day));
                            repeatValue.setText(AppSettings.dateMath.formatDate(ContraceptiveSetActivity.this, ringSettings.getDateMillis(), locale));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                            .get(Calendar.DAY_OF_MONTH), 0,
                            AppSettings.dateMath.addDays(System.currentTimeMillis(), 3000), RequestCodes.getInstance().ringDateCode);
                    dialog.setLabels(getString(R.string.pill_ring_date), getString(R.string.select_date), getString(R.string.cancel));
                    dialog.setAllowFuture(true);
                    dialog.show();
                }
            });

            noteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.underline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        noteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });
            // Each edit stores the trimmed text as the ring note.
            noteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    ringSettings.setNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

            advancedSection.setVisibility(View.VISIBLE);

            rangeLabel.setTextColor(ThemeUtils.getLabelColor(this));
            intervalLabel.setTextColor(ThemeUtils.getLabelColor(this));
            repeatLabel.setTextColor(ThemeUtils.getLabelColor(this));

            rangeValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            intervalValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            repeatValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
        } else {
            // Off state clears the three ring row listeners and mutes those rows.
            rangeRow.setOnClickListener(null);
            intervalRow.setOnClickListener(null);
            repeatRow.setOnClickListener(null);

            advancedSection.setVisibility(View.GONE);

            rangeLabel.setTextColor(ThemeUtils.getMutedColor(this));
            intervalLabel.setTextColor(ThemeUtils.getMutedColor(this));
            repeatLabel.setTextColor(ThemeUtils.getMutedColor(this));

            rangeValue.setTextColor(ThemeUtils.getMutedColor(this));
            intervalValue.setTextColor(ThemeUtils.getMutedColor(this));
            repeatValue.setTextColor(ThemeUtils.getMutedColor(this));

            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
            }
        }
    }

    /**
     * Wires the injection rows when status is 1: both notes, the course date, the time, and two 1
     * to 365 lists for the interval and repeat counts. This is the only off branch that also
     * detaches the note focus listeners. The text watchers stay attached in both branches.
     */
    private void bindInjectionClicks() {
        if (injectionSettings.getStatus() == 1) {
            noteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.underline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        noteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });
            // Each edit stores the trimmed text as the injection's first note.
            noteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    injectionSettings.setNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            secondNoteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ImageView image = (ImageView) ContraceptiveSetActivity.this.findViewById(R.id.secondUnderline);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    if (hasFocus) {
                        secondNoteInput.setTextColor(ThemeUtils.getPrimaryTextColor(ContraceptiveSetActivity.this));
                        image.setImageDrawable(getResources().getDrawable(ThemeUtils.getFocusDrawable(ContraceptiveSetActivity.this)));
                        params.height = (int) (2 * getResources().getDisplayMetrics().density);
                    } else {
                        params.height = (int) (1 * getResources().getDisplayMetrics().density);
                        image.setImageDrawable(getResources().getDrawable(R.color.highlight_line_normal));
                    }
                    image.setLayoutParams(params);
                }
            });
            // Each edit stores the trimmed text as the injection's second note.
            secondNoteInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    injectionSettings.setSecondNote(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            // Opens on the stored course date and saves dateMath.toMillis of the picked day, shown
            // in the date row. The picker's title uses the next-course-date text.
            dateRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(injectionSettings.getDateMillis());
                    DateEditDialog dialog = new DateEditDialog(ContraceptiveSetActivity.this, new DateEditDialog.DateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, day, 0, 0, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            injectionSettings.setDateMillis(AppSettings.dateMath.toMillis(year, month, day));
                            dateValue.setText(AppSettings.dateMath.formatDate(ContraceptiveSetActivity.this, injectionSettings.getDateMillis(), locale));
                        }

                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                            .get(Calendar.DAY_OF_MONTH), 0,
                            AppSettings.dateMath.addDays(System.currentTimeMillis(), 3000), RequestCodes.getInstance().injectionDateCode);
                    dialog.setLabels(getString(R.string.injection_course_next_date), getString(R.string.select_date), getString(R.string.cancel));
                    dialog.setAllowFuture(true);
                    dialog.show();
                }

            });
            // Time picker callback writes hour and minute into the injection reminder, then
            // redraws the time row.
            rangeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog dialog = new TimePickerDialog(ContraceptiveSetActivity.this, injectionSettings.getHour(),
                            injectionSettings.getMinute(), new TimePickerDialog.TimeSetListener() {
                        @Override
                        public void onTimeSet(int hourOfDay, int minute) {
                            injectionSettings.setHour(hourOfDay);
                            injectionSettings.setMinute(minute);
                            rangeValue.setText(AppSettings.dateMath.formatTime(ContraceptiveSetActivity.this, hourOfDay, minute));
                        }
                    });
                    dialog.setDialogTitle(getString(R.string.notification_time));
                    dialog.show();
                }
            });
            intervalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 365 entries for 1 to 365, with the index equal to count minus 1; for
                    // example, count 90 preselects index 89. Changing the interval here does not
                    // refresh the hint set in bindInjectionSettings.
                    String[] items = new String[365];
                    for (int i = 0; i < 365; i++) {
                        items[i] = LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, i + 1);
                    }
                    ListPopup.showListPopup(ContraceptiveSetActivity.this, intervalValue, items,
                            injectionSettings.getCount() - 1, new ListPopup.ItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            injectionSettings.setCount(pos + 1);
                            intervalValue.setText(LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, injectionSettings.getCount()));
                        }
                    });
                }
            });
            repeatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same 1 to 365 scheme for the repeat count, with the popup anchored to the
                    // repeat value view.
                    String[] items = new String[365];
                    for (int i = 0; i < 365; i++) {
                        items[i] = LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, i + 1);
                    }
                    ListPopup.showListPopup(ContraceptiveSetActivity.this, repeatValue, items,
                            injectionSettings.getRepeatCount() - 1, new ListPopup.ItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            injectionSettings.setRepeatCount(pos + 1);
                            repeatValue.setText(LocaleStrings.formatCountWithNoun(ContraceptiveSetActivity.this, injectionSettings.getRepeatCount()));
                        }
                    });
                }
            });

            advancedSection.setVisibility(View.VISIBLE);

            rangeLabel.setTextColor(ThemeUtils.getLabelColor(this));
            intervalLabel.setTextColor(ThemeUtils.getLabelColor(this));
            repeatLabel.setTextColor(ThemeUtils.getLabelColor(this));
            dateLabel.setTextColor(ThemeUtils.getLabelColor(this));

            rangeValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            intervalValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            repeatValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
            dateValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
            if (AppSettings.isRtlLayout(this)) {
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_n, 0, 0, 0);
            } else {
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_n, 0);
            }
        } else {
            // Besides the four row listeners, the focus listeners on both notes are removed here,
            // so the underlines stop reacting to focus while the reminder is off.
            noteInput.setOnFocusChangeListener(null);
            secondNoteInput.setOnFocusChangeListener(null);
            dateRow.setOnClickListener(null);
            rangeRow.setOnClickListener(null);
            intervalRow.setOnClickListener(null);
            repeatRow.setOnClickListener(null);

            advancedSection.setVisibility(View.GONE);

            rangeLabel.setTextColor(ThemeUtils.getMutedColor(this));
            intervalLabel.setTextColor(ThemeUtils.getMutedColor(this));
            repeatLabel.setTextColor(ThemeUtils.getMutedColor(this));
            dateLabel.setTextColor(ThemeUtils.getMutedColor(this));

            rangeValue.setTextColor(ThemeUtils.getMutedColor(this));
            intervalValue.setTextColor(ThemeUtils.getMutedColor(this));
            repeatValue.setTextColor(ThemeUtils.getMutedColor(this));
            dateValue.setTextColor(ThemeUtils.getMutedColor(this));

            if (AppSettings.isRtlLayout(this)) {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chevron_right_dim, 0, 0, 0);
            } else {
                rangeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                repeatValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
                dateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_right_dim, 0);
            }
        }
    }

    /**
     * Hides the keyboard, records the current type through AppSettings.saveReminderType, then
     * writes the reminder of the matching kind and finishes. A new reminder first gets clearAll
     * for its type and is then inserted; an existing one goes through update. A type outside the
     * six cases is still recorded but writes no reminder.
     */
    private void saveAndFinish() {
        // The system service name is a decoded constant, and the result is cast to
        // InputMethodManager. The window token comes from the first note field.
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(noteInput.getWindowToken(), 0);
        AppSettings.saveReminderType(this, type);
        switch (type) {
            case 3: {
                // calcNextOccurrence runs on the values edited on this screen, so it comes after
                // all edits and before insert or update, letting the stored record carry the
                // result.
                dailyPillSettings.setNextOccurrence(dailyPillSettings.calcNextOccurrence());
                if (isNew == true) {
                    AppSettings.reminderRepository.clearAll(this, 3);
                    AppSettings.reminderRepository.insert(this, dailyPillSettings);
                } else {
                    AppSettings.reminderRepository.update(this, dailyPillSettings);
                }
                break;
            }
            // Each case repeats the pill order: next occurrence first, then clearAll and insert
            // for a new reminder, or update for an existing one.
            case 5:
                weeklyPatchSettings.setNextOccurrence(weeklyPatchSettings.calcNextOccurrence());
                if (isNew == true) {
                    AppSettings.reminderRepository.clearAll(this, 5);
                    AppSettings.reminderRepository.insert(this, weeklyPatchSettings);
                } else {
                    AppSettings.reminderRepository.update(this, weeklyPatchSettings);
                }
                break;
            case 6:
                injectionSettings.setNextOccurrence(injectionSettings.calcNextOccurrence());
                if (isNew == true) {
                    AppSettings.reminderRepository.clearAll(this, 6);
                    AppSettings.reminderRepository.insert(this, injectionSettings);
                } else {
                    AppSettings.reminderRepository.update(this, injectionSettings);
                }
                break;
            case 7:
                ringSettings.setNextOccurrence(ringSettings.calcNextOccurrence());
                if (isNew == true) {
                    AppSettings.reminderRepository.clearAll(this, 7);
                    AppSettings.reminderRepository.insert(this, ringSettings);
                } else {
                    AppSettings.reminderRepository.update(this, ringSettings);
                }
                break;
            case 8:
                implantSettings.setNextOccurrence(implantSettings.calcNextOccurrence());
                if (isNew == true) {
                    AppSettings.reminderRepository.clearAll(this, 8);
                    AppSettings.reminderRepository.insert(this, implantSettings);
                } else {
                    AppSettings.reminderRepository.update(this, implantSettings);
                }
                break;
            case 9:
                iudSettings.setNextOccurrence(iudSettings.calcNextOccurrence());
                if (isNew == true) {
                    AppSettings.reminderRepository.clearAll(this, 9);
                    AppSettings.reminderRepository.insert(this, iudSettings);
                } else {
                    AppSettings.reminderRepository.update(this, iudSettings);
                }
                break;
        }
        // finish runs for every type, including one that matched no case.
        finish();
    }

    /**
     * Offered when the pill repeat count was 0 and has been raised to 1. Reset sets toggle state 1
     * and restyles, which locks the interval, repeat and date rows, while cancel only closes. Any
     * exception while building or showing the dialog is printed and the dialog is skipped.
     */
    private void showResetDialog() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(this.getString(R.string.none_placeholder));
            builder.setMessage(getString(R.string.cycle_reminder_interval_err));
            builder.setPositiveButton(getString(R.string.reset).toUpperCase(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dailyPillSettings.setToggleState(1);
                    updateTextColors(dailyPillSettings.getToggleState() == 1 ? true : false);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认标题
     */
    @Override
    public void setupTitle() {
        // Only sets screenName from a decoded constant. The visible title is set by each bind
        // method through setTitle.
        screenName = StringDecoder.decode("", "");
    }

    /**
     * Opens a dialog with six kind options. Picking a different kind logs an event, switches type,
     * marks the reminder new, rebuilds the menu, and creates, wraps and binds a fresh record.
     * Picking the current kind only closes the dialog, keeping unsaved edits. The earlier kind's
     * object stays in its field, but switches follow type and no longer reach it.
     */
    public void showTypePicker() {
        AlertDialog appCompatDialog = new ThemedAlertDialog.ThemedBuilder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_contraceptive, null);
        appCompatDialog.setTitle(getString(R.string.contraceptive_pick_type));
        View dailyPillOption = dialogView.findViewById(R.id.daily_pill);
        View monthlyPatchOption = dialogView.findViewById(R.id.monthly_patch);
        View injectionOption = dialogView.findViewById(R.id.injection);
        View weeklyRingOption = dialogView.findViewById(R.id.weekly_ring);
        View cycleImplantOption = dialogView.findViewById(R.id.cycle_implant);
        View yearlyIudOption = dialogView.findViewById(R.id.yearly_iud);
        dailyPillOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type and isNew change before invalidateOptionsMenu, so when onCreateOptionsMenu
                // runs again it offers save instead of delete.
                if (type != 3) {
                    EventLogger.logEvent(ContraceptiveSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    type = 3;
                    isNew = true;
                    invalidateOptionsMenu();
                    ContraceptivePicker picker = new ContraceptivePicker();
                    // createRecord builds a fresh PillRecord for the new type, so switching kinds
                    // starts from that kind's defaults rather than converting the current
                    // settings.
                    PillRecord data = picker.createRecord(ContraceptiveSetActivity.this, type);
                    dailyPillSettings = new DailyReminder(data);
                    bindPillSettings();
                }
                appCompatDialog.dismiss();
            }
        });
        monthlyPatchOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 5) {
                    EventLogger.logEvent(ContraceptiveSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    type = 5;
                    isNew = true;
                    invalidateOptionsMenu();
                    ContraceptivePicker picker = new ContraceptivePicker();
                    PillRecord data = picker.createRecord(ContraceptiveSetActivity.this, type);
                    // The patch's type code 5 is wrapped in MonthlyReminder, the same class
                    // readIntentExtras uses for it.
                    weeklyPatchSettings = new MonthlyReminder(data);
                    bindPatchSettings();
                }
                appCompatDialog.dismiss();
            }
        });
        injectionOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 6) {
                    EventLogger.logEvent(ContraceptiveSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    type = 6;
                    isNew = true;
                    invalidateOptionsMenu();
                    ContraceptivePicker picker = new ContraceptivePicker();
                    PillRecord data = picker.createRecord(ContraceptiveSetActivity.this, type);
                    // The injection's type code 6 is wrapped in IntervalReminder, as in
                    // readIntentExtras.
                    injectionSettings = new IntervalReminder(data);
                    bindInjectionSettings();
                }
                appCompatDialog.dismiss();
            }
        });
        weeklyRingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 7) {
                    EventLogger.logEvent(ContraceptiveSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    type = 7;
                    isNew = true;
                    invalidateOptionsMenu();
                    ContraceptivePicker picker = new ContraceptivePicker();
                    PillRecord data = picker.createRecord(ContraceptiveSetActivity.this, type);
                    // The ring's type code 7 is wrapped in WeeklyReminder, as in readIntentExtras.
                    ringSettings = new WeeklyReminder(data);
                    bindRingSettings();
                }
                appCompatDialog.dismiss();
            }
        });
        cycleImplantOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 8) {
                    EventLogger.logEvent(ContraceptiveSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    type = 8;
                    isNew = true;
                    invalidateOptionsMenu();
                    ContraceptivePicker picker = new ContraceptivePicker();
                    PillRecord data = picker.createRecord(ContraceptiveSetActivity.this, type);
                    // The implant's type code 8 is wrapped in CycleReminder, as in
                    // readIntentExtras.
                    implantSettings = new CycleReminder(data);
                    bindImplantSettings();
                }
                appCompatDialog.dismiss();
            }
        });
        yearlyIudOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 9) {
                    EventLogger.logEvent(ContraceptiveSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    type = 9;
                    isNew = true;
                    invalidateOptionsMenu();
                    ContraceptivePicker picker = new ContraceptivePicker();
                    PillRecord data = picker.createRecord(ContraceptiveSetActivity.this, type);
                    // The IUD's type code 9 is wrapped in YearlyReminder, as in readIntentExtras.
                    iudSettings = new YearlyReminder(data);
                    bindIudSettings();
                }
                appCompatDialog.dismiss();
            }
        });
        // The view is attached after all six listeners are set and before the dialog is shown.
        appCompatDialog.setView(dialogView);
        appCompatDialog.show();
    }

    /**
     * Hides the keyboard, then asks a new reminder whether to save: save runs saveAndFinish, and
     * cancel finishes without writing anything. An existing reminder is saved without asking, so
     * leaving with back keeps every edit.
     */
    @Override
    public void handleBackPress() {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(noteInput.getWindowToken(), 0);
        if (isNew == true) {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setMessage(getString(R.string.contraceptive_save_dialog));
            builder.setPositiveButton(getString(R.string.contraceptive_save_reminder), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    saveAndFinish();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create();
            builder.show();
        } else {
            saveAndFinish();
        }
    }

    /**
     * Loads the reminder to edit from the Intent. startOfToday is captured first because
     * bindPatchSettings and the patch picker read it. The record extra is cast to PillRecord and
     * must be present, since its type is read at once. The matching case wraps the record,
     * switches it on and runs checkPermissions when the enable extra is set, then calls
     * IntentHelper.createChannel.
     */
    public void readIntentExtras() {
        startOfToday = AppSettings.dateMath.todayMillis();
        Intent intent = getIntent();
        // The key is a decoded constant, and a missing extra leaves isNew false, treating the
        // record as stored.
        isNew = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
        boolean enableOnOpen = intent.getBooleanExtra(extraFlagOne, false);
        fromSettings = intent.getBooleanExtra(extraFlagTwo, false);
        PillRecord record = (PillRecord) intent.getSerializableExtra(StringDecoder.decode("", ""));
        type = record.getType();
        switch (type) {
            case 5: {
                weeklyPatchSettings = new MonthlyReminder(record);
                if (enableOnOpen) {
                    weeklyPatchSettings.setStatus(1);
                    checkPermissions();
                }
                // All six kinds use channel id 3 and the same contraceptive name. Only the URI
                // built from the reminder's notify text and sound URI differs.
                IntentHelper.createChannel(this, String.valueOf(3), getString(R.string.contraceptive),
                        IntentHelper.buildUri(weeklyPatchSettings.getNotifyText(), weeklyPatchSettings.getSoundUri()));
                break;
            }
            case 9: {
                iudSettings = new YearlyReminder(record);
                if (enableOnOpen) {
                    iudSettings.setStatus(1);
                    checkPermissions();
                }
                IntentHelper.createChannel(this, String.valueOf(3), getString(R.string.contraceptive),
                        IntentHelper.buildUri(iudSettings.getNotifyText(), iudSettings.getSoundUri()));
                break;
            }
            case 7: {
                ringSettings = new WeeklyReminder(record);
                if (enableOnOpen) {
                    ringSettings.setStatus(1);
                    checkPermissions();
                }
                IntentHelper.createChannel(this, String.valueOf(3), getString(R.string.contraceptive),
                        IntentHelper.buildUri(ringSettings.getNotifyText(), ringSettings.getSoundUri()));
                break;
            }
            case 3: {
                dailyPillSettings = new DailyReminder(record);
                if (enableOnOpen) {
                    dailyPillSettings.setStatus(1);
                    checkPermissions();
                }
                IntentHelper.createChannel(this, String.valueOf(3), getString(R.string.contraceptive),
                        IntentHelper.buildUri(dailyPillSettings.getNotifyText(), dailyPillSettings.getSoundUri()));
                break;
            }
            case 6: {
                injectionSettings = new IntervalReminder(record);
                if (enableOnOpen) {
                    injectionSettings.setStatus(1);
                    checkPermissions();
                }
                IntentHelper.createChannel(this, String.valueOf(3), getString(R.string.contraceptive),
                        IntentHelper.buildUri(injectionSettings.getNotifyText(), injectionSettings.getSoundUri()));
                break;
            }
            case 8: {
                implantSettings = new CycleReminder(record);
                if (enableOnOpen) {
                    implantSettings.setStatus(1);
                    checkPermissions();
                }
                IntentHelper.createChannel(this, String.valueOf(3), getString(R.string.contraceptive),
                        IntentHelper.buildUri(implantSettings.getNotifyText(), implantSettings.getSoundUri()));
                break;
            }
        }
    }

    /**
     * Picks themeStyle 1 for a new reminder before the base class applies toolbar and background.
     * It then caches every shared view and sets the colors that do not depend on status. It needs
     * isNew from readIntentExtras, and must run after setContentView and before setupListeners,
     * which reads these fields.
     */
    @Override
    public void applyToolbarAndBackground() {
        if (isNew) {
            themeStyle = 1;
        }
        super.applyToolbarAndBackground();
        // 通用布局引用
        typeSelectorView = findViewById(R.id.contraceptive_type_layout);
        titleView = (TextView) findViewById(R.id.contraceptive_title);
        toggleView = findViewById(R.id.contraceptive_switch);
        toggleIcon = (ImageView) findViewById(R.id.contraceptive_switch_icon);
        rangeRow = findViewById(R.id.notify_time_layout);
        rangeLabel = (TextView) findViewById(R.id.notify_time);
        rangeValue = (TextView) findViewById(R.id.set_time);
        enabledRow = findViewById(R.id.enable_reminder_layout);
        enabledLabel = (TextView) findViewById(R.id.enable_reminder);
        enabledIcon = (ImageView) findViewById(R.id.enable_reminder_switch);
        intervalRow = findViewById(R.id.remind_days_layout);
        intervalValue = (TextView) findViewById(R.id.set_days);
        intervalLabel = (TextView) findViewById(R.id.remind_days);
        repeatRow = findViewById(R.id.remind_period_layout);
        repeatValue = (TextView) findViewById(R.id.set_period);
        repeatLabel = (TextView) findViewById(R.id.remind_period);
        extraRow = findViewById(R.id.remind_date_layout);
        dateRow = findViewById(R.id.remind_date_selection);
        dateValue = (TextView) findViewById(R.id.remind_date);
        dateLabel = (TextView) findViewById(R.id.select_date);
        advancedSection = findViewById(R.id.hidden_advanced_section1);
        noteLabel = (TextView) findViewById(R.id.input_notify_label);
        noteInput = (SettingEditText) findViewById(R.id.edit_input);
        noteRow = findViewById(R.id.layout_2nd_input);
        noteHint = (TextView) findViewById(R.id.hint_label_1);
        secondNoteInput = (SettingEditText) findViewById(R.id.edit_2nd_input);
        ringtoneRow = findViewById(R.id.notification_sound_layout);
        ringtoneValue = (TextView) findViewById(R.id.ring_text);
        // These colors stay fixed for the screen; row labels and values are colored later by the
        // bind...Clicks methods according to status.
        ringtoneValue.setTextColor(ThemeUtils.getPrimaryTextColor(this));
        titleView.setTextColor(ThemeUtils.getPrimaryTextColor(this));
        noteInput.setTextColor(ThemeUtils.getPrimaryTextColor(this));
        secondNoteInput.setTextColor(ThemeUtils.getPrimaryTextColor(this));
        TextView label25 = (TextView) findViewById(R.id.hint_label_2);
        TextView sound = (TextView) findViewById(R.id.sound);
        label25.setTextColor(ThemeUtils.getLabelColor(this));
        sound.setTextColor(ThemeUtils.getLabelColor(this));
    }

    /**
     * Attaches the kind picker to the type selector, binds the current kind's rows, and wires the
     * ringtone row. The ringtone handler first lets NotificationChannelHelper open channel 3's
     * settings when shouldOpenChannelSettings says so. Otherwise it starts an activity for result
     * with request code 0, passing the notification ringtone type and the current kind's sound
     * URI. Any exception there is printed and ignored.
     */
    public void setupListeners() {
        typeSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePicker();
            }
        });
        switch (type) {
            case 3: {
                bindPillSettings();
                break;
            }
            case 5: {
                bindPatchSettings();
                break;
            }
            case 9: {
                bindIudSettings();
                break;
            }
            case 7: {
                bindRingSettings();
                break;
            }
            case 6: {
                bindInjectionSettings();
                break;
            }
            case 8: {
                bindImplantSettings();
                break;
            }
        }

        ringtoneRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Channel 3 is the same id readIntentExtras passes to IntentHelper.createChannel
                // for every kind.
                String channelId = String.valueOf(3);
                if (NotificationChannelHelper.shouldOpenChannelSettings(ContraceptiveSetActivity.this, channelId)) {
                    NotificationChannelHelper.openChannelSettings(ContraceptiveSetActivity.this, channelId);
                    return;
                }
                try {
                    // Action and extra keys are decoded constants; the current sound URI is chosen
                    // by type in the switch below.
                    Intent intent = new Intent(StringDecoder.decode("", ""));
                    intent.putExtra(StringDecoder.decode("", ""), RingtoneManager.TYPE_NOTIFICATION);
                    switch (type) {
                        case 3:
                            intent.putExtra(StringDecoder.decode("", ""), Uri.parse(dailyPillSettings.getSoundUri()));
                            break;
                        case 6:
                            intent.putExtra(StringDecoder.decode("", ""), Uri.parse(injectionSettings.getSoundUri()));
                            break;
                        case 5:
                            intent.putExtra(StringDecoder.decode("", ""), Uri.parse(weeklyPatchSettings.getSoundUri()));
                            break;
                        case 8:
                            intent.putExtra(StringDecoder.decode("", ""), Uri.parse(implantSettings.getSoundUri()));
                            break;
                        case 9:
                            intent.putExtra(StringDecoder.decode("", ""), Uri.parse(iudSettings.getSoundUri()));
                            break;
                        case 7:
                            intent.putExtra(StringDecoder.decode("", ""), Uri.parse(ringSettings.getSoundUri()));
                            break;
                    }
                    // Request code 0 ties the answer to the first branch of onActivityResult.
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates the current kind's sound from two sources. With request code 0 and RESULT_OK, a null
     * URI clears uri and title and shows no sound. A URI that RingtoneManager resolves is stored
     * with a title from UriQueryUtil and labeled with the ringtone title. Request code 9999 on
     * Android O or later reads channel 3's sound instead. Every result finally goes to
     * FeedbackLauncher.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The result key is a decoded constant. Any result code other than RESULT_OK
                // leaves sound and label unchanged.
                Uri selectedSound = intent.getParcelableExtra(StringDecoder.decode("", ""));
                if (selectedSound == null) {
                    switch (type) {
                        case 3:
                            dailyPillSettings.setSoundUri("");
                            dailyPillSettings.setSoundTitle("");
                            break;
                        case 6:
                            injectionSettings.setSoundUri("");
                            injectionSettings.setSoundTitle("");
                            break;
                        case 5:
                            weeklyPatchSettings.setSoundUri("");
                            weeklyPatchSettings.setSoundTitle("");
                            break;
                        case 8:
                            implantSettings.setSoundUri("");
                            implantSettings.setSoundTitle("");
                            break;
                        case 9:
                            iudSettings.setSoundUri("");
                            iudSettings.setSoundTitle("");
                            break;
                        case 7:
                            ringSettings.setSoundUri("");
                            ringSettings.setSoundTitle("");
                            break;
                    }
                    ringtoneValue.setText(R.string.no_sound);
                } else {
                    // If getRingtone returns null, the chosen URI is dropped and the earlier sound
                    // and label stay. The label comes from Ringtone.getTitle, falling back to
                    // empty text if that throws. The stored title comes from
                    // UriQueryUtil.queryFirstColumn, so the two can differ.
                    Ringtone selectedTone = RingtoneManager.getRingtone(this, selectedSound);
                    if (selectedTone != null) {
                        switch (type) {
                            case 3:
                                dailyPillSettings.setSoundUri(selectedSound.toString());
                                dailyPillSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, selectedSound));
                                break;
                            case 6:
                                injectionSettings.setSoundUri(selectedSound.toString());
                                injectionSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, selectedSound));
                                break;
                            case 5:
                                weeklyPatchSettings.setSoundUri(selectedSound.toString());
                                weeklyPatchSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, selectedSound));
                                break;
                            case 8:
                                implantSettings.setSoundUri(selectedSound.toString());
                                implantSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, selectedSound));
                                break;
                            case 9:
                                iudSettings.setSoundUri(selectedSound.toString());
                                iudSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, selectedSound));
                                break;
                            case 7:
                                ringSettings.setSoundUri(selectedSound.toString());
                                ringSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, selectedSound));
                                break;
                        }
                        try {
                            ringtoneValue.setText(selectedTone.getTitle(this));
                        } catch (Exception e) {
                            ringtoneValue.setText("");
                        }
                    }
                }
            }
        } else if (requestCode == 9999 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs only on API 26 and later, where NotificationChannel exists. A channel with no
            // sound, or one RingtoneManager cannot resolve, clears the reminder's sound and shows
            // no sound. Any exception, including one from a null channel, is printed and leaves
            // things unchanged.
            try {
                String channelId = String.valueOf(3);
                android.app.NotificationChannel channel = NotificationChannelHelper.getChannel(this, channelId);
                android.media.Ringtone ringtone;
                Uri soundUri = channel.getSound();
                if (soundUri != null) {
                    ringtone = RingtoneManager.getRingtone(this, soundUri);
                } else {
                    ringtone = null;
                }
                if (soundUri != null && ringtone != null) {
                    switch (type) {
                        case 7:
                            ringSettings.setSoundUri(soundUri.toString());
                            ringSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, soundUri));
                            break;
                        case 6:
                            injectionSettings.setSoundUri(soundUri.toString());
                            injectionSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, soundUri));
                            break;
                        case 9:
                            iudSettings.setSoundUri(soundUri.toString());
                            iudSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, soundUri));
                            break;
                        case 8:
                            implantSettings.setSoundUri(soundUri.toString());
                            implantSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, soundUri));
                            break;
                        case 5:
                            weeklyPatchSettings.setSoundUri(soundUri.toString());
                            weeklyPatchSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, soundUri));
                            break;
                        case 3:
                            dailyPillSettings.setSoundUri(soundUri.toString());
                            dailyPillSettings.setSoundTitle(UriQueryUtil.queryFirstColumn(this, soundUri));
                            break;
                    }
                    ringtoneValue.setText(ringtone.getTitle(this));
                } else {
                    switch (type) {
                        case 7:
                            ringSettings.setSoundUri("");
                            ringSettings.setSoundTitle("");
                            break;
                        case 9:
                            iudSettings.setSoundUri("");
                            iudSettings.setSoundTitle("");
                            break;
                        case 5:
                            weeklyPatchSettings.setSoundUri("");
                            weeklyPatchSettings.setSoundTitle("");
                            break;
                        case 3:
                            dailyPillSettings.setSoundUri("");
                            dailyPillSettings.setSoundTitle("");
                            break;
                        case 6:
                            injectionSettings.setSoundUri("");
                            injectionSettings.setSoundTitle("");
                            break;
                        case 8:
                            implantSettings.setSoundUri("");
                            implantSettings.setSoundTitle("");
                            break;
                    }
                    ringtoneValue.setText(R.string.no_sound);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every request code, after the sound handling above.
        FeedbackLauncher.Launcher.handleResult(this, requestCode, resultCode);
    }

    /**
     * Order matters: the layout must be set before views are looked up, and readIntentExtras must
     * set type, isNew and startOfToday before applyToolbarAndBackground reads isNew.
     * setupListeners needs both the cached views and the loaded reminder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contraceptive_set);
        readIntentExtras();
        applyToolbarAndBackground();
        setupListeners();
    }

    /**
     * Adds one action chosen by isNew: id 1 labeled save for a new reminder, or id 2 labeled
     * delete with an icon for an existing one. onOptionsItemSelected dispatches on these ids, and
     * showTypePicker invalidates the menu after setting isNew.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (isNew == true) {
            MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.contraceptive_save_reminder).toUpperCase());
            MenuItemCompat.setShowAsAction(item, 2);
        } else {
            MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.delete).toUpperCase());
            item.setIcon(R.drawable.selector_action_button_delete);
            MenuItemCompat.setShowAsAction(item, 2);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Id 1 saves and finishes; id 2 asks for confirmation with the current kind's name and passes
     * its type code to the delete. Both report the item as handled, and any other id goes to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                saveAndFinish();
                break;
            case 2:
                switch (type) {
                    case 3:
                        showConfirmDialog(getString(R.string.contraceptive_pill), 3);
                        break;
                    case 5:
                        showConfirmDialog(getString(R.string.contraceptive_patch), 5);
                        break;
                    case 6:
                        showConfirmDialog(getString(R.string.contraceptive_injection), 6);
                        break;
                    case 7:
                        showConfirmDialog(getString(R.string.contraceptive_ring), 7);
                        break;
                    case 8:
                        showConfirmDialog(getString(R.string.contraceptive_implant), 8);
                        break;
                    case 9:
                        showConfirmDialog(getString(R.string.contraceptive_iud), 9);
                        break;
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
