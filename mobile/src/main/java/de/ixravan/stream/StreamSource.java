package de.ixravan.stream;

/**
 * Playback state that Stream polls on every position check.
 */
public interface StreamSource {
   int getPosition();

   int getWidth();

   int getHeight();

   int getDuration();

   StreamSource.PlayerMeta getMeta();

   public interface PlayerMeta {
      String getPlayerName();

      String getPlayerVersion();

      int getScreenWidth();

      int getScreenHeight();
   }
}
