/*
 * Singleton of file helpers shared by the ad library. It finds a common data directory on external
 * storage and caches its path. It reads and writes whole files as UTF-8, empties the platform's ad
 * cache directory, and checks that the dialog ad activity is declared in the manifest.
 * initialize() drops the cached path, so the next getCommonDataCachePath() call resolves it again.
 */
package com.rentanix.adlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdlibConfig {

	private static AdlibConfig instance;

	/** Adlib 앱들이 함께 쓰는 데이터 저장 경로 */
	private String commonDataCachePath = null;

	public static AdlibConfig getInstance() {
		if(instance == null) {
			instance = new AdlibConfig();
		}
		return instance;
	}

	public String getAdlibSDKVersion() {
		return AdlibAdConstans.ADLIB_SDK_VERSION;
	}

	public String getCommonDataCachePath() {
		// The path is resolved once. If the directory neither exists nor can be made, the field
		// stays null, null is returned, and the next call tries again.
		if(commonDataCachePath == null) {
			File dir = new File(Environment.getExternalStorageDirectory(), ".adlib");
			if(dir.isDirectory() || dir.mkdirs())
				commonDataCachePath = dir.getAbsolutePath();
		}
		return commonDataCachePath;
	}

	public String readFileAsString(String path) throws Exception {
		// Loads the whole file into memory; a missing or unreadable file throws to the caller.
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	public void saveFile(String path, String text) {
		try {
			// Creates or overwrites the file. A failure is only logged, so the caller cannot tell
			// whether the text was saved.
			FileOutputStream fos = new FileOutputStream(path);
			fos.write(text.getBytes(StandardCharsets.UTF_8));
			fos.close();
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
	}

	/** 이전 실행에서 받아둔 광고 파일 삭제 */
	public void clearCachedData(Context ctx) {
		File[] files = new File(AdlibAdPlatform.getInstance().getCacheDir(ctx)).listFiles();
		// listFiles() gives null when the cache path is missing or is not a directory.
		if(files == null) return;
		for(File file : files) {
			// Only regular files are removed and subdirectories stay; a failed delete is logged
			// and the loop goes on.
			if(file.isFile() && !file.delete())
				LogUtil.getInstance().privateLog(getClass(), "not deleted : " + file);
		}
	}

	public void checkManifest(Context ctx) {
		try {
			// A missing declaration is only logged, never thrown.
			ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, AdlibDialogActivity.class), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.getInstance().privateErrorLog(getClass(), "AdlibDialogActivity is not declared in AndroidManifest.xml.");
		}
	}

	public void initialize() {
		commonDataCachePath = null;
	}
}
