package com.seltavio.dalnolor.googledrive;

import app.assetcache.ThemeUtils;
import app.backup2.AppUtils;
import app.backup2.CrashLogger;
import app.backup2.ExportFileHelper;
import app.base2.BaseActivity2;
import app.common.SettingsStore;
import app.dialog.FeedbackDialog;
import app.dialog.ThemedAlertDialog;
import app.drive.DriveApiException;
import app.drive.DriveAuthException;
import app.drive.DriveService;
import app.text.StringDecoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;
import com.seltavio.dalnolor.R;

import feedback.FeedbackLauncher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FindDataActivity extends BaseActivity2 {
	
	private GoogleSignInHelper driveHelper;

	private final int MSG_EMPTY = 0;
	private final int MSG_ERROR = 16;

	@Override
	public void initContent() {
		tag = StringDecoder.decode("", "");
	}
	
	@Override
	public void initViews() {
		themeStyle = 0;
		super.initViews();
		TextView localTextView1 = (TextView)findViewById(R.id.googledrive_title);
		localTextView1.setTextColor(ThemeUtils.getPrimaryTextColor(this));
		TextView uselocalBtn = (TextView)findViewById(R.id.googledrive_desc);
		uselocalBtn.setText(
				Html.fromHtml(
						StringDecoder.decode("", "") + getString(R.string.backup) + StringDecoder.decode("", "")));
		uselocalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog4 = new ProgressDialog(FindDataActivity.this, ThemeUtils.getDialogTheme(FindDataActivity.this));
		    	progressDialog4.setMessage(getString(R.string.dialog_loading));
		    	progressDialog4.setCancelable(false);
		    	progressDialog4.show();

				ExportFileHelper.exportInBackground(FindDataActivity.this, handler, 0);
			}
		});

		View usedriveBtn = findViewById(R.id.googledrive_restore_button);
		usedriveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(accountName.equals("")) {
					driveHelper.setCallback(new GoogleSignInHelper.SignInCallback() {
						@Override
						public void onSuccess() {
							searchDriveFiles();
						}

						@Override
						public void onFailure(String message) {

						}
					});
					driveHelper.startSignIn();
				} else {
					searchDriveFiles();
				}
			}
		});
	}


	private String accountName = "";
	private final int ARG_FILES_FOUND = 1;
	private final int ARG_RESTORE_CANCELED = 5;
	private final int ARG_AUTH_FAILED = 7;
	private final int ARG_SHOW_ERROR = 16;
	private final int ARG_API_ERROR = 19;
	private final int REQUEST_PICK_FILE = 6;

	public void initDriveHelper() {
		accountName = SettingsStore.getSavedUser(this);
		driveHelper = new GoogleSignInHelper(this);
	}

	public void clearTitle() {
		setTitle("");
	}

	private ProgressDialog progressDialog4;

	private void searchDriveFiles() {
		try {
			progressDialog4 = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
			progressDialog4.setMessage(getString(R.string.dialog_loading));
			progressDialog4.setCancelable(false);
			progressDialog4.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.arg1 = ARG_FILES_FOUND;
					List<ShowFile> fileEntries = new ArrayList<>();
					String pageToken = null;
					boolean next = true;
					do {
						FileList fileList = DriveService.listFiles(FindDataActivity.this, pageToken);

						if(fileList != null) {
							for(File file : fileList.getFiles()) {
								if(file.getDescription() != null) {
									ShowFile drivefile = new ShowFile();
									drivefile.setFileId(file.getId());
									drivefile.setDeviceDescription(file.getDescription());

									RevisionList revisionList = DriveService.getService(FindDataActivity.this).revisions().list(file.getId()).setFields(StringDecoder.decode("", "")).execute();
									List<Revision> revisions = revisionList.getRevisions();
									ArrayList<HashMap<String, String>> list = new ArrayList<>();
									for (Revision revision : revisions) {
										HashMap<String, String> map = new HashMap<>();
										map.put(StringDecoder.decode("", ""), String.valueOf(revision.getModifiedTime().getValue()));
										map.put(StringDecoder.decode("", ""), revision.getId());
										long drivedate = revision.getSize() / 1024;
										if(drivedate == 0) {
											drivedate = 1;
										}
										map.put(StringDecoder.decode("", ""), drivedate + StringDecoder.decode("", ""));

										list.add(map);
									}

									Collections.sort(list, new Comparator<HashMap<String, String>>() {
										@Override
										public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
											if (Long.parseLong(map1.get(StringDecoder.decode("", ""))) < Long.parseLong(map2.get(StringDecoder.decode("", "")))) {
												return 1;
											} else if (Long.parseLong(map1.get(StringDecoder.decode("", ""))) == Long.parseLong(map2.get(StringDecoder.decode("", "")))) {
												return 0;
											} else {
												return -1;
											}

										}
									});
									drivefile.setRevisionList(list);
									fileEntries.add(drivefile);
								}
							}

							pageToken = fileList.getNextPageToken();
						} else {
							next = false;
						}
					} while (next && msg.arg1 == ARG_FILES_FOUND && pageToken != null && pageToken.length() > 0);
					if(fileEntries.size() == 0) {
						msg.arg1 = ARG_SHOW_ERROR;
					} else {
						Collections.sort(fileEntries, new Comparator<ShowFile>() {
							@Override
							public int compare(ShowFile f1, ShowFile f2) {
                                long time1 = Long.parseLong(f1.getRevisionList().get(0).get(StringDecoder.decode("", "")));
                                long time2 = Long.parseLong(f2.getRevisionList().get(0).get(StringDecoder.decode("", "")));
								if (time1 < time2) {
									return 1;
								} else if(time1 == time2) {
									return 0;
								} else {
									return -1;
								}

							}
						});

						msg.obj = fileEntries;
					}
					handler.sendMessage(msg);
				} catch (DriveApiException e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.arg1 = ARG_API_ERROR;
					handler.sendMessage(msg);
				} catch (DriveAuthException authException) {
					SettingsStore.saveCityText(FindDataActivity.this, "");

					driveHelper.setCallback(new GoogleSignInHelper.SignInCallback() {
						@Override
						public void onSuccess() {
							searchDriveFiles();
						}

						@Override
						public void onFailure(String message) {

						}
					});

					if (authException.getIntent() != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (progressDialog4 != null) {
										if (progressDialog4.isShowing()) {
											progressDialog4.dismiss();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								startActivityForResult(authException.getIntent(), 8888);
							}
						});
					} else {
						Message msg = Message.obtain();
						msg.what = MSG_ERROR;
						msg.arg1 = ARG_AUTH_FAILED;
						msg.obj = StringDecoder.decode("", "");
						handler.sendMessage(msg);

						CrashLogger.getInstance().logException(FindDataActivity.this, authException);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.arg1 = ARG_AUTH_FAILED;
					msg.obj = StringDecoder.decode("", "");
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.arg1 = ARG_AUTH_FAILED;
					msg.obj = StringDecoder.decode("", "");
					handler.sendMessage(msg);
				} catch (SecurityException e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.arg1 = ARG_AUTH_FAILED;
					msg.obj = StringDecoder.decode("", "");
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.arg1 = ARG_AUTH_FAILED;
					msg.obj = StringDecoder.decode("", "");
					handler.sendMessage(msg);
				} catch (NoSuchFieldError e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = MSG_ERROR;
					msg.arg1 = ARG_AUTH_FAILED;
					msg.obj = StringDecoder.decode("", "");
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_EMPTY: {
					try {
						if (progressDialog4 != null) {
							if (progressDialog4.isShowing()) {
								progressDialog4.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					new FeedbackDialog("").showDialog(FindDataActivity.this);
				}
				break;
				case MSG_ERROR:
					try {
						if (progressDialog4 != null) {
							if (progressDialog4.isShowing()) {
								progressDialog4.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					switch (msg.arg1) {
						case ARG_FILES_FOUND: {
							Intent intent = new Intent(FindDataActivity.this, GoogleDriveFileActivity.class);
							ArrayList<ShowFile> entries = (ArrayList<ShowFile>) msg.obj;
							intent.putExtra(StringDecoder.decode("", ""), entries);
							startActivityForResult(intent, REQUEST_PICK_FILE);
						}
						break;
						case ARG_RESTORE_CANCELED: {
							SettingsStore.saveCityText(FindDataActivity.this, "");
							handleBackPress();
						}
						break;
						case ARG_AUTH_FAILED: {
							SettingsStore.saveCityText(FindDataActivity.this, "");
							handleBackPress();
						}
						break;
						case ARG_API_ERROR: {
							SettingsStore.saveCityText(FindDataActivity.this, "");
							handleBackPress();
						}
						break;
						case ARG_SHOW_ERROR:
							showErrorDialog(2210);
							break;
					}
					break;
			}
		}

	};

	private void showErrorDialog(int code) {
		try {
            AlertDialog.Builder alert = new ThemedAlertDialog.ThemedBuilder(this);
			alert.setTitle(getString(R.string.autobackup_name));

			String html = StringDecoder.decode("", "") +
					getString(R.string.upload_error) + StringDecoder.decode("", "") +
					code + StringDecoder.decode("", "");
			alert.setMessage(Html.fromHtml(getString(R.string.rate_google_drive_email) + html));

			alert.setPositiveButton(getString(R.string.ok), null);
			alert.create();
			alert.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (driveHelper.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		if(resultCode == RESULT_OK && requestCode == REQUEST_PICK_FILE) {
			String drivefileId = data.getExtras().getString(StringDecoder.decode("", ""));
			String drivefileversion = data.getExtras().getString(StringDecoder.decode("", ""));
			if(drivefileId != null && drivefileversion != null) {
				Intent intent = new Intent();
				intent.putExtra(StringDecoder.decode("", ""), drivefileId);
				intent.putExtra(StringDecoder.decode("", ""), drivefileversion);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		FeedbackLauncher.Launcher.handleResult(this, requestCode, resultCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppUtils.isSmallScreen(this)) {
			setContentView(R.layout.activity_googledrive);
		} else {
			setContentView(R.layout.activity_googledrive);
		}
		initDriveHelper();
		initViews();
		clearTitle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			handleBackPress();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
