/*
 * Click listener tied to one TipsCardModule; on each click it reads that module's package-private
 * baseVo.
 */
package com.google.gson.avo.module;

import android.view.View;

class TipsCardClickListener implements View.OnClickListener {
    final TipsCardModule module;

    TipsCardClickListener(TipsCardModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (this.module.baseVo != null) {

        }
    }

}
