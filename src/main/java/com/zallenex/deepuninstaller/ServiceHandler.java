package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

/**
 * Polls every second and calls countForegroundLaunch when the foreground package differs from currentPackage.
 */
final class ServiceHandler extends Handler {

	ServiceHandler(final LocalService service) {
		this.service = service;
	}

	/**
	 * Subclasses must implement this to receive messages.
	 * 
	 * @param msg
	 */
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
			case 0:
				if (!service.currentPackage.equals(service
						.getForegroundPackage())) {
					LocalService.countForegroundLaunch(service);
				}
				// A new Message is built, because the one being handled is still in use while it
				// is dispatched.
				final Message message = new Message();
				message.what = 0;
				service.handler.sendMessageDelayed(message, 1000L);
				break;
		}
	}

	final LocalService service;
}
