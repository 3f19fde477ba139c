package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import app.backup2.AppUtils;
import app.backup2.IntentHelper;
import app.common.AppState;
import app.log.CrashReporter;
import app.text.StringDecoder;

import java.util.Locale;

public class RateDialog {

	private Activity activity;
	private String title;
	private String messageStart;
	private String messageEnd;
	private String positiveLabel;
	private String negativeLabel;

	public RateDialog(Activity activity) {
		this.activity = activity;
		loadStrings();
	}

	private void loadStrings() {

		final Locale locale = activity.getResources().getConfiguration().locale;

		if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {// fr
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(Locale.ITALY)) {// it
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(Locale.GERMANY)) {// de
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(Locale.KOREA)) {// ko_KR
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(Locale.JAPAN)) {// ja
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", "")))) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(Locale.TAIWAN)) {// zh_TW
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {// zh_CN
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.equals(new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", "")))) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else if (locale.getLanguage().equals(new Locale(StringDecoder.decode("", "")).getLanguage())) {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		} else {
			title = StringDecoder.decode("", "");
			messageStart = StringDecoder.decode("", "");
			messageEnd = StringDecoder.decode("", "");
			positiveLabel = StringDecoder.decode("", "");
			negativeLabel = StringDecoder.decode("", "");
		}

	}

	public void showDialog(final String subject) {
		try{
			CrashReporter.getInstance().saveLog(activity, StringDecoder.decode("", "") + subject);
			final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialog.ThemedBuilder(activity);

			alertDialogBuilder.setTitle(title);

			if (AppUtils.isOnExternalStorage(activity)) {
				String messageSuffix = StringDecoder.decode("", "");
				alertDialogBuilder.setMessage(Html.fromHtml(messageStart + messageEnd + messageSuffix));
				CrashReporter.getInstance().saveLog(activity, StringDecoder.decode("", ""));
			} else {
				String messageSuffix =  StringDecoder.decode("", "");
				alertDialogBuilder.setMessage(Html.fromHtml(messageStart +messageSuffix));

				CrashReporter.getInstance().saveLog(activity, StringDecoder.decode("", ""));
			}
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton(positiveLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface di, final int which) {
							AppState.getInstance().isCompleted = false;
							try {
								final Intent intent = IntentHelper.buildMarketIntent(StringDecoder.decode("", "") + activity.getPackageName());
								activity.startActivity(intent);
							} catch (final ActivityNotFoundException exception) {
								// no app handles the first intent, fall back to the second one
								final Intent viewIntent = IntentHelper.buildViewIntent(StringDecoder.decode("", "") + activity.getPackageName());
								activity.startActivity(viewIntent);
							}

							activity.finish();

							try {
								di.dismiss();
							} catch (final Exception e) {
								e.printStackTrace();
							}

						}
					});

			alertDialogBuilder.setNegativeButton(negativeLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							AppState.getInstance().vibrationEnabled = true;
							AppState.getInstance().isCompleted = false;
							activity.finish();
						}
					});

			alertDialogBuilder.create();
			alertDialogBuilder.show();
		} catch (final Exception e) {
			e.printStackTrace();
		} catch (final Error e) {
			e.printStackTrace();
		}

	}
}
