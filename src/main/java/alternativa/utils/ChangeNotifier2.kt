/*
 * A property delegate that passes both the old and the new value to its handler, and skips
 * assignments equal to the current value.
 */
package alternativa.utils

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChangeNotifier2<T>(initial:T, private val changeHandler:(T, T)->Unit): ObservableProperty<T>(initial) {

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        if (oldValue != newValue) {
            changeHandler(oldValue, newValue)
        }
    }

}
