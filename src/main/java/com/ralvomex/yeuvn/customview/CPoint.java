/*
 * Mutable pair of double coordinates that defaults to the origin (0, 0).
 */
package com.ralvomex.yeuvn.customview;

public class CPoint {
	public double x;
	public double y;
	public CPoint() {
		x = 0;
		y = 0;
	}
	public CPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
