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

		// The builder's calls under their short names (title, message, buttons, create, show).
		public ThemedBuilder s(int titleId) {
			setTitle(titleId);
			return this;
		}

		public ThemedBuilder t(CharSequence title) {
			setTitle(title);
			return this;
		}

		public ThemedBuilder i(CharSequence message) {
			setMessage(message);
			return this;
		}

		public ThemedBuilder o(int textId, android.content.DialogInterface.OnClickListener listener) {
			setPositiveButton(textId, listener);
			return this;
		}

		public ThemedBuilder p(CharSequence text, android.content.DialogInterface.OnClickListener listener) {
			setPositiveButton(text, listener);
			return this;
		}

		public ThemedBuilder j(int textId, android.content.DialogInterface.OnClickListener listener) {
			setNegativeButton(textId, listener);
			return this;
		}

		public ThemedBuilder k(CharSequence text, android.content.DialogInterface.OnClickListener listener) {
			setNegativeButton(text, listener);
			return this;
		}

		public AlertDialog a() {
			return create();
		}

		public AlertDialog w() {
			return show();
		}
	}
}
