package app.display;

import app.util.ScreenInfo;

/**
 * Sizes of the screen, the cards and the menu layers, in pixels, made from the screen info. The
 * board is seven cards wide between two margins: width = 2 * margin + 7 * insetX. insetX and
 * insetY are a card's width and height, which the board also reads as unitWidth and unitHeight.
 */
public class ScreenMetrics {
    private static ScreenMetrics instance;

    public float width, height, screenWidth, screenHeight;
    public float margin, insetX, insetY, unitWidth, unitHeight;
    public float layerWidth, layerHeight, headerOffsetY;
    public float barWidth, barHeight, barOffsetY, toolbarSize, toolbarOffsetY;
    public float stackSize, stackOffsetY, overlayWidth, overlayHeight;
    public float arcOffset, spreadOffset, offscreenOffset, cardOriginY;
    private float density;

    private ScreenMetrics(ScreenInfo info) {
        width = screenWidth = info.width;
        height = screenHeight = info.height;
        density = info.ydpi / 160f;
        // 720 px give a margin of 10 and cards 100 wide, 140 high.
        margin = width / 72f;
        insetX = unitWidth = (width - 2 * margin) / 7f;
        insetY = unitHeight = insetX * 1.4f;
        layerWidth = width * 0.8f;
        layerHeight = layerWidth * 1.25f;
        headerOffsetY = insetY * 0.5f;
        barWidth = width;
        barHeight = insetY * 0.8f;
        toolbarSize = insetX;
        toolbarOffsetY = insetY * 0.5f;
        stackSize = insetX * 2;
        overlayWidth = width * 0.9f;
        overlayHeight = height * 0.6f;
        arcOffset = insetY;
        spreadOffset = width;
        offscreenOffset = height;
        cardOriginY = height * 0.1f;
    }

    public static void setScreenInfo(ScreenInfo info) {
        instance = new ScreenMetrics(info);
    }

    public static ScreenMetrics getScreenInfo() {
        return instance;
    }

    public static ScreenMetrics get() {
        return instance;
    }

    public static ScreenMetrics getInstance() {
        return instance;
    }

    public float dpToPx(int dp) {
        return dp * density;
    }
}
