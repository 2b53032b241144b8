/*
 * Receives the binding to VpnStateService and registers itself as a state listener on the bound
 * service. It reacts to state changes either by flagging MainActivity as connected or by logging
 * the error state.
 */
package com.teltator.vpn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.strongswan.android.logic.VpnStateService;

public class StateHandler implements ServiceConnection, VpnStateService.VpnStateListener {
    /**
     * Starts as a locally constructed object. onServiceConnected replaces it with the bound
     * service and onServiceDisconnected clears it, so IpSecVPN sees whichever is current.
     */
    VpnStateService vpnStateService = new VpnStateService();
    private IpSecVPN ipSecVPN;

    StateHandler(IpSecVPN ipSecVPN) {
        this.ipSecVPN = ipSecVPN;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be the service's LocalBinder; any other binder throws ClassCastException
        // here.
        this.vpnStateService = ((VpnStateService.LocalBinder) service).getService();
        if (this.vpnStateService != null) {
            this.vpnStateService.registerListener(this);
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName className) {
        this.vpnStateService = null;
    }

    @Override // org.strongswan.android.logic.VpnStateService.VpnStateListener
    public void stateChanged() {
        // A state callback that arrives after onServiceDisconnected finds null here and does
        // nothing.
        if (this.vpnStateService == null) {
            return;
        }
        VpnStateService.ErrorState error = this.vpnStateService.getErrorState();
        if (error == VpnStateService.ErrorState.NO_ERROR) {
            String stateName = this.vpnStateService.getState().toString();
            if (stateName == "CONNECTED") {
                MainActivity.Companion.setConnection(true);
                return;
            }
            return;
        }
        // Any error state other than NO_ERROR is only logged at verbose level, and the connection
        // flag is left unchanged.
        Log.v("roma", error.toString());
    }
}
