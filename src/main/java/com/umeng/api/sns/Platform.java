package com.umeng.api.sns;

/**
 * Each constant selects its server path and the sina_, tenc_ or renr_ preference keys.
 */
public enum Platform {

	/** 新浪微博 */
	SINA,
	/** 腾讯微博 */
	TENC,
	/** 人人网 */
	RENR
}
