package alternativa.engine3d.core

/**
 * Lists six named blend modes as plain enum constants.
 */
enum class BlendMode {
    ADD,
    ALPHA,
    LAYER,
    NORMAL,
    OVERLAY,
    SCREEN
}
