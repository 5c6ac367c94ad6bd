package alternativa.engine3d

import kotlin.reflect.KProperty

/**
 * A Boolean property delegate that caches its value and tells the listener only when an assignment
 * really changes it.
 */
class ObservableBoolean(initialValue: Boolean, private val listener: ChangeListener) {

    private var value: Boolean = initialValue

    interface ChangeListener {
        fun onChange(value: Boolean)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        if (this.value != value) {
            this.value = value
            listener.onChange(value)
        }
    }
}
