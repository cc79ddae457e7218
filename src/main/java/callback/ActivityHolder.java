package callback;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.stats.RankingEntry;
import app.ui.DialogDismissTask;

import galtetia.smartstepcounter.RankingActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of get_rank.php for the ranking screen (mode 20). The body is a JSON array with one
 * object per user, each holding the RankingEntry fields as strings:
 * {@code [{"deviceId":"…","name":"…","steps":"s0/s1/best","avatar":"a0/a1/best",
 * "locale":"ko_KR","tag":"yyyy-MM-dd/yyyy-MM-dd/yyyy-MM-dd"}, …]}. Slots 0 and 1 are two days
 * (today and yesterday, in either order, named by tag), slot 2 the user's best day; displayData
 * files the rows by those dates. Any failure shows empty lists.
 */
public final class ActivityHolder implements Callback {
    public final int mode;
    public final RankingActivity activity;

    public ActivityHolder(int mode, RankingActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new DialogDismissTask(this, 1));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ArrayList<RankingEntry> entries = new ArrayList<>();
        try (Response r = response) {
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code());
            }
            JSONArray array = new JSONArray(r.body().string());
            for (int n = 0; n < array.length(); n++) {
                JSONObject user = array.getJSONObject(n);
                entries.add(new RankingEntry(user.getString("deviceId"), user.getString("name"), user.getString("steps"),
                        user.getString("avatar"), user.getString("locale"), user.getString("tag")));
            }
        } catch (Exception e) {
            activity.runOnUiThread(new DialogDismissTask(this, 1));
            return;
        }
        activity.runOnUiThread(() -> {
            RankingActivity.displayData(activity, entries, true);
            new DialogDismissTask(this, 0).run();
        });
    }
}
