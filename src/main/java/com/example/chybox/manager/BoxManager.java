/*
 * Keeps app-wide login and channel state. initSetting opens the box_setting preferences and takes
 * a channel name from the installed APK's META-INF entries. After that, the token and user name
 * getters read from those preferences.
 */
package com.example.chybox.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BoxManager {

    private static final BoxManager instance = new BoxManager();
    private static SharedPreferences setting;
    private static String channel = "";

    public static BoxManager getInstance() {
        return instance;
    }

    /**
     * Must run before the getters can return stored values; until then they return empty strings.
     * The channel is the rest of the first entry name starting with META-INF/ plus prefix, so
     * prefix "ch_" and an entry "META-INF/ch_abc" give "abc"; no match or an unreadable APK leaves
     * it empty.
     */
    public static void initSetting(Context context, String prefix) {
        setting = context.getSharedPreferences("box_setting", Context.MODE_PRIVATE);
        channel = "";
        String start = "META-INF/" + prefix;
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            for (Enumeration<? extends ZipEntry> entries = apk.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    channel = name.substring(start.length());
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("BoxManager", e.toString());
        }
    }

    public static boolean didLogin() {
        // Any non-empty stored token counts as logged in.
        return !instance.getToken().isEmpty();
    }

    public static String getChannel() {
        return channel;
    }

    public String getToken() {
        return setting == null ? "" : setting.getString("token", "");
    }

    public String getUser_name() {
        return setting == null ? "" : setting.getString("user_name", "");
    }
}
