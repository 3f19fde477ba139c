package com.seltavio.dalnolor.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.base2.BaseActivity2;
import app.common.AppState;
import app.dialog.ThemedAlertDialog;
import init.ActivityInitializer;
import app.text.StringDecoder;
import app.assetcache.ThemeUtils;
import app.backup2.AppUtils;
import app.backup2.ContextMessenger;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.SettingEditText;

public class HelpCorrectActivity extends BaseActivity2 {

	private TextView	submitButton, sendButton;
	private SettingEditText firstInput, secondInput;

	private LinearLayout		logContainer;

	private ArrayList<String> records;

	private void showRecord(String stringBuffer) {
		logContainer.setVisibility(View.VISIBLE);

		LayoutInflater inflate = (LayoutInflater) getSystemService(StringDecoder.decode("", ""));

		final View view = inflate.inflate(R.layout.help_correct_list, null);

		TextView content = (TextView) view.findViewById(R.id.content);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(HelpCorrectActivity.this);
				builder.setTitle(getString(R.string.text_delete));
				builder.setMessage(HelpCorrectActivity.this.getString(R.string.localization_delete_message));
				builder.setPositiveButton(HelpCorrectActivity.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logContainer.removeView(view);
						records.remove(stringBuffer);

						if (logContainer.getChildCount() == 0) {
							logContainer.setVisibility(View.GONE);
						}
					}
				});
				builder.setNegativeButton(HelpCorrectActivity.this.getString(R.string.cancel), null);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		content.setText(stringBuffer);
		content.setTextColor(ThemeUtils.getTextColor(this));
		logContainer.addView(view);
	}

	private void appendRecord(String englishName, String languageName) {

		firstInput.setText("");
		secondInput.setText("");

		StringBuffer stringBuffer	= new StringBuffer();
		stringBuffer.append(englishName);
		stringBuffer.append(StringDecoder.decode("", ""));
		stringBuffer.append(getString(R.string.localization_user_language_in_English));
		stringBuffer.append(StringDecoder.decode("", ""));
		stringBuffer.append("\n");
		stringBuffer.append(languageName);
		stringBuffer.append(StringDecoder.decode("", ""));
		stringBuffer.append(getString(R.string.localization_user_language_in_local));
		stringBuffer.append(StringDecoder.decode("", ""));

		records.add(stringBuffer.toString());
		showRecord(stringBuffer.toString());
	}

	private void sendEmail() {
		StringBuffer stringBuffer	= new StringBuffer();
		stringBuffer.append(getString(R.string.localization_example_string, locale.getDisplayLanguage()));

		for (int i = 0; i < records.size(); i++) {
			if (!records.get(i).equals("")) {
				stringBuffer.append("\n");
				stringBuffer.append("\n");
				stringBuffer.append(records.get(i));
			}
		}

		AppState.getInstance().isVisible	= false;

		try {
			Intent sendIntent	= new Intent(StringDecoder.decode("", ""));
			sendIntent.setType(StringDecoder.decode("", ""));

			sendIntent.putExtra(StringDecoder.decode("", ""),	 new String[]{StringDecoder.decode("", "")});
			sendIntent.putExtra(StringDecoder.decode("", ""), getString(R.string.localization_subject, locale.getDisplayLanguage()));
			sendIntent.putExtra(StringDecoder.decode("", ""), stringBuffer.toString());

			if (AppUtils.isSpecificAppInstalled(this)) {
				sendIntent.setPackage(StringDecoder.decode("", ""));
			}

			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initContent() {
		tag = StringDecoder.decode("", "");
	}

	@Override
	public void applyToolbarAndBackground() {
		super.applyToolbarAndBackground();

		int primaryColor	= ThemeUtils.getPrimaryColor(this);

		TextView instruction	= (TextView) findViewById(R.id.local);
		instruction.setTextColor(primaryColor);

		TextView englishName = (TextView) findViewById(R.id.name);
		englishName.setTextColor(primaryColor);

		firstInput 	    	= (SettingEditText) findViewById(R.id.input_name);
		secondInput 		= (SettingEditText) findViewById(R.id.input_country);

		logContainer	= (LinearLayout) findViewById(R.id.log_container);
		submitButton 	    = (TextView) findViewById(R.id.ok);
		sendButton		    = (TextView) findViewById(R.id.send);

	}

	public void initRecords() {
		records = new ArrayList<>();
	}

	public void initListeners() {

		setTitle(getString(R.string.localization_btn_correct));

		firstInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				ImageView line1 = (ImageView) findViewById(R.id.line1);
				ViewGroup.LayoutParams params = line1.getLayoutParams();

				if (hasFocus) {
					firstInput.setTextColor(ThemeUtils.getTextColor(HelpCorrectActivity.this));
					line1.setImageDrawable(getResources().getDrawable(ThemeUtils.getIconRes(HelpCorrectActivity.this)));
					params.height	= (int) (2 * getResources().getDisplayMetrics().density);
				} else {
					params.height	= (int) (1 * getResources().getDisplayMetrics().density);
					line1.setImageDrawable(getResources().getDrawable(R.color.col_04));
				}

				line1.setLayoutParams(params);
			}
		});

		secondInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				ImageView line1 = (ImageView) findViewById(R.id.line2);
				ViewGroup.LayoutParams params = line1.getLayoutParams();

				if (hasFocus) {
					secondInput.setTextColor(ThemeUtils.getTextColor(HelpCorrectActivity.this));
					line1.setImageDrawable(getResources().getDrawable(ThemeUtils.getIconRes(HelpCorrectActivity.this)));
					params.height	= (int) (2 * getResources().getDisplayMetrics().density);
				} else {
					params.height	= (int) (1 * getResources().getDisplayMetrics().density);
					line1.setImageDrawable(getResources().getDrawable(R.color.col_04));
				}

				line1.setLayoutParams(params);
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String firstString	    = firstInput.getText().toString().trim();
				String secondString		= secondInput.getText().toString().trim();

				if (firstString.equals("")) {
					ContextMessenger.showMessageWithExtra(new WeakReference<>(HelpCorrectActivity.this), getString(R.string.localization_please_input_name),
							StringDecoder.decode("", ""));
				} else if (secondString.equals("")) {
					ContextMessenger.showMessageWithExtra(new WeakReference<>(HelpCorrectActivity.this), getString(R.string.localization_please_input_country_and_language),
							StringDecoder.decode("", ""));
				} else {
					appendRecord(firstString, secondString);
				}

			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String firstString	    = firstInput.getText().toString().trim();
				String secondString		= secondInput.getText().toString().trim();

				if (records.size() == 0) {
					if (firstString.equals("")) {
						ContextMessenger.showMessageWithExtra(new WeakReference<>(HelpCorrectActivity.this), getString(R.string.localization_please_input_name),
								StringDecoder.decode("", ""));
					} else if (secondString.equals("")) {
						ContextMessenger.showMessageWithExtra(new WeakReference<>(HelpCorrectActivity.this), getString(R.string.localization_please_input_country_and_language),
								StringDecoder.decode("", ""));
					} else {
						appendRecord(firstString, secondString);
						sendEmail();
					}
				} else {
					// Pending input is only added when both fields are filled
					if (!firstString.equals("") && !secondString.equals("")) {
						appendRecord(firstString, secondString);
					}

					sendEmail();
				}

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_correct_activity);
		applyToolbarAndBackground();
		initRecords();
		initListeners();

		ActivityInitializer.attach(this);
		ActivityInitializer.attach(this);
	}

}
