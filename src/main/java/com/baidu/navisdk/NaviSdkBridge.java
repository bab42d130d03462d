/*
 * Static bridge between SDK modules and the host app. Most methods forward to an installed
 * CallbackDispatcher under an integer message type, passing data as arg, obj or a Bundle, and read
 * the reply Bundle by key. When no dispatcher is installed, each method returns a fixed default or
 * uses a local setting instead. init stores the application context, registers broadcast receivers
 * and listeners, detects jar mode and starts statistics; destroy undoes the registrations and
 * releases the managers. Context and activity lookups prefer the ActivityProvider and fall back to
 * stored values.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.offlinedata.OfflineDataManager;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.statistics.StatisticsReporter;
import com.baidu.navisdk.comapi.statistics.StatsCollector;
import com.baidu.navisdk.debug.SDKDebugFileUtil;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.preset.model.PresetAddress;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.VoiceAsrManager;
import com.baidu.navisdk.util.common.AppInitHelper;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.MessageDispatcher;
import com.baidu.navisdk.util.common.ResourceManager;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.listener.ListenerRegistry;
import com.baidu.navisdk.util.listener.NetworkListener;
import com.baidu.navisdk.util.listener.SDCardListener;
import com.baidu.navisdk.util.statistic.StatisticManager;
import com.baidu.navisdk.util.statistic.datacheck.DataCheckManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 仅负责bridge中进行全局级别的调用，例如bussiness/module/util等模块都可能调用
 */
public class NaviSdkBridge {

    /**
     * isHwMmEnabled compares this against one fixed channel string, so any other value turns that
     * feature off.
     */
    public static String defaultSource = "others";
    /**
     * Holds only an application context (or null), so no Activity is retained; getAppContext uses
     * it when the provider has no resumed activity.
     */
    private static Context appContext;
    /**
     * Kept so unregisterReceivers can remove exactly the receiver registered in
     * registerNetworkReceiver; it is reset to null afterwards.
     */
    private static NetworkListener networkListener;
    private static SDCardListener sdCardListener;
    /**
     * Fallback returned by getTopActivity and getBackActivity when the provider is missing or
     * reports null.
     */
    private static Activity currentActivity;
    private static ActivityProvider activityProvider;
    /**
     * While this is null, every forwarding method skips the call and returns its default.
     */
    private static CallbackDispatcher callbackDispatcher;

    // ==================== 回调接口定义 ====================

    /**
     * 回调分发器接口，由外部实现，按消息类型分发调用。
     */
    public interface CallbackDispatcher {
        /**
         * what selects the message type, arg carries an optional integer (for example a map mode
         * or -1) and obj carries any payload.
         */
        boolean callBoolean(int what, int arg, Object obj);

        /**
         * The reply may be null or lack the expected key, so every caller checks both before
         * reading.
         */
        Bundle callBundle(int what, int arg, Object obj);
    }

    /**
     * Activity提供者接口，由外部实现返回当前前台/恢复的Activity
     */
    public interface ActivityProvider {
        Activity getResumedActivity();
        Activity getForegroundActivity();
    }

    // ==================== 反向调用方法实现 ====================

    private static String getBaselineVerTime() {
        if (callbackDispatcher != null) {
            // Asks the host with message 53; the result is null when there is no dispatcher, no
            // reply or no "baseline_vertime" key.
            Bundle ret = callbackDispatcher.callBundle(53, 0, null);
            if (ret != null && ret.containsKey("baseline_vertime")) {
                return ret.getString("baseline_vertime");
            }
        }
        return null;
    }

    /**
     * 基线版本时间后缀，形如 ".xxx"，无则返回 ""
     */
    public static String getBaselineVersionSuffix() {
        String verTime = getBaselineVerTime();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing value yields "" and a
        // value "abc" yields ".abc".
        if (TextUtils.isEmpty(verTime)) {
            return "";
        }
        return "." + verTime;
    }

    public static int getRouteSortPreference() {
        if (callbackDispatcher != null) {
            Bundle ret = callbackDispatcher.callBundle(22, 0, null);
            if (ret != null && ret.containsKey("KEY_PREFER_VALUE")) {
                return ret.getInt("KEY_PREFER_VALUE");
            }
        }
        // Reached when there is no dispatcher or the reply lacks KEY_PREFER_VALUE; the value then
        // comes from BNSettingManager.
        return BNSettingManager.getDefaultRouteSort();
    }

