/*
 * Hands out a new RootModule on each call, the module that includes the others.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import android.content.Context;

public class RootModuleProvider 
{ 
    public static Object getRootModule(final Context context)
    {
        return new RootModule();
    }
}
