/*
 * Sends license requests to the server over HTTP using Apache Commons HttpClient. The POST method
 * adds each property as a form parameter. The GET method appends the properties as a URL-encoded
 * query string built by getRequestString. Both return the response body, or "no response" when an
 * exception is thrown, so callers always get a string back. setSSL sets JVM-wide trust store
 * system properties, which affect every later SSL connection in the process.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.util.Logger2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpRequestHelper implements Serializable {
    /**
     * These are process-wide system properties. JSSE reads them when it builds its default SSL
     * context, so a call made after the first SSL connection may have no effect.
     */
    public static void setSSL(String trustPath, String password) {
        System.setProperty("javax.net.ssl.trustStore", trustPath);
        System.setProperty("javax.net.ssl.trustStorePassword", password);
    }

    public static String sendRequestAndGetResponseByPostMode(String serverURL, Properties requestProperties) {
        // Uses a default of 30000 ms, which is 30 seconds.
        return sendRequestAndGetResponseByPostMode(serverURL, requestProperties, 30000);
    }

    public static String sendRequestAndGetResponseByPostMode(String serverURL, Properties requestProperties, int timeout) {
        int mode = FloatingLicenseManager.mode;
        System.out.println("SendRequest==> " + serverURL);

        String response;
        try {
            HttpClient client = new HttpClient();
            PostMethod httpMethod = new PostMethod(serverURL);
            Iterator iter = requestProperties.entrySet().iterator();

            // With mode 0, the loop adds every entry as a parameter, then prints the parameters,
            // executes the request once and leaves the loop.
            while (true) {
                if (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    httpMethod.addParameter(entry.getKey().toString(), entry.getValue().toString());
                    if (mode != 0) {
                        break;
                    }
                    continue;
                }

                System.out.println("POST parameters:");
                // Properties.list prints every request parameter to standard output, including the
                // client ID.
                requestProperties.list(System.out);
                System.out.println("======================================");
                client.executeMethod(httpMethod);
                break;
            }

            response = httpMethod.getResponseBodyAsString();
        } catch (Exception ex) {
            Logger2.error(ex);
            return "no response";
        }

        return response;
    }

    public static String sendRequestAndGetResponseByGetMode(String serverURL, Properties requestProperties) {
        String response = null;

        try {
            HttpClient client = new HttpClient();
            // The whole request, parameters included, travels in the URL built below.
            String requestString = getRequestString(serverURL, requestProperties);
            HttpMethod httpMethod = new GetMethod(requestString);
            client.executeMethod(httpMethod);
            response = httpMethod.getResponseBodyAsString();
            return response;
        } catch (Exception ex) {
            // Unlike the POST method, failures here are logged at info level.
            Logger2.info(ex);
            return "no response";
        }
    }

    /**
     * Builds the GET URL by appending each property as key=value. The first pair is preceded by
     * "?" and later pairs by "&". For example, base plus mode=3 and productName=MIBBrowser gives
     * base?mode=3&productName=MIBBrowser. The pair order follows the Properties iteration order,
     * which is not fixed.
     */
    private static String getRequestString(String serverURL, Properties requestProperties)
            throws UnsupportedEncodingException {
        int mode = FloatingLicenseManager.mode;
        StringBuffer buffer = new StringBuffer(serverURL);
        // true until the first parameter has been appended
        boolean hasParam = true;
        Iterator iter = requestProperties.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();
            if (mode != 0) {
                return val;
            }

            if (mode == 0) {
                if (hasParam) {
                    buffer.append("?");
                    hasParam = false;
                } else {
                    buffer.append("&");
                }
            }

            if (mode != 0) {
                buffer.append("&");
            }

            // Key and value are encoded as UTF-8 form data, so "a b" becomes "a+b" and reserved
            // characters become %XX escapes.
            buffer.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(val, "UTF-8"));
            if (mode != 0) {
                break;
            }
        }

        return buffer.toString();
    }
}
