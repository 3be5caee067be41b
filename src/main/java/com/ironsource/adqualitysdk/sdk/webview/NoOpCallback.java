/*
 * Implements the eight AdBase write callbacks shown here as empty methods. AbstractJsonWriter
 * forwards each event to it when no delegate has been set, so events are simply dropped and no
 * null check is needed.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import org.json.JSONObject;

final class NoOpCallback<K, T> implements AdBase<K, T> {
	/**
	 * Holds no fields, so any two instances behave the same.
	 */
	NoOpCallback() {
	}

	@Override
	public final void writeStart(JSONObject jSONObject, K k, T t) {
	}

	@Override
	public final void writeEnd(JSONObject jSONObject, K k, T t) {
	}

	@Override
	public final void writeUpdate(JSONObject jSONObject, K k, Object obj, T t) {
	}

	@Override
	public final void writeSkip(JSONObject jSONObject, K k, Object obj, T t) {
	}

	@Override
	public final void writeError(JSONObject jSONObject, K k, T t) {
	}

	@Override
	public final void writeFailure(JSONObject jSONObject, K k, T t) {
	}

	@Override
	public final void writeRetry(JSONObject jSONObject, K k, Object obj, T t) {
	}

	@Override
	public final void writeClose(JSONObject jSONObject, K k, T t) {
	}
}
