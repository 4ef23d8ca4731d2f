/*
 * Computes and applies the size and offset of each view on the card-game screen from a
 * ScreenMetrics instance and the dimensions held by AbstractCardLayout. The constructor first
 * builds the slot rectangles and then looks up the views in the root container. bindViews also
 * gives each radial menu's MenuButton children that menu's busy indicator. layoutAll must run
 * after both steps, since it reads slotRects and the bound views; it sizes the top-level views
 * itself and hands each layer group to a private method that derives a base unit from the layer
 * width. A token lock (lock, relock, lockInternal, unlock) sits alongside, and initRects rewrites
 * several static fields on each construction, so all instances share their latest values.
 */
package app.layout;

import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.display.ScreenMetrics;
import app.init.IntegerIds;
import app.init.ViewIds;
import app.animation2.RadialAnimationListener;
import app.session.AppSettings;
import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.RadialLayout;

/**
 * Sizes and positions the views of the game screen from the screen metrics.
 */
public class SolitaireLayout extends AbstractCardLayout  {
	
	/**
	 * Indices into slotRects; SLOT_COUNT is the array length, 7, so indices 0 to 6 fit. These are
	 * static but not final, so reassigning one changes which rect every reader of that name gets.
	 */
	public static int SLOT_FIRST = 0,
			SLOT_SECOND = 1,
					SLOT_THIRD = 2,
							SLOT_FOURTH = 3,
									SLOT_FIFTH = 4,
											SLOT_COUNT = 7,
													SLOT_SIXTH = 6;
	
	/**
	 * Both are set in initRects to baseHeight minus rectTop minus the top of the SLOT_FIRST rect,
	 * truncated to int; being static, they hold the value from the most recently constructed
	 * layout.
	 */
	public static int topOffset = 0, statusOffset = 0;
	
	public RadialLayout topRadialLayout, bottomRadialLayout;
	public View topBusyIndicator, bottomBusyIndicator;
	
	/**
	 * Scales the SLOT_SIXTH rect: its sizes are insetX * 7 * cardScale, so an insetX of 20 gives
	 * 140 / 20 = 7.
	 */
	public static float cardScale = 1.0f / 20.0f;

	public TextView statusText;
	public View statusFrame;
	public View boardView;
	public View deckView;

	private ViewGroup tableauLayerA;

	private ViewGroup tableauLayerB;
	private ViewGroup bottomLayer;
	private ViewGroup topLayer;
	/**
	 * Multiplies layoutSpec.layerWidth to get the base unit t in the tableau, footer and
	 * bottom-layer methods; a layerWidth of 400 gives t = 312.
	 */
	private final float scaleFactor = 0.78f;

	/**
	 * Assigned in initRects to the very RectF objects in slotRects[SLOT_SECOND] and
	 * slotRects[SLOT_SIXTH], so a change to either slot rect shows through these static fields.
	 */
	public static RectF wasteRect, dragRect;
	/**
	 * Filled by initRects; the SLOT_FIRST width and height feed most sizes in layoutAll.
	 */
	public RectF[] slotRects;


	private ViewGroup headerLayer;

	private ViewGroup footerLayer;

	private ViewGroup bottomBarLayer;

	private ViewGroup controlsLayer;
	
	/**
	 * Zero means unlocked; lockInternal only stores values from 1 upward, so a granted token is
	 * never 0.
	 */
	private long lockToken;
	/**
	 * Tag of the current holder; it appears only in log messages.
	 */
	private String lockOwner;

	private AppSettings settings;
	
	public View menuView;
	
	public TextView titleText;
	
	public View leftPanelView;
	
	public View rightPanelView;

	/**
	 * Needs the screen metrics and the root layout.
	 * 
	 * @param layoutSpec screen metrics
	 * @param container root layout
	 */
	public SolitaireLayout(ScreenMetrics layoutSpec, ViewGroup container, AppSettings settings) {
		// The superclass holds layoutSpec, container and the base dimensions that initRects and
		// bindViews read, so both calls come after super.
		super(layoutSpec, container);
		initRects();
		// Both radial menus must be present in container, because bindViews ends by calling
		// getMenuButtons on each of them.
		bindViews();
		this.settings = settings;
	}
	

	/**
	 * Looks up TOP_CONTENT in the root container, not in the layer passed in, and makes it a
	 * square 0.8 × baseWidth on each side.
	 */
	private void layoutTopLayer(ViewGroup layer) {
		setSizeInGroup(container, ViewIds.TOP_CONTENT, baseWidth * 0.8f, baseWidth* 0.8f );
	}

