/*
 * Marker interface extending Android's IInterface with no members of its own.
 */
package ads.internal;

import android.os.IInterface;

public interface AdRemoteInterface extends IInterface {
}
