/*
 * Dagger binding that builds BookmarkService by constructor injection. attach asks the Linker for
 * the RequestQueue, KioskIdProvider and FenroroBaseUrlProvider bindings by key string.
 * getDependencies reports those same three to the graph. get calls the constructor with their
 * current values, so get works only after attach has filled the fields.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark;

import com.android.volley.RequestQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;

public final class BookmarkService$$InjectAdapter extends Binding<BookmarkService> {
    private Binding<KioskIdProvider> kioskIdProvider;
    private Binding<FenroroBaseUrlProvider> manager;
    private Binding<com.android.volley.RequestQueue> queue;

    public BookmarkService$$InjectAdapter() {
        // The provide key and the members key both name BookmarkService. The false flag marks the
        // binding as not singleton, and get builds a new instance on each call.
        super("no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService", "members/no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService", false, no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService.class);
    }

    @Override public void attach(Linker linker) {
        queue = (Binding<com.android.volley.RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService.class, getClass().getClassLoader());
        kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService.class, getClass().getClassLoader());
        manager = (Binding<FenroroBaseUrlProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider", no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(queue);
        getBindings.add(kioskIdProvider);
        getBindings.add(manager);
    }

    @Override public no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService get() {
        // The argument order must match the BookmarkService constructor: queue, kiosk id provider,
        // then the base URL provider held in the field named manager.
        return new no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService(queue.get(), kioskIdProvider.get(), manager.get());
    }

}
