// Stand-in: the protocol.
package com.jetbrains.rd.framework

enum class IdKind { Client, Server }

typealias Protocol = fleet.rpc.core.Transport
