package loggers

import logging.LoggerHandle

/** A logger that drops everything; [instance] is the shared one. */
class NoOpLogger private constructor() : LoggerHandle {
    companion object {
        @JvmField
        val instance = NoOpLogger()
    }
}
