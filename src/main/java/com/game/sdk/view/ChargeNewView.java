/*
 * Runs the payment screen for an in-game purchase. It inflates the layout, reads the order from
 * the hosting activity's intent, and lets the player lower the amount with platform coins, one
 * coupon, or both. The fields payAmount, cardDeduction, platformCoinDeduction, cardJson and
 * ptbJson are shared state: each select or unselect method adds back what it removed before
 * applying something new. The constructor finds views and binds listeners, setData stores balances
 * and coupons, then inItData fills the texts, since it reads what setData stored. Pressing pay
 * sends an order-create request, whose listener either settles a zero amount with coins or opens
 * the payment activity for the rest.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.init.PayApi;
import com.game.sdk.pay.GamePropsCreateTask;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.ui.ChargeNewPayActivity;
import com.game.sdk.ui.ChargeNewPaySearchActivity;
import com.game.sdk.ui.PubWebActivity;
import com.game.sdk.ui.adapter.CardAdapter;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity shows this through getContentView; clicks on the title bar, the pay button
 * and the coupon header all arrive at onClick.
 */
public class ChargeNewView extends BaseView {
	Activity activity;
	/**
	 * The rebate points number is placed between these two HTML fragments on every fanliMoneyText
	 * update.
	 */
	private static final String fanliHtmlHead = "<span><font color=\"#FDDD9F\">返利";
	private static final String fanliHtmlTail = "积分</span><span><font color=\"#767575\">,返利积分请到星海游戏APP账号查看</span>";
	private RelativeLayout mainLayout;

	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private TextView titleText;
	private ImageView titleRightImage;
	private TextView rebateHintText;
	private TextView orderMoneyText;
	private TextView ptbMoneyText;
	private TextView ptbBalanceText;
	private TextView couponCountText;
	private TextView payDetailText;
	private TextView fanliMoneyText;
	private RelativeLayout cardClickLayout;
	private LinearLayout cardListLayout;
	private ImageView cardArrowImage;
	private LinearLayout carLayout;
	private Button payButton;
	private CheckBox ptbCheckBox;
	private CheckBox noSelectCheckBox; // 不使用代金券
	private ListView cardListView;

	/**
	 * Yuan covered by coins while the coin box is ticked; unselectPTB adds it back to payAmount,
	 * then sets it to 0.
	 */
	private double platformCoinDeduction; // 平台币抵扣
	private double totalDiscount;
	/**
	 * Rebate points per yuan actually paid, the multiplier used by getFanLi.
	 */
	private double pointsPerYuan;
	CardAdapter cardAdapter;
	/**
	 * Coupon currently applied, or null when none is.
	 */
	CardBean selectedCard;

	private GmVersionBean gmVersion;
	private ArrayList<CardBean> cardList;
	/**
	 * Coins needed per yuan, filled in setData.
	 */
	private double platformCoinRate;
	/**
	 * Kept as text but parsed with Integer.parseInt in selectPTB, so it must hold a whole number.
	 */
	private String platformCoinBalance;
	/**
	 * Amount still to pay after deductions, as text; inItData resets it to the full order money.
	 */
	private String payAmount = "0";
	/**
	 * JSON fragment from getCardJson for the applied coupon, empty when no coupon is in use;
	 * onClick merges it under "coupon".
	 */
	private String cardJson = "";
	/**
	 * JSON fragment for the coin deduction, empty when coins are not used; onClick merges it under
	 * "ptb".
	 */
	private String ptbJson = "";
	/**
	 * Yuan removed by the current coupon; unselectCard adds it back to payAmount before it is
	 * zeroed.
	 */
	private float cardDeduction;

	private double orderMoney = 0;
	private String roleId;
	private String serverId;
	private String productName;
	private String productDesc;
	private String attach;
	/**
	 * Rounds coupon amounts to two decimals, e.g. 10 × 0.85 gives "8.50", which is parsed back to
	 * 8.5.
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("0.00");
	/**
	 * Static flag set true after a successful coin payment and false on cancel or payment failure.
	 */
	public static boolean ischarge = false;

