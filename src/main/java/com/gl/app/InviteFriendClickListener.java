/*
 * Builds an invitation text and opens an SMS composer with it as the body. A stored
 * "friend_invite" text wins. Otherwise the InviteFriendInfo resource is used, extended with a link
 * that carries the stored user id when one exists. SendNoteObserver.sendSendNoteNumber is set to 1
 * just before the composer starts.
 */
package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cz.yuebo99.R;
import com.gl.softphone.SendNoteObserver;
import com.quadalor.activity.ui.KcMakeMoneyActivity;
import com.quadalor.base.KcUserConfig;

public class InviteFriendClickListener implements View.OnClickListener {
	final KcMakeMoneyActivity activity;

	public InviteFriendClickListener(KcMakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
				String friend_invite = KcUserConfig.getDataString(
						KcMakeMoneyActivity.getActivityContext(activity),
						"friend_invite");
				String infoContent;
				// Null and empty both count as unset, so an empty stored value falls through to
				// the built-in text.
				if (friend_invite != null && !"".equals(friend_invite)) {
					infoContent = KcUserConfig.getDataString(
							KcMakeMoneyActivity.getActivityContext(activity),
							"friend_invite");
				} else {
					String infoTemp = activity.getResources().getString(
							R.string.InviteFriendInfo);
					if (KcUserConfig.getDataString(
							KcMakeMoneyActivity.getActivityContext(activity),
							"PREFS_ID_OF_KC") != null
							&& !""
									.equals(KcUserConfig
											.getDataString(
													KcMakeMoneyActivity
															.getActivityContext(activity),
													"PREFS_ID_OF_KC"))) {

						// With a stored id such as 12345, the body becomes the resource text, then
						// "/wap/lx.c?a=%", then 12345, then "&s=txl".
						StringBuilder sb = new StringBuilder(infoTemp);
						sb.append(
								"/wap/lx.c?a=%")
								.append(KcUserConfig
										.getDataString(
												KcMakeMoneyActivity
														.getActivityContext(activity),
												"PREFS_ID_OF_KC"));

						infoContent = new String(sb.append("&s=txl"));
					} else {
						// After logout the id is stored as "", so this plain resource text is the
						// one sent.
						infoContent = activity.getResources().getString(
								R.string.InviteFriendInfo);
					}

				}

				SendNoteObserver.sendSendNoteNumber = 1;
				// An sms URI with an empty number leaves the recipient for the user to choose in
				// the composer.
				Uri uri = Uri.fromParts("sms", "", null);
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
				smsIntent.putExtra("sms_body", infoContent);
				activity.startActivity(smsIntent);
	}

}
