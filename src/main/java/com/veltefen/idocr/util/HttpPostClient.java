/*
 * Posts a text body to the fixed phone-info query address and returns the whole response body as
 * one string, or null when any step throws. Response lines are joined without separators, and the
 * finally block closes the connection and streams on both success and failure.
 */
package com.veltefen.idocr.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPostClient {

    /**
     * 本机标识查询接口
     */
    public static String phoneInfoUrl = "http://idocr.example:8085/idocr-phonecontrol/query/phone-info.do?";

    /**
     * The body is written with println, so a line separator follows sendParams; the parameters
     * must already be encoded by the caller.
     */
    public static String postRequest(String sendParams){

        String url = phoneInfoUrl;

        String result = "";

        PrintWriter out = null;
        BufferedReader in = null;
        HttpURLConnection conn = null;
        StringBuffer sbf = new StringBuffer();
        try {
            URL realUrl = new URL(url);
            // create connect
            conn = (HttpURLConnection) realUrl.openConnection();// open connect

            conn.setRequestMethod("POST"); //"GET" or "POST"
            // Output must be enabled before getOutputStream can send the POST body.
            conn.setDoOutput(true);

            conn.setRequestProperty("User-Agent", "directclient");
            // Asks the server to close the connection after this single exchange.
            conn.setRequestProperty("Connection", "close");

            // POST send params
            out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
            out.println(sendParams);
            // Closing the writer flushes the body before the response is read.
            out.close();

            // buffer for url-text
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine strips line terminators, so a response of "a", newline, "b" comes back as
            // "ab".
            do {
                line = in.readLine();
                if(line != null) sbf.append(line);
            } while(line != null);
            in.close();
            conn.disconnect();

        } catch (Exception e) {
            // The exception is printed and null returned; the finally block still runs.
            System.out.println(e);
            return null;
        } finally {
            // Closing again after the try block succeeded has no further effect; an IOException
            // raised while closing is ignored.
            try{
                if (conn != null) conn.disconnect();
                if (out != null) out.close();
                if (in != null)  in.close();
            }
            catch(IOException ex){ }
        }

        // Built only when the request completed; a failure returns null from the catch block
        // instead.
        result = sbf.toString();
        return  result;
    }
}
