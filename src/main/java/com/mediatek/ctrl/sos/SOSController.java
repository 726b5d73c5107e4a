/*
 * Keeps a local copy of SOS contacts and per-key mode and repeat-time settings for a connected
 * wearable, and exchanges them over the Controller send/onReceive channel. Each outbound request
 * has the same layout: a command byte, a label from nextLabel, a two-byte little-endian payload
 * length, then key, index and field codes, sent behind a text header naming the feature, receiver
 * tag and total byte count. onReceive strips that header, checks the length and routes
 * indications, read responses, write responses and error indications to parsers. The parsers fill
 * contactsByKey, mModeKeyMap and mRepeatKeyMap, and onReceive then notifies the static listener.
 * Setters update the local maps first and then send the matching write request without waiting for
 * a reply.
 */
package com.mediatek.ctrl.sos;

import com.mediatek.wearable.Controller;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * There is one shared instance, reached through getInstance; the private constructor registers the
 * receiver tag that incoming messages must carry.
 */
public class SOSController extends Controller {

	private static SOSController instance;
	private static final String TAG = "AppManager/" + SOSController.class.getSimpleName();
	private static final String controllerName = "SOSController";
	private static final String featureName = "onekeysos";
	private static final String receiverTag = "mtk_onekeysos";
	/**
	 * Static, so one listener serves the whole process; every callback site checks it for null, so
	 * clearing it just silences notifications.
	 */
	private static SOSChangeListener changeListener;

	/**
	 * Command codes carried in the first payload byte; the request codes 3 and 4 are only sent
	 * out, and onReceive drops them if they come back.
	 */
	private static final int CMD_INDICATION = 18;
	private static final int CMD_ERROR_INDICATION = 17;
	private static final int CMD_READ_REQUEST = 3;
	private static final int CMD_READ_RESPONSE = 19;
	private static final int CMD_WRITE_REQUEST = 4;
	private static final int CMD_WRITE_RESPONSE = 20;

	// struct field type.
	private static final int FIELD_NUMBER = 0x01;
	private static final int FIELD_NAME = 0x02;
	private static final int FIELD_MODE = 0x03;
	private static final int FIELD_REPEAT_TIME = 0x04;

	/**
	 * Write-type byte of a write request; sendWriteContact accepts only ADD or MODIFY and
	 * sendDeleteContact only DELETE, returning without sending otherwise.
	 */
	public static final int WRITE_TYPE_ADD = 0x00;
	public static final int WRITE_TYPE_MODIFY = 0x01;
	public static final int WRITE_TYPE_DELETE = 0x02;

	private static int labelCounter = 0x0FF;

	/**
	 * Maps key to an inner map from index to SOSContact; an index of 0 reported by an indication
	 * is stored with a null contact.
	 */
	private HashMap contactsByKey = new HashMap();
	/**
	 * Both are overwritten by each indication: the key count and the number of index slots per
	 * key.
	 */
	protected int mKeyCount = 0;
	protected int mMaxSize = 0;
	protected HashMap mModeKeyMap = new HashMap();
	protected HashMap mRepeatKeyMap = new HashMap();

	/**
	 * Starts at 1 so data is not ready until the first indication arrives; each contact read
	 * queued by an indication adds one, and each indication or parsed read response takes one off.
	 */
	private int pendingCount = 1;

	/**
	 * Factory used by both parsers when a slot has no contact yet; a subclass can override it to
	 * supply its own contact type.
	 */
	protected SOSContact generateContact() {
		return new SOSContact();
	}

	public SOSContact generateContact(String name, String number) {
		return new SOSContact(name, number);
	}

	private SOSController() {
		super(controllerName, 9);
		HashSet<String> set = new HashSet<String>();
		set.add(receiverTag);
		super.setReceiverTags(set);
	}

	// Hands out the current label and counts down; once below zero it answers 255.
	private static int nextLabel() {
		int label = labelCounter--;
		return label < 0 ? 0x0FF : label;
	}

