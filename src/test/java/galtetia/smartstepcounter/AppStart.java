/*
 * Drives the app's first launch under Robolectric the way a new user would, and prints each
 * screen. start() launches IntroActivity with a launcher intent and answers two dialogs when they
 * appear: it taps cancel on the battery dialog and enters 170 and 65 in the body dialog. It then
 * waits for the next started activity and builds MainActivity from that intent. Between steps,
 * settle() advances wall time and looper time together so that work posted from other threads can
 * land. print() writes the visible texts of the screen and of each showing dialog, then renders
 * the window to a PNG under target.
 */
package galtetia.smartstepcounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here (run by name, see README): launches the
 * launcher activity as Android would, goes through a first start as a new user does and prints
 * what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity so that PedometerServer is already running while the intro
        // comes up; the returned handle is not kept.
        pedometer.PedometerServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        print(intro);
        // A first start, as a new user goes through it: "Later" on the battery step, then a
        // height of 170 cm and a weight of 65 kg.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each step acts only when the latest dialog is showing and holds that step's button, so a
        // start that skips the battery step falls through to the next check.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_cancel) != null) {
            System.out.println("(taps Later)");
            dialog.findViewById(R.id.btn_cancel).performClick();
            settle();
            print(intro);
        }
        // Read again because tapping Later can replace the dialog with the body setup dialog.
        dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.editHeightText) != null) {
            System.out.println("(enters 170 and 65, taps confirm)");
            ((EditText) dialog.findViewById(R.id.editHeightText)).setText("170");
            ((EditText) dialog.findViewById(R.id.editWeightText)).setText("65");
            dialog.findViewById(R.id.bunConfirm).performClick();
            settle();
        }
        Intent next = shadowOf(intro).getNextStartedActivity();
        // Polls for at most 30 settles, about 45 seconds of wall time, because the intro may start
        // MainActivity only after background work ends. If nothing is started, MainActivity is
        // never printed.
        for (int i = 0; i < 30 && next == null; i++) {
            settle();
            next = shadowOf(intro).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            // Built from the intent the intro started, so MainActivity gets the same extras it
            // would get on a device.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle();
            print(main);
        }
    }

    /**
     * Each of the 15 rounds sleeps 100 ms of wall time for other threads, then idles the main
     * looper for 100 ms of virtual time, about 1.5 seconds of each in total.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The isShowing filter drops dialogs that were shown earlier and have since been
        // dismissed.
        for (View dialogRoot : ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing()).map(d -> d.getWindow().getDecorView()).toList()) {
            System.out.println("-- dialog --");
            printTexts(dialogRoot);
        }
        // An exact 1080 by 1920 pass gives the view tree the size of the bitmap below; the NATIVE
        // graphics mode on the class makes draw() produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity class, so a later print of the same class
        // overwrites it. The target directory must exist, or FileOutputStream throws.
        File png = new File("target/screen-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + png.getAbsolutePath() + ")");
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields are TextViews too and print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
