package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import javax.inject.Provider;

/**
 * A Provider of an Integer, giving one particular Integer value its own type for injection.
 */
public interface KioskIdProvider extends Provider<Integer> {}
