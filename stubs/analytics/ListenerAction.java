// Stand-in for ExoPlayer AnalyticsCollector event lambdas: one event, picked by kind, for the analytics listeners.
package analytics;

public record ListenerAction(int kind) {
}
