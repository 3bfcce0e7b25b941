/*
 * Receives the result of AppsFlyer in-app purchase validation and writes one debug log line for
 * success or failure. The failure's error text is not logged.
 */
package org.ralnevo.lib.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;

class ralnevo_AppsFlyerIAPValidationListener implements AppsFlyerInAppPurchaseValidatorListener {

	@Override
	public void onValidateInApp() {
        Log.d("cocos2d-x", "[AppsFlyer] IAP validation success");
	}

	@Override
	public void onValidateInAppFailure(String error) {
        Log.d("cocos2d-x", "[AppsFlyer] IAP validation failed");
	}

}
