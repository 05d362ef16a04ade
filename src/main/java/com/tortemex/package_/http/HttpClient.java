/*
 * Sends a ReportRequest as an HTTP POST and returns the response body as a String. execute picks
 * the body format from the request's method: "POST" sends sorted URL-encoded parameters, while
 * "POST_ANTI" passes a timeout of 0, which post treats as the signal to send multipart form data.
 * Failures are not thrown; post and readResponse return text starting with "Exception:" or an
 * empty string instead.
 */
package com.tortemex.package_.http;

import android.util.Log;

import com.tortemex.package_.activation.SdkLog;
import com.tortemex.package_.network.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HttpClient {

	/**
	 * Multipart framing pieces; boundary is read both for the Content-Type header and for the part
	 * separators, so a change to it applies to both.
	 */
	public static String lineEnd = "\r\n";
	public static String boundary = "******";
	public static String prefix = "--";

	/**
	 * 执行数据上报请求
	 *
	 * @return 上报请求返回的数据
	 */
	public static String send(ReportRequest request) {
		// A timeout of 1 is nonzero, so a "POST" request takes the URL-encoded branch of post.
		return execute(request, 1);
	}

	public static String execute(ReportRequest request, int timeout) {
		String result = "";
		String method = request.getMethod();
		if ("POST".equals(method)) {
			result = post(request, timeout);
		} else if ("POST_ANTI".equals(method)) {
			result = post(request, 0);
		} else if ("GET".equals(method)) {
			result = get(request, timeout);
		}
		// Any other method string leaves the empty result, and "GET" returns what get returns,
		// which is null.
		return result;
	}

	public static String post(ReportRequest request, int timeout) {
		String url = request.getUrl();
		StringBuilder params = new StringBuilder();
		// 将请求参数转换成字符串,拼接请求参数串
		HashMap<String, String> dataMap = request.buildParams();
		ArrayList<String> keylist = new ArrayList<String>(dataMap.keySet());
		// Keys are sorted so the encoded string is stable; for example {b="2", a="x y"} yields
		// a=x+y&b=2.
		Collections.sort(keylist);
		boolean first = true;
		for (String name : keylist) {
			String value = (String) dataMap.get(name);
			try {
				//匹配中文编码，不用中文编码会出现乱码
				value = URLEncoder.encode(value,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!first) {
				params.append(String.format("&%s=%s", name, value));
			} else {
				params.append(String.format("%s=%s", name, value));
			}
			first = false;
		}
		Log.i("examplesdk-test","cps-requestParams: " + params.toString());
		HttpURLConnection con = null;
		OutputStream os = null;
		DataOutputStream outputStream =  null;
		String response = "";
		try {
			URL postUrl = new URL(com.tortemex.miaole.common.ServerUrl.of(url));
			con = (HttpURLConnection) postUrl.openConnection();
			con.setDoInput(true);
			// 设置为true，此方法将隐含地将方法设置为"POST"。
			con.setDoOutput(true);
			// Apart from the zero check below, the timeout argument has no effect; connect and
			// read timeouts are fixed at 15 seconds.
			con.setConnectTimeout(15 * 1000);
			con.setReadTimeout(15 * 1000);
			con.setRequestMethod("POST");
			if(timeout == 0){//兼容 POST_ANTI
				con.setRequestProperty("Connection", "Keep-alive");
				con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				os = con.getOutputStream();
				outputStream = new DataOutputStream(os);
				//写入请求参数
				StringBuilder sb = new StringBuilder();
				HashMap<String,String> formData = request.buildParams();
				// This branch walks the map in HashMap order and writes values without URL
				// encoding; each part is --boundary, its Content-Disposition and Content-Type
				// lines, a blank line, then the value, and the body ends with --boundary--.
				for( String key : formData.keySet() ){
					String value = formData.get(key);
					sb.append(prefix);
					sb.append(boundary);
					sb.append(lineEnd);
					sb.append("Content-Disposition: form-data; name=\"");
					sb.append(key);
					sb.append("\"");
					sb.append(lineEnd);
					sb.append("Content-Type: text/plain; charset=");
					sb.append("UTF-8");
					sb.append(lineEnd);
					sb.append(lineEnd);
					sb.append(value);
					sb.append(lineEnd);
				}
				sb.append(prefix);
				sb.append(boundary);
				sb.append(prefix);
				sb.append(lineEnd);
				outputStream.write(sb.toString().getBytes());
			}else{
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				os = con.getOutputStream();
				outputStream = new DataOutputStream(os);
				//写入请求参数
				outputStream.write(params.toString().getBytes());
			}
			outputStream.flush();
			response = readResponse(con);
			SdkLog.debug("requestUrl : " + url + "\nrequestParams : " + params + "\nresponse : " + response);
		} catch (ProtocolException e) {
			e.printStackTrace();
			response = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			response = "Exception:URL 异常，" + e.getLocalizedMessage();
		} catch (IOException e) {
			e.printStackTrace();
			response = "Exception:" + e.getLocalizedMessage();
		} catch (Exception e) {
			e.printStackTrace();
			response = "Exception:" + e.getLocalizedMessage();
		} finally {
			// Runs on success and failure alike; con stays null if the URL could not be built,
			// hence the check.
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(outputStream);
			if (con != null) {
				con.disconnect();
			}
		}
		return response;
	}

	public static String get(ReportRequest request, int timeout) {
		return null;
	}

	public static String readResponse(HttpURLConnection con) {
		InputStream is = null;
		String result = "";
		ByteArrayOutputStream os = null;
		try {
			int status = con.getResponseCode();

			// Any other status, including other 2xx codes, yields text starting with "Exception:"
			// that carries the code and message.
			if (status == HttpURLConnection.HTTP_OK) {
				is = con.getInputStream();
				os = new ByteArrayOutputStream();
				int len = -1;
				byte[] buffer = new byte[1024];
				// Copies the body in 1024-byte chunks until read returns -1, then decodes the
				// whole buffer as UTF-8 so multi-byte characters split across chunks stay intact.
				while ((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				result = new String(os.toByteArray(), "utf-8");
			} else {
				result = "Exception:" + "\n响应码：" + status + "\n返回信息：" + con.getResponseMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(os);
		}
		return result;
	}
}
