package com.alsalin.news.ui.view;

/**
 * Sets how many border widths computeRadius takes off the radius: NONE 0, SINGLE 1, BOTH 2.
 */
enum BorderMode {
	/** 有两个边框 */
	BOTH, 
	/** 中间和外部有一个边框 */
	SINGLE, 
	/** 中间和外部都没有边框 */
	NONE
}
