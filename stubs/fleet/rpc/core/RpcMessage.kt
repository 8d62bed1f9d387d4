// Stand-in: RPC messages.
package fleet.rpc.core

import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.JsonElement

sealed class RpcMessage {
  data class CallRequest(val service: String, val args: String, val meta: Map<String, JsonElement>) : RpcMessage()
  data class CallResult(val result: String, val meta: Map<String, JsonElement> = mapOf()) : RpcMessage()
  data class CallFailure(val error: String) : RpcMessage()
}

class Transport {
  val incoming = Channel<RpcMessage.CallRequest>(Channel.UNLIMITED)
  val outgoing = Channel<RpcMessage>(Channel.UNLIMITED)
}
