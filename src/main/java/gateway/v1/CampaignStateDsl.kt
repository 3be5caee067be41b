/*
 * Builds a Campaign protobuf message from a DSL block: create wraps a caller-supplied builder,
 * setters forward byte strings, numbers and nested Timestamps messages without checking them, and
 * build snapshots the builder into an immutable message.
 */
package gateway.v1

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.ProtoDslMarker
import kotlin.PublishedApi

@ProtoDslMarker
class CampaignStateDsl private constructor(
    private val builder: CampaignStateOuterClass.Campaign.Builder,
) {

    companion object {
        @JvmSynthetic
        @PublishedApi
        internal fun create(builder: CampaignStateOuterClass.Campaign.Builder): CampaignStateDsl =
            CampaignStateDsl(builder)
    }

    @JvmSynthetic
    @PublishedApi
    internal fun build(): CampaignStateOuterClass.Campaign = builder.build()

    fun setPlacementId(value: String) {
        builder.setPlacementId(value)
    }

    fun setImpressionOpportunityId(value: ByteString) {
        builder.setImpressionOpportunityId(value)
    }

    fun setData(value: ByteString) {
        builder.setData(value)
    }

    fun setDataVersion(value: Int) {
        builder.setDataVersion(value)
    }

    /**
     * Setting a message field replaces any earlier Timestamps value rather than merging into it,
     * and the show timestamp below works the same way.
     */
    fun setLoadTimestamp(value: TimestampsOuterClass.Timestamps) {
        builder.setLoadTimestamp(value)
    }

    fun setShowTimestamp(value: TimestampsOuterClass.Timestamps) {
        builder.setShowTimestamp(value)
    }

}
