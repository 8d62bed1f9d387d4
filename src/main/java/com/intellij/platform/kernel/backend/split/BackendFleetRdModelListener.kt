/*
 * When a client session creates its FleetRpcModel extension, starts server-side transport bridging
 * over that model, handing the bridge the extension's lifetime.
 */
package com.intellij.platform.kernel.backend.split

import com.intellij.openapi.client.ClientAppSession
import com.intellij.platform.rpc.split.FleetRdTransportBridgeManager
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.ide.model.FleetRpcModel
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Starts server-side transport bridging for the [FleetRpcModel] of a client session.
 */
internal class BackendFleetRdModelListener : RootExtListener<FleetRpcModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: FleetRpcModel) {
    // IdKind.Server selects the server side for this bridge.
    FleetRdTransportBridgeManager.getInstance().startTransportBridging(lifetime, model, IdKind.Server)
  }
}
