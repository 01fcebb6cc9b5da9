// Stand-in for mobile_scanner DetectionSpeed.
package id

enum class DetectionSpeed { NO_DUPLICATES, NORMAL, UNRESTRICTED }
