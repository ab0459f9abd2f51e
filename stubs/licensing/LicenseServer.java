/*
 * Stand-in for the licence server that the app's licence check asks. No licence server can be had
 * here, so this one refuses every request.
 */
package licensing;

public final class LicenseServer {
    private LicenseServer() {
    }

    /** Whether the server grants a licence to the given package: never. */
    public static boolean checkAccess(String packageName) {
        return false;
    }
}
