/*
 * Routes three view callbacks into hooks inherited from FsConsBoxLayCall, each after the default
 * handling runs: drawing calls fsDraw, layout passes the new bounds to initLayRect, and visibility
 * changes call onShowCheck.
 */
package com.zensavan.fsk.lay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.zensavan.fsk.call.FsConsBoxLayCall;

public abstract class FsConsBoxLay extends FsConsBoxLayCall
{
	public FsConsBoxLay(Context context)
	{
		super(context);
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
		// Runs after super.onLayout, so the children are already positioned when initLayRect
		// receives the bounds.
		initLayRect(left, top, right, bottom);
	}
	@Override
	public void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		onShowCheck();
	}
}
