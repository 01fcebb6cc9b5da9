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
    assertTrue(a.toString().endsWith("imageSources=null, flags=Flags(), platformApiCompat=null)"));
    assertNotEquals(interop, new CameraInteropConfig(null, null, new DurationNs(6)));
    Executor one = new Executor() {
      public void execute(Runnable r) { }
      public int hashCode() { return 1; }
    };
    assertEquals(29791, new ThreadConfig(one).hashCode());
    assertNotEquals(new ThreadConfig(one), new ThreadConfig());
    assertTrue(new ThreadConfig().toString().endsWith("defaultCameraExecutor=null, defaultCameraHandler=null, defaultCameraHandlerFn=null, testOnlyScope=null)"));
  }
}
