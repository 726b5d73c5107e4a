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
import com.tsmclient.smartcard.tlv.ITLVValue;
import com.tsmclient.smartcard.tlv.TLVParser;

import java.util.ArrayList;
import java.util.List;

public class CCCHciHandler implements IHciEventHandler {

    private static List<String> sHciOpTypeList = new ArrayList<String>();

    private static final byte[] TAG_NOTIFICATION_CONTEXT = new byte[]{(byte) 0xa0};
    private static final byte[] TAG_NOTIFICATION_CODE = new byte[]{(byte) 0x81};
    private static final byte[] TAG_KEY_ID = new byte[]{0x50};
    private static final byte[] TAG_ADDITIONAL_DATA = new byte[]{(byte) 0x8e};
    private static final byte[] TAG_VEHICLE_ID = new byte[]{0x4d};

    // vehicleStatus
    private static final byte[] TAG_VEHICLE_STATUS_CHANGED = new byte[]{0x7f, 0x71};
    private static final byte[] TAG_FUNCTION_ID = new byte[]{(byte) 0x80};
    private static final byte[] TAG_ACTION_ID = new byte[]{(byte) 0x81};
    private static final byte[] TAG_ACTION_EXECUTION_STATUS = new byte[]{(byte) 0x82};

    private static final String NOTIFY_START_OF_TRANSACTION = "00";
    private static final String NOTIFY_ENDPOINT_NOT_FOUND_STANDARD = "02";
    private static final String NOTIFY_USER_AUTHENTICATION_NOT_PERFORMED = "03";

    private static final int TRANSACTION_CODE_OFFSET = 3;
    private static final String AUTH0_TRANSACTION_CODE_03 = "03";
    private static final String AUTH0_TRANSACTION_CODE_04 = "04";
    private static final String AUTH0_TRANSACTION_CODE_05 = "05";

    private static final String PHASE_3_COMPLETED_P1 = "01";
    private static final String PHASE_3_COMPLETED_P2 = "81";

    private static final String PHASE_4_COMPLETED_P1 = "01";
    private static final String PHASE_4_COMPLETED_P2 = "90";

    public static final String KEY_VEHICLE_TRIGGERED_LOCK_STATUS = "vehicle_triggered_lock_status";
    private static final String FUNCTION_CENTRAL_LOCKING = "0001";
    private static final String FUNCTION_LOCK_AND_SECURE = "0002";

    @Override
    public boolean isSupport(byte[] headerAid, byte[] data) {
        return TextUtils.equals("", Coder.bytesToHexString(headerAid));
    }

