/*
 * Shows a two-button confirm form, drawn from raw background resources, on top of
 * ShadowAppAlertHelper. The activity is held weakly, and the form is built once from the
 * application context and reused. showSysTipsFrom sets the message and rebinds cancel and OK so
 * each dismisses the alert before running its runnable. It then shows the form at sizes scaled by
 * takeAllOffset. SysAdAskFrom lays out a title, a description and three image buttons in the same
 * style.
 */
package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.velroren.pyb.R;
import com.velroren.pyb.view.AllTextView;
import com.velroren.pyb.view.AllTipsButView;
import com.velroren.pyb.view.PybTextView;


import java.lang.ref.WeakReference;

import com.velroren.pyb.call.ThemeColors;

public class PybMgTipsAlert extends ShadowAppAlertHelper {

  /**
   * Held weakly so this helper does not keep the activity reachable; showSysTipsFrom does nothing
   * once the reference is cleared.
   */
  private final WeakReference<Activity> activityRef;
  private final SysTipsFrom sysTipsFrom;

  public PybMgTipsAlert(@NonNull Activity activity) {
    super(activity);
    activityRef=new WeakReference<>(activity);
    sysTipsFrom=new SysTipsFrom(activity.getApplicationContext());
  }
  
  public void showSysTipsFrom(String txt,Runnable cancel,Runnable ok) {
    Activity activity = activityRef.get();
    if (null == activity) return;
    
    // The reused form may still sit in an old parent; that parent's children are cleared so the
    // form can be added again.
    ViewGroup vg = (ViewGroup) sysTipsFrom.getParent();
    if (null != vg) {
      vg.removeAllViews();
    }
    
    sysTipsFrom.tipsView.setText(txt);
    // Listeners are replaced on each call, so only the latest runnables fire.
    sysTipsFrom.cancelBut.setOnClickListener(v->{
      alertDismiss();
      cancel.run();
    });
    sysTipsFrom.okBut.setOnClickListener(v->{
      alertDismiss();
      ok.run();
    });
    
    // Width and height come from the form's takeAllOffset of fixed values and are passed to
    // showShadowAlert.
    int w=sysTipsFrom.takeAllOffset(1036);
    int h=sysTipsFrom.takeAllOffset(545);
    showShadowAlert(sysTipsFrom,w,h);
  }

  public class SysAdAskFrom extends ShadowLayout{

    private final PybTextView titleView;
    private final PybTextView decView;
    private final AllTipsButView buyBut,outBut,lookBut;
    public SysAdAskFrom(@NonNull Context c) {
      super(c);
      setWillNotDraw(false);
      parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from); 
      titleView=new PybTextView(c,20f);
      titleView.setTypeface(Typeface.DEFAULT_BOLD);
      decView=new PybTextView(c,18f);
      outBut=new AllTipsButView(c,R.raw.com_velroren_mg_sys_tips_exit_but);
      buyBut=new AllTipsButView(c,R.raw.com_velroren_mg_sys_tips_buy_but);
      lookBut=new AllTipsButView(c,R.raw.com_velroren_mg_sys_tips_look_video_but);
      
      int top,right;
      // Title margins: the top comes from takeAllErectOffset and the sides from takeAllOffset.
      top=takeAllErectOffset(150);
      right=takeAllOffset(70);
      addLayView(titleView,0,-2,0,0,0,-1,new Rect(right,top,right,0));
      
      top=takeAllErectOffset(5);
      int h=takeAllErectOffset(45);  
      int ph=takeAllOffset(41);
      int pw=takeAllOffset(50);
      // The buttons share the bottom row with a common bottom margin h; buyBut is placed relative
      // to outBut and lookBut by their ids.
      addLayView(outBut,268,98,0,-1,0,0,new Rect(ph,0,ph,h));
      addLayView(lookBut,268,98,-1,-1,0,0,new Rect(0,0,ph,h));
      addLayView(buyBut,268,98,-outBut.getId(),-1,-lookBut.getId(),0,new Rect(pw,0,pw,h));
      
      
      right=takeAllOffset(70);
      // The description sits between the title and the button row and reuses top as both its top
      // and bottom margin.
      addLayView(decView,0,-2,0,-titleView.getId(),0,-outBut.getId(),new Rect(right,top,right,top));
      
    }
    
    private void updateTips(String title,String dec){
      titleView.setText(title);
      decView.setText(dec);
    }
    
   
  }
  public class SysTipsFrom extends ShadowLayout {

    private AllTextView tipsView;
    private TipsButView cancelBut,okBut;

    public SysTipsFrom(@NonNull Context c) {
      super(c);
      setWillNotDraw(false);
      parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from);
      tipsView = new AllTextView(c);
      tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      tipsView.setTextColor(ThemeColors.TIPS_TEXT);
      int top = takeAllOffset(150);
      int h = takeAllOffset(60);
      // h first serves as the tips text's side margin; it is reassigned below as the buttons' side
      // inset.
      addLayView(tipsView,0,-2,0,0,0,-1,new Rect(h, top, h, 0));

      cancelBut = new TipsButView(c,0);
      h = takeAllOffset(166);
      int v = takeAllOffset(58);

      // Rect takes left, top, right, bottom, so cancel gets h on its left and ok gets h on its
      // right, each with v at the bottom.
      addLayView(cancelBut,268,98,0,-1,-1,0,new Rect(h, 0, 0, v));

      okBut = new TipsButView(c,1);
      addLayView(okBut, 268, 98, -1, -1, 0, 0,new Rect(0, 0, h, v));
    }
    public class TipsButView extends ShadowView{
      public TipsButView(Context c,int state) {
        super(c);
        setWillNotDraw(false);
        // state 0 selects the cancel image; any other value, such as the 1 used for okBut, selects
        // the OK image.
        parameter.setBackgroundId(
          (state == 0) ?
          R.raw.com_velroren_mg_sys_tips_from_cancel_but :
          R.raw.com_velroren_mg_sys_tips_from_ok_but
        );
        
      }
    }
  }


}
