/** Stand-in for Firebase Crashlytics' rollout assignment model: variant, parameter key and value, template version. */
package k7;

public class w0_2 {
    public final x0_2 rolloutVariant;
    public final String parameterKey;
    public final String parameterValue;
    public final Long templateVersion;

    public w0_2(x0_2 rolloutVariant, String parameterKey, String parameterValue, Long templateVersion) {
        this.rolloutVariant = rolloutVariant;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }
}
