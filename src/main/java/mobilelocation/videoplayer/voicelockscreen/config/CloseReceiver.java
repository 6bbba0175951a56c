package mobilelocation.videoplayer.voicelockscreen.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities.ExitActivity;
import mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities.SplashActivity;

public class CloseReceiver extends WakefulBroadcastReceiver {
    Context target;

    public CloseReceiver() {
    }

    public CloseReceiver(Context context) {
        target = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (target instanceof SplashActivity) {
            ((SplashActivity) target).updateAdsForNetwork();
        } else if (target instanceof ExitActivity) {
            ((ExitActivity) target).handleBroadcast();
        }
    }


}
