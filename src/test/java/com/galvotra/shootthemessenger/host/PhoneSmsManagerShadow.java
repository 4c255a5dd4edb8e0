package com.galvotra.shootthemessenger.host;

import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Test host: Robolectric's SmsManager records what is sent but has no SMS service to ask for the
 * subscription, which dividing a message into parts needs; this phone has one, the default.
 */
@Implements(SmsManager.class)
public class PhoneSmsManagerShadow extends ShadowSmsManager {
	/**
	 * A fixed value, whatever subscription the SmsManager was got for.
	 */
	@Implementation
	protected int getSubscriptionId() {
		return SubscriptionManager.DEFAULT_SUBSCRIPTION_ID;
	}
}
