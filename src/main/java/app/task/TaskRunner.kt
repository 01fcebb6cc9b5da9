/*
 * A single Runnable carries a type code and two untyped slots, and run() picks a branch by that
 * code and casts the slots to whatever that branch expects. The caller must pair each code with
 * objects of the right types, or the cast in run() fails. The branches complete futures and
 * continuations, drain executor queues, fire auth and token listeners, finish database disconnect
 * and listen requests, read websocket messages, set up and time out IPC requests, turn file-picker
 * results into files or folder paths, and unregister network callbacks. The worker branches also
 * reuse firstArg as mutable state, holding the task being run, and toString reads it.
 */
package app.task

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.Parcelable
import android.os.RemoteException
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.util.Log

import app.async.DispatcherFailure
import app.async.PendingState
import app.async.ResumableContinuation
import app.async.UncaughtHandling
import app.authmodel.VerificationCallbacks
import app.common.Names
import app.connection.ConnectionState
import app.connection.PendingAction
import app.connection.ScheduledTask
import app.connection.WebSocketConnection
import kotlin.coroutines.EmptyCoroutineContext
import firebase.FirebaseAppHandle as AppInstance
import app.core.CoreException
import app.database.DisconnectResultListener
import app.database.ListenRequest
import app.database.Path
import app.database.PendingEvent
import repo.Repository
import app.dberror.DbError
import app.dberror.DbException
import app.dberror.DbRef
import app.dberror.DbResult
import app.dbtask.CompletionHolder
import app.dbtask.TaskPair
import app.dispatch2.SequentialExecutor
import app.dispatch2.WorkerState
import app.events.TaskEventListener
import app.events.TaskEventReceiver
import app.filepicker.PickedFile
import app.filepicker.PickerDelegate
import app.fileutil.FileHelper
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture as ObservableFuture
import com.google.common.util.concurrent.Uninterruptibles
import app.ipc.IpcConnection
import app.ipc.IpcRequest
import app.ipc.SendRequestsTask
import app.ipcerror.IpcException
import app.limited.BoundedDispatcher
import app.limited.DispatchUtils
import app.messenger.MessengerWrapper
import app.network.ConnectivityMonitor
import app.networkcallback.NetworkChangeCallback
import app.networkcallback.NetworkChangeReceiver
import outcome.FailureResult
import app.query.QueryKeys
import app.recreate.LifecycleCheckCallbacks
import app.recreate.Recreator
import app.retry.RetryHelper
import app.socket.SocketEventHandler
import app.socketerror.WebSocketException
import app.speech.SupportCheckHost
import app.token.RefreshFailureListener
import app.token.TokenChangeListener
import app.token.TokenRefresher
import app.tokenstate.TokenSnapshot
import app.tuple.ValueHolder

import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.StorageTaskEventSource

import io.flutter.plugins.firebase.auth.AuthStateListener
import io.flutter.plugins.firebase.auth.IdTokenListener

import java.io.EOFException
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.logging.Level
import java.util.regex.Pattern

/**
 * Runnable whose [type] selects one of several small tasks that work on [firstArg] and [secondArg].
 */
