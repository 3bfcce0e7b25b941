/*
 * Lifecycle and consent callbacks that the plugin forwards to each registered adapter.
 */
package org.ralnevo.lib.admob;

public interface IAdmobAdapter {
    void onStart();
    void onStop();
    void onDestroy();
    void onPause();
    void onResume();
    void onBackPressed();
    void setTrackingEnabled(boolean trackingEnabled);
}
