// Stand-in for the Flutter renderer, a host: it is handed display listeners.
package io.flutter.embedding.engine.renderer

open class FlutterRenderer {
    open fun removeIsDisplayingFlutterUiListener(listener: Any?) {
    }

    open fun addIsDisplayingFlutterUiListener(listener: Any?) {
    }
}
