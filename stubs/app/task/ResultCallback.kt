// Stand-in name for Guava FutureCallback (served).
package app.task

typealias ResultCallback = com.google.common.util.concurrent.FutureCallback<Any?>
