package com.zallenex.deepuninstaller.service;

/**
 * 连接监听接口
 */
public interface ConnectListener {

	/**
	 * 接入的回调
	 */
	void onConnected();
}
