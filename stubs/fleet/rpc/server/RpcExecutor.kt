// Stand-in: the RPC server.
package fleet.rpc.server

import fleet.rpc.core.RpcMessage
import fleet.rpc.core.RpcMessage.CallRequest
import fleet.rpc.core.Transport
import fleet.util.UID

interface RpcServiceLocator {
  fun resolve(service: String): (suspend (String) -> String)?
}

interface RpcExecutorMiddleware {
  suspend fun execute(request: CallRequest, execute: suspend (CallRequest) -> RpcMessage): RpcMessage
}

object RpcExecutor {
  suspend fun serve(locator: RpcServiceLocator, route: UID, transport: Transport, middleware: RpcExecutorMiddleware) {
    for (request in transport.incoming) {
      transport.outgoing.send(middleware.execute(request) {
        val api = locator.resolve(it.service)
        if (api == null) RpcMessage.CallFailure("no ${it.service} on ${route.id}") else RpcMessage.CallResult(api(it.args))
      })
    }
  }
}
