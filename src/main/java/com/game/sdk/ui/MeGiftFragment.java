package com.game.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.db.impl.LoginRecord;
import com.game.sdk.view.FragmentMeGiftView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeGiftFragment extends BaseFragment {

	private FragmentMeGiftView giftView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		giftView = new FragmentMeGiftView(getActivity());

		// Registration happens in onCreateView but unregistration happens in onDestroy, so a view
		// created again without the fragment being destroyed finds it already registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}



		return giftView.getContentView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Subscribe
	public void onEventMainThread(LoginRecord record) {

		// Only records whose action is "add" and that carry a gift update the list. getAction
		// must not return null here.
		if(record!=null&&record.getAction().equals("add")&&record.getGift()!=null){
			giftView.notifyListView(record.getGift());
		}

	}


}
