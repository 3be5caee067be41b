/*
 * Receives the one DT result of an authentication request and records it on the shared
 * IgniteManager. A non-empty value is saved to the manager's store, parsed into an entity and kept
 * on the manager. If a client already exists, the client also gets that entity. An empty value and
 * an explicit failure both set the manager's oneDtError flag and log a warning when a client
 * exists. Only the empty case also raises an event with an error code. When the manager field is
 * null, neither callback does anything.
 */
package app.ignite;

import android.text.TextUtils;

import com.welsavel.ignite.authenticator.callbacks.b_2;
import com.welsavel.ignite.authenticator.events.aoQVG_2;
import com.welsavel.ignite.authenticator.events.c_2;
import com.welsavel.ignite.authenticator.events.d_2;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

import ignite.api.IgniteClient;
import ignite.connection.IgniteManager;
import ignite.core.IgniteClientImpl;
import ignite.core.OneDtEntity;
import ignite.parser.OneDtParser;

import app.log.Logger2;

import callbacks.ResultCallback;

public final class IgniteAuthCallback implements ResultCallback {


    public IgniteManager manager;
    public b_2 handler;
    public IIgniteServiceAPI service;


    public IgniteAuthCallback(IIgniteServiceAPI service, IgniteManager manager) {
        this.manager = manager;
        this.handler = new b_2(this);
        this.service = service;
    }

    // An empty one DT is reported as an error; otherwise it is stored, parsed and handed to the client.
    @Override
    public final void onSuccess( String oneDT) {
        // The field is read once into a local, so the whole callback works on a single manager
        // reference even if the public field is reassigned meanwhile.
        IgniteManager managerRef = this.manager;
        if (managerRef != null) {
            if (TextUtils.isEmpty(oneDT)) {
                Logger2.debug("%s : on one dt error", "OneDTAuthenticator");
                managerRef.oneDtError.set(true);
                if (managerRef.client != null) {
                    Logger2.warn("%s : on one dt error : %s", "IgniteManager", "One DT is empty");
                }
                aoQVG_2.q(d_2.RAW_ONE_DT_ERROR, "error_code", c_2.ONE_DT_EMPTY_ENTITY.e());
            } else {
                managerRef.oneDtStore.save(oneDT);
                // The entity is kept on the manager whether or not a client exists yet. The client
                // receives it only when one is present at this moment.
                OneDtEntity entity = managerRef.oneDtEntity = OneDtParser.parse(oneDT);
                IgniteClient client = managerRef.client;
                if (client != null) {
                    // The cast requires the client to be an IgniteClientImpl; any other
                    // IgniteClient implementation would throw ClassCastException here.
                    IgniteClientImpl clientImpl = (IgniteClientImpl) client;
                    Logger2.debug("%s : setting one dt entity", "IgniteManager");
                    clientImpl.oneDtEntity = entity;
                }
            }

        }

    }

    @Override
    public final void onFailure( String error) {
        IgniteManager managerRef = this.manager;
        if (managerRef != null) {
            Logger2.debug("%s : on one dt error", "OneDTAuthenticator");
            // Failure only sets the flag and logs. Nothing is saved or parsed, and unlike the
            // empty-value case no error event is raised.
            managerRef.oneDtError.set(true);
            if (managerRef.client != null) {
                Logger2.warn("%s : on one dt error : %s", "IgniteManager", error);
            }

        }
    }
}
