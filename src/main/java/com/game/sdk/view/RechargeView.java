/*
 * Shows a recharge screen where the user picks an amount, a payment channel and an optional
 * coupon, and then starts a platform-coin purchase. Every change of amount or coupon runs through
 * isCardUse, which checks the coupon threshold and calls calculationOrderMoney. That method sets
 * payMoney, cardJson, the button label and the rebate text. The recharge button hands the face
 * amount, payMoney and cardJson to PayManager. The static callback later turns a payment result
 * string into a RechargeCallBackActivity launch through the statically held activity.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.CardBean;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.pay.PayManager;
import com.game.sdk.ui.CardActivity;
import com.game.sdk.ui.RechargeCallBackActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值view
 * 
 */
public class RechargeView extends BaseView {

	private RelativeLayout titleBar;// 标题栏
	private RelativeLayout titleLeftLayout; // 标题左侧布局
	private RelativeLayout titleRightLayout;// 标题右侧布局
	private TextView titleNameView;// 标题
	private TextView rebateText;// 充值可得平台币

	private ImageView alipaySelect;// 选择支付宝（标示）
	private ImageView weixinSelect;// 选择微信（标示）
	private ImageView alipayIcon;
	private ImageView weixinIcon;

	/**
	 * Shows the fixed amount options from moneyOptions; the last cell is the free-entry option.
	 */
	private ScrollByGridView moneyGrid;// 选择充值金额
	private Button rechargeButton;// 立即充值按钮
	
	/**
	 * Holds the free-entry box; it is shown only while the last grid cell is chosen.
	 */
	RelativeLayout otherMoneyLayout;
	EditText moneyEdit; //充值金额
	/**
	 * Static, so it is shared by every instance: the most recently constructed view's label is the
	 * one that setData and isCardUse update.
	 */
	private static TextView cardNameText; //选择的代金券名称
	
	private LinearLayout otherCardLayout;// 代金券布局
	
	Activity context;
	/**
	 * Static so that the static callback can start activities; each constructor call replaces it.
	 */
	private static Activity callbackActivity;
	
	private ArrayList<CardBean> cardList;
	/**
	 * Null means no coupon applies. isCardUse resets it to null when the amount falls below the
	 * coupon threshold.
	 */
	private CardBean selectedCard; //选中的代金券
	private TextView rebateScoreText;//返利积分
	/**
	 * Rebate points per unit of payable amount; it stays 0 until setData, so the rebate shows 0
	 * before then.
	 */
	private double scoreRate = 0;

	/**
	 * Holds either "Alipay" or "weixin"; onClick and selectPaymentmethod compare against these
	 * exact strings.
	 */
	private String paymentMethod = "Alipay"; // 选择的支付方式
	GridAdapter gridAdapter; // 充值金额适配器
	/**
	 * In mode 1 the recharge button reads the amount from moneyEdit again; in mode 2 selectedMoney
	 * already holds the grid value.
	 */
	int moneyChoiceMode = 2;// 标志:1表示选择的其它金额，2表示选择的gridview里面的金额
	String[] moneyOptions; // 金额选项
	/**
	 * Defaults to the first grid option, which matches the adapter's initial selectedIndex of 0.
	 */
	String selectedMoney = "30"; // 选择的充值金额(默认30元)
	private TextView paymentAmountText;//要支付的金额
	/**
	 * Coins per yuan. The grid adapter replaces 0 with 10 the first time it draws an amount cell,
	 * so later coin totals use 10 too.
	 */
	double platformCoinRate=0; //人民币与平台币的比例
	/**
	 * Empty when no coupon is applied; otherwise it is the JSON built by getCardJson and sent with
	 * the order.
	 */
	private String cardJson = ""; //代金券json串
	/**
	 * The amount actually charged after any coupon, as text; PayManager receives it next to the
	 * face amount.
	 */
	private String payMoney = ""; //要支付的金额
	
