/*
 * Robolectric tests that walk the lock flow through the app's screens. They cover setting a spoken
 * phrase and a four-digit PIN, switching the lock on and off from the home screen, the service
 * that opens the lock screen on screen-off, unlocking by speech or PIN, and stopping the clock and
 * removing the overlay when a screen is destroyed. Each test works on the application, the stored
 * settings and the helpers shared from AppTestBase, so the order of clicks and opens within a test
 * follows the screens the app itself starts. The checks read toasts, stored settings, started or
 * stopped services and whether an activity is finishing.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import mobilelocation.videoplayer.voicelockscreen.AppTestBase;
import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.data.BackgroundResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceLockTest extends AppTestBase {

    @Test
    public void voicePasswordThenPinInTwoRounds() {
        MainActivity home = home();
        // With no passwords stored, the setting button goes straight to the voice-password screen.
        // Once both passwords are stored it opens the lock screen first, as a later test shows.
        click(home, R.id.btn_lock_setting);
        SetVoicePasswordActivity voice = open(SetVoicePasswordActivity.class);

        // Saving before anything has been heard shows a toast and stores no phrase.
        click(voice, R.id.btn_save);
        assertEquals("Speak your password first", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.hasVoicePassword());

        click(voice, R.id.toggleButton1);
        // Recognizer results are handed straight to the activity's callback, and the heard phrase
        // is shown and becomes what Save stores.
        voice.onResults(results("open sesame"));
        assertEquals("open sesame", text(voice.getWindow().getDecorView(), R.id.textView1));
        click(voice, R.id.btn_save);
        assertEquals("open sesame", settings.getVoicePassword());
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());

        SetNumberPasswordActivity pin = open(SetNumberPasswordActivity.class);
        View keys = pin.getWindow().getDecorView();
        type(keys, "1234");
        assertEquals("Re Enter Your Password", text(keys, R.id.txt_pwd));
        // A second entry that differs drops both entries and returns to the first prompt without
        // storing a PIN.
        type(keys, "1235");
        assertEquals("Password not match", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Your Password", text(keys, R.id.txt_pwd));
        assertFalse(settings.hasPassword());
        // Eight digits in one go: 1234 sets the PIN and 1234 confirms it, so 1234 is stored and
        // the screen finishes.
        type(keys, "12341234");
        assertTrue(settings.hasPassword());
        assertEquals("1234", settings.getPassword());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void lockToggleRunsTheServiceThatShowsTheLockScreen() {
        MainActivity home = home();
        click(home, R.id.btn_lock);
        // Locking with no passwords is refused with a toast, and no service starts.
        assertEquals("Please, set password first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        setPasswords();
        settings.setName("Ann");
        settings.setNameEnabled(true);
        // The name, the name switch and background index 2 are stored first so the lock screen can
        // be checked against them below.
        settings.setBackgroundResource(BackgroundResources.backgrounds[2]);
        click(home, R.id.btn_lock);
        assertTrue(settings.isLockEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());

        // The service is built from the very intent the toggle started. Once created, a screen-off
        // broadcast makes it start LockScreenActivity.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class, started).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        LockScreenActivity lock = open(LockScreenActivity.class);
        assertEquals(0, lock.passwordSet);
        View screen = lock.overlayView;
        assertEquals("Ann", text(screen, R.id.txt_name));
        assertEquals(new SimpleDateFormat("E, dd MMM yyyy").format(new Date()), text(screen, R.id.Date1111));
        // The clock is checked only by its shape, two digits, a colon and two digits, since its
        // value depends on when the test runs.
        assertTrue(text(screen, R.id.Time).matches("\\d\\d:\\d\\d"));
        assertEquals(BackgroundResources.backgrounds[2],
                shadowOf(screen.findViewById(R.id.rl_lock_screen).getBackground()).getCreatedFromResId());

        click(home, R.id.btn_lock);
        assertFalse(settings.isLockEnabled());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Once the lock is toggled off and the service destroyed, screen-off no longer starts a
        // lock screen.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void spokenPasswordUnlocksAndOtherPhrasesDoNot() {
        setPasswords();
        LockScreenActivity lock = lockScreen();
        // Recognizer errors are shown as text, here ERROR_NO_MATCH as "No match".
        lock.onError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("No match", text(lock.overlayView, R.id.errortext));

        lock.onResults(results("hello"));
        assertEquals("hello", text(lock.overlayView, R.id.textView1));
        // A phrase that is not the stored one is shown but leaves the screen up. The stored phrase
        // finishes the screen without starting another.
        assertFalse(lock.isFinishing());
        lock.onResults(results("open sesame"));
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pinLockScreenUnlocksWithThePinOnly() {
        setPasswords();
        NumberLockScreenActivity pin = pinScreen(lockScreen());
        View keys = pin.rootView;
        type(keys, "12");
        click(keys, R.id.txt_delete);
        assertEquals("1", text(keys, R.id.edittext_password));
        // With 999 the field reaches four digits, 1999. That is not the PIN, so the field clears,
        // the prompt changes and the screen stays.
        type(keys, "999");
        assertEquals("", text(keys, R.id.edittext_password));
        assertEquals("ReEnter Your Password", text(keys, R.id.txt_pwd));
        assertFalse(pin.isFinishing());

        // The voice-lock link closes the PIN screen, so the lock screen is opened again to reach a
        // fresh PIN screen.
        click(keys, R.id.txt_voicelock);
        assertTrue(pin.isFinishing());
        pin = pinScreen(open(LockScreenActivity.class));
        type(pin.rootView, "1234");
        assertTrue(pin.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unlockFromTheLockSettingLeadsToTheVoicePasswordScreen() {
        setPasswords();
        MainActivity home = home();
        click(home, R.id.btn_lock_setting);
        LockScreenActivity lock = open(LockScreenActivity.class);
        lock.onResults(results("open sesame"));
        // A lock screen reached through the setting button goes on to the voice-password screen
        // once unlocked, by voice here and by PIN below.
        open(SetVoicePasswordActivity.class);

        click(home, R.id.btn_lock_setting);
        NumberLockScreenActivity pin = pinScreen(open(LockScreenActivity.class));
        type(pin.rootView, "1234");
        open(SetVoicePasswordActivity.class);
    }

    @Test
    public void lockScreensStopTheirClockAndRemoveTheirOverlayWhenDestroyed() {
        setPasswords();
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent shown = shadowOf(app).getNextStartedActivity();

        // The same screen-off intent builds three screens in turn: one unlocked by voice, one left
        // locked, and the PIN screen opened from the lock screen's link.
        ActivityController<LockScreenActivity> voice = Robolectric.buildActivity(LockScreenActivity.class, shown).setup();
        voice.get().onResults(results("open sesame"));
        assertReleasedOnDestroy(voice, voice.get().overlayView);

        voice = Robolectric.buildActivity(LockScreenActivity.class, shown).setup();
        assertReleasedOnDestroy(voice, voice.get().overlayView);

        click(Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get().overlayView, R.id.txt_pincode_activity);
        ActivityController<NumberLockScreenActivity> pin =
                Robolectric.buildActivity(NumberLockScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertReleasedOnDestroy(pin, pin.get().rootView);
    }

    /**
     * After destroying the screen, clears the clock and lets two seconds pass on the main looper.
     * A clock still ticking would write the time back, so empty text shows its updates stopped.
     * The overlay must also be off the window.
     */
    private static void assertReleasedOnDestroy(ActivityController<?> screen, View overlay) {
        screen.pause().stop().destroy();
        TextView time = overlay.findViewById(R.id.Time);
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", time.getText().toString());
        assertFalse(overlay.isAttachedToWindow());
    }
}
