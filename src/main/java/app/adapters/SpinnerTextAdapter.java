/*
 * Feeds a Spinner from a String array, inflating every row from one layout whose root must be a
 * ScaledTextView, sized to the spinner's width and height. The closed spinner shows rows on the
 * plain item background, while the drop-down list marks the spinner's current selection with its
 * own background.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import app.init.DrawableIds2;
import app.layout.AbstractCardLayout;

public class SpinnerTextAdapter extends ArrayAdapter {
    private String[] items;
    private int layoutResource;
    private Spinner spinner;
    private int itemWidth;
    private int itemHeight;

    @Override
    public int getCount() {
        return this.items.length;
    }

    public SpinnerTextAdapter(Spinner spinner, String[] items, int layoutResource) {
        super(spinner.getContext(), layoutResource);
        this.items = items;
        this.layoutResource = layoutResource;
        // Width and height are read once here; before layout both read 0, and rows are then sized
        // with those zeros.
        this.itemWidth = spinner.getWidth();
        this.itemHeight = spinner.getHeight();
        this.spinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View itemView, ViewGroup parentView) {
        if (itemView == null) {
            // The context must be an Activity, otherwise this cast throws.
            LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();
            itemView = inflater.inflate(this.layoutResource, parentView, false);
            AbstractCardLayout.setSize(itemView, this.itemWidth, this.itemHeight);
        }

        ScaledTextView textView = (ScaledTextView) itemView;
        // The modulo keeps the index within the array, e.g. position 5 with 3 items reads index 2;
        // in-range positions map to themselves.
        textView.setText(this.items[position % this.items.length]);
        // Compared each time a row is bound, so a recycled row is repainted when the selection
        // moves.
        if (position == this.spinner.getSelectedItemPosition()) {
            textView.setBackgroundResource(DrawableIds2.spinnerItemSelected);
        } else {
            textView.setBackgroundResource(DrawableIds2.spinnerItemDropDown);
        }

        return itemView;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parentView) {
        if (itemView == null) {
            LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();
            itemView = inflater.inflate(this.layoutResource, parentView, false);
            AbstractCardLayout.setSize(itemView, this.itemWidth, this.itemHeight);
        }

        ScaledTextView textView = (ScaledTextView) itemView;
        textView.setText(this.items[position % this.items.length]);
        textView.setBackgroundResource(DrawableIds2.spinnerItem);
        return itemView;
    }
}
