/*
 * Builds and shows alert dialogs from lists of Json rows, where type 0 is a title row, type 1 a
 * content row and type 2 a button row, handing each view to the inherited showAlert. Every show
 * method reads the application context from a weak reference and quits when it is gone. The
 * alertView field is shared: showTipsAlert and showLoadAlert set it, and showText, updateLoadCheck
 * and both atTimeDis calls act on it. The showing flag follows the dialog through
 * onAlertStateChange and gates showTipsAlert, atTimeDis and atWindowDis.
 */
package com.zensavan.fsk.api;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.zensavan.fsk.call.FsAlertCall;
import com.zensavan.fsk.met.FsAlert;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaoHelper;

/**
 * 描述：     封装 alert <br />
 */
public class AiAlert extends FsAlert implements ApiColor {

    /**
     * Set only by showTipsAlert and showLoadAlert, so one of them must have run before showText or
     * updateLoadCheck is called.
     */
    public ContentListLay alertView; // alert 视图对象
    public boolean showing; // alert 是否显示的状态记录
    public final static int ALERT_CONTENT_URL = 213321312;
    /**
     * alertModel and model are static and reassigned by each constructor, so the latest AiAlert's
     * models are the ones all instances share.
     */
    public static AlertModel alertModel; // ai alert 专用 model 对象
    public static ApiModel model; // 专用结果 model 对象
    /**
     * Holds the application context rather than the Activity, weakly, so get() returns null once
     * it has been collected.
     */
    public final WeakReference contextRef; // 上下文

    /**
     * @describe: 构造器
     */
    public AiAlert(Activity context) {
        super(context);
        contextRef = new WeakReference(context.getApplicationContext());
        alertModel = new AlertModel();
        model = new ApiModel();
        showing = false;
    }

