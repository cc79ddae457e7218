/*
 * Looks at the head string of a shared queue without removing it and splits it at "!" into a
 * QueuedToken. The constructor does not set queue, so queue must be assigned before
 * peekParsedToken is called.
 */
package app.ads.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class QueuedTokenParser {

    public static WeakReference instanceRef;
    public final ScheduledThreadPoolExecutor executor;

    public b3.i queue;

    public QueuedTokenParser(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.executor = scheduledThreadPoolExecutor;
    }

    public final synchronized QueuedToken peekParsedToken() {
        String head;
        b3.i pending = this.queue;
        synchronized (((ArrayDeque) pending.A)) {
            head = (String) ((ArrayDeque) pending.A).peek();
        }
        Pattern pattern = QueuedToken.NAME_PATTERN;
        QueuedToken token = null;
        if (!TextUtils.isEmpty(head)) {
            // The -1 limit keeps empty parts: "a!b" gives ("a","b") and "a!" gives ("a",""), while
            // "ab" or "a!b!c" gives null.
            String[] split = head.split("!", -1);
            if (split.length == 2) {
                token = new QueuedToken(split[0], split[1]);
            }
        }
        return token;
    }
}
