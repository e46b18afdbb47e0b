package surface

interface SurfaceHost {
    fun hideAndDetachSurface()

    fun detachSurfaceTexture()

    fun attachRenderer(renderer: io.flutter.embedding.engine.renderer.j_2)
}
