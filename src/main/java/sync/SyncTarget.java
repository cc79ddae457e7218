/*
 * Declares SyncTarget, an interface that has no members.
 */
package sync;

public interface SyncTarget {
}
