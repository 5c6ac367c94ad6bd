/*
 * A singleton with one trace entry point that accepts hit trace data.
 */
package alternativa.tanks.models.battle.battlefield

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData

object HitTracer {
    fun trace(hitTraceData: HitTraceData) {
    }
}
