/*
 * Shows a list of strings as rows that split the parent's height equally, each inflated from one
 * layout resource and recycled by the list. The text view and icon are found by id in each row,
 * and the final row is recognised by comparing its position with getCount.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galrorix.cards.solitaire.ui.views.ScaledEditView;
import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import java.util.List;

import app.init.ViewIds;
import app.layout.AbstractCardLayout;

public class ItemListAdapter extends ArrayAdapter {
    private int layoutResource;
    /**
     * Held here because super receives no items, so getCount and getView read this list rather
     * than the ArrayAdapter's own storage.
     */
    private List items;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return this.items.size();
    }

    public ItemListAdapter(Context context, List items, int layoutResource) {
        super(context, layoutResource);
        this.items = items;
        this.layoutResource = layoutResource;
        // The context must be an Activity, otherwise this cast throws.
        this.inflater = ((Activity) this.getContext()).getLayoutInflater();
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parentView) {
        // Row height is parent height divided by item count, e.g. 600 px over 4 items gives 150
        // px.
        float rowHeight = ((float) parentView.getHeight()) / this.items.size();

        if (itemView == null) {
            itemView = inflater.inflate(this.layoutResource, parentView, false);
            // Size is applied only when a row is first inflated; a recycled row keeps the height
            // it got then.
            AbstractCardLayout.setSize(itemView, Integer.MIN_VALUE, rowHeight);
        }

        ScaledTextView textView = (ScaledTextView) itemView.findViewById(ViewIds.itemText);
        // Elements must be CharSequence; any other type fails this cast.
        textView.setText((CharSequence) this.items.get(position));

        ImageView iconView = (ImageView) itemView.findViewById(ViewIds.itemIcon);

        // The last row hides its edit field and icon; other rows show them, a recycled last row
        // too, and size the icon to 15% of parent width, e.g. 400 px gives 60 px.
        if (position + 1 == this.getCount()) {
            ((ScaledEditView) itemView.findViewById(ViewIds.itemEdit)).setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            ((ScaledEditView) itemView.findViewById(ViewIds.itemEdit)).setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            AbstractCardLayout.setSize(iconView, parentView.getWidth() * 0.15f, Integer.MIN_VALUE);
        }

        return itemView;
    }
}
