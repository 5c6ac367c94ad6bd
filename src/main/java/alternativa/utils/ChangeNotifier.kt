/*
 * A property delegate that passes the new value to its handler only when an assignment changes the
 * value by equals.
 */
package alternativa.utils

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChangeNotifier<T>(initial:T, private val changeHandler:(T)->Unit): ObservableProperty<T>(initial) {

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        if (oldValue != newValue) {
            changeHandler(newValue)
        }
    }

}
