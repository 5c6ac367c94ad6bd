/*
 * Draws one frame by filling per-stage render groups and then running them in a fixed order, while
 * caching GL state so that GL is only called when a value actually changes. render() first updates
 * the time, sizes the optional low-resolution target, prepares the camera and shadows, and sets
 * and clears the viewport. It then lets the scene render against this object and runs each group
 * in pipeline order, clearing each group after it draws. Material entries set a program, upload
 * uniforms, bind textures and buffers through the public helpers, and then call a draw method,
 * which resets the texture-unit counter. GL resources are created lazily on first use and tracked
 * by identity until dispose() releases them all.
 */
package alternativa.engine3d.core

import alternativa.engine3d.ObservableBoolean
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.gles.GLCapabilities
import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.engine3d.gles.core.Lighting
import alternativa.engine3d.gles.core.Shadows
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.gles.glsl.GlslProgram
import alternativa.engine3d.gles.programs.SingleTextureDeviceCoordsProgramSources
import alternativa.engine3d.objects.MaterialEntry
import alternativa.math.Vector3
import alternativa.utils.A3D
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.GLResource
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.DepthTextureResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import alternativa.utils.resources.textures.RenderTargetTextureResource
import alternativa.utils.resources.textures.TextureSlot

import android.opengl.GLES20
import android.opengl.GLES30
import android.util.Log

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import java.util.Collections
import java.util.IdentityHashMap

/**
 * When resolutionDivisor is above 1, the scene is drawn into a smaller texture and scaled up to
 * the back buffer.
 */
