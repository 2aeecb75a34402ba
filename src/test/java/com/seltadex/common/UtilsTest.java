/*
 * Robolectric tests for the shared utilities: preference storage in three forms, seed-based
 * crypto, time and number formatting, input checks, device and network probes, hashing, bitmap
 * resizing, and JSON helpers with defaults. Each test calls the static methods directly with the
 * application context. Device state is set through Robolectric shadows or Host before the call
 * under test.
 */
package com.seltadex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.seltadex.json.Sp_Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesRoundTripPlainEncryptedAndDes() {
        // The plain variant stores the string as given, so non-ASCII text comes back unchanged.
        Utils.setSharedPreferencesStringValueNoCrypt(context, Context.MODE_PRIVATE, "plain", "값");
        assertEquals("값", Utils.getSharedPreferencesStringValueNoCrypt(context, Context.MODE_PRIVATE, "plain"));

        Utils.setSharedPreferencesStringValue(context, Context.MODE_PRIVATE, "secret", "비밀 값");
        // Reading the raw rf file shows the encrypted variant stores something non-empty that does
        // not contain the plaintext. A missing key reads back as an empty string.
        String stored = context.getSharedPreferences("rf", Context.MODE_PRIVATE).getString("secret", "");
        assertFalse(stored.isEmpty() || stored.contains("비밀"));
        assertEquals("비밀 값", Utils.getSharedPreferencesStringValue(context, Context.MODE_PRIVATE, "secret"));
        assertEquals("", Utils.getSharedPreferencesStringValue(context, Context.MODE_PRIVATE, "missing"));

        // The DES variant writes to the same rf file under its own key, and it must also decrypt
        // back to the original.
        Utils.setSharedPreferencesStringValueByDes(context, Context.MODE_PRIVATE, "des", "coins=100");
        assertNotEquals("coins=100", context.getSharedPreferences("rf", Context.MODE_PRIVATE).getString("des", ""));
        assertEquals("coins=100", Utils.getSharedPreferencesStringValueByDes(context, Context.MODE_PRIVATE, "des"));
    }

    @Test
    public void seedKeyIsStableAndCryptoNeedsTheSameSeed() throws Exception {
        assertEquals(RFEnvironment.getInstance().getSeedKey(context), RFEnvironment.getInstance().getSeedKey(context));
        // Two encryptions of the same text with the same seed must differ. Decrypting with another
        // seed may either return different text or throw, and the test passes in both cases.
        String encrypted = SimpleCrypto.encrypt("seed-a", "text");
        assertNotEquals(encrypted, SimpleCrypto.encrypt("seed-a", "text"));
        try {
            assertNotEquals("text", SimpleCrypto.decrypt("seed-b", encrypted));
        } catch (Exception wrongKey) {
            // a wrong seed may also fail the padding check
        }
        assertEquals("5d41402abc4b2a76b9719d911017c592", CryptUtils.md5("hello"));
    }

    @Test
    public void timeTexts() {
        // 90061 s is 86400 + 3600 + 60 + 1, so 1 day, 1 hour, 1 minute and 1 second. Units below
        // the largest are padded to two digits, 3600 keeps its zero minutes and seconds, and 0
        // gives an empty string.
        assertEquals("1d01h01m01s", Utils.convertHHMMSS(90061, "d", "h", "m", "s"));
        assertEquals("05s", Utils.convertHHMMSS(5, "d", "h", "m", "s"));
        assertEquals("01h00m00s", Utils.convertHHMMSS(3600, "d", "h", "m", "s"));
        assertEquals("", Utils.convertHHMMSS(0, "d", "h", "m", "s"));

        // Only the largest unit is kept: 172805 s gives 2 days, and 185 s gives 3 minutes with a
        // leading space. With the last flag true, 30 s gives now.
        assertEquals("2일 전", Utils.convertHHMMSSOnlyOne(2 * 86400 + 5, "일", "시간", "분", "초", " 전", false));
        assertEquals(" 3분 전", Utils.convertHHMMSSOnlyOne(185, "일", "시간", "분", "초", " 전", false));
        assertEquals("now", Utils.convertHHMMSSOnlyOne(30, "일", "시간", "분", "초", " 전", true));
    }

    @Test
    public void numberAndTextRules() {
        // Input with any non-digit, including an empty string, gives 0 rather than an exception.
        assertEquals("1,234,567", Utils.toCommifyString("1234567"));
        assertEquals("0", Utils.toCommifyString(""));
        assertEquals("123", Utils.toCommifyString("123"));
        assertEquals("0", Utils.toCommifyString("12a4"));

        // Dots, plus tags and subdomains are accepted; a missing domain or a missing @ is
        // rejected.
        assertTrue(Utils.checkEmail("user.name+tag@mail.example.com"));
        assertFalse(Utils.checkEmail("user@"));
        assertFalse(Utils.checkEmail("no-at.example.com"));

        assertTrue(Utils.isStringDouble("3.14"));
        assertFalse(Utils.isStringDouble("3,14"));
        // Only digits are kept, so 010-12a34 becomes 0101234. checkURL rejects a scheme with no
        // host.
        assertEquals("0101234", Utils.onlyNum("010-12a34"));
        assertFalse(Utils.checkURL("http://"));
        assertTrue(Utils.checkURL("https://notice.example"));
    }

    @Test
    public void networkChecksFollowTheDevice() {
        Host.setOnline(true);
        assertTrue(Utils.checkNetworkAvailable(context));
        Host.setOnline(false);
        assertFalse(Utils.checkNetworkAvailable(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the wifi and mobile NetworkInfo on the shadow makes the Ex variant report
        // offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(Utils.checkNetworkAvailableEx(context));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        // isUsimCheck follows the SIM state: absent fails and ready passes.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(Utils.isUsimCheck(context));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(Utils.isUsimCheck(context));
    }

    @Test
    public void hashingAndBitmapSizes() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.convertSha1("abc"));
        // With no accounts, getAccount returns an empty string. With a com.google account, it
        // returns the md5 of the account name.
        assertEquals("", Utils.getAccount(context));
        shadowOf(AccountManager.get(context)).addAccount(new Account("player@mail.example", "com.google"));
        assertEquals(CryptUtils.md5("player@mail.example"), Utils.getAccount(context));

        // A 100 by 50 bitmap resized to 40 keeps its aspect ratio: the width becomes 40 and the
        // height 50 × 40 / 100 = 20.
        Bitmap resized = Utils.getResizedBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 40);
        assertEquals(40, resized.getWidth());
        assertEquals(20, resized.getHeight());
    }

    @Test
    public void daumTypefaceComesFromAssets() {
        // Passes only if the typeface is loaded from assets rather than falling back to the
        // default.
        assertNotSame(Typeface.DEFAULT, Utils.textTypefaceDaum(context));
    }

    @Test
    public void jsonReadsFallBackToDefaultsAndWritesRoundTrip() throws Exception {
        // count holds text, so getJsonInt falls back to 7. A null object and a missing key also
        // return the default, and a string read as an array gives null.
        JSONObject json = new JSONObject("{\"name\":\"quiz\",\"count\":\"x\",\"on\":true}");
        assertEquals("quiz", Sp_Util.getJsonString(json, "name", "none"));
        assertEquals("none", Sp_Util.getJsonString(null, "name", "none"));
        assertEquals(7, Sp_Util.getJsonInt(json, "count", 7));
        assertTrue(Sp_Util.getJsonBoolean(json, "on", false));
        assertEquals(9L, Sp_Util.getJsonLong(json, "missing", 9L));
        assertNull(Sp_Util.getJsonArray(json, "name"));

        Sp_Util.setJsonArray(json, "list", new String[] {"a", "b"});
        assertEquals(2, Sp_Util.getJsonArray(json, "list").length());
        // Arguments are paired as key and value, and the trailing odd argument, which has no
        // value, is dropped.
        assertEquals("{\"k1\":\"v1\",\"k2\":\"v2\"}", Sp_Util.setJsonWithParam("k1", "v1", "k2", "v2", "odd").toString());
    }
}
