/*
 * Sends a BaseRequest over HttpURLConnection and returns the response body as a string. dispatch
 * picks the path from the request's HTTP method, postRequest builds either a multipart or a
 * form-urlencoded body, and readResponse drains the reply. Failures are never thrown; they come
 * back as text starting with "Exception:", and callers tell them apart from a real body by that
 * prefix.
 */
package com.tortemex.miaole.http2;

import android.os.Bundle;

import com.tortemex.miaole.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public class HttpRequester {

    /**
     * These are the pieces of the multipart framing. Each part opens with
     * twoHyphens+boundary+lineEnd, and the body closes with twoHyphens+boundary+twoHyphens.
     */
    public static String lineEnd = "\r\n";
    public static String boundary = "******";
    public static String twoHyphens = "--";

    /***
     * 执行请求
     */
    public static String execute(BaseRequest request){
        // Passes 1, so a plain POST is sent form-urlencoded and only POST_ANTI uses multipart.
        return dispatch(request, 1);
    }

    /***
     * 发起POST请求，multipart 为 0 时以 multipart/form-data 方式提交
     */
    public static String postRequest(BaseRequest request, int multipart){
        String result = null;
        // getRequestType supplies the key that ServerUrl.of turns into the full URL. The Bundle's
        // data string is the urlencoded body, and rawRequest is only logged.
        String requestUrl = request.getRequestType();
        Bundle bundle = request.buildBundle();
        String dataStr = bundle.getString("data");
        String rawRequest = bundle.getString("rawRequest");

        HttpURLConnection conn = null;
        OutputStream os = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(com.tortemex.miaole.common.ServerUrl.of(requestUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Both connecting and reading time out after 30 seconds, and the resulting exception
            // is returned as an "Exception:" string.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);

            conn.setRequestMethod("POST");
            if (multipart == 0) {
                conn.setRequestProperty("Connection", "Keep-alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                os = conn.getOutputStream();
                dos = new DataOutputStream(os);
                StringBuilder sb = new StringBuilder();
                // Each entry of the signed parameter map becomes one text part, in the map's
                // iteration order. The whole body is built in memory and written once.
                HashMap<String, String> kv = request.buildSignedParams();
                Set<String> keys = kv.keySet();
                for (String key : keys) {
                    String value = (String) kv.get(key);
                    sb.append(twoHyphens).append(boundary).append(lineEnd);
                    sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(lineEnd);
                    sb.append("Content-Type: text/plain; charset=").append("UTF-8").append(lineEnd);
                    sb.append(lineEnd);
                    sb.append(value).append(lineEnd);
                }
                sb.append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd);
                dos.write(sb.toString().getBytes());
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                os = conn.getOutputStream();
                dos = new DataOutputStream(os);
                // dataStr is written as it is, so it must already be encoded. A missing data entry
                // throws a NullPointerException, which the generic catch turns into an error
                // string.
                dos.write(dataStr.getBytes());
            }

            dos.flush();
            result = readResponse(conn);
            Logger.logDebug(String.format("requestUrl : %s \nrawRequest : %s \nrequestParams : %s \nresponse : %s ",requestUrl, rawRequest, dataStr, result));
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
            // closeQuietly accepts null, so this cleanup also runs when the connection failed
            // before any stream was opened.
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /***
     * 发起GET请求
     */
    public static String getRequest(BaseRequest request, int multipart){
        return null;

    }

    /***
     * 转发请求
     */
    public static String dispatch(BaseRequest request, int postMultipart){
        // Unknown methods return an empty string, which ApiRequest reports as no data.
        String type = request.getHttpMethod();
        if ("POST".equals(type)){
            return postRequest(request, postMultipart);
        }else if ("POST_ANTI".equals(type)){
            return postRequest(request, 0);
        }else if ("GET".equals(type)){
            return getRequest(request, postMultipart);
        }
        return "";
    }

    /**
     * 读取服务器响应数据
     */
    public static String readResponse(HttpURLConnection conn){
        // Only HTTP 200 is read as a body; any other status becomes an "Exception:" string with
        // the code and the reason phrase.
        String result = "";
        InputStream inputStream = null;
        ByteArrayOutputStream out = null;
        try {
            int code = conn.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                out = new ByteArrayOutputStream();

                byte b[] = new byte[1024];
                int len = 0;
                // Reads in 1 KB chunks until read returns -1 at end of stream, then decodes the
                // whole buffer as UTF-8 so multi-byte characters split across chunks stay intact.
                while((len = inputStream.read(b)) > 0){
                    out.write(b, 0, len);
                }

                result = new String(out.toByteArray(), "utf-8");
            }else {
                result = "Exception:\n响应码：" + code + "\n返回信息：" + conn.getResponseMessage();
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "Exception:" + e.getLocalizedMessage();
        }finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(out);
        }
        return result;
    }

}
