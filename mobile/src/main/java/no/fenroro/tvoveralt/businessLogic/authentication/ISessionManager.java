package no.fenroro.tvoveralt.businessLogic.authentication;

/**
 * The session values of the logged-in (or anonymous) user that requests and presenters read.
 * FenroroApiManager implements it.
 */
public interface ISessionManager {

    String getSessionTicket();

    String getSessionToken();

    long getSessionUserId();
}
