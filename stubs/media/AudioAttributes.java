// Stand-in for ExoPlayer AudioAttributes.
package media;

public record AudioAttributes(int usage, int contentType) {
}
