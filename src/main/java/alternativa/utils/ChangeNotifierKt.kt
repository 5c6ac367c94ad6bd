/*
 * Builders for ChangeNotifier; toggler runs onTrue or onFalse each time the Boolean changes, and
 * never for the initial value.
 */
package alternativa.utils

fun <T> changeNotifier(initialValue: T, changeHandler: (T) -> Unit): ChangeNotifier<T> {
    return ChangeNotifier(initialValue, changeHandler)
}

fun toggler(initial: Boolean, onTrue: () -> Unit, onFalse: () -> Unit): ChangeNotifier<Boolean> {
    return ChangeNotifier(initial) { if (it) onTrue() else onFalse() }
}