	public RechargeView(Activity context) {
		this.context = context;
		this.callbackActivity = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(context, "layout",
				"new_recharge_landscape"), null);
		// Views must be bound before inItData, because isCardUse writes to rebateText,
		// paymentAmountText and the button.
		inItView();
		inItData();
		// The layout height is set with true only when the manager's screen view flag equals 1.
		if (YTSDKManager.getInstance(context).getScreenView() == 1) {
			setViewHeight(this.context, true);
		} else {
			setViewHeight(this.context, false);
		}
		setTitlebackground(this.context);
	}

	/**
	 * Stores the coupon list and the two rates, then recalculates the current amount so the texts
	 * use the new rates. It also redraws the grid so the cell coin labels pick up the new coin
	 * rate.
	 */
	public void setData(ArrayList<CardBean> list,double coinRate,double scoreRate){
		this.platformCoinRate = coinRate;
		this.scoreRate = scoreRate;
		this.cardList = list;
		if(list == null || list.size()<=0){
			cardNameText.setText("暂无代金券");
		}else{
			if(cardNameText!=null)
				cardNameText.setText("点击选择代金券");
		}
		isCardUse(selectedMoney);
		if(gridAdapter!=null)
			gridAdapter.notifyDataSetChanged();
	}
	
	// 根据支付金额显示返利积分
	private void updateRebateText(String mon){
		if(ToolsUtil.isNotNull(mon)){
			float money = Float.parseFloat(mon);
			int score = (int) Math.round(money*scoreRate);
			rebateScoreText.setText(Html.fromHtml("<span>获得返利：</span>"+"<font color='#f57d27'>"+score+"</font>积分<font font-size='10px'>( 请到乐玩APP中查看  )</font></span>"));
		}else{
			rebateScoreText.setText(Html.fromHtml("<span>获得返利：</span>"+"<font color='#f57d27'>"+0+"</font>积分,<font font-size='10px'>( 请到乐玩APP账户查看  )</font></span>"));
		}
	}

	@Override
	public View getContentView() {

		return rootView;
	}

	public void inItView() {
		titleBar = (RelativeLayout) rootView.findViewById(MResource.getIdByName(context,
				"id", "title_relat"));
		// Alpha 250 out of 255 leaves the title bar almost opaque.
		titleBar.getBackground().setAlpha(250);
		titleLeftLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(context, "id", "title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(context, "id", "title_right"));
		titleNameView = (TextView) rootView.findViewById(MResource.getIdByName(context, "id",
				"title_name"));
		titleNameView.setText(MResource.getIdByName(context, "string", "user_recharge"));
		rebateText = (TextView) rootView.findViewById(MResource.getIdByName(context, "id",
				"recharge_yuwan"));
		paymentAmountText = (TextView) rootView.findViewById(MResource.getIdByName(context, "id",
				"recharge_shijimoney"));
		// These two labels stay hidden but are still kept current by isCardUse and
		// calculationOrderMoney.
		rebateText.setVisibility(View.GONE);
		paymentAmountText.setVisibility(View.GONE);
		alipaySelect = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id",
				"alipy_select"));
	
		// Starts with Alipay marked, to match the default paymentMethod.
		BitmapUtil.setViewDrawable(context, alipaySelect, MResource.getIdByName(context,
				"drawable", "new_select_ico"));
		alipaySelect.setVisibility(View.VISIBLE);
		weixinSelect = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id",
				"weixin_select"));
		BitmapUtil.setViewDrawable(context, weixinSelect, MResource.getIdByName(context,
				"drawable", "new_select_ico"));
		
		alipayIcon = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id",
				"Alipay"));
		BitmapUtil.setViewDrawable(context, alipayIcon, MResource.getIdByName(context,
				"drawable", "new_aplay_select"));
		weixinIcon = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id",
				"weixin"));
		BitmapUtil.setViewDrawable(context, weixinIcon, MResource.getIdByName(context,
				"drawable", "new_weixin_noselect"));
		moneyGrid = (ScrollByGridView) rootView.findViewById(MResource.getIdByName(context, "id",
				"money_gridview"));
		rechargeButton = (Button) rootView.findViewById(MResource.getIdByName(context, "id",
				"recharge_button"));
		
		otherMoneyLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(context, "id",
				"orther_money"));
		moneyEdit = (EditText) rootView.findViewById(MResource.getIdByName(context, "id",
				"money_edit"));
		cardNameText = (TextView) rootView.findViewById(MResource.getIdByName(context, "id",
				"card_name"));
		rootView.findViewById(MResource.getIdByName(context, "id",
				"card_money"));
		otherCardLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(context, "id",
				"orther_card"));
		rebateScoreText = (TextView) rootView.findViewById(MResource.getIdByName(context, "id",
				"recharge_fanlijifen"));
		
		moneyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A 9-character entry only shows a warning and returns, so selectedMoney keeps its
				// previous value. Shorter non-empty entries are applied at once.
				String number = moneyEdit.getText().toString();
				if(number.length()==9){
					Toast.makeText(context, "已是最大充值金额", Toast.LENGTH_SHORT).show();
					return;
				}
				if(ToolsUtil.isNotNull(number)){
					selectedMoney = number;
					isCardUse(selectedMoney);
				}
			}
		});
		moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(moneyOptions!=null){
					if(gridAdapter!=null){
						gridAdapter.setSelectindex(position);
						gridAdapter.notifyDataSetChanged();
					}
					String number = moneyOptions[position];
					// The last option is the free-entry item; choosing it switches to mode 1, and
					// the typed value is read and applied again when the recharge button is clicked.
					if(position == moneyOptions.length-1){
						otherMoneyLayout.setVisibility(View.VISIBLE);
						moneyChoiceMode = 1;
					}else{
						if(ToolsUtil.isNotNull(number)){
							// Parses and re-stringifies the option, so selectedMoney holds a plain
							// integer string such as "100".
							int money = Integer.parseInt(number);
							selectedMoney=money+"";
							isCardUse(selectedMoney);
						}
						otherMoneyLayout.setVisibility(View.GONE);
						moneyChoiceMode = 2;
					}
					
				}
			}
		});

		titleLeftLayout.setOnClickListener(this);
		alipayIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		otherCardLayout.setOnClickListener(this);
	}
	/**
	 * The options are labels for the grid. The click listener also indexes this array by position,
	 * which is why getItem in the adapter is not used.
	 */
	public void initGridView(){
		moneyOptions = new String[]{"30","50","100","200","300","500","1000","其他"};
		gridAdapter = new GridAdapter(context,moneyOptions);
		moneyGrid.setAdapter(gridAdapter);
		
	}
	public void inItData() {
		// The grid must exist before the first isCardUse, which sets the initial totals for the
		// default 30.
		initGridView();
		isCardUse(selectedMoney);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == titleLeftLayout.getId()) { // 点击返回按钮
			// Back removes the recharge activity from the task manager and reopens the floating
			// window activity, rather than finishing only this screen.
			ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
			FloatWindow.getInstance(context);
			FloatWindow.openFloatActivity(context);

		} else if (v.getId() == titleRightLayout.getId()) { // 点击关闭按钮
			// Close finishes the host activity directly.
			context.finish();
		
		} else if (v.getId() == alipayIcon.getId()) { // 点击支付宝
			// Reselecting the current method is ignored, so the icons are only redrawn when the
			// method actually changes.
			if (!paymentMethod.equals("Alipay")) {
				paymentMethod = "Alipay";
				selectPaymentmethod(paymentMethod);
			}

		} else if (v.getId() == weixinIcon.getId()) { // 点击微信
			if (!paymentMethod.equals("weixin")) {
				paymentMethod = "weixin";
				selectPaymentmethod(paymentMethod);
			}

		} else if (v.getId() == rechargeButton.getId()) { // 点击立即充值按钮
			// A recharge needs a logged-in user, because the order is created for that user's
			// mem_id.
			if(YTAppService.userInfo == null){
				Toast.makeText(context, "请重新登录", Toast.LENGTH_SHORT).show();
				return;
			}
			String payType="3";
			// In free-entry mode the typed amount is read again and recalculated, so payMoney and
			// cardJson match what is shown in the box.
			if(moneyChoiceMode==1){ //选择的其它金额
				if(!ToolsUtil.isNotNull(moneyEdit.getText().toString())){
					Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
					return;
				}else{
					selectedMoney = moneyEdit.getText().toString();
					isCardUse(selectedMoney);
				}
			}
			// The channel code is picked by which keys YTAppService.requestParams holds: WeChat
			// prefers "8", then "10". Alipay needs "3". If neither applies, a toast is shown and
			// no order is created.
			if(paymentMethod.equals("weixin")){ //微信支付
				if(YTAppService.requestParams.containsKey("8")){
					payType = "8";
				}else if(YTAppService.requestParams.containsKey("10")){
					payType = "10";
				}else{
					Toast.makeText(context.getApplicationContext(), "暂时不能使用微信支付", Toast.LENGTH_SHORT).show();
					return;
				}
			}else if(paymentMethod.equals("Alipay")){  //支付宝支付
				if(YTAppService.requestParams.containsKey("3")){
					payType = "3";
				}else{
					Toast.makeText(context.getApplicationContext(), "暂时不能使用支付宝支付", Toast.LENGTH_SHORT).show();
					return;
				}
				
			}
			
			// Sends the face amount and the discounted payable amount separately, along with the
			// coupon JSON, which is empty when no coupon applies.
			PayManager.rechargePtbCreate(context, YTAppService.userInfo.mem_id,
					selectedMoney, payMoney, payType,cardJson);
			
		} else if (v.getId() == otherCardLayout.getId()) { // 点击选择代金券布局
			// The coupon picker opens only when there are coupons. It receives the current amount,
			// so the picked card can be checked against it.
			if(cardList!=null && cardList.size()>0){
				Intent intent = new Intent(context, CardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("list", cardList);
				intent.putExtra("selectmoney", selectedMoney);
				intent.putExtra("type", "recharge");
				context.startActivity(intent);
			}
			
		}

	}

	// 选择支付方式
	public void selectPaymentmethod(String paymentmethod) {

		if (paymentmethod.equals("Alipay")) {
			alipaySelect.setVisibility(View.VISIBLE);
			BitmapUtil.setViewDrawable(context, alipayIcon, MResource.getIdByName(context,
					"drawable", "new_aplay_select"));
			weixinSelect.setVisibility(View.GONE);
			BitmapUtil.setViewDrawable(context, weixinIcon, MResource.getIdByName(context,
					"drawable", "new_weixin_noselect"));
		} else if (paymentmethod.equals("weixin")) {
			alipaySelect.setVisibility(View.GONE);
			BitmapUtil.setViewDrawable(context, alipayIcon, MResource.getIdByName(context,
					"drawable", "new_aplay_noselect"));
			weixinSelect.setVisibility(View.VISIBLE);
			BitmapUtil.setViewDrawable(context, weixinIcon, MResource.getIdByName(context,
					"drawable", "new_weixin_select"));
		}
	}

	/**
	 * Reads the code between the first "{" and the last "}" of the first ";"-separated part. For
	 * example "resultStatus={9000};memo={}" gives 9000. The value 9000 is passed on as status
	 * 9000; any other code, or a null result, gives status 0. In every case the recharge activity
	 * is removed afterwards.
	 */
	public static void callback(String result) {
		if (result != null) {
			String[] results = result.split(";");
			String s = results[0].substring(results[0].indexOf("{") + 1, results[0].lastIndexOf("}"));
			if (Integer.parseInt(s) == 9000) {
				Intent intent = new Intent(callbackActivity,
						RechargeCallBackActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("status", 9000);
				callbackActivity.startActivity(intent);
			} else {
				Intent intent = new Intent(callbackActivity,
						RechargeCallBackActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("status", 0);
				callbackActivity.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(callbackActivity,
					RechargeCallBackActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("status", 0);
			callbackActivity.startActivity(intent);
		}
		ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
		Logger.msg("result:" + result);

	}
	
	/**
	 * 选择的代金券
	 * @param card 代金券
	 */
	public void selectCard(CardBean card){
		selectedCard = card;
		card = selectedCard;
		isCardUse(selectedMoney);
		
	}
	/**
	 * 判断是否使用代金券
	 * @param mon 充值金额
	 */
	public void isCardUse(String mon){
		if(selectedCard!=null){
			float cardThreshold =0;
			int  money=0;
			if(ToolsUtil.isNotNull(mon)){
				money = Integer.parseInt(mon);
			}
			if(ToolsUtil.isNotNull(selectedCard.getThreshold())){
				cardThreshold = Float.parseFloat(selectedCard.getThreshold());
			}
			
			if(money>=cardThreshold){
				if(cardNameText!=null)
					cardNameText.setText(selectedCard.getDesc());
					if(cardNameText!=null){
						// Type "3" is a discount rate shown in tenths: a money value of "0.8" is
						// shown as 8.0折. Other types show a fixed yuan value.
						if(selectedCard.getType().equals("3")){ //折扣
							if(ToolsUtil.isNotNull(selectedCard.getMoney())){
								float cardMoney = Float.parseFloat(selectedCard.getMoney())*10;
								cardNameText.setText(selectedCard.getName()+cardMoney+"折");
								
							}
						}else{ //满减
							cardNameText.setText(selectedCard.getName()+selectedCard.getMoney()+"元");
							
						}
					}
					
			}else{
				Toast.makeText(context, "代金券必须满"+selectedCard.getThreshold()+"元使用", Toast.LENGTH_SHORT).show();
				selectedCard=null;
				if(cardNameText!=null)
					cardNameText.setText("不使用代金券");
				
			}
		}else{
			payMoney = ""+mon;
			cardJson = "";
			if(cardList!=null && cardList.size()>0){
				cardNameText.setText("点击使用代金券");
			}
		}
		calculationOrderMoney(selectedCard,mon);
		
		// Coins are the whole-yuan amount times the coin rate, truncated. For example 30 at rate
		// 10 gives 300.
		int ptb = (int) (Integer.parseInt(mon)*platformCoinRate);
		rebateText.setText(Html.fromHtml("<span>充值可得：</span>"+"<font color='#f57d27'>"+ptb+"</font>平台币(￥1="+platformCoinRate+"平台币)</span>"));
	}

	/**
	 * 计算充值金额
	 * @param card 代金券
	 * @param mon 充值金额
	 */
	public void calculationOrderMoney(CardBean card,String mon){
		if(ToolsUtil.isNotNull(mon)){
			if(card!=null){
				DecimalFormat df = new DecimalFormat("0.00");
				String cardType = card.getType();
				if(cardType.equals("3")){ //折扣券
					float cardMoney = 0;
					float monDou = 0;
					if(ToolsUtil.isNotNull(card.getMoney())){
						cardMoney = Float.parseFloat(card.getMoney());
					}
					if(ToolsUtil.isNotNull(mon)){
						monDou = Float.parseFloat(mon);
					}
					float mon_pay = (cardMoney*monDou);//小数保留两位
					// Formats and then re-parses, so the stored float is rounded to two decimals
					// before it is shown or subtracted.
					mon_pay = Float.parseFloat(df.format(mon_pay));
					paymentAmountText.setText(Html.fromHtml("<span>实际支付：</span>"+"<font color='#f57d27'>"+mon_pay+"</font>元</span>"));
					payMoney = mon_pay+"";
					// The coupon's share is the face amount minus what is paid, and it is rounded
					// the same way.
					float money = (monDou-mon_pay);
					money = Float.parseFloat(df.format(money));
					cardJson = getCardJson(card.getId(), money+"");
					rechargeButton.setText(String.format("立即充值(%s元)", mon_pay));
					updateRebateText(payMoney);
				}else{ //减免券
					float cardMoney = 0;
					float monDou = 0;
					if(ToolsUtil.isNotNull(card.getMoney())){
						cardMoney = Float.parseFloat(card.getMoney());
					}
					if(ToolsUtil.isNotNull(mon)){
						monDou = Float.parseFloat(mon);
					}
					// Deduction: the payable amount is amount minus the card value, not below 0; a
					// card worth more than the amount covers the whole amount (30 - 50 pays 0, and
					// the card's share is 30).
					float mon_pay = (monDou-cardMoney);//小数保留两位
					mon_pay = Float.parseFloat(df.format(mon_pay));
					if(mon_pay<0){
						mon_pay = 0;
						paymentAmountText.setText(Html.fromHtml("<span>实际支付：</span>"+"<font color='#f57d27'>"+"0"+"</font>元</span>"));
						payMoney = "0";
						rechargeButton.setText(String.format("立即充值(%s元)",0));
						
					}else{
						paymentAmountText.setText(Html.fromHtml("<span>实际支付：</span>"+"<font color='#f57d27'>"+mon_pay+"</font>元</span>"));
						payMoney = mon_pay+"";
						rechargeButton.setText(String.format("立即充值(%s元)", mon_pay));
					}
					updateRebateText(payMoney);
					// Because mon_pay was clamped to 0, the coupon's share never exceeds the face
					// amount.
					float money = (monDou-mon_pay);
					money = Float.parseFloat(df.format(money));
					cardJson = getCardJson(card.getId(), money+"");
					rechargeButton.setText(String.format("立即充值(%s元)", mon_pay));
				}
			}else{
				// Without a coupon the full amount is charged and no coupon JSON is sent.
				payMoney = ""+mon;
				cardJson = "";
				paymentAmountText.setText(Html.fromHtml("<span>实际支付：</span>"+"<font color='#f57d27'>"+mon+"</font>元</span>"));
				updateRebateText(payMoney);
				rechargeButton.setText(String.format("立即充值(%s元)", mon));
			}
		}
		
	}
	/**
	 * 返回代金券json
	 * @param id 代金券id
	 * @param mon 代金券金额
	 */
	public String getCardJson(String id,String mon){
		String result;
		try {
			JSONObject parent = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("amount", mon);
			parent.put("coupon", json);
			result = parent.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = "";
		}
		
		return result;
		
	}
	/**
	 * Draws each option as a cell. The cell at selectedIndex gets the orange background and white
	 * text, and the others get gray with black text.
	 */
	class GridAdapter extends BaseAdapter{

		private Context context;
		private String[] items;
		private RechargeView rechargeView;
		/**
		 * Starts at 0, so the first option (30) is highlighted, matching the default
		 * selectedMoney.
		 */
		private int selectedIndex = 0; 

	    public GridAdapter(Context context,String[] items) {
	        this.rechargeView = RechargeView.this;
	        this.context = context;
	        this.items = items;
	    }

	    public void setSelectindex(int index){
	    	selectedIndex = index;
	    }
	        
	    /**
	     * A null item array gives an empty grid.
	     */
	    public int getCount() {
	        return items == null?0:items.length;
	    }

	    public Object getItem(int i) {
	        return null;
	    }

	    public long getItemId(int i) {
	        return 0;
	    }

	    public View getView(int i, View view, ViewGroup viewgroup) {
	    	ViewHodle viewHodle;
	    	// Reuses recycled cells through the holder kept in the view tag, and inflates a new
	    	// cell only when none is passed in.
	    	if(view == null){
	    		viewHodle = new ViewHodle();
	    		LayoutInflater inflater = rechargeView.inflater;
	    		view = inflater.from(rechargeView.context).inflate(MResource.getIdByName(rechargeView.context, "layout", "new_recharge_griditem"), null);
	    		viewHodle.itemname = (TextView) view.findViewById(MResource.getIdByName(rechargeView.context, "id", "money"));
	    		view.setTag(viewHodle);
	    	}else{
	    		viewHodle = (ViewHodle) view.getTag();
	    	}
	    	if(i == selectedIndex){
	    		viewHodle.itemname.setBackgroundResource(MResource.getIdByName(context, "drawable", "button_orange"));
	    		viewHodle.itemname.setTextColor(context.getResources().getColor(
	    				MResource.getIdByName(context, "color", "white")));
	    	}else{
	    		viewHodle.itemname.setBackgroundResource(MResource.getIdByName(context, "drawable", "button_gray"));
	    		viewHodle.itemname.setTextColor(context.getResources().getColor(
	    				MResource.getIdByName(context, "color", "black")));
	    	}
	    	// The last cell shows its label as it is. Other cells show coins over yuan; for
	    	// example "50" at rate 10 reads "500平台币\n(50元)".
	    	if (i == items.length - 1) { // 其他
				viewHodle.itemname.setText(items[i]);
			} else {
	    		if(rechargeView.platformCoinRate==0){//平台币与人民币的比例为零，默认1：10
   	    			// This writes to the outer view, so the default rate of 10 also applies to
   	    			// later coin totals in isCardUse.
   	    			rechargeView.platformCoinRate = 10;
	    		}
	    		String item = (int)(Integer.parseInt(items[i])*rechargeView.platformCoinRate)+"平台币\n("+Integer.parseInt(items[i])+"元)";
	    		viewHodle.itemname.setText(item);
			}
	    	return view;
	    }

	    class ViewHodle{
	    	public TextView itemname;
	    }
	}
}
