/*
 * Handles HCI events from the ICCOA 2.0 car-key applet and turns them into HciEventInfo keyed by
 * carKeyId. Data whose first byte is the carKeyId tag takes the Bluetooth path: standard or fast
 * transactions are flagged for activation, and otherwise a vehicle lock or unlock status change is
 * reported. All other data is matched in two steps against NonTransactionEventRepository, first by
 * the data hex and then by the controlFlow value. Any missing tag or malformed TLV ends in a
 * logged error and a null result.
 */
package com.miui.tsmclient.hcievent;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclient.entity.NonTransactionHciEvent;
import com.miui.tsmclient.model.NonTransactionEventRepository;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.exception.InvalidTLVException;
import com.tsmclient.smartcard.exception.TagNotFoundException;
import com.tsmclient.smartcard.tlv.ITLVObject;
import com.tsmclient.smartcard.tlv.ITLVValue;
import com.tsmclient.smartcard.tlv.TLVParser;

/***对ICCOA 2.0协议的Hci Event进行解析***/
public class ICCOAHciHandler implements IHciEventHandler {
    private static final String AID = "F00000004943434F41444B412021";
    private static final byte[] TAG_KEY_ID = {(byte) 0x89}; // tag: carKeyId
    private static final byte[] TAG_VEHICLE_STATUS_CHANGED = new byte[]{0x5F, 0x32}; // tag: vehicleStatusChangedEvent
    private static final String ACTION_VEHICLE_TRIGGERED_LOCK = "02"; // 车辆状态变化事件，车辆主动锁车
    private static final String ACTION_VEHICLE_TRIGGERED_UNLOCK = "00"; //车辆状态变化事件，车辆主动解锁

    @Override
    public boolean isSupport(byte[] aid, byte[] data) {
        // Only the AID decides support; the data is ignored. The comparison is an exact,
        // case-sensitive match on the hex string.
        return TextUtils.equals(Coder.bytesToHexString(aid), AID);
    }

    private static final ByteArray TAG_CONTROL_FLOW = ByteArray.wrap((byte) 0x0E); // tag: controlFlow
    private static final String STANDARD_TRANSACTION = "0001"; //标准刷卡事件
    private static final String FAST_TRANSACTION = "0002"; //免密刷卡事件

    @Override
    public HciEventInfo handleData(byte[] aid, long tradeTime, byte[] data) {
        // At least two bytes are needed, with the first byte 0x89. For example, data starting 89
        // ... goes to Bluetooth parsing, while data starting with any other byte goes to the
        // repository lookup below.
        boolean isBleEvent = data.length > 1 && data[0] == TAG_KEY_ID[0];
        LogUtils.d("ICCOAHciHandler handleData " + isBleEvent);
        if (isBleEvent) {
            return parseBLETransactionEvent(data);
        }
        String aidString = Coder.bytesToHexString(aid);
        // The repository entry is looked up by both AID hex and data hex. With no entry, no
        // HciEventInfo is produced.
        NonTransactionHciEvent NonTransactionHciEvent = NonTransactionEventRepository.getInstance().getNonTransactionHciEvent(aidString, Coder.bytesToHexString(data));
        if (NonTransactionHciEvent == null) {
            LogUtils.d("ICCOAHciHandler nonTransactionHciEvent empty");
            return null;
        }
        // The first-level match picks an event by the whole data hex. Its nested event list is
        // matched against the control code further down.
        NonTransactionHciEvent.Event event = NonTransactionHciEvent.getEvent(Coder.bytesToHexString(data), NonTransactionHciEvent.getEvents());
        if (event == null) {
            LogUtils.d("ICCOAHciHandler event empty");
            return null;
        }

        try {
            // Here the data is one wrapped TLV object, so carKeyId and controlFlow are searched
            // inside its value. If either tag is absent, TagNotFoundException leads to a null
            // result.
            ITLVObject tlvEvent = TLVParser.parse(ByteArray.wrap(data));
            String carKeyId = tlvEvent.getValue().findTLV(ByteArray.wrap(TAG_KEY_ID)).getValue().toBytes().toString();
            String controlCode = tlvEvent.getValue().findTLV(TAG_CONTROL_FLOW).getValue().toBytes().toString();
            // The second-level match uses the controlFlow value. It is this nested event, not the
            // outer one, that supplies the type and description.
            NonTransactionHciEvent.Event event1 = NonTransactionHciEvent.getEvent(controlCode, event.getEventList());
            if (event1 == null) {
                return null;
            }
            // The id is the carKeyId rather than the AID, unlike the generic non-transaction
            // handler.
            HciEventInfo result = new HciEventInfo(carKeyId, HciEventInfo.HciEventType.getHciEventType(event1.getType()));
            result.mTradeTime = tradeTime;
            result.setDescription(event1.getDesc());
            // Only the two card-tap codes get an extra Bundle. This path sets need_activate to 3,
            // while the Bluetooth path sets it to 1.
            if (TextUtils.equals(controlCode, STANDARD_TRANSACTION) || TextUtils.equals(controlCode, FAST_TRANSACTION)) {
                //标准刷卡和免密刷卡事件
                Bundle bundle = new Bundle();
                bundle.putInt("need_activate", 3);
                bundle.putString("carKeyId", carKeyId);
                bundle.putString("protocolType", "ICCOA_V2");
                result.setExtra(bundle);
            }
            return result;
        } catch (InvalidTLVException | TagNotFoundException e) {
            LogUtils.e("ICCOAHciHandler parse data", e);
            return null;
        }

    }

