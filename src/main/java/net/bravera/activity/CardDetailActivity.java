/*
 * Shows one card's details. The CardList passed in as "data" supplies the card number and
 * password, which are posted to the card-info service; the reply is parsed whole into CardInfo,
 * and setData fills in the holder name, number, balance and validity date. ViewUtils.inject binds
 * the annotated text views in loadViewLayout, before initData's reply can reach them.
 */
package net.bravera.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseActivity;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.MyLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import net.bravera.bean.CardInfo;
import net.bravera.card.R;
import net.bravera.test.CardList;

public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG="CardDetailActivity";
	@ViewInject(R.id.accNm)  private TextView accNm;
	@ViewInject(R.id.accNo)  private TextView accNo;
	@ViewInject(R.id.balance)  private TextView balance;
	@ViewInject(R.id.validDt) private TextView	validDt;
	private CardList cardList;
	/**
	 * serverFormat parses the server's yyyyMMdd date; displayFormat formats it for display.
	 */
	private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy年MM月dd");
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.card_info);	
		cardList = (CardList) getIntent().getExtras().getSerializable("data");
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {
		setHeadText("商联卡详情");
		head_operate.setVisibility(View.INVISIBLE);		
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		String url = Constant.CardsInfo;
		
		HashMap<String, String> post = new HashMap<>();
		// Concatenation posts a null card number or password as the text "null".
		post.put("CardNo", cardList.getCardNo()+"");
		post.put("CardPWD", cardList.getCardPWD()+"");
		
		getDataFromServer(url,post,"post",null, new DataCallback() {
			@Override
			public void processData(String response) {				
				try {
					// Any exception from parsing or from setData is only logged, leaving the views
					// as they were.
					CardInfo obj = JSON.parseObject(response, CardInfo.class);
						setData(obj);					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "",true,true);

	}
	protected void setData(CardInfo obj) {
		MyLogger.d(TAG, CommonUtil.ObjectToString(obj));
		// Only the first account's name is shown; a reply with no accounts fills nothing.
		if(obj !=null&&obj.getAccList().size()>0)
		{
			accNm.setText(obj.getAccList().get(0).getAccNm()+"");
			accNo.setText(obj.getCardNo()+"");
			// Balance is divided by 100 for display, e.g. 12345 shows as 123.45.
			balance.setText(CommonUtil.null2Float(obj.getBalance()) / 100.0F +"");
			try {
				// The yyyyMMdd text is reparsed into the display pattern; an unparsable value is
				// logged and the field stays blank.
				validDt.setText(displayFormat.format(serverFormat.parse(obj.getValidDt())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
