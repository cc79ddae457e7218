package util;

/** Small static string helpers used across the app. */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** True for null, "" or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** first followed by second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** The prefix followed by the number, e.g. (1, "badge_rank_") gives "badge_rank_1". */
    public static String concat(int number, String prefix) {
        return prefix + number;
    }
}
