// Stand-in: the RPC model.
package com.jetbrains.rd.ide.model

class FleetRpcModel
