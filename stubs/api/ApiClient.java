// Stand-in for Google Play services' GoogleApiClient: its connection listener types.
package api;

public final class ApiClient {
    public interface Callbacks {
    }

    public interface FailureListener {
    }
}
