/*
 * Dagger binding that builds WebAppJavascriptBridge instances. attach must run first: it asks the
 * Linker for the Context, Gson and EstManager bindings by key. get then calls the constructor with
 * Context and Gson and passes the new object to injectMembers, which assigns the estManager field.
 */
package no.fenroro.tvoveralt.businessLogic;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.est.EstManager;

public final class WebAppJavascriptBridge$$InjectAdapter extends Binding<WebAppJavascriptBridge> {
  private Binding<Context> contextBinding;
  private Binding<Gson> gsonBinding;
  private Binding<EstManager> estManagerBinding;

  public WebAppJavascriptBridge$$InjectAdapter() {
    // The false flag means the binding is not a singleton, so each get call constructs a new
    // bridge.
    super("no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge", "members/no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge", false, WebAppJavascriptBridge.class);
  }
  @Override
  public void attach(Linker linker) {
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", WebAppJavascriptBridge.class, getClass().getClassLoader());
    gsonBinding = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", WebAppJavascriptBridge.class, getClass().getClassLoader());
    estManagerBinding = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", WebAppJavascriptBridge.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments are reported as get bindings, while the field dependency is reported
    // separately as a members-injection binding.
    getBindings.add(contextBinding);
    getBindings.add(gsonBinding);
    injectMembersBindings.add(estManagerBinding);
  }

  @Override
  public WebAppJavascriptBridge get() {
    WebAppJavascriptBridge result = new WebAppJavascriptBridge(contextBinding.get(), gsonBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WebAppJavascriptBridge object) {
    object.estManager = estManagerBinding.get();
  }

}
