/*
 * Wraps the private preferences file "lock_settings" with typed getters and setters. Every setter
 * makes its own edit and apply, so getters see the value at once while the write to disk happens
 * in the background. Getters supply a default when a key is absent. An instance holds nothing but
 * the preferences object, so separate getInstance calls read and write the same values.
 */
package mobilelocation.videoplayer.voicelockscreen.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The settings every screen reads and writes, kept in SharedPreferences so that what a settings
 * screen saves is what the lock screens show, also after a restart.
 */
public class LockSettings {
    private static final String PREFS_NAME = "lock_settings";

    private final SharedPreferences prefs;

    private LockSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call; this works because getSharedPreferences hands back the
     * same shared object for one file name within a process.
     */
    public static LockSettings getInstance(Context context) {
        return new LockSettings(context);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public void setName(String name) {
        put("name", name);
    }

    public boolean isNameEnabled() {
        // Defaults with nothing saved: name hidden, time and date shown, all three texts white,
        // 24-hour clock, sound off, lock off.
        return prefs.getBoolean("name_enabled", false);
    }

    public void setNameEnabled(boolean enabled) {
        put("name_enabled", enabled);
    }

    public int getNameColor() {
        return prefs.getInt("name_color", Color.WHITE);
    }

    public void setNameColor(int color) {
        put("name_color", color);
    }

    public boolean isTimeEnabled() {
        return prefs.getBoolean("time_enabled", true);
    }

    public void setTimeEnabled(boolean enabled) {
        put("time_enabled", enabled);
    }

    public int getTimeColor() {
        return prefs.getInt("time_color", Color.WHITE);
    }

    public void setTimeColor(int color) {
        put("time_color", color);
    }

    public boolean is12HourFormat() {
        return prefs.getBoolean("twelve_hour", false);
    }

    public void set12HourFormat(boolean twelveHour) {
        put("twelve_hour", twelveHour);
    }

    public boolean isDateEnabled() {
        return prefs.getBoolean("date_enabled", true);
    }

    public void setDateEnabled(boolean enabled) {
        put("date_enabled", enabled);
    }

    public int getDateColor() {
        return prefs.getInt("date_color", Color.WHITE);
    }

    public void setDateColor(int color) {
        put("date_color", color);
    }

    public int getBackgroundResource() {
        // With nothing saved, the first entry of BackgroundResources.backgrounds is used; the
        // stored value is a drawable resource id.
        return prefs.getInt("background", BackgroundResources.backgrounds[0]);
    }

    public void setBackgroundResource(int resource) {
        put("background", resource);
    }

    public boolean isSoundOn() {
        return prefs.getBoolean("sound_on", false);
    }

    public void setSoundOn(boolean on) {
        put("sound_on", on);
    }

    public boolean isLockEnabled() {
        return prefs.getBoolean("lock_enabled", false);
    }

    public void setLockEnabled(boolean enabled) {
        put("lock_enabled", enabled);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    /**
     * hasPassword reads this flag, not the PIN, so setPassword alone leaves hasPassword false;
     * AppTestBase.setPasswords sets both.
     */
    public void setPasswordEnabled(boolean enabled) {
        put("password_enabled", enabled);
    }

    public boolean hasPassword() {
        return prefs.getBoolean("password_enabled", false);
    }

    public String getVoicePassword() {
        return prefs.getString("voice_password", "");
    }

    public void setVoicePassword(String phrase) {
        put("voice_password", phrase);
    }

    public boolean hasVoicePassword() {
        // An empty phrase counts as no voice password; there is no separate flag for it.
        return getVoicePassword().length() > 0;
    }
}
