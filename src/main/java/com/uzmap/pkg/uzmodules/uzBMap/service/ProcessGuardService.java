package com.uzmap.pkg.uzmodules.uzBMap.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalrario.bmap.ProcessConnection;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SpUtils;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SystemUtils;

/**
 * GuardService and LocationPostService bind each other through ProcessConnection: when the peer's
 * process dies while location is still needed, the peer is woken and bound again.
 */
public abstract class ProcessGuardService extends Service {

    private boolean mIsStopped;
    private boolean mIsBound;
    private ProcessConnection mPeerConnection;

    private final ProcessConnection.Stub mBinder = new ProcessConnection.Stub() {
        @Override
        public boolean isStoppedState() {
            return mIsStopped;
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPeerConnection = ProcessConnection.Stub.asInterface(service);
            try {
                // A peer that was told to stop is let go instead of guarded.
                if (mPeerConnection.isStoppedState()) {
                    unbindPeer();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPeerConnection = null;
            mIsBound = false;
            if (!mIsStopped && SpUtils.isNeedLocation(ProcessGuardService.this)) {
                SystemUtils.wakeUpService(ProcessGuardService.this, getPeerClass());
                bindPeer();
            }
        }
    };

    protected abstract Class<? extends Service> getPeerClass();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    protected void bindPeer() {
        if (!mIsBound) {
            mIsBound = bindService(new Intent(this, getPeerClass()), mServiceConnection, Context.BIND_IMPORTANT);
        }
    }

    protected void unbindPeer() {
        if (mIsBound) {
            mIsBound = false;
            unbindService(mServiceConnection);
        }
    }

    /**
     * Marks this service stopped, lets the peer go and stops this service.
     */
    protected void stopGuard() {
        mIsStopped = true;
        unbindPeer();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        unbindPeer();
        super.onDestroy();
    }
}
