package app.pedometer;

import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns stored totals into display text (distance from height, calories from weight, active time
 * from seconds), reads the accelerometer threshold and signs server requests. Several names share
 * one body each.
 */
public final class StatsFormatter {
    /** Stride length as a share of body height. */
    public static final double STRIDE_PER_HEIGHT = 0.415;
    public static final double MILES_PER_KM = 0.621371;
    /** kcal burnt per step and per kg of body weight. */
    public static final double KCAL_PER_STEP_KG = 0.0005;
    /** Sensitivity values for the radio indexes, from least to most sensitive. */
    public static final String[] SENSITIVITY_VALUES = {"1.50", "1.01", "0.70"};
    /** Key of the X-Signature HMAC, shared with the server. */
    public static final String SIGNATURE_KEY = "smart-step-counter-signature-key";

    private StatsFormatter() {
    }

    // ---- Distance: height in cm, result with two decimals -------------
    private static double kilometres(int height, long steps) {
        return steps * height * STRIDE_PER_HEIGHT / 100000d;
    }

    public static String formatDistance(int height, long steps) {
        return String.format(Locale.getDefault(), "%.2f", kilometres(height, steps));
    }

    public static String formatDistanceKm(int height, long steps) {
        return formatDistance(height, steps);
    }

    public static String formatDistanceMetric(int height, long steps) {
        return formatDistance(height, steps);
    }

    public static String formatAlternateDistance(int height, long steps) {
        return String.format(Locale.getDefault(), "%.2f", kilometres(height, steps) * MILES_PER_KM);
    }

    public static String formatDistanceMiles(int height, long steps) {
        return formatAlternateDistance(height, steps);
    }

    public static String formatDistanceImperial(int height, long steps) {
        return formatAlternateDistance(height, steps);
    }

    // ---- Calories: weight in kg; height is not part of the rule ---------
    public static String formatCalories(int weight, int height, long steps) {
        return String.valueOf(Math.round(steps * weight * KCAL_PER_STEP_KG));
    }

    public static String calculateKcal(int weight, int height, long steps) {
        return formatCalories(weight, height, steps);
    }

    public static String formatBurnKcal(int weight, int height, long steps) {
        return formatCalories(weight, height, steps);
    }

    // ---- Active time: stored in seconds, shown as h:mm ----------------
    public static String formatActiveTime(int seconds) {
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 3600, seconds / 60 % 60);
    }

    // ---- Accelerometer threshold ------------------------------------------
    /** The value stored under "sv"/"svb" for a sensitivity radio index; the default for others. */
    public static String valueForIndex(int index) {
        return index >= 0 && index < SENSITIVITY_VALUES.length ? SENSITIVITY_VALUES[index] : SENSITIVITY_VALUES[1];
    }

    /**
     * The stored sensitivity ("sv", else "svb", else the default index) times 100, the scale of
     * the accelerometer "speed" it is compared with. Text that is no number gives the default.
     */
    public static int getThreshold(SharedPreferences sp) {
        String value = sp.getString("sv", sp.getString("svb", valueForIndex(1)));
        try {
            return Math.round(Float.parseFloat(value.trim().replace(',', '.')) * 100);
        } catch (NumberFormatException e) {
            return Math.round(Float.parseFloat(valueForIndex(1)) * 100);
        }
    }

    public static int getSensitivity(SharedPreferences sp) {
        return getThreshold(sp);
    }

    // ---- Request signature ---------------------------------------------------
    /** X-Signature: HMAC-SHA256 of the timestamp with SIGNATURE_KEY, as lowercase hex. */
    public static String createSignature(String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNATURE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
