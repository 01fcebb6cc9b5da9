// Stand-in for Realtime Database onDisconnect's request listener: forgets the entry and completes.
package app.database;

import app.dberror.DbError;
import app.dberror.DbRef;
import app.dbtask.CompletionHolder;
import realtime.OutstandingWrite;
import repo.Repository;

public class DisconnectResultListener implements OutstandingWrite.Listener {
    final Repository repository;
    final Path path;
    final CompletionHolder completion;

    public DisconnectResultListener(Repository repository, Path path, CompletionHolder completion) {
        this.repository = repository;
        this.path = path;
        this.completion = completion;
    }

    @Override public void onResult(String status, String reason) {
        boolean ok = "ok".equals(status);
        if (ok) repository.onDisconnect.remove(path.path());
        // Realtime Database maps the status to an error code; this just joins status and reason.
        completion.onComplete(ok ? null : new DbError(status + ": " + reason), new DbRef(path.path()));
    }
}
