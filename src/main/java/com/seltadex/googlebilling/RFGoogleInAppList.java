/*
 * Lists the fixed in-app product ids, in order, that billing setup queries from Google Play.
 */
package com.seltadex.googlebilling;

import java.util.ArrayList;

public class RFGoogleInAppList {
    public static final int ERROR_USER_CANCELLED = -1005;


    public static final ArrayList<String> getInAppProductId = new ArrayList<String>()
    {
        {
            add("quiz_school_1");
            add("quiz_school_2");
            add("quiz_school_2_5");
            add("quiz_school_3");
            add("quiz_school_4");
        }
    };

}
