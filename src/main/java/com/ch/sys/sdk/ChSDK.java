/*
 * Static entry point a game calls to set up the SDK and then drive login, payment, the user-center
 * page, the floating icon and player-info upload. initialize stores the Activity, app id and key
 * in static fields, then loads the device id, posts the open-game request, checks the version,
 * asks for permissions, reads the channel id and binds FloatViewService. Every later call reads
 * that shared static state, so initialize has to run first. Login state lives in mLogined, which
 * only setLogined turns on. doPay, doUCenter and uploadPlayInfo open the login dialog instead of
 * proceeding while it is false.
 */
package com.ch.sys.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.ch.sys.sdk.bean.PayFKBean;
import com.ch.sys.sdk.bean.PayInfoBean;
import com.ch.sys.sdk.bean.RoleInfo;
import com.ch.sys.sdk.bean.VersionBean;
import com.ch.sys.sdk.dialog.MainDialog;
import com.ch.sys.sdk.dialog.VersionAndAuthenticationDialog;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.InitializeListener;
import com.ch.sys.sdk.listener.LoginListener;
import com.ch.sys.sdk.listener.LogoutListener;
import com.ch.sys.sdk.listener.PayFKListener;
import com.ch.sys.sdk.listener.PayListener;
import com.ch.sys.sdk.listener.SplashListener;
import com.ch.sys.sdk.listener.UploadPlayInfoListener;
import com.ch.sys.sdk.listener.VersionAuthenListener;
import com.ch.sys.sdk.service.FloatViewService;
import com.ch.sys.sdk.task.PayFKTast;
import com.ch.sys.sdk.task.UploadPlayInfoTask;
import com.ch.sys.sdk.task.VersionSKTast;
import com.ch.sys.sdk.utils.AppCacheUtils;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.StringUtils;
import com.ch.sys.sdk.utils.UtilTools;
import com.ch.sys.sdk.utils.bboaid.Phone2InfoUtils;
import com.ch.sys.sdk.widget.ConfigurableFloatView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 入口类
 */


public class ChSDK {


   /**
    * Singleton created lazily by initialize or onInitalize and cleared by destroy; nearly every
    * member is static, so the instance mainly serves as the return value and to call goOpenGame.
    */
   private static ChSDK mCHSDK;
    /**
     * Activity passed to initialize; dialogs, toasts, intents and the service binding all use it,
     * which is why several getters and doLogin return early while it is null.
     */
    private static Activity mContext;
    /**
     * Assigned only by mServiceConnection once the bind started in initialize completes, so it
     * stays null for a while after initialize returns.
     */
    private static FloatViewService mFloatViewService;
    private static PayListener mPayListener;
    private static LogoutListener mLogoutListener;
    private static SplashListener mSplashListener;
    /**
     * Read by doPay, doUCenter, showFloatingView and uploadPlayInfo; setLogined is the only method
     * that sets it true, while loginout and destroy reset it.
     */
    private static boolean mLogined = false;// 是否登录了
    private static String mUDID;
    private static String mAppKey;
    private static int mAppId;
    public static final String SDK_VERSION = "2.0"; //当前SDK 版本
    private static PayInfoBean mPayInfoBean;
    private static final int PERMISSION_CODE = 22;
    private static PayFKBean payFKBean;
    private static VersionAndAuthenticationDialog versionAndAuthenticationDialog;

    /**
     * Public flag taken from initialize's showSplash argument; this class itself only logs it.
     */
    public static boolean mShowSplash = false;
    /**
     * Remembered by doLogin so the implicit login dialogs opened from doUCenter, doPay and
     * uploadPlayInfo reuse the caller's last choice.
     */
    private static boolean isTitleClose = false;    //登录框是否隐藏标题关闭按钮

