/*
 * Exercises NaviSdkBridge's static host hooks and two app screens under Robolectric. With a
 * dispatcher and an activity provider installed, the test checks that each bridge getter and
 * setter makes one dispatcher call, in a fixed order, and turns the reply into its result. Without
 * them, the test checks the bridge's own fallback values. Both hooks are static, so noHost clears
 * them after every test, which keeps one test's host out of the next.
 */
package com.drabevia.pleasanttrip;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.navisdk.NaviSdkBridge;
import com.drabevia.pleasanttrip.ui.mine.LocationTestActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LibraryTest extends AppTest {

    @After
    public void noHost() {
        NaviSdkBridge.setCallbackDispatcher(null);
        NaviSdkBridge.setActivityProvider(null);
    }

    @Test
    public void naviBridgeCallsItsHostThroughTheDispatcher() {
        // Records each dispatcher call as what/arg/obj, so the last assertion can check both which
        // calls the bridge made and in what order.
        final List<String> calls = new ArrayList<>();
        final Activity resumed = Robolectric.buildActivity(Activity.class).setup().get();
        NaviSdkBridge.setCallbackDispatcher(new NaviSdkBridge.CallbackDispatcher() {
            @Override
            public boolean callBoolean(int what, int arg, Object obj) {
                // A Bundle argument is logged by its cityId, which is how notifyCityLocation(1, 2,
                // 257) appears as 31/-1/257 in the expected list.
                calls.add(what + "/" + arg + "/" + (obj instanceof Bundle ? ((Bundle) obj).getInt("cityId") : obj));
                // Answers true only for what 2: in the call log isPrivacyAgreed is the 2 entry and
                // so passes, while isVoiceEnabled's call (16) gets false.
                return what == 2;
            }

            @Override
            public Bundle callBundle(int what, int arg, Object obj) {
                calls.add(what + "/" + arg + "/" + obj);
                // Every bundle call gets this same reply, and each getter picks its own key:
                // KEY_PREFER_VALUE gives 4, baseline_vertime gives the suffix ".20201010" with a
                // leading dot, and carNum gives the plate.
                Bundle reply = new Bundle();
                reply.putInt("KEY_PREFER_VALUE", 4);
                reply.putString("baseline_vertime", "20201010");
                reply.putString("carNum", "粤A12345");
                return reply;
            }
        });
        NaviSdkBridge.setActivityProvider(new NaviSdkBridge.ActivityProvider() {
            @Override
            public Activity getResumedActivity() {
                return resumed;
            }

            @Override
            public Activity getForegroundActivity() {
                return null;
            }
        });

        assertEquals(4, NaviSdkBridge.getRouteSortPreference());
        assertEquals(".20201010", NaviSdkBridge.getBaselineVersionSuffix());
        assertEquals("粤A12345", NaviSdkBridge.getCarNumber());
        assertTrue(NaviSdkBridge.isPrivacyAgreed());
        assertFalse(NaviSdkBridge.isVoiceEnabled());
        NaviSdkBridge.setRouteSortPreference(3);
        NaviSdkBridge.notifyCityLocation(1, 2, 257);
        NaviSdkBridge.notifyMapModeChange(2);
        // Eight bridge calls were made above and each appears exactly once, in call order, so
        // every getter here must have asked the host rather than answering on its own.
        assertEquals("[22/0/null, 53/0/null, 44/0/null, 2/0/null, 16/0/null, 23/0/3, 31/-1/257, 4/2/null]", calls.toString());
        assertSame(resumed, NaviSdkBridge.getTopActivity());
        assertSame(RuntimeEnvironment.getApplication(), NaviSdkBridge.getAppContext());
    }

    @Test
    public void naviBridgeFallsBackWithoutAHost() {
        // With no dispatcher the plate comes from the navi_setting preferences, so the context is
        // set on the bridge before the preference is written.
        NaviSdkBridge.setAppContext(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("navi_setting", 0).edit().putString("plate", "粤B54321").commit();
        assertEquals("", NaviSdkBridge.getBaselineVersionSuffix());
        assertEquals(-1, NaviSdkBridge.getOutChinaCityId());
        assertEquals("粤B54321", NaviSdkBridge.getCarNumber());
        assertTrue(NaviSdkBridge.isPrivacyAgreed() && NaviSdkBridge.isCloudEnabled());
        // One combined assertion: all three fallbacks must be false, including sendPresetAddress
        // when it is given null.
        assertFalse(NaviSdkBridge.isVoiceEnabled() || NaviSdkBridge.sendPresetAddress(null) || NaviSdkBridge.hasCarType());
    }

    @Test
    public void speechSettingsAreKeptAsTextAndReadAsNumbers() {
        com.baidu.tts.m.d<Object> settings = new com.baidu.tts.m.d<>();
        assertEquals(5, settings.z() + settings.A() - settings.y());
        settings.k("9");
        settings.j("12");
        assertEquals(9, settings.z());
        assertEquals(12, settings.u());
        settings.j("fast");
        assertEquals(0, settings.u());
        settings.m("fast");
        // fail() is reached only if y() returns normally, so the test passes only when it throws
        // NumberFormatException.
        try {
            settings.y();
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void locationTestScreenShowsWhereThePhoneIs() {
        // The screen's location is taken from this system property, which is cleared in finally so
        // a failing assertion cannot leave it set for later tests.
        System.setProperty("baidu.location", "23.1250,113.3275");
        try {
            LocationTestActivity screen = Robolectric.buildActivity(LocationTestActivity.class).setup().get();
            // The location reaches the map asynchronously, so the test polls until the map holds
            // location data before reading it. The last check shows the map camera was also moved
            // to that latitude.
            waitFor(() -> ((MapView) screen.findViewById(R.id.mapview)).getMap().getLocationData() != null);
            MyLocationData shown = ((MapView) screen.findViewById(R.id.mapview)).getMap().getLocationData();
            assertEquals(23.1250, shown.latitude, 1e-9);
            assertEquals(113.3275, shown.longitude, 1e-9);
            assertEquals(23.1250, ((MapView) screen.findViewById(R.id.mapview)).getMap().getMapStatus().target.latitude, 1e-9);
        } finally {
            System.clearProperty("baidu.location");
        }
    }
}
