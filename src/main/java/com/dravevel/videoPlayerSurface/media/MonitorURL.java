/*
 * Checks on a background thread whether a URL answers a HEAD request with HTTP 200, then reports
 * the result to an OnMonitorListener on the main thread. It is started with execute:
 * doInBackground stores the answer in isValid, and onPostExecute reads that field afterwards to
 * choose the callback.
 */
package com.dravevel.videoPlayerSurface.media;

import android.os.AsyncTask;

import com.adobe.fre.FREContext;
import com.dravevel.videoPlayerSurface.media.listeners.OnMonitorListener;

import java.net.HttpURLConnection;
import java.net.URL;

public class MonitorURL extends AsyncTask<Void, Void, Void> {

	String urlString;
	private OnMonitorListener listener;
	FREContext context;
	boolean isValid;
    
	public MonitorURL(FREContext context, String str, OnMonitorListener listener) {
		this.listener 		= listener;
		this.urlString 		= str; 
		this.context 		= context;
	}
	
    @Override
    protected Void doInBackground(Void... str) {
    	isValid = this.exists(urlString);
    	return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        
        if (this.isValid) {
        	listener.fileIsAvailable(this.urlString);
        } else {
        	listener.fileIsNotAvailable(this.urlString);
        }
    }
         
    public boolean exists(String URLName){
        boolean output = false; 
        try {
	    	// Redirects are not followed, so a 3xx answer counts as unavailable.
	    	HttpURLConnection.setFollowRedirects(false);
	        HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
	        con.setRequestMethod("HEAD");
	        // Only a 200 code gives true; any other code, or any exception while connecting,
	        // leaves the result false.
	        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
	        	output = true;
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return output;
    }
}
