// Stand-in: the kernel.
package fleet.kernel

import fleet.util.CompressedVectorClock
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DB(val clientClock: Map<String, Long>)

class DbSource(val db: MutableStateFlow<DB>) {
  val latest get() = db.value

  class ContextElement(val dbSource: DbSource) : AbstractCoroutineContextElement(ContextElement) {
    companion object : CoroutineContext.Key<ContextElement>
  }
}

suspend fun CompressedVectorClock.await() {
  currentCoroutineContext()[DbSource.ContextElement]!!.dbSource.db.first { db ->
    clock.all { (client, tick) -> (db.clientClock[client] ?: 0) >= tick }
  }
}

suspend fun saga(context: CoroutineContext, body: suspend () -> Unit) = withContext(context) { body() }
