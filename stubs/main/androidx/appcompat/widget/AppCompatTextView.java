package l;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for AndroidX AppCompatTextView: a plain TextView. */
public class y0_2 extends TextView {

    public y0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
