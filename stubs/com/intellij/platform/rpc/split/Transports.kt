// Stand-in: transports and model bridges.
package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.util.lifetime.Lifetime
import fleet.rpc.core.Transport
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.job

class RdTransportFactory(val protocol: () -> Transport) {
  suspend fun connect(stats: Any?, body: suspend (Transport) -> Unit) = body(protocol())

  companion object {
    fun server(protocol: () -> Transport) = RdTransportFactory(protocol)
  }
}

object FleetRdTransportBridgeManager {
  val bridges = ConcurrentHashMap<Any, IdKind>()
  fun getInstance() = this
  fun startTransportBridging(lifetime: Lifetime, model: Any, side: IdKind) {
    bridges[model] = side
    lifetime.coroutineScope.coroutineContext.job.invokeOnCompletion { bridges.remove(model) }
  }
}
