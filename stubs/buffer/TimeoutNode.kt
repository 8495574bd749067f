// Stand-in for a renamed-package I/O library's async-timeout node: the shared waiter queue and its lock.
package buffer

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

open class TimeoutNode {
    @JvmField
    var next: TimeoutNode? = null

    /** The System.nanoTime() at which this waiter times out. */
    @JvmField
    var timeoutAt = 0L

    companion object {
        /** Guards the queue; [condition] belongs to it and takeWaiter() must hold it. */
        @JvmField
        val lock = ReentrantLock()

        @JvmField
        val condition: Condition = lock.newCondition()

        @JvmField
        val idleTimeoutMillis = TimeUnit.SECONDS.toMillis(60)

        @JvmField
        val idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis)

        /** Sentinel head of the waiter queue. */
        @JvmField
        var head: TimeoutNode? = null
    }
}
