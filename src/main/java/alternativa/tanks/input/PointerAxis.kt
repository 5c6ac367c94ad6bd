/*
 * The two coordinate axes of a pointer position.
 */
package alternativa.tanks.input

enum class PointerAxis {
    X, Y
}
