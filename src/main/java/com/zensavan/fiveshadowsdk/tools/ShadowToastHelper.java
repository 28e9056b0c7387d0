/*
 * Shows Android toasts for a context held through a weak reference. The fluent setters collect
 * duration, gravity, offsets and a custom view, and each returns this so calls can be chained
 * before a show method. The constructor keeps the context only when sys.checkContextInfo accepts
 * it; otherwise every show method does nothing. The text and resource overloads use only the
 * stored duration.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public abstract class ShadowToastHelper {
    protected static final int LENGTH_SHORT = 0;
    protected static final int LENGTH_LONG = 1;

    /**
     * Stays null when the constructor's check rejects the context, and its target can also be
     * collected later, so each show method tests both.
     */
    protected WeakReference<Context> weakReference;

    private int duration;
    private int gravity;
    private int XOffset;
    private int YOffset;
    private View contextView;

    public ShadowToastHelper(Context context) {
        if (sys.checkContextInfo(context)) {
            this.weakReference = new WeakReference<>(context);
        }
    }

    public ShadowToastHelper setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ShadowToastHelper setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ShadowToastHelper setView(View contextView) {
        this.contextView = contextView;
        return this;
    }

    public ShadowToastHelper setXOffsetAndYOffset(int XOffset, int YOffset) {
        this.XOffset = XOffset;
        this.YOffset = YOffset;
        return this;
    }

    public void showToast(int resId) {
        if (this.weakReference != null) {
            Context context = this.weakReference.get();
            if (context != null) {
                Toast.makeText(context, resId, this.duration).show();
            }
        }
    }

    public void showToast(String text) {
        if (this.weakReference != null) {
            Context context = this.weakReference.get();
            if (context != null) {
                Toast.makeText(context, text, this.duration).show();
            }
        }
    }

    /**
     * Builds a toast around the view given to setView, so setView should be called first because
     * this toast has no text of its own.
     */
    public void showToast() {
        if (this.weakReference != null) {
            Context context = this.weakReference.get();
            if (context != null) {
                Toast toast = new Toast(context);
                toast.setDuration(this.duration);
                // Gravity and offsets are applied only below Android R; on R and later the toast
                // keeps its default position.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    toast.setGravity(this.gravity, this.XOffset, this.YOffset);
                }
                toast.setView(this.contextView);
                toast.show();
            }
        }
    }
}
