/** Stand-in for a Google Mobile Ads internal: a future whose outcome later steps can wait on. */
package w6;

import java.util.concurrent.CompletableFuture;

public class b_2 extends CompletableFuture<Object> {

    /** Completes this future the way the source completes. */
    public void follow(CompletableFuture<?> source) {
        source.whenComplete((value, error) -> {
            if (error == null) {
                complete(value);
            } else {
                completeExceptionally(error);
            }
        });
    }
}
