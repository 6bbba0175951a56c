/*
 * Runs the exit screen. On create it lists the cached AppConfig.exitLinks at once, registers a
 * connectivity receiver, and loads fresh links from AppConfig.exitPath through
 * SplashActivity.loadLinks. onAppLinksLoaded replaces the cache and the list when a non-null
 * result arrives. Exit finishes with result code 3 and extra "exit" set to true. Cancel finishes
 * without setting a result, so the caller gets RESULT_CANCELED.
 */
package mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.config.AppConfig;
import mobilelocation.videoplayer.voicelockscreen.config.AppLinkLoader;
import mobilelocation.videoplayer.voicelockscreen.config.CloseReceiver;
import mobilelocation.videoplayer.voicelockscreen.model.AppLink;

/**
 * Shown by the home screen's Back: the backend's exit links, Exit (result 3 with "exit", which
 * closes home) and Cancel (back to home).
 */
public class ExitActivity extends Activity implements AppLinkLoader.AppLinkLoadListener {
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
     * unregisterReceiver throws for a receiver that was never registered.
     */
    CloseReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppLinkTest checks that home finishes on this code; Cancel's RESULT_CANCELED
                // leaves home open.
                setResult(3, new Intent().putExtra("exit", true));
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SplashActivity.showLinks(this, AppConfig.exitLinks);
        closeReceiver = new CloseReceiver(this);
        // A sticky connectivity broadcast reaches the receiver at once and loads the links;
        // without one they are loaded here.
        if (registerReceiver(closeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
            handleBroadcast();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * Passes "exit_json" as the key and true as isExit, so an offline load reads the exit links
     * that the last online load saved, not the splash ones.
     */
    public void handleBroadcast() {
        SplashActivity.loadLinks(this, AppConfig.exitPath, "exit_json", true);
    }

    @Override
    public void onAppLinksLoaded(ArrayList<AppLink> appLinks, boolean isExitPage) {
        // A null list keeps the cached links on screen; isExitPage is not read here.
        if (appLinks != null) {
            AppConfig.exitLinks = appLinks;
            SplashActivity.showLinks(this, appLinks);
        }
    }
}
