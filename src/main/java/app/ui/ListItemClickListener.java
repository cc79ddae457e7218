/*
 * Item click listener for the history list. StepListFragment registers it with code 0, where a
 * click does nothing; other codes only look up the row's event image view.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import galtetia.smartstepcounter.R;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final int code ;

    public ListItemClickListener(int i) {
        this.code = i;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.code) {
            case 0:
                break;
            default:
                ImageView eventImage = (ImageView) view.findViewById(R.id.event_id);
                break;
        }
    }
}
