/*
 * Runs the launcher screen and holds the link helpers that ExitActivity shares. onCreate shows the
 * cached AppConfig.splashLinks, then a sticky connectivity broadcast or a direct call triggers
 * updateAdsForNetwork, which goes through loadLinks. Online, loadLinks asks AppLinkLoader to
 * fetch; offline, it parses the JSON saved under a key and calls onAppLinksLoaded itself. A
 * non-null result becomes the new cache and showLinks redraws it. ExitActivity uses both static
 * helpers with its own path and key.
 */
package mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.config.AppConfig;
import mobilelocation.videoplayer.voicelockscreen.config.AppLinkLoader;
import mobilelocation.videoplayer.voicelockscreen.config.CloseReceiver;
import mobilelocation.videoplayer.voicelockscreen.config.PrefsManager;
import mobilelocation.videoplayer.voicelockscreen.model.AppLink;
import mobilelocation.videoplayer.voicelockscreen.voicelockscreen.MainActivity;

/**
 * The launcher: the backend's splash links, and Start, which opens the home screen.
 */
public class SplashActivity extends Activity implements AppLinkLoader.AppLinkLoadListener {
    CloseReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start removes the splash from the back stack, so Back from
                // home does not come back here.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
        showLinks(this, AppConfig.splashLinks);
        closeReceiver = new CloseReceiver(this);
        // A sticky connectivity broadcast reaches the receiver at once and loads the links;
        // without one they are loaded here.
        if (registerReceiver(closeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
            updateAdsForNetwork();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    public void updateAdsForNetwork() {
        // Splash links use the key "splash_json" with isExit false; AppLinkTest waits for that key
        // to hold the last answer.
        loadLinks(this, AppConfig.splashPath, "splash_json", false);
    }

    @Override
    public void onAppLinksLoaded(ArrayList<AppLink> appLinks, boolean isExitPage) {
        // Null leaves both the cache and the shown list as they were.
        if (appLinks != null) {
            AppConfig.splashLinks = appLinks;
            showLinks(this, appLinks);
        }
    }

    /**
     * Loads the links of one kind from the backend, or without a network hands the listener the
     * ones that the last load saved under savedKey.
     */
    static void loadLinks(Activity activity, String kind, String savedKey, boolean isExit) {
        // Created in both branches; offline, only its parseAppLinks is used, on the saved JSON.
        AppLinkLoader loader = new AppLinkLoader();
        // Online, the result comes later through the loader; the return skips the saved copy, so
        // this call never hands the listener two lists.
        if (AppConfig.isNetworkAvailable(activity)) {
            loader.loadAppLinks(activity, kind, isExit);
            return;
        }
        try {
            // The saved text must be a JSON object with a "data" array, or the JSONException below
            // ends the load. The activity must implement AppLinkLoadListener, or the cast on the
            // next line fails with ClassCastException.
            JSONObject saved = new JSONObject(PrefsManager.getInstance(activity).getPreference(savedKey));
            ((AppLinkLoader.AppLinkLoadListener) activity).onAppLinksLoaded(loader.parseAppLinks(saved.getJSONArray("data")), isExit);
        } catch (JSONException e) {
            // Nothing usable saved yet: the list stays as it is.
        }
    }

    /** Lists the links by name in R.id.list_links; a tap opens the link. */
    static void showLinks(final Activity activity, final ArrayList<AppLink> appLinks) {
        // names and appLinks are filled in the same order, so one list position indexes both; an
        // empty appLinks gives an empty ListView.
        ArrayList<String> names = new ArrayList<>();
        for (AppLink appLink : appLinks) {
            names.add(appLink.getApplicationName());
        }
        // Precondition: the calling activity's layout contains R.id.list_links.
        ListView list = (ListView) activity.findViewById(R.id.list_links);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener holds this appLinks list, and each showLinks call sets a new
                // adapter and listener together, so a tap matches the names shown. With two splash
                // links, tapping position 1 opens the second link's URI.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLinks.get(position).getApplicationLink())));
            }
        });
    }
}
