/*
 * Receives either the full response body or the exception from one request.
 */
package com.lorratia.bikeinfo.httputil;

public interface IHttpCallback {
	void onFinish(String response);
	void onError(Exception e);
}
