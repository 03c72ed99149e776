/*
 * Follows the promotion from the card-pay screen. Text saved with ApiHelper.savePayInfo is shown
 * in showpackinfo with a clickable link at the end. Clicking that link opens KcFavourableActivity,
 * which shows its no-offers text. Its tariff button opens price.html, and its back button finishes
 * the screen and starts KcRechargeMainActivity.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.quadalor.AppTestBase;
import com.quadalor.activity.recharge.KcRechargeAllCardPay;
import com.quadalor.activity.recharge.KcRechargeMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Offers: opened from the card-pay promotion's link; its recharge and tariff buttons. */
public class KcFavourableActivityTest extends AppTestBase {

	@Test
	public void offersFromThePromotionLink() throws Exception {
		ApiHelper.savePayInfo(app, "充值送话费");
		KcRechargeAllCardPay card = Robolectric.buildActivity(KcRechargeAllCardPay.class,
				new Intent(app, KcRechargeAllCardPay.class).putExtra("mPayKind", "701")).setup().get();
		TextView promo = (TextView) card.findViewById(R.id.showpackinfo);
		Spanned text = (Spanned) promo.getText();
		assertEquals("充值送话费更多优惠>>", text.toString());
		// The span is looked up at the last character, so the link covers the end of the text.
		// onClick is called directly in place of a tap.
		text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(promo);
		KcFavourableActivity f = Robolectric.buildActivity(KcFavourableActivity.class, nextStarted(card)).setup().get();
		assertEquals("暂无优惠活动", text(f, R.id.favourableInfoView));
		f.findViewById(R.id.zfsm).performClick();
		assertEquals("file:///android_asset/price.html", nextStarted(f).getStringExtra("url"));
		// Back both finishes this screen and starts the recharge main screen, which is checked
		// next.
		f.findViewById(R.id.back1).performClick();
		assertTrue(f.isFinishing());
		assertEquals(KcRechargeMainActivity.class.getName(), nextStarted(f).getComponent().getClassName());
	}
}
