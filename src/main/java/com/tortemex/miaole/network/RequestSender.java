/*
 * Sends a BaseRequest over HttpURLConnection and returns the response body as text. dispatch
 * chooses by the request's httpMethod: POST goes to postRequest with the caller's type, POST_ANTI
 * always uses the multipart form, and GET goes to getRequest. In postRequest, type 0 writes each
 * signed parameter as a multipart part, and any other type writes the data= form body from
 * toBundle; readResponse then reads the reply. Failures are not thrown but returned as strings
 * starting with Exception:, so callers must check that prefix.
 */
package com.tortemex.miaole.network;

import android.os.Bundle;

import com.tortemex.miaole.common.Md5Util;
import com.tortemex.miaole.common.SdkLog;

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
import java.util.Map;

public class RequestSender {
    private static String lineBreak;

    static {
        boundaryMark = "******";
        dashes = "--";
        lineBreak = "\r\n";
    }

    private static String boundaryMark;
    private static String dashes;

    /**
     * Only status 200 has its body read; any other code, or any exception, gives a text starting
     * with Exception: instead of the body.
     */
    private static String readResponse(HttpURLConnection conn) {
        int resCode;
        String result = null;
        InputStream in = null;
        ByteArrayOutputStream byteArrayStream = null;

        try {
            resCode = conn.getResponseCode();

            if (resCode != 200) {
                // 客户端与服务端的连接发生异常时读取服务器返回的错误信息
                result = "Exception:\n响应码：" + resCode + "\n返回信息：" + conn.getResponseMessage();

                return result;
            }
            in = conn.getInputStream();
            byteArrayStream = new ByteArrayOutputStream();

            byte[] buf = new byte[1024 ];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop; the body is collected whole
            // and then decoded as UTF-8, so multi-byte characters split across reads stay intact.
            while ((len = in.read(buf)) > 0) {
                byteArrayStream.write(buf, 0 , len);
            }
            result = new String(byteArrayStream.toByteArray(), "utf-8");
        } catch (Exception e) {
            result = "Exception:" + e.getLocalizedMessage();
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(byteArrayStream);
        }
        return result;
    }

    /**
     * Joins key=value pairs with & in the map's iteration order, URL-encoding only the values,
     * e.g. a=1 and b=x y give a=1&b=x+y. With showSign, a sign is appended that is the MD5 of the
     * raw values joined in sorted key order, here of 1x y, with no salt added.
     */
    public static String buildQuery(Map<String, String> params, boolean showSign) {
        StringBuilder paramStr = new StringBuilder();
        int cnt = 0;
        try {
            for (String key : params.keySet()) {
                if (cnt > 0) {
                    paramStr.append("&");
                }
                String encodedValue = URLEncoder.encode(params.get(key), "utf-8");
                paramStr.append(String.format("%s=%s", key, encodedValue));
                ++cnt;
            }

            // 计算 sign
            if (showSign) {
                ArrayList<String> keyList = new ArrayList<>(params.keySet());
                Collections.sort(keyList);
                String fullValue = "";
                for (String key : keyList) {
                    fullValue += params.get(key);
                }
                String sign = Md5Util.md5HexString(fullValue);
                if (cnt > 0) {
                    paramStr.append("&");
                }
                paramStr.append(String.format("sign=%s", sign));
            }
        } catch (UnsupportedEncodingException e) {
            // rethrow lets the checked exception escape unchanged without declaring it; writing
            // throw tells the compiler this path ends.
            throw rethrow(e);
        }

        return paramStr.toString();
    }

