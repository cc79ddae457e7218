/*
 * Gives each thread it creates a numbered name and the same daemon setting.
 */
package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the pool's threads and makes them daemons when asked. */
public class PoolThreadFactory implements ThreadFactory {
    private final boolean daemon;
    /**
     * The counter is atomic, so concurrent calls still get distinct names: "pool-1", then
     * "pool-2", and so on.
     */
    private final AtomicInteger count = new AtomicInteger();

    public PoolThreadFactory(Boolean daemon) {
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "pool-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
