// Part of the stand-in backend (see Backend): products, member items, orders and payments. A store
// purchase ("A") reaches pay.sales_add only through the app's billing stand-in.
package backend;

import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;

public class ShopApi {
    static void register(Backend b) {
        Store s = b.store;
        b.on("product.get_all", r -> s.table("product").deepCopy());
        // item_type "P": period items in force; "": every item bought
        b.on("memberItem.get_all", r -> {
            String type = r.str("item_type");
            JsonArray a = new JsonArray();
            for (JsonObject i : s.rows("memberItem", i -> str(i, "member_no").equals(r.str("member_no")) && (type.isEmpty() || type.equals(str(i, "product_type")) && VoteApi.live(i))))
                a.add(i.deepCopy());
            return a;
        });
        b.on("pay.order_add", r -> {
            r.member();
            JsonObject p = product(s, r.num("product_no")), o = new JsonObject();
            if (p == null) throw new Backend.Fail("상품 정보가 없습니다.");
            o.addProperty("member_no", r.str("member_no"));
            o.add("product_no", p.get("no"));
            o.addProperty("sku", str(p, "sku"));
            o.add("price", p.get("price"));
            o.addProperty("state", "N");
            o.addProperty("reg_dttm", now());
            return (long) num(s.insert("payOrder", o), "no");
        });
        b.on("pay.sales_add", r -> {
            JsonObject m = r.member(), o = s.first("payOrder", x -> num(x, "no") == r.num("order_no") && str(x, "member_no").equals(r.str("member_no")) && "N".equals(str(x, "state")));
            if (o == null || !str(o, "sku").equals(r.str("sku"))) throw new Backend.Fail("주문 정보가 일치하지 않습니다.");
            JsonObject p = product(s, (int) num(o, "product_no")), i = new JsonObject();
            String type = r.str("pay_type");
            if (type.equals("P")) {
                PointApi.add(s, m, -num(o, "price"), "USE_ITEM", str(p, "name") + " 구매", null, null);
            } else if (type.equals("A") && !r.str("order_id").isEmpty() && !r.str("purchase_token").isEmpty()) {
                o.addProperty("order_id", r.str("order_id"));
                o.addProperty("purchase_token", r.str("purchase_token"));
            } else {
                throw new Backend.Fail("결제 정보가 올바르지 않습니다.");
            }
            o.addProperty("pay_type", type);
            o.addProperty("state", "Y");
            long days = (long) num(p, "period_days");
            i.addProperty("member_no", r.str("member_no"));
            i.add("product_no", o.get("product_no"));
            for (String k : new String[] {"sku", "product_type"}) i.addProperty(k, str(p, k));
            i.addProperty("mst_idx", str(p, "sku"));
            i.addProperty("description", str(p, "name"));
            i.addProperty("expired_dttm", days > 0 ? LocalDateTime.now().plusDays(days).format(Store.DTTM) : "");
            i.addProperty("reg_dttm", now());
            return s.insert("memberItem", i).deepCopy();
        });
    }

    static JsonObject product(Store s, int no) {
        return s.first("product", p -> num(p, "no") == no);
    }
}
