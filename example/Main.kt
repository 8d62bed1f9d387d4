// Plays the host, then the frontend.
package example

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.platform.kernel.KernelService
import com.intellij.platform.kernel.backend.split.BackendFleetRdModelListener
import com.intellij.platform.kernel.backend.split.BackendRpcNewSessionListener
import com.intellij.platform.rpc.RemoteApiProviderService
import com.intellij.platform.rpc.split.FleetRdTransportBridgeManager
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.FleetRpcModel
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationDataElement
import com.jetbrains.rd.util.lifetime.Lifetime
import fleet.kernel.DB
import fleet.kernel.DbSource
import fleet.rpc.core.RpcMessage.CallRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/**
 * Sets up an in-memory DB, registers an echo API and gives one guest session to both backend
 * listeners. It then queues one call per "service:text" argument and prints one reply per clock
 * tick.
 */
fun main(args: Array<String>) = runBlocking {
  // The DB starts with no client clock entries, so any clock that asks for a positive guest tick
  // is not yet met.
  val db = MutableStateFlow(DB(mapOf()))
  val kernel = CoroutineScope(Job() + DbSource.ContextElement(DbSource(db)))
  // Echo reports the ClientId and patch-engine data from the caller's coroutine context, and the
  // template prints "null" for either one that is absent.
  RemoteApiProviderService.apis["echo"] = {
    val context = currentCoroutineContext()
    "${context[ClientId]} said $it with ${context[PatchEngineSynchronizationDataElement]?.data}"
  }
  val protocol = Protocol()
  val session = ClientAppSession(ClientId("guest"), protocol)
  // Adding a new Job replaces the kernel's Job, so this scope keeps the DbSource element but its
  // job is not a child of the kernel job.
  val lifetime = Lifetime(kernel + Job())
  BackendRpcNewSessionListener().appSessionInitialized(lifetime, session)
  BackendFleetRdModelListener().extensionCreated(lifetime, session, FleetRpcModel())
  println("bridges: ${FleetRdTransportBridgeManager.bridges.values}")
  // Anything awaiting kernelCoroutineScope resumes only from here, after both listeners have the
  // session.
  KernelService.kernelCoroutineScope.complete(kernel)
  for ((i, arg) in args.withIndex()) {
    // With limit = 2, later colons stay in the text and "echo:" gives an empty text. An argument
    // with no colon has no second part, and the destructuring throws.
    val (service, text) = arg.split(":", limit = 2)
    // Call i carries guest clock i + 1 and version i + 1, so the third argument gets clock 3 and
    // version 3.
    val meta = mapOf("CompressedVectorClock" to """{"clock":{"guest":${i + 1}}}""",
                     "PatchEngineSynchronizationData" to """{"version":${i + 1}}""")
    protocol.incoming.send(CallRequest(service, text, meta.mapValues { Json.parseToJsonElement(it.value) }))
  }
  // Step i sets the guest clock to i and then waits for one reply, so n arguments print n replies
  // in order.
  for (i in 1L..args.size) {
    db.value = DB(mapOf("guest" to i))
    println(protocol.outgoing.receive())
  }
}
