/*
 * Static entry points that act on native views by the ids returned from bindNativeView. Each
 * method first checks the id in nativeViewMap. An unknown id logs an error and returns without
 * effect, or returns zero values. Setters post the listener call to the UI thread with
 * runOnUiThread and return before it runs. Getters run on the calling thread.
 */
package org.ralnevo.lib.core;

import android.graphics.Point;
import android.util.Log;
import android.view.View;

class ralnevoNativeViewUtilities {

	private static Point point = new Point();
	
	public static void setNativeViewRect(int id, float x, float y, float width, float height) {
		if (!ralnevo.nativeViewMap.containsKey(id)) {
			Log.e("cocos2d-x", String.format("[ralnevo_Admob] id %d is not contained in the Views map", id));
			return;
		}
		Log.d(ralnevo.logTag, "setNativeViewRect: id:" + id + " x: " + x + " y: " + y + " w: " + width + " h: " + height );
		final ralnevoNativeView nativeView = ralnevo.nativeViewMap.get(id);
		ralnevo.getActivity().runOnUiThread(new Runnable() {
		    public void run() {
			    // x, y, width and height are captured by the runnable, and the listener applies
			    // them later on the UI thread. Code that reads the size straight after this call
			    // can still see the old rect.
			    nativeView.listener.setRect(x, y, width, height);
		    }
		});		
	}
	
	
	public static void setNativeViewVisibility(int id, boolean visible) {
		if (!ralnevo.nativeViewMap.containsKey(id)) {
			Log.e("cocos2d-x", String.format("[ralnevo_Admob] id %d is not contained in the Views map", id));
			return;
		}
		Log.d(ralnevo.logTag,"setNativeViewVisibility called");
		final ralnevoNativeView nativeView = ralnevo.nativeViewMap.get(id);
		ralnevo.getActivity().runOnUiThread(new Runnable() {
		    public void run() {
			    nativeView.listener.setVisible(visible);
		    }
		});		
	}
	
	public static float[] getNativeViewSizeInPixels(int id) {
		if (!ralnevo.nativeViewMap.containsKey(id)) {
			Log.e("cocos2d-x", String.format("[ralnevo_Admob] id %d is not contained in the Views map", id));
			return new float[] {0, 0};
		}
		// Reads the View's laid-out size in pixels on the calling thread as {width, height}.
		// Before layout, View reports 0 for both.
		View view = ralnevo.nativeViewMap.get(id).view;
		float[] ret = {(float) view.getWidth(), (float) view.getHeight()};
		return ret;
	}
	
	public static void setNativeViewOpacity(int id, float opacity) {
		if (!ralnevo.nativeViewMap.containsKey(id)) {
			Log.e("cocos2d-x", String.format("[ralnevo_Admob] id %d is not contained in the Views map", id));
			return;
		}
		final ralnevoNativeView nativeView = ralnevo.nativeViewMap.get(id);
		ralnevo.getActivity().runOnUiThread(new Runnable() {
		    public void run() {
			    nativeView.listener.setOpacity(opacity);
		    }
		});
	}
	
	public static float getNativeViewContentWidth(int id) {
		if (!ralnevo.nativeViewMap.containsKey(id)) {
			Log.e("cocos2d-x", String.format("[ralnevo_Admob] id %d is not contained in the Views map", id));
			return 0;
		}
		// Unlike getNativeViewSizeInPixels, the content size comes from the listener rather than
		// the View, and it is read on the calling thread.
		return ralnevo.nativeViewMap.get(id).listener.getContentWidth();
	}
	
	public static float getNativeViewContentHeight(int id) {
		if (!ralnevo.nativeViewMap.containsKey(id)) {
			Log.e("cocos2d-x", String.format("[ralnevo_Admob] id %d is not contained in the Views map", id));
			return 0;
		}
		return ralnevo.nativeViewMap.get(id).listener.getContentHeight();
	}
		
}
