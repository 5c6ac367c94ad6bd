/*
 * Receives the server's answer listing the devices available for an item and passes it to a
 * subclass. Construction runs initCodecs, which creates the AvailableDevicesModelServer used to
 * request the list and builds the two argument codecs. invoke decodes both arguments when the
 * devicesLoaded id arrives. Unlike GaragePreviewModelBase, this model has Unit construction data
 * and registers no constructor codec.
 */
package projects.tanks.multiplatform.garage.models.item.availabledevices

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableDevicesModelBase : Model<Unit>() {

    /**
     * Any caller can read it to send loadAvailableDevices, but only this class or a subclass can
     * replace it.
     */
    lateinit var server: AvailableDevicesModelServer
        protected set

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 448165915400495481L

    private val _devicesLoadedId: Long = 7615142300796401818L

    init {
        initCodecs()

        id = modelId
    }

    fun get_devicesLoadedId(): Long {
        return _devicesLoadedId
    }

    private lateinit var _devicesLoaded_devicesCodec: ICodec;

    private lateinit var _devicesLoaded_mountedDeviceCodec: ICodec;

    protected fun initCodecs() {

        // Create client side of command sender
        server = AvailableDevicesModelServer(this)

        _devicesLoaded_devicesCodec = protocol.getCodec(
            ListCodecInfo(
                TypeCodecInfo(
                    IGameObject::class,
                    false
                ),
                false
            )
        );


        // The true flag allows a null value, which reaches devicesLoaded as a null mountedDevice.
        _devicesLoaded_mountedDeviceCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true));

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        if (methodId == _devicesLoadedId) {
            // Both arguments are read in order from the same buffer, so the list must be decoded
            // before the mounted device.
            val _devicesCodec = _devicesLoaded_devicesCodec;
            val devices = _devicesCodec.decode(protocolBuffer) as List<IGameObject>;
            val _mountedDeviceCodec = _devicesLoaded_mountedDeviceCodec;
            val mountedDevice = _mountedDeviceCodec.decode(protocolBuffer) as IGameObject?;

            devicesLoaded(devices, mountedDevice);
        }

    }

    // Begin methods

    abstract fun devicesLoaded(
        devices: List<IGameObject>,
        mountedDevice: IGameObject?
    )

    // End methods

}
