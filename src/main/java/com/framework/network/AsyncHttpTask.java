/*
 * Runs each GET or POST on a pooled daemon thread and hands the result back to the caller's
 * HttpHandler on the main thread. get and post only build the URL or form body. execute rewrites
 * the address through resolveUrl and encodeUrl, attaches the session header read at send time, and
 * reduces the response to a body string plus an optional HttpError. deliver then converts that
 * body and passes both to onFinish.
 */
package com.framework.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.framework.util.StringUtil;
import com.news.today.data.cache.AppDataCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步HTTP请求：在后台线程发出GET/POST，结果交给UI线程的HttpHandler.onFinish。
 * 系统属性today.server（如http://127.0.0.1:9001）替换请求地址的scheme://host:port，保留路径和参数；
 * 未设置时使用代码中的地址。已登录时以请求头sessionId发送AppDataCache中的会话ID。
 */
public class AsyncHttpTask
{
	private static final String TAG = "AsyncHttpTask";
	/**服务器地址设置*/
	public static final String SERVER_PROPERTY = "today.server";
	private static final String CHARSET = "UTF-8";
	/**
	 * Timeouts in milliseconds, 10 s to connect and 20 s between reads; hitting either throws and
	 * is reported as HttpError code 0.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/**
	 * Cached pool, so idle threads are reused and new ones are created as requests pile up; daemon
	 * threads do not keep the process alive.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});
	private static Handler sUiHandler;

	/**
	 * GET请求，参数已拼在url中（params可为null）。末尾三个标志位调用方一律传(false, false, true)，请求总是异步。
	 */
	public static <T> void get(String url, Hashtable<String, Object> params, HttpHandler<T> handler,
			boolean flag1, boolean flag2, boolean flag3)
	{
		// Joins with '?' or '&' depending on whether the url already has a query, e.g. "list?p=1"
		// plus {size=10} becomes "list?p=1&size=10".
		if (params != null && !params.isEmpty())
		{
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + encodeParams(params);
		}
		execute("GET", url, null, handler);
	}

	/**
	 * POST请求，params以application/x-www-form-urlencoded（UTF-8）发送。
	 */
	public static <T> void post(String url, Hashtable<String, Object> params, HttpHandler<T> handler,
			boolean flag1, boolean flag2, boolean flag3)
	{
		// A null params map gives an empty body, so the request still goes out as a POST with
		// Content-Length 0.
		execute("POST", url, encodeParams(params), handler);
	}

