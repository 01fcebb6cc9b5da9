/*
 * Packs many unrelated deferred jobs into one Runnable type. The integer kind picks a branch in
 * run, and receiver and argument are cast to whatever that branch expects, so a wrong pairing
 * fails with a ClassCastException only when the task runs. Branches cover player state updates,
 * media metrics reporting, Firebase task completion, audio routing, listener removal, document
 * scan image saving and stored token loading. Several complete a TaskCompletionSource passed as
 * argument, and some hand follow-up work to another thread by posting a new runnable. Any
 * unmatched kind, including a negative one, goes to the Intent handler.
 */
package app.dispatch

import analytics.ListenerAction
import analytics.MetricsListener
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.util.Log

import app.messaging.StorageCleaner
import appcheck.StoredToken
import appcheck.TokenManager
import appcheck.TokenStorage
import appcheck.TokenType
import audio.AudioCapabilities
import audio.AudioSinkImpl
import audio.AudioTrackHandle
import biz.cunning.cunning_document_scanner.fallback.DocumentScannerActivity
import callbacks.ScanResultCallback
import app.plugin.MethodChannel as PlatformChannel
import usecase.CameraTask
import usecase.CameraTaskConfig
import capture.CaptureSettings
import container.ObjectContainer
import firebase.FirebaseAppHandle as AppInstance
import database.DatabaseOperation
import database.ResultHandler
import errors.ScannerException
import event.StreamEvent
import holders.ValueHolder
import host.ActivityCallbackDispatcher
import host.LifecycleObserverAdapter
import host.OwnerActivity
import imaging.ImageUtils
import loading.PlaylistBundle
import media.AudioAttributes
import media.Timeline
import outcome.FailureResult
import playback.IntentHandler
import playback.RoutedDeviceListener
import playlist.MediaPlaylist
import playlist.PlaylistRefresher
import playlist.PlaylistSource
import registry.CallbackRegistry
import scanner.DocumentImage
import source.MediaPeriodId
import stream.StreamHandler
import stream.StreamResource
import stream.StreamUtils

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.cloudwebrtc.webrtc.utils.AnyThreadResult
import com.cloudwebrtc.webrtc.utils.AnyThreadSink
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestore

import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Runs one deferred task, chosen by [kind], on the given [receiver] and [argument].
 */
