/*
 * Declares a listener that takes one event, which may be null.
 */
package events

/** An event handed to an [EventListener]. */
interface EventPayload

interface EventListener {
    fun onEvent(payload: EventPayload?)
}
