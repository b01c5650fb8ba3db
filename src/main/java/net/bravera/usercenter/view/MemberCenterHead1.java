/*
 * Shows a member's avatar, name and phone in a header that inflates its layout straight into
 * itself. The constructor casts the context to BaseActivity, so this view can only be created from
 * such an activity; any other context throws a ClassCastException. Callers fill it through setData
 * after construction.
 */
package net.bravera.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.activity.BaseActivity;
import core.util.Constant;

import net.bravera.card.R;
import net.bravera.usercenter.po.UserInfo;

import gartaro.AutoLoadImageView;

public class MemberCenterHead1 extends LinearLayout {
  private Context context;
  private String tag = "MemberCenterHead1";
  
  private AutoLoadImageView Avatar;
  private TextView Name;
  private TextView Phone;
  private BaseActivity base;
  
  
  private LayoutParams layParm = new LayoutParams(LayoutParams.MATCH_PARENT,
      LayoutParams.WRAP_CONTENT);
  private ViewGroup content;

  public MemberCenterHead1(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public MemberCenterHead1(Context context) {
    this(context, null);
  }

  private void init() {
    // Passing this as the root attaches the layout at once, so the returned ViewGroup is this view
    // itself, not a separate child.
    content = (ViewGroup) LayoutInflater.from(context).inflate(
        R.layout.headview1, this);
    this.setLayoutParams(layParm);
    
    base = (BaseActivity) context;
    findView();
    setListener();
  }

  private void setListener() {
    
  }

  private void findView() {
    Avatar=(AutoLoadImageView) findViewById(R.id.Avatar);
    Name=(TextView) findViewById(R.id.Name);
    Phone=(TextView) findViewById(R.id.Phone);
  }
  public void setData(UserInfo userInfo){
    // The avatar address is Constant.host followed by the user's avatar path; a null userInfo
    // throws a NullPointerException.
    Avatar.load(Constant.host+userInfo.getAvatar());
    // Appending an empty string turns a null name into the text "null" instead of throwing.
    Name.setText(userInfo.getName()+"");
    Phone.setText(userInfo.getPhone()+"");
  }

}
