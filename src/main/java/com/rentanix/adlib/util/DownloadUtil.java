package com.rentanix.adlib.util;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtil {

	private Thread thread = null;
	
	public void downloadDialog(final String url, final String path, final Handler handler){
		LogUtil.getInstance().privateLog(getClass(), "downloadDialog - url : "+url+", path : "+path);
		
		if(thread == null){
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL u = new URL(url);
						URLConnection conn = u.openConnection();
						conn.setConnectTimeout(1000);
						conn.setReadTimeout(30000);
						InputStream is = conn.getInputStream();
						
						if (is == null) throw new RuntimeException("imputStream is null");
						
						File file = new File(path);
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						
						byte[] buf = new byte[1024];
						while (true) {
							int readed = is.read(buf);
							
							if (readed == -1)	break;
							
							fos.write(buf, 0, readed);
						}
						
						if(handler!=null){
							handler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						LogUtil.getInstance().privateErrorLog(getClass(), e);
						if(handler!=null){
							handler.sendEmptyMessage(-4);
						}
					}
				}
			});
		}
		
		thread.start();
	}

	
	
}
