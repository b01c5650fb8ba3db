/*
 * Builds fixed lists of GridMenu entries for grid menus. Each entry carries a title, a target
 * class name held as a string, a drawable resource id and an integer type. Both public methods
 * build a fresh ArrayList on every call and fill it through getGridMenuVo. Callers can therefore
 * modify the returned list without affecting later calls. Entries keep the order in which they are
 * added.
 */
package core.util;

import core.vo.GridMenu;

import java.util.ArrayList;
import java.util.List;

import net.bravera.card.R;

public class MenuTools {

	/**
	 * Returns four entries, all of type 2; three of them have an empty target name, and only the
	 * third names a class.
	 */
	public static List<GridMenu> getIndexCenter() {

		List<GridMenu> result = new ArrayList<GridMenu>();
		result.add(getGridMenuVo("瑞祥全球购", "",
				R.drawable.ic_global_buy, 2));
		
		result.add(getGridMenuVo("瑞祥商联卡", "",
				R.drawable.ic_merchant_card, 2));


		result.add(getGridMenuVo("平行进口车", "net.bravera.dialog.Webdialog",
				R.drawable.ic_import_car, 2));
		
		result.add(getGridMenuVo("关于瑞祥", "",
				R.drawable.ic_about, 2));

		return result;
	}
	
	/**
	 * Returns a new eight-entry list per call; several entries share a target class, and the
	 * member icon is used twice.
	 */
	public static List<GridMenu> getIndexCenter1() {

		List<GridMenu> result = new ArrayList<GridMenu>();
		result.add(getGridMenuVo("卡片种类", "net.bravera.activity.CardTypeListActivity",
				R.drawable.ic_card_type, 1));
		
		result.add(getGridMenuVo("商家大全", "net.bravera.activity.AllSellerListActivity",
				R.drawable.ic_all_sellers, 1));


		result.add(getGridMenuVo("服务网点", "net.bravera.dialog.Webdialog",
				R.drawable.ic_service_point, 2));
		
		result.add(getGridMenuVo("余额查询", "",
				R.drawable.ic_member, 2));
		
		result.add(getGridMenuVo("查找商家", "net.bravera.activity.AllSellerListActivity",
				R.drawable.ic_seller_search, 1));
		
		result.add(getGridMenuVo("商联卡", "net.bravera.activity.CardListActivity",
				R.drawable.ic_card_list, 1));


		result.add(getGridMenuVo("咨询热线", "net.bravera.dialog.Webdialog",
				R.drawable.ic_hotline, 2));
		
		result.add(getGridMenuVo("会员中心", "net.bravera.usercenter.UserInformationActivity",
				R.drawable.ic_member, 1));
		

		return result;

	}



	/**
	 * Copies the four arguments into a new GridMenu through its setters without checking them, so
	 * an empty or null name is stored as given.
	 */
	private static GridMenu getGridMenuVo(String title, String activityName,
			int resId, int type) {
		GridMenu gridMenu = new GridMenu();
		gridMenu.setResId(resId);
		gridMenu.setTitle(title);
		gridMenu.setType(type);
		gridMenu.setActivityName(activityName);
		return gridMenu;
	}

}
