/*
 * Click listener tied to one TipsCardModule and one ImageView, both fixed at construction; on each
 * click it reads the module's package-private baseVo.
 */
package com.google.gson.avo.module;

import android.view.View;
import android.widget.ImageView;

class TipsCardImageClickListener implements View.OnClickListener {
    final ImageView imageView;
    final TipsCardModule module;

    TipsCardImageClickListener(TipsCardModule module, ImageView imageView) {
        this.module = module;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        if (this.module.baseVo != null) {

        }
    }

}
