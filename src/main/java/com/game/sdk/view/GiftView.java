/*
 * Builds the two-tab gift screen: a ChildViewPager holding a GiftFragment and a MeGiftFragment,
 * with a RadioGroup of tabs above it. The constructor inflates the layout, sizes it for portrait
 * or landscape, applies the title background, then wires views in inItView and attaches the pager
 * adapter in inItData. Tab checks move the pager, and page changes check the matching tab, so the
 * two stay in step in either direction. The host activity must be a GiftActivity, because the
 * pager's fragments are managed by its support FragmentManager.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.GiftActivity;
import com.game.sdk.ui.GiftFragment;
import com.game.sdk.ui.MeGiftFragment;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class GiftView extends BaseView {

	ChildViewPager viewPager;

	RadioGroup radioGroup;
	private RelativeLayout headerLayout, backLayout, closeLayout;
	// title
	private TextView titleText; //名称控件
	Activity activity;

	public GiftView(Activity context) {
		this.activity = context;
		inflater = (LayoutInflater) activity.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "new_gift_landscape"), null);
		
		if(YTSDKManager.getInstance(activity).getScreenView() == 1){
			//竖屏
			setViewHeight(activity,true);
		}else{
			//横屏
			setViewHeight(activity,false);
		}
		setTitlebackground(activity);
		inItView();
		inItData();

	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView() {
		// title
		backLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		closeLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		// Viewpage
		viewPager = (ChildViewPager) rootView.findViewById(MResource.getIdByName(activity, "id", "newgame_viewPager"));
		// ViewPager raises an offscreen limit below 1 to 1, so the neighbouring tab's fragment is
		// still kept alive.
		viewPager.setOffscreenPageLimit(0);

		// group

		radioGroup = (RadioGroup) rootView.findViewById(MResource.getIdByName(activity, "id", "newgame_radioGroup"));
		backLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		// The "gift" and "megift" radio ids map to pages 0 and 1, matching the order fragments are
		// added in inItData.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == MResource.getIdByName(activity, "id", "gift")) {
					viewPager.setCurrentItem(0, true);

				} else if (checkedId == MResource.getIdByName(activity, "id", "megift")) {
					viewPager.setCurrentItem(1, true);

				}

			}
		});
		// Checking a tab here fires onCheckedChanged, which calls setCurrentItem on the page
		// already shown, so the two listeners settle after one round.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				switch (position) {
				case 0:
					radioGroup.check(MResource.getIdByName(activity, "id", "gift"));
					break;
				case 1:
					radioGroup.check(MResource.getIdByName(activity, "id", "megift"));
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	public void inItData() {
		titleText.setText("礼包");
		GiftFragment giftFragment = new GiftFragment();
		MeGiftFragment meGiftFragment = new MeGiftFragment();

		List<Fragment> fList = new ArrayList<Fragment>();
		fList.add(giftFragment);
		fList.add(meGiftFragment);
		// The cast supplies the support FragmentManager that the adapter needs; a host of any
		// other type cannot provide it.
		GiftActivity giftActivity = null;
		try {
			giftActivity = (GiftActivity) activity;
		} catch (Exception e) {
		}
		viewPager.setAdapter(new NewGameViewPageAdapter(this, giftActivity.getSupportFragmentManager(), fList));

	}

	/**
	 * Serves the fragment list by index; its size sets the page count, so it must stay aligned
	 * with the two radio positions.
	 */
	public class NewGameViewPageAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private GiftView giftView;

		public NewGameViewPageAdapter(GiftView giftView, FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onClick(View v) {
		// Back removes GiftActivity from ActivityTaskManager by name and opens the floating
		// activity without finishing here; close finishes the activity.
		if (v.getId() == backLayout.getId()) {

			ActivityTaskManager.getInstance().removeActivity("GiftActivity");
			FloatWindow.getInstance(activity);
			FloatWindow.startFloatActivity(activity);
			

		} else if (v.getId() == closeLayout.getId()) {
			activity.finish();
		}

	}

}
