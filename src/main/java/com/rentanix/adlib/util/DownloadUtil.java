/*
 * Downloads a URL to a file on a background thread and reports the outcome to an optional Handler
 * as DIALOG_LOADING_SUCCESS or DIALOG_LOADING_FAILED. downloadDialog returns at once. The thread
 * opens the connection with the resource timeouts, creates the file if it is absent, copies the
 * body in 1024-byte chunks and closes both streams in the finally block.
 */
package com.rentanix.adlib.util;

import android.os.Handler;

import com.rentanix.adlib.platform.AdlibAdConstans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtil {

	private Thread thread = null;
	
	public void downloadDialog(final String url, final String path, final Handler handler){
		LogUtil.getInstance().privateLog(getClass(), "downloadDialog - url : "+url+", path : "+path);
		
		// A started thread cannot be started again, so a new one is built unless the stored thread
		// was never started.
		if(thread == null || thread.getState() != Thread.State.NEW){
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL u = new URL(url);
						URLConnection conn = u.openConnection();
						conn.setConnectTimeout(AdlibAdConstans.RESOURCE_CONNECTION_TIMEOUT);
						conn.setReadTimeout(AdlibAdConstans.RESOURCE_READ_TIMEOUT);
						is = conn.getInputStream();
						
						if (is == null) throw new RuntimeException("imputStream is null");
						
						File file = new File(path);
						file.createNewFile();
						fos = new FileOutputStream(file);
						
						byte[] buf = new byte[1024];
						while (true) {
							int readed = is.read(buf);
							
							if (readed == -1)	break;
							
							fos.write(buf, 0, readed);
						}
						
						// The stream is closed before the success message, so the file is fully
						// written when the handler hears of it.
						fos.close();
						if(handler!=null){
							handler.sendEmptyMessage(AdlibAdConstans.DIALOG_LOADING_SUCCESS);
						}
					} catch (Exception e) {
						LogUtil.getInstance().privateErrorLog(getClass(), e);
						if(handler!=null){
							handler.sendEmptyMessage(AdlibAdConstans.DIALOG_LOADING_FAILED);
						}
					} finally {
						try {
							if (is != null) is.close();
							if (fos != null) fos.close();
						} catch (Exception e) {
						}
					}
				}
			});
		}
		
		thread.start();
	}

	
	
}
