// Stand-in for the Flutter platform-view registry: view makers by type and views by id.
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.embedding.engine.FlutterJNI
import views.PlatformView
import views.ViewMaker

class s_2(@JvmField val c: Context?, @JvmField val e: FlutterJNI?) {
    @JvmField
    val a = Makers()

    @JvmField
    val w = HashMap<Int, PlatformView>()

    class Makers {
        @JvmField
        val b = HashMap<String, ViewMaker>()
    }
}
