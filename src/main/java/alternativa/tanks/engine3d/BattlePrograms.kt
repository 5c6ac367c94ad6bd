/*
 * Registers every constant of each listed ProgramSources enum with the ProgramsRegistry in one
 * batch. Each enum's values() lists every shader program it describes, so registering the values
 * covers all of that enum's programs. A new program family becomes known to the registry only if
 * its enum is added to this list.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.objects.text.TextProgramSources
import alternativa.tanks.battle.battlemap.material.BattleMapProgramSources
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackProgramSources
import alternativa.tanks.battle.objects.tank.hud.ultimate.program.UltimateHudProgramSources
import alternativa.tanks.battle.scene3d.hud.glow.GlowProgramSources
import alternativa.tanks.battle.scene3d.hud.roundedbar.RoundedBarProgramSources
import alternativa.tanks.battle.scene3d.hud.supply.SupplyProgramSources
import alternativa.tanks.battle.scene3d.hud.supply.progress.SupplyProgressProgramSources
import alternativa.tanks.battle.weapons.effects.segment.SegmentProgramSources
import alternativa.tanks.battle.weapons.effects.segment.colorized.ColorizedSegmentProgramSources
import alternativa.tanks.battle.weapons.types.isis.effects.material.IsisBeamProgramSources
import alternativa.tanks.display.usertitle.title.progressbar.material.ProgressBarProgramSources
import alternativa.tanks.models.domination.hud.plane.ProgressPlaneProgramSources
import kotlin.sequences.sequenceOf

internal object BattlePrograms {
    fun register(programsRegistry: ProgramsRegistry) {
        // Registration follows the list order, and within each enum the declaration order.
        // LineProgramSources needs no import because it lives in this package.
        sequenceOf(
                LineProgramSources.values(),
                BattleMapProgramSources.values(),
                TrackProgramSources.values(),
                SegmentProgramSources.values(),
                ColorizedSegmentProgramSources.values(),
                IsisBeamProgramSources.values(),
                ProgressPlaneProgramSources.values(),
                ProgressBarProgramSources.values(),
                RoundedBarProgramSources.values(),
                GlowProgramSources.values(),
                SupplyProgramSources.values(),
                SupplyProgressProgramSources.values(),
                TextProgramSources.values(),
                UltimateHudProgramSources.values()
        ).forEach { sources ->
            sources.forEach { programsRegistry.register(it) }
        }
    }
}
