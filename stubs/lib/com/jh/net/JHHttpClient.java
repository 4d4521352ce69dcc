package com.jh.net;

import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's library: posts a JSON body and returns the answer's text, with the
 * global timeouts and retries. An answer with an error status throws JHException carrying the
 * status and the answer's text; a server that can't be reached throws it with code 0.
 */
public class JHHttpClient {
	private static int retryTimes;
	private static int connectTimeout = 30000;
	private static int readTimeout = 30000;

	public static void setGlobalRetryTimes(int times) {
		retryTimes = times;
	}

	public static void setGlobalConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public static void setGlobalReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public String request(String url, String body) throws JHException {
		IOException last = null;
		for (int attempt = 0; attempt <= retryTimes; attempt++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				int status = conn.getResponseCode();
				if (status >= 400) {
					throw new JHException(status, read(conn.getErrorStream()));
				}
				return read(conn.getInputStream());
			} catch (IOException e) {
				last = e;
			}
		}
		throw new JHException(String.valueOf(last));
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
