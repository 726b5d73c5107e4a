/*
 * Turns DCEP HCI events into HciEventInfo records. isSupport accepts two cases: account mode,
 * which uses the account AID, and software mode, which uses this handler's own AID with a start,
 * end or complete prefix. handleData then follows the same split. In account mode only a success
 * value yields a record. Otherwise complete events carry mapped error tips, and start or end
 * events are parsed as TLV data for amount, time and balance. TLV parse errors and missing tags
 * are logged and produce null.
 */
package com.miui.tsmclient.hcievent;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ResUtils;
import com.miui.tsmclient.util.StringUtils;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.exception.InvalidTLVException;
import com.tsmclient.smartcard.exception.TagNotFoundException;
import com.tsmclient.smartcard.terminal.APDUConstants;
import com.tsmclient.smartcard.tlv.ITLVObject;
import com.tsmclient.smartcard.tlv.ITLVValue;
import com.tsmclient.smartcard.tlv.TLVParser;

import java.util.HashMap;
import java.util.Map;

public class DCEPHciEventHandler implements IHciEventHandler {
    private static final ByteArray AID_DIGICCY = ByteArray.wrap(new byte[]{});

    private static final String PREFIX_COMPLETE = "";
    private static final String PREFIX_START = "01";
    private static final String PREFIX_END = "02";

    private static final String TAG_TRADE_TIME = "";
    private static final String TAG_TRADE_AMOUNT = "51";
    private static final String TAG_TRADE_BALANCE = "";
    private static final String TAG_TRADE_NUM = "";

    private static final String HCI_SUCCESS_VALUE = "9000";

    private static final int EXTRA_TRADE_TIME = 5;

    /**
     * Maps a status word, as hex text, to a pair of string resource names: the trade status, then
     * a sub-tip. It is filled once in the static block and only read in handleData.
     */
    private static Map<String, String[]> sErrorMap = new HashMap<>();

    static {
        sErrorMap.put("9302", new String[] {"dcep_hci_trade_status_fail",
                "dcep_hci_tip_paying_not_enough"});
        sErrorMap.put("9304", new String[] {"dcep_hci_trade_status_fail",
                "dcep_hci_tip_more_than_three"});
        sErrorMap.put("9401", new String[] {"dcep_hci_trade_status_balance_not_enough",
                "dcep_hci_tip_balance_not_enough"});
        sErrorMap.put("9402", new String[] {"dcep_hci_trade_status_balance_not_enough",
                "dcep_hci_tip_balance_not_enough"});
        sErrorMap.put("9403", new String[] {"dcep_hci_trade_status_balance_not_enough",
                "dcep_hci_tip_balance_not_enough"});
        sErrorMap.put("9404", new String[] {"dcep_hci_trade_status_balance_limited",
                "dcep_hci_tip_balance_limited"});
        sErrorMap.put("9405", new String[] {"dcep_hci_trade_status_balance_limited",
                "dcep_hci_tip_balance_limited"});
        sErrorMap.put("9406", new String[] {"dcep_hci_trade_status_balance_limited",
                "dcep_hci_tip_balance_limited"});

    }

    /**
     * Converts the hex tag to bytes and returns the raw value bytes. If the tag is absent,
     * TagNotFoundException propagates, and handleData turns it into a null result.
     */
    private byte[] getTagValue(ITLVValue value, String tag) throws TagNotFoundException {
        ITLVObject object = value.findTLV(ByteArray.wrap(Coder.hexStringToBytes(tag)));
        return object.getValue().toBytes().toBytes();
    }

