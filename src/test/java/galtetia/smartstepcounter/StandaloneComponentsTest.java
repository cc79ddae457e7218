/*
 * Plain JUnit tests that call helper classes directly, with no Android runtime: a solver's
 * weighted variable list, a token parser over a queue, a builder and parser registry, a task
 * runner with a continuation, and a thread-pool factory. Each test builds its inputs by hand and
 * checks the helpers' return values, the fields they change and the exceptions they throw. Two
 * private helpers set up solver variables whose ids match their array index and read ids back in
 * list order.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.ads.core.AdActionHandler;
import app.ads.core.QueuedToken;
import app.ads.core.QueuedTokenParser;
import app.layout.ConstraintSystem;
import app.pedometer.DateLocaleUtil;
import app.solver.SolverCache;
import app.solver.SolverVariable;
import app.solver.WeightedVariableList;

import com.google.android.gms.internal.ads.a81;
import com.google.android.gms.internal.ads.o21;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import migration.MigrationScope;

import org.junit.Test;

/** Public helpers of the first commit that no screen calls, run through their own code. */
public class StandaloneComponentsTest {

    /**
     * Installs the array as the system's solverVariables and gives variable i the id i, so the
     * order assertions can compare plain id arrays.
     */
    private static SolverVariable[] variables(ConstraintSystem system, int count) {
        SolverVariable[] vars = new SolverVariable[count];
        for (int i = 0; i < count; i++) {
            vars[i] = new SolverVariable();
            vars[i].id = i;
        }
        system.solverVariables = vars;
        return vars;
    }

    private static int[] ids(WeightedVariableList list) {
        // Reads the ids in the list's own order, from position 0 up to getCurrentSize() - 1.
        int[] ids = new int[list.getCurrentSize()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.getVariable(i).id;
        }
        return ids;
    }

    @Test
    public void weightedListKeepsIdsInOrderSumsRepeatsAndDropsNearZero() {
        ConstraintSystem system = new ConstraintSystem();
        SolverVariable[] v = variables(system, 10);
        SolverCache row = new SolverCache();
        WeightedVariableList list = new WeightedVariableList(row, system);

        // Adds ids 5, 2 and 9 out of order, then 5 again and a 0.0005 weight for 7: the list sorts
        // by id, sums the repeat (1 + 0.5 = 1.5), and never enters 7 because 0.0005 lies inside
        // the ±0.001 band.
        list.add(v[5], 1f, true);
        list.add(v[2], 2f, true);
        list.add(v[9], 3f, true);
        list.add(v[5], 0.5f, true);
        list.add(v[7], 0.0005f, true);
        assertArrayEquals(new int[] {2, 5, 9}, ids(list));
        assertEquals(1.5f, list.get(v[5]), 0f);
        assertEquals(0f, list.get(v[7]), 0f);
        // Adding 5 twice still counts one reference, while 7, never entered, keeps 0.
        assertEquals(1, v[5].referenceCount);
        assertEquals(0, v[7].referenceCount);

        // A sum inside the ±0.001 band unlinks the entry and detaches it from the row.
        list.add(v[5], -1.4995f, true);
        // 1.5 − 1.4995 = 0.0005, so 5 is removed and the ids left are 2 and 9.
        assertArrayEquals(new int[] {2, 9}, ids(list));
        assertEquals(0, v[5].referenceCount);
        assertFalse(v[5].rows.contains(row));
        assertTrue(v[2].rows.contains(row));
    }

    @Test
    public void weightedListStaysOrderedWhenItGrowsAndReusesRemovedSlots() {
        ConstraintSystem system = new ConstraintSystem();
        SolverVariable[] v = variables(system, 20);
        WeightedVariableList list = new WeightedVariableList(new SolverCache(), system);
        // Inserting ids 11 down to 0 places each new entry in front of all others and adds twelve
        // of them, yet the ids read back in ascending order.
        for (int id = 11; id >= 0; id--) {
            list.add(v[id], id + 1, true);
        }
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, ids(list));

