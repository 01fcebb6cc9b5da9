// Stand-in for ExoPlayer CueGroup.
package v2

class CueGroup
