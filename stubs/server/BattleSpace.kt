package server

import alternativa.math.Vector3
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import alternativa.resources.Resource
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MapResource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import alternativa.tanks.models.inventory.SupplyType
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds
import projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryCC
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestCondition
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustCC
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams
import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemCC
import projects.tanks.multiplatform.battlefield.models.map.BattleMapCC
import projects.tanks.multiplatform.battlefield.models.map.DustParams
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams
import projects.tanks.multiplatform.battlefield.models.map.FogParams
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides
import projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightCC
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationCC
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesCC
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC
import projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsCC
import projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelCC
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMCC
import projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamCC
import projects.tanks.multiplatform.commons.models.coloring.ColoringCC
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

/**
 * A deathmatch battle (a team deathmatch for a user who queued for one: the user blue, the others
 * red, the kills the team's score; capture the flag likewise, the delivered flags the team's score,
 * [BattleCaptureTheFlag], and an assault, where the user attacks for red; rugby, the goals the team's score, [BattleRugby]; control points and a
 * siege, the held points' score, [BattleControlPoints]; the juggernaut modes, [BattleJuggernaut] and
 * [BattleTeamJuggernaut];
 * bonus boxes dropped now and then, [BattleBonuses]) in a space of its own: it loads the map (the offline tutorial's small map),
 * the battlefield with the battle's statistics, a hull, a turret and a paint, then the tanks: the
 * user's, and one for each other user of the start data ([BattleData.opponents]) standing where
 * the start data puts it, all from the tutorial's placeholder resources (loaded before the client
 * reports the dependencies loaded).
 *
 * It answers the user's tank's spawner (`readyToSpawnCommand` with `prepareToSpawn`,
 * `setReadyToPlace` with `spawn`, `confirmSpawn` with `activateTank`). A shot the client reports
 * on a tank lowers that tank's health by the start data's damage; at none the tank is destroyed
 * (`kill`, the killer's kills and score up, the battle's fund up by the start data's share); the
 * user's tank comes back through its spawner, another user's after the start data's respawn time.
 * The statistics follow each change. The round finishes when a user reaches the start data's
 * score limit or its time runs out: the client is sent each user's reward (the fund shared out by
 * score), and [roundFinished] is told the user's reward and score and whether the user won (no other user, or team, scored more). The user's self-destruct
 * (`suicideCommand`) destroys its tank after the start data's delay. The start data's missions
 * ([BattleMissions]) advance with the user's damage, kills and finished rounds. The HUD's supplies
 * are the start data's, counted by the user's garage items; using one is answered ([useSupply]).
 * Movement and turret commands change nothing the stand-in holds beyond what a mode reads from them.
 *
 * Calls from the client and the battle's timers are answered one at a time (under [lock]). The
 * model and method ids are those of the generated `*ModelBase` and `*ModelServer` classes.
 */
