// Stand-in: ids and clocks.
package fleet.util

import kotlinx.serialization.Serializable

class UID(val id: String) {
  companion object {
    fun fromString(id: String) = UID(id)
  }
}

class VectorClock(val clock: Map<String, Long>) {
  fun compressed() = CompressedVectorClock(clock)
}

@Serializable
data class CompressedVectorClock(val clock: Map<String, Long>)
