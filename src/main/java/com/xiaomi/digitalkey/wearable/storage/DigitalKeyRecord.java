/*
 * Holds the stored state of one digital key as a Serializable value object. The key id is fixed at
 * construction, and the vehicle, brand, slot, Bluetooth, sharing and endpoint-config data are
 * filled in through setters and read back through matching getters. No method validates or copies
 * anything: each setter stores the reference it is given and each getter returns it, so byte
 * arrays and the EPConfig stay shared with callers.
 */
package com.xiaomi.digitalkey.wearable.storage;

import com.welderex.wear.ByteUtils;
import com.xiaomi.digitalkey.wearable.EPConfig;

import java.io.Serializable;

public class DigitalKeyRecord implements Serializable {
    /**
     * Fixed serialization version. Changing it makes records serialized earlier fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 120510L;

    /**
     * Fields are package-private, so other classes in this storage package can read or write them
     * directly without going through the setters.
     */
    String mBrandId;
    byte[] mDuplicateVehicleIdKeyId;
    byte[] mDuplicateVehicleIdTerminationAttestation;
    EPConfig mEndpointConfig;
    String mFASlotId;
    String mFriendlyName;
    String mKeyId;
    String mKeyStage;
    String mKeyType;
    String mShareRecordServerData;
    String mShareRecordLocalData;
    String mSlotId;
    String mVehicleId;
    String mVehicleOemId;
    String mVehiclePairedStatus;
    String mBTAddr;
    String mBTPubAddr;
    String mIKR;
    String mBrandName;
    boolean mIsUwbSwitchOn;

    /**
     * Any field not set here starts at its Java default, null for references and arrays. A new
     * record therefore has no brand, slot or EPConfig until a setter supplies one.
     */
    public DigitalKeyRecord(byte[] keyId) {
        mBTAddr = null;
        mBTPubAddr = null;
        mIKR = null;
        mVehiclePairedStatus = null;
        // UWB starts switched on, so getIsUwbSwitchOn returns true until setIsUwbSwitchOn(false)
        // is called.
        mIsUwbSwitchOn = true;
        // The key id is kept as the string ByteUtils.bytesToString gives for the bytes. The class
        // has no setter for it, so outside this package it stays fixed once constructed.
        mKeyId = ByteUtils.bytesToString(keyId);
    }

    public String getBTAddr() {
        return this.mBTAddr;
    }

    public String getBrandId() {
        return this.mBrandId;
    }

    public String getBrandName() {
        return this.mBrandName;
    }

    public byte[] getDuplicateVehicleIdKeyId() {
        return this.mDuplicateVehicleIdKeyId;
    }

    public byte[] getDuplicateVehicleIdTerminationAttestation() {
        return this.mDuplicateVehicleIdTerminationAttestation;
    }

    public EPConfig getEPConfig() {
        return this.mEndpointConfig;
    }

    public String getFASlotId() {
        return this.mFASlotId;
    }

    public String getFriendlyName() {
        return this.mFriendlyName;
    }

    /**
     * Reads the field named mIKR, the same field setIRK writes.
     */
    public String getIRK() {
        return this.mIKR;
    }

    public boolean getIsUwbSwitchOn() {
        return this.mIsUwbSwitchOn;
    }

    public String getKeyId() {
        return this.mKeyId;
    }

    public String getKeyStage() {
        return this.mKeyStage;
    }

    public String getKeyType() {
        return this.mKeyType;
    }

    public String getLocalShareData() {
        return this.mShareRecordLocalData;
    }

    /**
     * Returns mVehiclePairedStatus, which stays null until setParingStatus is called.
     */
    public String getParingStatus() {
        return this.mVehiclePairedStatus;
    }

    public String getPublicBTAddr() {
        return this.mBTPubAddr;
    }

    public String getServerShareRecordData() {
        return this.mShareRecordServerData;
    }

    public String getSlotId() {
        return this.mSlotId;
    }

    public String getVehicleOemId() {
        return this.mVehicleOemId;
    }

    public void setBTAddress(String btaddr) {
        this.mBTAddr = btaddr;
    }

    public void setBrandId(String brandId) {
        this.mBrandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public void setDuplicateVehicleIdKeyId(byte[] keyId) {
        this.mDuplicateVehicleIdKeyId = keyId;
    }

    public void setDuplicateVehicleIdTerminationAttestation(byte[] terminationAttestation) {
        this.mDuplicateVehicleIdTerminationAttestation = terminationAttestation;
    }

    public void setEPConfig(EPConfig endpointConfig) {
        this.mEndpointConfig = endpointConfig;
    }

    public void setFASlotId(String fASlotId) {
        this.mFASlotId = fASlotId;
    }

    public void setFriendlyName(String friendlyName) {
        this.mFriendlyName = friendlyName;
    }

    public void setIRK(String iKR) {
        this.mIKR = iKR;
    }

    public void setIsUwbSwitchOn(boolean isUwbSwitchOn) {
        this.mIsUwbSwitchOn = isUwbSwitchOn;
    }

    public void setKeyStage(String keyStage) {
        this.mKeyStage = keyStage;
    }

    public void setKeyType(String keyType) {
        this.mKeyType = keyType;
    }

    public void setLocalShareData(String shareData) {
        this.mShareRecordLocalData = shareData;
    }

    public void setParingStatus(String paringStatus) {
        this.mVehiclePairedStatus = paringStatus;
    }

    public void setPublicBTAddress(String btAddress) {
        this.mBTPubAddr = btAddress;
    }

    public void setServerShareRecordData(String shareRecordServerData) {
        this.mShareRecordServerData = shareRecordServerData;
    }

    public void setSlotId(String slotId) {
        this.mSlotId = slotId;
    }

    public void setVehicleOemId(String vehicleOemId) {
        this.mVehicleOemId = vehicleOemId;
    }

    @Override
    public String toString() {
        // Prints only the key id, Bluetooth address, pairing status, brand id and vehicle OEM id.
        // A null field prints as "null".
        return "KeyId: " + this.mKeyId + " address: " + this.mBTAddr + " status: " + this.mVehiclePairedStatus + "brandId: " + this.mBrandId + "vehicleOemId: " + this.mVehicleOemId;
    }
}
