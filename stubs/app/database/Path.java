// Stand-in for Realtime Database Path.
package app.database;

import java.util.ArrayList;
import java.util.List;

public record Path(String path) {
    public List<String> toSegmentList() {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s);
        return segments;
    }
}