	/**
	 * The footer bar is fh = 1.5t by fw = fh / 4; with t = 312 that is 468 by 117, and the bar is
	 * offset by gap = 0.02t = 6.24. The icon is a fw square and the strip is three quarters of fh.
	 */
	private void layoutFooter(ViewGroup layer) {
		float t = this.layoutSpec.layerWidth * scaleFactor;
		float fh = t * 1.5f;
		float fw = fh  * 0.25f;
		float gap = t * 0.02f;

		setSizeAndPositionInGroup(layer, ViewIds.FOOTER_BAR, fw, fh, gap, 0);

		setSizeInGroup( layer, ViewIds.FOOTER_ICON, fw, fw);
		setSizeInGroup( layer, ViewIds.FOOTER_STRIP,fw, fh * 0.75f  );

		setSizeAndPositionInGroup(layer, ViewIds.FOOTER_PANEL, t * 0.75f , fh * 0.68f, -t * 0.1f, t * 0.2f);
	}


	/**
	 * With t = 312, w = 1.4375t = 448.5 and h = 0.7t = 218.4. The frame takes t and w, the centre
	 * is an h square, and the bars and tabs are fractions of h placed toward the frame edges by
	 * half of t or w.
	 */
	private void layoutTableauB(ViewGroup layer) {
		float t = this.layoutSpec.layerWidth * scaleFactor;
		float w = t * 1.4375f;
		float h = t * 0.7f;

		setSizeAndPositionInGroup( layer, ViewIds.TABLEAU_B_FRAME, t, w, 0, 0);

		setSizeAndPositionInGroup( layer, ViewIds.TABLEAU_B_CENTER, h, h, 0, 0);
		// The top bar is h/7 thick and offset by -h/2 + h/7 = -5h/14, which is -78 for h = 218.4.
		setSizeAndPositionInGroup( layer,  ViewIds.TABLEAU_B_TOP_BAR, h, h/7, 0, -h/2 + h/7);
		setSizeAndPositionInGroup( layer,  ViewIds.TABLEAU_B_BOTTOM_BAR, h/2, h/5, 0, w/2 - h / 3);

		setSizeAndPositionInGroup( layer,  ViewIds.TABLEAU_B_LEFT_TAB, h/3, h/6, -t / 2 + h/3, h/6 );
		setSizeAndPositionInGroup( layer, ViewIds.TABLEAU_B_RIGHT_TAB, h/3, h/6, t / 2 - h/3, h/6 );
	}