    @Override
    public HciEventInfo handleData(byte[] aid, long time, byte[] hci) {
        try {
            String hciStr = Coder.bytesToHexString(hci);
            String aidStr = Coder.bytesToHexString(aid);
            // Account-mode events produce a record only when the value matches the success word.
            // Any other value falls through to return null.
            if (TextUtils.equals(aidStr, APDUConstants.AID_DCEP_ACCOUNT_MODE_STR)) {
                if (hciStr.startsWith(PREFIX_COMPLETE)) {
                    ITLVObject object = TLVParser.parse(ByteArray.wrap(hci));
                    // The whole payload is parsed as a single TLV object, and only its value text
                    // is compared against 9000.
                    if (TextUtils.equals(HCI_SUCCESS_VALUE, object.getValue().toBytes().toString())) {
                        HciEventInfo info = new HciEventInfo(APDUConstants.AID_DCEP_ACCOUNT_MODE_STR, time, false);
                        info.mStatus = 1;
                        info.mHciEventType = HciEventInfo.HciEventType.DCEP;
                        info.setTradeState(true);
                        return info;
                    }
                }
            } else {
                // For a complete event the record is always returned with status 1. If the value
                // is a known status word, the two resource names from sErrorMap are resolved into
                // a description and a sub_desc extra. An unknown value leaves both unset.
                if (hciStr.startsWith(PREFIX_COMPLETE)) {
                    HciEventInfo info = new HciEventInfo(Coder.bytesToHexString(aid), time, false);
                    info.mStatus = 1;
                    info.mHciEventType = HciEventInfo.HciEventType.DCEP;
                    ITLVObject object = TLVParser.parse(ByteArray.wrap(hci));
                    String[] tips = sErrorMap.get(object.getValue().toBytes().toString());
                    if (tips != null) {
                        info.setDescription(ResUtils.getString(EnvironmentConfig.getContext(), tips[0]));
                        Bundle bundle = new Bundle();
                        bundle.putString("sub_desc",
                                ResUtils.getString(EnvironmentConfig.getContext(), tips[1]));
                        info.setExtra(bundle);
                    }
                    return info;
                } else if (hciStr.length() >= 8) {
                    ITLVValue value = TLVParser.parseTLVValue(ByteArray.wrap(Coder.hexStringToBytes(hciStr.substring(8))));
                    int tradeAmount = Coder.bytesToInt(getTagValue(value, ""));

                    long tradeTime = StringUtils.formatDataFromString(Coder.bytesToHexString(getTagValue(value, TAG_TRADE_TIME)), "");
                    int tradeBalance = Coder.bytesToInt(getTagValue(value, TAG_TRADE_BALANCE));

                    int tradeExtraTime = 0;
                    // Only end events carry the extra count tag, so a start event never looks it
                    // up and cannot fail on its absence.
                    if (hciStr.startsWith(PREFIX_END)) {
                        tradeExtraTime = Coder.bytesToInt(getTagValue(value, TAG_TRADE_NUM));
                    }

                    // A parsed trade time of -1 or below falls back to the event time passed in.
                    HciEventInfo info = new HciEventInfo(Coder.bytesToHexString(aid), tradeTime > -1 ? tradeTime : time,
                            tradeAmount, tradeBalance, false);
                    info.mHciEventType = HciEventInfo.HciEventType.DCEP;
                    if (hciStr.startsWith(PREFIX_END)) {
                        // An end event whose count is below 5 gets the sub_desc tip. For example,
                        // a count of 3 attaches it and a count of 5 does not.
                        if (tradeExtraTime < EXTRA_TRADE_TIME) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sub_desc",
                                    ResUtils.getString(EnvironmentConfig.getContext(), "dcep_hci_tip_paying_less_than_five"));
                            info.setExtra(bundle);
                        }
                        // End events are marked status 1 and start events status 0.
                        info.mStatus = 1;
                    } else {
                        info.mStatus = 0;
                    }
                    return info;
                }
            }
        } catch (InvalidTLVException e) {
            LogUtils.e("handleData occurs exception", e);
        } catch (TagNotFoundException e) {
            LogUtils.e("handleData occurs exception", e);
        }
        return null;
    }

    @Override
    public boolean isSupport(byte[] aid, byte[] hci) {
        // The account-mode check and the software-mode check are independent, and either one is
        // enough for the event to be accepted.
        String hciStr = Coder.bytesToHexString(hci);
        boolean accountMode = APDUConstants.AID_DCEP_ACCOUNT_MODE_STR.equals(Coder.bytesToHexString(aid)) && hciStr.startsWith(PREFIX_COMPLETE);
        boolean isMatchAid = Coder.bytesToHexString(AID_DIGICCY.toBytes()).equals(Coder.bytesToHexString(aid));
        boolean isFormat = hciStr.startsWith(PREFIX_START) || hciStr.startsWith(PREFIX_END) || hciStr.startsWith(PREFIX_COMPLETE);
        boolean isSoftwareMode = isMatchAid && isFormat;
        return accountMode || isSoftwareMode;
    }
}
