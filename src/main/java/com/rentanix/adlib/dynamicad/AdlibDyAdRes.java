/*
 * Holds one cached outcome of a dynamic ad request, stored by AdlibDyShared under the request's
 * hash and read back to decide whether to resend, hold off or report a cached error.
 */
package com.rentanix.adlib.dynamicad;

import android.view.ViewGroup;

import java.util.Date;

public class AdlibDyAdRes {

    /**
     * 응답 결과
     */
    public boolean isSuccess = false;

    /**
     * 에러 코드
     */
    public int ErrorCode = 0;

    /**
     * The network retry interval index.
     */
    public int networkIntervalIdx = 0;

    /**
     * The s interval.
     */
    public int sInterval = 60;

    /**
     * The f interval.
     */
    public int fInterval = 60;

    /**
     * The time.
     */
    public Date time;

    /**
     * Dynamic ViewGroup
     */
    public ViewGroup dynamicView = null;

}
