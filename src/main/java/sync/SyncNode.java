/*
 * Declares SyncNode, an interface that has no members.
 */
package sync;

public interface SyncNode {
}
