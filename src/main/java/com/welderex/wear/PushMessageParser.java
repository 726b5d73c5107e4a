/*
 * Turns a received packet into an object chosen by the packet's command value, then passes that
 * object with the packet's raw bytes to p.d. parse is the only entry point, and createPacket maps
 * each command value to a fresh instance.
 */
package com.welderex.wear;

import android.content.Context;

import com.xiaomi.push.gg;
import com.xiaomi.push.gw;
import com.xiaomi.push.gx;
import com.xiaomi.push.hb;
import com.xiaomi.push.hc;
import com.xiaomi.push.hf;
import com.xiaomi.push.hh;
import com.xiaomi.push.hi;
import com.xiaomi.push.hj;
import com.xiaomi.push.hl;
import com.xiaomi.push.hn;
import com.xiaomi.push.hp;
import com.xiaomi.push.hr;
import com.xiaomi.push.hv;
import com.xiaomi.push.p;

public class PushMessageParser {
	public static hr parse(Context c, hc packet) throws hv {
		if (packet.b()) {
			return null;
		}
		byte[] payload = packet.a_9();
		hr baseMessage = createPacket(packet.a(), packet.b_7);
		// A command with no case in createPacket gives null, so p.d is skipped and the caller
		// receives null.
		if (baseMessage != null) {
			p.d(baseMessage, payload);
		}
		return baseMessage;
	}

	private static hr createPacket(gg cmd, boolean systemMsg) {
		switch (cmd) {
			case Registration:
				return new hh();
			case UnRegistration:
				return new hn();
			case Subscription:
				return new hl();
			case UnSubscription:
				return new hp();
			case SendMessage:
				return new hj();
			case AckMessage:
				return new gw();
			case Notification:
				// Notification splits on the packet's b_7 flag, while Command and SetConfig both
				// map to the same type.
				if (systemMsg) {
					return new hf();
				} else {
					gx xmPushActionNotification = new gx();
					xmPushActionNotification.a(true);
					return xmPushActionNotification;
				}
			case Command:
				return new hb();
			case SetConfig:
				return new hb();
			case ReportFeedback:
				return new hi();
			default:
				return null;
		}

	}

}
