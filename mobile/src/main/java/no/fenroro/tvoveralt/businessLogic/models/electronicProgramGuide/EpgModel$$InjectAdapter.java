/*
 * Dagger binding for EpgModel. The constructor passes the provide key, the members key, true for
 * singleton and the class, and get builds an EpgModel through its injectable constructor.
 */
package no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide;

import dagger.internal.Binding;

/**
 * Dagger binding that provides EpgModel as a singleton.
 */
public final class EpgModel$$InjectAdapter extends Binding<EpgModel> {
    public EpgModel$$InjectAdapter() {
        super("no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", "members/no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", true, EpgModel.class);
    }

    @Override public EpgModel get() {
        return new EpgModel();
    }
}
