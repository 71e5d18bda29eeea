/*
 * Holds one contact record between a shipper and a driver: the driver's name, the virtual and real
 * call numbers, both phone numbers, the call duration, the last message time, the contact count
 * and the truck's plate, type and length. Every field is a String that starts as "", and each pair
 * of getter and setter reads or writes exactly one field, so the object does no parsing or
 * checking of its own.
 */
package com.example.zckp.mybmodel;

public class ManYunBaoRelationshipRecord extends BaseModel {
    private String driverName = "";
    private  String  virtualCallNumber = "";
    private  String  shipperPhoneNumber = "";
    private  String  driverPhoneNumber = "";
    private  String  realCallNumber = "";
    /**
     * Kept as plain text; no unit or format is enforced here, so any arithmetic on it must parse
     * it first.
     */
    private  String  callDuration = "";
    private  String  lastMessageTime = "";
    /**
     * A String, not a number: numeric use needs parsing, for example
     * CalculateUtils.getCustomInteger, which turns "", null or non-numeric text into 0 and "3"
     * into 3.
     */
    private  String  contactNum = "";
    private  String  truckPlate = "";
    private  String  truckType = "";
    /**
     * Also text; CalculateUtils.getCustomDouble would read "4.2" as 4.2 and return 0 for an empty
     * value.
     */
    private  String  truckLength = "";

    public String getCallDuration() {
        return callDuration;
    }

    public String getContactNum() {
        return contactNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getRealCallNumber() {
        return realCallNumber;
    }

    public String getShipperPhoneNumber() {
        return shipperPhoneNumber;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public String getTruckPlate() {
        return truckPlate;
    }

    public String getTruckType() {
        return truckType;
    }

    public String getVirtualCallNumber() {
        return virtualCallNumber;
    }

    /**
     * Setters store their argument as given, so passing null replaces the "" default and later
     * getters return null.
     */
    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setRealCallNumber(String realCallNumber) {
        this.realCallNumber = realCallNumber;
    }

    public void setShipperPhoneNumber(String shipperPhoneNumber) {
        this.shipperPhoneNumber = shipperPhoneNumber;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public void setTruckPlate(String truckPlate) {
        this.truckPlate = truckPlate;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public void setVirtualCallNumber(String virtualCallNumber) {
        this.virtualCallNumber = virtualCallNumber;
    }

    @Override
    public String getfilterStr() {
        // Returns null, so callers of getfilterStr must handle null.
        return null;
    }
}
