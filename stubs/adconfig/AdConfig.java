// Stand-in for Unity's SCAR adapter RequestExtras: the version string sent with each request.
package adconfig;

public class AdConfig {
    final String version;

    public AdConfig(String version) {
        this.version = version;
    }
}
