/*
 * Hosts LoginInFragment and NologinFragment stacked in one container and shows one of them
 * according to AppContext.isLogin. findView adds both fragments once. onResume and the login and
 * logout event hooks inherited from BaseActivity then switch between them with hide and show
 * transactions. The activity registers itself with EventBus in loadViewLayout.
 */
package net.bravera.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import core.AppContext;
import core.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

import net.bravera.card.R;

public class UserInformationActivity extends BaseActivity  {

	protected static String tag = "UserInformationActivity";
	FrameLayout content;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm");
	LoginInFragment loginInFragment;
	NologinFragment nologinFragment;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.user_center);
		// The guard avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(AppContext.isLogin){
			hideFragment(nologinFragment);
			showFragment(loginInFragment);
			loginInFragment.setUserVisibleHint(true);
		}else{
			showFragment(nologinFragment); 
			hideFragment(loginInFragment);
		}
	}

	@Override
	protected void findView() {
		content = (FrameLayout) findViewById(R.id.content);
		loginInFragment=new LoginInFragment();
		nologinFragment=new NologinFragment();
		// Both fragments are added up front. Later switches only hide and show them, so neither is
		// recreated and each keeps its view state.
		addFragment(loginInFragment, R.id.content);
		addFragment(nologinFragment, R.id.content);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {

	}

	

	protected void addFragment(Fragment fragment, int resID) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// The isAdded check skips a re-add. commitAllowingStateLoss lets the commit go through
		// even after the activity's state has been saved, and any exception is silently dropped.
		if (!fragment.isAdded()) {
			try {
				transaction.add(resID, fragment);
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {

			}
		}
	}

	protected void hideFragment(Fragment newFragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Hiding and showing are no-ops for a fragment that has not been added yet.
		if (newFragment.isAdded()) {
			transaction.hide(newFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	protected void showFragment(Fragment newFragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (newFragment.isAdded()) {
			transaction.show(newFragment);
			transaction.commitAllowingStateLoss();
		}
	}
	
    @Override
    protected void onNoLoginInEvent() {
        super.onNoLoginInEvent();
		if(AppContext.isLogin){
			hideFragment(loginInFragment);
			showFragment(nologinFragment);
			loginInFragment.setUserVisibleHint(true);
		}else{
			showFragment(nologinFragment); 
			hideFragment(loginInFragment);
		}
    }

    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
		if(AppContext.isLogin){
			hideFragment(nologinFragment);
			showFragment(loginInFragment);
			loginInFragment.setUserVisibleHint(true);
		}else{
			showFragment(nologinFragment); 
			hideFragment(loginInFragment);
		}

    }
}
