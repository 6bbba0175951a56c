/*
 * Screen for the lock-screen date display: it turns showing the date on or off and lets the user
 * pick the date color. Both changes are written straight into the LockSettings object fetched in
 * onCreate. onCreate inflates the layout and starts an asynchronous native ad request. It also
 * picks the toggle icon from the stored flag and routes the toggle, color and back views to
 * onClick. The ad arrives later through a loader callback that fills an ad layout in bindNativeAd
 * and swaps it into the placeholder frame. The back key, back button and done icon all set
 * RESULT_OK before finishing, so the caller sees the same result whichever one is used.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.data.LockSettings;

/**
 * One onClick switch on the view id serves the toggle, color and back views registered in
 * onCreate; the done icon has its own anonymous listener.
 */
public class SetDateActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Store that the toggle and color picker read and write; it is assigned in onCreate, so every
     * handler that touches it depends on onCreate having run.
     */
    LockSettings settings;
    /**
     * Toggle icon whose image mirrors isDateEnabled; onClick swaps the image each time the flag
     * flips.
     */
    ImageView enableView;
    TextView titleView;

    /**
     * Fills an inflated NativeContentAdView from a loaded ad. Each asset view is first registered
     * by id so the ad view knows which child shows which asset. Then the headline, body,
     * call-to-action and advertiser text, the first image and the logo are copied in. The casts
     * expect the ad_content layout to use TextViews and ImageViews for those ids.
     */
    private void bindNativeAd(NativeContentAd nativeAd, NativeContentAdView adView) {

        // Attach each asset view of the layout to the ad view.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));

        adView.setImageView(adView.findViewById(R.id.contentad_image));

        adView.setBodyView(adView.findViewById(R.id.contentad_body));

        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        adView.setLogoView(adView.findViewById(R.id.contentad_logo));

        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        List<NativeAd.Image> images = nativeAd.getImages();

        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Hide the logo view when the ad has no logo.
        NativeAd.Image logoImage = nativeAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space, so the other assets do not shift when
        // an ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native content ad with the unit id from the admob_native_advance string. The
     * result comes back through the listeners, so this returns at once and the screen works
     * whether or not an ad ever loads.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                // The placeholder is looked up only when the ad is ready, which works because
                // setContentView has already run.
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                bindNativeAd(nativeAd, adView);
                // Clearing the frame first makes a new ad replace the shown one instead of
                // stacking beside it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets in the ad start with sound on.
        VideoOptions adOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(adOptions).build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged with its error code; the placeholder stays as the
                // layout defines it.
                Log.e("jdoe", "Failed to load native ad:: " + errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The wheel always opens on white, not on the currently stored date color.
     */
    private void showColorPicker() {
        // Color picker dialog; the chosen color becomes the date color.
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live changes while dragging are ignored, so nothing is stored before OK.
                    @Override
                    public void onColorSelected(int color) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Only OK stores the color; cancel or dismissing the dialog leaves the
                        // stored date color unchanged.
                        settings.setDateColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build().show();
    }

    @Override
    public void onBackPressed() {
        // The back key ends the screen with RESULT_OK, the same as the back and done buttons.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.date_color: {
                showColorPicker();
                break;
            }
            case R.id.date_enable: {
                // Flips the stored flag and swaps the icon to match, so the two stay in step; for
                // example, enabled, then a tap calls setDateEnabled(false) and shows the
                // deactivate icon.
                if (settings.isDateEnabled()) {
                    settings.setDateEnabled(false);
                    enableView.setImageResource(R.drawable.deactivate_lockscreen);
                } else {
                    settings.setDateEnabled(true);
                    enableView.setImageResource(R.drawable.activate_lockscreen);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_date);

        // The ad request starts before settings is assigned; the ad callbacks never touch
        // settings, so this order is harmless.
        loadNativeAd();

        settings = LockSettings.getInstance(this);

        enableView = (ImageView) findViewById(R.id.date_enable);

        ImageView done = (ImageView) findViewById(R.id.ic_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        enableView.setOnClickListener(this);

        findViewById(R.id.date_color).setOnClickListener(this);

        // The initial icon comes from the stored flag, so the screen opens showing the current
        // state.
        if (settings.isDateEnabled()) {
            enableView.setImageResource(R.drawable.activate_lockscreen);
        } else {
            enableView.setImageResource(R.drawable.deactivate_lockscreen);

        }


        findViewById(R.id.btn_back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_date_title);

    }
}
