/*
 * justActivated is true only when a pointer goes from inactive to active.
 */
@file:JvmName("InputKt")

package alternativa.tanks.input

val GamePointerEvent.justActivated: Boolean
    get() {
        return isActive && !wasActive
    }
