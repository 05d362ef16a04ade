/*
 * Performs blocking HTTP POST requests described by a RequestParams and returns the response body
 * as a string. execute enters dispatch with mode 1, and dispatch picks postForm by the request's
 * method. postForm builds a URL-encoded or multipart body, and readResponse turns the reply into
 * text. Errors are not thrown but returned as strings beginning with Exception:, or as an empty
 * string when reading the body fails, so callers must inspect the text.
 */
package com.tortemex.miaole.http;

import android.util.Log;

import com.tortemex.miaole.common.SdkLog;
import com.tortemex.miaole.network.IoUtils;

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
import java.util.Iterator;

public class HttpRequester {
    private static String NEWLINE = "\r\n";
    private static String BOUNDARY = "******";
    private static String TWO_HYPHENS = "--";

    public HttpRequester() {
    }

    /**
     * Mode 1 selects the URL-encoded body for POST requests; POST_ANTI still goes multipart
     * whatever the mode.
     */
    public static String execute(RequestParams requester) {
        return dispatch(requester, 1);
    }

    private static String postForm(RequestParams requester, int mode) {
        String url = requester.getUrl();
        StringBuilder requestParams = new StringBuilder();
        String request = null;
        HttpURLConnection urlConn = null;
        DataOutputStream printout = null;
        OutputStream outputStream = null;
        // Keys are sorted so the encoded body has a stable order. For keys b and a with values 2
        // and x y, the body becomes a=x+y&b=2.
        HashMap params = requester.buildParams();
        ArrayList paramKeys = new ArrayList(params.keySet());
        Collections.sort(paramKeys);
        boolean isFirst = true;
        Iterator value = paramKeys.iterator();

        while (value.hasNext()) {
            String key = (String) value.next();
            String value1 = (String) params.get(key);

            try {
                // Only the encoding exception is caught here, so a null value makes URLEncoder
                // throw NullPointerException out of this method.
                value1 = URLEncoder.encode(value1, "UTF-8");
            } catch (UnsupportedEncodingException encodingException) {
                encodingException.printStackTrace();
            }

            if (!isFirst) {
                requestParams.append(String.format("&%s=%s", key, value1));
            } else {
                requestParams.append(String.format("%s=%s", key, value1));
                isFirst = false;
            }
        }
        Log.i("sdk-test", "cps-requestParams: "+requestParams.toString());
        try {
            // The configured URL passes through ServerUrl.of before connecting. A connect timeout
            // after 15000 ms surfaces as an Exception: string, while a read timeout inside
            // readResponse yields an empty string.
            URL requestUrl = new URL(com.tortemex.miaole.common.ServerUrl.of(url));
            urlConn = (HttpURLConnection) requestUrl.openConnection();
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setConnectTimeout(15000);
            urlConn.setReadTimeout(15000);
            urlConn.setRequestMethod("POST");
            // Mode 0 sends multipart/form-data. This branch rebuilds the parameters with a second
            // buildParams call and writes them unsorted and unencoded, each as its own text/plain
            // part.
            if (mode == 0) {
                urlConn.setRequestProperty("Connection", "Keep-alive");
                urlConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                outputStream = urlConn.getOutputStream();
                printout = new DataOutputStream(outputStream);
                StringBuilder sb = new StringBuilder();
                HashMap e = requester.buildParams();
                
                Iterator iterator = e.keySet().iterator();

                while (iterator.hasNext()) {
                    String entry = (String) iterator.next();
                    String param = (String) e.get(entry);
                    sb.append(TWO_HYPHENS);
                    sb.append(BOUNDARY);
                    sb.append(NEWLINE);
                    sb.append("Content-Disposition: form-data; name=\"");
                    sb.append(entry);
                    sb.append("\"");
                    sb.append(NEWLINE);
                    sb.append("Content-Type: text/plain; charset=");
                    sb.append("UTF-8");
                    sb.append(NEWLINE);
                    sb.append(NEWLINE);
                    sb.append(param);
                    sb.append(NEWLINE);
                }

                // The closing delimiter is two hyphens, the boundary, two more hyphens and CRLF,
                // which ends the multipart body.
                sb.append(TWO_HYPHENS).append(BOUNDARY).append(TWO_HYPHENS).append(NEWLINE);
                printout.write(sb.toString().getBytes());
            } else {
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                outputStream = urlConn.getOutputStream();
                printout = new DataOutputStream(outputStream);
                // The request body here is the same sorted, encoded string that was logged above.
                printout.write(requestParams.toString().getBytes());
            }

            printout.flush();
            request = readResponse(urlConn);
            SdkLog.debug("requestUrl : " + url + "\n" + "requestParams : " + requestParams + "\n" + "response : " + request);
        } catch (ProtocolException protocolException) {
            protocolException.printStackTrace();
            request = "Exception:没有指定通信协议异常，" + protocolException.getLocalizedMessage();
        } catch (MalformedURLException malformedUrlException) {
            malformedUrlException.printStackTrace();
            request = "Exception:URL 异常，" + malformedUrlException.getLocalizedMessage();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            request = "Exception:" + ioException.getLocalizedMessage();
        } catch (Exception exception) {
            exception.printStackTrace();
            request = "Exception:" + exception.getLocalizedMessage();
        } finally {
            // Streams are closed and the connection released on every path, including the error
            // strings set in the catch blocks.
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(printout);
            if (urlConn != null) {
                urlConn.disconnect();
            }

        }

        return request;
    }

    /**
     * Chooses by getMethod. POST uses the given mode, POST_ANTI forces multipart mode 0, and GET
     * goes to doGet, which returns null. Any other method returns an empty string without sending
     * a request.
     */
    public static String dispatch(RequestParams requester, int mode) {
        String type = requester.getMethod();
        if ("POST".equals(type)) {
            return postForm(requester, mode);
        } else {
            return "POST_ANTI".equals(type) ? postForm(requester, 0) : ("GET".equals(type) ? doGet(requester, mode) : "");
        }
    }

    private static String readResponse(HttpURLConnection urlConn) {
        String response = null;
        InputStream inputStream = null;
        ByteArrayOutputStream bytestreams = null;

        try {
            int responseCode = urlConn.getResponseCode();
            // Any status other than 200, including other 2xx codes, returns a message with the
            // code and reason instead of the body.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                response = "Exception:\n响应码：" + responseCode + "\n返回信息：" + urlConn.getResponseMessage();
                return response;
            }

            inputStream = urlConn.getInputStream();
            bytestreams = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int read;
            // Copies the body in 1024-byte chunks until read reports the end of the stream. It
            // then decodes the whole buffer as UTF-8 at once, so multibyte characters are not
            // split across chunks.
            while ((read = inputStream.read(buffer)) > 0) {
                bytestreams.write(buffer, 0, read);
            }

            response = new String(bytestreams.toByteArray(), "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading, such as a read timeout, yields an empty string rather
            // than an Exception: message.
            response = "";
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(bytestreams);
        }

        return response;
    }

    private static String doGet(RequestParams requester, int mode) {
        return null;
    }
}
