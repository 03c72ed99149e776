/*
 * Clickable text span for the "更多优惠>>" label added by showPromotion. Tapping it starts
 * KcFavourableActivity from the stored context.
 */
package com.gl.app;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quadalor.activity.ui.KcFavourableActivity;

class FavourableSpan extends ClickableSpan {
    private final Context context;

    FavourableSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent favourableIntent = new Intent();
        favourableIntent.setClass(context, KcFavourableActivity.class);
        context.startActivity(favourableIntent);
    }
}
