/*
 * Checks that HttpUtil builds endpoint URLs from the address settings when it is called, so a
 * changed system property takes effect at once.
 */
package com.pelmedor.business.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	@Test
	public void endpointsAreBuiltFromTheAddressSettings() {
		assertEquals("http://127.0.0.1:8090/Pelmedor.AMP.ADM.SV.AdComponentSV.svc/GetBiddingAD", HttpUtil.getAdertisment());
		// The new BTPAddress is used by the very next call.
		System.setProperty("address.BTPAddress", "http://127.0.0.1:1/");
		assertEquals("http://127.0.0.1:1/Pelmedor.AMP.BTP.SV.CommoditySV.svc/CommodityAttrStocks", HttpUtil.getCommodityAttrStocks());
	}
}
