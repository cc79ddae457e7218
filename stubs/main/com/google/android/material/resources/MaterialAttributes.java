/** Stand-in for library helpers: a finished Play services task and a theme boolean lookup. */
package x6;

import android.content.Context;
import android.content.res.TypedArray;

import s5.n_2;

public class b_2 {

    /** A task already finished with the result. */
    public static n_2 i(Object result) {
        n_2 task = new n_2();
        task.complete(result, null);
        return task;
    }

    /** The theme's boolean value for attr, or def when the theme does not set it. */
    public static boolean m(Context context, int attr, boolean def) {
        TypedArray values = context.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            return values.getBoolean(0, def);
        } finally {
            values.recycle();
        }
    }
}
