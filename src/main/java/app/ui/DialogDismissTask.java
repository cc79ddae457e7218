/*
 * Closes the ranking screen's dialog from a Runnable. The holder's activity is cast to
 * RankingActivity, which throws for any other activity type. Mode 0 only dismisses the dialog if
 * it is showing, while every other mode first passes an empty list to displayData.
 */
package app.ui;

import callback.ActivityHolder;
import galtetia.smartstepcounter.RankingActivity;

import java.util.ArrayList;

public final class DialogDismissTask implements Runnable {
    public final int mode;
    public final ActivityHolder owner;

    public DialogDismissTask(ActivityHolder activityHolder, int i) {
        this.mode = i;
        this.owner = activityHolder;
    }

    @Override
    public final void run() {
        RankingActivity rankingActivity = (RankingActivity) this.owner.activity;
        switch (this.mode) {
            case 0:
                if (rankingActivity.dialog.isShowing()) {
                    rankingActivity.dialog.dismiss();
                }
                break;
            default:
                // Show empty rankings, then close the progress dialog
                RankingActivity.displayData(rankingActivity, new ArrayList<>(), false);
                if (rankingActivity.dialog.isShowing()) {
                    rankingActivity.dialog.dismiss();
                }
                break;
        }
    }
}
