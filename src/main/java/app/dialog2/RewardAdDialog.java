package app.dialog2;

import billing.BillingManager;

import app.text.StringDecoder;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.theme.ThemeAdActivity;
import com.seltavio.dalnolor.view.BtnProgressLayout;

import app.backup2.ViewStyler;
import app.backup2.DisplayUtil;

import app.common.AppState;

import adlog.AdLogger;

import ads.AdManager;

import app.log.CrashReporter;

import reward.RewardManager;

import app.base2.BaseActivity;

public class RewardAdDialog extends BaseDialog {
    private final BtnProgressLayout progressLayout;
    private final BaseActivity context;
    private final ResultListener listener;

    private final String cipherLabel = StringDecoder.decode("", "");

    public RewardAdDialog(final BaseActivity context, final int type, final ResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_reward_ad, null);
        ViewStyler.apply(context, contentView);
        contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.getInstance().setListener(null);
                dismiss();
            }
        });
        TextView infoTV = contentView.findViewById(R.id.info_tv);
        infoTV.setText(context.getString(R.string.alert_msg1) + StringDecoder.decode("", "") + context.getString(R.string.alert_msg2));

        View buyButton = contentView.findViewById(R.id.buy_ll);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.getInstance().setListener(null);
                dismiss();
                if (listener != null) {
                    listener.onBuyClicked();
                }
            }
        });
        String price = BillingManager.priceForCode(10);
        TextView priceTV = contentView.findViewById(R.id.btn_tv);
        priceTV.setText(price);

        progressLayout = contentView.findViewById(R.id.progress_layout);
        progressLayout.setProgressLayoutListener(new BtnProgressLayout.ProgressLayoutListener() {
            @Override
            public void onProgressFinished() {
                if (isShowing()) {
                    switch (type) {
                        case 0:
                            String action = StringDecoder.decode("", "");
                            break;
                        case 1:
                            String action2 = StringDecoder.decode("", "");
                            break;
                    }
                    if (adReady) {
                        if (RewardManager.getInstance().show(context)) {
                            if (listener != null) {
                                listener.onAdShown();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFinish(RewardAdDialog.this, false);
                            }
                        }
                    } else {
                        if (AdManager.getInstance().hasAd(context)) {
                            if (listener != null) {
                                listener.onFinish(RewardAdDialog.this, true);
                            }
                            ThemeAdActivity.start(context);
                        } else {
                            if (listener != null) {
                                listener.onFinish(RewardAdDialog.this, false);
                            }
                        }
                    }
                }

            }

            @Override
            public void onProgressChanged(int progress, int maxValue) {
            }
        });
        final View startLayout = contentView.findViewById(R.id.start_ll);
        final TextView countLabelOne = contentView.findViewById(R.id.tv1);
        final TextView countLabelTwo = contentView.findViewById(R.id.tv2);
        final TextView tapLabel = contentView.findViewById(R.id.tv3);
        progressLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        countLabelOne.setVisibility(View.GONE);
        countLabelTwo.setVisibility(View.GONE);
        tapLabel.setVisibility(View.VISIBLE);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                countLabelOne.setVisibility(View.VISIBLE);
                countLabelTwo.setVisibility(View.VISIBLE);
                tapLabel.setVisibility(View.GONE);
                progressLayout.setSpeed(10f);
                progressLayout.start();
                startTime = System.nanoTime();
                Message message = Message.obtain();
                message.what = stateOne;
                message.arg1 = stateTwo;
                handler.sendMessageDelayed(message, 3000);
                switch (type) {
                    case 0:
                        loadAdLong();
                        break;
                    case 1:
                        loadAdShort();
                        break;
                }
            }
        });

        TextView priceHintTV = contentView.findViewById(R.id.start_hint_tv);
        priceHintTV.setText(price + " " + context.getString(R.string.lifetime));

        ImageView bgIV = contentView.findViewById(R.id.bg_iv);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bgIV.getLayoutParams();
        float viewWidth = DisplayUtil.getScreenWidth(context);
        float viewHeight = viewWidth * 0.2826f;
        lp.width = (int) viewWidth;
        lp.height = (int) viewHeight;
        bgIV.setLayoutParams(lp);

        setView(contentView);
    }

    private final int stateZero = 0;
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private long startTime;
    private boolean adReady;
    private boolean adCompleted;

    // 0: ad wait timed out; 1: pause the progress, then post arg1; 2 and 3: resume at a lower speed
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (isShowing()) {
                        AdManager.getInstance().load(context);
                    }
                    break;
                }
                case 1: {
                    progressLayout.stop();
                    handler.sendEmptyMessageDelayed(msg.arg1, 1000);
                    break;
                }
                case 2: {
                    progressLayout.setSpeed(8f);
                    progressLayout.start();
                    Message message = Message.obtain();
                    message.what = stateOne;
                    message.arg1 = stateThree;
                    handler.sendMessageDelayed(message, 3000);
                    break;
                }
                case 3: {
                    progressLayout.setSpeed(3f);
                    progressLayout.start();
                    break;
                }
            }

        }
    };

    private void loadAdLong() {
        AdManager.getInstance().setLoading(true);
        handler.sendEmptyMessageDelayed(stateZero, 10000);
        if (AppState.getInstance().isRepeat) {
        } else {
            AdLogger.getInstance().setListener(new AdLogger.AdErrorListener() {
                @Override
                public void onError(Throwable t) {
                    CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + t.getMessage());
                }

                @Override
                public void onMessage(String message) {
                    CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + message);
                }
            });
            boolean isRewardAd = RewardManager.getInstance().load(context, new RewardManager.RewardCallback() {
                @Override
                public void onAdStarted() {
                    AdManager.getInstance().setLoading(true);
                    AdLogger.getInstance().setListener(null);
                }

                @Override
                public void onAdRewarded() {
                    AdLogger.getInstance().setListener(null);
                    adReady = true;
                    handler.removeMessages(stateZero);
                    AdManager.getInstance().setLoading(false);
                    if (System.nanoTime() - startTime > 8000000000L) {

                    } else {
                        handler.removeMessages(stateOne);
                        handler.removeMessages(stateTwo);
                        handler.removeMessages(stateThree);
                        progressLayout.stop();
                        progressLayout.setSpeed(progressLayout.getOverageProgress() / 2f);
                        progressLayout.start();
                    }
                }

                @Override
                public void onAdFailed() {
                    AdLogger.getInstance().setListener(null);
                    adCompleted = true;
                    AdManager.getInstance().setLoading(false);
                }

                @Override
                public void onAdClosed() {
                    if (adCompleted) {
                        if (listener != null) {
                            listener.onFinish(RewardAdDialog.this, true);
                        }
                    } else {
                        dismiss();
                    }
                }
            });
            if (!isRewardAd) {
                if (RewardManager.getInstance().isLoaded(context)) {
                    adReady = true;
                    handler.removeMessages(stateOne);
                    handler.removeMessages(stateTwo);
                    handler.removeMessages(stateThree);
                    progressLayout.stop();
                    progressLayout.setSpeed(30f);
                    progressLayout.start();
                }
            }

        }
    }

    private void loadAdShort() {
        handler.sendEmptyMessageDelayed(stateZero, 5000);
        if (AppState.getInstance().isRepeat) {
        } else {
            AdLogger.getInstance().setListener(new AdLogger.AdErrorListener() {
                @Override
                public void onError(Throwable t) {
                    CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + t.getMessage());
                }

                @Override
                public void onMessage(String message) {
                    CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + message);
                }
            });

            boolean isRewardAd = RewardManager.getInstance().load(context, new RewardManager.RewardCallback() {
                @Override
                public void onAdStarted() {
                    AdLogger.getInstance().setListener(null);
                }

                @Override
                public void onAdRewarded() {
                    AdLogger.getInstance().setListener(null);
                    adReady = true;
                    handler.removeMessages(stateZero);
                    if (System.nanoTime() - startTime > 8000000000L) {

                    } else {
                        handler.removeMessages(stateOne);
                        handler.removeMessages(stateTwo);
                        handler.removeMessages(stateThree);
                        progressLayout.stop();
                        progressLayout.setSpeed(progressLayout.getOverageProgress() / 2f);
                        progressLayout.start();
                    }
                }

                @Override
                public void onAdFailed() {
                    AdLogger.getInstance().setListener(null);
                    adCompleted = true;
                }

                @Override
                public void onAdClosed() {
                    if (adCompleted) {
                        if (listener != null) {
                            listener.onFinish(RewardAdDialog.this, true);
                        }
                    } else {
                        dismiss();
                    }
                }
            });
            if (!isRewardAd) {
                if (RewardManager.getInstance().isLoaded(context)) {
                    adReady = true;
                    handler.removeMessages(stateOne);
                    handler.removeMessages(stateTwo);
                    handler.removeMessages(stateThree);
                    progressLayout.stop();
                    progressLayout.setSpeed(30f);
                    progressLayout.start();
                }
            }

        }
    }

    public static abstract class ResultListener {
        abstract public void onAdShown();

        public void onFinish(RewardAdDialog dialog, boolean show) {
            try {
                dialog.dismiss();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        abstract public void onBuyClicked();
    }
}
