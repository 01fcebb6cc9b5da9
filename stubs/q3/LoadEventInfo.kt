// Stand-in for ExoPlayer LoadEventInfo.
package q3

class LoadEventInfo
