/*
 * Tests the variants of StateCheckLambda as predicates over states, results and phases. Each check
 * builds a lambda for one variant and invokes it with a value and a continuation that does
 * nothing, so the predicate's answer comes straight back from invoke. The test also shows that a
 * variant fails with a cast error on a value of the wrong type, and that invokeSuspend rethrows a
 * failed result.
 */
package state.flow;

import static org.junit.Assert.*;

import java.util.List;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import phase.Phase;
import result.Failure;
import result.Success;

public class StateCheckLambdaTest {
  /**
   * Ignores whatever it is resumed with; the checks here return their answer directly and never
   * resume it.
   */
  static final Continuation<Object> DONE = new Continuation<Object>() {
    public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
    public void resumeWith(Object result) { }
  };

  /**
   * The variant alone selects the predicate, and the Boolean result comes straight back from
   * invoke.
   */
  static Object check(int variant, Object value) {
    return new StateCheckLambda(2, null, variant).invoke(value, DONE);
  }

  @Test
  public void predicatesOverStatesResultsAndPhases() {
    // Variant 0 holds for Loading and Ready but not Closed; variant 1 holds only for Ready.
    assertEquals(List.of(true, true, false), List.of(check(0, Loading.INSTANCE), check(0, Ready.INSTANCE), check(0, Closed.INSTANCE)));
    assertEquals(List.of(false, true), List.of(check(1, Loading.INSTANCE), check(1, Ready.INSTANCE)));
    // Variant 2 holds for Loading but not Closed; variant 3 holds for Ready but not Closed.
    assertEquals(List.of(true, false, true, false), List.of(check(2, Loading.INSTANCE), check(2, Closed.INSTANCE), check(3, Ready.INSTANCE), check(3, Closed.INSTANCE)));
    assertEquals(List.of(true, false), List.of(check(4, new Success(1)), check(4, new Failure(new Exception()))));
    assertEquals(List.of(false, true), List.of(check(5, Phase.START), check(5, Phase.END)));
    // Variant 1 casts its argument to a state type, so a Phase makes it throw.
    assertThrows(ClassCastException.class, () -> check(1, Phase.START));
    StateCheckLambda body = (StateCheckLambda) (Object) new StateCheckLambda(2, null, 0).create(Ready.INSTANCE, DONE);
    // A failed Result passed to invokeSuspend must be rethrown with its message "x" intact.
    assertEquals("x", assertThrows(IllegalStateException.class, () -> body.invokeSuspend(ResultKt.createFailure(new IllegalStateException("x")))).getMessage());
  }
}
