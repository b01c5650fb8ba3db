/*
 * Shows one article passed in the starting intent as "articlesList": its image, its title and body
 * rendered from HTML, and its creation time. loadViewLayout reads the extra, findView looks the
 * views up by name, and initData fills them through setData, which therefore needs findView to
 * have run.
 */
package net.bravera.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import core.activity.BaseActivity;
import core.util.CommonUtil;
import core.util.MyLogger;

import net.bravera.bean.ArticlesList;
import net.bravera.card.R;

import gartaro.AutoLoadImageView;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG="ArticleDetailActivity";
	private ArticlesList articlesList;

	private AutoLoadImageView photo;
	private TextView sTitle, sContent, CreateTime;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.article_detail);	
		// The starting intent must carry extras; getExtras returns null without them and this line
		// then throws.
		articlesList = (ArticlesList) getIntent().getExtras().getSerializable("articlesList");

	}

	@Override
	protected void findView() {
		setHeadText("活动详情");
		head_operate.setVisibility(View.INVISIBLE);
		photo = (AutoLoadImageView)findViewByName("photo");
		sTitle = (TextView)findViewByName("sTitle");
		sContent = (TextView)findViewByName("sContent");
		CreateTime = (TextView)findViewByName("CreateTime");
		
	
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		setData(articlesList);

	}
	protected void setData(ArticlesList articles) {
		MyLogger.d(TAG, CommonUtil.ObjectToString(articles));
		// A null article leaves every view empty; its fields are logged first.
		if(articles !=null)
		{
			photo.load(articles.getImageUrl());
			// Two passes: the inner one decodes escaped markup into tags, the outer renders them,
			// e.g. "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" then bold x. A null field shows as
			// "null".
			sTitle.setText(Html.fromHtml(Html.fromHtml(articles.getSTitle()+"").toString()));
			sContent.setText(Html.fromHtml(Html.fromHtml(articles.getSContent()+"").toString()));
			CreateTime.setText(articles.getCreateTime());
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
