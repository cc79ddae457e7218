/** Stand-in for Firebase Crashlytics' rollout variant model. */
package k7;

public class x0_2 {
}
