package com.tapjoy;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/** Test-only: credits points in the offerwall stand-in and reads what it was told. */
public final class TapjoyAccount {

    public static void credit(int points) {
        Tapjoy.balance += points;
    }

    public static Activity sessionActivity() {
        return Tapjoy.sessionActivity;
    }

    public static List<Intent> pushOpens() {
        return Tapjoy.pushOpens;
    }

    public static void reset() {
        Tapjoy.connected = false;
        Tapjoy.balance = 0;
        Tapjoy.sessionActivity = null;
        Tapjoy.pushOpens.clear();
    }
}