    public static void updateNaviSettings(Bundle bundle) {
        if (callbackDispatcher != null) {
            // The settings Bundle goes out as obj under message 26, and the reply is ignored.
            callbackDispatcher.callBundle(26, 0, bundle);
        }
    }

    public static void setOpenState(boolean isOpen) {
        if (callbackDispatcher != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpen", isOpen);
            callbackDispatcher.callBundle(33, 0, bundle);
        }
    }

    public static boolean sendPresetAddress(PresetAddress addr) {
        if (callbackDispatcher != null) {
            // The address goes out as the obj payload; without a dispatcher the host is never told
            // and the result is false.
            return callbackDispatcher.callBoolean(40, 0, addr);
        }
        return false;
    }

    public static void notifyPageEnter(Context context) {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBundle(41, 0, context);
        }
        // The ASR refresh runs whether or not a dispatcher exists; the exit and resume methods
        // below follow the same pattern with messages 42 and 43.
        VoiceAsrManager.getInstance().refresh();
    }

    public static void notifyPageExit(Context context) {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBundle(42, 0, context);
        }
        VoiceAsrManager.getInstance().refresh();
    }

    public static void notifyPageResume(Context context) {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBundle(43, 0, context);
        }
        VoiceAsrManager.getInstance().refresh();
    }

    public static void setMapCenterAddress(String address, int nCoorX, int nCoorY) {
        if (callbackDispatcher != null) {
            Bundle bundle = new Bundle();
            bundle.putString("addr", address);
            bundle.putInt("MCx", nCoorX);
            bundle.putInt("MCy", nCoorY);
            // Coordinates and address travel under the keys addr, MCx and MCy, and the boolean
            // reply is discarded; setMapPickAddress sends the same keys under message 51.
            callbackDispatcher.callBoolean(50, 0, bundle);
        }
    }

    public static void setMapPickAddress(String address, int nCoorX, int nCoorY) {
        if (callbackDispatcher != null) {
            Bundle bundle = new Bundle();
            bundle.putString("addr", address);
            bundle.putInt("MCx", nCoorX);
            bundle.putInt("MCy", nCoorY);
            callbackDispatcher.callBoolean(51, 0, bundle);
        }
    }

    // 坐标与城市ID通过Bundle传递
    public static boolean notifyCityLocation(long x, long y, int cityId) {
        if (callbackDispatcher != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("x", x);
            bundle.putLong("y", y);
            bundle.putInt("cityId", cityId);
            // Unlike most calls, this one sends -1 as arg; the coordinates are stored as longs and
            // the city as an int.
            return callbackDispatcher.callBoolean(31, -1, bundle);
        }
        return false;
    }

    public static int getOutChinaCityId() {
        if (callbackDispatcher != null) {
            Bundle ret = callbackDispatcher.callBundle(30, -1, null);
            if (ret != null && ret.containsKey("key.outchina.cityid")) {
                // Returns -1 both when the key is absent and when there is no dispatcher, so
                // callers cannot tell these cases apart.
                return ret.getInt("key.outchina.cityid", -1);
            }
        }
        return -1;
    }

    public static boolean isVoiceEnabled() {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(16, 0, null);
        }
        return false;
    }

    public static boolean isTtsEnabled() {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(17, 0, null);
        }
        return false;
    }

    public static boolean isPrivacyAgreed() {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(2, 0, null);
        }
        // Privacy agreement and isCloudEnabled default to true without a dispatcher, whereas the
        // other boolean queries here default to false.
        return true;
    }

    public static boolean isCloudEnabled() {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(21, 0, null);
        }
        return true;
    }

    /**
     * 获取车牌号：优先通过回调获取，为空时取本地缓存
     */
    public static String getCarNumber() {
        String carNum = "";
        if (callbackDispatcher != null) {
            Bundle ret = callbackDispatcher.callBundle(44, 0, null);
            if (ret != null && ret.containsKey("carNum")) {
                carNum = ret.getString("carNum");
            }
        }
        // Covers a missing key, a stored null and an empty string alike, so the local plate is
        // used in each of those cases.
        if (TextUtils.isEmpty(carNum)) {
            // Reads the plate through getAppContext, which returns null if neither the provider
            // nor init or setAppContext has supplied a context.
            carNum = BNSettingManager.getPlateFromLocal(getAppContext());
        }
        return carNum;
    }

    /**
     * 是否有车辆类型（carType 非0）
     */
    public static boolean hasCarType() {
        // A carType of 0, which is also the value when there is no reply, gives false; any other
        // value, including a negative one, gives true.
        return getCarType() != 0;
    }

    /**
     * 返回值 carType，无回调或无数据时为0
     */
    private static int getCarType() {
        if (callbackDispatcher != null) {
            Bundle ret = callbackDispatcher.callBundle(52, 0, null);
            if (ret != null && ret.containsKey("carType")) {
                return ret.getInt("carType", 0);
            }
        }
        return 0;
    }

    public static boolean isUserLogin() {
        if (callbackDispatcher != null) {
            Bundle ret = callbackDispatcher.callBundle(45, 0, null);
            if (ret != null && ret.containsKey("UserIsLogin"))
                return ret.getBoolean("UserIsLogin");
        }
        return false;
    }

    public static String getUid() {
        if (callbackDispatcher != null) {
            Bundle ret = callbackDispatcher.callBundle(47, 0, null);
            if (ret != null && ret.containsKey("uid"))
                return ret.getString("uid");
        }
        return null;
    }

    public static String getBduss() {
        if (callbackDispatcher != null) {
            Bundle ret = callbackDispatcher.callBundle(1, 0, null);
            if (ret != null && ret.containsKey("bduss"))
                return ret.getString("bduss");
        }
        return null;
    }

    public static void notifyNaviStart() {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBoolean(3, 0, null);
        }
    }

    public static boolean isHwMmEnabled() {
        // 开关关闭，返回false
        if (!CloudConfigManager.getInstance().config.hwMmEnabled) {
            LogUtil.e("GPS", "HW MM cloud closed");
            SDKDebugFileUtil.getInstance().addCoreLog("CoreLog_Common: ", "hwmm closed_c");
            return false;
        }

        // 渠道不是华为，返回false
        if (!"huawei".equals(defaultSource)) {
            LogUtil.e("GPS", "HW MM closed not huawei source");
            SDKDebugFileUtil.getInstance().addCoreLog("CoreLog_Common: ", "hwmm closed_s");
            return false;
        }

        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(36, 0, null);
        }
        return false;
    }

    public static boolean isTrafficEnabled() {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(38, 0, null);
        }
        return false;
    }

    public static boolean isBackgroundNavEnabled() {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(39, 0, null);
        }
        return false;
    }

    public static void notifyMapReady() {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBoolean(11, 0, null);
        }
    }

    public static void notifyNavigationStop() {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBoolean(5, 0, null);
        }
    }

    public static boolean isPoiAvailable(String poiId) {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(18, 0, poiId);
        }
        return false;
    }

    // 模式值通过 arg 参数传递
    public static void notifyMapModeChange(int mode) {
        if (callbackDispatcher != null) {
            // The mode is carried in arg with a null payload, so the host must read it from arg.
            callbackDispatcher.callBoolean(4, mode, null);
        }
    }

    public static void notifyVoiceStatus() {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBundle(19, 0, null);
        }
    }

    public static boolean handleCityQuery(String cityName) {
        MessageDispatcher.getInstance().sendMessage(3001, null);
        return false;
    }

    /**
     * 设置偏好
     */
    public static void setRouteSortPreference(int value) {
        if (callbackDispatcher != null) {
            // The int is boxed into an Integer payload. Without a dispatcher the value is kept
            // through BNSettingManager, and getRouteSortPreference also falls back to
            // BNSettingManager.
            callbackDispatcher.callBundle(23, 0, value);
        } else {
            BNSettingManager.setDefaultRouteSort(value);
        }
    }

    /**
     * 页面显示
     */
    public static void onPageShow() {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBundle(25, 0, null);
        }
    }

    /**
     * 页面隐藏
     */
    public static void onPageHide() {
        if (callbackDispatcher != null) {
            callbackDispatcher.callBundle(27, 0, null);
        }
    }

    public static void onBackground(Context context) {
    }

    public static void init(Context context) {
        // appContext must be set first, because the registrations below use getAppContext, which
        // falls back to this field when the provider has no resumed activity.
        appContext = context.getApplicationContext();
        AppInitHelper.init(context);
        registerNetworkReceiver(getAppContext());
        registerSdCardReceiver(getAppContext());
        // registerListeners dereferences getAppContext() without a null check, so a context must
        // be available by this point.
        registerListeners(getAppContext());
        // assets 中存在 jar 文件时按 jar 方式运行
        boolean isJar = false;
        try {
            // Only the existence of the asset matters. A successful open marks jar mode and the
            // stream is closed at once; an exception leaves isJar false.
            InputStream is = context.getAssets().open(JarUtils.getJarName());
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            isJar = true;
        } catch (Exception e) {
        }
        if (isJar) {
            JarUtils.setAsJar(context);
        }

        // Statistics start last, after jar mode has been decided.
        StatisticManager.getInstance().init();
    }

    public static void destroy() {
        // Receivers are removed first while a context can still be obtained. The reporter is
        // flushed before it is released so queued statistics are handled before teardown.
        unregisterReceivers();
        StatisticManager.getInstance().release();
        StatisticsReporter.getInstance().flush();
        StatisticsReporter.getInstance().release();
        ResourceManager.getInstance().release();
        DataCheckManager.getInstance().release();
    }

    /**
     * 将上下文通过回调传递给外部
     */
    public static void onContextChanged(Context context) {
        if (callbackDispatcher != null) {
            // The context goes out as obj under message 32, and nothing is sent when no dispatcher
            // is installed.
            callbackDispatcher.callBundle(32, 0, context);
        }
    }

    public static boolean isNaviAvailable() {
        if (callbackDispatcher != null) {
            return callbackDispatcher.callBoolean(54, 0, null);
        }
        return false;
    }

    public static void setAppContext(Context context) {
        if (context == null) {
            appContext = null;
        } else {
            // A non-null argument is reduced to its application context, matching what init
            // stores.
            appContext = context.getApplicationContext();
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getTopActivity() {
        // The provider is asked twice, once for the null test and once for the result; a null
        // answer falls back to the activity from setCurrentActivity.
        if (activityProvider != null && activityProvider.getResumedActivity() != null) {
            return activityProvider.getResumedActivity();
        }
        return currentActivity;
    }

    public static Activity getBackActivity() {
        if (activityProvider != null && activityProvider.getForegroundActivity() != null) {
            return activityProvider.getForegroundActivity();
        }
        return currentActivity;
    }

    public static void setActivityProvider(ActivityProvider provider) {
        activityProvider = provider;
    }

    public static void setCallbackDispatcher(CallbackDispatcher dispatcher) {
        // Installing null makes every forwarding method fall back to its default again.
        callbackDispatcher = dispatcher;
    }

    public static void setOfflineEnabled(boolean enabled) {
        OfflineDataManager.getInstance().setEnabled(enabled);
        StatsCollector.getInstance();
    }

    /**
     * 返回上下文：优先用Activity，兜底用AppContext
     */
    public static Context getAppContext() {
        // With a resumed activity A this returns A's application context; otherwise it returns the
        // stored appContext, which is null before init or setAppContext.
        if (activityProvider != null && activityProvider.getResumedActivity() != null) {
            return activityProvider.getResumedActivity().getApplicationContext();
        }
        return appContext;
    }

    public static void registerNetworkReceiver(Context context) {
        // Listens for connectivity changes, wifi network and wifi on/off state changes, and
        // finished wifi scans.
        networkListener = new NetworkListener(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (context != null) {
            try {
                // The receiver is registered on the application context with no permission and no
                // handler thread, and failures are ignored so init carries on. With a null context
                // the listener is created but never registered.
                context.getApplicationContext().registerReceiver(networkListener, filter, null, null);
            } catch (Exception e) {
            }
        }
    }

    public static void registerSdCardReceiver(Context context) {
        sdCardListener = new SDCardListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // The media broadcasts carry a file-scheme data URI, and an IntentFilter without a
        // matching data scheme does not match intents that have data.
        filter.addDataScheme("file");
        if (context != null) {
            try {
                context.getApplicationContext().registerReceiver(sdCardListener, filter);
            } catch (Exception e) {
            }
        }
    }

    public static void registerListeners(Context context) {
        Context appContext = getAppContext().getApplicationContext();
        ListenerRegistry.register(appContext);
    }

    private static void unregisterReceivers() {
        // Each receiver is removed only if it is still held and a context exists. Removal errors
        // are swallowed and the field is cleared, so a second destroy does not try again.
        if (networkListener != null && getAppContext() != null) {
            try {
                getAppContext().getApplicationContext().unregisterReceiver(networkListener);
            } catch (Exception e) {
            }
            networkListener = null;
        }
        if (sdCardListener != null && getAppContext() != null) {
            try {
                getAppContext().getApplicationContext().unregisterReceiver(sdCardListener);
            } catch (Exception e) {
            }
            sdCardListener = null;
        }
        // The registry is unregistered whether or not the receivers above could be removed.
        ListenerRegistry.unregister();
    }
}
