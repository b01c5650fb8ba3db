/*
 * Searches sellers by keyword and lets the user narrow the results by area, category and distance,
 * listing them page by page in a pull-to-refresh list. Each drop-down choice stores its id in a
 * filter field, closes the tab panel and starts a refresh. The refresh callback resets paging and
 * calls fillListView, which posts the keyword, filters, page and location and fills the adapter
 * from the reply. Loading more raises the page and sets flag so that the reply is appended, while
 * a Status 5 reply turns isHasMore off and stops further pages. Tapping a row opens
 * SellerDetailActivity with that seller.
 */
package net.bravera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import comm.mike.expandtabview.ExpandTabView;
import core.view.SingleDroupMenu;
import core.po.CommonPo;

import core.AppContext;
import core.activity.BaseActivity;
import core.dao.CityDataHelper;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.AllSellerListAdapter;
import net.bravera.bean.ConfigParamlist;
import net.bravera.bean.SellerList;
import net.bravera.card.R;
import net.bravera.dialog.SearchPanDialog;

/**
 * Acts as its own click listener and as the delegate that the refresh layout calls for
 * pull-to-refresh and load-more.
 */
public class SellerSearchActivity extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{
	private static final String TAG = "SellerSearchActivity";
	public static Boolean refresh=false;
	private BGARefreshLayout refreshLayout;
	private ListView listView;
	private AllSellerListAdapter adapter;
	private EditText search_et;
	private ImageView head_goback;
	private TextView search;
	private ExpandTabView expandTabView;
	/**
	 * The three drop-down menus in tab order. getPosition matches a menu against this list by
	 * identity, so index 0 is area, 1 is category and 2 is distance.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private SingleDroupMenu areaDroupMenu;// 区域
	private SingleDroupMenu classDropMenu;// 类别
	private SingleDroupMenu distanceDropMenu;// 距离
	/**
	 * Area menu items: 全部 with an empty id, then one entry for each area of AppContext.city.
	 */
	private ArrayList<CommonPo>areaData=new ArrayList<CommonPo>();
	/**
	 * Category menu items: 全部 with an empty id, then the names from the config request, added only
	 * when that request succeeds.
	 */
	private ArrayList<CommonPo>classData=new ArrayList<CommonPo>();
	/**
	 * The filter fields start empty, the same id that the 全部 and 智能排序 entries carry; fillListView
	 * sends them as KM, Area and TradeName.
	 */
	private String distance="";
	private String area="";
	private String category="";//类别 id
	/**
	 * One-based page sent as Page. Load-more raises it before the request, and the reply handler
	 * lowers it again when that request fails.
	 */
	private int currentPage=1;
	private String keyWord;
	// 1: append the loaded page, 0: replace the list
	private int flag=0;
	/**
	 * Set to false when the server answers Status 5 and back to true by a refresh (and so by each
	 * filter change); returned from the load-more callback.
	 */
	private boolean isHasMore=true;
	private boolean isFirstLoad=true;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.seller_search);
		// The extras and the "key" value must both be present, because initData calls
		// keyWord.length().
		keyWord=this.getIntent().getExtras().getString("key");
		hideSoftInput();
	}

	@Override
	protected void findView() {
		search_et=(EditText)findViewById(R.id.search_et);
		head_goback=(ImageView)findViewById(R.id.head_goback);
		search=(TextView)findViewById(R.id.search);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		areaDroupMenu = new SingleDroupMenu(context);
		classDropMenu = new SingleDroupMenu(context);
		distanceDropMenu = new SingleDroupMenu(context);
		mViewArray.add(areaDroupMenu);
		mViewArray.add(classDropMenu);
		mViewArray.add(distanceDropMenu);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("分类");
		mTextArray.add("附近");
		// Titles pair with mViewArray by index, so both lists must keep the same order.
		expandTabView.setValue(mTextArray, mViewArray);
		
	}

	@Override
	protected void setListener() {
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		// Installs a refresh header with the load-more footer enabled; see initRefreshLayout
		// below.
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		listView=(ListView)findViewById(R.id.listView);
		// The adapter starts empty, and each reply in fillListView fills it.
		adapter=new AllSellerListAdapter(context, new ArrayList<SellerList>());
		listView.setAdapter(adapter);
		head_goback.setOnClickListener(this);
		search_et.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rows come straight from the adapter, so position indexes the loaded sellers; a
				// null item opens nothing.
				SellerList vo=(SellerList) parent.getAdapter().getItem(position);
				if(vo!=null){
					Intent intent=new Intent(context, SellerDetailActivity.class);
					intent.putExtra("data", vo);
					context.startActivity(intent);
				}	
			}
		});
		areaDroupMenu.setOnSelectListener(new SingleDroupMenu.OnSelectListener() {
			
			@Override
			public void getValue(String id, String showText) {
				// Area stores the item id: "" for 全部, the area name otherwise.
				area=id;
				onRefresh(areaDroupMenu, showText);	
			}
		});
		classDropMenu.setOnSelectListener(new SingleDroupMenu.OnSelectListener() {
			
			@Override
			public void getValue(String id, String showText) {
				// Category ids are the config parameter names, so the chosen name is sent as
				// TradeName, and 全部 sends its empty id.
				category=id;
				onRefresh(classDropMenu, showText);
				
			}
		});
		
		distanceDropMenu.setOnSelectListener(new SingleDroupMenu.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				// Qualified with SellerSearchActivity.this because the parameter shadows the
				// field.
				SellerSearchActivity.this.distance=distance;
				
				onRefresh(distanceDropMenu, showText);
			}
		});

		
	}

	@Override
	protected void initData() {
		search_et.setText(keyWord);
		// Puts the cursor after the keyword, for example at 3 for a three-character keyword.
		search_et.setSelection(keyWord.length());
		areaData.add(SingleDroupMenu.getPo("", "全部")) ;

		CommonPo po=new CommonPo();
		po.setId("");
		po.setName("全部");
		classData.add(po);
	
		// Areas come from the local city data for AppContext.city, and each name serves as both
		// the id sent as Area and the label.
		List<String> lsArea=CityDataHelper.getAllArea(AppContext.city);

		for (String string : lsArea) {
		areaData.add(SingleDroupMenu.getPo(string, string)) ;
		}
		areaDroupMenu.init(areaData);
	
		// Ids are kilometres sent as KM, e.g. "0.5" for 500米. The empty id ("智能排序") sends KM as an
		// empty string.
		distanceData.add(SingleDroupMenu.getPo("", "智能排序")) ;
		distanceData.add(SingleDroupMenu.getPo("0.1", "100米")) ;
		distanceData.add(SingleDroupMenu.getPo("0.5", "500米")) ;
		distanceData.add(SingleDroupMenu.getPo("1", "1000米")) ;
		distanceData.add(SingleDroupMenu.getPo("3", "3000米")) ;
		distanceData.add(SingleDroupMenu.getPo("5", "5000米")) ;
		distanceDropMenu.init(distanceData);
		// initSellerClass loads categories asynchronously while fillListView asks for page 1 with
		// the initial filters, so the two replies may arrive in either order.
		initSellerClass();
		fillListView();	
	}
	/**
	 * Called on every menu choice after the filter field has been set. It closes the open tab
	 * panel, writes the chosen label into that tab's title when it differs, empties the list, and
	 * starts the refresh whose delegate callback reloads from page 1 with the new filters.
	 */
	private void onRefresh(View view,String showText) {
		flag=0;
		expandTabView.onPressBack();
		int position=getPosition(view);
		// position is -1 only for a view that is not in mViewArray, and then the titles are left
		// alone.
		if(position>=0&&!expandTabView.getTitle(position).equals(showText)){
			if(position==0){
				expandTabView.setTitle(showText, 0);
			}else{
				expandTabView.setTitle(showText, position);
			}
		}
		// Emptied here so that rows from the old filters don't stay visible while the new request
		// is in flight.
		adapter.clear();
		refreshLayout.beginRefreshing();
	
	}
	/**
	 * Although it is declared between methods, it is initialized with the other fields at
	 * construction, before initData fills it.
	 */
	private ArrayList<CommonPo>distanceData=new ArrayList<CommonPo>();
	/**
	 * Finds a menu's tab index by reference and returns -1 if it isn't one of the three menus.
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
	 * Requests page currentPage with the current keyword and filters. The caller sets flag
	 * beforehand, and in the reply flag decides whether rows are appended or replace the list.
	 */
	private void fillListView() {
		String url=Constant.BusinessList;
		HashMap<String, String>post=new HashMap<String, String>();
		post.put("Page", String.valueOf(currentPage));
		post.put("City", String.valueOf(AppContext.city));
		post.put("Area", String.valueOf(area));
		post.put("Name", String.valueOf(keyWord));
		post.put("TradeName", String.valueOf(category));
		post.put("KM", String.valueOf(distance));
		// Coordinates are sent only when a location is known; otherwise the request has no MyLat
		// or MyLng keys.
		if(AppContext.location!=null){
			post.put("MyLat", String.valueOf(AppContext.location.getLatitude()));
			post.put("MyLng", String.valueOf(AppContext.location.getLongitude()));
		}
		
		getDataFromServer(url, post, "post", null, new BaseActivity.DataCallback(){
			@Override
			public void processData(String response) {
				// Both indicators are ended for every reply, whether a refresh or a load-more
				// started it, before the body is parsed.
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				
				try {
					JSONObject obj=JSON.parseObject(response);
					// Status 1 carries rows in "ds", and Status 5 means nothing more. Any other
					// status leaves the list as it is and gives a load-more's page back. A missing
					// Status throws on unboxing, which the catch below reports.
					if(obj.getInteger("Status")==1){
						List<SellerList>lsSeller=JSON.parseArray(obj.getString("ds"), SellerList.class);
						if(flag==1){
							// Load-more appends page n after the rows of pages 1 to n-1.
							adapter.addAll(lsSeller);
						}else{
							// A refresh replaces everything, so a new area choice shows only page
							// 1 for that area.
							adapter.clear();
							adapter.addAll(lsSeller);
						}
					}else if(obj.getInteger("Status")==5){
						// The toast appears only when nothing at all was loaded; a later page that
						// comes back empty just stops paging without a message.
						if(adapter.getCount()==0){
							showToastMsg("没有信息");
						}
						isHasMore=false;
					}else if(flag==1){
						// For example, a load-more that asked for page 3 and got another status
						// sets currentPage back to 2, so the next load-more asks for page 3 again.
						currentPage--;
					}
				} catch (Exception e) {
					// A failed or unreadable reply: a load-more gives its page back, so the next
					// one asks for it again.
					if(flag==1){
						currentPage--;
					}
					showToastMsg("请求错误");
					e.printStackTrace();
				}
				
			}
		},"",false,true);
		
	}
	/**
	 * Fetches the category list silently with a GET for page 1 only, and uses each parameter name
	 * as both id and label. The category menu is initialized only on this success path.
	 */
	private void initSellerClass() {
		String url=Constant.ConfigParamlist;
		HashMap<String, String>itemPost=new HashMap<String,String>();
		itemPost.put("page", "1");
		SilentLoadDataFromServer.getDataFromServer(context, url, itemPost, "get", null, new SilentLoadDataFromServer.DataCallback(){
			@Override
			public void processData(String response) {
				try {
					JSONObject obj=JSON.parseObject(response);
					if(obj.getInteger("Status")==1){
					   List<ConfigParamlist>res=JSON.parseArray(obj.getString("ds"), ConfigParamlist.class);
					   for (ConfigParamlist configParamlist : res) {
						   CommonPo po=new CommonPo();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_et:
			// The search panel opens over these results, which stay behind it.
			new SearchPanDialog(context).show();
			break;
		case R.id.head_goback:
			finish();
			break;
		default:
			break;
		}

	}

	
	public static interface OnLoginSuccess{
		public void success();
	}
	@Override
	protected void initRefreshLayout(BGARefreshLayout refreshLayout) {
		// The true argument enables the load-more footer, whose text is set below.
		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context,true);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);
		refreshViewHolder.setLoadingMoreText("加载更多");
		
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Runs when the user pulls down or when onRefresh calls beginRefreshing. It sets page 1,
		// replace mode and paging back on before the request.
		currentPage=1;
		flag=0;
		isHasMore=true;
		fillListView();
		
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
			// Past the last page nothing more is requested.
			if(!isHasMore){
				return false;
			}
			currentPage++;
			flag=1;
			fillListView();
			// isHasMore is true at this point, so returning it tells the layout that a load is
			// running until processData calls endLoadingMore.
			return isHasMore;
	}


}
