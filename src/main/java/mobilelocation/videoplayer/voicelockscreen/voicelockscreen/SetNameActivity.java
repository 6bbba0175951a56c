/*
 * Screen for the name shown on the lock screen. It toggles whether the name is displayed, picks
 * its color and edits the text through a full-screen dialog, storing each change in the
 * LockSettings object fetched in onCreate. onCreate inflates the layout, starts an asynchronous
 * native ad request, sets the toggle icon from the stored flag and routes the views to onClick.
 * The name_set view opens the dialog through showNameDialog. The dialog's save and cancel views
 * are also routed back to onClick, which works through the nameDialog and nameInput fields that
 * showNameDialog filled in. Leaving by the back key, back button or done icon always sets
 * RESULT_OK first.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
 * A single onClick switch on the view id serves views in both the activity layout and the name
 * dialog; the done icon has its own listener.
 */
public class SetNameActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Store for the name, its color and its enabled flag; assigned in onCreate before any click
     * can reach the handlers.
     */
    LockSettings settings;
    /**
     * Toggle icon whose image follows isNameEnabled and is swapped in onClick on every flip.
     */
    ImageView enableView;

    /**
     * Current name dialog; each showNameDialog call replaces it, and the save and cancel branches
     * dismiss it.
     */
    Dialog nameDialog;
    TextView titleView;
    /**
     * Text field inside the current dialog; save reads it and cancel clears it.
     */
    EditText nameInput;

    /**
     * Copies a loaded native content ad into the inflated ad view. The asset views are registered
     * by id before any text or image is set, and the ad object is attached last. The TextView and
     * ImageView casts rely on the ad_content layout's view types.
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

        // Only the first image is used; an empty image list leaves the image view untouched.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Hide the logo view when the ad has no logo.
        NativeAd.Image logoImage = nativeAd.getLogo();

        // With no logo the view is hidden but keeps its space, so the layout does not shift.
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
     * Starts an asynchronous request for one native content ad using the admob_native_advance unit
     * id; the screen does not wait for it and still works if it fails.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                // Looked up when the ad arrives; the activity layout is in place by then because
                // setContentView preceded loadNativeAd.
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                bindNativeAd(nativeAd, adView);
                // Removing old children makes the new ad view the frame's only child.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video in the ad plays with sound from the start.
        VideoOptions adOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(adOptions).build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged; the placeholder keeps its layout content.
                Log.e("jdoe", "Failed to load native ad:: " + errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens on white each time rather than on the stored name color.
     */
    private void showColorPicker() {
        // Color picker dialog; the chosen color becomes the name color.
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Intermediate picks are ignored; only the OK button below changes anything.
                    @Override
                    public void onColorSelected(int color) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The chosen color is stored only on OK; cancel keeps the previous name
                        // color.
                        settings.setNameColor(selectedColor);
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
     * Builds a new untitled, full-screen dialog with a translucent theme for editing the name and
     * shows it. A stored name is put back into the field. Its save and cancel views are wired to
     * this activity's onClick.
     */
    public void showNameDialog() {
        nameDialog = new Dialog(this, android.R.style.Theme_Translucent);

        // The display size is read so the dialog window can be stretched to the full width and
        // height in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Requested before the dialog's setContentView, since window features must be set before
        // content.
        nameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nameDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        nameDialog.setContentView(R.layout.layout_name_dialog);
        // The dialog's window covers the whole display.
        nameDialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        // Tapping outside dismisses without saving, like cancel but without clearing the field.
        nameDialog.setCanceledOnTouchOutside(true);

        Window window = nameDialog.getWindow();

        // Searched through the dialog's window because the field belongs to the dialog layout, not
        // the activity layout.
        nameInput = (EditText) window.findViewById(R.id.etext_enter_name);

        if (settings.getName() != "")
        {
            // The stored name is placed in the field and focused so the user edits it rather than
            // retyping.
            nameInput.setText(settings.getName());
            nameInput.requestFocus();
        }

        // Save and cancel can only be tapped after this method has set nameDialog and nameInput,
        // which their onClick branches use.
        window.findViewById(R.id.name_save).setOnClickListener(this);
        window.findViewById(R.id.name_cancel).setOnClickListener(this);
        nameDialog.show();
    }

    @Override
    public void onBackPressed() {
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
            case R.id.name_color: {
                showColorPicker();
                break;
            }
            case R.id.name_enable: {
                // Flips the stored flag and swaps the icon together, e.g. disabled, then a tap
                // calls setNameEnabled(true) and shows the activate icon.
                if (settings.isNameEnabled()) {
                    settings.setNameEnabled(false);
                    enableView.setImageResource(R.drawable.deactivate_lockscreen);
                } else {
                    settings.setNameEnabled(true);
                    enableView.setImageResource(R.drawable.activate_lockscreen);
                }
                break;
            }
            case R.id.name_set: {
                showNameDialog();
                break;
            }
            case R.id.name_save: {
                // The field text is stored as it is, including an empty string when the field was
                // cleared.
                String name = nameInput.getText().toString();
                settings.setName(name);
                nameDialog.dismiss();
                break;
            }
            case R.id.name_cancel: {
                // Closes without touching the stored name; the next showNameDialog builds a fresh
                // dialog and fills it again from settings.
                nameInput.setText("");
                nameDialog.dismiss();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_name);

        loadNativeAd();

        settings = LockSettings.getInstance(this);

        ImageView done = (ImageView) findViewById(R.id.ic_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.name_color).setOnClickListener(this);
        findViewById(R.id.name_set).setOnClickListener(this);

        enableView = (ImageView) findViewById(R.id.name_enable);

        enableView.setOnClickListener(this);

        // The icon starts out matching the stored flag.
        if (settings.isNameEnabled()) {
            enableView.setImageResource(R.drawable.activate_lockscreen);
        } else {
            enableView.setImageResource(R.drawable.deactivate_lockscreen);

        }

        findViewById(R.id.btn_back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_name_title);

    }
}
