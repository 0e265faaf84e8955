/*
 * Lets Dagger build and inject WebViewFragment: attach looks up one binding per injected field
 * plus the members binding of BaseFragment, getDependencies reports all of them as
 * members-injection dependencies, and get or injectMembers copies each binding's value into the
 * fragment's fields before handing the object to the supertype binding. attach must run before get
 * or injectMembers, because until then every binding field is null.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.userInterface.widgets.CustomWebViewClient;

public final class WebViewFragment$$InjectAdapter extends Binding<WebViewFragment>
{
    private Binding<AgeRestrictionModel> ageRestrictionModel;
    private Binding<CustomWebViewClient> customWebViewClient;
    private Binding<WebAppJavascriptBridge> webAppJavascriptBridge;
    private Binding<EstManager> estManager;
    private Binding<PermissionManager> permissionManager;
    private Binding<BaseFragment> supertype;

    public WebViewFragment$$InjectAdapter()
    {
        // Passes the provide key, the members key with its "members/" prefix, false so the binding
        // is not a singleton, and the class, so each get builds a new fragment.
        super("no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment", "members/no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment", false, WebViewFragment.class);
    }

    @Override
    public void attach(Linker linker)
    {
        ageRestrictionModel = (Binding<AgeRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", WebViewFragment.class, getClass().getClassLoader());
        customWebViewClient = (Binding<CustomWebViewClient>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.widgets.CustomWebViewClient", WebViewFragment.class, getClass().getClassLoader());
        webAppJavascriptBridge = (Binding<WebAppJavascriptBridge>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge", WebViewFragment.class, getClass().getClassLoader());
        estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", WebViewFragment.class, getClass().getClassLoader());
        permissionManager = (Binding<PermissionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", WebViewFragment.class, getClass().getClassLoader());
        // The supertype is requested by its members key, so it only fills fields of an existing
        // object and is never used to construct one.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", WebViewFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All six are members-injection dependencies; getBindings stays empty because the fragment
        // is built with its no-argument constructor.
        injectMembersBindings.add(ageRestrictionModel);
        injectMembersBindings.add(customWebViewClient);
        injectMembersBindings.add(webAppJavascriptBridge);
        injectMembersBindings.add(estManager);
        injectMembersBindings.add(permissionManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public WebViewFragment get()
    {
        WebViewFragment result = new WebViewFragment();
        // Each call creates a fresh fragment and fills it through injectMembers.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WebViewFragment object)
    {
        object.ageRestrictionModel = ageRestrictionModel.get();
        object.customWebViewClient = customWebViewClient.get();
        object.webAppJavascriptBridge = webAppJavascriptBridge.get();
        object.estManager = estManager.get();
        object.permissionManager = permissionManager.get();
        // Fields of this class are set first, then the fields of BaseFragment through the
        // supertype binding.
        supertype.injectMembers(object);
    }

}
