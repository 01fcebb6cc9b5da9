// Stand-in for ExoPlayer's SEI / user-data reader: its caption track outputs.
package f5

class d0_2(@JvmField val c: Array<extractors.SampleOutput>)