@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class TaskRunner(
    @JvmField val type: Int,
    @JvmField var firstArg: Any?,
    @JvmField var secondArg: Any?,
) : Runnable {

    /**
     * Builds a type 12 runner, with the app name in firstArg and the refresher in secondArg. The
     * name check runs after the fields are set, and an empty name throws here, so no such runner
     * is returned with a blank name.
     */
    constructor(refresher: TokenRefresher, appName: String) : this(12, appName, refresher) {
        Preconditions.checkNotEmpty(appName)
    }

    // Same as the primary constructor, with the two arguments given in reverse order.
    constructor(type: Int, secondValue: Any?, firstValue: Any?, reversed: Boolean) : this(type, firstValue, secondValue)

    /**
     * Builds a type 8 runner with both slots null, so firstArg and secondArg must be assigned
     * before run() or its casts fail.
     */
    constructor() : this(8, null, null)

    /**
     * Builds a type 13 worker. secondArg is the executor whose queue it drains, and firstArg
     * starts null and later holds the task being run.
     */
    constructor(stateHolder: SequentialExecutor) : this(13, null, stateHolder)

    /**
     * Builds a type 26 runner. The completion goes in firstArg and the error in secondArg, and a
     * null error means success.
     */
    constructor(completion: CompletionHolder, error: DbError?, reference: DbRef?) : this(26, completion, error)

    /** Drains the queue of the [SequentialExecutor] held in [secondArg], one task after another. */
    fun runWorker() {
        // Records whether this call has claimed the executor. The claim happens only on the first
        // pass, so the run count and RUNNING state change once per worker run, not once per task.
        var hasSetRunning = false
        // Keeps any interrupt seen between tasks, so each task starts with the flag cleared and
        // the flag is still restored when the worker exits.
        var interruptedDuringTask = false
        try {
            while (true) {
                val owner = secondArg as SequentialExecutor
                // The queue lock covers the RUNNING check, the claim and the poll together, so two
                // workers cannot both claim the same executor.
                synchronized(owner.queue) {
                    if (!hasSetRunning) {
                        // Another worker is already draining the queue
                        if (owner.state == WorkerState.RUNNING) return
                        // Counts worker runs, not tasks: one increment per successful claim.
                        owner.workerRunCount += 1L
                        owner.state = WorkerState.RUNNING
                        hasSetRunning = true
                    }
                    // The polled task is kept in firstArg so that toString can report what is
                    // running.
                    firstArg = owner.queue.poll() as Runnable?
                    if (firstArg == null) {
                        // IDLE is set while the lock is still held, so no task can be queued
                        // between the empty poll and the state change.
                        owner.state = WorkerState.IDLE
                        return
                    }
                }
                // Thread.interrupted() clears the flag, so an interrupt left by one task does not
                // reach the next one. The or keeps a record of it for the finally block.
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                try {
                    (firstArg as Runnable).run()
                } catch (e: RuntimeException) {
                    // A RuntimeException from a task is logged and the loop moves on to the next
                    // task. Errors are not caught here and leave the loop; type 13 handles them.
                    SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + (firstArg as Runnable), e)
                } finally {
                    // Cleared after every task, whether it ended normally or not, so toString
                    // falls back to showing the state.
                    firstArg = null
                }
            }
        } finally {
            // Puts back any interrupt that was cleared during the loop, so the caller of the
            // thread still sees it.
            if (interruptedDuringTask) Thread.currentThread().interrupt()
        }
    }

    /**
     * Each branch trusts the slot types its type code implies. Any code without its own branch
     * goes to the chained-future branch at the end.
     */
    override fun run() {
        when (type) {
            0 -> {
                // Futures.getDone expects an already completed future. If it is not done, its
                // IllegalStateException is reported through onFailure like any other runtime
                // failure.
                val callback = secondArg as ResultCallback
                val value = try {
                    Futures.getDone(firstArg as Future<*>)
                } catch (e: ExecutionException) {
                    // An ExecutionException is unwrapped to its cause, and the wrapper itself is
                    // reported only when there is no cause.
                    callback.onFailure(e.cause ?: e)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                // onSuccess is called outside the try, so an exception thrown by the callback is
                // not passed back to onFailure.
                callback.onSuccess(value)
            }
            1 -> (secondArg as ResumableContinuation).resumeWithState(firstArg as PendingState)
            2 -> {
                val listener: TaskEventListener = firstArg as TaskEventReceiver
                val task = secondArg as StorageTaskEventSource
                val first = Names.nameOf(task.q)
                val second = Names.labelOf(task.r)
                // The app handle is checked before the listener runs, and the listener gets its
                // context together with the two names taken from the task.
                val app: AppInstance = task.l.b.a
                app.checkNotDeleted()
                listener.onEvent(app.context, first, second)
            }
            3 -> {
                // Counts the tasks this worker has run in a row. It is never reset, so once it
                // reaches 16 every later task leads to a dispatch check.
                var runCount = 0
                try {
                    while (true) {
                        try {
                            (firstArg as Runnable).run()
                        } catch (e: Throwable) {
                            // A failing task is passed to the uncaught handler with an empty
                            // context, and the loop goes on to the next task.
                            UncaughtHandling.handle(EmptyCoroutineContext, e)
                        }
                        // When no task is left, the worker just returns.
                        val next = (secondArg as BoundedDispatcher).nextTask() ?: return
                        firstArg = next
                        // Example: after the 15th task, runCount becomes 15 and the loop goes on.
                        // After the 16th task it becomes 16, so the dispatcher is asked whether to
                        // yield, and that check repeats after every later task.
                        if (++runCount < 16) continue
                        // After 16 tasks in a row, hand the worker back if the dispatcher asks for it
                        val queue = secondArg as BoundedDispatcher
                        val lane = queue.dispatcher
                        val needsDispatch = try {
                            lane.isDispatchNeeded(queue)
                        } catch (e: Throwable) {
                            // A failure inside isDispatchNeeded is wrapped together with the
                            // dispatcher and the queue. It then reaches the outer catch, which
                            // releases this worker's slot.
                            throw DispatcherFailure(e, lane, queue)
                        }
                        if (!needsDispatch) continue
                        val owner = secondArg as BoundedDispatcher
                        // The same runner is handed back to the dispatcher with the next task
                        // already in firstArg, and this thread stops.
                        DispatchUtils.dispatchSafely(owner.dispatcher, owner, this)
                        return
                    }
                } catch (e: Throwable) {
                    val owner = secondArg as BoundedDispatcher
                    synchronized(owner.workerLock) {
                        // Any throwable leaving the loop gives back this worker's slot under the
                        // worker lock before it is rethrown.
                        BoundedDispatcher.RUNNING_WORKERS.decrementAndGet(owner)
                    }
                    throw e
                }
            }
            4 -> {
                val future: Future<*> = firstArg as ObservableFuture<*>
                // A future that is already cancelled cancels the continuation instead of being
                // read.
                val cancelled = future.isCancelled
                val continuation = secondArg as ResumableContinuation
                if (cancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        // Blocks until the future is done, ignoring interrupts, then resumes with
                        // its value.
                        continuation.resumeWith(Uninterruptibles.getUninterruptibly(future))
                    } catch (e: ExecutionException) {
                        val cause = e.cause
                        if (cause == null) {
                            // An ExecutionException without a cause is turned into a thrown
                            // NullPointerException instead of a failure result.
                            val missing = NullPointerException()
                            throw missing
                        }
                        continuation.resumeWith(FailureResult(cause))
                    }
                }
            }
            5 -> (firstArg as LifecycleCheckCallbacks).activity = secondArg
            6 -> (firstArg as Application).unregisterActivityLifecycleCallbacks(secondArg as LifecycleCheckCallbacks)
            7 -> {
                val token = secondArg
                val thread = firstArg
                try {
                    // Uses the stop method that takes a reason string when it is available, and
                    // otherwise the one without a reason. Both are given the thread, the token and
                    // false.
                    val i = Recreator.stopWithReason
                    if (i != null) i.invoke(thread, token, false, "AppCompat recreation")
                    else Recreator.stopWithoutReason.invoke(thread, token, false)
                } catch (e: RuntimeException) {
                    // Only an exact RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Other runtime exceptions, subclasses included, are ignored, and
                    // any other throwable is logged.
                    if (e.javaClass == RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) throw e
                } catch (e2: Throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e2)
                }
            }
            8 -> (firstArg as VerificationCallbacks).onVerificationFailed(secondArg as CoreException)
            9 -> (firstArg as IdTokenListener).sendCurrentUser(secondArg as FirebaseAuth)
            10 -> (firstArg as AuthStateListener).sendCurrentUser(secondArg as FirebaseAuth)
            11 -> {
                val auth = firstArg as FirebaseAuth
                // Token listeners get the snapshot first, then ID-token listeners are sent the
                // current auth. Iterating a CopyOnWriteArrayList walks a snapshot, so listeners
                // added during the loop are not called this time.
                for (i in auth.c as CopyOnWriteArrayList<TokenChangeListener>) i.onTokenChanged(secondArg as TokenSnapshot)
                for (i in auth.b as CopyOnWriteArrayList<IdTokenListener>) i.sendCurrentUser(auth)
            }
            12 -> {
                // Looks up the auth for the app whose name the type 12 constructor stored in
                // firstArg.
                val auth = FirebaseAuth.getInstance(AppInstance.getInstance(firstArg as String))
                val user = auth.f
                // A refresh is started only when auth.f is non-null, and this runner is wrapped in
                // the failure listener. Otherwise nothing happens.
                if (user != null) {
                    val task = auth.i(user, true)
                    TokenRefresher.logger.e("Token refreshing started")
                    task.addOnFailureListener(RefreshFailureListener(this, 0))
                }
            }
            13 -> try {
                runWorker()
            } catch (e: Error) {
                // An Error that escapes the worker resets the state to IDLE under the queue lock,
                // so the executor is not left marked RUNNING with no worker, and then the Error is
                // rethrown.
                synchronized((secondArg as SequentialExecutor).queue) {
                    (secondArg as SequentialExecutor).state = WorkerState.IDLE
                }
                throw e
            }
            14 -> {
                val holder = secondArg as ValueHolder
                val repository = holder.first as Repository
                val path = holder.second as Path
                val completion = (firstArg as TaskPair).completion as CompletionHolder
                val connection = repository.connection
                val segments = path.toSegmentList()
                val listener = DisconnectResultListener(repository, path, completion)
                // When connected, the action is sent at once. Otherwise it is queued as a pending
                // action with the same arguments. update() runs in both cases.
                if (connection.state == ConnectionState.Connected) {
                    connection.sendAction("oc", segments, null, listener)
                } else {
                    connection.pendingActions.add(PendingAction("oc", segments, null, listener))
                }
                connection.update()
            }
            // Throws on whichever thread runs this runner, using firstArg as the message and
            // secondArg as the cause.
            15 -> throw RuntimeException(firstArg as String?, secondArg as Throwable?)
            16 -> {
                val connection = (secondArg as SocketEventHandler).connection as WebSocketConnection
                val text = firstArg as String
                var message: String? = text
                // Messages that arrive after the connection has closed are dropped.
                if (!connection.isClosed) {
                    connection.resetKeepAlive()
                    // While a frame reader exists, each message is treated as a further frame of
                    // the message being read.
                    if (connection.frameReader != null) {
                        connection.appendFrame(message)
                    } else {
                        // A short numeric message announces the number of frames that follow
                        if (text.length <= 6) {
                            // Example: "3" calls handleFrameCount(3) and uses up the message. "0"
                            // also parses and is used up, but starts nothing. "hello" fails to
                            // parse and falls through to be read as a one-frame message. Texts
                            // longer than 6 characters always take the one-frame path.
                            try {
                                val x = Integer.parseInt(text)
                                if (x > 0) connection.handleFrameCount(x)
                                message = null
                            } catch (_: NumberFormatException) {
                            }
                        }
                        if (message != null) {
                            connection.handleFrameCount(1)
                            connection.appendFrame(message)
                        }
                    }
                }
            }
            17 -> {
                val connection = (secondArg as SocketEventHandler).connection as WebSocketConnection
                val error: Throwable = firstArg as WebSocketException
                // An end of stream is logged without the exception and any other error is logged
                // with it. Both cases close the connection.
                if (error.cause != null && error.cause is EOFException) connection.logger.debug("WebSocket reached EOF.", null)
                else connection.logger.debug("WebSocket error.", error)
                WebSocketConnection.onClosed(connection)
            }
            18 -> {
                (secondArg as RetryHelper).scheduledRetry = null
                (firstArg as ScheduledTask).run()
            }
            19 -> {
                val delegate = secondArg as PickerDelegate
                val activity = delegate.context
                // A null intent, or one with none of clip data, data or extras, ends with the
                // unknown_activity error.
                val intent = firstArg as Intent?
                if (intent != null) {
                    val uris = ArrayList<PickedFile>()
                    // Clip data takes priority over a single data URI, which takes priority over
                    // extras.
                    if (intent.clipData != null) {
                        val itemCount = intent.clipData!!.itemCount
                        for (i in 0 until itemCount) {
                            var uri = intent.clipData!!.getItemAt(i).uri
                            if (delegate.fileType == "image/*" && delegate.compress) {
                                val quality = delegate.compressionQuality
                                if (quality > 0) uri = FileHelper.compressImage(quality, activity.applicationContext, uri)
                            }
                            // Files that fail to open are skipped. Success is still reported even
                            // when the list ends up empty, and the logged number is the clip
                            // position, not the list position.
                            FileHelper.openFileStream(activity, uri, delegate.loadData)?.let {
                                uris.add(it)
                                Log.d("FilePickerDelegate", "[MultiFilePick] File #$i - URI: ${uri.path}")
                            }
                        }
                        delegate.finishWithSuccess(uris)
                    } else if (intent.data != null) {
                        var uri = intent.data!!
                        if (delegate.fileType == "image/*" && delegate.compress) {
                            val quality = delegate.compressionQuality
                            if (quality > 0) uri = FileHelper.compressImage(quality, activity.applicationContext, uri)
                        }
                        // In "dir" mode the tree URI is turned into a file-system path instead of
                        // an opened file.
                        if (delegate.fileType.equals("dir")) {
                            var folderPath: String? = null
                            val treeUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri))
                            Log.d("FilePickerDelegate", "[SingleFilePick] File URI:${treeUri.toString()}")
                            // Before API 30, the downloads provider is handled by document id.
                            // "downloads" maps to the public Downloads folder, msd: and msf: ids
                            // map to that folder plus the display name, and raw: ids map to the
                            // text after the first colon. Any other id leaves the path null and
                            // ends in an error.
                            if (Build.VERSION.SDK_INT < 30 && "com.android.providers.downloads.documents" == treeUri.authority) {
                                val documentId = DocumentsContract.getDocumentId(treeUri)
                                val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
                                when {
                                    documentId.equals("downloads") -> folderPath = downloadDir
                                    documentId.matches(Regex("^ms[df]\\:.*")) -> folderPath = "$downloadDir/${FileHelper.getFileName(activity, treeUri)}"
                                    documentId.startsWith("raw:") -> folderPath = Pattern.compile(":").split(documentId)[1]
                                }
                            } else {
                                // The tree id is split at colons, and its first part names the
                                // volume, for example "primary" in "primary:Documents".
                                val idParts = Pattern.compile(":").split(DocumentsContract.getTreeDocumentId(treeUri))
                                val volumeId: String? = if (idParts.size > 0) idParts[0] else null
                                // Find the mount path of the storage volume named by the tree id
                                folderPath = (fun(): String? {
                                    try {
                                        val storageManager = activity.getSystemService("storage") as StorageManager
                                        val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
                                        val getVolumeList = storageManager.javaClass.getMethod("getVolumeList")
                                        val getUuid = storageVolumeClazz.getMethod("getUuid")
                                        val isPrimary = storageVolumeClazz.getMethod("isPrimary")
                                        val result = getVolumeList.invoke(storageManager) ?: return null
                                        val len = java.lang.reflect.Array.getLength(result)
                                        for (i in 0 until len) {
                                            val storageVolumeElement = java.lang.reflect.Array.get(result, i)
                                            val uuid = getUuid.invoke(storageVolumeElement) as String?
                                            // primary storage
                                            if (isPrimary.invoke(storageVolumeElement) as Boolean? == true && "primary" == volumeId) {
                                                return FileHelper.getVolumePath(storageVolumeClazz, storageVolumeElement)
                                            }
                                            // other volumes
                                            if (uuid != null && uuid == volumeId) {
                                                return FileHelper.getVolumePath(storageVolumeClazz, storageVolumeElement)
                                            }
                                        }
                                    } catch (e: Exception) {
                                    }
                                    return null
                                })()
                                // If no volume matches, the result falls back to the root
                                // separator.
                                if (folderPath == null) folderPath = File.separator
                                else {
                                    val separator = File.separator
                                    // Example: volume "/storage/emulated/0/" and tree id
                                    // "primary:Documents/" become "/storage/emulated/0" and
                                    // "Documents", joined as "/storage/emulated/0/Documents". With
                                    // no part after the colon, the volume path alone is returned.
                                    if (folderPath.endsWith(separator)) folderPath = folderPath.substring(0, folderPath.length - 1)
                                    val docParts = Pattern.compile(":").split(DocumentsContract.getTreeDocumentId(treeUri))
                                    var doc: String? = if (docParts.size < 2) null else docParts[1]
                                    if (doc == null) doc = separator
                                    if (doc.endsWith(separator)) doc = doc.substring(0, doc.length - 1)
                                    if (doc.length > 0) {
                                        folderPath = if (doc.startsWith(separator)) folderPath + doc
                                        else folderPath + separator + doc
                                    }
                                }
                            }
                            if (folderPath != null) delegate.finishWithSuccess(folderPath)
                            else delegate.finishWithError("unknown_path", "Failed to retrieve directory path.")
                        } else {
                            // A single file that cannot be opened leaves the list empty, which
                            // ends in the unknown_path error.
                            val pickedFile = FileHelper.openFileStream(activity, uri, delegate.loadData)
                            if (pickedFile != null) uris.add(pickedFile)
                            if (!uris.isEmpty()) {
                                Log.d("FilePickerDelegate", "File path:$uris")
                                delegate.finishWithSuccess(uris)
                            } else delegate.finishWithError("unknown_path", "Failed to retrieve path.")
                        }
                    } else if (intent.extras != null) {
                        val bundle = intent.extras!!
                        // Without a "selectedItems" key the pick fails. Items that are not Uri are
                        // skipped, but the index still counts them.
                        if (bundle.keySet().contains("selectedItems")) {
                            val selectedItems = PickerDelegate.getSelectedItems(delegate, bundle)
                            if (selectedItems != null) {
                                var index = 0
                                for (item in selectedItems) {
                                    val parcelable = item as Parcelable?
                                    if (parcelable is Uri) {
                                        FileHelper.openFileStream(activity, parcelable, delegate.loadData)?.let {
                                            uris.add(it)
                                            Log.d("FilePickerDelegate", "[MultiFilePick] File #$index - URI: ${parcelable.path}")
                                        }
                                    }
                                    index++
                                }
                            }
                            delegate.finishWithSuccess(uris)
                        } else delegate.finishWithError("unknown_path", "Failed to retrieve path from bundle.")
                    } else delegate.finishWithError("unknown_activity", "Unknown activity error, please fill an issue.")
                } else delegate.finishWithError("unknown_activity", "Unknown activity error, please fill an issue.")
            }
            // Passes firstArg as the successful result.
            20 -> (secondArg as SupportCheckHost).result.success(firstArg)
            21 -> {
                val output = firstArg as IpcConnection
                val v = secondArg as IBinder?
                synchronized(output) {
                    if (v == null) output.failConnection("Null service connection")
                    else {
                        try {
                            output.messenger = MessengerWrapper(v)
                        } catch (e: RemoteException) {
                            output.failConnection(e.message)
                            // Returning inside synchronized still releases the lock, and no send
                            // task is queued after a failure.
                            return
                        }
                        // The state is set to 2 before the send task is queued on the owner's
                        // executor.
                        output.state = 2
                        (output.owner.executor as ScheduledExecutorService).execute(SendRequestsTask(output, 0))
                    }
                }
            }
            22 -> {
                val q = firstArg as IpcConnection
                val k = (secondArg as IpcRequest).requestId
                synchronized(q) {
                    // Acts only if the request is still pending under the lock. A request that was
                    // already answered and removed is left alone.
                    val s = q.pendingRequests.get(k) as IpcRequest?
                    if (s != null) {
                        Log.w("MessengerIpcClient", "Timing out request: $k")
                        q.pendingRequests.remove(k)
                        s.fail(IpcException("Timed out waiting for response", null))
                        // After a timed-out request is failed, the connection is given the chance
                        // to shut down.
                        q.maybeShutdown()
                    }
                }
            }
            // Completes the listen request with the result and true, and no error.
            23 -> (firstArg as ListenRequest).listener.complete(null, true, secondArg as DbResult)
            24 -> {
                val repository = secondArg as Repository
                val request = firstArg as ListenRequest
                // Posts an event made from the request's tag and the keys of its query spec.
                repository.postEvent(PendingEvent(repository, request.tag, QueryKeys.of(request.querySpec)))
            }
            // Completes the listen request with the error, false and no result.
            25 -> (firstArg as ListenRequest).listener.complete(secondArg as DbError, false, null)
            26 -> {
                val k = firstArg as CompletionHolder
                val error = secondArg as DbError?
                val source = k.source
                // A non-null error fails the source with its message after a fixed prefix, and a
                // null error completes it with a null result.
                if (error != null) source.setException(DbException("Firebase Database error: " + error.message))
                else source.setResult(null)
            }
            27 -> (secondArg as ConnectivityMonitor).connectivityManager.unregisterNetworkCallback(firstArg as NetworkChangeCallback)
            28 -> (secondArg as ConnectivityMonitor).context.unregisterReceiver(firstArg as NetworkChangeReceiver)
            else -> try {
                try {
                    val target: CompleterFuture = secondArg as ChainedFuture
                    // Blocks, ignoring interrupts, until the input future is done. The value is
                    // passed on only if a completer is set.
                    val value = Uninterruptibles.getUninterruptibly(firstArg as ObservableFuture<*>)
                    target.completer?.deliver(value)
                } catch (e: CancellationException) {
                    (secondArg as ChainedFuture).cancel(false)
                } catch (e: ExecutionException) {
                    val target: CompleterFuture = secondArg as ChainedFuture
                    // On failure, only the cause is forwarded, and it may be null.
                    target.completer?.fail(e.cause)
                }
            } finally {
                (secondArg as ChainedFuture).inputFuture = null
            }
        }
    }

    /**
     * Types 0 and 13 get readable descriptions. The worker shows the running task while firstArg
     * holds one and the executor state otherwise.
     */
    override fun toString(): String = when (type) {
        0 -> TaskRunner::class.java.simpleName + "," + (secondArg as ResultCallback)
        13 -> {
            val running = firstArg as Runnable?
            if (running != null) "SequentialExecutorWorker{running=$running}"
            else "SequentialExecutorWorker{state=${(secondArg as SequentialExecutor).state}}"
        }
        else -> super.toString()
    }
}
