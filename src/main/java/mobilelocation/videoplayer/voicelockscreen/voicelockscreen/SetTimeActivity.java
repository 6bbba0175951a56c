/*
 * Screen for the lock-screen clock. It toggles whether the time is shown, picks its color and
 * chooses between 12-hour and 24-hour style through a single-choice dialog. Every change is stored
 * in the LockSettings object fetched in onCreate. onCreate reads settings, starts an asynchronous
 * native ad request, sets the toggle icon from the stored flag and routes the views to onClick.
 * The ad is filled in by bindNativeAd when the loader callback delivers it. The format dialog
 * preselects a row from the stored flag and saves only on OK. Leaving through the back key, back
 * button or done icon always sets RESULT_OK before finishing.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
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
import mobilelocation.videoplayer.voicelockscreen.data.BackgroundResources;
import mobilelocation.videoplayer.voicelockscreen.data.LockSettings;

/**
 * One onClick switch on the view id handles the color, format, toggle and back views; the done
 * icon has its own listener.
 */
public class SetTimeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Store for the time flag, color and format; assigned first in onCreate, before the ad request
     * and any listener.
     */
    LockSettings settings;
    /**
     * Toggle icon kept in step with isTimeEnabled by onCreate and by each flip in onClick.
     */
    ImageView enableView;
    TextView titleView;
    /**
     * Row index preselected in the format dialog: 0 when 12-hour format is on, 1 otherwise.
     */
    int selectedFormat;

    /**
     * Fills the inflated ad view from a loaded content ad. The asset views are registered by id
     * first, then the headline, body, call-to-action and advertiser text, the first image and the
     * logo are set, and the ad object is attached last. The casts depend on the view types in the
     * ad_content layout.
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

        // Only the first image is shown; an empty list leaves the image view as inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Hide the logo view when the ad has no logo.
        NativeAd.Image logoImage = nativeAd.getLogo();

        // A missing logo hides the view but keeps its space, so the other assets keep their
        // places.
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
     * Asks for one native content ad with the admob_native_advance unit id; the answer arrives
     * later through the listeners, and the screen works without it.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                // Found at callback time; by then setContentView has run, so the placeholder
                // exists.
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                bindNativeAd(nativeAd, adView);
                // Clearing first leaves the new ad as the frame's only child.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Ad video starts unmuted.
        VideoOptions adOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(adOptions).build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure is only logged with its error code; no retry is made.
                Log.e("jdoe", "Failed to load native ad:: " + errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Always opens on white instead of the stored time color.
     */
    private void showColorPicker() {
        // Color picker dialog; the chosen color becomes the time color.
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Dragging selections are ignored; only OK saves.
                    @Override
                    public void onColorSelected(int color) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The color is stored only here; cancel keeps the old time color.
                        settings.setTimeColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build().show();
    }

    /**
     * Shows a single-choice dialog over BackgroundResources.TIME_FORMATS with the current format
     * checked. On OK the checked entry's text decides the stored flag; Cancel and row clicks
     * change nothing.
     */
    private void showTimeFormatDialog() {
        // The preselection assumes the 12-hour entry sits at index 0 of TIME_FORMATS.
        if (settings.is12HourFormat()) {
            selectedFormat = 0;
        } else {
            selectedFormat = 1;
        }


        // The ContextThemeWrapper applies the AlertDialogCustom style to this dialog only.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("Select Time format")
                .setSingleChoiceItems(BackgroundResources.TIME_FORMATS, selectedFormat, new DialogInterface.OnClickListener() {

                    // A row click only moves the check mark; nothing is stored until OK.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                        // Set the action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the checked row from the dialog's list view rather than from
                        // selectedFormat, so the user's latest choice is used.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        String format = BackgroundResources.TIME_FORMATS[selectedPosition];

                        // The flag follows the entry's text, not its index: only an entry equal to
                        // "12 hours" turns 12-hour format on, and any other entry turns it off.
                        if (format.equals("12 hours")) {
                            settings.set12HourFormat(true);
                        }
                        else
                        {
                            settings.set12HourFormat(false);
                        }

                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })

                .show();
    }

    @Override
    public void onBackPressed() {
        // The back key finishes with RESULT_OK, like the back and done buttons.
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
            case R.id.time_color: {
                showColorPicker();
                break;
            }
            case R.id.time_format: {
                showTimeFormatDialog();
                break;
            }
            case R.id.time_enable: {
                // Flips the stored flag and its icon together, e.g. enabled, then a tap calls
                // setTimeEnabled(false) and shows the deactivate icon.
                if (settings.isTimeEnabled()) {
                    settings.setTimeEnabled(false);
                    enableView.setImageResource(R.drawable.deactivate_lockscreen);
                } else {
                    settings.setTimeEnabled(true);
                    enableView.setImageResource(R.drawable.activate_lockscreen);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as window features cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_time);

        settings = LockSettings.getInstance(this);

        // The ad request does not block the screen; its callbacks touch only the ad views.
        loadNativeAd();

        ImageView done = (ImageView) findViewById(R.id.ic_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.time_color).setOnClickListener(this);
        findViewById(R.id.time_format).setOnClickListener(this);

        enableView = (ImageView) findViewById(R.id.time_enable);

        enableView.setOnClickListener(this);

        // The starting icon reflects the stored flag, so the screen opens on the current state.
        if (settings.isTimeEnabled()) {
            enableView.setImageResource(R.drawable.activate_lockscreen);
        } else {
            enableView.setImageResource(R.drawable.deactivate_lockscreen);

        }

        findViewById(R.id.btn_back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_time_title);

    }
}
