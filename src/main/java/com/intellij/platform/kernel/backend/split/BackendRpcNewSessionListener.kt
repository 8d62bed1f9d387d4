/*
 * For each new client app session, launches a coroutine in the session lifetime's scope, parents
 * it under the kernel scope, and inside a saga carrying the session's client id opens a server
 * transport over the session protocol. Each connected transport is served by RpcExecutor on the
 * shared route, and project sessions get no handling.
 */
package com.intellij.platform.kernel.backend.split

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.platform.kernel.KernelService
import com.intellij.platform.rpc.RemoteApiProviderService
import com.intellij.platform.rpc.split.RdTransportFactory
import com.intellij.platform.util.coroutines.attachAsChildTo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.getProtocol
import fleet.kernel.saga
import fleet.rpc.server.RpcExecutor
import fleet.rpc.server.RpcServiceLocator
import fleet.util.UID
import kotlinx.coroutines.launch

/**
 * Serves frontend requests and responses for [RemoteApiProviderService] on backend.
 */
class BackendRpcNewSessionListener : RemoteClientSessionListener {
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    LOG.info("Backend received new RPC connection for session: $session")
    val protocol = session.getProtocol()
    lifetime.coroutineScope.launch {
      // Awaiting kernelCoroutineScope suspends until the kernel service's scope is ready.
      attachAsChildTo(KernelService.getInstance().kernelCoroutineScope.await())
      saga(context = session.clientId.asContextElement()) {
        RdTransportFactory.server {
          protocol
        }.connect(null) { transport ->
          val locator = ApplicationManager.getApplication().service<RemoteApiProviderService>() as RpcServiceLocator
          RpcExecutor.serve(locator, route, transport, middleware = ServiceCausalityRpcExecutorMiddleware)
        }
      }
    }
  }

  override fun projectSessionInitialized(lifetime: Lifetime, session: ClientProjectSession) {
  }
}

/**
 * Fixed route id shared by every session served from this listener.
 */
private val route = UID.fromString("fleet")

private val LOG = fileLogger()
