/*
 * Holds the Input that mappings are bound to, and a flag that turns mapping on or off.
 */
package alternativa.tanks.input

import alternativa.tanks.input.mappings.Mappings

class InputManager(val input: Input, var enabled: Boolean = true) {
    fun remap(old: Mappings, new: Mappings): Mappings {
        // Unmapping runs first: unmap removes by each old mapping's id, so running it after map
        // could erase ids the new mappings also use.
        unmap(old)
        map(new)
        return new
    }
}