        // remove returns the weight the entry held: id 3 was added with 3 + 1 = 4.
        assertEquals(4f, list.remove(v[3], true), 0f);
        list.add(v[15], 2f, true);
        // 15 goes after 11, and 3 comes back in its sorted place with the new weight 7.
        list.add(v[3], 7f, true);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 15}, ids(list));
        assertEquals(7f, list.get(v[3]), 0f);
        assertEquals(12f, list.get(v[11]), 0f);
    }

    @Test
    public void queuedTokenSplitsAtOneBangOnlyAndLeavesTheQueueAsItWas() {
        QueuedTokenParser parser = new QueuedTokenParser(null, null);
        // The queue is replaced by a fresh instance whose list A the test fills by hand before
        // each peek.
        parser.queue = new b3.i();
        // An empty queue gives null.
        assertNull(parser.peekParsedToken());

        parser.queue.A.add("a!b");
        QueuedToken token = parser.peekParsedToken();
        assertEquals("a", token.first);
        assertEquals("b", token.second);
        // A second peek returns the same first part, so peeking leaves the entry in the queue.
        assertEquals("a", parser.peekParsedToken().first);

        parser.queue.A.clear();
        parser.queue.A.add("a!");
        // A trailing "!" yields an empty second part, not null.
        token = parser.peekParsedToken();
        assertEquals("a", token.first);
        assertEquals("", token.second);

        parser.queue.A.clear();
        parser.queue.A.add("a!b!c");
        // Two "!" marks make the entry unparsable: the peek returns null and the entry stays, one
        // item in the list.
        assertNull(parser.peekParsedToken());
        assertEquals(1, parser.queue.A.size());
    }

    @Test
    public void rolloutBuildNamesEveryMissingProperty() {
        try {
            // With only the number given, all four required properties are unset, and the message
            // names each in this order, separated by spaces.
            new AdActionHandler(9).build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: rolloutVariant parameterKey parameterValue"
                    + " templateVersion", e.getMessage());
        }
        try {
            // Here only parameterValue is null, so the message names just that one.
            new AdActionHandler("key", new k7.x0_2(), null, 3L, 9).build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: parameterValue", e.getMessage());
        }
        assertEquals("value", new AdActionHandler("key", new k7.x0_2(), "value", 3L, 9).build().parameterValue);
    }

    @Test
    public void registryRefusesANonEqualParserForAKeyItHolds() throws Exception {
        AdActionHandler registry = new AdActionHandler(7);
        o21 parser = new o21();
        parser.a = new a81(new byte[] {1});
        registry.registerParser(parser);
        // Registering the same parser object a second time is accepted.
        registry.registerParser(parser);

        o21 other = new o21();
        other.a = new a81(new byte[] {1});
        try {
            // A different object whose a field holds the same byte {1} is refused with a
            // GeneralSecurityException.
            registry.registerParser(other);
            fail();
        } catch (GeneralSecurityException e) {
            assertTrue(e.getMessage().startsWith("Attempt to register non-equal parser"));
        }
        // With byte {2} in a, the same object registers without error.
        other.a = new a81(new byte[] {2});
        registry.registerParser(other);
    }

    @Test
    public void invokeAllSuspendRunsEveryTaskAndRethrowsTheFirstFailure() {
        List<String> ran = new ArrayList<>();
        IllegalStateException first = new IllegalStateException("first");
        IOException second = new IOException("second");
        // Three tasks of two kinds: a Runnable throwing an unchecked exception, a Callable
        // throwing a checked IOException, and a Runnable that succeeds.
        List<Object> tasks = Arrays.asList(
                (Runnable) () -> {
                    ran.add("1");
                    throw first;
                },
                (Callable<Object>) () -> {
                    ran.add("2");
                    throw second;
                },
                (Runnable) () -> ran.add("3"));
        // The continuation has an empty context and ignores its result, since the call is expected
        // to throw.
        Continuation<Object> done = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        try {
            DateLocaleUtil.invokeAllSuspend(tasks, new MigrationScope(), done);
            fail();
        } catch (Exception e) {
            // The first failure is rethrown as the same object, with the second attached as its
            // only suppressed exception.
            assertSame(first, e);
            assertEquals(1, e.getSuppressed().length);
            assertSame(second, e.getSuppressed()[0]);
        }
        // All three ran in list order, so a failure does not stop the tasks after it.
        assertEquals(Arrays.asList("1", "2", "3"), ran);
    }

    @Test
    public void threadPoolSizeStaysWithinTwoToFour() throws Exception {
        // With true, the pool's threads are daemon threads, which the task submitted below
        // reports.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) DateLocaleUtil.createThreadPool(true);
        try {
            int cores = Runtime.getRuntime().availableProcessors();
            // Core size is cores − 1 clamped to 2..4: 8 cores give 4, 4 cores give 3, and 2 cores
            // give max(2, 1) = 2.
            assertEquals(Math.max(2, Math.min(4, cores - 1)), pool.getCorePoolSize());
            assertEquals(pool.getCorePoolSize(), pool.getMaximumPoolSize());
            assertTrue(pool.submit(() -> Thread.currentThread().isDaemon()).get());
        } finally {
            // shutdownNow in finally stops the worker threads even when an assertion fails.
            pool.shutdownNow();
        }
    }
}
