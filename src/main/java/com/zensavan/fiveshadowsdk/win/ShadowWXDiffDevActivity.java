/*
 * Plain Activity base that builds a dms for subclasses in onCreate and onStart, like the other
 * bases here, and also obtains an IDiffDevOAuth from DiffDevOAuthFactory in onCreate.
 */
package com.zensavan.fiveshadowsdk.win;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;

public abstract class ShadowWXDiffDevActivity extends Activity {

    protected dms dms;
    protected IDiffDevOAuth auth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dms = new dms();
        dms.init(this);
        dms.reader(getApplicationContext());
        // auth is set only in onCreate, so onStart rebuilds dms but keeps the same auth.
        auth = DiffDevOAuthFactory.getDiffDevOAuth();
    }


    @Override
    public void onStart() {
        super.onStart();
        dms = new dms();
        dms.init(this);
        dms.reader(getApplicationContext());
    }
}
