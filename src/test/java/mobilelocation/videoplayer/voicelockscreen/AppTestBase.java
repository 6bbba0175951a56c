/*
 * Sets up a shared Robolectric fixture. Before each test, startBackend runs a BackendServer on a
 * free port with data from stubs/backend/data, points AppConfig at it and clears the static
 * caches; after each test the server stops. The helpers drive the app as a user would. home() goes
 * from the launcher to home, open() builds what the app just started, lockScreen() and pinScreen()
 * reach the two lock screens, and waitFor() spins the main looper while asynchronous loads finish.
 */
package mobilelocation.videoplayer.voicelockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities.SplashActivity;
import mobilelocation.videoplayer.voicelockscreen.config.AppConfig;
import mobilelocation.videoplayer.voicelockscreen.data.LockSettings;
import mobilelocation.videoplayer.voicelockscreen.voicelockscreen.LockScreenActivity;
import mobilelocation.videoplayer.voicelockscreen.voicelockscreen.LockScreenService;
import mobilelocation.videoplayer.voicelockscreen.voicelockscreen.MainActivity;
import mobilelocation.videoplayer.voicelockscreen.voicelockscreen.NumberLockScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts each test with the backend replacement on this machine and the app's statics reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected Application app;
    protected LockSettings settings;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl then reports the port chosen.
        backend = new BackendServer(0, new File("stubs/backend/data"));
        backend.start();
        AppConfig.baseUrl = backend.baseUrl();
        // The app id the backend data knows; AppLinkTest changes it to provoke a status-false
        // answer.
        AppConfig.appId = "YOUR_APP_ID";
        // The caches are static, so without this reset a test could pass on links an earlier test
        // loaded.
        AppConfig.splashLinks = new ArrayList<>();
        AppConfig.exitLinks = new ArrayList<>();
        MainActivity.dialogCount = 0;
        app = RuntimeEnvironment.getApplication();
        settings = LockSettings.getInstance(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Launches the app as the launcher does, waits for its links, and taps Start. */
    protected MainActivity home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> !AppConfig.splashLinks.isEmpty());
        click(splash, R.id.btn_start);
        return open(MainActivity.class);
    }

    /** Builds the activity that the app started last, which must be of the given class. */
    protected <T extends Activity> T open(Class<T> type) {
        // Consumes the started intent and builds the activity from it, so its extras reach
        // onCreate as they would on a device.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // 100 rounds of 50 ms make the five seconds; a condition still false afterwards does not
        // fail here, the caller's next assertion does.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // Runs main-looper work, such as callbacks posted by finished loads, before the
            // condition is checked again.
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted after the condition became true.
        idle();
    }

    /** Sets both passwords, as the voice and PIN screens save them. */
    protected void setPasswords() {
        settings.setVoicePassword("open sesame");
        settings.setPassword("1234");
        // Needed because LockSettings.hasPassword reads this flag, not the PIN.
        settings.setPasswordEnabled(true);
    }

    /** Runs the lock service, turns the screen off, and builds the lock screen it starts. */
    protected LockScreenActivity lockScreen() {
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        // The service's receiver turns this broadcast into a start of LockScreenActivity; idle
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Destroying the service unregisters its receiver, so a later lockScreen() call does not
        // end up with two receivers and two started screens.
        service.destroy();
        return open(LockScreenActivity.class);
    }

    /** Taps "PIN" on the voice lock screen and builds the PIN lock screen it opens. */
    protected NumberLockScreenActivity pinScreen(LockScreenActivity lock) {
        click(lock.overlayView, R.id.txt_pincode_activity);
        return open(NumberLockScreenActivity.class);
    }

    protected static final int[] DIGITS = {R.id.img_zero, R.id.img_one, R.id.img_two, R.id.img_three,
            R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight, R.id.img_nine};

    protected static void type(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            // The digit's value indexes DIGITS: '7' - '0' is 7, which picks img_seven. Any
            // non-digit character falls outside the array.
            click(root, DIGITS[digit - '0']);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the recogniser hands its listener for one phrase. */
    protected static Bundle results(String phrase) {
        Bundle results = new Bundle();
        // A one-element list under RESULTS_RECOGNITION, which is the shape onResults reads its top
        // match from.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        return results;
    }
}
