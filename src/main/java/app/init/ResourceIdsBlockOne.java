/*
 * Groups integer values in public static fields named with Big and Small prefixes. The class is
 * abstract and has no methods, so callers read the fields directly rather than through an
 * instance.
 */
package app.init;

public abstract class ResourceIdsBlockOne {
    /**
     * None of these fields are final, so any code can reassign them, and every later reader sees
     * the new value.
     */
    public static int resIdBigA = 2131689503;
    public static int resIdBigB = 2131689504;
    public static int resIdBigC = 2131689505;
    /**
     * The Small values rise in order but skip some numbers, so neighbouring fields are not always
     * one apart.
     */
    public static int resIdSmallA = 2131689472;
    public static int resIdSmallB = 2131689473;
    public static int resIdSmallC = 2131689474;
    public static int resIdSmallD = 2131689476;
    public static int resIdSmallE = 2131689477;
    public static int resIdSmallF = 2131689478;
    public static int resIdSmallG = 2131689479;
    public static int resIdSmallH = 2131689482;
    public static int resIdSmallI = 2131689484;
    public static int resIdSmallJ = 2131689485;
    public static int resIdSmallK = 2131689486;
    public static int resIdSmallL = 2131689487;
    public static int resIdSmallM = 2131689488;
    public static int resIdSmallN = 2131689489;
    public static int resIdSmallO = 2131689490;
    public static int resIdSmallP = 2131689491;
    public static int resIdSmallQ = 2131689492;
    public static int resIdSmallR = 2131689494;
    public static int resIdSmallS = 2131689495;
    public static int resIdSmallT = 2131689496;
    public static int resIdSmallU = 2131689497;
    public static int resIdSmallV = 2131689498;
    public static int resIdSmallW = 2131689499;
    public static int resIdSmallX = 2131689500;
    public static int resIdSmallY = 2131689501;
    public static int resIdSmallZ = 2131689502;
}
