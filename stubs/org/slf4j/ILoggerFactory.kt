// Stand-in for slf4j's logger factory, with the member the minified build calls.
package org.slf4j

import logging.LoggerHandle

interface ILoggerFactory {
    fun resolveLogger(name: String?): LoggerHandle
}
