/*
 * Tracks one playback session as a list of position segments and reports it through its tracker.
 * The tracker's timer calls checkPosition often; it extends the current segment or starts a new
 * one, and sets pending when a report is due. flush is called less often and sends everything, but
 * only when pending is set. close sends a last report and removes the stream from the tracker's
 * map.
 */
package de.ixravan.stream;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Stream {
   String name;
   private StreamSource source;
   private Map<String, Object> attributes;
   private long startTime;
   /**
    * Entries are [start, last position, base-36 seconds], and the whole list goes out as "pst" on
    * every flush.
    */
   private List<Object[]> states;
   private Object[] currentState;
   private StreamTracker tracker;
   private int syncRate;
   private int[] syncRates;
   private int syncRateIndex;
   private int lastSentPosition;
   private int duration;
   private boolean pending;
   private boolean closed;
   /**
    * Counts polls in a row with an unchanged position; it resets whenever a segment grows or a new
    * one starts.
    */
   private int stableTicks;
   private String uid;

   public Stream(StreamTracker tracker, String name, StreamSource source, Map<String, Object> atts) {
      this.currentState = null;
      this.pending = true;
      this.closed = false;
      this.syncRateIndex = 0;
      this.tracker = tracker;
      this.source = source;
      this.name = name;
      this.uid = Long.toString(Math.round(Math.random() * 1.0E10D), 36);
      this.startTime = System.currentTimeMillis() / 1000L;
      this.currentState = new Object[]{new Integer(0), new Integer(0), "" + Long.toString(this.startTime, 36)};
      this.attributes = new HashMap(atts);
      this.states = new ArrayList();
      this.states.add(this.currentState);
      this.syncRateIndex = 0;
      this.syncRate = tracker.defaultSyncRate;
      this.syncRates = tracker.syncRates;
      // Takes the first configured rate at once, so defaultSyncRate applies only when no rates are
      // configured.
      this.advanceSyncRate();
      // "dur" wins over "duration", and text that does not parse as an integer makes the
      // constructor throw. Without either key, duration stays 0 and flush asks the source.
      Object atts_dur = atts.get("dur");
      if (atts_dur == null) {
         atts_dur = atts.get("duration");
      }

      if (atts_dur != null) {
         if (atts_dur instanceof Number) {
            this.duration = ((Number)atts_dur).intValue();
         } else {
            try {
               this.duration = Integer.parseInt(atts_dur.toString());
            } catch (Exception x) {
               throw new IllegalArgumentException("could not parse duration: " + atts_dur.toString());
            }
         }
      }

   }

   /**
    * The new segment is always kept. Once the list already holds maxStates entries the stream also
    * closes, which stops polling.
    */
   private void addState(int nextState) {
      this.currentState = new Object[]{nextState, nextState, Integer.toString((int)(System.currentTimeMillis() / 1000L), 36)};
      if (this.states.size() < this.tracker.maxStates) {
         this.states.add(this.currentState);
      } else {
         this.states.add(this.currentState);
         this.tracker.debugLog("warn: reached maxstates " + this.tracker.maxStates + " - close stream");
         this.closed = true;
      }

      this.pending = true;
      this.stableTicks = 0;
   }

   private void advanceSyncRate() {
      if (this.syncRates != null && this.syncRateIndex < this.syncRates.length) {
         this.syncRate = this.syncRates[this.syncRateIndex++];
         this.tracker.debugLog("switch syncrate to " + this.syncRate);
      }

   }

   final void checkPosition() {
      if (!this.closed) {
         try {
            int position = this.source.getPosition();
            int lastReported = ((Integer)this.currentState[1]).intValue();
            if (lastReported == position) {
               if (this.stableTicks >= 0) {
                  ++this.stableTicks;
                  // With threshold 6 and a 200 ms poll, 1.2 s without movement sets pending once;
                  // later ticks pass the threshold without equalling it.
                  if (this.stableTicks == this.tracker.stableThreshold) {
                     this.pending = true;
                  }
               }
            } else {
               // a new state starts after a pause, a jump forward or a jump backward
               boolean nextState;
               // Example without a pause: 10 to 11 extends the segment, while 10 to 13 (10 < 12)
               // or 10 to 8 starts a new one.
               if (this.stableTicks >= this.tracker.stableThreshold) {
                  nextState = true;
               } else if (lastReported < position - 1) {
                  nextState = true;
               } else if (lastReported > position) {
                  nextState = true;
               } else {
                  nextState = false;
               }

               if (nextState) {
                  this.addState(position);
               } else {
                  this.currentState[1] = position;
                  // Example with rate 3, segment start 0 and last sent 0: reaching position 3
                  // requests a report and moves on to the next rate.
                  if (((Integer)this.currentState[1]).intValue() - ((Integer)this.currentState[0]).intValue() >= this.syncRate && position - this.lastSentPosition >= this.syncRate) {
                     this.pending = true;
                     this.advanceSyncRate();
                  }

                  this.stableTicks = 0;
               }
            }
         } catch (Exception ex) {
            this.closed = true;
            StreamTracker.logError("Stream:" + ex.getMessage(), ex);
         }
      }

   }

   /**
    * Flushes first so the last segments are sent. On the main thread, removal moves to a new
    * thread rather than waiting for the streams lock, which the timer tasks hold during their
    * passes.
    */
   public final void close() {
      if (!this.closed) {
         this.pending = true;
         this.flush();
         this.closed = true;
         StreamTracker t = this.tracker;
         if (Looper.myLooper() == Looper.getMainLooper()) {
            StreamTracker.StreamRemover remover = t.new StreamRemover(this);
            (new Thread(remover)).start();
         } else {
            synchronized (t.streams) {
               t.streams.remove(this.name);
            }
         }
      }

   }

   /**
    * Always clears pending. When pending was set, sends the attributes plus uid, segments, seconds
    * since start, duration and source size, then records the segment end for the sync-rate check.
    */
   final void flush() {
      if (this.pending) {
         Map map = new HashMap(this.attributes);
         map.put("uid", this.uid);
         map.put("pst", this.states);
         map.put("vt", System.currentTimeMillis() / 1000L - this.startTime);
         if (this.duration == 0) {
            this.duration = this.source.getDuration();
         }

         map.put("dur", this.duration);
         map.put("sx", this.source.getWidth());
         map.put("sy", this.source.getHeight());
         this.tracker.sendPlayerEvent(this.source.getMeta(), map);
         this.lastSentPosition = ((Integer)this.currentState[1]).intValue();
      }

      this.pending = false;
   }
}
