/*
 * Mutable holder for four float edges of a rectangle with getters and setters only; nothing checks
 * that left stays below right or top below bottom.
 */
package com.obvanex.mahua.model;

public class FloatRect {
	private float top;
	private float bottom;
	private float right;
	private float left;
	public float getTop() {
		return top;
	}
	public void setTop(float top) {
		this.top = top;
	}
	public float getRight() {
		return right;
	}
	public void setRight(float right) {
		this.right = right;
	}
	public float getLeft() {
		return left;
	}
	public void setLeft(float left) {
		this.left = left;
	}
	public float getBottom() {
		return bottom;
	}
	public void setBottom(float bottom) {
		this.bottom = bottom;
	}
}
