/*
 * Keeps the channel list for the player and answers navigation questions over it: the current
 * channel, the next and previous ones, and whether casting is restricted. setup reads the shared
 * list from Settings and derives the unblocked subset; next and previous lookups walk that subset
 * and wrap at both ends, while current-channel and casting lookups use the full list. Only the
 * current channel id is stored, so indices are recomputed on every call. Until setup runs, both
 * lists are empty.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import java.util.ArrayList;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams.Data.ChillStreams;

public class ChannelController {

    private int currentChannelId = 0;

    private ArrayList<GetChillStreams.Data.ChillStreams> tvChannels = new ArrayList<>();
    private ArrayList<GetChillStreams.Data.ChillStreams> tvChannelsUnblocked = new ArrayList<>();

    @Inject
    public ChannelController(){}

    public void setup(){
        // tvChannels becomes the same list object as Settings.channelArray, and stays null if that
        // is null, which the other methods check for.
        tvChannels = getChannelsFromSettings();
        if (tvChannels != null) {
            findUnblockedChannels(tvChannels);
        }
    }

    private ArrayList<GetChillStreams.Data.ChillStreams> getChannelsFromSettings(){
        return Settings.channelArray;
    }

    /**
     * Rebuilds the unblocked list in place, keeping the order of channelArray; channelArray must
     * not be null.
     */
    public void findUnblockedChannels(ArrayList<GetChillStreams.Data.ChillStreams> channelArray){
        tvChannelsUnblocked.clear();
        for(GetChillStreams.Data.ChillStreams channel : channelArray){
            if(!channel.isBlocked()){
                tvChannelsUnblocked.add(channel);
            }
        }
    }

    public ArrayList<GetChillStreams.Data.ChillStreams> getActiveChannels(){
        // Returns the internal list itself, so callers see later rebuilds.
        return tvChannelsUnblocked;
    }

    /**
     * Wraps out-of-range indices: with three active channels, index 3 gives the first channel's id
     * and index -1 gives the third's. With no active channels the current id comes back unchanged.
     */
    public int getChannelIdByIndex(int index){

        if(getActiveChannels().isEmpty()){
            return getCurrentChannelId();
        }

        if(index<0){
            index = getActiveChannels().size()-1;
        }

        if(index>getActiveChannels().size()-1){
            index = 0;
        }

        return (int)getActiveChannels().get(index).getId();
    }

    /**
     * Returns 0 when the id is in neither list, so an unknown id behaves like the first channel.
     */
    public int getChannelIndex(int id){
        //look up the index among the unblocked channels first.
        for(int i=0; i<getActiveChannels().size(); i++){
            if(getActiveChannels().get(i).getId()==id){
                return i;
            }
        }

        //if the channels list has not been updated with unlocked channels we use this approach.
        for(int i=0; tvChannels != null && i<tvChannels.size(); i++){
            if(tvChannels.get(i).getId()==id){
                return i;
            }
        }

        return 0;
    }

    public int getCurrentChannelId(){
        return currentChannelId;
    }

    public int getCurrentChannelIndex(){
        return getChannelIndex(currentChannelId);
    }

    public void setCurrentChannelId(int id){
        currentChannelId = id;
    }

    /**
     * Next and previous are found from the current channel's index, so they depend on
     * currentChannelId being set.
     */
    public int getNextChannelId(){
        return getChannelIdByIndex(getCurrentChannelIndex() + 1);
    }

    public int getPreviousChannelId(){
        return getChannelIdByIndex(getCurrentChannelIndex() - 1);
    }

    /**
     * Searches the full list, so a blocked current channel is still found; null when there is no
     * list or no match.
     */
    public ChillStreams getCurrentChannel(){
        if(tvChannels != null){
            for(ChillStreams s : tvChannels){
                if(s.getId()==getCurrentChannelId()){
                    return s;
                }
            }
        }

        return null;
    }

    public ChillStreams getPreviousChannel(){
        for(ChillStreams s : getActiveChannels()){
            // The target id is recomputed on each iteration; null results when no unblocked
            // channel carries it.
            if(s.getId() == getPreviousChannelId()){
                return s;
            }
        }

        return null;
    }

    public ChillStreams getNextChannel(){
        for(ChillStreams s : getActiveChannels()){
            if(s.getId() == getNextChannelId()){
                return s;
            }
        }

        return null;
    }

    /**
     * Defaults to restricted when there is no list or the id is unknown.
     */
    public boolean getChannelCastingRestricted(int channelId){
        if(tvChannels == null){
            return true;
        }
        for(ChillStreams c : tvChannels){
            if(c.getId() == channelId){
                return c.isCastingRestricted();
            }
        }

        return true;
    }

}
