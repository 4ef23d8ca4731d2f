package app.init;

public abstract class ResourceIdsBlockTwo {
    /**
     * Each letter can have up to three entries: the plain name, a "0" variant and, for some
     * lower-case letters, a "1" variant. These sit in separate numeric runs. Within each suffix
     * group, values rise with the letter: UpperA to UpperZ runs 2131755178 to 2131755215, and
     * UpperA0 to UpperZ0 runs 2131755339 to 2131755369. Fields are public static and not final, so
     * a runtime assignment is seen by every reader.
     */
    public static int resIdUpperA = 2131755178;
    /**
     * The "0" variants sit in a later run than the plain upper-case names, so adding a letter
     * means extending both runs.
     */
    public static int resIdUpperA0 = 2131755339;
    public static int resIdUpperB = 2131755179;
    public static int resIdUpperB0 = 2131755340;
    public static int resIdUpperC = 2131755180;
    public static int resIdUpperC0 = 2131755341;
    public static int resIdUpperD = 2131755181;
    public static int resIdUpperD0 = 2131755347;
    public static int resIdUpperE = 2131755182;
    public static int resIdUpperE0 = 2131755348;
    public static int resIdUpperF = 2131755183;
    public static int resIdUpperF0 = 2131755349;
    public static int resIdUpperG = 2131755185;
    public static int resIdUpperG0 = 2131755350;
    public static int resIdUpperH = 2131755186;
    public static int resIdUpperH0 = 2131755351;
    public static int resIdUpperI = 2131755187;
    public static int resIdUpperI0 = 2131755352;
    public static int resIdUpperJ = 2131755188;
    public static int resIdUpperJ0 = 2131755353;
    public static int resIdUpperK = 2131755189;
    public static int resIdUpperK0 = 2131755354;
    public static int resIdUpperL = 2131755190;
    public static int resIdUpperL0 = 2131755355;
    public static int resIdUpperM = 2131755191;
    public static int resIdUpperM0 = 2131755356;
    public static int resIdUpperN = 2131755192;
    public static int resIdUpperN0 = 2131755357;
    public static int resIdUpperO = 2131755193;
    public static int resIdUpperO0 = 2131755358;
    public static int resIdUpperP = 2131755202;
    public static int resIdUpperP0 = 2131755359;
    public static int resIdUpperQ = 2131755206;
    public static int resIdUpperQ0 = 2131755360;
    public static int resIdUpperR = 2131755207;
    public static int resIdUpperR0 = 2131755361;
    public static int resIdUpperS = 2131755208;
    public static int resIdUpperS0 = 2131755362;
    public static int resIdUpperT = 2131755209;
    public static int resIdUpperT0 = 2131755363;
    public static int resIdUpperU = 2131755210;
    public static int resIdUpperU0 = 2131755364;
    public static int resIdUpperV = 2131755211;
    public static int resIdUpperV0 = 2131755365;
    public static int resIdUpperW = 2131755212;
    public static int resIdUpperW0 = 2131755366;
    public static int resIdUpperX = 2131755213;
    public static int resIdUpperX0 = 2131755367;
    public static int resIdUpperY = 2131755214;
    public static int resIdUpperY0 = 2131755368;
    public static int resIdUpperZ = 2131755215;
    public static int resIdUpperZ0 = 2131755369;
    /**
     * Lower-case names use three runs: the plain names from 2131755044 to 2131755177, the "0"
     * variants from 2131755219 to 2131755337, and the "1" variants from 2131755370 to 2131755383.
     */
    public static int resIdLowerA = 2131755044;
    public static int resIdLowerA0 = 2131755219;
    public static int resIdLowerA1 = 2131755370;
    public static int resIdLowerB = 2131755053;
    public static int resIdLowerB0 = 2131755220;
    public static int resIdLowerB1 = 2131755371;
    public static int resIdLowerC = 2131755055;
    public static int resIdLowerC0 = 2131755223;
    public static int resIdLowerC1 = 2131755372;
    public static int resIdLowerD = 2131755056;
    public static int resIdLowerD0 = 2131755224;
    public static int resIdLowerD1 = 2131755373;
    public static int resIdLowerE = 2131755057;
    public static int resIdLowerE0 = 2131755225;
    public static int resIdLowerE1 = 2131755374;
    public static int resIdLowerF = 2131755058;
    public static int resIdLowerF0 = 2131755226;
    public static int resIdLowerF1 = 2131755375;
    public static int resIdLowerG = 2131755059;
    public static int resIdLowerG0 = 2131755227;
    public static int resIdLowerG1 = 2131755376;
    public static int resIdLowerH = 2131755060;
    public static int resIdLowerH0 = 2131755228;
    public static int resIdLowerH1 = 2131755377;
    public static int resIdLowerI = 2131755061;
    public static int resIdLowerI0 = 2131755241;
    public static int resIdLowerI1 = 2131755378;
    public static int resIdLowerJ = 2131755091;
    public static int resIdLowerJ0 = 2131755242;
    public static int resIdLowerJ1 = 2131755379;
    public static int resIdLowerK = 2131755092;
    public static int resIdLowerK0 = 2131755245;
    public static int resIdLowerK1 = 2131755380;
    public static int resIdLowerL = 2131755093;
    public static int resIdLowerL0 = 2131755246;
    public static int resIdLowerL1 = 2131755382;
    public static int resIdLowerM = 2131755147;
    public static int resIdLowerM0 = 2131755247;
    public static int resIdLowerM1 = 2131755383;
    /**
     * From LowerN onward there is no "1" variant; only the plain and "0" entries exist.
     */
    public static int resIdLowerN = 2131755155;
    public static int resIdLowerN0 = 2131755248;
    public static int resIdLowerO = 2131755156;
    public static int resIdLowerO0 = 2131755249;
    public static int resIdLowerP = 2131755157;
    public static int resIdLowerP0 = 2131755273;
    public static int resIdLowerQ = 2131755159;
    public static int resIdLowerQ0 = 2131755274;
    public static int resIdLowerR = 2131755167;
    public static int resIdLowerR0 = 2131755275;
    public static int resIdLowerS = 2131755168;
    public static int resIdLowerS0 = 2131755276;
    public static int resIdLowerT = 2131755169;
    public static int resIdLowerT0 = 2131755284;
    public static int resIdLowerU = 2131755172;
    public static int resIdLowerU0 = 2131755304;
    public static int resIdLowerV = 2131755173;
    public static int resIdLowerV0 = 2131755305;
    public static int resIdLowerW = 2131755174;
    public static int resIdLowerW0 = 2131755306;
    public static int resIdLowerX = 2131755175;
    public static int resIdLowerX0 = 2131755307;
    public static int resIdLowerY = 2131755176;
    public static int resIdLowerY0 = 2131755311;
    public static int resIdLowerZ = 2131755177;
    public static int resIdLowerZ0 = 2131755337;
}
