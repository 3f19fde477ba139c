package com.seltavio.dalnolor.subnote;

import app.text.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.model.DayRecord;

import app.common.AppSettings;

import ads.AdsInitializer;

import banner.BannerLoader;

import dalnolor.pregnancy.ovulationtracker.R;

public class NoteAddNoteActivity extends BaseActivity2 {
	private EditText noteEdit;
	private DayRecord noteItem;
    private RelativeLayout rootLayout;
    private TextView actionText;

	private String note;

	private void saveNote() {
		saveAndFinish();
	}

    private WindowInsets onApplyInsets(View v, WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        params.bottomMargin = bottom;
        rootLayout.setLayoutParams(params);
        return insets;
    }

	private void saveAndFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
        if (imm != null) {
            imm.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
        }

        noteItem.getNote().setNote(String.valueOf(noteEdit.getText()));
        AppSettings.dateMath.updateNote(this,
                AppSettings.noteRepository,
                noteItem.getNote(),
                false);

        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("", ""), noteItem.getNote().getDate());
        intent.putExtra(StringDecoder.decode("", ""), String.valueOf(noteEdit.getText()));
        intent.putExtra(StringDecoder.decode("", ""), noteItem.getNote().getDb_id());

        setResult(RESULT_OK, intent);
        finish();

	}

	@Override
	public void initContent() {
		tag = StringDecoder.decode("", "");
	}

	@Override
	public void applyToolbarAndBackground() {
		super.applyToolbarAndBackground();
        noteEdit = (EditText) findViewById(R.id.noteEdit);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        actionText = (TextView) findViewById(R.id.action_add);
    }

    public void readNoteFromIntent() {
		Intent intent = getIntent();
        noteItem = (DayRecord) intent.getSerializableExtra(StringDecoder.decode("", ""));

		try {
			note = noteItem.getNote().getNote() == null ? "" : String.valueOf(noteItem.getNote().getNote());
		} catch (Exception e) {
            e.printStackTrace();
            if (noteItem != null && noteItem.getNote() != null) {
                note = "";
            } else {
                finish();
            }
		}
    }

    public void setupViews() {
        setTitle(getString(R.string.add_note));
        noteEdit.setText(note);
        noteEdit.requestFocus();
        rootLayout.setOnApplyWindowInsetsListener((v, insets) -> onApplyInsets(v, insets));
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.recording_circle);
        actionText.setAnimation(animation);
        actionText.setText(getString(R.string.save).toUpperCase());
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_add_note);
		applyToolbarAndBackground();
        readNoteFromIntent();
        setupViews();
        AdsInitializer.init(this);
        BannerLoader.init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                saveAndFinish();
                return true;
        }
        return super.onOptionsItemSelected(item);//最后调用父类的方法
    }
}
