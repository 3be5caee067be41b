package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractJsonWriter<K, T> implements AdBase<K, T> {
	private AdBase<K, T> delegate;
	private AdBase<K, T> noOpDelegate = new NoOpCallback<>();

	// Falls back to a no-op delegate when none has been set.
	private AdBase<K, T> getDelegate() {
		int i = stateIndex + 43;
		int i1 = i % 128;
		stateStateIndex = i1;
		int i2 = i % 2;
		AdBase<K, T> adBase = this.delegate;
		if (adBase != null) {
			i1 += 65;
			stateIndex = i1 % 128;
			if (i1 % 2 == 0) {
				return adBase;
			}
			int i3 = 36 / 0;
			return adBase;
		}
		return this.noOpDelegate;
	}

	private static char[] rotateTable = {};
	private static char gridSize = '\u0006';
	private static long xorKey = -5356693808108534567L;
	private static int stateIndex;
	private static int stateStateIndex = 1;

	protected abstract String getIdentifier(T t);

	@Override
	public void writeStart(JSONObject jSONObject, K k, T t) {
		int i = stateIndex + 43;
		stateStateIndex = i % 128;
		int i1 = i % 2;
		JSONObject addCommonFields = addCommonFields(jSONObject, t);
		int length = 13 - (ViewConfiguration.getJumpTapTimeout() >> 16);
		float complexToFloat = TypedValue.complexToFloat(0);
		String token = rotateDecode(length, "", (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 102)).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeStart(addCommonFields, k, t);
		int i3 = stateIndex + 1;
		stateStateIndex = i3 % 128;
		if (i3 % 2 == 0) {
			throw null;
		}
	}

	@Override
	public final void writeEnd(JSONObject jSONObject, K k, T t) {
		int i = stateStateIndex + 51;
		stateIndex = i % 128;
		JSONObject addCommonFields;
		int key;
		if (i % 2 != 0) {
			addCommonFields = addCommonFields(jSONObject, t);
			key = 2880 / KeyEvent.getDeadChar(0, 0);
		} else {
			addCommonFields = addCommonFields(jSONObject, t);
			key = KeyEvent.getDeadChar(0, 0) + 25889;
		}
		String token = xorDecode("", key).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeEnd(addCommonFields, k, t);
		int i3 = stateStateIndex + 11;
		stateIndex = i3 % 128;
		if (i3 % 2 != 0) {
			int i4 = 40 / 0;
		}
	}

	@Override
	public final void writeUpdate(JSONObject jSONObject, K k, Object obj, T t) {
		int i = stateIndex + 47;
		stateStateIndex = i % 128;
		int i2 = i % 2;
		JSONObject addCommonFields = addCommonFields(jSONObject, t);
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		String token = rotateDecode((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 11, "", (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 3)).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeUpdate(addCommonFields, k, obj, t);
		int i3 = stateIndex + 121;
		stateStateIndex = i3 % 128;
		if (i3 % 2 == 0) {
			throw null;
		}
	}

	public final void setDelegate(AdBase<K, T> adBase) {
		int i = stateIndex;
		int i1 = i + 43;
		stateStateIndex = i1 % 128;
		int i2 = i1 % 2 == 0 ? 0 : 1;
		this.delegate = adBase;
		if (i2 != 0) {
			i += 49;
			stateStateIndex = i % 128;
			int i3 = i % 2;
			return;
		}
		throw null;
	}

	@Override
	public void writeClose(JSONObject jSONObject, K k, T t) {
		int i = stateIndex + 65;
		stateStateIndex = i % 128;
		int i2 = i % 2;
		JSONObject addCommonFields = addCommonFields(jSONObject, t);
		String token = xorDecode("", TextUtils.lastIndexOf("", '0', 0, 0) + 30972).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeClose(addCommonFields, k, t);
		int i3 = stateStateIndex + 55;
		stateIndex = i3 % 128;
		if (i3 % 2 != 0) {
			throw null;
		}
	}

	// Adds the identifier and timestamp fields when they are not present yet.
	private JSONObject addCommonFields(JSONObject jSONObject, T t) {
		int i = stateIndex + 99;
		stateStateIndex = i % 128;
		int i1 = i % 2;
		try {
			if (!jSONObject.has(JsonKeys.KEY_ID)) {
				int i2 = stateStateIndex + 89;
				stateIndex = i2 % 128;
				int i3 = i2 % 2;
				jSONObject.put(JsonKeys.KEY_ID, getIdentifier(t));
			}
			if (jSONObject.has(JsonKeys.KEY_TIME)) {
				return jSONObject;
			}
			int i2 = stateStateIndex + 17;
			stateIndex = i2 % 128;
			int i3 = i2 % 2;
			jSONObject.put(JsonKeys.KEY_TIME, Clock.now());
			if (i3 == 0) {
				return jSONObject;
			}
			throw null;
		} catch (JSONException e) {
			String tag = rotateDecode(62 - AndroidCharacter.getMirror('0'), "", (byte) (KeyEvent.getDeadChar(0, 0) + 96)).intern();
			EventLog.logError(tag, xorDecode("", (KeyEvent.getMaxKeyCode() >> 16) + 26821).intern(), e);
		}
		return jSONObject;
	}

	@Override
	public final void writeError(JSONObject jSONObject, K k, T t) {
		int i = stateStateIndex + 17;
		stateIndex = i % 128;
		int i2 = i % 2;
		JSONObject addCommonFields = addCommonFields(jSONObject, t);
		String token = xorDecode("", TextUtils.lastIndexOf("", '0', 0) + 14892).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeError(addCommonFields, k, t);
		int i3 = stateIndex + 43;
		stateStateIndex = i3 % 128;
		if (i3 % 2 == 0) {
			throw null;
		}
	}

	@Override
	public final void writeFailure(JSONObject jSONObject, K k, T t) {
		int i = stateIndex + 65;
		stateStateIndex = i % 128;
		int i1 = i % 2;
		JSONObject addCommonFields = addCommonFields(jSONObject, t);
		int length = 14 - Color.argb(0, 0, 0, 0);
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		String token = rotateDecode(length, "", (byte) (91 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1))).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeFailure(addCommonFields, k, t);
		int i3 = stateIndex + 59;
		stateStateIndex = i3 % 128;
		if (i3 % 2 == 0) {
			throw null;
		}
	}

	@Override
	public final void writeSkip(JSONObject jSONObject, K k, Object obj, T t) {
		int i = stateIndex + 11;
		stateStateIndex = i % 128;
		int i1 = i % 2;
		JSONObject addCommonFields = addCommonFields(jSONObject, t);
		String token = rotateDecode(TextUtils.indexOf("", '0', 0, 0) + 20, "", (byte) (10 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeSkip(addCommonFields, k, obj, t);
		int i2 = stateIndex + 115;
		stateStateIndex = i2 % 128;
		if (i2 % 2 == 0) {
			int i3 = 23 / 0;
		}
	}

	@Override
	public final void writeRetry(JSONObject jSONObject, K k, Object obj, T t) {
		int i = stateStateIndex + 57;
		stateIndex = i % 128;
		int i1 = i % 2;
		JSONObject addCommonFields = addCommonFields(jSONObject, t);
		long uptimeMillis = SystemClock.uptimeMillis();
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		String token = rotateDecode(11 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), "", (byte) (57 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1))).intern();
		logEvent(token, addCommonFields);
		getDelegate().writeRetry(addCommonFields, k, obj, t);
		int i2 = stateIndex + 119;
		stateStateIndex = i2 % 128;
		if (i2 % 2 == 0) {
			throw null;
		}
	}

	private void logEvent(String str, JSONObject jSONObject) {
		String tag = rotateDecode(13 - TextUtils.indexOf("", '0', 0), "", (byte) (96 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))).intern();
		EventLog.logJson(tag, new StringBuilder().append(getClass().getName()).append(rotateDecode(3 - Color.red(0), "", (byte) (Color.alpha(0) + 7)).intern()).append(str).toString(), jSONObject);
		int i = stateIndex + 79;
		stateStateIndex = i % 128;
		int i2 = i % 2;
	}

	private static String xorDecode(String str, int i) {
		char[] chars;
		if (str != null) {
			chars = str.toCharArray();
		} else {
			chars = null;
		}
		synchronized (XorState.LOCK) {
			XorState.key = i;
			char[] cArr = new char[chars.length];
			XorState.index = 0;
			while (true) {
				int index = XorState.index;
				if (index >= chars.length) {
					return new String(cArr);
				}
				cArr[index] = (char) (chars[index] ^ XorState.key * index ^ xorKey);
				XorState.index++;
			}
		}
	}

	// Decodes character pairs by their positions in a grid of gridSize columns.
	private static String rotateDecode(int i, String str, byte b) {
		char[] chars;
		if (str != null) {
			chars = str.toCharArray();
		} else {
			chars = null;
		}
		String result;
		synchronized (RotateState.LOCK) {
			char[] cArr = rotateTable;
			char c = gridSize;
			char[] cArr2 = new char[i];
			if (i % 2 != 0) {
				i--;
				cArr2[i] = (char) (chars[i] - b);
			}
			if (i > 1) {
				RotateState.index = 0;
				while (RotateState.index < i) {
					RotateState.first = chars[RotateState.index];
					RotateState.second = chars[RotateState.index + 1];
					if (RotateState.first == RotateState.second) {
						cArr2[RotateState.index] = (char) (RotateState.first - b);
						cArr2[RotateState.index + 1] = (char) (RotateState.second - b);
					} else {
						RotateState.firstRow = RotateState.first / c;
						RotateState.firstCol = RotateState.first % c;
						RotateState.secondRow = RotateState.second / c;
						RotateState.secondCol = RotateState.second % c;
						if (RotateState.firstCol == RotateState.secondCol) {
							RotateState.firstRow = (RotateState.firstRow + c - 1) % c;
							RotateState.secondRow = (RotateState.secondRow + c - 1) % c;
							int firstIndex = RotateState.firstRow * c + RotateState.firstCol;
							int secondIndex = RotateState.secondRow * c + RotateState.secondCol;
							int position = RotateState.index;
							cArr2[position] = cArr[firstIndex];
							cArr2[position + 1] = cArr[secondIndex];
						} else if (RotateState.firstRow == RotateState.secondRow) {
							RotateState.firstCol = (RotateState.firstCol + c - 1) % c;
							RotateState.secondCol = (RotateState.secondCol + c - 1) % c;
							int firstIndex = RotateState.firstRow * c + RotateState.firstCol;
							int secondIndex = RotateState.secondRow * c + RotateState.secondCol;
							int position = RotateState.index;
							cArr2[position] = cArr[firstIndex];
							cArr2[position + 1] = cArr[secondIndex];
						} else {
							int firstIndex = RotateState.firstRow * c + RotateState.secondCol;
							int secondIndex = RotateState.secondRow * c + RotateState.firstCol;
							int position = RotateState.index;
							cArr2[position] = cArr[firstIndex];
							cArr2[position + 1] = cArr[secondIndex];
						}
					}
					RotateState.index += 2;
				}
			}
			result = new String(cArr2);
		}
		return result;
	}
}
