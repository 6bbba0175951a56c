package mobilelocation.videoplayer.voicelockscreen.config;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import mobilelocation.videoplayer.voicelockscreen.model.AppLink;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLinkLoader {
    private AppLinkLoadListener callback;

    public interface AppLinkLoadListener {

        void onAppLinksLoaded(ArrayList<AppLink> appLinks, boolean isExitPage);
    }


    public AppLinkLoader() {


    }

    public ArrayList<AppLink> parseAppLinks(JSONArray jsonArray) {
        ArrayList<AppLink> appLinkList = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppLink appLink = new AppLink();
                appLink.setApplicationName(jsonArray.getJSONObject(i).getString("application_name"));
                appLink.setApplicationLink(jsonArray.getJSONObject(i).getString("application_link"));
                appLink.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                appLinkList.add(appLink);
            }
        } catch (Exception ex) {
            appLinkList = null;
        }

        return appLinkList;
    }


    public void loadAppLinks(final Context mContext, String type, final boolean isExit) {

        String url = "";
        try {
            final RequestQueue queue = Volley.newRequestQueue(mContext);

            url = AppConfig.baseUrl + type + "/" + AppConfig.appId;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    queue.stop();
                    try {
                        Log.e("reponse1", response.toString());
                        if (response != null) {
                            if (isExit) {
                                AppConfig.saveString(mContext, "exit_json", response.toString());
                            } else {
                                AppConfig.saveString(mContext, "splash_json", response.toString());
                            }

                            boolean status = response.getBoolean("status");
                            if (status) {
                                AppConfig.privacyLink = response.getString("privacy_link");
                                AppConfig.acLink = response.getString("ac_link");
                                JSONArray jsonArray = response.getJSONArray("data");
                                if (jsonArray != null) {
                                    callback = (AppLinkLoadListener) mContext;
                                    callback.onAppLinksLoaded(parseAppLinks(jsonArray), isExit);
                                }
                            } else {
                                callback = (AppLinkLoadListener) mContext;
                                callback.onAppLinksLoaded(null, isExit);
                            }

                        } else {
                            callback = (AppLinkLoadListener) mContext;
                            callback.onAppLinksLoaded(null, isExit);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback = (AppLinkLoadListener) mContext;
                        callback.onAppLinksLoaded(null, isExit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    callback = (AppLinkLoadListener) mContext;
                    callback.onAppLinksLoaded(null, isExit);
                }
            });
            queue.add(jsonRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback = (AppLinkLoadListener) mContext;
            callback.onAppLinksLoaded(null, isExit);
        }
    }

}
