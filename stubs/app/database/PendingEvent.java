// Stand-in for a Realtime Database event waiting to be raised.
package app.database;

import repo.Repository;

public record PendingEvent(Repository repository, Object tag, Object keys) {
}
