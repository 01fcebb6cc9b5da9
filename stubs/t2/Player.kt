// Stand-in for ExoPlayer Player.Listener and the values it is given (metadata, parameters, audio attributes, error).
package t2

interface PlayerListener {
    fun onMediaMetadataChanged(metadata: MediaMetadata) {}
    fun onAudioAttributesChanged(attributes: AudioAttributes) {}
    fun onCues(cues: v2.CueGroup) {}
    fun onPlaybackParametersChanged(parameters: PlaybackParameters) {}
}

class MediaMetadata

class PlaybackParameters

class AudioAttributes

class PlaybackException(message: String) : Exception(message)
