/*
 * Runs one battle's game loop on Android. A Choreographer-driven ticker calls tick once per frame,
 * and tick does its work in a fixed order: it processes input, runs the tick-function groups,
 * steps physics in fixed 33 ms steps and then interpolates. After that, while holding the
 * renderer's monitor, it applies queued scene changes, updates the camera, effects and debug
 * drawing, and finally requests a render. Entities, tick functions, controllers, triggers, bodies
 * and effects are registered through add/remove pairs, and close() tears the world down.
 * setMapParameters must run before anything reads mapParams, because that property is lateinit.
 */
package alternativa.tanks

import alternativa.AlternativaLogger
import alternativa.audio.service.AudioService
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.containers.StaticTankMapGeometry
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Decal
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsScene
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.DustSettings
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.hidablegraphicobjects.HidableGraphicObjects
import alternativa.tanks.battle.scene3d.CameraManager
import alternativa.tanks.battle.scene3d.DecalFactory
import alternativa.tanks.battle.scene3d.FadingDecalsRenderer
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.battle.triggers.Triggers
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.Input
import alternativa.tanks.input.InputManager
import alternativa.tanks.input.PointerInput
import alternativa.tanks.physics.TankBody
import alternativa.tanks.physics.TanksCollisionDetector
import alternativa.tanks.physics.TanksCollisionDetectorImpl
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.ObjectPool
import alternativa.utils.timer
import alternativa.utils.tracer.Tracer

import android.view.Choreographer

import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Owns the physics scene, the collision detector, the scene-graph root and all per-frame work
 * registered on it.
 */
