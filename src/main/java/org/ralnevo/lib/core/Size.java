/*
 * Holds a float width and height, both set by the constructor and read through the getters.
 */
package org.ralnevo.lib.core;

public class Size {
	
	protected float width;
	protected float height;
	
	public float getWidth() {
		return width;
	}
	
	public float getHeight() {
		return height;
	}

	public Size(float width, float height) {
		this.width = width;
		this.height = height;
	}

}