	private static <T> void execute(final String method, final String url, final String body,
			final HttpHandler<T> handler)
	{
		sExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// result is only assigned after a complete read, so on any failure it stays "".
				String result = "";
				HttpError error = null;
				HttpURLConnection conn = null;
				try
				{
					// The server override is applied first, so the substituted part also passes
					// through encodeUrl.
					conn = (HttpURLConnection) new URL(encodeUrl(resolveUrl(url))).openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					// Read on the worker thread at send time, so a login or logout between the
					// call and its execution is reflected.
					String sessionId = AppDataCache.getInstance().getSessionId();
					if (!StringUtil.isEmpty(sessionId))
					{
						conn.setRequestProperty("sessionId", sessionId);
					}
					if (body != null)
					{
						byte[] data = body.getBytes(CHARSET);
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
						// The body is sent with a known length instead of being buffered by the
						// connection first.
						conn.setFixedLengthStreamingMode(data.length);
						OutputStream out = conn.getOutputStream();
						out.write(data);
						out.close();
					}
					int code = conn.getResponseCode();
					// A non-2xx status still delivers the server's error body as result, together
					// with an HttpError carrying the status code and reason.
					if (code >= 200 && code < 300)
					{
						result = read(conn.getInputStream());
					} else
					{
						result = read(conn.getErrorStream());
						error = new HttpError(code, conn.getResponseMessage());
					}
				} catch (Exception e)
				{
					Log.w(TAG, method + " " + url + " failed: " + e);
					// Covers bad URLs, timeouts and read failures, all reported with code 0 and
					// the exception text.
					error = new HttpError(0, String.valueOf(e));
				} finally
				{
					if (conn != null)
					{
						conn.disconnect();
					}
				}
				// Placed after the finally block, so the success, HTTP-error and exception paths
				// all deliver, and only once the connection is closed.
				deliver(handler, result, error);
			}
		});
	}

	/**
	 * Synchronized because several worker threads can call it at once; the handler is bound to the
	 * main looper, so any thread may create it.
	 */
	private static synchronized Handler getUiHandler()
	{
		if (sUiHandler == null)
		{
			sUiHandler = new Handler(Looper.getMainLooper());
		}
		return sUiHandler;
	}

	private static <T> void deliver(final HttpHandler<T> handler, final String result, final HttpError error)
	{
		getUiHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				// convert runs inside this runnable, so JSON parsing happens on the UI thread.
				handler.onFinish(handler.convert(result), error);
			}
		});
	}

	/**
	 * 按today.server设置替换scheme://host:port，保留路径和参数
	 */
	static String resolveUrl(String url)
	{
		String server = System.getProperty(SERVER_PROPERTY);
		if (StringUtil.isEmpty(server))
		{
			return url;
		}
		int hostStart = url.indexOf("://");
		// An address without "://" is returned unchanged even when the property is set.
		if (hostStart < 0)
		{
			return url;
		}
		int pathStart = hostStart + 3;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0)
		{
			pathStart++;
		}
		String rest = url.substring(pathStart);
		// A trailing slash on the setting is removed, so the joined address never gets a double
		// slash there.
		if (server.endsWith("/"))
		{
			server = server.substring(0, server.length() - 1);
		}
		return server + (rest.startsWith("/") ? "" : "/") + rest;
	}

	/**
	 * 把url中不合法的字符（空格、中文等）按UTF-8转成%XX，已有的%XX及& = 等保持不变。
	 * '#'也转码：片段不会发给服务器，这里的'#'只能是拼进参数的内容。
	 */
	static String encodeUrl(String url) throws UnsupportedEncodingException
	{
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < url.length())
		{
			char c = url.charAt(i);
			// An existing escape such as "%2F" is copied as is; a '%' not followed by two hex
			// digits falls through to the else branch and becomes "%25".
			if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2)))
			{
				sb.append(c);
			} else if (c < 0x80 && (Character.isLetterOrDigit(c) || "-._~:/?[]@!$&'()*+,;=".indexOf(c) >= 0))
			{
				sb.append(c);
			} else
			{
				// A high surrogate is taken together with the next char, so the pair encodes as
				// one 4-byte UTF-8 sequence; a space gives "%20" and a CJK character gives three
				// %XX groups.
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : url.substring(i, end).getBytes(CHARSET))
				{
					// Masking with 0xF after the shift removes the sign extension of negative
					// bytes, e.g. byte 0xE4 (-28) gives the digits E and 4.
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
				i = end;
				continue;
			}
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(char c)
	{
		return Character.digit(c, 16) >= 0;
	}

	private static String encodeParams(Hashtable<String, Object> params)
	{
		StringBuilder sb = new StringBuilder();
		if (params == null)
		{
			return "";
		}
		try
		{
			// Hashtable iteration order is unspecified, so parameters can appear in a different
			// order from the one in which they were put.
			for (Map.Entry<String, Object> entry : params.entrySet())
			{
				if (sb.length() > 0)
				{
					sb.append('&');
				}
				// URLEncoder uses form encoding, so spaces become '+'; values go through
				// String.valueOf first.
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
			}
		} catch (UnsupportedEncodingException e)
		{
			// Java platforms must support UTF-8, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException
	{
		// getErrorStream returns null when there is no error body to read.
		if (in == null)
		{
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, len);
		}
		in.close();
		// Decoded as UTF-8 whatever charset the response declares.
		return out.toString(CHARSET);
	}
}
