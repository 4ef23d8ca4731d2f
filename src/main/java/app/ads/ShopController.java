/*
 * Wires the shop's previous, next and premium buttons to the session's item rotator. Previous and
 * next step the rotator and then notify listeners. Premium starts a buy that goes through the
 * result-callback runner, moves onto the main thread to act on the rotator, and reports to
 * analytics when a new item is selected. The buying flag guards all three paths so only one
 * rotator change or buy runs at a time, and each path resets it when it ends.
 */
package app.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.animation.ViewAnimations;
import app.billing.BillingPurchaseManager;
import app.init.ViewIds;
import app.session.ItemRotator;
import app.session.MainSession;
import app.util.SerialTaskRunner;
import app.util.Task;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import gameprovider.ResultCallback;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShopController {

    private MainSession game;
    private ViewGroup container;
    private ResultCallback taskRunner;
    /**
     * True while a pack step or a buy is in progress. getAndSet(true) claims it atomically, and a
     * click that finds it already true is ignored.
     */
    private AtomicBoolean buying;
    private BillingPurchaseManager purchaseState;
    private MenuButton premiumButton;
    private BubbleController controller;
    private FirebaseAnalytics analytics;

    public ShopController(ViewGroup holder, MainSession game, BillingPurchaseManager purchaseManager,
                          BubbleController menuCallbacks, FirebaseAnalytics analytics,
                          ResultCallback taskRunner) {
        container = holder;
        purchaseState = purchaseManager;
        this.game = game;
        controller = menuCallbacks;
        this.taskRunner = taskRunner;
        this.analytics = analytics;
        buying = new AtomicBoolean(false);
        bindPackButton(container.findViewById(ViewIds.shopPreviousButton), true);
        bindPackButton(container.findViewById(ViewIds.shopNextButton), false);
        premiumButton = container.findViewById(ViewIds.premiumButton);
        bindPremiumButton(premiumButton);
    }

    /**
     * Taken when the current item is not owned: marks the premium button busy and stops the
     * purchase manager. The buying flag is released even if either step throws.
     */
    private void launchBuyPremium() {
        try {
            premiumButton.startBusyDelayed(false);
            purchaseState.onStop();
            buying.set(false);
        } catch (Exception e) {
            buying.set(false);
            Log.e("SOL", "launch buy premium failed!", e);
        }
    }

    /**
     * Listener for the runner's result. The value is cast to Integer and is either the star count
     * after a selection or -1.
     */
    private SerialTaskRunner.ResultCallback createBuyListener() {
        return new SerialTaskRunner.ResultCallback() {
            @Override public void onResult(Object o) {
                onBuyEnded((Integer) o);
            }

            public void onBuyEnded(Integer drops) {
                Toast.makeText(container.getContext(), "buying ended successfully!", Toast.LENGTH_LONG);
            }
        };
    }

    /**
     * Logs a "shop" event with the item's string form; failures are printed, never thrown.
     */
    private void reportShopBuy(ItemRotator.Item item) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("buy", "" + item);
            analytics.logEvent("shop", bundle);
        } catch (Exception e) {
            System.out.printf("SOL, reporting shop buy event failed with: '%s' \n", e.getMessage());
        }
    }

    private void startBuy(final SerialTaskRunner.ResultCallback resultListener) {
        // Claims the buying flag, so a second press while a buy is pending returns without doing
        // anything.
        if (!buying.getAndSet(true)) {
            taskRunner.handleResult(new Task() {
                // The runner calls run off the main thread; the buy touches views and the rotator's
                // listeners, so it runs on the main thread and run waits for its result.
                @Override
                public Integer run() {
                    FutureTask<Integer> buy = new FutureTask<>(this::buy);
                    container.post(buy);
                    try {
                        return buy.get();
                    } catch (Exception e) {
                        // A failed or interrupted wait releases the flag, so later buys are not
                        // blocked, and reports -1.
                        buying.set(false);
                        return -1;
                    }
                }

                // Returns -1 unless the rotator actually advanced, in which case it returns the
                // player's stars. An item that is not owned goes to the premium launch. An owned
                // item advances when possible; otherwise it shows a promo bubble if bought or the
                // home hint if not. The flag is released on both branches.
                private Integer buy() {
                    Integer result = -1;
                    if (!game.getRotator().current().owned) {
                        launchBuyPremium();
                    } else {
                        try {
                            boolean selected = false;
                            if (game.getRotator().canSelectNext()) {
                                selected = game.getRotator().advanceSelected();
                            } else {
                                ItemRotator.Item item = game.getRotator().current();

                                if (item.bought) {
                                    controller.showPromoBubble();
                                } else {
                                    controller.showHomeHint();
                                }
                            }

                            if (selected) {
                                result = game.getProgress().getStars();
                                reportShopBuy(game.getRotator().current());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buying.set(false);
                    }
                    return result;
                }
            }, resultListener);
        }
    }

    public void bindPackButton(View button, final boolean isPrev) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View button) {
                // The pulse plays even when the click is then ignored because a buy is running.
                ViewAnimations.pulseAlpha(button, 550, null).start();
                if (!buying.getAndSet(true)) {
                    if (isPrev) {
                        game.getRotator().previous();
                    } else {
                        game.getRotator().next();
                    }
                    buying.set(false);
                    // Listeners are notified only when the step ran, after the flag is released.
                    game.getNotifier().notifyListeners(1);
                }
            }
        });
    }

    public void bindPremiumButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MenuButton)v).startBusy(false);
                startBuy(createBuyListener());
            }
        });
    }
}
