// Stand-in for the Realtime Database purge step's repo handle.
package database;

import repo.Repository;

public class RepoHandle {
    public final Repository repository;

    public RepoHandle(Repository repository) {
        this.repository = repository;
    }
}
