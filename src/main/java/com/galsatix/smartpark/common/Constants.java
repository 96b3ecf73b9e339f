/*
 * Server URLs formed by appending paths to BASE_URL. All of them are fixed when the class first
 * initializes, so the park.server system property must be set before Constants is first used.
 */
package com.galsatix.smartpark.common;

public class Constants {
    /**
     * The parking server's base address; the setting park.server points it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("park.server", "http://localhost:18080/");

    /** 首页数据：停车中的记录和附近停车场 */
    public static final String HOME_PARKING_INFO = BASE_URL + "park/home";
    /** 扫码充电 */
    public static final String QUERY_SCAN_CHARGE = BASE_URL + "charge/scan";
    /** H5 充电状态页 */
    public static final String SCAN_CHARGE_STATE = BASE_URL + "h5/chargeState.html";
    /** H5 引导泊车页 */
    public static final String PARK_BOOT_PARK_INFO = BASE_URL + "h5/bootPark.html";
}
