package no.fenroro.tvoveralt.businessLogic.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * GlideModule is used to set core configurations of Glide, like how much reused memory there should be or how big the disk cache should be.
 * This module is empty, so Glide's default configuration is used.
 */
public class FenroroGlideModule implements GlideModule {
    /**
     * Glide builds the module by reflection, so a public no-argument constructor is needed.
     */
    public FenroroGlideModule() {

    }

    /**
     * Nothing is set here, so Glide keeps its default memory and disk cache sizes.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    /**
     * No extra components are registered, so Glide's built-in loaders are used.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }

}
