/*
 * Background picker. A grid shows one thumbnail per entry of BackgroundResources.thumbnails;
 * tapping one stores the matching entry of BackgroundResources.backgrounds in LockSettings and
 * closes the screen. A small native content ad is loaded into the placeholder frame. Back and the
 * back button return RESULT_OK, which MainActivity uses to decide on the rate dialog.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SetBackgroundActivity extends Activity {
    LockSettings settings;
    GridView backgroundGrid;
    TextView titleView;
    /**
     * Builds an AdLoader for a content ad and, on load, inflates ad_content_small, fills it
     * through populateNativeAd and swaps it into fl_adplaceholder. Failures are only logged with
     * the error code.
     */
    private void loadNativeAd(){
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                // Show the native ad.
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content_small, null);
                populateNativeAd(nativeAd, adView);
                frameLayout.removeAllViews();
                // removeAllViews before addView keeps at most one ad view in the placeholder.
                frameLayout.addView(adView);
            }
        });

        // Video assets in the ad start with sound on.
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
     * Registers the headline, image, body, call-to-action, logo and advertiser views on the ad
     * view, fills each from the ad, and binds the ad with setNativeAd only after every view is
     * set.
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
        // Only the first image is shown. With an empty list the image view is left as the layout
        // defines it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView())
                    .setImageDrawable(images.get(0).getDrawable());
        }
        // Set the logo image asset, image view
        NativeAd.Image adLogo = nativeAd.getLogo();
        // A missing logo is made INVISIBLE rather than GONE, so the layout keeps its space.
        if (adLogo == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(adLogo.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }
    @Override
    public void onBackPressed() {
        // RESULT_OK on request code 123 lets MainActivity run checkRateDialog.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_background);
        loadNativeAd();

        settings = LockSettings.getInstance(SetBackgroundActivity.this);
        backgroundGrid = (GridView) findViewById(R.id.bg_grid);
        backgroundGrid.setAdapter(new BackgroundAdapter(SetBackgroundActivity.this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.txt_bg_title);
    }

    /**
     * Adapter over the thumbnail array. One position indexes both thumbnails and backgrounds, so
     * backgrounds needs at least as many entries as thumbnails, in matching order.
     */
    public class BackgroundAdapter extends BaseAdapter {
        Context context;
        public BackgroundAdapter(Context c) {
            context = c;
        }
        @Override
        public int getCount() {
            return BackgroundResources.thumbnails.length;
        }

        @Override
        public Object getItem(int position) {
            return BackgroundResources.thumbnails[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, as there is no other key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.layout_bg_grid_items, null);
            ImageView imageView = itemView.findViewById(R.id.img_bg);
            imageView.setImageResource(BackgroundResources.thumbnails[position]);
            // setClipToOutline exists only from API 21, so older devices show the thumbnail
            // unclipped.
            if (Build.VERSION.SDK_INT >= 21) {
                imageView.setClipToOutline(true);
            }
            // The position is kept in the tag and read back in the click handler through toString
            // and parseInt. Example: tapping the third tile stores backgrounds[2].
            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a background finishes without setResult, so MainActivity gets the
                    // default RESULT_CANCELED and does not run checkRateDialog.
                    settings.setBackgroundResource(BackgroundResources.backgrounds[Integer.parseInt(v.getTag().toString())]);
                    finish();
                }
            });
            return itemView;
        }
    }
}
