/*
 * Plain stand-in for the strongSwan VPN engine's VpnStateService (org.strongswan.android.logic),
 * whose engine and native library cannot run here: a bound service that takes a profile on
 * connect, moves to CONNECTED with NO_ERROR, moves to DISABLED on disconnect, and tells its
 * listeners of each change. No tunnel is built.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {
    private final List<VpnStateListener> listeners = new ArrayList<>();
    private final IBinder binder = new LocalBinder();
    private State state = State.DISABLED;
    private ErrorState errorState = ErrorState.NO_ERROR;
    private Bundle profile;

    public enum State {
        DISABLED,
        CONNECTED
    }

    public enum ErrorState {
        NO_ERROR
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    /** The profile of the current connection, null when disabled. */
    public Bundle getProfile() {
        return profile;
    }

    public void connect(Bundle profile, Boolean fromScratch) {
        this.profile = profile;
        setState(State.CONNECTED);
    }

    public void disconnect() {
        profile = null;
        setState(State.DISABLED);
    }

    private void setState(State newState) {
        state = newState;
        errorState = ErrorState.NO_ERROR;
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }
}
