// Stand-in for file_picker FileInfo: a picked file copied to the cache.
package app.filepicker;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public record PickedFile(String path, String name, Uri uri, long size, byte[] bytes) {
    public Map<String, Object> toMap() {
        Map<String, Object> m = new HashMap<>();
        m.put("path", path);
        m.put("name", name);
        m.put("identifier", uri.toString());
        m.put("size", size);
        m.put("bytes", bytes);
        return m;
    }
}
