package com.weltemex.pv.net;

/**
 * 服务器地址。实例的地址在getInstance时由HOST拼成，登录返回的ip改变HOST后随之生效
 */
public class URLs {

	/**
	 * 服务器地址，默认指向本机的服务器
	 */
	public static String HOST = "http://127.0.0.1:18080";

	public static String LOGIN_URL = HOST + "/login";

	public final String QUERY_ENTUSER_INFO = HOST + "/queryEntUserInfo";
	public final String QUERY_WARNING_COUNT = HOST + "/queryWarningCount";
	public final String UPDATE_CHANNEL_ID = HOST + "/updateChannelId";
	public final String UPDATE_WARNING_STATUS = HOST + "/updateWarningStatus";
	public final String QUERY_POWERPRICE_INFO = HOST + "/queryPowerPriceInfo";
	public final String QUERY_FACTORY_ENE = HOST + "/queryFactoryEne";
	public final String QUERY_ECC_INFO = HOST + "/queryEccInfo";
	public final String QUERY_ALL_ECC = HOST + "/queryAllEcc";
	public final String QUERY_ALL_MONITORINGPOINTS = HOST + "/queryAllMonitoringPoints";
	public final String QUERY_MONITOR_INFO = HOST + "/queryMonitorInfo";
	public final String HOME_CONSUMPTION_URL = HOST + "/homeConsumption";
	public final String QUERY_WARNING_INFO = HOST + "/queryWarningInfo";
	public final String QUERY_EVERY_ECC = HOST + "/queryEveryEcc";
	public final String QUERY_TIME_ENERGY = HOST + "/queryTimeEnergy";
	public final String QUERY_YEARENTENE_INFO = HOST + "/queryYearEntEneInfo";
	public final String QUERY_DERELATIONDATA_INFO = HOST + "/queryDerelationDataInfo";

	public static URLs getInstance() {
		return new URLs();
	}
}
