/*
 * Shows a paged list of sellers that the user narrows with area, category and distance dropdowns.
 * Picking an item stores its id in a filter field, then onRefresh closes the dropdown, retitles
 * its tab, empties the list and starts the refresh layout, whose callback resets to page 1 and
 * calls fillListView. fillListView posts the page, city, filters and location; the reply replaces
 * the list when flag is 0 and is appended when flag is 1, which load-more sets. The lifecycle
 * hooks share state: loadViewLayout builds the list and refresh layout, and findView builds the
 * menus that setListener and initData then use.
 */
package net.bravera.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import comm.mike.expandtabview.ExpandTabView;
import core.view.SingleDroupMenu;
import core.po.CommonPo;

import core.AppContext;
import core.activity.BaseActivity;
import core.dao.CityDataHelper;
import core.util.Constant;
import core.util.MyLogger;
import core.util.SilentLoadDataFromServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.AllSellerListAdapter;
import net.bravera.bean.ConfigParamlist;
import net.bravera.bean.SellerList;
import net.bravera.card.R;
import net.bravera.dialog.SearchPanDialog;

public class AllSellerListActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{
	private static final String TAG="AllSellerListActivity";
	private ExpandTabView expandTabView;
	private SingleDroupMenu classDropMenu,areaDroupMenu,distanceDropMenu;
	//总布局  
	private ViewGroup root;  
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private AllSellerListAdapter adapter;
	
	/**
	 * Page sent as "Page", starting at 1; a refresh sets it to 1, a load-more raises it before
	 * asking, and a failed load-more lowers it again.
	 */
	private int currentPage = 1;
	/**
	 * Request mode: 0 for a refresh or filter change, whose reply replaces the list; 1 for a
	 * load-more, whose reply is appended.
	 */
	private int	flag=0; 
	private ListView listView;
	/**
	 * Returned to the refresh layout on load-more; cleared when the server answers Status 5, set
	 * again by a refresh (and so by each filter change).
	 */
	private boolean isHasMore = true;
	/**
	 * Shows the loading helper until a reply parses; an exception while handling the reply leaves
	 * it true.
	 */
	private boolean isFirstLoad = true;
	private BGARefreshLayout refreshLayout;
public static Boolean refresh = false;