class BattleSpace(
        private val connection: GameConnection,
        spaceId: Long,
        resourceFiles: ResourceFiles,
        private val userId: Long,
        private val battleId: Long,
        user: UserData,
        startData: StartData,
        mode: MatchmakingMode? = null,
        /** The user's garage items and their counts: a supply's count is taken from it and used up in it. */
        private val owned: MutableMap<Long, Int> = HashMap(),
        /** Takes the idle user out of the battle ([BattlePause]). */
        idleKicked: () -> Unit = {},
        /** The turret the user has mounted in the garage, a garage item id ([BattleGarage]). */
        mountedTurret: () -> Long? = { null },
        /** The paint the user has mounted in the garage, a garage item id ([BattleGarage]). */
        mountedPaint: () -> Long? = { null },
        /** The 3D model (a Tanks3DS resource id) of the skin mounted on the user's hull; null: the tutorial's hull's. */
        private val userHullModel: () -> Long? = { null },
        private val roundFinished: (crystals: Int, score: Int, won: Boolean) -> Unit = { _, _, _ -> }
) {

    private val objects = SpaceObjects(connection, spaceId, resourceFiles)

    /**
     * The battlefield is the space's root object (its id is the space id), where the client reads
     * the battle's models: TankModel tells the root of each tank made (the mode's
     * TankEntityCreationListener), the ultimates find BattleFacilities there.
     */
    private val battlefieldObject = spaceId

    private val data = startData.battle

    /**
     * A team battle (TDM, TJR, CTF, AS, CP or SGE) when the user queued for one (the user blue, the others red; in an
     * assault the user attacks for red); else a deathmatch.
     */
    private val teams = mode == MatchmakingMode.TDM_ONLY || mode == MatchmakingMode.TJR_ONLY || mode == MatchmakingMode.CTF_ONLY ||
            mode == MatchmakingMode.AS_ONLY || mode == MatchmakingMode.CP_ONLY || mode == MatchmakingMode.SGE_ONLY ||
            mode == MatchmakingMode.RUGBY_ONLY

    private val assault = mode == MatchmakingMode.AS_ONLY

    /** Capture the flag (or an assault), when the user queued for it: a delivered flag scores for the deliverer's team. */
    private val ctf = if (mode == MatchmakingMode.CTF_ONLY || assault) {
        BattleCaptureTheFlag(connection, battlefieldObject, data.ctf, ::later, assault) { delivered(players.getValue(it)) }
    } else null

    /** Rugby, when the user queued for it: a goal scores for the scorer's team. */
    private val rugby = if (mode == MatchmakingMode.RUGBY_ONLY) {
        BattleRugby(connection, battlefieldObject, data.rugby, ::later) { scored(players.getValue(it)) }
    } else null

    private val siege = mode == MatchmakingMode.SGE_ONLY

    /** Control points (or a siege), when the user queued for them: each held (captured) point scores for its team. */
    private val cp = if (mode == MatchmakingMode.CP_ONLY || siege) {
        BattleControlPoints(connection, battlefieldObject, data.cp, ::later, siege) { if (running) teamScored(it) }
    } else null

    /** The juggernaut mode (a deathmatch), when the user queued for it: the juggernaut's killer is the next one. */
    private val jgr = if (mode == MatchmakingMode.JGR_ONLY) BattleJuggernaut(connection, battlefieldObject, data.jgr) else null

    /** The team juggernaut mode (a team deathmatch), when the user queued for it: each team's juggernaut. */
    private val tjr = if (mode == MatchmakingMode.TJR_ONLY) BattleTeamJuggernaut(connection, battlefieldObject) else null

    /** Bonus boxes, when the start data names kinds of them. */
    private val bonuses = if (data.bonus.kinds.isNotEmpty()) {
        BattleBonuses(connection, battlefieldObject, data.bonus, ::later) { bonusTaken(players.getValue(userId), it) }
    } else null

    /** The score that ends the round: a team's flags in CTF, its points' score in CP, else kills (a team's in TDM). */
    private val scoreLimit = if (ctf != null) data.ctf.scoreLimit else if (cp != null) data.cp.scoreLimit else if (rugby != null) data.rugby.scoreLimit else data.scoreLimit

    /** Each team's score, its kills. */
    private val teamScores = HashMap<BattleTeam, Int>()

    private val lock = Any()

    private val timer = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "stand-in battle $battleId").apply { isDaemon = true }
    }

    /** The users in the battle, the user first, by id. */
    private val players = LinkedHashMap<Long, Player>().apply {
        put(userId, Player(user.id, user.uid, user.rank, SPAWN_POSITION,
                if (assault) BattleTeam.RED else if (teams) BattleTeam.BLUE else BattleTeam.NONE))
        data.opponents.forEach { opponent ->
            val other = startData.lobby.users.firstOrNull { it.id == opponent.userId } ?: return@forEach
            put(other.id, Player(other.id, other.uid, other.rank, Vector3(opponent.x, opponent.y, OPPONENT_HEIGHT),
                    if (assault) BattleTeam.BLUE else if (teams) BattleTeam.RED else BattleTeam.NONE))
        }
    }

    private val missions = BattleMissions(connection, battlefieldObject, data.missions)

    private val ultimate = BattleUltimate(connection, userId, USER_HULL_OBJECT, data.ultimate, ::later)

    private val effects = BattleEffects(connection, userId, data.supplies.values, data.supplyEffectMillis, ::later)

    private val pause = BattlePause(data.idleKickSeconds * 1000L, ::later) { if (running) idleKicked() }

    private val garage = BattleGarage(connection, objects, userId, USER_HULL_OBJECT, TURRET_OBJECT, mountedTurret, ::turret,
            PAINT_OBJECT, mountedPaint, ::paint, userHullModel, { hull(USER_HULL_OBJECT) }) { tank(players.getValue(userId)) }

    private val mines = BattleMines(connection, battlefieldObject, userId, data.mines, SPAWN_POSITION, ::later) { target, damage ->
        hit(players.getValue(userId), players.getValue(target), DamageType.MINE, damage)
    }

    private val opponentMoves = BattleOpponentMoves(connection, data.opponentMoves,
            players.values.filter { it.id != userId }.associate { it.id to it.position }, userId, TURRET_OBJECT, ::later,
            { running }, { players[it]?.alive == true }, { shooter -> hit(players.getValue(shooter), players.getValue(userId), DamageType.SMOKY) },
            { id, position -> if (players[id]?.alive == true) {
                mines.otherMoved(id, position)
                ctf?.moved(id, players.getValue(id).team, position)
            } })

    /** The crystals the battle's kills have gathered, shared out at the round's end. */
    private var fund = 0

    private var running = true

    /**
     * Loads the battle, calls [loaded] once the user's tank is there, then answers the client's
     * calls until it closes the space.
     */
    fun run(loaded: () -> Unit) {
        try {
            objects.load(listOf(map()))
            objects.load(listOf(battlefield()))
            missions.load()
            objects.load(listOf(paint(), hull(), hull(USER_HULL_OBJECT), turret()) + data.supplies.map { (itemId, type) -> supply(itemId, type) } +
                    bonuses?.objects().orEmpty())
            objects.load(listOf(tank(players.getValue(userId))))
            effects.objects().takeIf { it.isNotEmpty() }?.let { objects.load(it) }
            val opponents = players.values.filter { it.id != userId }
            if (opponents.isNotEmpty()) {
                objects.load(opponents.map { tank(it) })
            }
            if (data.timeLimitSeconds > 0) {
                later(data.timeLimitSeconds * 1000L) { finishRound() }
            }
            cp?.start()
            jgr?.start()
            tjr?.start(opponents.map { it.id to it.team })
            bonuses?.start()
            synchronized(lock) { opponentMoves.start() }
            loaded()
            while (true) {
                val call = objects.nextCall() ?: return
                val objectId = call.buffer.readLong()
                val methodId = call.buffer.readLong()
                synchronized(lock) {
                    when (objectId) {
                        userId -> if (methodId == BattleUltimate.ACTIVATE_ULTIMATE) ultimate.activate() else answerTank(methodId, call)
                        battlefieldObject -> {
                            if (ctf != null) ctf.answer(userId, methodId)
                            rugby?.answer(userId, methodId)
                            if (bonuses != null) bonuses.answer(userId, methodId, call)
                        }
                        USER_HULL_OBJECT -> if (methodId == BattlePause.CONTROL_COMMAND) pause.input()
                        TURRET_OBJECT -> answerWeapon(methodId, call)
                        in garage.loadedTurrets -> answerWeapon(methodId, call)
                        in data.supplies -> if (methodId == ACTIVATE_SUPPLY) useSupply(objectId, data.supplies.getValue(objectId))
                    }
                }
            }
        } finally {
            timer.shutdownNow()
        }
    }

    /** Closes the battle's space: the client unloads the battle and goes back to the lobby. */
    fun close() {
        connection.close()
    }

    private fun answerTank(methodId: Long, arguments: ProtocolBuffer) {
        when (methodId) {
            BattleCaptureTheFlag.TANK_STATE_COMMAND -> {
                val start = arguments.buffer.source.position()
                connection.intCodec.decode(arguments)
                arguments.buffer.readShort()
                mines.userMoved((ServerCodecs.codec(connection.protocol, TankState::class).decode(arguments) as TankState).position)
                arguments.buffer.source.position(start)
                ctf?.moved(userId, players.getValue(userId).team, arguments)
                cp?.moved(userId, players.getValue(userId).team, arguments)
                rugby?.moved(userId, players.getValue(userId).team, arguments)
            }
            READY_TO_SPAWN -> {
                if (garage.spawning()) return
                connection.call(userId, PREPARE_TO_SPAWN) {
                    vector(SPAWN_POSITION)
                    vector(SPAWN_ORIENTATION)
                }
            }
            SET_READY_TO_PLACE -> spawn(players.getValue(userId))
            CONFIRM_SPAWN -> {
                connection.call(userId, ACTIVATE_TANK)
                ultimate.spawned()
                pause.input()
            }
            SUICIDE_COMMAND -> {
                val player = players.getValue(userId)
                val incarnation = player.incarnation
                later(data.suicideDelayMillis.toLong()) { if (running && player.alive && player.incarnation == incarnation) selfDestruct(player) }
            }
            // Turret updates and the death's confirmation change nothing the stand-in holds.
        }
    }

    /**
     * The user's shots: one that hit a tank lowers its health (twice as much while the user's double
     * damage is on); in rugby, its turret's direction aims a throw.
     */
    private fun answerWeapon(methodId: Long, arguments: ProtocolBuffer) {
        rugby?.turned(methodId, arguments)
        if (methodId == FIRE_TARGET_COMMAND && running) {
            connection.intCodec.decode(arguments)
            val target = players[connection.longCodec.decode(arguments) as Long] ?: return
            hit(players.getValue(userId), target, DamageType.SMOKY, if (effects.isOn(SupplyType.DOUBLE_DAMAGE)) data.damage * 2 else data.damage)
        }
    }

    private fun hit(shooter: Player, target: Player, damageType: DamageType, amount: Int = data.damage) {
        if (!target.alive) {
            return
        }
        // The armour boost halves the damage to the user's tank.
        val damage = minOf(target.health, if (target.id == userId && effects.isOn(SupplyType.DOUBLE_ARMOR)) amount / 2 else amount)
        target.health -= damage
        if (shooter.id == userId && target !== shooter) {
            missions.advance(BattleQuestCondition.DEAL_DAMAGE, damage)
        }
        connection.call(target.id, SET_HEALTH) { buffer.writeFloat(target.health.toFloat()) }
        if (target.health == 0) {
            kill(shooter, target, damageType)
        }
    }

    /**
     * Destroys [victim]'s tank: the killer's kills and score rise, the victim's deaths; another
     * user's tank is confirmed dead at once (the stand-in plays its client) and comes back after
     * the start data's respawn time; the user's own tank comes back through its spawner.
     */
    private fun kill(killer: Player, victim: Player, damageType: DamageType) {
        victim.alive = false
        if (victim.id == userId) effects.stopAll()
        victim.deaths++
        // The client names the destroyed juggernaut while its tank is still there.
        jgr?.killed(killer.id, victim.id)
        tjr?.killed(victim.id, victim.team)
        connection.call(victim.id, KILL) {
            buffer.writeLong(killer.id)
            buffer.writeInt(RESPAWN_DURATION_MSEC)
            enum(damageType)
        }
        if (killer !== victim) {
            killer.kills++
            if (killer.id == userId) {
                missions.advance(BattleQuestCondition.KILL, 1)
                ultimate.killed()
            }
            killer.killScore++
            killer.score += data.killScore
            fund += data.fundPerKill
            connection.call(battlefieldObject, FUND_CHANGE) { buffer.writeInt(fund) }
            changeUserStat(killer)
            if (teams && ctf == null && cp == null && rugby == null) {
                addTeamScore(killer.team)
            }
        }
        changeUserStat(victim)
        ctf?.dropCarried(victim.id)
        rugby?.dropCarried(victim.id)
        cp?.left(victim.id)
        if (victim.id != userId) {
            connection.call(victim.id, DEATH_CONFIRMED)
            later(data.respawnSeconds * 1000L) { if (running) spawn(victim) }
        }
        val score = if (teams) teamScores[killer.team] ?: 0 else killer.killScore
        if (scoreLimit > 0 && score >= scoreLimit) {
            finishRound()
        }
    }

    /** A point to [team]'s score; returns the new score. */
    private fun addTeamScore(team: BattleTeam): Int {
        val teamScore = (teamScores[team] ?: 0) + 1
        teamScores[team] = teamScore
        connection.call(battlefieldObject, CHANGE_TEAM_SCORE) {
            enum(team)
            buffer.writeInt(teamScore)
        }
        return teamScore
    }

    /** [player] delivered a flag: its score and its team's rise. */
    private fun delivered(player: Player) {
        player.score += data.ctf.deliveryScore
        changeUserStat(player)
        teamScored(player.team)
    }

    /** [player] scored a goal: its score and its team's rise. */
    private fun scored(player: Player) {
        player.score += data.rugby.goalScore
        changeUserStat(player)
        teamScored(player.team)
    }

    /** A point to [team]'s score for its objective; the round ends at the limit. */
    private fun teamScored(team: BattleTeam) {
        if (addTeamScore(team).let { scoreLimit > 0 && it >= scoreLimit }) {
            finishRound()
        }
    }

    /**
     * The user uses a supply: its count drops by one (in the battle and in the user's garage), its
     * cooldown starts, and a repair kit brings the tank's health back in full.
     */
    private fun useSupply(itemId: Long, type: SupplyType) {
        val player = players.getValue(userId)
        val count = owned[itemId] ?: 0
        if (!running || !player.alive || count < 1) {
            return
        }
        owned[itemId] = count - 1
        connection.call(itemId, UPDATE_COUNT) { buffer.writeInt(count - 1) }
        connection.call(itemId, ACTIVATE_COOLDOWN) { buffer.writeInt(data.supplyCooldownMillis) }
        if (type == SupplyType.FIRST_AID) {
            player.health = MAX_HEALTH
            connection.call(userId, SET_HEALTH) { buffer.writeFloat(MAX_HEALTH.toFloat()) }
        }
        effects.used(type)
        if (type == SupplyType.MINE) mines.place()
    }

    /** [player] took a bonus box of [kind]: a gold box's crystals join its reward, a repair kit brings its health back in full. */
    private fun bonusTaken(player: Player, kind: BonusKind): Boolean {
        if (!running || !player.alive) {
            return false
        }
        when (kind) {
            BonusKind.GOLD -> player.bonusCrystals += data.bonus.goldCrystals
            BonusKind.FIRST_AID -> {
                player.health = MAX_HEALTH
                connection.call(player.id, SET_HEALTH) { buffer.writeFloat(MAX_HEALTH.toFloat()) }
            }
        }
        return true
    }

    /** Destroys the user's own tank at its request: a death, no kill; it comes back through its spawner. */
    private fun selfDestruct(player: Player) {
        player.alive = false
        effects.stopAll()
        player.deaths++
        connection.call(player.id, SUICIDE) { buffer.writeInt(RESPAWN_DURATION_MSEC) }
        changeUserStat(player)
        ctf?.dropCarried(player.id)
        rugby?.dropCarried(player.id)
        cp?.left(player.id)
    }

    /** Puts [player]'s tank on the field at full health; another user's tank is active at once. */
    private fun spawn(player: Player) {
        player.health = MAX_HEALTH
        player.alive = true
        player.incarnation++
        connection.call(player.id, SPAWN) {
            enum(player.team)
            vector(player.position)
            vector(SPAWN_ORIENTATION)
            buffer.writeShort(MAX_HEALTH.toShort())
            buffer.writeShort(player.incarnation)
        }
        if (player.id != userId) {
            connection.call(player.id, ACTIVATE_TANK)
        }
        tjr?.spawned(player.id, player.team)
    }

    private fun changeUserStat(player: Player) {
        connection.call(battlefieldObject, if (teams) CHANGE_TEAM_USER_STAT else CHANGE_USER_STAT) {
            ServerCodecs.codec(connection.protocol, UserStat::class).encode(this, player.stat())
            if (teams) {
                enum(player.team)
            }
        }
    }

    /**
     * Ends the round once: each user's reward is the fund shared out by score (all of it to the
     * user alone when nobody scored); the client shows the result and leaves the battle.
     */
    private fun finishRound() {
        if (!running) {
            return
        }
        running = false
        missions.advance(BattleQuestCondition.FINISH_BATTLE, 1)
        val totalScore = players.values.sumOf { it.score }
        val rewards = players.values.map { player ->
            val crystals = (if (totalScore == 0) (if (player.id == userId) fund else 0) else fund * player.score / totalScore) + player.bonusCrystals
            UserReward(emptyList(), 0, crystals, 0, 0, player.id)
        }
        connection.call(battlefieldObject, ROUND_FINISH) {
            connection.booleanCodec.encode(this, true)
            LengthCodecHelper.encodeLength(this, rewards.size)
            rewards.forEach { ServerCodecs.codec(connection.protocol, UserReward::class).encode(this, it) }
            buffer.writeInt(0)
        }
        val user = players.getValue(userId)
        val won = if (teams) teamScores.values.all { it <= (teamScores[user.team] ?: 0) } else players.values.all { it.score <= user.score }
        roundFinished(rewards.first { it.userId == userId }.reward, user.score, won)
    }

    /** Runs [task] under the battle's lock after [delayMillis]. */
    private fun later(delayMillis: Long, task: () -> Unit) {
        timer.schedule({ synchronized(lock) { task() } }, delayMillis, TimeUnit.MILLISECONDS)
    }

    private fun statistics() = StatisticsModelCC().apply {
        fund = this@BattleSpace.fund
        limits = BattleLimits(scoreLimit, data.timeLimitSeconds)
        mapName = data.mapName
        maxPeopleCount = players.size
        modeName = if (jgr != null) "JGR" else if (tjr != null) "TJR" else if (assault) "AS" else if (ctf != null) "CTF" else if (rugby != null) "RUGBY" else if (siege) "SGE" else if (cp != null) "CP" else if (teams) "TDM" else "DM"
        running = true
        suspiciousByIpUserIds = emptyList()
        suspiciousUserIds = emptyList()
        timeLeft = data.timeLimitSeconds
        valuableRound = true
    }

    private fun map() = ServerObject(MAP_OBJECT, MAP_MODELS, listOf(
            BATTLE_MAP_MODEL to BattleMapCC().apply {
                dustParams = DustParams().apply {
                    dustParticle = SMOKE_TEXTURE
                    dustFarDistance = 7000f
                    dustNearDistance = 5000f
                    dustSize = 200f
                    alpha = 0.5f
                    density = 0f
                }
                dynamicShadowParams = DynamicShadowParams().apply {
                    angleX = -1f
                    angleZ = 0.5f
                    lightColor = 0xFFFFFF
                    shadowColor = 0x000000
                }
                environmentSound = ENGINE_IDLE_SOUND
                fogParams = FogParams().apply {
                    color = 0xFFFFFF
                    nearLimit = 10000f
                    farLimit = 20000f
                }
                gravity = 1000f
                mapResource = MAP
                skyBoxRevolutionAxis = Vector3(0f, 0f, 1f)
                skyBoxRevolutionSpeed = 0f
                skyboxSides = SkyboxSides().apply {
                    back = SKY_TEXTURE
                    bottom = SKY_TEXTURE
                    front = SKY_TEXTURE
                    left = SKY_TEXTURE
                    right = SKY_TEXTURE
                    top = SKY_TEXTURE
                }
            },
            MAP_BONUS_LIGHT_MODEL to MapBonusLightCC(0f, neutralColorAdjust(), neutralColorAdjust()),
            COLOR_ADJUST_MODEL to ColorAdjustCC(neutralColorAdjust(), neutralColorAdjust(), neutralColorAdjust(), neutralColorAdjust())),
            listOf(MAP, SKY_TEXTURE, SMOKE_TEXTURE, ENGINE_IDLE_SOUND))

    private fun battlefield() = ServerObject(battlefieldObject,
            (ctf?.let { OBJECTIVE_BATTLEFIELD_MODELS + it.models } ?: cp?.let { OBJECTIVE_BATTLEFIELD_MODELS + it.models }
                    ?: rugby?.let { OBJECTIVE_BATTLEFIELD_MODELS + it.models }
                    ?: jgr?.let { BATTLEFIELD_MODELS - BATTLE_DM_MODEL + it.models }
                    ?: tjr?.let { TDM_BATTLEFIELD_MODELS - BATTLE_TDM_MODEL + it.models }
                    ?: if (teams) TDM_BATTLEFIELD_MODELS else BATTLEFIELD_MODELS) + bonuses?.models.orEmpty() +
                    // Capture the flag brings BattleMinesModel with its bases' mine-free zone.
                    (if (ctf == null) listOf(BattleMines.MODEL) else emptyList()), listOf(
            BATTLEFIELD_MODEL to BattlefieldCC().apply {
                active = true
                battleId = this@BattleSpace.battleId
                battlefieldSounds = BattlefieldSounds().apply {
                    battleFinishSound = DEATH_SOUND
                    killSound = DEATH_SOUND
                }
                colorTransformMultiplier = 1f
                idleKickPeriodMsec = data.idleKickSeconds * 1000
                map = SpaceObjects.gameObject(MAP_OBJECT)
                mineExplosionLighting = lighting("explosion")
                range = Range().apply {
                    min = 1
                    max = 31
                }
                respawnDuration = RESPAWN_DURATION_MSEC
                shadowMapCorrectionFactor = 1f
            },
            BILLBOARDS_MODEL to BillboardCC(BILLBOARD_TEXTURE),
            STATISTICS_MODEL to statistics(),
            if (teams) {
                STATISTICS_TEAM_MODEL to StatisticsTeamCC(0, 0, players.values.filter { it.team == BattleTeam.BLUE }.map { it.info() },
                        players.values.filter { it.team == BattleTeam.RED }.map { it.info() })
            } else {
                STATISTICS_DM_MODEL to StatisticsDMCC(players.values.map { it.info() })
            },
            // Another user's tank shows the status effects over its title: each one is described.
            STATUS_EFFECT_BATTLE_MODEL to StatusEffectBattleCC(StatusEffectEnum.values().map { effect ->
                StatusEffectDescription(effect.statusEffectId, effect.name, effect !in NEGATIVE_EFFECTS, StatusEffectLifeType.TEMPORARY)
            })) + ctf?.constructorData().orEmpty() + cp?.constructorData().orEmpty() + rugby?.constructorData().orEmpty() + jgr?.constructorData().orEmpty() +
                    tjr?.constructorData().orEmpty() +
                    bonuses?.constructorData().orEmpty() +
                    (if (ctf == null) listOf(BattleMines.MODEL to mines.battlefieldData(DEAD_TANK_TEXTURE, EXPLOSION_TEXTURE, DEATH_SOUND, HULL_3DS)) else emptyList()),
            listOf(BILLBOARD_TEXTURE, DEATH_SOUND, DEAD_TANK_TEXTURE, EXPLOSION_TEXTURE, HULL_3DS) + ctf?.resources.orEmpty() + cp?.resources.orEmpty() + rugby?.resources.orEmpty() +
                    jgr?.resources.orEmpty() + tjr?.resources.orEmpty())

    private fun paint(id: Long = PAINT_OBJECT) = ServerObject(id, PAINT_MODELS, listOf(
            COLORING_MODEL to ColoringCC(null, GREEN_PAINT_TEXTURE)),
            listOf(GREEN_PAINT_TEXTURE))

    /** A supply of the HUD, counted by the user's garage item [itemId]. */
    private fun supply(itemId: Long, type: SupplyType) = ServerObject(itemId, SUPPLY_MODELS, listOf(
            INVENTORY_ITEM_MODEL to InventoryItemCC(false, owned[itemId] ?: 0, type.ordinal)))

    /** The tutorial's tracked hull ("Hornet"): the other users' ([HULL_OBJECT]), or the user's own, whose ultimate is the user's; its 3D [model] read once for the object and its resources. */
    private fun hull(id: Long = HULL_OBJECT, model: Tanks3DSResource = hull3DS(id)) = ServerObject(id, HULL_MODELS, listOf(
            OBJECT_3DS_MODEL to Object3DSCC(model.id),
            HULL_COMMON_MODEL to HullCommonCC().apply {
                deadColoring = DEAD_TANK_TEXTURE
                deathSound = DEATH_SOUND
                lightingSFXEntity = lighting("explosion")
                mass = 2000f
                stunEffectTexture = DEAD_TANK_TEXTURE
                stunSound = DEATH_SOUND
                ultimateHudIndicator = DEAD_TANK_TEXTURE
                ultimateIconIndex = 0
            },
            SIMPLE_ARMOR_MODEL to SimpleArmorCC().apply { maxHealth = MAX_HEALTH },
            ENGINE_MODEL to EngineCC().apply {
                engineIdleSound = ENGINE_IDLE_SOUND
                engineMovingSound = ENGINE_MOVING_SOUND
                engineStartMovingSound = ENGINE_START_MOVING_SOUND
            },
            TRACKED_CHASSIS_MODEL to TrackedChassisCC().apply {
                acceleration = 10f
                damping = 1500f
                deceleration = 12f
                maxSpeed = 8f
                reverseAcceleration = 12f
                sideAcceleration = 10f
                turnAcceleration = 180f.degrees()
                turnDeceleration = 250f.degrees()
                turnMaxSpeed = 100f.degrees()
                turnReverseAcceleration = 250f.degrees()
            },
            TANK_EXPLOSION_MODEL to TankExplosionCC().apply {
                explosionTexture = EXPLOSION_TEXTURE
                shockWaveTexture = SHOCK_WAVE_TEXTURE
                smokeTextureId = SMOKE_TEXTURE
            },
            BattleUltimate.HORNET_MODEL to ultimate.hullData(DEAD_TANK_TEXTURE, DEATH_SOUND)),
            listOf(model, DEAD_TANK_TEXTURE, DEATH_SOUND, ENGINE_IDLE_SOUND, ENGINE_MOVING_SOUND, ENGINE_START_MOVING_SOUND,
                    EXPLOSION_TEXTURE, SHOCK_WAVE_TEXTURE, SMOKE_TEXTURE))

    /** The 3D model of the hull [id]: the user's mounted skin's, if it has one, else the tutorial's hull's. */
    private fun hull3DS(id: Long): Tanks3DSResource =
            userHullModel().takeIf { id == USER_HULL_OBJECT }?.let { resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, it) } ?: HULL_3DS

    /** The tutorial's turret ("Smoky"): one shell a shot. */
    private fun turret(id: Long = TURRET_OBJECT) = ServerObject(id, TURRET_MODELS, listOf(
            OBJECT_3DS_MODEL to Object3DSCC(TURRET_3DS.id),
            WEAPON_COMMON_MODEL to WeaponCommonCC().apply {
                highlightingDistance = 100f
                impactForce = 0.2f
                kickback = 0.1f
                turretRotationAcceleration = 200f.degrees()
                turretRotationSound = TURRET_ROTATION_SOUND
                turretRotationSpeed = 120f.degrees()
            },
            WEAPON_WEAKENING_MODEL to WeaponWeakeningCC().apply {
                maximumDamageRadius = 40f
                minimumDamageRadius = 80f
                minimumDamagePercent = 30f
            },
            DISCRETE_SHOT_MODEL to ShotCC(1500),
            WEAPON_VERTICAL_ANGLES_MODEL to VerticalAnglesCC().apply {
                angleUp = 12f.degrees()
                angleDown = 12f.degrees()
            },
            AIM_ASSIST_MODEL to AimAssistCC().apply {
                angleStep = 1f
                directionsCount = 0
            },
            ROTATING_TURRET_MODEL to RotatingTurretCC(TurretStateCommand(0f, TurretControlType.ROTATION_DIRECTION, 0f, 0)),
            SMOKY_SFX_MODEL to SmokyShootSFXCC().apply {
                criticalHitTexture = CRITICAL_HIT_TEXTURE
                criticalHitSize = 300
                explosionMarkTexture = SMOKY_MARK_TEXTURE
                explosionTexture = SMOKY_EXPLOSION_TEXTURE
                explosionSize = 300
                lightingSFXEntity = lighting("shot", "hit")
                shotTexture = SMOKY_SHOT_TEXTURE
                explosionSound = SMOKY_EXPLOSION_SOUND
                shotSound = SMOKY_SHOT_SOUND
            }),
            listOf(TURRET_3DS, TURRET_ROTATION_SOUND, CRITICAL_HIT_TEXTURE, SMOKY_MARK_TEXTURE, SMOKY_EXPLOSION_TEXTURE,
                    SMOKY_SHOT_TEXTURE, SMOKY_EXPLOSION_SOUND, SMOKY_SHOT_SOUND))

    /**
     * A user's tank: the user's own, local to this client and not yet spawned, or another user's,
     * standing active where the start data puts it.
     */
    private fun tank(player: Player): ServerObject {
        val local = player.id == userId
        val state = if (local) null else TankState(position = player.position, orientation = SPAWN_ORIENTATION, linearVelocity = Vector3(), angularVelocity = Vector3())
        return ServerObject(player.id, TANK_MODELS, listOf(
                TANK_MODEL to TankCC(MAX_HEALTH.toShort(), local, if (local) TankLogicState.NEW else TankLogicState.ACTIVE,
                        1000, 1000, state, player.team),
                TANK_SPAWNER_MODEL to TankSpawnerCC(player.incarnation),
                TANK_CONFIGURATION_MODEL to TankConfigurationCC(if (local) garage.paintId else PAINT_OBJECT, 0L,
                        if (local) USER_HULL_OBJECT else HULL_OBJECT, if (local) garage.turretId else TURRET_OBJECT),
                TANK_RESISTANCES_MODEL to TankResistancesCC(emptyList()),
                SUICIDE_MODEL to SuicideCC(data.suicideDelayMillis),
                INVENTORY_MODEL to InventoryCC(true),
                SPEED_CHARACTERISTICS_MODEL to SpeedCharacteristicsCC().apply {
                    baseAcceleration = 10f
                    baseSpeed = 8f
                    baseTurnSpeed = 100f.degrees()
                    baseTurretRotationSpeed = 120f.degrees()
                    currentAcceleration = 10f
                    currentSpeed = 8f
                    currentTurnSpeed = 100f.degrees()
                    currentTurretRotationSpeed = 120f.degrees()
                    deceleration = 12f
                    reverseAcceleration = 12f
                    turnAcceleration = 180f.degrees()
                    turnDeceleration = 250f.degrees()
                    turnReverseAcceleration = 250f.degrees()
                },
                ULTIMATE_MODEL to ultimate.tankData()))
    }

    private fun ProtocolBuffer.enum(value: Enum<*>) {
        ServerCodecs.codec(connection.protocol, value::class).encode(this, value)
    }

    private fun ProtocolBuffer.vector(vector: Vector3) {
        ServerCodecs.codec(connection.protocol, Vector3::class).encode(this, vector)
    }

    /** A user in the battle: the tank's health and life, and the user's statistics. */
    private class Player(val id: Long, val uid: String, val rank: Int, val position: Vector3, val team: BattleTeam) {
        var health = MAX_HEALTH
        var alive = true
        var incarnation: Short = 0
        var kills = 0
        var deaths = 0
        var killScore = 0
        var score = 0
        /** The crystals of the gold boxes taken. */
        var bonusCrystals = 0

        fun stat() = UserStat(deaths.toShort(), killScore.toShort(), kills.toShort(), score, id)

        fun info() = UserInfo(ChatModeratorLevel.NONE, null, false, rank.toByte(), uid).also {
            it.user = id
            it.deaths = deaths.toShort()
            it.killScore = killScore.toShort()
            it.kills = kills.toShort()
            it.score = score
        }
    }

    internal companion object {
        const val MAP_OBJECT = 1_000_000_201L
        const val PAINT_OBJECT = 1_000_000_203L
        const val HULL_OBJECT = 1_000_000_204L
        const val TURRET_OBJECT = 1_000_000_205L
        const val USER_HULL_OBJECT = 1_000_000_250L

        const val MAX_HEALTH = 1000
        const val RESPAWN_DURATION_MSEC = 1000

        /** Above the middle of the map's ground (its top is at 0). */
        val SPAWN_POSITION = Vector3(0f, 0f, 400f)

        /** Another user's tank stands this high above the ground. */
        const val OPPONENT_HEIGHT = 100f
        val SPAWN_ORIENTATION = Vector3(0f, 0f, 0f)

        // The tutorial's placeholder resources (src/main/assets/config/resources.json).
        val HULL_3DS = resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, 700000002)
        val TURRET_3DS = resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, 700000003)
        val DEAD_TANK_TEXTURE = resource(TextureResource::class, ResourceType.TEXTURE, 700000004)
        val DEATH_SOUND = SpaceObjects.sound(700000005)
        val SHOCK_WAVE_TEXTURE = resource(MultiframeTextureResource::class, ResourceType.MULTIFRAME_TEXTURE, 700000006)
        val EXPLOSION_TEXTURE = resource(MultiframeTextureResource::class, ResourceType.MULTIFRAME_TEXTURE, 700000007)
        val SMOKE_TEXTURE = resource(MultiframeTextureResource::class, ResourceType.MULTIFRAME_TEXTURE, 700000008)
        val ENGINE_IDLE_SOUND = SpaceObjects.sound(700000009)
        val ENGINE_MOVING_SOUND = SpaceObjects.sound(700000010)
        val ENGINE_START_MOVING_SOUND = SpaceObjects.sound(700000011)
        val SKY_TEXTURE = resource(TextureResource::class, ResourceType.TEXTURE, 700000012)
        val MAP = resource(MapResource::class, MapResource.TYPE, 700000013)
        val BILLBOARD_TEXTURE = resource(TextureResource::class, ResourceType.TEXTURE, 500068000)
        val TURRET_ROTATION_SOUND = SpaceObjects.sound(700000014)
        val GREEN_PAINT_TEXTURE = resource(TextureResource::class, ResourceType.TEXTURE, 700000015)
        val SMOKY_SHOT_TEXTURE = resource(TextureResource::class, ResourceType.TEXTURE, 700000017)
        val SMOKY_EXPLOSION_TEXTURE = resource(MultiframeTextureResource::class, ResourceType.MULTIFRAME_TEXTURE, 700000018)
        val SMOKY_MARK_TEXTURE = resource(TextureResource::class, ResourceType.TEXTURE, 700000019)
        val CRITICAL_HIT_TEXTURE = resource(MultiframeTextureResource::class, ResourceType.MULTIFRAME_TEXTURE, 700000020)
        val SMOKY_SHOT_SOUND = SpaceObjects.sound(700000021)
        val SMOKY_EXPLOSION_SOUND = SpaceObjects.sound(700000022)

        // Models of the map
        const val BATTLE_MAP_MODEL = 4693095212037357021L
        const val MAP_BONUS_LIGHT_MODEL = 1688856467034284073L
        const val COLOR_ADJUST_MODEL = 5968651969329902265L
        val MAP_MODELS = listOf(BATTLE_MAP_MODEL, MAP_BONUS_LIGHT_MODEL, COLOR_ADJUST_MODEL)

        // Models of the battlefield
        const val BATTLEFIELD_MODEL = 7401419333842694749L
        const val BILLBOARDS_MODEL = 2101100305743734614L
        const val BATTLE_DM_MODEL = 3262996856113624369L
        const val STATISTICS_MODEL = 2085529474881905981L
        const val STATISTICS_DM_MODEL = 2472262160204144219L
        const val STATUS_EFFECT_BATTLE_MODEL = 6141842138930446750L
        val BATTLEFIELD_MODELS = listOf(BATTLEFIELD_MODEL, BILLBOARDS_MODEL, BATTLE_DM_MODEL, STATISTICS_MODEL, STATISTICS_DM_MODEL,
                STATUS_EFFECT_BATTLE_MODEL, BattleMissions.MODEL)
        const val BATTLE_TDM_MODEL = 3504404725408555587L
        const val STATISTICS_TEAM_MODEL = 787936358514072261L
        val TDM_BATTLEFIELD_MODELS = listOf(BATTLEFIELD_MODEL, BILLBOARDS_MODEL, BATTLE_TDM_MODEL, STATISTICS_MODEL, STATISTICS_TEAM_MODEL,
                STATUS_EFFECT_BATTLE_MODEL, BattleMissions.MODEL)
        /** CTF's and CP's battlefield: the team statistics; the mode's models come from [BattleCaptureTheFlag] or [BattleControlPoints]. */
        val OBJECTIVE_BATTLEFIELD_MODELS = listOf(BATTLEFIELD_MODEL, BILLBOARDS_MODEL, STATISTICS_MODEL, STATISTICS_TEAM_MODEL,
                STATUS_EFFECT_BATTLE_MODEL, BattleMissions.MODEL)

        /** The status effects that harm a tank; the others help it. */
        val NEGATIVE_EFFECTS = setOf(StatusEffectEnum.OVERHEAT, StatusEffectEnum.FREEZING, StatusEffectEnum.EMP,
                StatusEffectEnum.STUN, StatusEffectEnum.PIERCE, StatusEffectEnum.SUICIDE)

        // Models of the paint, the hull and the turret
        const val COLORING_MODEL = 4068618447512888231L
        val PAINT_MODELS = listOf(COLORING_MODEL)
        const val OBJECT_3DS_MODEL = 6430862429652735997L
        const val HULL_COMMON_MODEL = 9175894397021160571L
        const val SIMPLE_ARMOR_MODEL = 7912514999422640843L
        const val ENGINE_MODEL = 3966050316678844327L
        const val TRACKED_CHASSIS_MODEL = 3535248640055401164L
        const val TANK_EXPLOSION_MODEL = 8517963146836182364L
        val HULL_MODELS = listOf(OBJECT_3DS_MODEL, HULL_COMMON_MODEL, SIMPLE_ARMOR_MODEL, ENGINE_MODEL, TRACKED_CHASSIS_MODEL,
                TANK_EXPLOSION_MODEL, BattleUltimate.HORNET_MODEL)
        const val WEAPON_COMMON_MODEL = 1237976996871886061L
        const val WEAPON_WEAKENING_MODEL = 6384655869260380731L
        const val DISCRETE_SHOT_MODEL = 4158018907694004106L
        const val VERTICAL_AUTO_AIMING_MODEL = 2167304104613661084L
        const val WEAPON_VERTICAL_ANGLES_MODEL = 7883218652624289568L
        const val AIM_ASSIST_MODEL = 2638139599268780529L
        const val ROTATING_TURRET_MODEL = 2803166101624878775L
        const val SMOKY_MODEL = 2172139419072369403L
        const val SMOKY_SFX_MODEL = 1748249573394295263L
        val TURRET_MODELS = listOf(OBJECT_3DS_MODEL, WEAPON_COMMON_MODEL, WEAPON_WEAKENING_MODEL, DISCRETE_SHOT_MODEL,
                VERTICAL_AUTO_AIMING_MODEL, WEAPON_VERTICAL_ANGLES_MODEL, AIM_ASSIST_MODEL, ROTATING_TURRET_MODEL, SMOKY_MODEL,
                SMOKY_SFX_MODEL)

        // Models of the user's tank
        const val TANK_MODEL = 2150802556932617880L
        const val TANK_SPAWNER_MODEL = 2104999573658810427L
        const val TANK_CONFIGURATION_MODEL = 3317051239895575278L
        const val TANK_RESISTANCES_MODEL = 7127632667958387441L
        const val SPEED_CHARACTERISTICS_MODEL = 7163171834328288344L
        /** The client's tank HUD shows the ultimate's charge: a tank without one can't be built. */
        const val ULTIMATE_MODEL = BattleUltimate.MODEL
        /** The battle menu shows the self-destruct button only for a tank with it (BattleMenuFragment). */
        const val SUICIDE_MODEL = 2271787261806799336L
        const val INVENTORY_MODEL = 6445399806655453890L
        val TANK_MODELS = listOf(TANK_MODEL, TANK_SPAWNER_MODEL, TANK_CONFIGURATION_MODEL, TANK_RESISTANCES_MODEL,
                SUICIDE_MODEL, INVENTORY_MODEL, SPEED_CHARACTERISTICS_MODEL, ULTIMATE_MODEL, BattlePause.MODEL, BattleGarage.RELOADER_MODEL)

        // Models of a supply
        const val INVENTORY_ITEM_MODEL = 4985274885530276227L
        const val INVENTORY_COOLDOWN_MODEL = 728283080869894733L
        val SUPPLY_MODELS = listOf(INVENTORY_ITEM_MODEL, INVENTORY_COOLDOWN_MODEL)

        // TankSpawnerModel (client to server, then server to client) and TankModel
        const val READY_TO_SPAWN = 9209552134071208874L
        const val SET_READY_TO_PLACE = 1601257880117586925L
        const val CONFIRM_SPAWN = 6199716760715904819L
        const val PREPARE_TO_SPAWN = 7910078009301382601L
        const val SPAWN = 4028620761465158251L
        const val ACTIVATE_TANK = 4862541063955121514L
        const val SET_HEALTH = 2989701651242356625L
        const val KILL = 3503849245765652149L
        const val DEATH_CONFIRMED = 6442558957060261112L

        // InventoryItemModel and InventoryCooldownModel
        const val ACTIVATE_SUPPLY = 9080569286947699251L
        const val UPDATE_COUNT = 7051228255598370612L
        const val ACTIVATE_COOLDOWN = 1936461556433916768L

        // SuicideModel
        const val SUICIDE_COMMAND = 1804405396221295630L
        const val SUICIDE = 6374471164629053857L

        // SmokyModelServer (client to server)
        const val FIRE_TARGET_COMMAND = 7267965420731948862L

        // StatisticsModel and StatisticsDMModel (server to client)
        const val FUND_CHANGE = 8708619517129991571L
        const val ROUND_FINISH = 6743639250009365289L
        const val CHANGE_USER_STAT = 4145605269036784193L

        // StatisticsTeamModel (server to client)
        const val CHANGE_TEAM_SCORE = 5871526952594472533L
        const val CHANGE_TEAM_USER_STAT = 6356214729562880865L

        /** A resource the client loads before it reports the dependencies loaded. */
        fun <T : Resource> resource(type: KClass<T>, typeId: Int, id: Long): T = SpaceObjects.resource(type, typeId, id, false)

        fun neutralColorAdjust() = ColorAdjustParams(1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f)

        /** Light effects of the given names, each one white flash. */
        fun lighting(vararg names: String) = LightingSFXEntity(names.map { name ->
            LightingEffectEntity(name, listOf(LightEffectItem(100f, 500f, "0xFFFFFF", 1f, 0)))
        })

        fun Float.degrees(): Float = Math.toRadians(toDouble()).toFloat()
    }
}
