/* Stand-in for the vendor's ad SDK (not served by any registry): a load failure with its parcel form. */
package sdk.vendor.platform.services.api;

import android.os.Parcel;

public class AdFailureInfo {
    public final int code;
    public final String message;
    public final String domain;

    public AdFailureInfo(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /* code, message and domain, in that order, read from position 0 */
    public Parcel toParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(code);
        parcel.writeString(message);
        parcel.writeString(domain);
        parcel.setDataPosition(0);
        return parcel;
    }
}
