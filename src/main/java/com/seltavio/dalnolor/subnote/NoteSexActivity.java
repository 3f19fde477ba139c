package com.seltavio.dalnolor.subnote;

import app.text.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.analytics.EventLogger;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;
import app.model.IntercourseRecord;
import init.ActivityInitializer;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.backup2.ViewStyler;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.anmi.clickanimation.EntryItemView;
import com.seltavio.dalnolor.model.Note;


import java.util.ArrayList;

public class NoteSexActivity extends BaseActivity {
    private static final String EXTRA_NOTE = StringDecoder.decode("", "");
    private static final String EXTRA_POSITION = StringDecoder.decode("", "");
    private static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    private Note note;
    private int itemPosition;

    private EntryItemView secondOptionItem;
    private TextView secondOptionLabel;
    private EntryItemView thirdOptionItem;
    private TextView thirdOptionLabel;
    private EntryItemView fourthOptionItem;
    private TextView fourthOptionLabel;
    private EntryItemView fifthOptionItem;
    private TextView fifthOptionLabel;
    private IntercourseRecord currentItem;
    private EditText noteEditText;
    private ScrollView scrollView;
    private View firstOptionView;
    private EntryItemView firstOptionItem;
    private TextView firstOptionLabel;
    private View secondOptionView;
    private View thirdOptionView;
    private View fourthOptionView;
    private View fifthOptionView;
    private View condomView;
    private EntryItemView condomItem;
    private TextView condomLabel;
    private View pillView;
    private EntryItemView pillItem;
    private TextView pillLabel;
    private View closeButton;
    private String source;
    private View rootView;

