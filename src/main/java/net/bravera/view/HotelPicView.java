/*
 * An image view that fetches its picture from the server when load is called. It requests the
 * HotelPicture endpoint with a GET and no parameters and reads the JSON reply. When Status is 1,
 * it downloads the first entry's SRC relative to Constant.host and shows it. The error and file
 * callbacks do nothing, and load never reads imageUrl, which is only stored and returned.
 */
package net.bravera.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.util.Constant;
import core.util.SilentLoadDataFromServer;
import core.util.SyncImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HotelPicView extends ImageView{
	
	private Context context;

	private SyncImageLoader syncImageLoader;
	
	private String imageUrl = "";
	
	public HotelPicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}

	public HotelPicView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HotelPicView(Context context) {
		this(context, null);
	}
	
	public void load()
	{
		
		String url = Constant.HotelPicture;
		HashMap<String, String> post = new HashMap<String, String>();
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null,
				new  SilentLoadDataFromServer.DataCallback() {
					
					@Override
					public void processFile(File file) {
						
					}
					
					@Override
					public void processData(String response) {
						try {
							JSONObject obj = JSON.parseObject(response);
							// A reply without Status unboxes null and throws. The outer catch logs
							// that, along with any parse failure.
							int code = obj.getInteger("Status");
							
							if(code == 1)
							{
								List<PicInfo> res  = JSON.parseArray(obj.getString("ds"), PicInfo.class);
								
								syncImageLoader = new SyncImageLoader();
								try {
									// An empty ds array makes get(0) throw. The inner catch takes
									// it, so the view keeps its current image.
									syncImageLoader.loadImage(0, Constant.host + res.get(0).getSRC(), new SyncImageLoader.OnImageLoadListener() {
										
										@Override
										public void onImageLoad(Integer t, Drawable drawable) {
											setImageDrawable(drawable);
										}
										
										@Override
										public void onError(Integer t) {
											
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void processError(String error) {
						
					}
				});
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	/**
	 * Target type for fastjson's mapping of each ds entry; only SRC is read.
	 */
	static class PicInfo {
		private String SRC;

		public String getSRC() {
			return SRC;
		}

		public void setSRC(String sRC) {
			SRC = sRC;
		}
		
	}
}
