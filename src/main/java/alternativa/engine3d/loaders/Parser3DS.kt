/*
 * Reads a binary 3DS scene from a ByteBuffer and turns it into Object3D and Mesh instances,
 * collected in objects with a matching parents list. parse resets all state and then walks the
 * chunk tree with one method per nesting level. Each of these methods reads a chunk header through
 * readChunkInfo, dispatches on the chunk id and steps to the next sibling, filling ObjectData,
 * MaterialData and AnimationData records as it goes. buildContent then turns those records into
 * StubMaterial instances, renames and clones object data for repeated animation nodes, builds
 * meshes through GeometryBuilder and links each object to its parent. Every reader shares the dp
 * cursor, and handlers that read at dp depend on readChunkInfo having just left it at the start of
 * their chunk's data, so parse must finish before objects, parents or getObjectByName are used.
 */
package alternativa.engine3d.loaders

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.Vertex
import alternativa.geom.Matrix
import alternativa.math.Vector3

import com.carrotsearch.hppc.IntArrayList

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import tanks.material.paint.stub.StubMaterial

/**
 * With resetSmoothGroup set, every face built by buildMesh gets smoothing group 0 and the groups
 * read from the file are ignored.
 */
class Parser3DS(private val resetSmoothGroup: Boolean = false) {

    /**
     * Absolute byte index into data used by every read helper; the buffer's own position is never
     * moved because all reads use absolute gets.
     */
    private var dp: Int = 0
    private lateinit var data: ByteBuffer
    /**
     * Keyed by object name, so a later object with the same name replaces the earlier one;
     * buildContent also adds renamed clone entries here.
     */
    private var objectDatas = HashMap<String, ObjectData>()
    private val materialDatas = HashMap<String, MaterialData>()
    /**
     * Stays null until the first animation node chunk is seen, and buildContent chooses between
     * the animated and the plain build by checking for null.
     */
    private var animationDatas: ArrayList<AnimationData>? = null

    /**
     * objects and parents are parallel lists, so parents[i] is the parent of objects[i], or null
     * for a root.
     */
    var objects = ArrayList<Object3D>()
    var parents = ArrayList<Object3D?>()

    /**
     * Linear search that returns the first object with that name, or null when none matches or
     * nothing has been parsed yet.
     */
    fun getObjectByName(name: String) = objects.firstOrNull { it.name == name }

    /**
     * scale multiplies vertex coordinates and node positions only; node rotations and scales are
     * copied unchanged, and texturesBaseURL is prefixed to texture file names.
     */
    fun parse(data: ByteBuffer, texturesBaseURL: String = "", scale: Float = 1f) {
        // Порядок байт
        data.order(ByteOrder.LITTLE_ENDIAN)
        // Если кол-во байт в массиве данных меньше, чем размер заголовка chunk'a, то
        if (data.remaining() < 6) {
            // Returning here happens before the clearing below, so the results of a previous parse
            // stay in place for input shorter than one chunk header.
            return
        }
        // Сохранение ссылки
        this.data = data
        // Absolute index 0 is treated as the start of the file.
        dp = 0

        // Чистим
        objectDatas.clear()
        materialDatas.clear()
        animationDatas = null
        objects.clear()
        parents.clear()

        // Рекурсивно аттримируем чанки
        parse3DSChunk(dp, data.remaining())
        // Созд мэши и мат
        buildContent(texturesBaseURL, scale)
    }

    /**
     * Reads the 6-byte header at dataPosition and leaves dp at the chunk's data start; for example
     * a header at 10 with size 30 gives data at 16, dataSize 24 and the next sibling at 40.
     */
    private fun readChunkInfo(dataPosition: Int): ChunkInfo {
        dp = dataPosition
        val chunkInfoRet = ChunkInfo().apply {
            id = readUnsignedShort()
            // Полученный размер chunk'a
            size = readUnsignedInt()
            // Размер данных в chunk'e (без 6 байтов заголовка)
            dataSize = size - 6 //два байта ID + четыре байта размер
            // Смещение до начала данных в chunk'е
            this.dataPosition = dp
            // Смещение до следующего chunk'a на том же уровне вложенности
            nextChunkPosition = dataPosition + size
        }
        return chunkInfoRet
    }

