/*
 * Map resource whose load first reads proplibs.json into a list of prop library descriptors, then
 * parses map.json and marks loading complete. The parsed map is not kept, so mapData parses the
 * file again on demand and blocks the caller while it does.
 */
package alternativa.resources.types

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import projects.tanks.resources.types.MapJson
import projects.tanks.resources.types.PropLibResource

class MapResource(resourceInfo: ResourceInfo, dataProvider: ResourceDataProvider) : Resource(resourceInfo, dataProvider) {

    @Volatile
    private var _mapData: MapJson? = null
    @Volatile
    var propLibInfos: List<ResourceInfo> = emptyList()
        private set

    public val mapData: MapJson
        get() {
            // Falls back to a blocking read of map.json when no value is set; the field is cleared
            // afterwards, so no parsed map is held between reads.
            val data = _mapData ?: runBlocking { doLoad() }
            _mapData = null
            return data
        }

    public override suspend fun load() {
        val jsonList: JSONArray = dataProvider.getResourceData(LIBS_FILE_NAME) { fileData -> JSONArray(String(fileData.data.buffer, 0, fileData.data.size())) }
        val infoList = (0 until jsonList.length()).map { index ->
            val json = jsonList.getJSONObject(index)
            // Ids and versions are hex strings, so "1f" becomes 31; a missing key or non-hex text
            // throws and fails load.
            ResourceInfo(PropLibResource.TYPE, json.getString("resourceId").toLong(16),
                    json.getString("version").toLong(16), false)
        }
        propLibInfos = infoList
        doLoad()
        completeLoading()
    }

    private suspend fun doLoad(): MapJson {
        return dataProvider.getResourceData(MAP_FILE_NAME) {
            fileData -> MapJson(JSONObject(String(fileData.data.buffer, 0, fileData.data.size())))
        }
    }

    companion object {
        /** Тип ресурса.  */
        public val TYPE = 7

        /** Имя файла с данными.  */
        public const val MAP_FILE_NAME = "map.json"
        public const val LIBS_FILE_NAME = "proplibs.json"
    }
}
