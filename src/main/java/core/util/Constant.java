package core.util;

/**
 * Server addresses. host comes from the system property card.host (e.g. the stand-in server stubserver.CardServer),
 * else the app's own server; every call is host + "/phone/" + its name + ".htm".
 */
public class Constant {
	public static String host = System.getProperty("card.host", "http://203.0.113.10:9088/cardApp");
	public static String tel = "400-000-0000";
	public static String V1BusinessLco1 = host + "/page/V1BusinessLco1.htm";
	public static String login_phone = host + "/phone/login_phone.htm";
	public static String register_phone = host + "/phone/register_phone.htm";
	public static String AccountGetKey = host + "/phone/AccountGetKey.htm";
	public static String AccountIsKey = host + "/phone/AccountIsKey.htm";
	public static String GetKeyBack = host + "/phone/GetKeyBack.htm";
	public static String GetBackPWD = host + "/phone/GetBackPWD.htm";
	public static String ChangePWD = host + "/phone/ChangePWD.htm";
	public static String AdvicesAddInfo = host + "/phone/AdvicesAddInfo.htm";
	public static String MemberInfo = host + "/phone/MemberInfo.htm";
	public static String APIMember = host + "/phone/APIMember.htm";
	public static String CardsList = host + "/phone/CardsList.htm";
	public static String CardsAdd = host + "/phone/CardsAdd.htm";
	public static String CardsInfo = host + "/phone/CardsInfo.htm";
	public static String ArticlesCardCategory = host + "/phone/ArticlesCardCategory.htm";
	public static String ArticlesServiceNet = host + "/phone/ArticlesServiceNet.htm";
	public static String ArticlesList = host + "/phone/ArticlesList.htm";
	public static String MessageList = host + "/phone/MessageList.htm";
	public static String MessageInfo = host + "/phone/MessageInfo.htm";
	public static String getTopAdvert = host + "/phone/getTopAdvert.htm";
	public static String goldStoreList = host + "/phone/goldStoreList.htm";
	public static String goldStoreDetail = host + "/phone/goldStoreDetail.htm";
	public static String BusinessList = host + "/phone/BusinessList.htm";
	public static String ConfigParamlist = host + "/phone/ConfigParamlist.htm";
	public static String BusinessInfo = host + "/phone/BusinessInfo.htm";
	public static String BusinessPictureInfo = host + "/phone/BusinessPictureInfo.htm";
	public static String BusinessActivityBusinessList = host + "/phone/BusinessActivityBusinessList.htm";
	public static String BusinessActivitylist = host + "/phone/BusinessActivitylist.htm";
	public static String HotelPicture = host + "/phone/HotelPicture.htm";
}