    /**
     * @param dataPosition Смещение до данных в .3ds файле
     * - Границы для чтения [dataPosition:bytesAvailable]
     * @param bytesAvailable Кол-во байтов, которые можно прочитать в .3ds файле
     * - Заголовок chunk'a состоит из 6 байтов:
     * - 2 байта - ID
     * - 4 байта - размер chunk'a с учетом ID и размера
     */
    private tailrec fun parse3DSChunk(dataPosition: Int, bytesAvailable: Int) {
        // Проверяем на наличие размера chunk заголовка
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        // A size below 6 cannot hold its own header and a size above the remaining bytes would run
        // past the parent, so either ends the walk at this level.
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        dp = dataPosition

        // В зависимости от ID, запускаем функцию парсинга
        when (chunkInfo.id) {
            // Only the main chunk is descended into; any other top-level chunk is skipped by size.
            CHUNK_MAIN -> parseMainChunk(chunkInfo.dataPosition, chunkInfo.dataSize)
        }

        // Переходим к следующему chunk'у
        parse3DSChunk(chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
    }

    /**
     * Walks the children of the main chunk; tailrec makes each sibling step a loop iteration
     * rather than a nested call, so long sibling lists do not deepen the stack.
     */
    private tailrec fun parseMainChunk(dataPosition: Int, bytesAvailable: Int) {
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        when (chunkInfo.id) {
            // The version chunk is recognised but ignored.
            CHUNK_VERSION -> Unit
            CHUNK_SCENE -> parse3DChunk(chunkInfo.dataPosition, chunkInfo.dataSize)
            CHUNK_ANIMATION -> parseAnimationChunk(chunkInfo.dataPosition, chunkInfo.dataSize)
        }
        // Переходим к следующему chunk'у
        parseMainChunk(chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
    }

    /**
     * Same sibling walk as the tailrec methods, written as a loop; each step subtracts the chunk
     * size, so 100 bytes with a 40-byte first chunk leaves 60 bytes starting 40 bytes further on.
     */
    private fun parseAnimationChunk(dataPosition: Int, bytesAvailable: Int) {
        var dataPosition = dataPosition
        var bytesAvailable = bytesAvailable

        while (bytesAvailable >= 6) {
            val chunkInfo = readChunkInfo(dataPosition)
            if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
                break
            }

            when (chunkInfo.id) {
                // Chunk'и узлов анимации
                0xB001,
                0xB002,
                0xB003,
                0xB004,
                0xB005,
                0xB006,
                0xB007 -> {
                    // Created on the first node chunk only, so a file without node chunks leaves
                    // animationDatas null.
                    val animationData = animationDatas ?: ArrayList<AnimationData>().also { animationDatas = it };
                    // Заносим новую animationData
                    animationData.add(AnimationData())
                    // Парсим данные для нового objectData
                    parseObjectAnimationChunk(animationData.last(), chunkInfo.dataPosition, chunkInfo.dataSize)
                }
            }

            // Переходим к следующему chunk'у
            dataPosition = chunkInfo.nextChunkPosition
            bytesAvailable -= chunkInfo.size
        }
    }

    /**
     * Fills one AnimationData from the sub-chunks of a node chunk; where a sub-chunk repeats, the
     * later one overwrites the earlier value.
     */
    private tailrec fun parseObjectAnimationChunk(animationData: AnimationData, dataPosition: Int, bytesAvailable: Int) {
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        when (chunkInfo.id) {
            0xB010 -> {
                animationData.apply {
                    // getString leaves dp just past the terminating zero, so the 4 skipped bytes
                    // and the parent index are read directly after the name.
                    objectName = getString(dp) //имя oбъекта
                    dp += 4 //пропускаем 4 байта флагов
                    parentIndex = readUnsignedShort()
                }
            }
            0xB011 -> animationData.objectName = getString(dp) //имя oбъекта
            0xB013 -> {
                // dp is still at the data start left by readChunkInfo, so the three floats are the
                // first 12 bytes of the chunk data.
                animationData.pivot = Vector3(
                    x = readFloat(), // X
                    y = readFloat(), // Y
                    z = readFloat() // Z
                )
            }
            0xB020 -> {
                // After skipping 20 bytes only one triple is read; anything after it in the chunk
                // is skipped when the walk jumps to nextChunkPosition.
                dp += 20 // пропускаем 20 байт
                //pos
                val x = readFloat()
                val y = readFloat()
                val z = readFloat()
                animationData.position = Vector3(x, y, z)
            }
            0xB021 -> {
                dp += 20 // пропускаем 20 байт
                val angle = readFloat()
                val ax = readFloat()
                val az = readFloat()
                // The third float is read into az and the fourth into ay, and they are passed in
                // that order to parameters declared as x, z, y, so the names line up by position.
                val ay = readFloat()

                // Готовим угол вращения
                animationData.rotation = getRotationFrom3DSAngleAxis(angle, ax, az, ay)
            }
            0xB022 -> {
                dp += 20 // пропускаем 20 байт
                val scaleX = readFloat()
                val scaleY = readFloat()
                val scaleZ = readFloat()
                animationData.scale = Vector3(scaleX, scaleY, scaleZ)
            }
        }

        // Continues with the next sub-chunk of the same node.
        parseObjectAnimationChunk(animationData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
    }

    /**
     * @param dataPosition Смещение до данных .3ds файле
     * @param bytesAvailable Кол-во байтов, которые можно прочитать в .3ds файле
     */
    private fun parse3DChunk(dataPosition: Int, bytesAvailable: Int) {
        var dataPosition = dataPosition
        var bytesAvailable = bytesAvailable

        while (bytesAvailable >= 6) {
            val chunkInfo = readChunkInfo(dataPosition)
            if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
                break
            }
            when (chunkInfo.id) {
                CHUNK_OBJECT -> parseObject(chunkInfo)
                // The new MaterialData is only registered in materialDatas when its name sub-chunk
                // is reached, so a material chunk without one is dropped.
                CHUNK_MATERIAL -> parseMaterialChunk(MaterialData(), chunkInfo.dataPosition, chunkInfo.dataSize)
            }

            // Смещаем позицию
            dataPosition = chunkInfo.nextChunkPosition
            bytesAvailable -= chunkInfo.size
        }
    }

    /**
     * @param chunkInfo Данные chunk'a
     */
    private fun parseObject(chunkInfo: ChunkInfo) {
        // Создаем объект данных
        val objectData = ObjectData()
        // The object chunk's data starts with the zero-terminated name, and the sub-chunks follow
        // it.
        objectData.name = getString(chunkInfo.dataPosition)

        // Сохраняем данные объекта
        objectDatas[objectData.name] = objectData
        // Смещение за имя объекта (с нулевым байтом)
        val endPosition = objectData.name.length + 1
        parseObjectChunk(objectData, chunkInfo.dataPosition + endPosition, chunkInfo.dataSize - endPosition)
    }

    /**
     * @param objectData объект данных одного меша
     * @param dataPosition смещение до данных chunk'a CHUNK_OBJECT
     * @param bytesAvailable кол-во байтов, которые доступны в границах chunk'a CHUNK_OBJECT
     */
    private tailrec fun parseObjectChunk(objectData: ObjectData, dataPosition: Int, bytesAvailable: Int) {
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        when (chunkInfo.id) {
            CHUNK_TRIMESH -> parseMeshChunk(objectData, chunkInfo.dataPosition, chunkInfo.dataSize)
        }

        // Переходим к следующему chunk'у
        parseObjectChunk(objectData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
    }

    /**
     * @param objectData объект данных одного меша
     * @param dataPosition смещение до данных chunk'a CHUNK_TRIMESH
     * @param bytesAvailable кол-во байтов, которые доступны в границах chunk'a CHUNK_TRIMESH
     */
    private tailrec fun parseMeshChunk(objectData: ObjectData, dataPosition: Int, bytesAvailable: Int) {
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        when (chunkInfo.id) {
            // Each of these readers starts at dp, which readChunkInfo has just left at this
            // sub-chunk's data start.
            CHUNK_VERTICES -> parseVertices(objectData)
            CHUNK_FACES -> parseFaces(objectData, chunkInfo)
            CHUNK_MAPPINGCOORDS -> parseUVs(objectData)
            CHUNK_TRANSFORMATION -> parseMatrix(objectData)
        }

        parseMeshChunk(objectData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
    }

    /**
     * Чтение данных о вершинах
     * @param objectData Объект данных одного меша
     */
    private fun parseVertices(objectData: ObjectData) {
        var i = 0
        // A 16-bit count followed by three floats per vertex; clearing first means a repeated
        // vertex chunk replaces the earlier list instead of adding to it.
        val l = readUnsignedShort()
        objectData.vertices.clear()
        while (i < l) {
            objectData.vertices.add(readFloat())
            objectData.vertices.add(readFloat())
            objectData.vertices.add(readFloat())
            i++
        }
    }

    private fun parseUVs(objectData: ObjectData) {
        var i = 0
        // A 16-bit count followed by two floats per vertex, stored flat as u, v pairs that
        // buildMesh reads in step with the vertices.
        val l = readUnsignedShort()
        objectData.uvs.clear()
        while (i < l) {
            objectData.uvs.add(readFloat()) //u
            objectData.uvs.add(readFloat()) //v
            i++
        }
    }

    private fun parseMatrix(objectData: ObjectData) {
        // Twelve floats fill the rows a b c d, e f g h, i j k l column by column, so the first
        // three go to a, e, i and the last three to the translation d, h, l that buildMesh reads
        // as m03, m13, m23.
        objectData.a = readFloat()
        objectData.e = readFloat()
        objectData.i = readFloat()
        objectData.b = readFloat()
        objectData.f = readFloat()
        objectData.j = readFloat()
        objectData.c = readFloat()
        objectData.g = readFloat()
        objectData.k = readFloat()
        objectData.d = readFloat()
        objectData.h = readFloat()
        objectData.l = readFloat()
    }

    private fun parseFaces(objectData: ObjectData, chunkInfo: ChunkInfo) {
        val l = readUnsignedShort()
        objectData.faces.clear()
        // A fresh list with capacity for the face count, so smoothing values from an earlier face
        // chunk are not kept.
        objectData.smoothingGroups = IntArrayList(l)
        var i = 0
        while (i < l) {
            //vertex A
            objectData.faces.add(readUnsignedShort())
            //vertex B
            objectData.faces.add(readUnsignedShort())
            //vertex C
            objectData.faces.add(readUnsignedShort())
            // Each face record is 8 bytes; the 2 bytes after the three vertex indices are skipped
            // unread.
            dp += 2
            i++
        }
        // Offset of the nested sub-chunks after the count and the face records; with 3 faces that
        // is 2 + 24 = 26 bytes into the data.
        val shift = 2 + 8 * l
        parseFacesChunk(objectData, chunkInfo.dataPosition + shift, chunkInfo.dataSize - shift)
    }

    private tailrec fun parseFacesChunk(objectData: ObjectData, dataPosition: Int, bytesAvailable: Int) {
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        when (chunkInfo.id) {
            CHUNK_FACESMATERIAL -> parseSurface(objectData)
            CHUNK_FACESSMOOTH -> parseSmoothingGroups(objectData)
        }
        parseFacesChunk(objectData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
    }

    private fun parseSurface(objectData: ObjectData) {
        val faces = IntArrayList()
        // getString moves dp past the name's terminator, so the face count and the face indices
        // are read right after it; the indices point into the face list, and a repeated material
        // name replaces its earlier list.
        objectData.surfaces[getString(dp)] = faces // имя материала
        val count = readUnsignedShort()
        for (i in 0..count - 1) {
            faces.add(readUnsignedShort())
        }
    }

    private fun parseSmoothingGroups(objectData: ObjectData) {
        // One 32-bit value is read per face, with the count taken from the faces already parsed,
        // which the nesting inside the faces chunk guarantees.
        val facesCount = objectData.faces.size() / 3
        for (i in 0..facesCount - 1) {
            objectData.smoothingGroups.add(readUnsignedInt())
        }
    }

    private tailrec fun parseMaterialChunk(
        materialData: MaterialData,
        dataPosition: Int,
        bytesAvailable: Int
    ) {
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        when (chunkInfo.id) {
            // Имя материала
            0xA000 -> parseMaterialName(materialData)
            // Цвет
            0xA020 -> {
                // Adding 6 skips the header of the nested colour sub-chunk, and three bytes follow
                // it; for example red 0x12, green 0x34 and blue 0x56 give 0x123456.
                dp = chunkInfo.dataPosition + 6
                var red = readUnsignedByte()
                var g = readUnsignedByte()
                val blue = readUnsignedByte()

                // Сохраняем красную компоненту в старший байт
                red = red shl 16
                g = g shl 8

                materialData.color = red + g + blue
            }
            // Глянцевость
            0xA040 -> {
                dp = chunkInfo.dataPosition + 6
                // Same layout as the colour: a nested 6-byte header is skipped and a 16-bit
                // unsigned value is read.
                materialData.glossiness = readUnsignedShort()
            }
            // Блик
            0xA041 -> {
                dp = chunkInfo.dataPosition + 6
                materialData.specular = readUnsignedShort()
            }
            // Прозрачность
            0xA050 -> {
                dp = chunkInfo.dataPosition + 6
                materialData.transparency = readUnsignedShort()
            }
            // Диффузная текстура
            0xA200 -> {
                // A new MapData is attached before parsing, so a repeated diffuse map chunk
                // replaces the earlier one.
                materialData.diffuseMap = MapData()
                parseMapChunk(
                    materialData.name,
                    materialData.diffuseMap!!,
                    chunkInfo.dataPosition,
                    chunkInfo.dataSize
                )
            }
            // Текстура прозрачности
            0xA210 -> {
                materialData.opacityMap = MapData()
                parseMapChunk(
                    materialData.name,
                    materialData.opacityMap!!,
                    chunkInfo.dataPosition,
                    chunkInfo.dataSize
                )
            }
        }

        parseMaterialChunk(materialData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
    }

    private fun parseMaterialName(materialData: MaterialData) {
        materialData.name = getString(dp)
        // A later material with the same name replaces the earlier entry, and surfaces refer to
        // materials by this name.
        materialDatas[materialData.name] = materialData
    }

    /**
     * @param materialName Имя материала
     */
    private tailrec fun parseMapChunk(
        materialName: String,
        object3DsMapData: MapData,
        dataPosition: Int,
        bytesAvailable: Int
    ) {
        if (bytesAvailable < 6) {
            return
        }

        val chunkInfo = readChunkInfo(dataPosition)
        if (chunkInfo.size < 6 || chunkInfo.size > bytesAvailable) {
            return
        }
        when (chunkInfo.id) {
            // Имя файла текстуры
            0xA300 -> {
                // Lower-casing with Locale.ENGLISH keeps file names independent of the default
                // locale, such as the Turkish dotless i.
                object3DsMapData.filename = getString(chunkInfo.dataPosition).lowercase(Locale.ENGLISH)
            }
            // These floats are read at dp, the data start of the sub-chunk just read.
            0xA354 -> object3DsMapData.scaleU = readFloat()
            0xA356 -> object3DsMapData.scaleV = readFloat()
            0xA358 -> object3DsMapData.offsetU = readFloat()
            0xA35A -> object3DsMapData.offsetV = readFloat()
            0xA35C -> object3DsMapData.rotation = readFloat()
        }

        parseMapChunk(
            materialName,
            object3DsMapData,
            chunkInfo.nextChunkPosition,
            bytesAvailable - chunkInfo.size
        )
    }

    /**
     * Runs after the whole chunk tree has been read; it needs the materials, objects and node list
     * to be complete before it resolves names and parent indices.
     */
    private fun buildContent(texturesBaseURL: String, scale: Float) {
        // Материалы
        materialDatas.forEach { (name, materialData) ->
            val diffuseMap = materialData.diffuseMap
            if (diffuseMap != null) {
                var matrix = Matrix()

                // The texture transform is assembled by applying translate, translate, rotate,
                // scale, translate in this order, so the rotation and scale are applied around the
                // texture centre (0.5, 0.5).
                matrix.translate(-diffuseMap.offsetU, diffuseMap.offsetV)
                matrix.translate(-0.5f, -0.5f)
                // Degrees are turned into radians and negated; a rotation of 90 becomes about
                // -1.5708.
                matrix.rotate(-(diffuseMap.rotation * Math.PI / 180f).toFloat())
                matrix.scale(diffuseMap.scaleU, diffuseMap.scaleV)
                matrix.translate(0.5f, 0.5f)
                materialData.matrix = matrix

                materialData.material = StubMaterial().apply {
                    this.name = name
                    // The base URL and the file name are joined with no separator added between
                    // them.
                    this.diffuseMapURL = texturesBaseURL + diffuseMap.filename
                    this.opacityMapURL =
                        if (materialData.opacityMap != null) texturesBaseURL + materialData.opacityMap!!.filename else null
                }
                materialData.material?.name = materialData.name
            } else {
                // A material without a diffuse map still gets a StubMaterial, with only its name
                // set, so surfaces that use it still receive a material.
                materialData.material = StubMaterial().apply {
                }
                materialData.material?.name = materialData.name
            }
        }

        if (animationDatas != null) {
            animationDatas!!.forEachIndexed { index, originAnimationData ->
                var objectName: String = originAnimationData.objectName!!
                val originObjectData = objectDatas[objectName]

                if (originObjectData != null) {
                    // Later nodes with the same object name get numbered copies; three nodes named
                    // "Box" leave the first as "Box" and rename the others to "Box1" and "Box2".
                    var cloneObjectNum = 1
                    for (cloneIndex in index + 1..<animationDatas!!.size) {
                        val objectClone = animationDatas!![cloneIndex]
                        // Entries whose isInstance is true are skipped, so they keep the original
                        // name.
                        if (objectClone.isInstance) continue

                        if (objectName == objectClone.objectName) {
                            // Копия данных объекта под новым именем
                            ObjectData().apply {
                                name = objectName + cloneObjectNum++
                                objectDatas[name] = this
                                objectClone.objectName = name

                                // The lists are shared by reference with the original, while the
                                // twelve matrix floats are copied as values before buildMesh
                                // overwrites the original's matrix with its inverse.
                                vertices = originObjectData.vertices
                                uvs = originObjectData.uvs
                                faces = originObjectData.faces
                                smoothingGroups = originObjectData.smoothingGroups
                                surfaces = originObjectData.surfaces

                                a = originObjectData.a
                                b = originObjectData.b
                                c = originObjectData.c
                                d = originObjectData.d

                                e = originObjectData.e
                                f = originObjectData.f
                                g = originObjectData.g
                                h = originObjectData.h

                                i = originObjectData.i
                                j = originObjectData.j
                                k = originObjectData.k
                                l = originObjectData.l
                            }
                        }
                    }
                }

                // A node whose name matches no parsed object becomes an empty Object3D that still
                // takes part in the hierarchy.
                val object3D = if (originObjectData != null) {
                    buildMesh(originObjectData, originAnimationData, scale)
                } else {
                    Object3D()
                }
                object3D.name = objectName

                originAnimationData.object3D = object3D

                // Only the position is multiplied by scale; the rotation and scale read from the
                // file are copied unchanged.
                originAnimationData.position?.let {
                    object3D.x = it.x * scale
                    object3D.y = it.y * scale
                    object3D.z = it.z * scale
                }
                originAnimationData.rotation?.let {
                    object3D.rotationX = it.x
                    object3D.rotationY = it.y
                    object3D.rotationZ = it.z
                }
                originAnimationData.scale?.let {
                    object3D.scaleX = it.x
                    object3D.scaleY = it.y
                    object3D.scaleZ = it.z
                }
            }

            // Parents are resolved in a second pass because a parentIndex may refer to any entry,
            // and the first pass has by now given every entry its object3D.
            for (i in 0..<animationDatas!!.size) {
                animationDatas!![i].let {
                    objects.add(it.object3D!!)
                    // A parent index of 65535 marks a root; any other value indexes
                    // animationDatas.
                    if (it.parentIndex == 65535) {
                        parents.add(null)
                    } else {
                        parents.add(animationDatas!![it.parentIndex].object3D!!)
                    }
                }
            }
        } else {
            // Without node chunks every object becomes a root mesh with no matrix applied, in
            // HashMap iteration order.
            objectDatas.forEach {
                val mesh = buildMesh(it.value, null, scale)
                mesh.name = it.key
                objects.add(mesh)
                parents.add(null)
            }
        }
    }

    /**
     * Builds one Mesh from parsed object data; with animation data the vertices are moved into the
     * node's local space by the inverse of the stored matrix minus the pivot.
     */
    fun buildMesh(objectData: ObjectData, animationData: AnimationData?, scale: Float): Mesh {
        val geometryBuilder = GeometryBuilder()

        val combineByInverseMatrix: Boolean
        var vertices = ArrayList<Vertex>()
        if (animationData != null) {
            combineByInverseMatrix = true

            var m00: Float = objectData.a
            val m01: Float = objectData.b
            val m02: Float = objectData.c
            val m03: Float = objectData.d

            val m10: Float = objectData.e
            val m11: Float = objectData.f
            val m12: Float = objectData.g
            val m13: Float = objectData.h

            val m20: Float = objectData.i
            val m21: Float = objectData.j
            val m22: Float = objectData.k
            val m23: Float = objectData.l

            // These are the cofactors of the 3×3 part together with the translation terms of the
            // inverse of the affine 3×4 matrix.
            val rm00: Float = -m12*m21 + m11*m22
            val rm01: Float = m02*m21 - m01*m22
            val rm02: Float = -m02*m11 + m01*m12
            val rm03: Float = m03*m12*m21 - m02*m13*m21 - m03*m11*m22 + m01*m13*m22 + m02*m11*m23 - m01*m12*m23

            val rm10: Float = m12*m20 - m10*m22
            val rm11: Float = -m02*m20 + m00*m22
            val rm12: Float = m02*m10 - m00*m12
            val rm13: Float = m02*m13*m20 - m03*m12*m20 + m03*m10*m22 - m13*m00*m22 - m02*m10*m23 + m00*m12*m23

            val rm20: Float = -m11*m20 + m10*m21
            val rm21: Float = m01*m20 - m00*m21
            val rm22: Float = -m01*m10 + m00*m11
            val rm23: Float = m03*m11*m20 - m01*m13*m20 - m03*m10*m21 + m13*m00*m21 + m01*m10*m23 - m00*m11*m23

            // One over the determinant of the 3×3 part; for the identity matrix it is 1 and every
            // entry keeps its value, while a zero determinant gives an infinite float.
            val d = 1/(-m02*m11*m20 + m01*m12*m20 + m02*m10*m21 - m00*m12*m21 - m01*m10*m22 + m00*m11*m22)

            // The inverse is written back into objectData, so later readers of these fields see
            // the inverted matrix.
            objectData.a = rm00*d
            objectData.b = rm01*d
            objectData.c = rm02*d
            objectData.d = rm03*d

            objectData.e = rm10*d
            objectData.f = rm11*d
            objectData.g = rm12*d
            objectData.h = rm13*d

            objectData.i = rm20*d
            objectData.j = rm21*d
            objectData.k = rm22*d
            objectData.l = rm23*d

            val pivot = animationData.pivot 
            if (pivot != null) { 
                // Subtracting the pivot from the translation moves every transformed vertex by
                // minus the pivot.
                objectData.d -= pivot.x
                objectData.h -= pivot.y
                objectData.l -= pivot.z 
            }
        } else {
            combineByInverseMatrix = false
        }

        // Если есть вершины
        if (!objectData.vertices.isEmpty()) {
            // UVs are read in step with the vertices whenever any are present, two values per
            // vertex.
            val needReadUV = !objectData.uvs.isEmpty()
            var uvIndex = 0
            var index = 0
            val l = objectData.vertices.size()
            // Цикл по вершинам
            while (index < l) {
                val vertex = Vertex()
                if (combineByInverseMatrix) {
                    val x = objectData.vertices[index++]
                    val y = objectData.vertices[index++]
                    val z = objectData.vertices[index++]
                    // Each vertex is multiplied by the inverted 3×4 matrix, with d, h and l as the
                    // translation.
                    vertex.x = objectData.a * x + objectData.b * y + objectData.c * z + objectData.d
                    vertex.y = objectData.e * x + objectData.f * y + objectData.g * z + objectData.h
                    vertex.z = objectData.i * x + objectData.j * y + objectData.k * z + objectData.l
                } else {
                    vertex.x = objectData.vertices[index++]
                    vertex.y = objectData.vertices[index++]
                    vertex.z = objectData.vertices[index++]
                }
                // Scale is applied after the transform, so the translation part is scaled too.
                vertex.x *= scale
                vertex.y *= scale
                vertex.z *= scale

                if (needReadUV) {
                    vertex.u = objectData.uvs[uvIndex++]
                    // V is flipped, so a stored v of 0.25 becomes 0.75.
                    vertex.v = 1f - objectData.uvs[uvIndex++]
                }

                vertices.add(vertex)
            }
        }

        val facesLen = objectData.faces.size()
        val createdFaces = ArrayList<Face>(facesLen)
        // Если есть полигоны
        if (!objectData.faces.isEmpty()) {
            var smoothingIndex = 0
            var i = 0
            while (i < facesLen) {
                // Читаем индексы вершин и берем их идентификаторы
                val vertex1 = vertices[objectData.faces[i++]]
                val vertex2 = vertices[objectData.faces[i++]]
                val vertex3 = vertices[objectData.faces[i++]]

                // Идентификаторы созданных вершин
                val v1 = geometryBuilder.addVertex(vertex1.x, vertex1.y, vertex1.z, vertex1.u, vertex1.v, vertex1.nx, vertex1.ny, vertex1.nz)
                val v2 = geometryBuilder.addVertex(vertex2.x, vertex2.y, vertex2.z, vertex2.u, vertex2.v, vertex2.nx, vertex2.ny, vertex2.nz)
                val v3 = geometryBuilder.addVertex(vertex3.x, vertex3.y, vertex3.z, vertex3.u, vertex3.v, vertex3.nx, vertex3.ny, vertex3.nz)

                createdFaces.add(
                    Face(
                        v1,
                        v2,
                        v3,
                        // Указываем номер группы сглаживания
                        if (resetSmoothGroup) 0 else objectData.smoothingGroups[smoothingIndex++]
                    )
                )
            }
        }

        // Если есть поверхности
        if (objectData.surfaces.isNotEmpty()) {
            // Цикл по поверхностям
            objectData.surfaces.forEach { (name, faces) ->
                val surfaceBuilder = geometryBuilder.addSurface(name)
                // Добавлем полигоны для поверхности
                var smoothingIndex = 0
                // A surface's entries are face numbers into createdFaces, not vertex indices.
                while (smoothingIndex < faces.size()) {
                    val face = createdFaces[faces[smoothingIndex]]
                    surfaceBuilder.addFace(face.a, face.b, face.c, face.smoothingGroup)
                    smoothingIndex++
                }
            }
        } else if (createdFaces.isNotEmpty()) {
            // Иначе все полигоны попадают в поверхность по умолчанию
            val defaultSurfaceBuilder = geometryBuilder.addSurface("Default")
            var index = 0
            while (index < createdFaces.size) {
                val face = createdFaces[index]
                defaultSurfaceBuilder.addFace(face.a, face.b, face.c, face.smoothingGroup)
                index++
            }
        }

        // Создаем меш
        val mesh = Mesh(geometryBuilder.build())
        // Рассчитываем нормали
        geometryBuilder.calculateNormals()
        // Устанавливаем материалы
        if (objectData.surfaces.isNotEmpty()) {
            objectData.surfaces.keys.forEach { surface ->
                // Получаем свойства материала
                val materialData = materialDatas[surface]!!

                val material = materialData.material
                if (material != null) {
                    mesh.setMaterialBySurfaceName(surface, material)
                }
            }
        }
        return mesh
    }

    /**
     * Reads bytes from index up to the first zero, mapping each byte value 0–255 to one char, and
     * leaves dp just past the terminator; with no zero byte the read runs to the end of the buffer
     * and throws.
     */
    fun getString(index: Int): String {
        dp = index
        // Читаем первый байт
        var code = readUnsignedByte()
        // Создаем строку
        var str = ""
        // Пока не встретили прерыватель
        while (code != 0) {
            // Плюсуем код к строке
            str += code.toChar()
            // Читаем следующий символ
            code = readUnsignedByte()
        }
        return str
    }

    /**
     * @return Байт из !результатирующей! последовательности байтов в формате число без знака
     * - Позиция данных смещается на 1 байт
     */
    private fun readUnsignedByte(): Int {
        // Читаем байт
        val byte = data[dp].toUByte().toInt()
        // Смещаем позицию данных на 1 байт
        dp += 1
        return byte
    }

    /**
     * @return 16 бит (2 байта) из !результатирующей! последовательности байтов в формате число без знака
     * - Позиция данных смещается на 2 байта
     */
    private fun readUnsignedShort(): Int {
        // Читаем 2 байта
        val short = data.getShort(dp).toUShort().toInt()
        // Смещаем позицию данных на 2 байта
        dp += 2
        return short
    }

    /**
     * @return 32 бита (4 байта) из !результатирующей! последовательности байтов в формате число без знака
     * - Позиция данных смещается на 4 байта
     */
    private fun readUnsignedInt(): Int {
        // Читаем 4 байта
        val int = data.getInt(dp).toUInt().toInt()
        // Смещаем позицию данных на 4 байта
        dp += 4
        // toUInt().toInt() keeps the same bits, so a stored size above Int.MAX_VALUE comes back
        // negative and fails the size < 6 check in every walker.
        return int
    }

    /**
     * @return число Float из !результатирующей! последовательности байтов в формате число c плавающей точкой
     * - Позиция данных смещается на 4 байта
     */
    private fun readFloat(): Float {
        // Читаем 4 байта в число Float
        val float = data.getFloat(dp)
        // Смещаем позицию данных на 4 байта
        dp += 4
        return float
    }

    /**
     * Преобразование axis и rotate в радианы 3D Studio в углы Эйлера
     */
    private fun getRotationFrom3DSAngleAxis(angleInRadians: Float, x: Float, z: Float, y: Float): Vector3 {
        // Результирующий вектор
        val result = Vector3()

        val s = sin(angleInRadians)
        val c = cos(angleInRadians)
        val ic = 1 - c
        // This term is the sine of the middle angle; when it reaches ±1 the other two angles are
        // no longer separate, so the two branches below fold the whole turn into z and set x to 0.
        val singularityTest = x*y*ic + z*s

        if (singularityTest >= 1) {
            result.z = -2*atan2(x*sin(angleInRadians/2), cos(angleInRadians/2))
            result.y = (-PI/2).toFloat()
            result.x = 0f
        } else if (singularityTest <= -1) {
            result.z = 2*atan2(x*sin(angleInRadians/2), cos(angleInRadians/2))
            result.y = (PI/2).toFloat()
            result.x = 0f
        } else {
            // In the regular case each angle comes from atan2 or asin on the matching entries of
            // the rotation matrix built from the axis and angle.
            result.z = -atan2(y*s - x*z*ic, 1 - (y*y + z*z)*ic)
            result.y = -asin(singularityTest)
            result.x = -atan2(s*x - y*z*ic, 1 - (x*x + z*z)*ic)
        }

        return result
    }

    /**
     * Chunk ids matched by the walkers; the comments group them under the chunk in which each one
     * is looked for.
     */
    companion object {
        // id для файлoв формата .3ds

        // Application chunk / CHUNK_MAIN
        private const val CHUNK_MAIN: Int = 0x4D4D
        /**
         * The version chunk is matched only so that it can be skipped.
         */
        private const val CHUNK_VERSION = 0x0002
        private const val CHUNK_SCENE = 0x3D3D
        private const val CHUNK_ANIMATION = 0xB000

        // Scene chunk / CHUNK_SCENE
        private const val CHUNK_OBJECT: Int = 0x4000
        private const val CHUNK_MATERIAL: Int = 0xAFFF

        // Object chunk / CHUNK_OBJECT
        private const val CHUNK_TRIMESH: Int = 0x4100

        // Triangular mesh chunk / CHUNK_TRIMESH
        private const val CHUNK_VERTICES: Int = 0x4110
        private const val CHUNK_FACES: Int = 0x4120
        private const val CHUNK_TRANSFORMATION: Int = 0x4160
        private const val CHUNK_MAPPINGCOORDS: Int = 0x4140

        // Faces description chunk / CHUNK_FACES
        private const val CHUNK_FACESMATERIAL: Int = 0x4130
        /**
         * Read inside the faces chunk, after the face records, by parseFacesChunk.
         */
        private const val CHUNK_FACESSMOOTH: Int = 0x4150
    }
}
