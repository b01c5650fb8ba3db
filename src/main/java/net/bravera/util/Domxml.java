/*
 * Fetches a province list with a blocking HTTP GET and reads the XML reply with a pull parser,
 * appending one ProvinceBean per string element to the caller's list. It blocks the calling thread
 * until the whole reply is read.
 */
package net.bravera.util;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import net.bravera.Vo.ProvinceBean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

//provincelist的解析
public class Domxml {

	private	 String PROVINCE_URL = "http://webservice.webxml.com.cn/WebServices/WeatherWS.asmx/getRegionProvince";
	
	
	private static Domxml tools = null;
	/**
	 * Creates the single shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static Domxml getDomTools() {
		if (tools == null) {
			tools = new Domxml();
			return tools;
		}
		return tools;
	}
	/**
	 * Fills and returns the very list it is given; on any exception it returns that list holding
	 * only the entries added before the failure.
	 */
	public ArrayList<ProvinceBean> getProvinceList(ArrayList<ProvinceBean> parentData) {
		DefaultHttpClient client = new DefaultHttpClient();
		final HttpUriRequest req = new HttpGet(PROVINCE_URL);
		try {
			HttpResponse res = client.execute(req);
			HttpEntity entity = res.getEntity();
			if (entity !=null&&entity.getContentLength() <=0) {
			}
			InputStream inputStream = entity.getContent();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int types = parser.getEventType();
			while (types != XmlPullParser.END_DOCUMENT) {
				switch (types) {
				case XmlPullParser.START_TAG:
					if ("string".equals(parser.getName())) {
						String provinceStr = parser.nextText();
						ProvinceBean wbean = new ProvinceBean();
					    // Splits the text at the first comma: for "X,5" the name is "X" and 5 is
					    // only parsed and printed. Text with no comma makes substring throw, which
					    // ends the parse; a non-numeric tail does the same through Long.valueOf.
					    int n=provinceStr.indexOf(',');
					    wbean.setProvinceName(provinceStr.substring(0,n));
				        System.out.println("999999999999999" + Long.valueOf(provinceStr.substring(n+1)));
						parentData.add(wbean);
					}
					break;
				}
				types = parser.next();
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also closes the connection and its stream when parsing stopped on an exception.
			client.getConnectionManager().shutdown();
		}
		System.out.println("data:::" + parentData);
		return parentData;
	}
	

}
