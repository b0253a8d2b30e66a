/*
 * Builds a purchase screen that lists products from the server, buys them either through the
 * in-app billing processor or with the user's stored points, and trades points for vote tickets.
 * init loads the product list, then the member's held items, draws product rows into four
 * containers by type and sku, and wires each row to a flow that first registers an order with
 * pay_order_add. The order number, price, sku and pay type are kept in fields shared by the click
 * handlers, the billing callback and callApi_pay_sales_add, which reports the sale and closes the
 * screen on success. The seek bar and trade button are a separate flow that converts points at two
 * tickets per point through point_buy_vote_ticket.
 */
package com.solvira.mytrot.atv.etc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.bean.ProductBean;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.util.SPUtilBase;
import com.solvira.mytrot.widget.ItemPayment;
import com.solvira.mytrot.widget.ItemPaymentDev;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvPayment extends AtvBase implements BillingProcessor.IBillingHandler {
    public LinearLayout _baseProduct_H = null;
    public LinearLayout _baseProduct_Vote = null;
    public LinearLayout _baseProduct_VoteBooster = null;
    public LinearLayout _baseProduct_Ad = null;

    public SeekBar _seekBar = null;
    public TextView _txtMyPoint = null;
    public TextView _txtTrade_P = null;
    public TextView _txtTrade_V = null;
    public Button _btnTrade = null;

    /**
     * Created and bound in init and released in onDestroy; onActivityResult forwards results to
     * it, and because this activity is its handler, purchase and init callbacks arrive on this
     * class.
     */
    public BillingProcessor _bp = null;

    /**
     * Set from the "data" field of each successful pay_order_add response and sent as the second
     * argument of pay_sales_add; it stays -1 until the first order succeeds.
     */
    public int _order_no = -1;
    public JSONObject _productInfo = null;
    /**
     * Price of the last clicked product; it is compared with the stored point balance to choose
     * points or billing, and it is sent again with pay_sales_add.
     */
    public int _price = -1;
    /**
     * Sku of the last clicked product; callApi_pay_sales_add refuses any sku that differs from it,
     * and its substrings pick the success message and which stored flags are written.
     */
    public String _sku = "";
    /**
     * "A" sends a created order to _bp.purchase and "P" sends it straight to pay_sales_add; every
     * row click resets it to "A", and only the points confirmation sets "P".
     */
    public String _pay_type = "A";
    /**
     * Items from memberItem_get_all with type "P"; the ad-removal and vote clicks scan it to
     * refuse an sku already held. Only expired_dttm, description and sku are filled in.
     */
    public List<ProductBean> _myItemList = new ArrayList<>();
    /**
     * Distinct skus from memberItem_get_all with an empty type; it keeps consumePurchase from
     * being called twice for the same sku in one load.
     */
    public List<String> _myItemSkuList = new ArrayList<>();

    @Override
    public void setView() {
        setView(R.layout.atv_payment);
    }

    @Override
    public void findView() {
        _baseProduct_H = findViewById(R.id.baseProduct_H);
        _baseProduct_Vote = findViewById(R.id.baseProduct_Vote);
        _baseProduct_VoteBooster = findViewById(R.id.baseProduct_VoteBooster);
        _baseProduct_Ad = findViewById(R.id.baseProduct_Ad);

        _seekBar = findViewById(R.id.seekBar);
        _txtMyPoint = findViewById(R.id.txtMyPoint);
        _txtTrade_P = findViewById(R.id.txtTrade_P);
        _txtTrade_V = findViewById(R.id.txtTrade_V);
        _btnTrade = findViewById(R.id.btnTrade);
    }

    @Override
    public boolean getBundle() {
        return true;
    }

    @Override
    public void init() {
        _txtTopTitle.setText("상품 결제 & 포인트 교환");
        _baseTopBottom.setVisibility(View.GONE);

        // Emptied first so the only rows shown are those added from the current product response.
        _baseProduct_H.removeAllViews();
        _baseProduct_Vote.removeAllViews();
        _baseProduct_VoteBooster.removeAllViews();
        _baseProduct_Ad.removeAllViews();

        String licenseKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

        // The activity is both the context and the IBillingHandler, so onBillingInitialized and
        // onProductPurchased are delivered to this class.
        _bp = new BillingProcessor(this, licenseKey, this);
        _bp.bindPlayServices();

        // First of three chained requests: products, then held items of type "P", then all held
        // items.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).product_get_all(SPUtil.getInstance().getUserNoEnc(AtvPayment.this));

        // Each request shows this dialog before enqueueing and dismisses it in both onFailure and
        // onResponse, so it closes whether the call fails or returns.
        final Dialog dialog = MediaSessionCompat.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MediaSessionCompat.dismiss(dialog);
            }

            @Override
            public void onResponse(int code, String message, JSONObject json) {
                MediaSessionCompat.dismiss(dialog);

                // Reset when the product response arrives and refilled only when the nested
                // held-item response arrives, so a click before then scans an empty list.
                _myItemList = new ArrayList<>();
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberItem_get_all(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), "P");

                final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null);
                // Enqueued before the product response code is checked, so this request runs even
                // when that response carries an error; the rows below are drawn without waiting
                // for it.
                call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        MediaSessionCompat.dismiss(dialog);
                    }

                    @Override
                    public void onResponse(int code, String message, JSONObject json) {
                        MediaSessionCompat.dismiss(dialog);

                        // When getJSONArray returns null the loop is skipped and _myItemList stays
                        // empty.
                        JSONArray array = MediaSessionCompat.getJSONArray(json, "data");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = MediaSessionCompat.getJSONObject(array, i);
                                ProductBean bean = new ProductBean();

                                int no = MediaSessionCompat.getInteger(item, "no");
                                int productNo = MediaSessionCompat.getInteger(item, "product_no");
                                String expired_dttm = MediaSessionCompat.getString(item, "expired_dttm");
                                String description = MediaSessionCompat.getString(item, "description");
                                String sku = MediaSessionCompat.getString(item, "sku");

                                bean.expired_dttm = expired_dttm;
                                bean.description = description;
                                bean.sku = sku;

                                _myItemList.add(bean);
                            }
                        }

                        {
                            _myItemSkuList = new ArrayList<>();

                            // An empty type asks for every held item; this request is started only
                            // inside the previous response, after _myItemList has been filled.
                            Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberItem_get_all(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), "");

                            final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null);
                            call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable e) {
                                    MediaSessionCompat.dismiss(dialog);
                                }

                                @Override
                                public void onResponse(int code, String message, JSONObject json) {
                                    MediaSessionCompat.dismiss(dialog);

                                    JSONArray array = MediaSessionCompat.getJSONArray(json, "data");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            // The try sits inside the loop so one bad entry only
                                            // skips itself and the remaining skus are still
                                            // consumed.
                                            try {
                                                JSONObject item = MediaSessionCompat.getJSONObject(array, i);
                                                String sku = MediaSessionCompat.getString(item, "sku");

                                                // Example: data with skus "a", "b", "a" consumes "a"
                                                // and "b" once each.
                                                if (!_myItemSkuList.contains(sku)) {
                                                    _myItemSkuList.add(sku);
                                                    _bp.consumePurchase(sku);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

                // An error code shows the server message and draws no rows.
                if (code != 0) {
                    new Alert().showAlert(AtvPayment.this, message);
                    return;
                }

                JSONArray jsonArray = MediaSessionCompat.getJSONArray(json, "data");
                // Each product becomes at most one row, picked by product_type and then by sku
                // substring.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject item = MediaSessionCompat.getJSONObject(jsonArray, i);
                    String type = MediaSessionCompat.getString(item, "product_type");
                    String sku = MediaSessionCompat.getString(item, "sku");

                    // At most one of these three is set per product, and only that one gets a
                    // click listener below; types other than "H" and "P", and "P" skus matching
                    // none of the three substrings, get no row.
                    ItemPaymentDev itemH = null;
                    ItemPayment itemAD = null;
                    ItemPayment itemVote = null;

                    if (type.equals("H")) {
                        itemH = new ItemPaymentDev(AtvPayment.this);
                        itemH.setData(item);
                        _baseProduct_H.addView(itemH);
                    } else if (type.equals("P")) {
                        // The checks run in this order, so an sku containing both "remove_ad" and
                        // "booster" goes to the ad container; "auto_ticket" and "booster" rows
                        // both use itemVote and share one listener.
                        if (sku.contains("remove_ad")) {
                            itemAD = new ItemPayment(AtvPayment.this);
                            itemAD.setData(item);
                            _baseProduct_Ad.addView(itemAD);
                        } else if (sku.contains("auto_ticket")) {
                            itemVote = new ItemPayment(AtvPayment.this);
                            itemVote.setData(item);
                            _baseProduct_Vote.addView(itemVote);
                        } else if(sku.contains("booster")) {
                            itemVote = new ItemPayment(AtvPayment.this);
                            itemVote.setData(item);
                            _baseProduct_VoteBooster.addView(itemVote);
                        }
                    }

                    if ( itemH != null ) {
                        // "H" rows always go through billing: _pay_type is set to "A" and no
                        // held-item or point check is made.
                        itemH.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                            @Override
                            public void onClick(View v, int position, JSONObject data) {
                                _pay_type = "A";
                                _productInfo = data;

                                final int productNo = MediaSessionCompat.getInteger(_productInfo, "no"); // product
                                _price = MediaSessionCompat.getInteger(_productInfo, "price");
                                _sku = MediaSessionCompat.getString(_productInfo, "sku");
                                final String sku = _sku;

                                // Registers an order for the product number and price; the sku is
                                // copied into a final local so the response uses the value from
                                // this click.
                                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), productNo, _price);

                                final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null, false);
                                call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable e) {
                                        // A failed order request only closes the dialog; no alert
                                        // is shown and no field changes.
                                        MediaSessionCompat.dismiss(dialog);
                                    }

                                    @Override
                                    public void onResponse(int code, String message, JSONObject json) {
                                        MediaSessionCompat.dismiss(dialog);
                                        if (code != 0) {
                                            new Alert().showAlert(AtvPayment.this, message);
                                            return;
                                        }

                                        // The order number comes back in "data" and is read later
                                        // by callApi_pay_sales_add.
                                        _order_no = MediaSessionCompat.getInteger(json, "data");

                                        // _pay_type is read from the field when the response
                                        // arrives, not captured at click time.
                                        if (_pay_type.equals("A")) {
                                            _bp.purchase(AtvPayment.this, sku);
                                        } else if (_pay_type.equals("P")) {
                                            callApi_pay_sales_add(sku, "", "");
                                        }
                                    }
                                });

                            }
                        });
                    }

                    if ( itemAD != null ) {
                        itemAD.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                            @Override
                            public void onClick(View v, int position, JSONObject data) {
                                // an exact sku match wins over a partial one
                                ProductBean bean = null;
                                // Any held sku containing "remove_ad" blocks the purchase, so the
                                // break only changes which bean is picked, not whether the alert
                                // appears; for example a held "x_remove_ad" still shows the alert.
                                for(ProductBean item : _myItemList) {
                                    if(item.sku.contains("remove_ad"))
                                        bean = item;
                                    if( item.sku.equals("remove_ad")) {
                                        bean = item;
                                        break;
                                    }
                                }
                                if( bean != null ) {
                                    new Alert().showAlert(AtvPayment.this, "광고제거상품은 이미 보유중입니다.");
                                    return;
                                }

                                _pay_type = "A";
                                _productInfo = data;

                                final int productNo = MediaSessionCompat.getInteger(_productInfo, "no"); // product
                                _price = MediaSessionCompat.getInteger(_productInfo, "price");
                                _sku = MediaSessionCompat.getString(_productInfo, "sku");

                                SPUtilBase spUtil = SPUtil.getInstance();
                                // The balance comes from the stored user info JSON under "point",
                                // not from the server.
                                int myPoint = MediaSessionCompat.getInteger(spUtil.readJSONObject(AtvPayment.this, "spu.pn.user", "SPU_K_USER_INFO"), "point");
                                // Example: balance 3,000 and price 1,000 asks whether to pay with
                                // points; balance 500 skips the question and orders through
                                // billing. An equal balance counts as enough.
                                if (myPoint >= _price) {
                                    String msg = String.format("보유하고 있는 포인트 %sP로 구매할 수 있습니다.\n\n사용 포인트 : %sP\n\n포인트로 구매하시겠습니까?"
                                            , FormatUtil.toPriceFormat(myPoint), FormatUtil.toPriceFormat(_price));

                                    Alert alert = new Alert();
                                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                        @Override
                                        public void onClose(DialogInterface dialogInterface, int which) {
                                            // Only which == 1 continues; any other value leaves
                                            // _pay_type at "A" and sends no request.
                                            if (which == 1) {
                                                // Set before the order request so its response sends
                                                // the sale straight away with pay type "P" and an
                                                // empty order id and token.
                                                _pay_type = "P";
                                                final String sku = _sku;
                                                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), productNo, _price);

                                                final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null, false);
                                                call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                                                    @Override
                                                    public void onFailure(Call<JsonObject> call, Throwable e) {
                                                        MediaSessionCompat.dismiss(dialog);
                                                    }

                                                    @Override
                                                    public void onResponse(int code, String message, JSONObject json) {
                                                        MediaSessionCompat.dismiss(dialog);
                                                        if (code != 0) {
                                                            new Alert().showAlert(AtvPayment.this, message);
                                                            return;
                                                        }

                                                        _order_no = MediaSessionCompat.getInteger(json, "data");

                                                        if (_pay_type.equals("A")) {
                                                            _bp.purchase(AtvPayment.this, sku);
                                                        } else if (_pay_type.equals("P")) {
                                                            callApi_pay_sales_add(sku, "", "");
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    alert.showAlert(AtvPayment.this, msg, false, new String[]{"확인", "취소"});
                                } else {

                                    // Not enough points: the order is created with _pay_type still
                                    // "A", so its response opens the billing purchase.
                                    final String sku = _sku;

                                    Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), productNo, _price);

                                    final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null, false);
                                    call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable e) {
                                            MediaSessionCompat.dismiss(dialog);
                                        }

                                        @Override
                                        public void onResponse(int code, String message, JSONObject json) {
                                            MediaSessionCompat.dismiss(dialog);
                                            if (code != 0) {
                                                new Alert().showAlert(AtvPayment.this, message);
                                                return;
                                            }

                                            _order_no = MediaSessionCompat.getInteger(json, "data");

                                            if (_pay_type.equals("A")) {
                                                _bp.purchase(AtvPayment.this, sku);
                                            } else if (_pay_type.equals("P")) {
                                                callApi_pay_sales_add(sku, "", "");
                                            }
                                        }
                                    });

                                }
                            }
                        });
                    }
                    if ( itemVote != null ) {
                        itemVote.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                            @Override
                            public void onClick(View v, int position, JSONObject data) {

                                // Vote and booster rows share this listener, so holding either
                                // kind blocks buying both; the alert shows the held item's
                                // description and expiry.
                                ProductBean bean = null;
                                for(ProductBean item : _myItemList) {
                                    if(item.sku.contains("auto_ticket"))
                                        bean = item;
                                    if( item.sku.equals("auto_ticket")) {
                                        bean = item;
                                        break;
                                    }
                                }
                                if( bean != null ) {
                                    String msg = String.format("'투표권 자동 충전' 상품은 이미 보유중입니다.\n\n유효기간 종료 후에 구매 바랍니다.\n\n\n상품명 : %s\n\n유효기간 : %s", bean.description, bean.expired_dttm);
                                    new Alert().showAlert(AtvPayment.this, msg);
                                    return;
                                }

                                // Reached only when no "auto_ticket" item is held.
                                ProductBean bean2 = null;
                                for(ProductBean item : _myItemList) {
                                    if(item.sku.contains("booster"))
                                        bean2 = item;
                                    if( item.sku.equals("booster")) {
                                        bean2 = item;
                                        break;
                                    }
                                }
                                if( bean2 != null ) {
                                    String msg = String.format("'투표권 X2 부스터' 상품은 이미 보유중입니다.\n\n유효기간 종료 후에 구매 바랍니다.\n\n\n상품명 : %s\n\n유효기간 : %s", bean2.description, bean2.expired_dttm);
                                    new Alert().showAlert(AtvPayment.this, msg);
                                    return;
                                }

                                _pay_type = "A";
                                _productInfo = data;

                                final int productNo = MediaSessionCompat.getInteger(_productInfo, "no"); // product
                                _price = MediaSessionCompat.getInteger(_productInfo, "price");
                                _sku = MediaSessionCompat.getString(_productInfo, "sku");

                                SPUtilBase spUtil = SPUtil.getInstance();
                                int myPoint = MediaSessionCompat.getInteger(spUtil.readJSONObject(AtvPayment.this, "spu.pn.user", "SPU_K_USER_INFO"), "point");
                                // Same choice between points and billing as the ad row, with the
                                // same order and sale calls.
                                if (myPoint >= _price) {
                                    String msg = String.format("보유하고 있는 포인트 %sP로 구매할 수 있습니다.\n\n사용 포인트 : %sP\n\n포인트로 구매하시겠습니까?"
                                            , FormatUtil.toPriceFormat(myPoint), FormatUtil.toPriceFormat(_price));

                                    Alert alert = new Alert();
                                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                        @Override
                                        public void onClose(DialogInterface dialogInterface, int which) {
                                            if (which == 1) {
                                                _pay_type = "P";
                                                final String sku = _sku;
                                                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), productNo, _price);

                                                final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null, false);
                                                call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                                                    @Override
                                                    public void onFailure(Call<JsonObject> call, Throwable e) {
                                                        MediaSessionCompat.dismiss(dialog);
                                                    }

                                                    @Override
                                                    public void onResponse(int code, String message, JSONObject json) {
                                                        MediaSessionCompat.dismiss(dialog);
                                                        if (code != 0) {
                                                            new Alert().showAlert(AtvPayment.this, message);
                                                            return;
                                                        }

                                                        _order_no = MediaSessionCompat.getInteger(json, "data");

                                                        if (_pay_type.equals("A")) {
                                                            _bp.purchase(AtvPayment.this, sku);
                                                        } else if (_pay_type.equals("P")) {
                                                            callApi_pay_sales_add(sku, "", "");
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    alert.showAlert(AtvPayment.this, msg, false, new String[]{"확인", "취소"});
                                } else {

                                    final String sku = _sku;

                                    Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), productNo, _price);

                                    final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null, false);
                                    call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable e) {
                                            MediaSessionCompat.dismiss(dialog);
                                        }

                                        @Override
                                        public void onResponse(int code, String message, JSONObject json) {
                                            MediaSessionCompat.dismiss(dialog);
                                            if (code != 0) {
                                                new Alert().showAlert(AtvPayment.this, message);
                                                return;
                                            }

                                            _order_no = MediaSessionCompat.getInteger(json, "data");

                                            if (_pay_type.equals("A")) {
                                                _bp.purchase(AtvPayment.this, sku);
                                            } else if (_pay_type.equals("P")) {
                                                callApi_pay_sales_add(sku, "", "");
                                            }
                                        }
                                    });

                                }
                            }
                        });
                    }
                }
            }
        });

        // Runs right after the product request is enqueued, without waiting for any response.
        SPUtilBase spUtil = SPUtil.getInstance();
        final int myPoint = MediaSessionCompat.getInteger(spUtil.readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO"), "point");
        // The seek bar range is 0 to the stored balance; with a balance of 0 every trade attempt
        // hits the 10P minimum.
        _seekBar.setMax(myPoint);
        _txtMyPoint.setText(myPoint + " P");
    }

    @Override
    public void configureListener() {
        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 15 shows "15P" and "30장"; the trade button uses the same 1:2
                // ratio.
                _txtTrade_P.setText(progress + "P");
                _txtTrade_V.setText((progress * 2) + "장");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }
        });

        _btnTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress cannot exceed the balance because init set it as the seek bar maximum.
                final int point = _seekBar.getProgress();
                int tiket = point * 2;

                // Below 10 the trade is refused locally with no request; 9 shows the alert, while
                // 10 goes on to offer 20 tickets.
                if (point < 10) {
                    new Alert().showAlert(AtvPayment.this, "10P 이상 부터 교환할 수 있습니다.");
                    return;
                }

                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialogInterface, int which) {
                        if (which == 1) {
                            // Only the point amount is sent; the ticket count shown to the user is
                            // computed locally.
                            Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).point_buy_vote_ticket(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), point);

                            final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null, false);
                            call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable e) {
                                    MediaSessionCompat.dismiss(dialog);
                                }

                                @Override
                                public void onResponse(int code, String message, JSONObject json) {
                                    MediaSessionCompat.dismiss(dialog);
                                    if (code != 0) {
                                        new Alert().showAlert(AtvPayment.this, message);
                                        return;
                                    }

                                    // A success with an empty server message falls back to a fixed
                                    // completion text; closing that alert finishes the activity.
                                    if (FormatUtil.isNullorEmpty(message))
                                        message = "교환이 완료 되었습니다.";
                                    Alert alert = new Alert();
                                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                                        @Override
                                        public void onClose(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    };
                                    alert.showAlert(AtvPayment.this, message);
                                }
                            });
                        }
                    }
                };
                // Asks for confirmation with both the point and ticket amounts; the request is
                // sent only from the close listener above.
                alert.showAlert(AtvPayment.this, "포인트 " + point + "P를 투표권 " + tiket + "장으로 교환하시겠습니까?", false, new String[]{"확인", "취소"});
            }
        });
    }

    @Override
    public void onBillingInitialized() {
        // Only the "remove_ad" sku is looked up; if no detail comes back the method returns before
        // owned purchases are loaded.
        SkuDetails skuDetail = null;
        List<SkuDetails> detailList = _bp.getSkuDetails("remove_ad");

        if (detailList != null && detailList.size() > 0) {
            skuDetail = detailList.get(0);
        }

        if (skuDetail == null)
            return;

        skuDetail.toString();

        // Owned purchases are loaded before isPurchased is asked about the sku.
        _bp.loadOwnedPurchasesFromGoogle();

        BillingProcessor bp = _bp;
        String sku = skuDetail.productId;

        // When the sku is owned, the same two writes as after a successful ad-removal sale are
        // made: _isHaveAdRemoveItem to -1 and true under SPU_K_IS_HAVE_AD_REMOVE_ITEM.
        if (bp.isPurchased(sku)) {
            SPUtil spUtil = SPUtil.getInstance();
            spUtil._isHaveAdRemoveItem = -1;
            spUtil.writeBoolean(this, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", true);
        }
    }


    @Override
    public void onProductPurchased(String sku, TransactionDetails details) {
        // The order id and purchase token from the purchase data are sent with the sale, unlike
        // the points path, which sends empty strings.
        String orderId = details.purchaseInfo.purchaseData.orderId;
        String purchaseToken = details.purchaseInfo.purchaseData.purchaseToken;

        callApi_pay_sales_add(sku, orderId, purchaseToken);

        // Consumed right after the sale request is enqueued, without waiting for its response.
        _bp.consumePurchase(sku);
    }

    @Override
    public void onPurchaseHistoryRestored() {}

    @Override
    public void onBillingError(int errorCode, Throwable error) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets each result first; only results it does not handle reach the
        // base class.
        if (_bp != null && !_bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (_bp != null) {
            // Released before super.onDestroy, while the activity is still alive.
            _bp.release();
        }
        super.onDestroy();
    }

    /**
     * Final step for both pay types: billing reaches it from onProductPurchased with an order id
     * and token, the points path with empty strings. It sends _order_no, _price and _pay_type as
     * set by the last click and order.
     */
    public final void callApi_pay_sales_add(final String sku, final String orderId, final String purchaseToken) {
        final int productNo = _order_no;

        // An sku other than the last clicked one is refused with an alert and no request, for
        // example a purchase callback for an sku that differs from _sku.
        if (!sku.equals(_sku)) {
            new Alert().showAlert(this, "상품 정보가 일치하지 않습니다. \n시스템 관리자에게 문의 바랍니다.");
            return;
        }

        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).pay_sales_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), productNo, _price, _pay_type, sku, orderId, purchaseToken);

        final Dialog dialog = MediaSessionCompat.show(AtvPayment.this, null, false);
        call.enqueue(new CustomJsonHttpResponseHandler(AtvPayment.this, call.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MediaSessionCompat.dismiss(dialog);
            }

            @Override
            public void onResponse(int code, String message, JSONObject json) {
                MediaSessionCompat.dismiss(dialog);
                // An error code shows the server message; no flag is written and the screen stays
                // open.
                if (code != 0) {
                    new Alert().showAlert(AtvPayment.this, message);
                    return;
                }

                // Fills in a message only when the server sent none; later checks overwrite
                // earlier ones, so an sku containing both "donation" and "booster" gets the
                // booster text, and an sku matching none leaves the message empty.
                if (FormatUtil.isNullorEmpty(message)) {
                    if (_sku.contains("donation"))
                        message = "감사합니다.\n후원하기 완료 되었습니다.";
                    if (_sku.contains("remove_ad") || _sku.contains("android.test"))
                        message = "감사합니다.\n앞으로 광고는 모두 제거됩니다.";
                    if( _sku.contains("auto_ticket"))
                        message = "감사합니다.\n\n앞으로 1시간 마다 자동으로 투표권이 충전됩니다.";
                    if( _sku.contains("booster"))
                        message = "감사합니다.\n\n'광고보고 투표권&포인트 무료 충전' 시에 투표권을 2배로 충전해드립니다.";
                }

                // The flags are written even when the server supplied its own message; these
                // checks use _sku, which equals sku after the check at the top.
                if (_sku.contains("remove_ad")) {
                    SPUtil spUtil = SPUtil.getInstance();
                    spUtil._isHaveAdRemoveItem = -1;
                    spUtil.writeBoolean(AtvPayment.this, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", true);
                }

                if (_sku.contains("booster")) {
                    SPUtil spUtil = SPUtil.getInstance();
                    spUtil._isHaveBoosterItem = -1;
                    spUtil.writeBoolean(AtvPayment.this, "spu.pn.sys", "SPU_K_IS_HAVE_BOOSTER_ITEM", true);
                }

                // Closing this alert finishes the activity in every success case.
                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                alert.showAlert(AtvPayment.this, message);
            }
        });
    }
}
