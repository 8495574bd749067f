/*
 * Holds a launcher host's keys, status-bar colour provider and injected providers.
 */
package launcherhost

import javax.inject.Provider

/** A host of payment launchers: its keys, status-bar colour and injected components. */
class LauncherHost(
    val publishableKey: String,
    val accountId: String?,
    val statusBarColor: () -> Int?,
    val components: LauncherComponents,
)

/**
 * Wraps the module so the providers are reached through the host's components.
 */
class LauncherComponents(val module: LauncherModule)

/** [enableLogging] gives a Boolean, [productUsage] a set of product names. */
class LauncherModule(val enableLogging: Provider<*>, val productUsage: Provider<*>)

/** Merged key providers: [id] 0 gives the host's publishable key, 1 its account id. */
class HostCallback(private val host: LauncherHost, private val id: Int) : () -> String? {
    /**
     * Id 0 gives the publishable key and any other id gives the account id, both read from the
     * host each time it is called.
     */
    override fun invoke() = when (id) {
        0 -> host.publishableKey
        else -> host.accountId
    }
}
