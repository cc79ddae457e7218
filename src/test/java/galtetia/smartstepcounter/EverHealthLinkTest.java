/*
 * Checks how EverHealthActivity links and unlinks an email address through a PedometerServer that
 * is started before each test and stopped after it. The server's links map, keyed by device id,
 * and its calls list show what reached it. The stored address is kept under "eh" and the device id
 * under "uid" in STEP_P. Linking shows the cancel button and hides save, and cancelling does the
 * reverse. Background sends are awaited with RankingTest.waitFor, and storeSteps from the same
 * class stores step counts first.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static galtetia.smartstepcounter.RankingTest.storeSteps;
import static galtetia.smartstepcounter.RankingTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pedometer.PedometerServer;

/** The EverHealth screen links and unlinks an address at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EverHealthLinkTest {
    PedometerServer server;
    SharedPreferences prefs;

    @Before
    public void up() throws Exception {
        // A new server for each test keeps links and calls from one test out of the next.
        server = PedometerServer.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("STEP_P", 0);
        // "this-device" is the id that the server keys the link under.
        prefs.edit().putString("uid", "this-device").commit();
        storeSteps(1200, 3400);
    }

    @After
    public void down() throws Exception {
        server.stop();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void linkingAValidAddressStoresItAndTheServerRecordsTheLink() throws Exception {
        EverHealthActivity screen = Robolectric.buildActivity(EverHealthActivity.class).setup().get();
        screen.emailField.setText("walker@mail.example");
        screen.saveButton.performClick();

        // The send runs off the main thread, so the test waits first for the server's record and
        // then for the buttons to swap.
        waitFor(() -> server.links.containsKey("this-device"));
        waitFor(() -> screen.cancelButton.getVisibility() == View.VISIBLE);
        assertEquals("walker@mail.example", server.links.get("this-device"));
        assertEquals("walker@mail.example", prefs.getString("eh", ""));
        assertEquals(View.GONE, screen.saveButton.getVisibility());
    }

    @Test
    public void aMalformedAddressShowsE8AndSendsNothing() throws Exception {
        EverHealthActivity screen = Robolectric.buildActivity(EverHealthActivity.class).setup().get();
        screen.emailField.setText("walker@");
        // Validation happens before any send, so the toast shows at once.
        screen.saveButton.performClick();

        assertEquals(text(R.string.e_8), ShadowToast.getTextOfLatestToast());
        // About one second of sleeps and idles gives any background send time to arrive, so the
        // empty calls check has meaning.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.calls.isEmpty());
        assertFalse(prefs.contains("eh"));
    }

    @Test
    public void cancellingRemovesTheAddressAndTheServersLink() throws Exception {
        // No steps in the last three days: the cancel carries none, so it is sent all the same.
        storeSteps(0, 0);
        // Both sides start out linked, so the screen opens with the address filled in and cancel
        // showing.
        prefs.edit().putString("eh", "walker@mail.example").commit();
        server.links.put("this-device", "walker@mail.example");
        EverHealthActivity screen = Robolectric.buildActivity(EverHealthActivity.class).setup().get();
        assertEquals("walker@mail.example", screen.emailField.getText().toString());
        screen.cancelButton.performClick();

        waitFor(() -> server.links.isEmpty() && !prefs.contains("eh"));
        waitFor(() -> screen.saveButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.cancelButton.getVisibility());
        assertEquals("", screen.emailField.getText().toString());
        // e_6 is the toast shown after a cancel.
        assertEquals(text(R.string.e_6), ShadowToast.getTextOfLatestToast());
    }

    /** A link the server refuses (no device id yet) or cannot answer drops the stored address. */
    @Test
    public void aRefusedOrUnansweredLinkDropsTheAddress() throws Exception {
        // With an empty uid the call still reaches the server, but the server refuses the link.
        prefs.edit().putString("uid", "").commit();
        EverHealthActivity screen = Robolectric.buildActivity(EverHealthActivity.class).setup().get();
        screen.emailField.setText("walker@mail.example");
        screen.saveButton.performClick();

        waitFor(() -> !server.calls.isEmpty() && !prefs.contains("eh"));
        // A refusal shows the e_8 toast, the same text as for a malformed address.
        waitFor(() -> text(R.string.e_8).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.links.isEmpty());
        assertEquals(View.VISIBLE, screen.saveButton.getVisibility());

        // With the server stopped, the call gets no answer. The toast reset makes the count below
        // cover only this attempt.
        server.stop();
        ShadowToast.reset();
        prefs.edit().putString("uid", "this-device").commit();
        screen.emailField.setText("walker@mail.example");
        screen.saveButton.performClick();
        // The address is stored before the send and removed when the send fails.
        assertTrue(prefs.contains("eh"));
        waitFor(() -> !prefs.contains("eh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.saveButton.getVisibility());
        // An unanswered link drops the address without any toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
