/*
 * One method builds a component; the lookup and the result may both be null.
 */
package factory

import registry.ComponentLookup

/** Builds a component from the dependencies a [ComponentLookup] gives. */
interface ComponentFactoryHook {
    fun create(lookup: ComponentLookup?): Any?
}
