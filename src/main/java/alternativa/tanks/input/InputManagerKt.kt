/*
 * Binds and unbinds a Mappings set on the manager's Input, and does neither while the manager is
 * disabled.
 */
@file:JvmName("InputManagerKt")

package alternativa.tanks.input

import alternativa.tanks.input.mappings.Mappings

fun InputManager.map(mappings: Mappings) {
    if (!enabled) return

    // Each key is bound one by one, so a mapping with three keys makes three mapAxis calls that
    // share the same scale.
    mappings.axis.forEach { mapping ->
        mapping.keys.forEach { key ->
            input.mapAxis(mapping.axis, key, mapping.scale)
        }
    }
    mappings.actions.forEach { mapping ->
        mapping.keys.forEach { key ->
            input.mapAction(mapping.action, key)
        }
    }
    mappings.pointers.forEach { mapping ->
        mapping.keys.forEach { key ->
            input.mapPointer(mapping.pointer, key)
        }
    }
}

fun InputManager.unmap(mappings: Mappings) {
    if (!enabled) return

    // Unbinding passes only the axis, action or pointer id, never the keys, so every key bound
    // under that id is covered by one call.
    mappings.axis.forEach { mapping ->
        input.removeMappings(mapping.axis)
    }
    mappings.actions.forEach { mapping ->
        input.removeMappings(mapping.action)
    }
    mappings.pointers.forEach { mapping ->
        input.removeMappings(mapping.pointer)
    }
}
