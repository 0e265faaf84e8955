/*
 * Fills AuthenticatedRequest's static sessionManager and gson fields from Dagger. attach must run
 * first to get the two bindings from the Linker, then inject assigns their values. Until inject
 * runs, both static fields stay null and requests cannot parse responses or add headers.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;

public final class AuthenticatedRequest$$StaticInjection extends StaticInjection {
    private Binding<ISessionManager> sessionManager;
    private Binding<Gson> gson;

    @Override
    public void attach(Linker linker) {
        sessionManager = (Binding<ISessionManager>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", AuthenticatedRequest.class, AuthenticatedRequest$$StaticInjection.class.getClassLoader());
        gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", AuthenticatedRequest.class, AuthenticatedRequest$$StaticInjection.class.getClassLoader());
    }

    @Override
    public void inject() {
        AuthenticatedRequest.sessionManager = sessionManager.get();
        AuthenticatedRequest.gson = gson.get();
    }
}
