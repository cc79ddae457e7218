/**
 * Stand-in for a Play services Tasks continuation (code 11, the only one used): makes a chain's new tail, which finishes
 * once the task before it did, whether it succeeded or failed.
 */
package n6;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class e_2 implements Continuation {
    public final int code;

    public e_2(int code) {
        this.code = code;
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}
