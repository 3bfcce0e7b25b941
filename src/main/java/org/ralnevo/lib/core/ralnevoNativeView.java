/*
 * Record for one bound native view: its id, view, placement and listener. It is created by
 * bindNativeView and stored in nativeViewMap. The no-argument constructor leaves every field null
 * or zero.
 */
package org.ralnevo.lib.core;

import android.view.View;

class ralnevoNativeView {
	public ralnevoNativeView(int id, View v, String placement, IRalnevoNativeViewListener listener) {
		view = v;
		this.id = id;
		this.placement = placement;
		this.listener = listener;
	}
	
	public ralnevoNativeView() {
		
	}
	int id;
	View view;
	String placement;
	IRalnevoNativeViewListener listener;
}
