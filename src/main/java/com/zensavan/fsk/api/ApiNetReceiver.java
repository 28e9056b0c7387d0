/*
 * Receives broadcasts and turns them into Result values posted on one ResultModel's toModel
 * LiveData. The constructor builds that model, registers this receiver through the superclass and
 * starts a network callback. onReceive handles two independent cases in turn: a network-state
 * action whose "type" extra becomes a Result.Net with a tip string, and, when FsGet.isCheck
 * passes, a Bundle under the wechat key whose "type" selects a share, cancel, error or unknown
 * result. getInstance keeps one shared instance.
 */
package com.zensavan.fsk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zensavan.fsk.R;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.net.FsNetWorkCallback;
import com.zensavan.fsk.net.FsReceiver;
import com.zensavan.fsk.result.Result;

import java.util.Objects;

/**
 * Description 网络变化监听管理者
 */
public class ApiNetReceiver extends FsReceiver implements OkLabel {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built object.
     */
    public static volatile ApiNetReceiver instance;
    public final ResultModel resultModel;

    public ApiNetReceiver(Activity context) {
        super(context, "");
        resultModel = new ResultModel();
        // Built from the application context, so the callback does not hold the Activity.
        FsNetWorkCallback fsNetWorkCallback = new FsNetWorkCallback(context.getApplicationContext());
        register();
        fsNetWorkCallback.netRegister();
    }

    /**
     * Only the first caller's Activity is used; later calls ignore their argument and get the same
     * instance.
     */
    public static ApiNetReceiver getInstance(Activity context) {
        if (instance == null) {
            synchronized (ApiNetReceiver.class) {
                if (instance == null) {
                    instance = new ApiNetReceiver(context);
                }
            }
        }
        return instance;
    }

    public ResultModel getResultModel() {
        return resultModel;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            /* +++++++++++++++++++++++++++++++++++ net ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ */
            if (Objects.equals(intent.getAction(), context.getPackageName() + FsNetWorkCallback.com_zensavan_net_STATE)) {
                //网络变化
                int type = intent.getIntExtra("type", 1);
                // Type 0 or less posts nothing. Type k takes netTips[k-1], so the array needs an
                // entry for the largest type sent. Type 1, also the default for a missing extra,
                // posts ApiBase.postNoLink instead of 1; type 2 posts Result.Net(2, netTips[1]).
                if (type > 0) {
                    String[] netTips = context.getResources().getStringArray(R.array.net_tips);
                    resultModel.getToModel().postValue(new Result.Net(type == 1 ? ApiBase.postNoLink : type, netTips[type - 1]));
                }
            }
            /* +++++++++++++++++++++++++++++++++++ post ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ */
            if (FsGet.isCheck(context)) {
                // Each known reType posts one result and returns: 201 posts shapeOk, -200 posts
                // cancel with the "cel" value, -202 posts an error. Any other value falls through
                // to unknown.
                if (intent.getBundleExtra(wechat) != null) {
                    Bundle bundle = intent.getBundleExtra(wechat);
                    int reType = bundle.getInt("type");
                    if (reType == 201) {
                        LiveDataPoster.post(shapeOk, resultModel.getToModel());
                        return;
                    }
                    if (reType == -200) {
                        resultModel.getToModel().postValue(new Result.Msg(cancel, bundle.getInt("cel")));
                        return;
                    }
                    if (reType == -202) {
                        int error = bundle.getInt("error");
                        // Only error 1 means loginError; any other value, including 0 from a
                        // missing key, gives shapeError.
                        resultModel.getToModel().postValue(new Result.Error(error == 1 ? loginError : shapeError));
                        return;
                    }
                    resultModel.getToModel().postValue(new Result.Error(unknown));
                }
            }
        }
    }
}