	/**
	 * Dropdown items for area, category and distance, built in initData; classData grows again
	 * when the category reply arrives.
	 */
	private ArrayList<CommonPo> areaData = new ArrayList<>();
	private ArrayList<CommonPo> classData = new ArrayList<>();
	private ArrayList<CommonPo> distanceData = new ArrayList<>();
	private String city = "";
	/**
	 * Current filters that fillListView posts as TradeName, KM, Area and Name; the dropdown
	 * listeners store the chosen id here.
	 */
	private String category = "";
	private String distance = "";
	private String area = "";
	private String keyWord = "";
	private EditText search_et;
	/**
	 * Builds the list on an empty adapter and makes this activity the refresh layout's delegate,
	 * so pull-to-refresh and load-more reach the two BGA callbacks at the end.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.seller_list);
		   refreshLayout = (BGARefreshLayout)findViewById(R.id.refreshLayout);
		   initRefreshLayout(refreshLayout);
		   initLoadViewHelper(refreshLayout);
		   refreshLayout.setDelegate(this); 
		
		listView = (ListView)findViewById(R.id.listView);
		 adapter = new AllSellerListAdapter(context, new ArrayList<SellerList>());
		listView.setAdapter(adapter);
		hideSoftInput();
	}
	/**
	 * Creates the three dropdown menus and hands them, with their tab titles, to the tab view.
	 */
	@Override
	protected void findView() {
		head_goback = (ImageView)findViewById(R.id.head_goback);
		search_et = (EditText)findViewById(R.id.search_et);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);  
		areaDroupMenu = new SingleDroupMenu(context); 
		classDropMenu = new SingleDroupMenu(context);
		distanceDropMenu = new SingleDroupMenu(context);
        // Order must match mTextArray below: getPosition's index is used as the tab index for
        // setTitle.
        mViewArray.add(areaDroupMenu); 
        mViewArray.add(classDropMenu); 
        mViewArray.add(distanceDropMenu); 
        ArrayList<String> mTextArray = new ArrayList<String>();  
        mTextArray.add("区域"); 
        mTextArray.add("分类");  
        mTextArray.add("附近");  
        expandTabView.setValue(mTextArray, mViewArray); 
       
	}

	@Override
	protected void setListener() {
		search_et.setOnClickListener(this);
		head_goback.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item comes from the list's own adapter; a null item opens nothing, otherwise
				// it is passed to SellerDetailActivity as "data".
				SellerList vo = (SellerList) arg0.getAdapter().getItem(arg2);
				if(vo!=null)
				{
					Intent intent = new Intent(context,SellerDetailActivity.class);
					intent.putExtra("data", vo);
					context.startActivity(intent);
				}
			}
		});
		// Each listener stores the choice in its filter field before calling onRefresh, so the
		// request that follows already carries it; e.g. picking "500米" sets distance to "0.5",
		// which is posted as KM.
		areaDroupMenu.setOnSelectListener(new SingleDroupMenu.OnSelectListener(){
            // The first argument is the selected item's id, stored here as the area filter.
            public void getValue(String id, String showText) {
            	area = id;
               onRefresh(areaDroupMenu, showText);
            }
        });
		classDropMenu.setOnSelectListener(new SingleDroupMenu.OnSelectListener() {
            @Override
            public void getValue(String id, String showText) {
            	category = id;
                onRefresh(classDropMenu, showText);
            }
        });
		distanceDropMenu.setOnSelectListener(new SingleDroupMenu.OnSelectListener() {
            @Override
            public void getValue(String distance1, String showText) {
            	distance = distance1;
                onRefresh(distanceDropMenu, showText);
            }
        });
		
	}

	 /**
	  * Puts the list in replace mode, closes the open dropdown, empties the list and starts the
	  * refresh layout, which reloads from page 1.
	  */
	 private void onRefresh(View view, String showText) {  
	        flag = 0;
	        expandTabView.onPressBack();  
	        int position = getPosition(view);  
	        // The tab is retitled only when the chosen text differs; a view not in mViewArray
	        // gives -1 and leaves all titles as they are.
	        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {  
	        	if(position ==0)
	        	{
	        			expandTabView.setTitle(showText, 0);
	        	}
	        	else
	            expandTabView.setTitle(showText, position);  
	        }  
	        adapter.clear();
	        refreshLayout.beginRefreshing();
	    }
	    /**
	     * Matches by reference against the menus added in findView, so distanceDropMenu gives 2
	     * and any other view gives -1.
	     */
	    private int getPosition(View tView) {  
	        for (int i = 0; i < mViewArray.size(); i++) {  
	            if (mViewArray.get(i) == tView) {  
	                return i;  
	            }  
	        }  
	        return -1;  
	    }  
	    
	/**
	 * Fills the area and distance menus at once, asks for categories in the background, then loads
	 * page 1.
	 */
	@Override
	protected void initData() {
		areaData.add(SingleDroupMenu.getPo("", "全部"));
		CommonPo po= new CommonPo();
		po.setId("");
		po.setName("全部");
		classData.add(po);
		// Area items use the area name as both id and text, so Area is posted as the name.
		List<String> lsArea = CityDataHelper.getAllArea(AppContext.city);
		for(String string:lsArea)
		{
			areaData.add(SingleDroupMenu.getPo(string, string));
		}
		areaDroupMenu.init(areaData);
		// Distance ids are the values posted as KM, e.g. "1" for the 1000米 item.
		distanceData.add(SingleDroupMenu.getPo("", "智能排序"));
		distanceData.add(SingleDroupMenu.getPo("0.1", "100米"));
		distanceData.add(SingleDroupMenu.getPo("0.5", "500米"));
		distanceData.add(SingleDroupMenu.getPo("1", "1000米"));
		distanceData.add(SingleDroupMenu.getPo("3", "3000米"));
		distanceData.add(SingleDroupMenu.getPo("5", "5000米"));
		distanceDropMenu.init(distanceData);
		// The class menu is initialised only when the category reply arrives with Status 1.
		initSellerClass();
		fillListView();
}

	/**
	 * Posts the current page and all filters, plus coordinates only when AppContext.location is
	 * set, then applies the reply in the mode that flag holds.
	 */
	private void fillListView() {
		String url = Constant.BusinessList;
		HashMap<String, String> post = new HashMap<>();
		// Concatenation with "" turns a null value into the text "null", e.g. a null
		// AppContext.city posts City=null.
		post.put("Page", currentPage+"");
		post.put("City", AppContext.city+"");
		post.put("Area", area+"");
		post.put("Name", keyWord+"");
		post.put("TradeName", category+"");
		post.put("KM", distance+"");
		if(AppContext.location!=null)
		{
		post.put("MyLat", AppContext.location.getLatitude()+"");
		post.put("MyLng", AppContext.location.getLongitude()+"");
		}
		if(isFirstLoad)
			helper.showLoading("正在努力加载");
		getDataFromServer(url,post,"post",null, new DataCallback() {
			@Override
			public void processData(String response) {
				// Indicators stop before parsing, so they end even when the reply cannot be read.
				helper.restore();
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				try {
					JSONObject obj = JSON.parseObject(response);
					// Status 1 carries a page in "ds"; Status 5 means no more results; other
					// statuses change nothing but give a load-more's page back.
					if(obj.getInteger("Status")==1)
					{
						List<SellerList> lsSeller =  JSON.parseArray(obj.getString("ds"), SellerList.class);
						if(flag == 1) {
							adapter.addAll(lsSeller);
						}else{
							adapter.clear();
							adapter.addAll(lsSeller);
						}
						
					}
					else if (obj.getInteger("Status")==5) {
						// The no-results toast appears only when the list is empty, e.g. a filter
						// that matches nothing on page 1; load-more then stays off until the next
						// refresh.
						if(adapter.getCount() == 0)
							showToastMsg("没有信息");
						isHasMore = false;
					}
					else if(flag == 1) {
						currentPage--;
					}
					isFirstLoad = false;
				} catch (Exception e) {
					// A failed or unreadable reply: a load-more gives its page back, so the next
					// one asks for it again.
					if(flag == 1)
						currentPage--;
					showToastMsg("请求错误");
					e.printStackTrace();
				}
			}
		},"",false,true);
	}
	/**
	 * Fetches categories with the silent loader and adds one item per entry, using its param name
	 * as both id and text, so TradeName is posted as that name; failures are only logged or
	 * ignored.
	 */
	private void initSellerClass() {
		String url = Constant.ConfigParamlist;
		HashMap<String, String> post = new HashMap<>();
		post.put("page", "1");
		SilentLoadDataFromServer.getDataFromServer(context,url,post,"get",null, new SilentLoadDataFromServer.DataCallback() {
			@Override
			public void processData(String response) {
				try {
					JSONObject obj = JSON.parseObject(response);
					if(obj.getInteger("Status")==1)
					{
						List<ConfigParamlist> res =  JSON.parseArray(obj.getString("ds"), ConfigParamlist.class);
						for(ConfigParamlist configParamlist : res)
						{
							CommonPo po= new CommonPo();
							po.setId(configParamlist.getParamName());
							po.setName(configParamlist.getParamName());
							classData.add(po);
						}
						classDropMenu.init(classData);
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
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_goback:
			finish();	
			break;
		case R.id.search_et:
			SearchPanDialog dialog =new SearchPanDialog(context);
			dialog.show();
		default:
			break;
		}
		
	} 
	
	 @Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
	  // back key closes an open dropdown before leaving the screen
	  if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) 
	  {
		  MyLogger.d(TAG,expandTabView.getPopupWindow()+"");
	   if(expandTabView.getPopupWindow()!=null&&expandTabView.getPopupWindow().isShowing())
	   {
		   expandTabView.getPopupWindow().dismiss(); 
	    return true; 
	   }
	   else{
	    return super.dispatchKeyEvent(event);
	   }
	  }
	  return super.dispatchKeyEvent(event);
	 }
	/**
	 * Resets to page 1 in replace mode and allows load-more again before fetching.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		fillListView();	
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Past the last page nothing more is requested.
		if(!isHasMore)
			return false;
		// Raises the page and switches to append mode before fetching; isHasMore is true at the
		// return, since the false case returned above.
		currentPage ++;
		flag = 1;
		fillListView();
		return isHasMore;
	}
}
