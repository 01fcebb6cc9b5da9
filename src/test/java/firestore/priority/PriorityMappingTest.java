/*
 * Checks the PriorityMapping between Priority values and integers: HIGHEST maps to 2, 1 maps back
 * to VERY_LOW, null maps to 0, and the unknown value 7 throws IllegalArgumentException with its
 * message.
 */
package firestore.priority;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import transport.Priority;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {
  @Test
  public void valuesAndPriorities() {
    assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
    assertSame(Priority.VERY_LOW, PriorityMapping.fromValue(1));
    assertEquals(0, PriorityMapping.toValue(null));
    assertEquals("Unknown Priority for value 7", assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(7)).getMessage());
  }
}
