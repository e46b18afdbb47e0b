package views

import android.content.Context
import channels.CallCodec

/** Makes the platform views of one view type; the app registers its own. */
abstract class ViewMaker(@JvmField val codec: CallCodec) {
    abstract fun create(context: Context?, id: Int, args: Any?): PlatformView
}
