// Stand-in for the Flutter editing interface; none of its members is called.
package io.flutter.plugin.editing

interface a_2
