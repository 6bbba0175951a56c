/*
 * Launches the app the way Android's launcher does, against a local BackendServer, and prints the
 * screen that shows. It finds the package's MAIN/LAUNCHER activity through the package manager and
 * builds it with that intent. It then waits up to five seconds for splash links and walks the
 * decor view tree, printing texts and list rows.
 */
package mobilelocation.videoplayer.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;
import mobilelocation.videoplayer.voicelockscreen.config.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android's launcher would, with the backend replacement on
 * this machine, and prints the screen that shows. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0, new File("stubs/backend/data"));
        backend.start();
        AppConfig.baseUrl = backend.baseUrl();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is taken, and the launch intent is then pointed at it
        // explicitly.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        // Uses the same budget as AppTestBase.waitFor, 100 rounds of 50 ms, and idles the main
        // looper each round so finished loads are applied.
        for (int i = 0; i < 100 && AppConfig.splashLinks.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
        System.out.println("Showing: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        backend.stop();
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so nothing below it prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested first, so a button prints its label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  [" + list.getItemAtPosition(i) + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
