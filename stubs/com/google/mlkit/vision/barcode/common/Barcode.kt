// Stand-in for ML Kit Barcode: raw value and format.
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?, val format: com.google.zxing.BarcodeFormat)
