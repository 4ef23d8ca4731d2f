// Stand-in for Play In-App Review's ReviewInfo (the name as the callers spell it).
package y1;

public class b_2 {
}
