// Stand-in for a Realtime Database listen: its listener, tag and query.
package app.database;

import app.dberror.DbError;
import app.dberror.DbResult;
import java.util.Map;

public record ListenRequest(Listener listener, Object tag, QuerySpec querySpec) {
    public interface Listener { void complete(DbError error, boolean ok, DbResult result); }

    public record QuerySpec(String path, Map<String, Object> params) {}
}