    /**
     * 处理CCC hci event
     */
    @Override
    public HciEventInfo handleData(byte[] headerAid, long tradeTime, byte[] data) {
        boolean isContactlessHci = (data.length > 1 && data[0] == TAG_KEY_ID[0]);
        LogUtils.d("CCCHciHandler handleData " + isContactlessHci);
        if (isContactlessHci) {
            return parseContactlessHci(data);
        }
        try {
            NonTransactionHciEvent nonTransactionHciEvent =
                    NonTransactionEventRepository.getInstance().findEvent(
                            Coder.bytesToHexString(headerAid),
                            Coder.bytesToHexString(data)
                    );
            if (nonTransactionHciEvent == null) {
                return null;
            }
            NonTransactionHciEvent.Event eventOut = nonTransactionHciEvent.getEvent(
                    Coder.bytesToHexString(data),
                    nonTransactionHciEvent.getEvents()
            );
            if (eventOut == null) {
                LogUtils.e("Data cannot match nonTransactionHciEvent rule");
                return null;
            }

            ITLVValue logicalTlv = TLVParser.parse(ByteArray.wrap(data)).getValue();

            // notification op code
            String notifyOpHexStr = logicalTlv.findTLV(ByteArray.wrap(TAG_NOTIFICATION_CODE)).getValue().toString();

            if (TextUtils.equals(notifyOpHexStr, NOTIFY_START_OF_TRANSACTION)) {
                sHciOpTypeList.clear();
            }
            sHciOpTypeList.add(notifyOpHexStr);

            NonTransactionHciEvent.Event event = nonTransactionHciEvent
                    .getEvent(notifyOpHexStr, eventOut.getEventList());
            if (event != null) {
                // key ID from the notification context
                String keyId = logicalTlv.findTLV(ByteArray.wrap(TAG_NOTIFICATION_CONTEXT)).getValue()
                        .findTLV(ByteArray.wrap(TAG_KEY_ID)).getValue().toString();
                ITLVValue additionalData = logicalTlv.findTLV(ByteArray.wrap(TAG_ADDITIONAL_DATA)).getValue();
                if (isPhase3Completed(additionalData.toBytes())) {
                    HciEventInfo hciEventInfo = new HciEventInfo(keyId, HciEventInfo.HciEventType.getHciEventType(event.getType()));
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("phase3_completed", true);
                    hciEventInfo.setExtra(bundle);
                    return hciEventInfo;
                }

                int needActivate = isNeedActivate(additionalData.toBytes());
                if (needActivate == 1) {
                    sHciOpTypeList.clear();
                }

                NonTransactionHciEvent.Event subEvent = nonTransactionHciEvent
                        .getEvent(additionalData.toBytes().toString(), event.getEventList());
                if (subEvent == null) {
                    return null;
                }
                HciEventInfo hciEventInfo = new HciEventInfo(
                        keyId,
                        HciEventInfo.HciEventType.getHciEventType(subEvent.getType())
                );
                hciEventInfo.mTradeTime = tradeTime;
                hciEventInfo.setTradeState(subEvent.isSuccess());
                hciEventInfo.setDescription(subEvent.getDesc());

                // transaction code is the byte at TRANSACTION_CODE_OFFSET of the additional data
                String transactionCode = "";
                if (additionalData.toBytes().length() > TRANSACTION_CODE_OFFSET) {
                    transactionCode = Coder.bytesToHexString(additionalData.toBytes().get(TRANSACTION_CODE_OFFSET));
                }

                if (sHciOpTypeList.contains(NOTIFY_ENDPOINT_NOT_FOUND_STANDARD)) {
                    return null;
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("need_auth", false);
                bundle.putInt("need_activate", needActivate);
                bundle.putString("vehicle_id", null);
                bundle.putString("", keyId);
                bundle.putString("protocolType", "CCC");
                bundle.putString("transactionCode", transactionCode);
                hciEventInfo.setExtra(bundle);
                return hciEventInfo;
            } else if (TextUtils.equals(notifyOpHexStr, NOTIFY_USER_AUTHENTICATION_NOT_PERFORMED)) {
                String vehicleId = logicalTlv.findTLV(ByteArray.wrap(TAG_NOTIFICATION_CONTEXT)).getValue()
                        .findTLV(ByteArray.wrap(TAG_VEHICLE_ID)).getValue().toString();

                if (sHciOpTypeList.contains(NOTIFY_ENDPOINT_NOT_FOUND_STANDARD)) {
                    return null;
                }

                HciEventInfo hciEventInfo = new HciEventInfo("", HciEventInfo.HciEventType.NonTransaction);
                Bundle bundle = new Bundle();
                bundle.putBoolean("need_auth", true);
                bundle.putInt("need_activate", 0);
                bundle.putString("vehicle_id", vehicleId);
                bundle.putString("", "");
                bundle.putString("protocolType", "CCC");
                bundle.putString("transactionCode", "");
                hciEventInfo.setExtra(bundle);
                return hciEventInfo;
            }
        } catch (InvalidTLVException e) {
            LogUtils.e("Invalid TLV, ", e);
            return null;
        } catch (TagNotFoundException e) {
            LogUtils.d("TAG not found, " + e.getMessage());
            return null;
        }
        return null;
    }

    private boolean isPhase3Completed(ByteArray additionalData) {
        if (additionalData == null || additionalData.length() < 4) {
            return false;
        }
        String p1 = Coder.bytesToHexString(additionalData.get(0));
        String p2 = Coder.bytesToHexString(additionalData.get(1));
        return TextUtils.equals(p1, PHASE_3_COMPLETED_P1) && TextUtils.equals(p2, PHASE_3_COMPLETED_P2);
    }

    private int isNeedActivate(ByteArray additionalData) {
        if (additionalData == null || additionalData.length() < 4) {
            return 0;
        }
        String p1 = Coder.bytesToHexString(additionalData.get(0));
        String p2 = Coder.bytesToHexString(additionalData.get(1));
        if (TextUtils.equals(p1, PHASE_4_COMPLETED_P1) && TextUtils.equals(p2, PHASE_4_COMPLETED_P2)) {
            return 1;
        }

        String transactionCode = Coder.bytesToHexString(additionalData.get(TRANSACTION_CODE_OFFSET));
        if (TextUtils.equals(p1, PHASE_3_COMPLETED_P1) && (
                TextUtils.equals(transactionCode, AUTH0_TRANSACTION_CODE_03)
                        || TextUtils.equals(transactionCode, AUTH0_TRANSACTION_CODE_04)
                        || TextUtils.equals(transactionCode, AUTH0_TRANSACTION_CODE_05))) {
            return 3;
        }

        return 0;
    }

    /**
     * Resolve contactless hci
     */
    private HciEventInfo parseContactlessHci(byte[] data) {
        try {
            ITLVValue logicalTlv = TLVParser.parseTLVValue(ByteArray.wrap(data));

            String keyId = logicalTlv.findTLV(ByteArray.wrap(TAG_KEY_ID)).getValue().toBytes().toString();

            ITLVValue vehicleStatusValue = logicalTlv.findTLV(ByteArray.wrap(TAG_VEHICLE_STATUS_CHANGED)).getValue();

            String functionId = vehicleStatusValue.findTLV(ByteArray.wrap(TAG_FUNCTION_ID)).getValue().toBytes().toString();
            if (!functionId.equals(FUNCTION_CENTRAL_LOCKING) && !functionId.equals(FUNCTION_LOCK_AND_SECURE)) {
                return null;
            }

            String actionId = vehicleStatusValue.findTLV(ByteArray.wrap(TAG_ACTION_ID)).getValue().toBytes().toString();
            if (!actionId.equals("50") && !actionId.equals("51")) {
                return null;
            }
            HciEventInfo hciEventInfo = new HciEventInfo(keyId, HciEventInfo.HciEventType.NonTransaction);
            boolean lockStatus = actionId.equals("50");

            int actionStatus = vehicleStatusValue.findTLV(ByteArray.wrap(TAG_ACTION_EXECUTION_STATUS))
                    .getValue().toBytes().toBytes()[0] & 0xFF;
            if (actionStatus < 0x10) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(KEY_VEHICLE_TRIGGERED_LOCK_STATUS, lockStatus);
                hciEventInfo.setExtra(bundle);
                return hciEventInfo;
            } else {
                return null;
            }
        } catch (InvalidTLVException | TagNotFoundException e) {
            LogUtils.e("parse contactless hci", e);
            return null;
        }
    }
}