	public ChargeNewView(FragmentActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		YTSDKManager.getInstance(activity).getScreenView();
		rootView = inflater.inflate(
				MResource.getIdByName(activity, "layout",
						"new_charge_portrait"), null);
		setTitlebackground(this.activity);
		// Views are looked up and listeners bound here, so they exist before setData and inItData
		// run.
		inItView();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * Keeps the coin balance, the rates and the coupons; order money and product fields are then
	 * read from the activity intent.
	 */
	public void setData(String platformCoinBalance, double platformCoinRate,
			String gmbRemain, double totalDiscount, double pointsPerYuan,
			GmVersionBean gmVersion, ArrayList<CardBean> cardList) {
		this.platformCoinBalance = platformCoinBalance;
		this.platformCoinRate = platformCoinRate;
		this.pointsPerYuan = pointsPerYuan;
		this.gmVersion = gmVersion;
		this.cardList = cardList;
		// Order fields come from the intent only now, so orderMoney is still 0 until setData has
		// been called.
		getIntent();
	}

	/**
	 * Missing extras leave orderMoney at 0 and the strings null; with 0 the coin step in selectPTB
	 * returns at once.
	 */
	public void getIntent() {
		Intent intent = activity.getIntent();
		if (intent != null) {
			orderMoney = intent.getDoubleExtra("money", 0);
			roleId = intent.getStringExtra("roleid");
			serverId = intent.getStringExtra("serverid");
			productName = intent.getStringExtra("productname");
			productDesc = intent.getStringExtra("productdesc");
			attach = intent.getStringExtra("attach");
		}
	}

	/**
	 * Resolves each widget's id by name through MResource, then routes title, pay and
	 * coupon-header clicks to onClick.
	 */
	public void inItView() {
		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
		titleText.setText("支付中心");
		titleRightImage = (ImageView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right_imgview"));
		titleRightImage.setImageResource(MResource.getIdByName(activity,
				"drawable", "order_more"));
		rebateHintText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "fanli_text"));
		orderMoneyText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "order_money"));
		ptbMoneyText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "ptb_money"));
		ptbBalanceText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "ptb_text"));
		couponCountText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "hb_text"));
		payDetailText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "pay_detial"));
		fanliMoneyText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "fanli_money"));
		payButton = (Button) rootView.findViewById(MResource.getIdByName(
				activity, "id", "pay"));
		ptbCheckBox = (CheckBox) rootView.findViewById(MResource.getIdByName(
				activity, "id", "ptb_check"));
		cardClickLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"card_click_relative"));
		cardListLayout = (LinearLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "card_list"));
		cardArrowImage = (ImageView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "hb_img"));
		rootView.findViewById(MResource.getIdByName(
				activity, "id", "car_lin"));
		noSelectCheckBox = (CheckBox) rootView.findViewById(MResource
				.getIdByName(activity, "id", "noselect"));
		cardListView = (ListView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "list"));
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		cardClickLayout.setOnClickListener(this);
		// Checkbox listeners are bound last, after both checkboxes have been found.
		bindlistener();
	}

	/**
	 * Fills the screen from the stored order, balance and coupon list, and builds the coupon
	 * adapter.
	 */
	public void inItData() {
		if (orderMoneyText != null) {
			orderMoneyText.setText(orderMoney + "元");
		}
		// A missing balance or a balance of "0" shows a plain 0.
		if (ToolsUtil.isNotNull(platformCoinBalance)
				&& !platformCoinBalance.equals("0")) {
			ptbBalanceText
					.setText(Html
							.fromHtml("<span>平台币余额：<font color=\"#FF8400\">    "
									+ platformCoinBalance
									+ "   </font>平台币</span>"));
		} else {
			ptbBalanceText
					.setText(Html
							.fromHtml("<span>平台币余额：<font color=\"#FF8400\">0</font>平台币</span>"));
		}
		// The rebate rate line is shown only when a version bean was supplied.
		if (gmVersion != null) {
			rebateHintText.setText("通过实际支付金额获得返利 ( 1元 = "
					+ pointsPerYuan + "积分 )");
		}

		// The payable amount starts as the full order, e.g. orderMoney 6.0 gives "6.0" and a
		// button label of 6.0 yuan.
		payAmount = orderMoney + "";
		fanliMoneyText.setText(Html.fromHtml(fanliHtmlHead
				+ getFanLi(payAmount) + fanliHtmlTail));
		payButton.setText("立即支付(" + payAmount + "元)");
		checkUeseCard(cardList);
		cardAdapter = new CardAdapter(activity, false);
		// The adapter gets the order money as text, along with the coupon list.
		cardAdapter.setCards(cardList, orderMoney + "");
		cardAdapter.setMode("pay");
		cardListView.setAdapter(cardAdapter);
	}

	/** 判断卡券是否可用 */
	public void checkUeseCard(ArrayList<CardBean> cardList) {
		// Counts coupons whose threshold is at most the order money; an empty threshold counts as
		// 0, so that coupon always counts. With an order of 30 and thresholds "50", "" and "20",
		// the count is 2.
		if (cardList != null) {
			int count = 0;
			CardBean card;
			float discount;
			for (int i = 0; i < cardList.size(); i++) {
				card = cardList.get(i);
				if (card != null) {
					discount = 0;
					if (ToolsUtil.isNotNull(card.getThreshold())) {
						// Float.parseFloat throws NumberFormatException on a threshold that is not
						// a number.
						discount = Float.parseFloat(card.getThreshold());
					}
					if (orderMoney >= discount) {
						count++;
					}
				}
			}
			String count_number = String.valueOf(count);
			if (count > 0) {
				couponCountText.setText(Html.fromHtml("<span><font color=\"#FF8400\">"
						+ count_number + "</font>张可用</span>"));
			} else {
				couponCountText
						.setText(Html
								.fromHtml("<font color=\"#7F7C7C\">无可用代金券</font>"));
			}
		} else {
			couponCountText.setText(Html
					.fromHtml("<font color=\"#7F7C7C\">无可用代金券</font>"));
		}
	}

	public void bindlistener() {
		/** 平台币选中响应事件 */
		ptbCheckBox.setOnCheckedChangeListener(new PlatformCoinCheckListener(this));
		/** 不使用代金券 */
		noSelectCheckBox.setOnCheckedChangeListener(new NoCouponCheckListener(this));
	}

	/** 勾选平台币操作 */
	public void selectPTB() {
		// No balance, a zero rate or a zero order leaves every field unchanged.
		if (!ToolsUtil.isNotNull(platformCoinBalance)
				|| platformCoinBalance.equals("0") || platformCoinRate <= 0
				|| orderMoney <= 0) {
			return;
		}

		int ptbValue = 0;
		// Rounded to hundredths first, so binary error in the product is not charged as a coin.
		double coinsNeeded = Math.round(platformCoinRate * orderMoney * 100) / 100.0;
		// Coins are rounded up to whole coins: rate 10 and order 6.01 give 60.1, floor 60,
		// remainder above 0, so 61.
		ptbValue = (int) Math.floor(coinsNeeded);
		if (coinsNeeded - ptbValue > 0) {
			ptbValue = ptbValue + 1;
		}
		int hasCoins = Integer.parseInt(platformCoinBalance);

		// With enough coins the whole order is covered, and payAmount below becomes 0.
		if (hasCoins >= ptbValue) {
			platformCoinDeduction = orderMoney;
		} else {
			// 没有足够的平台币
			double coinMoney = hasCoins / platformCoinRate;
			if (ToolsUtil.isNotNull(ToolsUtil
					.calculateProfit(coinMoney))) {
				platformCoinDeduction = Double.parseDouble(ToolsUtil
						.calculateProfit(coinMoney));
			}
			// All coins are spent, so the balance text below shows 0.
			ptbValue = hasCoins;
		}
		ptbMoneyText.setText("-" + platformCoinDeduction + "元");
		ptbBalanceText.setText(Html
				.fromHtml("<span>平台币余额：<font color=\"#FF8400\">"
						+ (hasCoins - ptbValue)
						+ "</font>平台币</span>"));
		// The coin fragment carries the coins spent as "count" and the yuan covered as "amount".
		ptbJson = getCardJson("ptb", "", platformCoinDeduction + "", ptbValue
				+ "");
		// Worked from orderMoney rather than the current payAmount, so coins replace any earlier
		// amount.
		payAmount = Double.parseDouble(ToolsUtil
				.calculateProfit(orderMoney - platformCoinDeduction))
				+ "";
		payButton.setText("立即支付(" + payAmount + "元)");
		fanliMoneyText.setText(Html.fromHtml(fanliHtmlHead
				+ getFanLi(payAmount) + fanliHtmlTail));
	}

	/** 取消勾选平台币 */
	public void unselectPTB() {
		ptbMoneyText.setText("");
		ptbJson = "";
		ptbBalanceText.setText(Html
				.fromHtml("<span>平台币余额：<font color=\"#FF8400\">"
						+ platformCoinBalance + "</font>平台币</span>"));
		if (selectedCard != null && ToolsUtil.isNotNull(payAmount)) {
			float discount, maxDeduction, orderMoneyOff;
			// Type "3" coupons hold a multiplier: money "0.8" on an order of 50 gives a pay amount
			// of 40.0 and a deduction of 10.0.
			if (selectedCard.getType().equals("3")) {
				if (ToolsUtil.isNotNull(selectedCard.getMoney())) {
					discount = Float.parseFloat(selectedCard.getMoney());
					discount = Float.parseFloat(moneyFormat.format(orderMoney
							* discount));
					payAmount = discount + "";
					cardDeduction = Float.parseFloat(moneyFormat
							.format(orderMoney - discount));
					cardJson = getCardJson("card",
							selectedCard.getId(), cardDeduction + "", "");
				}
			} else {
				// Other types subtract a fixed amount, never below 0; a coupon worth more than the
				// order records only the order money as deducted.
				maxDeduction = Float.parseFloat(selectedCard.getMoney());
				orderMoneyOff = (float) (orderMoney - maxDeduction);
				if (orderMoneyOff >= 0) {
					payAmount = moneyFormat.format(orderMoneyOff);
				} else {
					payAmount = "0";
				}
				// For example, a 10-yuan coupon on an order of 6 leaves "0" to pay and records 6
				// as deducted.
				cardDeduction = orderMoneyOff >= 0 ? maxDeduction : (float) orderMoney;
				cardJson = getCardJson("card",
						selectedCard.getId(), cardDeduction + "", "");
			}
		} else if (ToolsUtil.isNotNull(payAmount)) {
			// Without a coupon, the coin deduction is added back, e.g. "0.0" plus 6.0 gives "6.0".
			payAmount = (Double.parseDouble(payAmount) + platformCoinDeduction)
					+ "";
		}
		payButton.setText("立即支付(" + payAmount + "元)");
		// Zeroed only after being added back, so a second untick cannot add it twice.
		platformCoinDeduction = 0;
		fanliMoneyText.setText(Html.fromHtml(fanliHtmlHead
				+ getFanLi(payAmount) + fanliHtmlTail));
	}

	/** 选中卡券事件 */
	public void selectCard(CardBean selectedCard) {
		unselectCard();
		this.selectedCard = selectedCard;
		isCardUse(this.selectedCard);
	}

	/** 取消勾选卡券 */
	public void unselectCard() {
		if (payDetailText != null) {
			payDetailText.setVisibility(View.GONE);
		}
		// Restores the usable-count text that isCardUse replaced with the coupon name.
		checkUeseCard(cardList);
		cardJson = "";
		selectedCard = null;
		if (ToolsUtil.isNotNull(payAmount)) {
			payAmount = (Float.parseFloat(payAmount) + cardDeduction) + "";
		}
		cardDeduction = 0;
		payButton.setText("立即支付(" + payAmount + "元)");
		fanliMoneyText.setText(Html.fromHtml(fanliHtmlHead
				+ getFanLi(payAmount + "") + fanliHtmlTail));
		payDetailText.setVisibility(View.GONE);
	}

	/** 隐藏下拉列表 */
	public void hideCardlistview() {
		if (cardListLayout.getVisibility() == View.VISIBLE) {
			cardListLayout.setVisibility(View.GONE);
			cardArrowImage.setImageResource(MResource.getIdByName(activity,
					"drawable", "charge_down"));
		}
	}

	/** 判断卡券是否可用 */
	public void isCardUse(CardBean card) {
		hideCardlistview();
		if (card != null) {
			// Unticking here does nothing more, because NoCouponCheckListener acts only when the
			// box becomes ticked.
			noSelectCheckBox.setChecked(false);
		}
		if (card != null && ToolsUtil.isNotNull(payAmount)
				&& Float.parseFloat(payAmount) <= 0) {
			selectedCard = null;
			Toast.makeText(activity, "支付金额为0，不需要使用代金券", Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (card == null) {
			unselectCard();
			return;
		}
		float discount = 0;
		if (ToolsUtil.isNotNull(card.getThreshold())) {
			discount = Float.parseFloat(card.getThreshold());
		}
		// The threshold is compared with the original order money, not with the amount left after
		// coins.
		if (orderMoney >= discount) {
			if (couponCountText != null) {
				if (card.getType().equals("3")) {
					if (ToolsUtil.isNotNull(card.getMoney())) {
						// A multiplier of "0.8" is shown as 8.0 tenths in the label.
						discount = Float.parseFloat(card.getMoney()) * 10;
						couponCountText.setText(card.getName() + discount + "折");
					}
				} else {
					couponCountText.setText(card.getName() + card.getMoney()
							+ "元");
				}
			}
		} else {
			Toast.makeText(activity,
					"代金券必须满" + card.getThreshold() + "元使用",
					Toast.LENGTH_SHORT).show();
			checkUeseCard(cardList);
			// With the card cleared, calculationOrderMoney only shows the current amount and
			// empties cardJson.
			card = null;
			selectedCard = null;
		}
		payDetailText.setVisibility(View.VISIBLE);
		calculationOrderMoney(card, payAmount);
	}

	/** 计算订单最终价格 */
	public void calculationOrderMoney(CardBean card, String orderMoney) {
		if (ToolsUtil.isNotNull(orderMoney)) {
			float discount;
			if (card == null) {
				payButton.setText("立即支付(" + orderMoney + "元)");
				cardJson = "";
			} else {
				if (card.getType().equals("3")) {
					discount = 0;
					if (ToolsUtil.isNotNull(card.getMoney())) {
						discount = Float.parseFloat(card.getMoney());
					}
					float money = 0;
					if (ToolsUtil.isNotNull(orderMoney)) {
						money = Float.parseFloat(orderMoney);
					}
					// Example: multiplier 0.9 on 20 gives 18.0 to pay and 2.0 as cardDeduction.
					discount = discount * money;
					discount = Float.parseFloat(moneyFormat.format(discount));
					payButton.setText("立即支付(" + discount + "元)");
					payAmount = discount + "";
					cardDeduction = Float.parseFloat(moneyFormat.format(money
							- discount));
					cardJson = getCardJson("card", card.getId(), cardDeduction
							+ "", "");
				} else {
					float discounts;
					if (ToolsUtil.isNotNull(card.getMoney())) {
						discounts = Float.parseFloat(card.getMoney());
					} else {
						discounts = 0;
					}
					float orderMoneys;
					if (ToolsUtil.isNotNull(orderMoney)) {
						orderMoneys = Float.parseFloat(orderMoney);
					} else {
						orderMoneys = 0;
					}
					float orderMoneyOff = orderMoneys - discounts;
					orderMoneyOff = Float
							.parseFloat(moneyFormat.format(orderMoneyOff));
					// A coupon worth more than the amount gives 0 to pay; the deduction is then
					// the amount itself, e.g. 6 - 10 gives 0 and 6.0.
					if (orderMoneyOff < 0) {
						payButton.setText("立即支付(0元)");
						payAmount = "0";
						cardDeduction = Float.parseFloat(moneyFormat
								.format(orderMoneys));
					} else {
						payButton.setText("立即支付(" + orderMoneyOff + "元)");
						payAmount = orderMoneyOff + "";
						cardDeduction = Float.parseFloat(moneyFormat
								.format(discounts));
					}
					cardJson = getCardJson("card", card.getId(), cardDeduction
							+ "", "");
				}
				fanliMoneyText.setText(Html.fromHtml(fanliHtmlHead
						+ getFanLi(payAmount) + fanliHtmlTail));
			}
		}
	}

	/**
	 * 代金券参数拼接
	 */
	public String getCardJson(String type, String id, String amount,
			String count) {
		JSONObject jsonObject = null;
		String cardJson = "";
		try {
			jsonObject = new JSONObject();
			if (ToolsUtil.isNotNull(type) && type.equals("card")) {
				jsonObject.put("id", id);
				jsonObject.put("amount", amount);
			} else {
				jsonObject.put("count", count);
				jsonObject.put("amount", amount);
			}
			cardJson = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardJson;
	}

	/** 返利积分计算 */
	public int getFanLi(String payAmount) {
		int fanLi = 0;
		if (ToolsUtil.isNotNull(this.payAmount)) {
			fanLi = (int) Math
					.round(Double.parseDouble(this.payAmount) * pointsPerYuan);
		}
		return fanLi;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == titleLeftLayout.getId()) {
			activity.finish();
			ischarge = false;
			PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
			paymentErrorMsg.code = 6000;
			paymentErrorMsg.msg = "取消支付";
			paymentErrorMsg.money = 0d;
			if (ChargeNewActivity.paymentListener != null) {
				ChargeNewActivity.paymentListener
						.paymentError(paymentErrorMsg);
			}
		} else if (v.getId() == titleRightLayout.getId()) {
			showRightPopup(titleRightLayout);

		} else if (v.getId() == payButton.getId()) {
			// 查询参数是否缺失
			if (YTAppService.userInfo == null
					|| StringUtils.isEmpty(YTAppService.userInfo.mem_id)) {
				Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Builds {"coupon":…,"ptb":…} from the non-empty fragments only; if both are empty, an
			// empty string is sent instead.
			JSONObject jsonObject = null;
			if (ToolsUtil.isNotNull(cardJson)) {
				try {
					if (jsonObject == null) {
						jsonObject = new JSONObject();
					}
					jsonObject.put("coupon", new JSONObject(cardJson));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (ToolsUtil.isNotNull(ptbJson)) {
				try {
					if (jsonObject == null) {
						jsonObject = new JSONObject();
					}
					jsonObject.put("ptb", new JSONObject(ptbJson));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jsonObject == null) {
				// The full order money goes as the order amount, and payAmount is what remains
				// after deductions.
				submitOrdercharge(activity, YTAppService.userInfo.mem_id,
						YTAppService.userInfo.user_token, orderMoney + "",
						payAmount, "", serverId, productName, productDesc,
						attach, roleId);
			} else {
				submitOrdercharge(activity, YTAppService.userInfo.mem_id,
						YTAppService.userInfo.user_token, orderMoney + "",
						payAmount, jsonObject.toString(), serverId,
						productName, productDesc, attach, roleId);
			}

		} else if (v.getId() == cardClickLayout.getId()) {
			// With no coupons, a toast is shown and the list stays closed.
			if (cardList != null && cardList.size() > 0) {
				if (cardListLayout.getVisibility() == View.VISIBLE) {
					cardListLayout.setVisibility(View.GONE);
					cardArrowImage.setImageResource(MResource.getIdByName(
							activity, "drawable", "charge_down"));
				} else {
					cardListLayout.setVisibility(View.VISIBLE);
					cardArrowImage.setImageResource(MResource.getIdByName(
							activity, "drawable", "charge_up"));
				}
			} else {
				Toast.makeText(activity, "暂无代金券", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Builds the order parameters, signs them with ParamSigner, and posts them through
	 * GamePropsCreateTask on the shared thread pool. OrderCreateListener keeps payAmount and the
	 * deduction JSON for the next step. Without a network connection, the dialog is dismissed and
	 * a toast is shown.
	 */
	public void submitOrdercharge(final Activity activity, String memid,
			String user_token, String orderMoney, final String payAmount,
			final String call, String serverid, final String productname,
			final String productdesc, String attach, String roleid) {

		// 请输入mem_id
		if (!ToolsUtil.isNotNull(memid)) {
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		orderMoney = orderMoney + "";
		OrderCreateListener listener = new OrderCreateListener(this, payAmount,
				activity, call, memid, productname, productdesc);
		if (NetworkImpl.isNetWorkConneted(activity)) {
			DialogUtil.showDialog(activity, "加载中...");
			ParamJson pJson = new ParamJson();
			pJson.setServer(serverid);
			pJson.setProductname(productname);
			pJson.setProductdesc(productdesc);
			pJson.setAttach(attach);
			pJson.setAmount(orderMoney);
			pJson.setRole(roleid);
			pJson.setUserid(memid);
			pJson.setUser_token(user_token);
			ParamSigner.sign(pJson, "gamePropsCreate");
			String request = pJson.buildParams().toString();
			// 下单
			new GamePropsCreateTask(activity, listener).executeOnExecutor(
					YTAppService.threadPool, activity,
					"https://sdk.gamecenter.example/sdk/order/game/create.php",
					request, true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Pays the given amount with the given pay type through PayApi; the result goes to
	 * PayGamePropsListener.
	 */
	public void submitPayCharge(final Activity activity, String memid,
			String orderMoney, String pay_type, String call) {
		// 请输入mem_id

		if (!ToolsUtil.isNotNull(memid)) {
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		final String fee = "" + orderMoney;
		PayApi.payGameProps(activity, memid, fee + "", pay_type, call,
				new PayGamePropsListener(this));
	}

	/**
	 * The menu is 100dp wide and offset left by its width minus 10dp, so it drops down 90dp left
	 * of the anchor's left edge.
	 */
	private void showRightPopup(View anchor) {
		View popupView = activity.getLayoutInflater().inflate(
				MResource.getIdByName(activity, "layout",
						"new_charge_right_popupwindow"), null);
		PopupWindow popupWindow = new PopupWindow(popupView,
				DimensionUtil.dip2px(activity, 100),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		TextView buy_record = (TextView) popupView.findViewById(MResource
				.getIdByName(activity, "id", "buy_record"));
		TextView buy_instruction = (TextView) popupView.findViewById(MResource
				.getIdByName(activity, "id", "buy_instruction"));
		ImageView buy_instruction_div = (ImageView) popupView
				.findViewById(MResource.getIdByName(activity, "id",
						"buy_instruction_div"));

		// The purchase instructions entry and its divider are hidden once the service has started.
		if (YTAppService.serviceStarted) {
			buy_instruction.setVisibility(View.GONE);
			buy_instruction_div.setVisibility(View.GONE);
		}
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable, so taps outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(anchor,
				-popupWindow.getWidth() + DimensionUtil.dip2px(activity, 10), 0);
		buy_record.setOnClickListener(new BuyRecordClickListener(this, popupWindow));
		buy_instruction.setOnClickListener(new BuyInstructionClickListener(this, popupWindow));
	}

	/**
	 * Ticking removes any coupon first and then applies coins to the full order; unticking
	 * restores the amount through unselectPTB.
	 */
	private static class PlatformCoinCheckListener implements CompoundButton.OnCheckedChangeListener {
		private ChargeNewView chargeView;

		PlatformCoinCheckListener(ChargeNewView view) {
			this.chargeView = view;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if(isChecked) {
				this.chargeView.unselectCard();
				this.chargeView.selectPTB();
			} else {
				this.chargeView.unselectPTB();
			}

		}
	}

	/**
	 * Acts only on ticking: it clears the coupon here and in the adapter, and redraws the list so
	 * no item shows as selected.
	 */
	private static class NoCouponCheckListener implements CompoundButton.OnCheckedChangeListener {
		private ChargeNewView chargeView;

		NoCouponCheckListener(ChargeNewView view) {
			this.chargeView = view;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if(isChecked) {
				this.chargeView.isCardUse(null);
				this.chargeView.selectedCard = null;
				this.chargeView.hideCardlistview();
				this.chargeView.cardAdapter.selectedCard = null;
				this.chargeView.cardAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Keeps the values captured at the pay click, so the follow-up step uses the amount and
	 * deduction JSON from that moment.
	 */
	private static class OrderCreateListener implements InitResultListener {
		private ChargeNewView chargeView;
		private String payAmount;
		private Activity activity;
		private String sendCode;
		private String memId;
		private String productName;
		private String productDesc;

		OrderCreateListener(ChargeNewView view, String payAmount, Activity activity, String sendcode, String memid, String productname, String productdesc) {
			this.chargeView = view;
			this.payAmount = payAmount;
			this.activity = activity;
			this.sendCode = sendcode;
			this.memId = memid;
			this.productName = productname;
			this.productDesc = productdesc;
		}

		@Override
		public void onInitSuccess(ResultCode resultCode) {
			String data = resultCode.data;
			if(ToolsUtil.isNotNull(data)) {
				try {
					// throws when the response has no "b" entry
					new JSONObject(data).getString("b");
					// Nothing left to pay means coins cover everything, so payment is made
					// directly with type "ptb". Otherwise the payment activity opens for the
					// remaining amount.
					if(Double.parseDouble(this.payAmount) <= 0.0D) {
						if(YTAppService.userInfo != null) {
							// The logged-in user's mem_id is preferred over the one captured at
							// order time.
							this.chargeView.submitPayCharge(this.activity, YTAppService.userInfo.mem_id, this.payAmount, "ptb", this.sendCode);
						} else {
							this.chargeView.submitPayCharge(this.activity, this.memId, this.payAmount, "ptb", this.sendCode);
						}
					} else {
						Intent intent = new Intent(this.activity, ChargeNewPayActivity.class);
						intent.putExtra("calculation", this.payAmount);
						intent.putExtra("sendcode", this.sendCode);
						intent.putExtra("productname", this.productName);
						intent.putExtra("productdesc", this.productDesc);
						this.activity.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onInitFail(ResultCode resultCode) {
			Util.showNetFailToast(this.activity, "下单失败", resultCode);
		}
	}

	/**
	 * Handles the result of the direct coin payment.
	 */
	private static class PayGamePropsListener implements InitResultListener {
		private ChargeNewView chargeView;

		PayGamePropsListener(ChargeNewView view) {
			this.chargeView = view;
		}

		@Override
		public void onInitSuccess(ResultCode resultCode) {
			String data = resultCode.data;
			String msg = resultCode.msg;
			if(ToolsUtil.isNotNull(data)) {
				try {
					// throws when the response has no "a" entry
					new JSONObject(data).getString("a");
					// On success, user info is refreshed, the static flag is set, success is
					// reported with money 0, and the charge activity is removed.
					LoginView.getsdkUserInfo(this.chargeView.activity, "update");
					ChargeNewView.ischarge = true;
					PaymentCallbackInfo info = new PaymentCallbackInfo();
					info.money = 0.0D;
					info.msg = msg;
					if(ChargeNewActivity.paymentListener != null) {
						ChargeNewActivity.paymentListener.paymentSuccess(info);
					}

					ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The loading dialog is dismissed even when the response has no data.
			DialogUtil.dismissDialogOnly();
		}

		@Override
		public void onInitFail(ResultCode resultCode) {
			// A failure clears the charge flag and reports a fixed error message with money 0.
			DialogUtil.dismissDialogOnly();
			ChargeNewView.ischarge = false;
			PaymentErrorMsg errorMsg = new PaymentErrorMsg();
			errorMsg.msg = "购买道具不成功，请重试！";
			errorMsg.money = 0.0D;
			if(ChargeNewActivity.paymentListener != null) {
				ChargeNewActivity.paymentListener.paymentError(errorMsg);
			}

		}
	}

	/**
	 * Opens the purchase-record screen and closes the menu.
	 */
	private static class BuyRecordClickListener implements View.OnClickListener {
		private ChargeNewView chargeView;
		private PopupWindow popupWindow;

		BuyRecordClickListener(ChargeNewView view, PopupWindow popupWindow) {
			this.chargeView = view;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(chargeView.activity, ChargeNewPaySearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			chargeView.activity.startActivity(intent);
			popupWindow.dismiss();
		}
	}

	/**
	 * Opens the purchase instructions page in the web activity and closes the menu.
	 */
	private static class BuyInstructionClickListener implements View.OnClickListener {
		private ChargeNewView chargeView;
		private PopupWindow popupWindow;

		BuyInstructionClickListener(ChargeNewView view, PopupWindow popupWindow) {
			this.chargeView = view;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(chargeView.activity, PubWebActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", "https://sdk.gamecenter.example/sdk/pay_des.php");
			intent.putExtra("title", "购买说明");
			chargeView.activity.startActivity(intent);
			popupWindow.dismiss();
		}
	}
}