    /**
     * @describe: 监听 alert 状态的改变
     */
    @Override
    public void onAlertStateChange(FsAlertCall.State state, int keyCode, KeyEvent event) {
        // The back key closes the alert only when isBack() is true; most show methods call
        // setBack(false), and only showAppAlert lets the caller allow it.
        if(isBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            dis();
        }
    }
    // 向 alert 视图设置文字
    public final void showText(String text){
        alertView.setContent(text);
    }
    // 显示文字内容 alert
    public final void showMessage(Context act, Object msg){
        // Integers are taken as string resource ids except -1, 0 and 1, which are skipped; values
        // that are neither Integer nor String are ignored.
        if(msg instanceof Integer){// int 文本弹窗
            int arg = (int)msg;
            // 非特殊状态
            if(arg != -1 && arg != 1 && arg != 0){
                try { // 尝试获取字符串
                    // getString throws when arg is not a resource id; the catch prints the trace
                    // and leaves the shown text unchanged.
                    String text = act.getString(arg);
                    if(FsGet.checkTextNotNull(text)){// 校验文本是否为空
                        // Text failing checkTextNotNull is not shown; otherwise showText runs
                        // later on alertView's message queue.
                        alertView.post(() -> showText(text));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(msg instanceof String){// 字符串文本弹窗
            showText((String)msg);
        }
    }
    /**
     * @describe: 显示一个文字提示框
     */
    public final void showTipsAlert(){
        // A second call while the alert is showing does nothing, so no second view or observer is
        // made meanwhile.
        if(!showing){
            Context act = (Context) contextRef.get();
            if(null == act) return;
            setBack(false);
            alertView = new ContentListLay(act);
            // 设置初始化内容
            final List<Json> items = new ArrayList<>();
            // The alert starts with one content row of empty text; messages then arrive through
            // showText.
            items.add(
                    new Json().addInt("type", 1)
                            .add("content", "")
                            .addInt("gra", 0)
            );
            alertView.adapter.setItems(items);
            // 构建观察者，并设置消息
            alertModel.getAlerts().observeForever(obj -> showMessage(act, obj));
            // 显示消息弹框
            showAlert(alertView, alertView.getDms().getBox().left);
            // Shown from here on: the onShow report comes later, after an answer already waiting,
            // whose atTimeDis must then close the alert instead of leaving it up.
            showing = dialog != null && dialog.isShowing();
        }
    }
    /**
     * @describe: 从指定的 items 显示一个 list
     */
    public final void showListAlert(List<Json> items){
        // Unlike showLoadAlert, the view stays local, so alertView and the methods using it still
        // refer to the previous alert.
        Context act = (Context) contextRef.get();
        if(null == act) return;
        setBack(false);
        // 实例化 lay 对象
        ContentListLay view = new ContentListLay(act);
        view.adapter.setItems(items);// 设置 items
        showAlert(view, view.getDms().getBox().left);// 显示 alert 视图
    }
    // 具有选择按钮的提示框
    public final void showLoadAlert(List<Json> items){
        Context act = (Context) contextRef.get();
        if(null == act) return;
        setBack(false);
        // 实例化 lay 对象
        alertView = new ContentListLay(act);
        alertView.adapter.setItems(items);// 设置 items
        showAlert(alertView, alertView.getDms().getBox().left);// 显示 alert 视图
    }
    // 显示包含按钮列表的提示框
    public final void showBoxAlert(List<Json> items){
        Context act = (Context) contextRef.get();
        if(null == act) return;
        setBack(false);
        // 实例化视图对象
        ItemListLay view = new ItemListLay(act);
        ItemAdapter adapter = view.adapter;
        // An empty list keeps whatever rows the ItemListLay adapter starts with; otherwise those
        // rows are replaced and the list redrawn.
        if(!items.isEmpty()){// 设置 items
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        showAlert(view, view.getDms().getBox().left);// 显示 alert 视图
    }
    // 显示更新确认框
    public final void showAppAlert(boolean back, Json ... items){
        Context act = (Context) contextRef.get();
        if(null == act) return;
        // back decides whether the back key may close this alert through onAlertStateChange.
        setBack(back);
        // 实例化 lay 对象
        ContentListLay view = new ContentListLay(act);
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        view.adapter.setItems(Arrays.asList(items));// 设置 items
        showAlert(view, view.getDms().getBox().left);// 显示 alert 视图
    }
    // 显示单按钮询问框
    public final void showOneButAlert(String title, String content, String cancel){
        Context act = (Context) contextRef.get();
        if(null == act) return;
        setBack(false);
        // 实例化 lay 对象
        ContentListLay view = new ContentListLay(act);
        // Three rows: a title with close set, the content, and a button row holding only cancel.
        final List<Json> items = new ArrayList<>();
        // 设置内容 items
        items.add(
                new Json()
                        .addInt("type", 0)
                        .addStr("title", title)
                        .addBool("close", true)
        );
        items.add(
                new Json()
                        .addInt("type", 1)
                        .addStr("content", content)
        );
        items.add(
                new Json()
                        .addInt("type", 2)
                        .addStr("cancel", cancel)
        );
        view.adapter.setItems(items);// 设置 items
        showAlert(view, view.getDms().getBox().left);// 显示 alert 视图
    }
    // 显示询问框
    public final void showAskAlert(int title, int content, int cancel, int ok){
        Context act = (Context) contextRef.get();
        if(null == act) return;
        setBack(false);
        // 实例化 lay 对象
        ContentListLay view = new ContentListLay(act);
        final List<Json> items = new ArrayList<>();
        // 设置内容 items
        items.add(BaoHelper.intJson(0, "type").addStr("title", act.getString(title)));
        items.add(new Json().addInt("type", 1).addStr("content", act.getString(content)));
        // 按钮
        if(cancel != 0 && ok != 0){
            items.add(
                    BaoHelper.intJson(2, "type")
                            .addStr("cancel", act.getString(cancel))
                            .addStr("ok", act.getString(ok))
            );
        }else {
            if(cancel != 0) items.add(BaoHelper.intJson(2, "type").addStr("cancel", act.getString(cancel)));
            if(ok != 0) items.add(BaoHelper.intJson(2, "type").addStr("ok", act.getString(ok)));
        }
        view.adapter.setItems(items);// 设置 items
        showAlert(view, view.getDms().getBox().left);// 显示 alert 视图
    }
    // 显示询问框
    public final void showAskAlert(int title, int content, int cancel, int ok, int cel_res, int ok_res){
        Context act = (Context) contextRef.get();
        if(null == act) return;
        setBack(false);
        // 实例化 lay 对象
        ContentListLay view = new ContentListLay(act);
        final List<Json> items = new ArrayList<>();
        // 设置内容 items
        items.add(BaoHelper.intJson(0, "type").addStr("title", act.getString(title)));
        items.add(new Json().addInt("type", 1).addStr("content", act.getString(content)));
        // 按钮
        if(cancel != 0 && ok != 0){
            Json json = BaoHelper.intJson(2, "type")
                    .addStr("cancel", act.getString(cancel))
                    .addStr("ok", act.getString(ok));
            // celRes and okRes are attached only when nonzero, and only to the row holding the
            // matching button.
            if(cel_res != 0) json.addInt("celRes", cel_res);
            if(ok_res != 0) json.addInt("okRes", ok_res);
            items.add(json);
        }else {
            if(cancel != 0){
                Json json = BaoHelper.intJson(2, "type").addStr("cancel", act.getString(cancel));
                if(cel_res != 0) json.addInt("celRes", cel_res);
                items.add(json);
            }
            if(ok != 0) {
                Json json = BaoHelper.intJson(2, "type").addStr("ok", act.getString(ok));
                if(ok_res != 0) json.addInt("okRes", ok_res);
                items.add(json);
            }
        }
        view.adapter.setItems(items);// 设置 items
        showAlert(view, view.getDms().getBox().left);// 显示 alert 视图
    }
    // 显示询问框
    public final void showAskAlert(int title, int content, int cancel, int ok, int cel_res, int ok_res, int cs){
        Context act = (Context) contextRef.get();
        if(null == act) return;
        setBack(false);
        // 实例化 lay 对象
        ContentListLay view = new ContentListLay(act);
        final List<Json> items = new ArrayList<>();
        // 设置内容 items
        items.add(BaoHelper.intJson(0, "type").addStr("title", act.getString(title)));
        // Same as the six-argument form, except that cs is stored on the content row.
        items.add(new Json().addInt("type", 1)
                .addStr("content", act.getString(content))
                .addInt("cs", cs));
        // 按钮
        if(cancel != 0 && ok != 0){
            Json json = BaoHelper.intJson(2, "type")
                    .addStr("cancel", act.getString(cancel))
                    .addStr("ok", act.getString(ok));
            if(cel_res != 0) json.addInt("celRes", cel_res);
            if(ok_res != 0) json.addInt("okRes", ok_res);
            items.add(json);
        }else {
            if(cancel != 0){
                Json json = BaoHelper.intJson(2, "type").addStr("cancel", act.getString(cancel));
                if(cel_res != 0) json.addInt("celRes", cel_res);
                items.add(json);
            }
            if(ok != 0) {
                Json json = BaoHelper.intJson(2, "type").addStr("ok", act.getString(ok));
                if(ok_res != 0) json.addInt("okRes", ok_res);
                items.add(json);
            }
        }
        view.adapter.setItems(items);// 设置 items
        showAlert(view, view.getDms().getBox().left);// 显示 alert 视图
    }
    // 提示框显示特定时间后关闭
    public final void atTimeDis(long time, Runnable task){
        // When the alert is not showing or has no view, task runs at once on the calling thread;
        // otherwise, after time milliseconds on alertView's queue, the alert closes first and task
        // runs after.
        if(showing){// 当前是显示状态
            if(null != alertView){
                alertView.postDelayed(() -> dismissThen(task), time);
            }else task.run();
        }else task.run();
    }
    // 更新加载状态
    public final void updateLoadCheck(boolean check){
        AlertAdapter adapter = alertView.adapter;
        if(adapter.items.isEmpty()) return;
        // Only the first row whose select check passes is changed: true adds check=true, false
        // removes the key.
        for (int i = 0; i < adapter.items.size(); i++) {
            if(adapter.items.get(i).check("select")){
                if(check){// 更改状态为显示勾选
                    Json json = adapter.items.get(i).addBool("check", true);
                    adapter.items.set(i, json);
                }else {// 更改状态补显示勾选
                    Json json = adapter.items.get(i);
                    json.remove("check");
                    adapter.items.set(i, json);
                }
                break;
            }
        }
        // The list is redrawn even when no row matched, but not when it is empty.
        adapter.notifyDataSetChanged();
    }
    /**
     * @describe: alert 状态回调
     */
    @Override
    public void onAlertStateChange(FsAlertCall.State state) {
        // Any state other than show clears the flag.
        showing = state == FsAlertCall.State.show; // alert 显示状态校验
    }
    // 显示 alert 关闭 alert
    public final void atWindowDis(){
        if(showing) dis();
    }
    /**
     * @describe: 一段时间后执行
     */
    public final void atTimeDis(long time){
        // Unlike the two-argument form, this closes after the delay without looking at showing,
        // and does nothing when alertView is null.
        if(null != alertView) alertView.postDelayed(() -> dis(), time);
    }
    // 移除当前 alert 后，执行一些操作
    public final void dismissThen(Runnable run){
        // run executes after dis() returns, on the same thread.
        dis();
        run.run();
    }
}
