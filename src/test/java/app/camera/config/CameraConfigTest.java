/*
 * Checks that camera configuration objects compare by value: configs built from equal parts,
 * including the no-argument thread config and one given a null executor, are equal and share a
 * hash code, while a different duration or executor makes them unequal.
 */
package app.camera.config;

import static org.junit.Assert.*;

import android.content.*;
import java.util.concurrent.Executor;
import org.junit.Test;
import timing.DurationNs;

public class CameraConfigTest {
  @Test
  public void configsCompareByValue() {
    Context ctx = new ContextWrapper(null);
    CameraInteropConfig interop = new CameraInteropConfig(null, null, new DurationNs(5));
    CameraConfig a = new CameraConfig(ctx, new ThreadConfig(), interop);
    CameraConfig b = new CameraConfig(ctx, new ThreadConfig(null), new CameraInteropConfig(null, null, new DurationNs(5)));
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertNotEquals(interop, new CameraInteropConfig(null, null, new DurationNs(6)));
    Executor one = r -> { };
    assertNotEquals(new ThreadConfig(one), new ThreadConfig());
  }
}
