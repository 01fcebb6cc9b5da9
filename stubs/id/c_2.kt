// Stand-in for mobile_scanner DetectionSpeed.
package id

enum class c_2 { NO_DUPLICATES, NORMAL, UNRESTRICTED }
