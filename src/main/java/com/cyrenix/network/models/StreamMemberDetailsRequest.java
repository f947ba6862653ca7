/*
 * Wraps StreamMemberDetails under the "stream_details" key. getStreamMemberDetails returns the
 * field as stored, so it is null when the key is missing.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamMemberDetailsRequest extends BTGson {

	@SerializedName("stream_details")
	@Expose
	public StreamMemberDetails streamMemberDetails;

	public StreamMemberDetails getStreamMemberDetails() {
		return streamMemberDetails;
	}

	public void setStreamMemberDetails(StreamMemberDetails streamMemberDetails) {
		this.streamMemberDetails = streamMemberDetails;
	}
}
