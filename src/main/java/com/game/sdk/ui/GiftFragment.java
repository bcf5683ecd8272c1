/*
 * Fragment that shows a FragmentGiftView and listens on EventBus for LoginRecord events, writing a
 * gift code into the view's adapter at the event's position. It subscribes when its view is
 * created and unsubscribes in onDestroy.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.db.impl.LoginRecord;
import com.game.sdk.util.Logger;
import com.game.sdk.view.FragmentGiftView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GiftFragment extends BaseFragment {
	private FragmentGiftView giftFragmentView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view object is built on every view creation, and the adapter updates below target
		// the newest one.
		giftFragmentView=new FragmentGiftView(getActivity());
		//注册订阅(视图重建时已注册)
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return giftFragmentView.getContentView();
	}
	 @Override
	    public void onDestroy() {
	        //注销订阅
		EventBus.getDefault().unregister(this);
	        super.onDestroy();
	    }
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}
	@Subscribe
	public void onEventMainThread(LoginRecord event) {
		if(event!=null){
			// Events whose action is "add" are ignored; any other event updates one item by position
			// and gift code. getAction() must be non-null.
			if(event.getAction().equals("add")){
				
			}else{
				// Either the view or its adapter may be missing, and the update is skipped in that
				// case.
				if(giftFragmentView!=null){
					if(giftFragmentView.giftAdapter!=null){
						giftFragmentView.giftAdapter.updateGiftCode(event.getPosition(),event.getGiftCode());
						Logger.msg("fragment的envent");
					}
				}
				
				
			}
			
		}
	}
	
	
}
