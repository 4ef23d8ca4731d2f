/*
 * Wires the menu list button found in the given container to report a list load through the
 * supplied callback. The constructor both looks up the button and registers itself as its click
 * listener, so building the object is enough to make the button live.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import app.init.ViewIds;
import app.session.MainSession;

import com.galrorix.cards.solitaire.ui.views.MenuButton;

import gameprovider.ListCallback;

import java.util.ArrayList;

public class MenuClickListener implements View.OnClickListener {

    private MainSession game;
    private ViewGroup container;
    private MenuButton button;
    private ListCallback callbacks;

    public MenuClickListener(MainSession game, ViewGroup container, ListCallback loadCallback) {
        super();
        this.game = game;
        this.container = container;
        this.callbacks = loadCallback;
        button = container.findViewById(ViewIds.menuListButton);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click reports the same fixed count with a new empty list, whichever view was
        // clicked.
        callbacks.onListLoaded(32, new ArrayList<>());
    }
}
