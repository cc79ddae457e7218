/** Stand-in for the User Messaging Platform's holder of the consent information. */
package j5;

public class i0_2 {
    private final n0_2 info;

    public i0_2(n0_2 info) {
        this.info = info;
    }

    public n0_2 zza_2() {
        return info;
    }
}