    public static void launch(Activity activity, Note note, int position, String source, int requestCode) {
        Intent intent = new Intent(activity, NoteSexActivity.class);
        intent.putExtra(EXTRA_NOTE, note);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivityForResult(intent, requestCode);
        EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    private void updateSexTypeViews(boolean needsAnimation, boolean secondAnimation, boolean thirdAnimation, boolean fourthAnimation) {
        switch (currentItem.getCondomUse()) {
            case 0:
                firstOptionLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
                firstOptionLabel.setTextColor(this.getResources().getColor(R.color.white));
                secondOptionLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                secondOptionLabel.setTextColor(this.getResources().getColor(R.color.sand));
                break;
            case 1:
                firstOptionLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                firstOptionLabel.setTextColor(this.getResources().getColor(R.color.sand));
                secondOptionLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
                secondOptionLabel.setTextColor(this.getResources().getColor(R.color.white));
                break;
            default:
                firstOptionLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                firstOptionLabel.setTextColor(this.getResources().getColor(R.color.sand));
                secondOptionLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                secondOptionLabel.setTextColor(this.getResources().getColor(R.color.sand));
        }

        if (currentItem.isMasturbation()) {
            fourthOptionLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
            fourthOptionLabel.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            fourthOptionLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
            fourthOptionLabel.setTextColor(this.getResources().getColor(R.color.sand));
        }

        if (currentItem.isPillAfter()) {
            fifthOptionLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
            fifthOptionLabel.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            fifthOptionLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
            fifthOptionLabel.setTextColor(this.getResources().getColor(R.color.sand));
        }

        firstOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                currentItem.setCondomUse(currentItem.getCondomUse() == 0 ? -1 : 0);
                NoteSexActivity.this.updateSexTypeViews(true, false, false, false);
            }
        });

        firstOptionItem.setup(this.getResources().getColor(R.color.white), R.drawable.circle_eb534b, R.drawable.circle_eb534b_big, R.drawable.nothing_b6a08b, R.drawable.nothing_b6a08b, R.drawable.nothing, currentItem.getCondomUse() == 0, true, needsAnimation);
        secondOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                currentItem.setCondomUse(currentItem.getCondomUse() == 1 ? -1 : 1);
                NoteSexActivity.this.updateSexTypeViews(false, true, false, false);
            }
        });

        secondOptionItem.setup(this.getResources().getColor(R.color.white), R.drawable.circle_eb534b, R.drawable.circle_eb534b_big, R.drawable.nothing_b6a08a, R.drawable.nothing_b6a08a, R.drawable.nothing, currentItem.getCondomUse() == 1, true, secondAnimation);
        fifthOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                currentItem.setPillAfter(!currentItem.isPillAfter());
                NoteSexActivity.this.updateSexTypeViews(false, false, true, false);
            }
        });

        fifthOptionItem.setup(this.getResources().getColor(R.color.white), R.drawable.circle_eb534b, R.drawable.circle_eb534b_big, R.drawable.nothing_b6a08d, R.drawable.nothing_b6a08d, R.drawable.nothing, currentItem.isPillAfter(), true, thirdAnimation);

        fourthOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                currentItem.setMasturbation(!currentItem.isMasturbation());
                NoteSexActivity.this.updateSexTypeViews(false, false, false, true);
            }
        });

        fourthOptionItem.setup(this.getResources().getColor(R.color.white), R.drawable.circle_eb534b, R.drawable.circle_eb534b_big, R.drawable.nothing_b6a08c, R.drawable.nothing_b6a08c, R.drawable.nothing, currentItem.isMasturbation(), true, fourthAnimation);
    }

    private void updateIntimateView(boolean needsAnimation) {
        if (currentItem.isHighDrive()) {
            thirdOptionLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
            thirdOptionLabel.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            thirdOptionLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
            thirdOptionLabel.setTextColor(this.getResources().getColor(R.color.sand));
        }

        thirdOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                currentItem.setHighDrive(!currentItem.isHighDrive());
                NoteSexActivity.this.updateIntimateView(true);
            }
        });

        thirdOptionItem.setup(this.getResources().getColor(R.color.white), R.drawable.circle_eb534b, R.drawable.circle_eb534b_big, R.drawable.nothing_b6a08f, R.drawable.nothing_b6a08f, R.drawable.nothing, currentItem.isHighDrive(), true, needsAnimation);
    }

    private void updateContraceptionViews(boolean needsAnimation, boolean secondAnimation) {
        condomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                currentItem.setOrgasms(currentItem.getOrgasms() == 1 ? 0 : 1);
                NoteSexActivity.this.updateContraceptionViews(true, false);
            }
        });

        pillView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                currentItem.setOrgasms(currentItem.getOrgasms() == 2 ? 0 : 2);
                NoteSexActivity.this.updateContraceptionViews(false, true);
            }
        });

        condomItem.setup(this.getResources().getColor(R.color.white), R.drawable.circle_eb534b, R.drawable.circle_eb534b_big, R.drawable.nothing_b6a08e, R.drawable.nothing_b6a08e, R.drawable.nothing, currentItem.getOrgasms() == 1, true, needsAnimation);
        if (currentItem.getOrgasms() == 1) {
            condomLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
            condomLabel.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            condomLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
            condomLabel.setTextColor(this.getResources().getColor(R.color.sand));
        }

        pillItem.setup(this.getResources().getColor(R.color.white), R.drawable.circle_eb534b, R.drawable.circle_eb534b_big, R.drawable.nothing_b6a08g, R.drawable.nothing_b6a08g, R.drawable.nothing, currentItem.getOrgasms() == 2, true, secondAnimation);
        if (currentItem.getOrgasms() == 2) {
            pillLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
            pillLabel.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            pillLabel.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
            pillLabel.setTextColor(this.getResources().getColor(R.color.sand));
        }
    }

    private WindowInsetsCompat onApplyWindowInsets2(View v, WindowInsetsCompat insets) {
        if (insets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
            int pa = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            NoteSexActivity.this.findViewById(R.id.ll_bottom).setPadding(0, 0, 0, pa);
        } else {
            NoteSexActivity.this.findViewById(R.id.ll_bottom).setPadding(0, 0, 0, DisplayUtil.getNavigationBarHeight(this));
        }
        return insets;
    }

    private void closeScreen() {
        systemUiMode = 0;
        applySystemBars();
        closeButton.setBackgroundResource(R.color.transparent);
        this.finish();
        this.overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void initContent() {
        this.tag = StringDecoder.decode("", "");
    }

    public void initViews() {
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.auto(Color.TRANSPARENT, Color.BLACK));
        findViewById(R.id.ll_bottom).setPadding(0, 0, 0, DisplayUtil.getNavigationBarHeight(this));

        closeButton = findViewById(R.id.btn_close);
        new Handler().postDelayed(() -> {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoteSexActivity.this.launching) {
                        return;
                    }
                    NoteSexActivity.this.markLaunching();

                    EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    NoteSexActivity.this.closeScreen();
                }
            });
        }, 400);

        scrollView = findViewById(R.id.container_scrollview);
        rootView = findViewById(R.id.ad_root);

        firstOptionView = findViewById(R.id.v_first_option);
        firstOptionItem = findViewById(R.id.iv_first_option);
        firstOptionLabel = findViewById(R.id.tv_first_option);
        secondOptionView = findViewById(R.id.v_second_option);
        secondOptionItem = findViewById(R.id.iv_second_option);
        secondOptionLabel = findViewById(R.id.tv_second_option);
        thirdOptionView = findViewById(R.id.v_third_option);
        thirdOptionItem = findViewById(R.id.iv_third_option);
        thirdOptionLabel = findViewById(R.id.tv_third_option);
        fourthOptionView = findViewById(R.id.v_fourth_option);
        fourthOptionItem = findViewById(R.id.iv_fourth_option);
        fourthOptionLabel = findViewById(R.id.tv_fourth_option);
        fifthOptionView = findViewById(R.id.v_fifth_option);
        fifthOptionItem = findViewById(R.id.iv_fifth_option);
        fifthOptionLabel = findViewById(R.id.tv_fifth_option);
        condomView = findViewById(R.id.v_condom);
        condomItem = findViewById(R.id.iv_condom);
        condomLabel = findViewById(R.id.tv_condom);
        pillView = findViewById(R.id.v_pill);
        pillItem = findViewById(R.id.iv_pill);
        pillLabel = findViewById(R.id.tv_pill);
        noteEditText = findViewById(R.id.et_input);
        TextView saveButton = findViewById(R.id.btn_main);
        TextView cancelButton = findViewById(R.id.btn_sub);
        if (AppSettings.isContraceptionShown(this)) {
            firstOptionView.setVisibility(View.VISIBLE);
            secondOptionView.setVisibility(View.VISIBLE);
            fifthOptionView.setVisibility(View.VISIBLE);
        } else {
            firstOptionView.setVisibility(View.GONE);
            secondOptionView.setVisibility(View.GONE);
            fifthOptionView.setVisibility(View.GONE);
        }

        updateSexTypeViews(false, false, false, false);
        updateIntimateView(false);
        updateContraceptionViews(false, false);
        noteEditText.setText(currentItem.getNote());

        findViewById(R.id.iv_asterisk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                NoteSexActivity.this.closeScreen();
            }
        });

        findViewById(R.id.btn_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                if (itemPosition == -1 || itemPosition > note.getIntercourseFPCItems().size() - 1) {
                    EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    ArrayList<IntercourseRecord> noteList = note.getIntercourseFPCItems();
                    noteList.remove(itemPosition);
                    if (noteList.size() <= 0) {
                        note.setIntimate(false);
                        note.setMasturbation(false);
                        note.setPillAfter(false);
                        note.setCondom(-1);
                        note.setOrgansm(0);
                        note.setSextimes(1);
                    } else {
                        IntercourseRecord item = note.getIntercourseFPCItems().get(0);
                        note.setIntimate(true);
                        note.setMasturbation(item.isMasturbation());
                        note.setPillAfter(item.isPillAfter());
                        note.setCondom(item.getCondomUse());
                        note.setOrgansm(item.getOrgasms());
                        note.setSextimes(noteList.size());
                    }
                    note.setIntercourseFPCItems(noteList);
                    if (note.isIntimate()) {
                        boolean needSave = !AppSettings.getLoggedItems(NoteSexActivity.this).contains(String.valueOf(-5));
                        if (needSave) {
                            SettingsStore.saveAnalyticsCount(NoteSexActivity.this, 5);
                        }
                        AppSettings.dataHelper.saveNote(NoteSexActivity.this, AppSettings.database, note, needSave);
                    } else {
                        AppSettings.dataHelper.saveNote(NoteSexActivity.this, AppSettings.database, note, false);
                    }
                    setResult(RESULT_OK);
                }

                NoteSexActivity.this.closeScreen();
            }
        });

        saveButton.setText(getString(itemPosition == -1 ? R.string.add : R.string.save));
        findViewById(R.id.ll_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) NoteSexActivity.this.getSystemService(StringDecoder.decode("", ""));
                imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);

                if (NoteSexActivity.this.launching) {
                    return;
                }
                NoteSexActivity.this.markLaunching();

                SettingsStore.setNeedsSync(NoteSexActivity.this, true);

                if (AppState.getInstance().maxCount == 0) {
                    SettingsStore.setMaxCount(NoteSexActivity.this, 1);
                }

                currentItem.setNote(noteEditText.getText().toString().trim());
                ArrayList<IntercourseRecord> noteList = note.getIntercourseFPCItems();
                if (itemPosition == -1 || itemPosition > note.getIntercourseFPCItems().size() - 1) {
                    noteList.add(currentItem);
                } else {
                    noteList.remove(itemPosition);
                    noteList.add(itemPosition, currentItem);
                }
                note.setIntercourseFPCItems(noteList);
                IntercourseRecord item = note.getIntercourseFPCItems().get(0);
                note.setIntimate(true);
                note.setMasturbation(item.isMasturbation());
                note.setPillAfter(item.isPillAfter());
                note.setCondom(item.getCondomUse());
                note.setOrgansm(item.getOrgasms());
                note.setSextimes(note.getIntercourseFPCItems().size());

                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""));
                EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + note.getSextimes());

                boolean needSave = !AppSettings.getLoggedItems(NoteSexActivity.this).contains(String.valueOf(-5));
                if (needSave) {
                    SettingsStore.saveAnalyticsCount(NoteSexActivity.this, 5);
                }
                AppSettings.dataHelper.saveNote(NoteSexActivity.this, AppSettings.database, note, needSave);
                setResult(RESULT_OK);
                NoteSexActivity.this.findViewById(R.id.ll_save).postDelayed(new Runnable() {
                    public void run() {
                        NoteSexActivity.this.closeScreen();
                    }
                }, 20);
            }
        });
        cancelButton.setText(this.getString(R.string.delete));
    }

    public void readIntent() {
        Intent intent = getIntent();
        note = (Note) intent.getSerializableExtra(EXTRA_NOTE);
        itemPosition = intent.getIntExtra(EXTRA_POSITION, -1);
        source = intent.getStringExtra(EXTRA_SOURCE);

        if (itemPosition == -1) {
            currentItem = new IntercourseRecord();
        } else {
            currentItem = note.getIntercourseFPCItems().get(itemPosition);
        }
    }

    public void setupListeners() {
        ViewStyler.apply(this, rootView);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, this::onApplyWindowInsets2);

        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom > bottom) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (noteEditText.getSelectionEnd() == noteEditText.getText().length()) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        systemUiMode = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_sex);

        readIntent();
        initViews();
        setupListeners();

        ActivityInitializer.onActivityCreated(this);
        ActivityInitializer.onActivityCreated(this);

        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + source);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent(NoteSexActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            closeScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        noteEditText.clearFocus();

        InputMethodManager imm = (InputMethodManager) NoteSexActivity.this.getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
    }
}
