package mobilelocation.videoplayer.voicelockscreen.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.model.AppLink;

public class AppConfig {
    public static String appId = "YOUR_APP_ID";
    public static String baseUrl = "http://backend.example/app/service";
    public static String splashPath = "/app_link/max_player_splash";
    public static String exitPath = "/app_link/max_player_exit";

    public static String imageBaseUrl = "http://backend.example/app/images";
    public static String pubAdPath = "/app_link/max_player_pubads/";

    public static String imageUrl = "http://backend.example/app/images/";

    public static String privacyLink = "";
    public static String acLink = "";

    public static ArrayList<AppLink> splashLinks = new ArrayList<>();
    public static ArrayList<AppLink> exitLinks = new ArrayList<>();
    public static ArrayList<AppLink> pubAdLinks = new ArrayList<>();
    public static String appTitle = "Video Status";

    public static void saveInt(Context context, String key, int value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveBoolean(Context mContext, String key, boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean loadBoolean(Context context, String key) {
        boolean result = false;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            result = prefs.getBoolean(key, false);
        }
        return result;
    }


    public static int loadInt(Context mContext, String key) {

        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref.getInt(key, 1);

    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            return true;
        } else {
            return false;
        }
    }
}
