package app.dialog;

import android.app.Dialog;
import com.seltavio.dalnolor.R;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import app.backup2.RequestCodes;
import app.common.AppSettings;
import app.log.EventLogger;
import app.text.StringDecoder;
import app.util2.ViewExtensionsKt;

public class ResultDialog {
	public void showResult(final Context context, int code, final long phoneTime, final long encodeTime, final int successCount,
			final ConfirmListener listener, final long diffTime, final boolean backToLanguagePage) {
		try {
			AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(context);
			builder.setTitle(context.getString(R.string.dialog_title_notice));
			String msg = context.getString(R.string.restore_succeed_content, String.valueOf(successCount)).replace("\n", StringDecoder.decode("", ""));
			
			RequestCodes codes = RequestCodes.getInstance();
			String codeText = StringDecoder.decode("", "") + context.getString(R.string.backup_success_code)
					+ StringDecoder.decode("", "") + (codes.restoreCode + code) + StringDecoder.decode("", "");
			msg += codeText;
			
			builder.setMessage(Html.fromHtml(msg));
			builder.setPositiveButton(context.getString(R.string.ok_lowercase), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onConfirm();
					}
				}
			});
			builder.setNegativeButton(context.getString(R.string.dialog_button_cancle), null);
			final Dialog dialog = builder.create();
			dialog.show();
			
			if (backToLanguagePage) {
				ViewExtensionsKt.applyImmersiveFlags(dialog.getContext(), dialog.getWindow(), true);
			}
			
			EventLogger.getInstance().logText(context, code + codes.restoreCode + StringDecoder.decode("", "") + AppSettings.DateMath.formatDuration(diffTime));
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface ConfirmListener {
		public void onConfirm();
	}
}