	/**
	 * Requests all four fields for one key and index: payload length 6 is key, index and four
	 * field codes, and the header count 10 adds the four leading bytes.
	 */
	private void sendReadAll(int key, int index) {
		int label = nextLabel();
        byte[] data = { CMD_READ_REQUEST, (byte) label, 6, 0x00, (byte) key, (byte) index,
                FIELD_NUMBER, FIELD_NAME, FIELD_MODE, FIELD_REPEAT_TIME };
		new StringBuilder("sendReadAll, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", index = ").append(index).append(", label = ").append(label);
		// The header is the feature name, the receiver tag, two zeros and the byte count of data,
		// separated by single spaces; onReceive on the other side finds the payload after the
		// fourth space.
		send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(10).append(" ").toString(), data, true, false, 0);
	}

	public static void clearListener() {
		changeListener = null;
	}

	public static SOSController getInstance() {
		if (instance != null)
			return instance;
		return (instance = new SOSController());
	}

	public static SOSChangeListener getListener() {
		return changeListener;
	}

	/**
	 * Layout is a key count, a slot count len, then count records of len+3 bytes each: key, len
	 * index bytes, mode, repeat. For example, count 2 and len 3 give records at offsets 2 and 8,
	 * so at least 14 bytes are needed.
	 */
	private void parseIndication(byte[] data) {
		new StringBuilder("parseIndication, data = ").append(Arrays.toString(data));
		if (data.length < 2)
			return;
		int count = data[0];
		int len = data[1];
		// The long cast keeps count times record size from overflowing int before it is compared
		// with the array length.
		if (len < 0 || (long) count * (len + 3) + 2 > data.length)
			return;

		for (int i = 0; i < count; ++i) {
			int offset = i * (len + 3) + 2;
			int key = data[offset];
			for (int j = 1; j <= len; ++j) {
				int index = data[offset + j];
				HashMap temp = (HashMap) contactsByKey.get(key);
				if (temp == null) {
					temp = new HashMap();
					contactsByKey.put(key, temp);
				}
				SOSContact contact = (SOSContact) temp.get(index);
				if (contact == null) {
					contact = generateContact();
					temp.put(index, contact);
				}
				// A nonzero index queues a read of that contact's number and name and counts it as
				// pending; index 0 replaces the contact just created with null.
				if (index != 0) {
					pendingCount += 1;
					sendReadContact(key, index);
				} else
					temp.put(index, null);
			}
			// Mode follows the len index bytes, and repeat time follows mode.
			int modeIndex = offset + len + 1;
			int mode = data[modeIndex];
			mModeKeyMap.put(key, mode);
			int repeatIndex = modeIndex + 1;
			int repeat = data[repeatIndex];
			mRepeatKeyMap.put(key, repeat);
		}
		mKeyCount = count;
		mMaxSize = len;
	}

	/**
	 * After key and index come fields: types 1 (number) and 2 (name) carry a two-byte
	 * little-endian length and that many bytes, while types 3 (mode) and 4 (repeat) carry one
	 * byte. For example, 1,2,1,3,0 followed by three digit bytes sets the number of key 1, index
	 * 2. Any other type or a truncated field throws, leaving earlier fields already stored.
	 */
	private void parseReadResponse(byte[] data) throws InvalidDataException {
		new StringBuilder("parseReadResponse, data = ").append(Arrays.toString(data));
		if (data.length < 2)
			throw new InvalidDataException(this);
		int startIndex = 0;
		int key = data[startIndex++];
		int index = data[startIndex++];
		while (startIndex < data.length) {
			int type = data[startIndex];
			if (type == 0x01 || type == 0x02) {
				if (startIndex + 3 > data.length)
					throw new InvalidDataException(this);
				int length = (data[startIndex + 1] & 0xff) | ((data[startIndex + 2] & 0xff) << 8);
				// Comparing with the bytes left avoids computing startIndex plus length, and a
				// zero length yields an empty string.
				if (length > data.length - startIndex - 3)
					throw new InvalidDataException(this);
				byte[] value = new byte[length];
				System.arraycopy(data, startIndex + 3, value, 0, length);
				HashMap temp = (HashMap) contactsByKey.get(key);
				if (temp == null) {
					temp = new HashMap();
					contactsByKey.put(key, temp);
				}
				SOSContact contact = (SOSContact) temp.get(index);
				if (contact == null) {
					contact = generateContact();
					temp.put(index, contact);
				}
				if (type == 0x01)
					contact.number = new String(value);
				else
					contact.mName = new String(value);
				startIndex += (3 + length);
			} else if (type == 0x03 || type == 0x04) {
				if (startIndex + 1 >= data.length)
					throw new InvalidDataException(this);
				if (type == 0x03)
					mModeKeyMap.put(key, (int) data[startIndex + 1]);
				else
					mRepeatKeyMap.put(key, (int) data[startIndex + 1]);
				startIndex += 2;
			} else
				throw new InvalidDataException(this);
		}
	}

