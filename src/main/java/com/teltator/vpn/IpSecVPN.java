/*
 * Keeps one process-wide IpSecVPN. It loads the native androidbridge library and binds to
 * VpnStateService, then forwards connect and disconnect to whichever service object its
 * StateHandler holds at the time.
 */
package com.teltator.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.strongswan.android.logic.VpnStateService;

class IpSecVPN {
    private static IpSecVPN single_instance = null;
    public StateHandler stateHandler;

    private IpSecVPN(Context context) {
        // With a null context the constructor stops here and leaves stateHandler null, but
        // getInstance still caches this instance.
        if (context == null) {
            return;
        }
        System.loadLibrary("androidbridge");
        Intent intent = new Intent(context, VpnStateService.class);
        this.stateHandler = new StateHandler(this);
        // The service arrives later, asynchronously, in StateHandler.onServiceConnected.
        context.bindService(intent, this.stateHandler, Context.BIND_AUTO_CREATE);
    }

    /**
     * The Context only matters on the first call, which creates the instance. Every later call
     * returns the cached object, whatever context it passes.
     */
    public static IpSecVPN getInstance(Context context) {
        if (single_instance == null) {
            single_instance = new IpSecVPN(context);
        }
        return single_instance;
    }

    public void connect(Bundle config) {
        // Before the bind completes, this reaches the VpnStateService that StateHandler
        // constructed itself. After onServiceConnected it reaches the bound service.
        this.stateHandler.vpnStateService.connect(config, true);
    }

    public void disconnect() {
        this.stateHandler.vpnStateService.disconnect();
    }

    public void getState() {
    }
}
