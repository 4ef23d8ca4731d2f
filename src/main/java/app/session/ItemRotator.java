/*
 * Keeps a circular list of shop items keyed by Integer id, with a cursor that next and previous
 * move, and tells listeners of each move and each purchase. reset rebuilds the map with one
 * placeholder item. reset must run before current, next, previous or any notification, because the
 * id array starts null. Buying goes through select, which asks the owning MainSession whether the
 * item is affordable and lets it deduct the price.
 */
package app.session;

import app.init.RemoteConfig;
import app.storage.Broadcastable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemRotator {

    /**
     * Ids in cursor order; index points into this array, and each id maps to an Item in itemsById.
     */
    private Integer[] items;
    private int index = 0;
    private List listeners;
    private MainSession owner;
    private Broadcastable persistor;
    private Map itemsById;

    public ItemRotator(MainSession owner, RemoteConfig config) {
        this.persistor = owner;
        this.owner = owner;
        this.itemsById = new HashMap();
        this.listeners = new ArrayList();
        this.index = 0;
    }

    public Item current() {
        // Returns null when the array is empty or the cursor is past its end, rather than
        // throwing.
        return this.items.length > 0 && this.index < this.items.length?(Item)this.itemsById.get(this.items[this.index]):null;
    }

    public Item previous() {
        // With one item or fewer the cursor stays put and no listener is told.
        if(this.itemsById.size() > 1) {
            // Java's remainder keeps the sign of the dividend, so adding the size before the
            // second modulo keeps the result non-negative; with index 0 and three items, ((-1 % 3)
            // + 3) % 3 = 2, the last item.
            this.index = ((this.index - 1) % this.itemsById.size() + this.itemsById.size()) % this.itemsById.size();
            this.notifySelected();
        }

        return this.current();
    }

    public void reset() {
        this.itemsById = new HashMap();
        this.owner.getSettings();
        this.owner.defaultsConfig.loadShopItems();
        this.owner.defaultsConfig.loadShopOffers();
        Integer key = Integer.valueOf(0);
        // The placeholder has id 0, state 0 and price -1, and is already bought and owned, so
        // select leaves it alone; with this single entry next and previous never move.
        this.itemsById.put(key, new Item(key, 0, -1.0F, true, true));
        this.items = new Integer[]{key};
        this.index = 0;
    }

    public ItemRotator.Item next() {
        if(this.itemsById.size() > 1) {
            // Wraps forward: index 2 of three items becomes (2 + 1) % 3 = 0.
            this.index = (this.index + 1) % this.itemsById.size();
            this.notifySelected();
        }

        return this.current();
    }

    public boolean advanceSelected() {
        // Not forced, so the current item is bought only if the owner can afford it and deducts
        // the price.
        return this.select(this.current(), false);
    }

    public boolean isEmpty() {
        return this.itemsById.isEmpty();
    }

    public Map getItems() {
        return this.itemsById;
    }

    public boolean select(ItemRotator.Item item, boolean force) {
        boolean autoRefresh = false;
        // Items already bought are skipped, so a repeat call never charges twice.
        if(item != null && !item.bought) {
            // A forced selection skips the affordability check and charges nothing.
            if(!force && this.owner.isAffordable(item)) {
                autoRefresh = this.owner.tryConsume(item);
            }

            if(force || autoRefresh) {
                item.bought = true;
                this.notifyBought(item.id);
            }
        }

        // True only when the price was deducted; a forced selection marks the item bought and
        // notifies listeners but returns false.
        return autoRefresh;
    }

    public boolean canSelectNext() {
        ItemRotator.Item item = this.current();
        return item != null && !item.bought && this.owner.isAffordable(item);
    }

    public void addListener(ItemRotator.ItemListener listener) {
        // Duplicates are rejected through List.contains, which uses the listener's equals.
        if(!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    private void notifySelected() {
        Integer itemIndex = this.items[this.index];
        Iterator iter = this.listeners.iterator();

        while(iter.hasNext()) {
            ItemRotator.ItemListener listener = (ItemRotator.ItemListener)iter.next();

            try {
                // Each listener has its own try, so one that throws only prints an error and the
                // rest are still called.
                listener.onSelected((ItemRotator.Item)this.itemsById.get(itemIndex));
            } catch (Exception e) {
                System.out.printf("ERROR: SOL, shop notify failed with %s \n", new Object[]{e.getMessage()});
            }
        }

    }

    private void notifyBought(Integer index) {
        Iterator iter = this.listeners.iterator();

        while(iter.hasNext()) {
            ItemRotator.ItemListener listener = (ItemRotator.ItemListener)iter.next();

            try {
                listener.onBought((ItemRotator.Item)this.itemsById.get(index));
            } catch (Exception e) {
                System.out.printf("ERROR: SOL, shop notify buy failed with %s \n", new Object[]{e.getMessage()});
            }
        }

    }

    /**
     * Unlike a bare reset, listeners then receive the placeholder item as the new selection.
     */
    public void clear() {
        this.reset();
        this.notifySelected();
    }

    /**
     * Shop entry whose id and price are fixed while state, owned and bought can change; toString
     * shows only the id.
     */
    public class Item {

        public int state;
        public boolean owned;
        public boolean bought;
        public final Integer id;
        public final float price;

        public Item(Integer id, int state, float price, boolean bought, boolean owned) {
            this.id = id;
            this.state = state;
            this.price = price;
            this.bought = bought;
            this.owned = owned;
        }

        @Override
        public String toString() {
            return this.id.toString();
        }
    }

    /**
     * onSelected follows a cursor move or clear; onBought follows select marking an item bought.
     */
    public interface ItemListener {

        void onSelected(ItemRotator.Item item);

        void onBought(ItemRotator.Item item);
    }
}
