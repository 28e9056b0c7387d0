/*
 * Shows a WeChat QR-code login screen. The encrypted ticket from the launching intent is decrypted
 * and signed together with the app id, a nonce and a seconds timestamp, then handed to the
 * diff-device OAuth object. That object's listener callbacks drive ScanMainView, which shows the
 * QR bitmap and a status line. Success, cancel or a network error sets a result code and closes
 * the activity. Other errors stay on screen, where tapping the image restarts authorization.
 * onCreate registers the listener, onStart begins authorization, and onDestroy releases the OAuth
 * handle.
 */
package com.velroren.pyb.win;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowIntent;
import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.win.ShadowWXDiffDevActivity;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybToastHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.HashMap;
import java.util.Map;

import com.velroren.pyb.call.ThemeColors;

public class ScanActivity extends ShadowWXDiffDevActivity implements OAuthListener {
    /**
     * Holds the ticket still encrypted. It comes from the "ticket" extra in onCreate, or from
     * PybUserInfoHelper when the image is tapped.
     */
    private String ticket;
    private ScanMainView scanView;
    private static String scope = "snsapi_userinfo";
    /**
     * Stays 0 until onAuthFinish sees success (500), cancel (505) or network error (506). It is
     * never reset, so a code set once persists for later callbacks.
     */
    private int resultCode = 0;
    /**
     * Becomes non-null on the first onAuthFinish call. onDestroy uses that to skip stopAuth once
     * any result has arrived.
     */
    private Intent intent = null;

    /**
     * Runs from every onStart, so authorization starts again each time the activity returns to the
     * foreground.
     */
    private void init() {
        // 没有票据时直接关闭
        if (ticket ==null || TextUtils.isEmpty(ticket)) {
            finish();
        }else{
           sxAuth();
        }
    }

    private void sxAuth() {
        // The ticket field keeps its encrypted value; the decrypted value is used only locally,
        // so every later sxAuth call decrypts the field again.
        String plainTicket = PybRsaHelper.getInstance().pubKeyDecrypt(ticket);
        // 解密失败则提示并关闭
        if(plainTicket == null || TextUtils.isEmpty(plainTicket)) {
            PybToastHelper.getInstance(getApplicationContext()).showTips(getString(R.string.scan_ticket_text_error));
            finish();
            return;
        }
        // The same nonce and sTime go into both the signed string and the auth call, so they must
        // not be regenerated between the two.
        Map<String, String> params = new HashMap<>();
        // 普通随机数
        String nonce = ShadowSecretHelper.takeRandomString(16);
        // 秒级时间戳
        String sTime = String.valueOf(System.currentTimeMillis()/1000);
        String appId = PybWxHelper.appId;
        params.put("appid",appId);
        params.put("noncestr",nonce);
        params.put("sdk_ticket",plainTicket);
        params.put("timestamp",sTime);
        // 生成待签名的字符串
        String sign = take.takeMapToUrlCollectString(params);
        sign = PybRsaHelper.getInstance().takeSha1String(sign);
        // 发起授权操作
        auth.auth(appId,scope,nonce,sTime,sign,this);
    }

    /**
     * 扫码授权结果
     */
    @Override
    public void onAuthFinish(@NonNull OAuthErrCode oAuthErrCode, String s) {
        // The intent is built before the switch, so it exists for every outcome. It always carries
        // 999 under ShadowIntent.REQUEST_CODE, and on success it also carries the code passed
        // through priKeyEncrypt under "code".
        intent = new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE,999);
        switch (oAuthErrCode) {
            case WechatAuth_Err_OK:
                resultCode = 500;
                intent.putExtra("code", PybRsaHelper.getInstance().priKeyEncrypt(s));
                break;
            // Stopped, normal and JSON errors only change the tip and leave resultCode as it was.
            // The screen therefore stays open for a retry tap, unless an earlier callback already
            // set a code.
            case WechatAuth_Err_Auth_Stopped:
                scanView.updateScan(null,getString(R.string.scan_on_auth_expire_tips));
                break;
            case WechatAuth_Err_NormalErr:
            case WechatAuth_Err_JsonDecodeErr:
                scanView.updateScan(null,getString(R.string.scan_on_sys_error_tips));
                break;
            case WechatAuth_Err_Cancel:
                scanView.updateScan(null,getString(R.string.scan_on_user_cancel_tips));
                resultCode = 505;
                break;
            case WechatAuth_Err_NetworkErr:
                scanView.updateScan(null,getString(R.string.scan_on_net_err_tips));
                resultCode = 506;
                break;
            default:
                break;
        }

