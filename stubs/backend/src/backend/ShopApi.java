// Part of the stand-in backend (see Backend): products, member items, orders and payments. A store
// purchase ("A") reaches pay.sales_add only through the app's billing stand-in.
package backend;

import static backend.BoardApi.d;
import static backend.BoardApi.num;
import static backend.BoardApi.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ShopApi {
    static void register(Backend b) {
        Store st = b.store;
        b.on("product.get_all", r -> st.table("product").deepCopy());
        // item_type "P": period items in force (unexpired); "": every item bought
        b.on("memberItem.get_all", r -> {
            String type = r.str("item_type"), now = BoardApi.now(0);
            JsonArray a = new JsonArray();
            st.rows("member_item", i -> s(i, "member_no").equals(r.str("member_no")) && (type.isEmpty()
                    || type.equals(s(i, "product_type")) && (s(i, "expired_dttm").isEmpty() || s(i, "expired_dttm").compareTo(now) > 0))).forEach(i -> a.add(i.deepCopy()));
            return a;
        });
        b.on("pay.order_add", r -> {
            BoardApi.me(r);
            JsonObject p = product(st, r.num("product_no")), o = new JsonObject();
            if (p == null) throw new Backend.Fail("상품 정보가 없습니다.");
            o.addProperty("member_no", r.str("member_no"));
            o.addProperty("product_no", p.get("no").getAsInt());
            o.addProperty("sku", s(p, "sku"));
            o.add("price", p.get("price"));
            o.addProperty("state", "N");
            o.addProperty("reg_dttm", BoardApi.now(0));
            return st.insert("pay_order", o).get("no").getAsInt();
        });
        b.on("pay.sales_add", r -> {
            JsonObject m = BoardApi.me(r), o = st.first("pay_order", x -> x.get("no").getAsInt() == r.num("order_no")
                    && s(x, "member_no").equals(r.str("member_no")) && "N".equals(s(x, "state")));
            if (o == null || !s(o, "sku").equals(r.str("sku"))) throw new Backend.Fail("주문 정보가 일치하지 않습니다.");
            JsonObject p = product(st, o.get("product_no").getAsInt()), i = new JsonObject();
            double price = d(o, "price");
            String type = r.str("pay_type");
            if (type.equals("P")) {
                if (d(m, "point") < price) throw new Backend.Fail("포인트가 부족합니다.");
                BoardApi.inc(m, "point", -price);
                BoardApi.inc(m, "point_use", price);
                JsonObject h = new JsonObject();
                h.addProperty("member_no", r.str("member_no"));
                h.addProperty("type", "USE");
                h.addProperty("gubun_dtl", "USE_ITEM");
                h.addProperty("subject", s(p, "name") + " 구매");
                h.addProperty("artist_name", "");
                h.addProperty("vod_name", "");
                h.addProperty("point_amount", num(price));
                h.addProperty("reg_dttm", BoardApi.now(0));
                st.insert("point_history", h);
            } else if (type.equals("A") && !r.str("order_id").isEmpty() && !r.str("purchase_token").isEmpty()) {
                o.addProperty("order_id", r.str("order_id"));
                o.addProperty("purchase_token", r.str("purchase_token"));
            } else {
                throw new Backend.Fail("결제 정보가 올바르지 않습니다.");
            }
            o.addProperty("pay_type", type);
            o.addProperty("state", "Y");
            int days = (int) d(p, "period_days");
            i.addProperty("member_no", r.str("member_no"));
            i.add("product_no", o.get("product_no"));
            i.addProperty("sku", s(p, "sku"));
            i.addProperty("mst_idx", s(p, "sku"));
            i.addProperty("product_type", s(p, "product_type"));
            i.addProperty("description", s(p, "name"));
            i.addProperty("expired_dttm", days > 0 ? BoardApi.now(days) : "");
            i.addProperty("reg_dttm", BoardApi.now(0));
            return st.insert("member_item", i).deepCopy();
        });
    }

    static JsonObject product(Store st, int no) {
        return st.first("product", p -> p.get("no").getAsInt() == no);
    }
}
