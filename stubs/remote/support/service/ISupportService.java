// Stand-in for the device vendor's remote.support.service.ISupportService AIDL interface (not served): the one call the app makes on the bound service.
package remote.support.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISupportService extends IInterface {
    boolean isSupported() throws RemoteException;
}