class World(
        private val handler: PlatformHandler,
        val renderer: GLSurfaceViewRenderer,
        val inputManager: InputManager,
        val audio: AudioService) : AutoCloseable {

    companion object {
        /**
         * Length of one fixed physics step in milliseconds; PHYSICS_STEP_SECONDS is the same step
         * in seconds and is what the controllers receive.
         */
        const val PHYSICS_STEP_MS = 33
        const val PHYSICS_STEP_SECONDS = 0.033f
        const val FOV = 1.0471976f

        const val MAX_DEBUG_LINE_WIDTH = 5
    }

    /**
     * gravity is a positive magnitude; setMapParameters negates it into the z axis of the physics
     * scene.
     */
    data class MapParams(
            val gravity: Float,
            val bounds: AABB,
            val dustSettings: DustSettings? = null
    )

    /**
     * Timer value taken at the start of the current frame, which is not the same as physicsTime.
     */
    val gameTime: Int
        get() = frameStartTime

    private val ticker = Ticker()

    val objectPool = ObjectPool()

    /**
     * Written first in every tick, because updatePhysics steps the physics scene until it reaches
     * this value.
     */
    private var frameStartTime: Int = 0

    /**
     * Pre-incremented in createEntity, so the first id is 1; this class never reuses an id.
     */
    private var lastEntityId = 0

    lateinit var mapParams: MapParams

    private var mapGeometry: StaticTankMapGeometry? = null

    /**
     * Kept with its concrete type so buildKdTree can be called on it; everything outside the class
     * sees only the interface.
     */
    private val _collisionDetector = TanksCollisionDetectorImpl()
    val collisionDetector: TanksCollisionDetector = _collisionDetector

    private val physicsScene = PhysicsScene(_collisionDetector)

    /**
     * The stepping loop in updatePhysics can only end through physicsScene.update advancing this
     * time.
     */
    val physicsTime: Int
        get() = physicsScene.time

    /**
     * Once setMapParameters has run, this equals the negated MapParams.gravity.
     */
    val gravity: Float
        get() = physicsScene.gravity.z

    private val physicsControllers = BeforePhysicsControllers()
    private val postPhysicsControllers = PostPhysicsControllers()
    /**
     * addPhysicsInterpolator keeps this list free of duplicates.
     */
    private val physicsInterpolators = ArrayList<PhysicsInterpolator>()

    /**
     * After each physics step, every body in this list is checked against the triggers.
     */
    private val triggerAwareBodies = ArrayList<Body>()
    private val triggers = Triggers()

    /**
     * When false, tick skips both physics stepping and interpolation. When it is set back to true,
     * updatePhysics catches up at most 90 ms of the gap.
     */
    var physicsEnabled = true

    private val entities = ArrayList<BattleEntity>()

    /**
     * Holds one group for every TickGroup value, so getValue on this map never throws.
     */
    private val tickFunctionsGroups = TickGroup.values().associate { it to TickFunctionsGroup() }

    val input: Input
        get() = inputManager.input

    // GL Scene
    private var canModifyVisualScene = false

    // Scene root container.
    private val sceneRoot = Object3DContainer()

    val hidableGraphicObjects = HidableGraphicObjects()

    /**
     * Updated each frame by cameraManager inside the locked scene section of tick.
     */
    val camera = GameCamera()
    val cameraManager = CameraManager(camera)

    val effectsTexturesRegistry = TextureResourcesRegistry()
    val hudTexturesRegistry = TextureResourcesRegistry()

    /**
     * Added to sceneRoot in init and moved to the camera position every frame, so the sky keeps
     * the same position relative to the camera.
     */
    private val skyboxContainer = Object3DContainer()

    /**
     * Effects are played in insertion order, and adding an effect that is already present keeps a
     * single entry.
     */
    private val effects = LinkedHashSet<GraphicEffect>()

    private val fadingDecalRenderer = FadingDecalsRenderer(this)
    private val delayedEntityDestroyer = DelayedEntityDestroyer()

    val debugDraw = DebugDraw(sceneRoot)

    /**
     * Scene changes requested while canModifyVisualScene is false are parked here until the next
     * locked section of tick.
     */
    private val addedObjects = ArrayList<Object3D>()
    private val removedObjects = ArrayList<Object3D>()

    val pointerInput = PointerInput(input)

    /**
     * Configures the physics solver and registers the world's own tick functions before any
     * ticking can start.
     */
    init {
        physicsScene.collisionIterations = 4
        physicsScene.contactIterations = 4
        physicsScene.allowedPenetration = 5f
        renderer.setRootContainerAndCamera(sceneRoot, camera)
        sceneRoot.addChild(skyboxContainer)
        addTickFunction(fadingDecalRenderer)
        addTickFunction(delayedEntityDestroyer)
    }

    /**
     * start only registers a frame callback when the ticker is not already running, so calling
     * this again is harmless.
     */
    fun startTicking() {
        ticker.start(handler)
    }

    /**
     * Builds the static collision tree that raycasts and decal placement query.
     */
    fun setCollisionGeometry(collisionShapes: List<CollisionShape>) {
        _collisionDetector.buildKdTree(collisionShapes)
    }

    fun setMapParameters(mapParams: MapParams) {
        this.mapParams = mapParams
        physicsScene.gravity.init(0f, 0f, -mapParams.gravity)
    }

    fun addTickFunction(function: TickFunction) {
        tickFunctionsGroups.getValue(function.tickGroup).add(function)
    }

    fun removeTickFunction(function: TickFunction) {
        tickFunctionsGroups.getValue(function.tickGroup).remove(function)
    }

    /**
     * config runs before initEntity, and the entity joins the list only after both, so
     * findEntityByTag cannot return it during its own setup.
     */
    fun createEntity(config: BattleEntity.() -> Unit): BattleEntity {
        val id = ++lastEntityId
        return BattleEntity(id, this).apply {
            config()
            initEntity()
            entities.add(this)
        }
    }

    /**
     * Destroys the entity only if it was still in the list, so a second call, or an immediate call
     * followed by a delayed one, does not destroy it twice.
     */
    fun destroyEntity(e: BattleEntity) {
        if (entities.remove(e)) e.destroy()
    }

    /**
     * Destruction happens in the next CLEANUP group run; scheduling the same entity several times
     * collapses into one entry because of the set.
     */
    fun destroyEntityDelayed(e: BattleEntity) {
        delayedEntityDestroyer.scheduleDestruction(e)
    }

    /**
     * Returns the first match in creation order, or null when no entity has the tag.
     */
    fun findEntityByTag(tag: String): BattleEntity? {
        return entities.firstOrNull { it.tag == tag }
    }

    /**
     * Stopping the ticker only clears a flag; the frame callback already posted still runs once,
     * sees isRunning false and does nothing.
     */
    override fun close() {
        effectsTexturesRegistry.clear()

        entities.forEach(BattleEntity::destroy)
        entities.clear()
        ticker.stop()
        physicsScene.clear()

        effects.forEach(GraphicEffect::destroy)
        effects.clear()
        hidableGraphicObjects.clear()
        objectPool.clear()
        pointerInput.close()
        audio.shutdown()
    }

    /**
     * Both the removal and the addition go through the deferred path, so swapping geometry outside
     * tick takes effect in the next frame.
     */
    fun setTankMapGeometry(geometry: StaticTankMapGeometry) {
        val oldGeometry = mapGeometry
        if (oldGeometry != null) {
            removeObject(oldGeometry)
        }
        mapGeometry = geometry
        addObject(geometry)
    }

    fun hideSprites() {
        mapGeometry?.hideSprites()
    }

    fun showSprites() {
        mapGeometry?.showSprites()
    }

    /**
     * Hiding runs in the AFTER_PHYSICS_1 group, after tank updates and before the camera update.
     */
    fun enableObjectHiding() {
        tickFunctionsGroups.getValue(TickGroup.AFTER_PHYSICS_1).add(hidableGraphicObjects)
    }

    /**
     * Restoring after removal puts objects back to the state they had before hiding.
     */
    fun disableObjectHiding() {
        tickFunctionsGroups.getValue(TickGroup.AFTER_PHYSICS_1).remove(hidableGraphicObjects)
        hidableGraphicObjects.restore()
    }

    fun setupDynamicShadows(params: DynamicShadowParams) {
        renderer.renderer.lighting.setup(params.lightColor, params.shadowColor, params.angleX, params.angleZ)
    }

    /**
     * Adds [effect] for further playing.
     */
    fun addGraphicEffect(effect: GraphicEffect, container: Object3DContainer = sceneRoot) {
        // addedToScene runs immediately, even outside the locked section; afterwards updateEffects
        // plays the effect every frame until play returns false.
        effects += effect
        effect.addedToScene(container)
    }

    fun setSkyBox(skyBox: Object3D) {
        // Removes any previous sky box, so at most the one just passed remains.
        skyboxContainer.removeChildren()
        skyboxContainer.addChild(skyBox)
    }

    /**
     * Inside tick's locked section the change is applied directly; elsewhere it is queued. Adding
     * an object whose removal is still pending cancels that removal instead, so remove then add
     * before the next frame leaves both queues empty and the object in the scene.
     */
    fun addObject(obj: Object3D) {
        if (canModifyVisualScene) {
            sceneRoot.addChild(obj)
        } else {
            if (!removedObjects.remove(obj)) {
                addedObjects.add(obj)
            }
        }
    }

    /**
     * Mirrors addObject: removing an object whose addition is still pending cancels the addition,
     * so the object never reaches the scene.
     */
    fun removeObject(obj: Object3D) {
        if (canModifyVisualScene) {
            sceneRoot.removeChild(obj)
        } else {
            if (!addedObjects.remove(obj)) {
                removedObjects.add(obj)
            }
        }
    }

    /**
     * Declared after collisionDetector, so the detector already exists when this initializer runs.
     */
    private val decalFactory: DecalFactory = DecalFactory(collisionDetector)

    fun addDecal(position: Vector3,
                 direction: Vector3,
                 radius: Float,
                 material: SingleTextureMaterial,
                 rotationState: RotationState = RotationState.USE_RANDOM_ROTATION
    ): Decal? {
        // A null decal is returned as is and never reaches the fading renderer.
        val decal = createDecal(position, direction, radius, material, rotationState)
        if (decal != null) {
            fadingDecalRenderer.add(decal)
        }
        return decal
    }

    private fun createDecal(position: Vector3,
                            direction: Vector3,
                            radius: Float,
                            material: SingleTextureMaterial,
                            rotationState: RotationState = RotationState.USE_RANDOM_ROTATION
    ): Decal? {
        // Unlike addObject, this adds to sceneRoot directly and ignores canModifyVisualScene.
        val decal = decalFactory.createDecal(position, direction, radius, material, rotationState)

        decal?.apply {
            sceneRoot.addChild(this)
        }
        return decal
    }

    /**
     * A null decal does nothing; otherwise it is removed from sceneRoot directly, without the
     * deferred queue.
     */
    fun removeDecal(decal: Decal?) {
        decal?.let(sceneRoot::removeChild)
    }

    fun raycast(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter? = null): Boolean {
        return collisionDetector.raycast(origin, direction, rayLength, collisionGroup, result, filter)
    }

    fun raycastStatic(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter? = null): Boolean {
        return collisionDetector.raycastStatic(origin, direction, rayLength, collisionGroup, result, filter)
    }

    fun addTrigger(trigger: Trigger) {
        triggers.add(trigger)
    }

    fun removeTrigger(trigger: Trigger) {
        triggers.remove(trigger)
    }

    /**
     * There is no duplicate check, so a body added twice is checked twice per step and needs two
     * removals.
     */
    fun addTriggerAwareBody(body: Body) {
        triggerAwareBodies.add(body)
    }

    fun removeTriggerAwareBody(body: Body) {
        triggerAwareBodies.remove(body)
    }

    /**
     * The body has to be registered with both the physics scene and the collision detector;
     * removeTankBody undoes both.
     */
    fun addTankBody(tankBody: TankBody) {
        physicsScene.addBody(tankBody.body)
        collisionDetector.addTankBody(tankBody)
    }

    fun removeTankBody(tankBody: TankBody) {
        physicsScene.removeBody(tankBody.body)
        collisionDetector.removeTankBody(tankBody)
    }

    fun addPhysicsController(controller: PhysicsController, priority: Int = 0) {
        physicsControllers.add(controller, priority)
    }

    fun removePhysicsController(controller: PhysicsController) {
        physicsControllers.remove(controller)
    }

    fun addPostPhysicsController(controller: PostPhysicsController, priority: Int = 0) {
        postPhysicsControllers.add(controller, priority)
    }

    fun removePostPhysicsController(controller: PostPhysicsController) {
        postPhysicsControllers.remove(controller)
    }

    fun addPhysicsInterpolator(interpolator: PhysicsInterpolator) {
        // Interpolators are kept unique so that none of them runs twice per frame.
        if (!physicsInterpolators.contains(interpolator)) {
            physicsInterpolators.add(interpolator)
        }
    }

    fun removePhysicsInterpolator(interpolator: PhysicsInterpolator) {
        physicsInterpolators.remove(interpolator)
    }

    private fun tick(currentTimeMs: Int, deltaMs: Int) {
        // Must come first, because updatePhysics and gameTime read it.
        frameStartTime = currentTimeMs

        Tracer.beginSection(BattleTraceSection.GAME_LOOP_FRAME)

        // Process input
        input.processInput()

        tick(currentTimeMs, deltaMs, TickGroup.BEGIN_FRAME)

        tick(currentTimeMs, deltaMs, TickGroup.BEFORE_PHYSICS)

        // Run physics with interpolation
        if (physicsEnabled) {
            // Interpolation uses the physics time left after stepping, so it must follow
            // updatePhysics.
            updatePhysics()
            runPhysicsInterpolators(currentTimeMs)
        }

        // Scene-graph changes happen only while holding the renderer's monitor.
        // canModifyVisualScene is true only inside this block, so addObject and removeObject apply
        // directly here and queue everywhere else.
        synchronized(renderer) {
            canModifyVisualScene = true
            // The flag is set before replaying the queues, so the replayed addObject and
            // removeObject calls reach sceneRoot instead of queuing again.
            processDeferredVisualObjects()

            tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS)
            tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS_TANKS)
            tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS_1)
            tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS_2)

            // The camera updates after all after-physics groups so it follows final positions; the
            // sky box then takes the camera's new position.
            cameraManager.update(deltaMs)

            tick(currentTimeMs, deltaMs, TickGroup.EFFECTS)

            skyboxContainer.setPosition(camera)

            // Update & play animated object effects
            updateEffects(deltaMs)

            tick(currentTimeMs, deltaMs, TickGroup.CLEANUP)

            debugDraw.flush()
            // Cleared before the lock is released, so later changes from other code paths are
            // queued.
            canModifyVisualScene = false
        }

        Tracer.endSection()

        // Request rendering of the next frame
        renderer.requestRender()
    }

    /**
     * Additions are replayed before removals. Because addObject and removeObject cancel each
     * other, an object sits in at most one of the two lists.
     */
    private fun processDeferredVisualObjects() {
        if (addedObjects.isNotEmpty()) {
            addedObjects.forEach(::addObject)
            addedObjects.clear()
        }
        if (removedObjects.isNotEmpty()) {
            removedObjects.forEach(::removeObject)
            removedObjects.clear()
        }
    }

    /**
     * Removing through the iterator lets finished effects leave the set while it is being
     * iterated.
     */
    private fun updateEffects(deltaMillis: Int) {
        val iterator = effects.iterator()
        while (iterator.hasNext()) {
            val effect = iterator.next()
            if (!effect.play(deltaMillis, camera)) {
                effect.destroy()
                iterator.remove()
            }
        }
    }

    private fun tick(currentTimeMs: Int, deltaMs: Int, tickGroup: TickGroup) {
        tickFunctionsGroups.getValue(tickGroup).tick(currentTimeMs, deltaMs)
    }

    /**
     * On the first call the time is 0, so it is set one step behind the frame and one step runs.
     * Example: frame 1000 with physics at 850 is 150 ms behind, which is more than 90, so the time
     * clamps to 910 and steps run at 910, 943 and 976, assuming each update advances by 33, ending
     * at 1009.
     */
    private fun updatePhysics() {
        if (physicsScene.time == 0) {
            physicsScene.time = frameStartTime - PHYSICS_STEP_MS
        }
        // Never simulate more than 90 ms of lag in one frame
        if (frameStartTime - physicsScene.time > 90) {
            physicsScene.time = frameStartTime - 90
        }

        while (physicsScene.time < frameStartTime) {
            // FIXED_TIME_STEP functions receive the physics time of each step rather than the
            // frame time.
            tick(physicsScene.time, PHYSICS_STEP_MS, TickGroup.FIXED_TIME_STEP)
            physicsControllers.run(PHYSICS_STEP_SECONDS)
            physicsScene.update(PHYSICS_STEP_MS)
            postPhysicsControllers.run(PHYSICS_STEP_SECONDS)
            // Triggers are checked after the post-physics controllers, once per step.
            triggerAwareBodies.forEach(triggers::check)
        }
    }

    /**
     * Interpolates state between physics steps.
     */
    private fun runPhysicsInterpolators(time: Int) {
        // After stepping, physics time lies in [frame, frame + 33), so t falls in (0, 1]. Example:
        // frame 1000 and physics 1009 give -9/33 + 1 ≈ 0.727.
        val t = (time - physicsScene.time).toFloat() / PHYSICS_STEP_MS + 1f
        physicsInterpolators.forEach {
            it.interpolatePhysicsState(t)
        }
    }

    /**
     * Drives tick once per display frame for as long as isRunning stays true.
     */
    private inner class Ticker : Choreographer.FrameCallback {

        var isRunning = false

        /**
         * Taken at construction, so the first delta spans the time from World creation to the
         * first frame.
         */
        private var lastTime = timer

        fun start(handler: PlatformHandler) {
            // Posted through the handler, so the check and the callback registration happen on the
            // handler's thread.
            handler.post(HandlerTask {
                if (!isRunning) {
                    isRunning = true
                    Choreographer.getInstance().postFrameCallback(this)
                }
            })
        }

        fun stop() {
            isRunning = false
        }

        /**
         * The next frame is requested before tick runs, so an exception from tick is logged and
         * ticking continues. frameTimeNanos is ignored in favour of timer.
         */
        override fun doFrame(frameTimeNanos: Long) {
            try {
                if (isRunning) {
                    Choreographer.getInstance().postFrameCallback(this)

                    val timer = timer
                    val deltaTime = timer - lastTime
                    lastTime = timer

                    tick(timer, deltaTime)
                }
            } catch (e: Throwable) {
                AlternativaLogger.error(this, e)
            }
        }
    }

    /**
     * Runs in CLEANUP, the last group in the locked section, so entities scheduled earlier in the
     * frame are gone before rendering.
     */
    private inner class DelayedEntityDestroyer : TickFunction {

        override val tickGroup: TickGroup = TickGroup.CLEANUP

        private val scheduledEntities = LinkedHashSet<BattleEntity>()

        fun scheduleDestruction(entity: BattleEntity) {
            scheduledEntities.add(entity)
        }

        override fun tick(time: Int, deltaMillis: Int) {
            if (scheduledEntities.isNotEmpty()) {
                // destroyEntity skips entities that are no longer in the list, so entities already
                // destroyed directly are not destroyed again.
                scheduledEntities.forEach { destroyEntity(it) }
                scheduledEntities.clear()
            }
        }
    }
}
