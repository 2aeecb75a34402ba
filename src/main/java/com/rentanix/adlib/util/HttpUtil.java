/*
 * Performs HTTP GET or POST requests with HttpURLConnection, either queued or blocking.
 * asyncExecute stores the URL, query builder and method, then hands the object to
 * ConnectionManager, whose thread calls run. run sends DID_START, then DID_SUCCEED with the body
 * text or DID_ERROR with a status string or the caught throwable, and at its end calls didComplete
 * so the next queued request can start. syncExecute makes the same request on the caller's thread
 * and returns the body or null. For GET the encoded query is appended to the URL; for POST it is
 * sent as the UTF-8 body.
 */
package com.rentanix.adlib.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.platform.AdlibAdConstans;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil implements Runnable {

    /**
     * Message.what codes sent to the Handler from run.
     */
    public static final int DID_START = 0;
    public static final int DID_ERROR = 1;
    public static final int DID_SUCCEED = 2;
    public static final int DID_RETRY = 3;

    /**
     * Zero or negative means run uses the AdlibAdConstans HTTP defaults; syncExecute always uses
     * those defaults.
     */
    private int conn_timeout = 0;
    private int read_timeout = 0;

    /**
     * May be null; every send in run checks for null, so without a Handler the request still runs
     * but reports nothing.
     */
    private Handler handler;
    
    /**
     * Set by asyncExecute just before the object is queued, and read later by run on the worker
     * thread.
     */
    private String requestURL;
    private Uri.Builder builder;
    private Method method;
	
	public enum Method {
		POST, GET
	}

	public HttpUtil() {
	}

    public HttpUtil(Handler handler) {
        this.handler = handler;
    }

    public HttpUtil(Handler handler, int conn_timeout, int read_timeout) {
        this.handler = handler;
        this.conn_timeout = conn_timeout;
        this.read_timeout = read_timeout;
    }

    public void run(){
	    
	    String response = "";
        if (handler != null) handler.sendMessage(Message.obtain(
                this.handler, DID_START));

		String query = null;
    	// Shadows the field and holds the URL with the query merged in, which GET requests and
    	// every log line use.
    	String requestURL = "";
    	HttpURLConnection conn = null;
        try {
    		
    		// Without a builder the query stays null, and GET uses the URL unchanged.
    		if (builder != null && builder.build() != null)
        		query = builder.build().getEncodedQuery();
        		
            URL url;
        	
    		if(query!=null && !query.equals("")){
                if(this.requestURL.indexOf("?") > 0){
                	requestURL = this.requestURL+"&"+query;
                }else{
                	requestURL = this.requestURL+"?"+query;
                }
    		}else{
    			requestURL = this.requestURL;
    		}
        	
            if (method == Method.GET) {
            	url = new URL(requestURL);
            	conn = (HttpURLConnection) url.openConnection();
        		conn.setReadTimeout(read_timeout>0 ? read_timeout : AdlibAdConstans.HTTP_READ_TIMEOUT);
        		conn.setConnectTimeout(conn_timeout>0 ? conn_timeout : AdlibAdConstans.HTTP_CONNECTION_TIMEOUT);
	        	conn.setRequestMethod("GET");
            }else if(method == Method.POST){
            	// POST opens the URL as given, without the query, because the query is sent in the
            	// request body instead.
            	url = new URL(this.requestURL);
            	conn = (HttpURLConnection) url.openConnection();
        		conn.setReadTimeout(read_timeout>0 ? read_timeout : AdlibAdConstans.HTTP_READ_TIMEOUT);
        		conn.setConnectTimeout(conn_timeout>0 ? conn_timeout : AdlibAdConstans.HTTP_CONNECTION_TIMEOUT);
            	conn.setRequestMethod("POST");
            	
            	// Output must be enabled before getOutputStream is called; the body written below
            	// is what the POST sends.
            	conn.setDoInput(true);
            	conn.setDoOutput(true);
            	OutputStream os = conn.getOutputStream();
            	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            	writer.write(query);
            	
            	writer.flush();
            	writer.close();
            	os.close();
            } else {
                return;
            }
            
            // getResponseCode waits for the server's reply; only status 200 counts as success, and
            // any other status, including other 2xx codes, is reported as DID_ERROR.
            int responseCode = conn.getResponseCode();
            if (responseCode ==  HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;
                // readLine drops line breaks, so a multi-line body is joined into a single line.
                while ((line = in.readLine()) != null) {
                    response += line;
                }
                
                in.close();
                conn.disconnect();

                LogUtil.getInstance().privateLog(HttpUtil.class, "["+method+"]requestURL : "+requestURL+"\nresponse : "+response);
                // The body string is carried to the Handler as Message.obj.
                if (this.handler != null) this.handler.sendMessage(
                        Message.obtain(this.handler, DID_SUCCEED, response));
            } else {
                conn.disconnect();
                LogUtil.getInstance().privateLog(HttpUtil.class, "["+method+"]requestURL : "+requestURL+"\nresponseCode : "+responseCode);
                if (this.handler != null) this.handler.sendMessage(
                        Message.obtain(this.handler, DID_ERROR, "responseCode:" + responseCode));
            }
        } catch (Exception e) {
        	// Exceptions, OutOfMemoryError and InternalError are each logged and sent as DID_ERROR
        	// with the throwable as obj, unlike the String obj sent for a bad status, so the
        	// Handler has to check obj's type.
        	LogUtil.getInstance().privateErrorLog(HttpUtil.class, "["+method+"]requestURL : "+requestURL+"\nasyncExecute exception : "+e.toString());
            if (this.handler != null) this.handler.sendMessage(
                    Message.obtain(this.handler, DID_ERROR, e));
        } catch (OutOfMemoryError e) {
        	LogUtil.getInstance().privateErrorLog(HttpUtil.class, "["+method+"]requestURL : "+requestURL+"\nasyncExecute OutOfMemoryError : "+e.toString());
            if (this.handler != null) this.handler.sendMessage(
                    Message.obtain(this.handler, DID_ERROR, e));
        } catch (InternalError e) {
        	LogUtil.getInstance().privateErrorLog(HttpUtil.class, "["+method+"]requestURL : "+requestURL+"\nasyncExecute InternalError : "+e.toString());
            if (this.handler != null) this.handler.sendMessage(
                    Message.obtain(this.handler, DID_ERROR, e));
        } finally {
            // Covers the exception paths, where the connection may have been opened but not yet
            // disconnected.
            if (conn != null) conn.disconnect();
        }
        
        // Frees this task's slot in ConnectionManager so the next queued request can start; this
        // runs after success and after caught failures.
        ConnectionManager.getInstance().didComplete(this);
    }
    
    /**
     * Returns without blocking; the request runs later on a ConnectionManager thread and may first
     * wait in the queue while five others are active.
     */
    public void asyncExecute(String requestURL, Uri.Builder builder, Method method) {

    	this.requestURL = requestURL;
    	this.builder = builder;
    	this.method = method;

    	ConnectionManager.getInstance().push(this);
    }
	
	/**
	 * Blocks the calling thread; on Android's main thread the connection throws
	 * NetworkOnMainThreadException, which the catch below logs, so the method returns null.
	 */
	public static String syncExecute(String requestURL, Uri.Builder builder, Method method){
		
		String result = null;
		String n_requestURL = "";
		HttpURLConnection conn = null;
		
        try {
    		String query = null;
    		
    		if (builder != null && builder.build() != null)
        		query = builder.build().getEncodedQuery();
    		
    		if(query!=null && !query.equals("")){
                // Same merge as in run: an existing query is extended with &, otherwise ? starts
                // one.
                n_requestURL = (requestURL.indexOf("?") > 0) ? requestURL+"&"+query : requestURL+"?"+query;
    		}else{
    			n_requestURL = requestURL;
    		}
    		
            URL url;
        	
            String response = "";
        	
            if (method == Method.GET) {
            	url = new URL(n_requestURL);
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setReadTimeout(AdlibAdConstans.HTTP_READ_TIMEOUT);
	            conn.setConnectTimeout(AdlibAdConstans.HTTP_CONNECTION_TIMEOUT);
	            conn.setRequestMethod("GET");
	    		
            }else if(method == Method.POST){

            	// As in run, POST uses the plain URL and sends the query as the body.
            	url = new URL(requestURL);
            	conn = (HttpURLConnection) url.openConnection();
	    		conn.setReadTimeout(AdlibAdConstans.HTTP_READ_TIMEOUT);
	    		conn.setConnectTimeout(AdlibAdConstans.HTTP_CONNECTION_TIMEOUT);
            	conn.setRequestMethod("POST");
            	
	        	conn.setDoInput(true);
	        	conn.setDoOutput(true);
            	OutputStream os = conn.getOutputStream();
            	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            	writer.write(query);
            	
            	writer.flush();
            	writer.close();
            	os.close();
            } else {
                return null;
            }
            
            int responseCode = conn.getResponseCode();
            if (responseCode ==  HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    response += line;
                }

                in.close();
                conn.disconnect();
                
                LogUtil.getInstance().privateLog(HttpUtil.class, "["+method+"]requestURL : "+n_requestURL+"\nresponse : "+response);
                
            } else {
                conn.disconnect();
                LogUtil.getInstance().privateLog(HttpUtil.class, "["+method+"]requestURL : "+n_requestURL+"\nresponseCode : "+responseCode);
                // A non-200 status returns null just like a failure, so the caller cannot tell the
                // two apart.
                response = null;
            }

            result = response;
        } catch (Exception e) {
        	LogUtil.getInstance().privateErrorLog(HttpUtil.class, "["+method+"]requestURL : "+n_requestURL+"\nsyncExecute exception : "+e.toString());
        } catch (OutOfMemoryError e) {
        	LogUtil.getInstance().privateErrorLog(HttpUtil.class, "["+method+"]requestURL : "+n_requestURL+"\nsyncExecute exception : "+e.toString());
        } finally {
            if (conn != null) conn.disconnect();
        }
        
        // Stays null after any caught exception or error, because result is only assigned once the
        // response is handled.
        return result;
	}

}
