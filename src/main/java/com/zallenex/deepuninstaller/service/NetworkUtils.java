package com.zallenex.deepuninstaller.service;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 获取网络参数配置工具类.
 */
public final class NetworkUtils {
	/**
	 * Create a QRCode image.
	 * 
	 * @param str
	 *            the content inner the qr image
	 * @param width
	 *            the width for the image
	 * @param height
	 *            the height for the image
	 * @return the qr image
	 * @throws WriterException
	 *             when encoding fails
	 */
	public static Bitmap createQrCode(String str, int width, int height)
			throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, width, height, null);
		int matrixWidth = matrix.getWidth();
		int matrixHeight = matrix.getHeight();
		int[] pixels = new int[matrixWidth * matrixHeight];
		// Unset pixels stay 0, i.e. transparent
		for (int y = 0; y < matrixHeight; y++) {
			for (int x = 0; x < matrixWidth; x++) {
				if (matrix.get(x, y)) {
					pixels[y * matrixWidth + x] = Color.BLACK;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth,
				matrixHeight);
		return bitmap;

	}

	/**
	 * 获取本机的IP
	 * 
	 * @return the first non-loopback IPv4 address, or null
	 */
	public static String getLocalIp() {
		try {
			for (NetworkInterface networkinterface : Collections
					.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress inetaddress : Collections
						.list(networkinterface.getInetAddresses()))
					if (!inetaddress.isLoopbackAddress()) {
						String s = inetaddress.getHostAddress();
						if (inetaddress instanceof Inet4Address)
							return s;
					}

			}

		} catch (SocketException socketexception) {
		}
		return null;
	}

}
