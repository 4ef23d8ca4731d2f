package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;

import com.galrorix.cards.solitaire.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The id holders' named fields point at resources that load, and the layouts carry what the code
 * looks up. The numbered (hidden) fields map to no resource and are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceHoldersTest {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String VIEWS = "com.galrorix.cards.solitaire.ui.views.";
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    private static List<Integer> named(Class<?> holder) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (Field f : holder.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class
                    && !f.getName().matches("(viewId|drawableId|colorId|stringId|resId|attr).*")) {
                ids.add(f.getInt(null));
            }
        }
        return ids;
    }

    /** One element of a layout: its class, id, tag, options and children. */
    private static class Node {
        String name, tag, options;
        int id;
        List<Node> kids = new ArrayList<>();
    }

    private Node parse(int layout, Map<Integer, Node> byId) throws Exception {
        XmlResourceParser p = resources.getLayout(layout);
        List<Node> stack = new ArrayList<>();
        Node root = null;
        for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                Node n = new Node();
                n.name = p.getName();
                n.id = p.getAttributeResourceValue(ANDROID, "id", 0);
                n.tag = p.getAttributeValue(ANDROID, "tag");
                for (int i = 0; i < p.getAttributeCount(); i++) {
                    if (p.getAttributeNameResource(i) != R.attr.options) continue;
                    int ref = p.getAttributeResourceValue(i, 0);
                    n.options = ref != 0 ? resources.getString(ref) : p.getAttributeValue(i);
                }
                if (n.id != 0) byId.putIfAbsent(n.id, n);
                if (stack.isEmpty()) root = n; else stack.get(stack.size() - 1).kids.add(n);
                stack.add(n);
            } else if (e == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            }
        }
        return root;
    }

    private static void walk(Node n, List<Node> all) {
        all.add(n);
        for (Node k : n.kids) walk(k, all);
    }

    @Test
    public void layoutsHoldEveryViewIdWithTheStructureTheCodeReads() throws Exception {
        Map<Integer, Node> byId = new HashMap<>();
        Node main = parse(LayoutIds.main, byId);
        Node row = parse(ColorIds.feedbackListItem, byId);
        Node item = parse(ColorIds.spinnerItem, byId);
        assertEquals(ViewIds.mainPane, main.id);
        Set<Integer> wanted = new HashSet<>(named(ViewIds.class));
        wanted.addAll(named(res.Ids.class));
        for (int id : wanted) assertTrue(resources.getResourceEntryName(id), byId.containsKey(id));

        assertEquals(VIEWS + "ScaledTextView", item.name);
        assertEquals("REPLY", byId.get(ViewIds.itemEdit).tag);
        assertEquals(52, byId.get(ViewIds.cardContainer).kids.stream().filter(k -> k.name.equals(VIEWS + "CardView")).count());
        Node group1 = byId.get(ViewIds.optionsGroup1);
        for (int i : new int[]{2, 6, 9}) assertEquals("Spinner", group1.kids.get(i).name);
        assertEquals(VIEWS + "ScaledEditView", byId.get(ViewIds.optionsGroup0).kids.get(0).name);
        assertEquals(11, byId.get(ViewIds.optionsGroup0).kids.size());
        List<Node> counts = byId.get(ViewIds.countLabels).kids;
        for (int i = 0; i < 7; i++) assertEquals(String.valueOf(i), counts.get(i).tag);
        assertEquals("deck_placeholder", byId.get(ViewIds.resetView).tag);
        assertNotNull(byId.get(ViewIds.BOTTOM_RADIAL_MENU).kids.stream().filter(k -> k.id == res.Ids.radialCenter).findAny().orElse(null));

        List<Node> all = new ArrayList<>();
        walk(main, all);
        walk(row, all);
        for (Node n : all) {
            if (n.name.endsWith(".MenuButton") || n.name.endsWith(".MenuImgButton")) assertNotNull(n.name, n.tag);
            if (n.name.endsWith(".OptionScaledTextView")) assertTrue(n.options != null && !n.options.replace(",", "").isEmpty());
        }
    }

    @Test
    public void drawablesFontsAndAnimatorsLoad() throws Exception {
        for (int id : named(DrawableIds2.class)) assertTrue(resources.getResourceEntryName(id), resources.getDrawable(id, null).getIntrinsicWidth() > 0);
        for (int id : named(res.AnimatorIds.class)) assertNotNull(AnimatorInflater.loadAnimator(context, id));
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
        play(DrawableIds.presetFirst, panel);
        play(DrawableIds.presetSecond, panel);
        assertEquals(1f, panel.getAlpha(), 0f);
    }

    private void play(int animator, View target) {
        Animator a = AnimatorInflater.loadAnimator(context, animator);
        a.setTarget(target);
        a.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!a.isRunning());
    }

    @Test
    public void stringsHaveTheShapeTheCodeSplits() throws Exception {
        assertEquals(7, resources.getString(ResourceIdsBlockTwo.rankNames).split(",").length);
        assertEquals(12, resources.getString(ResourceIdsBlockTwo.titleNames).split(",").length);
        assertEquals(11, resources.getString(ResourceIdsBlockTwo.volumeItems).split(",").length);
        for (int id : new int[]{ResourceIdsBlockTwo.gameTypeItemsForLongText, ResourceIdsBlockTwo.gameTypeItemsForShortText,
                ResourceIdsBlockTwo.modeOptionsEnabled, ResourceIdsBlockTwo.modeOptionsDisabled, ResourceIdsBlockTwo.difficultyOptions,
                ResourceIdsBlockTwo.difficultyOptionsEnabled, ResourceIdsBlockTwo.drawOptions, ResourceIdsBlockTwo.drawOptionsEnabled}) {
            assertEquals(resources.getResourceEntryName(id), 6, resources.getString(id).split(",").length);
        }
        assertTrue(resources.getString(ResourceIdsBlockTwo.messageStep7Format).contains("%d"));
        assertTrue(resources.getString(ResourceIdsBlockTwo.messageStep23Format).contains("%d"));
        assertTrue(resources.getString(ResourceIdsBlockTwo.tutorialMoveCardOnto).contains("$X1"));
        assertTrue(resources.getString(ResourceIdsBlockTwo.tutorialMoveCardOnto).contains("$X2"));
        for (int id : named(ResourceIdsBlockTwo.class)) assertTrue(resources.getString(id).length() > 0);
        assertTrue(resources.getString(StringIds.validationText).length() > 10);
    }
}