	/**
	 * Needs key, index and write type; every byte after them must be a field code from 1 to 4,
	 * otherwise it throws, and nothing is stored in either case.
	 */
	private void parseWriteResponse(byte[] data) throws InvalidDataException {
		new StringBuilder("parseWriteResponse, data = ").append(Arrays.toString(data));
		if (data.length < 3)
			throw new InvalidDataException(this);
		int startIndex = 0;
		int key = data[startIndex++];
		int index = data[startIndex++];
		int writeType = data[startIndex++];
		for (int i = startIndex; i < data.length; ++i) {
			int type = data[i];
			if (type != 0x01 && type != 0x02 && type != 0x03 && type != 0x04)
				throw new InvalidDataException(this);
		}
	}

	public static void setListener(SOSChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Returns null both when the key is unknown and when the slot holds no contact.
	 */
	public SOSContact getContact(int key, int index) {
		HashMap temp = (HashMap) contactsByKey.get(key);
		if (temp == null)
			return null;
		return (SOSContact) temp.get(index);
	}

	/**
	 * Multi-key layout keeps one contact per key at index 1, while one-key layout keeps several
	 * indexes under key 1.
	 */
	public SOSContact getContactForMultiKey(int key) {
		return getContact(key, 1);
	}

	public SOSContact getContactForOneKey(int index) {
		return getContact(1, index);
	}

	public HashMap getContactsByKey(int key) {
		return (HashMap) contactsByKey.get(key);
	}

	public int getKeyCount() {
		return mKeyCount;
	}

	public int getMaxSize() {
		return mMaxSize;
	}

	/**
	 * A key with no stored mode reads as 0, and getRepeatTime below falls back to 3.
	 */
	public int getMode(int key) {
		Integer result = (Integer) mModeKeyMap.get(key);
		return result == null ? 0 : result;
	}

	public int getRepeatTime(int key) {
		Integer result = (Integer) mRepeatKeyMap.get(key);
		return result == null ? 3 : result;
	}

	@Override
	public void init() {
		super.init();
	}

	/**
	 * True once every queued contact read and the initial indication have been answered.
	 */
	public boolean isDataReady() {
		return pendingCount <= 0;
	}

	@Override
	public void onConnectionStateChange(int state) {
		super.onConnectionStateChange(state);
		SOSChangeListener listener = getListener();
		if (listener != null) {
			listener.onConnectionChanged(state);
		}
	}

	/**
	 * A message is space-separated header words followed by a binary frame; only messages whose
	 * second word is a registered tag are handled.
	 */
	@Override
	public void onReceive(byte[] message) {
		super.onReceive(message);

		String s = new String(message);
		String[] t = s.split(" ");
		if (t.length < 2 || !getReceiverTags().contains(t[1]))
			return;

		int i = 0;
		int e = 0;
		byte[] data = null;

		// the payload starts after the fourth space of the header
		for (int positon = 0; positon < message.length; ++positon) {
			if (e == 4) {
				data = new byte[message.length - positon];
				System.arraycopy(message, positon, data, 0, data.length);
				break;
			}
			if (message[positon] == 32)
				++e;
		}

		// The frame must hold at least the command, the label and the two length bytes.
		if (data == null || data.length < 4)
			return;

		int cmd = data[i++];
		int cmdLabel = data[i++] & 255;
		new StringBuilder("onReceive(), datas :").append(Arrays.toString(data)).append(", cmdLabel = ").append(cmdLabel);

		// The little-endian length must fit in the bytes after the four-byte frame head; any extra
		// trailing bytes are ignored.
		int len = (data[i++] & 0xff) | ((data[i++] & 0xff) << 8);
		if (len > data.length - 4)
			return;
		byte[] temp = new byte[len];
		System.arraycopy(data, 4, temp, 0, temp.length);
		SOSChangeListener listener = getListener();
		if (cmd == CMD_READ_REQUEST || cmd == CMD_WRITE_REQUEST)
			return;
		switch (cmd) {
		// Unknown commands hand the whole raw message, header included, to the listener.
		default:
			if (listener != null)
				listener.onExtendReceive(message);
			break;
		// An error carries code, detail, file and subfile; detail 4 triggers a full re-read using
		// subfile as the key and file as the index.
		case CMD_ERROR_INDICATION:
			if (temp.length < 4)
				break;
			int internel_errorcode = temp[0];
			int errdetail =temp[1];
			int internel_file = temp[2];
			int internel_subfile =temp[3];
			if(errdetail == 4){
		        sendReadAll(internel_subfile,internel_file);
			}
			if (listener != null) {
				listener.onErrArrived(internel_errorcode,errdetail);
			}
			break;
		// pendingCount drops even when the indication was too short to parse.
		case CMD_INDICATION:
			parseIndication(temp);
			pendingCount -= 1;
			break;
		case CMD_READ_RESPONSE:
			// On a malformed response the raw message goes to onExtendReceive and pendingCount is
			// left unchanged, so isDataReady stays false.
			try {
                parseReadResponse(temp);
            } catch (InvalidDataException e1) {
                if (listener != null)
                    listener.onExtendReceive(message);
                break;
            }
            pendingCount -= 1;
            if (listener != null)
                listener.onNewDataArrived();
			break;
		// A well-formed write response causes no callback; only a malformed one is forwarded.
		case CMD_WRITE_RESPONSE:
			try {
                parseWriteResponse(temp);
            } catch (InvalidDataException e2) {
                if (listener != null)
                    listener.onExtendReceive(message);
            }
			break;
		}
	}

	/**
	 * Exceptions from the base send are printed and swallowed, so callers get no signal that a
	 * request failed.
	 */
	@Override
	public void send(String tag, byte[] data, boolean ack, boolean highpriority, int priority) {
		try {
            super.send(tag, data, ack, highpriority, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * A label is consumed even when the write type is rejected; the payload is the write type, key
	 * and index.
	 */
	public void sendDeleteContact(int key, int index, int writeType) {
		int label = nextLabel();
		if (writeType != WRITE_TYPE_DELETE)
			return;
		byte[] data = { CMD_WRITE_REQUEST, (byte) label, 3, 0x00, (byte) writeType, (byte) key, (byte) index };
		new StringBuilder("sendDeleteContact, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", index = ").append(index).append(", writeType = ").append(writeType).append(", label = ").append(label);
		send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(7).append(" ").toString(), data, true, false, 0);
	}

	/**
	 * Asks only for the number and name, so the payload is 4 bytes and the total is 8.
	 */
	public void sendReadContact(int key, int index) {
		int label = nextLabel();
        byte[] data = { CMD_READ_REQUEST, (byte) label, 4, 0x00, (byte) key, (byte) index,
                FIELD_NUMBER, FIELD_NAME };
		new StringBuilder("sendReadContact, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", index = ").append(index).append(", label = ").append(label);
		send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(8).append(" ").toString(), data, true, false, 0);
	}

	/**
	 * Mode and repeat time are read through index 1 of the key.
	 */
	public void sendReadMode(int key) {
		int label = nextLabel();
		byte[] data = { CMD_READ_REQUEST, (byte) label, 3, 0x00, (byte) key, (byte) 1, (byte) FIELD_MODE };
		new StringBuilder("sendReadMode, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", label = ").append(label);
		send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(7).append(" ").toString(), data, true, false, 0);
	}

	public void sendReadRepeatTime(int key) {
		int label = nextLabel();
		byte[] data = { CMD_READ_REQUEST, (byte) label, 3, 0x00, (byte) key, (byte) 1, (byte) FIELD_REPEAT_TIME };
		new StringBuilder("sendReadRepeatTime, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", label = ").append(label);
		send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(7).append(" ").toString(), data, true, false, 0);
	}

	/**
	 * The frame size is 13 fixed bytes (four-byte head, write type, key, index, and a type plus a
	 * two-byte length per field) plus the UTF-8 lengths. For example, a three-byte number and a
	 * two-byte name give 18 bytes and a payload length of 14.
	 */
	public void sendWriteContact(int key, int index, int writeType, String name, String number) {
		int label = nextLabel();
		if (writeType != WRITE_TYPE_ADD && writeType != WRITE_TYPE_MODIFY)
			return;
		try {
			byte[] numberArr = number.toString().getBytes("UTF-8");
			byte[] nameArr = name.toString().getBytes("UTF-8");
			int numberLen = numberArr.length;
			int nameLen = nameArr.length;
			int byteLen = 13 + numberLen + nameLen;
			byte[] data = new byte[byteLen];
			int position = 0;
			data[position++] = CMD_WRITE_REQUEST;
			data[position++] = (byte) label;
			data[position++] = (byte) (byteLen - 4);
			data[position++] = (byte) ((byteLen - 4) >> 8);
			data[position++] = (byte) writeType;
			data[position++] = (byte) key;
			data[position++] = (byte) index;
			data[position++] = FIELD_NUMBER;
			data[position++] = (byte) numberLen;
			data[position++] = (byte) (numberLen >> 8);
			for (byte publicMember : numberArr) {
				data[position++] = publicMember;
			}
			data[position++] = FIELD_NAME;
			data[position++] = (byte) nameLen;
			data[position++] = (byte) (nameLen >> 8);
			for (byte publicMember : nameArr) {
				data[position++] = publicMember;
			}
			new StringBuilder("sendWriteContact, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", index = ").append(index).append(", writeType = ").append(writeType).append(", name = ").append(name).append(", number = ").append(number).append(", label = ").append(label);
			send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(byteLen).append(" ").toString(), data, true, false, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sent as write type MODIFY at index 1 with one mode byte, so the payload is 5 bytes and the
	 * frame is 9.
	 */
	public void sendWriteMode(int key, int mode) {
		int label = nextLabel();
		byte[] data = { CMD_WRITE_REQUEST, (byte) label, 5, 0x00, 1, (byte) key, 1, FIELD_MODE, (byte) mode };
		new StringBuilder("sendWriteMode, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", mode = ").append(mode).append(", label = ").append(label);
		send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(9).append(" ").toString(), data, true, false, 0);
	}

	public void sendWriteRepeatTime(int key, int repeatTime) {
		int label = nextLabel();
		byte[] data = { CMD_WRITE_REQUEST, (byte) label, 5, 0x00, 1, (byte) key, 1, FIELD_REPEAT_TIME, (byte) repeatTime };
		new StringBuilder("sendWriteRepeatTime, data = ").append(Arrays.toString(data)).append(", key = ").append(key).append(", repeat = ").append(repeatTime).append(", label = ").append(label);
		send(new StringBuilder().append(featureName).append(" ").append(receiverTag).append(" 0 0 ").append(9).append(" ").toString(), data, true, false, 0);
	}

	/**
	 * The local slot changes before any reply arrives; a null contact sends a delete, and any
	 * other contact is always sent as ADD, never MODIFY.
	 */
	public void setContact(int key, int index, SOSContact contact) {
		HashMap temp = (HashMap) contactsByKey.get(key);
		if (temp == null) {
			temp = new HashMap();
			contactsByKey.put(key, temp);
		}
		temp.put(index, contact);
		if (contact == null)
			sendDeleteContact(key, index, WRITE_TYPE_DELETE);
		else
			sendWriteContact(key, index, WRITE_TYPE_ADD, contact.mName, contact.number);
	}

	public void setContactForMultiKey(int key, SOSContact contact) {
		setContact(key, 1, contact);
	}

	public void setContactForOneKey(int index, SOSContact contact) {
		setContact(1, index, contact);
	}

	/**
	 * Mode and repeat-time setters store the value locally first, so getters return it even if the
	 * write is never acknowledged.
	 */
	public void setMode(int key, int mode) {
		mModeKeyMap.put(key, mode);
		sendWriteMode(key, mode);
	}
	public void setRepeatTime(int key, int repeatTime) {
		mRepeatKeyMap.put(key, repeatTime);
		sendWriteRepeatTime(key, repeatTime);
	}

	/**
	 * Adds nothing to the base teardown; the maps, the counters and the static listener keep their
	 * values.
	 */
	@Override
	public void tearDown() {
		super.tearDown();
	}
}
