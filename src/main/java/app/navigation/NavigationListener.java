/*
 * Receives notifications before a screen change starts and after it completes.
 */
package app.navigation;

public interface NavigationListener {
    void onBeforeNavigation(String toScreen, Object[] stateArgs);

    void onAfterNavigation(String currentScreen, Object[] stateArgs);

}
