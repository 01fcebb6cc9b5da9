// Stand-in for kotlinx.coroutines LimitedDispatcher (internal there): at most `parallelism` workers on the served dispatcher.
package app.limited

import app.task.TaskRunner
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class BoundedDispatcher(@JvmField val dispatcher: CoroutineDispatcher, private val parallelism: Int) : CoroutineDispatcher() {
    @Volatile @JvmField var runningWorkers = 0
    @JvmField val workerLock = Any()
    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        synchronized(workerLock) {
            if (runningWorkers >= parallelism) return
            RUNNING_WORKERS.incrementAndGet(this)
        }
        val task = nextTask() ?: return
        DispatchUtils.dispatchSafely(dispatcher, this, TaskRunner(3, task, this))
    }

    fun nextTask(): Runnable? {
        while (true) {
            queue.poll()?.let { return it }
            synchronized(workerLock) {
                RUNNING_WORKERS.decrementAndGet(this)
                if (queue.isEmpty()) return null
                RUNNING_WORKERS.incrementAndGet(this)
            }
        }
    }

    companion object {
        @JvmField val RUNNING_WORKERS: AtomicIntegerFieldUpdater<BoundedDispatcher> =
            AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher::class.java, "runningWorkers")
    }
}
