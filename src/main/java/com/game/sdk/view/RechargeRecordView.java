/*
 * Shows a paged list of platform-currency records fetched from the server, with a footer row and
 * an empty-state layout. inItData installs the adapter and requests page 1. The scroll listener
 * records the last visible row and, when scrolling stops on the footer, increments pageIndex and
 * calls getData for the next page. getData signs the request parameters and runs
 * PtbInOutRecordTask on the shared thread pool. Its callback parses the JSON array under "a",
 * marks the data finished once a page has fewer than PAGE_SIZE rows, and passes the rows to
 * setListView. setListView replaces the list on page 1 and appends on later pages.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.MePTBBean;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.pay.PtbInOutRecordTask;
import com.game.sdk.ui.adapter.PtbAdapter;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordView extends BaseView {

    /**
     * A page with fewer rows than this ends the paging. For example, 7 rows set dataFinished,
     * while exactly 10 rows let another page be requested.
     */
    private static final int PAGE_SIZE = 10;
    private RelativeLayout titleLeftLayout;
    private RelativeLayout titleRightLayout;
    private TextView titleText;
    private RelativeLayout titleBarLayout;
    private TextView emptyHintText;
    LinearLayout emptyLayout;
    private TextView footerText;
    private MyNoFocusListView recordListView;
    PtbAdapter adapter;
    /**
     * Accumulates every row across pages, and this list is what the adapter displays.
     */
    private List<MePTBBean> records = new ArrayList<MePTBBean>();
    /**
     * The page number is 1-based and is incremented before each next-page request. Page 1 decides
     * between replacing the list and showing the empty state.
     */
    int pageIndex = 1;
    private Activity activity;
    /**
     * Written by onScroll and read by onScrollStateChanged to tell whether the footer row is on
     * screen.
     */
    int lastVisibleIndex = 0;
    int visibleCount;
    /**
     * Once set, this flag stops all further page requests and switches the footer to the finished
     * text.
     */
    boolean dataFinished = false;
    private boolean loading = false;

    public RechargeRecordView(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(
                MResource.getIdByName(activity, "layout",
                        "new_rechargerecord_portrait"), null);

        if (YTSDKManager.getInstance(activity).getScreenView() == 1) {
            setViewHeight(this.activity, true);
        } else {
            setViewHeight(this.activity, false);
        }

        setTitlebackground(this.activity);
        inItView();
        inItData();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void inItView() {

        titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "title_left_linear"));
        titleRightLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "title_right"));
        titleText = (TextView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "title_name"));
        emptyHintText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "defaul_text"));
        emptyLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "default_lin"));
        emptyLayout.setVisibility(View.GONE);
        recordListView = (MyNoFocusListView) rootView.findViewById(MResource.getIdByName(activity, "id",
                "lv_order_success"));

        // The footer is added below the adapter rows, so its list position equals
        // adapter.getCount(). The scroll check depends on that position.
        footerText = new TextView(activity);
        footerText.setBackgroundColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "white")));
        footerText
                .setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        footerText.setText("");
        footerText.setTextSize(12);
        footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        recordListView.addFooterView(footerText);

        recordListView.setOnScrollListener(new listOnScrollListener());


        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);

    }

    /**
     * 滚动到列表底部时加载下一页
     */
    private class listOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (adapter != null) {

                // Example: with 10 records, itemsLastIndex is 9 and lastIndex is 10, which is the
                // footer's position. Only when the list comes to rest with the footer as the last
                // visible row is the next page requested.
                int itemsLastIndex = adapter.getCount() - 1;// 获取最后一项的索引
                int lastIndex = itemsLastIndex + 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == (lastIndex)) {

                    if (!dataFinished && !isLoading()) {
                        pageIndex++;
                        getData();
                    } else if (dataFinished) {
                        Logger.msg("充值记录,获取不到数据");
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            visibleCount = visibleItemCount;
            // Example: if firstVisibleItem is 5 and 6 rows are visible, lastVisibleIndex becomes
            // 10.
            lastVisibleIndex = firstVisibleItem + visibleCount - 1;
        }
    }

    public void inItData() {
        titleText.setText("充值记录");
        emptyHintText.setText("额~ 暂无充值记录");
        adapter = new PtbAdapter(activity);
        recordListView.setAdapter(adapter);
        // The dialog is shown before the first request, and the success, parse-error, failure and
        // offline paths each dismiss it.
        DialogUtil.showDialog(activity, "加载中...");
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == titleLeftLayout.getId()) {
            ActivityTaskManager.getInstance().removeActivity("RechargeRecordActivity");
            FloatWindow.getInstance(activity);
            FloatWindow.openMeActivity(activity);
        } else if (v.getId() == titleRightLayout.getId()) {
            activity.finish();
        }
    }

    private boolean isLoading() {
        return false;
    }

    public void getData() {
        // The page number is captured at call time for the request. The callbacks read pageIndex
        // itself when deciding whether to show the empty state.
        final int page = pageIndex;
        final Activity activity = this.activity;
        final InitResultListener callback = new InitResultListener() {

            @Override
            public void onInitSuccess(ResultCode msg) {
                Logger.msg("平台币明细" + msg.data);
                if (ToolsUtil.isNotNull(msg.data)) {
                    Gson gson = new Gson();
                    List<MePTBBean> mePtblist = new ArrayList<MePTBBean>();
                    try {
                        JSONObject jsonObject = new JSONObject(msg.data);
                        // Each element of the "a" array is converted back to its string form and
                        // mapped to a MePTBBean by Gson.
                        JSONArray jsonArray = jsonObject.getJSONArray("a");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mePtblist.add(gson.fromJson(jsonArray.getString(i), MePTBBean.class));
                        }
                        // A short page, including an empty one, marks the end, so no later scroll
                        // triggers another request.
                        if (mePtblist.size() < PAGE_SIZE) {
                            dataFinished = true;
                        }
                        setListView(mePtblist);
                        DialogUtil.dismissDialogOnly();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtil.dismissDialogOnly();
                        // A parse error shows the empty state only on the first page; on later
                        // pages the rows already shown are kept.
                        if (pageIndex == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onInitFail(ResultCode msg) {
                DialogUtil.dismissDialogOnly();
                // A failed request shows the empty layout whatever page was being fetched.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        };

        if (NetworkImpl.isNetWorkConneted(activity)) {
            ParamJson json = new ParamJson();
            // The user id and token are set only when user info exists; otherwise the request is
            // built without them.
            if (YTAppService.userInfo != null) {
                json.setUserid(YTAppService.userInfo.mem_id);
                json.setUser_token(YTAppService.userInfo.user_token);
            }
            json.setPage("" + page);
            json.setPaystatus("1");
            // Signing happens before buildParams, so whatever the signer sets on json is included
            // in the posted parameter string.
            ParamSigner.sign(json, "getPtbInOutRecord");

            String params = json.buildParams().toString();
            new PtbInOutRecordTask(activity, callback).executeOnExecutor(
                    YTAppService.threadPool, activity,
                    "https://sdk.gameportal.example/sdk/ptb/get_ptb_inout_record.php", params, true, true, true,
                    true);
        } else {
            // When offline, the dialog is dismissed, a toast is shown, and the same callback is
            // handed to Util.netResponseCommHandler.
            DialogUtil.dismissDialogOnly();
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
            Util.netResponseCommHandler(activity, "RechargeActivity", 1, null,
                    true, callback);
        }
    }

    /**
     * The rows are copied into records and the caller's list is then cleared, so the list passed
     * in is empty afterwards.
     */
    public void setListView(List<MePTBBean> mePtbList) {
        if (mePtbList != null && mePtbList.size() > 0) {
            if (pageIndex == 1) {
                records.clear();
                records.addAll(mePtbList);
                mePtbList.clear();
            } else {
                records.addAll(mePtbList);
                mePtbList.clear();
            }
            // The footer shows the finished text once dataFinished is set, and the loading text
            // otherwise.
            if (dataFinished) {
                footerText.setText("数据加载完成");
            } else {
                footerText.setText("加载中...");
            }

            // The adapter receives the same accumulated list each time, and notifyDataSetChanged
            // redraws it.
            adapter.setPtbs(records);
            adapter.notifyDataSetChanged();
        } else {
            // An empty result shows the empty layout only on page 1; on later pages the current
            // list and footer are left unchanged.
            if (pageIndex == 1) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }

}
