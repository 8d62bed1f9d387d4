// Stand-in: kernel clocks.
package fleet.kernel.rebase

import fleet.kernel.DB
import fleet.util.VectorClock

fun DB.getClientClock() = VectorClock(clientClock)
