/*
 * One parking lot from the home response's parkingList, filled by Gson matching field names to
 * JSON keys, so spellings such as parkLongtitude must match the server's keys exactly. All values
 * stay strings, and a key missing from the JSON leaves its field null. Callers convert the values
 * when they use them: fees through StringUtils, and coordinates through LatLonPointBean's String
 * constructor, which throws on empty or null text.
 */
package com.galsatix.smartpark.bean;

import java.util.List;

/**
 * 停车场, as the server sends it: range in metres, fees in fen.
 */
public class ParkingNewInfo {
    private String parkNo;
    private String parkName;
    private String address;
    private String parkType;
    /**
     * Kept as the server's raw string; no boolean conversion is made.
     */
    private String ifBook;
    private String freeTime;
    /**
     * An empty value converts to "0.00" through StringUtils.convertPennyToYuan, while non-numeric
     * text makes BigDecimal throw.
     */
    private String firstRoundFee;
    private String balanceSpaceNum;
    private String totalSpaceNum;
    private String freeChargingPile;
    private String totalChargingPile;
    private String range;
    /**
     * Fed to LatLonPointBean's String constructor, which throws on an empty or null value.
     */
    private String parkLatitude;
    private String parkLongtitude;
    private String gps;
    private String billRuleId;
    /**
     * Null rather than an empty list when the response omits the key.
     */
    private List<String> labelList;

    public String getParkNo() {
        return parkNo;
    }

    public String getParkName() {
        return parkName;
    }

    public String getAddress() {
        return address;
    }

    public String getParkType() {
        return parkType;
    }

    public String getIfBook() {
        return ifBook;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public String getFirstRoundFee() {
        return firstRoundFee;
    }

    public String getBalanceSpaceNum() {
        return balanceSpaceNum;
    }

    public String getTotalSpaceNum() {
        return totalSpaceNum;
    }

    public String getFreeChargingPile() {
        return freeChargingPile;
    }

    public String getTotalChargingPile() {
        return totalChargingPile;
    }

    public String getRange() {
        return range;
    }

    public String getParkLatitude() {
        return parkLatitude;
    }

    public String getParkLongtitude() {
        return parkLongtitude;
    }

    public String getGps() {
        return gps;
    }

    public String getBillRuleId() {
        return billRuleId;
    }

    public List<String> getLabelList() {
        return labelList;
    }
}
