package com.rentanix.adlib.dlg;

import android.os.Handler;

import java.util.HashSet;

/**
 * 광고 설정창 관리 Class 입니다.<br>
 * 한 위치(@start, @exit ...)에는 한 세션에 전면 광고나 다이얼로그 광고 하나만 보여줍니다.
 */
public class AdlibDialogManager {

	/** 설정창 확인 요청 메시지 */
	public static final int CHECK_DIALOG = 10;

	private static AdlibDialogManager instance;

	private Handler handler = null;
	private final HashSet<String> usedPositions = new HashSet<String>();

	public static AdlibDialogManager getInstance() {
		if(instance == null) {
			instance = new AdlibDialogManager();
		}
		return instance;
	}

	public synchronized void clear() {
		usedPositions.clear();
	}

	public synchronized void initialize() {
		usedPositions.clear();
		handler = null;
	}

	/** handler 에 설정창 확인(10)을 요청합니다. */
	public synchronized void setHandler(Handler handler) {
		this.handler = handler;
		if(this.handler != null)
			this.handler.sendEmptyMessage(CHECK_DIALOG);
	}

	/** position 에 아직 광고를 보여주지 않았으면 true, 그 위치는 이제 사용됨 */
	public synchronized boolean intersOK(String position) {
		return usedPositions.add(position);
	}
}
