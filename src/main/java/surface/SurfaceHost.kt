/*
 * Controls a surface that shows a FlutterRenderer's output.
 */
package surface

interface SurfaceHost {
    fun hideAndDetachSurface()

    fun resume()

    fun attachRenderer(renderer: io.flutter.embedding.engine.renderer.FlutterRenderer)
}
