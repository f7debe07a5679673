/*
 * Carries the status code and message of a failed request; toString renders them as, e.g.,
 * "HttpError[404] Not Found".
 */
package com.framework.network;

/**
 * 网络请求错误（传输失败或HTTP状态非2xx）；错误文字由HttpErrorHelper给出
 */
public class HttpError
{
	/**HTTP状态码，连接失败时为0*/
	private int code;
	private String message;

	public HttpError(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString()
	{
		return "HttpError[" + code + "] " + message;
	}
}