        // Example: a network error sets 506, so setResult(506, intent) runs and the activity
        // finishes.
        if(resultCode > 0) {
            if(intent != null) {
                setResult(resultCode,intent);
            }else{
                setResult(resultCode);
            }
            finish();
        }
    }

    /**
     * 获取二维码
     */
    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        // A null byte array or a failed decode leaves the current image and text unchanged.
        if(bytes != null) {
            Bitmap bitmap = PybImageHelper.getInstance(getApplicationContext()).bytesToBitmap(bytes);
            if(bitmap !=null) {
                scanView.updateScan(bitmap,getString(R.string.scan_auth_is_new_tips));
            }
        }
    }

    /**
     * 扫码结果
     */
    @Override
    public void onQrcodeScanned() {
        scanView.updateScan(null,getString(R.string.scan_auth_on_user_scan_tips));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.STATUS_BAR_COLOR);
        getWindow().setNavigationBarColor(ThemeColors.NAVIGATION_BAR_COLOR);
        // scanView is assigned before any auth callback can use it, because authorization only
        // begins in onStart.
        setContentView(scanView = new ScanMainView(getApplicationContext()));
        ticket = getIntent().getStringExtra("ticket");
        auth = DiffDevOAuthFactory.getDiffDevOAuth();
        // 设置回调监听
        auth.addListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        init();
    }

    /**
     * 释放授权相关资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a still-pending authorization is stopped. The handle is detached and all listeners
        // are removed in every case.
        if(intent == null){
            // 停止扫码授权
            auth.stopAuth();
        }
        // 释放OAuth句柄
        auth.detach();
        auth.removeAllListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back the event is still passed on to super after finish.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class ScanMainView extends ShadowLayout{
        private final ScanImageView imageView;
        private final ScanTextView textView;
        private final ScanTextView titleView;
        public ScanMainView(@NonNull Context context) {
            super(context);
            setBackgroundColor(ThemeColors.SCAN_BACKGROUND_COLOR);
            titleView = new ScanTextView(context, getString(R.string.scan_auth_title));
            addView(titleView);
            imageView = new ScanImageView(context);
            // A tap reloads the ticket from PybUserInfoHelper and calls sxAuth directly, skipping
            // init's check. An empty or undecryptable ticket there shows the error toast and
            // finishes.
            imageView.setOnClickListener((v)->{
                ticket = PybUserInfoHelper.getInstance(context).getTicket();
                sxAuth();
            });
            addView(imageView);
            textView = new ScanTextView(context, getString(R.string.scan_auth_res_tips));
            addView(textView);

            // The image is 800 by 800, and the title and text views are placed against the image
            // view's id.
            applyViewToLayout(imageView.getId(), 800, 800,take.value(0,0,0,0),take.sides(), take.zero());
            applyViewToLayout(titleView.getId(), 0, -2,take.value(0,-1,0,imageView.getId()),take.value(6,0,7,3), take.value(0,0,0,10));

            applyViewToLayout(textView.getId(), 0, -2,take.value(0,imageView.getId(),0,-1),take.value(6,4,7,0), take.value(0,10,0,0));
        }

        /**
         * A null bitmap keeps the current QR image, so status-only callbacks change just the text.
         */
        public void updateScan(Bitmap bitmap, String msg) {
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            textView.setText(msg);
        }

        public class ScanImageView extends ShadowImageView {
            public ScanImageView(@NonNull Context context) {
                super(context);
            }
        }

        public class ScanTextView extends ShadowTextView {
            public ScanTextView(Context context, String text) {
                super(context);
                // Uses 5-pixel padding, black text and centered gravity for both the title and the
                // status line.
                setPadding(5,5,5,5);
                setTextColor(Color.BLACK);
                setGravity(Gravity.CENTER);
                setText(text);
            }
        }
    }
}
