/*
 * Holds one application-wide Dagger object graph, grows it one module at a time, and injects into
 * or looks up objects from it.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import dagger.ObjectGraph;

public class Injector
{
    public static ObjectGraph objectGraph = null;
    
    
    public static void init (final Object module)
    {
        if (objectGraph == null)
        {
            objectGraph = ObjectGraph.create (module);
        }
        else
        {
            // plus returns a new graph that extends the current one with this module's bindings.
            objectGraph = objectGraph.plus (module);
        }
        
        objectGraph.injectStatics ();
    }

    public static void init (final Object module, final Object test)
    {
        init(module);
        inject(test);
    }

    public static void inject (final Object o)
    {
        // Requires init first: while objectGraph is null this throws NullPointerException.
        objectGraph.inject (o);
    }
    
    public static <T> T resolve (final Class<T> type)
    {
        return objectGraph.get (type);
    }
}
