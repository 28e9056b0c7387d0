/*
 * Abstract VideoView base that gives each instance a generated id when sys.checkContextInfo
 * accepts the context, and passes drawing and layout bounds to its own Parameter. The Parameter is
 * built in the constructor, so it exists before any measure, layout or draw callback reaches it.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.VideoView;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;

public abstract class ShadowVideoView extends VideoView {
  protected Parameter parameter;
  public ShadowVideoView(Context context) {
    super(context);
    if(sys.checkContextInfo(context)){
      setId(generateViewId());
    }
    parameter = new Parameter(context);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    parameter.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    parameter.onLayoutInitData(left, top, right, bottom);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Once the Parameter has a preview rectangle, its width and height replace whatever size
    // VideoView measured, regardless of the measure specs passed in.
    if (parameter.getPreViewRect() != null) {
      setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
    }
  }
}
