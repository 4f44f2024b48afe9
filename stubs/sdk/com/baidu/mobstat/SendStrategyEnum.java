// Stand-in for the Baidu Mobile Statistics SDK (not served by any registry): statistics are not collected.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	/**
	 * Only APP_START exists here. The real enum has other strategies too.
	 */
	APP_START
}
