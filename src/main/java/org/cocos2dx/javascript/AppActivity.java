/*
 * Builds the game's plugin set and relays every activity callback to the ralnevo dispatcher.
 * onCreate registers admob (with its supersonic adapter and a test-suite launcher), supersonic
 * (with its Unity Ads adapter), AppsFlyer, Firebase messaging and game services, and only then
 * calls ralnevo.init, so every plugin added before init takes part in it. onStart and onResume
 * reach the plugins after super. onPause, onStop and onDestroy give them one hook before super and
 * one after. Activity results and the back press are forwarded as well.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.galdetia.lib.ralnevo_FirebaseMessaging;
import org.galdetia.lib.ralnevo_GameServices;
import org.ralnevo.lib.admob.IAdmobTestSuite;
import org.ralnevo.lib.admob.ralnevo_Admob;
import org.ralnevo.lib.admob_supersonic.ralnevo_Admob_Supersonic;
import org.ralnevo.lib.appsflyer.ralnevo_AppsFlyer;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.supersonic.ralnevo_Supersonic;
import org.ralnevo.lib.supersonic_adapters.unity_ads.ralnevo_Supersonic_UnityAds;

/**
 * The game's activity: registers the ralnevo plugins and forwards
 * the activity lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ralnevo_Admob admob = new ralnevo_Admob();
        admob.addAdapter(new ralnevo_Admob_Supersonic());
        // The field is static, so each onCreate replaces the launcher, and the launcher holds this
        // activity for the suite to start from. AdmobTest's runTestSuite checks that it opens with
        // the config's appid.
        ralnevo_Admob.testSuite = new IAdmobTestSuite() {
            @Override
            public void launch(String appId) {
                MediationTestSuite.launch(AppActivity.this, appId);
            }
        };
        ralnevo.addInvokation(admob);

        ralnevo_Supersonic supersonic = new ralnevo_Supersonic();
        supersonic.addAdapter(new ralnevo_Supersonic_UnityAds());
        ralnevo.addInvokation(supersonic);

        ralnevo.addInvokation(new ralnevo_AppsFlyer());
        ralnevo.addInvokation(new ralnevo_FirebaseMessaging());
        ralnevo.addInvokation(new ralnevo_GameServices());

        // Init comes after every addInvokation, so a plugin registered before setup also gets it;
        // StartTest's recorder sees "init" first.
        ralnevo.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ralnevo.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ralnevo.onResume();
    }

    @Override
    protected void onPause() {
        // Plugins get a hook on each side of the platform's pause; AdmobTest checks that
        // IronSource logs exactly one onPause per pause.
        ralnevo.beforeOnPause();
        super.onPause();
        ralnevo.onPause();
    }

    @Override
    protected void onStop() {
        ralnevo.beforeOnStop();
        super.onStop();
        ralnevo.onStop();
    }

    @Override
    protected void onDestroy() {
        ralnevo.beforeOnDestroy();
        super.onDestroy();
        ralnevo.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes reach the plugins after super; GameServicesTest relies on
        // this to sign out or reconnect from a result.
        super.onActivityResult(requestCode, resultCode, data);
        ralnevo.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Any value ralnevo.onBackPressed returns is ignored, so super always runs and the default
        // back handling is never skipped.
        ralnevo.onBackPressed();
        super.onBackPressed();
    }
}
