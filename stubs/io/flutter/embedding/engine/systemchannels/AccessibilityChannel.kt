// Stand-in for the Flutter accessibility channel: holds the handler of its messages.
package io.flutter.embedding.engine.systemchannels

class AccessibilityChannel(@JvmField var handler: Any?)
