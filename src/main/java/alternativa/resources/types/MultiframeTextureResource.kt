/*
 * Texture resource split into a grid of animation frames: load reads frame.json into frame
 * parameters and then hands over to the base texture load. Every size and timing getter reads
 * those parameters, so using one before load throws.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import platform.core.general.resource.types.imageframe.ResourceImageFrameParams
import org.json.JSONObject

class MultiframeTextureResource(resourceInfo: ResourceInfo, dataProvider: ResourceDataProvider) : AbstractTextureResource(resourceInfo, dataProvider) {

    /**
     * Frame counts per axis divide the image size by the frame size and truncate, so 500 wide with
     * 128-wide frames gives 3; a zero frame size gives Int.MAX_VALUE.
     */
    @Volatile
    private lateinit var frameParams: ResourceImageFrameParams

    /**
     * Возвращает количество кадров по горизонтали.
     */
    val numFramesX: Int
        get() = (imageWidth.toFloat() / frameWidth).toInt()

    /**
     * Возвращает количество кадров по вертикали.
     */
    val numFramesY: Int
        get() = (imageHeight.toFloat() / frameHeight).toInt()

    /**
     * Возвращает ширину текстуры.
     */
    val imageWidth: Int
        get() = frameParams.imageWidth

    /**
     * Возвращает высоту текстуры
     */
    val imageHeight: Int
        get() = frameParams.imageHeight

    /**
     * Возвращает ширину кадра.
     */
    val frameWidth: Int
        get() = frameParams.frameWidth

    /**
     * Возвращает высоту кадра.
     */
    val frameHeight: Int
        get() = frameParams.frameHeight

    /**
     * Возвращает общее количество кадров.
     */
    val numFrames: Short
        get() = frameParams.numFrames

    /**
     * Возвращает количество кадров, проигрываемых в одну секунду.
     */
    val fps: Float
        get() = frameParams.fps

    public override suspend fun load() {
        val frame = loadFile(PARAMS_FILE_NAME)
        // Copies the bytes from the current position to the limit, then decodes them with the
        // default charset.
        val byteArray = ByteArray(frame.remaining())
        frame.get(byteArray)
        val jsonString = String(byteArray)

        val json = JSONObject(jsonString)

        // Arguments follow the constructor's order, heights before widths; fps is narrowed from
        // double to float and numFrames to a Short.
        frameParams =  ResourceImageFrameParams(json.getDouble("fps").toFloat(),
                json.getInt("frameHeight"),
                json.getInt("frameWidth"),
                json.getInt("imageHeight"),
                json.getInt("imageWidth"),
                json.getInt("numFrames").toShort())

        super.load()
    }

    companion object {

        private const val PARAMS_FILE_NAME = "frame.json"
    }
}
