/** Stand-in for a Play services Tasks continuation (code 7, the only one used): runs the callable it holds, whatever the previous task gave. */
package a3;

import java.util.concurrent.Callable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class c_2 implements Continuation {
    public final int code;
    public final Callable callable;

    public c_2(int code, Callable callable) {
        this.code = code;
        this.callable = callable;
    }

    @Override
    public Object then(Task task) throws Exception {
        return callable.call();
    }
}
