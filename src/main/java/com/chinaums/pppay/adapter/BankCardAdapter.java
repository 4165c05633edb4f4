/*
 * Fills a list with one row per payment card, choosing logo, label, tail text, colours and coupon
 * note from each card's paymentMedium and cardType codes. getView first fills the row by card
 * kind. The balance kind "9" also depends on the pay mode, the caller name and the amount. getView
 * then applies the selection highlight, whose last step reads the grey-out layout's visibility set
 * in the first pass, so the two passes must stay in this order. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.chinaums.pppay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.ColorIds;
import com.chinaums.pppay.DialogPayActivity;
import com.chinaums.pppay.DrawableIds;
import com.chinaums.pppay.LayoutIds;
import com.chinaums.pppay.PayConfig;
import com.chinaums.pppay.ResourceIds;
import com.chinaums.pppay.ViewIds;
import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.model.PaymentCard;
import com.chinaums.pppay.model.Session;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.AmountUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public final class BankCardAdapter extends BaseAdapter{
	/**
	 * Read once when the adapter is built, so later changes to PayConfig.payMode do not reach an
	 * existing adapter.
	 */
	private String payMode = PayConfig.payMode;
	private ArrayList<PaymentCard> cards;
	private Context context;
	/**
	 * Card number of the selected card; the constructor overwrites this default.
	 */
	private String selectedCardId = "";
	/**
	 * Balance as a decimal string, shown in the tail text and parsed with BigDecimal in the
	 * balance row, so it must be numeric whenever that row compares it.
	 */
	private String amount;
	/**
	 * paymentMedium code of the selected row, compared with each card's code to decide which row
	 * is highlighted.
	 */
	private String selectedType;
	/**
	 * Simple class name of the screen that built the adapter, matched against the dialog
	 * activities to pick how the balance row is shown.
	 */
	private String callerName = "";
	private HashMap<String, Session> couponMap;

	public BankCardAdapter(Context context, ArrayList<PaymentCard> list, String callerName, String cardid, String amount, String type) {
		this.context = context;
		this.cards = list;
		this.callerName=callerName;
		this.selectedCardId = cardid;
		this.amount = amount;
		this.selectedType = type;
	}

	@Override
	public final int getCount() {
		// A null or empty list yields no rows.
		if (cards != null && cards.size() > 0) {
			return cards.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		// Expects a position below getCount, so a null list must not be asked for items.
		return cards.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated and its child views cached in a ViewHolder stored as the tag. A
		// recycled row reuses that holder and keeps whatever text, colours and visibility its last
		// card set until changed below.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.adapter_bindcard_item, null);
			holder = new ViewHolder();
			holder.bankLogo = (ImageView) convertView.findViewById(ViewIds.bindCard_banklogo);
			holder.nameAndTypeText = (TextView) convertView
					.findViewById(ViewIds.bindCard_name_and_cardtype_tv);
			holder.tailText = (TextView) convertView
					.findViewById(ViewIds.bindCard_tail_text);
			holder.balanceAbleLayout = (LinearLayout) convertView.findViewById(ViewIds.bindCard_balance_able_lay);
			holder.arrowImage = (ImageView) convertView.findViewById(ViewIds.bindCard_item_arrow_img);
			holder.couponText=(TextView)convertView.findViewById(ViewIds.bindCard_coupon_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		String cardtype = cards.get(position).paymentMedium;
		String cardcategory = cards.get(position).cardType;

		// Label text for most kinds, passed through limitLength with 4; kind "6" recomputes it
		// with 6.
		String bankName = AmountUtils.limitLength(cards.get(position).bankName, 4);

		if (!TextUtils.isEmpty(cardtype) && cardtype.equals("9")) { // 账户余额支付
			holder.bankLogo.setVisibility(View.VISIBLE);
			holder.bankLogo.setImageResource(DrawableIds.qmf_icon);
			holder.nameAndTypeText.setText(context.getResources().getString(ResourceIds.ppplugin_accountpay_prompt));
			// Pay modes "2" and "5" and the quick-pay dialog compare the balance with the order
			// amount. Pay mode "1" is tried only when this test fails.
			if ((payMode.equals("2") || payMode.equals("5") || callerName.equals(DialogQuickPayActivity.class.getSimpleName()))
				&& !AmountUtils.isEmpty(amount)) {
				String displayBalance = "(¥" + AmountUtils.formatAmount(amount, 1) + ")";
				holder.tailText.setText(displayBalance);
				// 余额小于所需金额时置灰
				if (new BigDecimal(amount).compareTo(new BigDecimal(WelcomeActivity.orderAmount)) == -1) {
					// compareTo gives -1 only when the balance is below
					// WelcomeActivity.orderAmount, e.g. amount "30.00" against "45". Both strings
					// must parse as numbers. The visible balanceAbleLayout marks the row as
					// greyed.
					holder.nameAndTypeText.setTextColor(context.getResources().getColor(ColorIds.gray));
					holder.tailText.setTextColor(context.getResources().getColor(ColorIds.gray));
					holder.balanceAbleLayout.setVisibility(View.VISIBLE);
				} else {
					holder.nameAndTypeText.setTextColor(context.getResources().getColor(
					        ColorIds.public_color_textcolor_gray_one));
					holder.tailText.setTextColor(context.getResources().getColor(
					        ColorIds.public_color_textcolor_gray_one));
					holder.balanceAbleLayout.setVisibility(View.GONE);
				}
				// 展示优惠金额
				if(couponMap!=null&&couponMap.containsKey(cards.get(position).cardNum)){
					
					// couponMap is keyed by card number, and the matching Session's username is
					// formatted as the discount shown in 优惠…元.
					String display=AmountUtils.formatAmount(couponMap.get(cards.get(position).cardNum).username, 1);
					holder.couponText.setText("优惠"+display+"元");
					holder.couponText.setVisibility(View.VISIBLE);								
				}
				else{
					holder.couponText.setVisibility(View.GONE);
				}
			} else if (!AmountUtils.isEmpty(amount) && payMode.equals("1")) {
				String displayBalance = "(¥" + AmountUtils.formatAmount(amount, 1) + ")";
				holder.tailText.setText(displayBalance);
				// 余额不大于0时置灰
				if (new BigDecimal(amount).compareTo(new BigDecimal("0")) != 1) {
					// compareTo other than 1 means zero or less, so "0.00" is greyed while "0.01"
					// is not.
					holder.nameAndTypeText.setTextColor(context.getResources().getColor(ColorIds.gray));
					holder.tailText.setTextColor(context.getResources().getColor(ColorIds.gray));
					holder.balanceAbleLayout.setVisibility(View.VISIBLE);
				} else {
					holder.nameAndTypeText.setTextColor(context.getResources().getColor(
					        ColorIds.public_color_textcolor_gray_one));
					holder.tailText.setTextColor(context.getResources().getColor(
					        ColorIds.public_color_textcolor_gray_one));
					holder.balanceAbleLayout.setVisibility(View.GONE);
				}
			} else if(callerName.equals(DialogPayActivity.class.getSimpleName())){		// 从DialogPayActivity调用时不展示余额
			    holder.tailText.setText("");
			} else { // 默认页面展示
				if(TextUtils.isEmpty(amount)){
					holder.tailText.setText("");
				}
				else{
					holder.tailText.setText("(¥" + AmountUtils.formatAmount(amount, 1) + ")");
				}
			}
		} else {
			// Every non-balance kind starts from the normal grey text colour and ends with an
			// empty tail text.
			holder.nameAndTypeText.setTextColor(context.getResources().getColor(
			        ColorIds.public_color_textcolor_gray_one));
			holder.tailText.setTextColor(context.getResources().getColor(
			        ColorIds.public_color_textcolor_gray_one));
			// Kind "7" shows no logo, only the name plus the formatted card number in brackets, or
			// the name alone when formatCardNumber returns empty.
			if (!TextUtils.isEmpty(cardtype) && "7".equals(cardtype)) {
				holder.bankLogo.setVisibility(View.GONE);
				holder.balanceAbleLayout.setVisibility(View.GONE);
				String showN = AmountUtils.formatCardNumber(cards.get(position).cardNum);
				if (AmountUtils.isEmpty(showN)) {
					showN = "";
				} else {
					showN = "(" + showN + ")";
				}
				holder.nameAndTypeText.setText(bankName + showN);
			} else if (!TextUtils.isEmpty(cardtype) && "8".equals(cardtype)) {
				// Kind "8" shows a logo only when the bank name contains 全民花, and shows no card
				// number.
				if (bankName.indexOf("全民花") != -1) {
					holder.bankLogo.setVisibility(View.VISIBLE);
					holder.bankLogo.setImageResource(DrawableIds.bankimg_quanminhua);
				} else {
					holder.bankLogo.setVisibility(View.GONE);
				}
				holder.balanceAbleLayout.setVisibility(View.GONE);
				holder.nameAndTypeText.setText(bankName);
			} else if (!TextUtils.isEmpty(cardtype) && "6".equals(cardtype)) {
				// Kind "6" matches kind "7" except that the name is limited with 6 instead of 4.
				holder.bankLogo.setVisibility(View.GONE);
				holder.balanceAbleLayout.setVisibility(View.GONE);
				bankName=AmountUtils.limitLength(cards.get(position).bankName, 6);
				String showN = AmountUtils.formatCardNumber(cards.get(position).cardNum);
				if (AmountUtils.isEmpty(showN)) {
					showN = "";
				} else {
					showN = "(" + showN + ")";
				}
				holder.nameAndTypeText.setText(bankName + showN);
			} else {

				// Any other or empty kind is treated as a bank card, with its logo looked up from
				// the name, or the default logo when the name is empty.
				holder.bankLogo.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(bankName)) {
					holder.bankLogo.setImageResource(DrawableIds.bank_logo_default);
				} else
					holder.bankLogo.setImageResource(AmountUtils.getBankLogo(bankName));
				holder.balanceAbleLayout.setVisibility(View.GONE);

				String showN = AmountUtils.formatCardNumber(cards.get(position).cardNum);

				if (AmountUtils.isEmpty(showN)) {
					showN = "";
				} else {
					showN = "(" + showN + ")";
				}
				// cardType must be non-null for cards in this default branch, or equals throws. A
				// category other than credit, debit or "8" shows the bank name alone.
				if (cardcategory.equals("1") || cardcategory.equalsIgnoreCase("c")) {
					holder.nameAndTypeText.setText(bankName
					        + context.getResources().getString(ResourceIds.ppplugin_add_card_supportcard_credit) + showN);
				}else if(cardcategory.equals("0") || cardcategory.equalsIgnoreCase("d")){
					holder.nameAndTypeText.setText(bankName
					        + context.getResources().getString(ResourceIds.ppplugin_add_card_supportcard_debit) + showN);
				}
				else if (cardcategory.equals("8")) {
					holder.nameAndTypeText.setText(bankName + "全民花" + showN);
				} else {
					holder.nameAndTypeText.setText(bankName + showN);
				}
				// Same coupon lookup as the balance row.
				if(couponMap!=null&&couponMap.containsKey(cards.get(position).cardNum)){
					
					String display=AmountUtils.formatAmount(couponMap.get(cards.get(position).cardNum).username, 1);
					holder.couponText.setText("优惠"+display+"元");
					holder.couponText.setVisibility(View.VISIBLE);								
				}
				else{
					holder.couponText.setVisibility(View.GONE);
				}
			}
			holder.tailText.setText("");
		}

		// A row is highlighted only if its kind matches selectedType. The balance row needs
		// nothing more, while card rows must also match selectedCardId, so cardNum must be
		// non-null there. With selectedType "7", a type-7 card whose number differs gets no arrow
		// and black text.
		if (!TextUtils.isEmpty(cardtype) && cardtype.equals(selectedType)) {
			if (cardtype.equals("9")) {
				holder.arrowImage.setImageResource(DrawableIds.pos_zhifufangshi_choice);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.nameAndTypeText.setTextColor(context.getResources().getColor(ColorIds.btn_text_red));
				holder.tailText.setTextColor(context.getResources().getColor(ColorIds.btn_text_red));
			} else {
				if (cards.get(position).cardNum.equals(selectedCardId)) {
					holder.arrowImage.setImageResource(DrawableIds.pos_zhifufangshi_choice);
					holder.arrowImage.setVisibility(View.VISIBLE);
					holder.nameAndTypeText.setTextColor(context.getResources().getColor(
					        ColorIds.btn_text_red));
				} else {
					holder.arrowImage.setVisibility(View.GONE);
					holder.nameAndTypeText.setTextColor(context.getResources().getColor(ColorIds.black_282626));
				}
			}
		} else {
			holder.arrowImage.setVisibility(View.GONE);
			// A balance row greyed above as insufficient keeps its grey.
			if (holder.balanceAbleLayout.getVisibility() != View.VISIBLE) {
				holder.nameAndTypeText.setTextColor(context.getResources().getColor(ColorIds.black_282626));
				holder.tailText.setTextColor(context.getResources().getColor(ColorIds.black_282626));
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	final class ViewHolder {
		ImageView bankLogo;
		TextView nameAndTypeText;
		TextView tailText;
		LinearLayout balanceAbleLayout;
		ImageView arrowImage;
		TextView couponText;
	}

}
