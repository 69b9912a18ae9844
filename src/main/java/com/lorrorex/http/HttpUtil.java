/*
 * Sends each request as a form POST to one server address and returns the reply body as text. A
 * request whose map holds the value "redirector.logon" is sent without a cookie, and on a 200
 * reply its Set-Cookie headers replace the stored COOKIE. Every other request sends that stored
 * value back. getUrl builds the same parameter string as a query URL.
 */
package com.lorrorex.http;

import android.content.Context;
import android.util.Log;

import com.lorrorex.request.BaseRequest;
import com.lorrorex.utils.SharedUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HttpUtil.java
 * 网络请求
 */
public class HttpUtil {
	//请求路径
	public static final String ServerUrl=System.getProperty("lorrorex.server", "https://server.example:8080/mdMobileP2PWeb/run.do");
	/**
	 * 用于post请求
	 * @param data
	 * @return
	 */
	public static String PostJsonString(Map<String, String> data,Context context) {
		// Collects the reply; on IOException the method returns whatever was read so far, possibly
		// an empty string, and does not throw.
		StringBuffer sb = new StringBuffer() ;    
		StringBuffer postdata=new StringBuffer();
		boolean isLogonRequest = false;
		// Entries are joined as key=value& in map iteration order, e.g. {method=querycaptial}
		// gives "method=querycaptial&", and the trailing '&' is trimmed below.
		for (Map.Entry<String, String> entry : data.entrySet()) {  
			postdata.append(entry.getKey()) ; 
			postdata.append("=") ; 
			postdata.append(entry.getValue()) ; 
			postdata.append("&") ;
			if("redirector.logon".equals(entry.getValue())){
				isLogonRequest = true;
			}
        } 
		// The length check keeps an empty map from calling deleteCharAt(-1).
		if(postdata.length()>0)
			postdata.deleteCharAt(postdata.length()-1);
		
		HttpURLConnection connection = null;
		PrintWriter pw =null;
        BufferedReader reader = null;

        try {
        	URL url = new URL(ServerUrl);
        	connection = (HttpURLConnection) url.openConnection();
        	connection.setRequestMethod("POST");
        	// 7000 ms limits connecting, and each wait for the reply.
        	connection.setConnectTimeout(7000);
        	connection.setReadTimeout(7000);
        	connection.setRequestProperty("accept", "*/*");
        	connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
			// 登录请求不带cookie
			if(!isLogonRequest){
	        	connection.setRequestProperty("Cookie",SharedUtil.getStringValue(context, "USER", "COOKIE"));
			}
	        connection.setDoOutput(true);
	        connection.setDoInput(true);
	        pw = new PrintWriter(connection.getOutputStream());
			pw.write(postdata.toString());
			pw.flush();

			// A non-200 code is only logged and the body is still read below; the cookie is
			// captured only for a logon request that gets a 200.
			int respCode = connection.getResponseCode();
			if (respCode!= HttpURLConnection.HTTP_OK) {
				Log.e(" Error===", respCode + "");
			} else {
				Log.e("Post Success!", "Post Success!");

				if (isLogonRequest) {
					getSessionIdAndSave(context, connection);
				}
			}
        	// Lines are concatenated without separators, so any line breaks in the reply are
        	// dropped.
        	reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			connection.disconnect();
			try {
				if (pw != null)
					pw.close();
				if (reader != null) {
					reader.close();
				}
			} catch(IOException ex) {
				ex.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 获取返回的cookie并保存
	 */
	private static void getSessionIdAndSave(final Context context, HttpURLConnection connection) {
		// Each Set-Cookie header gets a trailing ';', e.g. "a=1" and "b=2" give "a=1;b=2;". With
		// no such header an empty string is saved, which replaces any earlier cookie.
		StringBuffer sb = new StringBuffer("");
		// 从标头中取出cookie
		List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
		if (cookies != null && cookies.size() != 0) {
			for (String s : cookies) {
				sb.append(s).append(";");
			}
		}

		SharedUtil.saveStringValue(context, "USER", "COOKIE", sb.toString());// 保存cookie
	}
	
	/**
	 * 拼接请求地址
	 * @param baseRequest
	 * @return
	 */
	public static String getUrl(BaseRequest baseRequest) {
		// Uses the same key=value joining as the POST body, with '?' between the address and the
		// parameters, e.g. {method=x} gives ServerUrl followed by "?method=x".
		StringBuffer sb = new StringBuffer() ;
		Map<String, String> data = baseRequest.execute();    
		for (Map.Entry<String, String> entry : data.entrySet()) {  
			sb.append(entry.getKey()) ; 
			sb.append("=") ; 
			sb.append(entry.getValue()) ;
			sb.append("&") ;
        } 
		if(sb.length()>0)
			sb.deleteCharAt(sb.length()-1);
		return ServerUrl+"?"+sb.toString();
	}  
	
}
