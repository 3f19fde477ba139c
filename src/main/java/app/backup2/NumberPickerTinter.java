package app.backup2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import app.text.StringDecoder;

public class NumberPickerTinter {
    private static void tintPicker(Context context, NumberPicker numberPicker, int accentColor, int textColor) {
        Field[] pickerFields = numberPicker.getClass().getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals(StringDecoder.decode("", ""))) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(accentColor));
                } catch (IllegalAccessException | IllegalArgumentException | Resources.NotFoundException e) {/* Do nothing */}
            } else if (pf.getName().equals(StringDecoder.decode("", ""))) {
                pf.setAccessible(true);
                try {
                    Paint wheelPaint = (Paint)pf.get(numberPicker);
                    wheelPaint.setColor(textColor);
                    pf.set(numberPicker, wheelPaint);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (pf.getName().equals(StringDecoder.decode("", ""))) {
                pf.setAccessible(true);
                try {
                    EditText text = (EditText)pf.get(numberPicker);
                    text.setTextColor(textColor);
                    pf.set(numberPicker, text);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(11)
    public static void tintPickers(Context context, ViewGroup vg, int accentColor, int textColor) {
        if (vg instanceof NumberPicker) {
            tintPicker(context, (NumberPicker)vg, accentColor, textColor);
            return;
        }
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View nextChild = vg.getChildAt(i);
            if (nextChild instanceof NumberPicker) {
                tintPicker(context, (NumberPicker)nextChild, accentColor, textColor);
            } else if (nextChild instanceof ViewGroup) {
                tintPickers(context, (ViewGroup)nextChild, accentColor, textColor);
            }
        }
    }
}
