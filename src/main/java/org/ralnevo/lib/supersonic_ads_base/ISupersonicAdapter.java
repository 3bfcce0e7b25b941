/*
 * Setup, test-mode, consent and lifecycle hooks an ads adapter implements, initialize through
 * destroy.
 */
package org.ralnevo.lib.supersonic_ads_base;

public interface ISupersonicAdapter {

	void initialize();
	void setTestMode(boolean isTestMode);
	void setConsent(boolean consent);
	void onStart();
	void onStop();
	void onPause();
	void onResume();
	void destroy();

}
