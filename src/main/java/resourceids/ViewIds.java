/*
 * Holds integer ids for layouts and items as public static fields. None of them is final, so they
 * are not compile-time constants: they cannot serve as switch case labels, they are read at run
 * time rather than copied into callers, and any code can reassign them, so every use sees the
 * current value. The letters within each group only tell the fields apart.
 */
package resourceids;

public abstract class ViewIds {
    public static int layoutIdA = 2131361824;
    public static int layoutIdB = 2131361825;
    public static int layoutIdC = 2131361826;
    public static int layoutIdD = 2131361827;
    public static int layoutIdE = 2131361828;
    public static int layoutIdF = 2131361829;
    public static int layoutIdG = 2131361830;
    public static int layoutIdH = 2131362322;
    public static int layoutIdI = 2131362323;
    public static int layoutIdJ = 2131362324;
    public static int layoutIdK = 2131362325;
    public static int layoutIdL = 2131362326;
    public static int layoutIdM = 2131362327;
    public static int layoutIdN = 2131362328;
    public static int layoutIdO = 2131362329;
    public static int layoutIdP = 2131362330;
    public static int layoutIdQ = 2131362332;
    public static int layoutIdR = 2131362333;
    public static int layoutIdS = 2131362334;
    public static int itemIdA = 2131361798;
    public static int itemIdB = 2131361799;
    public static int itemIdC = 2131361800;
    public static int itemIdD = 2131361801;
    public static int itemIdE = 2131361802;
    public static int itemIdF = 2131361803;
    public static int itemIdG = 2131361804;
    public static int itemIdH = 2131361805;
    public static int itemIdI = 2131361806;
    public static int itemIdJ = 2131361807;
    public static int itemIdK = 2131361808;
    public static int itemIdL = 2131361809;
    public static int itemIdM = 2131361810;
    public static int itemIdN = 2131361811;
    public static int itemIdO = 2131361812;
    public static int itemIdP = 2131361813;
    public static int itemIdQ = 2131361814;
    public static int itemIdR = 2131361815;
    public static int itemIdS = 2131361816;
    public static int itemIdT = 2131361817;
    public static int itemIdU = 2131361818;
    public static int itemIdV = 2131361819;
    public static int itemIdW = 2131361820;
    public static int itemIdX = 2131361821;
    public static int itemIdY = 2131361822;
    public static int itemIdZ = 2131361823;
}
