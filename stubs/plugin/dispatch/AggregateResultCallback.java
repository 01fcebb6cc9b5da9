// Stand-in for cloud_firestore pigeon Result of an aggregate query.
package plugin.dispatch;

public interface AggregateResultCallback extends QueryResultCallback {}
