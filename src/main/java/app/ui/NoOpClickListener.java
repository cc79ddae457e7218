/*
 * Click listener that only reads the clicked view's id and changes nothing.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        v.getId();
    }
}
