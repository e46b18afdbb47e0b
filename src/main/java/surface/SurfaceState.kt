package surface

import android.view.View

/** A view that shows a renderer's output, and the listener it gives that renderer. */
class SurfaceState(@JvmField val view: View, @JvmField val displayListener: Any?) {
    @JvmField
    var renderer: io.flutter.embedding.engine.renderer.FlutterRenderer? = null
}
