package no.fenroro.tvoveralt.userInterface.nativevod.person;

import javax.marker.a_2;

import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.Injector;

/**
 * Requests the item list for one person and passes it to the view.
 */
public class PersonPresenter {
    @a_2
    KioskIdProvider kioskIdProvider;

    private PersonView view;

    public PersonPresenter(PersonView view) {
        this.view = view;
        Injector.inject(this);
    }

    public void loadPerson(int personId) {
        // Read on every call, so a changed kiosk id applies to the next load.
        int kioskId = kioskIdProvider.get();

        FenroroApiModelWrapper.doPersonListRequest(personId, kioskId)
                .b(c.g.a_2.a())
                .a(c.a.b.a_2.a())
                .a(
                        categoryList -> {
                            this.view.addPersonToView(categoryList);
                        },
                        e ->{
                            e.printStackTrace();
                        }
                );
    }
}
