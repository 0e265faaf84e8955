/*
 * Score from one review provider; max holds the top of its scale, but toString omits it.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

public class Review {
    public String provider;
    public int score;
    public int max;

    public Review() {}

    @Override
    public String toString()
    {
        return String.format("Review(provider=%s: score=%s)", provider, score);
    }
}
