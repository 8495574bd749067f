// Stand-in for AndroidX's locale list compat classes; they hand on to android.os.LocaleList.
package locale

import android.os.LocaleList
import java.util.Locale

object LocaleLists {
    @JvmStatic
    fun adjustedDefault(): LocaleList = LocaleList.getAdjustedDefault()
}

interface LocaleListImpl {
    fun get(index: Int): Locale?
}

class PlatformLocaleList(val localeList: LocaleList) : LocaleListImpl {
    override fun get(index: Int): Locale? = localeList[index]
}

/** The user's locales in order of preference. */
class LocalePreferenceList(val impl: LocaleListImpl) {
    fun localeAt(index: Int) = impl.get(index)

    companion object {
        @JvmStatic
        fun wrap(list: LocaleList) = LocalePreferenceList(PlatformLocaleList(list))
    }
}
