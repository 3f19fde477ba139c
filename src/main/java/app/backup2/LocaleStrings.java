package app.backup2;

import android.content.Context;
import com.seltavio.dalnolor.R;
import android.content.res.Resources;

import app.base2.BaseActivity;
import lang.InstallerChecker;
import language.LanguageEntry;
import app.common.AppSettings;
import app.text.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Locale-dependent plural forms, labels and date formats loaded from resources.
 */
public class LocaleStrings {
    public static Locale getSystemLocale() {
        try {
            return Resources.getSystem().getConfiguration().locale;
        } catch (Exception ex) {
            ex.printStackTrace();
            return Locale.getDefault();
        } catch (Error ex) {
            ex.printStackTrace();
            return Locale.getDefault();
        }
    }

    public static int choosePluralValue(Context context, int n, int key_of_empty, int key_of_one, int key_of_many) {
        String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if (n <= 1) {
                return key_of_empty;
            }
            if (n > 4) {
                return key_of_many;
            }
        } else if (!lang.equals(StringDecoder.decode("", ""))) {
            if (lang.equals(StringDecoder.decode("", "")) ? n == 1 : n <= 1) {
                return key_of_empty;
            }
        } else if ((n < 11) || (n > 20)) {
            int lastDigit = n % 10;
            if (lastDigit == 1) {
                return key_of_empty;
            }
            if ((lastDigit >= 2) && (lastDigit <= 4)) {
                return key_of_many;
            }
        }
        return key_of_one;
    }

    public static int choosePluralValueAlt(Context context, int n, int key_of_empty, int key_of_one, int key_of_many) {
        String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if (n <= 1) {
                return key_of_empty;
            }
            if (n > 4) {
                return key_of_many;
            }
        } else if (!lang.equals(StringDecoder.decode("", ""))) {
            if (!lang.equals(StringDecoder.decode("", "")) && !lang.equals(StringDecoder.decode("", ""))
                    ? lang.equals(StringDecoder.decode("", "")) && n == 1 : n <= 1) {
                return key_of_empty;
            }
        } else if ((n < 11) || (n > 20)) {
            int lastDigit = n % 10;
            if (lastDigit == 1) {
                return key_of_empty;
            }
            if ((lastDigit >= 2) && (lastDigit <= 4)) {
                return key_of_many;
            }
        }
        return key_of_one;
    }

    public static String getFloatPluralWord(Context context, float n) {
        return (n > 1.f) ? context.getString(R.string.number_suffix_plural_float) : context.getString(R.string.number_suffix_single_float);
    }

    public static String getMinuteWord(int n, Context context) {
        String res = context.getString(R.string.number_suffix_single_minute);
        Locale loc = context.getResources().getConfiguration().locale;
        String lang = loc.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if (n % 10 == 1 && n != 11)
                res = context.getString(R.string.number_suffix_single_minute);
            else if ((n % 10 == 2 && n != 12) || (n % 10 == 3 && n != 13) || (n % 10 == 4 && n != 14))
                res = context.getString(R.string.number_suffix_many_minutes);
            else
                res = context.getString(R.string.number_suffix_plural_minutes);
        } else if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))) {
            res = (n == 1) ? context.getString(R.string.number_suffix_single_minute)
                    : (((n >= 2) && (n <= 4)) ? context.getString(R.string.number_suffix_many_minutes) : context.getString(R.string.number_suffix_plural_minutes));
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if ((n >= 11) && (n <= 20)) {
                res = context.getString(R.string.number_suffix_many_minutes);
            } else {
                if (n % 10 == 1)
                    res = context.getString(R.string.number_suffix_single_minute);
                else if ((n % 10 >= 2) && (n % 10 <= 4))
                    res = context.getString(R.string.number_suffix_plural_minutes);
                else if (((n % 10 >= 5) && (n % 10 <= 9)) || (n % 10 == 0))
                    res = context.getString(R.string.number_suffix_many_minutes);
            }
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            res = (n == 1) ? context.getString(R.string.number_suffix_single_minute) : context.getString(R.string.number_suffix_many_minutes);
        } else {
            res = (n > 1) ? context.getString(R.string.number_suffix_many_minutes) : context.getString(R.string.number_suffix_single_minute);
        }
        return res;
    }

    public static String formatMinuteCount(Context context, int count) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                || (lang.equals(StringDecoder.decode("", "")) | lang.equals(StringDecoder.decode("", "")))) {
            return context.getResources().getString(R.string.time_add_minutes_ago_single, formatCountWithNoun(context, count));
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            return context.getResources().getString(count == 1 ? R.string.time_add_minutes_ago_single : R.string.time_add_minutes_ago_plural, String.valueOf(count));
        } else {
            return context.getResources().getString(count <= 1 ? R.string.time_add_minutes_ago_single : R.string.time_add_minutes_ago_plural, String.valueOf(count));
        }
    }

    public static String formatHourCount(Context context, int count) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        return lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                ? context.getResources().getString(R.string.time_add_hours_ago_single, formatCountWithNoun(context, count))
                : lang.equals(StringDecoder.decode("", ""))
                ? context.getResources().getString(count == 1 ? R.string.time_add_hours_ago_single : R.string.time_add_hours_ago_plural, String.valueOf(count))
                : context.getResources().getString(count > 1 ? R.string.time_add_hours_ago_plural : R.string.time_add_hours_ago_single, String.valueOf(count));
    }

    public static String getHoursWord(int n, Context context) {
        String res;
        Locale loc = context.getResources().getConfiguration().locale;
        String lang = loc.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            res = (n % 10 == 2 && n % 100 != 12) || (n % 10 == 3 && n % 100 != 13) || (n % 10 == 4 && n % 100 != 14)
                    ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            res = StringDecoder.decode("", "");
        } else if (n > 1) {
            res = context.getString(R.string.number_suffix_plural_hours);
        } else {
            res = context.getString(R.string.number_suffix_single_hours);
        }
        return res;
    }

    public static String getSecondsWord(Context context, int count) {
        return count < 2 ? (count + " " + context.getString(R.string.number_suffix_single_seconds)) : (count + " " + context.getString(R.string.number_suffix_plural_seconds));
    }

    public static String getDayWord(int count, Context context) {
        String res;
        String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            res = ((count % 10 == 2) && ((count % 100) != 12)) || ((count % 10 == 3) && ((count % 100) != 13)) || ((count % 10 == 4) && ((count % 100) != 14))
                    ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        } else {
            res = lang.equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : (count > 1 ? context.getString(R.string.number_suffix_plural_days) : context.getString(R.string.number_suffix_single_days));
        }
        return res;
    }

    public static String formatCountOfItems(Context context, int count) {
        String result;
        if (count > 1) {
            result = context.getString(R.string.backups_format_count_plural, String.valueOf(count));
        } else {
            result = context.getString(R.string.backups_format_count_single);
        }
        return result;
    }

    public static String formatDuration(Context context, float seconds) {
        int mins = (int) (seconds / 60.0F);
        int secs = (int) (seconds - mins * 60);
        return context.getString(R.string.video_duration_format, String.valueOf(mins), String.valueOf(secs));
    }

    public static String formatCountWithSuffix(Context context, int count) {
        return count + " " + context.getString(R.string.number_word_suffix);
    }

    public static String formatCountWithUnit(Context context, int count) {
        return count + " " + context.getString(R.string.number_word_unit);
    }

    public static String formatFloatCount(Context context, float count) {
        String result;
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if (count == 1) {
                result = context.getString(R.string.number_float_single);
            } else if (((count >= 2) && (count <= 4)) || (String.valueOf(count).replace(StringDecoder.decode("", ""), "").contains(StringDecoder.decode("", "")))) {
                result = context.getString(R.string.number_float_plural, String.valueOf(count).replace(StringDecoder.decode("", ""), ""));
            } else {
                result = context.getString(R.string.number_float_plural_other, String.valueOf(count).replace(StringDecoder.decode("", ""), ""));
            }
        } else {
            if (count == 1) {
                result = context.getString(R.string.number_float_single);
            } else {
                result = context.getString(R.string.number_float_plural, String.valueOf(count).replace(StringDecoder.decode("", ""), ""));
            }
        }
        return result;
    }

    public static String formatCountWithNoun(Context context, int count) {
        String result;
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if ((count % 10 == 1) && (count != 11)) {
                result = count + " " + context.getString(R.string.number_suffix_single_minute);
            } else if (((count % 10 == 2) && (count != 12)) || ((count % 10 == 3) && (count != 13)) || ((count % 10 == 4) && (count != 14))) {
                result = count + " " + context.getString(R.string.number_suffix_many_minutes);
            } else {
                result = count + " " + context.getString(R.string.number_suffix_plural_minutes);
            }
        } else if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))) {
            result = (count < 2) ? count + " " + context.getString(R.string.number_suffix_single_minute) : (((count <= 4)) ? count + " " + context.getString(R.string.number_suffix_many_minutes) : count + " " + context.getString(R.string.number_suffix_plural_minutes));
        } else if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))) {
            result = (count < 2) ? count + context.getString(R.string.number_suffix_single_minute) : count + context.getString(R.string.number_suffix_many_minutes);
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if ((count >= 11) && (count <= 20)) {
                result = count + " " + context.getString(R.string.number_suffix_many_minutes);
            } else {
                if (count % 10 == 1)
                    result = count + " " + context.getString(R.string.number_suffix_single_minute);
                else if ((count % 10 >= 2) && (count % 10 <= 4))
                    result = count + " " + context.getString(R.string.number_suffix_plural_minutes);
                else if (((count % 10 >= 5) && (count % 10 <= 9)) || (count % 10 == 0))
                    result = count + " " + context.getString(R.string.number_suffix_many_minutes);
                else
                    result = "";
            }
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            result = count == 1 ? count + " " + context.getString(R.string.number_suffix_single_minute) : count + " " + context.getString(R.string.number_suffix_many_minutes);
        } else {
            result = (count < 2) ? count + " " + context.getString(R.string.number_suffix_single_minute) : count + " " + context.getString(R.string.number_suffix_many_minutes);
        }
        return result;
    }

    public static String formatTimeAgo(Context context, int count) {
        String result;
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            result = (count == 1) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if ((count >= 11) && (count <= 20)) {
                result = count + StringDecoder.decode("", "");
            } else {
                if (count % 10 == 1)
                    result = count + StringDecoder.decode("", "");
                else if ((count % 10 >= 2) && (count % 10 <= 4))
                    result = count + StringDecoder.decode("", "");
                else
                    result = count + StringDecoder.decode("", "");
            }
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            result = count + ((count > 1) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if (country.equals(StringDecoder.decode("", ""))) {
                result = count + ((count > 1) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            } else {
                result = count + ((count > 1) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            }
        } else {
            result = formatMinuteCount(context, count);
        }
        return result;
    }


    public static String formatTimeAgoShort(Context context, int count) {
        String result;
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            result = (count == 1) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if (count == 1) {
                result = StringDecoder.decode("", "") + count + StringDecoder.decode("", "");
            } else if ((count >= 11) && (count <= 20)) {
                result = StringDecoder.decode("", "") + count + StringDecoder.decode("", "");
            } else {
                if (count % 10 == 1)
                    result = StringDecoder.decode("", "") + count + StringDecoder.decode("", "");
                else if ((count % 10 >= 2) && (count % 10 <= 4))
                    result = StringDecoder.decode("", "") + count + StringDecoder.decode("", "");
                else
                    result = StringDecoder.decode("", "") + count + StringDecoder.decode("", "");
            }
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            result = (count > 1) ? StringDecoder.decode("", "") + count + StringDecoder.decode("", "") : StringDecoder.decode("", "") + count + StringDecoder.decode("", "");
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            result = (count > 1) ? StringDecoder.decode("", "") + count + StringDecoder.decode("", "") : StringDecoder.decode("", "") + count + StringDecoder.decode("", "");
        } else {
            result = formatHourCount(context, count);
        }
        return result;
    }

    public static String formatItemsCountAlt(int count, Context context) {
        String str = "";
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if ((count % 10 == 2) && ((count % 100) != 12) || ((count % 10 == 3) && ((count % 100) != 13)) || ((count % 10 == 4) && ((count % 100) != 14))) {
                str = context.getString(R.string.format_items_count_alt_ru_many, String.valueOf(count));
            } else {
                str = context.getString(R.string.format_items_count_alt_ru, String.valueOf(count));
            }
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if (count == 2) {
                str = StringDecoder.decode("", "");
            } else if ((count % 10 == 1) && (count != 11) || ((count % 10 == 2) && (count != 12))) {
                str = context.getString(R.string.format_items_count_alt_ru, String.valueOf(count));
            } else {
                str = context.getString(R.string.format_items_count_alt_ru_many, String.valueOf(count));
            }
        } else {
            str = context.getString(R.string.format_items_count_alt_ru_many, String.valueOf(count));
        }
        return str;
    }

    public static String formatItemsCount(int count, Context context) {
        String str = "";
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if ((count % 10 == 2) && ((count % 100) != 12) || ((count % 10 == 3) && ((count % 100) != 13)) || ((count % 10 == 4) && ((count % 100) != 14))) {
                str = context.getString(R.string.format_items_count_ru_many, String.valueOf(count));
            } else {
                str = context.getString(R.string.format_items_count_ru, String.valueOf(count));
            }
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if (count == 2) {
                str = StringDecoder.decode("", "");
            } else if ((count % 10 == 1) && (count != 11) || ((count % 10 == 2) && (count != 12))) {
                str = context.getString(R.string.format_items_count_ru, String.valueOf(count));
            } else {
                str = context.getString(R.string.format_items_count_ru_many, String.valueOf(count));
            }
        } else {
            str = context.getString(R.string.format_items_count_ru_many, String.valueOf(count));
        }
        return str;
    }

    public static String formatNumberedItems(Context context, int count) {
        String str = "";
        String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", "")) && count == 2) {
            str = context.getString(R.string.format_ru_count_2);
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            if ((count % 10 == 1) && (count % 100 != 11)) {
                str = context.getString(R.string.format_ru_count_one, count);
            } else if (((count % 10 == 2) || (count % 10 == 3) || (count % 10 == 4)) && ((count % 100 < 12) || (count % 100 > 14))) {
                str = context.getString(R.string.format_ru_count_few, count);
            } else {
                str = context.getString(R.string.format_ru_count, count);
            }
        } else {
            str = context.getString(R.string.format_ru_count, count);
        }
        return str;
    }

    public static String getPluralLabel(Context context, int count) {
        String str;
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            int lastDigit = count % 10;
            if (lastDigit != 0 && lastDigit != 5 && lastDigit != 6 && lastDigit != 7 && lastDigit != 8 && lastDigit != 9 && ((count < 5) || (count > 19))) {
                str = lastDigit != 2 && lastDigit != 3 && lastDigit != 4
                        ? context.getResources().getString(R.string.profile_label_custom_1)
                        : context.getResources().getString(R.string.profile_label_custom_2);
            } else {
                str = context.getResources().getString(R.string.profile_label_custom_3);
            }
        } else {
            str = context.getResources().getString((count != 1) ? R.string.profile_label_custom_1 : R.string.profile_label_custom_2);
        }
        return str;
    }

    public static String formatDaysCount(Context context, int count) {
        String result;
        String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            result = (count < 2) ? count + " " + context.getString(R.string.number_suffix_single_days) : count + " " + context.getString(R.string.number_suffix_plural_days);
        } else if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
                || lang.equals(StringDecoder.decode("", ""))) {
            result = (count < 2) ? count + context.getString(R.string.number_suffix_single_days) : count + context.getString(R.string.number_suffix_plural_days);
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            result = (count <= 1) ? count + " " + context.getString(R.string.number_suffix_single_days) :
                    (((count >= 2) && (count <= 4)) ? count + " " + context.getString(R.string.number_suffix_plural_days) : count + " " + context.getString(R.string.number_suffix_plural_days_alt));
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            result = (count == 1) ? count + " " + context.getString(R.string.number_suffix_single_days) : count + " " + context.getString(R.string.number_suffix_plural_days);
        } else {
            result = (count < 2) ? count + " " + context.getString(R.string.number_suffix_single_days) : count + " " + context.getString(R.string.number_suffix_plural_days);
        }
        return result;
    }

    public static String formatWeeksCount(Context context, int count) {
        return (count < 2) ? count + " " + context.getString(R.string.number_suffix_single_weeks) : count + " " + context.getString(R.string.number_suffix_plural_weeks);
    }

    public static String getLanguageDisplayName(BaseActivity activity) {
        String default_title = activity.getString(R.string.initial_message);
        // Look up the activity's locale among the supported languages
        String language = activity.locale.getLanguage().toLowerCase();
        String country = activity.locale.getCountry().toLowerCase();
        for (int i = 0; i < InstallerChecker.getLanguages().size(); i++) {
            if (InstallerChecker.getLanguages().get(i).getLocale().getLanguage().equals(language)
                    && InstallerChecker.getLanguages().get(i).getLocale().getCountry().toLowerCase().equals(country)) {
                AppSettings.setLanguageIndex(activity, i);
                return InstallerChecker.getLanguages().get(i).getDisplayName();
            }
        }
        return default_title;
    }

    public static String[] getWeekDayKeys(Context applicationContext) {
        String[] result = new String[7];
        switch (AppSettings.getFirstDayOfWeek(applicationContext)) {
            case 0: {
                result[0] = StringDecoder.decode("", "");
                result[1] = StringDecoder.decode("", "");
                result[2] = StringDecoder.decode("", "");
                result[3] = StringDecoder.decode("", "");
                result[4] = StringDecoder.decode("", "");
                result[5] = StringDecoder.decode("", "");
                result[6] = StringDecoder.decode("", "");
                break;
            }
            case 1: {
                result[0] = StringDecoder.decode("", "");
                result[1] = StringDecoder.decode("", "");
                result[2] = StringDecoder.decode("", "");
                result[3] = StringDecoder.decode("", "");
                result[4] = StringDecoder.decode("", "");
                result[5] = StringDecoder.decode("", "");
                result[6] = StringDecoder.decode("", "");
                break;
            }
            default: {
                result[0] = StringDecoder.decode("", "");
                result[1] = StringDecoder.decode("", "");
                result[2] = StringDecoder.decode("", "");
                result[3] = StringDecoder.decode("", "");
                result[4] = StringDecoder.decode("", "");
                result[5] = StringDecoder.decode("", "");
                result[6] = StringDecoder.decode("", "");
                break;
            }
        }
        return result;
    }

    public static String[] getLanguageNames() {
        String[] items = new String[InstallerChecker.getLanguages().size()];
        for (int i = 0; i < InstallerChecker.getLanguages().size(); i++) {
            items[i] = InstallerChecker.getLanguages().get(i).getDisplayName();
        }
        return items;
    }

    public static String[] getWeekDayNamesLong(Context context) {
        String[] result = new String[7];
        switch (AppSettings.getFirstDayOfWeek(context)) {
            case 0: {
                result[0] = context.getString(R.string.datepicker_weekday_sunday_long);
                result[1] = context.getString(R.string.datepicker_weekday_monday_long);
                result[2] = context.getString(R.string.datepicker_weekday_tuesday_long);
                result[3] = context.getString(R.string.datepicker_weekday_wednesday_long);
                result[4] = context.getString(R.string.datepicker_weekday_thursday_long);
                result[5] = context.getString(R.string.datepicker_weekday_friday_long);
                result[6] = context.getString(R.string.datepicker_weekday_saturday_long);
                break;
            }
            case 1: {
                result[0] = context.getString(R.string.datepicker_weekday_monday_long);
                result[1] = context.getString(R.string.datepicker_weekday_tuesday_long);
                result[2] = context.getString(R.string.datepicker_weekday_wednesday_long);
                result[3] = context.getString(R.string.datepicker_weekday_thursday_long);
                result[4] = context.getString(R.string.datepicker_weekday_friday_long);
                result[5] = context.getString(R.string.datepicker_weekday_saturday_long);
                result[6] = context.getString(R.string.datepicker_weekday_sunday_long);
                break;
            }
            default: {
                result[0] = context.getString(R.string.datepicker_weekday_saturday_long);
                result[1] = context.getString(R.string.datepicker_weekday_sunday_long);
                result[2] = context.getString(R.string.datepicker_weekday_monday_long);
                result[3] = context.getString(R.string.datepicker_weekday_tuesday_long);
                result[4] = context.getString(R.string.datepicker_weekday_wednesday_long);
                result[5] = context.getString(R.string.datepicker_weekday_thursday_long);
                result[6] = context.getString(R.string.datepicker_weekday_friday_long);
                break;
            }
        }
        return result;
    }

    public static String getLocalizedDefaultLabel(Context context) {
        String res;
        String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            res = StringDecoder.decode("", "");
        } else {
            res = context.getResources().getString(R.string.default_label);
        }
        return res;
    }

    public static Locale loadLocale(Context context, int lang_index) {
        AppSettings.setLanguageIndex(context, lang_index);
        return lang_index == -1 ? InstallerChecker.getInstance(context).getLocale() : InstallerChecker.applyLocale(context.getApplicationContext() != null ? context.getApplicationContext() : context, lang_index);
    }

    public static Locale getLocaleAt(int pos) {
        if (pos == -1) {
            return LocaleStrings.getSystemLocale();
        } else {
            return InstallerChecker.getLanguages().get(pos).getLocale();
        }
    }

    public static SimpleDateFormat createLongDateFormat(Locale locale) {
        String format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        String language = locale.getLanguage();
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            String country = locale.getCountry() + "";
            if (country.equals(StringDecoder.decode("", ""))) {
                format_string = StringDecoder.decode("", "");
            } else {
                format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
            }
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (39 != getLanguageNames().length) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        return new SimpleDateFormat(format_string, locale);
    }

    public static SimpleDateFormat createDateFormatForLocale(Locale locale) {
        String format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        String language = locale.getLanguage();
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            String country = locale.getCountry() + "";
            if (country.equals(StringDecoder.decode("", ""))) {
                format_string = StringDecoder.decode("", "");
            } else {
                format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
            }
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (39 != getLanguageNames().length) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        return new SimpleDateFormat(format_string, locale);
    }

    public static SimpleDateFormat createDateFormat(Context context, Locale locale) {
        String format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        String language = locale.getLanguage();
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);

        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            String country = locale.getCountry() + "";
            if (country.equals(StringDecoder.decode("", ""))) {
                format_string = StringDecoder.decode("", "");
            } else {
                format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
            }
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = AppSettings.DateMath.getDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format_string = StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(locale);
        }
        if (39 != getLanguageNames().length) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        return new SimpleDateFormat(format_string, locale);
    }

    // getWeekUnit, getMonthUnit for NumberPickerDialog
    public static String getWeekUnit(int count, Context context) {
        return context.getString(count > 1 ? R.string.number_suffix_plural_weeks : R.string.number_suffix_single_weeks);
    }

    public static String getMonthUnit(int count, Context context) {
        return context.getString(count > 1 ? R.string.month_plural : R.string.month_singular);
    }

    // formatMonthsCount for ContraceptiveSetActivity
    public static String formatMonthsCount(Context context, int count) {
        return (count < 2) ? count + " " + context.getString(R.string.month_singular) : count + " " + context.getString(R.string.month_plural);
    }
    // getTimesLabel for Note and EntryAdapter
    public static String getTimesLabel(Context context, int count) {
        return context.getString(count == 1 ? R.string.time_single : R.string.time_plural);
    }
}
