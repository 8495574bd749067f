// Stand-in for an exception class of a minified AndroidX build (merged classes: [id] picks the kind).
package androidx.fragment.app

class A_2(message: String, val id: Int) : RuntimeException(message)
