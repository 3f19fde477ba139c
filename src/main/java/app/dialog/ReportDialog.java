package app.dialog;

import com.seltavio.dalnolor.R;
import android.content.Context;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import app.backup2.RequestCodes;
import app.common.AppSettings;
import app.log.EventLogger;
import app.text.StringDecoder;

public class ReportDialog {
	public void showReport(final Context context, int code, final long phoneTime, final long encodeTime, final long timeDiff) {
		try {
			AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(context);
			builder.setTitle(context.getString(R.string.dialog_title_notice));
			String msg = context.getString(R.string.hourglass_tips_content).replace("\n", StringDecoder.decode("", ""));
			RequestCodes codes = RequestCodes.getInstance();
			String codeText = StringDecoder.decode("", "") + context.getString(R.string.backup_success_code)
					+ StringDecoder.decode("", "") + (codes.reportCode + code) + StringDecoder.decode("", "");
					msg += codeText;
					
			builder.setMessage(Html.fromHtml(msg));
			builder.setPositiveButton(context.getString(R.string.tracker_menu_profile_dialog_btn_yes), null);
			builder.create().show();
			
			EventLogger.getInstance().logText(context, code + codes.reportCode + StringDecoder.decode("", "") + AppSettings.DateMath.formatDuration(timeDiff));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
