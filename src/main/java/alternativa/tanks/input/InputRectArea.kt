/*
 * An area that exposes its bounds as a RectF.
 */
package alternativa.tanks.input

import android.graphics.RectF

interface InputRectArea {
    val inputRect: RectF
}
