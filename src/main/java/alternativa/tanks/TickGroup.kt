/*
 * Names the phases a tick function can belong to, from frame start to cleanup.
 */
package alternativa.tanks

enum class TickGroup {
    BEGIN_FRAME,
    BEFORE_PHYSICS,
    FIXED_TIME_STEP,
    AFTER_PHYSICS,
    AFTER_PHYSICS_TANKS,
    AFTER_PHYSICS_1,
    AFTER_PHYSICS_2,
    EFFECTS,
    CLEANUP
}
