/*
 * Gathers integer values and integer arrays in public static fields, with no methods, so callers
 * read them directly. Some fields are set inline, some in a static block, and the rest are copied
 * from the imported resource class. Java runs these initializers in textual order when the class
 * first loads. None of the fields are final, so a reassignment by any caller is seen by every
 * later reader.
 */
package app.init;

import com.galrorix.cards.solitaire.R;

public abstract class StyleableIds {
    public static int attrUpperA = 13;
    /**
     * Declared without a value, so it stays null until the static block below runs during class
     * loading.
     */
    public static int[] attrSetUpperB;
    public static int attrUpperC = 0;
    public static int attrUpperD = 1;
    public static int attrLowerC = 0;
    public static int attrLowerD = 1;
    public static int attrLowerE = 2;
    public static int attrLowerF = 3;
    public static int attrLowerG = 4;
    public static int attrLowerH = 5;
    public static int attrLowerI = 6;
    public static int[] attrSetLowerA = {2130968794, 2130968795};
    /**
     * Sixteen entries, positions 0 through 15.
     */
    public static int[] attrSetLowerB = {2130968637, 2130968688, 2130968732, 2130968734, 2130968735, 2130968736, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968837, 2130968875, 2130968908, 2130968913, 2130968914};
    public static int attrUpperF = 0;
    public static int attrLowerJ = 9;
    public static int attrLowerK = 10;
    public static int attrLowerL = 11;
    public static int attrLowerM = 12;
    public static int attrLowerN = 13;
    public static int attrLowerO = 14;
    public static int attrLowerP = 15;
    public static int attrUpperG = 1;
    public static int attrUpperH = 2;
    public static int attrUpperI = 3;
    public static int attrLowerR = 0;
    public static int attrLowerS = 1;
    public static int[] attrSetUpperE = {2130968715, 2130968737, 2130968839, 2130968849};
    public static int attrUpperK = 0;
    public static int attrLowerT = 2;
    public static int attrLowerU = 3;
    public static int[] attrSetUpperJ = {2130968709, 2130968907};
    public static int attrUpperL = 1;
    public static int attrLowerV = 5;
    public static int attrLowerW = 8;
    public static int[] attrSetUpperM = {2130968638, 2130968874, 2130968905, 2130968906};
    public static int attrUpperN = 0;
    public static int attrUpperO = 1;
    public static int attrLowerX = 9;
    public static int attrLowerY = 11;
    public static int attrLowerZ = 12;
    public static int attrUpperP = 2;
    public static int attrUpperQ = 3;

    /**
     * Like `attrSetUpperB`, this is null until the static block runs.
     */
    public static int[] attrSetUpperR;

    public static int[] attrSetLowerQ;

    static {
        attrSetUpperB = new int[]{2130968660, 2130968802};
        attrSetUpperR = new int[]{2130968630, 2130968787, 2130968788, 2130968789, 2130968790, 2130968911, 2130968912};
        attrSetLowerQ = new int[]{2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761};
    }

    // Copies of the generated R fields.
    public static int[] menuButton = R.styleable.MenuButton;
    /**
     * An int field copies the value once at class loading, so reassigning it later doesn't touch
     * the source. The array fields, by contrast, share the same array object as their source, so
     * writes to its elements affect both.
     */
    public static int menuButtonFadeIn = R.styleable.MenuButton_fadeIn;
    public static int menuButtonFadeOut = R.styleable.MenuButton_fadeOut;
    public static int menuButtonFontIndex = R.styleable.MenuButton_fontIndex;
    public static int menuButtonGradient = R.styleable.MenuButton_gradient;
    public static int menuButtonHeightPerc = R.styleable.MenuButton_heightPerc;
    public static int menuButtonHeightRatio = R.styleable.MenuButton_heightRatio;
    public static int menuButtonRadAngle = R.styleable.MenuButton_radAngle;
    public static int menuButtonRadOffsetPerc = R.styleable.MenuButton_radOffsetPerc;
    public static int menuButtonRadRHeightPerc = R.styleable.MenuButton_radRHeightPerc;
    public static int menuButtonRadRWidthPerc = R.styleable.MenuButton_radRWidthPerc;
    public static int menuButtonShadowPerc = R.styleable.MenuButton_shadowPerc;
    public static int menuButtonTextSizePerc = R.styleable.MenuButton_textSizePerc;
    public static int menuButtonWidthPerc = R.styleable.MenuButton_widthPerc;
    public static int menuButtonWidthRatio = R.styleable.MenuButton_widthRatio;
    public static int[] menuImgButton = R.styleable.MenuImgButton;
    public static int menuImgButtonFadeIn = R.styleable.MenuImgButton_fadeIn;
    public static int menuImgButtonFadeOut = R.styleable.MenuImgButton_fadeOut;
    public static int menuImgButtonFontIndex = R.styleable.MenuImgButton_fontIndex;
    public static int menuImgButtonHeightPerc = R.styleable.MenuImgButton_heightPerc;
    public static int menuImgButtonHeightRatio = R.styleable.MenuImgButton_heightRatio;
    public static int menuImgButtonRadAngle = R.styleable.MenuImgButton_radAngle;
    public static int menuImgButtonRadOffsetPerc = R.styleable.MenuImgButton_radOffsetPerc;
    public static int menuImgButtonRadRHeightPerc = R.styleable.MenuImgButton_radRHeightPerc;
    public static int menuImgButtonRadRWidthPerc = R.styleable.MenuImgButton_radRWidthPerc;
    public static int menuImgButtonStartHidden = R.styleable.MenuImgButton_startHidden;
    public static int menuImgButtonWidthPerc = R.styleable.MenuImgButton_widthPerc;
    public static int menuImgButtonWidthRatio = R.styleable.MenuImgButton_widthRatio;
    public static int[] optionScaledTextView = R.styleable.OptionScaledTextView;
    public static int optionScaledTextViewOptions = R.styleable.OptionScaledTextView_options;
    public static int optionScaledTextViewTouchEffect = R.styleable.OptionScaledTextView_touchEffect;
    public static int[] radialLayout = R.styleable.RadialLayout;
    public static int radialLayoutRadius = R.styleable.RadialLayout_radius;
    public static int radialLayoutShowDistPerc = R.styleable.RadialLayout_showDistPerc;
    public static int radialLayoutStartAngle = R.styleable.RadialLayout_startAngle;
    public static int radialLayoutSweepAngle = R.styleable.RadialLayout_sweepAngle;
    public static int[] scaledEditView = R.styleable.ScaledEditView;
    public static int scaledEditViewFont = R.styleable.ScaledEditView_font;
    public static int scaledEditViewTextSize = R.styleable.ScaledEditView_textSize;
    public static int[] scaledTextView = R.styleable.ScaledTextView;
    public static int scaledTextViewFont = R.styleable.ScaledTextView_font;
    public static int scaledTextViewGradient = R.styleable.ScaledTextView_gradient;
    public static int scaledTextViewShadow = R.styleable.ScaledTextView_shadow;
    public static int scaledTextViewTextSize = R.styleable.ScaledTextView_textSize;
}
