/*
 * Declares SyncItem, an interface that has no members.
 */
package sync;

public interface SyncItem {
}
