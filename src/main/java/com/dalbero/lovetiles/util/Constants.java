package com.dalbero.lovetiles.util;

/**
 * 常量
 */
public class Constants {

	/** 网络请求超时时间（毫秒），传给 HttpUtils.configSoTimeout */
	public static final int TIME_OUT = 15 * 1000;

	/** 屏幕宽度（像素），App 启动时从默认显示器读取 */
	public static int WINDOW_WIDTH = 0;

	/** 750*400 图片的高宽比：高 = 宽 * 400 / 750 */
	public static final float IMG_WIGTH_HEIGT_750_400 = 400f / 750f;

	/** 372*306 图片的高宽比：高 = 宽 * 306 / 372 */
	public static final float IMG_WIGTH_HEIGT_372_306 = 306f / 372f;
}
