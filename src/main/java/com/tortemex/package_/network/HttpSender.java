/*
 * Sends a BaseRequest over HttpURLConnection and returns the reply as a string. dispatch chooses
 * by the request's method string: "POST" sends the Base64 data= form body, "POST_ANTI" forces a
 * multipart/form-data body built from the signed parameter map, and "GET" goes to getRequest.
 * postRequest opens the connection and writes the body, then readResponse collects the reply. HTTP
 * errors and exceptions come back as strings beginning with "Exception:" rather than being thrown,
 * so callers have to look for that prefix. buildQuery is a separate helper that makes a
 * URL-encoded query string with an optional MD5 sign.
 */
package com.tortemex.package_.network;

import android.os.Bundle;

import com.tortemex.package_.activation.Md5Utils;
import com.tortemex.package_.activation.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpSender {
    /**
     * Each multipart part starts with "--" plus the boundary and CRLF, and the body ends with
     * "--", the boundary and "--"; the boundary must match the one named in the Content-Type
     * header.
     */
    public static String boundaryPrefix = "--";
    public static String boundary = "******";
    public static String newLine = "\r\n";
    public static String execute(BaseRequest request) {
        // Type 1 selects the urlencoded body for POST requests.
        return dispatch(request, 1);
    }

    /**
     * type matters only for POST: 0 means multipart and any other value means urlencoded;
     * POST_ANTI ignores it and always uses 0.
     */
    public static String dispatch(BaseRequest request, int type) {
        String result = "";
        String requestMethod = request.getRequestMethod();
        if ("POST".equals(requestMethod)) {
            result = postRequest(request, type);
        } else if ("POST_ANTI".equals(requestMethod)) {
            result = postRequest(request, 0);
        }else if ("GET".equals(requestMethod)) {
            result = getRequest(request, type);
        }
        return result;
    }

    public static String getRequest(BaseRequest request, int type) {
        return null;
    }



    public static String postRequest(BaseRequest request, int type) {
        String requestUrl = request.getRequestUrl();
        // The encoded body is built even in the multipart branch, which signs the parameters a
        // second time, so that body carries its own timestamp and sign rather than the ones in
        // this bundle.
        Bundle bundle = request.getRequestAndOriginParams();
        String requestParams = bundle.getString("data");
        String rawRequest = bundle.getString("rawRequest");
        String result = "";
        OutputStream wr = null;
        DataOutputStream os = null;
        HttpURLConnection conn = null;
        try {
            // ServerUrl.of transforms the address before it is parsed; an unparseable result
            // raises MalformedURLException, which is returned as text.
            URL url = new URL(com.tortemex.miaole.common.ServerUrl.of(requestUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Exceeding either 30-second limit raises a SocketTimeoutException, an IOException
            // that is caught below.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            if (type == 0) {
                // 为兼容反作弊，改下请求的数据格式
                conn.setRequestProperty("Connection", "Keep-alive");
                conn.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=" + boundary);
                wr = conn.getOutputStream();
                os = new DataOutputStream(wr);
                StringBuilder sbParam = new StringBuilder();
                // Uses the signed map directly, one part per parameter in HashMap iteration order;
                // that order does not affect the sign, which was computed over sorted keys.
                HashMap<String , String> paramsArray = request.signRequestParams();
                Iterator iterator = paramsArray.keySet().iterator();
                while (iterator.hasNext()){
                    String key = (String) iterator.next();
                    String value = paramsArray.get(key);
                    sbParam.append(boundaryPrefix).append(boundary)
                            .append(newLine);
                    sbParam.append(
                            "Content-Disposition: form-data; name=\""
                                    + key + "\"").append(
                            newLine);
                    sbParam.append(
                            "Content-Type: text/plain; charset="
                                    + "UTF-8")
                            .append(newLine);
                    // A blank line separates each part's headers from its value.
                    sbParam.append(newLine);
                    sbParam.append(value).append(newLine);
                }
                sbParam.append(boundaryPrefix).append(boundary)
                        .append(boundaryPrefix).append(newLine);
                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the charset named in each part header.
                os.write((sbParam.toString()).getBytes());
            }else {
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                wr = conn.getOutputStream();
                os = new DataOutputStream(wr);
                // requestParams already holds "data=..." and is plain ASCII after URL encoding, so
                // the default charset leaves it unchanged.
                os.write(requestParams.getBytes());
            }
            os.flush();
            // The getResponseCode call inside readResponse completes the exchange and waits for
            // the status.
            result = readResponse(conn);

            SdkLog.debug(String.format("requestUrl : %s \nrawRequest : %s \nrequestParams : %s \nresponse : %s ", requestUrl, rawRequest, requestParams, result));
        } catch (ProtocolException e) {
            e.printStackTrace();
            result = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = "Exception:URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            result = "Exception:" + e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            result = "Exception:" + e.getLocalizedMessage();
        } finally {
            // Either stream may still be null here if the connection failed before
            // getOutputStream.
            IoUtils.close(wr);
            IoUtils.close(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public static String readResponse(HttpURLConnection conn) {
        final int bufferSize = 1024;
        int respCode = 0;
        InputStream resStream = null;
        ByteArrayOutputStream resOutStream = null;
        String resContent = "";

        try {
            respCode = conn.getResponseCode();
            // Only 200 counts as success; any other code, including 201 or 204, produces an error
            // string with the code and message.
            if (respCode == 200) { // 联接成功

                resStream = conn.getInputStream();
                resOutStream = new ByteArrayOutputStream();
                byte[] resBytes = new byte[bufferSize];
                int resSize = 0;
                // Reads in 1024-byte chunks until read returns -1. The whole body is buffered
                // before UTF-8 decoding, so a multibyte character split across chunks still
                // decodes correctly.
                while ((resSize = resStream.read(resBytes)) > 0) {
                    resOutStream.write(resBytes, 0, resSize);
                }
                resContent = new String(resOutStream.toByteArray(), "utf-8");
            } else {
                String responseMessage = conn.getResponseMessage();
                resContent = "Exception:\n响应码：" + respCode + "\n返回信息："
                        + responseMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resContent = "Exception:" + e.getLocalizedMessage();
        } finally {
            IoUtils.close(resStream);
            IoUtils.close(resOutStream);
        }

        return resContent;
    }


    public static String buildQuery(Map<String, String> mapParams, boolean appendSign) {
        // Keys appear in map iteration order with URL-encoded values: {a="x y"} gives "a=x+y". A
        // null value makes URLEncoder.encode throw, and sneakyThrow rethrows that unchanged.
        StringBuilder builder = new StringBuilder();
        try {
            int loop = 0;
            for (String key : mapParams.keySet()) {
                if (loop > 0) {
                    builder.append("&");
                }
                String orign = mapParams.get(key);
                String encrypted = URLEncoder.encode(orign, "utf-8");
                builder.append(String.format("%s=%s", key, encrypted));
                loop ++;
            }
            if (appendSign) {
                // Unlike signRequestParams, this sign uses the raw, unencoded values in sorted key
                // order and appends no key: for {b="2", a="1"} it is the MD5 of "12".
                String sign = "";
                ArrayList<String> keys = new ArrayList<>(mapParams.keySet());
                Collections.sort(keys);
                for (String key : keys) {
                    sign += mapParams.get(key);
                }
                sign = Md5Utils.md5HexString(sign);
                // For an empty map loop stays 0, so the result is just "sign=" and the MD5 of an
                // empty string, with no leading "&".
                if (loop > 0) {
                    builder.append("&");
                }
                builder.append(String.format("sign=%s", sign));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

        return builder.toString();
    }

    // 原样抛出异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast do nothing at run time, so the original Throwable is thrown as
        // is. The RuntimeException return type only lets buildQuery write "throw", and the method
        // never returns.
        throw (T) thrown;
    }
}
