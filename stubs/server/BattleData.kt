package server

import alternativa.tanks.models.inventory.SupplyType
import java.util.Properties
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestCondition

/**
 * The start data of the stand-in's battle ([BattleSpace]), the `battle.` keys of the start data
 * (stubs/server/start-data.properties says what each means).
 */
class BattleData(
        /** The map's name, as the battle's statistics show it. */
        val mapName: String = "Sandbox",
        /** The round's length; 0 for none. */
        val timeLimitSeconds: Int = 0,
        /** The kills that end the round; 0 for none. */
        val scoreLimit: Int = 0,
        /** The health one shot takes off a tank (a tank has 1000). */
        val damage: Int = 250,
        /** The score a kill gives the killer. */
        val killScore: Int = 10,
        /** How long another user's destroyed tank stays off the field. */
        val respawnSeconds: Int = 3,
        /** The self-destruct's delay after the user asks for it. */
        val suicideDelayMillis: Int = 3000,
        /** The crystals a kill adds to the battle's fund, shared out by score at the round's end. */
        val fundPerKill: Int = 5,
        /** The other users in the battle (ids of the start data's `user.` keys), each where its tank stands. */
        val opponents: List<OpponentData> = emptyList(),
        /** The supplies of the battle's HUD: the garage item that counts each one, and its kind. */
        val supplies: Map<Long, SupplyType> = emptyMap(),
        /** A supply's cooldown after each use. */
        val supplyCooldownMillis: Int = 5000,
        /** How long a lasting supply's effect (armour boost, double damage, speed boost) stays on ([BattleEffects]). */
        val supplyEffectMillis: Int = 10000,
        /** How long the user may stay idle before the kick ([BattlePause]); 0 for no kick. */
        val idleKickSeconds: Int = 600,
        /** The battle's missions. */
        val missions: List<MissionData> = emptyList(),
        /** The user's ultimate ([BattleUltimate]). */
        val ultimate: UltimateData = UltimateData(),
        /** The other users' tanks' paths and shots ([BattleOpponentMoves]). */
        val opponentMoves: OpponentMovesData = OpponentMovesData(),
        /** The user's mines ([BattleMines]). */
        val mines: MinesData = MinesData(),
        /** Capture the flag's bases and rules. */
        val ctf: CaptureTheFlagData = CaptureTheFlagData(),
        /** Control points and their rules. */
        val cp: ControlPointsData = ControlPointsData(),
        /** The bonus boxes dropped on the field. */
        val bonus: BonusData = BonusData(),
        /** The juggernaut mode's first juggernaut. */
        val jgr: JuggernautData = JuggernautData(),
        /** Rugby's ball, goals and rules. */
        val rugby: RugbyData = RugbyData()
) {
    companion object {
        /** Reads the `battle.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties): BattleData {
            val defaults = BattleData()
            fun int(key: String, default: Int) = properties.getProperty("battle.$key")?.trim()?.toInt() ?: default
            return BattleData(
                    mapName = properties.getProperty("battle.mapName", defaults.mapName).trim(),
                    timeLimitSeconds = int("timeLimitSeconds", defaults.timeLimitSeconds),
                    scoreLimit = int("scoreLimit", defaults.scoreLimit),
                    damage = int("damage", defaults.damage),
                    killScore = int("killScore", defaults.killScore),
                    respawnSeconds = int("respawnSeconds", defaults.respawnSeconds),
                    suicideDelayMillis = int("suicideDelayMillis", defaults.suicideDelayMillis),
                    fundPerKill = int("fundPerKill", defaults.fundPerKill),
                    opponents = properties.stringPropertyNames().filter { it.startsWith("battle.opponent.") }
                            .map { key ->
                                val fields = properties.getProperty(key).split(',').map { it.trim().toFloat() }
                                OpponentData(key.removePrefix("battle.opponent.").toLong(), fields[0], fields[1])
                            }
                            .sortedBy { it.userId },
                    supplies = properties.stringPropertyNames().filter { it.startsWith("battle.supply.") }
                            .associate { it.removePrefix("battle.supply.").toLong() to SupplyType.valueOf(properties.getProperty(it).trim()) },
                    supplyCooldownMillis = int("supplyCooldownMillis", defaults.supplyCooldownMillis),
                    supplyEffectMillis = int("supplyEffectMillis", defaults.supplyEffectMillis),
                    idleKickSeconds = int("idleKickSeconds", defaults.idleKickSeconds),
                    missions = properties.stringPropertyNames().filter { it.startsWith("battle.mission.") }
                            .map { key ->
                                val fields = properties.getProperty(key).split(',').map { it.trim() }
                                MissionData(key.removePrefix("battle.mission.").toLong(), BattleQuestCondition.valueOf(fields[0]), fields[1].toInt())
                            }
                            .sortedBy { it.id },
                    ultimate = UltimateData.read(properties),
                    opponentMoves = OpponentMovesData.read(properties),
                    mines = MinesData.read(properties),
                    ctf = CaptureTheFlagData.read(properties),
                    cp = ControlPointsData.read(properties),
                    bonus = BonusData.read(properties),
                    jgr = JuggernautData.read(properties),
                    rugby = RugbyData.read(properties))
        }
    }
}

/** Another user's tank in the battle: the user (a `user.` key of the start data) and where it stands on the map. */
class OpponentData(val userId: Long, val x: Float, val y: Float)
