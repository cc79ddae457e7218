/** Stand-in for a Google Mobile Ads internal: helpers that build futures. */
package com.google.android.gms.internal.ads;

public class rr0 {

    /** A future that follows the input; if the input fails, it follows what the retry gives, run on the executor. */
    public static w6.b_2 k0(w6.b_2 input, op0 retry, dz0 executor) {
        w6.b_2 result = new w6.b_2();
        input.whenComplete((value, error) -> {
            if (error == null) {
                result.complete(value);
            } else {
                executor.execute(() -> result.follow(retry.a(error)));
            }
        });
        return result;
    }

    /** A future already completed with the value. */
    public static w6.b_2 d0(Object value) {
        w6.b_2 result = new w6.b_2();
        result.complete(value);
        return result;
    }
}
