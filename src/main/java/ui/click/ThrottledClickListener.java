/*
 * Click listener that disables the given button, runs the stored action synchronously, then
 * re-enables the button.
 */
package ui.click;

import android.view.View;
import android.widget.ImageButton;

import kotlin.jvm.functions.Function0;

public final class ThrottledClickListener implements View.OnClickListener {
	public final ImageButton button;
	public final Function0 action;

	public ThrottledClickListener(final ImageButton button, final Function0 action) {
		this.button = button;
		this.action = action;
	}

	@Override
	public final void onClick(final View view) {

		// Block further clicks while the action runs.
		button.setClickable(false);
		action.invoke();
		// If invoke throws, this line is skipped and the button stays unclickable.
		button.setClickable(true);
	}
}
