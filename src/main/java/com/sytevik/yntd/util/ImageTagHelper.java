package com.sytevik.yntd.util;

/**
 * The tag an ImageView carries for the image it shows: the image's URL, as the adapters set it.
 */
public class ImageTagHelper {
	public static String toTag(String url) {
		return url;
	}
}
