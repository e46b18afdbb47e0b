package bridge

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** What a channel works with: the app's [context] and the plugin it calls, [target]. */
class ChannelHolder(@JvmField val context: Context, @JvmField val target: Any? = null) {
    /** The string resource named [key] of the context's package, in [locale] when given, or null. */
    fun getStringResource(key: String, locale: String?): String? {
        var resources = context.resources
        if (locale != null) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(Locale.forLanguageTag(locale))
            resources = context.createConfigurationContext(configuration).resources
        }
        val id = resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else resources.getString(id)
    }
}
