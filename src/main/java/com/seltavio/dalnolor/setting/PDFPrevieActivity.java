package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

import app.base2.BaseActivity2;

import app.backup2.FileUtils;
import app.backup2.BitmapHelper;
import app.backup2.ShareIntentSender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.AppSettings;
import app.common.SettingsStore;

import com.seltavio.dalnolor.view.pdf.PDFPeriod;

public class PDFPrevieActivity extends BaseActivity2 {

    public static final String TAG = StringDecoder.decode("", "");
    private String filePath = "";

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        final ImageView imageView = findViewById(R.id.imgPDF);

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        int h = imageView.getMeasuredHeight();
                        int w = imageView.getMeasuredWidth();
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        // keeps the preview at the page's aspect ratio
                        float s = 0.70724463F;
                        if (h > w) {
                            lp.height = (int) (w * s);
                            lp.width = w;
                        } else {
                            lp.height = h;
                            lp.width = (int) (h / s);
                        }
                        imageView.setLayoutParams(lp);

                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        Bitmap bitmap = BitmapHelper.captureView(new PDFPeriod(this, 0.5f));
        if (bitmap == null) {
            bitmap = BitmapHelper.captureView(new PDFPeriod(this, 0.35f));
        }
        if (bitmap == null) {
            bitmap = BitmapHelper.captureView(new PDFPeriod(this, 0.25f));
        }

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);

            String fileName = getString(R.string.period_health_trends) + StringDecoder.decode("", "") + AppSettings.DateMath.formatDate(System.currentTimeMillis());
            String filesDir = FileUtils.getExternalFilesPath(this);
            String language = locale.getLanguage().toLowerCase();
            if (SettingsStore.isCachedAlertOn(this)) {
                filePath = filesDir + File.separator + language + StringDecoder.decode("", "") + fileName + StringDecoder.decode("", "");
            } else {
                filePath = filesDir + File.separator + fileName + StringDecoder.decode("", "");
            }
            saveAsPdf(bitmap, filePath);

        } else {
            setResult(RESULT_OK);
            finish();
        }

        ((TextView)findViewById(R.id.share)).setText(getString(R.string.share).toUpperCase());
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (filePath.isEmpty()) {
                    return;
                }
                ShareIntentSender.shareFiles(PDFPrevieActivity.this, filePath);
            }
        });
    }

    public void initData() {
    }

    public void setPageTitle() {
        setTitle(getString(R.string.note));
    }

    public void saveAsPdf(Bitmap bitmap, String filePath) {
        //new a file
        File file = new File(this.filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        //write
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(),
                bitmap.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, null, rect, null);
        document.finishPage(page);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            this.filePath = "";
        }
        document.close();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        initData();
        applyToolbarAndBackground();
        setPageTitle();
    }
}
