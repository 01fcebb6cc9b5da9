// Stand-in for ExoPlayer's SEI / user-data reader: its caption track outputs.
package f5

class CaptionReader(@JvmField val outputs: Array<extractors.SampleOutput>)