class DispatchRunnable(val kind: Int, val receiver: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Applies a batched playback info update only once all pending operation
            // acknowledgments are in. The update's acks are subtracted first. For example, 3
            // pending minus 2 acked leaves 1, so only the discontinuity flag and reason are
            // recorded and this update's playback info is not applied.
            0 -> {
                val player = receiver as PlayerImpl
                val update = argument as PlaybackInfoUpdate
                player.pendingOperationAcks -= update.operationAcks
                val remainingAcks = player.pendingOperationAcks
                // The discontinuity is remembered even while acks remain, so the update that
                // brings the count to zero still reports it, with the reason from the latest
                // update that had one.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (remainingAcks == 0) {
                    val newPlaybackInfo = update.playbackInfo as PlaybackInfo
                    val newTimeline = newPlaybackInfo.timeline
                    // wasEmpty is read from the player's current state before updatePlaybackInfo
                    // replaces it.
                    val wasEmpty = player.playbackInfo.timeline.isEmpty()
                    var windowIndex = -1
                    // The masking window and position are cleared only on a change from a
                    // non-empty to an empty timeline.
                    if (!wasEmpty && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // The playlist's child timelines are copied into the holder snapshots by
                        // index. checkState requires the two counts to match and throws before any
                        // snapshot is changed otherwise.
                        val timelines = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
                        android.support.v4.media.session.Assertions.checkState(timelines.size == player.mediaSourceHolderSnapshots.size)
                        for (i in 0 until timelines.size) {
                            (player.mediaSourceHolderSnapshots[i] as MediaSourceHolderSnapshot).timeline =
                                timelines[i] as Timeline
                        }
                    }
                    // The flag starts true and is cleared below when there is no pending
                    // discontinuity or when neither period nor position actually changed.
                    var positionDiscontinuity = true
                    // This initial value is kept whenever no discontinuity position is computed
                    // below.
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.pendingDiscontinuity) {
                        val bothEmpty = newPlaybackInfo.timeline.isEmpty() && player.playbackInfo.timeline.isEmpty()
                        val samePeriod = newPlaybackInfo.periodId == player.playbackInfo.periodId
                        val samePosition =
                            newPlaybackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs
                        // && binds tighter than ||, so this reads bothEmpty || (samePeriod &&
                        // samePosition). An unchanged period whose new start equals the current
                        // position therefore reports no discontinuity.
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // The window index is captured before updatePlaybackInfo runs.
                            windowIndex = player.getCurrentWindowIndexInternal()
                            // For a content period in a non-empty timeline, the position is the
                            // period start plus the period's positionInWindowUs. For example, a
                            // start of 2,000,000 us in a period at 500,000 us gives 2,500,000 us.
                            // Ads and empty timelines keep the raw start position.
                            if (!newTimeline.isEmpty() && !newPlaybackInfo.periodId.isAd()) {
                                val periodId = newPlaybackInfo.periodId
                                val startPositionUs = newPlaybackInfo.discontinuityStartPositionUs
                                val period = player.period
                                // The return value is ignored, and the offset is read afterwards
                                // from the player's shared period object.
                                newTimeline.getPeriodByUid(periodId.periodUid, period)
                                discontinuityPositionUs = startPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityPositionUs = newPlaybackInfo.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        // With no pending discontinuity, the index and position return to their
                        // starting values and the flag is cleared.
                        windowIndex = -1
                        discontinuityPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // The pending flag is cleared before notifying, so one discontinuity is not
                    // reported again by a later update on this path.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        newPlaybackInfo,
                        1,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityPositionUs,
                        windowIndex
                    )
                }
            }
            // Kinds 1 to 5 each forward one media metrics event to a static reporter, passing the
            // listener along.
            1 -> MetricsListener.reportTrackChange(receiver as MetricsListener, argument as TrackChangeEvent)
            2 -> MetricsListener.reportNetworkEvent(receiver as MetricsListener, argument as NetworkEvent)
            3 -> MetricsListener.reportPlaybackError(receiver as MetricsListener, argument as PlaybackErrorEvent)
            4 -> MetricsListener.reportPlaybackMetrics(receiver as MetricsListener, argument as PlaybackMetrics)
            5 -> MetricsListener.reportPlaybackState(receiver as MetricsListener, argument as PlaybackStateEvent)
            6 -> {
                // Deletes the named app instance, then completes the task with null. An
                // IllegalStateException from delete is swallowed, so the task still succeeds; any
                // other exception from getInstance or delete fails the task instead.
                val appName = receiver as String
                val completion = argument as TaskCompletionSource<Any?>
                try {
                    val app = AppInstance.getInstance(appName)
                    try {
                        app.delete()
                    } catch (e: IllegalStateException) {
                        // ignored
                    }
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            7 -> (receiver as StreamHandler).handleEvent(argument as StreamEvent)
            8 -> {
                // Both refs are read when the task runs, so the resources released are the ones
                // stored in them at that moment, not when the task was created.
                val firstRef = receiver as kotlin.jvm.internal.Ref.ObjectRef<*>
                val secondRef = argument as kotlin.jvm.internal.Ref.ObjectRef<*>
                StreamUtils.release(firstRef.element as StreamResource)
                StreamUtils.release(secondRef.element as StreamResource)
            }
            // Forwards the event to the listener set of the player reached through the holder's
            // ComponentListener.
            9 -> {
                val holder = receiver as ValueHolder
                val event = argument as PlayerEvent
                val listener = holder.value as ComponentListener
                ValueHolder.notifyListeners(listener.player.listeners, event)
            }
            10 -> {
                val holder = receiver as ValueHolder
                // memory barrier on the counters
                synchronized(argument as Counters) {}
                val listener = holder.value as ComponentListener
                // The event time is built from the period tracker's reading period as it stands
                // when the task runs.
                val collector = listener.player.analyticsCollector
                collector.sendEvent(
                    collector.generateEventTime(collector.periodQueueTracker.readingPeriodId as MediaPeriodId),
                    1013,
                    ListenerAction(13)
                )
            }
            // A follow-up kind 12 task is posted to the listener's own handler only when a routed
            // device is present, so a null device causes no further work.
            11 -> {
                val listener = receiver as RoutedDeviceListener
                val routedDevice = (argument as AudioRouting).routedDevice
                if (routedDevice != null) {
                    (listener.handler as Handler).post(DispatchRunnable(12, listener, routedDevice))
                }
            }
            12 -> {
                val listener = receiver as RoutedDeviceListener
                val device = argument as AudioDeviceInfo
                // Capabilities are refreshed only when an audio track handle exists, a
                // capabilities receiver is set, and the device differs from the last one recorded.
                // Storing the device before notifying makes a repeat notification for the same
                // device a no-op.
                if ((listener.audioTrack as AudioTrackHandle?) != null) {
                    val capabilitiesReceiver =
                        ((listener.sinkContainer as ObjectContainer).content as AudioSinkImpl).capabilitiesReceiver
                    if (capabilitiesReceiver != null &&
                        device != (capabilitiesReceiver.routedDevice as AudioDeviceInfo?)
                    ) {
                        capabilitiesReceiver.routedDevice = device
                        capabilitiesReceiver.onCapabilitiesChanged(
                            AudioCapabilities.getCapabilities(
                                capabilitiesReceiver.context as Context,
                                capabilitiesReceiver.audioAttributes as AudioAttributes,
                                device
                            )
                        )
                    }
                }
            }
            13 -> {
                // The second argument false tells the job scheduler not to reschedule this job.
                val service = receiver as JobInfoSchedulerService
                val parameters = argument as JobParameters
                service.jobFinished(parameters, false)
            }
            14 -> {
                // Any Exception from execute fails the task instead of completing it with null;
                // Errors are not caught and propagate out of run.
                val operation = receiver as DatabaseOperation
                val completion = argument as TaskCompletionSource<Any?>
                try {
                    operation.execute()
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            15 -> {
                // Asks the platform channel to run a transaction handler with the given argument
                // map, and the reply is routed to a ResultHandler built on the same holder.
                val holder = receiver as ValueHolder
                val arguments = argument as HashMap<*, *>
                (holder.value as PlatformChannel).invokeMethod(
                    "FirebaseDatabase#callTransactionHandler",
                    arguments,
                    ResultHandler(holder, 0)
                )
            }
            16 -> AudioSwitchManager.a(receiver as AudioSwitchManager, argument as Class<*>)
            17 -> AnyThreadResult.b(receiver as AnyThreadResult, argument)
            18 -> AnyThreadSink.a(receiver as AnyThreadSink, argument)
            19 -> {
                val firestore = receiver as FirebaseFirestore
                val completion = argument as TaskCompletionSource<Any?>
                // Only FirebaseFirestoreException fails the task. Any other exception leaves run() without
                // completing it.
                try {
                    StorageCleaner.clear(firestore.b, firestore.c, firestore.d)
                    completion.setResult(null)
                } catch (e: com.google.firebase.firestore.FirebaseFirestoreException) {
                    completion.setException(e)
                }
            }
            20 -> {
                val source = receiver as com.google.firebase.firestore.AsyncEventListener
                source.eventListener.sink.success(argument as com.google.firebase.firestore.SnapshotValue)
            }
            21 -> {
                // checkNotNull throws for a null listener before any lock is taken. The listener
                // is then removed from the handler map, the listener queue and the shared registry
                // while the task's sync object is held, so code locking the same object sees all
                // three removals together.
                val task = receiver as com.google.firebase.storage.TaskListenerImpl
                val listener = argument
                com.google.android.gms.common.internal.Preconditions.checkNotNull(listener)
                synchronized((task.task as com.google.firebase.storage.StorageTask).syncObject) {
                    (task.handlerMap as HashMap<Any?, Any?>).remove(listener)
                    (task.listenerQueue as ConcurrentLinkedQueue<Any?>).remove(listener)
                    CallbackRegistry.instance.remove(listener)
                }
            }
            22 -> {
                val activity = receiver as OwnerActivity
                val dispatcher = argument as ActivityCallbackDispatcher
                activity.lifecycle.a(LifecycleObserverAdapter(0, dispatcher, activity))
            }
            23 -> {
                val settings = receiver as CaptureSettings?
                val task = argument as CameraTask
                val items = HashSet<Any?>()
                if (settings != null) {
                    items.addAll(settings.items)
                }
                task.currentConfig as CameraTaskConfig
            }
            // Crops each page, deletes its source photo and writes the crop as a JPEG in the
            // external pictures directory, collecting file URIs in page order. The first failure,
            // including a null crop, replaces the whole result with a FailureResult, so pages
            // already written are not reported. The result is passed back on the UI thread with 0
            // as the last argument.
            24 -> {
                val pages = receiver as List<*>
                val activity = argument as DocumentScannerActivity
                var result: Serializable
                try {
                    val uris = ArrayList<String>()
                    result = uris
                    var index = 0
                    for (page in pages) {
                        val image = page as DocumentImage
                        val bitmap = ImageUtils.cropImage(image.photoPath, image.corners)
                            ?: throw Exception("Result of cropping is null")
                        File(image.photoPath).delete()
                        // Page index and timestamp form the name prefix; for example, the third
                        // page gets DOCUMENT_SCAN_2_ followed by the timestamp. createTempFile
                        // adds its own unique part, so pages saved within the same second still
                        // get distinct files.
                        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                        val externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        val file = File.createTempFile("DOCUMENT_SCAN_" + index + "_" + timestamp, ".jpg", externalFilesDir)
                        val stream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, activity.Y, stream)
                        stream.close()
                        // Only the file is kept, so the bitmap's memory is released right after it
                        // is written.
                        bitmap.recycle()
                        uris.add(Uri.fromFile(file).toString())
                        index++
                    }
                } catch (e: Exception) {
                    result = FailureResult(e)
                }
                activity.runOnUiThread(ScanResultCallback(activity, result, 0))
            }
            25 -> {
                // Imports one picture from a content URI. It decodes the picture, saves it as a
                // JPEG named with the next page index, then reloads it from that file. A stream
                // that cannot be opened or decoded, or a failed reload, gives
                // FailureResult(ScannerException(2)), and any other exception is wrapped directly.
                // The path-and-bitmap pair or the failure goes to the UI thread with 1 as the last
                // argument.
                val activity = receiver as DocumentScannerActivity
                val uri = argument as Uri
                val result: Serializable = try {
                    // openInputStream may return null; the safe call then yields a null bitmap,
                    // which takes the failure path below.
                    val bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    if (bitmap == null) {
                        FailureResult(ScannerException(2))
                    } else {
                        val index = activity.s0.size
                        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                        val externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        val file = File.createTempFile("DOCUMENT_SCAN_" + index + "_" + timestamp, ".jpg", externalFilesDir)
                        val absolutePath = file.absolutePath
                        val stream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, activity.Y, stream)
                        stream.close()
                        bitmap.recycle()
                        // Reloading from the saved path makes the returned bitmap match the JPEG
                        // on disk, not the decoded original.
                        val savedBitmap = ImageUtils.loadBitmap(absolutePath)
                        if (savedBitmap == null) {
                            FailureResult(ScannerException(2))
                        } else {
                            Pair(absolutePath, savedBitmap)
                        }
                    }
                } catch (e: Exception) {
                    FailureResult(e)
                }
                activity.runOnUiThread(ScanResultCallback(activity, result, 1))
            }
            26 -> {
                // Loads a stored app check token into the manager. Both the type and token strings
                // must be present. An unknown type name makes valueOf throw
                // IllegalArgumentException, which is logged, and both stored entries are removed.
                // The task completes with null whether or not a token was found.
                val manager = receiver as TokenManager
                val completion = argument as TaskCompletionSource<Any?>
                val storage = manager.storage
                val tag = TokenStorage.logger.tag
                val preferences = storage.preferences
                val tokenType = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val rawToken = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var token: StoredToken? = null
                if (tokenType != null && rawToken != null) {
                    try {
                        when (TokenType.valueOf(tokenType)) {
                            TokenType.DEFAULT_APP_CHECK_TOKEN -> token = StoredToken.fromDefaultToken(rawToken)
                            TokenType.UNKNOWN_APP_CHECK_TOKEN -> token = StoredToken.fromUnknownToken(rawToken)
                            else -> Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                        }
                    } catch (e: IllegalArgumentException) {
                        Log.e(
                            tag,
                            com.google.protobuf.q1_2.p(
                                "Failed to parse TokenType of stored token  with type [",
                                tokenType,
                                "] with exception: "
                            ).append(e.message).toString(),
                            null
                        )
                        (preferences.get() as SharedPreferences).edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                    }
                }
                // A missing or unparsable token leaves any previously cached token in place
                // instead of clearing it.
                if (token != null) {
                    manager.cachedToken = token
                }
                completion.setResult(null)
            }
            27 -> {
                val binding = receiver as engine.EngineBinding
                val listener = argument as listener.BindingListener
                binding.listeners.remove(listener)
            }
            28 -> {
                // Looks up the bundle stored for the playlist's URI and refreshes it with true. If
                // no bundle is stored for that URI, the cast of the null lookup throws.
                val refresher = receiver as PlaylistRefresher
                val playlist = argument as MediaPlaylist
                val sourceRef = refresher.sourceRef
                val uri = playlist.uri
                ((sourceRef.source as PlaylistSource).tracker.bundles.get(uri) as PlaylistBundle).refresh(true)
            }
            else -> (receiver as IntentHandler).onIntent(argument as Intent)
        }
    }
}
