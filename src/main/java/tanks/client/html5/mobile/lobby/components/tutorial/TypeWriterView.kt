/*
 * Shows a text one character at a time. animateText resets the state and posts characterWriter on
 * the view's handler. Each run shows a longer prefix after delay milliseconds, and the completion
 * callback fires once the full text is shown.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TypeWriterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var index: Int = 0
    private var textToWrite: CharSequence = ""
    private var animationCompleteCallback: (() -> Unit)? = null
    var delay: Long = 10

    /**
     * For "ab" the runnable runs three times, showing "", "a" and "ab". index then is 3, above the
     * length 2, so the callback fires instead of another post.
     */
    private val characterWriter = object : Runnable {
        override fun run() {
            text = textToWrite.subSequence(0, index++)
            if (index <= textToWrite.length) {
                handler?.postDelayed(this, delay)
            } else {
                animationCompleteCallback?.invoke()
            }
        }
    }

    fun animateText(text: CharSequence, onCompleteCallback: (() -> Unit)? = null) {
        textToWrite = text
        index = 0
        animationCompleteCallback = onCompleteCallback
        setText("")
        // This drops a pending run left by an earlier call, so two chains never advance the shared
        // index. Without a handler, nothing is posted and the callback never fires.
        handler?.removeCallbacks(characterWriter)
        handler?.postDelayed(characterWriter, delay)
    }

}
