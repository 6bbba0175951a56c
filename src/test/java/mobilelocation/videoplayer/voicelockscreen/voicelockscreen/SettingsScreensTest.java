/*
 * Tests home and the settings screens. Each test changes a setting through the UI, checks
 * LockSettings, then opens the voice and PIN lock screens through AppTestBase and checks they draw
 * the new value. Dialogs are driven through Robolectric's record of the latest dialog. Results a
 * settings screen would return to MainActivity are fed back with receiveResult.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import mobilelocation.videoplayer.voicelockscreen.AppTestBase;
import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.data.BackgroundResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends AppTestBase {

    /**
     * Gives the resource id the ImageView's current drawable was created from, which tells the on
     * and off icons apart.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the headline of the ad view placed as the first child of R.id.fl_adplaceholder.
     */
    private static String adHeadline(Activity activity) {
        FrameLayout placeholder = activity.findViewById(R.id.fl_adplaceholder);
        return ((TextView) placeholder.getChildAt(0).findViewById(R.id.contentad_headline)).getText().toString();
    }

    /** Taps swatch n of the colour picker, then OK or Cancel; returns the swatch's colour. */
    private static int pickColour(Activity screen, int button, int swatch, int dialogButton) {
        click(screen, button);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's swatches are the direct children of its content view, indexed from 0.
        View tapped = ((ViewGroup) shadowOf(picker).getView()).getChildAt(swatch);
        tapped.performClick();
        picker.getButton(dialogButton).performClick();
        idle();
        // Assumes each swatch's background is a ColorDrawable; its colour is what the setting
        // should hold after OK.
        return ((ColorDrawable) tapped.getBackground()).getColor();
    }

    private <T extends Activity> T openSetting(MainActivity home, int button, Class<T> type) {
        click(home, button);
        T screen = open(type);
        // Checks that every settings screen fills its ad placeholder with the headline served in
        // tests.
        assertEquals("Stand-in ad", adHeadline(screen));
        return screen;
    }

    @Test
    public void homeOpensEachSettingAndRateDialogFollowsAnOkResult() {
        MainActivity home = home();
        assertEquals("Stand-in ad", adHeadline(home));
        openSetting(home, R.id.btn_bg_setting, SetBackgroundActivity.class);
        openSetting(home, R.id.btn_time_setting, SetTimeActivity.class);
        openSetting(home, R.id.btn_date_setting, SetDateActivity.class);
        SetNameActivity name = openSetting(home, R.id.btn_name_setting, SetNameActivity.class);
        // Peeked before the consuming call below, so the same request can be fed back three times.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(123, shadowOf(home).getNextStartedActivityForResult().requestCode);
        click(name, R.id.ic_done);
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());

        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        // The rate dialog appears within one second of an OK result; idleFor advances the main
        // looper's clock that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.txtReminmeLater).performClick();
        assertFalse(rate.isShowing());

        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rate = ShadowDialog.getLatestDialog();
        // Turns on Robolectric's check that started intents resolve; the tap then ends in the
        // toast checked below instead of a started activity.
        shadowOf(app).checkActivities(true);
        rate.findViewById(R.id.ivRateIcon).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());

        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The third OK result shows no new dialog: the latest one is still the dismissed dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void soundToggleFlipsItsIconAndTheLockScreensFeedbackSound() {
        MainActivity home = home();
        // deactivate_lockscreen is the off icon and activate_lockscreen the on icon.
        assertEquals(R.drawable.deactivate_lockscreen, icon(home, R.id.btn_sound));
        click(home, R.id.btn_sound);
        assertTrue(settings.isSoundOn());
        assertEquals(R.drawable.activate_lockscreen, icon(home, R.id.btn_sound));

        setPasswords();
        LockScreenActivity lock = lockScreen();
        // Calls onError directly, as the recognizer would; with sound on it plays invalid_pass
        // through the static SoundPool "sp".
        lock.onError(0);
        SoundPool sounds = ReflectionHelpers.getStaticField(LockScreenActivity.class, "sp");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.invalid_pass));

        click(home, R.id.btn_sound);
        assertFalse(settings.isSoundOn());
        assertEquals(R.drawable.deactivate_lockscreen, icon(home, R.id.btn_sound));
        lock = lockScreen();
        lock.onError(0);
        // Read again after the new lock screen is built, rather than reusing the earlier
        // reference.
        sounds = ReflectionHelpers.getStaticField(LockScreenActivity.class, "sp");
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.invalid_pass));
    }

    @Test
    public void nameScreenSetsTheNameItsColourAndWhetherItShows() {
        SetNameActivity screen = openSetting(home(), R.id.btn_name_setting, SetNameActivity.class);
        click(screen, R.id.name_enable);
        assertTrue(settings.isNameEnabled());
        assertEquals(R.drawable.activate_lockscreen, icon(screen, R.id.name_enable));

        // Opens nameDialog; only name_save writes the typed name to the settings.
        click(screen, R.id.name_set);
        ((EditText) screen.nameDialog.findViewById(R.id.etext_enter_name)).setText("Ann");
        screen.nameDialog.findViewById(R.id.name_save).performClick();
        assertEquals("Ann", settings.getName());
        click(screen, R.id.name_set);
        EditText input = screen.nameDialog.findViewById(R.id.etext_enter_name);
        // The dialog reopens filled with the saved name.
        assertEquals("Ann", input.getText().toString());
        input.setText("Bob");
        screen.nameDialog.findViewById(R.id.name_cancel).performClick();
        assertEquals("Ann", settings.getName());

        int colour = pickColour(screen, R.id.name_color, 3, AlertDialog.BUTTON_POSITIVE);
        assertEquals(colour, settings.getNameColor());
        // Cancel discards swatch 6, so the saved colour stays swatch 3's.
        assertNotEquals(colour, pickColour(screen, R.id.name_color, 6, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(colour, settings.getNameColor());

        setPasswords();
        LockScreenActivity lock = lockScreen();
        TextView shown = lock.overlayView.findViewById(R.id.txt_name);
        assertEquals("Ann", shown.getText().toString());
        assertEquals(colour, shown.getCurrentTextColor());

        // Disabled after the voice lock screen was built; the PIN screen built afterwards reads
        // the new setting and hides the name.
        click(screen, R.id.name_enable);
        NumberLockScreenActivity pin = pinScreen(lock);
        assertEquals(View.INVISIBLE, pin.rootView.findViewById(R.id.txt_name).getVisibility());
    }

    @Test
    public void aTappedThumbnailIsTheBackgroundOfBothLockScreens() {
        SetBackgroundActivity screen = openSetting(home(), R.id.btn_bg_setting, SetBackgroundActivity.class);
        GridView grid = screen.findViewById(R.id.bg_grid);
        // The grid has one cell per thumbnail.
        assertEquals(BackgroundResources.thumbnails.length, grid.getAdapter().getCount());
        // getView(3) builds cell 3 directly; tapping its image saves backgrounds[3] and finishes
        // the screen.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.img_bg).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(BackgroundResources.backgrounds[3], settings.getBackgroundResource());

        setPasswords();
        LockScreenActivity lock = lockScreen();
        assertEquals(BackgroundResources.backgrounds[3],
                shadowOf(lock.overlayView.findViewById(R.id.rl_lock_screen).getBackground()).getCreatedFromResId());
        NumberLockScreenActivity pin = pinScreen(lock);
        assertEquals(BackgroundResources.backgrounds[3],
                shadowOf(pin.rootView.findViewById(R.id.rl_lock_screen).getBackground()).getCreatedFromResId());
    }

    /** Chooses a format in the time screen's dialog and returns the PIN lock screen's time views. */
    private View timeWithFormat(SetTimeActivity screen, int format) {
        click(screen, R.id.time_format);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 0 is "12 hours" and index 1 is "24 hours", as in BackgroundResources.TIME_FORMATS.
        dialog.getListView().setItemChecked(format, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Builds new lock screens, so they read the format just saved.
        return pinScreen(lockScreen()).rootView;
    }

    private static void assertTimeShown(View lock, String pattern) {
        String now = new SimpleDateFormat(pattern).format(new Date());
        String shown = text(lock, R.id.Time);
        // The minute may roll over between the screen's formatting and this check. A shown "10:59"
        // against a current "11:00" still passes, because now minus 60 seconds formats as "10:59".
        assertTrue(shown + " for " + now, shown.equals(now)
                || shown.equals(new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - 60000))));
    }

    @Test
    public void timeScreenSetsFormatColourAndWhetherTheTimeShows() {
        SetTimeActivity screen = openSetting(home(), R.id.btn_time_setting, SetTimeActivity.class);
        setPasswords();
        View lock = timeWithFormat(screen, 0);
        assertTrue(settings.is12HourFormat());
        assertTimeShown(lock, "hh:mm");
        // 12-hour mode also fills the separate R.id.ampm view.
        assertTrue(Arrays.asList("AM", "PM").contains(text(lock, R.id.ampm)));

        lock = timeWithFormat(screen, 1);
        assertFalse(settings.is12HourFormat());
        assertTimeShown(lock, "HH:mm");
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.ampm).getVisibility());

        int colour = pickColour(screen, R.id.time_color, 4, AlertDialog.BUTTON_POSITIVE);
        // The voice lock screen uses the time colour too.
        assertEquals(colour, ((TextView) lockScreen().overlayView.findViewById(R.id.Time)).getCurrentTextColor());
        click(screen, R.id.time_enable);
        assertEquals(R.drawable.deactivate_lockscreen, icon(screen, R.id.time_enable));
        assertEquals(View.INVISIBLE, lockScreen().overlayView.findViewById(R.id.Time).getVisibility());
    }

    @Test
    public void dateScreenSetsColourAndWhetherTheDateShows() {
        SetDateActivity screen = openSetting(home(), R.id.btn_date_setting, SetDateActivity.class);
        setPasswords();
        int colour = pickColour(screen, R.id.date_color, 8, AlertDialog.BUTTON_POSITIVE);
        TextView date = pinScreen(lockScreen()).rootView.findViewById(R.id.Date);
        // The PIN screen shows the date in the pattern "E, dd MMM yyyy".
        assertEquals(new SimpleDateFormat("E, dd MMM yyyy").format(new Date()), date.getText().toString());
        assertEquals(colour, date.getCurrentTextColor());

        click(screen, R.id.date_enable);
        assertFalse(settings.isDateEnabled());
        // On the voice lock screen the date view is R.id.Date1111.
        assertEquals(View.INVISIBLE, lockScreen().overlayView.findViewById(R.id.Date1111).getVisibility());
    }

    /** From home's lock setting, through the voice password screen, to the PIN screen's keys. */
    private View pinSetting(MainActivity home) {
        click(home, R.id.btn_lock_setting);
        SetVoicePasswordActivity voice = open(SetVoicePasswordActivity.class);
        // Feeds a recognition result directly, so Save has a phrase and opens the PIN screen.
        voice.onResults(results("open sesame"));
        click(voice, R.id.btn_save);
        // The decor view is the root that type() and click() search for the keys.
        return open(SetNumberPasswordActivity.class).getWindow().getDecorView();
    }

    @Test
    public void pinSettingEditsEachRoundAndHomeAndBackSaveNothing() {
        MainActivity home = home();
        View keys = pinSetting(home);
        type(keys, "12");
        // img_firstactivity opens home and btn_back leaves; after both, no PIN is saved.
        click(keys, R.id.img_firstactivity);
        open(MainActivity.class);
        click(keys, R.id.btn_back);
        assertFalse(settings.hasPassword());

        keys = pinSetting(home);
        type(keys, "12");
        click(keys, R.id.img_backspace);
        type(keys, "56");
        // "12", then backspace, then "56" gives "156".
        assertEquals("156", text(keys, R.id.edittext_password));
        // The 7 completes "1567", which ends the first round and clears the field; "156" starts
        // the second round, and backspace leaves "15".
        type(keys, "7156");
        click(keys, R.id.img_backspace);
        assertEquals("15", text(keys, R.id.edittext_password));
        // "15" plus "67" repeats "1567", which saves it and sets the password flag.
        type(keys, "67");
        assertTrue(settings.hasPassword());
        assertEquals("1567", settings.getPassword());
    }
}