	/**
	 * Chain of units: w = 1.47t, aw = 0.75w, arrow = 0.8aw, gap = arrow / 11. With t = 312 this
	 * gives w ≈ 458.6, aw ≈ 344.0, arrow ≈ 275.2 and gap ≈ 25.0, and every child below is measured
	 * in gap.
	 */
	private void layoutTableauA(ViewGroup layer) {
		float t = this.layoutSpec.layerWidth * scaleFactor;
		float w = t * 1.47f;

		float aw = w * (3/4f);

		float arrow = aw * 0.8f;
		float arrow2 = arrow * 0.22f;
		float gap = arrow / 11;


		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A, aw, w, 0, 0);

		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_HEADER, arrow, arrow2, 0, aw* 0.1f);

		// These six views share the size arrow and the same offset -2 gap, so they cover one
		// another exactly; only the narrow background differs, at 8 gap wide.
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_BACKGROUND, arrow, arrow, 0, -gap * 2);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_NARROW_BACKGROUND, gap * 8, arrow, 0, -gap * 2);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_SHADE, arrow, arrow, 0, -gap * 2);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_GLOW, arrow, arrow, 0, -gap * 2);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_HIGHLIGHT, arrow, arrow, 0, -gap * 2);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_BORDER, arrow, arrow, 0, -gap * 2);

		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_CENTER_DOT, gap * 2,  gap * 2, 0, 0);

		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_TOP_LINE, gap * 6, gap, 0, gap * 1);

		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_CORNER_DOT, gap * 1, gap, gap * 3, gap * 1);

		// Two rows of three 2.3-gap cells at column offsets -3.1, 0 and 3.1 gap; columns 3.1 gap
		// apart leave a 0.8-gap gutter between cells.
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_UPPER_LEFT, gap * 2.3f,gap * 2.3f, gap * -3.1f, gap * 2.25f);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_UPPER_CENTER, gap * 2.3f,gap * 2.3f, 0, gap * 2.25f);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_UPPER_RIGHT, gap * 2.3f,gap * 2.3f, gap * 3.1f, gap * 2.25f);

		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_LOWER_LEFT, gap * 2.3f,gap * 2.3f, gap * -3.1f, gap * 4.7f);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_LOWER_CENTER, gap * 2.3f,gap * 2.3f, 0, gap * 4.7f);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_LOWER_RIGHT, gap * 2.3f,gap * 2.3f, gap * 3.1f, gap * 4.7f);

		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_BOTTOM_LINE, gap * 5, gap, 0, gap * 7);

		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_FOOT_LEFT, gap * 2,  gap * 2, gap*-1.6f, gap * 8);
		setSizeAndPositionInGroup(layer, ViewIds.TABLEAU_A_FOOT_RIGHT, gap * 2,  gap * 2, gap*1.6f, gap * 8);

		// The four grid groups below each start with a one-gap row view. Their 3-gap cells sit at
		// column offsets of -3.1, 0 and 3.1 gap, or -1.6 and 1.6 for two-cell rows, and at row
		// offsets counted in gap.
		setSizeInGroup(layer, ViewIds.GRID_EIGHT_ROW, Integer.MIN_VALUE , gap );

		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_TOP_LEFT, gap * 3,  gap * 3, gap * -3.1f, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_TOP_CENTER, gap * 3,  gap * 3, gap * 0, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_TOP_RIGHT, gap * 3,  gap * 3, gap * 3.1f, gap*1.5f);

		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_MIDDLE_LEFT, gap * 3,  gap * 3, gap * -1.6f, gap*4f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_MIDDLE_RIGHT, gap * 3,  gap * 3, gap * 1.6f, gap*4f);

		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_BOTTOM_LEFT, gap * 3,  gap * 3, gap * -3.1f, gap*6.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_BOTTOM_CENTER, gap * 3,  gap * 3, 0, gap*6.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_EIGHT_BOTTOM_RIGHT, gap * 3,  gap * 3, gap * 3.1f, gap*6.5f);

		setSizeInGroup(layer, ViewIds.GRID_FIVE_ROW, Integer.MIN_VALUE, gap * 1 );

		setSizeAndPositionInGroup(layer, ViewIds.GRID_FIVE_TOP_LEFT, gap * 3,  gap * 3, gap * -3.1f, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_FIVE_TOP_RIGHT, gap * 3,  gap * 3, gap * 3.1f, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_FIVE_CENTER, gap * 3,  gap * 3, 0, gap*3.5f);

		setSizeAndPositionInGroup(layer, ViewIds.GRID_FIVE_BOTTOM_LEFT, gap * 3,  gap * 3, gap*-3.1f, gap*5.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_FIVE_BOTTOM_RIGHT, gap * 3,  gap * 3, gap*3.1f, gap*5.5f);


		setSizeInGroup(layer, ViewIds.GRID_SIX_ROW, Integer.MIN_VALUE, gap * 1 );

		setSizeAndPositionInGroup(layer, ViewIds.GRID_SIX_TOP_LEFT, gap * 3,  gap * 3, gap * -3.1f, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_SIX_TOP_CENTER, gap * 3,  gap * 3, gap * 0, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_SIX_TOP_RIGHT, gap * 3,  gap * 3, gap * 3.1f, gap*1.5f);

		setSizeAndPositionInGroup(layer, ViewIds.GRID_SIX_MIDDLE_LEFT, gap * 3,  gap * 3, gap * -1.6f, gap*4.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_SIX_MIDDLE_RIGHT, gap * 3,  gap * 3, gap * 1.6f, gap*4.5f);

		setSizeAndPositionInGroup(layer, ViewIds.GRID_SIX_BOTTOM_CENTER, gap * 3,  gap * 3, gap * 0, gap*7.5f);


		// The nine grid spaces its columns 3.5 gap apart, leaving a 0.5-gap gutter between 3-gap
		// cells. Its rows at 1.5, 4.5 and 7.5 gap are exactly one cell apart, so the rows touch.
		setSizeInGroup(layer, ViewIds.GRID_NINE_ROW, Integer.MIN_VALUE, gap * 1 );

		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_TOP_LEFT, gap * 3,  gap * 3, gap * -3.5f, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_TOP_CENTER, gap * 3,  gap * 3, gap * 0, gap*1.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_TOP_RIGHT, gap * 3,  gap * 3, gap * 3.5f, gap*1.5f);

		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_MIDDLE_LEFT, gap * 3,  gap * 3, gap * -3.5f, gap*4.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_MIDDLE_CENTER, gap * 3,  gap * 3, gap * 0, gap*4.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_MIDDLE_RIGHT, gap * 3,  gap * 3, gap * 3.5f, gap*4.5f);

		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_BOTTOM_LEFT, gap * 3,  gap * 3, gap * -3.5f, gap*7.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_BOTTOM_CENTER, gap * 3,  gap * 3, gap * 0, gap*7.5f);
		setSizeAndPositionInGroup(layer, ViewIds.GRID_NINE_BOTTOM_RIGHT, gap * 3,  gap * 3, gap * 3.5f, gap*7.5f);

	}

	/**
	 * Here w comes from insetX, not from t: w = 0.65 insetX and offsetUp = -0.075w. With insetX =
	 * 20 that is w = 13 and offsetUp = -0.975, an offset the frame and card share.
	 */
	private void layoutBottomLayer(ViewGroup layer) {
		float w = insetX * 0.65f;
		float t = this.layoutSpec.layerWidth * scaleFactor;
		float uw = t * 1.53f;
		float offsetUp = -(0.75f * w) * 0.1f;

		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_FRAME, layoutSpec.layerWidth * 1.05f, uw * 1.2f, 0, offsetUp );
		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_CARD, t * 1.05f, t * 1.57f, 0, offsetUp );

		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_INNER, t  * 0.65f, uw * 0.8f, 0, 0 );

		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_RIGHT_WING,w * 1.8f, w * 1.5f , w * 0.3f, w);
		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_LEFT_WING,w * 1.8f, w * 1.5f , w * -0.3f, w);

		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_STRIP, Integer.MIN_VALUE, w * 3, 0, w * 2.3f );

		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_LABEL, w * 4, w * 2, w * 0.5f, w *0.7f);
		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_ICON, w * 0.8f, w * 0.8f, w * -0.7f, 0.1f );

		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_BADGE, w * 4, w * 4, 0, w * 1.4f );

		setSizeAndPositionInGroup(layer, ViewIds.BOTTOM_MARKER, w * 0.65f, w * 0.65f, w*2, w * 0);

	}


	/**
	 * The unit row = uh / 6; from layoutAll, uh = 0.61 × 400 = 244 gives row ≈ 40.7. The header
	 * group is sized t by uh and offset by layoutSpec.headerOffsetY, and its children step down
	 * from 0.5 row to 4 rows.
	 */
	private void layoutHeader(ViewGroup layer, float t, float uh) {
		float row = uh / 6;
		float textWidth = t * 0.85f;
		AbstractCardLayout.setSizeAndPosition( headerLayer, t, uh, 0, layoutSpec.headerOffsetY );

		setSizeAndPositionInGroup(layer, ViewIds.HEADER_ICON, row * 1.5f, row, 0, row * 0.5f);
		setSizeAndPositionInGroup(layer, ViewIds.HEADER_TITLE, 5 * row, row, 0, row * 1.3f);
		setSizeAndPositionInGroup(layer, ViewIds.HEADER_SUBTITLE, 5 * row, row, row * 2.2f, row * 1.2f);
		setSizeAndPositionInGroup(layer, ViewIds.HEADER_UPPER_TEXT, textWidth, row, 0, row * 1.9f);
		setSizeAndPositionInGroup(layer, ViewIds.HEADER_DIVIDER, textWidth, textWidth / 7, 0, row * 3);
		setSizeAndPositionInGroup(layer, ViewIds.HEADER_LOWER_TEXT, textWidth, row, 0, row * 4);
	}


	/**
	 * Repeats only the deck step of layoutAll, binding deckView to the SLOT_FOURTH bounds without
	 * touching any other view.
	 */
	public void alignDeck() {
		AbstractCardLayout.setBounds(deckView, slotRects[SLOT_FOURTH]);
	}
	

	/**
	 * Needs initRects and bindViews to have run. bw and bh, the size of the SLOT_FIRST rect, drive
	 * the board, controls and stack sizes; the rest come from insetX, insetY, baseWidth and
	 * layoutSpec.
	 */
	public void layoutAll(boolean isBusy) {
		float bw = slotRects[SLOT_FIRST].width();
		float bh = slotRects[SLOT_FIRST].height();

		setSizeAndPositionById(ViewIds.TOP_STRIP, Integer.MIN_VALUE, insetY * 0.9f, 0, insetY * 0.9f);

		{
			AbstractCardLayout.setSize(boardView, bw, bh);

			// The controls layer is 1.45bh by 0.3bh, so a bh of 300 gives 435 by 90, offset by
			// -insetY / 6.
			float t = bh   * 1.45f;
			float uh = bh   * 0.3f;
			AbstractCardLayout.setSizeAndPosition(controlsLayer, t, uh, 0, - insetY / 6f );

			//SLOT_SECOND
			AbstractCardLayout.setBounds( topRadialLayout, slotRects[SLOT_SECOND]);

			AbstractCardLayout.setSizeAndPosition(bottomBarLayer, layoutSpec.barWidth, layoutSpec.barHeight, 0, layoutSpec.barOffsetY);

			AbstractCardLayout.setSize(bottomRadialLayout, insetX * 8f, insetY * 2);
			AbstractCardLayout.setSize(menuView, insetX * 5f, insetY * 0.7f);


			setSizeAndPositionById(ViewIds.TOOLBAR, layoutSpec.toolbarSize, layoutSpec.toolbarSize * 3, 0, -layoutSpec.toolbarOffsetY);
			// The toolbar row is 5 insetX by 0.6 insetY; the handle is 3 insetX by 0.45 insetY and
			// is offset by its own height.
			float toolbarX = insetX * 5;
			float toolbarY = insetY * 0.45f;
			float rivetY = insetY * 0.60f;
			setSizeAndPositionById(ViewIds.TOOLBAR_ROW, toolbarX, rivetY, 0,  0);
			setSizeById(ViewIds.TOOLBAR_START_SPACER, 0, 0);
			setSizeById(ViewIds.TOOLBAR_ITEMS, toolbarX, rivetY);
			setSizeAndPositionById(ViewIds.TOOLBAR_HANDLE, insetX * 3, toolbarY,  0, toolbarY);
			setSizeById(ViewIds.TOOLBAR_END_SPACER, 0,  0);

			setSizeById(ViewIds.TILE, insetY,  insetY * 2);

			float h = insetY * 3;
			float h2 = insetY * 2.9f;

			float w = insetY * 3;
			setSizeById(ViewIds.PANEL_BACKGROUND, baseWidth, h);
			setSizeById(ViewIds.PANEL_INNER, baseWidth, h * 0.8f);

			setSizeAndPositionById(ViewIds.PANEL_LINE, baseWidth, h * 0.05f, 0, h * 0.2f);

			// With baseWidth 1080 and insetY 40, h2 = 116 and inset = 1080 - 63.8 = 1016.2. The
			// left panel is then 508.1 wide at offset 571.9, and the right panel is the same width
			// at offset 63.8.
			float inset = baseWidth - h2 * 0.55f;
			float inset2 = baseWidth - h2 * 0.6f;
			float inset4 = h2 * 0.77f;
			setSizeAndPositionById(ViewIds.PANEL_CONTENT, inset2, inset4, 0, -insetY * 0.3f);
			setSizeAndPositionById(ViewIds.CORNER_BUTTON, w * 0.6f, w,  -w * 0.6f, 5);

			AbstractCardLayout.setSizeAndPosition(leftPanelView, inset / 2, insetY * 0.7f, baseWidth - inset / 2, 0);
			AbstractCardLayout.setSizeAndPosition(rightPanelView, inset / 2, insetY * 0.7f, baseWidth - inset, 0);

			// Same binding as alignDeck, so both leave the deck on SLOT_FOURTH.
			AbstractCardLayout.setBounds( deckView, slotRects[SLOT_FOURTH]);

			statusText.getResources().getInteger( IntegerIds.STATUS_TEXT_CONFIG );
			// The status text is 1.2 times the SLOT_FOURTH width and a quarter of that high; for a
			// 300-wide slot, sw = 360 and sh = 90. The frame is 0.8 of each and is offset by
			// -0.14sh.
			float sw = slotRects[SLOT_FOURTH].width() * 1.2f;
			float sh = sw / 4;
			AbstractCardLayout.setSizeAndPosition(statusText, sw, sh, 0, 0);
			AbstractCardLayout.setSizeAndPosition(statusFrame, sw * 0.8f, sh * 0.8f, 0, - sh * 0.14f);
		}

		// stacks
		{
			// The unit tw = 0.18bw; bw = 200 gives tw = 36. The column is 2.65tw tall, and the
			// four line views step their offsets by 0.25tw, from -1.85 to -2.6 tw.
			float tw = bw * 0.18f;

			setSizeAndPositionById(ViewIds.STACK_COLUMN, tw, 2.65f*tw, -insetX * 1.5f, -tw * 2.65f);
			setSizeAndPositionById(ViewIds.STACK_TOP, tw, tw * 0.4f, 0, -tw * 0.24f);
			setSizeAndPositionById(ViewIds.STACK_LABEL, tw, tw*0.45f, 0, -tw * 0.55f);

			setSizeAndPositionById(ViewIds.STACK_COUNT, tw, tw * 0.4f, 0, -tw * 1.1f);
			setSizeAndPositionById(ViewIds.STACK_COUNT_LABEL, tw, tw*0.55f, 0, -tw * 1.1f - tw * 0.2f);

			setSizeAndPositionById(ViewIds.STACK_FIRST_LINE, tw, tw * 0.25f, 0, -tw * 1.1f - tw * 0.75f);
			setSizeAndPositionById(ViewIds.STACK_SECOND_LINE, tw, tw * 0.25f, 0, -tw * 1.1f - tw * 1f);


			setSizeAndPositionById(ViewIds.STACK_THIRD_LINE, tw, tw * 0.25f, 0, -tw * 1.1f - tw * 1.25f);
			setSizeAndPositionById(ViewIds.STACK_FOURTH_LINE, tw, tw * 0.25f, 0, -tw * 1.1f - tw * 1.5f);


			setSizeById(ViewIds.SMALL_ICON, tw * 1.3f, tw * 1.3f);
			setSizeById(ViewIds.SMALL_ICON_ALT, tw * 1.3f, tw * 1.3f);

			setSizeById(ViewIds.LARGE_ICON, tw * 1.5f, tw * 1.5f);
			setSizeById(ViewIds.LARGE_ICON_ALT, tw * 1.5f, tw * 1.5f);

			// Deck views are sized from layoutSpec.stackSize; the top and bottom halves are half
			// as tall, with the bottom one offset by stackSize / 8.
			setSizeAndPositionById(ViewIds.DECK_STACK, layoutSpec.stackSize, layoutSpec.stackSize, 0, layoutSpec.stackOffsetY );
			setSizeAndPositionById(ViewIds.DECK_STACK_TOP, layoutSpec.stackSize, layoutSpec.stackSize / 2, 0, 0 );

			setSizeAndPositionById(ViewIds.DECK_STACK_BOTTOM, layoutSpec.stackSize, layoutSpec.stackSize / 2, 0, layoutSpec.stackSize / 8);

			float inset2 = 0.8f;

			// The seven card views share 0.8 × stackSize and stackOffsetY, so they sit at one spot
			// on top of one another.
			setSizeAndPositionById(ViewIds.DECK_FIRST_CARD, layoutSpec.stackSize * inset2, layoutSpec.stackSize * inset2, 0, layoutSpec.stackOffsetY);
			setSizeAndPositionById(ViewIds.DECK_SECOND_CARD, layoutSpec.stackSize * inset2, layoutSpec.stackSize * inset2, 0, layoutSpec.stackOffsetY);
			setSizeAndPositionById(ViewIds.DECK_THIRD_CARD, layoutSpec.stackSize * inset2, layoutSpec.stackSize * inset2, 0, layoutSpec.stackOffsetY);
			setSizeAndPositionById(ViewIds.DECK_FOURTH_CARD, layoutSpec.stackSize * inset2, layoutSpec.stackSize * inset2, 0, layoutSpec.stackOffsetY );
			setSizeAndPositionById(ViewIds.DECK_FIFTH_CARD, layoutSpec.stackSize * inset2, layoutSpec.stackSize * inset2, 0, layoutSpec.stackOffsetY );
			setSizeAndPositionById(ViewIds.DECK_SIXTH_CARD, layoutSpec.stackSize * inset2, layoutSpec.stackSize * inset2, 0, layoutSpec.stackOffsetY );
			setSizeAndPositionById(ViewIds.DECK_SEVENTH_CARD, layoutSpec.stackSize * inset2, layoutSpec.stackSize * inset2, 0, layoutSpec.stackOffsetY );

			setSizeAndPositionById(ViewIds.DECK_STACK_LABEL, layoutSpec.stackSize, layoutSpec.stackSize / 2, 0, -layoutSpec.stackSize / 10 );

		}

		// overlay
		{
			// The overlay unit is h2 = 0.75 overlayHeight / 17; an overlayHeight of 680 gives h =
			// 510 and h2 = 30. Rows sit at 0, 3 and 6 h2, and widths scale from
			// ScreenMetrics.getInstance().overlayWidth rather than from layoutSpec.
			float h = layoutSpec.overlayHeight * 0.75f;
			float h2 = h/ 17f;
			float scale = ScreenMetrics.getInstance().overlayWidth;

			setSizeAndPositionById(ViewIds.OVERLAY, Integer.MIN_VALUE, h, 0, 0);
			setSizeAndPositionById(ViewIds.OVERLAY_LINE, Integer.MIN_VALUE, h * 0.025f, 0, 0);
			setSizeAndPositionById(ViewIds.OVERLAY_TITLE, Integer.MIN_VALUE, h2*2, 0, h2 * 0.5f);
			setSizeAndPositionById(ViewIds.OVERLAY_HEADING, scale * 0.85f, h2*2.7f, 0, h2 * 2.5f);
			setSizeAndPositionById(ViewIds.OVERLAY_BODY, scale * 0.8f, h2*10, 0, h2 * 6.3f);


			setSizeAndPositionById(ViewIds.OVERLAY_FIRST_ROW,  Integer.MIN_VALUE, h2*2.5f, 0, 0);
			float ph2 = h2 * 1.6f;
			setSizeAndPositionById(ViewIds.OVERLAY_FIRST_ICON, ph2, ph2, 0, h2 * 1.5f);

			setSizeAndPositionById(ViewIds.OVERLAY_SECOND_ROW,  Integer.MIN_VALUE, h2*2.5f, 0, h2 * 3);
			setSizeAndPositionById(ViewIds.OVERLAY_SECOND_ICON, ph2, ph2, 0, h2 * 4);

			setSizeAndPositionById(ViewIds.OVERLAY_THIRD_ROW,  Integer.MIN_VALUE, h2*2.5f, 0, h2 * 6);
			setSizeAndPositionById(ViewIds.OVERLAY_BUTTON, scale * 0.4f, h2*2.5f, 0, h2 * 6.8f);

			setSizeAndPositionById(ViewIds.OVERLAY_HINT, h2 * 6, h2*1.5f, h2 * 0.55f,  0);

			setSizeAndPositionById(ViewIds.OVERLAY_HINT_ICON, h2 * 1, h2, -h2 * 0.3f, h2 * 0.6f);


		}


		// tableau A
		{
			AbstractCardLayout.setSize(tableauLayerA, layoutSpec.layerWidth, layoutSpec.layerHeight);
			layoutTableauA(tableauLayerA);
		}
		// tableau B
		{
			AbstractCardLayout.setSize(tableauLayerB, layoutSpec.layerWidth, layoutSpec.layerHeight);

			layoutTableauB(tableauLayerB);
		}

		// top layer
		{
			AbstractCardLayout.setSize(topLayer, layoutSpec.layerWidth, layoutSpec.layerWidth);
			layoutTopLayer(topLayer);

		}

		// header
		{
			// The header uses the full layerWidth rather than the scaleFactor unit, with a height
			// of 0.61 of it.
			float t =  layoutSpec.layerWidth;
			float uh = 0.61f * layoutSpec.layerWidth;
			layoutHeader(headerLayer, t, uh);
		}
		// bottom layer
		{
			AbstractCardLayout.setSize(bottomLayer, layoutSpec.layerWidth, layoutSpec.layerHeight);
			layoutBottomLayer(bottomLayer);
		}
		// footer
		{
			AbstractCardLayout.setSize(footerLayer, layoutSpec.layerWidth, layoutSpec.layerHeight);
			layoutFooter(footerLayer);
		}

	}
	
	///
	/// LOCKING (the methods return -1 when the lock could not be taken or released)
	///
	
	public long lock(String tag) {
		// Succeeds only when no lock is held and returns the new token, or -1; the caller keeps
		// the token for relock and unlock.
		return lockInternal(tag, false);
	}
	
	/**
	 * Succeeds only while a lock is held and the token matches. It changes the owner tag but keeps
	 * the same token, so the caller's token stays valid; the failure log prints the current owner,
	 * not relockTag.
	 */
	public long relock(String relockTag, long token) {
		long result = -1;
		if (lockToken != 0 && lockToken == token) {
			lockOwner = relockTag;
			result = lockToken;
			Log.d( "SOL", String.format("layout re-locked %s - %d/%d ", relockTag, lockToken, token));
		}
		else {
			Log.d( "SOL", String.format("layout re-lock failed %s - %d/%d ", lockOwner, lockToken, token));
		}
		return result;
	}
	
	/**
	 * With force set, any held token is replaced, after which the previous holder's token fails in
	 * relock and unlock.
	 */
	public long lockInternal(String tag, boolean force) {
		long result = -1;
		if (lockToken == 0 || force) {
			// Math.random() lies in [0, 1), so the cast gives 0 to 9999999, and adding 1 gives 1
			// to 10000000, keeping 0 free to mean unlocked.
			lockToken = (long) (Math.random() * 10000000d) + 1l ;
			lockOwner = tag;
			result = lockToken;
			Log.d( "SOL", String.format("layout locked %d force=%b by %s", lockToken, force, lockOwner));
		}
		else {
			Log.d( "SOL", String.format("layout lock failed ! (locked by: %s)", lockOwner));
		}
		return result;
	}
	
	/**
	 * Returns 0 on success and -1 on a mismatch, unlike lock and relock, which return the token;
	 * on a mismatch the lock stays held.
	 */
	public long unlock(long token) {
		long result = 0;
		if (token == lockToken ) {
			lockToken = 0;
			Log.d( "SOL", String.format("lock released %d", token));
		}
		else {
			Log.d( "SOL", String.format("invalid lock release, attempt to unlock %d with %d", lockToken, token));
			result = -1;
		}
		return result;
	}

	
	
	// init & bind
	
	
	private void initRects() {
		slotRects = new RectF[SLOT_COUNT];
		
		// The rects are placed around w and h, half of baseWidth and baseHeight, with
		// ANCHOR_CENTER; their sizes come from insetX and layerWidth.
		float w = baseWidth / 2, 
				uh = baseHeight,
				h = uh / 2;
		
		// With insetX = 20: rectTop = 60, rectSecond = 120, rectThird = 42 and rectFifth = 96.
		float rectTop 		= insetX * 3;
		float rectSecond 	= rectTop * 2;
		float rectThird 	= rectTop * 0.7f;
		float rectFifth 	= rectSecond * 0.8f;

		// scaleUnit is the inherited field, set to one 25th of baseHeight; 1920 gives 76.8.
		scaleUnit =  uh / 25f;

		slotRects[SLOT_FIRST] 	= GravityRect.createRect(rectSecond, rectTop , 			w,  h, GravityRect.ANCHOR_CENTER);

		// Must follow SLOT_FIRST because it reads that rect's top, and must precede SLOT_SIXTH,
		// whose vertical placement adds topOffset.
		topOffset = (int) (baseHeight - rectTop - slotRects[SLOT_FIRST].top - 0f);
		statusOffset = (int) (baseHeight - rectTop - slotRects[SLOT_FIRST].top - 0f);

		slotRects[SLOT_SECOND] 	= GravityRect.createRect(layoutSpec.layerWidth, layoutSpec.layerWidth, 		w,  h, GravityRect.ANCHOR_CENTER);

		// Placed just below SLOT_FIRST, at its bottom plus rectTop / 12, which is 5 for rectTop =
		// 60, so it too depends on SLOT_FIRST being built first.
		slotRects[SLOT_FOURTH] = GravityRect.createRect(layoutSpec.layerWidth * 0.72f, 0.62f * rectTop, w, slotRects[SLOT_FIRST].bottom + rectTop / 12, GravityRect.ANCHOR_CENTER);
		slotRects[SLOT_FIFTH] 	= GravityRect.createRect(rectFifth * 0.7f, rectThird * 0.3f, 		w,  baseHeight - rectTop -  insetX / 2f - 0f, GravityRect.ANCHOR_CENTER);
		
		slotRects[SLOT_THIRD] 	= GravityRect.createRect(insetX * 7, baseHeight * 0.7f - 0, 	baseWidth / 2,  1.5f * h + insetX / 2 - 0, GravityRect.ANCHOR_CENTER);
		slotRects[SLOT_SIXTH] 	= GravityRect.createRect(insetX * 7 * cardScale, insetX * 7* cardScale, 	w,  h + topOffset, GravityRect.ANCHOR_CENTER);
		
		wasteRect = slotRects[SLOT_SECOND];
		dragRect = slotRects[SLOT_SIXTH];
		
	}

	/**
	 * Each result is cast to the type the fields need; a view with the id but another class makes
	 * the cast throw ClassCastException.
	 */
	private void bindViews() {
		boardView = container.findViewById(ViewIds.BOARD);
		topRadialLayout = (RadialLayout) container.findViewById(ViewIds.TOP_RADIAL_MENU);
		bottomRadialLayout = (RadialLayout) container.findViewById(ViewIds.BOTTOM_RADIAL_MENU);
		bottomBarLayer = (ViewGroup) container.findViewById(ViewIds.BOTTOM_BAR);
		leftPanelView = container.findViewById(ViewIds.LEFT_PANEL);
		rightPanelView = container.findViewById(ViewIds.RIGHT_PANEL);
		topBusyIndicator = container.findViewById(ViewIds.TOP_BUSY_INDICATOR);
		bottomBusyIndicator = container.findViewById(ViewIds.BOTTOM_BUSY_INDICATOR);
		deckView = container.findViewById(ViewIds.DECK);
		menuView = container.findViewById(ViewIds.MENU);
		statusText = (TextView) container.findViewById(ViewIds.STATUS_TEXT);
		statusFrame = container.findViewById(ViewIds.STATUS_FRAME);
		tableauLayerA = (ViewGroup) container.findViewById(ViewIds.TABLEAU_A);
		tableauLayerB = (ViewGroup) container.findViewById(ViewIds.TABLEAU_B);
		footerLayer = (ViewGroup) container.findViewById(ViewIds.FOOTER);
		titleText = (TextView) container.findViewById(ViewIds.TITLE_TEXT);
		headerLayer = (ViewGroup) container.findViewById(ViewIds.HEADER);
		topLayer = (ViewGroup) container.findViewById(ViewIds.TOP_LAYER);
		bottomLayer = (ViewGroup) container.findViewById(ViewIds.BOTTOM_LAYER);
		controlsLayer = (ViewGroup) container.findViewById(ViewIds.CONTROLS);
		attachBusyIndicators();
	}

	// each radial menu's buttons show that menu's busy indicator
	private void attachBusyIndicators() {
		// getMenuButtons yields RadialAnimationListener items; only MenuButton instances can take
		// an indicator, so other kinds are skipped.
		for (RadialAnimationListener item : topRadialLayout.getMenuButtons()) {
			if (item instanceof MenuButton) {
				((MenuButton) item).setBusyIndicator(topBusyIndicator);
			}
		}
		for (RadialAnimationListener item : bottomRadialLayout.getMenuButtons()) {
			if (item instanceof MenuButton) {
				((MenuButton) item).setBusyIndicator(bottomBusyIndicator);
			}
		}
	}

}
