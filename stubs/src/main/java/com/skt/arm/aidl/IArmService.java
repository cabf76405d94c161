// Stand-in for SK Telecom's ARM licence service, which cannot be had here: every check is
// refused (executeArm never answers 1).
package com.skt.arm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IArmService extends IInterface {
	int executeArm(String appId) throws RemoteException;

	abstract class Stub extends Binder implements IArmService {
		static final int REFUSED = 0;

		public static IArmService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			return new IArmService() {
				public int executeArm(String appId) {
					return REFUSED;
				}

				public IBinder asBinder() {
					return binder;
				}
			};
		}
	}
}
