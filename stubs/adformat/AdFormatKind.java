// Stand-in for Unity's SCAR adapter UnityAdFormat.
package adformat;

public enum AdFormatKind {
    BANNER, INTERSTITIAL, REWARDED
}
