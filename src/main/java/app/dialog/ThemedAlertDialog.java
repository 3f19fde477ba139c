package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.assetcache.ThemeUtils;

public class ThemedAlertDialog extends AlertDialog {
	
	public ThemedAlertDialog(Context context) {
		super(context, ThemeUtils.getDialogTheme());
	}
	
	public static class ThemedBuilder extends Builder {
		
		public ThemedBuilder(Context context) {
			super(context, ThemeUtils.getDialogTheme());
		}
	}
}
