// Stand-in for the Flutter platform-view registry: view makers by type and views by id.
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.embedding.engine.FlutterJNI
import views.PlatformView
import views.ViewMaker

class PlatformViewRegistry(@JvmField val context: Context?, @JvmField val flutterJNI: FlutterJNI?) {
    @JvmField
    val factories = Factories()

    @JvmField
    val platformViews = HashMap<Int, PlatformView>()

    class Factories {
        @JvmField
        val byType = HashMap<String, ViewMaker>()
    }
}
