package projects.tanks.multiplatform.battleselect.model.battle.dm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Модель с методами для отправки на сервер
 */

open class BattleDMInfoModelServer(   
private var model: IModel) {
    /**
     * кодеки
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Подготовка бинарного буфера данных
     */
    private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
