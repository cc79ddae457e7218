/*
 * Shows the user's badges from BadgeProvider in a vertical RecyclerView and places an adaptive
 * AdMob banner in a container below it. When launched with a "badgeId" extra it also opens a
 * full-screen dialog with that badge's image and title, and the "is_new_badge" extra decides
 * whether confetti plays. onCreate builds the ad view and calls loadBannerAd, which sizes the
 * banner through getAdSize from adContainer's width.
 */
package galtetia.smartstepcounter;

import adapter.BadgeAdapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AdInitListener;
import app.ui.DismissClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import helper.BadgeProvider;

import java.util.ArrayList;

public class BadgeActivity extends AppCompatActivity {

    public RecyclerView badgeRecyclerView;
    /**
     * Created only in onCreate when the activity is not finishing; loadBannerAd dereferences it,
     * so it must not run before that.
     */
    public com.google.android.gms.ads.AdView adView;
    public FrameLayout adContainer;

    public void onBtnExitClicked(View v) {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);

        badgeRecyclerView = findViewById(R.id.rv_badges);
        badgeRecyclerView.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL));

        // The adapter's items and context fields are filled before setAdapter, so the first bind
        // already has both.
        ArrayList badges = BadgeProvider.getBadges(this);
        BadgeAdapter adapter = new BadgeAdapter();
        adapter.items = badges;
        adapter.context = this;
        badgeRecyclerView.setAdapter(adapter);

        // 配置 AdMob Banner
        adContainer = findViewById(R.id.ad_view_container);
        try {
            // An activity that is already closing skips building the ad view, which leaves
            // adContainer empty.
            if (!isFinishing()) {
                MobileAds.initialize(this, new AdInitListener(0));
                adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdUnitId(getString(R.string.banner_ad_id));
                adContainer.addView(adView);
                // Called from onCreate, before layout, so adContainer usually still reports width
                // 0 and getAdSize falls back to the screen width.
                loadBannerAd();
            }
        } catch (Exception ignored) {
            // AdMob 初始化失败时不影响正常显示
        }

        boolean isNewBadge = getIntent().getBooleanExtra("is_new_badge", false);
        String badgeId = getIntent().getStringExtra("badgeId");

        // Without a badgeId no dialog is shown and only the list appears.
        if (badgeId != null) {
            int imageRes = 0;
            String message = "새로운 뱃지를 획득했습니다!";
            // Step-count ids keep the fixed default message, while rank ids "1" to "3" also swap
            // in a string resource. For example, "badge_10k" gives badge_10000 with the default
            // text, and any unknown id leaves imageRes at 0, so no dialog opens.
            switch (badgeId) {
                case "badge_5k": imageRes = R.drawable.badge_5000; break;
                case "badge_10k": imageRes = R.drawable.badge_10000; break;
                case "badge_15k": imageRes = R.drawable.badge_15000; break;
                case "badge_20k": imageRes = R.drawable.badge_20000; break;
                case "badge_30k": imageRes = R.drawable.badge_30000; break;
                case "badge_50k": imageRes = R.drawable.badge_50000; break;
                case "1": imageRes = R.drawable.rank_1; message = getResources().getString(R.string.b_4); break;
                case "2": imageRes = R.drawable.rank_2; message = getResources().getString(R.string.b_5); break;
                case "3": imageRes = R.drawable.rank_3; message = getResources().getString(R.string.b_6); break;
            }

            if (imageRes != 0) {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_full_badge);
                // getWindow can return null, so the background and size are set only when a window
                // exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The transparent dialog fills the window.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                TextView txtTitle = dialog.findViewById(R.id.tv_badge_title);
                ImageView imgBadge = dialog.findViewById(R.id.iv_badge_image);
                Button btnConfirm = dialog.findViewById(R.id.btn_badge_confirm);
                LottieAnimationView confetti = dialog.findViewById(R.id.lottie_dialog_confetti);

                txtTitle.setText(message);
                imgBadge.setImageResource(imageRes);

                if (isNewBadge) {
                    confetti.setVisibility(View.VISIBLE);
                    // Start the confetti animation
                    confetti.playAnimation();
                } else {
                    confetti.setVisibility(View.GONE);
                }

                // The confirm button receives the dialog itself through DismissClickListener.
                btnConfirm.setOnClickListener(new DismissClickListener(dialog, 0));
                dialog.show();
            }
        }
    }


    /**
     * The size must be set on adView before loadAd is called.
     */
    public final void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // A container not yet laid out reports 0, so the full display width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp for the adaptive size; for example, 1080 px at density 2.625 gives
        // 411 dp, because 411.43 is truncated.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
