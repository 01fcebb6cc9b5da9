// Stand-in for ExoPlayer's broadcast intent handler.
package playback;

import android.content.Intent;

public interface IntentHandler {
    void onIntent(Intent intent);
}
