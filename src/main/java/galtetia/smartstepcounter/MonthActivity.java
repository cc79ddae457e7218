/*
 * Shows a monthly calendar with an adaptive banner below it: onCreate routes taps on the calendar
 * grid to a click listener and, unless finishing, initializes Mobile Ads, adds a new AdView to the
 * container and loads a banner sized to the container's width.
 */
package galtetia.smartstepcounter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import galtetia.smartstepcounter.calendar.CalendarCustomView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AdInitListener;
import app.ui.ListItemClickListener;

import app.pedometer.DateLocaleUtil;

public class MonthActivity extends AppCompatActivity {

    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public final void attachBaseContext(Context base) {
        // On Android 13 and later the context is wrapped by applyLocale, then loadLocale runs;
        // earlier versions attach it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            super.attachBaseContext(DateLocaleUtil.applyLocale(base));
            DateLocaleUtil.loadLocale(base);
        } else {
            super.attachBaseContext(base);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month);

        adContainer = findViewById(R.id.ad_view_container);

        CalendarCustomView customCalendar = findViewById(R.id.custom_calendar);
        GridView calendarGrid = customCalendar.findViewById(R.id.calendar_grid);
        // Taps on grid cells go to ListItemClickListener with argument 1.
        calendarGrid.setOnItemClickListener(new ListItemClickListener(1));

        // Any failure in the ad setup is swallowed, so the calendar still shows.
        try {

            if (!this.isFinishing()) {
                MobileAds.initialize(this, new AdInitListener(6));
                this.adView = new AdView(this);
                this.adView.setAdUnitId(getString(R.string.banner_ad_id));
                adContainer.addView(this.adView);
                loadAdaptiveBanner();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Width in dp is the container width in pixels, or the screen width when the container is not
     * laid out yet and reports 0, divided by density; e.g. 1080 px at density 3.0 gives a 360 dp
     * banner.
     */
    public final void loadAdaptiveBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = this.adContainer.getWidth();
        if (adWidthPixels == 0)
            adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // The ad size has to be set before loadAd is called.
        this.adView.setAdSize(adSize);
        this.adView.loadAd(adRequest);
    }

    /**
     * Closes this screen.
     */
    public void onBtnExitClicked(View view) {
        finish();
    }
}
