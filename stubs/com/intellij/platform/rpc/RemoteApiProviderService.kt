// Stand-in: remote APIs.
package com.intellij.platform.rpc

import fleet.rpc.server.RpcServiceLocator

object RemoteApiProviderService : RpcServiceLocator {
  val apis = mutableMapOf<String, suspend (String) -> String>()
  override fun resolve(service: String) = apis[service]
}
