package projects.tanks.clients.html5.libraries.tanksservices.service.time

/**
 * The device clocks, as SystemClockService reads them by default.
 */
class SystemClockServiceImpl : SystemClockService
