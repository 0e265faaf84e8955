/*
 * Two callbacks a screen calls to show or hide a loading indicator.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

public interface IIndicatorListener {
    void showLoading();

    void hideLoading();
}
