/*
 * Wraps each incoming RPC call so that it runs in causal order with the caller. The caller's
 * vector clock and patch-engine data arrive as JSON values in the request metadata. withClock
 * waits for that clock and stamps the result with the service clock, then withPatchEngine puts the
 * patch-engine data into the coroutine context for the handler. A missing key or a JSON null skips
 * that step.
 */
package com.intellij.platform.kernel.backend.split

import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationDataElement
import fleet.kernel.DbSource
import fleet.kernel.await
import fleet.kernel.rebase.getClientClock
import fleet.rpc.core.RpcMessage
import fleet.rpc.server.RpcExecutorMiddleware
import fleet.util.CompressedVectorClock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ServiceCausalityRpcExecutorMiddleware : RpcExecutorMiddleware {
  /**
   * Nullable, so a JSON null decodes to null and is treated like a missing key.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineDataSerializer = PatchEngineSynchronizationData.serializer().nullable
  override suspend fun execute(
    request: RpcMessage.CallRequest,
    execute: suspend (RpcMessage.CallRequest) -> RpcMessage,
  ): RpcMessage =
    withClock(request) {
      // The patch-engine wrapper runs inside withClock, so the handler starts only after the
      // caller's clock has been reached.
      withPatchEngine(request, execute)
    }

  suspend fun withPatchEngine(
    request: RpcMessage.CallRequest,
    execute: suspend (RpcMessage.CallRequest) -> RpcMessage,
  ) : RpcMessage {
    val patchEngineData = request.meta["PatchEngineSynchronizationData"]?.let {
      Json.decodeFromJsonElement(patchEngineDataSerializer, it)
    }
    return if (patchEngineData != null) {
      withContext(PatchEngineSynchronizationDataElement(patchEngineData)) {
        execute(request)
      }
    }
    else {
      execute(request)
    }
  }

  // Waits for the caller's clock before running the call, then attaches the service clock to the result
  suspend fun withClock(
    request: RpcMessage.CallRequest,
    execute: suspend (RpcMessage.CallRequest) -> RpcMessage,
  ): RpcMessage {
    // Without a DbSource there is no database to wait on or read a clock from, so the call runs
    // with no clock handling.
    val dbSource = coroutineContext[DbSource.ContextElement] ?: return execute(request)
    val clock = request.meta["CompressedVectorClock"]
      ?.let { Json.decodeFromJsonElement(clockSerializer, it) }
    if (clock != null) {
      // Suspends until the local database has seen the caller's changes.
      clock.await()
      val response = execute(request)
      if (response is RpcMessage.CallResult) {
        // Read after the handler returns, so the clock also covers writes the handler made.
        val serviceClock = dbSource.dbSource.latest.getClientClock()?.compressed()
        return if (serviceClock != null) {
          // Map addition replaces any clock the handler already put under this key.
          response.copy(meta = response.meta + ("CompressedVectorClock" to Json.encodeToJsonElement(clockSerializer, serviceClock)))
        }
        else {
          response
        }
      }
      else {
        return response
      }
    }
    else {
      return execute(request)
    }
  }
}
