/*
 * Call-placing helpers for the dialer screens. A call request goes through dialNumber, which
 * checks the network and the account, validates the number and reads the stored dial mode
 * ("userDialValue", falling back to "call_default_type" and then the DEFAULT_CALL resource). It
 * then asks the user for a mode, shows a first-call notice, or calls dialCall. dialCall either
 * opens the in-app call screen or clears MainActivity.sVisible and starts a CallScreenWaiter
 * before opening the callback screen. The small listener classes in this package carry the dialog
 * button actions back into these methods.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.softphone.IncallActivity;
import com.quadalor.activity.callBack.KcCallScreenActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

public class CallHelper {

	/**
	 * 全角转半角的方法
	 */
	public static String toHalfWidth(String input){
		char[] c = input.toCharArray();
		for(int i=0;i< c.length;i++){
			// The ideographic (full-width) space U+3000 becomes an ASCII space.
			if(c[i]== '　'){
				c[i]= ' ';
			}else if(c[i]> '＀' && c[i]< '｟'){
				c[i] =(char) (c[i]- 65248);
			}
		}
		return new String(c);
	}
	/**
	 * 跳转到话单详情
	 */
	public static void openCallLog(Context context){
		// The bill-page URL is whatever was stored under "call_log". KcHtmlActivity receives it
		// together with a title as the "url" and "title" extras.
		String url = KcUserConfig.getDataString(context, "call_log");
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", context.getResources().getString(R.string.check_money_button_bills));
		intent.setClass(context, KcHtmlActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 计算listview显示完全所需要的高度
	 */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null){
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Passing null as convertView makes the adapter build a fresh row every time, so no
			// recycled view is reused during measuring.
			View listItem = mAdapter.getView(i, null, listView);
			// measure(0, 0) is an UNSPECIFIED spec in both directions, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight +=listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so there are count − 1 of them. For example, three rows
		// of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
		params.height = totalHeight + listView.getDividerHeight() * (mAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
	public static void showPromotion(TextView title,TextView tv,String challenge,Context context){
		// A null or empty text hides both the title and the text views.
		if (challenge!=null && !"".equals(challenge)) {
			// The text is converted to half-width before it is parsed as HTML.
			challenge=toHalfWidth(challenge);
			// Html.fromHtml drops the tags, so the displayed text ends with the six characters
			// 更多优惠>>.
			String sFab = "<a style=\"color:blue;\">"+"更多优惠"+">>"+"</a>";
			tv.setText(Html.fromHtml(challenge+sFab));
			// LinkMovementMethod is what lets the TextView pass touches on to the ClickableSpan
			// below.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			if(tv.getText() instanceof Spannable){
				Spannable sp = (Spannable) tv.getText();
				// The span covers exactly the last 6 characters, which is the appended label. If
				// that label changes length, this offset must change too. A tap opens the offers
				// screen through FavourableSpan.
				sp.setSpan(new FavourableSpan(context), sp.length()-6, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
		}else {
			tv.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}
	}
	/**显示对话框**/
	public static void showPromptDialog(String msg,DialogInterface.OnClickListener confirmListener, final Context context){
		DialogBuilder builder = new DialogBuilder(context);
		// OK runs the caller's listener; Cancel only dismisses the dialog.
		builder.setTitle(context.getResources().getString(R.string.call_prompt)).setMessage(msg).setPositiveButton(context.getResources().getString(R.string.ok), confirmListener).setNegativeButton(context.getResources().getString(R.string.cancel), new DialogCancelListener()).create().show();
	}
	public static void dialCall(String call_name, String call_number, String enter_sender, Context context){
			Intent intent = new Intent();
			intent.putExtra("called_name", call_name);
			intent.putExtra("called_num", call_number);
			intent.putExtra("local_name", enter_sender);
			// An explicitly configured "call_default_type" wins over the DEFAULT_CALL resource
			// only when it is non-blank after trimming. The trimmed check decides, but the
			// untrimmed stored value is what gets used.
			String default_call_type = KcUserConfig.getDataString(context, "call_default_type").trim().length() > 0? KcUserConfig.getDataString(context, "call_default_type") : AppConfig.resources.getString(R.string.DEFAULT_CALL);
			String wifiCall = KcUserConfig.getDataString(context, "userDialValue", default_call_type);
			// Mode "2" on Wi-Fi goes straight to the in-app call screen; every other combination
			// uses the callback screen.
			if (wifiCall.equals("2")&&KcCoreService.isWifi(context)) {
				intent.setClass(context, IncallActivity.class);
				context.startActivity(intent);
			}else{
				// sVisible is cleared before the waiter thread starts. The waiter polls this flag
				// and broadcasts dialCallReceiverAction when the flag turns true or its time runs
				// out.
				MainActivity.sVisible = false;
				new Thread(new CallScreenWaiter(context)).start();
				intent.setClass(context, KcCallScreenActivity.class);
				context.startActivity(intent);
			}
	}
	/**
	 * 直接显示提示dialog
	 */
	public static void showConfirmDialog(String title,String msg,String confirmContent,String cancelContent,DialogInterface.OnClickListener confirmListener,final Context context){
		DialogBuilder dialog = new DialogBuilder(context);
		dialog.setTitle(title).setMessage(msg).setPositiveButton(confirmContent, confirmListener).setNegativeButton(cancelContent, new DialogCancelListener()).create().show();
	}
	public static void startInCall(String called_name,String called_num,String local_name,Context context){
		Intent intent = new Intent();
		intent.putExtra( "called_name", called_name );
		intent.putExtra( "called_num", called_num );
		intent.putExtra( "local_name", local_name );
		intent.setClass( context, IncallActivity.class );
		context.startActivity(intent);
	}
	public static boolean checkCanDial(Context context){
		// Returns true only when the network is up and an account exists. Otherwise it shows a
		// prompt whose OK button leads to the network settings or to the login screen.
		boolean canDial = false;
		if(!KcNetWorkTools.isNetworkAvailable(context)){
			CallHelper.showPromptDialog("当前网络不支持"+AppConfig.resources.getString(R.string.product)+"拨打，马上检查网络设置吧！", new DialCheckSettingsListener(context), context);
		}else if(!KcUserConfig.checkHasAccount(context)){
			CallHelper.showPromptDialog(context.getResources().getString(R.string.dial_layout_login_prompt), new LoginRedirectListener(context), context);
		}else{
			canDial = true;
		}
		return canDial;
	}
	public static boolean dialWithFirstRunCheck(String called_name,String called_num,String enter_sender,Context context){
		boolean dialed = false;
		String default_call_type = KcUserConfig.getDataString(context, "call_default_type").trim().length() > 0 ?
				KcUserConfig.getDataString(context, "call_default_type") : AppConfig.resources.getString(R.string.DEFAULT_CALL);
		// The flag is cleared even when the first-call notice is shown instead of dialing.
		MainActivity.sVisible = false;
		String wifiCall = KcUserConfig.getDataString(context, "userDialValue", default_call_type);
		int firstCall_count = KcUserConfig.getDataInt(context,"JKey_FIRST_CALLBACK",0);
		boolean isUseFirstCall = false;
		// The notice appears on at most 3 calls, counted by "JKey_FIRST_CALLBACK", and only while
		// JKEY_FIRST_START is still false. The confirm listener saves that flag from the dialog's
		// checkbox.
		if ((firstCall_count < 3) && !KcUserConfig.getDataBoolean(context, KcUserConfig.JKEY_FIRST_START, false)) {
			System.out.println("userDiaValue==" + wifiCall);
			firstCall_count++;
			isUseFirstCall = true;
			// The counter and the time are stored before the dialog opens, so a shown notice
			// counts whether or not OK is pressed.
			KcUserConfig.setData(context,"JKey_FIRST_CALLBACK",firstCall_count);
			KcUserConfig.setData(context,"FirstCallTime",System.currentTimeMillis());
			String message = context.getResources().getString(R.string.call_dialog_message_info_1);
			final DialogBuilder builder = new DialogBuilder(context);
			// Dialing for this path happens in FirstCallConfirmListener, which is why the method
			// returns false here.
			builder.setTitle(context.getResources().getString(R.string.call_dialog_title_info)).setMessage(message).setPositiveButton(context.getResources().getString(R.string.ok), new FirstCallConfirmListener(called_name, called_num, enter_sender, context, builder));
			CustomDialog dialog = builder.create();
			builder.showSingleButton();
			dialog.show();
		}
		if(!isUseFirstCall){
			dialCall(called_name, called_num, enter_sender, context);
			dialed = true;
		}
		return dialed;
	}
	public static boolean dialNumber(String called_name,String called_num,String enter_sender,Context context){
		boolean dialed = false;
		String default_call_type = KcUserConfig.getDataString(context, "call_default_type").trim().length() > 0?
				KcUserConfig.getDataString(context, "call_default_type") : AppConfig.resources.getString(R.string.DEFAULT_CALL);
		// Spaces and hyphens are removed, e.g. "010-1234 5678" becomes "01012345678". The checks
		// on the next lines still look at the raw called_num.
		String clean_num = called_num.replaceAll(" ", "").replaceAll("-", "").trim();
		if(!KcNetWorkTools.isNetworkAvailable(context)){
			showPromptDialog("当前网络不支持"+AppConfig.resources.getString(R.string.product)+"拨打，马上检查网络设置吧！", new SafeWirelessSettingsListener(context), context);
		}else if(!KcUserConfig.checkHasAccount(context)){
			showPromptDialog(context.getResources().getString(R.string.dial_layout_login_prompt), new LoginRedirectListener(context), context);
		}else{
			// For a non-null number, a number starting with "400" or "800", or one shorter than 5
			// characters, is refused with a toast.
			if(!ApiHelper.isBlank(called_num) && called_num.startsWith("400") || called_num.startsWith("800") || called_num.length() < 5){
				Toast.makeText(context, context.getResources().getString(R.string.invalide_phone), Toast.LENGTH_SHORT).show();
			}else{
				String wifiCall = KcUserConfig.getDataString(context, "userDialValue", default_call_type);
				// Mode "1" lets the user choose between callback and direct dialing each time. The
				// method returns false because any dialing happens later in the mode dialog's
				// listeners.
				if("1".equals(wifiCall)){
					dialed = false;
					showCallModeDialog(called_name, clean_num, enter_sender, context);
				}else{
					boolean isUseFirstCall = false;
					int firstCall_count = KcUserConfig.getDataInt(context,"JKey_FIRST_CALLBACK",0);
					if ((firstCall_count < 3)	&& !KcUserConfig.getDataBoolean(context, KcUserConfig.JKEY_FIRST_START, false)) {
						System.out.println("userDiaValue==" + wifiCall);
						firstCall_count++;
						isUseFirstCall = true;
						KcUserConfig.setData(context,"JKey_FIRST_CALLBACK",firstCall_count);
						KcUserConfig.setData(context,"FirstCallTime",System.currentTimeMillis());
						String message = "";
						// During the first-call window, mode "2" on Wi-Fi starts the in-app call
						// at once. It still returns false, and the counter has already been
						// incremented.
						if ("2".equals(wifiCall)&&KcCoreService.isWifi(context)) {
							dialed = false;
							startInCall(called_name, clean_num, enter_sender, context);
							return dialed;
						}else if("2".equals(wifiCall)){
							// The message depends on the mode. Any mode other than "2" or "0"
							// leaves the message empty.
							message = context.getResources().getString(R.string.call_dialog_message_info);
						}else if("0".equals(wifiCall)){
							message = context.getResources().getString(R.string.call_dialog_message_info_1);
						}
						
						final DialogBuilder builder = new DialogBuilder(context);
						// OK dials through SecondCallConfirmListener with the cleaned number.
						builder.setTitle(context.getResources().getString(R.string.call_dialog_title_info)).setMessage(message).setPositiveButton(context.getResources().getString(R.string.ok),  new SecondCallConfirmListener(called_name, clean_num, enter_sender, context, builder));
						
						CustomDialog dialog = builder.create();
						builder.showSingleButton();
						dialog.show();
					}
					// Outside the first-call window the call goes out immediately, and only this
					// path returns true.
					if(!isUseFirstCall){
						dialCall(called_name, clean_num, enter_sender, context);
						dialed = true;
					}
				}
			}
		}
		return dialed;
	}
	public static void showCallModeDialog(String called_name,String called_num,String enter_sender,Context context){
		// Button 1 (callback) goes through dialWithFirstRunCheck, button 2 (direct) opens the
		// in-app call screen, and button 3 just closes the dialog. Each action dismisses the
		// dialog.
		AlertNoticeDialog pd = new AlertNoticeDialog(context);
        pd.setButton1Text("回拨");
		pd.setButton2Text("直拨");
		pd.setButton3Text("取消");
		pd.hideButton4();
        pd.setButton1Listener(new CallbackClickListener(called_name, called_num, enter_sender, context, pd));
		pd.setButton2Listener(new DirectCallClickListener(called_name, called_num, enter_sender, context, pd));
		pd.setButton3Listener(new DialogDismissClickListener(pd));
        pd.show();
        pd.hideTitle();
	}

}
