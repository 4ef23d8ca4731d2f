package controllers;

/**
 * The home menu. Leaving home shrinks the menu to menuScale; refresh brings its content up to
 * date before it shows again.
 */
public interface HomeController {
	float menuScale = 0.8f;

	void refresh();
}