    private static String postRequest(BaseRequest baseRequest, int requestType) {
        String result = "";
        String requestUrl = baseRequest.getApiPath();
        // toBundle runs for every type, although the multipart branch takes its values from
        // signedParams instead of this body.
        Bundle bundle = baseRequest.toBundle();
        String requestParams = bundle.getString(BaseRequest.KEY_DATA);
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        OutputStream outputStream = null;

        try {
            URL url = new URL(com.tortemex.miaole.common.ServerUrl.of(requestUrl));
            conn = (HttpURLConnection)url.openConnection(); // 根据URL生成HttpURLConnection
            conn.setDoInput(true); // 允许从服务器获取数据；默认情况下是true

            conn.setDoOutput(true); // 允许向服务器输出数据；因为这个例子中使用了post方法，所以设为true
            // 如果POST数据非常多，也可以设置为setChunkedStreamingMode(BUFFER_SIZE)实现分块传输
            // 注意：不应该同时设置setFixedLengthStreamingMode方法，两者效果一样，但不能同时设置
            conn.setConnectTimeout(30 * 1000); // 设置连接超时，单位ms
            conn.setReadTimeout(30 * 1000); // 设置读取超时，单位ms
            conn.setRequestMethod("POST"); // 以Post方式提交数据；默认是get

            // Each part opens with --, the boundary and CRLF, carries the key as the form field
            // name, then a blank line and the value; the body closes with --boundary--.
            if (requestType == 0) {
                conn.setRequestProperty("Connection", "Keep-alive"); // 设置Connection通道的行为
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundaryMark);

                outputStream = conn.getOutputStream();
                out = new DataOutputStream(outputStream);
                StringBuilder stringBuilder = new StringBuilder();
                // signedParams builds the map again here, so its time value and sign are computed
                // anew rather than taken from the bundle above.
                HashMap<String, String> hashMap = baseRequest.signedParams();
                for (String key : hashMap.keySet()) {
                    String value = hashMap.get(key);
                    stringBuilder.append(dashes).append(boundaryMark).append(lineBreak)
                            .append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(lineBreak)
                            .append("Content-Type: text/plain; charset=").append("UTF-8").append(lineBreak).append(lineBreak)
                            .append(value).append(lineBreak);
                }
                stringBuilder.append(dashes).append(boundaryMark).append(dashes).append(lineBreak);
                out.write(stringBuilder.toString().getBytes());

            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                outputStream = conn.getOutputStream();
                out = new DataOutputStream(outputStream);
                out.write(requestParams.getBytes());
            }

            // Flushing before readResponse sends the whole body; getResponseCode then waits for
            // the server's reply.
            out.flush();

            result = readResponse(conn);

            // 请求参数含有密码等敏感信息，不写入日志
            SdkLog.debug(String.format("requestUrl : %s \nresponse : %s ",
                    requestUrl, result));
        } catch (ProtocolException pe) {
            pe.printStackTrace();
            result = "Exception:没有指定通信协议异常，" + pe.getLocalizedMessage();
        } catch (MalformedURLException m) {
            m.printStackTrace();
            result = "Exception:URL 异常，" + m.getLocalizedMessage();
        } catch (IOException e2) {
            e2.printStackTrace();
            result = "Exception:" + e2.getLocalizedMessage();
        } catch (Exception e2x) {
            e2x.printStackTrace();
            result = "Exception:" + e2x.getLocalizedMessage();
        } finally {
            // Both streams and the connection are released on every path, including after a caught
            // failure.
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(out);

            if (conn != null) { // 关闭连接
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Fixes type 1, so a plain POST request is sent as the url-encoded data= body.
     */
    public static String post(BaseRequest baseRequest) {
        return dispatch(baseRequest, 1);
    }

    /**
     * Any method other than POST, POST_ANTI or GET returns an empty string, and GET returns null
     * from getRequest.
     */
    public static String dispatch(BaseRequest baseRequest, int type) {
        String method = baseRequest.httpMethod();
        String result = "";
        if ("POST".equals(method)) {
            result = postRequest(baseRequest, type);
        } else if ("POST_ANTI".equals(method)) {
            result = postRequest(baseRequest, 0);
        } else if ("GET".equals(method)) {
            result = getRequest(baseRequest, type);
        }
        return result;
    }

    private static String getRequest(BaseRequest baseRequest, int i) {
        return null;
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
