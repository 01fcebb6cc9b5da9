// Stand-in for Firebase: AnalyticsConnector.
package measurement;

public interface AnalyticsConnector {
}
