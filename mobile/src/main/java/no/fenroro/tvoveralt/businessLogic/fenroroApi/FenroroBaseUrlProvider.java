package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import javax.inject.Provider;

/**
 * A Provider of a String, giving one particular String value its own type for injection.
 */
public interface FenroroBaseUrlProvider extends Provider<String> {}