    /**
     * 蓝牙钥匙数据解析
     *
     * @param data tag + length + content
     */
    private HciEventInfo parseBLETransactionEvent(byte[] data) {
        try {
            // Bluetooth data starts with the carKeyId tag itself. It is therefore parsed as a
            // sequence of TLVs and searched at top level, with no outer object to unwrap.
            ITLVValue tlvValue = TLVParser.parseTLVValue(ByteArray.wrap(data));
            //parse carKeyId
            String carKeyId = tlvValue.findTLV(ByteArray.wrap(TAG_KEY_ID)).getValue().toBytes().toString();
            // The result is created before controlFlow is known so both branches below can share
            // it. A missing carKeyId throws to the outer catch and returns null.
            HciEventInfo result = new HciEventInfo(carKeyId,
                    HciEventInfo.HciEventType.NonTransaction);
            try {
                //parse controlFlow
                String controlFlow = tlvValue.findTLV(TAG_CONTROL_FLOW).getValue().toBytes().toString();
                // A controlFlow with any other code returns null at once, and the vehicle status
                // is not checked.
                if (!TextUtils.equals(controlFlow, ICCOAHciHandler.STANDARD_TRANSACTION) && !TextUtils.equals(controlFlow, ICCOAHciHandler.FAST_TRANSACTION)) {
                    //蓝牙钥匙刷卡事件只有标准刷卡和免密刷卡需要通知车钥匙
                    return null;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("need_activate", 1);
                bundle.putString("carKeyId", carKeyId);
                bundle.putString("protocolType", "ICCOA_V2");
                result.setExtra(bundle);
                return result;
            } catch (TagNotFoundException e) {
                LogUtils.i("parse ble transaction event of iccoa, don't find controlFlow tag");
                // ignore tag not found exception, try to parse vehicleStatusChangedEvent to check if lock state has changed
            }
            //parse vehicleStatusChangedEvent
            String vehicleStatusChangedEvent = tlvValue.findTLV(ByteArray.wrap(TAG_VEHICLE_STATUS_CHANGED)).getValue().toBytes().toString();
            // A status of "02" gives vehicle_triggered_lock_status true and "00" gives false. This
            // bundle carries neither carKeyId nor need_activate.
            if (vehicleStatusChangedEvent.equals(ACTION_VEHICLE_TRIGGERED_LOCK) || vehicleStatusChangedEvent.equals(ACTION_VEHICLE_TRIGGERED_UNLOCK)) {
                boolean vehicleTriggeredLock = vehicleStatusChangedEvent.equals(ACTION_VEHICLE_TRIGGERED_LOCK);
                Bundle bundle = new Bundle();
                bundle.putBoolean("vehicle_triggered_lock_status", vehicleTriggeredLock);
                result.setExtra(bundle);
                return result;
            }
            // Any other status value reports nothing.
            return null;
        } catch (InvalidTLVException | TagNotFoundException e) {
            LogUtils.e("parse ble transaction event of iccoa", e);
            return null;
        }
    }

}
