/*
 * Lists the battle timing sections given to the tracer, from game loop frame to physics scene.
 */
package alternativa.tanks

import alternativa.utils.tracer.TraceSection

enum class BattleTraceSection : TraceSection {

    GAME_LOOP_FRAME,
    LOGIC_AND_PHYSICS,
    LOGIC,
    PHYSICS,
    PHYSICS_CONTROLLERS,
    PHYSICS_SCENE
}
