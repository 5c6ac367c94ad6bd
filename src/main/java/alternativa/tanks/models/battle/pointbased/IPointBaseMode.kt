/*
 * Declares what a point-based battle mode offers its callers. It sets up capture points in two
 * ways: from a resource bundle plus mode lighting, or from a pedestal model with an optional
 * texture. It also sets up team flags and balls, forces a flag drop and adds mine-protected zones
 * around base positions. It lists the current flags and points.
 */
package alternativa.tanks.models.battle.pointbased

import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.bonuses.ParachuteMeshData
import alternativa.tanks.models.battle.flag.Ball
import alternativa.tanks.models.teamlight.ModeLight
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface IPointBaseMode {

    fun initNewStylePoint(pointData: ClientTeamPoint, pointResources: PointResources, modeLight: ModeLight)

    /**
     * pedestalTexture defaults to null, so callers may pass only the pedestal model.
     */
    fun initPoint(pointData: ClientTeamPoint, pedestal3D: Tanks3DSResource, pedestalTexture: TextureResource? = null)

    fun initFlag(clientFlag: ClientFlag, team: BattleTeam, flagModel: Tanks3DSResource, flagTexture: TextureResource)

    fun forceDropFlag()

    fun addMineProtectedZone(basePosition: Vector3)

    /**
     * Unlike the other setup calls, this one hands back the resulting Ball, so the caller can keep
     * and drive it; the mode and radius are supplied per call.
     */
    fun initBall(
        clientBall: ClientFlag,
        team: BattleTeam,
        model: Tanks3DSResource,
        parachuteMeshData: ParachuteMeshData,
        mode: BattleMode,
        radius: Float
    ): Ball

    fun getFlags(): List<ClientFlag>

    fun getPoints(): List<ClientTeamPoint>
}
