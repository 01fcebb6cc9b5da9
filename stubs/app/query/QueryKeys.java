// Stand-in for Realtime Database QuerySpec keys: one key per path and parameters.
package app.query;

import app.database.ListenRequest.QuerySpec;
import java.util.TreeMap;

public final class QueryKeys {
    public static String of(QuerySpec spec) { return spec.path() + "?" + new TreeMap<>(spec.params()); }
}
