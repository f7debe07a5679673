/*
 * Callback base that AsyncHttpTask calls on the main thread: convert maps the raw body to the
 * result class, then onFinish receives it.
 */
package com.framework.network;

import com.google.gson.Gson;

/**
 * 网络请求回调，在UI线程中执行
 */
public abstract class HttpHandler<T>
{
	private String mTag;
	private Class<T> mResultType;

	public HttpHandler(String tag, Class<T> resultType)
	{
		mTag = tag;
		mResultType = resultType;
	}

	/**
	 * 请求结束：成功时error为null；失败时result为""或服务器返回的错误内容，error不为null
	 */
	public abstract void onFinish(T result, HttpError error);

	/**
	 * 把响应内容转换为结果类型：String原样返回，其他类型用Gson解析
	 */
	T convert(String body)
	{
		// Only exactly String.class bypasses Gson.
		if (mResultType == String.class)
		{
			return mResultType.cast(body);
		}
		try
		{
			// Unparsable JSON yields null rather than an exception, so onFinish can get a null
			// result with a null error.
			return new Gson().fromJson(body, mResultType);
		} catch (Exception e)
		{
			return null;
		}
	}
}
