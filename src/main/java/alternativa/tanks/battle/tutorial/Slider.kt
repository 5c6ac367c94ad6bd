/*
 * Abstract pointer-driven slider over the range min to max. A press inside activeRect marks it
 * active and calls update, and a release calls update again, clears the flag, then notifies
 * changeListener. Subclasses decide how activeRect is derived from rect.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.input.PointerHandler
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.contains

import android.graphics.RectF

abstract class Slider(
	val min: Float,
	val max: Float,
	val knobSize: Float,
	val name: String? = null
) : PointerHandler {

	val rect = RectF()
	val activeRect = RectF()
	var changeListener: ((Slider) -> Unit)? = null
	var immediateChangeListener: ((Slider) -> Unit)? = null
	/**
	 * A new slider reports min until an update changes it.
	 */
	var value: Float = min
	var isActive: Boolean = false
		private set

	/**
	 * Recomputes activeRect on every rect change, so hit tests always match the current layout.
	 */
	fun setRect(left: Float, top: Float, right: Float, bottom: Float) {
		rect.set(left, top, right, bottom)
		updateActiveRect()
	}

	fun setRectPositionAndSize(left: Float, top: Float, width: Float, height: Float) {
		setRect(left, top, left + width, top + height)
	}

	override fun activate(pointerIndex: Int, pointerPosition: PointerPosition): Boolean {
		if (activeRect.contains(pointerPosition)) {
			isActive = true
			update(pointerIndex, pointerPosition)
			return true
		}
		return false
	}

	/**
	 * update runs while isActive is still true, so the final pointer position is applied before
	 * listeners see the finished change.
	 */
	override fun deactivate(pointerIndex: Int, pointerPosition: PointerPosition) {
		update(pointerIndex, pointerPosition)
		isActive = false
		changeListener?.invoke(this)
	}

	protected abstract fun updateActiveRect()
}
