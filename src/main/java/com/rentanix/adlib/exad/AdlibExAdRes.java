/*
 * Holds one cached outcome of an extended ad request, stored by AdlibExShared under the request
 * hash and read back to hold off or allow repeat requests.
 */
package com.rentanix.adlib.exad;

import java.util.Date;

public class AdlibExAdRes {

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

    public String adm = null;

    /**
     * The time.
     */
    public Date time;

}
