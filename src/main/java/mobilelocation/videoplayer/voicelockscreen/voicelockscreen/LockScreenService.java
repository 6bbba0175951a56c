/*
 * Runs as a started service that registers a screen-off receiver in onCreate and removes it in
 * onDestroy. Each screen-off broadcast starts LockScreenActivity with the extra "ispasswordsetted"
 * set to 0. Screen-off broadcasts reach only receivers registered at runtime, so the registration
 * has to live in a running component such as this one.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While it runs, the screen going off shows the voice lock screen.
 */
public class LockScreenService extends Service {
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lockScreen = new Intent(context, LockScreenActivity.class);
            // An activity started from a service context needs a new task.
            lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lockScreen.putExtra("ispasswordsetted", 0);
            context.startActivity(lockScreen);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, which registers the receiver
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only by being started.
        return null;
    }
}
