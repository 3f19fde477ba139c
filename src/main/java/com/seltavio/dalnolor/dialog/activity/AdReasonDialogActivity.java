package com.seltavio.dalnolor.dialog.activity;

import basedialog.BaseDialogActivity;
import app.text.StringDecoder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

public class AdReasonDialogActivity extends BaseDialogActivity {
    @Override
    public void initPageName() {
        pageName = StringDecoder.decode("", "");
    }

    @Override
    public void initViews() {
        configurePage(true,false);
    }
    @Override
    public void initContentView() {
        super.initContentView();
        final View contentView = LayoutInflater
                .from(this).inflate(R.layout.dialog_ad_reason, null);
        contentContainer.addView(contentView);

            contentView.findViewById(R.id.dialog_ad_r_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPress();
                }
            });

            View okBtn = (RelativeLayout)contentView.findViewById(R.id.upgrade_button_container);
            TextView okBtnTxt = (TextView)contentView.findViewById(R.id.upgrade_button_txt);
            okBtnTxt.setText(getString(R.string.home_motivation_try_it_now).toUpperCase());
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    setResult(RESULT_OK);
                    handleBackPress();
                }
            });

            TextView cancelBtn = (TextView)contentView.findViewById(R.id.dialog_cancel_btn);
            cancelBtn.setText(getString(R.string.cancel).toUpperCase());
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPress();
                }
            });
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initContentView();
    }

}
