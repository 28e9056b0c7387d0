/*
 * AppCompatActivity base with the same dms handling as ShadowActivity. In onCreate, onStart and
 * onPointerCaptureChanged, a new dms is created and given init(this) and reader on the application
 * context, replacing the earlier one each time.
 */
package com.zensavan.fiveshadowsdk.win;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class ShadowAppCompatActivity extends AppCompatActivity {

    protected dms dms;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dms = new dms();
        dms.init(this);
        dms.reader(getApplicationContext());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        dms = new dms();
        dms.init(this);
        dms.reader(getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        dms = new dms();
        dms.init(this);
        dms.reader(getApplicationContext());
    }
}
