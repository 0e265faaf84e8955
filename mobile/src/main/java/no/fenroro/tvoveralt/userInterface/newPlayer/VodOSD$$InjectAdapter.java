/*
 * Dagger binding that builds VodOSD and fills its three @Inject fields. attach asks the Linker for
 * the PlaybackFragment, PlayerGesture and SystemUi bindings by class-name key. getDependencies
 * reports those bindings to the graph. get constructs a VodOSD and injects it. attach must run
 * before get or injectMembers, because until then the binding fields are null and the injection
 * throws a NullPointerException.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class VodOSD$$InjectAdapter extends Binding<VodOSD>
{
	private Binding<PlaybackFragment> playbackFragment;

	private Binding<PlayerGesture> playerGesture;

	private Binding<SystemUi> systemUi;

	public VodOSD$$InjectAdapter()
	{
		// The first key provides instances and the second injects members. The false flag marks
		// the binding as not singleton, so every get builds a new VodOSD.
		super("no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD", "members/no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD", false,
				no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD.class);
	}

	@Override
	public void attach(Linker linker)
	{
		playbackFragment = (Binding<PlaybackFragment>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.PlaybackFragment",
				no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD.class, getClass().getClassLoader());
		playerGesture = (Binding<PlayerGesture>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.PlayerGesture",
				no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD.class, getClass().getClassLoader());
		systemUi = (Binding<SystemUi>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi",
				no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD.class, getClass().getClassLoader());
	}

	/**
	 * Only the three field bindings are listed as dependencies, since the no-argument constructor
	 * needs none.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies)
	{
		dependencies.add(playbackFragment);
		dependencies.add(playerGesture);
		dependencies.add(systemUi);
	}

	@Override
	public no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD get()
	{
		no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD result = new no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(no.fenroro.tvoveralt.userInterface.newPlayer.VodOSD object)
	{
		// Each value comes from its own binding's get, so the scope of PlaybackFragment,
		// PlayerGesture and SystemUi decides whether they are shared or fresh.
		object.playbackFragment = playbackFragment.get();
		object.playerGesture = playerGesture.get();
		object.systemUi = systemUi.get();
	}
}
