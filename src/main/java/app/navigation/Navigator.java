/*
 * Contract for moving between named screens: it tracks the current screen, holds transitions
 * registered per start and end screen, runs navigations and notifies listeners around them.
 */
package app.navigation;

public interface Navigator {

    boolean isInTransit();

    void navigate(String targetScreen, boolean clearStack, int delay, Object[] arg, Transition.TransitionCallback andThen);

    void addListener(NavigationListener listener, boolean clearFirst);

    boolean isCurrent(String scrName);

    void setCurrent(String scrName);

    String getCurrent();

    void navigateNow(String targetScreen, boolean runNow, Transition.TransitionCallback callback);

    void registerTransition(String startScr, String endScr, Transition transition);
}
