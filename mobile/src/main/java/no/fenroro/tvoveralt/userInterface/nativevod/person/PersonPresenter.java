/*
 * Loads the title list for one person through the API wrapper, using the kiosk id from the
 * injected provider. The request runs on the io scheduler, and the result is passed to the view on
 * the main thread. Failures are only logged.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.person;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PersonPresenter {
    @Inject
    KioskIdProvider kioskIdProvider;

    private PersonView view;

    public PersonPresenter(PersonView view) {
        this.view = view;
        // Fills kioskIdProvider, which loadPerson reads on every call.
        Injector.inject(this);
    }

    public void loadPerson(int personId) {
        int kioskId = kioskIdProvider.get();

        // The returned subscription is not kept, so a request still running cannot be cancelled
        // from here.
        FenroroApiModelWrapper.doPersonListRequest(personId, kioskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        categoryList -> {
                            this.view.addPersonToView(categoryList);
                        },
                        e ->{
                            e.printStackTrace();
                        }
                );
    }
}
