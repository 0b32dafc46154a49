/*
 * Fetches station data for a city over HTTP on a background thread and passes the whole body, or
 * the I/O error, to an IHttpCallback. getURLByCity picks the endpoint and requestBikeInfo runs the
 * request.
 */
package com.lorratia.bikeinfo.httputil;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtils {
	// 珠海市请求数据地址
	public static String BIKE_INFO_ZH_URL = "http://203.0.113.10/bikews.php";
	// 中山市请求数据地址
	public static String BIKE_INFO_ZS_URL = "http://www.zhongshantong.net/zsbicycle/zsmap/ibikestation.asp";

	/**
	 * Only an exact match for 珠海市 selects the first URL; any other name, including null, gets the
	 * second.
	 */
	public static String getURLByCity(String cityName) {
		if (TextUtils.equals(cityName, "珠海市")) {
			return BIKE_INFO_ZH_URL;
		} else {
			return BIKE_INFO_ZS_URL;
		}
	}
	public static void requestBikeInfo(final IHttpCallback callback, final String cityName) {
		// Returns at once; both callback methods run on this new thread, not the caller's.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpURLConnection connection = null;
				StringBuilder response = new StringBuilder();
				InputStreamReader isr = null;
				try {
					URL url = new URL(getURLByCity(cityName));
					connection = (HttpURLConnection)url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					isr = new InputStreamReader(connection.getInputStream());
					BufferedReader reader = new BufferedReader(isr);
					String line;
					while ((line = reader.readLine()) != null) {
						// Lines are joined without their line breaks, so the callback gets the
						// body as one line.
						response.append(line);
					}
					callback.onFinish(response.toString());
				} catch (MalformedURLException e) {
					callback.onError(e);
				} catch (IOException e) {
					callback.onError(e);
				} finally {
					if (isr != null) {
						try {
							isr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();

	}
}
