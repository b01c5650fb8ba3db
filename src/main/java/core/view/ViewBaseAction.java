/*
 * Declares only show and hide; implementers decide what each one changes.
 */
package core.view;

/**
 * A view shown and hidden by its container, e.g. a drop-down menu.
 */
public interface ViewBaseAction {
	public void hide();

	public void show();
}
