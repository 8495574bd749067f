// Stand-in for a minified build's one-way event signal over a kotlinx channel.
package signal

import kotlinx.coroutines.channels.Channel

class UnitSignal(val channel: Channel<Unit> = Channel(Channel.UNLIMITED)) {
    fun send(value: Unit) {
        channel.trySend(value)
    }
}
