/*
 * Sends a GET request built from a base URL and URL-encoded query parameters, using OkHttp on
 * AsyncTask's thread pool. The response body and a WErrorCode are delivered to a callback on
 * completion. Parameters collect in m_params through addParam or setParams and are encoded only
 * when request runs, so they must be set first. Each handler holds one OkHttpClient with 5-second
 * timeouts, and every task it starts shares that client.
 */
package com.zensatia.ads.sdk.common;

import android.os.AsyncTask;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.common.util.ObjectUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHandler {

	public String m_url;
	public Map<String, Object> m_params = new HashMap<String, Object>();
	
	public OkHttpClient m_client;

	
	public class RequestTask extends AsyncTask<String, String, String> {
		
		public String m_url;
		public WErrorCode m_errorCode = WErrorCode.SUCCESS;
		public Callback<String> m_callback;
		
		public RequestTask(String url, String params, Callback<String> callback) {
			m_url = url;
			if (params != null)
				m_url += "?" + params;
			
			m_callback = callback;
		}
		
		@Override
		public String doInBackground(String... uri) {
			Request.Builder builder = new Request.Builder();
            Request req = builder.url(m_url).method("GET", null).build();

            try {
                Call call = m_client.newCall(req);
                Response response = call.execute();
                ResponseBody resbody = response.body();
                // A non-2xx response still returns its body, but it is flagged UNKNOWN_ERROR.
                if (!response.isSuccessful())
                    m_errorCode = WErrorCode.UNKNOWN_ERROR;
                return resbody.string();
            } catch (IOException e) {
                e.printStackTrace();
                m_errorCode = WErrorCode.NETWORK_TIMEOUT;
                return null;
            }
		}
        @Override
        public void onCancelled(String s) {
            try {
                if((m_callback != null)){
                    m_callback.onResult(s, WErrorCode.CANCELLED);
                }
            }
            catch(Exception exc){
                exc.printStackTrace();
            }
        }
        @Override
        public void onPostExecute(String s) {
            try {
                WErrorCode errorCode = WErrorCode.SUCCESS;
                // An error set in the background wins; otherwise an empty body, as judged by
                // ObjectUtil.isEmpty, turns SUCCESS into UNKNOWN_ERROR.
                if(m_errorCode != WErrorCode.SUCCESS) {
                    errorCode = m_errorCode;
                } else {
                    if (ObjectUtil.isEmpty(s))
                        errorCode = WErrorCode.UNKNOWN_ERROR;
                }

                // With no callback, as after request(), the result is discarded; exceptions the
                // callback throws are caught and printed.
                if((m_callback != null)){
                    m_callback.onResult(s, errorCode);
                }
            }
            catch(Exception exc){
                exc.printStackTrace();
            }
        }
	}
	
	public HttpHandler(String url) {

	    OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(5, TimeUnit.SECONDS);
        b.writeTimeout(5, TimeUnit.SECONDS);
        b.readTimeout(5, TimeUnit.SECONDS);
        m_client = b.build();

		m_url = url;
	}
	
	
    public static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this path is not expected to
            // run in practice.
            throw new UnsupportedOperationException(e);
        }
    }


    /**
     * Entries whose key or value is empty are skipped, and a List value repeats its key, so {"id":
     * [1, 2]} gives "id=1&id=2". Pairs follow the map's iteration order.
     */
    public static String urlEncodeUTF8(Map<?,?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?,?> entry : map.entrySet()) {

        	if (ObjectUtil.isEmpty(entry.getKey()) == true)
        		continue;
        	if (ObjectUtil.isEmpty(entry.getValue()) == true)
        		continue;
        	
        	if (entry.getValue() instanceof java.util.List<?>) {
        		List<?> list = (List<?>) entry.getValue();
        		for (Object obj: list) {
                    // The "&" goes only between pairs, never at the start.
                    if (sb.length() > 0) {
                        sb.append("&");
                    }

                    sb.append(String.format("%s=%s",
                            urlEncodeUTF8(entry.getKey().toString()),
                            urlEncodeUTF8(obj.toString())
                    ));
        		}
        	}
        	else {
	            if (sb.length() > 0) {
	                sb.append("&");
	            }
	
	            sb.append(String.format("%s=%s",
	                        urlEncodeUTF8(entry.getKey().toString()),
	                        urlEncodeUTF8(entry.getValue().toString())
	                   	));
        	}
        }
        return sb.toString();       
    }

    public void addParam(String key, String value) {
    	m_params.put(key, value);
    }

    public String getParamStr() {
    	
    	// Returning null rather than "" keeps RequestTask from appending a bare "?".
    	if (m_params.size() <= 0)
    		return null;
    	
    	return urlEncodeUTF8(m_params);
    }
    
    public void request() {

    	request(null);
    }

    public void request(Callback<String> callback) {
    	RequestTask task = new RequestTask(m_url, getParamStr(), callback);
    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    public void setParams(Map<String, Object> params) {
    	// Clearing first makes setParams replace every earlier parameter, not merge with them.
    	m_params.clear();
    	m_params.putAll(params);
    }
}
