/*
 * Supplies LinearLayout params factories and routes three view callbacks into hooks inherited from
 * FsLineBoxCall, each after the default handling: drawing calls fsDraw, layout passes the bounds
 * to initLayRect, and visibility changes call onShowCheck.
 */
package com.zensavan.fsk.lay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.zensavan.fsk.call.FsLineBoxCall;

public abstract class FsLineBoxLay extends FsLineBoxCall
{
	public static final int MATCH = LinearLayout.LayoutParams.MATCH_PARENT;
	public static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;
	public FsLineBoxLay(Context context)
	{
		super(context);
	}
	public static final LinearLayout.LayoutParams getLay()
	{
		// Defaults to full parent width and content height; MATCH here is MATCH_PARENT, not the
		// constraint value used by FsConsLay.
		return new LinearLayout.LayoutParams(MATCH, WRAP);
	}
	public static final LinearLayout.LayoutParams getLay(int width, int height)
	{
		return new LinearLayout.LayoutParams(width, height);
	}
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		fsDraw(canvas);
	}
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		initLayRect(left, top, right, bottom);
	}
	@Override
	public void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		onShowCheck();
	}
}
