// Stand-in for the card SDK's return-card account extra (com.miui.tsmclient.entity): the account a returned card's balance goes to, as the card's extras carry it.
package com.miui.tsmclient.entity;

import android.os.Bundle;

public class ReturnCardPayAccountExtra {
    public static final String PAY_ACCOUNT_TYPE_ALIPAY = "ALIPAY";
    public static final String PAY_ACCOUNT_TYPE_BANK = "BANK";
    public static final String KEY_PAY_ACCOUNT_TYPE = "pay_account_type";
    public static final String KEY_PAY_ACCOUNT_NUMBER = "pay_account_number";
    public static final String KEY_PAY_ACCOUNT_NAME = "pay_account_name";
    public static final String KEY_PAY_ACCOUNT_PHONE = "pay_account_phone";
    public static final String KEY_AUTH_CODE = "auth_code";
    public static final String KEY_RETURN_CARD_REASON_CODE = "return_card_reason_code";

    private final String mType;
    private String mAuthCode;
    private String mAccountNumber;
    private String mName;
    private String mPhone;

    /** An authorised account of the given type (e.g. Alipay) and its auth code. */
    public ReturnCardPayAccountExtra(String type, String authCode) {
        mType = type;
        mAuthCode = authCode;
    }

    /** A bank account typed in by the user. */
    public ReturnCardPayAccountExtra(String accountNumber, String name, String phone) {
        mType = PAY_ACCOUNT_TYPE_BANK;
        mAccountNumber = accountNumber;
        mName = name;
        mPhone = phone;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAY_ACCOUNT_TYPE, mType);
        if (mAuthCode != null) {
            bundle.putString(KEY_AUTH_CODE, mAuthCode);
        }
        if (mAccountNumber != null) {
            bundle.putString(KEY_PAY_ACCOUNT_NUMBER, mAccountNumber);
            bundle.putString(KEY_PAY_ACCOUNT_NAME, mName);
            bundle.putString(KEY_PAY_ACCOUNT_PHONE, mPhone);
        }
        return bundle;
    }
}
