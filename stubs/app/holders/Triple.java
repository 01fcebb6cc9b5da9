// Stand-in for a merged holder; kind 26 is ExoPlayer's RtspDescribeResponse (headers, session description).
package app.holders;

public class Triple {
    public final int kind;
    public final Object first, second;

    public Triple(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
