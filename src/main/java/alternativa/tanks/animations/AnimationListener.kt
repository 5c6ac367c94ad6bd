package alternativa.tanks.animations

/**
 * Called when the playback of a [KeyFrameAnimation] passes the time the listener was added at.
 */
fun interface AnimationListener {
    fun onAnimation()
}
