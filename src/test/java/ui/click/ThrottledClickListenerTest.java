/*
 * Checks that ThrottledClickListener makes its button unclickable while the wrapped action runs
 * and clickable again once it returns. The action records the button's clickable state at the
 * moment it runs, so the list proves the state during the action and the last assertion proves the
 * state after it.
 */
package ui.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrottledClickListenerTest {
    @Test
    public void boutonBloquePendantAction() {
        ImageButton bouton = new ImageButton(RuntimeEnvironment.getApplication());
        List<Boolean> cliquable = new ArrayList<>();
        bouton.setOnClickListener(new ThrottledClickListener(bouton, () -> {
            cliquable.add(bouton.isClickable());
            return Unit.INSTANCE;
        }));
        // performClick runs the listener on this thread, so the action has finished when the call
        // returns.
        bouton.performClick();
        assertEquals(List.of(false), cliquable);
        assertTrue(bouton.isClickable());
    }
}