class Renderer(
    private val programsRegistry: ProgramsRegistry,
    private val resolutionDivisor: Int
) : GLTextureActivator {

    /**
     * This is read once per render() call. When it is false, the frame is still cleared but
     * nothing from the scene is drawn.
     */
    @Volatile
    var enabled: Boolean = true

    /**
     * Each constant's ordinal indexes the pipeline array, so this enum and that array must list
     * the groups in the same order.
     */
    enum class Stage {
        Shadows,
        DepthRender,
        Opaque,
        ComposedSprite,
        Outline,
        SkyBox,
        Decals,
        TransparentMeshes,
        MovementTrajectory,
        LocalTank,
        BonusMeshesOpaque,
        Lights,
        BonusMeshesTransparent,
        Effects,
        Flags,
        UserTitles,
        SpritesOnTop,
        HudIndicators,
        LowResTexture,
        GuiControls,
        DebugGuiControls
    }

    private val lightsGroup = TransparentRenderGroup(false)
    private val shadowGroup = ShadowsRenderGroup()
    private val depthRender = LinearDepthTextureRenderGroup()
    private val opaque = OpaqueRenderGroup()
    private val composedSprite = OpaqueRenderGroup()
    val outline = OutlineRenderGroup()
    private val skyBox = SkyBoxGroup()
    private val transparentMeshes = TransparentRenderGroup(true)
    private val decals = TransparentRenderGroup(false)
    private val movementTrajectory = TransparentRenderGroup(writeToDepth = false, onTop = true)
    private val localTank = TransparentRenderGroup(true)
    private val bonusMeshesOpaque = OpaqueRenderGroup()
    private val bonusMeshesTransparent = TransparentRenderGroup(false)
    private val effects = TransparentRenderGroup(false)
    private val flags = TransparentRenderGroup(true)
    private val userTitles = TransparentRenderGroup(false)
    private val spritesOnTop = RenderOnTopGroup()
    private val hudIndicators = RenderOnTopGroup()
    private val lowResTextureGroup = LowResTextureRenderGroup()
    private val guiControls = GuiControlsGroup()
    private val debugGuiControls = GuiControlsGroup()

    /**
     * This is the execution order for a frame. addMaterialEntry relies on position i here matching
     * Stage ordinal i; both lists hold 21 entries in the same order.
     */
    private val pipeline = arrayOf(
        shadowGroup,
        depthRender,
        opaque,
        composedSprite,
        outline,
        skyBox,
        decals,
        transparentMeshes,
        movementTrajectory,
        localTank,
        bonusMeshesOpaque,
        lightsGroup,
        bonusMeshesTransparent,
        effects,
        flags,
        userTitles,
        spritesOnTop,
        hudIndicators,
        lowResTextureGroup,
        guiControls,
        debugGuiControls
    )

    /**
     * Uses identity rather than equals(). Being in the set means create() has run since the last
     * dispose(), so prepareResource skips it.
     */
    private val resources = Collections.newSetFromMap(IdentityHashMap<GLResource, Boolean>(1024))
    /**
     * The uniform and attribute helpers dereference this with !!, so setProgram must run before
     * them. dispose() resets it to force glUseProgram on the next bind.
     */
    private var program: GlslProgram? = null
    /**
     * This is the next free texture unit. Every draw call resets it to 0, so each draw numbers its
     * samplers from unit 0.
     */
    private var samplerIndex = 0

    /**
     * These are cached blend factors; setBlendFactors calls glBlendFunc only when they differ.
     */
    private var blendSourceFactor = GLES20.GL_ONE
    private var blendDestinationFactor = GLES20.GL_ZERO

    /**
     * Each toggle calls glEnable or glDisable only when its value changes, so any GL state changed
     * outside these properties leaves the cache out of step.
     */
    var blendEnabled: Boolean by glToggle(false, GLES20.GL_BLEND)
    var stencilTestEnabled: Boolean by glToggle(false, GLES20.GL_STENCIL_TEST)
    var depthTestEnabled: Boolean by glToggle(true, GLES20.GL_DEPTH_TEST)

    var depthMask: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                A3D.glDepthMask(value)
            }
        }

    var drawingEnabled: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                A3D.glColorMask(value, value, value, value)
            }
        }

    /**
     * The range is always sent as a pair, so each setter passes the other bound's current value.
     */
    var depthRangeMax: Float = 1f
        set(value) {
            if (value != field) {
                field = value
                A3D.glDepthRange(depthRangeMin, value)
            }
        }

    var depthRangeMin: Float = 0f
        set(value) {
            if (value != field) {
                field = value
                A3D.glDepthRange(value, depthRangeMax)
            }
        }

    /**
     * This counts the vertex attribute arrays currently enabled, indices 0 until this value.
     */
    private var buffersEnabled: Int = 0

    /**
     * The viewport set at frame start is kept so that switching back from a texture target
     * restores it, and so the blit knows its destination rectangle.
     */
    private var viewportX: Int = 0

    private var viewportY: Int = 0

    var viewportWidth: Int = 1
        private set

    var viewportHeight: Int = 1
        private set

    var viewportAspect: Float = 1f
        private set

    val shadows: Shadows = Shadows(1024)
    val lighting: Lighting = Lighting(shadows)
    /**
     * This depth target is used only by the linear depth pass, and that pass runs only when decals
     * are enabled.
     */
    val depthTexture: DepthTextureResource = DepthTextureResource(1024, 1024)
    val time: Time = Time()

    /**
     * This is a shared scratch matrix that renderDepth overwrites on each call, so callers must
     * not keep data in it across draws.
     */
    val matrix4x4 = FloatArray(16)

    /**
     * The texture starts at 1x1 and is resized every frame in render(). For example, with a
     * divisor of 2 and a 1920x1080 surface it becomes 960x540.
     */
    private var lowResolutionTexture: RenderTargetTextureResource? =
        if (resolutionDivisor > 1) {
            RenderTargetTextureResource(1, 1, GLCapabilities.glVersion)
        } else {
            null
        }

    var decalsEnabled: Boolean = false
        set(value) {
            // Setting this to true still leaves it false unless the GL version is above 2.
            field = value && GLCapabilities.glVersion > 2
        }

    /**
     * Delegates to the primary constructor, then applies the quality flags; the decals flag still
     * goes through the GL-version check.
     */
    constructor(programsRegistry: ProgramsRegistry, quality: GraphicsQuality) : this(programsRegistry, quality.resolutionDivisor) {
        shadows.enabled = quality.shadowsEnabled
        lighting.enabled = quality.lightsEnabled
        decalsEnabled = quality.decalsEnabled
    }

    /**
     * Creates and records every registered program up front. Programs already in the resource set
     * are skipped, so after dispose() this re-creates all of them.
     */
    fun prepareNewContext() {
        for (program in programsRegistry.programs) {
            prepareResource(program)
        }
    }

    fun render(surfaceWidth: Int, surfaceHeight: Int, scene: Object3DContainer, camera: Camera3D) {
        time.update()
        // Integer division truncates, so a 1081-pixel height with a divisor of 2 gives 540 rows.
        lowResolutionTexture?.apply {
            resize(surfaceWidth / resolutionDivisor, surfaceHeight / resolutionDivisor)
        }
        camera.viewWidth = surfaceWidth.toFloat()
        camera.viewHeight = surfaceHeight.toFloat()
        // Matrices are composed after the view size is set and before shadows.update, which
        // receives this camera.
        camera.composeMatrices()
        if (shadows.enabled) {
            shadows.update(camera)
        }
        // This also records the full-surface viewport, which setRenderToBackBuffer and the blit
        // reuse later in the frame.
        setViewport(0, 0, surfaceWidth, surfaceHeight)
        clear()
        if (enabled) {
            scene.render(camera, this)
            // Binds either the low-resolution texture, which also clears it, or the back buffer
            // before the groups draw.
            chooseDefaultRenderTarget()
            for (group in pipeline) {
                group.renderIfNotEmpty(camera)
                // Each group is emptied right after it draws, so entries never carry into the next
                // frame. Later groups can still read earlier groups' lists until those groups are
                // reached.
                group.clear()
            }
        }
    }

    /**
     * Draws one object with a depth program: it uploads the near and far clip distances, combines
     * viewProjection with the object's world matrix into matrix4x4 as "mvp", and reads 3-float
     * positions from offset 0.
     */
    fun renderDepth(
        sources: ShaderProgramSources,
        camera: Camera3D,
        object3d: Object3D,
        viewProjection: FloatArray,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource
    ) {
        setProgram(sources)
        uniform1f("near", camera.nearClipping)
        uniform1f("far", camera.farClipping)
        multiplyMM4(viewProjection, object3d.worldMatrix, matrix4x4)
        uniform4x4f("mvp", matrix4x4)
        setVertexBuffer("vertex", vertexBuffer, 3, 0)
        drawTriangles(indexBuffer)
    }

    /**
     * Unbinds texture units 0 to 7, attribute arrays 0 to 7, buffers and the framebuffer, then
     * disposes and forgets every tracked resource, so the next use re-creates each one.
     */
    fun dispose() {
        Log.w(">>>", "======== Renderer dispose ========")
        for (i in 0 .. 7) {
            A3D.glActiveTexture(GLES20.GL_TEXTURE0 + i)
            A3D.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        }
        for (i in 0..7) {
            A3D.glDisableVertexAttribArray(i)
        }
        buffersEnabled = 0
        A3D.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        A3D.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        for (resource in resources) {
            resource.dispose()
        }
        resources.clear()
        program = null
    }

    /**
     * Lazy creation: create() runs only the first time a given instance is seen after construction
     * or dispose().
     */
    fun prepareResource(resource: GLResource) {
        if (!resources.contains(resource)) {
            resource.create()
            resources.add(resource)
        }
    }

    fun setProgram(sources: ShaderProgramSources) {
        val program = programsRegistry.getProgram(sources)
        prepareResource(program)
        setProgram(program)
    }

    /**
     * Switching programs adjusts the enabled attribute arrays to the new program's maxBuffers. For
     * example, going from 2 to 4 enables arrays 2 and 3, and going from 4 to 1 disables arrays 1,
     * 2 and 3.
     */
    private fun setProgram(program: GlslProgram) {
        if (this.program != program) {
            this.program = program
            A3D.glUseProgram(program.programName)
            for (i in buffersEnabled until program.maxBuffers) {
                A3D.glEnableVertexAttribArray(i)
            }
            for (i in program.maxBuffers until buffersEnabled) {
                A3D.glDisableVertexAttribArray(i)
            }
            buffersEnabled = program.maxBuffers
        }
    }

    /**
     * Builds the delegate behind each GL toggle property; the listener maps the new value to
     * glEnable or glDisable of the given option.
     */
    private fun glToggle(initialValue: Boolean, option: Int): ObservableBoolean =
        ObservableBoolean(initialValue, object : ObservableBoolean.ChangeListener {
            override fun onChange(value: Boolean) {
                if (value) {
                    A3D.glEnable(option)
                } else {
                    A3D.glDisable(option)
                }
            }
        })

    private fun setBlendFactors(sourceFactor: Int, destinationFactor: Int) {
        if (blendSourceFactor != sourceFactor || blendDestinationFactor != destinationFactor) {
            blendSourceFactor = sourceFactor
            blendDestinationFactor = destinationFactor
            A3D.glBlendFunc(sourceFactor, destinationFactor)
        }
    }

    /**
     * Restores the stored frame viewport and does not clear, so the back buffer keeps whatever was
     * drawn earlier in the frame.
     */
    private fun setRenderToBackBuffer() {
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        A3D.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0)
        A3D.glViewport(viewportX, viewportY, viewportWidth, viewportHeight)
    }

    /**
     * Creates the texture's framebuffer if needed, fits the viewport to the texture and clears it,
     * so each switch to this target starts blank.
     */
    private fun setRenderToTexture(texture: RenderTargetTextureResource) {
        prepareResource(texture)
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, texture.framebuffer.buffer)
        A3D.glViewport(0, 0, texture.width, texture.height)
        clear()
    }

    private fun setRenderToDepthTexture(texture: DepthTextureResource) {
        prepareResource(texture)
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, texture.framebuffer.buffer)
        A3D.glViewport(0, 0, texture.width, texture.height)
        clear()
    }

    /**
     * Needs GLES 3 read and draw framebuffer targets and is reached only when the GL version is
     * above 2. It throws if the texture was never prepared. Nearest filtering scales the texture
     * to the viewport, for example from 960x540 to 1920x1080.
     */
    private fun blitTextureToBackBuffer(texture: RenderTargetTextureResource) {
        if (!resources.contains(texture)) {
            throw Exception("Texture is not prepared!")
        }
        A3D.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, texture.framebuffer.buffer)
        A3D.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0)
        A3D.glBlitFramebuffer(
            0,
            0,
            texture.width,
            texture.height,
            viewportX,
            viewportY,
            viewportX + viewportWidth,
            viewportY + viewportHeight,
            GLES20.GL_COLOR_BUFFER_BIT,
            GLES20.GL_NEAREST
        )
        // Leaves framebuffer 0 bound for both reading and drawing.
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    private fun chooseDefaultRenderTarget() {
        lowResolutionTexture?.let {
            setRenderToTexture(it)
        } ?: setRenderToBackBuffer()
    }

    /**
     * When the current program has no uniform with this name, nothing is bound and the unit
     * counter is unchanged. Otherwise, two textures in one draw land on units 0 and 1.
     * locationOffset selects an element of a sampler array.
     */
    override fun activateTexture(name: String, textureSlot: TextureSlot, locationOffset: Int) {
        val location = program!!.uniformLocations[name]
        if (location != null) {
            prepareResource(textureSlot)
            A3D.glActiveTexture(GLES20.GL_TEXTURE0 + samplerIndex)
            A3D.glBindTexture(GLES20.GL_TEXTURE_2D, textureSlot.texture)
            A3D.glUniform1i(location + locationOffset, samplerIndex)
            ++samplerIndex
        }
    }

    /**
     * Stride and offset are converted from floats to bytes. For example, a buffer with 5 floats
     * per vertex and uv at float 3 gives a stride of 20 and an offset of 12. A name missing from
     * the program is skipped.
     */
    fun setVertexBuffer(name: String, buffer: VertexBufferResource, floatsPerVertex: Int, offsetInFloats: Int) {
        val location = program!!.attributeLocations[name]
        if (location != null) {
            prepareResource(buffer)
            A3D.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.bufferName)
            A3D.glVertexAttribPointer(
                location,
                floatsPerVertex,
                GLES20.GL_FLOAT,
                false,
                buffer.floatsPerVertex * VERTEX_ATTRIBUTE_BYTES,
                offsetInFloats * VERTEX_ATTRIBUTE_BYTES
            )
        }
    }

    /**
     * Like all the uniform helpers, this silently ignores names that the current program does not
     * declare, so one entry can serve programs with different uniform sets.
     */
    fun uniform1f(name: String, x: Float) {
        val location = program!!.uniformLocations[name]
        if (location != null) {
            A3D.glUniform1f(location, x)
        }
    }

    fun uniform3f(name: String, x: Float, y: Float, z: Float, locationOffset: Int = 0) {
        val location = program!!.uniformLocations[name]
        if (location != null) {
            A3D.glUniform3f(location + locationOffset, x, y, z)
        }
    }

    fun uniform3f(name: String, v: Vector3) {
        uniform3f(name, v.x, v.y, v.z)
    }

    /**
     * locationOffset addresses element i of a uniform array as base location plus i.
     */
    fun uniform3f(name: String, v: Vector3, locationOffset: Int = 0) {
        uniform3f(name, v.x, v.y, v.z, locationOffset)
    }

    fun uniform4f(name: String, x: Float, y: Float, z: Float, w: Float, locationOffset: Int = 0) {
        val location = program!!.uniformLocations[name]
        if (location != null) {
            A3D.glUniform4f(location + locationOffset, x, y, z, w)
        }
    }

    fun uniform2f(name: String, x: Float, y: Float, locationOffset: Int = 0) {
        val location = program!!.uniformLocations[name]
        if (location != null) {
            A3D.glUniform2f(location + locationOffset, x, y)
        }
    }

    /**
     * Uploads a single matrix read from index 0 of the array.
     */
    fun uniform3x3f(name: String, matrix: FloatArray, transpose: Boolean = false) {
        val location = program!!.uniformLocations[name]
        if (location != null) {
            A3D.glUniformMatrix3fv(location, 1, transpose, matrix, 0)
        }
    }

    fun uniform4x4f(name: String, matrix: FloatArray, transpose: Boolean = false) {
        val location = program!!.uniformLocations[name]
        if (location != null) {
            A3D.glUniformMatrix4fv(location, 1, transpose, matrix, 0)
        }
    }

    /**
     * The stencil write mask is raised to 0xFF first because glClear honours it. The color and
     * depth write masks are not touched, so the clear only affects those buffers while they are
     * writable.
     */
    private fun clear(
        red: Float = 0f,
        green: Float = 0f,
        blue: Float = 0f,
        alpha: Float = 0f,
        depth: Float = 1f,
        stencil: Int = 0
    ) {
        A3D.glClearColor(red, green, blue, alpha)
        A3D.glClearDepthf(depth)
        setStencilMask(0xFF)
        A3D.glClearStencil(stencil)
        A3D.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_STENCIL_BUFFER_BIT)
    }

    /**
     * Uses 16-bit indices. Resetting samplerIndex lets the next draw start binding textures at
     * unit 0.
     */
    fun drawTriangles(indexBuffer: IndexBufferResource) {
        prepareResource(indexBuffer)
        A3D.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.bufferName)
        A3D.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.indexCount, GLES20.GL_UNSIGNED_SHORT, 0)
        samplerIndex = 0
    }

    /**
     * create and bindBuffers run only the first time this VAO is seen. bindVAO sets the program
     * before calling this, so the program is current while the buffers are bound.
     */
    private fun prepareVAO(vao: VertexArrayObject) {
        if (!resources.contains(vao)) {
            vao.create()
            vao.bindBuffers(this)
            resources.add(vao)
        }
    }

    fun bindVAO(program: ShaderProgramSources, vao: VertexArrayObject) {
        setProgram(program)
        prepareVAO(vao)
        A3D.glBindVertexArray(vao.getIndex())
    }

    /**
     * Requires bindVAO first. Unbinding afterwards keeps later buffer and attribute calls from
     * changing this VAO's recorded state.
     */
    fun drawVAO(vao: VertexArrayObject) {
        A3D.glDrawElements(GLES20.GL_TRIANGLES, vao.indicesCount, GLES20.GL_UNSIGNED_SHORT, 0)
        A3D.glBindVertexArray(0)
        samplerIndex = 0
    }

    private fun clearStencil() {
        setStencilMask(0xFF)
        A3D.glClearStencil(0)
        A3D.glClear(GLES20.GL_STENCIL_BUFFER_BIT)
    }

    /**
     * func and value set the test with a fixed read mask of 0xFF. The three ops cover stencil
     * fail, depth fail and both passed. mask is the write mask.
     */
    private fun setStencilFunc(value: Int, func: Int, testFail: Int, depthFail: Int, bothPassed: Int, mask: Int) {
        A3D.glStencilFunc(func, value, 0xFF)
        A3D.glStencilOp(testFail, depthFail, bothPassed)
        setStencilMask(mask)
    }

    private fun setStencilMask(mask: Int) {
        A3D.glStencilMask(mask)
    }

    /**
     * Same as drawTriangles but draws index pairs as line segments.
     */
    fun drawLines(indexBuffer: IndexBufferResource) {
        prepareResource(indexBuffer)
        A3D.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.bufferName)
        A3D.glDrawElements(GLES20.GL_LINES, indexBuffer.indexCount, GLES20.GL_UNSIGNED_SHORT, 0)
        samplerIndex = 0
    }

    fun addMaterialEntry(stage: Stage, entry: MaterialEntry) {
        pipeline[stage.ordinal].add(entry)
    }

    /**
     * Aspect is width over height, for example 1920/1080 ≈ 1.78. A height of 0 would give an
     * infinite or NaN aspect.
     */
    private fun setViewport(x: Int, y: Int, width: Int, height: Int) {
        viewportX = x
        viewportY = y
        viewportWidth = width
        viewportHeight = height
        viewportAspect = viewportWidth.toFloat() / viewportHeight
        A3D.glViewport(x, y, width, height)
    }

    /**
     * This is an inner class so subclasses can change the renderer's cached state. With
     * checkNotEmpty false, render() runs every frame even when the list is empty.
     */
    abstract inner class RenderGroup(private val checkNotEmpty: Boolean = true) {

        val renderList = ArrayList<MaterialEntry>(1024)

        fun add(entry: MaterialEntry) {
            renderList.add(entry)
        }

        fun clear() {
            renderList.clear()
        }

        fun renderIfNotEmpty(camera: Camera3D) {
            if (!checkNotEmpty || !renderList.isEmpty()) {
                render(camera)
            }
        }

        abstract fun render(camera: Camera3D)
    }

    /**
     * Colour writes are off while entries cast into the shadow depth texture. When shadows are
     * disabled this draws nothing, but the pipeline still clears the list.
     */
    inner class ShadowsRenderGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            if (!shadows.enabled) {
                return
            }
            setRenderToDepthTexture(shadows.texture)
            drawingEnabled = false
            for (i in 0 until renderList.size) {
                renderList[i].castShadow(this@Renderer, camera)
            }
            drawingEnabled = true
            chooseDefaultRenderTarget()
        }
    }

    /**
     * Draws the opaque group's entries, not its own. This works because the opaque group comes
     * later in the pipeline and has not been cleared yet at this point.
     */
    inner class LinearDepthTextureRenderGroup : RenderGroup(checkNotEmpty = false) {
        override fun render(camera: Camera3D) {
            if (decalsEnabled) {
                setRenderToDepthTexture(depthTexture)
                drawingEnabled = false
                val opaqueList = opaque.renderList
                for (i in 0 until opaqueList.size) {
                    opaqueList[i].renderLinearDepth(this@Renderer, camera)
                }
                drawingEnabled = true
                chooseDefaultRenderTarget()
            }
        }
    }

    inner class SkyBoxGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            // Narrowing the range maps all skybox depths into [0.999, 1], so it stays behind the
            // opaque geometry already drawn. For example, a depth of 0 becomes 0.999.
            depthRangeMin = 0.999f
            for (i in 0 until renderList.size) {
                renderList[i].draw(this@Renderer, camera)
            }
            depthRangeMin = 0f
        }
    }

    inner class OpaqueRenderGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            for (i in 0 until renderList.size) {
                renderList[i].draw(this@Renderer, camera)
            }
        }
    }

    inner class OutlineRenderGroup : RenderGroup() {

        /**
         * These meshes define the region the outline must not cover. They are drawn only into the
         * stencil buffer and emptied after each outline pass.
         */
        val originalMeshes = ArrayList<MaterialEntry>()

        override fun render(camera: Camera3D) {

            stencilTestEnabled = true
            clearStencil()

            // Рисуем оригинальные меши в буфер стенсила, но не выводим их
            setStencilFunc(1, GLES20.GL_ALWAYS, GLES20.GL_KEEP, GLES20.GL_REPLACE, GLES20.GL_REPLACE, 0xFF)
            drawingEnabled = false
            depthMask = false
            for (i in 0 until originalMeshes.size) {
                originalMeshes[i].draw(this@Renderer, camera)
            }
            drawingEnabled = true
            depthMask = true

            // Выводим обводку только там, где стенсил-буфер не заполнен оригинальными мешами
            setStencilFunc(0, GLES20.GL_EQUAL, GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP, 0)
            depthTestEnabled = false
            for (i in 0 until renderList.size) {
                renderList[i].draw(this@Renderer, camera)
            }
            depthTestEnabled = true
            stencilTestEnabled = false
            originalMeshes.clear()
        }
    }

    /**
     * onTop turns depth testing off for the whole group, and writeToDepth decides whether its
     * entries occlude later ones. Entries are drawn in list order, with no sorting here.
     */
    inner class TransparentRenderGroup(
        private val writeToDepth: Boolean,
        private val onTop: Boolean = false
    ) : RenderGroup() {
        override fun render(camera: Camera3D) {
            depthTestEnabled = !onTop
            depthMask = writeToDepth
            blendEnabled = true
            for (i in 0 until renderList.size) {
                val entry = renderList[i]
                // Additive entries use (SRC_ALPHA, ONE) so they only brighten. Others use standard
                // alpha blending.
                if (entry.object3d.additiveBlendMode) {
                    setBlendFactors(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE)
                } else {
                    setBlendFactors(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                }
                entry.draw(this@Renderer, camera)
            }
            blendEnabled = false
            depthMask = true
            depthTestEnabled = true
        }
    }

    inner class RenderOnTopGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            blendEnabled = true
            depthTestEnabled = false
            setBlendFactors(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            for (i in 0 until renderList.size) {
                renderList[i].draw(this@Renderer, camera)
            }
            depthTestEnabled = true
            blendEnabled = false
        }
    }

    /**
     * Runs every frame but does nothing without a low-resolution texture. On GL versions above 2
     * it blits; otherwise it draws a textured full-screen quad.
     */
    inner class LowResTextureRenderGroup : RenderGroup(checkNotEmpty = false) {

        // Полноэкранный квад: позиция (x, y) и uv (u, v) на вершину
        private val quadVertices = VertexBufferResource(
            4,
            floatArrayListOf(
                -1f, -1f, 0f, 0f,
                1f, -1f, 1f, 0f,
                1f, 1f, 1f, 1f,
                -1f, 1f, 0f, 1f
            )
        )

        override fun render(camera: Camera3D) {
            lowResolutionTexture?.let {
                if (GLCapabilities.glVersion > 2) {
                    blitTextureToBackBuffer(it)
                } else {
                    renderTextureToBackBuffer(it)
                }
            }
        }

        /**
         * The program must be set before setVertexBuffer, which looks up attribute locations in
         * it. Both attributes share one 4-float vertex, with uv starting at float 2. The fan of 4
         * vertices covers the screen without an index buffer, so samplerIndex is reset here by
         * hand.
         */
        private fun renderTextureToBackBuffer(texture: GLTexture) {
            setProgram(SingleTextureDeviceCoordsProgramSources.get())
            setRenderToBackBuffer()
            prepareResource(quadVertices)
            setVertexBuffer("pos", quadVertices, 2, 0)
            setVertexBuffer("uv", quadVertices, 2, 2)
            texture.attach(this@Renderer, "texture")
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
            samplerIndex = 0
        }
    }

    /**
     * Binds the back buffer first, so GUI entries are drawn at full resolution after the
     * low-resolution image has been copied there.
     */
    inner class GuiControlsGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            setRenderToBackBuffer()
            blendEnabled = true
            depthTestEnabled = false
            depthMask = false
            setBlendFactors(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            for (i in 0 until renderList.size) {
                renderList[i].draw(this@Renderer, camera)
            }
            depthMask = true
            depthTestEnabled = true
            blendEnabled = false
        }
    }

    companion object {
        /**
         * This is the byte size of one GL_FLOAT, used to turn float counts into byte strides and
         * offsets.
         */
        private const val VERTEX_ATTRIBUTE_BYTES = 4
    }
}
