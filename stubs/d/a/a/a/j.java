// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A purchase, held as the store's JSON. */
public class j {
    public final JSONObject c;

    public j(String purchaseJson) throws JSONException {
        c = new JSONObject(purchaseJson);
    }

    /** Order id. */
    public String a() {
        String orderId = c.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    /** Product ids bought. */
    public ArrayList<String> b() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray productIds = c.optJSONArray("productIds");
        if (productIds != null) {
            for (int index = 0; index < productIds.length(); index++) {
                products.add(productIds.optString(index));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }
}
