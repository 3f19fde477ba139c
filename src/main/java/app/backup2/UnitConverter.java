package app.backup2;

import android.content.Context;

import app.common.AppSettings;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Weights are stored in kilograms and temperatures in degrees Celsius; these turn them into the
 * user's units (weight unit 0 = kg, else lb; temperature unit 0 = Celsius, else Fahrenheit) and back.
 */
public class UnitConverter {

    private static final double POUNDS_PER_KILOGRAM = 2.2046226218;

    /** A stored weight (kg) in the given unit, rounded to the given decimal places. */
    public static double convertPoundsToKilograms(double kilograms, int unit, int decimals) {
        double value = unit == 0 ? kilograms : kilograms * POUNDS_PER_KILOGRAM;
        return round(value, decimals);
    }

    /** A weight shown in the given unit, as stored (kg). */
    public static double convertKilogramsToPounds(double value, int unit) {
        return unit == 0 ? value : value / POUNDS_PER_KILOGRAM;
    }

    /** A stored temperature (Celsius) in the given unit, rounded to the given decimal places. */
    public static double convertCelsiusToFahrenheit(double celsius, int unit, int decimals) {
        double value = unit == 0 ? celsius : celsius * 9 / 5 + 32;
        return round(value, decimals);
    }

    public static double convertWeight(double kilograms, int unit, int decimals) {
        return convertPoundsToKilograms(kilograms, unit, decimals);
    }

    public static String formatWeight(int decimals, double value) {
        return String.format(Locale.ENGLISH, "%." + Math.max(decimals, 0) + "f", value);
    }

    /** The target weight in the user's unit as a whole number, 0 when none is set. */
    public static int getClampedDisplayValue(Context context) {
        float target = AppSettings.getPrimaryTarget(context);
        if (target <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.round(convertPoundsToKilograms(target, AppSettings.getUnitTypeSetting(context), 0)));
    }

    private static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
