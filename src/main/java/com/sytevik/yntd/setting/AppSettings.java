package com.sytevik.yntd.setting;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The server's address and the shared image loader.
 */
public class AppSettings {
	/**
	 * The server's address, ending in "/"; by default the local stub server's.
	 */
	public static String baseUrl = "http://localhost:8080/";
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Configures the image loader once; later calls leave it as it is.
	 */
	public static void init(Context context) {
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}
}
