/*
 * Main settings screen of the lock-screen app. Each settings button records the screen to open in
 * pendingSetting and opens it through openSetting. The sound and lock toggles flip flags in
 * LockSettings and swap the button image to match. Turning the lock on or off also starts or stops
 * LockScreenService, and both directions need a text and a voice password to be set first. A
 * native content ad fills a placeholder frame, and one interstitial is created in onCreate, shown
 * after some navigations and reloaded each time it closes. When a settings screen returns
 * RESULT_OK on request code 123, checkRateDialog may show a rate-us dialog, using a counter stored
 * through AppConfig.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities.ExitActivity;
import mobilelocation.videoplayer.voicelockscreen.config.AppConfig;
import mobilelocation.videoplayer.voicelockscreen.data.LockSettings;

public class MainActivity extends Activity implements View.OnClickListener{
    TextView titleView;
    LockSettings settings;
    ImageView soundButton, lockButton, settingButton;
    /**
     * Chooses the screen that openSetting launches: 0 name, 1 background, 2 time, 3 date, 4 voice
     * lock. onClick sets it just before each openSetting call.
     */
    int pendingSetting = 0;
    /**
     * Static, so it belongs to the class rather than to one activity instance. checkRateDialog
     * stores its current value under the persisted dialog_count key and then increments it. Both
     * rate-dialog buttons reset it to 0.
     */
    public static int dialogCount;

    /**
     * Created and first loaded in onCreate. showInterstitialAd checks for null and isLoaded, so
     * calls made before a load finishes show nothing.
     */
    private InterstitialAd interstitialAd;

    /**
     * Registers each asset view with the ad view and then fills it: headline, image, body,
     * call-to-action, logo and advertiser. setNativeAd is called last, once every view is
     * registered and filled.
     */
    private void populateNativeAd(NativeContentAd nativeAd, NativeContentAdView adView) {
        // Set the headline view.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        // Set other ad assets...
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        // Set the headline view.
        ((TextView) adView.getHeadlineView())
                .setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView())
                .setText(nativeAd.getAdvertiser());
        // Set the image asset, image view
        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is used. With an empty list the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView())
                    .setImageDrawable(images.get(0).getDrawable());
        }
        // Set the logo image asset, image view
        NativeAd.Image adLogo = nativeAd.getLogo();
        // A missing logo is made INVISIBLE rather than GONE, so its space in the layout is kept.
        if (adLogo == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(adLogo.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Created once in onCreate. The listener's onAdClosed requests a new ad through
     * loadInterstitialAd, so the same instance is reused for later shows.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Do Nothing
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failures are only logged with the SDK error code; nothing here retries the load.
                Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdOpened() {
                // Do Nothing
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        // Each call sends a fresh AdRequest on the same instance. The result arrives later through
        // the listener set up in createInterstitialAd.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {

        // When no ad has finished loading, this method does nothing and the caller carries on.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    /**
     * Builds an AdLoader for a content ad. When one loads, a fresh ad_content_main view is
     * inflated, filled by populateNativeAd and swapped into fl_adplaceholder. Load failures are
     * only logged.
     */
    private void loadNativeAd(){

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content_main, null);
                populateNativeAd(nativeAd, adView);
                // Clearing the placeholder first means a later load replaces the previous ad
                // instead of adding a second view beside it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Handle the failure by logging.
                Log.e("mona", "Failed to load native ad:: " + errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Dispatches on pendingSetting. Values 0 to 3 start their screen for result with request code
     * 123, which onActivityResult uses to run checkRateDialog, and the interstitial is shown right
     * after the launch. Values outside 0 to 4 do nothing.
     */
    private void openSetting() {
        if (pendingSetting == 0) {
            Intent intent = new Intent(this, SetNameActivity.class);
            startActivityForResult(intent, 123);
            showInterstitialAd(); // Showing Ad
        } else if (pendingSetting == 1) {
            Intent intent = new Intent(this, SetBackgroundActivity.class);
            startActivityForResult(intent, 123);
            showInterstitialAd(); // Showing Ad
        } else if (pendingSetting == 2) {
            Intent intent = new Intent(this, SetTimeActivity.class);
            startActivityForResult(intent, 123);
            showInterstitialAd(); // Showing Ad
        } else if (pendingSetting == 3) {
            Intent intent = new Intent(this, SetDateActivity.class);
            startActivityForResult(intent, 123);
            showInterstitialAd(); // Showing Ad
        } else if (pendingSetting == 4) {
            // With both passwords set, the lock screen opens directly with ispasswordsetted 1 and
            // no result is awaited. Otherwise the voice password screen opens for result. Neither
            // branch shows the interstitial.
            if (settings.hasPassword() && settings.hasVoicePassword()) {
                Intent intent = new Intent(this, LockScreenActivity.class);
                intent.putExtra("ispasswordsetted", 1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SetVoicePasswordActivity.class);
                startActivityForResult(intent, 123);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Settings buttons only set pendingSetting and delegate to openSetting. The sound and lock
        // buttons change LockSettings directly.
        switch (v.getId()) {
            case R.id.btn_name_setting:
                pendingSetting = 0;
                openSetting();
                break;
            case R.id.btn_bg_setting:
                pendingSetting = 1;
                openSetting();
                break;
            case R.id.btn_time_setting:
                pendingSetting = 2;
                openSetting();
                break;
            case R.id.btn_date_setting:
                pendingSetting = 3;
                openSetting();
                break;
            case R.id.btn_lock_setting:
                pendingSetting = 4;
                openSetting();
                break;
            case R.id.btn_sound:
                // The sound toggle has no password precondition. Its image follows the new state:
                // activate_lockscreen for on, deactivate_lockscreen for off.
                if (settings.isSoundOn()) {
                    settings.setSoundOn(false);
                    soundButton.setImageResource(R.drawable.deactivate_lockscreen);
                } else {
                    settings.setSoundOn(true);
                    soundButton.setImageResource(R.drawable.activate_lockscreen);

                }
                break;
            case R.id.btn_lock:
                // The lock can be switched either way only when both a text password and a voice
                // password exist; otherwise a toast is shown and nothing changes. The stored flag
                // and the start or stop of LockScreenService change together. Only the switch to
                // on also shows the interstitial.
                if (settings.hasPassword() && settings.hasVoicePassword()) {
                    if (settings.isLockEnabled()) {
                        settings.setLockEnabled(false);
                        stopService(new Intent(MainActivity.this, LockScreenService.class));
                        lockButton.setImageResource(R.drawable.deactivate_lockscreen);
                    } else {
                        settings.setLockEnabled(true);
                        startService(new Intent(MainActivity.this, LockScreenService.class));
                        lockButton.setImageResource(R.drawable.activate_lockscreen);
                        showInterstitialAd(); //showing Ad
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please, set password first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        loadNativeAd();//Loading NativeAd here

        //loading InterstitialAd
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        // The lock screen activities read name, colours, background and passwords from
        // LockSettings.getInstance too, so values stored here are what they display and check.
        settings = LockSettings.getInstance(MainActivity.this);

        findViewById(R.id.btn_name_setting).setOnClickListener(this);
        findViewById(R.id.btn_bg_setting).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 pairs with onActivityResult, which finishes this activity when
                // ExitActivity returns result code 3 with an exit extra of true.
                startActivityForResult(new Intent(MainActivity.this, ExitActivity.class), 2);
            }
        });
        settingButton = (ImageView) findViewById(R.id.btn_main_setting);
        settingButton.setOnClickListener(this);
        findViewById(R.id.btn_time_setting).setOnClickListener(this);
        findViewById(R.id.btn_date_setting).setOnClickListener(this);
        findViewById(R.id.btn_lock_setting).setOnClickListener(this);

        lockButton = (ImageView) findViewById(R.id.btn_lock);
        soundButton = (ImageView) findViewById(R.id.btn_sound);
        soundButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        // The initial images mirror the stored flags, using the same drawable pair as the toggles
        // in onClick.
        if (settings.isSoundOn()) {
            soundButton.setImageResource(R.drawable.activate_lockscreen);
        } else {
            soundButton.setImageResource(R.drawable.deactivate_lockscreen);
        }
        if (settings.isLockEnabled()) {
            lockButton.setImageResource(R.drawable.activate_lockscreen);
        } else {
            lockButton.setImageResource(R.drawable.deactivate_lockscreen);
        }
        titleView = (TextView) findViewById(R.id.txt_main_title);
    }

    /**
     * Runs after a settings screen returns OK. When the stored dialog_count is 4, the count and
     * isRated are reset. The static dialogCount is then stored (its value before the increment)
     * and incremented. Example after a rating has zeroed both counts: calls one to five store 0
     * through 4, and the sixth reads 4, clears isRated and so schedules the dialog again.
     */
    private void checkRateDialog() {
        if (AppConfig.loadInt(MainActivity.this, "dialog_count") == 4) {
            AppConfig.saveInt(MainActivity.this, "dialog_count", 0);
            dialogCount = 0;
            AppConfig.saveBoolean(MainActivity.this, "isRated", false);
        }
        AppConfig.saveInt(MainActivity.this, "dialog_count", dialogCount++);
        boolean isRated = AppConfig.loadBoolean(MainActivity.this, "isRated");
        if (!isRated) {
            // The dialog appears one second later, and only if the activity is not finishing by
            // then.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!MainActivity.this.isFinishing()) {
                        showRateDialog();
                    }
                }
            }, 1000);
        }

    }

    public void showRateDialog() {

        // A full-screen translucent dialog sized to the display's full pixel width and height.
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Back dismisses the dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);

        dialog.setContentView(R.layout.rateus2);

        TextView rateButton = (TextView) dialog.findViewById(R.id.ivRateIcon);
        TextView laterButton = (TextView) dialog.findViewById(R.id.txtReminmeLater);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.star);
        // The star row gets the blink animation from R.anim.blink.
        Animation blinkAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.blink);
        linearLayout.setAnimation(blinkAnimation);


        // Rating opens the store, marks isRated true and zeros both counts. checkRateDialog then
        // skips the dialog until its count climbs back to 4 and clears the flag.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
                dialogCount = 0;
                AppConfig.saveInt(MainActivity.this, "dialog_count", 0);
                AppConfig.saveBoolean(MainActivity.this, "isRated", true);
                dialog.dismiss();
            }
        });

        // Later zeros the counts but leaves isRated false, so the next OK return from a settings
        // screen schedules the dialog again.
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCount = 0;
                AppConfig.saveBoolean(MainActivity.this, "isRated", false);
                AppConfig.saveInt(MainActivity.this, "dialog_count", 0);
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Uses the market: scheme with this app's package name. If no activity can handle it,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code 2 is the exit screen: result code 3 with exit true closes this activity.
     * Request code 123 with RESULT_OK comes from a settings screen and leads to checkRateDialog.
     * Any other combination is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3 && requestCode == 2 && data.getBooleanExtra("exit", false)) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 123) {
            checkRateDialog();

        }
    }
}
