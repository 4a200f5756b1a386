package com.soldenex.unit;

/**
 * Keeps the watermark image of the uploaded pictures
 */
public class ImageUnit {

	private static String watermark;

	public static void setWatermark(String path) {
		watermark = path;
	}
}
