/*
 * Base for flag sets packed into one Int. Each property declared through bitMask() adds its bit to
 * allowedBits, and reads and writes of the property go through bits.
 */
package alternativa.tanks

import kotlin.reflect.KProperty

abstract class EnhancedBitMask(initialBits: Int = 0, protected var changeHandler: (() -> Unit)? = null) {

    protected var allowedBits = 0

    var bits: Int = initialBits
        set(value) {
            // Bits no delegate registered are dropped, and the handler runs only on a real change.
            // The initial value is stored without this mask.
            val newValue = value and allowedBits
            if (newValue != field) {
                field = newValue
                changeHandler?.invoke()
            }
        }

    protected fun bitMask(bitMask: Int) = BitMaskDelegate(bitMask)

    class BitMaskDelegate(private val bitMask: Int) {

        // This runs while each delegated property initializes, so allowedBits is complete only
        // after the subclass is constructed.
        operator fun provideDelegate(thisRef: EnhancedBitMask, property: KProperty<*>): BitMaskDelegate {
            thisRef.allowedBits = thisRef.allowedBits or bitMask
            return this
        }

        operator fun getValue(thisRef: EnhancedBitMask, property: KProperty<*>): Boolean {
            return thisRef.bits and bitMask != 0
        }

        operator fun setValue(thisRef: EnhancedBitMask, property: KProperty<*>, value: Boolean) {
            thisRef.bits = if (value) thisRef.bits or bitMask else thisRef.bits and bitMask.inv()
        }
    }
}
