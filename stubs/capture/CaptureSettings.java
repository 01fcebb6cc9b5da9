// Stand-in for CameraX capture settings: their items.
package capture;

import java.util.Collection;

public record CaptureSettings(Collection<?> items) {
}
