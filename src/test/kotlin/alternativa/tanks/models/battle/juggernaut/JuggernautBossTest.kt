/*
 * Checks the Juggernaut mode inside a battle the program has entered, as the server names a boss.
 * The player's name is first put into the store's battle statistics, so the battle message can
 * show it. Inside onSpaces, a mode object carrying only JuggernautModel is created in the
 * battlefield's space and loaded through DispatcherModel with a JuggernautCC built from resources
 * the battle already has. Server calls to the model's boss-changed method then carry an encoded
 * nullable Long: the player's tank id first, then null. The store's message arrives later, so it
 * is polled with runUntil, and the test only returns to the mode after that.
 */
package alternativa.tanks.models.battle.juggernaut

import alternativa.client.model.IModel
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.getInitParam
import alternativa.client.type.impl.GameClass
import alternativa.client.type.runInContext
import alternativa.osgi.OSGi
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.models.battle.GameModeWithBoss
import alternativa.tanks.models.battle.battlefield.BattlefieldModel
import alternativa.tanks.models.battle.battlefield.billboard.BillboardsModel
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.onSpaces
import com.obraro.mobile.HostGLES20
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import platform.loading.DispatcherModel
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData
import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel
import tanks.client.lobby.redux.battle.hud.BattleMessage
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

/**
 * The Juggernaut mode in a battle the player is in: the game server names a new boss.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["alternativa.tanks.models.battle.juggernaut.boss"])
class JuggernautBossTest : ProgramTest() {

    /**
     * The player's tank is named the boss: the battle says so, by the player's name, as good news,
     * and the player is the boss. A boss named as none clears it.
     */
    @Test
    fun thePlayerNamedTheBossIsToldByName() {
        program.enter()
        val models = OSGi.getInstance().getService(ModelRegistry::class)
        val juggernaut = models.getModel(JuggernautModel::class)
        // The same codec encodes both a user id and null below.
        val newBoss = OSGi.getInstance().getService(IProtocol::class).getCodec(TypeCodecInfo(Long::class, true))
        // onSpaces returns its block's value; this is the user id the server will name as the
        // boss.
        val tankId = onSpaces { program.localTank()!!.getUser().id }
        // The player's name, as the battle's statistics give it.
        program.store.dispatch(BattleUsersActions.AddUser(
            UserInfo(ChatModeratorLevel.NONE, null, false, 1, "tester").apply { user = tankId }, BattleTeam.NONE))

        // The mode object is returned from the block so the second onSpaces block can send it the
        // clearing call.
        val mode = onSpaces {
            // The stand-in's battle is a deathmatch: the mode's object is loaded into the battle's
            // space as the dispatcher loads one, with resources the battle has loaded.
            val battlefield = program.battleObject(BattlefieldModel::class)
            // The battle's kill sound is passed for both sound parameters of JuggernautCC, and the
            // last parameter is null.
            val sounds = battlefield.getInitParam(BattlefieldModel::class).battlefieldSounds
            val constructor = JuggernautCC(battlefield.getInitParam(BillboardsModel::class).defaultBillboardImage,
                    sounds.killSound, sounds.killSound, null)
            // The object and class ids come from the companion, and the class lists only the
            // Juggernaut model.
            val mode = battlefield.space.createObject(MODE_OBJECT, GameClass(MODE_CLASS, arrayListOf<IModel>(juggernaut)), "")
            // The load runs in the battlefield's context. ObjectsData takes the model data entries
            // and the objects to load, here only `mode`.
            battlefield.runInContext {
                models.getModel(DispatcherModel::class).loadObjectsData(ObjectsData(
                        listOf(ModelData(MODE_OBJECT, 0), ModelData(constructor, juggernaut.id)), listOf(mode)))
            }
            // The lambda writes the payload, the player's tank id, with the Long codec.
            program.call(mode, juggernaut.get_bossChangedId()) { newBoss.encode(this, tankId) }
            val boss = mode.adapt(GameModeWithBoss::class)
            assertTrue(boss.localUserIsBoss())
            // The boss belongs to no team.
            assertSame(program.localTank(), boss.getBoss(BattleTeam.NONE))
            assertNull(boss.getBoss(BattleTeam.RED))
            mode
        }
        // The message reaches the store later, so this polls for it until the limit and asserts
        // that the predicate became true.
        assertTrue(program.host.runUntil(10_000) {
            program.store.state.battleMessage.message ==
                    BattleMessage.LocalizedMessage(BattleMessageType.POSITIVE, BattleMessageContent.JGR_NEW_BOSS, listOf("tester"))
        })

        onSpaces {
            // A null payload names no boss, so the player is no longer the boss.
            program.call(mode, juggernaut.get_bossChangedId()) { newBoss.encode(this, null) }
            assertFalse(mode.adapt(GameModeWithBoss::class).localUserIsBoss())
        }
    }

    /**
     * Fixed ids for the mode object and its class, used together in createObject and in the loaded
     * model data.
     */
    private companion object {
        const val MODE_OBJECT = 900L
        const val MODE_CLASS = 901L
    }
}
