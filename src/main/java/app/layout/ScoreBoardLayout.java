/*
 * Sizes and places the score board views by id, with every dimension derived from the inherited
 * insetX, insetY, scaleUnit and layoutSpec values. The constructor fixes square card dimensions,
 * and layoutElements applies fixed sizes and offsets. applyScreenStyle later restyles an array of
 * score frame views for a named screen, running on the container's message queue.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.ScaledTextView;
import app.init.DrawableIds2;
import app.init.ViewIds;
import app.display.ScreenMetrics;

public class ScoreBoardLayout extends AbstractCardLayout{

    /**
     * Field initializers run after the superclass constructor, so this reads insetX as set there;
     * with insetX 10 it is 30.
     */
    private float scoreUnit = insetX*3f;
    private float cardWidth;
    private float cardHeight;
    private float spacing;
    /**
     * The int cast drops the fraction; with insetX 10 these come to roughly 27, 36 and 42.
     */
    public static int SMALL_SIZE = (int)(insetX*3f*0.9f);
    public static int MEDIUM_SIZE = (int)(insetX*3f*1.2f);
    public static int LARGE_SIZE = (int)(insetX*3f*1.4f);

    public ScoreBoardLayout(ScreenMetrics m, ViewGroup container){
        super(m, container);

        // Cards are square. With insetX 10, scoreUnit is 30 and each card is 42 by 42.
        cardWidth = scoreUnit*1.4f;
        cardHeight = scoreUnit*1.4f;
        spacing = scoreUnit*1f;
    }

    public void layoutElements(){

        setSizeAndPositionById(ViewIds.iconBackground, 4.5f*insetX, 4.5f*insetX, 0, 0);

        setSizeAndPositionById(ViewIds.titleText, 5.5f*insetX, 1.0f*insetX, 0, -4f*insetX);

        setSizeAndPositionById(ViewIds.centerIcon, 3.5f*insetX, 3.5f*insetX, 0, 0);

        setSizeAndPositionById(ViewIds.playButton, 1.6f*insetX, 0.8f*insetX, 0, -0.1f*insetX);

        // full width minus three margins
        setSizeById(ViewIds.menuBar, layoutSpec.screenWidth - (layoutSpec.margin*3f), 0.4f*scoreUnit);

        setSizeById(ViewIds.scoreCardContainer, cardWidth*1.1f, cardHeight*1.15f);

        setSizeById(ViewIds.cardView, cardWidth, cardHeight);

        // Outer pieces take 55% and inner pieces 70% of half a card's width and of its full
        // height; with a 42 card, outer is 11.55 by 23.1 and inner 14.7 by 29.4.
        setSizeById(ViewIds.cardOuterLeft, (cardWidth/2f)*0.55f, cardHeight*0.55f);

        setSizeById(ViewIds.cardInnerLeft, (cardWidth/2f)*0.7f, cardHeight*0.7f);

        setSizeById(ViewIds.cardInnerRight, (cardWidth/2f)*0.7f, cardHeight*0.7f);

        setSizeById(ViewIds.cardOuterRight, (cardWidth/2f)*0.55f, cardHeight*0.55f);

        setSizeById(ViewIds.scoreFrame, scoreUnit*0.4f, scoreUnit*0.4f);

        setSizeById(ViewIds.arrowIcon, insetX*0.15f, insetX*0.15f);

        // the two score labels sit mirrored left and right of the center
        float z = insetX*2.5f;
        // With insetX 10, z is 25, so each label is 25 by 5 and sits 25 units to either side.
        setSizeAndPositionById(ViewIds.leftScore, z, z/5f, -z, 0);

        setSizeAndPositionById(ViewIds.rightScore, z, z/5f, z, 0);

        // Width comes from scoreUnit but height and offset from scaleUnit, so the icon's shape
        // depends on how those units compare.
        setSizeAndPositionById(ViewIds.menuIcon, 0.9f*scoreUnit, 2.1f *scaleUnit, 0, 0.2f*scaleUnit);

        setSizeById(ViewIds.fingerIcon, 0.7f*scoreUnit, 1.3f*scaleUnit);
    }

    public void applyScreenStyle(String screen, ScaledTextView[] scoreFramesGems){
        // Posting defers the work to the container's queue, so it runs after the current pass, on
        // the thread that owns the views.
        container.post(new Runnable() {
            @Override
            public void run() {

                setSizeAndPositionById(ViewIds.scoreCardContainer, cardWidth*1.1f, cardHeight*1.15f, 0, 0);

                // reset every frame before applying the screen specific style
               for(int i=0; i<scoreFramesGems.length; i++){
                   // Alpha 0 with VISIBLE and a zero-alpha background leaves each frame
                   // transparent and empty unless a branch below restyles it.
                   scoreFramesGems[i].setAlpha(0f);
                   scoreFramesGems[i].setRotation(0f);
                   scoreFramesGems[i].setBackgroundColor(0x00FFFFFF);
                   scoreFramesGems[i].setVisibility(View.VISIBLE);
                   scoreFramesGems[i].setText("");
                }

                // Matching ignores case; this branch needs at least seven frames, and any extra
                // frames keep only the reset.
                if(screen.equalsIgnoreCase("MAIN_SCREEN/SCORE")) {

                    setSize(scoreFramesGems[0], LARGE_SIZE*0.13f, LARGE_SIZE*0.13f);
                    setSize(scoreFramesGems[1], LARGE_SIZE*0.13f, LARGE_SIZE*0.13f);
                    setSize(scoreFramesGems[2], LARGE_SIZE*0.13f, LARGE_SIZE*0.13f);
                    // The fourth frame is slightly larger: with LARGE_SIZE 42 it is 5.88 square,
                    // against 5.46 for the rest.
                    setSize(scoreFramesGems[3], LARGE_SIZE*0.14f, LARGE_SIZE*0.14f);
                    setSize(scoreFramesGems[4], LARGE_SIZE*0.13f, LARGE_SIZE*0.13f);
                    setSize(scoreFramesGems[5], LARGE_SIZE*0.13f, LARGE_SIZE*0.13f);
                    setSize(scoreFramesGems[6], LARGE_SIZE*0.13f, LARGE_SIZE*0.13f);

                    scoreFramesGems[0].setBackgroundResource(DrawableIds2.scoreGem);
                    scoreFramesGems[1].setBackgroundResource(DrawableIds2.scoreGem);
                    scoreFramesGems[2].setBackgroundResource(DrawableIds2.scoreGem);
                    scoreFramesGems[3].setBackgroundResource(DrawableIds2.scoreGem);
                    scoreFramesGems[4].setBackgroundResource(DrawableIds2.scoreGem);
                    scoreFramesGems[5].setBackgroundResource(DrawableIds2.scoreGem);
                    scoreFramesGems[6].setBackgroundResource(DrawableIds2.scoreGem);
                }else if(screen.equalsIgnoreCase("MAIN_SCREEN/PLAY")){
                    for(int i=0; i<scoreFramesGems.length; i++){
                        // Every frame gets the same size, with width from insetY and height from
                        // scaleUnit.
                        AbstractCardLayout.setSize(scoreFramesGems[i], insetY*2f, scaleUnit*3.8f);
                    }
                }
            }
        });
    }

}
