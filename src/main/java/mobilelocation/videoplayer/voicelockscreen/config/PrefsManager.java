package mobilelocation.videoplayer.voicelockscreen.config;

import android.content.Context;
import android.content.SharedPreferences;

import mobilelocation.videoplayer.voicelockscreen.R;

public class PrefsManager {

    public static String appPrefsName ;
    private static Context context;
    private static PrefsManager instance;

    public static PrefsManager getInstance(Context c){
        context=c;
        appPrefsName=context.getString(R.string.app_name);
        if(instance==null){
            instance=new PrefsManager();
        }
        return instance;
    }

    public String getPreference(String key){
        String result = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(appPrefsName, Context.MODE_PRIVATE);
            result = prefs.getString(key, "");
        }
        return result;
    }

}
