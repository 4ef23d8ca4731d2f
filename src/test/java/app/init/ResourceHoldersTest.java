/*
 * Inflates main.xml and two item layouts, and loads drawables, animators, fonts and strings under
 * Robolectric, checking each against the id holder classes. named collects ids by reflection. walk
 * flattens view trees, and count counts the direct children of one type. play runs an animator to
 * its end, so each preset's final visibility and alpha can be asserted.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galrorix.cards.solitaire.ui.views.CardView;
import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.MenuImgButton;
import com.galrorix.cards.solitaire.ui.views.OptionScaledTextView;
import com.galrorix.cards.solitaire.ui.views.RadialLayout;
import com.galrorix.cards.solitaire.ui.views.ScaledEditView;
import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The id holders' named fields point at resources that load, and the layouts carry what the code
 * looks up. The numbered (hidden) fields map to no resource and are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceHoldersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * getFields returns public fields only, inherited ones included. The regex must match the
     * whole name, so a field is skipped only when its name starts with one of the listed prefixes.
     */
    private static List<Integer> named(Class<?> holder) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (Field f : holder.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class
                    && !f.getName().matches("(viewId|drawableId|colorId|stringId|resId|attr).*")) {
                // getInt(null) works because only static fields reach this line.
                ids.add(f.getInt(null));
            }
        }
        return ids;
    }

    /**
     * Pre-order walk: a view is added before its children, and every ViewGroup is descended into.
     */
    private static void walk(View v, List<View> all) {
        all.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), all);
    }

    /**
     * Only direct children are counted; deeper descendants are not examined.
     */
    private static int count(ViewGroup group, Class<?> type) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) if (type.isInstance(group.getChildAt(i))) n++;
        return n;
    }

    @Test
    public void mainInflatesWithEveryIdTheCodeReadsAndTheClassItCastsTo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setContentView(LayoutIds.main);
        View main = activity.findViewById(ViewIds.mainPane);
        // Both item layouts are inflated without a parent, so each is the root of its own tree and
        // must be searched on its own.
        View row = LayoutInflater.from(activity).inflate(ColorIds.feedbackListItem, null);
        View item = LayoutInflater.from(activity).inflate(ColorIds.spinnerItem, null);
        // A set, so an id listed in both holders is checked once.
        Set<Integer> wanted = new HashSet<>(named(ViewIds.class));
        wanted.addAll(named(res.Ids.class));
        for (int id : wanted) {
            // An id passes if either the main tree or the feedback row holds it; its entry name is
            // the failure message.
            assertTrue(resources.getResourceEntryName(id), main.findViewById(id) != null || row.findViewById(id) != null);
        }

        assertTrue(item instanceof ScaledTextView);
        assertEquals("REPLY", row.findViewById(ViewIds.itemEdit).getTag());
        // All 52 CardViews must be direct children of cardContainer.
        assertEquals(52, count(main.findViewById(ViewIds.cardContainer), CardView.class));
        ViewGroup group1 = main.findViewById(ViewIds.optionsGroup1);
        // Only children 2, 6 and 9 of the first options group are required to be spinners.
        for (int i : new int[]{2, 6, 9}) assertTrue(group1.getChildAt(i) instanceof Spinner);
        ViewGroup group0 = main.findViewById(ViewIds.optionsGroup0);
        assertEquals(11, group0.getChildCount());
        assertTrue(group0.getChildAt(0) instanceof ScaledEditView);
        ViewGroup counts = main.findViewById(ViewIds.countLabels);
        // The first seven count labels are tagged "0" to "6" in child order.
        for (int i = 0; i < 7; i++) assertEquals(String.valueOf(i), counts.getChildAt(i).getTag());
        assertEquals("deck_placeholder", main.findViewById(ViewIds.resetView).getTag());
        assertTrue(main.findViewById(ViewIds.menuLayout) instanceof RadialLayout);
        assertTrue(main.findViewById(ViewIds.playMenuButton) instanceof MenuButton);
        assertTrue(main.findViewById(ViewIds.playButton) instanceof ImageView);
        // The radialCenter view's direct parent must be the BOTTOM_RADIAL_MENU view.
        assertEquals(main.findViewById(ViewIds.BOTTOM_RADIAL_MENU), main.findViewById(res.Ids.radialCenter).getParent());

        // Both trees are flattened, so every menu button needs a tag and every option text view
        // must produce text for option 0.
        List<View> all = new ArrayList<>();
        walk(main, all);
        walk(row, all);
        for (View v : all) {
            if (v instanceof MenuButton || v instanceof MenuImgButton) assertNotNull(v.getTag());
            if (v instanceof OptionScaledTextView) {
                ((OptionScaledTextView) v).setOptionValue(0);
                assertTrue(((OptionScaledTextView) v).getText().length() > 0);
            }
        }
    }

    @Test
    public void drawablesFontsAndAnimatorsLoad() throws Exception {
        // A positive intrinsic width requires each named drawable to load with a real size.
        for (int id : named(DrawableIds2.class)) assertTrue(resources.getResourceEntryName(id), resources.getDrawable(id, null).getIntrinsicWidth() > 0);
        for (int id : named(res.AnimatorIds.class)) assertNotNull(AnimatorInflater.loadAnimator(context, id));
        // Fonts are read by file name from the assets folder.
        for (String font : new String[]{"RubikOne-Regular.ttf", "Montserrat-Black.ttf", "EagleLake-Regular.ttf"}) {
            assertNotNull(Typeface.createFromAsset(context.getAssets(), font));
        }

        // The show preset makes a gone panel visible and opaque; the hide preset hides it again.
        View panel = new View(context);
        panel.setVisibility(View.GONE);
        play(DrawableIds.presetEighth, panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1f, panel.getAlpha(), 0f);
        play(DrawableIds.presetFourth, panel);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(0f, panel.getAlpha(), 0f);
        // Starting from the hidden state, presetFirst and then presetSecond end at full alpha;
        // visibility is not checked after them.
        play(DrawableIds.presetFirst, panel);
        play(DrawableIds.presetSecond, panel);
        assertEquals(1f, panel.getAlpha(), 0f);
    }

    private void play(int animator, View target) {
        Animator a = AnimatorInflater.loadAnimator(context, animator);
        a.setTarget(target);
        a.start();
        // One second of looper time: an animator that runs longer is still running and fails the
        // check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!a.isRunning());
    }

    @Test
    public void stringsHaveTheShapeTheCodeSplits() throws Exception {
        // The counts of comma-separated entries: 7 ranks, 12 titles and 11 volume items.
        assertEquals(7, resources.getString(ResourceIdsBlockTwo.rankNames).split(",").length);
        assertEquals(12, resources.getString(ResourceIdsBlockTwo.titleNames).split(",").length);
        assertEquals(11, resources.getString(ResourceIdsBlockTwo.volumeItems).split(",").length);
        // Each of these eight option lists must split into exactly six entries.
        for (int id : new int[]{ResourceIdsBlockTwo.gameTypeItemsForLongText, ResourceIdsBlockTwo.gameTypeItemsForShortText,
                ResourceIdsBlockTwo.modeOptionsEnabled, ResourceIdsBlockTwo.modeOptionsDisabled, ResourceIdsBlockTwo.difficultyOptions,
                ResourceIdsBlockTwo.difficultyOptionsEnabled, ResourceIdsBlockTwo.drawOptions, ResourceIdsBlockTwo.drawOptionsEnabled}) {
            assertEquals(resources.getResourceEntryName(id), 6, resources.getString(id).split(",").length);
        }
        // Format strings need their %d placeholder, and the tutorial text needs both $X1 and $X2.
        assertTrue(resources.getString(ResourceIdsBlockTwo.messageStep7Format).contains("%d"));
        assertTrue(resources.getString(ResourceIdsBlockTwo.messageStep23Format).contains("%d"));
        assertTrue(resources.getString(ResourceIdsBlockTwo.tutorialMoveCardOnto).contains("$X1"));
        assertTrue(resources.getString(ResourceIdsBlockTwo.tutorialMoveCardOnto).contains("$X2"));
        // Every named string in this holder must be non-empty.
        for (int id : named(ResourceIdsBlockTwo.class)) assertTrue(resources.getString(id).length() > 0);
        assertTrue(resources.getString(StringIds.validationText).length() > 10);
    }
}
