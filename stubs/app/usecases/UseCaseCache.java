// Stand-in for CameraX's use-case cache: entries by camera key under one lock.
package app.usecases;

import java.util.HashMap;

public class UseCaseCache {
    public final Object lock = new Object();
    public final HashMap<app.camera.CacheKey, Object> entries = new HashMap<>();
}
