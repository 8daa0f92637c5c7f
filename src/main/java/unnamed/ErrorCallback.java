/*
 * A single-method interface, so a lambda can serve, as the tests use.
 */
package unnamed;

public interface ErrorCallback {
    void onError(CameraException error);
}
