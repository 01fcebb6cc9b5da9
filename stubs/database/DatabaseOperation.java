// Stand-in for a background database operation.
package database;

public interface DatabaseOperation {
    void execute() throws Exception;
}
