package org.ralnevo.lib.core;

/**
 * ralnevoNativeViewUtilities runs setRect, setVisible and setOpacity on the UI thread, but calls
 * getContentWidth and getContentHeight on the caller's thread. onReady comes from
 * ralnevo.releaseNativeView.
 */
public interface IRalnevoNativeViewListener {

	/**
	 * This method will be called when the native view is released
	 */
	public void onReady();
    
	/**
	 * This method will be called when the native view should set a new rect
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setRect(float x, float y, float width, float height);
	
	/**
	 * This method will be called when the native view should change its visibility
	 * @param visible
	 */
	public void setVisible(boolean visible);
	
	/**
	 * This method will be called when the native view should change its opacity
	 * @param opacity
	 */
	public void setOpacity(float opacity);
	
	/**
	 * This method will be called when the native view need the ChildView's width in pixels
	 */
	public float getContentWidth();
	
	/**
	 * This method will be called when the native view need the ChildView's height in pixels
	 */
	public float getContentHeight();
	
}
