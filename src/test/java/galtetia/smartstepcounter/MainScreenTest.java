/*
 * Tests three parts of MainActivity: the exit dialog shown on back, switching between the today,
 * history and settings fragments, and how many times Mobile Ads is initialized once consent is
 * given. A Robolectric shadow replaces MobileAds.initialize and counts, in a static field, only
 * the calls whose AdInitListener has listenerId 5. The counter is not reset between tests, so the
 * consent test sets it to zero itself. Every test launches through launch(), which stores the body
 * values and idles the main looper.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.ui.AdInitListener;
import app.ui.ConsentUpdateListener;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Main screen: the tab bar, the exit dialog on back, and the consent-driven ads start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.CountingMobileAds.class, instrumentedPackages = "com.google.android.gms.ads")
public class MainScreenTest {

    /** Counts the app's Mobile Ads initializations made after consent (listener 5). */
    @Implements(MobileAds.class)
    public static class CountingMobileAds {
        /**
         * Static, so the static initialize shadow can update it. Calls whose listener id is not 5
         * leave it unchanged.
         */
        static int afterConsent;

        @Implementation
        public static void initialize(Context context, OnInitializationCompleteListener listener) {
            // The cast assumes every listener the app passes to initialize is an AdInitListener.
            if (((AdInitListener) listener).listenerId == 5) {
                afterConsent++;
            }
        }
    }

    private static MainActivity launch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("STEP_P", 0).edit()
                .putInt("h", 170).putInt("w", 65).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void pressBack(MainActivity main) {
        // Sends both a down event and an up event for the back key, as a real press would, and
        // then idles.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickTab(MainActivity main, int tabTextId) {
        ((View) main.findViewById(tabTextId).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = launch();

        pressBack(main);
        Dialog exit = ShadowDialog.getLatestDialog();
        // Back shows the activity's own exitDialog field, which contains the exit ad view.
        assertSame(main.exitDialog, exit);
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.ad_view_exit));
        exit.findViewById(R.id.buttonCancel).performClick();
        assertFalse(exit.isShowing());
        // Cancelling closes the dialog and leaves the activity running.
        assertFalse(main.isFinishing());

        pressBack(main);
        // A second back press shows the same dialog instance again.
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.buttonConfirm).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = launch();
        assertNotNull(main.findViewById(R.id.step_count_txt));

        clickTab(main, R.id.tab_log_txt);
        assertNotNull(main.findViewById(R.id.singleLayout));
        assertNull(main.findViewById(R.id.step_count_txt));
        // The interstitial has no fill: the wait ends and the screen takes touches again.
        assertFalse(main.progressDialog.isShowing());
        // The window must not keep FLAG_NOT_TOUCHABLE, so the masked bits must be zero.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        clickTab(main, R.id.tab_setting_txt);
        assertNotNull(main.findViewById(R.id.body_layout));
        assertNull(main.findViewById(R.id.singleLayout));

        clickTab(main, R.id.tab_today_txt);
        assertNotNull(main.findViewById(R.id.step_count_txt));
        assertNull(main.findViewById(R.id.body_layout));
    }

    @Test
    public void consentInitializesAdsOnceHoweverOftenAnswered() {
        // Set to zero because the static counter keeps its value across tests.
        CountingMobileAds.afterConsent = 0;
        MainActivity main = launch();
        assertTrue(main.consentInfo.canRequestAds());
        // Launching the activity alone is expected to give exactly one initialization after
        // consent.
        assertEquals(1, CountingMobileAds.afterConsent);

        // A listener built with id 9 reports consent again. While adInitialized is still set,
        // repeated successes do not initialize again.
        ConsentUpdateListener again = new ConsentUpdateListener(9, main);
        again.onConsentInfoUpdateSuccess();
        again.onConsentInfoUpdateSuccess();
        assertEquals(1, CountingMobileAds.afterConsent);

        // An answer that comes in before anything started the ads starts them, once.
        main.adInitialized.set(false);
        // Once the flag is cleared, the first success initializes once more and sets the flag
        // again, so the second call adds nothing: the count goes from 1 to 2.
        again.onConsentInfoUpdateSuccess();
        again.onConsentInfoUpdateSuccess();
        assertEquals(2, CountingMobileAds.afterConsent);
    }
}
