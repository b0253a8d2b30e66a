/*
 * Checks SPUtil's storage directly in the "spu.pn.sys" and "spu.pn.user" preference files. It
 * covers which configs are stored and with which fallbacks, and which user info counts as logged
 * in. It also covers how the full-banner list rotates on each read.
 */
package com.solvira.mytrot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {
  private final Context ctx = RuntimeEnvironment.getApplication();
  private SPUtil spu;

  @Before
  public void setUp() {
    // helper is set to null before getInstance, so each case starts from the instance SPUtil
    // builds when helper is null.
    SPUtil.helper = null;
    spu = SPUtil.getInstance();
  }

  private SharedPreferences sys() {
    return ctx.getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE);
  }

  @Test
  public void setAppConfigStoresOnlyAConfigWithFallbacks() throws Exception {
    spu.setAppConfig(ctx, new JSONObject("{\"use_ad_full_screen\":\"Y\",\"amount_ticket_ad\":5}"));
    // A config without login_naver_yn stores nothing in either file.
    assertTrue(sys().getAll().isEmpty());
    assertTrue(ctx.getSharedPreferences("spu.pn.user", Context.MODE_PRIVATE).getAll().isEmpty());

    spu.setAppConfig(ctx, new JSONObject("{\"login_naver_yn\":\"Y\",\"use_ad_full_screen\":\"Y\","
        + "\"repeat_ad_full_screen\":7}"));
    assertEquals("Y", spu.readString(ctx, "spu.pn.sys", "SPU_K_LOGIN_NAVER_YN", ""));
    assertEquals("Y", spu.getAdFullScreen(ctx));
    // repeat_ad_full_screen is stored under SPU_K_OPEN_FULL_SCREEN.
    assertEquals(7, sys().getInt("SPU_K_OPEN_FULL_SCREEN", 0));
    // fallbacks for the fields the server left out
    assertEquals(2, spu.getAmountTicketAd(ctx));
    // The fields the second config leaves out read back as 2, 2, -1, "N" and "[]".
    assertEquals(2, sys().getInt("SPU_K_REPEAT_PPOBKKI_AD", 0));
    assertEquals(-1, sys().getInt("SPU_K_LASTEST_NOTICE_NO", 0));
    assertEquals("N", spu.readString(ctx, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", ""));
    assertEquals("[]", spu.readString(ctx, "spu.pn.user", "SPU_K_KEYWORD_LIST", ""));
  }

  @Test
  public void setUserInfoLogsInOnlyWithNoAndMemberNo() throws Exception {
    // None of these three inputs logs in: a no of 0, an empty member_no, and null. Afterwards the
    // user number is 0 and the info is null.
    spu.setUserInfo(ctx, new JSONObject("{\"no\":0,\"member_no\":\"m1\"}"));
    spu.setUserInfo(ctx, new JSONObject("{\"no\":5,\"member_no\":\"\"}"));
    spu.setUserInfo(ctx, null);
    assertFalse(spu.getIsLogin(ctx));
    assertEquals(0, spu.getUserNo(ctx));
    assertNull(spu.getUserInfo(ctx));

    spu.setUserInfo(ctx, new JSONObject("{\"no\":5,\"member_no\":\"m5\"}"));
    assertTrue(spu.getIsLogin(ctx));
    assertEquals(5, spu.getUserNo(ctx));
    // getUserNoEnc returns member_no as stored.
    assertEquals("m5", spu.getUserNoEnc(ctx));
    assertEquals("m5", spu.getUserInfo(ctx).getString("member_no"));
  }

  @Test
  public void getAdBannerFullListRotatesAndStores() throws Exception {
    spu.setAppConfig(ctx, new JSONObject("{\"login_naver_yn\":\"N\","
        + "\"banner_full_list\":[{\"no\":1},{\"no\":2},{\"no\":3}]}"));
    // Each read moves the first banner to the end and stores the result. [1,2,3] reads as [2,3,1],
    // then as [3,1,2], and the stored list is the last result.
    assertEquals("[2,3,1]", nos(spu.getAdBannerFullList(ctx)));
    assertEquals("[3,1,2]", nos(spu.getAdBannerFullList(ctx)));
    assertEquals("[3,1,2]", nos(spu.readJSONArray(ctx, "spu.pn.sys", "SPU_K_BANNER_FULL_LIST")));
  }

  private static String nos(JSONArray array) throws Exception {
    // Reduces banner objects to their no values as a JSON string, for comparison.
    JSONArray nos = new JSONArray();
    for (int i = 0; i < array.length(); i++) nos.put(array.getJSONObject(i).getInt("no"));
    return nos.toString();
  }
}
