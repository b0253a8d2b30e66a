/*
 * Response handler for the owned-items request on AtvMore. It appends each returned "sku" to
 * AtvMore._myItemList, then uses AtvMore.isHaveItem on that list to decide three things: the
 * ad-removal flag (which also shows or hides the banners), the booster flag, and whether to offer
 * the auto_ticket product. The ad and booster results are written through SPUtil, with the
 * matching SPUtil field set to -1. Finally, if either recommendation point field on AtvMore is
 * negative, it chains the recommend-code request, handled by AtvMore$50 with a new dialog.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.SPUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore$46 extends CustomJsonHttpResponseHandler {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;
    public final Dialog dialog;

    //endregion

    //region ## 초기화 ##

    public AtvMore$46(AtvMore atv, Context ctx, String tag, Dialog dialog) {

        super(ctx, tag);

        this.atvMore = atv;
        this.dialog = dialog;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

        MediaSessionCompat.dismiss(this.dialog);

    }

    @Override
    public void onResponse(int code, String message, JSONObject data) {

        MediaSessionCompat.dismiss(this.dialog);

        JSONArray arr = MediaSessionCompat.getJSONArray(data, "data");

        // A missing "data" array skips the loop, but the item checks below still run against
        // whatever _myItemList already holds.
        if(arr != null){

            for(int i=0; i<arr.length(); i++){

                JSONObject obj = MediaSessionCompat.getJSONObject(arr, i);

                String sku = MediaSessionCompat.getString(obj, "sku");

                atvMore._myItemList.add(sku);

            }

        }

        // With the item, both the banner container and the Cauly view are hidden. Without it, only
        // the container is shown again and a fresh AdRequest loads _adView.
        if(atvMore.isHaveItem("remove_ad") == true){

            SPUtil spu = SPUtil.getInstance();
            spu._isHaveAdRemoveItem = -1;
            spu.writeBoolean(this.atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", true);

            atvMore._baseAdView.setVisibility(View.GONE);
            atvMore._adViewCauly.setVisibility(View.GONE);

        } else{

            SPUtil spu = SPUtil.getInstance();
            spu._isHaveAdRemoveItem = -1;
            spu.writeBoolean(this.atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", false);

            atvMore._baseAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();

            atvMore._adView.loadAd(adRequest);

        }

        boolean booster = atvMore.isHaveItem("booster");
        SPUtil spu = SPUtil.getInstance();
        spu._isHaveBoosterItem = -1;
        spu.writeBoolean(this.atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_BOOSTER_ITEM", booster);

        int enterCount = this.atvMore.getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_ENTER_MORE_COUNT", 1);

        // Offers the product on enter counts 15, 35, 55 and so on. The stored count defaults to 1
        // when absent, which never matches.
        if(enterCount % 20 == 15){

            if(atvMore.isHaveItem("auto_ticket") == false){

                Alert alert = new Alert();

                alert._closeListener = new AtvMore$46$1(this);

                alert.showAlert(this.atvMore, "1시간 마다 투표권을 10장씩 충전해주는 상품이 있습니다.\n\n확인해보시겠습니까?", false, new String[]{"확인", "취소"});

            }

        }

        SPUtil.getInstance().readString(this.atvMore, "spu.pn.sys", "SPU_K_RCMD_CODE", "");

        // AtvMore$50 fills both fields from the reply and defaults them to 0, so after one reply
        // this request runs again only if the server sends a negative value.
        if(atvMore._heart_recommend < 0 || atvMore._heart_recommend_rcv < 0){

            Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_rcmd_code(SPUtil.getInstance().getUserNoEnc(this.atvMore));
            Dialog dialog = MediaSessionCompat.show(this.atvMore, null);
            call.enqueue(new AtvMore$50(this.atvMore, this.atvMore, call.toString(), dialog));

        }

    }

    //endregion

}
