/*
 * Dagger binding that creates CustomWebViewClient objects through its @Inject no-argument
 * constructor; each get() call returns a new instance, and the false flag registers the binding as
 * non-singleton.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import dagger.internal.Binding;

/**
 * A {@code Binding<CustomWebViewClient>} implementation which creates
 * {@code CustomWebViewClient} instances.
 *
 */
public final class CustomWebViewClient$$InjectAdapter extends Binding<CustomWebViewClient> {

    public CustomWebViewClient$$InjectAdapter() {
        super("no.fenroro.tvoveralt.userInterface.widgets.CustomWebViewClient", "members/no.fenroro.tvoveralt.userInterface.widgets.CustomWebViewClient", false,
                CustomWebViewClient.class);
    }

    @Override
    public final CustomWebViewClient get() {
        CustomWebViewClient customWebViewClient = new CustomWebViewClient();
        return customWebViewClient;
    }
}
