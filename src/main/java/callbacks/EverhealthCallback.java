package callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import app.pedometer.ContextHolder;
import app.pedometer.Logger;

import galtetia.smartstepcounter.EverHealthActivity;
import galtetia.smartstepcounter.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of everhealth_link.php (mode 17) and everhealth_cancel_link.php (mode 16). A 2xx answer
 * is a yes: a link shows the linked state, a cancel drops "eh" and shows the unlinked state. A
 * refused link (any other status) or a failed call drops "eh" and shows the unlinked state. The
 * holder's context is the EverHealthActivity that started the upload.
 */
public final class EverhealthCallback implements Callback {
    public final ContextHolder holder;
    public final SharedPreferences pre;
    public final int mode;
    public final boolean flag;

    public EverhealthCallback(ContextHolder holder, SharedPreferences pre, int mode, boolean flag) {
        this.holder = holder;
        this.pre = pre;
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.info("PEDOMETER_API", "│ EverHealth call failed: " + e);
        if (mode == 17) {
            unlink(0);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        boolean ok;
        try (Response r = response) {
            ok = r.isSuccessful();
            Logger.info("PEDOMETER_API", "│ EverHealth answered: " + r.code());
        }
        if (mode == 17) {
            if (ok) {
                show(true, 0);
            } else {
                // The address was not accepted.
                unlink(R.string.e_8);
            }
        } else if (ok) {
            unlink(R.string.e_6);
        }
    }

    /** Drops "eh" and shows the unlinked state, with a message unless it is 0. */
    private void unlink(int message) {
        pre.edit().remove("eh").apply();
        show(false, message);
    }

    /** Linked: address shown with cancel; unlinked: empty field with save. */
    private void show(boolean linked, int message) {
        EverHealthActivity activity = (EverHealthActivity) holder.context;
        activity.runOnUiThread(() -> {
            if (!linked) {
                activity.emailField.setText("");
            }
            activity.saveButton.setVisibility(linked ? View.GONE : View.VISIBLE);
            activity.cancelButton.setVisibility(linked ? View.VISIBLE : View.GONE);
            if (message != 0) {
                Toast.makeText(activity, activity.getResources().getString(message), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