    /**
     * Set by the isFloatItem overload of initialize and by onInitalize.
     */
    public static boolean isFloating=true;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested all at once with REQUEST_EXTERNAL_STORAGE when either check in
     * verifyStoragePermissions fails.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            Manifest.permission.READ_PHONE_STATE
    };

    private static InitializeListener mInitializeListener;
    /**
     * Created in initialize just before the service is bound; showFloatingView and
     * hideFloatingView drive it alongside the service.
     */
    private static ConfigurableFloatView mFloatView;
    private LoginListener mLoginListener;


    public ChSDK() {

    }
    /**
     * Re-runs the full initialize with the stored app id and key, no splash and no listener;
     * before any earlier initialize these are 0 and null, so that call only logs the APPID/APPKEY
     * error.
     */
    public  ChSDK initialize(Activity context){
        try {
            return   initialize(context, getAppId(), getmAppKey(), false, null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Delegates with showSplash false; the target catches its own exceptions, so this normally
     * returns the singleton rather than null.
     */
    public static ChSDK initialize(Activity context, int appId, String appKey,InitializeListener initListern){
        try {
            return   initialize(context, appId, appKey, false,initListern);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The channel id set here survives only if onChannelId, called later inside initialize, finds
     * 0 in both the assets and the manifest; a nonzero value from either replaces it.
     */
    public static  ChSDK initialize(Activity context, int appId, String appKey, int channelId, boolean showSplash,InitializeListener initListern){
        try {
            setChannelId(channelId);
            return   initialize(context, appId, appKey, showSplash,initListern);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Stores the floating-item flag before running the common initialize.
     */
    public static  ChSDK initialize(Activity context, int appId, String appKey, boolean showSplash,boolean isFloatItem,InitializeListener initListern){
        try {
            isFloating=isFloatItem;
            return   initialize(context, appId, appKey, showSplash,initListern);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param context     上下文
     * @param appId       渠道包改的APPId
     * @param appKey      APPKEY
     * @param showSplash  是否用SDK启动页true or false
     */
    public static  ChSDK initialize(Activity context, int appId, String appKey, boolean showSplash, InitializeListener initListern) {

        // Inside the else branch initback(0) fires right after the version request is sent. That
        // is before permissions, channel lookup and binding, and before the asynchronous open-game
        // and version replies arrive. initback(1) fires only if an exception escapes to the outer
        // catch.
        try {
            if (mCHSDK == null) {
                mCHSDK = new ChSDK();
            }

            mInitializeListener = initListern;
            Logger.i("AAA mCHSDK "+mCHSDK);
            mContext = context;
            Logger.i("AAA mContext "+mContext);
            mAppId = appId;
            mAppKey = appKey;
            Logger.i("AAA mAppId "+mAppId);
            Logger.i("AAA mAppKey "+mAppKey);
            mShowSplash = showSplash;
            Logger.i("AAA showSplash "+mShowSplash);

            // Both conditions must hold to skip setup: app id 0 with key "abc" still proceeds.
            // When setup is skipped, the listener gets no callback at all.
            if (TextUtils.isEmpty(getmAppKey()) && getAppId() == 0) {
                Logger.e("AAA APPID or APPKEY is NULL");
            } else {
                initUDID();
                Logger.i("AAA initUDID is OK");
                Logger.i("AAA initUDID is OK");
                mCHSDK.goOpenGame();
                Logger.i("AAA goOpenGame is OK");

                // 版本更新
                requestVtAndAt();
                Logger.i("AAA requestVtAndAt is OK");

                if (mInitializeListener != null) {
                    mInitializeListener.initback(0);
                }
                // 获取手机权限
                verifyStoragePermissions(mContext);

                //获取某渠道code码
                onChannelId();


                // Failures creating the float view, binding the service or reading the OAID are
                // only logged here and never reach initback(1).
                try {
                    mFloatView = new ConfigurableFloatView(mContext);
                    mContext.bindService(new Intent(mContext, FloatViewService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

                    Logger.i("BBB OPEN is OK" +mServiceConnection);
                    Logger.i("BBB OPEN is OK.version is "+Build.VERSION.SDK_INT);
                    // Android Q 及以上获取 OAID
                    if(Build.VERSION.SDK_INT> Build.VERSION_CODES.P) {
                        Phone2InfoUtils.getOAID(mContext);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                   Logger.e("BBB "+e.getMessage());
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            if (mInitializeListener != null) {
                mInitializeListener.initback(1);
            }
        }
        return mCHSDK;

    }

    /**
     * Only sets the floating flag and ensures the singleton exists; it stores no Activity, ids or
     * binding, so context-dependent methods keep returning early or their fallbacks.
     */
    public static ChSDK onInitalize(boolean isFloatItem){

        try {
           isFloating=isFloatItem;

            if (mCHSDK == null) {
                mCHSDK = new ChSDK();
            }
        }catch (Exception e){
            e.printStackTrace();
            if (mInitializeListener != null) {
                mInitializeListener.initback(1);
            }
        }
        return mCHSDK;
    }

    /**
     * 获取手机权限
     *
     * @param activity Activity 上下文
     */
    private static void verifyStoragePermissions(Activity activity) {

        // The request is asynchronous; the user's answer is delivered to the Activity's
        // permission-result callback, not handled in this method.
        try {
            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int permissions = ActivityCompat.checkSelfPermission(activity,
                    android.Manifest.permission.READ_PHONE_STATE);


            if (permission != PackageManager.PERMISSION_GRANTED||permissions != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 版本升级请求
     */
    public static void requestVtAndAt() {
        // The reply is only logged. The game version string is parsed as a double and compared
        // with the integer version code, for example "3" against code 2 logs that an upgrade is
        // needed.
        new VersionSKTast(new VersionAuthenListener() {
            @Override
            public void onSuccess(JSONObject obj, String msg, VersionBean versionBean) {
                Logger.i("成功请求");


                if (versionBean.getIsUpdate() == 1) {

                    if (Double.parseDouble(versionBean.getGameVersion()) > getAppVersionCode()) {
                        Logger.i("需要升级");
                    } else {
                       Logger.i("需要升级，可惜版本太高");
                    }

                } else {
                   Logger.i("不需要升级");
                }

            }

            @Override
            public void onFailure(String msg) {
               Logger.i("失败请求");
            }

            @Override
            public void onExcetion(Object obj) {
                Logger.i("onExcetion请求");
            }
        }).requestVersion();
    }
    /**
     * Delegates with the title close button left visible.
     */
    public static void doLogin(LoginListener loginlistener){
        doLogin(loginlistener,false);
    }
    /**
     * 暴露给开发者，调用后进入登入页
     */
    public static void doLogin(LoginListener loginlistener, boolean misTitleClose) {
        // Guards run in order: no Activity, zero app id (toast), empty key (toast), no singleton.
        // Each one returns without calling loginlistener.
        if(mContext==null){
            return;
        }
        if (mAppId == 0) {
            Toast.makeText(mContext, "AppID错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isEmpty(mAppKey)){
            Toast.makeText(mContext, "请输入AppKey ", Toast.LENGTH_SHORT).show();
            return;
        }
        if(mCHSDK == null){
            return;
        }
        MainDialog mainDialog=new MainDialog(mContext,loginlistener);
        mainDialog.show(true);
        // Saved after the dialog is shown, so later implicit logins reuse this setting.
        isTitleClose =misTitleClose;
        if (misTitleClose)
        mainDialog.hideTitleClose();
    }

    /**
     * 暴露给开发者，退出登录
     */
    public static void doLogout() {
        loginout();
    }

    /**
     * 退出登录操作
     */
    @Deprecated
    public static void loginout() {
        // Clears login state and the user fields in Consts, hides the float, closes activities
        // through UtilTools, then notifies the logout listener. mContext and the service binding
        // stay intact, so doLogin can be called again without re-initializing.
        Logger.e("登出");
        mLogined = false;
        Consts.CUR_UID = "";
        Consts.CUR_USERNAME = "";
        Consts.LOGIN_USEID = 0;
        hideFloatingView();
        UtilTools.closeAllActivity();

        LogoutListener logoutListener = getLogoutListener();
        if (logoutListener != null) {
            logoutListener.onLogout();
        }

    }

    /**
     * 显示用户中心
     */
    public static void  doUCenter(){
        // Needs both a connected service and a login. Right after initialize, before the service
        // connects, even a logged-in user gets the login dialog.
        if (mFloatViewService != null && mLogined){
            // Url type 2 with "?" as the post string, passed through to H5WebViewActivity.
            startHWebViewActivity(Api.UCENTER_URL, "?", 2,"用户中心");
        }else {
            Logger.e("--未登录--");
            doLogin(null,isTitleClose);
        }
    }

    /**
     * 充值接口
     */
    public static void doPay(PayInfoBean payInfoBean, PayListener listener) {
        Logger.d("======>>>1");
        // When not logged in, the login dialog opens and the listener is never called for this
        // payment.
        if (mLogined == false){
            ChSDK.doLogin(null,isTitleClose);
            return;
        }
        Logger.d("======>>>2");
        Logger.d("======>>>3");
    if (payInfoBean == null) {
        Logger.e("Pay payInfoBean is NULL");
        return;
    }
        Logger.d("======>>>4");
    if (listener == null) {
        Logger.e("PayListener is null");
        return;
    }

        // Stored statically so the task callbacks and getPayListener can reach them; a second
        // doPay before the first callback replaces both.
        mPayInfoBean = payInfoBean;
        Logger.d("======>>>5" + listener);
        mPayListener = listener;
        // The request payload is whatever report returns for the bean's own string form; the task
        // runs only after start.
        PayFKTast payTast = new PayFKTast(mContext, payInfoBean.report(payInfoBean.toString()), new PayFKListener() {
            @Override
            public void onPaySuccess(PayFKBean json){
                Logger.d("pay paySuccess");


                // Status 1 routes to the real-name verification page instead of payment, and no
                // purchase is recorded through AFSDK in that case.
                if (json.getIdStatus() == 1){
                    startHWebViewActivity(json.getBindUrl(), "", 1,"实名认证");

                }else {
                    AFSDK.getInstance().purchase(mPayInfoBean.getMoney(), mPayInfoBean.getCpOrderID(), json.getOrderID());

                    startHWebViewActivity(json.getUrl(), "", 1,"支付");
                }

                // Kept after the page is opened so getPayListenerByPayFKBean returns the latest
                // order.
                payFKBean = json;

            }

            @Override
            public void onPayFailure() {
                Logger.d("pay failure");
                mPayListener.onPaysFailure();
            }

            @Override
            public void onPayCancelOrError() {
                Logger.d("pay onPayCancelOrError");
                mPayListener.onPaysCancelOrError();
            }
        });
        payTast.start();
    }

    /**
     * Needs mContext set by initialize; FLAG_ACTIVITY_NEW_TASK is added before starting the page.
     */
    public static void startHWebViewActivity(String curUrl, String curPostString, int urlType,String title) {
        Intent intent = new Intent(mContext, H5WebViewActivity.class);
        intent.putExtra("url", curUrl);
        intent.putExtra("params", curPostString);
        intent.putExtra("url_type", urlType);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 获取APPKEY
     * @return
     */
    public static String getmAppKey() {
        return mAppKey;
    }

    /**
     * 获得APPID
     * @return mAppId
     */
    public static int getmAppId() {
        return mAppId;
    }

    /**
     * 设置APPID
     * @param mAppId
     */
    public static void setmAppId(int mAppId) {
        ChSDK.mAppId = mAppId;
    }

    /**
     * 设置APPKEY
     * @param mAppKey
     */
    public static void setmAppKey(String mAppKey) {
        ChSDK.mAppKey = mAppKey;
    }

    /**
     * 获取PAYLISTENER
     * @return mPayListener
     */
    public static PayListener getPayListener() {
        return mPayListener;
    }

    /**
     * 获取支付订单信息
     * @return payFKBean
     */
    public static PayFKBean getPayListenerByPayFKBean(){
        return payFKBean;
    }

    /**
     * 设置LogoutListener
     *
     * @param listener
     */
    public static void setLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    /**
     * 设置是否已经登录
     *
     * @param logined true(已经登录) or false(未登录)
     */
    public static void setLogined(boolean logined) {
        mLogined = logined;
    }

    /**
     * 获取退出监听
     *
     * @return
     */
    public static LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    /**
     * 设置启动页监听
     *
     * @param listener
     */
    public static void setSplashListener(SplashListener listener) {
        mSplashListener = listener;
    }

    /**
     * 获取启动页监听
     *
     * @return
     */
    public static SplashListener getSplashListener() {
        return mSplashListener;
    }

    /**
     * 开放给游戏开发者选择是否启用浮点
     * 显示浮点
     */
    public static void showFloatingView() {
        Logger.d("显示悬浮图标");
        // The view and the service are each null-checked separately and shown only while logged
        // in.
        if (mFloatView != null && mLogined){
            mFloatView.openFloat();
        }

        if (mFloatViewService != null && mLogined) {
            mFloatViewService.showFloat();
        }

    }
    /**
     * 开放给游戏开发者选择是否启用浮点
     *
     * 隐藏浮点
     */
    public static void hideFloatingView() {
        Logger.d("隐藏悬浮图标");
        // No login check here, so loginout can hide the float after clearing mLogined.
        if (mFloatView != null){
            mFloatView.hide();
        }

        if(mFloatViewService != null){
            mFloatViewService.hideFloat();
        }
    }

    /**
     * 销毁sdk
     */
    public static void destroy() {

        Logger.d("sdk执行destroy");

        // Clears the pay listener, login flag, service and singleton, but keeps mContext, app id,
        // key and channel id.
        mPayListener = null;
        mLogined = false;
        UtilTools.closeAllActivity();
        try{
            // Unbinding when nothing was bound throws; that exception is swallowed, and finally
            // still clears the service and singleton.
            mContext.unbindService(mServiceConnection);
        }catch (Exception ignored){

        }finally {
            mFloatViewService = null;
            mCHSDK=null;
        }
    }

    /**
     * 获取唯一标识
     */
    private static void initUDID(){
        // A cached value is reused only if its length is 8 to 16 inclusive; for example, a
        // 20-character value is regenerated and written back. On an exception, mUDID takes
        // whatever udid held, possibly empty.
        String udid = "";
        try{
            udid = AppCacheUtils.get(mContext).getString("udid");
            if (TextUtils.isEmpty(udid) || udid.length() < 8 || udid.length() > 16) {
                udid = UtilTools.getUDID(mContext);
                AppCacheUtils.get(mContext).put("udid", udid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mUDID = udid;
    }

    /**
     * 获取APPID
     *
     * @return 游戏对应的AppId
     */
    public static int getAppId() {
        return mAppId;
    }

    /**
     *  获取UDID
     * @return
     */
    public static String getUDID() {
        // 判断udid是否初始化了
        if (StringUtils.isEmpty(mUDID)) {
            // An empty id makes each call retry initUDID, which needs mContext to reach the cache.
            initUDID();
        }
        return mUDID;
    }

    /**
     * 获取游戏版本
     *
     * @return 游戏版本号
     */
    public static String getAppVersion() {

        // Returns "1.0" before initialize has stored an Activity.
        if (mContext == null) {
            return "1.0";
        }
        return UtilTools.getVersionName(mContext);
    }

    /**
     * 获取APP VERSION_CODE
     *
     * @return
     */
    public static int getAppVersionCode() {
        // Returns 1 before initialize; requestVtAndAt compares against this value.
        if (mContext == null) {
            return 1;
        }
        return UtilTools.getVersionCode(mContext);
    }

    /**
     * 获取当前玩家ID
     *
     * @return
     */
    public static int getUserID() {
        // Returns 404 before initialize; afterwards it returns Consts.LOGIN_USEID, which loginout
        // resets to 0.
        if (mContext == null) {
            return 404;
        }
        return Consts.LOGIN_USEID;
    }

    /**
     * 获取IMEI
     * @return
     */
    public static String getIMEI() {
        if (mContext == null) {
            return "";
        }
        return UtilTools.getIMEI(mContext);
    }

    /**
     * 获取手机的MAC地址
     * @return
     */
    public static String getMAC() {
        if (mContext == null) {
            return "";
        }
        return UtilTools.getMac(mContext);
    }
    /** 渠道ID
     *
     */



    public static int getChannelId() {
        return channelID;
    }
    /**
     * The assets value wins and is parsed as an int; if it is empty, the manifest is read. A
     * non-numeric string leaves 0. Only a nonzero result overwrites channelID, so a value from
     * setChannelId survives when both sources give 0.
     */
    private  static int onChannelId() {
        if(mContext==null){
            return 0;
        }
        int channelid=0;
        String str=UtilTools.getFromAssetsCid(mContext);
        Logger.e("==str===>"+str);

        if(TextUtils.isEmpty(str)){
           channelid=UtilTools.getChannelIdFromManifest(mContext);
        }else {
            try {
                channelid=Integer.parseInt(str);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        Logger.i("==cid===>"+channelid);
        if(channelid!=0) {
            channelID = channelid;
            return channelid;
        }
        return channelID;


    }


    /**
     * Public and mutable; read by getChannelId and written by setChannelId and onChannelId.
     */
    public static int channelID = 0;
    public static void setChannelId(int channelId) {
        ChSDK.channelID = channelId;
    }


    /**
     * One static connection is used for both bindService in initialize and unbindService in
     * destroy, so the unbind matches the bind. The binder is cast to FloatViewServiceBinder to
     * reach the service.
     */
    private static final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFloatViewService = null;
        }
    };


    /**
     * 获取Context
     *
     * @return Context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取activity
     *
     * @return Activity
     */
    public static Activity getActivity() {return mContext;}
    /**
     * 开启游戏
     */
    private void goOpenGame(){

        Logger.i("BBB OPEN is OK");
        // Posts with null params; a non-null reply is cached under "configuration". Failures fall
        // through to HttpListener's own handling.
        HttpUtils.post(Api.OPEN_GAME, null, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                if (json != null){
                    AppCacheUtils.get(mContext).put("configuration", json.toString());
                    Logger.i("BBB OPEN:" +mContext);
                }


            }
        });

    }




    /**
     * 上传玩家游戏内信息
     *
     * */
    public static void uploadPlayInfo(RoleInfo bean, UploadPlayInfoListener listener){
        // When not logged in, this opens the login dialog and returns without calling the
        // listener.
        if (!mLogined){
            ChSDK.doLogin(null,isTitleClose);
            return;
        }
        // Missing or empty role info is reported through onFailure and the upload task is never
        // started.
        if (bean == null || bean.isEmpty()){
            listener.onFailure("缺少玩家信息");
            return;
        }
        UploadPlayInfoTask task = new UploadPlayInfoTask(bean,listener);
        task.start();
    }

}
