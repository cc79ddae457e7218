/** Stand-in for a library's queue of "a!b" entries; the deque (A) is also its lock. */
package b3;

import java.util.ArrayDeque;

public class i {
    public final ArrayDeque A = new ArrayDeque();
}
