// Stand-in for the Flutter renderer, a host: it is handed display listeners.
package io.flutter.embedding.engine.renderer

open class j_2 {
    open fun g(listener: Any?) {
    }

    open fun a(listener: Any?) {
    }
}
